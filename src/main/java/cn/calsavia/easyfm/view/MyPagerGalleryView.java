package cn.calsavia.easyfm.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsavia.easyfm.vo.AdInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 自动轮播的广告条。有广告时显示广告图片和标题，没有广告时显示本地图片和给定的标题；
 * 下面的指示区显示当前标题和圆点。
 */
@SuppressWarnings("deprecation")
public class MyPagerGalleryView extends Gallery {

	private int count; // 图片张数
	private int switchTime; // 轮播间隔（毫秒）
	private String[] titles;
	private TextView titleView;
	private ImageView[] dots;
	private int focusedId, normalId;
	private MyOnItemClickListener myOnItemClickListener;

	private Handler handler = new Handler();
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			setSelection(getSelectedItemPosition() + 1);
			handler.postDelayed(this, switchTime);
		}
	};

	public interface MyOnItemClickListener {
		/** curIndex：第几张图片（从0开始） */
		void onItemClick(int curIndex);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showIndex(position % count);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(position % count);
				}
			}
		});
	}

	/**
	 * 开始轮播：adList为空时用imageId和txtViewpager
	 */
	public void start(final Context context, final ArrayList<AdInfo> adList, final int[] imageId,
			int switchTime, LinearLayout flagLayout, int focusedId, int normalId, String[] txtViewpager) {
		stopTimer();
		final boolean ads = adList != null && adList.size() > 0;
		this.count = ads ? adList.size() : imageId.length;
		this.switchTime = switchTime;
		this.focusedId = focusedId;
		this.normalId = normalId;
		titles = new String[count];
		for (int i = 0; i < count; i++) {
			titles[i] = ads ? adList.get(i).getTitle() : txtViewpager[i];
		}

		flagLayout.removeAllViews();
		titleView = new TextView(context);
		flagLayout.addView(titleView);
		dots = new ImageView[count];
		for (int i = 0; i < count; i++) {
			dots[i] = new ImageView(context);
			flagLayout.addView(dots[i]);
		}

		// 首尾相接：条目数取很大，从中间开始
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return Integer.MAX_VALUE;
			}

			@Override
			public Object getItem(int position) {
				return position % count;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				if (ads) {
					ImageLoader.getInstance().displayImage(adList.get(position % count).getLpic(), image);
				} else {
					image.setImageResource(imageId[position % count]);
				}
				return image;
			}
		});
		setSelection(Integer.MAX_VALUE / 2 / count * count);
		showIndex(0);
		startTimer();
	}

	private void showIndex(int index) {
		titleView.setText(titles[index]);
		for (int i = 0; i < count; i++) {
			dots[i].setImageResource(i == index ? focusedId : normalId);
		}
	}

	public void startTimer() {
		handler.removeCallbacks(next);
		handler.postDelayed(next, switchTime);
	}

	public void stopTimer() {
		handler.removeCallbacks(next);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.myOnItemClickListener = listener;
	}
}

/*
 * Binds a list of PlayToInfo records to rows of a list view. Each row shows an avatar, a nickname,
 * a text, a floor number and a time. The constructor sets up the shared image loader and its
 * display options once. getView then reuses inflated rows through a Holder kept in each view's tag
 * and fills them from the list entry at the requested position.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsavia.easyfm.view.RoundImageView;
import cn.calsavia.easyfm.vo.PlayToInfo;

import com.pelvolio.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class LewanDetailAdapter extends BaseAdapter {

	private Context			mContext;
	/**
	 * The constructor replaces this empty list with the caller's list reference rather than a
	 * copy, so getCount and getView read whatever that list holds when they run.
	 */
	private List<PlayToInfo> playInfoList = new ArrayList<PlayToInfo>();
	
	/**
	 * Caches the five child views of one row, so a recycled row is refilled without repeating the
	 * findViewById lookups.
	 */
	public static class Holder {
		public RoundImageView	img;
		public TextView			nickname;
		public TextView			info;
		public TextView			lou;
		public TextView			time;
	}
	private ImageLoader			imageLoader;
	private DisplayImageOptions	options;

	public LewanDetailAdapter(Context mContext, List<PlayToInfo> playInfoList) {
		this.mContext = mContext;
		this.playInfoList = playInfoList;
		// The loader is the library's process-wide instance. It is configured here with reduced
		// thread priority, newest-request-first queueing, and MD5-hashed names for disk cache
		// files.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		imageLoader.init(config);

		// Loading, empty-URI and failure states all show the same icon. RGB_565 decodes at two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ezfm_icon)
				.showImageForEmptyUri(R.drawable.ezfm_icon)
				.showImageOnFail(R.drawable.ezfm_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return playInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return playInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		// A null convertView means no row is available for reuse, so one is inflated and its
		// holder is built; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			hold = new Holder();

			convertView = View.inflate(mContext, R.layout.shiting_bofang_item,
					null);
			hold.img = (RoundImageView) convertView
					.findViewById(R.id.bofang_item_img);
			hold.nickname = (TextView) convertView
					.findViewById(R.id.bofang_item_nickname);
			hold.info = (TextView) convertView
					.findViewById(R.id.bofang_item_text);
			hold.lou = (TextView) convertView.findViewById(R.id.bofang_item_lou);
			hold.time = (TextView) convertView
					.findViewById(R.id.bofang_item_time);
			convertView.setTag(hold);
		}else {
			hold = (Holder) convertView.getTag();
		}

		// getImg must not return null, because equals is called on it. An empty string shows the
		// default avatar resource without involving the loader; any other value is handed to the
		// loader as an image URI.
		String show_play_info_image_user = playInfoList.get(position).getImg();
		if (show_play_info_image_user.equals("")) {
			hold.img.setImageResource(R.drawable.yinyuebofang_touxiang);
		} else {
			imageLoader.displayImage(show_play_info_image_user, hold.img,
					options);
		}
		hold.nickname.setText(playInfoList.get(position).getUname());
		hold.info.setText(playInfoList.get(position).getInfo());
		// Concatenation turns the floor value into text with a fixed suffix, so the TextView
		// receives a String rather than a resource id.
		hold.lou.setText(playInfoList.get(position).getFloor() + "楼");
		hold.time.setText(playInfoList.get(position).getAdd_time());
		return convertView;
	}

}

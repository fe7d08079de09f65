/*
 * Binds a list with two row kinds. Position 0 is a header for the current activity, read from the
 * static PlayInfoActivity.playInfos. Every later position shows one PlayToInfo entry with an
 * avatar, a user name and text. getItemViewType and getViewTypeCount keep the two layouts apart,
 * so a recycled view carries the holder class of its own kind. The header wires join, comment and
 * share actions: join and comment send the user to LoginActivity when StaticModel.USERINFO is
 * null, and otherwise start the next screen with aid and uid taken from list.get(position). A
 * completed share posts a count request through ThreadPoolUtils, raises the share counter locally
 * and refreshes the list.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsavia.easyfm.EnterActivity;
import cn.calsavia.easyfm.LewanActivity;
import cn.calsavia.easyfm.LewanPinglunActivity;
import cn.calsavia.easyfm.LoginActivity;
import cn.calsavia.easyfm.PlayInfoActivity;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.view.RoundImageView;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.PlayToInfo;
import cn.sharesdk.onekeyshare.ShareSDKFenxiang;

import com.pelvolio.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class PlayInfoAdapter extends BaseAdapter {
	private List<PlayInfo> playInfos;
	private Context mContext;
	/**
	 * Backing rows for the adapter. getCount returns its full size, so index 0 of this list lines
	 * up with the header row, and list.get(0) supplies the header's join and comment extras.
	 */
	private List<PlayToInfo> list;
	// 图片加载句柄
	private ImageLoader imageLoader;
	// 加载图片选项
	private DisplayImageOptions options;
	// 类型统计
	private final int TYPE_COUNT = 2;
	// 标题类型
	private final int FIRST_TYPE = 0;
	// 信息类型
	private final int OTHERS_TYPE = 1;
	// 当前类型
	private int currentType;

	/**
	 * Initialises the shared ImageLoader singleton with a LIFO task queue, an MD5-named disc cache
	 * and debug logs. It also builds the options used for avatar rows: ezfm_icon shows while
	 * loading, for an empty URI and on failure, and images are cached in memory and on disc in
	 * RGB_565.
	 */
	public PlayInfoAdapter(List<PlayToInfo> list, Context context) {
		super();
		this.list = list;
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = null;
		// 初始化配置
		config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ezfm_icon)
				.showImageForEmptyUri(R.drawable.ezfm_icon)
				.showImageOnFail(R.drawable.ezfm_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {

		// Only index 0 maps to FIRST_TYPE. Because getViewTypeCount reports 2, ListView only hands
		// back a convertView of the same type, which is why the getTag casts to ViewHolder or
		// OtherViewHolder line up.
		return position == 0 ? FIRST_TYPE : OTHERS_TYPE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		currentType = getItemViewType(position);
		if (currentType == FIRST_TYPE) {
			final ViewHolder viewHolder;
			view = convertView;
			if (view == null) {
				System.out.println("firstItemView==null ");
				view = LayoutInflater.from(mContext).inflate(
						R.layout.show_play_info_view_ones, null);
				viewHolder = new ViewHolder();
				viewHolder.show_play_info_image_title = (ImageView) view
						.findViewById(R.id.show_play_info_image_title);
				viewHolder.show_play_info_content_title = (TextView) view
						.findViewById(R.id.show_play_info_content_title);
				viewHolder.show_play_info_content_hole = (TextView) view
						.findViewById(R.id.show_play_info_content_hole);
				viewHolder.show_play_info_image_info = (ImageView) view
						.findViewById(R.id.show_play_info_image_info);
				viewHolder.show_play_info_btn = (TextView) view
						.findViewById(R.id.show_play_info_btn);
				viewHolder.lewan_item_dianzan = (LinearLayout) view
						.findViewById(R.id.lewan_item_dianzan);
				viewHolder.lewan_item_pinglun = (LinearLayout) view
						.findViewById(R.id.lewan_item_pinglun);
				viewHolder.lewan_item_fenxiang = (LinearLayout) view
						.findViewById(R.id.lewan_item_fenxiang);
				viewHolder.lewan_item_dianzan_text = (TextView) view
						.findViewById(R.id.lewan_item_dianzan_text);
				viewHolder.lewan_item_pinglun_text = (TextView) view
						.findViewById(R.id.lewan_item_pinglun_text);
				viewHolder.lewan_item_fenxiang_text = (TextView) view
						.findViewById(R.id.lewan_item_fenxiang_text);
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			playInfos = LewanActivity.playInfos;

			String lpic_image_url = PlayInfoActivity.lpic_image_url;// 获取到封面大图地址
			String act_lpic_image_url = PlayInfoActivity.act_lpic_image_url;// 获取到封面大图地址

			// Header images come from the static activity record and use StaticModel.options, not
			// this adapter's own options field.
			imageLoader.displayImage(
					PlayInfoActivity.playInfos.getAct_lpictwo(),
					viewHolder.show_play_info_image_title,
					StaticModel.options); // 加载封面
			imageLoader.displayImage(PlayInfoActivity.playInfos.getLpic(),
					viewHolder.show_play_info_image_info,
					StaticModel.options); // 加载封面
			viewHolder.show_play_info_content_title
					.setText(PlayInfoActivity.playInfos.getTitle());

			// 处理全角空格显示的问题-start
			String brief = PlayInfoActivity.playInfos.getBrief();
			// Maps full-width characters to ASCII. U+3000 (12288) becomes a plain space (32), and
			// U+FF01..U+FF5E (65281..65374) shift down by 65248; for example, 65281 becomes 33,
			// which is '!'. getBrief must return non-null here, because toCharArray is called on
			// it.
			char[] c = brief.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == 12288) {
					c[i] = (char) 32;
				} else if (c[i] > 65280 && c[i] < 65375) {
					c[i] = (char) (c[i] - 65248);
				}
			}
			String brief1 = new String(c);
			// 处理全角空格显示的问题-end
			viewHolder.show_play_info_content_hole.setText(brief1);
			viewHolder.lewan_item_dianzan_text.setText(PlayInfoActivity.playInfos.getAct_collect());
			viewHolder.lewan_item_pinglun_text.setText(PlayInfoActivity.playInfos.getAct_comment());
			viewHolder.lewan_item_fenxiang_text.setText(PlayInfoActivity.playInfos.getAct_share());
			
			// When open is 0, the button becomes a review label with a pressed-style background,
			// and no listener is set in this branch. Any other value shows join.
			if (PlayInfoActivity.playInfos.getOpen() == 0) {
				viewHolder.show_play_info_btn.setText("精彩回顾");
				viewHolder.show_play_info_btn.setBackgroundResource(R.drawable.toast_actionsheet_middle_pressed);
			} else {
				viewHolder.show_play_info_btn.setText("join");
				viewHolder.show_play_info_btn.setBackgroundResource(R.drawable.btn_normal);
				viewHolder.show_play_info_btn
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(View arg0) {

								// With no USERINFO the user counts as logged out and is sent to
								// LoginActivity instead.
								if (StaticModel.USERINFO == null) {
									Intent intent = new Intent(mContext,
											LoginActivity.class);
									mContext.startActivity(intent);
								} else {
									Intent intent = new Intent(mContext,
											EnterActivity.class);
									// Here position is always 0, so aid and uid come from the
									// first PlayToInfo entry, not from the static header record.
									intent.putExtra("aid", list.get(position)
											.getCount_it());
									intent.putExtra("uid", list.get(position)
											.getUid());
									mContext.startActivity(intent);
								}
							}
						});
			}
			viewHolder.lewan_item_dianzan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dianzanThisPaly(PlayInfoActivity.playInfos.getId());
					
				}
			});
			
			viewHolder.lewan_item_pinglun.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (StaticModel.USERINFO == null) {
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}
					else{
						// Started from the static PlayInfoActivity instance with request code 0,
						// so the result is delivered to that activity rather than to mContext.
						Intent intent = new Intent(PlayInfoActivity.playInfoActivity, LewanPinglunActivity.class);
						intent.putExtra("aid", list.get(position).getCount_it());
						intent.putExtra("uid", list.get(position).getUid());
						PlayInfoActivity.playInfoActivity.startActivityForResult(intent, 0);
					}	
					
				}
			});
			
			viewHolder.lewan_item_fenxiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareThisPaly(PlayInfoActivity.playInfos.getId());
				}
			});

		} else {
			// Covers every position after 0: the avatar, user name and info text all come from
			// list.get(position), and the avatar loads with this adapter's options.
			final OtherViewHolder viewHolder;
			view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.playinfo_view_two, null);
				viewHolder = new OtherViewHolder();
				viewHolder.show_play_info_image_user = (RoundImageView) view
						.findViewById(R.id.show_play_info_image_user);
				viewHolder.show_play_info_user = (TextView) view
						.findViewById(R.id.show_play_info_user);
				viewHolder.show_play_info_content_hole = (TextView) view
						.findViewById(R.id.show_play_info_content_hole);

				view.setTag(viewHolder);
			} else {
				viewHolder = (OtherViewHolder) view.getTag();
			}
			final String show_play_info_image_user = list.get(position)
					.getImg();

			imageLoader.displayImage(show_play_info_image_user,
					viewHolder.show_play_info_image_user, options);
			viewHolder.show_play_info_user.setText(list.get(position)
					.getUname());
			viewHolder.show_play_info_content_hole.setText(list.get(position)
					.getInfo());
		}

		return view;
	}

	static class ViewHolder {
		ImageView show_play_info_image_title;
		TextView show_play_info_content_title;
		TextView show_play_info_content_hole;
		ImageView show_play_info_image_info;
		TextView show_play_info_btn;
		LinearLayout lewan_item_dianzan;
		LinearLayout lewan_item_pinglun;
		LinearLayout lewan_item_fenxiang;
		TextView lewan_item_dianzan_text;
		TextView lewan_item_pinglun_text;
		TextView lewan_item_fenxiang_text;
	}

	static class OtherViewHolder {
		RoundImageView show_play_info_image_user;
		TextView show_play_info_user;
		TextView show_play_info_content_hole;

	}
	
	public void dianzanThisPaly(int id){
		
		
	}
	
	/**
	 * 分享
	 */
	private void shareThisPaly(final int id) {
		
		// Handler on the thread that runs shareThisPaly. A reply with what == 200 from the share
		// request triggers a refresh; any other code is ignored.
		Handler handShare = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					notifyDataSetChanged();
					break;
				}
			};
		};
		ShareSDKFenxiang share = new ShareSDKFenxiang();
		share.setCallback(new ShareSDKFenxiang.ShareCallback() {

			@Override
			public void onListener(int i) {
				// Only callback value 2 sends the request, built from the static record's id
				// rather than the id parameter; every other value does nothing.
				if(i ==2)
				{

					ThreadPoolUtils.execute(new HttpGetThread(handShare, URLModel.shareHuodong+"&id="+PlayInfoActivity.playInfos.getId()));
					// The counter is raised locally without waiting for the request;
					// getAct_share must hold an integer string or parseInt throws
					// NumberFormatException.
					PlayInfoActivity.playInfos.setAct_share(String.valueOf(Integer.parseInt(PlayInfoActivity.playInfos.getAct_share())+1));
					notifyDataSetChanged();
				}
			}
		});
		String str = "EZFM轻松调频 http://www.baidu.com";

		String imageURL = StaticModel.TEST_IMAGE_URL;
		String str1 = "http://www.baidu.com";
		// Opens the share dialog with fixed text, the test image URL and the link. Counting
		// happens later, in the callback set above.
		share.showShare(mContext, false, null, false, str, imageURL, str1);

	}

}

/*
 * Shows Shop goods in a grid, each cell with an image, a name, a price, a collect count and a
 * comment count. While WodeShangchengActivity.cross is set, each cell shows a shaking delete icon.
 * Tapping that icon stores the cell's position in WodeShangchengActivity.Position and sends
 * message 1 to the handler. Both constructors configure the shared image loader identically; only
 * the three-argument one stores that handler.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsavia.easyfm.WodeShangchengActivity;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.Shop;

import com.pelvolio.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class MyShopEzfmAdapter extends BaseAdapter {

	private List<Shop>		shop_list;
	private Context			context;

	private ImageLoader		imageLoader;
	private DisplayImageOptions	options;
	/**
	 * Kept as a field rather than a local, but getView reassigns it from the tag on every call
	 * before using it.
	 */
	ViewHolder holder=null;
	/**
	 * Only the three-argument constructor sets this. With the two-argument constructor it stays
	 * null, so the delete tap needs an adapter built with a handler.
	 */
	Handler handler;
	public MyShopEzfmAdapter(List<Shop> shop_list, Context context) {
		this.shop_list = shop_list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		imageLoader.init(config);

		// Loading, empty-URI and failure states all show the same drawable, and bitmaps decode as
		// RGB_565 at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.toast_trans_bg)
				.showImageForEmptyUri(R.drawable.toast_trans_bg)
				.showImageOnFail(R.drawable.toast_trans_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
public MyShopEzfmAdapter(List<Shop> shop_list, Context context,Handler handler) {
		this.shop_list = shop_list;
		this.context = context;
		this.handler=handler;
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		imageLoader.init(config);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.toast_trans_bg)
				.showImageForEmptyUri(R.drawable.toast_trans_bg)
				.showImageOnFail(R.drawable.toast_trans_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	@Override
	public int getCount() {
		System.out.println(shop_list.toString()+"count=====");
		return shop_list.size();
	}

	@Override
	public Object getItem(int position) {
		return shop_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Static and overwritten on each bind, so it holds the position of the last cell getView
	 * handled, which need not be the cell the user touched.
	 */
	public static int p;
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		p=position;
		if(convertview==null){
			holder=new ViewHolder();
			convertview = LayoutInflater.from(context).inflate(
					R.layout.show_shop_grid_item_view, null);
			holder.show_shop_view_image = (ImageView) convertview
					.findViewById(R.id.show_shop_view_image);
			holder.show_shop_view_collect_btn = (ImageView) convertview
					.findViewById(R.id.show_shop_view_collect_btn);
			holder.show_shop_view_message_btn = (ImageView) convertview
					.findViewById(R.id.show_shop_view_message_btn);
			holder.show_shop_view_title_name = (PaomadengTextView) convertview
					.findViewById(R.id.show_shop_view_title_name);
			holder.show_shop_view_grade = (TextView) convertview
					.findViewById(R.id.show_shop_view_grade);
			holder.show_shop_view_grade_num = (TextView) convertview
					.findViewById(R.id.show_shop_view_grade_num);
			holder.show_shop_view_collect_btn_text = (TextView) convertview
					.findViewById(R.id.show_shop_view_collect_btn_text);
			holder.show_shop_view_message_text = (TextView) convertview
					.findViewById(R.id.show_shop_view_message_text);
			holder.cross_icon_R = (RelativeLayout) convertview
					.findViewById(R.id.cross_icon_ll);
			holder.cross_icon = (ImageView) convertview
					.findViewById(R.id.cross_icon);
			convertview.setTag(holder);
		}
		
		// Read back from the tag for new and recycled cells alike; for a newly inflated cell this
		// is the holder just stored.
		holder=(ViewHolder) convertview.getTag();
		// Checked on every bind, so toggling cross takes effect as cells are rebound. In edit mode
		// the shake animation is reloaded and restarted, and setFillAfter keeps its last frame
		// once it ends. Otherwise the icon area is GONE and cannot be tapped.
		if(WodeShangchengActivity.cross){
			holder.cross_icon_R.setVisibility(View.VISIBLE);
			Animation shake = AnimationUtils.loadAnimation(context,R.anim.anim);
			shake.reset();
			shake.setFillAfter(true);
			holder.cross_icon.startAnimation(shake);
			// A new listener replaces the old one on each bind, so a recycled cell reports the
			// position it currently shows, not the one it was first built for.
			holder.cross_icon_R.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("position:::", String.valueOf(position));
					WodeShangchengActivity.Position=position;
					handler.sendEmptyMessage(1);
				}
			});
		}else{
			holder.cross_icon_R.setVisibility(View.GONE);
		}
		// All five visible fields come from the entry at this position, so a recycled cell shows
		// none of its previous contents; a null picture URI falls back to the empty-URI drawable.
		String show_shop_view_image = shop_list.get(position).getGoods_pic();
		imageLoader.displayImage(show_shop_view_image,
				holder.show_shop_view_image, options);
		holder.show_shop_view_title_name.setText(shop_list.get(position)
				.getGoods_name());
		holder.show_shop_view_grade_num.setText(shop_list.get(position)
				.getShop_price());
		holder.show_shop_view_collect_btn_text.setText(shop_list.get(position)
				.getCollect());
		holder.show_shop_view_message_text.setText(shop_list.get(position)
				.getComment());
		return convertview;
	}

	static class ViewHolder {
		ImageView show_shop_view_image;
		ImageView show_shop_view_collect_btn;
		ImageView show_shop_view_message_btn;
		PaomadengTextView show_shop_view_title_name;
		TextView show_shop_view_grade;
		TextView show_shop_view_grade_num;
		TextView show_shop_view_collect_btn_text;
		TextView show_shop_view_message_text;
		RelativeLayout cross_icon_R;
		ImageView cross_icon;
	}

	
}

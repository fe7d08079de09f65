/*
 * Fills a grid of shop goods, each cell showing the picture, name, price, collect count and
 * comment count of one Shop. The constructor configures the process-wide ImageLoader and builds
 * display options used for every cell picture. Cells are inflated once and their views are cached
 * in a ViewHolder tag. The static p records the position most recently bound.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.Shop;

import com.pelvolio.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class ShopEzfmAdapter extends BaseAdapter {
	private List<Shop> shop_list ;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Static, so it is shared by every instance; it holds the last position passed to getView,
	 * which is not necessarily a tapped one, because getView also runs for layout and in any
	 * order.
	 */
	public static int p ;
	static class ViewHolder{
		ImageView show_shop_view_image;
		ImageView show_shop_view_collect_btn;
		ImageView show_shop_view_message_btn;
		PaomadengTextView show_shop_view_title_name;
		TextView show_shop_view_grade;
		TextView show_shop_view_grade_num;
		TextView show_shop_view_collect_btn_text;
		TextView show_shop_view_message_text;
	}
	public ShopEzfmAdapter(List<Shop> shop_list,Context context){
		this.shop_list=shop_list;
		this.context=context;
		// ImageLoader is a singleton, so the configuration passed to init applies to every user of
		// it in the process.
		imageLoader = ImageLoader.getInstance();  
		// Loader threads run two steps below normal priority. LIFO order loads the newest
		// requests, such as cells just scrolled into view, first. Only one decoded size per URI is
		// kept in memory, and disk-cache file names are MD5 hashes of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
		        .threadPriority(Thread.NORM_PRIORITY - 2)  
		        .denyCacheImageMultipleSizesInMemory()  
		        .discCacheFileNameGenerator(new Md5FileNameGenerator())  
		        .tasksProcessingOrder(QueueProcessingType.LIFO)  
		        .writeDebugLogs()  
		        .build();  
		imageLoader.init(config);
		// The same transparent drawable is shown while loading, for an empty URI and on failure.
		// Images are cached both in memory and on disk, and the EXIF orientation is honoured.
		options = new DisplayImageOptions.Builder()  
		        .showImageOnLoading(R.drawable.toast_trans_bg)  
		        .showImageForEmptyUri(R.drawable.toast_trans_bg)  
		        .showImageOnFail(R.drawable.toast_trans_bg)  
		        .cacheInMemory(true)  
		        .cacheOnDisc(true)  
		        .considerExifParams(true)  
		        .bitmapConfig(Bitmap.Config.RGB_565)  
		        .build();
	}
	@Override
	public int getCount() {
		// Prints the whole list on every count query, and the list view asks for the count often.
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
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// Updated before anything else, even for rows that are only being measured.
		p = position;
		ViewHolder holder;
		if(null==convertview){
			holder = new ViewHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.show_shop_grid_item_view, null);
			holder.show_shop_view_image = (ImageView) convertview.findViewById(R.id.show_shop_view_image);
			holder.show_shop_view_collect_btn = (ImageView) convertview.findViewById(R.id.show_shop_view_collect_btn);
			holder.show_shop_view_message_btn = (ImageView) convertview.findViewById(R.id.show_shop_view_message_btn);
			holder.show_shop_view_title_name = (PaomadengTextView) convertview.findViewById(R.id.show_shop_view_title_name);
			holder.show_shop_view_grade = (TextView) convertview.findViewById(R.id.show_shop_view_grade);
			holder.show_shop_view_grade_num = (TextView) convertview.findViewById(R.id.show_shop_view_grade_num);
			holder.show_shop_view_collect_btn_text = (TextView) convertview.findViewById(R.id.show_shop_view_collect_btn_text);
			holder.show_shop_view_message_text = (TextView) convertview.findViewById(R.id.show_shop_view_message_text);
			convertview.setTag(holder);
		}else{
			holder= (ViewHolder) convertview.getTag();
		}
		String show_shop_view_image = shop_list.get(position).getGoods_pic();
		// Each cell's picture comes from goods_pic and is loaded with the options built in the
		// constructor.
		imageLoader.displayImage(show_shop_view_image, holder.show_shop_view_image, options);  
		holder.show_shop_view_title_name.setText(shop_list.get(position).getGoods_name());
		holder.show_shop_view_grade_num.setText(shop_list.get(position).getShop_price());
		holder.show_shop_view_collect_btn_text.setText(shop_list.get(position).getCollect());
		holder.show_shop_view_message_text.setText(shop_list.get(position).getComment());
		return convertview;
	}

}

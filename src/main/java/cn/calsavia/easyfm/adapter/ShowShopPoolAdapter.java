/*
 * Binds ShopPoolInfo goods to rows showing a title, a price, a remote image loaded with Universal
 * Image Loader and a check box. On every bind it also adds a new AddAndSubView quantity stepper to
 * the row. Checking the box, tapping the row or changing the stepper writes into the shared
 * ShopPoolInfo, calls notifyDataSetChanged and broadcasts cn.cri.easyfm.PAY_BROADRECEIVER through
 * send(). The public static fields are shared by all instances and are written during binding, so
 * they describe whichever row getView or a listener handled most recently.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsavia.easyfm.ShopPoolActivity;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.AddAndSubView;
import cn.calsavia.easyfm.vo.ShopPoolInfo;

import com.pelvolio.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class ShowShopPoolAdapter extends BaseAdapter {
	/**
	 * Replaced on every getView call; after a layout pass it refers to the stepper of the last row
	 * bound.
	 */
	public static AddAndSubView addAndSubView1;
	//上架商品的件数
	public static int shop_num;
	//上架商品的价格/件
	public static int grade;
	//上架商品乘以件数
	public static int num_grade;
	//上架商品当选择后的乘以件数的字符集合
	public static List<String>goods_num_grade;
	//上架商品选择位置
	public static int posi=0; 
	/**
	 * Set to 1 or 0 by the check listener as a box is checked or unchecked.
	 */
	private static int posi_two;
	private List<ShopPoolInfo> poolInfos;
	private Context context;	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	ShopPoolActivity poolActivity = new ShopPoolActivity();
	public static class ViewHolder {
		ImageView show_shop_pool_goods_image,show_shop_pool_status;
		TextView show_shop_title_view,show_shop_pool_name,show_shop_pool_choice,show_shop_pool_grade_value,show_really;
		CheckBox checkBox1;
		LinearLayout linearLayout1;		
	}
	
	/**
	 * Stores the list by reference and calls init on the shared ImageLoader singleton with the
	 * same configuration and placeholder-icon options that ShowShopCarAdapter uses.
	 */
	public ShowShopPoolAdapter(List<ShopPoolInfo> poolInfos, Context context) {		
		super();
		this.poolInfos = poolInfos;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ezfm_icon)
		.showImageForEmptyUri(R.drawable.ezfm_icon)
		.showImageOnFail(R.drawable.ezfm_icon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return poolInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return poolInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Written before anything else, so posi holds the position most recently bound, not a
		// chosen one.
		posi = position;
		 View convertview=convertView;
		 // A new stepper starting at 1 is made on each call, whether the row is new or recycled.
		 addAndSubView1 = new AddAndSubView(context, 1);	
		 if (convertview==null) {			
				ViewHolder  viewHolder = new ViewHolder();
				// goods_num_grade is replaced by an empty list whenever a row is inflated,
				// dropping whatever it held.
				goods_num_grade = new ArrayList<String>();
				convertview = LayoutInflater.from(context).inflate(
						R.layout.show_shop_pool_list_item_view, null);
				viewHolder.show_shop_pool_goods_image=(ImageView)convertview.findViewById(R.id.show_shop_pool_goods_image);
				viewHolder.show_shop_pool_choice=(TextView)convertview.findViewById(R.id.show_shop_pool_choice);
				viewHolder.show_shop_pool_grade_value=(TextView)convertview.findViewById(R.id.show_shop_pool_grade_value);
				viewHolder.show_shop_pool_status=(ImageView)convertview.findViewById(R.id.show_shop_pool_status);
				viewHolder.show_shop_title_view=(TextView)convertview.findViewById(R.id.show_shop_title_view);
				viewHolder.checkBox1=(CheckBox)convertview.findViewById(R.id.checkBox1);
				viewHolder.show_really=(TextView)convertview.findViewById(R.id.show_really);
				viewHolder.linearLayout1=(LinearLayout)convertview.findViewById(R.id.linearLayout1);
				convertview.setTag(viewHolder);
							
			}
		    final ShopPoolInfo shopPoolInfo = poolInfos.get(position);
		    final ViewHolder holder = (ViewHolder) convertview.getTag();
		    holder.show_shop_title_view.setText(poolInfos.get(position).getGoods_name());
		    holder.show_shop_pool_grade_value.setText(poolInfos.get(position).getGoods_grade());
					
		    // Loads the item's image URL into the row, showing ezfm_icon while loading, for an
		    // empty URI or on failure, and caching the bitmap in memory and on disc.
		    imageLoader.displayImage(
					poolInfos.get(position).getImage_url(),
						holder.show_shop_pool_goods_image,options);
			// Clearing the old listener first stops setChecked from firing the previous item's
			// listener when a recycled row is rebound to another item.
			holder.checkBox1.setOnCheckedChangeListener(null);
			holder.checkBox1.setChecked(shopPoolInfo.isState());
			holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The loop body runs once: it stores the choice, rebinds and broadcasts.
					for(int i=0;i<1;i++){
						shopPoolInfo.setState(isChecked);
						notifyDataSetChanged();
						send();
					}
					if(isChecked){
						 posi_two = 1;
						 notifyDataSetChanged();
					}else if(!isChecked){
						 posi_two = 0;
						 notifyDataSetChanged();
					}
				}
			});
			
			convertview.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View v) {
					shopPoolInfo.setState(!shopPoolInfo.isState());
					notifyDataSetChanged();
					send();
				}
			});
		
			addAndSubView1.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {				
				@Override
				public void onNumChange(View view, int num) {
					// Counts up to 9 are stored as a string on the goods. A larger count stores
					// nothing and only shows a toast saying at most 9 items are allowed, but the
					// list still rebinds and broadcasts.
					if(num<=9){
						shopPoolInfo.setGoods_grade_num(String.valueOf(num));
					}else{
						CommonUtils.toast_Activity(context, "小主，最多只能9件哦");
					}
					notifyDataSetChanged();
					send();
				}
			});
		 	holder.linearLayout1.addView(addAndSubView1);
		 	return convertview;
	}
	/**
	 * Broadcasts only the action, with no extras, the same signal that ShowShopCarAdapter sends.
	 */
	void send(){
		Intent it = new Intent();
		it.setAction("cn.cri.easyfm.PAY_BROADRECEIVER");
		context.sendBroadcast(it);
	}
}

/*
 * Binds a list of ShopPoolInfo cart entries to rows. Each row shows a name, a price, a count with
 * plus and minus buttons, and a check box with a selected-state image and label. getView keeps
 * parallel arrays of each position's check box, image and label, so the check listener can update
 * the widgets of its own position; it grows these arrays when the list outgrows them. Every change
 * to an entry's checked state or count is written back into the shared ShopPoolInfo object,
 * followed by a cn.cri.easyfm.PAY_BROADRECEIVER broadcast from send(). Count changes and row taps
 * also call notifyDataSetChanged so the rows rebind from the updated objects.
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
import android.widget.TextView;

import cn.calsavia.easyfm.vo.ShopPoolInfo;

import com.pelvolio.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Arrays;
import java.util.List;

public class ShowShopCarAdapter extends BaseAdapter {
	private List<ShopPoolInfo> list;
	private Context context;
	private boolean FIRST_ISCEHCKED = true;
	/**
	 * Scratch array used only while growing checkBoxs in getView; afterwards it refers to the same
	 * array as checkBoxs.
	 */
	private CheckBox[] checkBox;
	/**
	 * Indexed by list position and sized to the list at construction; a slot holds whichever row
	 * widget last bound that position, as do the image and label arrays below.
	 */
	private CheckBox[] checkBoxs;
	private TextView[] textViews;
	private ImageView[] imageViews;
	private LayoutInflater li;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ShowShopCarAdapter() {
		super();
	}

	/**
	 * Stores the list reference itself, so entries added to it later show up through getCount,
	 * while the arrays are sized to its length now. It also calls init on the shared ImageLoader
	 * singleton with a LIFO task queue, MD5-named disc cache files and one in-memory size per
	 * image. The display options show ezfm_icon while loading, for an empty URI and on failure.
	 */
	public ShowShopCarAdapter(List<ShopPoolInfo> list2, Context c) {
		super();
		this.list = list2;
		this.context = c;
		checkBoxs = new CheckBox[list2.size()];
		imageViews =new ImageView[list2.size()];
		textViews =new TextView[list2.size()];
		li = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// If the list has grown since construction, copy checkBoxs, imageViews and textViews into
		// arrays sized to the list. For example, length 3, position 3 and 5 items gives 5-slot
		// arrays that keep slots 0 to 2.
		if (checkBoxs.length <= position) {
			checkBox = new CheckBox[list.size()];
			System.arraycopy(checkBoxs, 0, checkBox, 0, checkBoxs.length);
			imageViews = Arrays.copyOf(imageViews, list.size());
			textViews = Arrays.copyOf(textViews, list.size());
			checkBoxs = checkBox;				
		}
		// Only freshly inflated rows look up their child views; recycled rows reuse the ViewHolder
		// kept in their tag.
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.show_shop_pool_list_item_view, null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.show_shop_title_view);
			viewHolder.priceTextView =(TextView)convertView.findViewById(R.id.show_shop_pool_grade_value);
			viewHolder.numTextView=(TextView)convertView.findViewById(R.id.numTextView);
			viewHolder.addTextView=(TextView)convertView.findViewById(R.id.addTextView);
			viewHolder.mulTextView=(TextView)convertView.findViewById(R.id.mulTextView);
			viewHolder.choose_name = (TextView)convertView.findViewById(R.id.show_shop_pool_choice);
			viewHolder.cb = (CheckBox)convertView.findViewById(R.id.checkBox1);
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.show_shop_pool_status);
			checkBoxs[position] = viewHolder.cb;
			imageViews[position] = viewHolder.imageView;		
			textViews[position] = viewHolder.choose_name;
			convertView.setTag(viewHolder);
		}
		final ShopPoolInfo goods = list.get(position);
		// A goods just read from the cart (count still 0) starts checked with count 1; later binds
		// keep the choice and count the user set.
		if (goods.getNumber() == 0) {
			goods.setState(true);
			goods.setNumber(1);
		}

		// The tag holds the ViewHolder made when this row was first inflated, whichever position
		// it served then.
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.nameTextView.setText(goods.getGoods_name());
		holder.priceTextView.setText(goods.getGoods_grade());
		holder.numTextView.setText(goods.getNumber()+"");
		
		// Each bind attaches new listeners that capture this position's goods, replacing those a
		// recycled row held for another item.
		holder.addTextView.setOnClickListener(new MyClickListener(goods));
		holder.mulTextView.setOnClickListener(new MyClickListener(goods));
		
		// A recycled row's widgets now belong to this position, so its slots are pointed at them;
		// the check listener reads these slots when it fires.
		checkBoxs[position] = holder.cb;
		imageViews[position] = holder.imageView;		
		textViews[position] = holder.choose_name;
		FIRST_ISCEHCKED = false;
		
		// Set before the setChecked call at the end, so when the recycled box's state differs from
		// goods.isState() that call fires this listener, which updates the image and label and
		// broadcasts.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {					
				if (isChecked) {
					
					imageViews[position].setBackgroundResource(R.drawable.check_bg);
					// Checked shows the check_bg image and the label for "selected"; unchecked
					// shows no_check_bg and the label for "not selected".
					textViews[position].setText("已选择");
				} else {
					
					imageViews[position].setBackgroundResource(R.drawable.no_check_bg);
				
					textViews[position].setText("未选择");
				}	
				goods.setState(isChecked);
				send();
			}
		});
		// A tap anywhere on the row toggles the stored state and rebinds; on that rebind
		// setChecked fires the check listener, which refreshes the image and label and calls
		// send() again.
		convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				goods.setState(!goods.isState());				
				notifyDataSetChanged();
				send();
			}
		});
		holder.cb.setChecked(goods.isState());
		return convertView;
	}
	/**
	 * Broadcasts only the action, with no extras, so a receiver learns that the cart changed but
	 * not what changed.
	 */
	void send() {
		Intent it = new Intent();
		it.setAction("cn.cri.easyfm.PAY_BROADRECEIVER");
		context.sendBroadcast(it);
	}
	class ViewHolder {
		TextView nameTextView,choose_name,priceTextView,numTextView,addTextView,mulTextView;
		CheckBox cb;
		ImageView imageView;
	}

	/**
	 * One instance is made per button per bind; the clicked view's id picks the action, so the
	 * same class serves both the plus and the minus button.
	 */
	class MyClickListener implements View.OnClickListener {
		private ShopPoolInfo goods;
		public MyClickListener(ShopPoolInfo goods) {
			this.goods=goods;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mulTextView:
				// Keeps the count between 1 and 99: minus stops at 1 and plus stops at 99, so 99
				// stays 99 on plus. Either way the list rebinds and broadcasts, even when the
				// count did not change.
				if(goods.getNumber()>1){
					goods.setNumber(goods.getNumber()-1);
				}
				break;
			case R.id.addTextView:
				if(goods.getNumber()<99){
					goods.setNumber(goods.getNumber()+1);
				}
				break;
			default:
				break;
			}
			notifyDataSetChanged();
			send();
		}
	}
}

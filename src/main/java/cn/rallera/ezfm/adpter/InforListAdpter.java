/*
 * Renders news entries as rows with thumbnail, title, description and time, and opens
 * NewsDatilActivity on a tap. Each entry is a map parsed from JSON. The adapter holds the caller's
 * list by reference. changeData swaps in a list and triggers a redraw, which NewsActivity calls
 * after both appending and replacing pages.
 */
package cn.rallera.ezfm.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallera.ezfm.activity.NewsDatilActivity;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class InforListAdpter extends BaseAdapter{
	
	ImageLoader loader = ImageLoader.getInstance();
	
	private Context context;
	private List<Map<String, Object>> maps;
	private Drawable drawable;
	
	LayoutInflater inflater;
	
	/**
	 * One placeholder serves for loading, an empty address and failure; images are cached in
	 * memory and on disk and decoded as RGB_565 to halve their memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gridviewbg) // resource or drawable
		    .showImageForEmptyUri(R.drawable.gridviewbg) // resource or drawable
		    .showImageOnFail(R.drawable.gridviewbg) // resource or drawable
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public InforListAdpter(Context context ,List<Map<String, Object>> maps){
		this.maps = maps;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void changeData(List<Map<String, Object>> maps){
		this.maps = maps;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		final Map<String, Object> map = maps.get(position);
		// New rows get a Holder whose views are looked up once and stored as the tag; recycled
		// rows take it back.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.tmp_infor_fragment_listview_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.main_hot_list_img);
			holder.title = (TextView) convertView.findViewById(R.id.main_hot_list_title);
			holder.content = (TextView) convertView.findViewById(R.id.main_hot_list_content);
			holder.time = (TextView) convertView.findViewById(R.id.main_hot_list_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The thumbnail is loaded only when the value is present, non-empty and not the text
		// "null".
		if(map.get("thumb")!=null&&!TextUtils.isEmpty(map.get("thumb").toString())&&!map.get("thumb").toString().equals("null")){
			loader.displayImage(map.get("thumb").toString(), holder.img, options);
		}
		// Each entry must carry title, descr and time values, since toString on a missing one
		// throws.
		holder.title.setText(map.get("title").toString());
		holder.content.setText(map.get("descr").toString());
		holder.time.setText(map.get("time").toString());
		
		// Setting the listener on every call ties a recycled view to its current entry; the link
		// is passed under the extra key "ulr", spelled as it stands.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String link =	(String) map.get("link");
				
				Intent intent = new Intent(context , NewsDatilActivity.class);
				intent.putExtra("ulr", link);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private class Holder{
		ImageView img;
		TextView title;
		TextView content;
		TextView time;
	}
}

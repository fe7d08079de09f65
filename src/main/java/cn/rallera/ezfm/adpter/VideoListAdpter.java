/*
 * Renders video entries as rows with a poster, a labelled title and the text from the "data" key,
 * and opens VideoViewActivity on a tap. Each entry is a map, and the adapter holds the caller's
 * list by reference. changeData swaps in a new list and redraws.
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

import cn.rallera.ezfm.activity.VideoViewActivity;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class VideoListAdpter extends BaseAdapter{
	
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
	
	public VideoListAdpter(Context context ,List<Map<String, Object>> maps){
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
			convertView = inflater.inflate(R.layout.item_video, null);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_about);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A poster loads only when present, non-empty and not the text "null"; otherwise any
		// pending load for the recycled view is cancelled and the placeholder set, so it never
		// shows another entry's poster.
		if(map.get("poster")!=null&&!TextUtils.isEmpty(map.get("poster").toString())&&!map.get("poster").toString().equals("null")){
			loader.displayImage(map.get("poster").toString(), holder.img, options);
		} else {
			loader.cancelDisplayTask(holder.img);
			holder.img.setImageResource(R.drawable.gridviewbg);
		}
		// Each entry must carry title and data values, since toString on a missing one throws; the
		// title appears behind a fixed label.
		holder.title.setText("影片名称："+map.get("title").toString());
		holder.content.setText(map.get("data").toString());
		
		// Setting the listener on every call ties a recycled view to its current entry; the
		// "source" value is passed under the extra key "ulr", spelled as it stands.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String link =	(String) map.get("source");
				
				Intent intent = new Intent(context , VideoViewActivity.class);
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
	}
}

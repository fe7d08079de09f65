/*
 * Gallery adapter that makes a list of image URLs seem endless. It reports Integer.MAX_VALUE items
 * and maps each position onto the list with a modulo. Each image loads through the shared
 * ImageLoader into a full-size, stretched ImageView.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品图片画廊的适配器：图片首尾相接循环，第position项显示 urls[position % urls.size()]
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {

	private List<String> urls;
	private Context context;
	private ImageLoader loader = ImageLoader.getInstance();

	public ImageAdapter(List<String> urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The huge count lets the gallery keep scrolling; position 7 with 3 URLs shows
		// urls.get(1), since 7 % 3 = 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position % urls.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		// Loading on every bind points a recycled ImageView at this position's URL.
		loader.displayImage(urls.get(position % urls.size()), image);
		return image;
	}
}

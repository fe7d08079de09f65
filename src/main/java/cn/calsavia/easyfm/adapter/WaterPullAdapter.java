/*
 * Binds the same three value types as the other mixed-list adapter, but to infos_list rows that
 * show a title, a second line of text and a ScaleImageView. Each item's stored picture width and
 * height go to that view before its URL is given to the shared ImageLoader. addItemTop replaces
 * the whole list without calling notifyDataSetChanged, so the caller must notify afterwards.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.view.XListView;
import cn.calsavia.easyfm.view.waterpull.ScaleImageView;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.Shop;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class WaterPullAdapter extends BaseAdapter {
	private LinkedList<Object> mInfos;
	ImageLoader loader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.gridviewbg)
			.showImageForEmptyUri(R.drawable.gridviewbg)
			.showImageOnFail(R.drawable.gridviewbg)

			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public WaterPullAdapter(Context context, XListView xListView) {
		super();
		mInfos = new LinkedList<Object>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The width, height and texts start at 0 and empty strings, so an object of any other type
		// shows blank text and zero image dimensions.
		int width = 0, height = 0;
		String title = "", brief = "", picurl = "";
		// The holder is local and comes either from a new inflation or from the recycled view's
		// tag, never from an earlier call.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
			holder = new ViewHolder();
			holder.imageView = (ScaleImageView) convertView.findViewById(R.id.i_lpic);
			holder.contentView = (PaomadengTextView) convertView.findViewById(R.id.compere);
			holder.timeView = (PaomadengTextView) convertView.findViewById(R.id.classname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For ShitingChildInfo the compere fills the main text and the class name fills the second
		// line; PlayInfo and Shop use title with brief and goods name with goods brief.
		if (mInfos.get(position) instanceof ShitingChildInfo) {
			ShitingChildInfo info = (ShitingChildInfo) mInfos.get(position);
			width = info.getIpic_width();
			height = info.getIpic_height();
			title = info.getCompere();
			brief = info.getClassname();
			picurl = info.getI_lpic();

		} else if (mInfos.get(position) instanceof PlayInfo) {
			PlayInfo info = (PlayInfo) mInfos.get(position);
			width = info.getIpic_width();
			height = info.getIpic_height();
			title = info.getTitle();
			brief = info.getBrief();
			picurl = info.getI_lpic();

		} else if (mInfos.get(position) instanceof Shop) {
			Shop info = (Shop) mInfos.get(position);
			width = info.getIpic_width();
			height = info.getIpic_height();
			title = info.getGoods_name();
			brief = info.getGoods_brief();
			picurl = info.getI_lpic();

		}
		// The dimensions are set on every bind, including recycled rows, so a reused view never
		// keeps the previous item's size.
		holder.imageView.setImageWidth(width);
		holder.imageView.setImageHeight(height);
		holder.contentView.setText(title);
		holder.timeView.setText(brief);
		// The image loads asynchronously; until it arrives, or if picurl is empty or the load
		// fails, the gridviewbg placeholder shows.
		loader.displayImage(picurl, holder.imageView, options);
		return convertView;
	}

	public void addItemTop(List<Object> datas) {
		// Passing the list itself to removeAll empties it before datas is appended in order.
		mInfos.removeAll(mInfos);
		mInfos.addAll(datas);

	}

	public void addItemLast(List<Object> datas) {
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items shift.
		return position;
	}

	class ViewHolder {
		public PaomadengTextView timeView;
		public PaomadengTextView contentView;
		public ScaleImageView imageView;

	}

}

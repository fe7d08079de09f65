/*
 * Shows a mixed list of ShitingChildInfo, PlayInfo and Shop objects as rows of the infos_lists
 * layout. For each row, getView checks the item's runtime type to pick a title and a picture URL,
 * and the shared ImageLoader fetches the picture with a placeholder drawable. New data enters only
 * through addItemTop, which replaces the whole list but does not call notifyDataSetChanged, so the
 * caller must do that afterwards. A row whose title ends up null or empty has its inner layout
 * hidden instead of being removed from the count.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.view.waterpull.ScaleImageView;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.Shop;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class TuijianAdapter extends BaseAdapter {
	/**
	 * Holds objects of any type; only the three value classes tested in getView produce a title,
	 * so any other object leaves the title empty and its row's layout hidden.
	 */
	private LinkedList<Object> mInfos;
	ImageLoader loader = ImageLoader.getInstance();
	/**
	 * The gridviewbg drawable appears while loading, for a null or empty URL and on failure;
	 * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.gridviewbg)
			.showImageForEmptyUri(R.drawable.gridviewbg)
			.showImageOnFail(R.drawable.gridviewbg)

			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	Context context;
	public TuijianAdapter(Context context) {
		super();
		this.context = context;
		mInfos = new LinkedList<Object>();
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
		return 0;
	}
	/**
	 * Only Image, layout, contentView and timeView are looked up in getView; imageView stays null
	 * in this adapter.
	 */
	class ViewHolder {
		public ImageView Image;
		public PaomadengTextView timeView;
		public PaomadengTextView contentView;
		public ScaleImageView imageView;
		public LinearLayout layout;

	}
	/**
	 * Kept as a field and overwritten on every getView call with the holder of the row being
	 * bound.
	 */
	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int width, height;
		String title = "", brief = "", picurl = "";
		// Inflating only when no recycled view is offered, and storing the holder as the view's
		// tag, lets reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_lists, null);
			holder = new ViewHolder();
			holder.Image = (ImageView) convertView.findViewById(R.id.Image);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.contentView = (PaomadengTextView) convertView.findViewById(R.id.compere);
			holder.timeView = (PaomadengTextView) convertView.findViewById(R.id.classname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may have been hidden for an earlier empty title, so visibility must be
		// reset before rebinding.
		holder.layout.setVisibility(View.VISIBLE);
		
		
		Log.v("mInfos:", mInfos.get(position) + "");
		// ShitingChildInfo supplies its class name as the title; PlayInfo and Shop supply their
		// own title or goods name.
		if (mInfos.get(position) instanceof ShitingChildInfo) {

			ShitingChildInfo info = (ShitingChildInfo) mInfos.get(position);
			width = info.getIpic_width();
			height = info.getIpic_height();
			title = info.getClassname();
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

		
		Log.e("title++" + position + ":", title + "");
		// An empty title hides only the inner layout; the row itself still occupies its position.
		if (title == null || title.equals("")) {
			holder.layout.setVisibility(View.GONE);
		}
		holder.contentView.setText(title);
		loader.displayImage(picurl, holder.Image, options);
		return convertView;
	}

	public void addItemTop(List<Object> datas) {

		// Passing the list itself to removeAll empties it, and then datas is appended in order,
		// duplicates included.
		mInfos.removeAll(mInfos);
		mInfos.addAll(datas);
	}

	public void addItemLast(List<Object> datas) {

	}

}

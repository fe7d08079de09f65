/*
 * Shows a list of BofangPinglunInfo comments, one per row with avatar, nickname, text, floor
 * number and time, reusing rows through a Holder kept in the view's tag.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.view.RoundImageView;
import cn.calsavia.easyfm.vo.BofangPinglunInfo;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BofangPinglunAdapter extends BaseAdapter {
	private Context ctx;
	private List<BofangPinglunInfo> list;
	/**
	 * A single ImageLoader instance, taken from getInstance, loads every avatar in the list.
	 */
	ImageLoader loader=ImageLoader.getInstance();
	public BofangPinglunAdapter(Context ctx,List<BofangPinglunInfo> list) {
		this.ctx=ctx;
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		// A new row has its child views looked up once and stored in the tag. A recycled row reads
		// them back, so findViewById runs only on inflate.
		if(convertView==null){
			hold=new Holder();
			convertView=View.inflate(ctx, R.layout.shiting_bofang_item, null);
			hold.img=(RoundImageView) convertView.findViewById(R.id.bofang_item_img);
			hold.nickname=(TextView) convertView.findViewById(R.id.bofang_item_nickname);
			hold.info=(TextView) convertView.findViewById(R.id.bofang_item_text);
			hold.lou=(TextView) convertView.findViewById(R.id.bofang_item_lou);
			hold.time=(TextView) convertView.findViewById(R.id.bofang_item_time);
			convertView.setTag(hold);
		}else{
			hold=(Holder) convertView.getTag();
		}
		BofangPinglunInfo info=list.get(position);
		hold.nickname.setText(info.getUname());
		hold.info.setText(info.getInfo());
		// The floor number gets the 楼 suffix, so floor 3 shows 3楼.
		hold.lou.setText(info.getFloor()+"楼");
		hold.time.setText(info.getAdd_time());
		// An empty image string sets the default avatar explicitly, which also replaces any
		// picture a recycled row still shows. Any other value is loaded by ImageLoader with the
		// shared StaticModel.options.
		if(info.getImg().equals("")){
			hold.img.setImageResource(R.drawable.yinyuebofang_touxiang);
		}else{
			loader.displayImage(info.getImg(), hold.img,StaticModel.options);
		}
		
		return convertView;
	}
	static class Holder{
		public RoundImageView img;
		public TextView nickname,info,lou,time;
	}
}

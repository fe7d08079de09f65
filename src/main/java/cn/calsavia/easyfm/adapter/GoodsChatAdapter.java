/*
 * Shows GoodsChat messages in the same row layout and view ids as the comment list, with avatar,
 * nickname, text, floor and time, reusing rows through a Holder kept in the view's tag.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.view.RoundImageView;
import cn.calsavia.easyfm.vo.GoodsChat;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsChatAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsChat> goodsChats;
	ImageLoader loader=ImageLoader.getInstance();
	/**
	 * Takes the list before the context.
	 */
	public GoodsChatAdapter(List<GoodsChat> goodsChats,Context context) {
		this.goodsChats=goodsChats;
			this.context=context;
	}
	@Override
	public int getCount() {
		return goodsChats.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsChats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		// Child views are looked up only when a row is inflated, then kept in the tag for reuse.
		if(convertView==null){
			hold=new Holder();
			convertView=View.inflate(context, R.layout.shiting_bofang_item, null);
			hold.img=(RoundImageView) convertView.findViewById(R.id.bofang_item_img);
			hold.nickname=(TextView) convertView.findViewById(R.id.bofang_item_nickname);
			hold.info=(TextView) convertView.findViewById(R.id.bofang_item_text);
			hold.lou=(TextView) convertView.findViewById(R.id.bofang_item_lou);
			hold.time=(TextView) convertView.findViewById(R.id.bofang_item_time);
			convertView.setTag(hold);
		}else{
			hold=(Holder) convertView.getTag();
		}
		GoodsChat info=goodsChats.get(position);
		hold.nickname.setText(info.getUname());
		hold.info.setText(info.getInfo());
		// The floor is shown with a 楼 suffix, so floor 12 shows 12楼.
		hold.lou.setText(info.getFloor()+"楼");
		hold.time.setText(info.getAdd_time());
		// An empty image string sets the default avatar directly, so a reused row does not keep
		// the previous sender's picture. Otherwise ImageLoader fetches the image with
		// StaticModel.options.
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

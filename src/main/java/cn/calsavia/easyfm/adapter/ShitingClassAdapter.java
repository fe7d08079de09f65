/*
 * Binds a vertical list of categories, each row a title above a HorizontalListView of that
 * category's children. A ShitingChildAdapter is created lazily for each row position and cached in
 * listChildAdapter, but only after setHoles has supplied the random-play lists. addItemTop clears
 * that cache so that rows rebuild from the new data. Each horizontal list's height is set to the
 * measured height of its first child view.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import cn.calsavia.easyfm.view.HorizontalListView;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.RamdomHole;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.ShitingClassInfo;

import com.pelvolio.R;

import java.util.HashMap;
import java.util.List;

public class ShitingClassAdapter extends BaseAdapter {
	private Context ctx;
	private List<ShitingClassInfo> titleText; // Griditem显示的标题
	private List<List<ShitingChildInfo>> list;
	/**
	 * Keyed by row position, so a row keeps its child adapter, and that adapter's play-icon state,
	 * across rebinds.
	 */
	private HashMap<Integer, ShitingChildAdapter> listChildAdapter;
	private List<RamdomHole> holes;
	public ShitingClassAdapter(Context ctx,List<ShitingClassInfo> titleList, List<List<ShitingChildInfo>> list) {
		this.ctx = ctx;
		titleText = titleList;
		this.list = list;
		listChildAdapter = new HashMap<Integer, ShitingChildAdapter>();
	}

	/**
	 * 把原有缓存的adapter中对应的position的动画全部清空
	 */
	public void notifyChildChanged() {
		// Only the adapter cached for row 0 is asked to replay, which resets its play icons.
		if (listChildAdapter!= null && listChildAdapter.size()>0) {
			listChildAdapter.get(0).replay();
		}
	}
    
	public void  setHoles(List<RamdomHole> holes ){
		// Rebinding here is what lets getView create child adapters, since none are built while
		// holes is null.
		this.holes = holes;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return titleText.size();
	}

	@Override
	public Object getItem(int position) {
		return titleText.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.shiting_main_itemshu, null);
			hold.itemTxt = (PaomadengTextView) convertView.findViewById(R.id.shiting_main_itemshu_titletxt);
			hold.horList = (HorizontalListView) convertView.findViewById(R.id.shiting_main_itemshu_list);

			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		hold.itemTxt.setText(titleText.get(position).getClassname());

		// A child adapter is created only when the row has child data and the hole lists have
		// arrived.
		if (list.size() > position && holes!=null) {
			if (!listChildAdapter.containsKey(position)) {
				ShitingChildAdapter childAdapter = new ShitingChildAdapter(ctx, list.get(position),holes);
				listChildAdapter.put(position, childAdapter);
			}
		}

		
		if (listChildAdapter.containsKey(position)) {

			hold.horList.setAdapter(listChildAdapter.get(position));
			
			// A throwaway view for child 0 is measured with unspecified specs, and its height is
			// applied to the horizontal list so the list has a definite height inside the vertical
			// row.
			ListAdapter listAdapter = hold.horList.getAdapter();
			if (null != listAdapter) {
				View view1 = listAdapter.getView(0, null, hold.horList);
				view1.measure(View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED);
				ViewGroup.LayoutParams params = hold.horList.getLayoutParams();
				params.height = view1.getMeasuredHeight();
				hold.horList.setLayoutParams(params);
			}
		}
		return convertView;
	}
	
	/**
	 * Appends categories while keeping the cached child adapters for existing positions.
	 */
	public void addItemLast(List<List<ShitingChildInfo>> lista){
		list.addAll(lista);
		notifyDataSetChanged();
	}
	/**
	 * Replaces all child lists and drops every cached child adapter, so each row builds a fresh
	 * one on its next bind.
	 */
	public void addItemTop(List<List<ShitingChildInfo>> lista){
		list.removeAll(list);
		for (List<ShitingChildInfo> info : lista) {
			list.add(info);
		}
		listChildAdapter.clear();
		notifyDataSetChanged();
	}
	/**
	 * Replaces the titles in place; getCount follows titleText, not list.
	 */
	public void addTitleText(List<ShitingClassInfo> titleTexta){
		titleText.removeAll(titleText);
		for (ShitingClassInfo info : titleTexta) {
			titleText.add(info);
		}
		notifyDataSetChanged();
	}
	
	static class Holder {
		private PaomadengTextView itemTxt;
		private HorizontalListView horList;
		
	}
	
}

/*
 * Shows a list of ZhanNeiXin messages, one zhanneixin_item row each, with title, content, time and
 * URL as text. The list is kept by reference, so the caller must call notifyDataSetChanged after
 * changing it. Recycled rows reuse a holder stored as the view's tag.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.ZhanNeiXin;

import com.pelvolio.R;

import java.util.List;

public class ZhanNeiXinAdapter extends BaseAdapter {

	private Context ctx;
	private List<ZhanNeiXin> list;

	public ZhanNeiXinAdapter(Context ctx, List<ZhanNeiXin> list) {
		this.ctx = ctx;
		this.list = list;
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
		Holder hold = null;
		// Only the title uses PaomadengTextView; content, time and url are plain TextViews in the
		// layout.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.zhanneixin_item,
					null);
			hold.title = (PaomadengTextView) convertView
					.findViewById(R.id.zhanneixin_item_title);
			hold.content = (TextView) convertView
					.findViewById(R.id.zhanneixin_item_content);
			hold.time = (TextView) convertView
					.findViewById(R.id.zhanneixin_item_time);
			hold.url = (TextView) convertView
					.findViewById(R.id.zhanneixin_item_url);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		// All four texts are rewritten on every bind, which clears anything left over from the
		// recycled row.
		ZhanNeiXin info = list.get(position);

		hold.title.setText(info.getTitle());
		hold.content.setText(info.getContent());
		hold.time.setText(info.getTime());
		// The URL is shown only as text; nothing here makes it clickable.
		hold.url.setText(info.getUrl());
		return convertView;
	}

	static class Holder {
		public PaomadengTextView title;
		public TextView content;
		public TextView time;
		public TextView url;
	}
}

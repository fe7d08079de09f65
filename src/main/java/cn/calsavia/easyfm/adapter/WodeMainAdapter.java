/*
 * Builds a simple icon-and-label menu from two parallel arrays passed to the constructor, using a
 * row layout id chosen by the caller. The row count comes from text alone, so imgId must be at
 * least as long as text, or getView throws ArrayIndexOutOfBoundsException. The arrays are stored
 * by reference, not copied.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.R;

public class WodeMainAdapter extends BaseAdapter {

	private Context ctx;
	private String[] text;
	private int[] imgId;
	private int item_layout;

	public WodeMainAdapter(Context ctx, int item_layout, String[] text,
			int[] imgId) {
		this.ctx = ctx;
		this.item_layout = item_layout;
		this.text = text;
		this.imgId = imgId;
	}

	@Override
	public int getCount() {
		return text.length;
	}

	@Override
	public Object getItem(int position) {
		return text[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		if (convertView == null) {
			hold = new Holder();
			// The caller's item_layout must contain the My_Main_Item_img and My_Main_Item_Txt ids,
			// or the lookups return null and binding throws NullPointerException.
			convertView = View.inflate(ctx, item_layout, null);
			hold.My_Main_Item_img = (ImageView) convertView
					.findViewById(R.id.My_Main_Item_img);
			hold.My_Main_Item_Txt = (TextView) convertView
					.findViewById(R.id.My_Main_Item_Txt);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		// Element i of imgId pairs with element i of text: for example, position 2 shows imgId[2]
		// beside text[2].
		hold.My_Main_Item_img.setImageResource(imgId[position]);
		hold.My_Main_Item_Txt.setText(text[position]);
		return convertView;
	}

	static class Holder {
		public ImageView My_Main_Item_img;
		public TextView My_Main_Item_Txt;
	}
}

package cn.calsavia.easyfm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolio.R;

/**
 * 从屏幕底部弹出的选项单：new ActionSheetDialog(context).builder().addSheetItem(..)... .show()。
 * 点一个选项或“取消”后关闭。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;

	public enum SheetItemColor {
		Blue("#037BFF");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public interface OnSheetItemClickListener {
		/** which：选项的序号，从0开始 */
		void onClick(int which);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.dialogTemplete);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				context.getResources().getDisplayMetrics().widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		final int which = lLayout_content.getChildCount();
		TextView item = new TextView(context);
		item.setText(strItem);
		item.setTextSize(18);
		item.setTextColor(Color.parseColor(color.getName()));
		item.setGravity(Gravity.CENTER);
		item.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
		item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (45 * context.getResources().getDisplayMetrics().density)));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}

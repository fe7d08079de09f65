package cn.calsavia.easyfm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolio.R;

/**
 * 应用自己的提示框：new AlertDialog(context).builder().setTitle(..).setMsg(..)... .show()。
 * 只显示设置过的部分。取消按钮点击后关闭对话框，确定按钮不自动关闭（由调用者dismis）。
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private EditText edittxt_result;
	private LinearLayout dialog_Group;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		edittxt_result = (EditText) view.findViewById(R.id.edittxt_result);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.dialogTemplete);
		// 宽度取屏幕的85%
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	/** 显示输入框，text为初始内容；输入的内容用getResult取 */
	public AlertDialog setEditText(String text) {
		edittxt_result.setText(text);
		edittxt_result.setVisibility(View.VISIBLE);
		return this;
	}

	public String getResult() {
		return edittxt_result.getText().toString();
	}

	/** 在标题下面放一个自定义的View */
	public AlertDialog setView(View view) {
		dialog_Group.addView(view);
		dialog_Group.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, OnClickListener listener) {
		btn_pos.setText(text);
		btn_pos.setVisibility(View.VISIBLE);
		btn_pos.setOnClickListener(listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final OnClickListener listener) {
		btn_neg.setText(text);
		btn_neg.setVisibility(View.VISIBLE);
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismis() {
		dialog.dismiss();
	}
}

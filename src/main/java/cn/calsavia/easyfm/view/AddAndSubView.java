package cn.calsavia.easyfm.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：“-” 数量 “+”。数量最少为1，每次改变都通知监听器。
 */
public class AddAndSubView extends LinearLayout {

	private int num;
	private TextView numText;
	private OnNumChangeListener onNumChangeListener;

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}

	public AddAndSubView(Context context, int num) {
		super(context);
		this.num = num;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Button sub = new Button(context);
		sub.setText("-");
		numText = new TextView(context);
		numText.setGravity(Gravity.CENTER);
		numText.setText(String.valueOf(num));
		Button add = new Button(context);
		add.setText("+");
		addView(sub);
		addView(numText);
		addView(add);
		sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AddAndSubView.this.num > 1) {
					changeNum(AddAndSubView.this.num - 1);
				}
			}
		});
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(AddAndSubView.this.num + 1);
			}
		});
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}

	private void changeNum(int newNum) {
		num = newNum;
		numText.setText(String.valueOf(num));
		if (onNumChangeListener != null) {
			onNumChangeListener.onNumChange(this, num);
		}
	}
}

package cn.calsavia.easyfm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，文字过长时不用获得焦点也一直滚动
 */
public class PaomadengTextView extends TextView {

	public PaomadengTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	// 跑马灯只在有焦点时滚动，这里一直当作有焦点
	@Override
	public boolean isFocused() {
		return true;
	}
}

/*
 * Circular image view that adds nothing to the library CircleImageView except the constructor used
 * when inflating from XML.
 */
package cn.calsavia.easyfm.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 圆形头像。与库里的CircleImageView是同一个东西，这里只沿用项目里的名字。
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

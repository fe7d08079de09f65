/*
 * Sizes itself to the picture's aspect ratio once both setImageWidth and setImageHeight have given
 * positive values; each setter asks for a new layout.
 */
package cn.calsavia.easyfm.view.waterpull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片的宽高比例显示的ImageView：宽度占满，高度 = 宽度 * 图片高 / 图片宽。
 * 图片宽高未知（为0）时按普通ImageView测量。
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
		requestLayout();
	}

	public void setImageHeight(int h) {
		imageHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth > 0 && imageHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// A width of 1080 px with an 800 x 600 picture gives 1080 * 600 / 800 = 810 px; the
			// integer math truncates any fraction.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		} else {
			// If either dimension is 0 or negative, the view is measured as a normal ImageView.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

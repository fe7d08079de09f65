/*
 * Keeps the menu images, center icon and listener as configuration and builds child views only in
 * setup, which rebuilds everything collapsed. Children are ordered with the menu items first and
 * the center button last. toggle and onLayout both rely on that order, treating the first
 * menuImages.length children as items. The measured size comes from the two radii, not from the
 * children.
 */
package com.selririx.wolfcoder.shrinkmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selririx.wolfcoder.shrinkmenu.utils.ViewUtils;

/**
 * 收缩菜单：中间一个按钮（setMenuIcon），点它展开或收起菜单项（addMenuImage）。
 * 菜单项展开时排在半径为layout_radius的圆上（从正上方开始顺时针），每项和按钮的半径是circle_radius。
 * 点一个菜单项先收起菜单，再把这一项（tag为ViewUtils.getViewTag(序号)）交给ShrinkMenuOnClickListener。
 * 用法：addMenuImage、setMenuIcon之后调用setup。
 */
public class ShrinkMenu extends ViewGroup {

	/**
	 * Both radii are in pixels, read from the shrinkMenu attributes, with defaults of 80 dp and 20
	 * dp.
	 */
	private int layoutRadius;
	private int circleRadius;
	private int[] menuImages = new int[0];
	private int menuIcon;
	private ImageView menuButton;
	/**
	 * True while the items are shown; setup resets it to false.
	 */
	private boolean expanded = false;
	private ShrinkMenuOnClickListener onClickListener;

	public interface ShrinkMenuOnClickListener {
		void onMenuClick(View view);
	}

	public ShrinkMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.shrinkMenu);
		layoutRadius = a.getDimensionPixelSize(R.styleable.shrinkMenu_layout_radius, (int) (80 * density));
		circleRadius = a.getDimensionPixelSize(R.styleable.shrinkMenu_circle_radius, (int) (20 * density));
		a.recycle();
	}

	/** 菜单项的图片 */
	public void addMenuImage(int[] images) {
		// Only stored here: setup must run again for new images to take effect, because toggle and
		// onLayout count children by this array.
		menuImages = images;
	}

	/** 中间按钮的图片 */
	public void setMenuIcon(int icon) {
		menuIcon = icon;
	}

	public void setOnClickListener(ShrinkMenuOnClickListener listener) {
		onClickListener = listener;
	}

	/** 按设置好的图片生成菜单项和中间按钮，菜单是收起的 */
	public void setup() {
		removeAllViews();
		expanded = false;
		for (int i = 0; i < menuImages.length; i++) {
			ImageView item = new ImageView(getContext());
			item.setImageResource(menuImages[i]);
			ViewUtils.generateViewTag(item, i);
			item.setVisibility(GONE);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An item can only be tapped while it is shown, so this toggle collapses the
					// menu before the listener is told.
					toggle();
					if (onClickListener != null) {
						onClickListener.onMenuClick(v);
					}
				}
			});
			addView(item);
		}
		menuButton = new ImageView(getContext());
		menuButton.setImageResource(menuIcon);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		// Added last, so its child index equals menuImages.length.
		addView(menuButton);
	}

	// 展开或收起菜单项
	private void toggle() {
		expanded = !expanded;
		for (int i = 0; i < menuImages.length; i++) {
			getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the defaults at density 2, radii of 160 and 40 px give a 400 px square, and each
		// child is measured at exactly 80 px.
		int size = 2 * (layoutRadius + circleRadius);
		int childSpec = MeasureSpec.makeMeasureSpec(2 * circleRadius, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childSpec, childSpec);
		}
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cx = (r - l) / 2;
		int cy = (b - t) / 2;
		for (int i = 0; i < menuImages.length; i++) {
			// Angles start at −π/2 (the top) and step by 2π/n, so four items sit above, right of,
			// below and left of the center, layoutRadius away.
			double angle = 2 * Math.PI * i / menuImages.length - Math.PI / 2;
			int x = cx + (int) (layoutRadius * Math.cos(angle));
			int y = cy + (int) (layoutRadius * Math.sin(angle));
			getChildAt(i).layout(x - circleRadius, y - circleRadius, x + circleRadius, y + circleRadius);
		}
		// Uses the button created by setup.
		menuButton.layout(cx - circleRadius, cy - circleRadius, cx + circleRadius, cy + circleRadius);
	}
}

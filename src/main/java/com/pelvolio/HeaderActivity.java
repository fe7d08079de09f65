/*
 * Base for screens with the shared header. onStart wires the menu and right buttons and registers
 * the activity as current. onClick sends menu to finish(), right to onRightClick, and other ids to
 * performClick. Subclasses override those two hooks, which do nothing here.
 */
package com.pelvolio;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.network.DRApplication;

/**
 * Screens with the image header: back button (menu), title, right button.
 */
public class HeaderActivity extends FragmentActivity implements View.OnClickListener {

	public enum HeaderStyle {
		BOTH, LEFT
	}

	public ImageView right;

	@Override
	protected void onStart() {
		super.onStart();
		findViewById(R.id.menu).setOnClickListener(this);
		// Runs on every onStart, so the screen that was shown most recently is the one registered.
		DRApplication.getInstance().setCurrentActivity(this);
		// Looked up in onStart, so initHeaderStyle works only after super.onStart() has run.
		// Before that, right is null.
		right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(this);
	}

	public void initHeaderStyle(HeaderStyle style, String title) {
		// INVISIBLE keeps the button's space, so the title does not shift when the button is
		// hidden.
		right.setVisibility(style == HeaderStyle.BOTH ? View.VISIBLE : View.INVISIBLE);
		((TextView) findViewById(R.id.title)).setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			finish();
			break;
		case R.id.right:
			onRightClick(v);
			break;
		default:
			performClick(v);
			break;
		}
	}

	public void performClick(View view) {

	}

	protected void onRightClick(View view) {

	}
}

/*
 * Base activity for screens with a text header made of a title, a left menu button that closes the
 * screen, and a right button routed to onRightClick. The header views are looked up in onStart, so
 * initHeaderStyle must be called after super.onStart. It also provides a login gate: checkLogin
 * opens LoginActivity for result 100 and hands the outcome to loginCallback. Resume and pause are
 * reported to MobclickAgent.
 */
package com.pelvolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvolio.network.DRApplication;
import com.umeng.analytics.MobclickAgent;

public class TextHeaderActivity extends FragmentActivity implements View.OnClickListener {
	
	public enum HeaderStyle {
		BOTH, LEFT, NONE
	}

	protected void initHeaderView(){
		menu = (TextView)findViewById(R.id.menu);
		menu.setOnClickListener(this);
        // Registers this screen as DRApplication's current activity each time it starts.
        DRApplication.getInstance().setCurrentActivity(this);
		right = (TextView)findViewById(R.id.right);
		right.setOnClickListener(this);
	}
    public TextView menu;
	public TextView right;
	
	@Override
	protected void onStart() {
		super.onStart();
		
		initHeaderView();
	}
	
	/**
	 * Sets visibility for the style, then the left and right button texts, and the title when
	 * R.id.title is a TextView.
	 */
	public void initHeaderStyle(HeaderStyle style, String title,String left,String right) {
		updateHeaderStyle(style);
		View view = findViewById(R.id.title);
		menu.setText(left);
		this.right.setText(right);
		if (view instanceof TextView) {
			((TextView)view).setText(title);
		}
	}
	
	public void initHeaderStyle(HeaderStyle style, int title) {
		updateHeaderStyle(style);
		View view = findViewById(R.id.title);
		if (view instanceof TextView) {
			((TextView)view).setText(title);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with a result intent reaches loginCallback; a result with no intent is
		// ignored. From is read from the returned extras and stays null when absent.
		if (100 == requestCode && data != null) {
			Bundle bundle = data.getExtras();
			String from = null;
			if ( bundle != null) {
				from = bundle.getString("From", from);
			}
			loginCallback(Activity.RESULT_OK == resultCode, from);
		}
	}
	
	/**
	 * Returns true when the user is already logged in. Otherwise it starts login and returns
	 * false, and the outcome arrives later through loginCallback.
	 */
	protected boolean checkLogin(String from) {
		if (!DRApplication.getInstance().isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("From", from);
			startActivityForResult(intent, 100);
			return false;
		}
		return true;
	}
	
	protected void loginCallback(boolean result, String from) {
		
	}
	
	/**
	 * INVISIBLE keeps each button's space in the layout. LEFT shows only menu, BOTH shows both,
	 * and NONE hides both.
	 */
	private void updateHeaderStyle(HeaderStyle style) {
		if (style == HeaderStyle.LEFT) {
			right.setVisibility(View.INVISIBLE);
			menu.setVisibility(View.VISIBLE);
		} else if (style == HeaderStyle.BOTH) {
			right.setVisibility(View.VISIBLE);
			menu.setVisibility(View.VISIBLE);
		} else {
			right.setVisibility(View.INVISIBLE);
			menu.setVisibility(View.INVISIBLE);
		}
	}
	
	public void initHeaderStyleOne(HeaderStyle style, int title) {
		updateHeaderStyle(style);
		View view = findViewById(R.id.title);
		if (view instanceof TextView) {
			((TextView)view).setText(title);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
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
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

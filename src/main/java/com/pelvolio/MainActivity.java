package com.pelvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.dialog.GuideDialog;
import com.pelvolio.echat.EChatTools;
import com.pelvolio.fragments.CompusFragment;
import com.pelvolio.fragments.FragmentConstants;
import com.pelvolio.fragments.Tabs;
import com.pelvolio.map.MapLocationProxy;
import com.pelvolio.model.Fields;
import com.pelvolio.network.DRApplication;
import com.pelvolio.tools.Preferences;

/**
 * The tab bar and the page of the chosen tab under a header whose title and right button the page
 * gives.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, FragmentConstants.FragmentChangeListener {

	private Tabs tabs;
	private TextView title;
	private ImageView right;
	private CompusFragment current;
	private EChatTools chatTools = new EChatTools();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		title = (TextView) findViewById(R.id.title);
		right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(this);
		for (FragmentConstants.Tab tab : FragmentConstants.Tab.values()) {
			findViewById(tab.id).setOnClickListener(this);
		}
		// locate once: the nearby business halls are looked up around that place
		MapLocationProxy proxy = MapLocationProxy.getInstance(DRApplication.getInstance());
		proxy.addLocateListener(DRApplication.getInstance());
		proxy.activateLBS();
		// a new tab bar has no tab selected yet (the tabs outlive an earlier main screen)
		FragmentConstants.getInstances().reset();
		tabs = new Tabs(this);
		tabs.init(this, this);
		// the guide dialog shows until one of its buttons is clicked (GuideDialog then saves "guide")
		if (Preferences.getInstance(this).getString("guide") == null) {
			new GuideDialog(this, R.style.dialogTemplete).show();
		}
		// 新消息通知
		chatTools.registerMessageReceived(this);
	}

	@Override
	protected void onDestroy() {
		chatTools.unRegisterMessageReceived(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		DRApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right) {
			current.onRightClick(v);
		} else {
			tabs.onFragmentTab(v);
		}
	}

	@Override
	public void changeFragment(FragmentConstants.Tab tab, CompusFragment fragment) {
		current = fragment;
		// the page's view must exist before it is told it is shown
		getSupportFragmentManager().executePendingTransactions();
		title.setText(fragment.getTitle());
		right.setVisibility(fragment.isRight() ? View.VISIBLE : View.INVISIBLE);
		if (fragment.isRight()) {
			right.setImageResource(fragment.getRightResource());
		}
		fragment.handleResume();
	}

	/**
	 * A tab that needed the login opens once the login succeeded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Fields.LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
			for (FragmentConstants.Tab tab : FragmentConstants.Tab.values()) {
				if (tab.name.equals(data.getStringExtra("From"))) {
					FragmentConstants.getInstances().changeTab(tab);
				}
			}
		}
	}
}

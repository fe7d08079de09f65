/*
 * Picks a point of interest as an address and returns it to the caller. A location proxy reports
 * the current fix, which starts a search from the saved keyword or the fix's own address; the
 * search key and the query button search the typed text. A selected item is packed into an Address
 * and returned with RESULT_OK, while the no-select button returns RESULT_CANCELED. The proxy is
 * deactivated when the screen stops or is destroyed.
 */
package com.pelvolio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.pelvolio.adapters.LocationAdapter;
import com.pelvolio.map.MapLocationProxy;
import com.pelvolio.model.Address;
import com.pelvolio.network.DRApplication;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LocationSelectorActivity extends HeaderActivity implements
		MapLocationProxy.OnLocateListener,LocationAdapter.OnLocationSeclector {

	private Address address;
	private PullToRefreshListView list;
	protected MapLocationProxy proxy;
	private EditText edit;
	private AMapLocation current;
	private LocationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_selector_layout);
		edit = (EditText) findViewById(R.id.edit);
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// On the search key the keyboard is hidden and the typed text is searched in the
				// city name of the current fix, or an empty city before any fix. Returning false
				// lets the default editor handling continue.
				if(actionId == EditorInfo.IME_ACTION_SEARCH ){
					hideKeyboard(edit);
					adapter.search(list,edit.getText().toString(),current == null?"":current.getCity());
				}
				return false;
			}
		});
		// A previously chosen address, if passed in, pre-fills the keyword and gives the adapter
		// its address text.
		if (getIntent() != null && getIntent().hasExtra("address")) {
			address = (Address) getIntent().getSerializableExtra("address");
			edit.setText(address.keyword);
		}
		proxy = MapLocationProxy.getInstance(DRApplication.getInstance());
		proxy.addLocateListener(this);
		proxy.activateLBS();
		findViewById(R.id.no_select).setOnClickListener(this);
		list = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new LocationAdapter(this,address == null ? "":address.address);
		list.setAdapter(adapter);
		adapter.setOnLocationSeclector(this);
		list.setMode(Mode.BOTH);
		Tools.initRefreshListView(this, list);
		list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (adapter != null)
					adapter.refreshUp(list);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (adapter != null)
					adapter.refreshDown(list);
			}
		});
		findViewById(R.id.query).setOnClickListener(this);
	}
	
	/**
	 * Hides the soft keyboard only when the input method is active for the view's window.
	 */
	public static void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both onStop and onDestroy deactivate the proxy; setting it to null turns the second call
		// into a no-op.
		if (proxy != null)
			proxy.deactivate();
		proxy = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proxy != null)
			proxy.deactivate();
		proxy = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		initHeaderStyle(HeaderStyle.LEFT, "所在位置");
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		current = location;
		// With a saved address its keyword is searched; otherwise the fix's own address text, with
		// the fix's city code in both cases.
		adapter.search(list,address == null ? location.getAddress():address.keyword,
				current.getCityCode());
	}

	@Override
	public void performClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.no_select:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.query:
			// The query button does nothing until at least one location fix has arrived.
			if(current != null)
				adapter.search(list, edit.getText().toString(), current.getCityCode());
			break;
		}
	}

	@Override
	public void OnSelector(PoiItem poiItem) {
		Intent intent = new Intent();
		Address address = new Address();
		// The returned address text is province + city + district names followed by the item's
		// snippet; the keyword is the current edit text, not the item's name.
		String str = poiItem.getProvinceName()+poiItem.getCityName()+poiItem.getAdName();
		str += poiItem.getSnippet();
		address.address = str;
		address.keyword = edit.getText().toString();
		address.lat = poiItem.getLatLonPoint().getLatitude();
		address.lng = poiItem.getLatLonPoint().getLongitude();
		intent.putExtra("address", address);
		setResult(RESULT_OK, intent);
		finish();
	}
}

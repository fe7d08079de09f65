/*
 * Shows the personal screen: a profile header filled from StaticModel.USERINFO above a fixed menu
 * built from StaticModel.MyMainText and MyMainImgID. Menu rows 2, 5 and 6 open for anyone, while
 * the other rows send a logged-out user to LoginActivity. A receiver registered in onCreate for
 * the cn.cri.easyfm.WODEINFO action refreshes the header when a login or logout status is
 * broadcast, and onDestroy unregisters it.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.WodeMainAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.OnMeasureListView;
import cn.calsavia.easyfm.view.RoundImageView;
import cn.rallera.ezfm.activity.WebViewActivity;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的部分主界面
 * 
 * 
 */
public class WodeActivity extends Activity {

	private RoundImageView My_Main_TouxiangImg;// 头像
	private TextView My_Main_UserName;// 用户名
	private TextView My_Main_Address;// 地址
	private OnMeasureListView My_Main_ListView;// 下面的列表
	private WodeMainAdapter myAdapter;// 列表的适配器

	ImageLoader loader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wode);

		initView();

		// Registered after initView, so the header views exist before a broadcast can touch them.
		IntentFilter counterActionFilter = new IntentFilter("cn.cri.easyfm.WODEINFO");
		registerReceiver(counterActionReceiver, counterActionFilter);

	}

	private void initView() {
		My_Main_TouxiangImg = (RoundImageView) findViewById(R.id.My_Main_TouxiangImg);
		My_Main_UserName = (TextView) findViewById(R.id.My_Main_UserName);
		My_Main_Address = (TextView) findViewById(R.id.My_Main_Address);
		My_Main_ListView = (OnMeasureListView) findViewById(R.id.My_Main_ListView);

		// Name, address and avatar image are filled here, and refreshed when the login
		// broadcast arrives.
		if (StaticModel.USERINFO != null) {
			// The avatar is loaded only for a non-empty image URL; otherwise the layout's default
			// image stays.
			if (!StaticModel.USERINFO.getImg().equals("")) {
				loader.displayImage(StaticModel.USERINFO.getImg(), My_Main_TouxiangImg, StaticModel.options);
			}
			My_Main_UserName.setText(StaticModel.USERINFO.getNickname());
			// An address equal to the unselected placeholder "请选择|请选择" hides the address row.
			if (!StaticModel.USERINFO.getAddress().equals("请选择|请选择")) {
				My_Main_Address.setText(StaticModel.USERINFO.getAddress());
				My_Main_Address.setVisibility(View.VISIBLE);
			} else {
				My_Main_Address.setVisibility(View.GONE);
			}
		} else {
			My_Main_UserName.setText("未登录");
			My_Main_Address.setVisibility(View.GONE);
		}

		My_Main_TouxiangImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// USERINFO is checked at tap time, so the target follows the current login state:
				// the login screen when logged out, the profile detail screen otherwise.
				if (StaticModel.USERINFO == null) {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				} else {
					startActivity(new Intent(getApplicationContext(), WodeDetailActivity.class));
				}
			}
		});

		myAdapter = new WodeMainAdapter(getApplicationContext(), R.layout.wode_main_item, StaticModel.MyMainText,
				StaticModel.MyMainImgID);
		My_Main_ListView.setAdapter(myAdapter);
		My_Main_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions 6, 5 and 2 are handled before the login check; position 6 opens a
				// fixed web page in WebViewActivity.
				if (position == 6) {

					Intent intent = new Intent(WodeActivity.this, WebViewActivity.class);
					intent.putExtra("websiteUrl", "http://m.10086.cn/wireless/n/index.htm");
					startActivity(intent);

				} else if (position == 5) {
					startActivity(new Intent(WodeActivity.this, WodeShezhiActivity.class));

				}

				else if (position == 2) {

					Intent intent = new Intent(WodeActivity.this, BitterDownTableActivity.class);
					intent.putExtra("extra", false);
					startActivity(intent);

				}

				else {
					// Every remaining row needs a logged-in user; without one, the login screen
					// opens instead.
					if (StaticModel.USERINFO == null) {
						startActivity(new Intent(getApplicationContext(), LoginActivity.class));
					} else {
						if (position == 0) {
							startActivity(new Intent(getApplicationContext(), WodeJifenActivity.class));
						} else if (position == 1) {
							Intent intent = new Intent(getApplicationContext(), WodeShoucangActivity.class);
							// Passes the row position, which is 1 here, as the "status" extra.
							intent.putExtra("status", position);
							startActivity(intent);
						} else if (position == 3) {
							startActivity(new Intent(getApplicationContext(), WodeShangchengActivity.class));
						} else if (position == 4) {
							startActivity(new Intent(WodeActivity.this, WodeZhanneixinActivity.class));

						} else {
							// Reached only for positions past 6, since 2, 5 and 6 are handled
							// above; it shows a toast with that row's text.
							CommonUtils.toast_Activity(getApplicationContext(), "点击了：" + StaticModel.MyMainText[position]);

						}
					}
				}
			}
		});
	}

	/**
	 * 设置头像和返回信息的监听接口
	 */
	private BroadcastReceiver counterActionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra uses the same key as the action; a missing status matches neither case.
			String status = intent.getStringExtra("cn.cri.easyfm.WODEINFO");
			// After a login broadcast the header is refilled with the same rules as in initView.
			if ("已登陆".equals(status)) {
				if (StaticModel.USERINFO != null) {
					if (!StaticModel.USERINFO.getImg().equals("")) {
						loader.displayImage(StaticModel.USERINFO.getImg(), My_Main_TouxiangImg, StaticModel.options);
					}
					My_Main_UserName.setText(StaticModel.USERINFO.getNickname());
					if (!StaticModel.USERINFO.getAddress().equals("请选择|请选择")) {

						My_Main_Address.setText(StaticModel.USERINFO.getAddress());
						My_Main_Address.setVisibility(View.VISIBLE);
					} else {
						My_Main_Address.setVisibility(View.GONE);
					}
				}
			}
			// On a logout broadcast the header resets to the default avatar and "未登录" only if
			// USERINFO has already been cleared.
			if ("已退出".equals(status)) {
				if (StaticModel.USERINFO == null) {
					My_Main_TouxiangImg.setImageResource(R.drawable.wode_touxiang_n);

					My_Main_UserName.setText("未登录");
					My_Main_Address.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(counterActionReceiver);
		super.onDestroy();
	}

}

/*
 * Shows the user's points total and opens the points-related screens, with one entry that opens a
 * share dialog. The total starts from StaticModel.USERINFO in onCreate. When a share completes,
 * the callback posts uid and sid on a pool thread and sends message 1000 to the same handler to
 * show a toast. A 200 reply from that post carries the new total. The handler stores that total on
 * the shared user object and in the view, so both stay in step.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeJifenActivity extends Activity implements View.OnClickListener {
	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private TextView wodejifen_jifen;
	private TextView wodejifen_fenxiang;
	private TextView wodejifen_duihuanlan;
	private TextView wodejifen_dingdan;
	private TextView wodejifen_xinxi;
	private TextView wodejifen_jifenguize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_jifen);
		// The share SDK is set up before any share; showShareMy sets it up again with the
		// application context.
		ShareSDK.initSDK(this);
		initView();
		// With no signed-in user, 0 is shown.
		if (StaticModel.USERINFO != null) {
			wodejifen_jifen.setText(StaticModel.USERINFO.getIntegral() + "");
		} else {
			wodejifen_jifen.setText("0");
		}
	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_Title.setText("我的积分");
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_Back.setOnClickListener(this);
		wodejifen_jifen = (TextView) findViewById(R.id.wodejifen_jifen);
		wodejifen_fenxiang = (TextView) findViewById(R.id.wodejifen_fenxiang);
		wodejifen_duihuanlan = (TextView) findViewById(R.id.wodejifen_duihuanlan);
		wodejifen_dingdan = (TextView) findViewById(R.id.wodejifen_dingdan);
		wodejifen_xinxi = (TextView) findViewById(R.id.wodejifen_xinxi);
		wodejifen_jifenguize = (TextView) findViewById(R.id.wodejifen_jifenguize);
		wodejifen_fenxiang.setOnClickListener(this);
		wodejifen_duihuanlan.setOnClickListener(this);
		wodejifen_dingdan.setOnClickListener(this);
		wodejifen_xinxi.setOnClickListener(this);
		wodejifen_jifenguize.setOnClickListener(this);
	}

	/**
	 * Points from a 200 reply are applied only while a user is signed in. Code 1000 is checked
	 * outside that test, so the success toast shows even when USERINFO is null.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (StaticModel.USERINFO != null) {
				if (msg.what == 200) {
					String result = (String) msg.obj;
					try {
						JSONObject new_Job = new JSONObject(result);
						// The reply is expected to look like {"data":{"integral":N}}; e.g.
						// integral 120 stores 120 on the user and shows "120". A missing key
						// throws JSONException, which is only logged, so the old total stays.
						JSONObject job1 = new_Job.getJSONObject("data");
						StaticModel.USERINFO.setIntegral(job1.getInt("integral"));
						wodejifen_jifen.setText(job1.getInt("integral") + "");
					} catch (JSONException e) {
						Log.e("wodejifen-testJSONException", e.toString());
					}
				}
			}
			if (msg.what == 1000)// 分享成功回调
			{
				CommonUtils.toast_Activity(getApplicationContext(), "分享成功了小主~");
			}
		};
	};

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		case R.id.wodejifen_fenxiang:
			// 这里是分享方法
			String TEST_IMAGE_URL = StaticModel.TEST_IMAGE_URL;
			String url = "http://radio.example/index.htm";
			String mTitle = "快来收听轻松调频EZFM吧\n分享还可以获得积分，还有小礼品可以获得哦！";
			// silent false and a null platform open the dialog so the user picks a platform and
			// can edit before sending.
			showShareMy(getApplicationContext(), false, null, false, mTitle,
					TEST_IMAGE_URL, url);
			break;
		case R.id.wodejifen_duihuanlan:
			startActivity(new Intent(getApplicationContext(),
					ShopPoolActivity.class));
			break;
		case R.id.wodejifen_dingdan:
			startActivity(new Intent(getApplicationContext(),
					WodeDingdanActivity.class));
			break;
		case R.id.wodejifen_xinxi:
			startActivity(new Intent(getApplicationContext(),
					WodeShouhuoDizhiActivity.class));
			break;
		case R.id.wodejifen_jifenguize:
			startActivity(new Intent(getApplicationContext(),
					WodeJifenGuiZeActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a OnekeyShare request from the given text, image and link and shows it in dialog
	 * mode. silent true skips the editing page, and a non-null platform preselects one. Only
	 * onComplete does work: it reports the share to the server and shows a toast. onError and
	 * onCancel just log.
	 */
	public void showShareMy(Context ctx, boolean silent, String platform,
			boolean captureView, String msg, String image_url, String url) {
		ShareSDK.initSDK(ctx.getApplicationContext());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("来自EZFM轻松调频的分享");
		oks.setTitleUrl("http://www.baidu.com");
		// text是分享文本
		oks.setText(msg);
		// 我的网络图片
		oks.setImageUrl(image_url);
		oks.setUrl(url);
		oks.setSite(ctx.getString(R.string.app_name));
		oks.setSiteUrl(url);
		// 是否需要直接分享（true 跳过编辑页面）
		oks.setSilent(silent);
		// With null, the platform choice is left to the user in the dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Log.e("shareSDK", "onError");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				Log.e("shareSDK", "onComplete");
				List<PostInfo> list = new ArrayList<PostInfo>();
				PostInfo info = new PostInfo();
				info.setKey("uid");
				// Without a signed-in user, uid is sent as "0".
				if (StaticModel.USERINFO != null) {
					info.setValue(StaticModel.USERINFO.getId() + "");
				} else {
					info.setValue("0");
				}
				list.add(info);
				info = new PostInfo();
				info.setKey("sid");
				info.setValue("1");
				list.add(info);
				// The reply comes back through `hand`, whose 200 branch updates the stored and
				// shown points.
				ThreadPoolUtils.execute(new HttpPostThread(hand,
						URLModel.shareMy, list));
				// 通知界面分享成功
				Message msgMessage = hand.obtainMessage();
				msgMessage.what = 1000;
				hand.sendMessage(msgMessage);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Log.e("shareSDK", "onCancel");
			}
		});
		// The dialog is shown with the passed context, which onClick gives as the application
		// context.
		oks.show(ctx);
	}
}

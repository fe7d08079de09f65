/*
 * Shows a splash screen, sets up the push, statistics, sharing and music SDKs, then after a
 * two-second delay routes the user onward. The delayed message on hand decides the route: on first
 * run it clears the first-run flag, tries to add a launcher shortcut and opens FrameActivity;
 * otherwise it starts an automatic login with the saved login type and also opens FrameActivity.
 * Replies from the password post and from the third-party token post both arrive on hand1. hand1
 * parses the JSON status, stores the user in StaticModel.USERINFO and broadcasts a logged-in
 * notice. The login field is shared between mLogin and onComplete to pick the server URL for the
 * token.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.UserJson;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.utils.PreferencesUtils;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.baidu.mobstat.StatService;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.pelvolio.R;
import com.mob.tools.utils.UIHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity implements PlatformActionListener, Handler.Callback{
    /**
     * Message codes posted through UIHandler back to this activity's handleMessage; of these, only
     * MSG_AUTH_ERROR has a case there.
     */
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Preferences file that holds the isFirstRun flag, which isFristRun reads and setGuided
     * clears.
     */
    private static final String SHAREDPREFERENCES_NAME = "ezfmShare";
    
    private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	/**
	 * Saved login type read in mLogin (0 password, 1 QZone, 2 SinaWeibo); onComplete and
	 * handleMessage read it again after the platform callback, so it must be set before authorize
	 * runs.
	 */
	int login;
	private String passWord;
	private String userName;
	
	/**
	 * Runs once, two seconds after onResume; onPause removes its pending message, so leaving the
	 * screen early cancels the navigation.
	 */
	Handler hand = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Later runs send the login request before finishing, so its reply reaches hand1 after
			// this screen has already closed; hand1's toasts use the application context.
			if(isFristRun()){
				setGuided();
				goHome();
			}else {
				mLogin();
				Intent intent = new Intent(StartActivity.this,FrameActivity.class);
				startActivity(intent);
				}
			finish();
		}
		
	};
	
	@SuppressLint("HandlerLeak")
	Handler hand1 = new Handler() {
		

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(getApplicationContext(), "请求失败，服务器故障",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what == 100){
				Toast.makeText(getApplicationContext(), "没有网络，臣妾登陆不上去啊~",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(result);
					int status = (int) job.getInt("status");
					// Status 0 means the login failed; the error text is compared with one exact
					// server message to choose a more specific toast.
					if (status == 0) {
						if(job.getString("error").equals("登录失败,用户名不存在！")){
						Toast.makeText(getApplicationContext(),
								"用户名不存在怎么登陆啊小主~", Toast.LENGTH_SHORT)
								.show();
						}else {
							
							Toast.makeText(getApplicationContext(),
									"登陆失败了小主~", Toast.LENGTH_SHORT).show();
						}

					} else {
						// Status 1 parses data into StaticModel.USERINFO; any other nonzero status
						// skips that step but still sends the broadcast below.
						if (status == 1) {
							JSONObject job2 = job.getJSONObject("data");
							StaticModel.USERINFO = UserJson.getUserInfo(job2);
							Toast.makeText(getApplicationContext(),
									"登陆成功了小主~", Toast.LENGTH_SHORT).show();
						}
						// Tells any receiver registered for this action that the user is logged
						// in; it is sent for every nonzero status.
						Intent intent = new Intent("cn.cri.easyfm.WODEINFO");
						intent.putExtra("cn.cri.easyfm.WODEINFO", "已登陆");
						sendBroadcast(intent);
					}
				} catch (JSONException e) {
					// A malformed body or a missing key only prints the stack trace, and no toast
					// is shown.
					e.printStackTrace();
				}
			}

		};

	};

	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // ShareSDK is set up here, before onResume schedules hand, because mLogin may later
        // construct QZone or SinaWeibo platforms.
        ShareSDK.initSDK(this);
        JPushInterface.init(this);     		// 初始化 JPush
        initBaiduTongji(); 				// 百度统计
        
        // 初始化音乐SDK
        InitCmmInterface.initSDK(this);
        // initCmmEnv runs on its own thread so the splash screen is not blocked; nothing waits for
        // it to finish.
        Thread thread =  new Thread(new Runnable() {
            public void run() {
                // 在后台线程初始化运行环境
                InitCmmInterface.initCmmEnv(StartActivity.this);
            }
        });
        thread.start();
    }
    
    /**
	 * 百度统计初始化
	 */
	private void initBaiduTongji(){
		// Registers a fixed channel string with StatService and turns on its exception reporting
		// and debug logging.
		StatService.setAppChannel(this, "testmarket",
				true); // 预存申请的应用发布渠道，
		StatService.setOn(this,
				1); // 打开错误检测
		StatService.setDebugOn(true);
	}


    
    @Override
    protected void onResume() {
    	JPushInterface.onResume(this);
    	StatService.onResume(this); // 加入百度统计

    	// hand ignores the value of what, so only the 2000 ms delay matters; because this posts on
    	// every resume, returning to the screen restarts the countdown.
    	hand.sendEmptyMessageDelayed(0, 2000);
		super.onResume();
	}
    
    @Override
    protected void onPause() {
    	JPushInterface.onPause(this);
    	StatService.onPause(this); // 加入百度统计
    	// Clearing every pending message cancels the countdown, so the activity does not navigate
    	// while it is paused.
    	hand.removeCallbacksAndMessages(null);
    	super.onPause();
    }
    

    private void mLogin() {	// 按保存的登录方式自动登录
	// When nothing is stored the value defaults to 999, which matches no branch, so no login is
	// attempted.
	login = (Integer) PreferencesUtils.getParam(getApplicationContext(),
			"loginStype", 999);
	if (login == 0) {
		userName = (String) PreferencesUtils.getParam(getApplicationContext(), "userName", "");
		passWord = (String) PreferencesUtils.getParam(getApplicationContext(), "passWord", "");
		// The saved credentials go as form fields in a list of PostInfo key/value pairs; missing
		// values are sent as empty strings, and the reply comes back through hand1.
		List<PostInfo> list = new ArrayList<PostInfo>();
		PostInfo info = new PostInfo();
		info.setKey("username");
		info.setValue(userName);
		list.add(info);
		PostInfo info1 = new PostInfo();
		info1.setKey("password");
		info1.setValue(passWord);
		list.add(info1);
		ThreadPoolUtils.execute(new HttpPostThread(hand1, URLModel.LOGINURL,
				list));
	} else if (login == 1) {
		authorize(new QZone(this));
	} else if (login == 2) {
		authorize(new SinaWeibo(this));
	}
}

	/** 授权 */
	private void authorize(Platform plat) {
		// When the platform already holds a valid session with a user id, MSG_USERID_FOUND and
		// MSG_LOGIN are posted, but showUser below still runs in both cases.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
			}
		}
		// This activity receives the outcome of showUser through onComplete, onError or onCancel.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}
	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only ACTION_USER_INFOR posts MSG_AUTH_COMPLETE and MSG_LOGIN, but the token fields below
		// are collected for any action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
		System.out.println(platform.getDb().getExpiresTime());
		System.out.println(platform.getDb().getUserName());
		System.out.println(platform.getDb().getUserIcon());
		System.out.println(platform.getDb().getUserId());
		List<PostInfo> list = new ArrayList<PostInfo>();
		PostInfo info = new PostInfo();
		info.setKey("access_token");
		info.setValue(platform.getDb().getToken());
		list.add(info);
		// Converts the expiry time in milliseconds into a yyyy-MM-dd HH:mm:ss string in the device
		// time zone for the expired field.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time  = format.format(new Date(platform.getDb().getExpiresTime()));
		PostInfo info1 = new PostInfo();
		info1.setKey("expired");
		info1.setValue(time);
		list.add(info1);
		PostInfo info2 = new PostInfo();
		info2.setKey("headerimg");
		info2.setValue(platform.getDb().getUserIcon());
		list.add(info2);
		PostInfo info3 = new PostInfo();
		info3.setKey("nickname");
		info3.setValue(platform.getDb().getUserName());
		list.add(info3);
		PostInfo info4 = new PostInfo();
		info4.setKey("uid");
		info4.setValue(platform.getDb().getUserId());
		list.add(info4);
		// login selects the endpoint; for any value other than 1 or 2, the collected fields are
		// not sent.
		if (login == 1) {
			ThreadPoolUtils.execute(new HttpPostThread(hand1,
					URLModel.QQLOGINURL, list));
		} else if (login == 2) {
			ThreadPoolUtils.execute(new HttpPostThread(hand1,
					URLModel.SINALOGINURL, list));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only failures of the user-info action lead to the toast and account removal in
		// handleMessage; other failures are just printed.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		// Puts the platform name in obj and posts MSG_LOGIN to handleMessage through UIHandler.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// On an auth error, removes the stored account of the platform that login points to, so
		// the next attempt needs a fresh authorisation; false is returned in every case.
		switch (msg.what) {
		case MSG_AUTH_ERROR:{
			//错误提示
			Toast.makeText(this, "登陆失败", Toast.LENGTH_SHORT).show();
			if (login == 1) {
				QZone qzone = new QZone(this);
				qzone.removeAccount();
			} else if (login == 2) {
				SinaWeibo weibo = new SinaWeibo(this);
				weibo.removeAccount();
			}
		}break;
		}
		return false;
	}

    
    
    
	private boolean isFristRun() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Defaults to true when the flag has never been written, so a fresh install counts as a
		// first run.
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		sharedPreferences.edit();
		return isFirstRun;
	}

	// 屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows Back so the user cannot dismiss the splash screen before hand navigates.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	private void setGuided() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstRun", false);
		// commit writes synchronously, so the flag is saved before the shortcut step and the
		// navigation that follows.
		editor.commit();
		addFastRun();
	}

	private void addFastRun() {
		// Only when isExit finds no matching launcher entry does it send an uninstall broadcast
		// and then an install broadcast for a shortcut that opens this activity.
		boolean isExit = isExit();
		if (!isExit) {
			String title = "和校园";
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.ezfm_icon);
			Intent intent = new Intent();

			// 先完成关闭操作，避免重复添加
			intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

			Intent intent2 = new Intent();
			intent2.setAction("android.intent.action.MAIN");
			intent2.addCategory("android.intent.category.LAUNCHER");
			intent2.setComponent(new ComponentName(StartActivity.this,
					StartActivity.class));
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
			sendBroadcast(intent);

			// 再安装逻辑
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

			intent2.setAction("android.intent.action.MAIN");
			intent2.addCategory("android.intent.category.LAUNCHER");
			intent2.setComponent(new ComponentName(this, StartActivity.class));
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
			sendBroadcast(intent);
			
			CommonUtils.toast_Activity(getApplicationContext(),
					"快捷方式已添加");
		}
	}

	// 根据桌面 favorites 中是否有 title 为和校园的快捷方式判断，没有则返回false
	private boolean isExit() {
		// Queries the launcher favorites provider by title, using the older launcher authority
		// below SDK 8 and launcher2 otherwise; a null cursor counts as not added.
		boolean isAdded = false;
		Uri CONTENT_URI;
		if (getSdkVersion() < 8) {
			CONTENT_URI = Uri
					.parse("content://com.android.launcher.settings/favorites");
		} else {
			CONTENT_URI = Uri
					.parse("content://com.android.launcher2.settings/favorites");
		}
		String selection = "title=?";
		Cursor cursor = getApplicationContext().getContentResolver().query(
				CONTENT_URI, null, selection,
				new String[] { "和校园" }, null);
		// A single matching row is enough to report the shortcut as present; the cursor is closed
		// on both paths.
		if (cursor != null && cursor.moveToNext()) {
			isAdded = true;
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return isAdded;
	}

	private int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	private void goHome() {
		// First-run route to FrameActivity; it calls finish itself.
		Intent i = new Intent(this, FrameActivity.class);
		startActivity(i);
		finish();
	}
}

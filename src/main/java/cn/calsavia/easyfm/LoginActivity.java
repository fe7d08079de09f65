/*
 * Drives the sign-in screen through two paths. The password path checks the input and posts it
 * through the thread pool. The third-party path has ShareSDK authorize QZone or SinaWeibo, hears
 * back through PlatformActionListener, and then posts the token and profile to a URL chosen by
 * platform. Both paths end in the Handler hand, which parses the server JSON, stores the user in
 * StaticModel.USERINFO, broadcasts the logged-in state, saves preferences and finishes. The field
 * qqORsina is set on each login click before either path starts, and it is read later to pick the
 * URL and to decide what to save, remove or unlink.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.UserJson;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.NetUtils;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.utils.PreferencesUtils;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.pelvolio.R;
import com.mob.tools.utils.UIHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 * @ClassName: LoginActivity
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		TextWatcher, PlatformActionListener, Handler.Callback {

	// 返回
	private ImageView Header_Layout_Back;
	// 标题
	private TextView Header_Layout_Title;
	// 右上角按钮（隐藏）
	private TextView Header_Layout_More;

	// 登陆用户
	private String newUserName = "";
	// 登陆密码
	private String newPassWord = "";
	// 用户输入
	private EditText Login_Input_UserName;
	private EditText Login_Input_PassWord;
	// 记住密码
	private LinearLayout Login_Jizhumima;
	private ImageView Login_Jizhumima_Img;
	// 登陆
	private TextView Login_Button;
	// 注册
	private TextView Zhuce_Button;
	// 用新浪登陆
	private ImageView Login_Use_Xinlang;
	// 用QQ登陆
	private ImageView Login_Use_QQ;

	/**
	 * Saved credentials loaded in onCreate; onTextChanged compares the typed name with userName to
	 * decide whether to restore passWord into the password field.
	 */
	private String userName;
	private String passWord;
	/**
	 * Remember-password flag, true on first launch because of the getParam default; the checkbox
	 * row only flips it in memory, and it is written back to preferences only after a non-zero
	 * server status.
	 */
	private boolean jizhumima;

	private ProgressDialog progressDialog;

	/**
	 * These what codes are handled by handleMessage(Message) via UIHandler, separate from the HTTP
	 * codes 404, 100 and 200 that hand receives.
	 */
	private static final int MSG_USERID_FOUND = 1;

	private static final int MSG_LOGIN = 2;

	private static final int MSG_AUTH_CANCEL = 3;

	private static final int MSG_AUTH_ERROR = 4;

	private static final int MSG_AUTH_COMPLETE = 5;

	// qqORsina用于判断是qq还是新浪登陆
	// 0：普通方式登陆
	// 1：qq方式登陆
	// 2：新浪方式登陆
	private int qqORsina = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Initialized before any QZone or SinaWeibo instance is built in onClick.
		ShareSDK.initSDK(this);
		initView();
		userName = (String) PreferencesUtils.getParam(getApplicationContext(),
				"userName", "");
		passWord = (String) PreferencesUtils.getParam(getApplicationContext(),
				"passWord", "");
		jizhumima = (Boolean) PreferencesUtils.getParam(
				getApplicationContext(), "jizhumima", true);
		// The text watcher is already attached by initView, so setting the name fires
		// onTextChanged; because the text equals userName it puts passWord into the password
		// field, and the next line sets the same value again.
		if (!userName.equals("") && !passWord.equals("")) {
			Login_Input_UserName.setText(userName);
			Login_Input_PassWord.setText(passWord);
		}
		if (jizhumima) {
			Login_Jizhumima_Img.setImageResource(R.drawable.login_jizhumima_p);
		} else {
			Login_Jizhumima_Img.setImageResource(R.drawable.login_jizhumima_n);
		}
	}

	/*
	 * 初始化页面组件
	 */
	private void initView() {

		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Login_Input_UserName = (EditText) findViewById(R.id.Login_Input_UserName);
		Login_Input_PassWord = (EditText) findViewById(R.id.Login_Input_PassWord);
		Login_Jizhumima = (LinearLayout) findViewById(R.id.Login_Jizhumima);
		Login_Jizhumima_Img = (ImageView) findViewById(R.id.Login_Jizhumima_Img);
		Login_Button = (TextView) findViewById(R.id.Login_Button);
		Zhuce_Button = (TextView) findViewById(R.id.Zhuce_Button);
		Login_Use_Xinlang = (ImageView) findViewById(R.id.Login_Use_Xinlang);
		Login_Use_QQ = (ImageView) findViewById(R.id.Login_Use_QQ);

		Header_Layout_Title.setText("登陆");
		Header_Layout_More.setText("取消");
		Header_Layout_More.setVisibility(View.GONE);

		Header_Layout_Back.setOnClickListener(this);
		Login_Jizhumima.setOnClickListener(this);
		Login_Button.setOnClickListener(this);
		Zhuce_Button.setOnClickListener(this);
		Login_Use_Xinlang.setOnClickListener(this);
		Login_Use_QQ.setOnClickListener(this);
		Login_Input_UserName.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		case R.id.Login_Jizhumima:
			jizhumima = jizhumima ? false : true;
			if (jizhumima) {
				Login_Jizhumima_Img
						.setImageResource(R.drawable.login_jizhumima_p);
			} else {
				Login_Jizhumima_Img
						.setImageResource(R.drawable.login_jizhumima_n);
			}
			break;
		// Each login button is refused while StaticModel.USERINFO holds a user, so logging in
		// again needs that field cleared elsewhere first.
		case R.id.Login_Button:
			if (StaticModel.USERINFO == null) {
				// Set before the request so that hand's success branch saves name and password
				// only for this mode, and stores 0 as loginStype.
				qqORsina = 0;
				myLogin();
			} else {
				CommonUtils.toast_Activity(getApplicationContext(),
						"已登录，请不要重复登陆哦~");
			}
			break;
		case R.id.Zhuce_Button:
			Intent intent = new Intent(getApplicationContext(),
					ZhuceActivity.class);
			// Request code 0 is matched in onActivityResult, which fills both fields only when the
			// registration screen returns result code 1 with data.
			startActivityForResult(intent, 0);
			break;
		case R.id.Login_Use_Xinlang:
			// 用新浪微博登陆
			if (StaticModel.USERINFO == null) {
				qqORsina = 2;
				authorizeWeiBo(new SinaWeibo(this));
			} else {
				CommonUtils.toast_Activity(getApplicationContext(),
						"已登录，请不要重复登陆哦~");
			}
			break;
		case R.id.Login_Use_QQ:
			// 用QQ登陆
			if (StaticModel.USERINFO == null) {
				qqORsina = 1;
				authorize(new QZone(this));
			} else {
				CommonUtils.toast_Activity(getApplicationContext(),
						"已登录，请不要重复登陆哦~");
			}
			break;
		default:
			break;
		}
	}

	/** 第三方用户授权操作 */
	private void authorize(Platform plat) {
		// If the platform already holds a session with a user id, a toast and progress dialog are
		// queued first, but showUser still runs either way, so the server post always starts from
		// onComplete.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
			}
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// 获取用户资料
		plat.showUser(null);
	}

	/**新浪授权操作*/
	 private void authorizeWeiBo(Platform plat) {
		 // Same flow as authorize, differing only in the SSOSetting argument.
		 if (plat.isValid()) {
			 String userId = plat.getDb().getUserId();
			 if (!TextUtils.isEmpty(userId)) {
				 UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				 login(plat.getName(), userId, null);
			 }
		 }
		 plat.setPlatformActionListener(this);
		 // true不使用SSO授权，false使用SSO授权
		 plat.SSOSetting(true);
		 // 获取用户资料
		 plat.showUser(null);
	 }

	/** 使用用户名和密码登陆 */
	private void myLogin() {
		newUserName = Login_Input_UserName.getText().toString().trim();
		newPassWord = Login_Input_PassWord.getText().toString().trim();
		if (newUserName.equals("") || newPassWord.equals("")) {
			CommonUtils.toast_Activity(getApplicationContext(), "是不是还有没填的啊小主~");
			return;
		}
		// Lengths are checked after trimming, so "abc123 " with a trailing space passes as 6
		// characters and is sent as "abc123".
		if (newUserName.length() < 6 || newUserName.length() > 16) {
			CommonUtils.toast_Activity(getApplicationContext(),
					"用户名必须在6-16位之间哦小主~");
			return;
		}
		if (newPassWord.length() < 6 || newPassWord.length() > 16) {
			CommonUtils
					.toast_Activity(getApplicationContext(), "密码必须在6-16位之间哦小主~");
			return;
		}
		// 检查网络设置
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			CommonUtils.toast_Activity(getApplicationContext(), "没有网让我怎么登陆啊小主~");
			return;
		}
		// 添加参数
		List<PostInfo> params = new ArrayList<PostInfo>();
		PostInfo parm = new PostInfo();
		parm.setKey("username");
		parm.setValue(newUserName);
		params.add(parm);
		parm = new PostInfo();
		parm.setKey("password");
		parm.setValue(newPassWord);
		params.add(parm);
		// 使用线程池调用网络
		ThreadPoolUtils.execute(new HttpPostThread(hand, URLModel.LOGINURL,
				params));
		// Shown after the task is queued; hand dismisses it on any reply and onKeyDown dismisses
		// it on Back, without stopping the request.
		progressDialog = ProgressDialog.show(this, "登陆中", "小主请稍等，奴婢正在拼命登陆中...",
				true, true);
		progressDialog.setCancelable(true);
	}

	/**
	 * 从注册页面跳转回的方法
	 * 
	 * @param requestCode
	 *            请求码，来自Register页面
	 * @param resultCode
	 *            结果码，来自Register页面
	 * @param data
	 *            Intent对象，来自Register页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1 && data != null) {
			Login_Input_UserName.setText(data.getStringExtra("UserName"));
			Login_Input_PassWord.setText(data.getStringExtra("PassWord"));
		}
	}

	/*
	 * 数据返回监听
	 */
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (msg.what == 404) {
				CommonUtils.toast_Activity(getApplicationContext(),
						"请求失败，服务器故障");
			} else if (msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(), "服务器无响应");
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(result);
					// Status 0 is a failure whose error text picks one of two toasts; any other
					// status runs the shared success steps, but only status 1 also parses data
					// into StaticModel.USERINFO.
					int status = job.getInt("status");
					if (status == 0) {
						if (job.getString("error").equals("登录失败,用户名或密码错误！")) {
							CommonUtils.toast_Activity(getApplicationContext(),
									"登录失败,用户名或密码错误！");
						} else {
							CommonUtils.toast_Activity(getApplicationContext(),
									"登陆失败了小主~");
						}
					} else {
						if (status == 1) {
							JSONObject job2 = job.getJSONObject("data");
							StaticModel.USERINFO = UserJson.getUserInfo(job2);
							CommonUtils.toast_Activity(getApplicationContext(),
									"登陆成功了小主~");
						}
						// Notifies any receiver registered for this action that the user is now
						// logged in.
						Intent intent = new Intent(
								"cn.cri.easyfm.WODEINFO");
						intent.putExtra("cn.cri.easyfm.WODEINFO",
								"已登陆");
						sendBroadcast(intent);
						// Records which of the three modes was used, using the same 0/1/2 codes as
						// qqORsina.
						PreferencesUtils.setParam(getApplicationContext(),
								"loginStype", qqORsina);
						// With remember on, third-party logins save only the flag and leave any
						// earlier name and password in place; with it off, both are removed
						// whatever the mode.
						if (jizhumima) {
							PreferencesUtils.setParam(
									getApplicationContext(), "jizhumima",
									jizhumima);
							if (qqORsina == 0) {
								PreferencesUtils.setParam(
										getApplicationContext(), "userName",
										newUserName);
								PreferencesUtils.setParam(
										getApplicationContext(), "passWord",
										newPassWord);
							}
						} else {
							PreferencesUtils.removeParam(
									getApplicationContext(), "userName");
							PreferencesUtils.removeParam(
									getApplicationContext(), "passWord");
							PreferencesUtils.setParam(
									getApplicationContext(), "jizhumima",
									jizhumima);
						}
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonUtils.toast_Activity(getApplicationContext(),
							"登陆失败了小主~");
				}
			}
		}
	};

	/*
	 * 原用户名发生变化的监听
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/*
	 * 原用户名发生变化的监听
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only an exact match with the saved userName restores the password; any other edit blanks
		// it. Example: with saved "listener1", typing "listener12" clears the field, and deleting
		// back to "listener1" restores it.
		if (s.toString().equals(userName)) {
			Login_Input_PassWord.setText(passWord);
		} else {
			Login_Input_PassWord.setText("");
		}
	}

	/*
	 * 原用户名发生变化的监听
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 发送第三方登录中的消息
	 * 
	 * @param plat
	 *            平台名称
	 * @param userId
	 *            用户账号
	 * @param userInfo
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo){
		// Only the platform name is put in msg.obj; the MSG_LOGIN case in handleMessage shows a
		// toast and reads nothing from the message.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Runs on the UI thread for messages queued through UIHandler, so the ShareSDK callbacks can
	 * touch dialogs and toasts only through here.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND:
			CommonUtils.toast_Activity(this, "用户信息已存在，正在跳转登录操作…");
			progressDialog = ProgressDialog.show(this, "登陆中", "小主请稍等，奴婢正在拼命登陆中...",
					true);
			progressDialog.setCancelable(true);
			break;
		case MSG_LOGIN:
			CommonUtils.toast_Activity(this, "使用第三方帐号登录中…");
			break;
		case MSG_AUTH_CANCEL:
			CommonUtils.toast_Activity(this, "授权操作已取消");
			break;
		case MSG_AUTH_ERROR:
			CommonUtils.toast_Activity(this, "登陆失败");
			// The stored account of the platform chosen on click is removed, so the next tap on
			// that button starts authorization again instead of reusing the session.
			if (qqORsina == 1) {
				QZone plat = new QZone(this);
				plat.removeAccount();
			} else if (qqORsina == 2){
				SinaWeibo plat = new SinaWeibo(this);
				plat.removeAccount();
			}
			break;
		case MSG_AUTH_COMPLETE:
			CommonUtils.toast_Activity(this, "授权成功，正在登录…");
			// A dialog opened by MSG_USERID_FOUND may still be showing; it is dismissed first so
			// progressDialog refers to the only open one, which hand later dismisses.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, "登陆中", "小主请稍等，奴婢正在拼命登陆中...",
					true, true);
			progressDialog.setCancelable(true);
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Only the user-info action started by showUser reports a cancel; other actions are
		// ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onComplete(Platform plat, int action,HashMap<String, Object> userInfo) {
		Log.e("loginactivity", "shareSDK Call Back  ---->  onComplete");
		// ACTION_USER_INFOR is the showUser request from authorize or authorizeWeiBo.
		if (action == Platform.ACTION_USER_INFOR) {
			// 登陆成功
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(plat.getName(), plat.getDb().getUserId(), userInfo);
		}
		System.out.println(plat.getDb().getExpiresTime());
		System.out.println(plat.getDb().getUserName());
		System.out.println(plat.getDb().getUserIcon());
		System.out.println(plat.getDb().getUserId());
		 
		// 添加参数
		List<PostInfo> postinfo = new ArrayList<PostInfo>();
		PostInfo appInstalledUrlinfo = new PostInfo();
		appInstalledUrlinfo.setKey("access_token");
		appInstalledUrlinfo.setValue(plat.getDb().getToken());
		postinfo.add(appInstalledUrlinfo);
		// Taken as epoch milliseconds and formatted in the device's default time zone; for example
		// 0 becomes 1970-01-01 00:00:00 when that zone is UTC.
		long cs = plat.getDb().getExpiresTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String expiredUrl = formatter.format(new Date(cs));
		appInstalledUrlinfo = new PostInfo();
		appInstalledUrlinfo.setKey("expired");
		appInstalledUrlinfo.setValue(expiredUrl);
		postinfo.add(appInstalledUrlinfo);
		appInstalledUrlinfo = new PostInfo();
		appInstalledUrlinfo.setKey("headerimg");
		appInstalledUrlinfo.setValue(plat.getDb().getUserIcon());
		postinfo.add(appInstalledUrlinfo);
		appInstalledUrlinfo = new PostInfo();
		appInstalledUrlinfo.setKey("nickname");
		appInstalledUrlinfo.setValue(plat.getDb().getUserName());
		postinfo.add(appInstalledUrlinfo);
		appInstalledUrlinfo = new PostInfo();
		appInstalledUrlinfo.setKey("uid");
		appInstalledUrlinfo.setValue(plat.getDb().getUserId());
		postinfo.add(appInstalledUrlinfo);

		// qqORsina picks the endpoint and the reply goes to hand, like password login; with mode 0
		// nothing is posted.
		if (qqORsina == 1) {
			ThreadPoolUtils.execute(new HttpPostThread(hand, URLModel.QQLOGINURL,
					postinfo));
		} else if (qqORsina == 2) {
			ThreadPoolUtils.execute(new HttpPostThread(hand, URLModel.SINALOGINURL,
					postinfo));
		}
		Log.e("loginactivity", "shareSDK Call Back  ---->  onComplete ok");	
	}

	@Override
	public void onError(Platform plat, int action, Throwable throwable) {
		Log.e("loginactivity", "shareSDK Call Back  ---->  onError");
		// Only a failed user-info request triggers the error message that unlinks the account; the
		// stack trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		 throwable.printStackTrace();
		
	}

	/*
	 * 实体按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open dialog and is still passed to super, so the default Back handling
		// also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
}

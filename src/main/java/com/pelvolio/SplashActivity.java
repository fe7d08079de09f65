/*
 * Splash screen that waits one second and then either logs in with the credentials saved in
 * Preferences or, when they fail user.check(), opens GuideActivity. Login has two steps: the app
 * server login with an MD5 hash of the password, then a chat login through EChatTools.
 * MainActivity starts only after both succeed. The pending one-second message is cancelled in
 * onPause and re-posted with a full new delay in onResume.
 */
package com.pelvolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelvolio.echat.EChatTools;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.Interfaces;
import com.pelvolio.network.MD5;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Preferences;
import com.easemob.EMCallBack;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DRApplication.getInstance().setCurrentActivity(this);
		setContentView(R.layout.splash_layout);
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * Handles the delayed message 0 posted from onCreate and onResume.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if(!isOver)
			{
				User user=Preferences.getInstance(SplashActivity.this).getUser();
				if (user.check()) {
					loginCommit(user.phone,user.password);
				} else {
					 Intent intent = new Intent(SplashActivity.this,
							 GuideActivity.class);
					 startActivity(intent);
					 finish(); 
				}
				
			}
		}
	};
	private boolean isOver=false;
	@Override
	protected void onPause() {
		super.onPause();
		// Records whether the timer was still pending before cancelling it. onResume then restarts
		// it only when the splash was left mid-wait; if the timer had already fired, nothing is
		// re-posted.
		isOver=handler.hasMessages(0);
		handler.removeMessages(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (isOver) {
			isOver=false;
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
public void loginCommit(final String phone,String password) {
		
				Interfaces service = NetworkRequest.getInstance();
				MD5 md5 = new MD5();
				// The server receives the hash from MD5.GetMD5Code, not the password as stored.
				String pwds = md5.GetMD5Code(password);
				service.login(phone, pwds, new retrofit.Callback<BaseObjectType<User>>() {

					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(SplashActivity.this, "登录失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void success(BaseObjectType<User> userBaseObjectType,
							Response response) {
						if (userBaseObjectType.state && userBaseObjectType.getObject() != null) {
							if (userBaseObjectType.getObject() != null) {
								// 跳转
								DRApplication.getInstance().setClient(
										userBaseObjectType.getObject());
								// The chat login runs only after the server login succeeds and
								// uses the phone number as the account. By this point the client
								// object is already stored in DRApplication.
								new EChatTools().login(SplashActivity.this, phone, "111111", new EMCallBack() {
									
									@Override
									public void onSuccess() {
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												Toast.makeText(SplashActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
											}
										});
										 // Navigation happens only here. After a chat error or a
										 // failed server login, the splash stays on screen once
										 // the toast is shown.
										 Intent intent = new Intent(SplashActivity.this, MainActivity.class);
										 startActivity(intent);
										 finish();
									}
									
									@Override
									public void onProgress(int arg0, String arg1) {
										
									}
									
									@Override
									public void onError(int arg0, String arg1) {
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												Toast.makeText(SplashActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
											}
										});
									}
								});
							}

						} else {
							// When state is false, the server's own message text is shown.
							Toast.makeText(SplashActivity.this, userBaseObjectType.message,Toast.LENGTH_SHORT).show();

						}

					}
				});

			}
}

/*
 * Login screen. It validates the phone and password, then sends the phone with the MD5 of the
 * password. On success it stores the client and logs into chat with the phone as the user name.
 * Only after the chat login succeeds does it save the user and finish. Either it returns "From" to
 * a caller that asked for a result, or it opens MainActivity.
 */
package com.pelvolio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.pelvolio.echat.EChatTools;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.MD5;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Preferences;
import com.pelvolio.tools.Tools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Phone and password; after the campus login the chat login, then the main screen (or, when a
 * screen asked for the login, back to it with "From").
 */
public class LoginActivity extends TextHeaderActivity {

	private EditText phonenumber;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		password = (EditText) findViewById(R.id.password);
		// These buttons use the activity as their click listener. Their ids reach performClick
		// below.
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.forget).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart, after super.onStart() has found the header views.
		initHeaderStyle(HeaderStyle.BOTH, "登录", "返回", "注册");
	}

	@Override
	protected void onRightClick(View view) {
		startActivity(new Intent(this, RegisterAcvitity.class));
	}

	@Override
	public void performClick(View view) {
		switch (view.getId()) {
		case R.id.login:
			login();
			break;
		case R.id.forget:
			startActivity(new Intent(this, ForgetAcvitity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		final String phone = phonenumber.getText().toString();
		final String pwd = password.getText().toString();
		// Checks run in order, phone first and then password. The first failure shows a toast and
		// returns before any request is sent.
		if (!Tools.checkPhone(phone)) {
			Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the MD5 of the password goes to the server.
		NetworkRequest.getInstance().login(phone, MD5.GetMD5Code(pwd), new Callback<BaseObjectType<User>>() {
			@Override
			public void success(BaseObjectType<User> result, Response response) {
				// A reply can arrive and still be a refusal. A false state or a missing user shows
				// the server's message and stops before the chat login.
				if (!result.state || result.getObject() == null) {
					Toast.makeText(LoginActivity.this, result.message, Toast.LENGTH_SHORT).show();
					return;
				}
				// The client is stored before the chat login, so it stays set even if the chat
				// login then fails.
				DRApplication.getInstance().setClient(result.getObject());
				new EChatTools().login(LoginActivity.this, phone, "111111", new EMCallBack() {
					@Override
					public void onSuccess() {
						// The chat callbacks are moved to the UI thread because the toasts, the
						// preferences write and starting activities run there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								User user = new User();
								user.phone = phone;
								user.password = pwd;
								// The phone and password are saved only after both logins succeed.
								Preferences.getInstance(LoginActivity.this).setUser(user);
								done();
							}
						});
					}

					@Override
					public void onError(int code, String message) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void done() {
		// getCallingActivity is non-null only when this screen was started for a result. In that
		// case "From" is passed back so the caller can open the tab that asked for the login.
		if (getCallingActivity() != null) {
			Intent data = new Intent();
			data.putExtra("From", getIntent().getStringExtra("From"));
			setResult(RESULT_OK, data);
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		// Runs on both paths, so the login screen leaves the back stack.
		finish();
	}
}

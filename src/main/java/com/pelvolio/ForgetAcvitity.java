/*
 * Runs the reset-password screen, from phone check through SMS code to the new password. A valid
 * phone number first enables the code button; a click looks the number up on the server and, if a
 * user comes back, stores its id, generates a code, sends it by SMS and starts a countdown. The
 * Handler drives that countdown and clears the code when it ends. On submit, checkRegister
 * validates the form against the stored code and phone before commit sends the hashed new password
 * for the stored id.
 */
package com.pelvolio;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.model.User;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.MD5;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.SMSTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetAcvitity extends HeaderActivity implements TextWatcher {

	private EditText phonenumber, password, code, confirmPassword;
	private TextView time;
	/**
	 * Each message shows the remaining seconds, decrements count and queues the next tick one
	 * second later. When count is 1 it drops to 0, so count is reset, the code is cleared and the
	 * button re-enabled with resend text; the visible countdown therefore runs 60 down to 2, about
	 * 60 seconds after the click.
	 */
	private Handler handler = new Handler() {
		private int count = 60;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			time.setText(getString(R.string.time_format, count));
			time.setBackgroundColor(Color.parseColor("#cccccc"));
			count--;
			if (count > 0)
				handler.sendEmptyMessageDelayed(1, 1000);
			else {
				count = 60;
				// Clearing the code makes any later submit fail the code comparison until a new
				// SMS is sent.
				codenumber = "";
				time.setEnabled(true);
				time.setText("重新发送验证码");
				time.setBackgroundColor(Color.parseColor("#cccccc"));
			}
		}

	};
	/**
	 * Code generated for the last SMS; null before any send and empty after the countdown expires.
	 */
	private String codenumber;
	private String studentId;
	/**
	 * Phone number the code was sent to, later compared with the submitted number.
	 */
	private String phoneTmep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_layout);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		phonenumber.addTextChangedListener(this);
		password = (EditText) findViewById(R.id.password);
		confirmPassword = (EditText) findViewById(R.id.confimPassword);
		code = (EditText) findViewById(R.id.code);
		time = (TextView) findViewById(R.id.getphonecode);
		time.setText(getString(R.string.login_code));
		time.setOnClickListener(this);
		// Disabled until afterTextChanged sees an 11-digit number.
		time.setEnabled(false);
		findViewById(R.id.commit).setOnClickListener(this);

	}

	public void runTime() {
		time.setEnabled(false);
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Order matters: the code must be stored before the SMS goes out so checkRegister can compare
	 * against it, and runTime disables the button while the countdown runs.
	 */
	private void sendSMS() {
		codenumber = SMSTools.generatorCode();
		SMSTools.getSmsCode(ForgetAcvitity.this, phoneTmep, codenumber);
		runTime();
	}

	@Override
	public void performClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.getphonecode:
			phoneTmep = phonenumber.getText().toString();
			if (!TextUtils.isEmpty(phoneTmep)
					&& Tools.checkPhone(phoneTmep))
				queryUser(phoneTmep);
			else
				Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
			break;
		case R.id.commit:
			checkRegister();
			break;
		}
	}

	private void checkRegister() {
		String phone = phonenumber.getText().toString();
		if (TextUtils.isEmpty(phone) || !Tools.checkPhone(phone)) {
			Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_LONG).show();
			return;
		}

		String codeNumber = code.getText().toString();

		if (TextUtils.isEmpty(codeNumber)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
			return;
		}

		// A user-typed code never matches null or the empty string, so this fails before any send
		// or after expiry.
		if (!TextUtils.equals(codeNumber, codenumber)) {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
			return;
		}

		// Stops the form from resetting a number other than the one that received the code.
		if (!TextUtils.equals(phoneTmep, phone)) {
			Toast.makeText(this, "手机号码与发送验证码的手机号码不一致", Toast.LENGTH_LONG)
					.show();
			return;
		}

		String password1 = password.getText().toString();
		String password2 = confirmPassword.getText().toString();
		if (TextUtils.isEmpty(password1)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!TextUtils.equals(password1, password2)) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_LONG).show();
			return;
		}
		commit();
	}

	private void queryUser(String phone) {
		if (!Tools.checkPhone(phone)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		NetworkRequest.getInstance().checkRecommend(phone,
				new Callback<BaseObjectType<User>>() {
					@Override
					public void success(BaseObjectType<User> userBaseSequenceType, Response response) {
						// Both a false state and a missing user object count as unknown user, so
						// studentId is only set and the SMS only sent when a user object is
						// present.
						if (!userBaseSequenceType.state) {
							Toast.makeText(ForgetAcvitity.this, "用户不存在", Toast.LENGTH_SHORT).show();
						} else {
							if(userBaseSequenceType.getObject() == null) {
								Toast.makeText(ForgetAcvitity.this, "用户不存在", Toast.LENGTH_SHORT).show();
								return;
							}
							studentId = userBaseSequenceType.getObject().id;
							sendSMS();
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Toast.makeText(ForgetAcvitity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void commit() {
		// checkRegister has already ensured this equals the password field, so either value gives
		// the same MD5.
		String password = confirmPassword.getText().toString();
		NetworkRequest.getInstance().modifyPassword(studentId,
				new MD5().GetMD5Code(password), new Callback<BaseHeader>() {

					@Override
					public void success(BaseHeader baseHeader, Response response) {
						if (baseHeader.state) {
							Toast.makeText(ForgetAcvitity.this, "修改密码成功",
									Toast.LENGTH_SHORT).show();
							// Closes the screen only when the server reports success; failures
							// keep the form open for another try.
							finish();
						} else {
							Toast.makeText(ForgetAcvitity.this, "修改密码失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(ForgetAcvitity.this, "修改密码失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The button is enabled only for 11 digits with no countdown tick pending, so editing the
		// number mid-countdown cannot re-enable it early.
		if (TextUtils.getTrimmedLength(s.toString()) == 11
				&& TextUtils.isDigitsOnly(s.toString())) {
			time.setEnabled(!handler.hasMessages(1));
		} else
			time.setEnabled(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initHeaderStyle(HeaderStyle.LEFT, "重置密码");
	}
}

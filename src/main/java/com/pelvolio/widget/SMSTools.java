/*
 * Static helpers for phone verification: generatorCode makes a six-digit numeric code, and
 * getSmsCode sends a given code inside a text message through CampusSMSRequest and reports the
 * outcome with a toast. getSmsCode does not create a code itself; it sends whatever value the
 * caller passes.
 */
package com.pelvolio.widget;

import android.content.Context;
import android.widget.Toast;

import com.pelvolio.network.BaseHeader;
import com.pelvolio.smstwo.CampusSMSRequest;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SMSTools {

	public static void getSmsCode(final Context context, String phone,
			final String code) {
		String sendTime = AndroidCalendarWidgets.getFormat("yyyy-MM-dd HH:mm",
				Calendar.getInstance());
		CampusSMSRequest.getInstance().sendMms("SMS_ACCOUNT", "SMS_PASSWORD",
				phone, "您的验证码是：" + code + "。请不要把验证码泄露给其他人。", sendTime, "-1",
				new Callback<BaseHeader>() {

					@Override
					public void success(BaseHeader header, Response response) {
						// A response whose state is false shows no toast at all; only errors
						// raised by the request itself reach failure.
						if (header.state)
							Toast.makeText(context, "验证码发送成功",
									Toast.LENGTH_SHORT).show();
					}

					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(context, "验证码发送失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// Six-digit code in the range 100000..999998.
	public static String generatorCode() {
		Random random = new SecureRandom();
		// nextInt(899999) returns 0 through 899998, so adding 100000 makes every result exactly
		// six digits and never starts it with zero.
		int str = random.nextInt(899999) + 100000;
		return Integer.toString(str);
	}
}

/*
 * Thin wrapper over the private "campus" SharedPreferences file, which holds the saved login and
 * the push switch, plus raw string access. Each getInstance call makes a new wrapper, but all of
 * them read and write the same file. Every write commits synchronously.
 */
package com.pelvolio.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolio.model.User;

/**
 * 本地设置：保存的登录用户（手机号、密码）、消息推送开关
 */
public class Preferences {

	private final SharedPreferences preferences;

	private Preferences(Context context) {
		preferences = context.getSharedPreferences("campus", Context.MODE_PRIVATE);
	}

	public static Preferences getInstance(Context context) {
		return new Preferences(context);
	}

	/**
	 * 没有保存的用户时，手机号和密码为空
	 */
	public User getUser() {
		// Always a new User object, never null, even when nothing is saved.
		User user = new User();
		user.phone = preferences.getString("phone", null);
		user.password = preferences.getString("password", null);
		return user;
	}

	public void setUser(User user) {
		// A null phone or password removes that key, since SharedPreferences treats putString with
		// null as a removal.
		preferences.edit().putString("phone", user.phone).putString("password", user.password).commit();
	}

	public void clearUser() {
		preferences.edit().remove("phone").remove("password").commit();
	}

	public boolean isPush() {
		return preferences.getBoolean("push", true);
	}

	public void setPush(boolean push) {
		preferences.edit().putBoolean("push", push).commit();
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}

// Stand-in for the Easemob 2.x chat demo app (com.easemob.applib): the helper that starts the chat SDK for the app.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.chat.EMChat;

public abstract class HXSDKHelper {

	private static HXSDKHelper instance;

	protected HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public void onInit(Context context) {
		EMChat.getInstance().init(context);
	}
}

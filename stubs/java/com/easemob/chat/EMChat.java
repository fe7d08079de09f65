// Stand-in for the Easemob 2.x chat SDK (com.easemob): SDK settings and the app context it broadcasts through.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();
	Context context;
	boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/** No login is kept between runs, so there is none to sign in with at start either way. */
	public void setAutoLogin(boolean autoLogin) {
	}

	/** Stand-in only (for tests): empties the in-memory chat server and logs out. */
	public void reset() {
		synchronized (ChatStore.class) {
			ChatStore.accounts.clear();
			ChatStore.groups.clear();
			ChatStore.conversations.clear();
			ChatStore.current = null;
		}
	}

	/**
	 * Stand-in only (for tests): the client of another account, signed in on another phone, sends a text
	 * message to a user or a group; this device hears of it as of any message the server delivers.
	 */
	public void sendFromOtherDevice(String account, String to, boolean group, String text) {
		EMMessage message = new EMMessage(EMMessage.Type.TXT, EMMessage.Direct.SEND);
		message.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(to);
		EMChatManager.getInstance().deliver(account, message, null);
	}

	/** From now on new messages are also broadcast. */
	public void setAppInited() {
		appInited = true;
	}
}

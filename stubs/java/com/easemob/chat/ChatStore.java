// Stand-in for the Easemob 2.x chat SDK (com.easemob): the chat server it talks to, kept in memory for the process.
package com.easemob.chat;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Accounts, groups and each account's conversations; the account logged in on this device. */
final class ChatStore {

	static final Map<String, String> accounts = new HashMap<String, String>();
	static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	static String current;
	private static long nextId = System.currentTimeMillis();

	private ChatStore() {
	}

	static synchronized String newId() {
		return Long.toString(++nextId);
	}

	/** The conversation of account owner with a user or group, made on first use. */
	static synchronized EMConversation conversation(String owner, String id) {
		Map<String, EMConversation> map = conversations.get(owner);
		if (map == null) {
			map = new LinkedHashMap<String, EMConversation>();
			conversations.put(owner, map);
		}
		EMConversation conversation = map.get(id);
		if (conversation == null) {
			conversation = new EMConversation(id, groups.containsKey(id));
			map.put(id, conversation);
		}
		return conversation;
	}

	/** The logged-in account and username become contacts; the client's contact event puts the new one in the app's contact list. */
	static synchronized void addContact(String username) throws EaseMobException {
		EMChatManager.loggedIn();
		if (!accounts.containsKey(username)) {
			throw new EaseMobException(-1, "no user " + username);
		}
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().put(username, new User(username));
	}
}

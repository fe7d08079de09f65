// Stand-in for the Easemob 2.x chat SDK (com.easemob): the chat server it talks to, kept in memory for the process.
package com.easemob.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Accounts, contacts, groups and each account's conversations; the account logged in on this device. */
final class ChatStore {

	static final Map<String, String> accounts = new HashMap<String, String>();
	static final Map<String, String> nicks = new HashMap<String, String>();
	static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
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

	static synchronized Set<String> contactsOf(String user) {
		Set<String> set = contacts.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			contacts.put(user, set);
		}
		return set;
	}
}

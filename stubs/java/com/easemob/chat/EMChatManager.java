// Stand-in for the Easemob 2.x chat SDK (com.easemob): accounts, login, conversations and text messages, in memory.
package com.easemob.chat;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts, login state and messages live only in the in-memory ChatStore. Every callback and
 * event listener runs directly on the thread that made the call. The Easemob SDK instead works
 * over the network and answers from its own threads.
 */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void createAccountOnServer(String username, String password) throws EaseMobException {
		synchronized (ChatStore.class) {
			if (username == null || username.trim().length() == 0) {
				throw new EaseMobException(-1025, "invalid username");
			}
			if (ChatStore.accounts.containsKey(username)) {
				throw new EaseMobException(-1015, "user already exists");
			}
			ChatStore.accounts.put(username, password);
		}
	}

	public void login(String username, String password, EMCallBack callBack) {
		synchronized (ChatStore.class) {
			String stored = ChatStore.accounts.get(username);
			if (stored == null || !stored.equals(password)) {
				callBack.onError(-1005, "invalid username or password");
				return;
			}
			ChatStore.current = username;
		}
		callBack.onSuccess();
	}

	/**
	 * unbindToken is ignored here, and the callback always gets onSuccess.
	 */
	public void logout(boolean unbindToken, EMCallBack callBack) {
		synchronized (ChatStore.class) {
			ChatStore.current = null;
		}
		callBack.onSuccess();
	}

	/** Conversations live in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/**
	 * The nick is never stored, unlike in the Easemob SDK, which sends it to the server. The
	 * result only tells whether an account is logged in.
	 */
	public boolean updateCurrentUserNick(String nick) {
		synchronized (ChatStore.class) {
			return ChatStore.current != null;
		}
	}

	/** The inviter becomes a contact of the logged-in user and the other way round. */
	public void acceptInvitation(String username) throws EaseMobException {
		ChatStore.addContact(username);
	}

	public EMConversation getConversation(String username) {
		return ChatStore.conversation(ChatStore.current, username);
	}

	/** The logged-in account's conversations by user or group id. */
	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (ChatStore.class) {
			Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
			Map<String, EMConversation> map = ChatStore.conversations.get(ChatStore.current);
			if (map != null) {
				all.putAll(map);
			}
			return all;
		}
	}

	public EMMessage getMessage(String msgId) {
		synchronized (ChatStore.class) {
			Map<String, EMConversation> map = ChatStore.conversations.get(ChatStore.current);
			if (map != null) {
				for (EMConversation conversation : map.values()) {
					for (EMMessage message : conversation.messages) {
						if (message.msgId.equals(msgId)) {
							return message;
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * Delivery finishes before this returns. The receivers' copies are already stored and the
	 * callback has already run, with no network round trip.
	 */
	public void sendMessage(EMMessage message, EMCallBack callBack) {
		String me;
		synchronized (ChatStore.class) {
			me = ChatStore.current;
		}
		if (me == null) {
			callBack.onError(-1001, "not logged in");
			return;
		}
		deliver(me, message, callBack);
	}

	/**
	 * Stores the message in the sender's conversation and a received copy in the conversation of each
	 * receiver (the user, or every other member of the group). When the sender is the logged-in account
	 * its listeners get the delivery ack; when a receiver is, it gets the new-message event and broadcast.
	 */
	void deliver(String sender, EMMessage message, EMCallBack callBack) {
		List<EMMessage> toMe = new ArrayList<EMMessage>();
		String me;
		synchronized (ChatStore.class) {
			me = ChatStore.current;
			message.from = sender;
			List<String> receivers = new ArrayList<String>();
			if (message.chatType == EMMessage.ChatType.Chat) {
				receivers.add(message.to);
			} else {
				EMGroup group = ChatStore.groups.get(message.to);
				if (group == null || !group.members.contains(sender)) {
					if (callBack != null) {
						callBack.onError(-1, "not a member of group " + message.to);
					}
					return;
				}
				receivers.addAll(group.members);
				receivers.remove(sender);
			}
			ChatStore.conversation(sender, message.to).addMessage(message);
			for (String receiver : receivers) {
				EMMessage copy = message.received();
				String key = message.chatType == EMMessage.ChatType.Chat ? sender : message.to;
				ChatStore.conversation(receiver, key).addMessage(copy);
				if (receiver.equals(me)) {
					toMe.add(copy);
				}
			}
		}
		if (callBack != null) {
			callBack.onSuccess();
		}
		if (sender.equals(me)) {
			fire(EMNotifierEvent.Event.EventDeliveryAck, message);
		}
		for (EMMessage copy : toMe) {
			fire(EMNotifierEvent.Event.EventNewMessage, copy);
			EMChat chat = EMChat.getInstance();
			if (chat.appInited && chat.context != null) {
				Intent intent = new Intent(getNewMessageBroadcastAction());
				intent.putExtra("msgid", copy.msgId);
				intent.putExtra("from", copy.from);
				intent.putExtra("type", copy.type.ordinal());
				chat.context.sendOrderedBroadcast(intent, null);
			}
		}
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	/** No events means all events. */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (listeners) {
			listeners.put(listener, events == null ? new ArrayList<EMNotifierEvent.Event>() : Arrays.asList(events));
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** The in-memory client never disconnects, so the listener is never called. */
	public void addConnectionListener(EMConnectionListener listener) {
	}

	private void fire(EMNotifierEvent.Event event, Object data) {
		List<EMEventListener> targets = new ArrayList<EMEventListener>();
		synchronized (listeners) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
				if (entry.getValue().isEmpty() || entry.getValue().contains(event)) {
					targets.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : targets) {
			listener.onEvent(new EMNotifierEvent(event, data));
		}
	}

	static String loggedIn() throws EaseMobException {
		if (ChatStore.current == null) {
			throw new EaseMobException(-1001, "not logged in");
		}
		return ChatStore.current;
	}
}

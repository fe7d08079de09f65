// Stand-in for the Easemob 2.x chat SDK (com.easemob): the messages exchanged with one user or in one group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages are kept only in memory, unlike the Easemob SDK, which stores them in a local database,
 * so they are lost when the process ends.
 */
public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat
	}

	private final String userName;
	private final EMConversationType type;
	final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName, boolean group) {
		this.userName = userName;
		this.type = group ? EMConversationType.GroupChat : EMConversationType.Chat;
	}

	public synchronized void addMessage(EMMessage message) {
		if (!messages.contains(message)) {
			messages.add(message);
		}
	}

	public boolean getIsGroup() {
		return type == EMConversationType.GroupChat;
	}

	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}

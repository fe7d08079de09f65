// Stand-in for the Easemob 2.x chat SDK (com.easemob): one chat message.
package com.easemob.chat;

/**
 * Only text messages exist here, since Type holds just TXT. The Easemob SDK also has image, voice,
 * video, location, file and command messages.
 */
public class EMMessage {

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Type {
		TXT
	}

	public Direct direct;
	String msgId;
	String from;
	String to;
	long msgTime;
	Type type;
	ChatType chatType = ChatType.Chat;
	MessageBody body;

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgId = ChatStore.newId();
		this.msgTime = System.currentTimeMillis();
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = ChatStore.current;
		return message;
	}

	/** The copy the receiver gets. */
	EMMessage received() {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE);
		copy.msgId = msgId;
		copy.from = from;
		copy.to = to;
		copy.msgTime = msgTime;
		copy.chatType = chatType;
		copy.body = body;
		return copy;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** The other side of the conversation: the group, or the user talked to. */
	public String getUserName() {
		if (chatType != ChatType.Chat || direct == Direct.SEND) {
			return to;
		}
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}
}

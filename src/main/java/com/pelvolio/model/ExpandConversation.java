/*
 * Wraps a chat SDK conversation and derives display values from it. These are a group name when
 * the conversation id matches a known group, the last message's time as HH:mm, and that message's
 * text. For one-to-one chats getNickName prefers a name set by the caller, and header holds a
 * string set by the caller that starts empty.
 */
package com.pelvolio.model;

import android.text.TextUtils;
import android.util.Log;

import com.pelvolio.tools.Tools;
import com.pelvolio.widget.AndroidCalendarWidgets;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.TextMessageBody;

import java.util.Calendar;

public class ExpandConversation {
    private EMConversation conversation;
    public String name;
    public String header = "";

    public ExpandConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public boolean getIsGroup() {
        return conversation.getIsGroup();
    }

    public String getUserName() {
        // Looks the conversation id up as a group; with no match, the raw id is returned.
        EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
        return group != null ? group.getGroupName() : conversation.getUserName();
    }

    public String getLastTime() {
        Calendar calendar = Calendar.getInstance();
        // Like getLastMessage, this needs the conversation to have a last message. The time is
        // shown in the device's default time zone.
        calendar.setTimeInMillis(conversation.getLastMessage().getMsgTime());
        return AndroidCalendarWidgets.getFormat("HH:mm", calendar);
    }

    public String getLastMessage() {
        // Requires a last message; a body that is not text yields an empty string.
        Object body = conversation.getLastMessage().getBody();
        if (!(body instanceof TextMessageBody)) {
            return "";
        }
        TextMessageBody txtBody = (TextMessageBody) body;
        return txtBody.getMessage().toString();
    }

    public String getFirstWord() {
        // An empty user name is replaced by "#" before conversion, so the conversion always has
        // input.
        String pinyin = TextUtils.isEmpty(getUserName())  ? Tools.getPinyin("#") : Tools.getPinyin(getUserName());
        return pinyin;
    }

    public String getNickName() {
        // Group chats ignore name. If the group is missing, this falls back to getUserName, which
        // repeats the same lookup and so returns the raw id.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
            return group != null ? group.getGroupName() : getUserName();
        } else {
            return TextUtils.isEmpty(name) ? getUserName() : name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        Log.e(Fields.TAG, header);
        this.header = header;
    }
}

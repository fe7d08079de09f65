/*
 * Wraps one chat SDK message for display: its sender, direction, user name, send time as HH:mm and
 * text body. getNickName prefers a name set by the caller over the message's user name, and header
 * holds a string set by the caller that starts empty.
 */
package com.pelvolio.model;

import android.text.TextUtils;
import android.util.Log;

import com.pelvolio.widget.AndroidCalendarWidgets;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.Calendar;

public class ExpandMessage {
    private EMMessage message;
    public String name;
    public String header = "";

    public ExpandMessage(EMMessage message) {
        this.message = message;
    }

    public String getFrom() {
        return message.getFrom();
    }

    public EMMessage.Direct getDirect() {
        return message.direct;
    }

    public String getUserName() {
        // Both branches return message.getUserName(), so the result is that value whether it is
        // empty or not.
        return  TextUtils.isEmpty(message.getUserName())  ? message.getUserName() : message.getUserName();
    }

    public String getLastTime() {
        Calendar calendar = Calendar.getInstance();
        // Uses the message's own timestamp, shown in the device's default time zone.
        calendar.setTimeInMillis(message.getMsgTime());
        return AndroidCalendarWidgets.getFormat("HH:mm", calendar);
    }

    public String getLastMessage() {
        // A body that is not text yields an empty string.
        Object body = message.getBody();
        if (!(body instanceof TextMessageBody)) {
            return "";
        }
        TextMessageBody txtBody = (TextMessageBody) body;
        return txtBody.getMessage().toString();
    }

    public String getNickName() {
        // A null or empty name falls back to the message's user name.
        return TextUtils.isEmpty(name) ? getUserName() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        Log.e(Fields.TAG,header);
        this.header = header;
    }
}

/*
 * Wraps a chat demo User for contact lists. It exposes the username, a pinyin key built from it, a
 * display name that prefers a name set by the caller, a check flag that starts true and a header
 * string that starts empty.
 */
package com.pelvolio.model;

import android.text.TextUtils;
import android.util.Log;

import com.pelvolio.tools.Tools;

public class ExpandUser {
    private com.easemob.chatuidemo.domain.User user;
    public boolean check = true;
    public String name;
    public String header = "";


    public ExpandUser(com.easemob.chatuidemo.domain.User user) {
        this.user = user;
    }

    public String getUserName() {
        return user.getUsername();
    }

    public String getFirstWord() {
        // An empty username is replaced by "#" before conversion.
        String pinyin = TextUtils.isEmpty(getUserName())  ? Tools.getPinyin("#") : Tools.getPinyin(getUserName());
        return pinyin;
    }

    public String getNickName() {
        return TextUtils.isEmpty(name) ? getUserName() : name;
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

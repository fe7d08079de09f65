// Stand-in for the Easemob 2.x chat demo app (com.easemob.chatuidemo): the contact table. The app never reads it back, so it keeps nothing.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

public class UserDao {

	public UserDao(Context context) {
	}

	public void saveContactList(List<User> users) {
	}
}

// Stand-in for the Easemob 2.x chat demo app (com.easemob.chatuidemo): the contact table, kept in memory.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

	private static final List<User> contacts = new ArrayList<User>();

	public UserDao(Context context) {
	}

	/** Replaces the stored contacts. */
	public void saveContactList(List<User> users) {
		synchronized (contacts) {
			contacts.clear();
			contacts.addAll(users);
		}
	}
}

// Stand-in for the Easemob 2.x chat demo app (com.easemob.chatuidemo): a contact.
package com.easemob.chatuidemo.domain;

public class User {

	private final String username;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}

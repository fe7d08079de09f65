// Stand-in for the Easemob 2.x chat SDK (com.easemob): contacts of the logged-in account.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** The invitee's client accepts at once (as the app's own client does), so both become contacts. */
	public void addContact(String username, String reason) throws EaseMobException {
		ChatStore.addContact(username);
	}
}

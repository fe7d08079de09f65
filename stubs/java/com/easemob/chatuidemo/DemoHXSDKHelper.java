// Stand-in for the Easemob 2.x chat demo app (com.easemob.chatuidemo): the app's helper, holding the contact list in memory.
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {

	private Map<String, User> contactList = new HashMap<String, User>();

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}
}

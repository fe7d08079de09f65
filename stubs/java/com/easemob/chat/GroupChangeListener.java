// Stand-in for the Easemob 2.x chat SDK (com.easemob): listener of changes to the groups the user is in.
package com.easemob.chat;

public interface GroupChangeListener {
	void onUserRemoved(String groupId, String groupName);

	void onGroupDestroy(String groupId, String groupName);
}

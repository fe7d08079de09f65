// Stand-in for the Easemob 2.x chat SDK (com.easemob): groups on the in-memory chat server.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups exist only in the in-memory store shared with EMChatManager. The calls that reach the
 * server in the Easemob SDK finish here at once, on the calling thread.
 */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();
	private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Groups live in memory, so there is nothing to load. */
	public void loadAllGroups() {
	}

	public EMGroup getGroup(String groupId) {
		synchronized (ChatStore.class) {
			return ChatStore.groups.get(groupId);
		}
	}

	/** The groups the logged-in account is a member of. */
	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		synchronized (ChatStore.class) {
			String me = EMChatManager.loggedIn();
			List<EMGroup> list = new ArrayList<EMGroup>();
			for (EMGroup group : ChatStore.groups.values()) {
				if (group.members.contains(me)) {
					list.add(group);
				}
			}
			return list;
		}
	}

	/**
	 * desc and allowInvites are ignored here. The Easemob SDK sends them to the server along with
	 * the new group.
	 */
	public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean allowInvites) throws EaseMobException {
		synchronized (ChatStore.class) {
			EMGroup group = new EMGroup(ChatStore.newId(), groupName, EMChatManager.loggedIn());
			ChatStore.groups.put(group.groupId, group);
			if (members != null) {
				addUsersToGroup(group.groupId, members);
			}
			return group;
		}
	}

	public void addUsersToGroup(String groupId, String[] newmembers) throws EaseMobException {
		synchronized (ChatStore.class) {
			EMChatManager.loggedIn();
			EMGroup group = ChatStore.groups.get(groupId);
			if (group == null) {
				throw new EaseMobException(-1, "no group " + groupId);
			}
			for (String member : newmembers) {
				if (!ChatStore.accounts.containsKey(member)) {
					throw new EaseMobException(-1, "no user " + member);
				}
			}
			for (String member : newmembers) {
				if (!group.members.contains(member)) {
					group.members.add(member);
				}
			}
		}
	}

	/** The owner dissolves the group (its listeners hear of it); a member leaves it. */
	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		EMGroup group;
		synchronized (ChatStore.class) {
			String me = EMChatManager.loggedIn();
			group = ChatStore.groups.get(groupId);
			if (group == null || !group.members.contains(me)) {
				throw new EaseMobException(-1, "not in group " + groupId);
			}
			if (!group.owner.equals(me)) {
				group.members.remove(me);
				return;
			}
			ChatStore.groups.remove(groupId);
		}
		for (GroupChangeListener listener : new ArrayList<GroupChangeListener>(listeners)) {
			listener.onGroupDestroy(group.groupId, group.groupName);
		}
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		listeners.add(listener);
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}
}

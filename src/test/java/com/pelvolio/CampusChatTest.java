/*
 * Runs the chat tab end to end on the CampusServer stub and the EMChat client. Accounts are
 * created on both; ME logs in through the login screen, finds FRIEND and adds him, creates a
 * group, invites him, and chats in both directions, with FRIEND's messages injected through
 * sendFromOtherDevice. Logging in as FRIEND at the end reads his copies of both conversations. The
 * MainActivity controller is kept in a field so the main screen can be paused and resumed around
 * the screens opened on top of it, and tearDown closes it. A second test checks how the chat,
 * create-group and invite screens refuse empty input.
 */
package com.pelvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pelvolio.fragments.FragmentConstants;
import com.pelvolio.fragments.OrgMessageChatFragment;
import com.pelvolio.model.ExpandConversation;
import com.pelvolio.testing.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.CampusServer;

/** The chat tab: find and add a friend, make a group and invite, talk one-to-one and in the group. */
@RunWith(RobolectricTestRunner.class)
public class CampusChatTest {

	private static final String ME = "13900000011";
	private static final String FRIEND = "13900000012";
	/**
	 * A new instance is made for each test, so each test starts the server before its accounts are
	 * added.
	 */
	private final CampusServer server = CampusServer.start();
	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		// Only loggedIn sets main, so the second test leaves nothing to tear down.
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	@Test
	public void friendsTalkOneToOneAndInTheGroupTheyMade() throws Exception {
		MainActivity activity = loggedIn();
		// Switches to the tab whose right button opens QueryFriendsActivity.
		activity.findViewById(R.id.tab_my).performClick();
		AppRun.settle(200);

		// find the friend by phone and add him
		activity.findViewById(R.id.right).performClick();
		QueryFriendsActivity query = (QueryFriendsActivity) AppRun.open(AppRun.nextStarted());
		type(query, R.id.edit, FRIEND);
		query.findViewById(R.id.query).performClick();
		ListView found = (ListView) query.findViewById(R.id.list);
		assertTrue(AppRun.until(() -> found.getCount() == 1, 5000));
		// Calls row for a fresh view from the adapter, since the result list may not be laid out
		// yet; that row's add button must end with the success toast.
		row(found, 0).findViewById(R.id.add).performClick();
		assertTrue(AppRun.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// make a group and invite him
		activity.findViewById(R.id.org).performClick();
		AppRun.settle(200);
		// The main screen is paused while other screens are on top and resumed before its
		// fragments are read again.
		main.pause();
		OrgMessageChatFragment.newInstance().getView().findViewById(R.id.create).performClick();
		CreateOrgActivity create = (CreateOrgActivity) AppRun.open(AppRun.nextStarted());
		type(create, R.id.name, "读书会");
		type(create, R.id.desc, "每周一本");
		create.findViewById(R.id.create).performClick();
		// Create must finish itself and start the invite screen for the new group.
		assertTrue(AppRun.until(create::isFinishing, 5000));
		InviteMemberActivity invite = (InviteMemberActivity) AppRun.open(AppRun.nextStarted());
		ListView members = (ListView) invite.findViewById(R.id.list);
		// The invite list holds the one friend added above.
		assertTrue(AppRun.until(() -> members.getCount() == 1, 5000));
		invite.findViewById(R.id.create).performClick();
		assertTrue(AppRun.until(invite::isFinishing, 5000));
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

		// the group chat: I write, he answers from his phone
		main.resume();
		ListView groups = (ListView) OrgMessageChatFragment.newInstance().getView().findViewById(R.id.list);
		assertTrue(AppRun.until(() -> groups.getCount() == 1, 5000));
		// The group id links the injected reply and the notification to this group.
		String groupId = ((EMGroup) groups.getItemAtPosition(0)).getGroupId();
		main.pause();
		shadowOf(groups).performItemClick(0);
		ChatActivity groupChat = (ChatActivity) AppRun.open(AppRun.nextStarted());
		say(groupChat, "大家好");
		// The third argument is true here for the group id and false below for the one-to-one
		// message to ME.
		EMChat.getInstance().sendFromOtherDevice(FRIEND, groupId, true, "收到");
		// Two rows: the message sent by say and the injected reply.
		assertTrue(AppRun.until(() -> groupChat.getListView().getCount() == 2, 5000));
		assertTrue(AppRun.texts(groupChat).contains("收到"));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 must open the chat for the group it names.
		assertEquals(groupId, note(notifications).getStringExtra("groupId"));
		groupChat.findViewById(R.id.right).performClick();
		// Only the intent for the group info screen is checked; that screen is not opened.
		assertEquals(ChatGroupInfoActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		groupChat.finish();

		// one-to-one: he writes, the note tells of it, I answer from the recent conversations
		EMChat.getInstance().sendFromOtherDevice(FRIEND, ME, false, "在吗");
		AppRun.settle(200);
		// The same notification id 1 now carries the one-to-one message, replacing the group note.
		assertEquals("在吗", shadowOf(notifications).getNotification(1).tickerText.toString());
		assertEquals(FRIEND, note(notifications).getStringExtra("userId"));
		main.resume();
		activity.findViewById(R.id.recent).performClick();
		ListView recent = (ListView) FragmentConstants.Tab.TAB_MY.fragment.getView().findViewById(R.id.list);
		assertEquals(2, recent.getCount());
		// The recent list holds the group and the one-to-one conversation, and the test does not
		// fix their order. If position 0 is the group, the friend is at 1; otherwise the friend is
		// at 0.
		int withFriend = ((ExpandConversation) recent.getItemAtPosition(0)).getIsGroup() ? 1 : 0;
		main.pause();
		shadowOf(recent).performItemClick(withFriend);
		ChatActivity chat = (ChatActivity) AppRun.open(AppRun.nextStarted());
		assertTrue(AppRun.texts(chat).contains("在吗"));
		say(chat, "在");

		// what his phone holds
		login(FRIEND);
		// Messages come in sending order: his question, then my answer; in the group, my greeting,
		// then his reply.
		assertEquals("[在吗, 在]", texts(EMChatManager.getInstance().getConversation(ME).getAllMessages()).toString());
		assertEquals("[大家好, 收到]", texts(EMChatManager.getInstance().getConversation(groupId).getAllMessages()).toString());
	}

	@Test
	public void anEmptyMessageGroupNameOrInvitationIsRefused() throws Exception {
		account(ME, "小明");
		login(ME);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userId", FRIEND).putExtra("label", "小红");
		ChatActivity chat = AppRun.start(ChatActivity.class, intent);
		chat.findViewById(R.id.publish).performClick();
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		// An empty send shows the toast and adds no row.
		assertEquals(0, chat.getListView().getCount());

		CreateOrgActivity create = AppRun.start(CreateOrgActivity.class);
		type(create, R.id.desc, "每周一本");
		create.findViewById(R.id.create).performClick();
		assertEquals("请输入群名", ShadowToast.getTextOfLatestToast());
		// Without a group name, no invite screen is started.
		assertNull(AppRun.nextStarted());

		// a student without friends has nobody to invite
		String groupId = EMGroupManager.getInstance().createPublicGroup("读书会", "每周一本", null, false).getGroupId();
		InviteMemberActivity invite = AppRun.start(InviteMemberActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InviteMemberActivity.class).putExtra("groupId", groupId));
		AppRun.settle(200);
		invite.findViewById(R.id.create).performClick();
		assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
		// After refusing, the invite screen stays open.
		assertFalse(invite.isFinishing());
	}

	/** Two students of one school with chat accounts; ME logs in on the login screen to the main screen. */
	private MainActivity loggedIn() throws Exception {
		account(ME, "小明");
		account(FRIEND, "小红");
		LoginActivity login = AppRun.start(LoginActivity.class);
		type(login, R.id.phonenumber, ME);
		type(login, R.id.password, "secret");
		login.findViewById(R.id.login).performClick();
		assertTrue(AppRun.until(login::isFinishing, 5000));
		// Builds MainActivity from the intent that LoginActivity started; the controller is kept
		// in main for pause, resume and tearDown.
		main = Robolectric.buildActivity(MainActivity.class, AppRun.nextStarted()).setup();
		AppRun.settle(300);
		return main.get();
	}

	private void account(String phone, String name) throws Exception {
		server.addUser(phone, "secret", name, null);
		// The chat account's password differs from the server one; login uses this chat password.
		EMChatManager.getInstance().createAccountOnServer(phone, "111111");
	}

	private static void login(String phone) {
		EMChatManager.getInstance().login(phone, "111111", new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
				// A failed login throws AssertionError from the callback.
				throw new AssertionError(message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** What tapping the message note opens. */
	private static Intent note(NotificationManager notifications) {
		// Takes notification id 1 and unwraps its PendingIntent to the Intent it was built from.
		return shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
	}

	/** Types the text into the chat and sends it; it shows as the last row. */
	private static void say(ChatActivity chat, String text) {
		type(chat, R.id.edit, text);
		chat.findViewById(R.id.publish).performClick();
		AppRun.settle(100);
		assertTrue(AppRun.texts(chat).contains(text));
		// After a send the edit box must be cleared.
		assertEquals("", ((EditText) chat.findViewById(R.id.edit)).getText().toString());
	}

	private static List<String> texts(List<EMMessage> messages) {
		List<String> out = new ArrayList<String>();
		for (EMMessage message : messages) {
			// Casts each body to TextMessageBody, so every message read here has to be a text
			// message.
			out.add(((TextMessageBody) message.getBody()).getMessage());
		}
		return out;
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a new view rather than a laid-out child, so this works before the
		// list is measured.
		return list.getAdapter().getView(position, null, list);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}

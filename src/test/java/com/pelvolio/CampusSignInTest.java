/*
 * Runs the sign-in flows against the stub campus server on Robolectric. Each test opens the login
 * screen, follows the screen it starts through AppRun.nextStarted and AppRun.open, types into
 * fields, taps buttons and waits with AppRun.until for asynchronous results. The checks cover
 * toasts, the next started intent, the user saved in Preferences and the records the server holds.
 * SMS codes are read back from what the server's gateway received, so no test knows a code in
 * advance. Only the logout test builds a main screen, which it keeps in main so that tearDown can
 * destroy it.
 */
package com.pelvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pelvolio.network.MD5;
import com.pelvolio.testing.AppRun;
import com.pelvolio.tools.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.CampusServer;

/** Register with an SMS code and complete the profile, reset the password, log in, log out. */
@RunWith(RobolectricTestRunner.class)
public class CampusSignInTest {

	/**
	 * The phone that every test here registers, resets or logs in with.
	 */
	private static final String PHONE = "13900000002";
	/**
	 * JUnit makes a new instance for each test, so each test gets the server from its own
	 * CampusServer.start call.
	 */
	private final CampusServer server = CampusServer.start();
	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		// Null unless loggedInSettings ran, so the other tests skip this teardown.
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	@Test
	public void registerWithTheSmsCodeThenCompleteTheProfile() throws Exception {
		server.addSchool("示例大学");
		// The login screen's R.id.right view leads to the registration screen.
		RegisterAcvitity register = (RegisterAcvitity) fromLogin(R.id.right);
		smsCode(register);
		type(register, R.id.password, "secret");
		type(register, R.id.confimPassword, "secret");
		register.findViewById(R.id.register).performClick();
		// Registering started the profile screen, and open builds that screen from the started
		// intent.
		CompletePersonActivity complete = (CompletePersonActivity) AppRun.open(AppRun.nextStarted());

		type(complete, R.id.name, "小刚");
		complete.findViewById(R.id.right).performClick();
		// Saving with a name but no school is refused with a toast, and the screen stays open.
		assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
		complete.findViewById(R.id.school).performClick();
		Dialog schools = ShadowDialog.getLatestDialog();
		ListView list = (ListView) schools.findViewById(R.id.list);
		// The dialog's list fills from the server, so the one school added above makes the count
		// 1.
		assertTrue(AppRun.until(() -> list.getCount() == 1, 5000));
		shadowOf(list).performItemClick(0);
		assertEquals("示例大学", text(complete, R.id.school));
		complete.findViewById(R.id.right).performClick();
		assertTrue(AppRun.until(complete::isFinishing, 5000));

		CampusServer.Rec user = server.user(PHONE);
		assertEquals("小刚", user.s("name"));
		assertEquals("示例大学", user.s("schoolName"));
		// The server keeps the MD5 of the password, not the plain text.
		assertEquals(MD5.GetMD5Code("secret"), user.s("loginPassword"));
		// This test makes no chat account itself, so a successful chat login shows that
		// registration created one with password 111111.
		assertTrue(chatLogin(PHONE, "111111"));
	}

	@Test
	public void aWrongSmsCodeIsRefused() throws Exception {
		RegisterAcvitity register = (RegisterAcvitity) fromLogin(R.id.right);
		String code = smsCode(register);
		// Types a code that is sure to differ from the one sent: if the gateway got 123456, this
		// types 654321, otherwise 123456.
		type(register, R.id.code, code.equals("123456") ? "654321" : "123456");
		register.findViewById(R.id.register).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The refused code starts no screen.
		assertNull(AppRun.nextStarted());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		// An existing user for PHONE with password old and no school.
		server.addUser(PHONE, "old", "小刚", null);
		ForgetAcvitity forget = (ForgetAcvitity) fromLogin(R.id.forget);
		smsCode(forget);
		forget.findViewById(R.id.commit).performClick();
		// Committing with a code but an empty password is refused with a toast.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.password, "new");
		type(forget, R.id.confimPassword, "new");
		forget.findViewById(R.id.commit).performClick();
		assertTrue(AppRun.until(forget::isFinishing, 5000));
		// The reset stores the MD5 of the new password.
		assertEquals(MD5.GetMD5Code("new"), server.user(PHONE).s("loginPassword"));
	}

	@Test
	public void noCodeIsSentForAnUnknownPhone() throws Exception {
		ForgetAcvitity forget = (ForgetAcvitity) fromLogin(R.id.forget);
		type(forget, R.id.phonenumber, PHONE);
		forget.findViewById(R.id.getphonecode).performClick();
		// The refusal comes as a toast once the server answers, so the test polls for it.
		assertTrue(AppRun.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The gateway recorded no SMS for PHONE.
		assertTrue(server.sms(PHONE).isEmpty());
	}

	@Test
	public void loginRefusesAWrongPasswordAndOpensTheMainScreenWithTheRightOne() throws Exception {
		account();
		LoginActivity login = AppRun.start(LoginActivity.class);
		type(login, R.id.phonenumber, PHONE);
		type(login, R.id.password, "wrong");
		login.findViewById(R.id.login).performClick();
		assertTrue(AppRun.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A wrong password leaves the login screen open and starts nothing.
		assertNull(AppRun.nextStarted());

		type(login, R.id.password, "secret");
		login.findViewById(R.id.login).performClick();
		assertTrue(AppRun.until(login::isFinishing, 5000));
		assertEquals(MainActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		// The successful login saves PHONE as the user in Preferences.
		assertEquals(PHONE, Preferences.getInstance(login).getUser().phone);
	}

	@Test
	public void logoutFromTheSettingsLeadsBackToTheLogin() throws Exception {
		SettingActivity setting = loggedInSettings();
		setting.findViewById(R.id.logout).performClick();
		// Cancel in the confirmation dialog keeps the saved user.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertNotNull(Preferences.getInstance(setting).getUser().phone);

		setting.findViewById(R.id.logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(AppRun.until(setting::isFinishing, 5000));
		// Confirming closes the main screen as well as the settings.
		assertTrue(main.get().isFinishing());
		assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		// Logout clears the saved phone.
		assertNull(Preferences.getInstance(setting).getUser().phone);
	}

	/** Logs PHONE in on the login screen, shows the main screen and opens the settings from its me tab. */
	private SettingActivity loggedInSettings() throws Exception {
		account();
		LoginActivity login = AppRun.start(LoginActivity.class);
		type(login, R.id.phonenumber, PHONE);
		type(login, R.id.password, "secret");
		login.findViewById(R.id.login).performClick();
		assertTrue(AppRun.until(login::isFinishing, 5000));
		// Builds the main screen from the intent the login started and keeps it in main for
		// tearDown.
		main = Robolectric.buildActivity(MainActivity.class, AppRun.nextStarted()).setup();
		// Lets the main screen's startup work run before its tabs are tapped.
		AppRun.settle(300);
		main.get().findViewById(R.id.tab_msg).performClick();
		main.get().findViewById(R.id.setting).performClick();
		return (SettingActivity) AppRun.open(AppRun.nextStarted());
	}

	/** A student PHONE / secret of a school, with a chat account. */
	private void account() throws Exception {
		// The user belongs to a newly added school, linked by that school record's id.
		server.addUser(PHONE, "secret", "小刚", server.addSchool("示例大学").s("id"));
		// Gives PHONE a chat account alongside its campus account.
		EMChatManager.getInstance().createAccountOnServer(PHONE, "111111");
	}

	/** Opens the screen that a view of the login screen leads to. */
	private static Activity fromLogin(int view) throws Exception {
		LoginActivity login = AppRun.start(LoginActivity.class);
		login.findViewById(view).performClick();
		return AppRun.open(AppRun.nextStarted());
	}

	/** Asks for a code for PHONE, reads it from what the SMS gateway received, types it; returns it. */
	private String smsCode(Activity screen) {
		type(screen, R.id.phonenumber, PHONE);
		// The get-code button must be enabled once a phone is typed.
		assertTrue(screen.findViewById(R.id.getphonecode).isEnabled());
		screen.findViewById(R.id.getphonecode).performClick();
		// Polls for up to five seconds until the gateway holds a code for PHONE.
		assertTrue(AppRun.until(() -> server.lastSmsCode(PHONE) != null, 5000));
		String code = server.lastSmsCode(PHONE);
		type(screen, R.id.code, code);
		return code;
	}

	/**
	 * Logs into the chat SDK and reports success. ok is read right after login returns, so only an
	 * onSuccess call made before login returns counts.
	 */
	private static boolean chatLogin(String user, String password) {
		// A one-element array lets the anonymous callback set the flag from inside.
		final boolean[] ok = new boolean[1];
		EMChatManager.getInstance().login(user, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				ok[0] = true;
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		return ok[0];
	}

	/**
	 * Replaces the text of the EditText with the given id.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Reads the shown text of a TextView, such as the chosen school.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}

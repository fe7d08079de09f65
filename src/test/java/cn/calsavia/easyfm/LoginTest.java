/*
 * Robolectric tests cover login with name and password, QQ login through a ShareSDK account, Weibo
 * login with no account, and registering, all reached from the me tab's avatar and run against a
 * stub server. Each test seeds or reads users on the server and checks toasts, screens finishing,
 * StaticModel.USERINFO and the values saved in preferences. Because Robolectric does not return
 * activity results by itself, the register screen's result is passed back to the login screen by
 * hand. The @After method clears the logged-in user and the QQ account, which are both static and
 * outlive a test.
 */
package cn.calsavia.easyfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.utils.PreferencesUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.pelvolio.R;
import com.pelvolio.testing.AppRun;

import stub.server.EasyfmServer;

/** Login with name and password, QQ and Weibo, and registering, from the me tab's avatar. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * A new server is made for each test instance, so each test starts with no users and no
	 * recorded calls.
	 */
	private final EasyfmServer server = EasyfmServer.start();
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void logOut() {
		StaticModel.USERINFO = null;
		// The QQ account is cleared with null values and 0, so later tests find no QQ account set.
		ShareSDK.setAccount(QZone.NAME, null, null, null, null, 0);
	}

	/** The me tab's avatar opens the login screen while nobody is logged in. */
	private LoginActivity openLogin() throws Exception {
		// The avatar opens the login screen only while StaticModel.USERINFO is null.
		WodeActivity wode = AppRun.start(WodeActivity.class);
		wode.findViewById(R.id.My_Main_TouxiangImg).performClick();
		return (LoginActivity) AppRun.open(AppRun.nextStarted());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerThenLoginSavesTheNameForTheNextStart() throws Exception {
		// These steps are the same as openLogin, but the me tab is kept so that its name can be
		// checked after login.
		WodeActivity wode = AppRun.start(WodeActivity.class);
		wode.findViewById(R.id.My_Main_TouxiangImg).performClick();
		LoginActivity login = (LoginActivity) AppRun.open(AppRun.nextStarted());

		login.findViewById(R.id.Zhuce_Button).performClick();
		// The register screen is started for a result. Its intent is kept so that the result can
		// be handed back to the login screen.
		ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
		final ZhuceActivity zhuce = (ZhuceActivity) AppRun.open(forResult.intent);
		type(zhuce, R.id.Zhuce_Input_UserName, "xiaoyu01");
		type(zhuce, R.id.Zhuce_Input_Nicheng, "小雨");
		type(zhuce, R.id.Zhuce_Input_Youxiang, "xiaoyu@mail.example.com");
		type(zhuce, R.id.Zhuce_Input_PassWord, "secret1");
		type(zhuce, R.id.Zhuce_Input_QuerenPassWord, "secret1");
		zhuce.findViewById(R.id.Header_Layout_More).performClick();
		// The register screen finishes only after the server has accepted the account, and the
		// server then holds the nickname.
		assertTrue(AppRun.until(zhuce::isFinishing, 5000));
		assertEquals("小雨", server.user("xiaoyu01").s("nickname"));

		// The login screen fills its fields from the returned intent, which is why the password
		// field shows it next.
		shadowOf(login).receiveResult(forResult.intent, shadowOf(zhuce).getResultCode(),
				shadowOf(zhuce).getResultIntent());
		assertEquals("secret1", ((EditText) login.findViewById(R.id.Login_Input_PassWord)).getText().toString());
		login.findViewById(R.id.Login_Button).performClick();
		assertTrue(AppRun.until(login::isFinishing, 5000));
		// The me tab shows the nickname without being started again.
		assertEquals("小雨", ((TextView) wode.findViewById(R.id.My_Main_UserName)).getText().toString());
		// the next start logs in with what is saved
		assertEquals(0, PreferencesUtils.getParam(app, "loginStype", 999));
		assertEquals("xiaoyu01", PreferencesUtils.getParam(app, "userName", ""));
		assertEquals("secret1", PreferencesUtils.getParam(app, "passWord", ""));
		// and what is saved stays out of backups
		assertEquals(0, app.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
	}

	@Test
	public void registerAndLoginRefuseBadInput() throws Exception {
		// A user with this name already exists, which makes the duplicate-name step below fail on
		// the server.
		server.addUser("xiaoyu01", "secret1", "小雨");
		LoginActivity login = openLogin();
		login.findViewById(R.id.Zhuce_Button).performClick();
		final ZhuceActivity zhuce = (ZhuceActivity) AppRun.open(AppRun.nextStarted());
		type(zhuce, R.id.Zhuce_Input_UserName, "xiaoyu02");
		type(zhuce, R.id.Zhuce_Input_Nicheng, "阿风");
		// An address whose domain has no dot is refused on the phone, so the toast can be read at
		// once.
		type(zhuce, R.id.Zhuce_Input_Youxiang, "afeng@mail");
		type(zhuce, R.id.Zhuce_Input_PassWord, "secret2");
		type(zhuce, R.id.Zhuce_Input_QuerenPassWord, "secret2");
		zhuce.findViewById(R.id.Header_Layout_More).performClick();
		assertEquals("你确定邮箱格式正确吗小主？~~", ShadowToast.getTextOfLatestToast());
		type(zhuce, R.id.Zhuce_Input_Youxiang, "afeng@mail.example.com");
		type(zhuce, R.id.Zhuce_Input_QuerenPassWord, "secret3");
		zhuce.findViewById(R.id.Header_Layout_More).performClick();
		assertEquals("两次密码不一样，你让臣妾怎么办~", ShadowToast.getTextOfLatestToast());
		// Both refusals happen before any request is sent, so the server has recorded no register
		// call.
		assertEquals(0, server.calls("member/register").size());

		// A correct form with a taken name reaches the server. The refusal arrives asynchronously,
		// so the toast is polled for, and the screen stays open.
		type(zhuce, R.id.Zhuce_Input_UserName, "xiaoyu01");
		type(zhuce, R.id.Zhuce_Input_QuerenPassWord, "secret2");
		zhuce.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(() -> "用户名被别人注册了小主~".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(!zhuce.isFinishing());

		type(login, R.id.Login_Input_UserName, "xiaoyu01");
		type(login, R.id.Login_Input_PassWord, "wrong12");
		login.findViewById(R.id.Login_Button).performClick();
		// A wrong password brings a failure toast, leaves no user set and keeps the login screen
		// open.
		assertTrue(AppRun.until(() -> "登录失败,用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(StaticModel.USERINFO);
		assertTrue(!login.isFinishing());
	}

	@Test
	public void qqLogsInWithItsAccountAndWeiboWithoutOneFails() throws Exception {
		// ShareSDK is given a QQ account whose id, nickname, picture and token the QQ login then
		// uses.
		ShareSDK.setAccount(QZone.NAME, "qq-42", "QQ小雨", "http://img.example/q.png", "tok", 4102444800000L);
		// A saved name is set beforehand so the test can check that a QQ login leaves it
		// unchanged.
		PreferencesUtils.setParam(app, "userName", "xiaoyu01");
		LoginActivity login = openLogin();
		login.findViewById(R.id.Login_Use_QQ).performClick();
		assertTrue(AppRun.until(() -> StaticModel.USERINFO != null, 5000));
		assertEquals("QQ小雨", StaticModel.USERINFO.getNickname());
		// The server receives the QQ account's id as uid.
		assertEquals("qq-42", server.calls("member/qqlogin").get(0).get("uid"));
		// A login type of 1 marks a QQ login.
		assertEquals(1, PreferencesUtils.getParam(app, "loginStype", 999));
		assertEquals("xiaoyu01", PreferencesUtils.getParam(app, "userName", ""));

		StaticModel.USERINFO = null;
		LoginActivity again = openLogin();
		// No Weibo account is set, so the login fails on the phone and nothing is sent to the
		// server.
		again.findViewById(R.id.Login_Use_Xinlang).performClick();
		assertTrue(AppRun.until(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(StaticModel.USERINFO);
		assertEquals(0, server.calls("member/sinalogin").size());
	}
}

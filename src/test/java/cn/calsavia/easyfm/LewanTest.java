/*
 * Robolectric tests drive the events tab, an event's page, its sign-up form and its comment screen
 * against a stub server, and check both the views and the records the server keeps. Each test
 * seeds an event, sets the logged-in user by turning the server's user record into
 * StaticModel.USERINFO, opens screens through AppRun, taps views and then polls with AppRun.until
 * until the screen or the server shows the result. USERINFO and lewanzanList are static and
 * outlive a test, so they are cleared after each one. Helpers fill edit texts, read a text view
 * under an activity or a view, and find a list row by searching its view tree for text.
 */
package cn.calsavia.easyfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.UserJson;
import cn.calsavia.easyfm.network.MyServerRequest;
import cn.calsavia.easyfm.vo.PlayInfo;

import com.pelvolio.R;
import com.pelvolio.testing.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.EasyfmServer;

/** The events tab, an event's page, its sign-up form, and its comments (PlayInfoActivity, LewanPinglunActivity). */
@RunWith(RobolectricTestRunner.class)
public class LewanTest {

	/**
	 * JUnit 4 makes a new instance for each test method, so each test starts its own stub server
	 * with no events, users or stored records.
	 */
	private final EasyfmServer server = EasyfmServer.start();

	@After
	public void logOut() {
		// A user left here would make the next test start logged in, which would change which
		// screen the sign-up and comment buttons open.
		StaticModel.USERINFO = null;
		// The list is static, so anything an earlier test put in it would still be there when the
		// next test starts.
		StaticModel.lewanzanList.clear();
	}

	@Test
	public void eventsTabOpensAnEventThatIsLikedSharedAndSignedUpFor() throws Exception {
		// The event starts with act_collect 4, so the like tapped below can be checked as a step
		// from 4 to 5. The returned id is used to check the page URL.
		int event = server.addActivity("周末音乐会", 1).with("brief", "一起来听现场").with("act_collect", 4).i("id");
		logIn();

		final LewanActivity lewan = AppRun.start(LewanActivity.class);
		// A connectivity change is broadcast to the tab, and then the test polls for up to 5000 ms
		// until the event's brief shows among the screen's texts.
		lewan.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppRun.until(() -> AppRun.texts(lewan).contains("一起来听现场"), 5000));
		// row searches only the rows currently laid out. The tap starts the detail screen for a
		// result, so its intent is taken from the started-for-result queue rather than the plain
		// one.
		row((ListView) lewan.findViewById(R.id.show_play_info_listview), "周末音乐会").performClick();
		LewanDetailActivity detail = (LewanDetailActivity) AppRun.open(shadowOf(lewan).getNextStartedActivityForResult().intent);
		String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
		// The page URL must end with the event id and the user's id; for example, event 1 and user
		// 3 give an ending of a=viewactivitydetail&id=1&uid=3.
		assertTrue(page, page.endsWith("a=viewactivitydetail&id=" + event + "&uid=" + StaticModel.USERINFO.getId()));

		detail.findViewById(R.id.lewan_item_dianzan).performClick();
		// The like count on screen is read at once, with no polling, so the screen must raise it
		// from 4 to 5 itself. The server's count is checked further down.
		assertEquals("5", text(detail, R.id.lewan_item_dianzan_text));
		detail.findViewById(R.id.lewan_item_fenxiang).performClick();
		// The share reaches the server asynchronously, so the test polls the event list until
		// act_share reads "1". The server returns these counts as strings.
		assertTrue(AppRun.until(() -> "1".equals(MyServerRequest.LeWanRequest().get(0).getAct_share()), 5000));
		assertEquals("1", text(detail, R.id.lewan_item_fenxiang_text));
		// The like from above must also have reached the server by now, raising act_collect from 4
		// to 5.
		assertEquals("5", MyServerRequest.LeWanRequest().get(0).getAct_collect());

		detail.findViewById(R.id.show_play_info_btn).performClick();
		// Unlike the list tap above, the sign-up button uses a plain start, so the form's intent
		// comes from AppRun.nextStarted.
		EnterActivity form = (EnterActivity) AppRun.open(AppRun.nextStarted());
		fill(form, R.id.show_play_info_enter_name_edit, "王小雨");
		fill(form, R.id.show_play_info_enter_phone_edit, "13812345678");
		fill(form, R.id.show_play_info_enter_email_edit, "xiaoyu@example.com");
		// The header's More button acts as the form's submit.
		form.findViewById(R.id.Header_Layout_More).performClick();
		// The form finishes only once the sign-up is accepted, so waiting for it also waits for
		// the request to complete.
		assertTrue(AppRun.until(() -> form.isFinishing(), 5000));
		assertEquals(1, server.stored("signups").size());
		assertEquals("王小雨", server.stored("signups").get(0).s("mname"));
		// The server stores the user id as a string, hence the string comparison.
		assertEquals("" + StaticModel.USERINFO.getId(), server.stored("signups").get(0).s("uid"));
		assertTrue(AppRun.until(() -> "亲，报名信息已提交，等待通知".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After a successful sign-up the events tab is started again, and this happens after the
		// toast shown above.
		assertEquals(LewanActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void eventCommentsShowAndANewOneIsPosted() throws Exception {
		int event = server.addActivity("周末音乐会", 1).i("id");
		logIn();
		comment(event, "第一条评论，很好");
		comment(event, "第二条评论，不错");
		// The event is read back from the server only after the two comments are posted, so the
		// PlayInfo passed in carries the server's state at this point.
		PlayInfo info = MyServerRequest.LeWanRequest().get(0);

		Intent start = new Intent(RuntimeEnvironment.getApplication(), PlayInfoActivity.class);
		// The screen takes the event under "list" and its two pictures under separate extras, as
		// set here.
		start.putExtra("list", info);
		start.putExtra("list_image_ulpic", info.getLpic());
		start.putExtra("list_image_user", info.getAct_lpic());
		PlayInfoActivity screen = AppRun.start(PlayInfoActivity.class, start);
		final ListView list = (ListView) screen.findViewById(R.id.show_play_info_list_view);
		// row 0 is the event itself; the comments under it start with the list's second entry
		assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 2, 5000));
		assertEquals("周末音乐会", text(list, R.id.show_play_info_content_title));
		// getChildAt(1) is the second laid-out row, which is the first comment posted.
		assertEquals("第一条评论，很好", text(list.getChildAt(1), R.id.show_play_info_content_hole));
		// a share is counted on the event, apart from its comments
		list.findViewById(R.id.lewan_item_fenxiang).performClick();
		assertTrue(AppRun.until(() -> "1".equals(MyServerRequest.LeWanRequest().get(0).getAct_share()), 5000));
		assertEquals("1", text(list, R.id.lewan_item_fenxiang_text));
		// The comment count shows 2 because of the two comments posted before the screen opened.
		assertEquals("2", text(list, R.id.lewan_item_pinglun_text));

		list.findViewById(R.id.lewan_item_pinglun).performClick();
		// The comment screen is started for a result. Its intent is kept so that the result can be
		// handed back to this screen further down.
		Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
		final LewanPinglunActivity form = (LewanPinglunActivity) AppRun.open(open);
		fill(form, R.id.YijianFankui_editText, "第三条评论，期待");
		form.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(() -> form.isFinishing(), 5000));
		// Two comments came from the setup and one from this form, which makes 3.
		assertEquals(3, server.stored("comments").size());
		// Robolectric does not deliver an activity result by itself, so the form's result code and
		// intent are passed to the screen by hand, and the screen then reloads its list to 3
		// entries.
		shadowOf(screen).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 3, 5000));
		assertEquals("3", text(list, R.id.lewan_item_pinglun_text));
	}

	@Test
	public void eventFormsStopAtMistakes() throws Exception {
		int event = server.addActivity("周末音乐会", 1).i("id");
		// No user is logged in yet, so the sign-up button must send the user to the login screen
		// instead of to the form.
		LewanDetailActivity detail = AppRun.start(LewanDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LewanDetailActivity.class).putExtra("list",
						MyServerRequest.LeWanRequest().get(0)));
		detail.findViewById(R.id.show_play_info_btn).performClick();
		assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

		logIn();
		EnterActivity enter = AppRun.start(EnterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				EnterActivity.class).putExtra("aid", "" + event).putExtra("uid", "" + StaticModel.USERINFO.getId()));
		fill(enter, R.id.show_play_info_enter_name_edit, "王小雨");
		fill(enter, R.id.show_play_info_enter_phone_edit, "13812345678");
		// An address with nothing after its domain's dot, as here, is refused on the phone. The
		// toast is read at once, with no polling, because nothing is sent to the server.
		fill(enter, R.id.show_play_info_enter_email_edit, "xiaoyu@example");
		enter.findViewById(R.id.Header_Layout_More).performClick();
		assertEquals("亲，请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		assertFalse(enter.isFinishing());
		// a form the server does not take stays open and says so
		String signUp = URLModel.PlayInfo_Url;
		// The URL is a static field shared by all tests. Pointing it at a path the server does not
		// serve makes the submit fail, and the finally block restores it for later tests.
		URLModel.PlayInfo_Url = server.base() + "/missing";
		try {
			fill(enter, R.id.show_play_info_enter_email_edit, "xiaoyu@example.com");
			enter.findViewById(R.id.Header_Layout_More).performClick();
			assertTrue(AppRun.until(() -> "亲，提交失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
			assertFalse(enter.isFinishing());
		} finally {
			URLModel.PlayInfo_Url = signUp;
		}

		LewanPinglunActivity comment = AppRun.start(LewanPinglunActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LewanPinglunActivity.class).putExtra("aid", "" + event));
		// A one-character comment is refused on the phone before any request is sent.
		fill(comment, R.id.YijianFankui_editText, "好");
		comment.findViewById(R.id.Header_Layout_More).performClick();
		assertEquals("小主，请把评论填写的详细点吧~", ShadowToast.getTextOfLatestToast());
		// The pause gives any request that was wrongly sent time to reach the server before its
		// records are counted as zero.
		AppRun.settle(300);
		assertEquals(0, server.stored("signups").size() + server.stored("comments").size());
	}

	/** Posts a comment as LewanPinglunActivity does. */
	private void comment(int event, String text) throws Exception {
		// The form is opened directly with the event id, as the event screen would open it, and it
		// finishes only after the server has taken the comment.
		final LewanPinglunActivity form = AppRun.start(LewanPinglunActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LewanPinglunActivity.class).putExtra("aid", "" + event));
		fill(form, R.id.YijianFankui_editText, text);
		form.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(() -> form.isFinishing(), 5000));
	}

	/** Logs in as LoginActivity does: the server's user becomes StaticModel.USERINFO. */
	private void logIn() throws Exception {
		// Each call adds the same user again, so a test calls this at most once.
		server.addUser("xiaoyu01", "secret1", "小雨");
		// The server's user record is parsed by the app's own UserJson, so the test's user has the
		// same fields a real login would set.
		StaticModel.USERINFO = UserJson.getUserInfo(new JSONObject(server.user("xiaoyu01").toString()));
	}

	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Object parent, int id) {
		// Activity and View both have findViewById but share no type that declares it, so the
		// parent is tested and cast. Any other type throws ClassCastException.
		View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** The row of the list that shows the text. */
	private static View row(ListView list, String text) {
		// getChildCount counts only the rows currently laid out, so a row that is scrolled off is
		// not found. If no row matches, the test fails with an AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static boolean shows(View view, String text) {
		// The match is by contains, so a row whose text merely includes the wanted text also
		// counts.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		// The search goes depth first through nested groups. The instanceof check in the loop
		// condition makes views that are not groups skip the loop and return false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Tests the students tab and the screens it leads to, starting from a main screen reached through
 * CampusStartTest.splashToMain. Each test first plants data on the stub server: a school, other
 * users and their posts, or system types. It then taps through lists, detail and profile screens,
 * checking the visible text collected by AppRun.texts and the rows in the server's tables. The
 * new-post test also supplies camera, gallery and location results: MediaStoreProvider answers
 * media URIs, while LocationManagerProxy and PoiSearch hold static results that tearDown clears.
 */
package com.pelvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolio.fragments.FragmentConstants;
import com.pelvolio.testing.AppRun;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.CampusServer;

/** The students tab: posts, a post's detail with comments and praise, the poster, a new post, my posts. */
@RunWith(RobolectricTestRunner.class)
public class CampusStudentsTest {

	/**
	 * One server per test, since JUnit makes an instance for each test.
	 */
	private final CampusServer server = CampusServer.start();
	/**
	 * Set by loggedInMain and destroyed in tearDown.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * Set by tests whose other users must share the student's school; when it is null,
	 * loggedInMain adds a school of its own.
	 */
	private CampusServer.Rec school;

	@After
	public void tearDown() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		// The location and the place list are static, so they are cleared for later tests.
		LocationManagerProxy.clearLocation();
		PoiSearch.setPois(Arrays.<PoiItem>asList());
	}

	@Test
	public void aPostOpensItsDetailWhereTheStudentCommentsPraisesAndVisitsThePoster() throws Exception {
		school = server.addSchool("示例大学");
		CampusServer.Rec poster = server.addUser("13900000001", "secret", "小红", school.s("id"));
		server.addSpeak(poster.s("id"), "今天食堂的饭不错", "");
		ListView posts = studentsTab();
		// With the one post planted above, the count also includes the post itself.
		assertTrue(AppRun.until(() -> posts.getAdapter().getCount() == 3, 5000)); // the list's header and footer
		AppRun.settle(300);
		// After the second request settles the count stays 3, so the same post is not listed
		// twice.
		assertEquals(3, posts.getAdapter().getCount()); // the tab asks for page 1 when made and when shown
		// Position 0 is the header, so position 1 is the post.
		shadowOf(posts).performItemClick(1);
		StudentDetailActivity detail = (StudentDetailActivity) AppRun.open(AppRun.nextStarted());
		// The detail starts with the school and the poster's name, then shows the post with zero
		// praise and zero comments.
		assertTrue(AppRun.texts(detail).startsWith("示例大学\n小红\n"));
		assertTrue(AppRun.texts(detail).contains("今天食堂的饭不错\n赞 0\n评论 0\n"));

		detail.findViewById(R.id.publish).performClick();
		// An empty comment is refused with a toast.
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.edit)).setText("同意");
		detail.findViewById(R.id.publish).performClick();
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comments);
		assertTrue(AppRun.until(() -> comments.getChildCount() > 0, 5000));
		// The comment counter rises to 1, and the new comment shows the logged-in student, 小明.
		assertTrue(AppRun.texts(detail).contains("赞 0\n评论 1\n小明\n男\n同意\n"));

		detail.findViewById(R.id.agree_pane).performClick();
		// The first tap praises the post: the count rises to 1 and the praise icon becomes
		// selected.
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("赞 1\n"), 5000));
		assertTrue(detail.findViewById(R.id.agree).isSelected());
		detail.findViewById(R.id.agree_pane).performClick();
		// A second tap takes the praise back, and the server keeps no praise row.
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("赞 0\n"), 5000));
		assertTrue(server.table("praise").isEmpty());

		detail.findViewById(R.id.picture).performClick();
		// The poster's picture opens the poster's profile.
		PersonDetailActivity person = (PersonDetailActivity) AppRun.open(AppRun.nextStarted());
		assertTrue(AppRun.until(() -> AppRun.texts(person).startsWith("小红的动态\n"), 5000));
		assertTrue(AppRun.texts(person).contains("示例大学"));
		person.findViewById(R.id.send).performClick();
		Intent chat = AppRun.nextStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Sending a message opens the chat with the poster's phone as userId.
		assertEquals("13900000001", chat.getStringExtra("userId"));
	}

	@Test
	public void anUnknownPersonIsReported() {
		// An id for which the server has no user.
		PersonDetailActivity person = AppRun.start(PersonDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class).putExtra("id", "999"));
		assertTrue(AppRun.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Only the fixed texts remain: the generic title and the send button.
		assertEquals("Ta的动态\n发消息\n", AppRun.texts(person));
	}

	@Test
	public void aNewPostWithAPhotoAPictureAPlaceAndAMarkIsPublished() throws Exception {
		school = server.addSchool("示例大学");
		// The one system type that the mark grid will offer.
		CampusServer.Rec mark = server.addSystemType(2, "美食");
		// A static location that the app reads as the student's position.
		LocationManagerProxy.setLocation(30.27, 120.15, "文三路", "杭州市", "0571");
		// Two places for the place search; only the first lies near that location.
		PoiSearch.setPois(Arrays.asList(new PoiItem(new LatLonPoint(30.28, 120.16), "浙江省", "杭州市", "西湖区", "文三路100号"),
				new PoiItem(new LatLonPoint(31.0, 121.0), "上海市", "上海市", "徐汇区", "漕溪路")));
		studentsTab();
		// On the students tab, the title bar's right view opens the post editor.
		main.get().findViewById(R.id.right).performClick();
		EditStudentActivity edit = (EditStudentActivity) AppRun.open(AppRun.nextStarted());
		edit.findViewById(R.id.right).performClick();
		// Publishing without text is refused.
		assertEquals("发表说说内容不能为空", ShadowToast.getTextOfLatestToast());

		// a photo from the camera, then a picture of the gallery
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		edit.findViewById(R.id.add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.takepicture).performClick();
		// The camera intent carries the output URI where the photo is expected.
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		// Writes an 800 by 600 PNG to the file behind that URI, as the camera would.
		picture(media.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 800, 600);
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		edit.findViewById(R.id.add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_phone).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// Registers a 300 by 300 PNG in the cache dir, and the gallery returns its URI as the
		// result data.
		Uri picked = media.add(picture(new File(edit.getCacheDir(), "gallery.png"), 300, 300).getPath());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// Both pictures now appear in the editor.
		assertEquals(2, ((LinearLayout) edit.findViewById(R.id.images)).getChildCount());

		edit.findViewById(R.id.location_selector).performClick();
		Intent select = shadowOf(edit).getNextStartedActivityForResult().intent;
		LocationSelectorActivity selector = (LocationSelectorActivity) AppRun.open(select);
		ListView places = ((PullToRefreshListView) selector.findViewById(R.id.list)).getRefreshableView();
		assertTrue(AppRun.until(() -> places.getAdapter().getCount() == 3, 5000)); // the place near 文三路, the list's header and footer
		// Child 0 is the header, so this taps the place.
		places.getChildAt(1).performClick();
		// Choosing a place finishes the selector with a result, which is passed back by hand
		// below.
		assertTrue(selector.isFinishing());
		shadowOf(edit).receiveResult(select, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		// The editor shows the chosen place's full address.
		assertTrue(AppRun.texts(edit).contains("浙江省杭州市西湖区文三路100号"));

		edit.findViewById(R.id.load_mark).performClick();
		GridView marks = (GridView) edit.findViewById(R.id.marks);
		// The grid loads the one system type from the server.
		assertTrue(AppRun.until(() -> marks.getChildCount() == 1, 5000));
		marks.getChildAt(0).findViewById(R.id.mark).performClick();
		((EditText) edit.findViewById(R.id.edit)).setText("西湖边的小店");
		edit.findViewById(R.id.right).performClick();
		assertTrue(AppRun.until(edit::isFinishing, 5000));

		// The published post is the first row of the server's talk table.
		CampusServer.Rec post = server.table("talk").get(0);
		assertEquals("西湖边的小店", post.s("talkContent"));
		assertEquals(mark.s("id"), post.s("systemTypeId"));
		assertEquals("浙江省杭州市西湖区文三路100号", post.s("talkAddress"));
		// The latitude comes from the chosen place, not from the student's location.
		assertEquals("30.28", post.s("latitude"));
		assertEquals(2, ((List<?>) post.get("imageUrls")).size());
		// After publishing, the student's schoolMoney is 1.
		assertEquals(1, server.user("13800000000").i("schoolMoney"));
	}

	@Test
	public void myPostsFromTheMeTabHoldOnlyMine() throws Exception {
		school = server.addSchool("示例大学");
		CampusServer.Rec other = server.addUser("13900000001", "secret", "小红", school.s("id"));
		server.addSpeak(other.s("id"), "别人的说说", "");
		loggedInMain();
		// Added after login, so the post belongs to the logged-in student.
		server.addSpeak(server.user("13800000000").s("id"), "我的说说", "");
		// The me tab holds the link to the student's own posts.
		main.get().findViewById(R.id.tab_msg).performClick();
		AppRun.settle(200);
		main.get().findViewById(R.id.mine).performClick();
		MySpeakActivity mine = (MySpeakActivity) AppRun.open(AppRun.nextStarted());
		ListView posts = ((PullToRefreshListView) mine.findViewById(R.id.list)).getRefreshableView();
		// The count is the student's one post plus the list's header and footer.
		assertTrue(AppRun.until(() -> posts.getAdapter().getCount() == 3, 5000));
		assertTrue(AppRun.texts(mine).contains("我的说说"));
		assertFalse(AppRun.texts(mine).contains("别人的说说"));
		// Position 1 is the post below the header.
		shadowOf(posts).performItemClick(1);
		StudentDetailActivity detail = (StudentDetailActivity) AppRun.open(AppRun.nextStarted());
		assertTrue(AppRun.texts(detail).contains("我的说说"));
	}

	/** The students tab of the main screen, its post list. */
	private ListView studentsTab() throws Exception {
		loggedInMain();
		// The students tab is the one behind R.id.tab_order, whose page is the TAB_ORDER fragment.
		main.get().findViewById(R.id.tab_order).performClick();
		AppRun.settle(200);
		View page = FragmentConstants.Tab.TAB_ORDER.fragment.getView();
		// The pull-to-refresh wrapper holds the actual ListView.
		return ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
	}

	/** A student 13800000000 / 123456 saved; the splash logs in to the main screen. */
	private void loggedInMain() throws Exception {
		// Uses school when a test has set one, so the student shares that school with the other
		// users; otherwise it adds a new school.
		server.addUser("13800000000", "123456", "小明", (school == null ? server.addSchool("示例大学") : school).s("id"));
		EMChatManager.getInstance().createAccountOnServer("13800000000", "111111");
		// Reuses CampusStartTest's path from the splash to the main screen.
		main = CampusStartTest.splashToMain("13800000000", "123456");
	}

	/**
	 * Writes a blank ARGB PNG of the given size to file and returns the file.
	 */
	private static File picture(File file, int width, int height) throws Exception {
		// The target folder may not exist yet, as with the camera's output file.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The device's media store: files scanned or in the gallery, each under a content URI. */
	public static class MediaStoreProvider extends ContentProvider {

		/**
		 * Paths in the order they were added; each path's URI ends with its 1-based position in
		 * this list.
		 */
		private final List<String> files = new ArrayList<String>();

		/**
		 * The first path added gets …/media/1, the second …/media/2.
		 */
		Uri add(String path) {
			files.add(path);
			return Uri.parse("content://media/external/images/media/" + files.size());
		}

		/**
		 * Reverses add: a last segment of 2 gives index 1, the second path. A number that was
		 * never issued throws.
		 */
		File file(Uri uri) {
			return new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Registers the path given as arg and returns its URI under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(arg)); // MediaStore.scanFile
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Answers any query with one row whose DATA column holds the file's path, ignoring the
			// projection, selection and sort.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri).getPath() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports PNG, which matches what picture writes.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

/*
 * Starts the news, audio and video screens and the me tab against the stub EasyfmServer, then
 * follows each from its list to the screen a row opens. Data is seeded into the server before a
 * screen starts, and waits use AppRun.until because the lists fill after the replies arrive. Local
 * helpers find the first ListView under a window, count its data rows, and click the row whose
 * text matches, returning the intent that click started. The last test also covers a missing
 * network and an unreachable server, using the rallera.server property.
 */
package cn.rallera.ezfm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.calsavia.easyfm.WodeActivity;

import com.pelvolio.R;
import com.pelvolio.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stub.server.EasyfmServer;
import stub.server.EasyfmServer.Item;

/**
 * The rallera screens that FrameActivity's "+" menu starts (news, audio, video; started here with the
 * menu's own intents) and the web page of the me tab, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class RalleraScreensTest {

	/**
	 * JUnit builds a new instance for each test, so this initializer starts the server before each
	 * test body, and each test adds its own items to it.
	 */
	private final EasyfmServer server = EasyfmServer.start();

	@Test
	public void newsOfTheCategoryLoadMoreAndTheDetailPage() throws Exception {
		Item more = twoPages();
		// One news item in category 3 must stay off this screen, which shows only category 2.
		server.addNews("3", "别的分类", "不该出现");

		Activity news = AppRun.start(NewsActivity.class);
		ListView list = findList(news.getWindow().getDecorView());
		assertTrue(AppRun.until(() -> AppRun.texts(news).contains("今日新闻"), 5000));
		assertFalse(AppRun.texts(news).contains("别的分类"));
		assertEquals(10, items(list));

		// Clicking the list footer asks for the next page, which should add only the eleventh and
		// oldest item.
		news.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(AppRun.until(() -> items(list) == 11, 5000));
		// Scrolls to the end so the new row is laid out as a child view; clickRow only searches
		// rows that exist as children.
		list.setSelection(11);
		AppRun.settle(100);

		Activity detail = AppRun.open(clickRow(news, "更多新闻"));
		// The detail screen must load the link the server stored for that item.
		assertEquals(more.s("link"), shadowOf((WebView) detail.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
	}

	@Test
	public void anAudioOfTheListPlaysAndPauses() throws Exception {
		String url = server.putFile("book.wav", new byte[64]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		server.addCategoryItem("289", new Item().with("title", "有声读物").with("intro", "每日一读").with("lpic", "")
				.with("url", url));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records the shadow of every MediaPlayer created. The list is cleared just before the
		// player screen opens, so index 0 is the player that screen creates.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));

		Activity audio = AppRun.start(AudioActivity.class);
		assertTrue(AppRun.until(() -> AppRun.texts(audio).contains("每日一读"), 5000));
		ListView list = (ListView) audio.findViewById(R.id.audio_listview);
		shadowOf(list).performItemClick(0);
		players.clear();
		Activity player = AppRun.open(AppRun.nextStarted());
		AppRun.settle(100);

		assertTrue(AppRun.texts(player).contains("有声读物"));
		ShadowMediaPlayer playing = players.get(0);
		assertEquals(DataSource.toDataSource(url), playing.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
		// Pausing must move the player to PAUSED and make the play icon visible in place of pause.
		player.findViewById(R.id.audio_detail_pause_iv).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, playing.getState());
		assertEquals(View.VISIBLE, player.findViewById(R.id.audio_detail_paly_iv).getVisibility());
	}

	@Test
	public void aVideoOfTheListPlays() throws Exception {
		String source = server.putFile("clip.mp4", new byte[64]);
		server.addCategoryItem("290", new Item().with("title", "音乐现场").with("data", "2015-06-01").with("poster", "")
				.with("source", source));
		// An item in category 289 is seeded too, so the check below shows that the video screen
		// lists only category 290.
		server.addCategoryItem("289", new Item().with("title", "有声读物").with("data", "").with("source", ""));

		Activity videos = AppRun.start(VideoActivity.class);
		assertTrue(AppRun.until(() -> AppRun.texts(videos).contains("影片名称：音乐现场"), 5000));
		assertFalse(AppRun.texts(videos).contains("有声读物"));

		Activity player = AppRun.open(clickRow(videos, "音乐现场"));
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals(source, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void theMeTabOpensTheWebPageItNames() throws Exception {
		Activity me = AppRun.start(WodeActivity.class);
		ListView list = (ListView) me.findViewById(R.id.My_Main_ListView);
		// Position 6 of the me list is the entry that opens the web screen, which must load the
		// page that entry names.
		shadowOf(list).performItemClick(6);

		Activity web = AppRun.open(AppRun.nextStarted());
		assertEquals("http://m.10086.cn/wireless/n/index.htm",
				shadowOf((WebView) web.findViewById(R.id.video_webview)).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkOrServerTheScreensSaySoAndKeepTheirList() throws Exception {
		twoPages();
		Activity news = AppRun.start(NewsActivity.class);
		assertTrue(AppRun.until(() -> AppRun.texts(news).contains("今日新闻"), 5000));

		ConnectivityManager connectivity = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the footer click should give the failure toast and leave the ten
		// rows as they were.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		news.findViewById(R.id.xlistview_footer_content).performClick();
		AppRun.settle(300);
		assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(10, items(findList(news.getWindow().getDecorView())));

		// Binding port 0 and then closing the socket yields a local port that was free a moment
		// ago, so connections to it should be refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("rallera.server", "http://127.0.0.1:" + closed.getLocalPort());
		try {
			AppRun.start(VideoActivity.class);
			assertTrue(AppRun.until(() -> "网络好像是出错了~".equals(ShadowToast.getTextOfLatestToast()), 5000));
		} finally {
			// The property is restored in finally so that later screens reach the stub server
			// again, even if the assertion fails.
			System.setProperty("rallera.server", server.base());
		}
	}

	/** Eleven news of category 2: a full first page and, on the second, the oldest, "更多新闻". */
	private Item twoPages() {
		// The item is returned so the caller can compare its link with what the detail page loads.
		Item oldest = server.addNews("2", "更多新闻", "下一页");
		for (int i = 1; i <= 10; i++) {
			server.addNews("2", "今日新闻" + i, "新闻摘要");
		}
		return oldest;
	}

	private static int items(ListView list) {
		// The adapter count includes header and footer views; subtracting them leaves only data
		// rows, so 10 means one full page.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Clicks the list row showing text; returns the screen it asked for. */
	private static Intent clickRow(Activity activity, String text) {
		ListView list = findList(activity.getWindow().getDecorView());
		// Only children that are currently laid out are searched, so a row off screen is not found
		// and the call ends in AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				row.performClick();
				return AppRun.nextStarted();
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * A depth-first search that returns the first ListView it meets, or null if the tree holds
	 * none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Joins the text of every TextView under the view, adding a newline after each child's text,
	 * so contains matches across the several labels of a row.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
			}
		}
		return out.toString();
	}
}

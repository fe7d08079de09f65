/*
 * Robolectric tests that drive the download and share flows end to end against a stub server. A
 * helper registers a column with its programmes on the stub and opens the column's detail screen.
 * Other helpers walk on to the chooser and the download table and fetch a row's action button. The
 * tests then check button labels, files under the download root, the download DAO, dialogs, toasts
 * and the last share recorded by OnekeyShare. setUp and the @After method reset static state,
 * storage and the picked platform, so the tests stay independent.
 */
package cn.calsavia.easyfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.db.BitterDownloadDao;
import cn.calsavia.easyfm.service.BitterServiceManager;
import cn.calsavia.easyfm.utils.BitterDownloadConstants;
import cn.calsavia.easyfm.utils.BitterDwonStorageUtils;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvolio.R;
import com.pelvolio.testing.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import stub.server.EasyfmServer;
import stub.server.EasyfmServer.Item;

/**
 * From an audio column's detail screen (as the listen tab opens it): its download button -> choose
 * programmes -> my downloads (running tab: download with progress, pause, resume; finished tab: open, delete),
 * files fetched from the stub server; and sharing a programme from its player through ShareSDKFenxiang.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadShareTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own server and data.
	 */
	private final EasyfmServer server = EasyfmServer.start();
	/** the first programme of the column */
	private Item first;

	@After
	public void pickDefaultPlatform() {
		// Resets the picked platform, which one test changes, so later tests share with the
		// default.
		OnekeyShare.setPickedPlatform(SinaWeibo.NAME);
	}

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clears the static service manager so that no state from an earlier test is reused.
		BitterServiceManager.serviceManager = null;
		File[] left = new File(BitterDwonStorageUtils.FILE_ROOT).listFiles();
		// Deletes leftover downloads so a file check cannot pass on an earlier test's file;
		// listFiles returns null when the folder is absent.
		for (int i = 0; left != null && i < left.length; i++) {
			left[i].delete();
		}
	}

	/** The detail screen of an audio column, opened as the listen tab opens it, with its programme list loaded. */
	private Activity column(String name, byte[]... songs) {
		Item group = server.addGroup("音乐");
		Item column = server.addColumn(group.i("id"), name, 1);
		for (int i = 0; i < songs.length; i++) {
			// Programmes are named by position, so two songs give 第1期 and 第2期, each served as
			// songN.mp3 with its bytes.
			Item programme = server.addProgram(column.i("id"), "第" + (i + 1) + "期", server.putFile("song" + i + ".mp3", songs[i]));
			if (i == 0) {
				first = programme;
			}
		}
		ShitingChildInfo info = new ShitingChildInfo();
		info.setId(column.i("id"));
		info.setClassname(name);
		info.setBrief("小雨");
		info.setIntro("");
		info.setLpic(column.s("lpic"));
		Bundle bund = new Bundle();
		// The detail screen reads the column under ShitingDetail inside the bundle extra Value;
		// the brief 小雨 reappears later in the share text.
		bund.putSerializable("ShitingDetail", info);
		final Activity detail = AppRun.start(ShitingXiangqingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShitingXiangqingActivity.class).putExtra("Value", bund));
		// Waiting for the last programme's title proves the whole list has loaded. At least one
		// song is needed, since a 第0期 title never appears.
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("第" + songs.length + "期"), 5000));
		return detail;
	}

	/**
	 * The screen of a tab of a TabActivity. Robolectric's TabHost keeps the tabs' intents without
	 * starting them: the test starts the one the tab names, as the TabHost would.
	 */
	private static Activity tab(TabActivity host, String tag) throws Exception {
		return AppRun.open(shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	/** The running tab of my downloads, opened by choosing the first programme of the column and pressing download. */
	private BitterDownTableActivity chooseFirst(Activity detail) throws Exception {
		detail.findViewById(R.id.ShitingXiangqing_Bigxiazai).performClick();
		Activity choose = AppRun.open(AppRun.nextStarted());
		ListView programmes = (ListView) choose.findViewById(R.id.xiazai_list);
		// Robolectric does not lay out list rows by itself; populateItems creates them so
		// getChildAt can find row 0.
		shadowOf(programmes).populateItems();
		programmes.performItemClick(programmes.getChildAt(0), 0, 0);
		choose.findViewById(R.id.xiazai_btn_xiazai).performClick();
		return (BitterDownTableActivity) AppRun.open(AppRun.nextStarted());
	}

	private static Button button(Activity tab) {
		ListView rows = (ListView) tab.findViewById(R.id.listview);
		shadowOf(rows).populateItems();
		// Exactly one row is required, so callers must leave a single entry in the tab.
		assertEquals(1, rows.getChildCount());
		return (Button) rows.getChildAt(0).findViewById(R.id.bitter_download_item_btn);
	}

	@Test
	public void aChosenProgrammeDownloadsAndIsOpenedAndDeletedWhenFinished() throws Exception {
		byte[] song = new byte[40000];
		// A non-zero last byte makes a short or zero-filled file differ from the expected bytes.
		song[39999] = 7;
		// Only the first of the two programmes is chosen, so the running tab shows a single row.
		BitterDownTableActivity table = chooseFirst(column("怀旧金曲", song, new byte[100]));
		final Activity running = tab(table, "network");
		assertTrue(AppRun.texts(running).contains("第1期.mp3"));

		button(running).performClick();
		// The row's button reads 播放 once the download completes.
		assertTrue(AppRun.until(() -> "播放".equals(button(running).getText().toString()), 5000));
		File file = new File(BitterDwonStorageUtils.FILE_ROOT + "第1期.mp3");
		assertArrayEquals(song, Files.readAllBytes(file.toPath()));

		// The 65000 ms duration registered for the file shows as 1分5秒, and its 40000 bytes show as
		// 40000 / 1024 = 39.06KB.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
		table.getTabHost().setCurrentTab(1);
		Activity finished = tab(table, "local");
		// The host shows 一键清空 while the finished tab is current.
		assertTrue(AppRun.texts(table).contains("一键清空"));
		assertTrue(AppRun.texts(finished).contains("第1期.mp3\n39.06KB\n时长：1分5秒"));
		button(finished).performClick();
		Intent open = AppRun.nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(file.getPath(), open.getData().getPath());

		ListView done = (ListView) finished.findViewById(R.id.listview);
		// A long press opens a confirm dialog, whose positive button deletes the file, the row and
		// the database record.
		done.getOnItemLongClickListener().onItemLongClick(done, done.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertFalse(file.exists());
		assertEquals(0, done.getAdapter().getCount());
		assertTrue(new BitterDownloadDao(finished).getSuccessCursor().isEmpty());
	}

	@Test
	public void aPausedDownloadShowsItsProgressAndFinishesWhenResumed() throws Exception {
		byte[] song = new byte[40000];
		song[39999] = 7;
		BitterDownTableActivity table = chooseFirst(column("怀旧金曲", song));
		final Activity running = tab(table, "network");
		// With song0.mp3 held on the stub, the test waits for the row to show 50% before pausing.
		server.hold("song0.mp3");

		button(running).performClick();
		assertTrue(AppRun.until(() -> "50%".equals(button(running).getText().toString()), 5000));
		// A second press pauses the download, and the label turns to 继续.
		button(running).performClick();
		assertEquals("继续", button(running).getText().toString());
		server.letGo();
		final BitterDownloadDao dao = new BitterDownloadDao(running);
		// After letGo the record still has STATUS_PAUSE, and no file exists under the final name.
		assertTrue(AppRun.until(() -> dao.getPauseCursor().get(0).getStatus() == BitterDownloadConstants.STATUS_PAUSE, 5000));
		File file = new File(BitterDwonStorageUtils.FILE_ROOT + "第1期.mp3");
		assertFalse(file.exists());

		// A third press resumes; the download completes with the full bytes and leaves no paused
		// record.
		button(running).performClick();
		assertTrue(AppRun.until(() -> "播放".equals(button(running).getText().toString()), 5000));
		assertArrayEquals(song, Files.readAllBytes(file.toPath()));
		assertTrue(dao.getPauseCursor().isEmpty());
	}

	@Test
	public void downloadingWithNothingChosenOpensNothing() throws Exception {
		Activity detail = column("怀旧金曲", new byte[100]);
		detail.findViewById(R.id.ShitingXiangqing_Bigxiazai).performClick();
		Activity choose = AppRun.open(AppRun.nextStarted());

		choose.findViewById(R.id.xiazai_btn_xiazai).performClick();

		// With nothing chosen, no activity starts and a toast explains why.
		assertNull(AppRun.nextStarted());
		assertEquals("小主，怎么也得先选择一个再下载啊~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aProgrammeSharedToMomentsCarriesItsMusicAndTheShareIsCounted() throws Exception {
		Activity detail = column("怀旧金曲", new byte[100]);
		ListView programmes = (ListView) detail.findViewById(R.id.ShitingXiangqing_List);
		shadowOf(programmes).populateItems();
		programmes.performItemClick(programmes.getChildAt(0), 0, 0);
		final Activity player = AppRun.open(AppRun.nextStarted());
		// Picked before pressing share, so the share targets this platform.
		OnekeyShare.setPickedPlatform(WechatMoments.NAME);

		player.findViewById(R.id.Yinyue_zhuanimg).performClick();

		HashMap<String, Object> sent = OnekeyShare.getLastShare();
		assertEquals(Platform.SHARE_MUSIC, sent.get("shareType"));
		assertEquals("第1期", sent.get("title"));
		// The text carries the column brief 小雨 set in column().
		assertEquals("主持人 小雨,\n", sent.get("text"));
		assertEquals(first.s("url"), sent.get("musicUrl"));
		assertEquals(first.s("lpic"), sent.get("imageUrl"));
		// The share link points at the programme's viewshare page, found by its id.
		assertEquals(URLModel.Main + "/index.php?m=index&a=viewshare&id=" + first.i("id"), sent.get("url"));
		TextView shares = (TextView) player.findViewById(R.id.Yinyue_zhuantxt);
		// Both the shown share count and the server's single index/share call, which carries the
		// programme id, reflect exactly one share.
		assertTrue(AppRun.until(() -> "1".equals(shares.getText().toString()), 5000));
		assertTrue(AppRun.until(() -> server.calls("index/share").size() == 1, 5000));
		assertEquals(String.valueOf(first.i("id")), server.calls("index/share").get(0).get("id"));
	}
}

/*
 * Drives BitterDownloadControl.addTask on the Robolectric application under two external-storage
 * states and checks what it reports: broadcasts with the download action, toasts, and the pause
 * records in BitterDownloadDao. With a mounted card and a file already present under
 * BitterDwonStorageUtils.FILE_ROOT, it expects two broadcasts and no stored record. With a
 * read-only card it expects only a toast.
 */
package cn.calsavia.easyfm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.pelvolio.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import cn.calsavia.easyfm.db.BitterDownloadDao;
import cn.calsavia.easyfm.utils.BitterDwonStorageUtils;

/** BitterDownloadControl with the task, DAO and storage it uses (no server: these paths stop before the network). */
@RunWith(RobolectricTestRunner.class)
public class BitterDownloadControlTest {

	/**
	 * Keeps only the broadcasts with the download action by removing the others from the list that
	 * getBroadcastIntents returned. It walks from the end, so each removal leaves the indexes
	 * still to visit unchanged.
	 */
	private static List<Intent> downloadBroadcasts(Application app) {
		List<Intent> all = shadowOf(app).getBroadcastIntents();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (!"cn.cri.easyfm.DOWNLOAD_ACTION".equals(all.get(i).getAction())) {
				all.remove(i);
			}
		}
		return all;
	}

	@Test
	public void aFileAlreadyDownloadedIsReportedAsSuchWithoutARecord() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Application app = RuntimeEnvironment.getApplication();
		BitterDownloadControl control = new BitterDownloadControl(app);
		// Creating the file first is what lets addTask find the name already on the card.
		// createNewFile returns false when the file exists, so the assertion also catches a file
		// left over from earlier.
		assertTrue(new File(BitterDwonStorageUtils.FILE_ROOT + "a.mp3").createNewFile());

		control.addTask("http://easyfm.test/audio/a.mp3", "a.mp3");

		// Polls for up to 5000 ms until exactly two download broadcasts have been sent: a type-5
		// one and then a type-6 one carrying the error text and the url.
		assertTrue(AppRun.until(new Callable<Boolean>() {
			public Boolean call() {
				return downloadBroadcasts(app).size() == 2;
			}
		}, 5000));
		List<Intent> sent = downloadBroadcasts(app);
		assertEquals(5, sent.get(0).getIntExtra("type", -1));
		assertEquals(6, sent.get(1).getIntExtra("type", -1));
		assertEquals("已经下载过了", sent.get(1).getStringExtra("error_info"));
		assertEquals("http://easyfm.test/audio/a.mp3", sent.get(1).getStringExtra("url"));
		// The already-downloaded path ends without leaving a pause record in the DAO.
		assertTrue(new BitterDownloadDao(app).getPauseCursor().isEmpty());
	}

	@Test
	public void aReadOnlyCardIsToldApartAndNothingIsQueued() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		Application app = RuntimeEnvironment.getApplication();
		new BitterDownloadControl(app).addTask("http://easyfm.test/audio/a.mp3", "a.mp3");
		// With nothing to poll for, the test lets pending work run for 200 ms before checking that
		// no download broadcast was sent.
		AppRun.settle(200);
		assertEquals("SD卡不能读写", ShadowToast.getTextOfLatestToast());
		assertTrue(downloadBroadcasts(app).isEmpty());
	}
}

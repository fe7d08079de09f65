package cn.calsavia.easyfm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.calsavia.easyfm.config.URLModel;

import com.pelvolio.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.EasyfmServer;

/**
 * HttpGetThread's answer for a page the server lacks (404, which the screens report as a server fault); no screen
 * test meets it. The answers and "no server" (100) come through the screen tests.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpThreadsTest {

	@Test
	public void aPageTheServerLacksIs404() throws Exception {
		EasyfmServer.start();
		final List<Message> got = new ArrayList<Message>();
		// the stub serves no privacy article (no screen asks for it)
		ThreadPoolUtils.execute(new HttpGetThread(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		}, URLModel.YINSITIAOKUAN));
		assertTrue(AppRun.until(() -> got.size() == 2, 5000));
		assertEquals(404, got.get(1).what);
		assertNull(got.get(1).obj);
	}
}

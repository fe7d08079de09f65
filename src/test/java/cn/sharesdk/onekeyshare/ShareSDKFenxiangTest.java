/*
 * Picks Weibo as the platform, calls showShare with a title, an image URL and a link, and checks
 * the map OnekeyShare recorded. The text must wrap the title and link in fixed sentences, the
 * title must be the fixed lead line, and url must be the link.
 */
package cn.sharesdk.onekeyshare;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.sina.weibo.SinaWeibo;

/** The text ShareSDKFenxiang composes for Weibo (the screen test, DownloadShareTest, shares to Moments). */
@RunWith(RobolectricTestRunner.class)
public class ShareSDKFenxiangTest {

	@Test
	public void weiboGetsTheComposedText() {
		OnekeyShare.setPickedPlatform(SinaWeibo.NAME);

		new ShareSDKFenxiang().showShare(RuntimeEnvironment.getApplication(), false, null, false, "Song", "http://img/a.png", "http://s/1");

		HashMap<String, Object> sent = OnekeyShare.getLastShare();
		assertEquals("快来收听轻松调频EZFM吧!\nSong,\n点击http://s/1即刻收听。", sent.get("text"));
		assertEquals("快来收听轻松调频EZFM吧!", sent.get("title"));
		assertEquals("http://s/1", sent.get("url"));
	}
}

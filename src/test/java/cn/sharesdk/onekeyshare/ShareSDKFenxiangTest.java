package cn.sharesdk.onekeyshare;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvolio.testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ShareSDKFenxiangTest {

	@After
	public void reset() {
		ShareSDKFenxiang.WechatMomentsmusicUrl = null;
		OnekeyShare.setPickedPlatform(SinaWeibo.NAME);
	}

	@Test
	public void weiboGetsTheComposedTextAndTheListenerHearsSuccess() {
		final List<Integer> flags = new ArrayList<Integer>();
		ShareSDKFenxiang share = new ShareSDKFenxiang();
		share.setCallback(new ShareSDKFenxiang.ShareCallback() {
			@Override
			public void onListener(int flag) {
				flags.add(flag);
			}
		});
		OnekeyShare.setPickedPlatform(SinaWeibo.NAME);

		share.showShare(RuntimeEnvironment.getApplication(), false, null, false, "Song", "http://img/a.png", "http://s/1");
		AppRun.settle(50);

		HashMap<String, Object> sent = OnekeyShare.getLastShare();
		assertEquals("快来收听轻松调频EZFM吧!\nSong,\n点击http://s/1即刻收听。", sent.get("text"));
		assertEquals("快来收听轻松调频EZFM吧!", sent.get("title"));
		assertEquals("http://s/1", sent.get("url"));
		assertEquals(2, (int) flags.get(0));
	}

	@Test
	public void momentsShareMusicWithTheStaticTitleWhileAMusicUrlIsSet() {
		ShareSDKFenxiang.WechatMomentsmusicUrl = "http://m/1.mp3";
		ShareSDKFenxiang.Title = "Album";
		ShareSDKFenxiang.Etxet = "Singer";
		OnekeyShare.setPickedPlatform(WechatMoments.NAME);

		new ShareSDKFenxiang().showShare(RuntimeEnvironment.getApplication(), false, null, false, "Song", "http://img/a.png", "http://s/1");

		HashMap<String, Object> sent = OnekeyShare.getLastShare();
		assertEquals(Platform.SHARE_MUSIC, sent.get("shareType"));
		assertEquals("Album", sent.get("title"));
		assertEquals("Singer", sent.get("text"));
		assertEquals("http://m/1.mp3", sent.get("musicUrl"));
		assertEquals("http://img/a.png", sent.get("imageUrl"));
	}
}

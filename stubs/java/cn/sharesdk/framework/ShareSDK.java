package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Plain stand-in for ShareSDK's ShareSDK (share / third-party sign-in). No platform is reached:
 * signing in at a platform finds the account a test's own call to setAccount put there, and
 * fails without one.
 */
public class ShareSDK {

	private static final List<String> NAMES = Arrays.asList(SinaWeibo.NAME, TencentWeibo.NAME,
			QZone.NAME, QQ.NAME, Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, Douban.NAME);

	public static void initSDK(Context context) {
	}

	/** The platform's number, 1 and up; -1 for a name no platform has. */
	public static int platformNameToId(String name) {
		int i = NAMES.indexOf(name);
		return i < 0 ? -1 : i + 1;
	}

	/** No sign-in page keeps cookies here. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}

	/**
	 * Test hook: the account signing in at the platform named platformName (e.g. QZone.NAME) finds;
	 * a null userId takes it away, and the platform signs out.
	 */
	public static void setAccount(String platformName, String userId, String userName,
			String userIcon, String token, long expiresTime) {
		synchronized (Platform.accounts) {
			if (userId == null) {
				Platform.accounts.remove(platformName);
				Platform.signedIn.remove(platformName);
			} else {
				Platform.accounts.put(platformName,
						new PlatformDb(userId, userName, userIcon, token, expiresTime));
			}
		}
	}
}

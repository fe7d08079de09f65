package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Plain stand-in for ShareSDK's OnekeyShare (the one-key share dialog). show shares to the platform
 * set with setPlatform, else to the one the user picks in the dialog (setPickedPlatform, Sina Weibo
 * unless a test picks another): the customize callback may change the shared values, the share is
 * kept (getLastShare) and the callback gets onComplete on the main looper.
 */
public class OnekeyShare {

	private static final int ACTION_SHARE = 9;

	private static String picked = SinaWeibo.NAME;
	private static HashMap<String, Object> lastShare;

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;
	private String platform;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	/** Test hook: the platform name the user picks in the share dialog. */
	public static void setPickedPlatform(String platformName) {
		picked = platformName;
	}

	/**
	 * Test hook: the last share sent, as Platform.ShareParams.toMap() gives it plus "platform",
	 * "titleUrl", "site" and "siteUrl"; null before any share.
	 */
	public static HashMap<String, Object> getLastShare() {
		return lastShare;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** The editing page is not shown either way. */
	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(Context context) {
		final Platform plat = new Platform(context, platform != null ? platform : picked);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		params.setImageUrl(imageUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(plat, params);
		}
		HashMap<String, Object> share = params.toMap();
		share.put("platform", plat.getName());
		share.put("titleUrl", titleUrl);
		share.put("site", site);
		share.put("siteUrl", siteUrl);
		lastShare = share;
		final PlatformActionListener l = callback;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onComplete(plat, ACTION_SHARE, new HashMap<String, Object>());
				}
			});
		}
	}
}

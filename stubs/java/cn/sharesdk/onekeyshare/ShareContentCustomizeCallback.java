package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Plain stand-in for ShareSDK's one-key-share ShareContentCustomizeCallback: lets the app change
 * what is shared to the platform picked, before it is sent.
 */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

package cn.sharesdk.tencent.weibo;

/**
 * Plain stand-in for ShareSDK's Tencent Weibo platform: the app only compares platform names with its NAME.
 */
public class TencentWeibo {

	public static final String NAME = "TencentWeibo";
}

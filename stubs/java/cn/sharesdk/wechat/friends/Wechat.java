package cn.sharesdk.wechat.friends;

/**
 * Plain stand-in for ShareSDK's WeChat friends platform: the app only compares platform names with its NAME.
 */
public class Wechat {

	public static final String NAME = "Wechat";
}

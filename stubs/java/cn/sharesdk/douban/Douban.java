package cn.sharesdk.douban;

/**
 * Plain stand-in for ShareSDK's Douban platform: the app only compares platform names with its NAME.
 */
public class Douban {

	public static final String NAME = "Douban";
}

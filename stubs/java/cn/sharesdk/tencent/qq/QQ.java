package cn.sharesdk.tencent.qq;

/**
 * Plain stand-in for ShareSDK's QQ platform: the app only compares platform names with its NAME.
 */
public class QQ {

	public static final String NAME = "QQ";
}

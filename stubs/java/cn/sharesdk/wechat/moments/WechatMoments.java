package cn.sharesdk.wechat.moments;

/**
 * Plain stand-in for ShareSDK's WeChat Moments platform: the app only compares platform names with its NAME.
 */
public class WechatMoments {

	public static final String NAME = "WechatMoments";
}

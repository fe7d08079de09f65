package cn.sharesdk.wechat.favorite;

/**
 * Plain stand-in for ShareSDK's WeChat favourites platform: the app only compares platform names with its NAME.
 */
public class WechatFavorite {

	public static final String NAME = "WechatFavorite";
}

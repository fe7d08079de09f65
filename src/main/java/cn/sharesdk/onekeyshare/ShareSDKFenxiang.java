/*
 * Builds and shows a ShareSDK one-key share dialog for a text, an image URL and a link, then
 * reports the outcome through an optional callback. showShare stores the three values in instance
 * fields, initialises ShareSDK and configures an OnekeyShare with them. It also registers
 * ShareContentCustomizeTest, which rewrites the parameters for the chosen platform from those same
 * fields just before sending. The static music URL, Title and Etxet are shared by all instances,
 * and a non-null music URL switches WeChat shares to music mode. The listener receives 1 on error,
 * 2 on success and 3 on cancel.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.calsavia.easyfm.utils.CommonUtils;
import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDKFenxiang {

	/**
	 * Written by showShare and read later by the inner customizer, so each instance carries the
	 * content of its most recent share.
	 */
	public String ImageURL;
	public String Text;
	public String URL;

	// 朋友圈音乐分享时使用的标题和文本
	public static String Etxet;
	public static String Title;

	/**
	 * Static, so one value serves every instance; while null, WeChat friends and Moments get a
	 * webpage share, and any non-null value turns both into a music share.
	 */
	public static String WechatMomentsmusicUrl=null;
	public static String     WechatMomentsvidoeUrl=null; 
	/**
	 * The title argument becomes the body text, while the dialog title is the fixed invitation
	 * string; a null plat leaves the platform choice to the user.
	 */
	public void showShare(final Context ctx,boolean silent, String plat, boolean captureView,String title,String imageUrl,String url) {
		this.ImageURL=imageUrl;
		this.Text = title;
		this.URL = url;
		ShareSDK.initSDK(ctx.getApplicationContext());//初始化ShareSDK
		final OnekeyShare oks = new OnekeyShare();//创建OnekeyShare提供的快捷分享的方法

		oks.setTitle("快来收听轻松调频EZFM吧!");//设置分享标题
		oks.setText(Text);
		oks.setImageUrl(ImageURL);
		oks.setTitleUrl(URL); // 标题的超链接
		oks.setUrl(URL);
		// An inner-class instance, so it reads this object's ImageURL, Text and URL at the moment
		// the platform is picked, not when it is created.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeTest());	
		if (plat != null) {
			oks.setPlatform(plat);
		}
		oks.setSilent(silent);

		oks.setDialogMode();

		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.e("shareSDKUtils","onError");
				// The listener is optional; it is read when the result arrives, so setCallback may
				// be called after showShare as long as the share has not finished.
				if (mListenerCallback != null) {
					mListenerCallback.onListener(1);
				}
				Log.e("mListenerCallback",String.valueOf(mListenerCallback));
			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.e("shareSDKUtils","onComplete");
				if (mListenerCallback != null) {
					mListenerCallback.onListener(2);
				}
				// The success toast is shown whether or not a listener is set.
				CommonUtils.toast_Activity(ctx, "分享成功了小主~");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Log.e("shareSDKUtils","onCancel");
				if (mListenerCallback != null) {
					mListenerCallback.onListener(3);
				}
			}
		});

		Log.e("fenxiang","111111111111111111111111");
		//调用所需的分享
		oks.show(ctx);
	}

	/**
	 * Null until setCallback is called; receives 1 for error, 2 for complete, 3 for cancel.
	 */
	private ShareCallback mListenerCallback;
	public void setCallback(ShareCallback listenerCallback) {
		mListenerCallback = listenerCallback;
	}
	public interface ShareCallback {

		void onListener(int flag);
	}

	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			ShareSDK.platformNameToId(platform.getName());
			// 改写twitter分享内容中的text字段
			if ("Twitter".equals(platform.getName())) {				
				String text = "EZFM轻松调频 http://www.baidu.com";
				paramsToShare.setText(text);
			}
		}

	}
	/**
	 * Each platform check is a separate if, tested in order, and only the fields set in the
	 * matching branch replace the defaults from showShare.
	 */
	public class ShareContentCustomizeTest implements ShareContentCustomizeCallback {
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// 定义新浪微博的图文分享编辑界面
			if (SinaWeibo.NAME.equals(platform.getName())) {
				
				// The body joins the invitation line, the share text followed by a comma, and the
				// link wrapped in a "tap to listen" phrase, each on its own line.
				String weftText11 = "快来收听轻松调频EZFM吧!\n"+Text+",\n点击"+URL+"即刻收听。";
				paramsToShare.setText(weftText11);
			}
			if (TencentWeibo.NAME.equals(platform.getName())) {
				String weftText11 = "快来收听轻松调频EZFM吧!\n"+Text+",\n点击"+URL+"即刻收听。";
				paramsToShare.setText(weftText11);
			}
			// 定义豆瓣的图文分享编辑界面
			if (Douban.NAME.equals(platform.getName())) 
			{
				String weftText11 = "快来收听轻松调频EZFM吧!\n"+Text+",\n点击"+URL+"即刻收听。";
				paramsToShare.setText(weftText11);
				paramsToShare.setImageUrl(ImageURL);
			}

			// 定义微信好友的图文分享编辑界面
			if (Wechat.NAME.equals(platform.getName())) {
				 		
				// The webpage type is set first and then overwritten below when a music URL
				// exists.
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				paramsToShare.setUrl(URL);
				paramsToShare.setImageUrl(ImageURL);
				paramsToShare.setText(Text);
				if (ShareSDKFenxiang.WechatMomentsmusicUrl!=null) {
					
					paramsToShare.setShareType(Platform.SHARE_MUSIC);    
					paramsToShare.setUrl(URL);
					paramsToShare.setImageUrl(ImageURL);
					paramsToShare.setText(Text);
			        paramsToShare.setMusicUrl(ShareSDKFenxiang.WechatMomentsmusicUrl);//这里填写音乐的真实链接
			        
				}
			}
			// 微信朋友圈
			if (WechatMoments.NAME.equals(platform.getName()))
			{
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setUrl(URL);
					paramsToShare.setImageUrl(ImageURL);
					// Moments puts the share text in the title, whereas the friends branch puts it
					// in the text.
					paramsToShare.setTitle(Text);
					if (ShareSDKFenxiang.WechatMomentsmusicUrl!=null) {
						paramsToShare.setShareType(Platform.SHARE_MUSIC);
						paramsToShare.setUrl(URL);
						paramsToShare.setImageUrl(ImageURL);
						// Music mode uses the static Title and Etxet, so callers set them before
						// sharing instead of using this instance's Text.
						paramsToShare.setTitle(Title);
				         paramsToShare.setText(Etxet);
						paramsToShare.setMusicUrl(ShareSDKFenxiang.WechatMomentsmusicUrl);
					}
			}
			// 定义微信收藏的图文分享编辑界面
			if (WechatFavorite.NAME.equals(platform.getName())) 
			{
				// WeChat Favorites, QQ and QZone receive only the plain text, without the link
				// wording used for the weibo and Douban branches.
				String weftText11 = Text;           //微信收藏只能收藏一段字符串
				paramsToShare.setText(weftText11);
			}
			//定义qq的图文分享编辑界面
			if (QQ.NAME.equals(platform.getName())) 
			{
				String weftText11 = Text;   //qq分享是一段的文本。
				paramsToShare.setText(weftText11);
			}
			//定义qq空间的图文分享编辑界面
			if (QZone.NAME.equals(platform.getName())) 
			{
				String weftText11 = Text;    //qq空间分享是一段的文本。
				paramsToShare.setText(weftText11);

			}

		}

	}


}

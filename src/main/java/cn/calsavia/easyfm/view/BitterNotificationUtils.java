/*
 * Posts the player notification in one fixed form: the same custom layout, ongoing and not
 * clearable, a tap that opens FrameActivity, and all four buttons (previous, pause, next, clear)
 * sending the music broadcasts with FLAG 1 to 4. It uses the same notification id as
 * NotifitationUtils, R.drawable.ezfm_icon, so the two classes replace and cancel each other's
 * notification.
 */
package cn.calsavia.easyfm.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RemoteViews;

import cn.calsavia.easyfm.FrameActivity;

import com.pelvolio.R;

// 负责播放的通知栏
public class BitterNotificationUtils {

	/**
	 * Unlike NotifitationUtils it takes no play status, so the pause button keeps the layout's
	 * default image.
	 */
	@SuppressWarnings("deprecation")
	public void showNotification(Context context, Bitmap bitmap,
			String contentTitle, String contentText) {

		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		RemoteViews remoteviews = new RemoteViews(context.getPackageName(),
				R.layout.com_kuse_player_notification);
		// 定义Notification的各种属性
		Notification notification = new Notification();// 实例化通知
		notification.icon = R.drawable.ezfm_icon;// 设置小图标
		// Ticker text is set only here, not in NotifitationUtils.
		notification.tickerText = "显示在状态栏中的文字";
		// Ongoing plus no-clear keeps the notification in place until clearNotification runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;// 点击"清除通知"后不会消失
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;// 设置默认灯光
		notification.ledARGB = Color.GREEN;// 点亮时灯光颜色
		notification.ledOnMS = 300; // 闪烁时长
		notification.ledOffMS = 1000;// 熄灭时长
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 表示notification的属性为显示灯光
	  
        /** 
         * 自定义的RemoteView 通知显示的自定义View 
         */  
        notification.contentView=remoteviews;

		/**
		 * 设置通知完成后想转向另一个Activity，跳转的过程其实是一个Intent，你还可以在Intent中做文章，如putExtra
		 */
		Intent notificationIntent;
		// A null bitmap falls back to the app icon.
		if (bitmap != null) {
			remoteviews.setImageViewBitmap(R.id.Com_Kuse_Player_Image, bitmap);
		} else {
			remoteviews.setImageViewResource(R.id.Com_Kuse_Player_Image,
					R.drawable.ezfm_icon);
		}
		// Null text or title gets a fixed fallback string, so setTextViewText never receives null.
		if (contentText == null) {
			contentText = "通知的内容";
		}
		remoteviews.setTextViewText(R.id.Com_Kuse_Player_Title,
		contentTitle == null ? "通知的标题" : contentTitle);
		remoteviews.setTextViewText(R.id.Com_Kuse_Player_Text, contentText);

		// 点击实际跳转的页面
		notificationIntent = new Intent(context, FrameActivity.class);
		// CLEAR_TOP reuses an existing FrameActivity and finishes the activities above it;
		// FLAG_UPDATE_CURRENT with request code 0 reuses the PendingIntent for this component.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentItent;
	
//		上一首按钮的点击事件
		Intent befourIntent = new Intent("com.kuse.player.before.broadcast");
		// FLAG values 1 to 4 on the buttons match Model's constants. The distinct action strings
		// keep the four PendingIntents separate despite the shared request code 0.
		befourIntent.putExtra("FLAG", 1);
		PendingIntent befourPIntent = PendingIntent.getBroadcast(context, 0,  
				befourIntent, 0);
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Befour,
				befourPIntent);
//		暂停按钮的点击事件
		Intent pauseIntent = new Intent("com.kuse.player.pause.broadcast");  
		pauseIntent.putExtra("FLAG", 2);  
		PendingIntent pausePIntent = PendingIntent.getBroadcast(  
		context, 0, pauseIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Pause,  
		pausePIntent); 
//		下一首按钮的点击事件
		Intent nextIntent = new Intent("com.kuse.player.next.broadcast");  
		nextIntent.putExtra("FLAG", 3);  
		PendingIntent nextPIntent = PendingIntent.getBroadcast(  
		context, 0, nextIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Next,  
		nextPIntent);  
//		清除按钮的点击事件
		Intent clearIntent = new Intent("com.kuse.player.clear.broadcast");  
		clearIntent.putExtra("FLAG", 4);  
		PendingIntent clearPIntent = PendingIntent.getBroadcast(  
		context, 0, clearIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Clear,  
		clearPIntent);  
		
		// The fixed id makes each call replace the previous notification.
		notificationManager.notify(R.drawable.ezfm_icon, notification);

	}
	

	/**
	 * Cancels the shared id, removing the notification whichever class posted it.
	 */
	public void clearNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.drawable.ezfm_icon);
	}
}

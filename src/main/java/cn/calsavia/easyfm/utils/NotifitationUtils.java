/*
 * Builds and posts one ongoing player notification with a custom layout showing cover art, a
 * title, a text line and a play/pause icon, and sets its tap and button targets from a play-type
 * code. showNotification fills the RemoteViews, picks the activity opened on tap (0 FrameActivity,
 * 1 MMSActivity, 2 YinyueBofangActivity), then attaches broadcast PendingIntents to the layout's
 * buttons. The notification is posted under the id R.drawable.ezfm_icon, and clearNotification
 * cancels that same id, so each call replaces the previous notification instead of adding another.
 */
package cn.calsavia.easyfm.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.calsavia.easyfm.FrameActivity;
import cn.calsavia.easyfm.MMSActivity;
import cn.calsavia.easyfm.YinyueBofangActivity;
import cn.calsavia.easyfm.config.StaticModel;

import com.pelvolio.R;

public class NotifitationUtils {
	/**
	 * Play-type codes compared against showNotification's play_type argument; they select both the
	 * tap target and which buttons get click handlers.
	 */
	private int INTENT_RANDOM_MUSIC=0;
	private int INTENT_MMS=1;
	private int INTENT_MUSIC=2;

	/**
	 * play_status 0 shows the pause image and 1 the play image; any other value leaves the
	 * layout's own image. A play_type other than 0, 1 or 2 still posts the notification, but with
	 * no tap action and no button handlers.
	 */
	@SuppressWarnings("deprecation")
	public  void showNotification(final Context context ,Bitmap bitmap,String contentTitle,String contentText,int play_status,int play_type) {  
        // 创建一个NotificationManager的引用  
        NotificationManager notificationManager = (NotificationManager)   
                context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
          
        // The layout must contain every view id used below, or RemoteViews fails when the
        // notification is inflated.
        RemoteViews remoteviews=new RemoteViews(context.getPackageName(), R.layout.com_kuse_player_notification);
        // 定义Notification的各种属性  
        Notification notification =new Notification();//实例化通知
        notification.icon = R.drawable.ezfm_icon;//设置小图标
        // Ongoing together with no-clear keeps the notification from being dismissed by the user,
        // so it stays until clearNotification cancels it.
        notification.flags |=Notification.FLAG_ONGOING_EVENT;
        notification.flags |=Notification.FLAG_NO_CLEAR;//点击"清除通知"后不会消失  
        notification.flags |=Notification.FLAG_SHOW_LIGHTS;
        notification.defaults=Notification.DEFAULT_LIGHTS;//设置默认灯光  
        notification.ledARGB=Color.GREEN;//点亮时灯光颜色 
        notification.ledOnMS=300; //闪烁时长 
        notification. ledOffMS=1000;//熄灭时长  
        notification. flags|=Notification.FLAG_SHOW_LIGHTS;//表示notification的属性为显示灯光  
          
        /** 
         * 自定义的RemoteView 通知显示的自定义View 
         */  
        notification.contentView=remoteviews;  
          
        /** 
         * 设置通知完成后想转向另一个Activity，跳转的过程其实是一个Intent，你还可以在Intent中做文章，如putExtra 
         */  
        Intent notificationIntent;
		// A null bitmap falls back to the app icon so the image slot is never left empty.
		if(bitmap!=null){  
		remoteviews.setImageViewBitmap(R.id.Com_Kuse_Player_Image, bitmap);  
		}
		else{
		remoteviews.setImageViewResource(R.id.Com_Kuse_Player_Image, R.drawable.ezfm_icon);
		}  
		// Null text or title is replaced with fixed fallback strings, so setTextViewText never
		// receives null.
		if(contentText ==null){
		contentText ="通知的内容";  
		}
		remoteviews.setTextViewText(R.id.Com_Kuse_Player_Title, contentTitle==null?"通知的标题":contentTitle);  
		remoteviews.setTextViewText(R.id.Com_Kuse_Player_Text, contentText);
		if (play_status==0) {

		remoteviews.setImageViewResource(R.id.Com_Kuse_Player_iv_Pause,
		R.drawable.image_lockscreen_pause);
		
		}
		else if(play_status==1){
		remoteviews.setImageViewResource(R.id.Com_Kuse_Player_iv_Pause,
		R.drawable.image_lockscreen_play);
		}
		// Example: play_type 1 opens MMSActivity on tap.
		if(play_type==INTENT_MMS){
		//点击实际跳转的页面
		notificationIntent=new Intent(context, MMSActivity.class);
		 // CLEAR_TOP brings an existing instance of the target activity forward and finishes the
		 // activities above it, instead of stacking a new copy.
		 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            
		// Request code 0 with FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same
		// component and overwrites its extras, so the latest call's data wins.
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentItent;
		}else if(play_type==INTENT_MUSIC){
		notificationIntent=new Intent(context, YinyueBofangActivity.class);
		
		// The receiving activity reads a Bundle stored under "value" holding "open"=0 and
		// "ShitingDetail", a snapshot of StaticModel.detailInfo taken when this call runs.
		Bundle bund=new Bundle();
		bund.putInt("open",0);
		bund.putSerializable("ShitingDetail", StaticModel.detailInfo);
		notificationIntent.putExtra("value",bund);
		//这里相当于设置了点击这个通知后将要跳转到的页面
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentItent;
		}else if(play_type==INTENT_RANDOM_MUSIC){
		notificationIntent=new Intent(context, FrameActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentItent;
		}
		  
		// Each button broadcast carries a FLAG value from 1 to 4, matching the constants in Model.
		// The action strings all differ, so the four PendingIntents stay distinct even though they
		// share request code 0.
		if(play_type==INTENT_MUSIC){
		//上一首按钮的点击事件  
		Intent befourIntent = new Intent("com.kuse.player.before.broadcast");  
		befourIntent.putExtra("FLAG", 1);  
		PendingIntent befourPIntent = PendingIntent.getBroadcast(  
		context, 0, befourIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Befour,  
		befourPIntent);  
		//暂停按钮的点击事件  
		Intent pauseIntent = new Intent("com.kuse.player.pause.broadcast");  
		pauseIntent.putExtra("FLAG", 2);  
		PendingIntent pausePIntent = PendingIntent.getBroadcast(  
		context, 0, pauseIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Pause,  
		pausePIntent);  
		//下一首按钮的点击事件
		Intent nextIntent = new Intent("com.kuse.player.next.broadcast");  
		nextIntent.putExtra("FLAG", 3);  
		PendingIntent nextPIntent = PendingIntent.getBroadcast(  
		context, 0, nextIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Next,  
		nextPIntent);  
		//清除按钮的点击事件
		Intent clearIntent = new Intent("com.kuse.player.clear.broadcast");  
		clearIntent.putExtra("FLAG", 4);  
		PendingIntent clearPIntent = PendingIntent.getBroadcast(  
		context, 0, clearIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Clear,  
		clearPIntent); 
		}else if(play_type==INTENT_MMS){
		//暂停按钮的点击事件  
		Intent pauseIntent = new Intent("com.kuse.player.pause.broadcast.mms");  
		// MMS mode wires only pause and clear, on action names ending in ".mms", so a receiver
		// filtering the music actions does not get them; the previous and next buttons get no
		// click target.
		pauseIntent.putExtra("FLAG", 2);  
		PendingIntent pausePIntent = PendingIntent.getBroadcast(  
		context, 0, pauseIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Pause,  
		pausePIntent); 
		//清除按钮的点击事件
		Intent clearIntent = new Intent("com.kuse.player.clear.broadcast.mms");  
		clearIntent.putExtra("FLAG", 4);  
		PendingIntent clearPIntent = PendingIntent.getBroadcast(  
		context, 0, clearIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Clear,  
		clearPIntent);  
		}else if(play_type==INTENT_RANDOM_MUSIC){
		//上一首按钮的点击事件  
		Intent befourIntent = new Intent("com.kuse.player.before.broadcast");  
		// Random-music mode wires the same four actions and FLAG values as music mode, so a
		// receiver cannot tell the two modes apart from the broadcast.
		befourIntent.putExtra("FLAG", 1);  
		PendingIntent befourPIntent = PendingIntent.getBroadcast(  
		context, 0, befourIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Befour,  
		befourPIntent);  
		//暂停按钮的点击事件  
		Intent pauseIntent = new Intent("com.kuse.player.pause.broadcast");  
		pauseIntent.putExtra("FLAG", 2);  
		PendingIntent pausePIntent = PendingIntent.getBroadcast(  
		context, 0, pauseIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Pause,  
		pausePIntent);  
		//下一首按钮的点击事件
		Intent nextIntent = new Intent("com.kuse.player.next.broadcast");  
		nextIntent.putExtra("FLAG", 3);  
		PendingIntent nextPIntent = PendingIntent.getBroadcast(  
		context, 0, nextIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Next,  
		nextPIntent);  
		//清除按钮的点击事件
		Intent clearIntent = new Intent("com.kuse.player.clear.broadcast");  
		clearIntent.putExtra("FLAG", 4);  
		PendingIntent clearPIntent = PendingIntent.getBroadcast(  
		context, 0, clearIntent, 0);  
		remoteviews.setOnClickPendingIntent(R.id.Com_Kuse_Player_iv_Clear,  
		clearPIntent);  
		}
		
		// Posting under a fixed id replaces any earlier notification with that id, including one
		// posted by BitterNotificationUtils.
		notificationManager.notify(R.drawable.ezfm_icon, notification); 
    }  
	/**
	 * Cancels by the same fixed id, which also removes a notification posted by
	 * BitterNotificationUtils.
	 */
	public void clearNotification(Context context){
		NotificationManager notificationManager = (NotificationManager)   
                context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(R.drawable.ezfm_icon);
				
	}
	}

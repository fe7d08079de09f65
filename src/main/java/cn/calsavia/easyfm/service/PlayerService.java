/*
 * Plays audio for a bound Android service through one static MediaPlayer, driven by three sources:
 * the AIDL stub, notification-control broadcasts and phone call state. A status-1 play call sets
 * the current music and starts a ThreadPlay, which prepares and starts the player, then launches a
 * ReceivedThread that broadcasts progress each second. When a track ends, PlayerCompletion picks a
 * random entry from list and plays it. Binder threads, worker threads, the receiver and the call
 * listener all share the player, music and list, and only playMusic and stop lock on the class
 * object. onCreate registers the call listener and receiver, and onDestroy undoes both and
 * releases the player.
 */
package cn.calsavia.easyfm.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.calsavia.easyfm.aidl.IMusicService;
import cn.calsavia.easyfm.utils.LogRecord;
import cn.calsavia.easyfm.utils.NotifitationUtils;
import cn.calsavia.easyfm.vo.Music;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayerService extends Service {

	/**
	 * Static, so a player can outlive one service instance; onCreate releases any such leftover,
	 * stop() nulls it, and a status-1 play call creates a new one.
	 */
	public static MediaPlayer mMediaPlayer = null;
	public static String ACTION="cn.cri.easyfm.service.PlayerService";
	private ControlBroadcast mConrolBroadcast;
	private TeleListener mTeleListener;
	NotifitationUtils notificationUtils;
	/**
	 * Pool for random picks on completion: status 4 appends to it, while groupid -1 and stop()
	 * replace it with an empty list.
	 */
	public List<Music> list=new ArrayList<Music>();
	/**
	 * Current track; ReceivedThread writes its total and position in seconds into it before each
	 * broadcast.
	 */
	public Music music;
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new stub, but every stub works on this service's shared fields.
		return new ServiceStub();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(mMediaPlayer!=null){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);  
		mTeleListener = new TeleListener();
		tm.listen(mTeleListener, PhoneStateListener.LISTEN_CALL_STATE); 
		notificationUtils=new NotifitationUtils();
		
		mConrolBroadcast = new ControlBroadcast();
		IntentFilter filter = new IntentFilter();
		// Notification controls arrive on these actions; the FLAG extra selects the command in
		// ControlBroadcast.
		filter.addAction("com.kuse.player.before.broadcast");
		filter.addAction("com.kuse.player.pause.broadcast");
		filter.addAction("com.kuse.player.next.broadcast");
		filter.addAction("com.kuse.player.clear.broadcast");
		registerReceiver(mConrolBroadcast, filter);
		
	 mMediaPlayer = new MediaPlayer();
	 // Each new player needs this listener; the status-1 path sets it again when it recreates the
	 // player.
	 mMediaPlayer.setOnCompletionListener(new PlayerCompletion());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
		tm.listen(mTeleListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(mConrolBroadcast);
	if(mMediaPlayer!=null){
		mMediaPlayer.stop();
		mMediaPlayer.release();
		mMediaPlayer = null;
	}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void playMusic() {
		// Holds the same class lock as stop(), so stop cannot release the player between reset and
		// start.
		synchronized (PlayerService.class) {
		try {
		if(music!=null && mMediaPlayer!=null){
			LogRecord.writerLog(music.getTitle());
			// reset returns a used player to idle so setDataSource is accepted; prepare() blocks
			// until the stream is ready, which is why this runs on ThreadPlay.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(music.getUrl());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer.setLooping(false);
			LogRecord.writerLog(music.getTitle()+" start");
		}
		} catch (Exception e) {
			LogRecord.writerLog(e.toString());
		}
		}
	}

	
	/**
	 * 播放进度广播线程
	 */
	public class ReceivedThread extends Thread {
		/**
		 * Reads the duration once, then every second publishes the position until it reaches the
		 * duration or the player is gone, e.g. 185000 ms gives total 185 and 62500 ms gives
		 * position 62.
		 */
		public void run() {
			int total,position=0;
			try {
				// Any exception here, such as from a null or released player, ends the thread
				// before the loop runs.
				total = mMediaPlayer.getDuration();
				music.setTotal(total /1000);
			} catch (Exception e) {
				LogRecord.writerLog(e.toString());
				return;
			}
			// Compares milliseconds against milliseconds; an exception inside the loop is printed
			// and the loop carries on.
			while (mMediaPlayer != null && position < total) {
				try {
					position = mMediaPlayer.getCurrentPosition();
					music.setCurrentPosition(position /  1000);
					Thread.sleep(1000);
					//===【广播音频对象】===
					Intent intent = new Intent("cn.cri.easyfm.MUSIC_RECEIVED_ACTION");
					Bundle bundle = new Bundle();
					bundle.putSerializable("MUSIC", music);
					intent.putExtras(bundle);
					sendBroadcast(intent);
					//-----------------------
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * 音频播放线程
	 */
	public class ThreadPlay extends Thread {
		public void run() {
			// playMusic runs first and finishes preparing, so ReceivedThread can read the
			// duration.
			playMusic();
			new ReceivedThread().start();
		}
	}
	
	public class PlayerCompletion implements MediaPlayer.OnCompletionListener {
		public void onCompletion(MediaPlayer mp) {
			// With an empty list, playback stops after the track; for 3 entries nextInt(3) yields
			// 0 to 2, and the track just played can be picked again.
			if(list.size()>0){
			int random=list.size();
			Random rand=new Random();
			int rand_int=rand.nextInt(random);
			music=list.get(rand_int);
			new ThreadPlay().start();
		   }
		}
	}
	
	/**
	 * Stub该类实现IMusicService-aidl中定义的接口
	 * 
	 */
	private class ServiceStub extends IMusicService.Stub {
		public void play(int status,String url,int groupid,String title,int current_play) throws RemoteException {
			Music tmpMusic=new Music();
			tmpMusic.setTitle(title);
			tmpMusic.setUrl(url);
			tmpMusic.setGropId(groupid);
			tmpMusic.setCurrentStatus(status);
			tmpMusic.setCurrent_play(current_play);
			// The list is cleared before the switch, so a status-4 call with groupid -1 leaves
			// only that entry; a status outside 1 to 4 only does this step.
			if(groupid==-1){
				list=new ArrayList<Music>();
			}
			switch(status){
			case 1:/*播放*/
				music=tmpMusic;
				if(mMediaPlayer==null) {
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.setOnCompletionListener(new PlayerCompletion());
				}
				new ThreadPlay().start();
				// The notification shows while ThreadPlay may still be preparing the stream.
				notificationUtils.showNotification(
						getApplicationContext(), 
						null,
						"EZFM", 
						"\u6b63\u5728\u64ad\u653e   " + music.getTitle(), 
						1,music.getCurrent_play());
				break;
			case 2:/*暂停*/
				// Pause and resume act on the current music and player, which an earlier status 1
				// call sets up; before that or after stop() they do nothing.
				if (mMediaPlayer == null || music == null) {
					break;
				}
				// The status is stored on music so later progress broadcasts carry the paused
				// state.
				music.setCurrentStatus(status);
				mMediaPlayer.pause();
				notificationUtils.showNotification(
						getApplicationContext(), 
						null,
						"EZFM", 
						"\u6682\u505c\u64ad\u653e   " + music.getTitle(), 
						0,music.getCurrent_play());
				break;
			case 3:/*恢复*/
				if (mMediaPlayer == null || music == null) {
					break;
				}
				music.setCurrentStatus(status);
				mMediaPlayer.start();
				notificationUtils.showNotification(
						getApplicationContext(), 
						null,
						"EZFM", 
						"\u6b63\u5728\u64ad\u653e   " + music.getTitle(), 
						1,music.getCurrent_play());
				break;
			case 4:/*更新播放列表*/
				// Status 4 only queues the track for random completion picks and does not play it.
				list.add(tmpMusic);
				break;
			}
		}
		public void stop() throws RemoteException {
			synchronized (PlayerService.class) {
			// Only acts when both the player and music exist; once they are nulled, pause, resume
			// and the receiver's toggle do nothing until status 1, and ReceivedThread's loop exits
			// on the null player.
			if(mMediaPlayer!=null&&music!=null){
				mMediaPlayer.stop();
				notificationUtils.showNotification(
						getApplicationContext(), 
						null,
						"EZFM", 
						"\u6682\u505c\u64ad\u653e   " + music.getTitle(), 
						0,music.getCurrent_play());
				mMediaPlayer.release();
				mMediaPlayer = null;
				list=new ArrayList<Music>();
				music=null;
			}
			}
		}
	}
	

	/**
	 * 广播通知栏播放控制信息
	 */
	private class ControlBroadcast extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// A missing FLAG gives -1, which matches no case.
			int flag = intent.getIntExtra("FLAG", -1);
			switch (flag) {
			case 1:
				Toast.makeText(context, "\u4e0a\u4e00\u66f2\u3000--> Flag = " + flag, Toast.LENGTH_SHORT).show();
				break;
			case 2:// 播放/暂停切换
				if (mMediaPlayer == null || music == null) {
					break;
				}
				// Toggles on isPlaying and stores 2 or 1 on music, the same codes the stub uses
				// for pause and play.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					music.setCurrentStatus(2);
					notificationUtils.showNotification(
							getApplicationContext(), 
							null,
							"EZFM", 
							"\u6682\u505c\u64ad\u653e   " + music.getTitle(), 
							0,music.getCurrent_play());
				} else {
					mMediaPlayer.start();
					music.setCurrentStatus(1);
					notificationUtils.showNotification(
							getApplicationContext(), 
							null,
							"EZFM", 
							"\u6b63\u5728\u64ad\u653e   " + music.getTitle(), 
							1,music.getCurrent_play());
				}
				
				//===【广播音频对象】===
				
				PlayerManager.getInstance(context).setmMusic(music);
				// Publishes the toggled music to PlayerManager and to listeners of the play-status
				// action.
				Intent stIntent = new Intent();
				stIntent.setAction("com.music.play.status");
				stIntent.putExtra("MUSIC", music);
				sendBroadcast(stIntent);
				//=====================
				break;
			case 3:
				Toast.makeText(context, "\u4e0b\u4e00\u66f2\u3000--> Flag = " + flag, Toast.LENGTH_SHORT).show();
				break;
				case 4:
					notificationUtils.clearNotification(context);
					sendBroadExit();
					break;
			}
		}
	}
	
	
	private void sendBroadExit() {
		// ===【广播音频对象】===
		Intent intent = new Intent();
		intent.setAction("cn.cri.easyfm.MUSIC_RECEIVED_ACTION");
		// Sent on the same action ReceivedThread uses for progress, so progress listeners also
		// receive this object.
		Music music =new Music(5);
		intent.putExtra("MUSIC", music);
		sendBroadcast(intent);
		// -----------------------
	}

	class TeleListener extends PhoneStateListener {
	        /**
	         * Set only when this listener paused a playing track, so a call ending does not resume
	         * a track the user had paused.
	         */
	        private boolean pausedByCall = false;
	        public void onCallStateChanged(int state, String incomingNumber) {
	            super.onCallStateChanged(state, incomingNumber);
	            switch (state) {
	            case TelephonyManager.CALL_STATE_IDLE:// 电话挂断
	                System.out.println("\u7535\u8bdd\u6302\u4e86");
	                // When a call ends, start() runs only if the call paused a playing track.
	                if (mMediaPlayer != null){
	                	if( pausedByCall ){
	                		mMediaPlayer.start();
	                	}
	                }
	                pausedByCall = false;
	                break;
	            case TelephonyManager.CALL_STATE_RINGING:
	            case TelephonyManager.CALL_STATE_OFFHOOK:
	                System.out.println("\u7535\u8bdd\u6765\u4e86");
	                // Ringing and off-hook both pause; on the second event the player is no longer
	                // playing, so the flag stays true until idle.
	                if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
	                	pausedByCall = true;
	            	mMediaPlayer.pause();
	                }
	                break;
	            }
	        }
	}
	
}

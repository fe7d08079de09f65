/*
 * Abstract base for video screens: it finds the player views, reacts to the player's prepared,
 * error, info, completion and size events, and keeps a seek bar and two hh:mm:ss labels in step
 * with playback. onCreate does no setup, so a subclass must call createSuper and initControlView
 * after setting a layout that has these view ids; otherwise the handlers reach null views. A
 * Handler polls the player every 100 ms once it is prepared. isPaused, isFirstPlay and isFirstRun
 * are shared by the play, pause, stop and lifecycle methods. Each path that ends playback calls
 * the subclass's bitterCompletion.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.BitterVideoView;

import com.pelvolio.R;

/**
 * 说明：视频播放基类，主要实现视频的播放，暂停等的业务和UI交互逻辑及相关控件的初始化
 */
@SuppressLint("ShowToast")
public abstract class BitterVideoActivity extends Activity {

	// 播放器控件
	public ProgressBar Bitter_Player_ProgressBar;
	public BitterVideoView vv;
	// 默认分辨率,宽,高
	public final static int SCREEN_FULL = 0;
	public final static int SCREEN_DEFAULT = 1;
	/**
	 * Static, so its value is shared by all subclasses; setVideoScale(SCREEN_DEFAULT) fills the
	 * screen only when this equals SCREEN_FULL.
	 */
	public static int SCREEN_DEFAULTTwo = SCREEN_DEFAULT;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	// Bitter 视屏暂停图标
	public ImageView shipinbofang_sur;

	// 播放标注，是否全屏，是否第一次运行
	public boolean isPaused = true;
	public boolean isFullScreen = false;
	public AudioManager mAudioManager = null;
	public boolean isFirstRun = true;
	public boolean isFirstPlay = true;

	/**
	 * 应用于进度条(控制条)
	 */
	// 已播放的时间
	public int playedTime;

	public static final int PROGRESS_CHANGED = 0;
	public SeekBar seekBar;
	// 时间信息
	public TextView durationTextView;
	public TextView playedTextView;
	/**
	 * True while the user drags the seek bar, so the polling handler leaves the thumb and played
	 * label alone.
	 */
	public boolean toSeekBar = false;
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Handles PROGRESS_CHANGED by posting itself again after 100 ms, which keeps the loop
			// running until onDestroy removes pending messages.
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// 视屏计算时间
				int i = vv.getCurrentPosition();
				int j = vv.getBufferPercentage();
				// 拖动条
				seekBar.setSecondaryProgress(seekBar.getMax() * j / 100);
				if (!toSeekBar) {
					seekBar.setProgress(i);
					// Milliseconds become hh:mm:ss; for example 3725000 ms is 3725 s, giving
					// minute 62, hour 1, second 5, then minute 2, so "01:02:05".
					i/=1000;
					int minute = i / 60;
					int hour = minute / 60;
					int second = i % 60;
					minute %= 60;
					playedTextView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				}
				// 发空消息
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 创建根类
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	// 其它方法在Create调用
	public void createSuper() {
		// 初始化Player控件
		initPlayerView();
		getScreenSize();

	}

	/**
	 * @描述：初始化播放器控件
	 */
	public void initPlayerView() {
		Bitter_Player_ProgressBar = (ProgressBar) findViewById(R.id.Bitter_Player_ProgressBar);
		vv = (BitterVideoView) findViewById(R.id.Bitter_Player_VideoView);
		shipinbofang_sur = (ImageView) findViewById(R.id.shipinbofang_sur);

		vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("MyMediaPlay", "MyVideoView --> Error: " + what + "," + extra);
				vv.stopPlayback();
				// Stop, error and completion all flip isPaused and set isFirstPlay, so the next
				// bitterPlay loads the path again.
				isPaused = !isPaused;
				isFirstPlay = true;
				Bitter_Player_ProgressBar.setVisibility(View.GONE);
				bitterCompletion();
				// Only this exact what/extra pair selects the first toast; every other error
				// selects the generic one.
				if (what == 261 && extra == -1003) {
					CommonUtils.toast_Activity(getApplicationContext(), "小主没有网络播不了了...");
				} else {
					CommonUtils.toast_Activity(getApplicationContext(), "播放失败了小主...");
				}
				return false;
			}
		});

		vv.setMySizeChangeLinstener(new BitterVideoView.MySizeChangeLinstener() {

			@Override
			public void doMyThings() {
				setVideoScale(SCREEN_DEFAULT);
			}
		});

		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mediaPlayer) {
				setVideoScale(SCREEN_DEFAULT);

				isFullScreen = false;
				// 视频时间
				int duration = vv.getDuration();
				Log.d("onCompletion", "" + duration);
				// The seek bar works in milliseconds, so progress values can go straight to seekTo
				// and getCurrentPosition.
				seekBar.setMax(duration);
				duration/=1000;
				int minute = duration / 60;
				int hour = minute / 60;
				int second = duration % 60;
				minute %= 60;
				durationTextView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				vv.start();
				// Starts the 100 ms polling loop; it needs seekBar and the labels from
				// initControlView.
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				if (mediaPlayer.isPlaying()) {
					Bitter_Player_ProgressBar.setVisibility(View.GONE);
					shipinbofang_sur.setVisibility(View.GONE);
				}
				setVideoScale(SCREEN_DEFAULT);
			}
		});

		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				CommonUtils.toast_Activity(getApplicationContext(), "视频播放完了小主~");
				vv.stopPlayback();
				seekBar.setProgress(0);
				isPaused = !isPaused;
				isFirstPlay = true;
				Bitter_Player_ProgressBar.setVisibility(View.GONE);
				bitterCompletion();
			}

		});

		vv.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				Log.e("OnInfoListener", "what = " + what + "  extra = " + extra);
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
					// 开始缓冲数据
					Bitter_Player_ProgressBar.setVisibility(View.VISIBLE);
				else if ((what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
						&& mp.isPlaying()) {
					// 缓冲完成
					Bitter_Player_ProgressBar.setVisibility(View.GONE);
				}
				// Returning true marks every info event as handled; only buffering start,
				// buffering end and video lag while playing change the spinner.
				return true;
			}

		});
	}

	/**
	 * @描述：初始化控制器控件
	 */
	public void initControlView() {
		// 初始化控制条控件
		durationTextView = (TextView) findViewById(R.id.duration);
		playedTextView = (TextView) findViewById(R.id.has_played);
		// 初始化音频管理器
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				if (fromUser && vv != null) {
					int i = seekBar.getProgress();
					i=i/1000;
					int minute = i / 60;
					int hour = minute / 60;
					int second = i % 60;
					minute %= 60;
					playedTextView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
				toSeekBar = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The player moves only when the drag ends; during the drag just the played label
				// follows the thumb.
				vv.seekTo(seekBar.getProgress());
				toSeekBar = false;
			}
		});
	}

	// 屏幕方向设置
	// 全屏
	// 默认，从全屏切换过来
	public void setVideoScale(int flag) {
		Log.e("MyVideoView", "screenWidth: " + screenWidth + " screenHeight: " + screenHeight);
		switch (flag) {

		case SCREEN_FULL:
			vv.setVideoScale(screenWidth, screenHeight);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		case SCREEN_DEFAULT:
			if (SCREEN_DEFAULTTwo == SCREEN_FULL) {
				vv.setVideoScale(screenWidth, screenHeight);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else if (SCREEN_DEFAULTTwo == SCREEN_DEFAULT) {
				int videoWidth = vv.getVideoWidth();
				int videoHeight = vv.getVideoHeight();
				int mWidth = screenWidth;
				// 25 is taken off the screen height before fitting; the video is then scaled to
				// fit inside the remaining area.
				int mHeight = screenHeight - 25;
				if (videoWidth > 0 && videoHeight > 0) {
					// The values are cross-multiplied to compare aspect ratios without division;
					// on a 1080x1920 screen the area is 1080x1895, and a 1280x720 video is wider,
					// so the height becomes 1080*720/1280 = 607.
					if (videoWidth * mHeight > mWidth * videoHeight) {
						mHeight = mWidth * videoHeight / videoWidth;
					} else if (videoWidth * mHeight < mWidth * videoHeight) {
						mWidth = mHeight * videoWidth / videoHeight;
					}
				} else {
					// With no video size yet, the height comes from the width alone; a width of
					// 1080 gives 1080*416/640 + 1 = 703. The long math keeps the product from
					// overflowing.
					mHeight = (int) (screenWidth * 416L / 640L + 1L);
				}
				vv.setVideoScale(mWidth, mHeight);
				shipinbofang_sur.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			break;
		}
	}

	/**
	 * @描述：获取手机屏幕大小及旋转竖屏动作
	 */
	public void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		// Stored in static fields, so all instances of the class share the last measured size.
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// Only a requested landscape orientation chooses full screen; isFullScreen is flipped on
		// every call whichever branch runs.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setVideoScale(SCREEN_DEFAULT);
			isFullScreen = isFullScreen ? false : true;
		} else {
			setVideoScale(SCREEN_FULL);
			isFullScreen = isFullScreen ? false : true;
		}
	}

	// 旋转
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		getScreenSize();
		super.onConfigurationChanged(newConfig);
	}

	// 当视频暂停,保存当前时间
	@Override
	public void onPause() {
		if (vv != null) {
			// Saves the position so onResume can seek back to it.
			playedTime = vv.getCurrentPosition();
			vv.pause();
		}
		super.onPause();
	}

	// 当视频继续
	@Override
	public void onResume() {
		// The first resume, right after creation, is skipped, since there is no saved position
		// yet.
		if (vv != null && !isFirstRun) {
			vv.seekTo(playedTime);
			if (!isPaused) {
				vv.start();
			}
		} else
			isFirstRun = false;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Removing pending messages ends the polling loop, so it cannot touch the player after
		// destruction.
		myHandler.removeMessages(PROGRESS_CHANGED);
		if (vv.isPlaying()) {
			vv.stopPlayback();
		}
		super.onDestroy();
	}

	/**
	 * @描述：播放方法，点击播放按钮时需要实现的事情
	 */
	public void bitterPlay(String playPath) {
		// Only the first call after creation, stop, error or completion loads the path; it sets
		// isPaused so the branch below starts playback.
		if (isFirstPlay) {
			if (playPath != null) {
				vv.setVideoPath(playPath);
				Bitter_Player_ProgressBar.setVisibility(View.VISIBLE);
				isPaused = true;
			}
			isFirstPlay = false;
		}
		// Toggles playback: the first call starts the video and leaves isPaused false, and the
		// next call pauses it and sets isPaused back to true.
		if (vv != null && isPaused && !vv.isPlaying()) {
			vv.start();
		} else if (vv != null)
			vv.pause();
		// 改变标志位
		isPaused = !isPaused ? true : false;
	}

	/**
	 * @描述：暂停方法，点击暂停按钮时需要实现的事情
	 */
	public void bitterPause() {
		if (vv != null && !isPaused && vv.isPlaying()) {
			vv.pause();

		}
		// Flipped even when no pause happened, so the flag can drift from the player's real state.
		isPaused = !isPaused;
	}

	/**
	 * @描述：停止方法，点击停止按钮时需要实现的事情
	 */
	public void bitterStop() {
		vv.stopPlayback();
		isPaused = !isPaused;
		// Makes the next bitterPlay set the video path again.
		isFirstPlay = true;
		Bitter_Player_ProgressBar.setVisibility(View.GONE);
	}

	/**
	 * @描述：视频跳转到指定位置
	 */
	public void bitterSeekTo(int seek) {
		// Seeking is done only while the video is playing; calls at any other time are dropped.
		if (vv != null && vv.isPlaying()) {
			vv.seekTo(seek);
		}
	}

	/**
	 * @描述：视频播放完成后需要实现的事情
	 */
	public abstract void bitterCompletion();

}

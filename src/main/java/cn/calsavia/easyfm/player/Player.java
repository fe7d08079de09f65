/*
 * Wraps a MediaPlayer for streamed audio and mirrors its progress on a SeekBar. Playback methods
 * start or stop a Runnable on a main-thread Handler, which reschedules itself every second while
 * playing and stores duration and position in seconds. Pausing, stopping and completion remove
 * that Runnable. The status, url and similar fields are plain holders that the caller sets and
 * reads.
 */
package cn.calsavia.easyfm.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

/**
 * 播放器：包装 MediaPlayer，播放进度显示在构造时传入的 SeekBar 上。
 * currentStatus 由调用者设置和读取：直播 -22 播放中、-21 暂停中；音频 0 未播放、1 播放、2 暂停、3 恢复。
 */
public class Player implements MediaPlayer.OnCompletionListener {

	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	/**
	 * 进度每秒在主线程刷新一次
	 */
	private Handler handleProgress = new Handler(Looper.getMainLooper());

	private String title; // 标题
	private String url; // 播放地址
	private int gropId; // 组ID，-1 时播放的是单个音乐
	private int currentStatus; // 播放状态
	private int current_play; // 播放的片段
	private int total; // 总时长（秒）
	private int currentPosition; // 当前位置（秒）

	public Player(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
	}

	/**
	 * 播放网络地址。prepare() 会阻塞到可以播放，所以调用者在子线程里调用。
	 * 出错只记日志，播放器留在未播放状态。
	 */
	public void playUrl(String videoUrl) {
		try {
			// reset returns the player to idle, so setDataSource is accepted whatever state the
			// previous stream left it in.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepare();
			mediaPlayer.start();
			restart();
		} catch (Exception e) {
			Log.e("Player", "playUrl: " + videoUrl, e);
		}
	}

	/**
	 * 继续播放
	 */
	public void play() {
		mediaPlayer.start();
		restart();
	}

	/**
	 * 暂停播放，进度条停在当前位置
	 */
	public void pause() {
		mediaPlayer.pause();
		handleProgress.removeCallbacks(updateProgress);
	}

	/**
	 * 停止播放；之后 playUrl 可以在同一个播放器上重新开始
	 */
	public void stop() {
		handleProgress.removeCallbacks(updateProgress);
		mediaPlayer.stop();
	}

	/**
	 * 重新开始每秒刷新进度条（例如回到播放界面时），不改变播放状态
	 */
	public void restart() {
		// Removing before posting keeps a single update loop running, however often restart is
		// called.
		handleProgress.removeCallbacks(updateProgress);
		handleProgress.post(updateProgress);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handleProgress.removeCallbacks(updateProgress);
		skbProgress.setProgress(skbProgress.getMax());
	}

	/**
	 * 记下时长和位置（秒），按比例设置进度条；用户按住进度条拖动时不改进度条
	 */
	private Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			// The loop stops itself once playback is not running, so play or restart must start it
			// again.
			if (!mediaPlayer.isPlaying()) {
				return;
			}
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			total = duration / 1000;
			currentPosition = position / 1000;
			if (duration > 0 && !skbProgress.isPressed()) {
				// The value is widened to long before multiplying. With max 100, position 90000 ms
				// and duration 180000 ms, it gives 100*90000/180000 = 50.
				skbProgress.setProgress((int) ((long) skbProgress.getMax() * position / duration));
			}
			handleProgress.postDelayed(this, 1000);
		}
	};

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setGropId(int gropId) {
		this.gropId = gropId;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}

	public void setCurrent_play(int current_play) {
		this.current_play = current_play;
	}

	public int getTotal() {
		return total;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
}

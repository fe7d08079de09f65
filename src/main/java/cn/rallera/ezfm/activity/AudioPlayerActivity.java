/*
 * Plays one audio item passed in the "data" extra. onCreate shows the title and cover, then starts
 * an asynchronous prepare on the item's url. The prepared callback calls play(), which starts
 * playback and swaps the buttons. Clicks toggle between play() and pause. onDestroy releases the
 * single player the activity owns, so it must not be used after that.
 */
package cn.rallera.ezfm.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.utils.CommonUtils;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 播放 AudioActivity 传来的一条音频（extra "data"：该行的 title、lpic、url），
 * 进来就播放；播放、暂停两个按钮只显示能按的那个。
 */
public class AudioPlayerActivity extends Activity implements View.OnClickListener {

	/**
	 * Created together with the activity and released only in onDestroy.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	private ImageView playIv;
	private ImageView pauseIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rallera_audio_activity);

		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
		((TextView) findViewById(R.id.audio_detail_title_tv)).setText(String.valueOf(map.get("title")));
		// The cover is loaded only when lpic is present and non-empty. Otherwise the layout's own
		// image stays in place.
		if (map.get("lpic") != null && !TextUtils.isEmpty(map.get("lpic").toString())) {
			ImageLoader.getInstance().displayImage(map.get("lpic").toString(),
					(ImageView) findViewById(R.id.audio_detail_iv));
		}
		playIv = (ImageView) findViewById(R.id.audio_detail_paly_iv);
		pauseIv = (ImageView) findViewById(R.id.audio_detail_pause_iv);
		playIv.setOnClickListener(this);
		pauseIv.setOnClickListener(this);

		// 准备好就开始播放；地址放不出来时提示
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				play();
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				CommonUtils.toast_Activity(getApplicationContext(), "网络好像是出错了~");
				// Returning true marks the error as handled, so the player does not go on to
				// report completion.
				return true;
			}
		});
		try {
			mPlayer.setDataSource(map.get("url").toString());
			// prepareAsync returns at once. Playback begins only when onPrepared calls play().
			mPlayer.prepareAsync();
		} catch (Exception e) {
			CommonUtils.toast_Activity(getApplicationContext(), "网络好像是出错了~");
		}
	}

	/**
	 * Starts or resumes playback, then hides play and shows pause, so only the button that can be
	 * pressed is visible.
	 */
	private void play() {
		mPlayer.start();
		playIv.setVisibility(View.GONE);
		pauseIv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == playIv) {
			play();
		} else {
			// Any view other than playIv is taken to be the pause button, since only these two
			// register this listener.
			mPlayer.pause();
			pauseIv.setVisibility(View.GONE);
			playIv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the native player. Any later call on mPlayer would fail.
		mPlayer.release();
	}
}

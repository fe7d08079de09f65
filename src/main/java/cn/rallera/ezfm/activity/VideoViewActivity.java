/*
 * Plays the video whose url arrives in the "ulr" extra in a VideoView with the standard controls.
 */
package cn.rallera.ezfm.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelvolio.R;

/**
 * 播放 VideoListAdpter 传来的视频（extra "ulr"，该行的 source），带系统播放控制条。
 */
public class VideoViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);

		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		// MediaController supplies the play, pause and seek bar attached to the video.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("ulr")));
		// VideoView holds this start request until the stream is prepared, then begins playback.
		videoView.start();
	}
}

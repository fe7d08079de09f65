package cn.calsavia.easyfm.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The Player that FrameActivity (live radio) and YinyueBofangActivity drive; Robolectric's MediaPlayer plays.
 * Play, pause, resume and the bar are driven through the music screen in ListenPlayTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private static final String LIVE = "http://easyfm.test/live/915.m3u8";
	private static final String SONG = "http://easyfm.test/audio/1.mp3";

	private static void media(String url, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** As the callers do: playUrl on a thread of its own. */
	private static void playUrl(final Player player, final String url) throws InterruptedException {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				player.playUrl(url);
			}
		});
		thread.start();
		thread.join();
	}

	@Test
	public void afterStopTheSamePlayerPlaysAnotherUrlAndAnUnplayableOneLeavesItSilent() throws Exception {
		media(LIVE, 200000);
		media(SONG, 100000);
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://easyfm.test/gone.mp3"), new IOException("404"));
		SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
		bar.setMax(100);
		Player player = new Player(bar);
		playUrl(player, LIVE);

		player.stop();
		playUrl(player, SONG);
		assertTrue(player.mediaPlayer.isPlaying());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(100, player.getTotal());
		assertEquals(10, bar.getProgress());

		playUrl(player, "http://easyfm.test/gone.mp3");
		assertFalse(player.mediaPlayer.isPlaying());
	}
}

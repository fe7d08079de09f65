package cn.calsavia.easyfm.player;

import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * FrameActivity's live radio and YinyueBofangActivity share one Player: the music screen stops the live radio
 * and plays its programme on the same Player. No screen test goes from the one to the other; play, pause and
 * the bar are driven through the music screen in ListenPlayTest.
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
	public void afterStopTheSamePlayerPlaysAnotherUrl() throws Exception {
		media(LIVE, 200000);
		media(SONG, 100000);
		Player player = new Player(new SeekBar(RuntimeEnvironment.getApplication()));
		playUrl(player, LIVE);

		player.stop();
		playUrl(player, SONG);
		assertTrue(player.mediaPlayer.isPlaying());
	}
}

package cn.anyradio.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the AnyRadio SDK's PlayManager (the live radio player). It keeps the
 * play/pause/stop state, plays the stream with android.media.MediaPlayer and reports each state to
 * the added handlers as message what=1000, arg1=1, with the state in arg2: -101 stopped, -1 error,
 * 1 preparing, 2 paused, 3 playing, 8 ended.
 */
public class PlayManager {

	private static PlayManager instance;

	private final List<Handler> handlers = new ArrayList<Handler>();
	private MediaPlayer player;
	private boolean prepared;
	/** 最后播放的地址，从不为 null */
	private String playUrl = "";
	private boolean stop = true;
	private boolean pause = false;

	public static synchronized PlayManager getInstance(Context context) {
		if (instance == null) {
			instance = new PlayManager();
		}
		return instance;
	}

	/** Every caller passes true; a handler added twice is kept once. */
	public void addHandler(Handler handler, boolean add) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public boolean isPause() {
		return pause;
	}

	public boolean isStop() {
		return stop;
	}

	/** The title and the verify token are not needed to play the stream. */
	public void play(String title, String url, String verifyToken) {
		release();
		playUrl = url == null ? "" : url;
		stop = false;
		pause = false;
		report(1);
		final MediaPlayer mp = new MediaPlayer();
		player = mp;
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer p) {
				if (player != p) {
					return;
				}
				prepared = true;
				if (!pause) {
					p.start();
					report(3);
				}
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				if (player == p) {
					release();
					stop = true;
					report(8);
				}
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer p, int what, int extra) {
				if (player == p) {
					fail();
				}
				return true;
			}
		});
		try {
			mp.setDataSource(playUrl);
			mp.prepareAsync();
		} catch (Exception e) {
			fail();
		}
	}

	public void pause() {
		if (stop || pause) {
			return;
		}
		pause = true;
		if (prepared) {
			player.pause();
		}
		report(2);
	}

	/** Continues a paused stream; a stopped one is played again from its address. */
	public void resume() {
		if (stop) {
			play(null, playUrl, null);
			return;
		}
		if (!pause) {
			return;
		}
		pause = false;
		if (prepared) {
			player.start();
			report(3);
		} else {
			report(1);
		}
	}

	public void stop() {
		release();
		stop = true;
		pause = false;
		report(-101);
	}

	private void fail() {
		release();
		stop = true;
		pause = false;
		report(-1);
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	private void report(int state) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			handler.obtainMessage(1000, 1, state).sendToTarget();
		}
	}
}

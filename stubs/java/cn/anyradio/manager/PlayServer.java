package cn.anyradio.manager;

/**
 * Plain stand-in for the AnyRadio SDK's PlayServer. The app only constructs it (before playing);
 * playing itself is PlayManager's work, so it holds nothing.
 */
public class PlayServer {

	public PlayServer() {
	}
}

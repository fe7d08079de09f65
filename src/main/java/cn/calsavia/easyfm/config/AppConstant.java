/*
 * Integer playback state codes: STOP to LIST take 0 through 4 and the OTHER group takes negative
 * values, so all eight are distinct.
 */
package cn.calsavia.easyfm.config;

/**
 * 音乐播放状态常量
 * */
public class AppConstant {

	// 音乐停止状态
	public static final int STOP = 0;

	// 音乐正在播放状态
	public static final int PLAY_MAG = 1;

	// 音乐暂停状态
	public static final int PAUSE = 2;

	// 音乐恢复状态(从暂停状态到播放状态)
	public static final int RESUME = 3;

	// 音乐列表
	public static final int LIST = 4;

	public static final int OTHER = -2;

	public static final int OTHER_PLAY = -21;

	public static final int OTHER_STOP = -22;
}

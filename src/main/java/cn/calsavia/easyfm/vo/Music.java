/*
 * Snapshot of the audio now playing: title, address, group, status and positions. It can be
 * written and read back whole with Java serialization under a fixed serialVersionUID of 1.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;

/**
 * 当前播放的音频，由 PlayerService 广播（"MUSIC"）
 */
public class Music implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title; // 标题
	private String url; // 播放地址
	private int gropId; // 组ID，-1 时播放的是单个音乐
	private int currentStatus; // 播放状态
	private int current_play; // 播放的片段，5 为退出
	/**
	 * Both times are whole seconds as ints, so a 90-second track has total 90, and progress finer
	 * than a second is not kept.
	 */
	private int total; // 总时长（秒）
	private int currentPosition; // 当前位置（秒）

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getGropId() {
		return gropId;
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

	public int getCurrent_play() {
		return current_play;
	}

	public void setCurrent_play(int current_play) {
		this.current_play = current_play;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public Music() {
		super();
	}

	/**
	 * Sets only current_play; title and url stay null and the other ints stay 0, so new Music(5)
	 * carries just that code.
	 */
	public Music(int current_play) {
		super();
		this.current_play = current_play;
	}

}

/*
 * Holds one live channel's play address with a String id, title and picture; play_status is an int
 * that stays 0 until set. RadioInfo has the same fields without play_status.
 */
package cn.calsavia.easyfm.vo;

/**
 * 直播频道的播放地址信息
 */
public class MmsUrlInfo {
	private String id; // 频道id
	private String title; // 频道名称
	private String url; // 播放地址
	private String lpic; // 频道图片
	private int play_status; // 播放状态

	public void setId(String id) {
		this.id = id;
	}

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

	public String getLpic() {
		return lpic;
	}

	public void setLpic(String lpic) {
		this.lpic = lpic;
	}

	public void setPlay_status(int play_status) {
		this.play_status = play_status;
	}

}

/*
 * Holds one radio station's id, title, play address and picture, all Strings, changed only through
 * the setters.
 */
package cn.calsavia.easyfm.vo;

/**
 * 电台信息
 */
public class RadioInfo {
	private String id; // 电台id
	private String title; // 电台名称
	private String url; // 播放地址
	private String lpic; // 电台图片

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLpic(String lpic) {
		this.lpic = lpic;
	}

}

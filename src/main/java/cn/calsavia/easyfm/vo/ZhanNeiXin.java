/*
 * Serializable holder for one site message, set and read field by field with no logic in between.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;

/**
 * 站内信
 */
public class ZhanNeiXin implements Serializable {
	/**
	 * A fixed version, so serialized messages stay readable as long as this value does not change.
	 */
	private static final long serialVersionUID = 1L;

	private int id; // 站内信id
	private String title; // 标题
	private String content; // 内容
	private String time; // 时间
	private String url; // 链接

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

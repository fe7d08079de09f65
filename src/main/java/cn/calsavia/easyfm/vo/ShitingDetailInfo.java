/*
 * Holds the details of one audio or video programme. Counters and status are ints that start at 0.
 * Duration, size and both times are Strings, so any arithmetic or comparison on them needs parsing
 * first. It can be written out whole with Java serialization under a fixed serialVersionUID of 1.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;

/**
 * 试听节目（音频、视频）详情
 */
public class ShitingDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id; // 节目id
	private int cid; // 分类id
	private String title; // 节目标题
	private String compere; // 主持人
	private String lpic; // 节目图片
	private String url; // 播放地址
	private String duration; // 时长
	/**
	 * The share count is an int, while pub_share is the text used when sharing; the two are
	 * separate fields.
	 */
	private int m_share; // 分享次数
	private String pub_share; // 分享标题
	private String brief; // 简介
	private int open_status; // 发布状态
	/**
	 * Four separate counters for likes, plays, comments and downloads; each is an int whose setter
	 * replaces the value rather than adding to it.
	 */
	private int hits; // 点赞数
	private int b_hits; // 收听（播放）次数
	private int c_hits; // 评论数
	private int d_hits; // 下载次数
	/**
	 * Both times are kept as the strings given; nothing here parses or compares them.
	 */
	private String update_time; // 更新时间
	private String f_time; // 发布时间
	/**
	 * Size in megabytes as text, unlike BitterDownInfo.total_size, which is a byte count.
	 */
	private String size; // 文件大小（M）
	private String intro; // 节目介绍

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}

	public String getLpic() {
		return lpic;
	}

	public void setLpic(String lpic) {
		this.lpic = lpic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getM_share() {
		return m_share;
	}

	public void setM_share(int m_share) {
		this.m_share = m_share;
	}

	public String getPub_share() {
		return pub_share;
	}

	public void setPub_share(String pub_share) {
		this.pub_share = pub_share;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setOpen_status(int open_status) {
		this.open_status = open_status;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getB_hits() {
		return b_hits;
	}

	public void setB_hits(int b_hits) {
		this.b_hits = b_hits;
	}

	public int getC_hits() {
		return c_hits;
	}

	public void setC_hits(int c_hits) {
		this.c_hits = c_hits;
	}

	public int getD_hits() {
		return d_hits;
	}

	public void setD_hits(int d_hits) {
		this.d_hits = d_hits;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setF_time(String f_time) {
		this.f_time = f_time;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}

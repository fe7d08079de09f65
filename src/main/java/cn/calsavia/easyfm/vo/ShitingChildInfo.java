/*
 * Keeps one preview program entry with ids, names, text, image links, host, status flags and a
 * play state, and is Serializable so whole instances can be passed along. play_status is meant to
 * hold PLAY_STATUS_TO_PLAY or PLAY_STATUS_PLAYING; the nine-argument constructor sets it to the
 * first, and the no-arg constructor leaves it at 0, the same value.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;

public class ShitingChildInfo implements Serializable {
	/**
	 * Fixed serialization version id; old serialized data reads back only while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -3329853180647607711L;
	/**
	 * Values used for play_status: 0 for not yet playing, 1 for playing.
	 */
	public static int PLAY_STATUS_TO_PLAY = 0;
	public static int PLAY_STATUS_PLAYING = 1;
	
	private int id;//试听的id   
	private int pid;//上级id
	private String classname; // 试听的名字
	private String intro;//试听的介绍
	private String brief;// 试听的内容简介
	private String lpic;// 试听的图片
	private String a_lpic;// 试听主播的图片
	private String compere;// 试听主播的姓名
	private int open_status;// 试听节目的发布状态
	private int iscollect;// 试听的收藏
	private String slist;// 试听的节目信息
	private String i_lpic;//播放页中的节目背景图片
	private String pub_share;//节目的分享标题
	private int ipic_width;//图片的宽
	private int ipic_height;//图片的高 
	private int play_status;//节目的状态（正在 or 未播放）
 
	
	
	
	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getI_lpic() {
		return i_lpic;
	}

	public void setI_lpic(String i_lpic) {
		this.i_lpic = i_lpic;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getIpic_width() {
		return ipic_width;
	}

	public void setIpic_width(int ipic_width) {
		this.ipic_width = ipic_width;
	}

	public int getIpic_height() {
		return ipic_height;
	}

	public void setIpic_height(int ipic_height) {
		this.ipic_height = ipic_height;
	}

	/**
	 * These accessors are named getPlayStatus and setPlayStatus rather than after play_status, and
	 * take any int with no check against the two constants.
	 */
	public int getPlayStatus() {
		return play_status;
	}

	public void setPlayStatus(int play) {
		this.play_status= play;
	}

	
	
	public String getPub_share() {
		return pub_share;
	}

	public void setPub_share(String pub_share) {
		this.pub_share = pub_share;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getLpic() {
		return lpic;
	}

	public void setLpic(String lpic) {
		this.lpic = lpic;
	}

	public String getA_lpic() {
		return a_lpic;
	}

	public void setA_lpic(String a_lpic) {
		this.a_lpic = a_lpic;
	}

	public String getCompere() {
		return compere;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}

	public int getOpen_status() {
		return open_status;
	}

	public void setOpen_status(int open_status) {
		this.open_status = open_status;
	}

	public int getIscollect() {
		return iscollect;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	public String getSlist() {
		return slist;
	}

	public void setSlist(String slist) {
		this.slist = slist;
	}

	public ShitingChildInfo( ) {
		super();}
	/**
	 * Leaves pid, intro, i_lpic, pub_share and the image size unset; they stay null or 0 until
	 * their setters run.
	 */
	public ShitingChildInfo(int id, String classname,
			String brief, String lpic, String a_lpic, String compere,
			int open_status, int iscollect, String slist) {
		super();
		this.id = id;
		this.classname = classname;
		this.brief = brief;
		this.lpic = lpic;
		this.a_lpic = a_lpic;
		this.compere = compere;
		this.open_status = open_status;
		this.iscollect = iscollect;
		this.slist = slist;
		// Every entry built this way starts as not playing.
		this.play_status = PLAY_STATUS_TO_PLAY ;
	}

	/**
	 * Leaves pid, intro, i_lpic, pub_share, image size and play_status out of the text.
	 */
	@Override
	public String toString() {
		return "ShitingChildInfo [id=" + id + ", classname=" + classname
				+ ", brief=" + brief + ", lpic=" + lpic + ", a_lpic=" + a_lpic
				+ ", compere=" + compere + ", open_status=" + open_status
				+ ", iscollect=" + iscollect + ", slist=" + slist + "]";
	}

	
	
 
}

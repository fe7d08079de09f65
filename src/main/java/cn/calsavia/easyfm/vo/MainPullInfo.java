/*
 * Holds one broadcast category with three separate image strings (lpic, i_lpic, a_lpic), plus an
 * int id, parent id and status; the setters store values without checks.
 */
package cn.calsavia.easyfm.vo;

/**
 * 广播分类（我的收藏）信息
 */
public class MainPullInfo {
	private int id; // 分类id
	private String classname; // 分类名称
	private String compere; // 主持人
	private String brief; // 简介
	private String i_lpic; // 推荐图片
	private String a_lpic; // 主播图片
	private String lpic; // 图片
	/**
	 * 0 by default, the same value an unset id has.
	 */
	private int pid; // 上级id
	private int open_status; // 发布状态
	/**
	 * Width and height are ints that stay 0 until set, a value that ScaleImageView treats as an
	 * unknown size.
	 */
	private int picwidth; // 图片的宽
	private int picheight; // 图片的高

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

	public String getCompere() {
		return compere;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setI_lpic(String i_lpic) {
		this.i_lpic = i_lpic;
	}

	public String getA_lpic() {
		return a_lpic;
	}

	public void setA_lpic(String a_lpic) {
		this.a_lpic = a_lpic;
	}

	public String getLpic() {
		return lpic;
	}

	public void setLpic(String lpic) {
		this.lpic = lpic;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getOpen_status() {
		return open_status;
	}

	public void setOpen_status(int open_status) {
		this.open_status = open_status;
	}

	public void setPicwidth(int picwidth) {
		this.picwidth = picwidth;
	}

	public void setPicheight(int picheight) {
		this.picheight = picheight;
	}

}

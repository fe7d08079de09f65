/*
 * Keeps the data for one program as shown in playback: ids, titles, image links, host details,
 * share titles and image size, plus two int status fields. It is Serializable so a whole instance
 * can be passed or stored at once. The nine-argument constructor sets only the first group of
 * fields; url, i_lpic, ipic_width, ipic_height, open_status, act_share, open and pub_share stay
 * null or 0 until their setters run.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;

public class PlayInfo implements Serializable{
	/**
	 * Fixed serialization version id; changing it stops objects written with the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 5842749337852393387L;
	
	private int id;// 节目的id序号
	private String title;// 节目的标题
	private String lpic;// 节目的图片
	private String act_lpic;// 主播的图片
	private String act_nama;// 主播的名字
	private String brief;// 节目的内容简介
	private String act_lpictwo;// 节目的二维码
	private String act_collect;// 节目的收藏
	private String act_comment;// 节目的留言
	private String  url;//节目播放链接
	private String i_lpic;//播放界面背景图片
	/**
	 * Width and height are ints, so an unset size reads as 0 rather than null.
	 */
	private int ipic_width;//图片的宽
	private int ipic_height;//图片的高
	private int open_status;//节目发布状态
	/**
	 * act_share and pub_share are separate fields with their own getters and setters; setting one
	 * does not change the other.
	 */
	private String act_share;//节目分享的标题
	private int open;//节目的截播
	
	private String  pub_share;//节目的分享标题
	
	
	
	public String getPub_share() {
		return pub_share;
	}
	public void setPub_share(String pub_share) {
		this.pub_share = pub_share;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getI_lpic() {
		return i_lpic;
	}
	public void setI_lpic(String i_lpic) {
		this.i_lpic = i_lpic;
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
	
	public int getOpen_status() {
		return open_status;
	}
	public void setOpen_status(int open_status) {
		this.open_status = open_status;
	}
	public String getAct_share() {
		return act_share;
	}
	public void setAct_share(String act_share) {
		this.act_share = act_share;
	}
	public int getOpen() {
		return open;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLpic() {
		return lpic;
	}
	public void setLpic(String lpic) {
		this.lpic = lpic;
	}
	public String getAct_lpic() {
		return act_lpic;
	}
	public void setAct_lpic(String act_lpic) {
		this.act_lpic = act_lpic;
	}
	public String getAct_nama() {
		return act_nama;
	}
	public void setAct_nama(String act_nama) {
		this.act_nama = act_nama;
	}
	public String getBrief() {
		return brief;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}
	public String getAct_lpictwo() {
		return act_lpictwo;
	}
	public void setAct_lpictwo(String act_lpictwo) {
		this.act_lpictwo = act_lpictwo;
	}
	public String getAct_collect() {
		return act_collect;
	}
	public void setAct_collect(String act_collect) {
		this.act_collect = act_collect;
	}
	
	public String getAct_comment() {
		return act_comment;
	}
	public void setAct_comment(String act_comment) {
		this.act_comment = act_comment;
	}
	/**
	 * Arguments follow field order from id to act_comment; all but id are strings, so a misordered
	 * call still compiles.
	 */
	public PlayInfo(int id, String title, String lpic, String act_lpic,
			String act_nama, String brief, String act_lpictwo,
			String act_collect, String act_comment) {
		super();
		this.id = id;
		this.title = title;
		this.lpic = lpic;
		this.act_lpic = act_lpic;
		this.act_nama = act_nama;
		this.brief = brief;
		this.act_lpictwo = act_lpictwo;
		this.act_collect = act_collect;
		this.act_comment = act_comment;
	}
	public PlayInfo() {
		super();
	}
	/**
	 * Prints only the fields the constructor sets, leaving out url, image size, status and share
	 * fields.
	 */
	@Override
	public String toString() {
		return "PlayInfo [id=" + id + ", title=" + title + ", lpic=" + lpic
				+ ", act_lpic=" + act_lpic + ", act_nama=" + act_nama
				+ ", brief=" + brief + ", act_lpictwo=" + act_lpictwo
				+ ", act_collect=" + act_collect + ", act_comment="
				+ act_comment + "]";
	}
	
	
	
}

/*
 * Plain holder for one advert; fields start as 0 or null, and the setters store values without
 * checks.
 */
package cn.calsavia.easyfm.vo;

/**
 * 广告信息
 */
public class AdInfo {
	private int id; // 广告id
	private int cid; // 分类id
	private String lpic; // 广告图片
	private String title; // 广告标题
	/**
	 * An int here but a String in Address and ShitingDetailInfo, so the time form differs between
	 * these classes.
	 */
	private int update_time; // 更新时间
	private String url; // 广告链接

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getLpic() {
		return lpic;
	}

	public void setLpic(String lpic) {
		this.lpic = lpic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdate_time(int update_time) {
		this.update_time = update_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

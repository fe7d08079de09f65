/*
 * Keeps one randomly picked program as four strings: id, title, image link and play link, with
 * getters, setters and two constructors.
 */
package cn.calsavia.easyfm.vo;

public class RandomSongInfo {
	
	private String id; //节目的id
	private String title;//节目的标题
	private String lpic;//节目的图片
	private String url;//节目的链接
  
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	/**
	 * Sets all four fields in argument order; the no-arg constructor leaves them null.
	 */
	public RandomSongInfo(String id, String title, String lpic, String url) {
		super();
		this.id = id;
		this.title = title;
		this.lpic = lpic;
		this.url = url;
	}
	public RandomSongInfo() {
		super();
	}
	/**
	 * Prints all four fields.
	 */
	@Override
	public String toString() {
		return "RandomSongInfo [id=" + id + ", title=" + title + ", lpic="
				+ lpic + ", url=" + url + "]";
	}
	
	
}

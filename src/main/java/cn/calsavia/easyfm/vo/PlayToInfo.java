/*
 * Holds one comment with every field a String, the same shape as GoodsChat except that the content
 * id is named count_it and has a getter.
 */
package cn.calsavia.easyfm.vo;

/**
 * 活动（广播）评论信息
 */
public class PlayToInfo {
	private String id; // 评论id
	private String count_it; // 评论的内容id
	private String uid; // 评论用户id
	private String uname; // 评论用户名
	private String img; // 用户头像
	private String info; // 评论内容
	private String add_time; // 评论时间
	private String status; // 状态
	private String floor; // 楼层
	/**
	 * All ten fields start as null, and the setters store values as given, empty strings included.
	 */
	private String recycle; // 是否删除

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCount_it() {
		return count_it;
	}

	public void setCount_it(String count_it) {
		this.count_it = count_it;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setRecycle(String recycle) {
		this.recycle = recycle;
	}

}

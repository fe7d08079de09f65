/*
 * Same shape as BofangPinglunInfo, but every field here, ids and floor included, is a String that
 * starts as null.
 */
package cn.calsavia.easyfm.vo;

/**
 * 商品评论信息
 */
public class GoodsChat {
	private String id; // 评论id
	private String cont_id; // 评论的商品id
	private String uid; // 评论用户id
	private String uname; // 评论用户名
	private String img; // 用户头像
	private String info; // 评论内容
	private String add_time; // 评论时间
	private String status; // 状态
	/**
	 * Kept as text, so ordering by floor needs parsing first: string order puts "10" before "9".
	 */
	private String floor; // 楼层
	private String recycle; // 是否删除

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCont_id(String cont_id) {
		this.cont_id = cont_id;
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

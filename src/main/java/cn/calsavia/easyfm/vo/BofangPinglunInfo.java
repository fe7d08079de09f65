/*
 * Holds one comment on a playback page. The ids, status, floor and deleted flag are ints, so they
 * read 0 if never set; the user name, avatar, text and time are Strings.
 */
package cn.calsavia.easyfm.vo;

/**
 * 播放页评论信息
 */
public class BofangPinglunInfo {
	private int id; // 评论id
	private int cont_id; // 评论的内容id
	private int uid; // 评论用户id
	private String uname; // 评论用户名
	private String img; // 用户头像
	private String info; // 评论内容
	private String add_time; // 评论时间
	private int status; // 状态
	/**
	 * An int here, so comments can be ordered by floor directly; GoodsChat and PlayToInfo keep
	 * floor as text.
	 */
	private int floor; // 楼层
	private int recycle; // 是否删除

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCont_id(int cont_id) {
		this.cont_id = cont_id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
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

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setRecycle(int recycle) {
		this.recycle = recycle;
	}

}

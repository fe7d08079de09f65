/*
 * Mutable holder for one order row, filled through setters. Only the order number, brief and price
 * have getters. Counts and ids are ints that read 0 until they are set.
 */
package cn.calsavia.easyfm.vo;

/**
 * 我的订单
 */
public class WodeDingdanInfo {
	private int id; // 订单id
	private int uid; // 用户id
	private int aid;
	private String order_number; // 订单号
	private String order_brief; // 订单简介
	/**
	 * The price is a string, so callers must parse it before comparing or adding it.
	 */
	private String shop_price; // 积分价格
	private int click_count;
	private int repertory; // 库存
	private String update_time; // 更新时间
	private String plist;

	public void setId(int id) {
		this.id = id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getOrder_brief() {
		return order_brief;
	}

	public void setOrder_brief(String order_brief) {
		this.order_brief = order_brief;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public void setClick_count(int click_count) {
		this.click_count = click_count;
	}

	public void setRepertory(int repertory) {
		this.repertory = repertory;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setPlist(String plist) {
		this.plist = plist;
	}

}

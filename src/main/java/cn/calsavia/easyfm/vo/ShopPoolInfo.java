/*
 * Keeps one shop item for display: id, image link, point values, name, a clicked flag, two count
 * strings and a position number. It is Serializable so instances can be passed whole. Points and
 * counts are stored as strings, so any arithmetic on them needs parsing first.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;

public class ShopPoolInfo implements Serializable{
	/**
	 * Fixed serialization version id; keep it unchanged to read data written with it.
	 */
	private static final long serialVersionUID = -6812466759331283024L;
	
	private String goods_id ; //商品id
	private String image_url; //图片链接	
	private String goods_grade ; //商品的积分
	private String goods_grade_num ; //拥有积分
	private String goods_name; // 商品名称
	/**
	 * Stays false when the no-arg constructor is used.
	 */
	private boolean state; //是否点击(true/false)
	private String yes; //投币数目
	private String no ; //未投币数目
	/**
	 * The field name starts with a capital letter, but its accessors are getNumber and setNumber.
	 */
	private int Number; //位置编号
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getGoods_grade() {
		return goods_grade;
	}
	public void setGoods_grade(String goods_grade) {
		this.goods_grade = goods_grade;
	}
	public String getGoods_grade_num() {
		return goods_grade_num;
	}
	public void setGoods_grade_num(String goods_grade_num) {
		this.goods_grade_num = goods_grade_num;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public String getYes() {
		return yes;
	}
	public void setYes(String yes) {
		this.yes = yes;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public int getNumber() {
		return Number;
	}
	public void setNumber(int number) {
		Number = number;
	}
	/**
	 * Sets all nine fields; goods_grade, goods_grade_num, yes and no are adjacent strings, so
	 * their order must be matched by hand at each call.
	 */
	public ShopPoolInfo(String goods_id, String image_url,
			String goods_grade, String goods_grade_num, String goods_name,
			boolean state, String yes, String no, int number) {
		super();
		this.goods_id = goods_id;
		this.image_url = image_url;
		this.goods_grade = goods_grade;
		this.goods_grade_num = goods_grade_num;
		this.goods_name = goods_name;
		this.state = state;
		this.yes = yes;
		this.no = no;
		Number = number;
	}
	public ShopPoolInfo() {
		super();
	}
	@Override
	public String toString() {
		return "ShopPoolInfo [goods_id=" + goods_id + ", image_url="
				+ image_url + ", goods_grade=" + goods_grade
				+ ", goods_grade_num=" + goods_grade_num + ", goods_name="
				+ goods_name + ", state=" + state + ", yes=" + yes + ", no="
				+ no + ", Number=" + Number + "]";
	}

	
	
	

	
	
	
}

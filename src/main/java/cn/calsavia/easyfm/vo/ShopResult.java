/*
 * Keeps the three strings of a shop order result: order number, success text and remaining amount,
 * with getters, setters and a toString of all three. It has the same fields as GoodsSuccessInfo,
 * but the two types are unrelated, so one cannot stand in for the other.
 */
package cn.calsavia.easyfm.vo;

public class ShopResult {

	private String order_number;//订单号
	private String content;//成功信息;
	private String sumintegral;//剩余信息
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSumintegral() {
		return sumintegral;
	}
	public void setSumintegral(String sumintegral) {
		this.sumintegral = sumintegral;
	}
	/**
	 * Fills every field in argument order; the no-arg constructor leaves them null.
	 */
	public ShopResult(String order_number, String content, String sumintegral) {
		super();
		this.order_number = order_number;
		this.content = content;
		this.sumintegral = sumintegral;
	}
	public ShopResult() {
		super();
	}
	@Override
	public String toString() {
		return "ShopResult [order_number=" + order_number + ", content="
				+ content + ", sumintegral=" + sumintegral + "]";
	}

	
}

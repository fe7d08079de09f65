/*
 * Keeps three strings for a completed goods order, an order number, a content text and a
 * sumintegral value, with getters, setters and a toString that prints all three.
 */
package cn.calsavia.easyfm.vo;

public class GoodsSuccessInfo {
	private String order_number;
	private String content;  
	private String sumintegral; 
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
	 * Fills all fields in argument order; the no-arg constructor leaves them null.
	 */
	public GoodsSuccessInfo(String order_number, String content,
			String sumintegral) {
		super();
		this.order_number = order_number;
		this.content = content;
		this.sumintegral = sumintegral;
	}
	
	public GoodsSuccessInfo() {
		super();
	}
	@Override
	public String toString() {
		return "GoodsSuccessInfo [order_number=" + order_number + ", content="
				+ content + ", sumintegral=" + sumintegral + "]";
	}
	
	
	
}

/*
 * Serializable holder for one item that carries two sets of fields in one object: the goods fields
 * and the ad fields (id, title, url, lpic). Callers fill it through the setters and read it
 * through the getters, with nothing checked or converted in between. Prices, counts and flags are
 * held as strings. Only the recommendation type and the image size are ints, and each is 0 until
 * it is set.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息（广告位只用 id、title、url、lpic）
 */
public class Shop implements Serializable {
	/**
	 * Serialization matches saved copies by this fixed number, not by the class shape. Changing it
	 * makes Shop objects serialized earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String goods_id; // 商品id
	private String goods_name; // 商品名称
	private String goods_pic; // 商品图片
	private String goods_brief; // 商品简介
	/**
	 * A string, like the other prices and counts, so callers must parse it before doing arithmetic
	 * with it.
	 */
	private String shop_price; // 商品积分价格
	private String collect; // 收藏数
	private String comment; // 评论数
	private String pub_share; // 分享标题
	private String click_count; // 点击数
	/**
	 * Compared as the text "1" or "0", not as a number or boolean.
	 */
	private String iscollect; // 是否已收藏（1 是，0 否）
	private String amount; // 库存
	private String media_price; // 市场价格
	private String chain_url; // 购买链接
	/**
	 * Holds whatever list the setter was given. It stays null until then.
	 */
	private List<String> list_lpic; // 商品详情图片
	private String id; // 广告id
	private String title; // 广告标题
	private String url; // 广告链接
	private String lpic; // 广告图片
	private String i_lpic; // 推荐图片
	/**
	 * An int that reads 0 when it was never set, so 0 is not one of the named types.
	 */
	private int open_status; // 推荐类型（5 为购物）
	/**
	 * Width and height both read 0 when unset, so code that derives a ratio from them has to allow
	 * for a zero height.
	 */
	private int ipic_width; // 图片的宽
	private int ipic_height; // 图片的高

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPub_share() {
		return pub_share;
	}

	public void setPub_share(String pub_share) {
		this.pub_share = pub_share;
	}

	public void setClick_count(String click_count) {
		this.click_count = click_count;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMedia_price() {
		return media_price;
	}

	public void setMedia_price(String media_price) {
		this.media_price = media_price;
	}

	public String getChain_url() {
		return chain_url;
	}

	public void setChain_url(String chain_url) {
		this.chain_url = chain_url;
	}

	public List<String> getList_lpic() {
		return list_lpic;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through this
	 * getter.
	 */
	public void setList_lpic(List<String> list_lpic) {
		this.list_lpic = list_lpic;
	}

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLpic() {
		return lpic;
	}

	public void setLpic(String lpic) {
		this.lpic = lpic;
	}

	public String getI_lpic() {
		return i_lpic;
	}

	public void setI_lpic(String i_lpic) {
		this.i_lpic = i_lpic;
	}

	public void setOpen_status(int open_status) {
		this.open_status = open_status;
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

}

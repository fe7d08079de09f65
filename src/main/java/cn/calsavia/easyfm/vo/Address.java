/*
 * Holds one delivery address and can be written out whole with Java object serialization. Apart
 * from is_Checked, every field is a String, including the ids and the default and deleted flags.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
	/**
	 * Fixed at 1 so the serialization runtime does not derive an id from the class shape and
	 * reject streams after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 地址id
	private String uid; // 用户id
	private String name; // 收货人
	private String phone; // 电话
	/**
	 * One string carries province, city and district together; nothing here splits it into parts.
	 */
	private String province; // 省-市-区
	private String postcode; // 邮编
	private String address; // 详细地址
	private String default_d; // 是否默认地址
	private String recycle; // 是否删除
	private String update_time; // 更新时间
	/**
	 * Defaults to false; unlike default_d, it is a boolean rather than text.
	 */
	private boolean is_Checked; // 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDefault_d(String default_d) {
		this.default_d = default_d;
	}

	public void setRecycle(String recycle) {
		this.recycle = recycle;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public boolean isIs_Checked() {
		return is_Checked;
	}

	public void setIs_Checked(boolean is_Checked) {
		this.is_Checked = is_Checked;
	}

}

/*
 * Mutable holder for the logged-in user's profile, filled and read only through its setters and
 * getters. Unlike Shop and ZhanNeiXin it does not implement Serializable, so it cannot be passed
 * as a Serializable extra. The int and long fields read 0 until they are set, and the reference
 * fields read null.
 */
package cn.calsavia.easyfm.vo;

import java.util.ArrayList;

/**
 * 登录用户信息
 */
public class UserInfo {
	private int id; // 用户id
	private int sdkid;
	private String nickname; // 昵称
	private String name; // 用户名
	private String passwd; // 密码
	private String img; // 头像
	private String email; // 邮箱
	private String phone; // 电话
	/**
	 * An unset value reads 0, which is the value for male, so "unset" and "male" look the same.
	 */
	private int sex; // 性别（0 男，1 女）
	private String brithday; // 生日
	private int integral; // 积分
	private String address; // 地址
	private String info;
	private String ip;
	/**
	 * The registration and last-login times are longs, set as given. No unit or conversion is
	 * applied here.
	 */
	private long add_time; // 注册时间
	private int status;
	private long last_time; // 最后登录时间
	private String last_ip; // 最后登录ip
	private int share_num; // 分享次数
	private String brief; // 简介
	private String come;
	/**
	 * A string compared as "1" or "2". It is null until set, which matches neither value.
	 */
	private String sub_number; // 资料是否完善（1 未完善，2 已完善）
	/**
	 * The three collect lists stay null until their setters run. Each setter stores the list
	 * passed in, not a copy.
	 */
	private ArrayList<Integer> a_collect; // 收藏的节目id
	private ArrayList<Integer> b_collect; // 收藏的活动id
	private ArrayList<Integer> c_collect; // 收藏的商品id

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSdkid(int sdkid) {
		this.sdkid = sdkid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public void setLast_ip(String last_ip) {
		this.last_ip = last_ip;
	}

	public void setShare_num(int share_num) {
		this.share_num = share_num;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setCome(String come) {
		this.come = come;
	}

	public String getSub_number() {
		return sub_number;
	}

	public void setSub_number(String sub_number) {
		this.sub_number = sub_number;
	}

	public ArrayList<Integer> getA_collect() {
		return a_collect;
	}

	public void setA_collect(ArrayList<Integer> a_collect) {
		this.a_collect = a_collect;
	}

	public void setB_collect(ArrayList<Integer> b_collect) {
		this.b_collect = b_collect;
	}

	public ArrayList<Integer> getC_collect() {
		return c_collect;
	}

	public void setC_collect(ArrayList<Integer> c_collect) {
		this.c_collect = c_collect;
	}

}

/*
 * Keeps one downloaded item as plain fields with getters and setters, and is Serializable so a
 * whole instance can be written out or passed along. The six-argument constructor fills every
 * field, while the empty one leaves choose false and every string null until setters run.
 */
package cn.calsavia.easyfm.vo;

import java.io.Serializable;

public class DownInfo implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes objects serialized with the old
	 * value fail to read back.
	 */
	private static final long serialVersionUID = 556283378864941918L;

	private boolean choose;//是否选中
	private String name;// 下载歌曲名字
	private String time;// 下载的时间
	private String simple_time; // 下载的时长
	private String down_url; // 下载的地址
	private String down_id; // 下载的本地id

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSimple_time() {
		return simple_time;
	}

	public void setSimple_time(String simple_time) {
		this.simple_time = simple_time;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	
	public String getDown_id() {
		return down_id;
	}

	public void setDown_id(String down_id) {
		this.down_id = down_id;
	}

	/**
	 * Arguments map to fields in declaration order; time and simple_time are both strings, so
	 * swapping them still compiles.
	 */
	public DownInfo(boolean choose, String name, String time,
			String simple_time, String down_url,String down_id) {
		super();
		this.choose = choose;
		this.name = name;
		this.time = time;
		this.simple_time = simple_time;
		this.down_url = down_url;
		this.down_id = down_id;
	}

	public DownInfo() {
		super();
	}

	@Override
	public String toString() {
		return "DownInfo [choose=" + choose + ", name=" + name + ", time="
				+ time + ", simple_time=" + simple_time + ", down_url="
				+ down_url + ", down_id=" + down_id + "]";
	}


}

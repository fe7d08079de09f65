/*
 * Holds one channel name, fixed at construction because there is no setter.
 */
package cn.calsavia.easyfm.vo;

/**
 * 直播频道名称
 */
public class MMSInfo {
	private String name; // 频道名称

	public MMSInfo(String name) {
		super();
		this.name = name;
	}

}

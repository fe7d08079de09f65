/*
 * Holds one form field as a key and a value, both Strings that start as null.
 */
package cn.calsavia.easyfm.vo;

/**
 * POST 表单的一个参数（键值对）
 */
public class PostInfo {
	private String key; // 参数名
	private String value; // 参数值

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}

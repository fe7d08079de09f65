/*
 * Holds one int list position, 0 until setId is called.
 */
package cn.calsavia.easyfm.vo;

/**
 * 选中的下载条目的位置
 */
public class ArrayId {
	private int id; // 位置

	public void setId(int id) {
		this.id = id;
	}

}

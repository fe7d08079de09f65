/*
 * Holds one listening category: an int id that defaults to 0, and its display name.
 */
package cn.calsavia.easyfm.vo;

/**
 * 试听分类
 */
public class ShitingClassInfo {
	private int id; // 分类id
	private String classname; // 分类名称

	public void setId(int id) {
		this.id = id;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

}

/*
 * Holds one list of ListShitingClassInfor named data, with getter, setter and a toString that
 * prints it.
 */
package cn.calsavia.easyfm.json;

import java.util.List;

/**
 * 电子节目单 集合功能
 * */
public class ListData {
	private List<ListShitingClassInfor> data;

	public List<ListShitingClassInfor> getData() {
		return data;
	}

	public void setData(List<ListShitingClassInfor> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ListData [data=" + data + "]";
	}
	
}

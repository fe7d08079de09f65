package cn.calsavia.easyfm.utils;

import cn.calsavia.easyfm.vo.Shop;

/**
 * 常用-静态变量
 */
public class CommonStatic {
	/**
	 * 当前店铺
	 */
	public static Shop shop;

}

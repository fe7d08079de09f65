package cn.calsavia.easyfm.utils;

import java.math.BigDecimal;

/**
 * 公用类
 * 作用：精确的十进制运算（积分计算），参数与结果都是数字文本
 */
public class Airth {

	/**
	 * 加法，如 "60" + "50" = "110"
	 */
	public static String add(String v1, String v2) {
		return new BigDecimal(v1).add(new BigDecimal(v2)).toString();
	}

	/**
	 * 乘法，如 "2" × "30" = "60"
	 */
	public static String mul(String v1, String v2) {
		return new BigDecimal(v1).multiply(new BigDecimal(v2)).toString();
	}
}

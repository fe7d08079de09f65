package cn.calsavia.easyfm.utils;

import java.util.regex.Pattern;

/**
 * 公用类
 * 作用：输入格式的正则校验
 */
public class ZhengZeUtils {

	/**
	 * 手机号：1 开头的 11 位数字，第二位 3-9
	 */
	public static boolean isMobileNO(String mobiles) {
		return Pattern.matches("1[3-9]\\d{9}", mobiles);
	}

	/**
	 * 邮箱：名称@域名.后缀
	 */
	public static boolean isEmail(String email) {
		return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
	}

	/**
	 * 邮编：6 位数字
	 */
	public static boolean isYoubian(String youbian) {
		return Pattern.matches("\\d{6}", youbian);
	}
}

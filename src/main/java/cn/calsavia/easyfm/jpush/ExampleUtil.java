/*
 * Small string helper: isEmpty treats null, empty and whitespace-only strings alike.
 */
package cn.calsavia.easyfm.jpush;

/**
 * 推送消息的工具
 */
public class ExampleUtil {

	/**
	 * null 或只有空白时为空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}

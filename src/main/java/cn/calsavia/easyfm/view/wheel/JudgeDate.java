/*
 * Checks that text is an exact date in a given SimpleDateFormat pattern.
 */
package cn.calsavia.easyfm.view.wheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断文字是不是按给定格式写的日期
 */
public class JudgeDate {

	/** 例：isDate("2000-03-15", "yyyy-MM-dd") 为true，isDate("", "yyyy-MM-dd") 为false */
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			// Strict parsing rejects impossible dates such as 2000-02-30. Re-formatting and
			// comparing catches text that parses but that the pattern would not write, such as
			// "2000-3-15" or trailing characters.
			return format.format(format.parse(date)).equals(date);
		} catch (ParseException e) {
			return false;
		}
	}
}

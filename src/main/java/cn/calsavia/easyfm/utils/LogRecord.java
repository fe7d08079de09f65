/*
 * Appends each message with a timestamp to a per-day file named yyyyMMdd.txt under TTT/Log on
 * external storage, creating the directory when missing.
 */
package cn.calsavia.easyfm.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

/**
 * Log日志回写工具类
 */
public class LogRecord {
	/**
	 * 日志操作
	 */
	public static void writerLog(String msg) {
		String fileName = Calculation.getCurrentStr() + ".txt";
		String path = Environment.getExternalStorageDirectory() + "/TTT/Log";
		File directory = new File(path);
		//目录不存在自动创建
		if (!directory.exists()) {
			directory.mkdirs();
		}
		new File(path, fileName);
		try {
			//追加回写
			FileWriter wr = new FileWriter(path + "/" + fileName, true);
			try {
				wr.write(Calculation.getCurrentDate()+ "  " + msg + "\r\n");
			} finally {
				wr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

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
		// One file per day, named yyyyMMdd.txt, under /TTT/Log on external storage. Each call
		// appends one timestamped line and closes the file.
		String fileName = Calculation.getCurrentStr() + ".txt";
		String path = Environment.getExternalStorageDirectory() + "/TTT/Log";
		File directory = new File(path);
		//目录不存在自动创建
		if (!directory.exists()) {
			directory.mkdirs();
		}
		new File(path, fileName);
		FileWriter wr = null;
		try {
			//追加回写
			wr = new FileWriter(path + "/" + fileName, true);
			wr.write(Calculation.getCurrentDate()+ "  " + msg + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (wr != null) {
				try {
					wr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

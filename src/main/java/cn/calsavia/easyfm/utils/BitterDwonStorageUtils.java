package cn.calsavia.easyfm.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 下载文件的存储位置和 SD 卡状态
 */
public class BitterDwonStorageUtils {

	/**
	 * 下载文件的保存目录，以分隔符结尾，文件名可直接接在后面
	 */
	public static final String FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/ezfm/download/";

	/**
	 * SD 卡已挂载（可读写或只读）
	 */
	public static boolean isSDCardPresent() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * SD 卡可写
	 */
	public static boolean isSdCardWrittenable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 创建下载目录（已存在时什么也不做）
	 */
	public static void mkdir() throws IOException {
		File file = new File(FILE_ROOT);
		if (!file.exists() && !file.mkdirs()) {
			throw new IOException("\u65e0\u6cd5\u521b\u5efa\u76ee\u5f55 " + FILE_ROOT);
		}
	}
}

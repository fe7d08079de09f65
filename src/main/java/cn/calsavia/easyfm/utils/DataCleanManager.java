package cn.calsavia.easyfm.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 公用类
 * 作用：缓存大小的计算与清除
 */
public class DataCleanManager {

	/**
	 * 文件夹（含子文件夹）中文件的总字节数；不存在时为 0
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/**
	 * 清除内部缓存（/data/data/包名/cache）的内容
	 */
	public static void cleanInternalCache(Context context) {
		deleteFolderFile(context.getCacheDir().getPath(), false);
	}

	/**
	 * 清除外部缓存（/sdcard/Android/data/包名/cache）的内容
	 */
	public static void cleanExternalCache(Context context) {
		File dir = context.getExternalCacheDir();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && dir != null) {
			deleteFolderFile(dir.getPath(), false);
		}
	}

	/**
	 * 删除文件夹中的全部文件；deleteThisPath 为 true 时连同文件夹本身
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFolderFile(f.getPath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	/**
	 * 清除 WebView 的缓存数据库
	 */
	public static void clearWebViewCache(Context context) {
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
	}
}

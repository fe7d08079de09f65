package cn.calsavia.easyfm.utils;

/**
 * 下载地址的处理
 */
public class BitterDwonNetworkUtils {

	/**
	 * 地址最后一个“/”之后、“?”之前的部分，例如 http://host/a/b.mp3?x=1 得 b.mp3
	 */
	public static String getFileNameFromUrl(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query < 0 ? name : name.substring(0, query);
	}
}

package cn.calsavia.easyfm.utils;

import android.content.Context;

/**
 * 公用类
 * 作用：缓存服务器应答（以 url 为键）和少量状态，按默认值的类型存取
 */
public class CachePreferencesUtils {

	private static final String FILE_NAME = "ezfm_cache";

	public static void setParam(Context context, String key, Object object) {
		PreferencesUtils.set(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, object);
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		return PreferencesUtils.get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key,
				defaultObject);
	}
}

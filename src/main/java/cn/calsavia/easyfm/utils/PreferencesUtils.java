package cn.calsavia.easyfm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公用类
 * 作用：保存用户设置（登录方式、用户名、密码...），按默认值的类型存取
 */
public class PreferencesUtils {

	private static final String FILE_NAME = "ezfm_param";

	/**
	 * 按 object 的类型（String、Integer、Boolean）保存
	 */
	public static void setParam(Context context, String key, Object object) {
		set(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, object);
	}

	/**
	 * 按默认值的类型读取，没有保存过时返回默认值
	 */
	public static Object getParam(Context context, String key, Object defaultObject) {
		return get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
	}

	public static void removeParam(Context context, String key) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	static void set(SharedPreferences sp, String key, Object object) {
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		}
		editor.commit();
	}

	static Object get(SharedPreferences sp, String key, Object defaultObject) {
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		return null;
	}
}

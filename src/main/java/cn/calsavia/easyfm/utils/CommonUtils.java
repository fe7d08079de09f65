package cn.calsavia.easyfm.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Both methods show a short toast. toast_Activity accepts any Context.
 */
public class CommonUtils {
	/**
	 * Compose Toast,Show in Anywhere
	 * @param activity
	 * @param info
	 */
	public static void toast(Activity activity,String info){
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Compose Toast,Show in Anywhere
	 * @param context
	 * @param info
	 */
	public static void toast_Activity(Context context,String info){
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}

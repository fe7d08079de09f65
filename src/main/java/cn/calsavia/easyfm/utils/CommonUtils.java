package cn.calsavia.easyfm.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

/**
 * Both toast methods show a short toast. toast_Activity accepts any Context.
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
	/**
	 * Registers a receiver that only this app's broadcasts reach. Before Android 13 there is no
	 * such flag, and the receiver is registered as before.
	 */
	public static void registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
}

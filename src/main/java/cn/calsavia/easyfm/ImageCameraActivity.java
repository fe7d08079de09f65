/*
 * Starts the camera once, when the activity is first created. It turns the thumbnail the camera
 * returns into a Base64 PNG string and hands it to the static callback set earlier with
 * setIMGcallback. It then closes itself whether or not a picture came back.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 用相机拍头像：打开相机，拍好后把照片（PNG，Base64）交给setIMGcallback设的回调，然后关闭
 */
public class ImageCameraActivity extends Activity {

	/**
	 * Static so a caller can register it before starting the activity; every instance shares the
	 * last callback set.
	 */
	private static IMGCallBack imgCallBack;

	public interface IMGCallBack {
		void callback(String data);
	}

	public static void setIMGcallback(IMGCallBack callBack) {
		imgCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state means the activity is being recreated while the camera is already open, so
		// launching again would start a second capture.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 没有指定保存位置时，相机把缩略图放在"data"里
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				imgCallBack.callback(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
			}
		}
		// Finishing on every result, cancel included, keeps this screen-less activity from
		// lingering.
		finish();
	}
}

/*
 * Opens the system image picker on first creation and decodes the chosen picture downsampled so
 * its longer side is near 300 pixels. It passes the result as a Base64 PNG string to the static
 * callback registered with setIMGcallback, then closes. decode reads the image twice through the
 * content resolver: once for its size only, then once for the pixels.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从相册选头像：打开相册，选好后把图片（缩到边长约300像素，PNG，Base64）交给setIMGcallback设的回调，然后关闭
 */
public class ImagePhotoActivity extends Activity {

	/**
	 * Target edge length in pixels; decode divides the larger side by it to get the sample size.
	 */
	private static final int MAX_SIZE = 300;
	private static IMGCallBack1 imgCallBack;

	public interface IMGCallBack1 {
		void callback(String data);
	}

	public static void setIMGcallback(IMGCallBack1 callBack) {
		imgCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		if (savedInstanceState == null) {
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				Bitmap bitmap = decode(data.getData());
				if (bitmap != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					imgCallBack.callback(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
				}
			} catch (IOException e) {
				// A read failure is only printed; the callback is not called and the activity
				// still finishes.
				e.printStackTrace();
			}
		}
		finish();
	}

	// 先读尺寸，再按比例缩小读入
	private Bitmap decode(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		// Integer division floored at 1. A 1200×800 image gives 1200/300 = 4, so it decodes at
		// 300×200. A 500×400 image gives 1, full size. Android rounds inSampleSize down to a power
		// of two, so 3 acts as 2.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIZE);
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}

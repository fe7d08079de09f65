package com.ortiz.touch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Working replacement for the TouchImageView sample's SingleTouchImageViewActivity: shows the
 * image at the "url" extra over the whole screen, loaded with universal-image-loader.
 */
public class SingleTouchImageViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), image);
	}
}

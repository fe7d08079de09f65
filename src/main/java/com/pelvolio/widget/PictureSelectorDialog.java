/*
 * Dialog offering three choices: take a photo with the camera, pick an image through the Crop
 * library, or cancel. Both image actions start activities from the host Activity, so their results
 * arrive in that Activity's onActivityResult, and the dialog dismisses itself right after
 * launching either one.
 */
package com.pelvolio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.pelvolio.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class PictureSelectorDialog extends Dialog implements
		View.OnClickListener {

	public Activity activity = null;
	/**
	 * Request code sent with the camera intent; the host gets it back with the result and can tell
	 * a camera result from a Crop pick that way.
	 */
	public static final int TAKE_PICTURE = 10;

	public PictureSelectorDialog(Activity context) {
		super(context);
		activity = context;
	}

	public PictureSelectorDialog(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_selector_layout);
		findViewById(R.id.takepicture).setOnClickListener(this);
		findViewById(R.id.select_phone).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		// Only the three buttons close the dialog; touching outside it does not.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.takepicture:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to a fixed file, a.jpg in the public Downloads directory, so each
			// capture overwrites the previous one and the host must read the image from that same
			// path.
			File file = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
					"a.jpg");
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			activity.startActivityForResult(intent, TAKE_PICTURE);
			dismiss();
			break;
		case R.id.select_phone:
			Crop.pickImage(activity);
			dismiss();
			break;
		}
	}
}

package net.tsz.afinal;

import android.content.Context;

/**
 * Working replacement for afinal's FinalBitmap (image loader). The app only creates it and shows
 * its images with universal-image-loader, so it holds nothing.
 */
public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}
}

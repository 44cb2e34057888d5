package com.ixvevio.jieban.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/** Bitmap cropped to a circle (round avatars); margin is the border width (0: none). */
public class CircleDrawable extends CircleBitmapDisplayer.CircleDrawable {

	public CircleDrawable(Bitmap bitmap, int margin) {
		super(bitmap, null, margin);
	}
}

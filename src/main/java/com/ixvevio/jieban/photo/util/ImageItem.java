package com.ixvevio.jieban.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picked photo: its file (what is uploaded) and its bitmap. A camera bitmap saved through
 * FileUtils.saveBitmap gets that file as its path.
 */
public class ImageItem {

	private static final int THUMB_SIZE = 256; // 从文件读出的缩略图边长上限

	private String imagePath;
	private Bitmap bitmap;

	// 未有文件时为 ""
	public String getImagePath() {
		return imagePath == null ? "" : imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** The bitmap set, else one read (scaled down) from the file. */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null && imagePath.length() > 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= THUMB_SIZE && opts.outHeight / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (imagePath == null) imagePath = FileUtils.savedpath(bitmap);
	}
}

package com.ixvevio.jieban.image;

import android.content.Context;

import java.io.File;

/** Cache settings handed to ImageFetcher.addImageCache (the caching itself is the image loader's). */
public class ImageCache {

	public static class ImageCacheParams {
		public File diskCacheDir;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}
	}
}

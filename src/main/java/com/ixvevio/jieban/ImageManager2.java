package com.ixvevio.jieban;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows a picture (URL or local file path) in an ImageView through the image loader (memory and
 * disk cache), which pubapplication sets up.
 */
public class ImageManager2 {

	private static ImageManager2 instance;

	public static ImageManager2 from(Context context) {
		if (instance == null) instance = new ImageManager2();
		return instance;
	}

	/**
	 * defaultRes: placeholder for an empty URL or a failed load, -1 = none. width/height: size to
	 * decode to, 0 = the view's own size. showloading 1: the placeholder also shows while loading
	 * (0: the view keeps what it shows until the picture arrives). scalemode is kept from the
	 * callers (0, 1, 2); the view's scaleType decides how the picture fits.
	 */
	public void displayImage(ImageView imageView, String url, int defaultRes, int width, int height,
			int showloading, int scalemode) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		if (defaultRes > 0) {
			builder.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
			if (showloading == 1) builder.showImageOnLoading(defaultRes);
		}
		if (url != null && url.startsWith("/")) url = "file://" + url;
		ImageSize size = (width > 0 && height > 0) ? new ImageSize(width, height) : null;
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), builder.build(), size, null, null);
	}
}

package com.ixvevio.jieban.image;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads pictures (URL or local path) into ImageViews in the background, scaled to imageSize,
 * with a loading image; on the app's image loader, whose memory and disk caches
 * addImageCache switches on.
 */
public class ImageFetcher {

	private int mImageSize;
	private int mLoadingImage = 0;
	private boolean mCache = false;

	public ImageFetcher(Context context, int imageSize) {
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mCache = true;
	}

	public void loadImage(Object data, ImageView imageView) {
		if (data == null || imageView == null) return;
		String url = String.valueOf(data);
		if (url.startsWith("/")) url = "file://" + url;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(mCache).cacheOnDisk(mCache);
		if (mLoadingImage != 0) {
			builder.showImageOnLoading(mLoadingImage).showImageForEmptyUri(mLoadingImage).showImageOnFail(mLoadingImage);
		}
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), builder.build(),
				new ImageSize(mImageSize, mImageSize), null, null);
	}

	/** Empties the memory cache (the disk cache is shared with the rest of the app and stays). */
	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void closeCache() {
		mCache = false;
	}
}

package com.ixvevio.jieban.tools;

import android.graphics.drawable.Drawable;

/**
 * State of the "load only the visible rows" list loader: lock() while the list scrolls,
 * setLoadLimit + unlock() when it stops, destroy() drops what is pending. The list images
 * themselves are loaded through ImageManager2 / the image loader.
 */
public class SyncImageLoader {

	private boolean mAllowLoad = true;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	public interface OnImageLoadListener {
		void onImageLoad(Integer t, Drawable drawable);
		void onError(Integer t);
		void MemoryError(Integer t);
	}

	public SyncImageLoader() {
	}

	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	public void lock() {
		mAllowLoad = false;
	}

	public void unlock() {
		mAllowLoad = true;
	}

	public void destroy() {
		mAllowLoad = true;
		mStartLoadLimit = 0;
		mStopLoadLimit = 0;
	}
}

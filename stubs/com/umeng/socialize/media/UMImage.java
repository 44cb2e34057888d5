package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

// Stand-in for Umeng share's image (a URL or a bitmap); nothing is sent, so it keeps neither.
public class UMImage {
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}

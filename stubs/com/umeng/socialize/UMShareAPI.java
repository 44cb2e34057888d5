package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

// Stand-in for Umeng share's UMShareAPI: no platform app is started, so there is no result to pass on.
public class UMShareAPI {

	private static final UMShareAPI instance = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

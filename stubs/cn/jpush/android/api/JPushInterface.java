package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

// Stand-in for JPush's JPushInterface: no push service; setting an alias succeeds at once (code 0).
public class JPushInterface {

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

// Stand-in for Umeng share's ShareAction: open() shows the share panel (the display list); picking a platform
// "shares" without any network (so the content is not kept) and reports onResult(platform) to the listener, on the main thread.
public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA[] display_list = new SHARE_MEDIA[0];
	private UMShareListener[] listener_list = new UMShareListener[0];

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		display_list = list;
		return this;
	}

	public ShareAction setContentList(ShareContent... list) {
		return this;
	}

	public ShareAction setListenerList(UMShareListener... list) {
		listener_list = list;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public void open() {
		String[] names = new String[display_list.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = display_list[i].toString();
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 第 i 个平台用第 i 个监听 (不够时用最后一个)
						if (listener_list.length > 0) {
							listener_list[Math.min(which, listener_list.length - 1)].onResult(display_list[which]);
						}
					}
				}).show();
	}
}

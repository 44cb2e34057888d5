package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

// Stand-in for the WeChat SDK's GetMessageFromWX (WeChat asks the app for content; the app answers), only the members the app uses.
public final class GetMessageFromWX {

	public static final int TYPE = 3;	// WXEntryActivity.onReq: case 3

	public static class Req extends BaseReq {
		public Req() {
		}

		public Req(Bundle b) {
			fromBundle(b);
		}

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}

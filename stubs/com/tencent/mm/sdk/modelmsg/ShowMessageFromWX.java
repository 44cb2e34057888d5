package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

// Stand-in for the WeChat SDK's ShowMessageFromWX request, only the members the app uses.
public final class ShowMessageFromWX {

	public static final int TYPE = 4;

	public static class Req extends BaseReq {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}

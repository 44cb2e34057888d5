/*
 * Resp keeps its login code in the Bundle beside the base fields.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

// Stand-in for the WeChat SDK's SendAuth (login request / answer), only the members the app uses.
public final class SendAuth {

	public static final int TYPE = 1;

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public void toBundle(Bundle b) {
			super.toBundle(b);
			b.putString("wxstub_resp_code", code);
		}

		@Override
		public void fromBundle(Bundle b) {
			super.fromBundle(b);
			code = b.getString("wxstub_resp_code");
		}
	}
}

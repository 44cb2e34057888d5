package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

// Stand-in for the WeChat SDK's base request (only what the app uses); carried in a Bundle of the stand-in's own keys.
public abstract class BaseReq {

	static final String KEY_TYPE = "wxstub_req_type";
	static final String KEY_TRANSACTION = "wxstub_req_transaction";

	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle b) {
		b.putInt(KEY_TYPE, getType());
		b.putString(KEY_TRANSACTION, transaction);
	}

	public void fromBundle(Bundle b) {
		transaction = b.getString(KEY_TRANSACTION);
	}

	// 请求类型, 0 = 无
	public static int typeOf(Bundle b) {
		return b == null ? 0 : b.getInt(KEY_TYPE, 0);
	}
}

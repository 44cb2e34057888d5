package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

// Stand-in for the WeChat SDK's base response (only what the app uses); carried in a Bundle of the stand-in's own keys.
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	static final String KEY_TYPE = "wxstub_resp_type";
	static final String KEY_ERRCODE = "wxstub_resp_errcode";
	static final String KEY_TRANSACTION = "wxstub_resp_transaction";

	public int errCode;
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle b) {
		b.putInt(KEY_TYPE, getType());
		b.putInt(KEY_ERRCODE, errCode);
		b.putString(KEY_TRANSACTION, transaction);
	}

	public void fromBundle(Bundle b) {
		errCode = b.getInt(KEY_ERRCODE);
		transaction = b.getString(KEY_TRANSACTION);
	}

	// 应答类型, 0 = 无
	public static int typeOf(Bundle b) {
		return b == null ? 0 : b.getInt(KEY_TYPE, 0);
	}
}

package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

// Stand-in for the WeChat SDK's IWXAPI, only the members the app calls.
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean sendResp(BaseResp resp);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

/*
 * sendReq turns a SendAuth or SendMessageToWX request into an OK Resp, writes it to a Bundle and
 * starts the entry activity. handleIntent reads the type back from those extras and rebuilds the
 * Resp for onResp, or a GetMessageFromWX.Req for onReq.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

// Stand-in for the WeChat SDK's WXAPIFactory. Its IWXAPI plays WeChat without a network: a sent request
// is answered OK at once by starting the app's <package>.wxapi.WXEntryActivity with the answer in its extras.
public class WXAPIFactory {

	private static int auth_count = 0;	// 授权码序号

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInAPI(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInAPI(context);
	}

	private static class StandInAPI implements IWXAPI {
		private final Context context;

		StandInAPI(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			return true;
		}

		public boolean sendReq(BaseReq req) {
			BaseResp resp;
			if (req instanceof SendAuth.Req) {
				SendAuth.Resp auth = new SendAuth.Resp();
				synchronized (WXAPIFactory.class) {
					auth.code = "code_" + (++auth_count);
				}
				resp = auth;
			} else if (req instanceof SendMessageToWX.Req) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			resp.transaction = req.transaction;
			Bundle b = new Bundle();
			resp.toBundle(b);
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.putExtras(b);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		// 回应微信的取消息请求: 没有微信, 收下即可
		public boolean sendResp(BaseResp resp) {
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle b = intent == null ? null : intent.getExtras();
			BaseResp resp = null;
			switch (BaseResp.typeOf(b)) {
				case SendAuth.TYPE:
					resp = new SendAuth.Resp();
					break;
				case SendMessageToWX.TYPE:
					resp = new SendMessageToWX.Resp();
					break;
			}
			if (resp != null) {
				resp.fromBundle(b);
				handler.onResp(resp);
				return true;
			}
			if (BaseReq.typeOf(b) == GetMessageFromWX.TYPE) {
				handler.onReq(new GetMessageFromWX.Req(b));
				return true;
			}
			return false;
		}
	}
}

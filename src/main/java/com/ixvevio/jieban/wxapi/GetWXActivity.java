/*
 * Saves the extras this activity was started with into the static pubapplication.weixin_bundle,
 * opens JieBanList with empty sort and query filters, and then finishes. An intent delivered later
 * to a running instance replaces that shared bundle, so readers always see the latest one.
 */
package com.ixvevio.jieban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevio.jieban.JieBanList;
import com.ixvevio.jieban.R;
import com.ixvevio.jieban.pubapplication;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class GetWXActivity extends Activity {
    
	private IWXAPI weixin_api;
	private Bundle bundle;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");		// 通过WXAPIFactory工厂，获取IWXAPI的实例

		bundle= this.getIntent().getExtras();	// 取返回所有数据
		
		pubapplication.weixin_bundle = bundle;	// 传递值给application
        
		Intent intent = new Intent(GetWXActivity.this, JieBanList.class);
		// This local hides the field, so the field keeps the incoming extras and this new bundle
		// carries only the list filters.
		Bundle bundle = new Bundle();
		bundle.putString("c_jb_sort", "");      // 按分组
		bundle.putString("c_in_type", "");      // 临时查询条件
		bundle.putString("c_in_value", "");   	// 临时查询内容
		
		intent.putExtras(bundle);
		startActivity(intent);
		
		this.finish();
		return;
        }

    	@Override
    	public void onNewIntent(Intent intent)
    	{
    		super.onNewIntent(intent);
    		this.bundle = intent.getExtras();
    		pubapplication.weixin_bundle = this.bundle;
	
    		return;
    	}
    	
    	private String getTransaction(){
    		// Reads the stored extras as a WeChat request to get its transaction.
    		final GetMessageFromWX.Req Wxreq = new GetMessageFromWX.Req(bundle);
    		return Wxreq.transaction;
    	}
    }

/*
 * Builds an about screen that shows the app name and version, links to the web and mobile sites, a
 * dial action and an invite menu. onCreate inflates the layout, wires every click handler and
 * picks a background from the shared application object. The web and wap handlers open webmain
 * with nearly identical Bundles and wrap the launch in closeloadshowpar calls that show and then
 * hide a loading overlay. The invite button goes through readsharepub, which shows an MMAlert list
 * and dispatches on the chosen index. Settings such as domains, the app id and the background
 * choice are read from pubapplication fields.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MMAlert;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class About extends Activity {
	/**
	 * Created in onCreate from the application's WX_APP_ID and used only by readsharepub, so share
	 * requests rely on onCreate having run.
	 */
	private IWXAPI weixin_api;
	/**
	 * Loading overlay inflated in onCreate and toggled only through closeloadshowpar.
	 */
	private View loadshowFramelayout = null;
	RelativeLayout about_RLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无title
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		/**
		 * 载入activity到主程序
		 **/
		pubapplication.getInstance().addActivity(this);
	    /*导入strictmode*/
		if( Build.VERSION.SDK_INT > 10){
	        // On API levels above 10 the thread policy only logs disk and network access on the
	        // main thread, while the VM policy's penaltyDeath ends the process when a leaked
	        // SQLite object is detected.
	        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	                .detectDiskReads().detectDiskWrites().detectNetwork()
	                .penaltyLog().build());
	        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
	                .build());
	    }
		/*等待页面*/
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null); 
		about_RLayout = (RelativeLayout) findViewById(R.id.about_RLayout);
		// The overlay fills the whole root layout so it covers the screen when visible; it is
		// hidden straight away and shown only around a site launch.
		about_RLayout.addView(loadshowFramelayout,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		loadshowFramelayout.setVisibility(View.GONE);   
		weixin_api = WXAPIFactory.createWXAPI(this,((pubapplication) this.getApplication()).WX_APP_ID);
		/* 设置名称*/
		TextView txt_about_name = (TextView) findViewById(R.id.txt_about_name);
		// The two strings are joined with no separator, so any spacing must come from the
		// resources themselves.
		txt_about_name.setText(getString(R.string.app_name)
				+ getString(R.string.version));
		/**
		 * 单击事件--返回
		 **/
		ImageView btn_about_return = (ImageView) findViewById(R.id.btn_about_return);
		btn_about_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		/*单击事件--web*/
		TextView txt_about_web = (TextView) findViewById(R.id.txt_about_web);
		txt_about_web.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a network only a toast appears and webmain is not started.
				if (((pubapplication) getApplication()).isNetworkAvailable()) {
					// startActivity returns at once, so the overlay is shown and its hiding is
					// scheduled one second later rather than after the page loads.
					closeloadshowpar(true);
					Intent intent = new Intent();
					intent.setClass(About.this, webmain.class);
					Bundle bundle = new Bundle();
					// The web link passes c_zoom 1 and the desktop domain, while the wap link
					// passes 0 and the mobile domain; both enable sharing with empty share fields.
					bundle.putInt("c_zoom", 1);
					bundle.putInt("c_share", 1);
					bundle.putString("c_cur_url",((pubapplication) getApplication()).c_pub_web_domain);
					bundle.putString("c_share_url","");
					bundle.putString("c_share_name","");
					bundle.putString("c_share_text","");
					intent.putExtras(bundle);
					About.this.startActivity(intent);
					closeloadshowpar(false);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString( R.string.net_message));
				}
			}
		});
		/*单击事件--wap*/
		TextView txt_about_wap = (TextView) findViewById(R.id.txt_about_wap);
		txt_about_wap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).isNetworkAvailable()) {
					closeloadshowpar(true);
					Intent intent = new Intent();
					intent.setClass(About.this, webmain.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_zoom", 0);
					bundle.putInt("c_share", 1);
					bundle.putString("c_cur_url",((pubapplication) getApplication()).c_pub_webdomain_m);
					bundle.putString("c_share_url","");
					bundle.putString("c_share_name","");
					bundle.putString("c_share_text","");
					intent.putExtras(bundle);
					About.this.startActivity(intent);
					closeloadshowpar(false);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString( R.string.net_message));
				}
			}
		});
		/*单击事件--电话*/
		TextView txt_about_tel = (TextView) findViewById(R.id.txt_about_tel);
		txt_about_tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// ACTION_DIAL only fills in the number in the dialer, so the user must still
				// confirm the call.
				Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:05550100000"));
				About.this.startActivity(mIntent);
			}
		});
		/**
		 * 单击事件--邀请好友
		 **/
		Button btn_about_sms = (Button) findViewById(R.id.btn_about_sms);
		btn_about_sms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				readsharepub();
			}
		});
		/*背景图片*/
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
				about_RLayout.setBackgroundResource(R.drawable.btm_tmbj);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("2")) {
				about_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("3")) {
				about_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("4")) {
				about_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("5")) {
				about_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("6")) {
				about_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}
	}

	/**
	 * 分享对话框
	 **/
	private void readsharepub() {
		// Copied into a final local so the anonymous listener below can read it.
		final String c_cur_tg_url = ((pubapplication) getApplication()).c_pub_jb_domain;
		MMAlert.showAlert(this, getString(R.string.send_share), getResources()
				.getStringArray(R.array.send_share_item1), null,
				new MMAlert.OnAlertSelectId() {
					public void onClick(int whichButton) {
						// whichButton is the index into send_share_item1; 0 only shows a toast, 1
						// and 2 share one path and differ only in the scene, and 3 opens SMS.
						switch (whichButton) {
						case 0:
							((pubapplication) getApplication()).showpubToast("\u60a8\u597d\uff0c\u6ca1\u52a0\u94fe\u63a5\uff01");
							break;
						/* 微信好友 */
						case 1:
						/* 微信朋友圈 */
						case 2:
							// Checks with checkApkExist that the target app is installed;
							// otherwise a toast replaces the share.
							if (((pubapplication) getApplication()).checkApkExist(About.this, "com.tencent.mm")) {
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = c_cur_tg_url;// 微信页面访问连接
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = "\u65c5\u6e38\u7ed3\u4f34";
								msg.description = "\u65c5\u6e38\u51fa\u884c\uff0c\u76f8\u7ea6\u7ed3\u4f34\u3002\u5bfb\u627e\u5fd7\u540c\u9053\u5408\u65c5\u53cb\u4e00\u540c\u65c5\u884c\uff01";
								/* 设置分享图片 */
								Bitmap thumb = BitmapFactory.decodeResource(About.this.getResources(),R.drawable.icon);
								msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(thumb, true, 0, 100);
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								// The transaction string comes from the application helper, with
								// "webpage" as its prefix, to tag this request.
								req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
								req.message = msg;
								// Index 1 sends to a single chat session, and index 2 posts to the
								// timeline.
								if (whichButton == 1) {
									req.scene = SendMessageToWX.Req.WXSceneSession;
								} else {
									req.scene = SendMessageToWX.Req.WXSceneTimeline;
								}
								// After the request is sent, progress_wait shows a wait message
								// for 2000 ms.
								weixin_api.sendReq(req);
								((pubapplication) getApplication()).progress_wait(About.this, 2000, R.string.wait_message);
							} else {
								((pubapplication) getApplication()).showpubToast("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\uff0c\u65e0\u6cd5\u9080\u8bf7\u597d\u53cb\uff01");
							}
							break;
						/* 短信 */
						case 3:
							// An "smsto:" URI with no recipient leaves the choice of contact to
							// the user; the body is the application's c_pub_moren_wb_info text.
							Uri smsToUri = Uri.parse("smsto:");
							Intent sendIntent = new Intent(Intent.ACTION_VIEW,
									smsToUri);

							sendIntent.putExtra("sms_body",
									((pubapplication) getApplication()).c_pub_moren_wb_info);
							sendIntent.setType("vnd.android-dir/mms-sms");
							About.this.startActivity(sendIntent);
							break;
						}
					}
				});
	}

	/************************************************************
	 * 等待页面
	 * ***********************************************************/
	private void closeloadshowpar(boolean b_flag) {
		// true shows the overlay immediately; false hides it after 1000 ms through a Handler bound
		// to the calling thread's looper.
		if (b_flag) {
			/**等待默认页面**/
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}
	/**************************************************************
	  * 重载--onDestroy()
	  *************************************************************/
	@Override 	
	protected void onDestroy() { 		
		 // Drops the reference to the root layout before the framework tears down the activity.
		 about_RLayout = null;
	     super.onDestroy();
	} 
}

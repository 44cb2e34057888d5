/*
 * Shows one notice whose fields arrive as Intent extras, or immediately forwards to another screen
 * depending on the notice type. onCreate calls onBundle, which copies the extras into fields and
 * rewrites the "/0-0@" marker in both URLs with the current user. It then either starts the target
 * and finishes, or calls onInit and then onInitEvent to lay out the notice and wire its clicks.
 * onInitEvent's share menu depends on the fields from onBundle and the WeChat handle from onInit.
 * A fetched image is kept in mBitmap and recycled in onDestroy, and share results from Umeng come
 * back through onActivityResult.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MMAlert;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.InputStream;
import java.net.URL;

public class PubNoticeShow extends Activity{

	/**
	 * Notice fields filled only by onBundle, which runs before onInit, onInitEvent and every click
	 * handler that reads them.
	 */
	private String c_cur_tg_id="";
	private String c_cur_tg_type="";
	private String c_cur_tg_applb="";
	private String c_cur_tg_name="";
	private String c_cur_tg_text="";
	private String c_cur_tg_pic="";
	private String c_cur_tg_url="";
	private String c_cur_tg_shareurl="";
	
	/**
	 * Loading overlay inflated in onInit; closeloadshowpar dereferences it, so it may only be
	 * called after onInit.
	 */
	private View loadshowFramelayout=null; //动画视图
	Bitmap mBitmap; 
	ImageView img_pubnoticeshow;
	
	/**
	 * Created in onInit, so only the WeChat share cases reached through onInitEvent can use it.
	 */
	private IWXAPI weixin_api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The window feature must be requested before setContentView, otherwise Android throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.pubnoticeshow);

		// Above API level 10, main-thread disk and network access is only logged, while leaked
		// SQLite objects kill the process. The network image load in readwebnoticepic runs on this
		// thread and is therefore logged, not stopped.
		if(Build.VERSION.SDK_INT>10){
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskReads()
			.detectDiskWrites().detectNetwork()
			.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects()
			.penaltyLog().penaltyDeath().build());
		}
	    //获取 Bundle 信息
		onBundle();
		
    }

	/**
	 * 获取 Bundle 信息
	 */
	private void onBundle()
	{
		// The launching Intent must carry every key read here, because the length and indexOf
		// calls below run on these strings without null checks.
		Bundle bundle = this.getIntent().getExtras();
		c_cur_tg_id=bundle.getString("c_tg_id");
		c_cur_tg_type=bundle.getString("c_tg_type");
		c_cur_tg_applb=bundle.getString("c_tg_applb");
		c_cur_tg_name=bundle.getString("c_tg_name");
		c_cur_tg_text=bundle.getString("c_tg_text");
		c_cur_tg_pic=bundle.getString("c_tg_pic");
		c_cur_tg_url=bundle.getString("c_tg_url");
		c_cur_tg_shareurl=bundle.getString("c_tg_shareurl");

		//处理长度小于2时为空
		if(c_cur_tg_shareurl.length()<2)
		{
			c_cur_tg_shareurl="";
		}
		if(c_cur_tg_url.indexOf("/0-0@")>0)
		{
			if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0)
			{
				c_cur_tg_url=c_cur_tg_url.replace("/0-0@","/11-"+((pubapplication)getApplication()).c_pub_cur_user+"@");
			}
			else
			{
				c_cur_tg_url=c_cur_tg_url.replace("/0-0@","/11-0@");
			}
		}
		if(c_cur_tg_shareurl.indexOf("/0-0@")>0)
		{
			if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0)
			{
				c_cur_tg_shareurl=c_cur_tg_shareurl.replace("/0-0@","/11-"+((pubapplication)getApplication()).c_pub_cur_user+"@");
			}
			else
			{
				c_cur_tg_shareurl=c_cur_tg_shareurl.replace("/0-0@","/11-0@");
			}
		}
		// Type "2" with both URLs opens webmain and closes this screen. With only a target URL it
		// shows the notice, and a tap opens webmain. A target URL of two or fewer characters
		// matches neither branch, so no views are set up.
		if(c_cur_tg_type.equalsIgnoreCase("2"))
		{
			if(c_cur_tg_url.length()>2 && c_cur_tg_shareurl.length()>2)
			{
				readwebviewfun();
				//关闭视图
				finish();
			}
			else if(c_cur_tg_url.length()>2 && c_cur_tg_shareurl.length()<2)
			{
				onInit();
				onInitEvent();
			}
		}
		else if(c_cur_tg_type.equalsIgnoreCase("3"))
		{
			// Type "3" hands the URL to whichever app handles ACTION_VIEW for it.
			Uri jpuri=Uri.parse(c_cur_tg_url);
            Intent jpintent=new Intent(Intent.ACTION_VIEW,jpuri);
            startActivity(jpintent);
            //关闭视图
			finish();
		}
		else if(c_cur_tg_type.equalsIgnoreCase("4"))
		{
			readappfun();
			//关闭视图
			finish();
		}
		else
		{
			// Any other type value is shown in place, and tapping it opens the share menu.
			onInit();
			onInitEvent();
		}
	}

	private void onInit()	
	{
		//启动载入视图
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null); 
		RelativeLayout pubnoticeshow_RLayout=(RelativeLayout) findViewById(R.id.pubnoticeshow_RLayout); 
		pubnoticeshow_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); 
		loadshowFramelayout.setVisibility(View.GONE);
		//微信API
		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		
		TextView txt_pubnoticeshow_title=(TextView)findViewById(R.id.txt_pubnoticeshow_title);
		txt_pubnoticeshow_title.setText(c_cur_tg_name);
		TextView txt_pubnoticeshow=(TextView)findViewById(R.id.txt_pubnoticeshow);
		txt_pubnoticeshow.setText(c_cur_tg_text);
        // Text shorter than two characters hides the body view instead of showing a near-empty
        // line.
        if(c_cur_tg_text.length()<2)
        {
        	txt_pubnoticeshow.setVisibility(View.GONE);
        }
        
		img_pubnoticeshow=(ImageView)findViewById(R.id.img_pubnoticeshow);
		//网络图片更新
		if(c_cur_tg_pic.length()>1)
		{
			closeloadshowpar(true);
			//显示图片
			readwebnoticepic();
			//关闭加载
			new Handler().postDelayed(new Runnable(){    
	            public void run() {  
	                // execute the task
	               	closeloadshowpar(false);
	            }    
	         }, 1000);
		}
		else
		{
			img_pubnoticeshow.setVisibility(View.GONE);
		}
	}


    /** 初始化UI事件监听 */
    private void onInitEvent()
    {
        /** 公告点击 */
        LinearLayout lay_pubnoticeshow = (LinearLayout) findViewById(R.id.lay_pubnoticeshow);
        lay_pubnoticeshow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               	// A tap repeats the type dispatch from onBundle. Type "2" does not finish here, so
               	// Back returns to this notice.
               	if(c_cur_tg_type.equalsIgnoreCase("2"))
    			{
    				readwebviewfun();
    			}
    			else if(c_cur_tg_type.equalsIgnoreCase("3"))
    			{
    				Uri jpuri=Uri.parse(c_cur_tg_url);
                    Intent jpintent=new Intent(Intent.ACTION_VIEW,jpuri);
                    startActivity(jpintent);
                    //关闭视图
        			finish();
    			}
    			else if(c_cur_tg_type.equalsIgnoreCase("4"))
    			{
    				readappfun();
    				//关闭视图
    				finish();
    			}
    			else
    			{
    				readsharefun();
    			}
            }
        });
        
        /** 返回按钮 */
        ImageView btn_pubnoticeshow_return = (ImageView) findViewById(R.id.btn_pubnoticeshow_return);
        btn_pubnoticeshow_return.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				//关闭视图
				finish();
            }
        });
    }

    /** 重新读取网络图片更新 */ 
    private void readwebnoticepic() {
		// Blocking fetch on the calling thread. The stream is closed in finally even if decoding
		// throws, and any exception ends in the second toast.
		try {
			URL url = new URL(c_cur_tg_pic);
			InputStream is = (InputStream) url.getContent();
			Drawable dpic;
			try {
				dpic = Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		    mBitmap = drawableToBitmap(dpic);  
			// drawableToBitmap returns null for a drawable that is not a BitmapDrawable, which
			// leads to the first toast.
			if(mBitmap!=null)
		    {
				dpic.setCallback(null);
		    	img_pubnoticeshow.setImageBitmap(mBitmap);
		    }
		    else
		    {
		    	dpic.setCallback(null);
		    	((pubapplication)getApplication()).showpubToast("图片读取错误！");
		    }
		} catch (Exception e) {
			((pubapplication)getApplication()).showpubToast("图片读取错误1！");
		}
	}
    
	/** 打开内置浏览器 */ 
	private void readwebviewfun()
	{
		//显示WebView
		if(((pubapplication)getApplication()).isNetworkAvailable())
		{
			Intent intent=new Intent();
			intent.setClass(PubNoticeShow.this,webmain.class);
			Bundle bundle=new Bundle();
			bundle.putInt("c_zoom", 0);
			bundle.putInt("c_share", 1);
			bundle.putString("c_cur_url", c_cur_tg_url);
			bundle.putString("c_share_url", c_cur_tg_shareurl);
			bundle.putString("c_share_name", c_cur_tg_name);
			bundle.putString("c_share_text", c_cur_tg_text);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else
		{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/** 分享 */ 
	private void readsharefun()
	{
		// Build the menu item.
		MMAlert.showAlert(PubNoticeShow.this, getString(R.string.send_share),
				getResources().getStringArray(R.array.send_share_item1),
				null, new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// Choice indexes follow the order of R.array.send_share_item1: 0 is Umeng,
						// 1 and 2 are WeChat session and timeline, 3 is SMS.
						switch (whichButton) {
						case 0:
			                // The notice text is passed as the Umeng title argument.
			                readumengshare(c_cur_tg_url,c_cur_tg_text);
							break;
						case 1: //微信会话
						case 2: //微信朋友圈
							// Sending is skipped unless the WeChat package is installed, and a
							// toast is shown instead.
							if(((pubapplication)getApplication()).checkApkExist(PubNoticeShow.this,"com.tencent.mm"))
							{
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = c_cur_tg_url;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = c_cur_tg_name;
								msg.description = c_cur_tg_text;
								// The thumbnail is always the app icon, converted to bytes by the
								// application helper.
								Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
								msg.thumbData=((pubapplication)getApplication()).bmpToByteArray(thumb, true,0,100);
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction=((pubapplication)getApplication()).weixin_buildTransaction("webpage");
								req.message = msg;
								// Both WeChat cases build the same message and differ only in the
								// target scene.
								if(whichButton==1)
								{
									req.scene = SendMessageToWX.Req.WXSceneSession;
								}
								else
								{
									req.scene = SendMessageToWX.Req.WXSceneTimeline;
								}
								weixin_api.sendReq(req);
								//等待返回
								((pubapplication)getApplication()).progress_wait(PubNoticeShow.this,2000,R.string.wait_message);
							}
							else
							{
								((pubapplication)getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
							}
							break;
						case 3: //短信
							Uri smsToUri = Uri.parse("smsto:");
							Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
							sendIntent.putExtra("sms_body", c_cur_tg_text+c_cur_tg_url);
							sendIntent.setType("vnd.android-dir/mms-sms");
							startActivity(sendIntent);
							break;
						default:
							break;
						}
					}
				}
		);
	}
	
	//启动友盟分享文章
    private void readumengshare(String tmp_url,String tmp_title)
    {
    	// The app icon serves as the image, and tmp_title is used both as text and as title. The
    	// same listener is registered in both listener slots.
    	UMImage urlImage = new UMImage(PubNoticeShow.this, BitmapFactory.decodeResource(getResources(),R.drawable.icon)); 
    	new ShareAction(PubNoticeShow.this).setDisplayList( 
    			SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,
    			SHARE_MEDIA.QZONE,SHARE_MEDIA.DOUBAN) 
    			.withMedia(urlImage)
                .withText(tmp_title)
                .withTitle(tmp_title)
                .withTargetUrl(tmp_url)
                .setListenerList(umShareListener, umShareListener).open(); 
    }
    //友盟分享监听回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        	((pubapplication)getApplication()).showpubToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        	((pubapplication)getApplication()).showpubToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        	((pubapplication)getApplication()).showpubToast("分享取消");
        }
    };
	
	/** 打开应用页面 */ 
	private void readappfun()
	{

		// Only category "1" opens a screen, the ranking list with c_go_lb 4 and empty coordinates.
		// Other values start nothing, yet both callers still finish.
		if(c_cur_tg_applb.equalsIgnoreCase("1"))
		{
			//显示排行榜
			Intent mainIntent = new Intent(); 
			mainIntent.setClass(PubNoticeShow.this,MddRankingList.class);

			Bundle bundle=new Bundle();

			bundle.putString("c_go_title", "行走里程排行");
			bundle.putString("c_go_lat",  "");
			bundle.putString("c_go_lng", "");
			bundle.putInt("c_go_lb", 4);
			
			mainIntent.putExtras(bundle);
			
			startActivity(mainIntent);
		}
	}
       	
	/** 关闭和开启加载视图 */ 
	private void closeloadshowpar(boolean b_flag)
	{
		// True shows the overlay immediately; false hides it only after a further 1000 ms.
		if(b_flag)
		{
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}
		else
		{
			//间隔一段时间切换
	       	new Handler().postDelayed(new Runnable(){    
	         public void run() {  
			   	 loadshowFramelayout.setVisibility(View.GONE);
	          }    
	     	}, 1000);
		}
	}

	/*
	 * 将Drawable转化为Bitmap
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		try
		{
			// A null or non-bitmap drawable throws here, and the exception is swallowed so the
			// method returns null.
			BitmapDrawable bd=(BitmapDrawable)drawable;  
			bitmap= bd.getBitmap();  
		}catch(Exception e)
		{
		}
		return bitmap;
	}

	//释放图片资源
	private void destory_Bimap(){
        // The isRecycled check and setting the field to null make repeated calls harmless.
        if(mBitmap!=null&&!mBitmap.isRecycled()){
            //回收并且置为null
        	mBitmap.recycle(); 
        	mBitmap=null; 
        	System.gc();
        }
    }
	
	@Override    
	protected void onDestroy() {
		//回收资源
		destory_Bimap();
		super.onDestroy();   
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to Umeng so that its share outcome reaches umShareListener.
        UMShareAPI.get( PubNoticeShow.this ).onActivityResult( requestCode, resultCode, data);
    }

}

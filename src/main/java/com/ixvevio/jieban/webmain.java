/*
 * An activity showing the app's mobile site pages in a WebView. onCreate reads the start URL and
 * the share settings from the intent extras, tags the URL with i_istp=1 off Wi-Fi, and calls
 * onInit. onInit wires the buttons, the pull header that names the domain serving the page, and a
 * WebViewClient that routes every link. Some links open native screens (maps, the audio guide,
 * order pages, partner web pages, downloads), and the rest load in place while the share button
 * and the bottom bar are updated to match the URL. The share button builds a title, a description
 * and links from the current page and offers WeChat or Umeng sharing through MMAlert.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.MMAlert;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Registered as both pull listeners of mPullLayout; only onSnapToTop does any work.
 */
public class webmain extends Activity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener {
	private WebView mWebmainView = null;
	
	private ImageView btn_web_share = null;
    public ProgressDialog myWebDialog = null;

	/**
	 * A loading overlay inflated in onInit and laid over the whole screen. closeloadshowpar shows
	 * it and hides it.
	 */
	private View loadshowFramelayout = null;
	
    /**
     * Set by the share button to the current page URL, usually with &c_appsort=a10 added, and used
     * as the WeChat page link. onCreate has a local variable of the same name that hides this
     * field.
     */
    String c_cur_url = "http://m.tripmate.example/";
    /**
     * The share description built by the share button. It is the WeChat description and the Umeng
     * text and title.
     */
    String c_cur_url_desc = "";
    /**
     * The link for Umeng sharing. Per page type it is a site page built from an id in the current
     * URL, a fixed link, the current URL or the extras' share URL.
     */
    String c_cur_weibo_url = "http://m.tripmate.example/";
    /**
     * 1 makes the share button close the activity (user or payment pages, or pages on other
     * domains); 0 makes it share.
     */
    int p_cur_btn_sort=0;
	/**
	 * From the c_zoom and c_share extras: 1 enables zoom, and 1 shows the share button at start.
	 */
	private int c_cur_zoom = 0;
	private int c_cur_share = 0;
	/**
	 * From the extras. They override the share title, text and link on blog pages, and serve as
	 * the fallback when no link was derived.
	 */
	private String c_cur_share_url = "";
	private String c_cur_share_name = "";
	private String c_cur_share_text = "";
	
	/**
	 * Links containing this path open native map screens instead of loading.
	 */
	private String gpsmap_url = "http://m.tripmate.example/map/webmap.asp";
	private String error_url = "file:///android_asset/error.html";
	
	/**
	 * Page prefixes matched with indexOf anywhere in a URL. They choose the share phrase and link,
	 * the share button's icon and whether the bottom bar shows.
	 */
	String tmp_url_1 = "http://m.tripmate.example/hotel/info.asp";
	String tmp_url_2 = "http://m.tripmate.example/menpiao/info.asp";
	String tmp_url_3 = "http://m.tripmate.example/xianlu/info.asp";
	String tmp_url_4 = "http://m.tripmate.example/jingdian/info.asp";
	String tmp_url_5 = "http://m.tripmate.example/gonglve/info.asp";
	String tmp_url_6 = "http://m.tripmate.example/city/info.asp";
	String tmp_url_7 = "http://m.tripmate.example/huodong/info.asp";
	String tmp_url_8 = "http://m.tripmate.example/lxs/info.asp";
	String tmp_url_9 = "http://m.tripmate.example/city/weather.asp";
	String tmp_url_10 = "http://m.tripmate.example/city/city_info.asp";
	String tmp_url_11 = "http://m.tripmate.example/city/subjectinfo.asp";
	String tmp_url_12 = "http://m.tripmate.example/android/";
	String tmp_url_13 = "http://m.tripmate.example/iphone/";
	String tmp_url_14 = "http://m.tripmate.example/mobile/";
	String tmp_url_15 = "http://m.tripmate.example/blog/";
	String tmp_url_16 = "http://m.tripmate.example/dt/";
	String tmp_url_17 = "http://jieban.tripmate.example/";
	String tmp_url_18 = "http://u.tripmate.example/wz/g";
	String tmp_url_music="http://m.tripmate.example/jingdian/music.asp";
	String tmp_url_apkdown="http://m.tripmate.example/pub/down.asp";
	String tmp_url_apkdown_yl="http://www.partnerapp.example/public/down.asp";
	String tmp_url_pubdata="http://m.tripmate.example/pub/readpubdata.asp";
	String tmp_url_user="http://m.tripmate.example/user/";
	String tmp_url_userpay="http://m.tripmate.example/payment/";
	String tmp_url_userorder="http://m.tripmate.example/user/userorderjump.asp";
	String tmp_url_alipay_yes="http://m.tripmate.example/payment/alipay/return_url.asp";
	String tmp_url_alipay_no="http://m.tripmate.example/payment/alipay/merchant_url.asp";
	/**
	 * Partner domain markers. On such a page the back arrow closes the activity, and links
	 * containing the fourth open coopwebmain.
	 */
	String tmp_url_coop_web_1=".taobao.com";
	String tmp_url_coop_web_2=".17u.cn";
	String tmp_url_coop_web_3=".elong.com";
	String tmp_url_coop_web_4=".ly.com";
	
	private Button btn_webmain_qg;
	private Button btn_webmain_xq;
	private FrameLayout fLayout_webmain;
	
	/**
	 * Passed to showWinDialog for its dialog shown when there is no network.
	 */
	private final int NET_ITEM = 6;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView; asking for a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webmain);
		// Registers this activity in the application's list, which pubapplication.exit works on.
		pubapplication.getInstance().addActivity(this);

		// From API 11, main-thread disk and network access is only logged, while leaked SQLite
		// objects kill the process.
		if (android.os.Build.VERSION.SDK_INT>10) {	
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	        .detectDiskReads()
	        .detectDiskWrites()
	        .detectNetwork()   
	        .penaltyLog()
	        .build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	        .detectLeakedSqlLiteObjects() 
	        .penaltyLog() 
	        .penaltyDeath()
	        .build()); 
		}
		
		Bundle bundle = this.getIntent().getExtras();
		this.c_cur_zoom = bundle.getInt("c_zoom");
		this.c_cur_share = bundle.getInt("c_share");
		this.c_cur_share_url = bundle.getString("c_share_url");
		this.c_cur_share_name = bundle.getString("c_share_name");
		this.c_cur_share_text = bundle.getString("c_share_text");
		String c_cur_url = bundle.getString("c_cur_url");
		// A missing c_cur_url becomes empty; an empty URL is then loaded without the network check
		// in onInit.
		if(c_cur_url==null){c_cur_url="";}
		// Off Wi-Fi and with c_pub_cur_isyh empty, i_istp=1 is added unless already present,
		// joined with & when the URL already has a ? and with ? otherwise. For example
		// a.asp?c_id=5 becomes a.asp?c_id=5&i_istp=1.
		if (((pubapplication)this.getApplication()).isNetworkWifi()==false) {
			if(((pubapplication)this.getApplication()).c_pub_cur_isyh.length()==0){
				if(c_cur_url.indexOf("i_istp=1")<=0){
					if(c_cur_url.indexOf("?")>=0){
						c_cur_url+="&i_istp=1";
					}else{
						c_cur_url+="?i_istp=1";
					}
					
				}
				// c_pub_cur_wifihint lives in the application object, so once it is 1 the hint
				// toast (off Wi-Fi) or the single cache clear (on Wi-Fi) does not happen again
				// while that object lives.
				if(((pubapplication)this.getApplication()).c_pub_cur_wifihint==0){
					((pubapplication)this.getApplication()).c_pub_cur_wifihint=1;
					((pubapplication)this.getApplication()).showpubToast(this.getResources().getString(R.string.txt_hint_wifi));
				}
			}
		}else {
			if(((pubapplication)this.getApplication()).c_pub_cur_wifihint==0){
				((pubapplication)this.getApplication()).c_pub_cur_wifihint=1;
				((pubapplication)this.getApplication()).clearCacheFolder(this.getCacheDir(), System.currentTimeMillis());
			}
		}
		((pubapplication)this.getApplication()).getClass();
		// The WeChat API handle used by readsharefun.
		this.weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		
		// onInit has to come first, because it looks up mActionText and mTimeText, which
		// readcurdomain writes.
		onInit(c_cur_url);
    	readcurdomain(c_cur_url);
	}
	


    /**
     * Created on the main thread during construction. MSG_LOADING only reposts MSG_LOADED 100ms
     * later, and MSG_LOADED hides the pull header; no data is reloaded.
     */
    private Handler pull_mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_LOADING:
				sendEmptyMessageDelayed(MSG_LOADED, 100);
				break;
			case MSG_LOADED:
				pull_dataloaded();
				break;
			}
    	}
    };
    private static final int MSG_LOADING = 1;
    private static final int MSG_LOADED = 2;
    
    
    private PullRefreshLayout mPullLayout;
    private TextView mActionText;
    private TextView mTimeText;
    /**
     * tmp_url is the start URL, possibly tagged with i_istp=1.
     */
    private void onInit(String tmp_url) {
        // Inflated with no parent and added filling webmain_RLayout, hidden until
        // closeloadshowpar(true) shows it.
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		this.fLayout_webmain = (FrameLayout) findViewById(R.id.fLayout_webmain);
		RelativeLayout useryjadd_RLayout = (RelativeLayout) findViewById(R.id.webmain_RLayout);
		useryjadd_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
		
		// Sets the shared static threshold for this screen. onResume sets it again because other
		// screens overwrite it.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
        
        mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_webmain);
        mPullLayout.setOnActionPullListener(this);
        mPullLayout.setOnPullStateChangeListener(this);
        
        // The header's arrow and progress views are found by the platform ids and hidden, so the
        // header shows only the two notes that readcurdomain fills.
        View mProgress = (View) findViewById(android.R.id.progress);
        mProgress.setVisibility(View.GONE);
        View mActionImage = (View) findViewById(android.R.id.icon);
        mActionImage.setVisibility(View.GONE);
        mActionText = (TextView) findViewById(R.id.pull_note);
        mTimeText = (TextView) findViewById(R.id.refresh_time);
        mActionText.setText(R.string.note_pull_jb_a);
        mTimeText.setText(R.string.note_pull_jb_b);
		
        mWebmainView = (WebView) findViewById(R.id.web_wv1);
        
        // With network and history, a partner-domain page closes the activity; any other page goes
        // back one entry and updates the UI for the previous URL the way shouldOverrideUrlLoading
        // would. With no network or no history the activity closes.
        ImageView webbackBtn = (ImageView)findViewById(R.id.web_go_back);
        webbackBtn.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(((pubapplication)getApplication()).isNetworkAvailable() && mWebmainView.canGoBack()){
					if(mWebmainView.getUrl().indexOf(webmain.this.tmp_url_coop_web_1)>=0 
						||mWebmainView.getUrl().indexOf(webmain.this.tmp_url_coop_web_2)>=0
						||mWebmainView.getUrl().indexOf(webmain.this.tmp_url_coop_web_3)>=0
						||mWebmainView.getUrl().indexOf(webmain.this.tmp_url_coop_web_4)>=0
					){
	        			webmain.this.finish();
	        		}else{
	        			WebBackForwardList back_list = mWebmainView.copyBackForwardList();
	        			// The previous entry's URL is read before goBack, while the current index
	        			// still points at this page. It drives the button and bar state below.
	        			String url = back_list.getItemAtIndex(back_list.getCurrentIndex() - 1).getUrl();
	        			mWebmainView.goBack();
						((pubapplication)getApplication()).progress_wait(webmain.this, 500, R.string.wait_message);
			        	closeloadshowpar(true,1000);
			        	// An empty URL resets the pull header to its default notes instead of
			        	// naming the previous page's domain.
			        	readcurdomain("");
			        	// Site pages outside the user and payment paths get the share icon for the
			        	// listed content pages, the next arrow for the tmp_url_18 location page,
			        	// or no button. User and payment pages, and pages on other domains, get
			        	// the cancel icon, which closes the activity.
			        	if(url.indexOf(webmain.this.tmp_url_user)<0 && url.indexOf(webmain.this.tmp_url_userpay)<0 && url.indexOf(".tripmate.example")>=0){
			    			p_cur_btn_sort=0;
			    			if(url.indexOf(webmain.this.tmp_url_1)<0 
			    				&& url.indexOf(webmain.this.tmp_url_2)<0
			    				&& url.indexOf(webmain.this.tmp_url_3)<0
			    				&& url.indexOf(webmain.this.tmp_url_4)<0
			    				&& url.indexOf(webmain.this.tmp_url_5)<0
			    				&& url.indexOf(webmain.this.tmp_url_6)<0
			    				&& url.indexOf(webmain.this.tmp_url_7)<0
			    				&& url.indexOf(webmain.this.tmp_url_8)<0
			    				&& url.indexOf(webmain.this.tmp_url_9)<0
			    				&& url.indexOf(webmain.this.tmp_url_10)<0
			    				&& url.indexOf(webmain.this.tmp_url_11)<0
			    				&& url.indexOf(webmain.this.tmp_url_12)<0
			    				&& url.indexOf(webmain.this.tmp_url_13)<0
			    				&& url.indexOf(webmain.this.tmp_url_14)<0
			    				&& url.indexOf(webmain.this.tmp_url_15)<0
			    				&& url.indexOf(webmain.this.tmp_url_16)<0
			    				&& url.indexOf(webmain.this.tmp_url_17)<0
			    				){
						    	if(url.indexOf(webmain.this.tmp_url_18)>=0){
						    		btn_web_share.setImageResource(R.drawable.nav_next);
						    		btn_web_share.setVisibility(View.VISIBLE);
						    	}else{
					    			btn_web_share.setVisibility(View.GONE);
					    		}
			    			}else{
				    			btn_web_share.setImageResource(R.drawable.nav_share);
				    			btn_web_share.setVisibility(View.VISIBLE);
				    		}
			    		}else{
			    			p_cur_btn_sort=1;
				    		btn_web_share.setImageResource(R.drawable.filter_cancel);
				    		btn_web_share.setVisibility(View.VISIBLE);
			    		}
			        	
			    		checkshowxqqg(url);
	        		}
				}else{
					webmain.this.finish();
				}
			}
		});
		// Opens the signature list only when a scenic spot id and non-zero coordinates were loaded
		// by checkshowxqqg; otherwise it shows the two-choice dialog.
		btn_webmain_qg = (Button) findViewById(R.id.btn_webmain_qg);
        btn_webmain_qg.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				if((c_web_jingdianid.length()>0 )&(c_web_lat!=0 )&(c_web_lng!=0)){
					readmddsignlist();
				}else{
					readqgmode();
				}
			}
		});
		// Opens JieBanAdd with every field empty except the application's current latitude and
		// longitude. The overlay is shown and then set to hide after 1000ms.
		btn_webmain_xq = (Button) findViewById(R.id.btn_webmain_xq);
        btn_webmain_xq.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeloadshowpar(true,1000);
				Intent mainIntent = new Intent();
				mainIntent.setClass(webmain.this, JieBanAdd.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_jb_jbid", "");
				bundle.putString("c_jb_user", "");
				bundle.putString("c_jb_cfd", "");
				bundle.putString("c_jb_title", "");
				bundle.putString("c_jb_pic", "");
				bundle.putString("c_jb_text", "");
				bundle.putString("c_jb_cxdate", "");
				bundle.putString("c_jb_day", "");
				bundle.putString("c_jb_fyprice", "");
				bundle.putString("c_jb_lat", ((pubapplication)getApplication()).c_pub_cur_lat);
				bundle.putString("c_jb_lng", ((pubapplication)getApplication()).c_pub_cur_lng);					
				bundle.putString("c_jb_addr", "");					
				bundle.putString("c_jb_tel", "");
				bundle.putString("c_jb_qq", "");
				bundle.putString("c_jb_wx", "");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
				closeloadshowpar(false, 1000);
			}
		});
		
		// Needs the two bar buttons found above, because it sets their visibility.
		checkshowxqqg(tmp_url);
		
    	btn_web_share = (ImageView)findViewById(R.id.btn_web_share);
    	// Only the initial state: link routing and the back arrow change the visibility later.
    	if(this.c_cur_share==1){
    		btn_web_share.setVisibility(View.VISIBLE);
    	}else{
    		btn_web_share.setVisibility(View.GONE);
    	}
    	btn_web_share.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
	    		// p_cur_btn_sort 1 means the button shows the cancel icon, so a tap closes the
	    		// activity.
	    		if(p_cur_btn_sort==1){
	    			webmain.this.finish();
	    		}else{
		    		// A page that is not loaded yet (null, empty or about:blank) only gets a toast
		    		// and nothing is shared.
		    		if(mWebmainView.getUrl()==null || mWebmainView.getUrl().length()==0 || mWebmainView.getUrl().equalsIgnoreCase("about:blank")){
		    			((pubapplication)getApplication()).showpubToast("内容还没有加载出来，无法分享！");
		    		}else{
			        	String tmp_cur_title_share = "";
			        	// Every share field is reset on each tap so that nothing carries over from
			        	// an earlier tap. The page title is the default share title.
			        	wx_icon=R.drawable.icon;
			        	c_cur_url = mWebmainView.getUrl();
			        	c_cur_weibo_url = "";
			        	tmp_cur_title_share=mWebmainView.getTitle();
			        	c_cur_url_desc = "在“旅游结伴”App中";
			        	// The first prefix that matches picks the description phrase and the Umeng
			        	// link. The link is built from the value of an id parameter, which runs to
			        	// the next & or the end. For example c_uid=88&x=1 on a hotel page yields
			        	// id 88, giving the hotels/88.html page. Content pages also get
			        	// &c_appsort=a10 added to the WeChat link.
			        	if(c_cur_url.indexOf(tmp_url_1)>=0){
			        		c_cur_url_desc += "看到酒店《 "+mWebmainView.getTitle()+" 》蛮合适的，";
			        		// indexOf > 0 requires the parameter to appear after the first
			        		// character, which any full URL satisfies. +6 skips the six characters
			        		// of c_uid=.
			        		if(c_cur_url.indexOf("c_uid=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("c_uid=")+6);
				    			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://www.tripmate.example/hotels/"+c_cur_weibo_url+".html";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_2)>=0){
			        		c_cur_url_desc += "看到景点门票《 "+mWebmainView.getTitle()+" 》有优惠，";
			        		if(c_cur_url.indexOf("c_id=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("c_id=")+5);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://www.tripmate.example/scenery/voucherinfo-"+c_cur_weibo_url+".html";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_3)>=0){
			        		c_cur_url_desc += "看到度假线路《 "+mWebmainView.getTitle()+" 》挺合算的，";
			        		if(c_cur_url.indexOf("c_id=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("c_id=")+5);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://www.tripmate.example/travel/lineinfo-"+c_cur_weibo_url+".html";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_4)>=0){
			        		c_cur_url_desc += "看到景点《 "+mWebmainView.getTitle()+" 》挺漂亮的，";
			        		if(c_cur_url.indexOf("c_id=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("c_id=")+5);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://www.tripmate.example/scenerylist/"+c_cur_weibo_url+".html";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_5)>=0){
			        		c_cur_url_desc += "看到旅游攻略《 "+mWebmainView.getTitle()+" 》挺有用的，";
			        		if(c_cur_url.indexOf("c_id=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("c_id=")+5);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://info.tripmate.example/experiences/"+c_cur_weibo_url+".html";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_10)>=0){
			        		c_cur_url_desc += "看到城市《 "+mWebmainView.getTitle()+" 》介绍挺全的，";
			        		if(c_cur_url.indexOf("c_id=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("c_id=")+5);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://www.tripmate.example/citylist/"+c_cur_weibo_url+".html";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_7)>=0){
			        		c_cur_url_desc += "看到活动《 "+mWebmainView.getTitle()+" 》我们可以去参加一下，";
			        		// Event pages have no id parameter: the Umeng link is the current URL
			        		// before the tag is added.
			        		c_cur_weibo_url = c_cur_url;
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_8)>=0){
			        		c_cur_url_desc += "看到旅行社《 "+mWebmainView.getTitle()+" 》感觉还可以，";
			        		if(c_cur_url.indexOf("c_uid=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("c_uid=")+6);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://"+c_cur_weibo_url+".tripmate2.example/";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_9)>=0){
			        		// On weather pages areano= is used first, and s_tjjd= only when
			        		// areano= is absent; the two lead to different weather page paths.
			        		c_cur_url_desc += "看到 一周"+mWebmainView.getTitle()+"，还有生活指数，";
			        		if(c_cur_url.indexOf("areano=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("areano=")+7);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://weather.tripmate.example/city/"+c_cur_weibo_url+".html";
			        		}else if(c_cur_url.indexOf("s_tjjd=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("s_tjjd=")+7);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://weather.tripmate.example/scenery/"+c_cur_weibo_url+".html";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_11)>=0){
			        		c_cur_url_desc += "看到旅游专题《 "+mWebmainView.getTitle()+" 》介绍挺全的，";
			        		if(c_cur_url.indexOf("c_id=")>0){
			        			c_cur_weibo_url = c_cur_url.substring(c_cur_url.indexOf("c_id=")+5);
			        			if(c_cur_weibo_url.indexOf("&")>=0){
				    				c_cur_weibo_url = c_cur_weibo_url.substring(0,c_cur_weibo_url.indexOf("&"));
				    			}
			        			c_cur_weibo_url = "http://info.tripmate.example/subjects/"+c_cur_weibo_url+".html";
			        		}
			        		c_cur_url+="&c_appsort=a10";
			        	}else if(c_cur_url.indexOf(tmp_url_12)>=0){
			        		c_cur_url_desc += "看到《 "+mWebmainView.getTitle()+" 》，有几个应用蛮有参考价值，";
			        		c_cur_weibo_url = "http://m.tripmate.example/";
			        	}else if(c_cur_url.indexOf(tmp_url_13)>=0){
			        		c_cur_url_desc += "看到《 "+mWebmainView.getTitle()+" 》，有几个应用蛮有参考价值，";
			        		c_cur_weibo_url = "http://m.tripmate.example/";
			        	}else if(c_cur_url.indexOf(tmp_url_14)>=0){
			        		c_cur_url_desc += "看到《 "+mWebmainView.getTitle()+" 》，";
			        		c_cur_weibo_url = "http://m.tripmate.example/";
			        	}else if(c_cur_url.indexOf(tmp_url_15)>=0){
			        		// On blog pages, non-empty extras replace the title, the whole
			        		// description and the link. The common suffix added after the chain is
			        		// still appended to an extras description.
			        		if(c_cur_share_name.length()>0) tmp_cur_title_share=c_cur_share_name;
			        		if(c_cur_share_text.length()>0){
			        			c_cur_url_desc = c_cur_share_text;
			        		}else{
			        			c_cur_url_desc += "看到《 "+mWebmainView.getTitle()+" 》旅途精彩记忆";
			        		}
			        		if(c_cur_share_url.length()>0){
			        			c_cur_weibo_url = c_cur_share_url;
			        		}else{
			        			c_cur_weibo_url = mWebmainView.getUrl();
			        		}
			        	}else if(c_cur_url.indexOf(tmp_url_16)>=0){
			        		c_cur_url_desc += "看到《 "+mWebmainView.getTitle()+" 》旅途动态蛮有趣的";
			        		c_cur_weibo_url = mWebmainView.getUrl();
			        	}else if(c_cur_url.indexOf(tmp_url_17)>=0){
			        		c_cur_url_desc += "看到《 "+mWebmainView.getTitle()+" 》，";
			        		c_cur_weibo_url = "http://jieban.tripmate.example/";
			        	}else if(c_cur_url.indexOf(tmp_url_18)>=0){
		        			// The location page is not shared. The text after the prefix is
		        			// lat_lng, split at the first underscore; 12.5_100.25 gives lat 12.5
		        			// and lng 100.25 before scaling, and with no underscore both stay 0.
		        			// The activity opens mapRoute and returns before any sharing.
		        			String tmp_wz_url = c_cur_url.replace(tmp_url_18, "");
		        			String tmp_lat = "0";
		        			String tmp_lng = "0";
		        			if(tmp_wz_url.indexOf("_")>0){
		        				tmp_lng = tmp_wz_url.substring(tmp_wz_url.indexOf("_")+1);
			        			tmp_lat = tmp_wz_url.substring(0, tmp_wz_url.indexOf("_"));
		        			}
		        			// scale the coordinates from the link before showing them on the map
		        			double d_tmp_lat = Double.parseDouble(tmp_lat)* 1.0002012762190962;
		        	    	double d_tmp_lng = Double.parseDouble(tmp_lng)* 1.0000568461567492;
		        			
		        			Intent intent = new Intent();
			    			Bundle bundle = new Bundle();
			    			intent.setClass(webmain.this, mapRoute.class);
			    			bundle.putString("c_id", "");
			    			bundle.putString("c_name", "地图上的位置");
			    			bundle.putDouble("c_lat", d_tmp_lat);
			    			bundle.putDouble("c_lng", d_tmp_lng);
			    			bundle.putInt("c_lb", 2);
			    			intent.putExtras(bundle);
			    			startActivity(intent);
			    			return;
		        		}else{
			        		c_cur_url_desc += "看到《 "+mWebmainView.getTitle()+" 》，";
			        	}
			        	// The common suffix is added in every branch that reaches this point.
			        	c_cur_url_desc += "可以看看。";
			        	// When no link was derived and the extras hold a share URL longer than two
			        	// characters, the extras replace the page link, the Umeng link, the title
			        	// and the description.
			        	if(c_cur_weibo_url.length()==0 && c_cur_share_url.length()>2){
			        		c_cur_url = c_cur_share_url;
							c_cur_weibo_url = c_cur_url;
							tmp_cur_title_share = c_cur_share_name;
							c_cur_url_desc = c_cur_share_text;
			        	}
			        	// The last fallbacks are the current page URL for either link.
			        	if(c_cur_weibo_url.length()==0) c_cur_weibo_url = mWebmainView.getUrl();
			    		if(c_cur_url.length()==0) c_cur_url = mWebmainView.getUrl();
			    		
			        	readsharefun(tmp_cur_title_share);
	            	}
	    		}
			}
		});
		
		mWebmainView.setWebViewClient(new WebViewClient() {
	       @Override
	       public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	// Returning false lets the WebView itself load an empty or about:blank URL.
	    	if(url==null || url.length()==0 || url.equalsIgnoreCase("about:blank")){
	    		return false;
	    	}else{
	    		// The current app domain is used, or the default domain when it is empty. Links
	    		// containing any of the three cooperation markers are replaced by the site's
	    		// jieban page on that domain, and app download links go to an external viewer.
	    		String tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
	    		if(tmp_weburl.length()==0) tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
	    		if(url.indexOf(((pubapplication)getApplication()).c_pub_gl_cooptc)>=0){
	               	mWebmainView.loadUrl(tmp_weburl+((pubapplication)getApplication()).web_m_jieban_url);
	               	return true;
               }else if(url.indexOf(((pubapplication)getApplication()).c_pub_gl_coopxc)>=0){
	               	mWebmainView.loadUrl(tmp_weburl+((pubapplication)getApplication()).web_m_jieban_url);
               		return true;
               }else if(url.indexOf(((pubapplication)getApplication()).c_pub_gl_coopzn)>=0){
	               	mWebmainView.loadUrl(tmp_weburl+((pubapplication)getApplication()).web_m_jieban_url);
               		return true;
               }else if(url.indexOf(((pubapplication)getApplication()).down_m_apk_path)>=0){
            	    Uri down_uri = Uri.parse(url);
            	    Intent down_intent = new Intent(Intent.ACTION_VIEW, down_uri);
            	    startActivity(down_intent);
               		return true;
              }
	    	  
	    	  // Every link that gets past the markers updates the header's domain note before it
	    	  // is routed.
	    	  readcurdomain(url);
	    	  String webview_url=url;
	    	  if (webview_url.indexOf("http://")>=0) {
	    		  // The ids are cleared so that the bottom-bar button falls back to the choice
	    		  // dialog unless checkshowxqqg fills them in again for this link.
	    		  c_web_cityid="";
	    		  c_web_jingdianid="";
	    		  if(webview_url.indexOf(tmp_url_music)>=0 && webview_url.indexOf("c_id=")>=0){
	    				// The id is everything after c_id=, later parameters included. ArticleList
	    				// opens with sort 7 and the page is not loaded.
	    				String c_down_musicid=webview_url.substring(webview_url.indexOf("c_id=")+5);
	    				Intent mainIntent = new Intent();
	    				mainIntent.setClass(webmain.this, ArticleList.class);
	    				Bundle bundle = new Bundle();
	    				bundle.putString("c_m_userno", c_down_musicid);
	    				bundle.putInt("c_m_sort", 7);
    					bundle.putString("c_m_title", "景点导游解说");
	    				bundle.putInt("c_m_model", 1);
	    				mainIntent.putExtras(bundle);
	    				startActivity(mainIntent);
    			    	return true;
	    		  }
	    		  // With no network the dialog is shown, nothing is loaded and true is still
	    		  // returned.
	    		  if(((pubapplication)getApplication()).isNetworkAvailable()){
	    	    	 // The same i_istp=1 tagging as in onCreate, applied to webview_url only; url
	    	    	 // keeps the untagged form.
	    	    	 if(((pubapplication)getApplication()).isNetworkWifi()==false){
	    	    		 if(((pubapplication)getApplication()).c_pub_cur_isyh.length()==0){
					    	if(webview_url.indexOf("i_istp=1")<=0){
					    		if(webview_url.indexOf("?")>=0){
					    			webview_url+="&i_istp=1";
					    		}else{
					    			webview_url+="?i_istp=1";
					    		}
					    	}
	    		 	 	}
	    	    	 }
	    	    	 if(webview_url.indexOf(tmp_url_apkdown)>=0 || webview_url.indexOf(tmp_url_apkdown_yl)>=0){
	                	    Uri down_uri = Uri.parse(webview_url);
	                	    Intent down_intent = new Intent(Intent.ACTION_VIEW, down_uri);
	                	    startActivity(down_intent);
	                   		return true;
	            	}else if(webview_url.indexOf(tmp_url_user)<0 && webview_url.indexOf(tmp_url_userpay)<0 && webview_url.indexOf(".tripmate.example")>=0){
		    				p_cur_btn_sort=0;
			    			if(webview_url.indexOf(tmp_url_1)<0 
				    			&& webview_url.indexOf(tmp_url_2)<0
				    			&& webview_url.indexOf(tmp_url_3)<0
				    			&& webview_url.indexOf(tmp_url_4)<0
				    			&& webview_url.indexOf(tmp_url_5)<0
				    			&& webview_url.indexOf(tmp_url_6)<0
				    			&& webview_url.indexOf(tmp_url_7)<0
				    			&& webview_url.indexOf(tmp_url_8)<0
				    			&& webview_url.indexOf(tmp_url_9)<0
				    			&& webview_url.indexOf(tmp_url_10)<0
				    			&& webview_url.indexOf(tmp_url_11)<0
				    			&& webview_url.indexOf(tmp_url_12)<0
				    			&& webview_url.indexOf(tmp_url_13)<0
				    			&& webview_url.indexOf(tmp_url_14)<0
				    			&& webview_url.indexOf(tmp_url_15)<0
				    			&& url.indexOf(tmp_url_16)<0
				    			&& url.indexOf(tmp_url_17)<0
				    			){
				    			if(url.indexOf(tmp_url_18)>=0){
				    				btn_web_share.setImageResource(R.drawable.nav_next);
				    				btn_web_share.setVisibility(View.VISIBLE);
				    			}else{
				    				btn_web_share.setVisibility(View.GONE);
				    			}
				    		}else{
				    			btn_web_share.setImageResource(R.drawable.nav_share);
				    			btn_web_share.setVisibility(View.VISIBLE);
				    		}
		    			}else{
		    				p_cur_btn_sort=1;
				    		btn_web_share.setImageResource(R.drawable.filter_cancel);
				    		btn_web_share.setVisibility(View.VISIBLE);
		    			}
				    	// The bottom bar is updated even when the link then opens a native screen
				    	// instead of loading.
				    	checkshowxqqg(webview_url);
				    	
	                	if(url.indexOf(tmp_url_coop_web_4)>=0){
	                		callopenwebtwo(url);
	                		return true;
	                	}else if(url.indexOf(gpsmap_url)>=0){
	                		String c_tmp_areaurl = url;
	                		String c_tmp_area = "";
		    				String c_tmp_lb = "";
		    				String c_tmp_id = "";
		    				String c_tmp_lat = "";
		    				String c_tmp_lng = "";
		    				if(c_tmp_areaurl.indexOf("areano=")>=0){
		    					c_tmp_areaurl = c_tmp_areaurl.substring(c_tmp_areaurl.indexOf("c_lb=")+5);
		    					if(c_tmp_areaurl.indexOf("&")>=0){
		    						c_tmp_lb = c_tmp_areaurl.substring(0,c_tmp_areaurl.indexOf("&"));
		    					}else{
		    						c_tmp_lb = c_tmp_areaurl;
		    					}
		    					c_tmp_areaurl = c_tmp_areaurl.substring(c_tmp_areaurl.indexOf("areano=")+7);
		    					if(c_tmp_areaurl.indexOf("&")>=0){
		    						c_tmp_area = c_tmp_areaurl.substring(0,c_tmp_areaurl.indexOf("&"));
		    					}else{
		    						c_tmp_area = c_tmp_areaurl;
		    					}
		    					if(c_tmp_areaurl.indexOf("c_id=")>=0){
		    						c_tmp_areaurl = c_tmp_areaurl.substring(c_tmp_areaurl.indexOf("c_id=")+5);
		    						if(c_tmp_areaurl.indexOf("&")>=0){
		    							c_tmp_id = c_tmp_areaurl.substring(0,c_tmp_areaurl.indexOf("&"));
		    						}else{
		    							c_tmp_id = c_tmp_areaurl;
		    						}
		    					}
		    					if(c_tmp_areaurl.indexOf("c_lat=")>=0){
		    						c_tmp_areaurl = c_tmp_areaurl.substring(c_tmp_areaurl.indexOf("c_lat=")+6);
		    						if(c_tmp_areaurl.indexOf("&")>=0){
		    							c_tmp_lat = c_tmp_areaurl.substring(0,c_tmp_areaurl.indexOf("&"));
		    						}else{
		    							c_tmp_lat = c_tmp_areaurl;
		    						}
		    					}
		    					if(c_tmp_areaurl.indexOf("c_lng=")>=0){
		    						c_tmp_areaurl = c_tmp_areaurl.substring(c_tmp_areaurl.indexOf("c_lng=")+6);
		    						if(c_tmp_areaurl.indexOf("&")>=0){
		    							c_tmp_lng = c_tmp_areaurl.substring(0,c_tmp_areaurl.indexOf("&"));
		    						}else{
		    							c_tmp_lng = c_tmp_areaurl;
		    						}
		    					}
		    				}
		    				// Missing coordinates become 0. An empty or non-numeric c_lb makes the
		    				// parse fail, and the page then loads in the WebView instead.
		    				if(c_tmp_lat.length()==0) c_tmp_lat = "0";
		    				if(c_tmp_lng.length()==0) c_tmp_lng = "0";
		    				int i_tmp_lb;
		    				double d_tmp_lat, d_tmp_lng;
		    				try{
		    					i_tmp_lb = Integer.parseInt(c_tmp_lb);
		    					d_tmp_lat = Double.parseDouble(c_tmp_lat);
		    					d_tmp_lng = Double.parseDouble(c_tmp_lng);
		    				}catch(NumberFormatException e){
		    					mWebmainView.loadUrl(webview_url);
		    					return true;
		    				}
		    				
		    				Intent intent = new Intent();
		    				Bundle bundle = new Bundle();
		    				// Without c_id an area map opens in mapshow; with one, mapRoute opens.
		    				if(c_tmp_id.length()==0){
		    					intent.setClass(webmain.this, mapshow.class);
		    					bundle.putString("c_areano", c_tmp_area);
		    					bundle.putString("c_areaname", "");
				    			bundle.putString("c_gl", "0.01");
				    			bundle.putString("c_type", "");
				    			bundle.putString("c_price", "");
		    					bundle.putDouble("c_lat", d_tmp_lat);
		    					bundle.putDouble("c_lng", d_tmp_lng);
		    					bundle.putInt("c_lb", i_tmp_lb);
		    					bundle.putInt("c_isdw", 0);
		    					bundle.putInt("c_ishint", 0);
		    					bundle.putInt("c_isgw", 1);
		    				}else{
		    					intent.setClass(webmain.this, mapRoute.class);
		    					bundle.putString("c_id", c_tmp_id);
		    					bundle.putString("c_areano", c_tmp_area);
		    					bundle.putDouble("c_lat", d_tmp_lat);
		    					bundle.putDouble("c_lng", d_tmp_lng);
		    					bundle.putInt("c_lb", i_tmp_lb);
		    				}
		    				intent.putExtras(bundle);
		    				startActivity(intent);
	                	}else if(webview_url.indexOf(tmp_url_userorder)>=0){
	                		String c_tmp_orderurl = webview_url;
	    					String c_tmp_mob = "";
	    					if(c_tmp_orderurl.indexOf("c_mob=")>=0){
	    						c_tmp_orderurl = c_tmp_orderurl.substring(c_tmp_orderurl.indexOf("c_mob=")+6);
	    						if(c_tmp_orderurl.indexOf("&")>=0){
	    							c_tmp_mob = c_tmp_orderurl.substring(0,c_tmp_orderurl.indexOf("&"));
	    						}else{
	    							c_tmp_mob = c_tmp_orderurl;
	    						}
	    					}
	    					if(c_tmp_mob.length()!=0){
	    						if(c_tmp_mob.equalsIgnoreCase(((pubapplication)getApplication()).c_pub_cur_mob)){
	    							// c_ac is the lowercase MD5 of moblogin_ followed by the
	    							// mobile number and GetNowDate(1). The same date goes along as
	    							// c_acdate.
	    							String c_ac=MD5.lowMD5("moblogin_"+((pubapplication)getApplication()).c_pub_cur_mob+((pubapplication)getApplication()).GetNowDate(1));
		    						Intent intent = new Intent();
		   							intent.setClass(webmain.this, webmain.class);
		   							Bundle bundle = new Bundle();
		   							bundle.putInt("c_zoom", 0);
		   							bundle.putInt("c_share", 0);
		   							bundle.putString("c_cur_url", "http://m.tripmate.example/user/order.asp?c_mob="+((pubapplication)getApplication()).c_pub_cur_mob+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1));
		   							bundle.putString("c_share_url", "");
		   							bundle.putString("c_share_name", "");
		   							bundle.putString("c_share_text", "");
		   							intent.putExtras(bundle);
		   							startActivity(intent);
		   							webmain.this.finish();
	    						}else{
	    							Intent intent = new Intent();
	    	       					intent.setClass(webmain.this, MobLogin.class);
	    	       					startActivity(intent);
		    					}
	    						
	    					}
	    				}else if(webview_url.indexOf(tmp_url_alipay_yes)>=0){
	    					// The payment return page opens the order page for a logged-in user,
	    					// or MobLogin otherwise.
	    					if(((pubapplication)getApplication()).c_pub_cur_mob.length()!=0){
    						String c_ac=MD5.lowMD5("moblogin_"+((pubapplication)getApplication()).c_pub_cur_mob+((pubapplication)getApplication()).GetNowDate(1));
	    						Intent intent = new Intent();
	   							intent.setClass(webmain.this, webmain.class);
	   							Bundle bundle = new Bundle();
	   							bundle.putInt("c_zoom", 0);
	   							bundle.putInt("c_share", 0);
	   							bundle.putString("c_cur_url", "http://m.tripmate.example/user/order.asp?c_mob="+((pubapplication)getApplication()).c_pub_cur_mob+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1));
	   							bundle.putString("c_share_url", "");
	   							bundle.putString("c_share_name", "");
	   							bundle.putString("c_share_text", "");
	   							intent.putExtras(bundle);
	   							startActivity(intent);
	   							webmain.this.finish();
    						}else{
    							Intent intent = new Intent();
    	       					intent.setClass(webmain.this, MobLogin.class);
    	       					startActivity(intent);
	    					}
	    				}else{
	                		// Any other link loads here with the tagged URL. The method returns
	                		// true because the load has already been started.
	                		mWebmainView.loadUrl(webview_url);
	                	}
	    		}else{
	    			((pubapplication)getApplication()).showWinDialog(webmain.this,NET_ITEM);
	    		}
                
	    	  }else if (webview_url.indexOf("tel:")>=0) {
	    		// The number is everything after the first four characters. The dialer opens with
	    		// it but no call is placed.
	    		Intent mIntent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:"+webview_url.substring(4)));
  				startActivity(mIntent);
	    	  }
	    	  else {
	    		  mWebmainView.loadUrl(webview_url);
	          }
	    	  return true;
	       }
	    	
	       }
	      @Override
	      public void onReceivedError(WebView view, int errorCode,  
	              String description, String failingUrl) { 
	    	  // A load error goes back one page, or closes the activity when there is no history,
	    	  // and shows a toast either way.
	    	  if(mWebmainView.canGoBack()){
	    		  mWebmainView.goBack();
				}else{
					webmain.this.finish();
				}
				((pubapplication)getApplication()).showpubToast("加载错误，请重新打开！");
	      } 
	      @Override
	      public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	closeloadshowpar(true,1000);
	    	// Each page start gets a new sequence number, so only the latest page's 10-second
	    	// timer hides the overlay. If page A gets 1 and page B gets 2 three seconds later, A's
	    	// timer sees 2 and leaves the overlay alone.
	    	final int i_seq = ++i_loadshow_seq;
	       	new Handler().postDelayed(new Runnable(){    
    		    public void run() {    
    		    	if(i_seq == i_loadshow_seq) loadshowFramelayout.setVisibility(View.GONE);
    		    }    
    		 }, 10000);
	    	super.onPageStarted(view, url, favicon);
	       }
	      @Override
	      public void onPageFinished(WebView view, String url) {
	    	// Hides the overlay 1000ms after the page finishes; this hide does not check the
	    	// sequence number.
	    	closeloadshowpar(false,1000);
	    	super.onPageFinished(view, url);
	      }
	      
	    });
		
		mWebmainView.setWebChromeClient(new WebChromeClient() {
			@Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                // A page alert becomes a native dialog that cannot be cancelled. result.confirm on
                // OK lets the page script continue, and returning true marks the alert as handled.
                new AlertDialog.Builder(webmain.this)
                    .setTitle(R.string.hint_title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();

                return true;
            };
        });
		mWebmainView.getSettings().setLoadWithOverviewMode(true);
		mWebmainView.getSettings().setUseWideViewPort(true);
		mWebmainView.getSettings().setSupportMultipleWindows(true);
		mWebmainView.getSettings().setUseWideViewPort(true);
		// A cached copy is used whenever one exists, even an expired one, before the network is
		// tried.
		mWebmainView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);			
		mWebmainView.getSettings().setJavaScriptEnabled(true);
		mWebmainView.getSettings().setAllowFileAccess(true);
		// From API 16, pages loaded from file URLs cannot read other files or other origins.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mWebmainView.getSettings().setAllowFileAccessFromFileURLs(false);
			mWebmainView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		
		// Zoom mode starts at 30% scale with pinch zoom; otherwise the zoom controls are off.
		if(c_cur_zoom==1){
			mWebmainView.setInitialScale(30);
			mWebmainView.getSettings().setBuiltInZoomControls(true);
			mWebmainView.getSettings().setSupportZoom(true);
		}else{
			mWebmainView.getSettings().setBuiltInZoomControls(false);
		}
		mWebmainView.getSettings().setDomStorageEnabled(true);
		mWebmainView.getSettings().setGeolocationEnabled(true);
		mWebmainView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// An empty default agent is replaced by the application's default. The app tag and version
		// are then appended.
		String tmp_agent=mWebmainView.getSettings().getUserAgentString();
		if(tmp_agent.length()==0) tmp_agent=((pubapplication)getApplication()).c_moren_webuseragent;
		tmp_agent=tmp_agent+" tripmate/jb"+getResources().getString(R.string.version);
		mWebmainView.getSettings().setUserAgentString(tmp_agent);
		// http URLs need the network, and without it the no-network dialog is shown; other URLs
		// load directly.
		if(tmp_url.indexOf("http://")>=0){
			if(((pubapplication)getApplication()).isNetworkAvailable()){
				mWebmainView.loadUrl(tmp_url);
			}else{
				((pubapplication)getApplication()).showWinDialog(webmain.this,NET_ITEM);
			}
		}else{
			mWebmainView.loadUrl(tmp_url);
		}
    }
	/**
	 * Shows both bar buttons, then decides the bar's visibility. Scenic spot pages take the id
	 * from c_id (the old id stays when c_id is absent), clear the name and coordinates and fetch
	 * them on this thread; a failure is swallowed and leaves the name empty and the coordinates 0.
	 * City pages store the city id. Any other page hides the bar.
	 */
	private void checkshowxqqg(String tmp_url) {
		btn_webmain_qg.setVisibility(View.VISIBLE);
		btn_webmain_xq.setVisibility(View.VISIBLE);
		if(tmp_url.indexOf(tmp_url_4)>=0){
			fLayout_webmain.setVisibility(View.VISIBLE);
			String c_tmp_url_jdid = tmp_url;
			if(c_tmp_url_jdid.indexOf("c_id=")>=0){
				c_tmp_url_jdid = c_tmp_url_jdid.substring(c_tmp_url_jdid.indexOf("c_id=")+5);
				if(c_tmp_url_jdid.indexOf("&")>=0){
					c_web_jingdianid = c_tmp_url_jdid.substring(0,c_tmp_url_jdid.indexOf("&"));
				}else{
					c_web_jingdianid = c_tmp_url_jdid;
				}
			}
 			c_web_jdname="";
 			c_web_lat=0;
 			c_web_lng=0;
 			try{
 				readwebdataxml("2",c_web_jingdianid);
 			}catch(Exception e){
 			}
		}else if(tmp_url.indexOf(tmp_url_10)>=0){
			fLayout_webmain.setVisibility(View.VISIBLE);
			String c_tmp_url_jdid = tmp_url;
			if(c_tmp_url_jdid.indexOf("c_id=")>=0){
				c_tmp_url_jdid = c_tmp_url_jdid.substring(c_tmp_url_jdid.indexOf("c_id=")+5);
				if(c_tmp_url_jdid.indexOf("&")>=0){
					c_web_cityid = c_tmp_url_jdid.substring(0,c_tmp_url_jdid.indexOf("&"));
				}else{
					c_web_cityid = c_tmp_url_jdid;
				}
			}
		}else{
			fLayout_webmain.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Two choices handled by onqgmodeselect; the cancel button does nothing beyond closing.
	 */
	private void readqgmode() {
		String[] choices = { "上传游玩时个人照片 >","发表对该目的地的评论 >"};
		AlertDialog dialog = new AlertDialog.Builder(webmain.this).setIcon(android.R.drawable.ic_menu_more).setTitle("请选择操作方式").setItems(choices, onqgmodeselect).setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    }
		   }).create();
		   dialog.show();
		   
	}
	/**
	 * Choice 0 opens the current user's photo album in FriendList. Choice 1 loads the discussion
	 * page for the city or the scenic spot and hides the bar; with both ids set, two loads start
	 * and the scenic spot page is requested last.
	 */
	DialogInterface.OnClickListener onqgmodeselect = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				closeloadshowpar(true,1000);
		    	Intent mainIntent6 = new Intent();
				mainIntent6.setClass(webmain.this, FriendList.class);
				Bundle bundle6 = new Bundle();
				bundle6.putString("c_go_title", "我的相册图片");
				bundle6.putString("c_go_userno", ((pubapplication)getApplication()).c_pub_cur_user);
				bundle6.putString("c_go_username", ((pubapplication)getApplication()).c_pub_cur_name);
				bundle6.putString("c_go_usersex", ((pubapplication)getApplication()).c_pub_cur_sex);
				bundle6.putString("c_go_userlogo", ((pubapplication)getApplication()).c_pub_cur_pic);
				bundle6.putInt("c_go_lb", 1);
				mainIntent6.putExtras(bundle6);
				startActivity(mainIntent6);
				closeloadshowpar(false, 1000);
				break;
			case 1:
				if(c_web_cityid.length()>0) mWebmainView.loadUrl("http://m.tripmate.example/city/discuss.asp?areano="+c_web_cityid);
				if(c_web_jingdianid.length()>0) mWebmainView.loadUrl("http://m.tripmate.example/jingdian/discuss.asp?s_tjjd="+c_web_jingdianid);
				fLayout_webmain.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	/**
	 * Opens MddSignList for the loaded scenic spot's id, name and coordinates. The overlay hides
	 * after 100ms.
	 */
	private void readmddsignlist() {
    	closeloadshowpar(true,1000);
    	Intent mainIntent2 = new Intent();
		mainIntent2.setClass(webmain.this, MddSignList.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("c_go_title",c_web_jdname+"的旅行签名");
		bundle2.putString("c_go_gls","");
		bundle2.putString("c_go_userno","");
		bundle2.putString("c_go_username","");
		bundle2.putString("c_go_usersex","");
		bundle2.putString("c_go_userlogo","");
		bundle2.putString("c_go_lmid",c_web_jingdianid);
		bundle2.putString("c_go_lmname",c_web_jdname);
		bundle2.putDouble("c_go_lat",c_web_lat);
		bundle2.putDouble("c_go_lng",c_web_lng);
		bundle2.putInt("c_go_lb",1);
		mainIntent2.putExtras(bundle2);
		startActivity(mainIntent2);
		closeloadshowpar(false,100);
	}
	
	
	/**
	 * Filled by checkshowxqqg and readwebdataxml, and cleared for each routed http link; the
	 * bottom-bar buttons read them.
	 */
	private String c_web_jingdianid="";
	private String c_web_cityid="";
	private String c_web_jdname="";
	private double c_web_lat=0;
	private double c_web_lng=0;
	/**
	 * Fetches XML from the current domain with c_lb and c_id. The result http_error_400 means
	 * failure and leaves the fields unchanged. Each lists element overwrites the name, lat and
	 * lng, so the last one wins. A missing element or a non-numeric coordinate throws to the
	 * caller.
	 */
	private void readwebdataxml(String c_lb,String c_id) throws Exception {
		
		String tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
		if(tmp_weburl.length()==0) tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
    	String xml = pubfunc.getContent(tmp_weburl+((pubapplication)getApplication()).xml_m_readzbpt_xml+"?c_lb="+c_lb+"&c_id="+c_id,"utf-8",6);
    	if(xml.equalsIgnoreCase("http_error_400")==false){
    	DocumentBuilderFactory dbf = DocumentBuilderFactory. newInstance();
    	// Entity references are not expanded while the server's reply is parsed.
    	dbf.setExpandEntityReferences(false);
        DocumentBuilder builder = dbf.newDocumentBuilder();
        // The string is turned back into bytes with the platform default charset for the parser.
        InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
        Document doc = builder.parse(xmlss);
		NodeList books = doc.getDocumentElement().getElementsByTagName("lists");
		for (int i = 0; i < books.getLength(); i++) {
		   Element book = (Element) books.item(i);
		   Element e_1 = (Element) book.getElementsByTagName("c_name").item(0);
		   c_web_jdname=e_1.getFirstChild().getNodeValue();
		   Element e_lat = (Element) book.getElementsByTagName("c_lat").item(0);
		   c_web_lat=Double.parseDouble(e_lat.getFirstChild().getNodeValue());
		   Element e_lng = (Element) book.getElementsByTagName("c_lng").item(0);
		   c_web_lng=Double.parseDouble(e_lng.getFirstChild().getNodeValue());
		}
    	}
	}
	
	private void readsharefun(final String c_cur_url_title) {
		// Items come from send_share_item2: 1 sends to a WeChat chat, 0 to the timeline, 2 opens
		// the Umeng panel. Other indexes do nothing.
		MMAlert.showAlert(this, getString(R.string.send_share), this.getResources().getStringArray(R.array.send_share_item2), null, new MMAlert.OnAlertSelectId() {
            @Override
			public void onClick(int whichButton) {
                switch (whichButton) {
                case 0:
                case 1:
                	// WeChat sharing runs only when the com.tencent.mm package is installed;
                	// otherwise a toast is shown.
                	if(((pubapplication)webmain.this.getApplication()).checkApkExist(webmain.this, "com.tencent.mm")){
                		WXWebpageObject webpage = new WXWebpageObject();
                		webpage.webpageUrl = c_cur_url;
                		WXMediaMessage msg = new WXMediaMessage(webpage);
                		msg.title = c_cur_url_title;
                		msg.description = c_cur_url_desc;
                		Bitmap thumb = null;
                		// The thumbnail is the local picture, or else the user picture resolved
                		// through getImageURI (a failure leaves the path empty), decoded at 40 by
                		// 40. It falls back to the wx_icon resource when decoding gives null.
                		if(((pubapplication)webmain.this.getApplication()).c_pub_cur_locpic.length()>0){
                			thumb=((pubapplication)webmain.this.getApplication()).PicdecodeFile_2(((pubapplication)webmain.this.getApplication()).c_pub_cur_locpic, 40, 40);
                		}else if(((pubapplication)webmain.this.getApplication()).c_pub_cur_pic.length()>0){
                			String tmp_pic="";
                			try{
                				tmp_pic=((pubapplication)webmain.this.getApplication()).getImageURI(((pubapplication)webmain.this.getApplication()).c_pub_cur_pic);
                			}catch(Exception ex){
                			}
                			thumb=((pubapplication)webmain.this.getApplication()).PicdecodeFile_2(tmp_pic, 40, 40);
                		}
                		if(thumb==null){
                			thumb = BitmapFactory.decodeResource(getResources(), wx_icon);
                		}
                		msg.thumbData = ((pubapplication)webmain.this.getApplication()).bmpToByteArray(thumb, true, 0, 100);
                		// With no weixin_bundle the app starts the share itself. Otherwise it
                		// answers a request that came from WeChat with a GetMessageFromWX.Resp,
                		// then closes this screen and exits the app.
                		if(((pubapplication)webmain.this.getApplication()).weixin_bundle==null){
	                		SendMessageToWX.Req req = new SendMessageToWX.Req();
	            			req.transaction = ((pubapplication)webmain.this.getApplication()).weixin_buildTransaction("webpage");
	                		req.message = msg;
	                		if (whichButton == 1) {
	                			req.scene = SendMessageToWX.Req.WXSceneSession;
	                		} else {
	                			req.scene = SendMessageToWX.Req.WXSceneTimeline;
	                		}
	                		weixin_api.sendReq(req);
                		}else{
            			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
            			resp.transaction = ((pubapplication)webmain.this.getApplication()).weixin_getTransaction();
            			resp.message = msg;
                		weixin_api.sendResp(resp);
                		webmain.this.finish();
                		pubapplication.getInstance().exit(0, 0);
                		}
                	}else{
                		((pubapplication)webmain.this.getApplication()).showpubToast("您还没有安装微信，无法分享！");
                	}
            		break;
                case 2:
                	readumengshare();
	                break;
	            }
			}
		});
	}
	/**
	 * Set to R.drawable.icon on every share tap and used as the fallback thumbnail.
	 */
	int wx_icon;
	private IWXAPI weixin_api;

	/**
	 * Opens coopwebmain with the URL when the network is up, or shows the network toast.
	 */
	private void callopenwebtwo(String c_url) {
		if(((pubapplication)webmain.this.getApplication()).isNetworkAvailable()){
			closeloadshowpar(true,1000);
			Intent intent = new Intent();
			intent.setClass(webmain.this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", c_url);
			intent.putExtras(bundle);
			startActivity(intent);
			closeloadshowpar(false,1000);
		}else{
			((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_message));
		}
	}
   	@Override
   	public boolean onKeyDown(int keyCoder, KeyEvent event)
   	{
   		// With the network up and history present, the page goes back, the overlay shows and the
   		// header notes reset, and the key is consumed. Unlike the back arrow, this does not update
   		// the share button or the bar, and it does not close partner pages. Otherwise the activity
   		// finishes and the key falls through to the default handling.
   		if (keyCoder == KeyEvent.KEYCODE_BACK) {
   			if(((pubapplication)getApplication()).isNetworkAvailable()){
   				if(mWebmainView.canGoBack()){
   					mWebmainView.goBack();
   					closeloadshowpar(true,1000);
   					readcurdomain("");
   					return true;
   				}else{
   					webmain.this.finish();
   				}
			}else{
				webmain.this.finish();
			}
   		}
   		return super.onKeyDown(keyCoder, event);
   	}
   	/**
   	 * The description is both the text and the title, and c_cur_weibo_url is the link. The image
   	 * is the user picture URL, or the app icon when there is none or creating the image throws.
   	 * Four platforms are offered.
   	 */
   	private void readumengshare() {
   		String tmp_title = this.c_cur_url_desc;
		String tmp_url = this.c_cur_weibo_url;
		
		UMImage urlImage = null;
		if(((pubapplication)getApplication()).c_pub_cur_pic.length()>0){
			try{
				urlImage = new UMImage(webmain.this, ((pubapplication)getApplication()).c_pub_cur_pic);
			}catch(Exception ex){
				urlImage = new UMImage(webmain.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
			}
		}else{
			urlImage = new UMImage(webmain.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
		}
		new ShareAction(this)
		.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
		.withMedia(urlImage)
		.withText(tmp_title)
		.withTitle(tmp_title)
		.withTargetUrl(tmp_url)
		.setListenerList(umShareListener,umShareListener)
		.open();
		
	}
   	/**
   	 * Reports success, failure or cancel of an Umeng share with a toast.
   	 */
   	private UMShareListener umShareListener=new UMShareListener(){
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
	
	/**
	 * true shows the overlay at once and ignores i_time. false hides it after i_time ms, and a
	 * later show does not cancel a pending hide: show, hide in 1000ms, then show again within that
	 * time, and the overlay is gone at 1000ms.
	 */
	private void closeloadshowpar(boolean b_flag,int i_time){
    	if(b_flag){
    		loadshowFramelayout.setVisibility(View.VISIBLE);
    	}else{
	       	new Handler().postDelayed(new Runnable(){    
	    		    public void run() {    
	    		    	loadshowFramelayout.setVisibility(View.GONE);
	    		    }    
	    		 }, i_time);
    	}
	}
	@Override
	protected void onResume() {
		// Restores this screen's shared threshold before super.onResume.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		super.onResume();
        // Umeng analytics session start, paired with onPause.
        MobclickAgent.onResume(this);
    }
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown.
		mWebmainView.destroy();
		super.onDestroy();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
		// Passes activity results on to UMShareAPI so that the Umeng share callbacks can complete.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

	
    /**
     * true from onSnapToTop until pull_dataloaded, so repeated snaps while it is set are ignored.
     */
    private boolean mInLoading;
    /**
     * Raised on each page start; the overlay's 10-second timers compare against it.
     */
    private int i_loadshow_seq = 0;
	/**
	 * Turning the stop flag off first lets hideActionView scroll the header away.
	 */
	private void pull_dataloaded() {
		if(mInLoading){
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
		}
    }
    /**
     * An empty or blank URL restores the default notes. Otherwise the note names the host, and the
     * second line names the provider when the host matches a known domain. The host must contain
     * .domain after its first character, and the part after its first dot must start with that
     * domain: for a host made of m. plus the site domain, s1 drops m. and its first 16 characters
     * equal the site domain.
     */
    private void readcurdomain(String tmp_url){
    	if(tmp_url==null || tmp_url.length()==0 || tmp_url.equalsIgnoreCase("about:blank")){
    		mActionText.setText(R.string.note_pull_jb_a);
            mTimeText.setText(R.string.note_pull_jb_b);
    	}else{
    		String s=this.readhttptodomain(tmp_url);
    		mActionText.setText("页面由 "+s+" 提供");
            mTimeText.setText("该网页域名尚不知什么公司\n\n");
            if(s.equalsIgnoreCase("www.marketing-partner.example")){
    			mTimeText.setText("该页面域名由微营销提供\n\n");
    		}else if(s.indexOf(".tripmate.example")>0 || s.indexOf(".tripmate2.example")>0){
    			String s1= "";
    			if(s.indexOf(".")>0) s1=s.substring(s.indexOf(".")+1);
    			if(s1.length()>0 && (s1.substring(0,16).equalsIgnoreCase("tripmate.example") || s1.substring(0,17).equalsIgnoreCase("tripmate2.example"))){
    				mTimeText.setText("该页面域名由示例公司提供\n\n");
    			}
    		}else if(s.indexOf(".ly.com")>0 || s.indexOf(".17u.cn")>0){
    			String s1= "";
    			if(s.indexOf(".")>0) s1=s.substring(s.indexOf(".")+1);
    			if(s1.length()>0 && (s1.substring(0,6).equalsIgnoreCase("ly.com") || s1.substring(0,6).equalsIgnoreCase("17u.cn"))){
    				mTimeText.setText("该页面域名由同程提供\n\n");
    			}
    		}else if(s.indexOf(".taobao.com")>0){
    			String s1= "";
    			if(s.indexOf(".")>0) s1=s.substring(s.indexOf(".")+1);
    			if(s1.length()>0 && s1.substring(0,10).equalsIgnoreCase("taobao.com")){
    				mTimeText.setText("该页面域名由淘宝提供\n\n");
    			}
    		}else if(s.indexOf(".ctrip.com")>0){
    			String s1= "";
    			if(s.indexOf(".")>0) s1=s.substring(s.indexOf(".")+1);
    			if(s1.length()>0 && s1.substring(0,9).equalsIgnoreCase("ctrip.com")){
    				mTimeText.setText("该页面域名由携程提供\n\n");
    			}
    		}else if(s.indexOf(".dianping.com")>0){
    			String s1= "";
    			if(s.indexOf(".")>0) s1=s.substring(s.indexOf(".")+1);
    			if(s1.length()>0 && s1.substring(0,12).equalsIgnoreCase("dianping.com")){
    				mTimeText.setText("该页面域名由大众点评提供\n\n");
    			}
    		}else if(s.indexOf(".alipay.com")>0){
    			String s1= "";
    			if(s.indexOf(".")>0) s1=s.substring(s.indexOf(".")+1);
    			if(s1.length()>0 && s1.substring(0,10).equalsIgnoreCase("alipay.com")){
    				mTimeText.setText("该网页域名由支付宝提供\n\n");
    			}
    		}else if(s.indexOf(".tripmate-hk.example")>0){
    			String s1= "";
    			if(s.indexOf(".")>0) s1=s.substring(s.indexOf(".")+1);
    			if(s1.length()>0 && s1.substring(0,19).equalsIgnoreCase("tripmate-hk.example")){
    				mTimeText.setText("该页面域名由示例旅行提供\n\n");
    			}
    		}else if(s.indexOf(".ikamobile.cn")>0){
    			String s1= "";
    			if(s.indexOf(".")>0) s1=s.substring(s.indexOf(".")+1);
    			if(s1.length()>0 && s1.substring(0,12).equalsIgnoreCase("ikamobile.cn")){
    				mTimeText.setText("该网页域名由移花互动提供\n\n");
    			}
    		}
    	}
	}
	private String readhttptodomain(String tmp_url){
		String tmp_domain= "";
		if(tmp_url.length()>0){
			String s=tmp_url.toLowerCase().replace("https://","").replace("http://","");
			if(s.indexOf("/")>0) tmp_domain= s.substring(0, s.indexOf("/"));
			else tmp_domain= s;
		}
		return tmp_domain;
	}
	
    /**
     * Pull-state callbacks are not used on this screen.
     */
    public void onPullOut() {}
    
    public void onPullIn() {}
    
    /**
     * Keeps the header at the threshold while loading and posts MSG_LOADING, so the header hides
     * about 100ms later. Only one cycle runs at a time.
     */
    public void onSnapToTop() {
        if(!mInLoading){
            mInLoading = true;
            mPullLayout.setEnableStopInActionView(true);
            pull_mHandler.sendEmptyMessage(MSG_LOADING);
        }
    }
    
    public void onShow() {}
    
    public void onHide() {}
}

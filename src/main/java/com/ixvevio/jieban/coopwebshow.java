/*
 * Shows partner web pages in a WebView with a pull-down header that names the site serving the
 * current page. onCreate reads the start URL from the intent, then onInit builds the views and web
 * clients and loads the URL, and readcurdomain fills in the header text. Link clicks go through
 * shouldOverrideUrlLoading, which sends certain links to the home page and pulls lat/lon or
 * lat/lng values out of the URL to drive the map button. Back navigation from the key and the
 * title button shares readbackurl and the same map-button check, and a loading overlay is shown
 * while pages load.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own pull listener, though only onSnapToTop does anything; the other callbacks are
 * empty.
 */
public class coopwebshow extends Activity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener {

	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;

	private WebView mWebmainView = null;
	private View loadshowFramelayout = null;

	/**
	 * c_cur_goin_url holds the starting URL, and c_cur_tmp_url tracks the URL this screen last
	 * navigated to, so back navigation and the map-button check can use it.
	 */
	private String c_cur_goin_url = "";
	private String c_cur_tmp_url = "";
	
	/**
	 * Coordinates taken from the last link that carried them, kept as lowercase text until the map
	 * button parses them.
	 */
	private String c_tmp_coop_lat = "";
	private String c_tmp_coop_lng = "";
	private String error_url = "file:///android_asset/error.html";

	private PullRefreshLayout mPullLayout;
	private TextView mActionText;
    private TextView mTimeText;
	private boolean mInLoading;
	/**
	 * Counts page starts so that a delayed hide of the overlay only acts for the most recent load.
	 */
	private int i_loadshow_seq = 0;
	
	private Button btn_coopweb_map;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so this call comes ahead of
		// layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coopwebmain);
		
		pubapplication.getInstance().addActivity(this); 

		// On API levels above 10, logs disk and network access on the main thread, and kills the
		// process when an SQLite object is leaked.
		if (Build.VERSION.SDK_INT > 10 ) { 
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
		
		// A missing string becomes "" and is loaded as is; only a real URL is copied into the two
		// tracking fields.
		String c_cur_url = getIntent().getExtras().getString("c_cur_url");

		if (c_cur_url == null) {
			c_cur_url = "";
		} else {
			c_cur_goin_url = c_cur_url;
			c_cur_tmp_url = c_cur_url;
		}
		
		// 首次在 WiFi 下进入时清理缓存
		if (((pubapplication) getApplication()).isNetworkWifi()) {
			// The application-wide flag makes the cache cleanup run at most once while it stays 0,
			// on the first visit over WiFi.
			if (((pubapplication) getApplication()).c_pub_cur_wifihint == 0) {
				((pubapplication) getApplication()).c_pub_cur_wifihint = 1;
				((pubapplication) getApplication()).clearCacheFolder(getCacheDir(),System.currentTimeMillis());
			}
		}
		
		// onInit must run first because readcurdomain writes into the header text views that
		// onInit looks up.
		onInit(c_cur_url);
		readcurdomain(c_cur_url);
	}

	
	private void onInit(String tmp_url) {
		
		// The loading overlay sits on top of the whole page layout and starts hidden;
		// closeloadshowpar and the page callbacks toggle it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
		RelativeLayout coopwebmain_RLayout = (RelativeLayout) findViewById(R.id.coopwebmain_RLayout);
		coopwebmain_RLayout.addView(loadshowFramelayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		// TOP_SHOW_HEIGHT is static and shared by every PullRefreshLayout, so it is set here and
		// set again in onResume.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_2);
		mPullLayout = ((PullRefreshLayout) findViewById(R.id.pull_container_coopwebmain));
        mPullLayout.setOnActionPullListener(this);
        mPullLayout.setOnPullStateChangeListener(this);

		View mProgress = findViewById(android.R.id.progress);
		mProgress.setVisibility(View.GONE);
        View mActionImage = findViewById(android.R.id.icon);
        mActionImage.setVisibility(View.GONE);
        
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_jb_a);
		mTimeText.setText(R.string.note_pull_jb_b);

		mWebmainView = (WebView) findViewById(R.id.coop_web_wv);
		
		ImageView webbackBtn = (ImageView) findViewById(R.id.btn_coopweb_goback);
		webbackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).isNetworkAvailable()) {
					if (mWebmainView.canGoBack()) {
						// Pages under the partner path or the error page end the screen instead of
						// stepping back inside the WebView.
						if (c_cur_tmp_url.indexOf(((pubapplication) getApplication()).web_m_coop_path) < 0
								&& c_cur_tmp_url.indexOf(error_url) < 0) {
							// The previous entry's URL is read before goBack, while the history
							// index still points at the current page.
							String back_url = readbackurl();
							mWebmainView.goBack();
							closeloadshowpar(true, 1000);
							readcurdomain("");
							c_cur_tmp_url = back_url;
							// Uses indexOf > 0, so a URL that begins with "lat=" does not count,
							// and the button also needs coordinates already stored.
							if (c_cur_tmp_url.indexOf("lat=") > 0 && c_tmp_coop_lat.length() > 0 && c_tmp_coop_lng.length() > 0) {
								btn_coopweb_map.setVisibility(View.VISIBLE);
							} else {
								btn_coopweb_map.setVisibility(View.GONE);
							}
						} else {
							finish();
						}
					} else {
						funjumpexit();
					}
				} else {
					funjumpexit();
				}
			}
		});

		ImageView btn_coopweb_exit = (ImageView) findViewById(R.id.btn_coopweb_exit);
		btn_coopweb_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_coopweb_map = (Button) findViewById(R.id.btn_coopweb_map);
		btn_coopweb_map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				double d_lat;
				double d_lng;
				// If either stored value is not a number, the tap does nothing.
				try {
					d_lat = Double.parseDouble(c_tmp_coop_lat);
					d_lng = Double.parseDouble(c_tmp_coop_lng);
				} catch (NumberFormatException e) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(coopwebshow.this, mapshow.class);
				bundle.putString("c_areano", ""); // 编号 c_areano
				bundle.putString("c_areaname", ""); // 联盟名称 c_areaname
				bundle.putString("c_gl", "0.01"); // 缩放级别 c_gl
				bundle.putString("c_type", ""); // 商户type c_type
				bundle.putString("c_price", ""); // 商户price c_price
				bundle.putDouble("c_lat", d_lat); // 中心点lat c_lat
				bundle.putDouble("c_lng", d_lng); // 中心点lng c_lng
				bundle.putInt("c_lb", 1); // 类别 c_lb
				bundle.putInt("c_isdw", 0); // 定位 c_isdw
				bundle.putInt("c_ishint", 0); // 展现小提示框 c_ishint
				bundle.putInt("c_isgw", 1); // 展现国外地图 c_isgw
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mWebmainView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				// Returning false for blank or about:blank lets the WebView load it itself,
				// without tracking.
				if (url == null || url.length() == 0 || url.equalsIgnoreCase("about:blank")) {
					return false;
				} else {
					// The per-session mobile base URL wins, and the default mobile domain is the
					// fallback when it is empty.
					String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
					if (tmp_weburl.length() == 0) {
						tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
					}
					// 合作方跳出链接、应用协议和应用商店链接都转回结伴首页
					if (url.indexOf(((pubapplication) getApplication()).c_pub_gl_cooptc) >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url.indexOf(((pubapplication) getApplication()).c_pub_gl_coopxc) >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url.indexOf(((pubapplication) getApplication()).c_pub_gl_coopzn) >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url.indexOf(((pubapplication) getApplication()).c_pub_gl_coopdp) >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url.toLowerCase().indexOf("dianping://home?") >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url.indexOf("itunes.apple.com") >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else {
						// Every other link is loaded by hand after updating the header, so the
						// coordinate and URL tracking below happens first.
						readcurdomain(url);
						String c_low_url = url.toLowerCase();
						// 从链接参数中取出坐标，用于地图按钮
						if (c_low_url.indexOf("lat=") >= 0 && c_low_url.indexOf("lon=") >= 0) {
							String c_tmp_coopurl = c_low_url;
							c_tmp_coop_lat = "";
							c_tmp_coop_lng = "";
							if (c_tmp_coopurl.indexOf("lat=") >= 0) {
								c_tmp_coopurl = c_tmp_coopurl.substring(c_tmp_coopurl.indexOf("lat=") + 4);
								if (c_tmp_coopurl.indexOf("&") >= 0) {
									c_tmp_coop_lat = c_tmp_coopurl.substring(0, c_tmp_coopurl.indexOf("&"));
								} else {
									c_tmp_coop_lat = c_tmp_coopurl;
								}
							}
							if (c_tmp_coopurl.indexOf("lon=") >= 0) {
								c_tmp_coopurl = c_tmp_coopurl.substring(c_tmp_coopurl.indexOf("lon=") + 4);
								if (c_tmp_coopurl.indexOf("&") >= 0) {
									c_tmp_coop_lng = c_tmp_coopurl.substring(0, c_tmp_coopurl.indexOf("&"));
								} else {
									c_tmp_coop_lng = c_tmp_coopurl;
								}
							}
						} else if (c_low_url.indexOf("lat=") >= 0 && c_low_url.indexOf("lng=") >= 0) {
							String c_tmp_coopurl = c_low_url;
							c_tmp_coop_lat = "";
							c_tmp_coop_lng = "";
							if (c_tmp_coopurl.indexOf("lat=") >= 0) {
								c_tmp_coopurl = c_tmp_coopurl.substring(c_tmp_coopurl.indexOf("lat=") + 4);
								if (c_tmp_coopurl.indexOf("&") >= 0) {
									c_tmp_coop_lat = c_tmp_coopurl.substring(0, c_tmp_coopurl.indexOf("&"));
								} else {
									c_tmp_coop_lat = c_tmp_coopurl;
								}
							}
							if (c_tmp_coopurl.indexOf("lng=") >= 0) {
								c_tmp_coopurl = c_tmp_coopurl.substring(c_tmp_coopurl.indexOf("lng=") + 4);
								if (c_tmp_coopurl.indexOf("&") >= 0) {
									c_tmp_coop_lng = c_tmp_coopurl.substring(0, c_tmp_coopurl.indexOf("&"));
								} else {
									c_tmp_coop_lng = c_tmp_coopurl;
								}
							}
						}
						// A URL with neither pattern leaves the previous coordinates in place, so
						// the button keeps the state set by an earlier link.
						if (c_tmp_coop_lat.length() > 0 && c_tmp_coop_lng.length() > 0) {
							btn_coopweb_map.setVisibility(View.VISIBLE);
						} else {
							btn_coopweb_map.setVisibility(View.GONE);
						}
						c_cur_tmp_url = url;
						mWebmainView.loadUrl(url);
						return true;
					}
				}
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				// Any load error closes the screen rather than showing an error page.
				finish();
			}
			
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start shows the overlay. A 10-second fallback hides it unless a newer
				// page has started since, which the sequence number detects.
				closeloadshowpar(true, 1000);
				final int i_seq = ++i_loadshow_seq;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (i_seq == i_loadshow_seq) {
							loadshowFramelayout.setVisibility(View.GONE);
						}
					}
				}, 10*1000);
				super.onPageStarted(view, url, favicon);
            }            

			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the overlay right away when loading finishes, whatever the sequence number
				// is.
				loadshowFramelayout.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});

		mWebmainView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(android.webkit.WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(coopwebshow.this).setTitle(R.string.hint_title).setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						}).setCancelable(false).create().show();
				return true;
			}
		});

		mWebmainView.getSettings().setJavaScriptEnabled(true);

		mWebmainView.getSettings().setBuiltInZoomControls(true);
		mWebmainView.getSettings().setDomStorageEnabled(true);
		mWebmainView.getSettings().setGeolocationEnabled(true);
		mWebmainView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// The WebView's own agent string is kept, with an app fallback when it is empty, and the
		// app tag and version are appended so pages can tell where they are shown.
		String tmp_agent = mWebmainView.getSettings().getUserAgentString();
		if (tmp_agent.length() == 0) {
			tmp_agent = ((pubapplication) getApplication()).c_moren_webuseragent;
		}
		
		tmp_agent = tmp_agent + " auyoucn/jb" + getResources().getString(R.string.version);
		mWebmainView.getSettings().setUserAgentString(tmp_agent);

		if (tmp_url.indexOf("http://") >= 0) {
			if (((pubapplication) getApplication()).isNetworkAvailable()) {
				mWebmainView.loadUrl(tmp_url);
			} else {
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
			}
		} else {
			mWebmainView.loadUrl(tmp_url);
		}
	}

	/**
	 * All exit paths finish this screen.
	 */
	private void funjumpexit() {
		finish();
	}

	/**
	 * Returns "" when there is no earlier history entry, so callers can use indexOf on the result
	 * safely.
	 */
	private String readbackurl() {
		WebBackForwardList back_list = mWebmainView.copyBackForwardList();
		String back_url = null;
		if (back_list.getCurrentIndex() > 0) {
			back_url = back_list.getItemAtIndex(back_list.getCurrentIndex() - 1).getUrl();
		}
		return back_url == null ? "" : back_url;
	}
	
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Unlike the title back button, this path has no partner-path or error-page check and
		// always steps back while history exists.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (((pubapplication) getApplication()).isNetworkAvailable()) {
				if (mWebmainView.canGoBack()) {
					String back_url = readbackurl();
					mWebmainView.goBack();
					closeloadshowpar(true, 1000);
					// Passing "" resets the header to its default text, because the domain of the
					// page being returned to is not looked up.
					readcurdomain("");
					c_cur_tmp_url = back_url;
					if (c_cur_tmp_url.indexOf("lat=") > 0 && c_tmp_coop_lat.length() > 0 && c_tmp_coop_lng.length() > 0) {
						btn_coopweb_map.setVisibility(View.VISIBLE);
					} else {
						btn_coopweb_map.setVisibility(View.GONE);
					}
					return true;
				} else {
					funjumpexit();
				}
			} else {
				funjumpexit();
			}
		}
		// Returning false after finish, or for other keys, leaves default handling in place.
		return false;
	}

	/**
	 * true shows the overlay at once and ignores i_time; false hides it after i_time milliseconds.
	 */
	private void closeloadshowpar(boolean b_flag, int i_time) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, i_time);
		}
	}
	
	@Override  
	protected void onResume() {
		// Reapplies the static header height for this screen before it is shown again.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_2);

        super.onResume();
        // The analytics agent's resume and pause calls are paired so time spent on this screen is
        // recorded.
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
        // The WebView is destroyed before the activity is torn down so its resources are released.
        mWebmainView.destroy();
        super.onDestroy();  
    }

    /**
     * A pull-to-refresh turns into MSG_LOADING, which posts MSG_LOADED 100 ms later, which closes
     * the header. No page is reloaded.
     */
    private Handler pull_mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case MSG_LOADING:
                sendEmptyMessageDelayed(MSG_LOADED, 100);
                break;
            
            case MSG_LOADED:
                pull_dataloaded();
                break;
            }
        }
	
        
    };
    
	private void pull_dataloaded() {
        // The mInLoading guard makes only the first completion close the header.
        if(mInLoading) {
            mInLoading = false;
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
        }
	}

    @Override
    public void onPullOut() {
    	
    }
    
    @Override
    public void onPullIn() {
    	
    }
    
    @Override
    public void onSnapToTop() {
        // Snapping to the top starts a cycle only when none is running, so repeated snaps do not
        // queue extra messages.
        if(!mInLoading) {
            mInLoading = true;
            mPullLayout.setEnableStopInActionView(true);
            pull_mHandler.sendEmptyMessage(MSG_LOADING);	
        }
    }
    
    @Override
    public void onShow() {
    	
    }
    
    @Override
    public void onHide() {
    	
    }
    
    // 在下拉头部显示当前网页由哪个网站提供
    private void readcurdomain(String tmp_url) {
    	// Stays silent on empty input by falling back to the default header strings.
    	if (tmp_url == null || tmp_url.length() == 0 || tmp_url.equalsIgnoreCase("about:blank")) {
			mActionText.setText(R.string.note_pull_jb_a);
			mTimeText.setText(R.string.note_pull_jb_b);
    	} else {
    		String s_domain = "";
    		s_domain = readhttptodomain(tmp_url);
    		mActionText.setText("页面由 " + s_domain + " 提供");
    		mTimeText.setText("该网页域名尚不知什么公司\n\n");
			// Each branch needs exactly one label before the known domain. After cutting off the
			// first label, the fixed-length prefix must equal the domain: "m.makerapp.example"
			// gives "makerapp.example", which matches, but "a.b.makerapp.example" gives
			// "b.makerapp.examp" and keeps the generic text. The prefix lengths cannot run past
			// the end, because the remainder always still holds the matched domain.
			if (s_domain.equalsIgnoreCase("www.promosite.example")) {
				mTimeText.setText("该页面域名由示例推广提供\n\n");
			} else if (s_domain.indexOf(".makerapp.example") > 0 || s_domain.indexOf(".makerweb.example") > 0) {
				if (s_domain.indexOf(".") > 0) {
					s_domain = s_domain.substring(s_domain.indexOf(".") + 1);
					if (s_domain.substring(0, 16).equalsIgnoreCase("makerapp.example")
					|| s_domain.substring(0, 16).equalsIgnoreCase("makerweb.example")) {
						mTimeText.setText("该页面域名由示例公司提供\n\n");
					}
				}
			} else if (s_domain.indexOf(".ly.com") > 0 || s_domain.indexOf(".17u.cn") > 0) {
				if (s_domain.indexOf(".") > 0) {
					s_domain = s_domain.substring(s_domain.indexOf(".") + 1);
					if (s_domain.substring(0, 6).equalsIgnoreCase("ly.com")
					|| s_domain.substring(0, 6).equalsIgnoreCase("17u.cn")) {
						mTimeText.setText("该页面域名由同程提供\n\n");
					}
				}				
			} else if (s_domain.indexOf(".ctrip.com") > 0) {
				if (s_domain.indexOf(".") > 0) {
					s_domain = s_domain.substring(s_domain.indexOf(".") + 1);
					if (s_domain.substring(0, 9).equalsIgnoreCase("ctrip.com")) {
						mTimeText.setText("该页面域名由携程提供\n\n");
					}
				}				
			} else if (s_domain.indexOf(".tourbrand.example") > 0) {
				if (s_domain.indexOf(".") > 0) {
					s_domain = s_domain.substring(s_domain.indexOf(".") + 1);
					if (s_domain.substring(0, 17).equalsIgnoreCase("tourbrand.example")) {
						mTimeText.setText("该页面域名由示例旅行提供\n\n");
					}
				}				
			} else if (s_domain.indexOf(".dianping.com") > 0) {
				if (s_domain.indexOf(".") > 0) {
					s_domain = s_domain.substring(s_domain.indexOf(".") + 1);
					if (s_domain.substring(0, 12).equalsIgnoreCase("dianping.com")) {
						mTimeText.setText("该页面域名由大众点评提供\n\n");
					}
				}				
			} else if (s_domain.indexOf(".taobao.com") > 0) {
				if (s_domain.indexOf(".") > 0) {
					s_domain = s_domain.substring(s_domain.indexOf(".") + 1);
					if (s_domain.substring(0, 10).equalsIgnoreCase("taobao.com")) {
						mTimeText.setText("该页面域名由淘宝提供\n\n");
					}
				}				
			} else if (s_domain.indexOf(".alipay.com") > 0) {
				if (s_domain.indexOf(".") > 0) {
					s_domain = s_domain.substring(s_domain.indexOf(".") + 1);
					if (s_domain.substring(0, 10).equalsIgnoreCase("alipay.com")) {
						mTimeText.setText("该网页域名由支付宝提供\n\n");
					}
				}				
			} else if (s_domain.indexOf(".ikamobile.cn") > 0) {
				if (s_domain.indexOf(".") > 0) {
					s_domain = s_domain.substring(s_domain.indexOf(".") + 1);
					if (s_domain.substring(0, 12).equalsIgnoreCase("ikamobile.cn")) {
						mTimeText.setText("该网页域名由移花互动提供\n\n");
					}
				}				
			}
    	}
    }
    
    private String readhttptodomain(String tmp_url) {
    	tmp_url = tmp_url.toLowerCase().replace("https://", "").replace("http://", "");
		String tmp_domain = "";
    	if (tmp_url.length() > 0) {
    		if (tmp_url.indexOf("/") > 0) {
    			tmp_domain =tmp_url.substring(0,tmp_url.indexOf("/"));
    		} else {
    			tmp_domain = tmp_url;
    		}
    	}
    	return tmp_domain;
    }

}

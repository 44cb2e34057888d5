/*
 * Shows a partner web page in a WebView, taking its start address from the launching intent and
 * steering each link the page follows. Links that match six special patterns are replaced by the
 * app's own mobile page. Other links load in place or, from certain listing pages, open in a
 * second screen. The host name is written into the pull-down header, and coordinates found in a
 * link turn on a map button. The back button and the back key share one step: they store the
 * previous history entry in c_cur_tmp_url before going back. A loading overlay appears when a page
 * starts and hides when it finishes or after ten seconds, while a pull gesture only plays a short
 * fake load before the header closes.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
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
 * Listens to its own PullRefreshLayout in both roles; of the listener callbacks, only onSnapToTop
 * does any work.
 */
public class coopwebmain extends Activity implements PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener {
	/**
	 * 显示网页面WebView
	 */
	private WebView mWebmainView = null;
	// 加载提示层
	private View loadshowFramelayout = null;
	private String c_cur_goin_url = "";
	/**
	 * Starts equal to the intent address and then follows each page loaded in place or each
	 * history entry gone back to; the close-on-back test and the listing-page test both read it.
	 */
	private String c_cur_tmp_url = "";
	/**
	 * Text cut from the last link that carried lat= plus lon= or lng=. Both are reset to empty
	 * only when such a link is parsed.
	 */
	private String c_tmp_coop_lat = "", c_tmp_coop_lng = "";
	private Button btn_coopweb_map;
	/**
	 * When the current address contains this asset page, the on-screen back button closes the
	 * screen instead of going back.
	 */
	private String error_url = "file:///android_asset/error.html";
	
	/**
	 * 刷新控件.
	 */
	private PullRefreshLayout mPullLayout;

	/**
	 * The flag of if during the pending time between pull off and load
	 * complete.
	 */
	private boolean mInLoading = false;
	/**
	 * Raised on each page start so that a ten-second timer hides the overlay only if no later page
	 * start has happened since.
	 */
	private int i_loadshow_seq = 0;
	private TextView mActionText, mTimeText;

	/**
	 * Fake task message ID.
	 */
	private static final int MSG_LOADING = 1;

	/**
	 * Fake task message ID.
	 */
	private static final int MSG_LOADED = 2;

	/**
	 * Delay before the refresh finishes.
	 */
	private static final int REVERSE_TIME = 100;

	/**
	 * The handler to handle load task.
	 */
	private Handler pull_mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// MSG_LOADING only schedules MSG_LOADED REVERSE_TIME (100 ms) later; the WebView is
			// never reloaded, so a pull just opens and then closes the header.
			switch (msg.what) {
			case MSG_LOADING:
				sendEmptyMessageDelayed(MSG_LOADED, REVERSE_TIME);
				break;

			case MSG_LOADED:
				pull_dataloaded();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * onInit must run before readcurdomain, because onInit looks up mActionText and mTimeText,
	 * which readcurdomain writes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去掉标题条
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coopwebmain);

		pubapplication.getInstance().addActivity(this); // 加入到退出管理器中
		// 在UI主线程中访问网络或文件操作过多，会被系统认为是“Application Not Responding”问题，
		// StrictMode开发模式用来辅助发现此类问题
		// 设置详细信息
		if (android.os.Build.VERSION.SDK_INT > 10) { // 高于10个版本
			// Only above API level 10: main-thread disk and network access is logged, and leaked
			// SQLite objects are logged and then end the process.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog().penaltyDeath().build());
		}
		// getExtras is used without a null check, so the intent must carry extras; a missing
		// c_cur_url gives an empty start address and leaves both URL fields empty.
		Bundle extras = getIntent().getExtras();
		String c_cur_url = extras.getString("c_cur_url");
		if (c_cur_url == null)
			c_cur_url = "";
		else {
			c_cur_goin_url = c_cur_url;
			c_cur_tmp_url = c_cur_url;
		}
		// 启动WEB清空缓存
		if (((pubapplication) coopwebmain.this.getApplication())
				.isNetworkWifi())
			if (((pubapplication) coopwebmain.this.getApplication()).c_pub_cur_wifihint == 0) {
				((pubapplication) coopwebmain.this.getApplication()).c_pub_cur_wifihint = 1;
				// 清除缓存文件夹
				((pubapplication) coopwebmain.this.getApplication())
						.clearCacheFolder(getCacheDir(),
								System.currentTimeMillis());
			}
		// 初始化WebView例程
		this.onInit(c_cur_url);
		// 读出域名申明
		this.readcurdomain(c_cur_url);
	}

	/**
	 * 初始化WebView例程
	 * 
	 * @param tmp_url
	 */
	private void onInit(final String tmp_url) {
		// 打开页面提示内容展示
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout coopwebmain_RLayout = (RelativeLayout) this
				.findViewById(R.id.coopwebmain_RLayout);
		// -1, -1 equal MATCH_PARENT for width and height, so the overlay covers the whole root
		// layout.
		coopwebmain_RLayout.addView(loadshowFramelayout, -1, -1);

		loadshowFramelayout.setVisibility(View.GONE);

		// 设置热区高度 通过系统配置获取textview所占用的尺寸
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_2);
		// 初始化变量
		mPullLayout = ((PullRefreshLayout) findViewById(R.id.pull_container_coopwebmain));
		// Registering both listeners makes onSnapToTop the start of the fake refresh cycle driven
		// by pull_mHandler.
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		// 隐藏提示
		View mProgress = (View) findViewById(android.R.id.progress);
		// Progress and icon views of the header are hidden, leaving only the two text lines that
		// readcurdomain rewrites.
		mProgress.setVisibility(View.GONE);
		View mActionImage = (View) findViewById(android.R.id.icon);
		mActionImage.setVisibility(View.GONE);
		mActionText = ((TextView) findViewById(R.id.pull_note));
		mTimeText = ((TextView) findViewById(R.id.refresh_time));
		mActionText.setText(R.string.note_pull_jb_a);
		mTimeText.setText(R.string.note_pull_jb_b);

		mWebmainView = (WebView) findViewById(R.id.coop_web_wv); // 获得WebView引用

		ImageView webbackBtn = (ImageView) findViewById(R.id.btn_coopweb_goback);
		webbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network or no history, the screen closes. It also closes when
				// c_cur_tmp_url contains the application's web_m_coop_path or error_url.
				if (((pubapplication) getApplication()).isNetworkAvailable() && mWebmainView.canGoBack()) {
					// 返回首页或错误页面判断，直接关闭
					if (c_cur_tmp_url.indexOf(((pubapplication) getApplication()).web_m_coop_path)>=0
					  ||c_cur_tmp_url.indexOf(error_url)>=0) 
						finish();
					else{
					  // Coordinates are not re-read after going back. The map button is shown
					  // again only when the page URL has "lat=" past position 0, and it reuses the
					  // last parsed values.
					  // 中转地址
					  c_cur_tmp_url = readbackurl();
					  // readbackurl runs before goBack, while the current index still points at
					  // the page being left, so it returns the entry goBack is about to show.
					  mWebmainView.goBack();
					  // Shown at once; onPageFinished or the ten-second timer in onPageStarted
					  // hides it again.
					  closeloadshowpar(true, 1000);						
					  // 读出域名申明
					  readcurdomain("");
					  // 商户地图调用
					  if (c_cur_tmp_url.indexOf("lat=")>0)
							btn_coopweb_map.setVisibility(View.VISIBLE);
					  else
							btn_coopweb_map.setVisibility(View.GONE);
					}
				} else
					funjumpexit();

			}
		});

		ImageView btn_coopweb_exit = (ImageView) findViewById(R.id.btn_coopweb_exit);
		btn_coopweb_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_coopweb_map = (Button) findViewById(R.id.btn_coopweb_map);
		btn_coopweb_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商户地图
				// 跳转页面
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The map screen gets fixed options plus the two parsed coordinates.
				intent.setClass(coopwebmain.this, mapshow.class);
				bundle.putString("c_areano", "");
				bundle.putString("c_areaname", "");
				bundle.putString("c_gl", "0.01");
				bundle.putString("c_type", "");
				bundle.putString("c_price", "");
				// Coordinates are stored as strings and parsed as double.
				// They come from the last link handled in shouldOverrideUrlLoading.
				try {
					bundle.putDouble("c_lat", Double.parseDouble(c_tmp_coop_lat));
					bundle.putDouble("c_lng", Double.parseDouble(c_tmp_coop_lng));
				} catch (NumberFormatException e) {
					// A coordinate that is empty or not numeric makes parseDouble throw, so the
					// map screen is simply not started.
					return;
				}
				bundle.putInt("c_lb", 1);
				bundle.putInt("c_isdw", 0);
				bundle.putInt("c_ishint", 0);
				bundle.putInt("c_isgw", 1);
				intent.putExtras(bundle);
				// 跳转界面
				startActivity(intent);				
			}
		});		
		
		// 设置Web视图的页面加载处理
		mWebmainView.setWebViewClient(new WebViewClient() {
			// Returning false lets the WebView load empty and about:blank addresses itself; every
			// other branch starts its own load and returns true.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 先判断不在页面中的特殊协议
				if (url == null || url.length() == 0
						|| url.equalsIgnoreCase("about:blank")) {
					return false;
				} else {
					// c_pub_cur_webmain_m is the base address, falling back to c_pub_webdomain_m
					// when it is empty. Each of the six pattern branches loads this base plus
					// web_m_jieban_url instead of the clicked link. Only the fifth test lowercases
					// the link; the others match case-sensitively.
					String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
					if (tmp_weburl.length() == 0)
						tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
					// 构思想过http特殊协议, 拦截处理
					if (url.indexOf(((pubapplication) getApplication()).c_pub_gl_cooptc) >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url
							.indexOf(((pubapplication) getApplication()).c_pub_gl_coopxc) >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url
							.indexOf(((pubapplication) getApplication()).c_pub_gl_coopzn) >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url
							.indexOf(((pubapplication) getApplication()).c_pub_gl_coopdp) >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url.toLowerCase().indexOf("dianping://home?") >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else if (url.indexOf("itunes.apple.com") >= 0) {
						mWebmainView.loadUrl(tmp_weburl + ((pubapplication) getApplication()).web_m_jieban_url);
						return true;
					} else {
						// 读出域名申明
						readcurdomain(url);
						// 地图商户调用
						{
							//地址分析 找出坐标参数 A>输出商圈地图
							String c_low_url = url.toLowerCase();
							// Example: for ...?id=7&lat=31.2&lon=121.4&x=1 the text after lat= up
							// to the next & gives 31.2. The search then goes on in the rest,
							// "31.2&lon=121.4&x=1", giving 121.4 after lon=. Because the longitude
							// search starts after lat=, a lon= placed before lat= is not found and
							// the longitude stays empty.
							if (c_low_url.indexOf("lat=")>=0&&c_low_url.indexOf("lon=")>=0) {
								String c_tmp_coopurl = c_low_url;
							    c_tmp_coop_lat="";c_tmp_coop_lng="";
								if (c_tmp_coopurl.indexOf("lat=")>=0) {
								  c_tmp_coopurl=c_tmp_coopurl.substring(c_tmp_coopurl.indexOf("lat=")+4);
								  if (c_tmp_coopurl.indexOf("&")>=0) {
									c_tmp_coop_lat=c_tmp_coopurl.substring(0,c_tmp_coopurl.indexOf("&"));
								  }else{
									c_tmp_coop_lat=c_tmp_coopurl;
								  }
								}
								if (c_tmp_coopurl.indexOf("lon=")>=0) {
								  c_tmp_coopurl=c_tmp_coopurl.substring(c_tmp_coopurl.indexOf("lon=")+4);
								  if (c_tmp_coopurl.indexOf("&")>=0) {
									c_tmp_coop_lng=c_tmp_coopurl.substring(0,c_tmp_coopurl.indexOf("&"));
								  }else {
									c_tmp_coop_lng=c_tmp_coopurl;
								  }
								}
							} else 
								if (c_low_url.indexOf("lat=")>=0&&c_low_url.indexOf("lng=")>=0) {
								String c_tmp_coopurl = c_low_url;
							    c_tmp_coop_lat="";c_tmp_coop_lng="";
								if (c_tmp_coopurl.indexOf("lat=")>=0) {
								  c_tmp_coopurl=c_tmp_coopurl.substring(c_tmp_coopurl.indexOf("lat=")+4);
								  if (c_tmp_coopurl.indexOf("&")>=0) {
									c_tmp_coop_lat=c_tmp_coopurl.substring(0,c_tmp_coopurl.indexOf("&"));
								  }else{
									c_tmp_coop_lat=c_tmp_coopurl;
								  }
								}
								if (c_tmp_coopurl.indexOf("lng=")>=0) {
								  c_tmp_coopurl=c_tmp_coopurl.substring(c_tmp_coopurl.indexOf("lng=")+4);
								  if (c_tmp_coopurl.indexOf("&")>=0) {
									c_tmp_coop_lng=c_tmp_coopurl.substring(0,c_tmp_coopurl.indexOf("&"));
								  }else {
									c_tmp_coop_lng=c_tmp_coopurl;
								  }
								}								
							}
							// 有坐标时显示商户地图按钮
							if (c_tmp_coop_lat.length()>0 && c_tmp_coop_lng.length()>0)
								btn_coopweb_map.setVisibility(View.VISIBLE);
							else
								btn_coopweb_map.setVisibility(View.GONE);
						}
						// 页面名称调用
						if ((c_cur_tmp_url.indexOf("tripone.example")>0 && c_cur_tmp_url.indexOf("list.asp")>0)
							||(c_cur_tmp_url.indexOf("m.booktour.example")>0 && c_cur_tmp_url.indexOf("/booking.php")>0)
							||(c_cur_tmp_url.indexOf("m.ly.com")>0 && c_cur_tmp_url.indexOf("/hotel/hotellist")>0)
							||(c_cur_tmp_url.indexOf("m.ly.com")>0 && c_cur_tmp_url.indexOf("/hotel/localhotel")>0)
							) {
							// When the current page is one of the listed list or booking pages,
							// the clicked link opens in coopwebshow with c_share 1. c_cur_tmp_url
							// is left unchanged, so further clicks from that page go the same way.
							callopenwebshow(url,1);
						} else {
						  // 页面直接调用
						  c_cur_tmp_url = url;						
						  // c_cur_tmp_url is set before the load, so the back step and the
						  // listing-page test see the newly loaded address.
						  mWebmainView.loadUrl(url);
						}
						return true;
					}
				}
			}

			@Override
			public void onReceivedError(final WebView view,
					final int errorCode, final String description,
					final String failingUrl) {
				// Any error reported through this callback closes the whole screen.
				coopwebmain.this.finish();
			}

			@Override
			public void onPageStarted(final WebView view, final String url,
					final Bitmap favicon) {
				// 显示正在加载和网页标题
				coopwebmain.this.closeloadshowpar(true, 1000);
				// 10s后强制关闭页面提示
				final int i_seq = ++i_loadshow_seq;
				// Example: starts 1 and 2 come three seconds apart. Timer 1 fires at 10 s, finds
				// the counter at 2 and does nothing; timer 2 hides the overlay at 13 s. Each start
				// therefore keeps its own full ten seconds.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (i_seq == i_loadshow_seq) {
							loadshowFramelayout.setVisibility(View.GONE);
						}
					}
				}, 10000);
				super.onPageStarted(view, url, favicon);

			}

			// Hides the overlay at once; the ten-second timer matters only for pages that never
			// finish.
			@Override
			public void onPageFinished(final WebView view, final String url) {
				// 关闭正在加载和网页标题
				loadshowFramelayout.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

		});

		mWebmainView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(final WebView view, final String url,
					final String message, final JsResult result) {
				// setCancelable(false) means the dialog closes only through OK, which calls
				// result.confirm and lets the page's script go on; returning true marks the alert
				// as handled here.
				new AlertDialog.Builder(coopwebmain.this)
						.setTitle(R.string.hint_title)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();

				return true;
			}
		});

		// DOM storage and geolocation turned on below are turned off again in onDestroy.
		mWebmainView.getSettings().setJavaScriptEnabled(true); // 支持JS
		mWebmainView.getSettings().setBuiltInZoomControls(true); // 支持缩放
		// 以下开启HTML5本地存储（LocalStorage）及定位
		mWebmainView.getSettings().setDomStorageEnabled(true);
		mWebmainView.getSettings().setGeolocationEnabled(true);
		
		mWebmainView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 获取浏览器内核自带的useragent
		String tmp_agent = mWebmainView.getSettings().getUserAgentString();
		// An empty built-in agent falls back to c_moren_webuseragent; in either case a fixed app
		// marker and the version string resource are appended.
		if (tmp_agent.length() == 0) {
			tmp_agent = ((pubapplication) getApplication()).c_moren_webuseragent;
		}
		// 获取软件版本信息
		tmp_agent = tmp_agent + " tripone/jb"
				+ getResources().getString(R.string.version);
		mWebmainView.getSettings().setUserAgentString(tmp_agent);

		// 读取网址 网址进行判定
		if (tmp_url.indexOf("http://") >= 0) {
			if (((pubapplication) getApplication()).isNetworkAvailable()) {
				mWebmainView.loadUrl(tmp_url);
			} else
				((pubapplication) getApplication())
						.showpubToast(getResources().getString(R.string.net_message));
		} else {
			mWebmainView.loadUrl(tmp_url);
		}
	}

	private void funjumpexit() {
	  // 关闭当前页面
	  this.finish();
	}

	/**
	 * Returns the URL one entry before the current one in a copy of the history; both callers
	 * check canGoBack first, so the index is at least zero.
	 */
	private String readbackurl() {
		WebBackForwardList tmp_list = mWebmainView.copyBackForwardList();
		return tmp_list.getItemAtIndex(tmp_list.getCurrentIndex() - 1).getUrl();
	}

	/**
	 * Opens coopwebshow with c_url, tmp_fx as c_share, zoom 0 and empty share fields. The overlay
	 * is shown and then hidden 1000 ms later, because no page load here will hide it.
	 */
	private void callopenwebshow(String c_url,int tmp_fx) {
		if (((pubapplication) coopwebmain.this.getApplication())
				.isNetworkAvailable()) {
			coopwebmain.this.closeloadshowpar(true, 1000);
			
			// 跳转界面
			Intent intent = new Intent();
			intent.setClass(coopwebmain.this, coopwebshow.class); // 当前页面<coopwebmain>跳转到下一个页面<coopwebshow>
			// 窗口跳转信息
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", 0);
			bundle.putInt("c_share", tmp_fx);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", "");
			bundle.putString("c_share_name", "");
			bundle.putString("c_share_text", "");
			intent.putExtras(bundle);
			// 跳转界面
			this.startActivity(intent);
			coopwebmain.this.closeloadshowpar(false, 1000);
		} else
			((pubapplication) coopwebmain.this.getApplication())
					.showpubToast(getResources().getString(
							R.string.net_message));
	}

	/**
	 * Same back step as the on-screen button, without its close test for web_m_coop_path or the
	 * error page. Keys other than back return false; back with no history calls finish and also
	 * falls through to false.
	 */
	@Override
	public boolean onKeyDown(final int keyCoder, final KeyEvent event) {
		// 返回键：能后退则后退，否则关闭页面
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (((pubapplication) getApplication()).isNetworkAvailable()
					&& mWebmainView.canGoBack()) { // 按返回键，如果能返回、则退回
				// 中转地址
				c_cur_tmp_url = readbackurl();
				mWebmainView.goBack(); // 后退
				closeloadshowpar(true, 1000);					
				// 读出域名申明
				readcurdomain("");
				// 商户地图调用
				if (c_cur_tmp_url.indexOf("lat=")>0)
					btn_coopweb_map.setVisibility(View.VISIBLE);
				else
					btn_coopweb_map.setVisibility(View.GONE);
				return true;
			} else {
				this.funjumpexit();// 按退出键的处理
			}
		}
		return false;
	}

	/**
	 * true shows the overlay at once and ignores i_time; false hides it after i_time ms and leaves
	 * i_loadshow_seq unchanged.
	 */
	private void closeloadshowpar(final boolean b_flag, final int i_time) {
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
		// The field is static and shared by all PullRefreshLayout instances, so setting it again
		// on resume restores this screen's value.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_2);
		super.onResume();
		
		// Analytics session start, paired with the call in onPause.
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
		// 关闭H5 站内数据存储
		mWebmainView.getSettings().setDomStorageEnabled(false);
		mWebmainView.getSettings().setGeolocationEnabled(false);		
		// The WebView is cleared, destroyed and the field nulled before super.onDestroy; delayed
		// overlay runnables touch only loadshowFramelayout.
		mWebmainView.clearView();
		mWebmainView.destroy();
		mWebmainView = null;
		super.onDestroy();
	}

	/**
	 * Runs from MSG_LOADED. The mInLoading test turns a second message into a no-op, and
	 * hideActionView closes the header that setEnableStopInActionView(true) kept open.
	 */
	private void pull_dataloaded() {
		if (mInLoading) {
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

	/**
	 * mInLoading blocks a new cycle until pull_dataloaded clears it, so repeated snaps send only
	 * one MSG_LOADING.
	 */
	@Override
	public void onSnapToTop() {
		if (!mInLoading) {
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
	
	/**
	 * Empty or about:blank restores the default header texts. Otherwise the first line names the
	 * host from readhttptodomain, and the second line shows an unknown-provider text unless the
	 * host matches one of the listed domains.
	 */
	private void readcurdomain(String tmp_url) {
		// 读出当前URL地址，获得域名
		if (tmp_url == null || tmp_url.length() == 0
				|| tmp_url.equalsIgnoreCase("about:blank")) {
			// 临时赋值信息
			mActionText.setText(R.string.note_pull_jb_a);
			mTimeText.setText(R.string.note_pull_jb_b);
		} else {
			String tmp_24namecard = readhttptodomain(tmp_url);
			// 功能入口信息
			mActionText.setText("页面由 " +tmp_24namecard+ " 提供");
			mTimeText.setText("该网页域名尚不知什么公司\n\n");
			
			// 域名匹配
			if (tmp_24namecard.equalsIgnoreCase("www.promosite.example")) 
				mTimeText.setText("该页面域名由微营销提供\n\n");
			else if (tmp_24namecard.indexOf(".tripone.example")>0 || tmp_24namecard.indexOf(".triponeweb.example")>0) 
			{
				 // The outer test finds the domain anywhere past position 0; the inner test then
				 // requires it to start right after the first dot. So m.example.com matches, but
				 // for a.b.example.com the text after the first dot begins with "b." and fails.
				 if (tmp_24namecard.indexOf(".")>0)
					if (tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).regionMatches(true, 0, "tripone.example", 0, 15) || tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).regionMatches(true, 0, "triponeweb.example", 0, 18))
						mTimeText.setText("该页面域名由示例公司提供\n\n");
			}
			else if (tmp_24namecard.indexOf(".ly.com")>0 || tmp_24namecard.indexOf(".17u.cn")>0) 
			{
				 // substring(0, n) takes exactly as many characters as the domain being compared,
				 // here 6, so a host whose text after the first dot is shorter than that cannot
				 // match.
				 if (tmp_24namecard.indexOf(".")>0)
					if (tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).substring(0,6).equalsIgnoreCase("ly.com") || tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).substring(0,6).equalsIgnoreCase("17u.cn"))
						mTimeText.setText("该页面域名由同程提供\n\n");
			}
			else if (tmp_24namecard.indexOf(".ctrip.com")>0) 
			{
				 if (tmp_24namecard.indexOf(".")>0)
					if (tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).substring(0,9).equalsIgnoreCase("ctrip.com"))
						mTimeText.setText("该页面域名由携程提供\n\n");
			}
			else if (tmp_24namecard.indexOf(".booktour.example")>0) 
			{
				 if (tmp_24namecard.indexOf(".")>0)
					if (tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).substring(0,16).equalsIgnoreCase("booktour.example"))
						mTimeText.setText("该页面域名由示例旅行社提供\n\n");
			}
			else if (tmp_24namecard.indexOf(".dianping.com")>0) 
			{
				 if (tmp_24namecard.indexOf(".")>0)
					if (tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).substring(0,12).equalsIgnoreCase("dianping.com"))
						mTimeText.setText("该页面域名由大众点评提供\n\n");
			}
			else if (tmp_24namecard.indexOf(".taobao.com")>0) 
			{
				 if (tmp_24namecard.indexOf(".")>0)
					if (tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).substring(0,10).equalsIgnoreCase("taobao.com"))
						mTimeText.setText("该页面域名由淘宝提供\n\n");
			}
			else if (tmp_24namecard.indexOf(".alipay.com")>0) 
			{
				 if (tmp_24namecard.indexOf(".")>0)
					if (tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).substring(0,10).equalsIgnoreCase("alipay.com"))
						mTimeText.setText("该网页域名由支付宝提供\n\n");
			}
			else if (tmp_24namecard.indexOf(".ikamobile.cn")>0) 
			{
				 if (tmp_24namecard.indexOf(".")>0)
					if (tmp_24namecard.substring(tmp_24namecard.indexOf(".")+1).substring(0,12).equalsIgnoreCase("ikamobile.cn"))
						mTimeText.setText("该网页域名由移花互动提供\n\n");
			}
		}
	}

	private String readhttptodomain(String tmp_url) {
		String tmp_domain = "";
		if (tmp_url.length() > 0) {
			String tmpString = tmp_url.toLowerCase().replace("https://", "")
					.replace("http://", "");
			// The scheme strings are removed wherever they occur, not only at the start. Only text
			// before the first remaining "/" is kept; with no "/" the whole text is kept.
			if (tmpString.indexOf("/") > 0) {
				tmp_domain = tmpString.substring(0, tmpString.indexOf("/"));
			} else {
				tmp_domain = tmpString;
			}
		}
		return tmp_domain;
	}

}

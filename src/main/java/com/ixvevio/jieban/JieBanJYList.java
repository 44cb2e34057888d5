/*
 * Shows travellers heading to one area as a photo grid, with shortcuts to that area's feeds, guide
 * and events, and a local subscription toggle. onCreate takes the area from the intent, or maps
 * the application's current area code to a name and coordinates, then reads the subscription row
 * from SQLite, wires the views in onInit and starts the grid in onJieBanPic. loadjiebanpic fetches
 * one page per call on a worker thread through getJieBanPhotos. It then appends the results to
 * photo_feed on the main thread, and JBImageAdapter reads that list directly. The paging state
 * (currentPage, endOfAlbums, lastItem, loadGeneration, the seen-id string and the last response
 * body) is shared by the scroll listener, the pull-to-refresh handler and onActivityResult, which
 * resets it when the city picker returns a new area.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvevio.jieban.image.GridPhotoSeri;
import com.ixvevio.jieban.image.ServerResponse;
import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// 按区域显示旅友的列表页
public class JieBanJYList extends Activity implements PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener {
	/**
	 * List adapter that readwebjbuserdataxml fills row by row; refreshlistview clears it before
	 * each reload.
	 */
	ListMasterAdapter adapter;
	Button btn_jbjy_dy;
	FrameLayout flay_jiebanjylist_addNew,flay_jiebanjylist_userNew;
	GridView mGridview;
	TextView txt_jbjy_nohint, txt_jbjy_title, txt_jiebanjy_hint,
			txt_jiebanjy_lyhint,txt_jiebanjylist_addNew,txt_jiebanjylist_userNew;
	LinearLayout lay_jiebanjy_znmain;
	
	/**
	 * coefficient, m_cur_listitem and m_cur_listitemcount are reset by refreshlistview;
	 * getJieBanPhotos lowers m_cur_listitemcount once for each duplicate it skips.
	 */
	private int coefficient = 1;
	private int m_cur_listitem = 1; //用于list 刷新
	private int m_cur_listitemcount = 20; //用于list 刷新
	/**
	 * Non-empty only when the intent supplied an area code. In that case the search icon and the
	 * back key finish the activity instead of opening the picker or asking to quit, the bottom bar
	 * is hidden, and onDestroy skips the logout.
	 */
	private String c_tmp_cur_areano=""; //用于记录按返回按钮后的返回处理
	private String c_afferent_areano=""; //传入区域编号
	private String c_afferent_areaname=""; //传入区域名
	/**
	 * Stays 0 unless readcurcitydata or onActivityResult sets it; the intent never supplies
	 * coordinates.
	 */
	private double c_afferent_lat=0;
	private double c_afferent_lng=0;
	/**
	 * Set by readlocjbdy from the local table and flipped by updatelocjbdy only after its SQL
	 * succeeds; it decides the subscribe button's label.
	 */
	private boolean c_cur_area_dyflag = false; //当前地方是否订阅
	/**
	 * Full-screen loading overlay inflated in onInit; shown during first-page loads and, through
	 * closeloadshowpar, around launching other screens.
	 */
	private View loadshowFramelayout = null;
	/**
	 * Body of the last accepted response; getJieBanPhotos treats any later body that contains it
	 * as a repeat and returns an empty list.
	 */
	String tmp_oldxmlResult = "";
	/**
	 * Comma-delimited ids seen since the last first-page load, e.g. "^,12,34,"; the leading "^"
	 * makes every match index at least 1, which the "> 0" test depends on.
	 */
	String tmp_all_userlist = "^,"; //排重
	private ProgressBar progressLoadMore;
	
	GridView gview_photolist;
	JBImageAdapter imageAdapter;
	private DisplayImageOptions universal_options;
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	/**
	 * Next page to request, starting at 1; page 1 also clears the feed in loadjiebanpic.
	 */
	private int currentPage = 1;
	/**
	 * Raised on each first-page load so that a worker result from an older load can be recognised
	 * and dropped.
	 */
	private int loadGeneration = 0;
	/**
	 * Set when a page comes back empty; it stops the scroll listener from asking for more until
	 * the next first-page load.
	 */
	private boolean endOfAlbums = false;
	/**
	 * Value of first visible index plus visible count when the last page request fired. The scroll
	 * listener runs many times at the same position, and this keeps it to one request per
	 * position.
	 */
	private int lastItem = 0;
	private TextView txt_photolist_load;
	private Handler myHandler = new Handler();
	/**
	 * Built in loadjiebanpic after the worker starts; the worker's posted callback runs it on the
	 * main thread.
	 */
	private Runnable updateRunnable;
	/**
	 * Shared list that the grid adapter reads directly; it is changed only on the main thread.
	 */
	ArrayList<GridPhotoSeri> photo_feed = new ArrayList<GridPhotoSeri>();
	/**
	 * Today as yyyy-MM-dd, fixed in onCreate; getView compares trip dates against it.
	 */
	String tmp_nowdate = "";
	
	private PullRefreshLayout mPullLayout;
	private View mActionImage;
	private View mProgress;
	private TextView mActionText;
	private TextView mTimeText;
	/**
	 * True from onSnapToTop until pull_dataloaded; it stops pull callbacks from restarting the
	 * arrow animation or starting a second refresh.
	 */
	private boolean mInLoading = false;
	private Animation mRotateUpAnimation;
	private Animation mRotateDownAnimation;
	/**
	 * Message codes handled by pull_mHandler.
	 */
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiebanjylist);

		pubapplication.getInstance().addActivity(this);

		// On API level 11 and above, disk and network use on the main thread is logged, and a
		// leaked unclosed SQLite object kills the process (penaltyDeath). Every cursor opened
		// here, as in readlocjbdy, therefore has to be closed.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork() // or .detectAll()
							.penaltyLog().build());
			StrictMode
					.setVmPolicy(new StrictMode.VmPolicy.Builder()
							.detectLeakedSqlLiteObjects().penaltyLog()
							.penaltyDeath().build());
		}

		// The extras must hold c_jb_areano and c_jb_areaname. An empty name triggers the fallback
		// lookup, while c_tmp_cur_areano keeps the code as passed, so an empty code still marks a
		// top-level launch.
		Bundle bundle = getIntent().getExtras();
		c_afferent_areano = bundle.getString("c_jb_areano");
		c_afferent_areaname = bundle.getString("c_jb_areaname");

		c_tmp_cur_areano = c_afferent_areano;
		if (c_afferent_areaname.length() == 0){
			readcurcitydata();
		}

		// Must run after the area is settled, because the query is keyed on c_afferent_areano, and
		// before onInit, which reads c_cur_area_dyflag for the button label.
		readlocjbdy(); //jbdy

		// 当前日期时间
		Date dt = new Date();
		// 最后格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 得到当前日期
		tmp_nowdate = sdf.format(dt);

		// onInit has to run first, because onJieBanPic's first load shows loadshowFramelayout,
		// which onInit inflates.
		onInit();
		onJieBanPic();
	}

	/**
	 * Maps the application's current area code to this screen's code, name and coordinates by
	 * case-insensitive comparison. Any code not listed, including an empty one, falls through to
	 * the last branch. Example: c_pub_cur_area "4201" sets code "4201", the name 上海 and 31.230393,
	 * 121.473704.
	 */
	private void readcurcitydata(){
		if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("4001")) {
			c_afferent_areano = "4001";
			c_afferent_areaname = "北京";
			c_afferent_lat = 39.906032805626275;
			c_afferent_lng = 116.39765739440918;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("4201")) {
			c_afferent_areano = "4201";
			c_afferent_areaname = "上海";
			c_afferent_lat = 31.230393;
			c_afferent_lng = 121.473704;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("277101")) {
			c_afferent_areano = "277101";
			c_afferent_areaname = "杭州";
			c_afferent_lat = 30.286864;
			c_afferent_lng = 120.117068;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("200201")) {
			c_afferent_areano = "200201";
			c_afferent_areaname = "青岛";
			c_afferent_lat = 36.067220;
			c_afferent_lng = 120.382504;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("020201")) {
			c_afferent_areano = "020201";
			c_afferent_areaname = "厦门";
			c_afferent_lat = 24.479836;
			c_afferent_lng = 118.089420;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("221001")) {
			c_afferent_areano = "221001";
			c_afferent_areaname = "西安";
			c_afferent_lat = 34.264987;
			c_afferent_lng = 108.944269;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("240101")) {
			c_afferent_areano = "240101";
			c_afferent_areaname = "拉萨";
			c_afferent_lat = 29.645554;
			c_afferent_lng = 91.140856;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("260101")) {
			c_afferent_areano = "260101";
			c_afferent_areaname = "昆明";
			c_afferent_lat = 25.057790;
			c_afferent_lng = 102.752324;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("261201")) {
			c_afferent_areano = "261201";
			c_afferent_areaname = "大理";
			c_afferent_lat = 25.606486;
			c_afferent_lng = 100.267638;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("4401")) {
			c_afferent_areano = "4401";
			c_afferent_areaname = "重庆";
			c_afferent_lat = 29.563010;
			c_afferent_lng = 106.551557;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("4301")) {
			c_afferent_areano = "4301";
			c_afferent_areaname = "天津";
			c_afferent_lat = 39.084158;
			c_afferent_lng = 117.200983;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("141301")) {
			c_afferent_areano = "141301";
			c_afferent_areaname = "南京";
			c_afferent_lat = 32.060255;
			c_afferent_lng = 118.796877;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("141101")) {
			c_afferent_areano = "141101";
			c_afferent_areaname = "苏州";
			c_afferent_lat = 31.298886;
			c_afferent_lng = 120.585316;
		} else if (((pubapplication) getApplication()).c_pub_cur_area
				.equalsIgnoreCase("232101")) {
			c_afferent_areano = "232101";
			c_afferent_areaname = "成都";
			c_afferent_lat = 30.658601;
			c_afferent_lng = 104.064856;
		} else {
			c_afferent_areano = "260801";
			c_afferent_areaname = "丽江";
			c_afferent_lat = 26.895128623179364;
			c_afferent_lng = 100.21453857421875;
		}
	}
	
	private void onInit() {
		// Added to the root RelativeLayout with -1, -1 (MATCH_PARENT both ways) and hidden until a
		// load or a screen change shows it.
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout jbjy_RLayout = (RelativeLayout) findViewById(R.id.jbjy_RLayout);
		jbjy_RLayout.addView(loadshowFramelayout, -1, -1);
		loadshowFramelayout.setVisibility(View.GONE);

		lay_jiebanjy_znmain = (LinearLayout) findViewById(R.id.lay_jiebanjy_znmain);
		txt_jbjy_nohint = (TextView) findViewById(R.id.txt_jbjy_nohint);
		// These texts embed the area name once; onActivityResult rewrites all three when the area
		// changes.
		txt_jbjy_nohint.setText("暂无去"+ c_afferent_areaname +"的旅友");
		txt_jbjy_nohint.setVisibility(View.GONE);

		txt_jiebanjy_hint = (TextView) findViewById(R.id.txt_jiebanjy_hint);
		txt_jiebanjy_hint.setText("有缘在"+ c_afferent_areaname);
		txt_jiebanjy_lyhint = (TextView) findViewById(R.id.txt_jiebanjy_lyhint);
		txt_jiebanjy_lyhint.setText(" 去过或即将去" + c_afferent_areaname + "的旅友　　");
		
		flay_jiebanjylist_userNew = (FrameLayout)findViewById(R.id.flay_jiebanjylist_userNew);
		txt_jiebanjylist_userNew = (TextView) findViewById(R.id.txt_jiebanjylist_userNew);
		flay_jiebanjylist_addNew = (FrameLayout)findViewById(R.id.flay_jiebanjylist_addNew);
		txt_jiebanjylist_addNew = (TextView) findViewById(R.id.txt_jiebanjylist_addNew);
		// The badge is hidden when the stored hint for slot 1 equals the current version string;
		// the foot add click stores that string.
		String tmp_return = ((pubapplication)getApplication()).ReadSQLVersionHint(1);
		if (tmp_return.equalsIgnoreCase(getResources().getString(R.string.version_newshint))) {
			flay_jiebanjylist_addNew.setVisibility(View.GONE);
		}else{
			flay_jiebanjylist_addNew.setVisibility(View.VISIBLE);
		}
		// Also called from onResume, so the counters are redrawn whenever the screen returns.
		stationflaynewshow();
		
		//设置pull
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_2);
		mRotateUpAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate_down);
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_jbly_container);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		// android.R.id.progress and android.R.id.icon are ids inside this layout for the pull
		// header's spinner and arrow.
		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_down);
		
		txt_jbjy_title = (TextView) findViewById(R.id.txt_jbjy_title);
		txt_jbjy_title.setText(getResources().getString(R.string.txt_jb_yyxs) + "▲");
		// Toggles the guide panel. A ▲ suffix means shown and ▼ means collapsed, matching what the
		// scroll listener sets.
		txt_jbjy_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (lay_jiebanjy_znmain.getVisibility() == View.GONE) {
					// 显示
					txt_jbjy_title.setText(getResources().getString(
							R.string.txt_jb_yyxs)
							+ "▲");
					lay_jiebanjy_znmain.setVisibility(View.VISIBLE);

				} else {
					// 收起
					txt_jbjy_title.setText(getResources().getString(
							R.string.txt_jb_yyxs)
							+ "▼");
					lay_jiebanjy_znmain.setVisibility(View.GONE);
				}
			}
		});
		
		btn_jbjy_dy = (Button) findViewById(R.id.btn_jbjy_dy);
		// The label reflects the subscription that readlocjbdy read in onCreate.
		if (c_cur_area_dyflag == true) {
			btn_jbjy_dy.setText(getResources().getString(R.string.txt_qxdy));
		}else {
			btn_jbjy_dy.setText(getResources().getString(R.string.txt_dy));
		}
		btn_jbjy_dy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//jbdy
				updatelocjbdy();
			}
		});

		ImageView btn_jbjy_search = (ImageView) findViewById(R.id.btn_jbjy_search);
		btn_jbjy_search.setOnClickListener(new View.OnClickListener() {
			// When the caller gave an area, this icon acts as back (its image is swapped further
			// down). Otherwise it opens the city picker, whose answer arrives in onActivityResult
			// with request code 1.
			public void onClick(View v) {
				if (c_tmp_cur_areano.length() > 0) {
					finish();
				} else {
					closeloadshowpar(true);
					callcityclick();
					closeloadshowpar(false);
				}
			}
		});
		
		//动态
		RelativeLayout rlay_jiebanjy_lydt = (RelativeLayout) findViewById(R.id.rlay_jiebanjy_lydt);
		rlay_jiebanjy_lydt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Feed screen for this area; the area code travels under the key c_dt_user, with
				// type 3.
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanJYList.this, DongTaiList.class); //动态列表
				// 把城市No带过去
				Bundle bundle = new Bundle();
				bundle.putString("c_dt_user", c_afferent_areano); //传到动态需要的是 user
				bundle.putString("c_dt_name", c_afferent_areaname);
				bundle.putInt("c_dt_lb", 3);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
		
		RelativeLayout rlay_jiebanjy_lygw = (RelativeLayout) findViewById(R.id.rlay_jiebanjy_lygw);
		rlay_jiebanjy_lygw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Message list of type 4, keyed by the area code.
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanJYList.this, UserSMSList.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 4);
				bundle.putString("c_go_value", c_afferent_areano);
				bundle.putString("c_go_name", c_afferent_areaname);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});

		RelativeLayout rlay_jiebanjy_jhhd = (RelativeLayout) findViewById(R.id.rlay_jiebanjy_jhhd);
		rlay_jiebanjy_jhhd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// callopenweb appends the area code to this URL, e.g. areano=4001, and passes
				// share mode 1.
				callopenweb(((pubapplication) getApplication()).c_pub_webdomain_m 
						+ "/huodong/list.asp?areano=", 1); 
			}
		});
		
		RelativeLayout rlay_jiebanjy_lyzn = (RelativeLayout) findViewById(R.id.rlay_jiebanjy_lyzn);
		rlay_jiebanjy_lyzn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The city guide also receives the coordinates, which stay 0 when the intent
				// supplied both code and name.
				Intent mainIntent = new Intent()
				.setClass(JieBanJYList.this, cityhome.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_areano", c_afferent_areano);
				bundle.putString("c_areaname", c_afferent_areaname);
				bundle.putDouble("c_cur_lat", c_afferent_lat);
				bundle.putDouble("c_cur_lng", c_afferent_lng);
				bundle.putInt("c_lb", 1);	
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
		
		RelativeLayout rlay_jiebanjy_wqg = (RelativeLayout) findViewById(R.id.rlay_jiebanjy_wqg);
		rlay_jiebanjy_wqg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The overlay goes up before startActivity, and closeloadshowpar(false) hides it
				// one second later, covering the switch between screens.
				closeloadshowpar(true);
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanJYList.this, MddSignList.class); //我去过
				Bundle bundle = new Bundle();
				bundle.putString("c_go_title", c_afferent_areaname + "的旅行签名");
				bundle.putString("c_go_gls", "");
				bundle.putString("c_go_userno", "");
				bundle.putString("c_go_username", "");
				bundle.putString("c_go_usersex", "");
				bundle.putString("c_go_userlogo", "");
				bundle.putString("c_go_lmid", c_afferent_areano);
				bundle.putString("c_go_lmname", c_afferent_areaname);
				bundle.putDouble("c_go_lat", c_afferent_lat);
				bundle.putDouble("c_go_lng", c_afferent_lng);
				bundle.putInt("c_go_lb", 2);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
				closeloadshowpar(false);
			}
		});
		
		RelativeLayout rlay_jiebanjy_wxq = (RelativeLayout) findViewById(R.id.rlay_jiebanjy_wxq);
		rlay_jiebanjy_wxq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same extras as jiebanadd: only the title carries the area name, and lat/lng are
				// the application's current position, not the area's.
				closeloadshowpar(true);
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanJYList.this, JieBanAdd.class); //我想去
				Bundle bundle = new Bundle();
				bundle.putString("c_jb_jbid", "");
				bundle.putString("c_jb_user", "");
				bundle.putString("c_jb_cfd", "");
				bundle.putString("c_jb_title", c_afferent_areaname);
				bundle.putString("c_jb_pic", "");
				bundle.putString("c_jb_text", "");
				bundle.putString("c_jb_cxdate", "");
				bundle.putString("c_jb_day", "");
				bundle.putString("c_jb_fyprice", "");
				bundle.putString("c_jb_lat", ((pubapplication) getApplication()).c_pub_cur_lat); 
				bundle.putString("c_jb_lng", ((pubapplication) getApplication()).c_pub_cur_lng); 
				bundle.putString("c_jb_addr", "");
				bundle.putString("c_jb_tel", "");
				bundle.putString("c_jb_qq", ""); 
				bundle.putString("c_jb_wx", ""); 
				
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
				closeloadshowpar(false);
			}
		});
		
		//foot menu
		LinearLayout lay_jiebanjylist_foot_main = (LinearLayout) findViewById(R.id.lay_jiebanjylist_foot_main);
		lay_jiebanjylist_foot_main.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent()
				.setClass(JieBanJYList.this, JieBanList.class);
				// REORDER_TO_FRONT brings an existing instance of the target forward instead of
				// stacking a new one; three of the four foot tabs set it.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putString("c_jb_sort", "");
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
		
		LinearLayout lay_jiebanjylist_foot_dt = (LinearLayout) findViewById(R.id.lay_jiebanjylist_foot_dt);
		lay_jiebanjylist_foot_dt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent()
				.setClass(JieBanJYList.this, DongTaiList.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putString("c_dt_user", "");
				bundle.putString("c_dt_name", "");
				bundle.putInt("c_dt_lb", 0);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
		
		LinearLayout lay_jiebanjylist_foot_add = (LinearLayout) findViewById(R.id.lay_jiebanjylist_foot_add);
		lay_jiebanjylist_foot_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).UpdateSQLVersionHint(1,getResources().getString(R.string.version_newshint));
				flay_jiebanjylist_addNew.setVisibility(View.GONE);
				
				Intent mainIntent = new Intent()
				.setClass(JieBanJYList.this, FindView.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(mainIntent);
			}
		});
		
		LinearLayout lay_jiebanjylist_foot_user = (LinearLayout) findViewById(R.id.lay_jiebanjylist_foot_user);
		lay_jiebanjylist_foot_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanJYList.this, UserMain.class); //用户基本信息
				startActivity(mainIntent);
			}
		});
		
		// Opened for a given area: the back icon replaces search and the tab bar is hidden.
		if (c_tmp_cur_areano.length() > 0) {
			btn_jbjy_search.setImageResource(R.drawable.btn_back_selector);
			TableRow bottom_jiebanjylist_bar = (TableRow) findViewById(R.id.bottom_jiebanjylist_bar);
			bottom_jiebanjylist_bar.setVisibility(View.GONE);
		}
	}
	
	// 初始化 imageAdapter photo_feed
	private void onJieBanPic() {
		// Both loading and failure show the no_person placeholder. RGB_565 uses half the memory
		// per pixel of ARGB_8888, and images are cached in memory and on disk.
		universal_options = (new DisplayImageOptions.Builder())
				.showImageOnLoading(R.drawable.no_person)
				.showImageOnFail(R.drawable.no_person)
				.showImageOnFail(R.drawable.no_person).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.photo_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(
				R.dimen.photo_thumbnail_spacing);
		// Small spinner for follow-up pages; the full overlay is used only for page 1.
		progressLoadMore = (ProgressBar) findViewById(R.id.pro_jiebanjylist_load);
		progressLoadMore.setVisibility(View.GONE);

		imageAdapter = new JBImageAdapter();
		gview_photolist = (GridView) findViewById(R.id.gview_jbjy_user);
		// Same TextView as txt_jbjy_nohint; updateRunnable shows it when the feed is empty.
		txt_photolist_load = (TextView) findViewById(R.id.txt_jbjy_nohint);
		gview_photolist.setAdapter(imageAdapter);
		gview_photolist.setFastScrollEnabled(true);

		// 布局完成后，再计算和重置每项的宽高
		ViewTreeObserver observer = gview_photolist.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// Runs on every layout pass but sizes the grid only while the column count
						// is still 0. Example: width 720, thumb 100, spacing 8 gives 720/108 = 6
						// columns and items 720/6 - 8 = 112 px tall. A width of 0 gives 0 columns,
						// so sizing is tried again on the next pass.
						if (imageAdapter.getNumColumns() == 0) {
							// 按照缩略图尺寸来平均分配每行的列数
							final int numColumns = (int) Math.floor(gview_photolist
									.getWidth()
									/ (mImageThumbSize + mImageThumbSpacing));
							// 同时配置适配器里的列数和每个项目的高度
							if (numColumns > 0) {
								final int columnWidth = (gview_photolist
										.getWidth() / numColumns)
										- mImageThumbSpacing;
								imageAdapter.setNumColumns(numColumns);
								imageAdapter.setItemHeight(columnWidth);
							}
						}
					}
				});

		// 设置Photolist的点击监听器
		gview_photolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int pos, long id) {
						// Items with an empty id are ignored. The target follows the Ispublic flag
						// that getView rewrites: "0" opens that user's trip list, titled 他 for 男
						// and 她 otherwise; "1" opens the own profile or another user's page.
						if (photo_feed.get(pos).getId().length() != 0) {
							closeloadshowpar(true);
							
							Intent mainIntent = new Intent();
							Bundle bundle = new Bundle();
							if(photo_feed.get(pos).getIspublic().equalsIgnoreCase("0")){
								mainIntent.setClass(JieBanJYList.this, JieBanMyList.class);
								bundle.putString("c_jb_userno",photo_feed.get(pos).getId());
								String tmp_sex = "她";
								if (photo_feed.get(pos).getTitle()
										.equalsIgnoreCase("男")){
									tmp_sex = "他";
								}
								bundle.putString("c_jb_title",tmp_sex+ "的游伴");
								bundle.putInt("c_jb_where", 1);
							} else {
								if (photo_feed.get(pos).getId().equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)){
									mainIntent.setClass(JieBanJYList.this,UserMain.class); //用户基本信息
								} else {
									mainIntent.setClass(JieBanJYList.this, UserShow.class); //去结伴 UserShow
									bundle.putString("c_user",photo_feed.get(pos).getId()); //传到去结伴
									bundle.putString("c_username",photo_feed.get(pos).getOwner());
									bundle.putString("c_userpic",photo_feed.get(pos).getServerId());
									bundle.putString("c_read_flag", "0"); //不检测是否已结伴
								}
							}
							mainIntent.putExtras(bundle);
							startActivity(mainIntent);
							
							closeloadshowpar(false);
						}
					}
				});
		
		// 设置滑动监听器
				gview_photolist.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView absListView,
							int scrollState) {
					}

					public void onScroll(AbsListView absListView,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
						// Example: first visible 30 and 15 visible give 45. If the feed holds 45,
						// the last item is on screen and the next page loads once, guarded by
						// endOfAlbums and lastItem.
						int _lastItem = firstVisibleItem + visibleItemCount;
						if (_lastItem > 0 && totalItemCount > 0 && _lastItem == photo_feed.size()) {
							if (!endOfAlbums && lastItem != _lastItem) {
								lastItem = _lastItem;
								loadjiebanpic(c_afferent_areaname);
							}
						}
						// Only the first two positions count as the top: the guide panel expands
						// there and collapses once the user scrolls further, and the title arrow
						// is kept in step.
						if (firstVisibleItem < 2) {
							if (lay_jiebanjy_znmain.getVisibility() == View.GONE) {
								txt_jbjy_title.setText(getResources().getString(
										R.string.txt_jb_yyxs)
										+ "▲");
								// 显示
								lay_jiebanjy_znmain.setVisibility(View.VISIBLE);
							}
						} else {
							if (lay_jiebanjy_znmain.getVisibility() == View.VISIBLE) {
								txt_jbjy_title.setText(getResources().getString(
										R.string.txt_jb_yyxs)
										+ "▼");
								// 收起
								lay_jiebanjy_znmain.setVisibility(View.GONE);
							}
						}
					}
				});
				
		// 首次加载
				loadjiebanpic(c_afferent_areaname); //加载页面的时候访问
		
	}
	
	// 游伴加载方法 调用 getJieBanPhotos 更新 imageAdapter photo_feed
	private void loadjiebanpic(String tmp_areaname) {
		// Page 1 starts a new list: the feed, end flag, scroll marker and seen ids are reset, and
		// the generation is raised so late results of an earlier load are ignored.
		if (currentPage == 1) {
			photo_feed.clear();
			endOfAlbums = false;
			lastItem = 0;
			tmp_all_userlist = "^,";
			loadGeneration++;
			loadshowFramelayout.setVisibility(View.VISIBLE);
			txt_jbjy_nohint.setVisibility(View.GONE);
		} else {
			progressLoadMore.setVisibility(View.VISIBLE);
		}

		// 开启进程加载
		if (((pubapplication) getApplication()).isNetworkAvailable() == true) {
			// 开启进程拉取数据
			final int tmp_generation = loadGeneration;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// 从服务器端获取游伴
					final ArrayList<GridPhotoSeri> serverAlbums = getJieBanPhotos(
							2, 1, "", "", "", "",
							tmp_areaname, 
							"", "", "", "45", String.valueOf(currentPage),1);

					// myHandler was created on the main thread together with the activity, so this
					// callback and everything it changes run there.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							// A load started before the area changed is dropped.
							if (tmp_generation != loadGeneration) {
								return;
							}
							// 如果有新的数据，则添加
							if (serverAlbums == null) {
								// 网络错误: currentPage stays, so a pull refresh asks for this page again.
								((pubapplication) getApplication()).showpubToast(getResources().getString(
										R.string.net_loaderror));
							} else if (serverAlbums.size() > 0) {
								// The feed is appended on the main thread through myHandler,
								// then updateRunnable tells the adapter about it.
								photo_feed.addAll(serverAlbums);
							} else {
								// 已无更多
								endOfAlbums = true;
							}

							// currentPage advances even when the page was empty or a repeat, but
							// not after a network error. A later call therefore asks for the
							// following page, not the same one.
							if (serverAlbums != null) {
								currentPage++;
							}
							updateRunnable.run();
						}
					});
				}
			});
			thread.start();

			// 加载完成后更新界面
			updateRunnable = new Runnable() {
				@Override
				public void run() {
					// An empty feed shows the no-data hint on any page. With data, the grid
					// scrolls toward one past the first visible position so appended items come
					// into view.
					if (photo_feed.size() > 0) {
						imageAdapter.notifyDataSetChanged();
						// 当前第一个可见的位置
						int currentPosition = gview_photolist
								.getFirstVisiblePosition();
						// 滚动到当前位置+1个item的位置
						gview_photolist.smoothScrollToPosition(
								currentPosition + 1, 0);
					} else {
						// 显示无数据提示
						txt_photolist_load.setVisibility(View.VISIBLE);
					}
					// Both spinners are hidden on every outcome, including a network error.
					loadshowFramelayout.setVisibility(View.GONE);
					progressLoadMore.setVisibility(View.GONE);
				}
			};
		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(
					R.string.net_loaderror));
			loadshowFramelayout.setVisibility(View.GONE);
			progressLoadMore.setVisibility(View.GONE);
		}
	}

	// 从服务器读取旅友列表
	private ArrayList<GridPhotoSeri> getJieBanPhotos(int tmp_sort, int tmp_lm,
			String tmp_uid, String tmp_mypr, String tmp_time, String tmp_cfd,
			String tmp_title, String tmp_day, String tmp_sdate,String tmp_edate,
			String tmp_num, String tmp_page, int show_falg) {
		
		ArrayList<GridPhotoSeri> photos = new ArrayList<GridPhotoSeri>();
		photos.clear();
		ServerResponse sr = new ServerResponse();
		String finalResult = "";

		HttpClient client = new DefaultHttpClient();
		// Request token: the lowercase MD5 of a fixed prefix plus GetNowDate(1); the same date
		// string is sent as c_acdate.
		String c_ac = MD5.lowMD5("ACCESS_SALT_PLACEHOLDER_"
				+ ((pubapplication) getApplication()).GetNowDate(1));

		// GET query: c_lb carries tmp_sort, c_title the area name, i_num the page size and page
		// the page number; tmp_lm and show_falg are not sent.
		String xml = ((pubapplication) getApplication()).c_pub_webdomain_mob
				+ ((pubapplication) getApplication()).xml_mob_readpubxml_url
				+ "?c_lb=" + tmp_sort + "&c_uid=" + tmp_uid + "&c_mypr="
				+ tmp_mypr + "&c_time=" + tmp_time + "&c_cfd=" + tmp_cfd
				+ "&c_title=" + tmp_title + "&c_day=" + tmp_day + "&c_sdate="
				+ tmp_sdate + "&c_edate="
				+ tmp_edate + "&c_zdlb=2&c_desc=2&i_num=" + tmp_num + "&page="
				+ tmp_page + "&c_ac=" + c_ac + "&c_acdate="
				+ ((pubapplication) getApplication()).GetNowDate(1);

		HttpGet httpGet = new HttpGet(xml); 

		try {
			HttpResponse response = client.execute(httpGet);
			// sr starts as failed with no body; only the 200 branch below stores a body, and the
			// parse step checks for that body.
			sr.setSuccess(false);
			sr.setErrorMessage(null);
			sr.setResponseString(null);

			HttpEntity responseEntity = response.getEntity();
			if (responseEntity != null) {
				finalResult = EntityUtils.toString(responseEntity);
				
				// Repeat check: if the new body contains the last accepted body, nothing is
				// stored. Example: a refresh with no new users returns the same text, so the
				// method returns an empty list and loadjiebanpic marks the end.
				if (tmp_oldxmlResult.length() > 0
						&& finalResult.indexOf(tmp_oldxmlResult) >= 0) {
					// 刷新时调用 避免重复数据
				} else {
					tmp_oldxmlResult = finalResult;
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						sr.setSuccess(true);
						sr.setResponseString(finalResult);
					} else {
						sr.setErrorMessage(finalResult);
					}
				}
			}
		} catch (ClientProtocolException e) {
			// Connection or protocol errors return null, which loadjiebanpic reports as a network
			// error without advancing the page.
			return null;
		} catch (IOException e) {
			return null;
		}

		// The XML is parsed only after a 200 response that is not a repeat. Network errors return
		// null. Other status codes and repeats return an empty list.
		try {
			if (sr.getResponseString() != null) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = dbf.newDocumentBuilder();
				InputStream xmlss = new ByteArrayInputStream(sr
						.getResponseString().getBytes());

				Document doc = builder.parse(xmlss);
				Element root = doc.getDocumentElement();

				// A date_count of "0" means no rows; a missing date_count element throws, and the
				// catch below then returns an empty list.
				String date_count = root.getElementsByTagName("date_count")
						.item(0).getFirstChild().getNodeValue();

				if (!date_count.equalsIgnoreCase("0")) {

					NodeList books = root.getElementsByTagName("lists");
					if (books.getLength() > 0) {
						Element book = null;
						String c_userno = "";
						String c_username = "";
						String c_userpic = "";
						String db_day = "",db_cxdate = "";
						String c_usersex = "";
						for (int i = 0; i < books.getLength(); i++) {
							book = (Element) books.item(i);
							c_userno = book.getElementsByTagName("c_uid")
									.item(0).getFirstChild().getNodeValue();
							// 排重
							if (tmp_all_userlist.indexOf(","+c_userno+",") > 0) {
								
								// Lowered once per duplicate; only refreshlistview resets it to
								// 20.
								m_cur_listitemcount--;
								
								continue;
							} else {
								tmp_all_userlist += c_userno+",";
							}
							// Every row needs all six tags with text. A missing one throws, and
							// the catch below returns the rows built before it.
							c_username = book.getElementsByTagName("c_username")
									.item(0).getFirstChild().getNodeValue();
							c_userpic = book.getElementsByTagName("c_userpic")
									.item(0).getFirstChild().getNodeValue();
							c_usersex = book.getElementsByTagName("c_usersex")
									.item(0).getFirstChild().getNodeValue();
							// 内容信息
							db_day = book.getElementsByTagName("c_day").item(0)
									.getFirstChild().getNodeValue();
							db_cxdate = book.getElementsByTagName("c_sdate")
									.item(0).getFirstChild().getNodeValue();
							
							// Names of 0 or 1 characters fall back to the user id; pictures of 0
							// or 1 characters become empty.
							if (c_username.length() <= 1) {
								c_username = c_userno;
							}
							if (c_userpic.length() <= 1) {
								c_userpic = "";
							}

							// Farm holds the day count and title holds the sex, which getView and
							// the click handler compare with 男.
							GridPhotoSeri photo = new GridPhotoSeri();
							photo.setId(c_userno);
							photo.setOwner(c_username);
							photo.setServer(c_userpic);
							photo.setSecret(db_cxdate); //出行日期
							photo.setFarm(db_day);
							photo.setTitle(c_usersex); //临时使用

							// "1" is only the initial route; getView overwrites it when it draws
							// the item.
							photo.setIspublic("1"); //链接
							photos.add(photo);
						}
						
						return photos;
					}
				}
			}
		} catch (Exception e) {
		}

		// 若无任何地方，返回空数组
		return photos;
	}
	
	/**
	 * POST form of the same query, without repeat or duplicate filtering. A body of
	 * "http_error_400" from pubfunc.sendPostRequest means nothing was found. Any failure shows its
	 * message as a toast, and the method returns the rows gathered so far. The trailing 6 is
	 * passed through to sendPostRequest.
	 */
	private ArrayList<GridPhotoSeri> readwebjbuserdata(int tmp_sort, int tmp_lm,
			String tmp_uid, String tmp_mypr, String tmp_time, String tmp_cfd,
			String tmp_title, String tmp_day, String tmp_sdate,String tmp_edate,
			String tmp_num, String tmp_page, int show_falg){
		
		ArrayList<GridPhotoSeri> photos = new ArrayList<GridPhotoSeri>();
		
		try {
			String c_ac = MD5.lowMD5("ACCESS_SALT_PLACEHOLDER_"
					+ ((pubapplication) getApplication()).GetNowDate(1));
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("c_lb", String.valueOf(tmp_sort));
			map.put("c_uid", tmp_uid);
			map.put("c_mypr", tmp_mypr);
			map.put("c_time", tmp_time);
			map.put("c_cfd", tmp_cfd);
			map.put("c_title", tmp_title);
			map.put("c_day", tmp_day);
			map.put("c_sdate", tmp_sdate);
			map.put("c_edate", tmp_edate);
			map.put("c_zdlb", "2");
			map.put("i_num", tmp_num);
			map.put("page", tmp_page);
			map.put("c_ac", c_ac);
			map.put("c_acdate",((pubapplication) getApplication()).GetNowDate(1));

			String xml = pubfunc.sendPostRequest(
							((pubapplication) getApplication()).c_pub_webdomain_mob
							+ ((pubapplication) getApplication()).xml_mob_readpubxml_url,
							map, "utf-8", 6);
			if (xml.equalsIgnoreCase("http_error_400")) { // 没有找到
			} else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = dbf.newDocumentBuilder();
				InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
				Document doc = builder.parse(xmlss);
				Element root = doc.getDocumentElement();

				String date_count = root.getElementsByTagName("date_count")
						.item(0).getFirstChild().getNodeValue();
				if (date_count.equalsIgnoreCase("0")) {
					// 无数据
				}else{
					NodeList books = root.getElementsByTagName("lists");
					if (books.getLength() > 0) {
						Element book = null;
						String c_userno = "";
						String c_username = "";
						String c_userpic = "";
						String db_day = "",db_cxdate = "";
						String c_usersex = "";
						for (int i = 0; i < books.getLength(); i++) {
							book = (Element) books.item(i);
							c_userno = book.getElementsByTagName("c_uid")
									.item(0).getFirstChild().getNodeValue();
							
							c_username = book.getElementsByTagName("c_username")
									.item(0).getFirstChild().getNodeValue();
							c_userpic = book.getElementsByTagName("c_userpic")
									.item(0).getFirstChild().getNodeValue();
							c_usersex = book.getElementsByTagName("c_usersex")
									.item(0).getFirstChild().getNodeValue();
							// 内容信息
							db_day = book.getElementsByTagName("c_day").item(0)
									.getFirstChild().getNodeValue();
							db_cxdate = book.getElementsByTagName("c_sdate")
									.item(0).getFirstChild().getNodeValue();
							
							if (c_username.length() <= 1) {
								c_username = c_userno;
							}
							if (c_userpic.length() <= 1) {
								c_userpic = "";
							}

							GridPhotoSeri photo = new GridPhotoSeri();
							photo.setId(c_userno);
							photo.setOwner(c_username);
							photo.setServer(c_userpic);
							photo.setSecret(db_cxdate); //出行日期
							photo.setFarm(db_day);
							photo.setTitle(c_usersex); //临时使用

							photo.setIspublic("1"); //链接
							photos.add(photo);
						}
						
						return photos;
					}
				}
			}
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubToast(e.getMessage());
		}
		// 若无任何地方，返回空数组
		return photos;
	}

	/**
	 * Rebuilds the adapter list from page 1. It clears the adapter, resets the list counters,
	 * loads 20 rows on the calling thread through readwebjbuserdataxml, then notifies the adapter
	 * and reapplies the background. Failures show a toast instead of propagating.
	 */
	private void refreshlistview(String tmp_areaname) {
		adapter.clean();
		coefficient = 1;
		m_cur_listitem = 1;
		m_cur_listitemcount = 20;
		if (((pubapplication) getApplication()).isNetworkAvailable() == true) {
			try {
				readwebjbuserdataxml(2, 1, "", "", "", "",
						tmp_areaname, 
						"", "", "", "20", "1", 1);
			} catch (Exception e) {
				((pubapplication) getApplication()).showpubToast("对不起，数据读取失败！");
			}
		} else {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
		}
		adapter.notifyDataSetChanged();
		setbgcolor();
	}

	/**
	 * Same POST query as readwebjbuserdata, but rows go straight into the adapter through
	 * addJBJYListView with code 25. Returns true only when date_count is not "0". With show_falg
	 * 1, the no-data hint is shown for "http_error_400" or a zero count and hidden on success.
	 * Network and parser errors propagate to the caller.
	 */
	private boolean readwebjbuserdataxml(int tmp_sort, int tmp_lm,
			String tmp_uid, String tmp_mypr, String tmp_time, String tmp_cfd,
			String tmp_title, String tmp_day, String tmp_sdate,String tmp_edate,
			String tmp_num, String tmp_page, int show_falg) throws Exception {
		boolean tmp_return = false;

		String c_ac = MD5.lowMD5("ACCESS_SALT_PLACEHOLDER_"
				+ ((pubapplication) getApplication()).GetNowDate(1));

		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", String.valueOf(tmp_sort));
		map.put("c_uid", tmp_uid);
		map.put("c_mypr", tmp_mypr);
		map.put("c_time", tmp_time);
		map.put("c_cfd", tmp_cfd);
		map.put("c_title", tmp_title);
		map.put("c_day", tmp_day);
		map.put("c_sdate", tmp_sdate);
		map.put("c_edate", tmp_edate);
		map.put("c_zdlb", "2");
		map.put("i_num", tmp_num);
		map.put("page", tmp_page);
		map.put("c_ac", c_ac);
		map.put("c_acdate",
				((pubapplication) getApplication()).GetNowDate(1));

		String xml = pubfunc
				.sendPostRequest(
						((pubapplication) getApplication()).c_pub_webdomain_mob
								+ ((pubapplication) getApplication()).xml_mob_readpubxml_url,
						map, "utf-8", 6);

		if (xml.equalsIgnoreCase("http_error_400")) { // 没有找到
			if (show_falg == 1) {
				txt_jbjy_nohint.setVisibility(View.VISIBLE);
			}
		} else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();

			String date_count = root.getElementsByTagName("date_count")
					.item(0).getFirstChild().getNodeValue();

			if (date_count.equalsIgnoreCase("0")) {
				// 无数据
				if (show_falg == 1) {
					txt_jbjy_nohint.setVisibility(View.VISIBLE);
				}
			} else {
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {
					Element book = null;
					String c_userno = "";
					String c_username = "";
					String c_userpic = "";
					String db_day = "",db_cxdate = "";
					String c_usersex = "";

					String db_userlist = "^,";
					for (int i = 0; i < books.getLength(); i++) {
						book = (Element) books.item(i);
						c_userno = book.getElementsByTagName("c_uid")
								.item(0).getFirstChild().getNodeValue();
						db_userlist += c_userno + ",";
						
						c_username = book.getElementsByTagName("c_username")
								.item(0).getFirstChild().getNodeValue();
						c_userpic = book.getElementsByTagName("c_userpic")
								.item(0).getFirstChild().getNodeValue();
						c_usersex = book.getElementsByTagName("c_usersex")
								.item(0).getFirstChild().getNodeValue();
						// 内容信息
						db_day = book.getElementsByTagName("c_day").item(0)
								.getFirstChild().getNodeValue();
						db_cxdate = book.getElementsByTagName("c_sdate")
								.item(0).getFirstChild().getNodeValue();
						
						if (c_username.length() <= 1) {
							c_username = c_userno;
						}
						if (c_userpic.length() <= 1) {
							c_userpic = "";
						}
						adapter.addJBJYListView(25, "1", c_userno, c_userpic,
								c_username, db_cxdate, db_day, c_usersex);						
					}
				}

				// 加载更多
				if (tmp_num.equalsIgnoreCase(date_count)) {
					adapter.addJBJYListView(25, "0", "", "", "", "", "", "");
				}
				
				tmp_return = true;
				txt_jbjy_nohint.setVisibility(View.GONE);
			}
		}

		return tmp_return;
	}

	/**
	 * Maps the stored background choice "1" to "6" onto six drawables; an empty or other value
	 * leaves the background unchanged.
	 */
	private void setbgcolor() {
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
				mGridview.setBackgroundResource(R.drawable.btm_tmbj);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("2")) {
				mGridview.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("3")) {
				mGridview.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("4")) {
				mGridview.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("5")) {
				mGridview.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("6")) {
				mGridview.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}
	}

	/**
	 * Opens the add-trip form for this area with the same extras that the 我想去 row sends.
	 */
	private void jiebanadd() {
		Intent mainIntent = new Intent();
		mainIntent.setClass(JieBanJYList.this, JieBanAdd.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_jb_jbid", "");
		bundle.putString("c_jb_user", "");
		bundle.putString("c_jb_cfd", "");
		bundle.putString("c_jb_title", c_afferent_areaname); 
		bundle.putString("c_jb_pic", "");
		bundle.putString("c_jb_text", "");
		bundle.putString("c_jb_cxdate", "");
		bundle.putString("c_jb_day", "");
		bundle.putString("c_jb_fyprice", "");
		bundle.putString("c_jb_lat", ((pubapplication) getApplication()).c_pub_cur_lat); 
		bundle.putString("c_jb_lng", ((pubapplication) getApplication()).c_pub_cur_lng); 
		bundle.putString("c_jb_addr", "");
		bundle.putString("c_jb_tel", "");
		bundle.putString("c_jb_qq", ""); 
		bundle.putString("c_jb_wx", ""); 
		
		mainIntent.putExtras(bundle);
		startActivity(mainIntent);
	}

	/**
	 * onActivityResult checks for request code 1.
	 */
	private void callcityclick() {
		closeloadshowpar(true);

		Intent intent = new Intent();
		intent.setClass(JieBanJYList.this, citylist.class);
		Bundle bundle = new Bundle();

		// 传递参数
		bundle.putInt("c_go_lb", 0);
		intent.putExtras(bundle);
		JieBanJYList.this.startActivityForResult(intent, 1);
		closeloadshowpar(false);
	}
	
	/*
	 * 打开网页，tmp_fx 为分享方式
	 */
	private void callopenweb(String c_url, int tmp_fx) {
		if (((pubapplication) getApplication()).isNetworkAvailable() == true) {
			closeloadshowpar(true);

			Intent intent = new Intent();
			intent.setClass(JieBanJYList.this, webmain.class); // 设置转向的class
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", 0);
			bundle.putInt("c_share", tmp_fx);
			bundle.putString("c_cur_url", c_url + c_afferent_areano);
			bundle.putString("c_share_url", "");
			bundle.putString("c_share_name", "");
			bundle.putString("c_share_text", "");

			intent.putExtras(bundle);
			startActivity(intent);
			closeloadshowpar(false);
		} else {
			((pubapplication) getApplication()).showpubToast( getResources().getString(
					R.string.net_message));
		}
	}
	
	//jbdy
	private void readlocjbdy(){
		c_cur_area_dyflag =false;
		if(((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
			SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper
					.getWritableDatabase();
			String strsql = "SELECT cName FROM ixvevio_jbdy where iType=1 and cUid=? and iLinkID=? ";
			Cursor myCursor_insert = db.rawQuery(strsql, new String[] {
					((pubapplication) getApplication()).c_pub_cur_user,
					String.valueOf(c_afferent_areano) });
			if (myCursor_insert.moveToFirst()) {
				c_cur_area_dyflag =true;
			}
			myCursor_insert.close();
		}
	}
	
	//jbdy
	private void updatelocjbdy(){
		if(((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
			String strsql = "";
			Object[] bindargs;
			int tmp_endnum = 0;
			SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper
					.getWritableDatabase();
			
			if(c_cur_area_dyflag){ //删除
				strsql = "Delete FROM ixvevio_jbdy where iType=1 and cUid=? and iLinkID=?";
				bindargs = new Object[] {
						((pubapplication) getApplication()).c_pub_cur_user,
						String.valueOf(c_afferent_areano) };
				tmp_endnum = 1;
			}else{ //新增
				strsql = "insert into ixvevio_jbdy "
						+ "(cUid,iType,iLinkID,cName,cdydate,cRemark) values(?,'1',?,?,?,'');";
				bindargs = new Object[] {
						((pubapplication) getApplication()).c_pub_cur_user,
						String.valueOf(c_afferent_areano),
						String.valueOf(c_afferent_areaname),
						String.valueOf(((pubapplication) getApplication()).GetNowDate(2)) };
			}
			try {
				db.execSQL(strsql, bindargs);
				if (tmp_endnum == 1) {
					c_cur_area_dyflag = false;
					((pubapplication) getApplication()).showpubToast("您已取消订阅！");
				}else{
					c_cur_area_dyflag = true;
					((pubapplication) getApplication()).showpubToast("订阅成功！");
				}
			} catch (SQLException sqle) {
			}
			if (c_cur_area_dyflag) {
				btn_jbjy_dy.setText(getResources().getString(R.string.txt_qxdy));
			}else {
				btn_jbjy_dy.setText(getResources().getString(R.string.txt_dy));
			}
		}else{
			((pubapplication) getApplication()).showpubToast("您没有登陆，不能订阅！");
		}
	}
	
	/**
	 * The fans badge shows "1" when the fans value is non-empty. The add badge shows how many of
	 * the photo and sign values are non-empty (0 to 2). If both are empty, any of the markers |1|
	 * to |6| in the read-flag string shows the badge with a blank label; indexOf > 0 ignores a
	 * marker at the very start of the string.
	 */
	private void stationflaynewshow(){
		int tmp_num = 0;
		
		if (((pubapplication) getApplication()).c_pub_cur_newsfansuser
				.length() > 0) {
			flay_jiebanjylist_userNew.setVisibility(View.VISIBLE);
			txt_jiebanjylist_userNew.setText("1");
		} else {
			flay_jiebanjylist_userNew.setVisibility(View.GONE);
		}
		
		if (((pubapplication) getApplication()).c_pub_cur_newsphotouser
				.length() > 0) {
			tmp_num += 1;
		}
		if (((pubapplication) getApplication()).c_pub_cur_newssignuser
				.length() > 0) {
			tmp_num += 1;
		}
		if (tmp_num == 0) {
			flay_jiebanjylist_addNew.setVisibility(View.GONE);
			txt_jiebanjylist_addNew.setText("");
		} else {
			flay_jiebanjylist_addNew.setVisibility(View.VISIBLE);
			txt_jiebanjylist_addNew.setText("" + tmp_num);
		}
		
		// 补充显示有更新提示
		if(flay_jiebanjylist_addNew.getVisibility() == View.GONE){
			if(((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|1|")>0
					||((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|2|")>0
					||((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|3|")>0
					||((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|4|")>0
					||((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|5|")>0
					||((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|6|")>0){
				flay_jiebanjylist_addNew.setVisibility(View.VISIBLE);
				txt_jiebanjylist_addNew.setText(" ");
			}
		}
	}

	/**
	 * true shows the overlay at once; false hides it 1000 ms later through a Handler on the
	 * calling thread's looper, so it stays up while the next screen opens.
	 */
	private void closeloadshowpar(boolean b_flag){
		if(b_flag == true){
			//副窗口
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}
		
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 1) {
				if (resultCode == Activity.RESULT_OK) {
					// 区域变更
					SharedPreferences preferences = getSharedPreferences("Text",
							Context.MODE_PRIVATE);
					preferences.getInt("city_isgw", 1);
					c_afferent_areaname = preferences.getString("city_name", null);
					
					String cInfo = preferences.getString("city_info", null);
					
					if(cInfo.indexOf("@$@")>0){
						c_afferent_areano = cInfo.substring(0, cInfo.indexOf("@$@"));
					}
					cInfo = cInfo.substring(cInfo.indexOf("@$@")+3);
					
					c_afferent_lat = Float.parseFloat(cInfo.substring(0, cInfo.indexOf("@$@")));
					c_afferent_lng = Float.parseFloat(cInfo.substring(cInfo.indexOf("@$@")+3));
					
					// Paging is reset before loadjiebanpic so it takes the page-1 path, which also
					// sets tmp_all_userlist to "^,", replacing the "" set here.
					currentPage = 1;
					endOfAlbums = false;
					lastItem = 0;
					tmp_all_userlist = "";
					loadjiebanpic(c_afferent_areaname);
					gview_photolist.scrollTo(0, 0);
					gview_photolist.setSelection(0);
					
					txt_jiebanjy_hint.setText("有缘在"+ c_afferent_areaname);
					txt_jiebanjy_lyhint.setText(" 去过或即将去" + c_afferent_areaname + "的旅友　　");
					txt_jbjy_nohint.setText("暂无去"+ c_afferent_areaname +"的旅友");

					// Subscription state is per area, so it is read again for the new code and the
					// button is relabelled.
					readlocjbdy();
					if (c_cur_area_dyflag) {
						btn_jbjy_dy.setText(getResources().getString(R.string.txt_qxdy));
					}else {
						btn_jbjy_dy.setText(getResources().getString(R.string.txt_dy));
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		/**
		 * Ends a pull refresh. mInLoading makes it run once per refresh. It hides the header,
		 * shows the arrow again (pointing up if the layout is still pulled out) and stamps the
		 * time with GetNowDate(2).
		 */
		private void pull_dataloaded() {
			if (!mInLoading) {
				return;
			}

			mInLoading = false;

			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();

			mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);

			if (mPullLayout.isPullOut()) {
				mActionText.setText(R.string.note_pull_refresh);
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);
			} else {
				mActionText.setText(R.string.note_pull_down);
			}

			mTimeText.setText(getString(R.string.note_update_at,
					((pubapplication)getApplication()).GetNowDate(2)));
		}
		
	/**
	 * MSG_LOADING starts loadjiebanpic and schedules MSG_LOADED a fixed 1000 ms later, so the
	 * header closes then whether or not the page has arrived. The load requests whatever page
	 * currentPage holds at that moment.
	 */
	private Handler pull_mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:
				loadjiebanpic(c_afferent_areaname); //刷新数据
				sendEmptyMessageDelayed(MSG_LOADED, 1000);
				break;

			case MSG_LOADED:
				pull_dataloaded();
				break;
			}
		}
	};
	
	/**
	 * While no refresh runs, pulling past the threshold turns the arrow up; onPullIn turns it back
	 * down.
	 */
	@Override
	public void onPullOut() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	@Override
	public void onPullIn() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}

	/**
	 * A snap to the top starts one refresh; mInLoading blocks further snaps until pull_dataloaded.
	 */
	@Override
	public void onSnapToTop() {
		if (!mInLoading) {
			mInLoading = true;

			mPullLayout.setEnableStopInActionView(true);
			mActionImage.clearAnimation();
			mActionImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);

			mActionText.setText(R.string.note_pull_loading);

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
	 * Redraws the badges and resets the shared pull height each time the screen returns, since
	 * other screens may change either. The MobclickAgent onResume and onPause calls are made as a
	 * pair for the analytics session.
	 */
	@Override
	protected void onResume() {
		stationflaynewshow();
		
		//设置pull
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px_2);
		super.onResume();
		
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {

		super.onPause();
		
		
		MobclickAgent.onPause(this);
	}

	/**
	 * For the top-level instance (no area passed), destroying it calls umengopenimlogout. The exit
	 * timer is cancelled and the static isExit is reset, since a static flag would otherwise carry
	 * over into the next instance.
	 */
	@Override
	protected void onDestroy() {
		// 退出程序前进行退出登录
		if (c_tmp_cur_areano.length() == 0) {
			((pubapplication) getApplication()).umengopenimlogout();
		}
		tExit.cancel();
		isExit = false;
		super.onDestroy();
	}
	
	/**
	 * Static, so every instance of this activity shares these flags.
	 */
	private static boolean isExit = false;
	private static boolean hasTask = false;
	Timer tExit = new Timer();

	/**
	 * With an area passed, back simply finishes. Otherwise the first press sets isExit and shows a
	 * hint, and a second press within 2 s finishes and calls exitmain. The method returns false
	 * for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (c_tmp_cur_areano.length() > 0){
				finish();
			}else{
				if (isExit == false) {
					isExit = true;
					((pubapplication) getApplication()).showpubToast(getResources().getString(
							R.string.quit_message));

					// A TimerTask can be scheduled only once, so each first press schedules a
					// new one that clears isExit after 2 seconds.
					tExit.schedule(new TimerTask() {
						public void run() {
							isExit = false;
							hasTask = true;
						}
					}, 2000);
				} else {
					finish();
					((pubapplication) getApplication()).exitmain();
				}
			}
		}
		return false;
	}
	
	private Object getJiebanPhotoUrl(GridPhotoSeri photo) {
		return photo.getServerId();
	}
	
	// universal
		public class JBImageAdapter extends BaseAdapter {

			// 常规变量定义
			private LayoutInflater mInflater; // 界面布局装载器,用来载入列表项的布局文件
			/**
			 * Shared by all cells, and replaced rather than changed when the height changes, so
			 * the height check in getView picks up the new value.
			 */
			private RelativeLayout.LayoutParams mImageViewLayoutParams;
			// GridView的项目高度
			private int mItemHeight = 0;
			// GridView的列数
			private int mNumColumns = 0;

			public JBImageAdapter() {
				super();
				mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mImageViewLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			}

			public int getCount() {
				return photo_feed.size();
			}

			// 动态设置列数
			public void setNumColumns(int numColumns) {
				mNumColumns = numColumns;
			}

			public int getNumColumns() {
				return mNumColumns;
			}

			// 动态设置项目高度
			public void setItemHeight(int height) {
				// An unchanged height returns early, so repeated layout passes do not notify the
				// grid again.
				if (height == mItemHeight) {
					return;
				}
				mItemHeight = height;
				mImageViewLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, mItemHeight);
				notifyDataSetChanged();
			}

			public GridPhotoSeri getItem(int position) {
				return photo_feed.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			/**
			 * Reuses convertView through ViewHolder_JB tags, so findViewById runs only when a cell
			 * is first inflated.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				// ImageView的容器对象, for performance
				ViewHolder_JB holder = null;
				if (convertView == null) {
					holder = new ViewHolder_JB();
					convertView = mInflater.inflate(R.layout.jiebanjylistview,
							null);
					holder.cover = (ImageView) convertView
							.findViewById(R.id.img_jbjy_userlogo);
					holder.coversex = (ImageView) convertView.findViewById(R.id.img_jbjylistview_sex);
					//显示出行日期
					holder.title = (TextView) convertView.findViewById(R.id.txt_jbjylistview_hint);
					holder.laytitle = (LinearLayout) convertView.findViewById(R.id.lay_jbjylistview_hint);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder_JB) convertView.getTag();
				}

				// Every cell gets the shared params; until the layout listener runs, mItemHeight
				// is 0 and the params are MATCH_PARENT in both directions.
				holder.cover.setLayoutParams(mImageViewLayoutParams);
				// 检查大小是否匹配，如果不匹配则重新计算预设好的参数
				if (holder.cover.getLayoutParams().height != mItemHeight) {
					holder.cover.setLayoutParams(mImageViewLayoutParams);
				}
				holder.coversex.setVisibility(View.VISIBLE);
				holder.laytitle.setVisibility(View.VISIBLE);

				// 为holder.cover设置图片。采用延迟加载策略
				GridPhotoSeri photo = getItem(position);
				// Loads photo.getServerId() as the image URI. The start, failure and null-bitmap
				// paths all put back the no_person drawable, so a recycled cell does not keep the
				// previous user's picture.
				ImageLoader.getInstance().displayImage(photo.getServerId(),holder.cover, universal_options,new ImageLoadingListener() {
									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,Bitmap loadedImage) {
										// 开始显示图片，如果图片为空，则显示默认的no_person图片
										ImageView tmp_image = ((ImageView) view);
										if (loadedImage != null) {
											tmp_image.setImageBitmap(loadedImage);
										} else {
											tmp_image.setImageResource(R.drawable.no_person);

										}
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,FailReason failReason) {
										((ImageView) view).setImageResource(R.drawable.no_person);
									}

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										((ImageView) view).setImageResource(R.drawable.no_person);
									}
								});
				holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP); // for center

				// The default label is "<start date>出行" with route flag "0". When
				// compare_date(today, start) returns 1, compare_day is given the start date and
				// the day count. If compare_date of that result against today also returns 1, the
				// label becomes 正在路上 with flag "0"; otherwise it is the owner's name with flag
				// "1". The flag set here decides what a click on the item opens.
				String tmp_date_hint = photo.getSecretId() + "出行";
					photo.setIspublic("0");
					if (photo.getTitle().equalsIgnoreCase("男")) {
						holder.coversex.setImageResource(R.drawable.icon_male);
					}else{
						holder.coversex.setImageResource(R.drawable.icon_female);
					}
					//比较年月日
					if (((pubapplication) getApplication())
							.compare_date(tmp_nowdate,photo.getSecretId()) == 1) {
						String tmp_date_2 = ((pubapplication) getApplication()).compare_day(photo.getSecretId(),
								Integer.valueOf(photo.getFarmId()));
						if (((pubapplication) getApplication()).compare_date(tmp_date_2,tmp_nowdate) == 1) {
							tmp_date_hint = "正在路上";
							photo.setIspublic("0");
						}else{
							tmp_date_hint = photo.getOwner();
							photo.setIspublic("1");
						}
					}
				holder.title.setText(tmp_date_hint);

				return convertView;
			}
		}

		/**
		 * Holds one cell's views and is stored as that cell's tag.
		 */
		class ViewHolder_JB {
			ImageView cover;
			ImageView coversex;
			TextView title;
			LinearLayout laytitle;
		}

}

/*
 * Shows a paged list of posts loaded from the web, with filter tabs, a search screen,
 * pull-to-refresh, badge counters and footer navigation, and also starts the background service
 * and update checks. Each network read runs in load_Thread on a new worker thread. That thread
 * posts a Message whose what equals the request code to load_handler on the UI thread, which fills
 * the JieBanListAdapter or updates badges and panels. The tab handlers, the search result, the
 * scroll listener and the worker threads share the filter fields and paging counters, so filters
 * must be set before load_Thread is called. Many flags and counts live in the pubapplication
 * object, which this screen reads and writes. Receivers registered here listen on the service's
 * broadcast actions and are unregistered in onDestroy.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as the pull and pull-state listener for the PullRefreshLayout; its onItemClick body is
 * empty.
 */
public class JieBanList extends Activity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener,AdapterView.OnItemClickListener  {
	/**
	 * Loading overlay inflated in onCreate and laid over the whole root layout.
	 * closeloadshowpar(true) shows it, and every first-page list reply hides it again.
	 */
	private View loadshowFramelayout = null;  
	/**
	 * Set to 1 after the first non-error settings reply in handler case 20, so readwebtgflag runs
	 * only once per activity instance.
	 */
	private int tmp_readwebtgflag=0;
	/**
	 * Notice fields filled by readwebnoticedataxml on a worker thread and read on the UI thread by
	 * handler case 9 and the notice panel click. The id is reset to empty before each fetch, so an
	 * empty id means there is no notice to show.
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
	 * Filter values passed to readwebjiebandata by every list load. The worker thread reads them
	 * when it runs, so they must hold the wanted filter before load_Thread starts. _4 comes from
	 * the search_name preference and is handed back to the search screen; _5 and _6 come from
	 * search_sdate and search_edate.
	 */
	private String c_cur_tmpwhere_1="";
	private String c_cur_tmpwhere_2="";
	private String c_cur_tmpwhere_3="";
	private String c_cur_tmpwhere_4="";
	private String c_cur_tmpwhere_5="";
	private String c_cur_tmpwhere_6="";
	/**
	 * Sort taken from the launching intent's c_jb_sort extra. oninit leaves it alone, so the first
	 * list load uses it, while any tab click clears it.
	 */
	private String c_cur_tmpwhere_sort="";
	private String c_cur_tmpwhere_user="";

	/**
	 * Launch extras c_in_type and c_in_value. Type "1" or "2" with a value longer than one
	 * character opens that value in webmain at start-up; for type "2" the current user is appended
	 * first.
	 */
	private String c_afferent_type="";
	private String c_afferent_value="";

	
	private float m_move_downpos=0;
	private float m_move_deltaY=0;
	/**
	 * Number of the most recently requested page. refreshjblistview resets it to 1, and the scroll
	 * listener increments it before asking for the next page.
	 */
	private int coefficient=1;
	/**
	 * Last-visible position that already triggered a next-page request, so repeated scroll
	 * callbacks at the same position do not fetch the same page twice.
	 */
	private int m_cur_listitem=0;
	/**
	 * Item count at which the next page is requested. It starts at one page of 20 and grows by 20
	 * with each request.
	 */
	private int m_cur_listitemcount=20;
	/**
	 * End-of-list flag copied from the application's c_pub_tmp_boolean after each parse. While
	 * true it blocks paging; load_Thread clears it for every fresh first-page request.
	 */
	private boolean  endOfAlbums=false;
	private boolean c_cur_tmp_boolean=false;
	private boolean c_tmp_cur_xc_flag=true;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private final int RETURN_JBADD_CODE=100;
	private final int RETURN_JBSEARCH_CODE=101;
	
	private IWXAPI weixin_api;
	LinearLayout Lay_jiebanlist_qh;
	ListView mListView;
	JieBanListAdapter adapter;
	SQLiteDatabase pub_db_read;	
	Button img_xcmasterlist_top_sj;
	Button btn_jiebanlist_all,btn_jiebanlist_wdd,btn_jiebanlist_hot,btn_jiebanlist_hyjb,btn_jiebanlist_myfb,btn_jiebanlist_mypr,btn_jiebanlist_zbd;
	RelativeLayout rlay_jiebanlist_footer;
	FrameLayout  flay_jiebanlist_noshowhint,flay_jiebanlist_hyjbshowhint,flay_jiebanlist_network,jiebanlist_stationFlayNew,jiebanlist_stationNewHint,flay_jiebanlist_huodong,flay_jiebanlist_notice;
	TextView txt_jiebanlist_stationFlayNew,txt_jiebanlist_noshowhint,txt_jiebanlist_stationNewHint,txt_jiebanlist_hyjbshowhint,txt_jiebanlist_title,txt_jiebanlist_notice;
	Button img_xcmasterlist_top_lc;
	/**
	 * Registered on demand: mReceiver by xmppinit, down_receiver by apkupdatedownhint and
	 * xcup_receiver by startbackservice. onDestroy unregisters whichever are non-null.
	 */
	Receiver_XCupload xcup_receiver;
	Receiver_DownAPK down_receiver;
	Receiver_JieBanList mReceiver;
    /**
     * Intent for XCBackService. xmppinit and startbackservice start it, and onDestroy stops it.
     */
    Intent  service_intent;	
    /**
     * Codes for load_handler. 99 hides the overlay, and 98 and 97 show and hide the filter bar.
     * load_Thread also accepts 99 as a request that kills background processes and clears the
     * cache.
     */
    private final int MSG_LOADJB=99;
    private final int MSG_MOVENAV_U=98;
    private final int MSG_MOVENAV_D=97;
    /**
     * Double-back exit state. isExit records that one back press was seen, and hasTask that the
     * 2-second reset is already scheduled. Both are static, so every instance shares them, and
     * onDestroy resets them.
     */
    Timer tExit = new Timer();
    private static boolean isExit = false; 
    private static boolean hasTask = false;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiebanlist);   
        pubapplication.getInstance().addActivity(this);
        // StrictMode exists from API 11. Disk and network access on the main thread is only
        // logged, but penaltyDeath makes any leaked SQLite object kill the process, so each cursor
        // in this class is closed right after use.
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
        // The bundle and its three strings are used below without null checks, so callers must
        // supply c_jb_sort, c_in_type and c_in_value.
        Bundle bundle = this.getIntent().getExtras();
        c_cur_tmpwhere_sort=bundle.getString("c_jb_sort");
        c_afferent_type=bundle.getString("c_in_type");
        c_afferent_value=bundle.getString("c_in_value");
        
        // Screen size is measured once per process, with 0 meaning not yet set. 480x800 is stored
        // first and then replaced by the real display metrics; the width is later passed to the
        // adapter.
        if(((pubapplication)getApplication()).c_pub_cur_displaymetrics==0){
        	((pubapplication)getApplication()).c_pub_cur_displaymetrics=480;
        	((pubapplication)getApplication()).c_pub_cur_displaymetrics_h=800;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ((pubapplication)getApplication()).c_pub_cur_displaymetrics=dm.widthPixels;
            ((pubapplication)getApplication()).c_pub_cur_displaymetrics_h=dm.heightPixels;         
        }
        service_intent = new Intent(this,XCBackService.class);
        // Database handle kept for the unread-count query in Receiver_JieBanList.
        pub_db_read=((pubapplication)getApplication()).pub_mOpenHelper.getWritableDatabase();

		// The overlay is added as a full-size child of the root RelativeLayout and hidden until a
		// load asks for it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);  
		RelativeLayout listyj_RLayout=(RelativeLayout) findViewById(R.id.jiebanlist_RLayout);   
		listyj_RLayout.addView(loadshowFramelayout,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);  
		loadshowFramelayout.setVisibility(View.GONE);  
		oninit();
		// Example: type "2" with value "abc" and current user "u1" opens "abcu1" in webmain; a
		// one-character value opens nothing.
		if((c_afferent_type.equalsIgnoreCase("1") || c_afferent_type.equalsIgnoreCase("2")) && c_afferent_value.length()>1){
			if(c_afferent_type.equalsIgnoreCase("2")){
				c_afferent_value=c_afferent_value+((pubapplication)getApplication()).c_pub_cur_user;
			}
			openwebmain(c_afferent_value,0,0);			
		}
	    // After 500 ms, sends flag 1 on the xcbackservice_1 action, the flag that
	    // Receiver_JieBanList answers by recounting unread messages.
	    final Handler handler = new Handler();  
	    handler.postDelayed(new Runnable() {  
	    	public void run() {  
	    		sendreceivebroadcast(1,"1");
	        }}, 500 );
    } 
	/**
	 * Wires every view and listener, then starts the first loads. The adapter must exist before
	 * the first list request. The filter fields are cleared, keeping the intent's sort, right
	 * before load_Thread(1,1,"1"), so the worker reads the all-posts filter.
	 */
	private void oninit(){
		// With no logged-in user the application checks its table columns. The next two checks
		// start the location client and the server ping only when they have not run yet.
		if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
			((pubapplication)getApplication()).checktablecolumn();
		}
        if (((pubapplication)getApplication()).pub_mLocClient==null){
        	((pubapplication)getApplication()).readlocationclient();
        }
        if(((pubapplication)getApplication()).c_pub_cur_webmain_m.length()==0){
    		((pubapplication)getApplication()).readpingwebserver();
        }
		// Request 13 only asks the application to read server data; load_handler has no case 13,
		// so its message changes nothing on screen.
		load_Thread(13,0,"1");
		
		// Creates the WeChat API handle through WXAPIFactory and registers the app id; the adapter
		// gets the same handle.
		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);    	
		weixin_api.registerApp("YOUR_WEIXIN_APP_ID");
		
		jiebanlist_stationFlayNew=(FrameLayout)findViewById(R.id.jiebanlist_stationFlayNew);
		jiebanlist_stationFlayNew.setVisibility(View.GONE);
		txt_jiebanlist_stationFlayNew=(TextView)findViewById(R.id.txt_jiebanlist_stationFlayNew);
		jiebanlist_stationFlayNew.setOnClickListener(new FrameLayout.OnClickListener(){
	        public void onClick(View v){
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanList.this, ListSMSMain.class);
				JieBanList.this.startActivity(mainIntent);
	    } });
		txt_jiebanlist_noshowhint=(TextView)findViewById(R.id.txt_jiebanlist_noshowhint);
		flay_jiebanlist_noshowhint=(FrameLayout)findViewById(R.id.flay_jiebanlist_noshowhint);
		jiebanlist_stationNewHint=(FrameLayout)findViewById(R.id.jiebanlist_stationNewHint);
		txt_jiebanlist_stationNewHint=(TextView)findViewById(R.id.txt_jiebanlist_stationNewHint);

		flay_jiebanlist_hyjbshowhint=(FrameLayout)findViewById(R.id.flay_jiebanlist_hyjbshowhint);
		txt_jiebanlist_hyjbshowhint=(TextView)findViewById(R.id.txt_jiebanlist_hyjbshowhint);
		
		rlay_jiebanlist_footer=(RelativeLayout)findViewById(R.id.rlay_jiebanlist_footer);
		rlay_jiebanlist_footer.setVisibility(View.GONE);
		// The new-feature hint stays visible until the stored hint value equals
		// R.string.version_newshint.
		String tmp_return=((pubapplication)getApplication()).ReadSQLVersionHint(1);
		if(tmp_return.equalsIgnoreCase(getResources().getString(R.string.version_newshint))){
			jiebanlist_stationNewHint.setVisibility(View.GONE);
		}else{
			jiebanlist_stationNewHint.setVisibility(View.VISIBLE);	
		}

		// TOP_SHOW_HEIGHT is static on PullRefreshLayout; onResume sets it again.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);

		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);

		mActionText.setText(R.string.note_pull_down);
		
		// Filter-tab bar. The title click, the scroll listener and handler codes 97 and 98 toggle
		// it.
		Lay_jiebanlist_qh=(LinearLayout)findViewById(R.id.Lay_jiebanlist_qh);
		Lay_jiebanlist_qh.setVisibility(View.VISIBLE);
		ImageView  btn_jiebanlist_write=(ImageView)findViewById(R.id.btn_jiebanlist_write);
		// Opens JieBanAdd with every c_jb_ field empty. A RESULT_OK return reloads the all tab in
		// onActivityResult.
		btn_jiebanlist_write.setOnClickListener(new Button.OnClickListener(){  
	        public void onClick(View v){  
				Intent mainIntent = new Intent(); 
				mainIntent.setClass(JieBanList.this, JieBanAdd.class);
			      Bundle bundle = new Bundle();  
			      bundle.putString("c_jb_jbid","");  
			      bundle.putString("c_jb_user","");    
			      bundle.putString("c_jb_cfd","");   
			      bundle.putString("c_jb_title","");   
			      bundle.putString("c_jb_pic","");  
			      bundle.putString("c_jb_text",""); 
			      bundle.putString("c_jb_cxdate","");  
			      bundle.putString("c_jb_day","");  
			      bundle.putString("c_jb_fyprice","");  
			      bundle.putString("c_jb_lat","");  
			      bundle.putString("c_jb_lng","");  
			      bundle.putString("c_jb_addr","");  
			      bundle.putString("c_jb_tel","");  
			      bundle.putString("c_jb_qq","");  
			      bundle.putString("c_jb_wx","");  
			      mainIntent.putExtras(bundle);
				  startActivityForResult(mainIntent, RETURN_JBADD_CODE);
	    } });
		ImageView btn_jiebanlist_search = (ImageView) findViewById(R.id.btn_jiebanlist_search);
		// Passes the current keyword so the search screen can show it. The search choices come
		// back through shared preferences in onActivityResult.
		btn_jiebanlist_search.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanList.this, JieBanSearch.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_search_key", c_cur_tmpwhere_4);
				mainIntent.putExtras(bundle);
				startActivityForResult(mainIntent, RETURN_JBSEARCH_CODE);
			}
		});
		
		flay_jiebanlist_network=(FrameLayout)findViewById(R.id.flay_jiebanlist_network);
		flay_jiebanlist_network.setVisibility(View.GONE);
		// Retry panel shown by refreshjblistview when a list reply is empty. A tap hides it,
		// reloads the first page with the overlay and re-registers the list receiver through
		// xmppinit.
		flay_jiebanlist_network.setOnClickListener(new FrameLayout.OnClickListener(){  
	        public void onClick(View v){  
	        	flay_jiebanlist_network.setVisibility(View.GONE);
	   		    load_Thread(1,1,"1");
	   		    xmppinit();
	    } });
		txt_jiebanlist_title=(TextView)findViewById(R.id.txt_jiebanlist_title);
		txt_jiebanlist_title.setText(getResources().getString(R.string.app_name)+"▲");
		// The title arrow mirrors the filter bar: ▲ while the bar is visible, ▼ while it is
		// hidden. A tap toggles both.
		txt_jiebanlist_title.setOnClickListener(new TextView.OnClickListener(){  
	        public void onClick(View v){
	        	if(Lay_jiebanlist_qh.getVisibility() == View.GONE){
		        	txt_jiebanlist_title.setText(getResources().getString(R.string.app_name)+"▲");
	        		Lay_jiebanlist_qh.setVisibility(View.VISIBLE);
	        	}else{
		        	txt_jiebanlist_title.setText(getResources().getString(R.string.app_name)+"▼");
	        		Lay_jiebanlist_qh.setVisibility(View.GONE);
	        	}
	    } });		
		btn_jiebanlist_all = (Button) findViewById(R.id.btn_jiebanlist_all);
		// When a sort came in with the intent, the all tab is drawn unselected.
		if(c_cur_tmpwhere_sort.length()>0){
			btn_jiebanlist_all.setBackgroundResource(R.drawable.switch_line);
		}
		btn_jiebanlist_all.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				jiebanwhereevent(1);
			}
		});
		// Tapping this tab hides its unread badge. The tab itself is shown or hidden by the unread
		// count in handler case 10 and refreshjblistview.
		btn_jiebanlist_wdd = (Button) findViewById(R.id.btn_jiebanlist_wdd);
		btn_jiebanlist_wdd.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				flay_jiebanlist_noshowhint.setVisibility(View.GONE);
				jiebanwhereevent(2);
			}
		});
		// Shown only while the friend list from request 0 is non-empty (handler case 0). A tap
		// hides its new-posts badge.
		btn_jiebanlist_hyjb = (Button) findViewById(R.id.btn_jiebanlist_hyjb);
		btn_jiebanlist_hyjb.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				flay_jiebanlist_hyjbshowhint.setVisibility(View.GONE);
				jiebanwhereevent(3);
			}
		});
		btn_jiebanlist_zbd = (Button) findViewById(R.id.btn_jiebanlist_zbd);
		btn_jiebanlist_zbd.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				jiebanwhereevent(4);
			}
		});
		btn_jiebanlist_hot = (Button) findViewById(R.id.btn_jiebanlist_hot);
		btn_jiebanlist_hot.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				jiebanwhereevent(5);
			}
		});
		btn_jiebanlist_myfb = (Button) findViewById(R.id.btn_jiebanlist_myfb);
		btn_jiebanlist_myfb.setText(" 两周内 ");
		btn_jiebanlist_myfb.setBackgroundResource(R.drawable.switch_line);
		btn_jiebanlist_myfb.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				jiebanwhereevent(6);
			}
		});
		btn_jiebanlist_mypr = (Button) findViewById(R.id.btn_jiebanlist_mypr);
		btn_jiebanlist_mypr.setText(" 一个月后 ");
		btn_jiebanlist_mypr.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				jiebanwhereevent(7);
			}
		});
		// Footer items for JieBanJYList, DongTaiList and FindView use
		// FLAG_ACTIVITY_REORDER_TO_FRONT to bring an existing instance forward instead of stacking
		// a new one; the user item does not set it.
		LinearLayout lay_jiebanlist_foot_jy = (LinearLayout) findViewById(R.id.lay_jiebanlist_foot_jy);
		lay_jiebanlist_foot_jy.setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanList.this, JieBanJYList.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			      Bundle bundle = new Bundle();  
			      bundle.putString("c_jb_areano","");  
			      bundle.putString("c_jb_areaname","");  
			      mainIntent.putExtras(bundle);
				JieBanList.this.startActivity(mainIntent);
			}
		});
		LinearLayout lay_jiebanlist_foot_dt = (LinearLayout) findViewById(R.id.lay_jiebanlist_foot_dt);
		lay_jiebanlist_foot_dt.setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanList.this, DongTaiList.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			      Bundle bundle = new Bundle();  
			      bundle.putString("c_dt_user","");  
			      bundle.putString("c_dt_name","");  
			      bundle.putInt("c_dt_lb",0);  
			      mainIntent.putExtras(bundle);
				JieBanList.this.startActivity(mainIntent);
			}
		});
		// Opening FindView also hides the new-feature hint.
		LinearLayout lay_jiebanlist_foot_add = (LinearLayout) findViewById(R.id.lay_jiebanlist_foot_add);
		lay_jiebanlist_foot_add.setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				jiebanlist_stationNewHint.setVisibility(View.GONE);
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanList.this, FindView.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				JieBanList.this.startActivity(mainIntent);
			}
		});
		LinearLayout lay_jiebanlist_foot_user = (LinearLayout) findViewById(R.id.lay_jiebanlist_foot_user);
		lay_jiebanlist_foot_user.setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanList.this, UserMain.class);
				JieBanList.this.startActivity(mainIntent);
			}
		});	
		flay_jiebanlist_notice=(FrameLayout)findViewById(R.id.flay_jiebanlist_notice);
		flay_jiebanlist_notice.setVisibility(View.GONE);
		txt_jiebanlist_notice=(TextView)findViewById(R.id.txt_jiebanlist_notice);
		// Hands the notice fields filled by readwebnoticedataxml to PubNoticeShow.
		flay_jiebanlist_notice.setOnClickListener(new TextView.OnClickListener(){  
	        public void onClick(View v){
			    Intent mainIntent = new Intent();
			    mainIntent.setClass(JieBanList.this, PubNoticeShow.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_tg_id", c_cur_tg_id);
				bundle.putString("c_tg_type", c_cur_tg_type);
				bundle.putString("c_tg_applb", c_cur_tg_applb);
				bundle.putString("c_tg_name", c_cur_tg_name);
				bundle.putString("c_tg_text", c_cur_tg_text);
				bundle.putString("c_tg_pic", c_cur_tg_pic);
				bundle.putString("c_tg_url", c_cur_tg_url);
				bundle.putString("c_tg_shareurl", c_cur_tg_shareurl);					
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
	    } });
		ImageView img_jiebanlist_noticedel=(ImageView)findViewById(R.id.img_jiebanlist_noticedel);
		// For a logged-in user, closing a notice stores its id through UpdateSQLUser, and handler
		// case 9 then skips any id found in c_pub_cur_isadv. Without a login the panel only hides
		// until the next notice fetch.
		img_jiebanlist_noticedel.setOnClickListener(new ImageView.OnClickListener(){  
	        public void onClick(View v){
	        	if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
		        	((pubapplication)getApplication()).showpubToast("登陆后即可关闭，不再显示！");
	        	}else{
		        	((pubapplication)getApplication()).UpdateSQLUser(((pubapplication)getApplication()).c_pub_cur_user,
		        			"","", "",c_cur_tg_id);
	        	}
	        	flay_jiebanlist_notice.setVisibility(View.GONE);
	    } });
		// The activity panel is shown only when the stored area code is longer than one character.
		// Its click takes the first four characters, so the code must have at least four.
		flay_jiebanlist_huodong=(FrameLayout)findViewById(R.id.flay_jiebanlist_huodong);
		flay_jiebanlist_huodong.setVisibility(View.GONE);
		TextView txt_jiebanlist_huodong=(TextView)findViewById(R.id.txt_jiebanlist_huodong);
		if(((pubapplication)getApplication()).c_pub_cur_areaname.length()>1){
			txt_jiebanlist_huodong.setText(((pubapplication)getApplication()).readmorecitytoone(((pubapplication)getApplication()).c_pub_cur_areaname,3)+"当地俱乐部聚会活动信息");
		}
		if(((pubapplication)getApplication()).c_pub_cur_area.length()>1){
			flay_jiebanlist_huodong.setVisibility(View.VISIBLE);
		}
		flay_jiebanlist_huodong.setOnClickListener(new FrameLayout.OnClickListener(){  
	        public void onClick(View v){  
	        	openwebmain(((pubapplication)getApplication()).c_pub_webdomain_m+"/huodong/list.asp?areano="+((pubapplication)getApplication()).c_pub_cur_area.substring(0,4),0,1);
	    } });
		ImageView img_jiebanlist_huodongdel=(ImageView)findViewById(R.id.img_jiebanlist_huodongdel);
		img_jiebanlist_huodongdel.setOnClickListener(new ImageView.OnClickListener(){  
	        public void onClick(View v){
	        	flay_jiebanlist_huodong.setVisibility(View.GONE);
	    } });
		
		// A second list view in the layout stays hidden on this screen.
		ListView lv_pat2=(ListView)findViewById(R.id.jiebanlist_my);
		lv_pat2.setVisibility(View.GONE);

		mListView=(ListView)findViewById(R.id.jiebanlist);
	    // The adapter gets the WeChat handle, the list, the overlay, the current user and the
	    // screen width measured in onCreate.
	    adapter = new JieBanListAdapter(weixin_api,this, mListView, null, 
	    		loadshowFramelayout,((pubapplication)getApplication()).c_pub_cur_user,"",((pubapplication)getApplication()).c_pub_cur_displaymetrics,(pubapplication)getApplication());
	    mListView.setAdapter(adapter);
	    // Drives paging and the filter bar. onScrollStateChanged is not needed; all work happens
	    // in onScroll.
	    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {}

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
		        int _lastItem = firstVisibleItem + visibleItemCount; 
		        if (_lastItem > 0 && totalItemCount > 0) { 
		          // Example: after page 1 the threshold is 20. With items 12 to 19 visible,
		          // _lastItem is 12+8=20, so the footer shows, the threshold becomes 40,
		          // coefficient becomes 2, and request 16 fetches page 2 for handler case 16 to
		          // append. m_cur_listitem stops the same position from firing again.
		          if( _lastItem==m_cur_listitemcount && !endOfAlbums && m_cur_listitem!=_lastItem){ 
		        	  m_cur_listitem=_lastItem; 
		        	  rlay_jiebanlist_footer.setVisibility(View.VISIBLE);
		        	  m_cur_listitemcount=m_cur_listitemcount+20;
		        	  coefficient=coefficient+1;
		        	  load_Thread(16,0,String.valueOf(coefficient));
		        	} 
		          }  
		          // Near the top, with the first visible row 0 or 1, the filter bar is shown;
		          // further down it is hidden. The visibility checks avoid resetting the title on
		          // every scroll callback.
		          if( firstVisibleItem<2){ 
		        	  if(Lay_jiebanlist_qh.getVisibility() == View.GONE){
		        		  txt_jiebanlist_title.setText(getResources().getString(R.string.app_name)+"▲");
		        		  Lay_jiebanlist_qh.setVisibility(View.VISIBLE);	        		  
		        	  }
		        	}else{
		        	  if(Lay_jiebanlist_qh.getVisibility() == View.VISIBLE){
		        		  txt_jiebanlist_title.setText(getResources().getString(R.string.app_name)+"▼");
		        		  Lay_jiebanlist_qh.setVisibility(View.GONE);	        		  
		        	  }
		        	}
	        	}
	    });
	    // Request 0 fetches the friend list, which handler case 0 uses to show or hide the friends
	    // tab.
	    load_Thread(0,0,"1");
	    // Clears the filters, keeping the intent's sort, before the first-page request so the
	    // worker thread reads them.
	    c_cur_tmpwhere_user="";
		c_cur_tmpwhere_1="";
		c_cur_tmpwhere_2="";
		c_cur_tmpwhere_3="";
		c_cur_tmpwhere_4="";
		c_cur_tmpwhere_5="";
		c_cur_tmpwhere_6="";
	    load_Thread(1,1,"1");
	}
	
	/**
	 * Switches to filter tab tmp_lb, 1 to 7. Every tab is first drawn unselected and every filter
	 * cleared, the search keyword and sort included. The chosen tab is then highlighted, its
	 * filter value set and page 1 reloaded with the overlay. Tabs 2 and 3 also set the user
	 * filter, to the current user or the friend list.
	 */
	private void jiebanwhereevent(int tmp_lb){
		btn_jiebanlist_all.setBackgroundResource(R.drawable.switch_line);
		btn_jiebanlist_wdd.setBackgroundResource(R.drawable.switch_line);
		btn_jiebanlist_hyjb.setBackgroundResource(R.drawable.switch_line);
		btn_jiebanlist_zbd.setBackgroundResource(R.drawable.switch_line);
		btn_jiebanlist_hot.setBackgroundResource(R.drawable.switch_line);
		btn_jiebanlist_myfb.setBackgroundResource(R.drawable.switch_line);
		btn_jiebanlist_mypr.setBackgroundResource(R.drawable.switch_line);
		
		c_cur_tmpwhere_1="";
		c_cur_tmpwhere_2="";
		c_cur_tmpwhere_3="";
		c_cur_tmpwhere_4="";
		c_cur_tmpwhere_5="";
		c_cur_tmpwhere_6="";
		c_cur_tmpwhere_sort="";
		c_cur_tmpwhere_user="";
		switch(tmp_lb){
			case 1:{
				btn_jiebanlist_all.setBackgroundResource(R.drawable.switch_line_effect);
				load_Thread(1,1,"1");
				break;
			}
			case 2:{
				btn_jiebanlist_wdd.setBackgroundResource(R.drawable.switch_line_effect);
				c_cur_tmpwhere_1="5";
				c_cur_tmpwhere_user=((pubapplication)getApplication()).c_pub_cur_user;
				load_Thread(1,1,"1");
				break;
			}
			case 3:{
				btn_jiebanlist_hyjb.setBackgroundResource(R.drawable.switch_line_effect);
				c_cur_tmpwhere_1="6";
				c_cur_tmpwhere_user=((pubapplication)getApplication()).c_pub_cur_hyuserlist;
				load_Thread(1,1,"1");
				break;
			}
			// The nearby tab needs a city. If none is stored but a latitude is, the application
			// resolves one from the coordinates, and the city is checked again. With still no city
			// the tab is neither highlighted nor reloaded, though the filters are already cleared.
			case 4:{
				if(((pubapplication)getApplication()).c_pub_cur_city.length()==0){
					if(((pubapplication)getApplication()).c_pub_cur_lat.length()==0){
						((pubapplication)getApplication()).showpubToast("暂时无法定位当前位置，无法检索周边出行活动！");
					}else{
						((pubapplication)getApplication()).readlatlngtocity(((pubapplication)getApplication()).c_pub_cur_lat,((pubapplication)getApplication()).c_pub_cur_lng,1);
					}
				}
				if(((pubapplication)getApplication()).c_pub_cur_city.length()==0){
					((pubapplication)getApplication()).showpubToast("暂时无法定位当前位置，无法检索周边出行活动！");
				}else{
					((pubapplication)getApplication()).showpubToast("正在检索当前“"+((pubapplication)getApplication()).c_pub_cur_city+"”出发的出行活动...");
					btn_jiebanlist_zbd.setBackgroundResource(R.drawable.switch_line_effect);
					c_cur_tmpwhere_2=((pubapplication)getApplication()).c_pub_cur_city;
					load_Thread(1,1,"1");
				}
				break;
			}
			case 5:{
				btn_jiebanlist_hot.setBackgroundResource(R.drawable.switch_line_effect);
				c_cur_tmpwhere_1="3";
				load_Thread(1,1,"1");
				break;
			}
			case 6:{
				btn_jiebanlist_myfb.setBackgroundResource(R.drawable.switch_line_effect);
				c_cur_tmpwhere_1="1";
				load_Thread(1,1,"1");
				break;
			}
			case 7:{
				btn_jiebanlist_mypr.setBackgroundResource(R.drawable.switch_line_effect);
				c_cur_tmpwhere_1="2";
				load_Thread(1,1,"1");
				break;
			}
		}
		// Returns the list to its first row for the new results.
		mListView.scrollTo(0, 0);
		mListView.setSelection(0);
	}
	
	/**
	 * Replaces any earlier list receiver so only one is registered, sets the application's
	 * i_pub_back_upflag to 3 and starts XCBackService.
	 */
	private void xmppinit(){
        if (mReceiver!=null) unregisterReceiver(mReceiver);
        mReceiver = new Receiver_JieBanList();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.xcbackservice_1");
        registerReceiver(mReceiver, filter);
        ((pubapplication)getApplication()).i_pub_back_upflag=3;
		startService(service_intent);
	}
	/**
	 * Broadcasts a flag and a text on the xcbackservice_1 action, the action Receiver_JieBanList
	 * is registered for.
	 */
	private void sendreceivebroadcast(int tmp_flag,String tmp_name){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.xcbackservice_1");
		intent.putExtra("c_send_flag",tmp_flag);
		intent.putExtra("c_send_text",tmp_name);
		sendBroadcast(intent);					
	}
	
	/**
	 * Starts the follow-up requests after the first settings reply. When online, it fetches the
	 * notice (9) if the application's notice flag is "1", and message flags (11) for a logged-in
	 * user. For any logged-in user it also queues 15, 10, 14, 17 and 18; offline, load_Thread
	 * drops each of these with a toast.
	 */
	private void readwebtgflag(){
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			flay_jiebanlist_notice.setVisibility(View.GONE);
			if(((pubapplication)getApplication()).c_pub_Tg_ReadFlag.equalsIgnoreCase("1")){
				load_Thread(9,0,"1");
			}
			if(((pubapplication)getApplication()).c_pub_cur_user.length()>0){
				load_Thread(11,0,"1");
			}
		}
		if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
			load_Thread(15,0,"1");
			load_Thread(10,0,"1");
			load_Thread(14,0,"1");
			load_Thread(17,0,"1");
			load_Thread(18,0,"1");
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread. Each
	 * case matches a load_Thread request code and reads the reply from the "msg_a" string; 97, 98
	 * and 99 are UI-only codes.
	 */
	private Handler load_handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:{
					if(((pubapplication)getApplication()).c_pub_cur_hyuserlist.length()>0){
						btn_jiebanlist_hyjb.setVisibility(View.VISIBLE);
					}else{
						btn_jiebanlist_hyjb.setVisibility(View.GONE);
					}
					break;
				}
				// Code 99 comes from refreshjblistview after a first-page reply and hides the
				// overlay after a 100 ms delay.
				case MSG_LOADJB:{
					closeloadshowpar(false);
					break;
				}
				case 1:{
					String tmp_xml=msg.getData().getString("msg_a");
					refreshjblistview(tmp_xml);
					break;
				}
				// An empty id means readwebnoticedataxml found no notice or failed. The panel
				// stays hidden for ids already listed in c_pub_cur_isadv. A logged-in user with no
				// stored picture is also asked to upload one.
				case 9:{
					if(c_cur_tg_id.length()>0){
						txt_jiebanlist_notice.setText(c_cur_tg_name);
						if(((pubapplication)getApplication()).c_pub_cur_isadv.indexOf(c_cur_tg_id)>=0){
							flay_jiebanlist_notice.setVisibility(View.GONE);
						}else{
							flay_jiebanlist_notice.setVisibility(View.VISIBLE);
						}
					}
					if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0 && ((pubapplication)getApplication()).c_pub_cur_pic.length()==0){
						checkuploaduserpicdialog();
					}
					break;
				}
				// Cases 14, 17 and 18 store a non-zero count in the application and show the
				// station badge with a blank text. The reply must be "0" or a decimal integer;
				// anything else, an empty string included, makes Integer.valueOf throw.
				case 14:{
					String tmp_reutrn=msg.getData().getString("msg_a");
					if(!tmp_reutrn.equalsIgnoreCase("0") ){
						((pubapplication)getApplication()).c_pub_cur_picnoshownum=Integer.valueOf(tmp_reutrn);
						txt_jiebanlist_stationFlayNew.setText(" ");
						jiebanlist_stationFlayNew.setVisibility(View.VISIBLE);
					}
					break;
				}
				case 17:{
					String tmp_reutrn=msg.getData().getString("msg_a");
					if(!tmp_reutrn.equalsIgnoreCase("0") ){
						((pubapplication)getApplication()).c_pub_cur_signnoshownum=Integer.valueOf(tmp_reutrn);
						txt_jiebanlist_stationFlayNew.setText(" ");
						jiebanlist_stationFlayNew.setVisibility(View.VISIBLE);
					}
					break;
				}
				case 18:{
					String tmp_reutrn=msg.getData().getString("msg_a");
					if(!tmp_reutrn.equalsIgnoreCase("0") ){
						((pubapplication)getApplication()).c_pub_cur_dtsjnoshownum=Integer.valueOf(tmp_reutrn);
						txt_jiebanlist_stationFlayNew.setText(" ");
						jiebanlist_stationFlayNew.setVisibility(View.VISIBLE);
					}
					break;
				}
				// Unread count behind the second tab. A non-zero count is stored, written on the
				// badge and makes the tab visible; "0" hides both the tab and the badge.
				case 10:{
					String tmp_reutrn=msg.getData().getString("msg_a");
					if(!tmp_reutrn.equalsIgnoreCase("0") ){
						((pubapplication)getApplication()).c_pub_cur_jbnoshownum=Integer.valueOf(tmp_reutrn);
						txt_jiebanlist_noshowhint.setText(tmp_reutrn);
						flay_jiebanlist_noshowhint.setVisibility(View.VISIBLE);
						btn_jiebanlist_wdd.setVisibility(View.VISIBLE);
					}else{
						btn_jiebanlist_wdd.setVisibility(View.GONE);
						flay_jiebanlist_noshowhint.setVisibility(View.GONE);
					}
					break;
				}
				// Recomputes both station badges, then counts friends with new posts. Example:
				// "u1,u2,u3" splits into 3 pieces and the badge shows 3-1=2.
				case 11:{
					stationflaynewshow();
					if(((pubapplication)getApplication()).c_pub_cur_newsjbxxuser.length()>0){
						String[] tmp_num= ((pubapplication)getApplication()).c_pub_cur_newsjbxxuser.split(",");
						int jb_num=tmp_num.length-1;
						flay_jiebanlist_hyjbshowhint.setVisibility(View.VISIBLE);
						txt_jiebanlist_hyjbshowhint.setText(jb_num+"");
					}else{
						flay_jiebanlist_hyjbshowhint.setVisibility(View.GONE);
					}
					break;
				}
				case 16:{
					String tmp_xml=msg.getData().getString("msg_a");					
					refreshjbnextlistview(tmp_xml);
					break;
				}	
				// Codes 98 and 97 set the filter bar and title arrow the same way the title click
				// does.
				case 98:{
					txt_jiebanlist_title.setText(getResources().getString(R.string.app_name)+"▲");
	        		Lay_jiebanlist_qh.setVisibility(View.VISIBLE);	        		  
					break;
				}	
				case 97:{
					txt_jiebanlist_title.setText(getResources().getString(R.string.app_name)+"▼");
	        		Lay_jiebanlist_qh.setVisibility(View.GONE);	        		  
					break;
				}	
				// The settings reply is parsed by the application. "@error@" resets c_cur_auyouset
				// to 0 so the next onResume fetches again. Otherwise readwebtgflag runs once, and
				// a non-empty result is checked against the update mode: "1" only becomes "2", "2"
				// shows nothing, and any other mode opens the update prompt.
				case 20:{
					String tmp_xml_aa=msg.getData().getString("msg_a");
					tmp_xml_aa=((pubapplication)getApplication()).readwebauyousetdatatoxml(tmp_xml_aa);
					if (tmp_xml_aa.equalsIgnoreCase("@error@")){
						((pubapplication)getApplication()).c_cur_auyouset=0;
					}else{
						if(tmp_readwebtgflag==0){
							readwebtgflag();
							tmp_readwebtgflag=1;
						}
						if(tmp_xml_aa.length()>0){
							if(((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")){
								((pubapplication)getApplication()).c_pub_App_updatemode="2";
							}else if(!((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")){
							    apkupdatedownhint(tmp_xml_aa,((pubapplication)getApplication()).c_pub_App_updatemode);
							}
						}
					}
					break;
				}

				}
			}
	};
	
	/**
	 * Replaces the list with page 1. The adapter is cleared and the paging counters go back to
	 * page 1 with a threshold of 20 before parsing.
	 */
	private void refreshjblistview(String tmp_xml) {
		flay_jiebanlist_network.setVisibility(View.GONE);
    	adapter.clean();
    	coefficient=1;   
    	m_cur_listitem=0;          
    	m_cur_listitemcount=20;
		// An empty reply means every retry in load_Thread came back empty. The list stays empty
		// and the retry panel shows.
		if (tmp_xml.length() > 0) {
			c_cur_tmp_boolean = ((pubapplication)getApplication()).webjiebandatatoxml(1,
					tmp_xml, "20", adapter);
			if (((pubapplication)getApplication()).c_pub_cur_jbnoshownum > 0) {
				txt_jiebanlist_noshowhint
						.setText(""
								+ ((pubapplication)getApplication()).c_pub_cur_jbnoshownum);
				btn_jiebanlist_wdd.setVisibility(View.VISIBLE);
				flay_jiebanlist_noshowhint.setVisibility(View.VISIBLE);
			}else{
				btn_jiebanlist_wdd.setVisibility(View.GONE);
				flay_jiebanlist_noshowhint.setVisibility(View.GONE);
			}
			// The end-of-list flag is read from the application right after parsing and stops
			// further paging.
			endOfAlbums = ((pubapplication)getApplication()).c_pub_tmp_boolean;
		} else {
			flay_jiebanlist_network.setVisibility(View.VISIBLE);
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.load_refresh));
		}
    	adapter.notifyDataSetChanged();
    	loadshowFramelayout.setVisibility(View.GONE);  
	    // The overlay is already hidden on the line above; code 99 hides it once more after 100 ms
	    // through closeloadshowpar(false).
	    Message msg=new Message();  
	    msg.what=99;  
	    load_handler.sendMessage(msg); 
	}	
	/**
	 * Appends the next page, updates the end flag and hides the footer the scroll listener showed.
	 * Unlike the first-page path it neither checks for an empty reply nor resets the paging
	 * counters.
	 */
	private void refreshjbnextlistview(String tmp_xml){
		((pubapplication)getApplication()).webjiebandatatoxml(1,tmp_xml,"20",adapter);
		endOfAlbums     = ((pubapplication)getApplication()).c_pub_tmp_boolean;
		adapter.notifyDataSetChanged();
		rlay_jiebanlist_footer.setVisibility(View.GONE);
	}  
	/**
	 * Maps the application's c_pub_cur_mrbg choice "1" to "6" onto list backgrounds; "2" uses
	 * repeat_03_bg, with each later value one drawable further on. Empty falls back to
	 * repeat_01_bg, and any other value leaves the background as it is.
	 */
	private void setbgcolor(){
		if(((pubapplication)getApplication()).c_pub_cur_mrbg.length()!=0){
			if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")){
				mListView.setBackgroundResource(R.drawable.repeat_01_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2")){
				mListView.setBackgroundResource(R.drawable.repeat_03_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3")){
				mListView.setBackgroundResource(R.drawable.repeat_04_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4")){
				mListView.setBackgroundResource(R.drawable.repeat_05_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5")){
				mListView.setBackgroundResource(R.drawable.repeat_06_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6")){
				mListView.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}else{
			mListView.setBackgroundResource(R.drawable.repeat_01_bg);
		}
	}
	/**
	 * Fetches the notice list and copies it into the c_cur_tg_ fields. It runs on a worker thread
	 * from request 9, and handler case 9 reads the fields after the message arrives. It returns
	 * true when the reply parses, even with no notices, and false on a 400 marker or any
	 * exception.
	 */
	public boolean readwebnoticedataxml(String tmp_lb,String tmp_area,String tmp_sort){
		boolean tmp_return=false;
		c_cur_tg_id="";
	    try{
	        // The access code is the lowercase MD5 of a fixed prefix plus today's date from
	        // GetNowDate(1), sent together with that same date string.
	        String c_ac = MD5.lowMD5("ixvevio_pubdata_"+((pubapplication)getApplication()).GetNowDate(1));	    	
	    	// The base URL falls back from c_pub_apijb_domain to c_pub_cur_webmain_m to
	    	// c_pub_webdomain_m, taking the first non-empty one.
	    	String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;
	    	if(tmp_weburl.length()==0){
	    		tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
	    	}
	    	if(tmp_weburl.length()==0){
	    		tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
	    	}
	    	String xml = pubfunc.getContent(tmp_weburl+((pubapplication)getApplication()).xml_m_readpubxml_url+
	    			"?c_lb="+tmp_lb+"&c_area="+tmp_area+"&c_sort="+tmp_sort+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1),"utf-8",12);
	    	// The fetcher's "http_error_400" marker returns false before any parsing.
	    	if(xml.equalsIgnoreCase("http_error_400")){
	    		return tmp_return;
	    	}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(xmlss);                                
	            Element root = doc.getDocumentElement(); 
	            // The value is discarded, but a missing date_count element throws, which makes the
	            // method return false through the catch.
	            root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
	            // Each lists element overwrites the notice fields, so with several the last one
	            // wins. With none the method still returns true and the id stays empty.
	            NodeList books = root.getElementsByTagName("lists");
	        if(books.getLength()>0){
	            for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						  c_cur_tg_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						  c_cur_tg_type = book.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
						  c_cur_tg_applb = book.getElementsByTagName("c_applb").item(0).getFirstChild().getNodeValue();
						  c_cur_tg_name = book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
						  c_cur_tg_text = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
						  // Text or picture values shorter than two characters count as empty.
						  if(c_cur_tg_text.length()<2){ c_cur_tg_text="";}
						  c_cur_tg_pic= book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
						  if(c_cur_tg_pic.length()<2){ c_cur_tg_pic="";}
						  c_cur_tg_url = book.getElementsByTagName("c_url").item(0).getFirstChild().getNodeValue();
						  c_cur_tg_shareurl = book.getElementsByTagName("c_shareurl").item(0).getFirstChild().getNodeValue();
		        }
	        	tmp_return=true;
	        }else{
		        tmp_return=true;
	        }    
	    } catch (Exception e) {  }
		return tmp_return;
	}	
	/**
	 * Opens tmp_url in webmain with the given zoom and share flags and empty share fields. With no
	 * network it only shows a toast.
	 */
	private void openwebmain(String tmp_url,int tmp_zoom,int tmp_share){
	    if(((pubapplication)getApplication()).isNetworkAvailable()){
	    	Intent	intent=new Intent();
	    	intent.setClass(this, webmain.class);
	    	Bundle bundle = new Bundle();  
	        bundle.putInt("c_zoom", tmp_zoom);
	        bundle.putInt("c_share", tmp_share);
	        bundle.putString("c_cur_url", tmp_url);
	        bundle.putString("c_share_url", "");
	        bundle.putString("c_share_name", "");
	        bundle.putString("c_share_text", "");
	        intent.putExtras(bundle);
	    	startActivity(intent);	
		}else{
			 ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}      
	}
	/**
	 * Asks a user with no picture to upload one. OK opens UserUpdate with the current user's
	 * details and c_lb 1; the negative button only closes.
	 */
	private void checkuploaduserpicdialog(){
		Dialog dialog=new AlertDialog.Builder(JieBanList.this)
        .setTitle(R.string.hint_title).setMessage("您还没有上传个人头像，是否马上上传更新？")
        .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){   
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanList.this, UserUpdate.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_userno", ((pubapplication)getApplication()).c_pub_cur_user);
				bundle.putString("c_username", ((pubapplication)getApplication()).c_pub_cur_name);
				bundle.putString("c_userpic", ((pubapplication)getApplication()).c_pub_cur_pic);
				bundle.putString("c_rsgy", ((pubapplication)getApplication()).c_pub_cur_rsgy);
				bundle.putInt("c_lb",1);  
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
            }
        }).setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog, int whichButton){
         }}).create();
        dialog.show();
	}
	/**
	 * Runs request tmp_lb on a new thread and posts the result to load_handler with what equal to
	 * tmp_lb. tmp_load 1 shows the overlay first, and tmp_page is the page number sent with list
	 * requests. With no network nothing starts and only a toast shows.
	 */
	private void load_Thread(final int tmp_lb,final int tmp_load,final String tmp_page){
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			if(tmp_load==1){
				closeloadshowpar(true);
			}
			// A fresh first-page request clears the end flag so paging can run again.
			if(tmp_lb==1){
				endOfAlbums=false;
			}
			Thread t=new Thread(new Runnable(){
	            public void run(){  
	            	Looper.prepare();
		            Message msg=new Message();  
		            msg.what=tmp_lb;  
		            Bundle bundle = new Bundle(); 
		            String cur_tmp_returnxml = ""; // each load's own reply: the loads run at once
					// Friend-list request, tried up to three times until the reply is non-empty,
					// the third time with "1" as the last argument. The application parses the
					// reply itself; handler case 0 only checks the stored list.
					switch (tmp_lb) {
						case 0: {
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebwdhydata("6",
									((pubapplication) getApplication()).c_pub_cur_user, "1", "");
							if (cur_tmp_returnxml.length()<1) {
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebwdhydata("6",
										((pubapplication) getApplication()).c_pub_cur_user, "1", "");
								if (cur_tmp_returnxml.length()<1) {
									cur_tmp_returnxml = ((pubapplication) getApplication()).readwebwdhydata("6",
											((pubapplication) getApplication()).c_pub_cur_user, "1", "1");
								}
							}
							((pubapplication) getApplication()).readwebwdhytoxml(cur_tmp_returnxml);							
							break;
						}
						// Request 99 kills background processes and clears the internal cache;
						// handler case 99 then only hides the overlay.
						case MSG_LOADJB:{
							((pubapplication) getApplication()).pubkillprocesses();
							((pubapplication) getApplication()).cleanInternalCache(getApplicationContext());
							break;
						}
		            	// Pages 1 and later share one request, tried up to four times until the
		            	// reply is non-empty. The third try changes the last argument to "0"; the
		            	// fourth waits 1 second and changes the last two to 1 and "1". Only the
		            	// message code tells the handler whether to replace (1) or append (16).
		            	case 1:
		            	case 16:
		            		cur_tmp_returnxml=((pubapplication)getApplication()).readwebjiebandata(2,1,c_cur_tmpwhere_user,"",
		            				c_cur_tmpwhere_1,c_cur_tmpwhere_2,c_cur_tmpwhere_4,c_cur_tmpwhere_3,c_cur_tmpwhere_5,c_cur_tmpwhere_6,c_cur_tmpwhere_sort,"20",tmp_page,0,"");
							if(cur_tmp_returnxml.length()<1) {
								cur_tmp_returnxml=((pubapplication)getApplication()).readwebjiebandata(2,1,c_cur_tmpwhere_user,"",
					    				c_cur_tmpwhere_1,c_cur_tmpwhere_2,c_cur_tmpwhere_4,c_cur_tmpwhere_3,c_cur_tmpwhere_5,c_cur_tmpwhere_6,c_cur_tmpwhere_sort,"20",tmp_page,0,"");
								if(cur_tmp_returnxml.length()<1) {
									cur_tmp_returnxml = ((pubapplication) getApplication()).readwebjiebandata(2, 1, c_cur_tmpwhere_user, "",
											c_cur_tmpwhere_1, c_cur_tmpwhere_2, c_cur_tmpwhere_4, c_cur_tmpwhere_3, c_cur_tmpwhere_5, c_cur_tmpwhere_6, c_cur_tmpwhere_sort, "20", tmp_page, 0, "0");
									if (cur_tmp_returnxml.length() < 1) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
										}
										cur_tmp_returnxml = ((pubapplication) getApplication()).readwebjiebandata(2, 1, c_cur_tmpwhere_user, "",
												c_cur_tmpwhere_1, c_cur_tmpwhere_2, c_cur_tmpwhere_4, c_cur_tmpwhere_3, c_cur_tmpwhere_5, c_cur_tmpwhere_6, c_cur_tmpwhere_sort, "20", tmp_page, 1, "1");
									}
								}
							}
							bundle.putString("msg_a", cur_tmp_returnxml); 
			            	msg.setData(bundle); 
			            	break;
		            	// The notice reply is parsed into the fields on this thread. The message
		            	// carries an empty string, and handler case 9 reads the fields instead.
		            	case 9:
		            		readwebnoticedataxml("4","","11");
			            	bundle.putString("msg_a", ""); 
			            	msg.setData(bundle); 
		            		break;
		            	case 10:
		            		cur_tmp_returnxml=((pubapplication)getApplication()).readwebjiebanplnoshow("2",((pubapplication)getApplication()).c_pub_cur_user);
			            	bundle.putString("msg_a", cur_tmp_returnxml); 
			            	msg.setData(bundle); 
		            		break;
		            	case 11:
		            		((pubapplication)getApplication()).readwebusersmsflagdata(((pubapplication)getApplication()).c_pub_cur_user);
			            	bundle.putString("msg_a", ""); 
			            	msg.setData(bundle); 
		            		break;
		            	// Request 13 reads server data into the application; no handler case uses
		            	// its message.
		            	case 13:
		            		((pubapplication)getApplication()).readwebflickrserverdata();
			            	bundle.putString("msg_a", ""); 
			            	msg.setData(bundle);
			            	break;
		            	case 14:
		            		cur_tmp_returnxml=((pubapplication)getApplication()).readwebpicplnoshow("5",((pubapplication)getApplication()).c_pub_cur_user);
			            	bundle.putString("msg_a", cur_tmp_returnxml); 
			            	msg.setData(bundle); 
		            		break;
		            	// Signs in to the IM service once while c_pub_cur_openim_flag is false.
		            	// The lowercased user id is hashed with MD5 under a fixed prefix. With no
		            	// stored IM id umengopenimchk is called, otherwise umengopenimlogin. The
		            	// message carries no data and has no handler case.
		            	case 15:  
		            		if(!((pubapplication)getApplication()).c_pub_cur_openim_flag){
			            		String umeng_user=((pubapplication)getApplication()).c_pub_cur_user.toLowerCase();
			            		umeng_user=MD5.lowMD5("ixvevio_im_user_"+umeng_user);
			            		if(((pubapplication)getApplication()).c_pub_cur_openimid.length()==0){
			            			((pubapplication)getApplication()).umengopenimchk("1", umeng_user,((pubapplication)getApplication()).c_pub_cur_name, ((pubapplication)getApplication()).c_pub_cur_pic,((pubapplication)getApplication()).c_pub_cur_sex);
			            		}else{
			            			((pubapplication)getApplication()).umengopenimlogin(umeng_user);
			            		}
		            		}
		            		((pubapplication)getApplication()).setusersmsdata("6",((pubapplication)getApplication()).c_pub_cur_user,"");
		            		break;
		            	case 17:
		            		cur_tmp_returnxml=((pubapplication)getApplication()).readwebpicplnoshow("6",((pubapplication)getApplication()).c_pub_cur_user);
			            	bundle.putString("msg_a", cur_tmp_returnxml); 
			            	msg.setData(bundle); 
			            	break;
		            	case 18:
		            		cur_tmp_returnxml=((pubapplication)getApplication()).readwebjiebanplnoshow("4",((pubapplication)getApplication()).c_pub_cur_user);
			            	bundle.putString("msg_a", cur_tmp_returnxml); 
			            	msg.setData(bundle); 
		            		break;
		            	// Settings request, tried twice until the reply is non-empty; handler case
		            	// 20 parses it.
		            	case 20: {
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata();
							if (cur_tmp_returnxml.length()<1) {
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata();
							}
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						}
		            }
		            // Hands the result to the UI thread, since views may only be changed there.
		            load_handler.sendMessage(msg); 
		        	Looper.myLooper().quit();
		        	Looper.loop();
	            }               
	        });
	        t.start();	
		}else{
			 ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	/**
	 * Sets both station badges. The first counts how many of five sources have something new, not
	 * how many items: 5 unread IM messages plus any new fans shows "2", and 0 hides it. The second
	 * counts new photo and sign users the same way.
	 */
	private void stationflaynewshow(){
		int tmp_num=0;
		int tmp_readnum= ((pubapplication)getApplication()).pub_umeng_mIMKit.getUnreadCount();
		if(tmp_readnum>0){
			tmp_num=tmp_num+1;
		}	
		if(((pubapplication)getApplication()).c_pub_cur_newsfansuser.length()>0){
			tmp_num=tmp_num+1;
		}
		if(((pubapplication)getApplication()).c_pub_cur_picnoshownum>0){
			tmp_num=tmp_num+1;
		}
		if(((pubapplication)getApplication()).c_pub_cur_signnoshownum>0){
			tmp_num=tmp_num+1;
		}
		if(((pubapplication)getApplication()).c_pub_cur_dtsjnoshownum>0){
			tmp_num=tmp_num+1;
		}
		if(tmp_num==0){
			jiebanlist_stationFlayNew.setVisibility(View.GONE);
		}else{
			jiebanlist_stationFlayNew.setVisibility(View.VISIBLE);
			txt_jiebanlist_stationFlayNew.setText(tmp_num+"");			
		}
		
		// With no new photo or sign users, the badge still shows blank when c_pub_News_ReadFlag
		// contains one of the markers |1| to |6| at an index above zero; otherwise it stays
		// hidden.
		tmp_num=0;
		if(((pubapplication)getApplication()).c_pub_cur_newsphotouser.length()>0){
			tmp_num=tmp_num+1;
		}
		if(((pubapplication)getApplication()).c_pub_cur_newssignuser.length()>0){
			tmp_num=tmp_num+1;
		}
		if(tmp_num==0){
			jiebanlist_stationNewHint.setVisibility(View.GONE);
			txt_jiebanlist_stationNewHint.setText("");

			if(((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|1|")>0 || ((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|2|")>0 || ((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|3|")>0
					 || ((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|4|")>0 || ((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|5|")>0 || ((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|6|")>0){
				jiebanlist_stationNewHint.setVisibility(View.VISIBLE);
				txt_jiebanlist_stationNewHint.setText(" ");
			}
		}else{
			jiebanlist_stationNewHint.setVisibility(View.VISIBLE);
			txt_jiebanlist_stationNewHint.setText(tmp_num+"");			
		}
	}

	/**
	 * true shows the overlay at once; false hides it after 100 ms. The Handler binds to the
	 * calling thread's looper, so the false path must be called from the UI thread.
	 */
	private void closeloadshowpar(boolean b_flag){
		if(b_flag){
			loadshowFramelayout.setVisibility(View.VISIBLE); 	
		}else{
		    final Handler handler = new Handler();  
		    handler.postDelayed(new Runnable() {  
		    	public void run() {  
					loadshowFramelayout.setVisibility(View.GONE);
		        }}, 100 );
		}
	}
	/**
	 * Re-registers the download receiver, replacing any earlier one, before the application starts
	 * the update prompt or download in mode tmp_mode.
	 */
	private void apkupdatedownhint(String tmp_text,String tmp_mode){
        if (down_receiver!=null) unregisterReceiver(down_receiver);
        down_receiver = new Receiver_DownAPK();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.xcbackservice");
        registerReceiver(down_receiver, filter);
        ((pubapplication)getApplication()).apk_updatedown(this, tmp_text,tmp_mode);
	}
	/**
	 * Opens the downloaded package at the application's sdcard path plus the APK name with the
	 * package-archive MIME type, which hands it to the system installer.
	 */
	public void apk_update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(
				((pubapplication)getApplication()).pub_cur_sdcard+((pubapplication)getApplication()).down_m_jb_apk)), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * Sets the application's i_pub_back_xcflag to 1, listens for the service's xcbackservice
	 * broadcast and starts XCBackService. onResume calls it at most once per instance, so the
	 * receiver is registered once.
	 */
	private void startbackservice(){
		((pubapplication)getApplication()).i_pub_back_xcflag=1;
        xcup_receiver = new Receiver_XCupload();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.xcbackservice");
        registerReceiver(xcup_receiver, filter);
		startService(service_intent);
	}
	/**
	 * Shows the service's text or a default message when it is empty, and resets the application's
	 * i_pub_back_xcflag to 0.
	 */
	private void uploadfinishshow(String txt_info){
		String s=txt_info;
		if(s.length()==0){
			s="行程数据已更新完成！";
		}
		((pubapplication)getApplication()).i_pub_back_xcflag=0;
		((pubapplication)getApplication()).showpubToast(s);		
	}
	
	/**
	 * A successful post from JieBanAdd reloads the all tab. A successful search applies the saved
	 * search choices and reloads page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
			case RETURN_JBADD_CODE: {
				if (resultCode == Activity.RESULT_OK) {
					jiebanwhereevent(1);
				}
				break;
			}
			case RETURN_JBSEARCH_CODE: {
				if (resultCode == Activity.RESULT_OK) {
					// The search screen returns its choices through the "Text" shared preferences,
					// not the result Intent; a missing key gives null.
					final SharedPreferences preferences = getSharedPreferences(
							"Text", 0);
					c_cur_tmpwhere_4 = preferences
							.getString("search_name", null);
					c_cur_tmpwhere_sort = preferences.getString("search_sort",
							null);
					c_cur_tmpwhere_5 = preferences.getString("search_sdate",
							null);
					c_cur_tmpwhere_6 = preferences.getString("search_edate",
							null);

					// The other filters are cleared so only keyword, sort and dates apply, and the
					// tabs are drawn unselected.
					c_cur_tmpwhere_user = "";
					c_cur_tmpwhere_1 = "";
					c_cur_tmpwhere_2 = "";
					c_cur_tmpwhere_3 = "";
					btn_jiebanlist_all.setBackgroundResource(R.drawable.switch_line);
					btn_jiebanlist_hyjb.setBackgroundResource(R.drawable.switch_line);
					btn_jiebanlist_zbd.setBackgroundResource(R.drawable.switch_line);
					btn_jiebanlist_hot.setBackgroundResource(R.drawable.switch_line);
					btn_jiebanlist_myfb.setBackgroundResource(R.drawable.switch_line);
					btn_jiebanlist_mypr.setBackgroundResource(R.drawable.switch_line);
					load_Thread(1, 1, "1");
					mListView.scrollTo(0, 0);
					mListView.setSelection(0);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


    /**
     * Counts this user's unread rows in ixvevio_usersms when flag 1 arrives (1 is also the default
     * when the extra is absent). The count goes on the station badge, which hides on "0". If the
     * query returns no row, the old text stays and decides visibility.
     */
    public class Receiver_JieBanList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	final int tmp_flag = intent.getIntExtra("c_send_flag", 1);
        	intent.getStringExtra("c_send_text");
    		if(tmp_flag==1){
   	  			String sql="SELECT count(*) as inum FROM ixvevio_usersms where cUserNo=?"+
				" and iRead=0";
   	  			Cursor myCursor_read = pub_db_read.rawQuery(sql,new String[]{((pubapplication)getApplication()).c_pub_cur_user});
   	  			if(myCursor_read.moveToFirst()){
   	  				txt_jiebanlist_stationFlayNew.setText(myCursor_read.getString(myCursor_read.getColumnIndex("inum")));
   	  			}
   	  			myCursor_read.close();
   				if(txt_jiebanlist_stationFlayNew.getText().toString().equalsIgnoreCase("0")){
	  				jiebanlist_stationFlayNew.setVisibility(View.GONE);
	  			}else{
	  				jiebanlist_stationFlayNew.setVisibility(View.VISIBLE);
	  			}
    		}
        }
    }	
	
    /**
     * Shares the xcbackservice action with Receiver_DownAPK, so while both are registered every
     * broadcast on it reaches both.
     */
    public class Receiver_XCupload extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	String tmp_text = intent.getStringExtra("c_send_text");
	    	uploadfinishshow(tmp_text);
    	}
    }
    /**
     * Sort "1" repeats the update prompt under the same mode rules as handler case 20, and "2"
     * launches the installer. Either way xmppinit then re-registers the list receiver and restarts
     * the service.
     */
    public class Receiver_DownAPK extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	String tmp_sort = intent.getStringExtra("c_send_sort");
	    	String tmp_text = intent.getStringExtra("c_send_text");
	    	if(tmp_sort.equals("1")){
				if(((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")){
					((pubapplication)getApplication()).c_pub_App_updatemode="2";
				}else if(!((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")){
				    apkupdatedownhint(tmp_text,((pubapplication)getApplication()).c_pub_App_updatemode);
				}
	    	}else if(tmp_sort.equals("2")){
	    		apk_update();
	    	}
			xmppinit();
    	}
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }	
    /**
     * On each return to the screen: ping the server if needed, fetch settings once, reload when
     * asked, refresh badges and the pull height, and start the upload service at most once.
     */
    @Override
    protected void onResume() {  
	    if(((pubapplication)getApplication()).c_pub_cur_webmain_m.length()==0){
    		((pubapplication)getApplication()).readpingwebserver();
	    }
		// 0 means the settings are not yet fetched or the last fetch failed. Setting 1 before the
		// request stops repeats on later resumes, and handler case 20 sets it back to 0 on an
		// error reply.
		if(((pubapplication)getApplication()).c_cur_auyouset==0){
			((pubapplication)getApplication()).c_cur_auyouset=1;		
	    	load_Thread(20,0,"1");
    	}
    	// When the application's c_pub_cur_readjiebanfalg is 1, page 1 is reloaded with the
    	// overlay and the flag is cleared.
    	if(((pubapplication)getApplication()).c_pub_cur_readjiebanfalg==1){
    		load_Thread(1,1,"1");
    		((pubapplication)getApplication()).c_pub_cur_readjiebanfalg=0;
    	}
		stationflaynewshow();
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
    	
    	// On Wi-Fi only and once per instance: if the user has an ixvevio_XCmaster row with isoff
    	// 1 or 9 and isopen 1 that owns any ixvevio_XCdetail row with ispush 0, the upload service
    	// starts and the flag blocks further starts. The local pub_db_read hides the field of the
    	// same name.
    	if(c_tmp_cur_xc_flag && ((pubapplication)getApplication()).isNetworkWifi()){
	   		 String sql="SELECT * FROM ixvevio_XCmaster where (isoff=1 or isoff=9) and isopen=1 ";
	   		 sql=sql+" and autoid in (SELECT distinct useridxc FROM ixvevio_XCdetail where ispush=0"+
		               " and vno=?)";
			 sql=sql+" limit 1";
			 SQLiteDatabase pub_db_read=((pubapplication)getApplication()).pub_mOpenHelper.getWritableDatabase();
			 Cursor myCursor_read = pub_db_read.rawQuery(sql, new String[]{((pubapplication)getApplication()).c_pub_cur_user});
			 if(myCursor_read.moveToFirst()){
				 startbackservice();
				 c_tmp_cur_xc_flag=false;
			 }			 
			 myCursor_read.close(); 
    	}
    	super.onResume();
    	MobclickAgent.onResume(this);
    }  
    /**
     * Pairs with the MobclickAgent.onResume call in onResume.
     */
    @Override
    protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPause(this);
    }
    /**
     * Logs out of IM, stops the service, unregisters every receiver this instance registered,
     * cancels the exit timer and resets the shared static exit flags.
     */
    @Override
    protected void onDestroy() { 
		((pubapplication)getApplication()).umengopenimlogout();
    	this.stopService(service_intent);
    	if (mReceiver!=null) unregisterReceiver(mReceiver);
    	if (down_receiver!=null) unregisterReceiver(down_receiver);
    	if (xcup_receiver!=null) unregisterReceiver(xcup_receiver);
    	tExit.cancel();
    	isExit = false;
    	hasTask = false;
        super.onDestroy();
    }  
	
	 /**
	  * Back needs two presses within 2 seconds. The first shows the quit toast, sets isExit and
	  * schedules a TimerTask on tExit that clears both flags; hasTask keeps a second task from
	  * being queued. A press while isExit is still true finishes the screen and calls exitmain.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
	  if (keyCode == KeyEvent.KEYCODE_BACK) {    
	   if (isExit == false) {  
	    isExit = true; 
	    ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.quit_message));
	    if (hasTask==false){  
	     hasTask = true;
	     tExit.schedule(new TimerTask() {
	      @Override public void run() {isExit = false;hasTask = false;}
	     }, 2000);  
	    }  
	   }else{
	   finish();
	   ((pubapplication)getApplication()).exitmain();
	   }
	  }  
   // Returns false for every key without calling super.
   return false;  
	 }  
   /**
    * Exit confirmation: OK dismisses and kills this app's process through Process.killProcess; the
    * negative button only dismisses.
    */
   protected void dialog() {  
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);  
    builder.setIcon(R.drawable.icon);  
    builder.setTitle(R.string.hint_title);  
    builder.setMessage(R.string.exit_message);  
    builder.setPositiveButton(R.string.ok_btn, new android.content.DialogInterface.OnClickListener() {  
     @Override  
     public void onClick(android.content.DialogInterface dialog, int which) {  
      dialog.dismiss();  
      android.os.Process.killProcess(android.os.Process.myPid());
     }  
    });  
    builder.setNegativeButton(R.string.no_btn, new android.content.DialogInterface.OnClickListener() {  
	     @Override  
	     public void onClick(android.content.DialogInterface dialog, int which) {  
	      dialog.dismiss();  
	     }  
    });  
    builder.create().show();  
   }  
  
		
    /**
     * Pull-header views looked up in oninit: arrow icon, progress spinner, hint text and
     * last-update time.
     */
    private View mActionImage, mProgress;
    private TextView mActionText, mTimeText;
    private PullRefreshLayout mPullLayout;
    private Animation mRotateUpAnimation, mRotateDownAnimation;
    
	/**
	 * Codes for pull_mHandler: start the reload, then end the pull animation.
	 */
	private final static int MSG_LOADING = 1;
	private final static int MSG_LOADED = 2;
	/**
	 * MSG_LOADING reloads the all tab, clearing any filter or search, and schedules MSG_LOADED
	 * after a fixed 1000 ms. That ends the pull animation whether or not the list reply has
	 * arrived.
	 */
	private Handler pull_mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING: {
				jiebanwhereevent(1);
				sendEmptyMessageDelayed(MSG_LOADED, 1000);
				break;
			}
			case MSG_LOADED: {
				pull_dataloaded();
				break;
			}
			}
		}
	};
	/**
	 * True from the snap to the top until pull_dataloaded runs. While true, the pull callbacks
	 * leave the header text and arrow alone.
	 */
	private boolean mInLoading = false;
	/**
	 * Ends a pull refresh: the header stops holding, the spinner gives way to the arrow, and the
	 * hint matches whether the user is still pulling. The time line shows the application's
	 * GetNowDate(2).
	 */
	private void pull_dataloaded() {
		if (mInLoading) {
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
			mTimeText.setText(getString(R.string.note_update_at,((pubapplication)getApplication()).GetNowDate(2)));

		}
	}
	/**
	 * Pulled far enough: the hint says release to refresh and the arrow rotates up, unless a
	 * refresh is running.
	 */
	@Override
	public void onPullOut() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}
	/**
	 * Pulled back: the hint returns to pull down and the arrow rotates down, unless a refresh is
	 * running.
	 */
	@Override
	public void onPullIn() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}
	/**
	 * Starts a refresh only when none is running. The header is held open, the spinner and loading
	 * text shown, and MSG_LOADING sent.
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
}

/*
 * Drives the user's home screen: a profile header with avatar, distance walked, weather icon and
 * verification badge, banners for unread comments, the three newest followed trips and subscribed
 * places, and many shortcuts that open other screens. onCreate builds the fixed widgets and, only
 * when a user is logged in, runs onInit to wire the profile section, then serviceInit and
 * setbgcolor; onResume runs that same setup if login happened later, and on every pass refreshes
 * counters, images and the two SQLite-backed lists. Most state lives in the shared pubapplication
 * object, which almost every handler reads or writes. Network work runs on short-lived threads
 * started by load_Thread, and each result comes back to load_handler on the main thread under the
 * same number: 1 saves the page template, 2 fetches weather, 3 fetches verification status.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvevio.jieban.image.CircleDrawable;
import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.MMAlert;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Activity that also listens to its PullRefreshLayout; the pull callbacks only drive the refresh
 * indicator through pull_mHandler.
 */
public class UserMain extends Activity implements
        PullRefreshLayout.OnPullListener,
        PullRefreshLayout.OnPullStateListener {

    ImageView img_username_weather, img_usermain_tzpic;
    TextView txt_usermain_weather;
    /**
     * Starts true and is cleared the first time the template picker opens, so the picker page is
     * loaded into the WebView once per activity instance and later opens only show the overlay
     * again.
     */
    boolean c_tmp_iswebmb_open = true;
    /**
     * Badge overlays for unread private messages and new fans; both start hidden in onCreate, and
     * onResume shows them when the matching counts are above zero.
     */
    FrameLayout usermain_stationFlayNew,flay_usermain_wdfsNewHint;
    TextView txt_usermain_stationFlayNew,txt_usermain_wdfsNewHint;
    LinearLayout lay_usermain_tz,lay_usermain_top;

    private WebView mFrameWebView = null;
    private View webviewFramelayout = null;

    Button btn_usermain_wdsx, img_usermain_nologin;
    ImageView img_m_usermain_set;
    RelativeLayout usermain_RLayout,rlay_usermain_nopicread;
    TextView txt_usermain_dysort_a, txt_usermain_dysort_b, txt_usermain_dysort_c;
    TextView txt_usermain_user, txt_usermain_userid, txt_usermain_areaname;
    TextView txt_usermain_nopicread, txt_usermain_nosignread, txt_usermain_nodtsjread;
    LinearLayout lay_usermain_wdgz, lay_usermain_dy_a, lay_usermain_dy_b, lay_usermain_dy_c;
    LinearLayout lay_usermain_gz_a, lay_usermain_gz_b, lay_usermain_gz_c;
    ImageView img_usermain_gzuserlogo_a, img_usermain_gzuserlogo_b, img_usermain_gzuserlogo_c;
    ImageView img_usermain_gzsex_a, img_usermain_gzsex_b, img_usermain_gzsex_c;
    TextView txt_usermain_gzusername_a, txt_usermain_gzday_a, txt_usermain_gztitle_a;
    TextView txt_usermain_gzusername_b, txt_usermain_gzday_b, txt_usermain_gztitle_b;
    TextView txt_usermain_gzusername_c, txt_usermain_gzday_c, txt_usermain_gztitle_c;
    TextView txt_usermain_dyname_a, txt_usermain_dyname_b, txt_usermain_dyname_c;
    ImageView img_usermain_dysort_a, img_usermain_dysort_b, img_usermain_dysort_c;
    LinearLayout lay_usermain_wddy;
    TextView txt_usermain_walkkm,txt_usermain_rsgy;
    ImageView img_userlogo,img_usermain_blog_bg,img_usermain_walkpic,img_usermain_userpic_1;
    /**
     * Registered in serviceInit only for a logged-in user, so it stays null otherwise; onDestroy
     * checks for null before unregistering.
     */
    Receiver_UserMainList user_receiver;
    /**
     * Cached columns of the followed trips shown in slots a, b and c, filled by readlocmyjbgz from
     * the newest three rows and passed whole to JieBanShow when a slot is tapped. An empty jbid
     * means the slot has no row and is hidden.
     */
    String c_tmp_gz_jbid_a = "", c_tmp_gz_uesr_a = "", c_tmp_gz_userpic_a = "", c_tmp_gz_username_a = "";
    String c_tmp_gz_usersex_a = "", c_tmp_gz_cfd_a = "", c_tmp_gz_title_a = "", c_tmp_gz_pic_a = "", c_tmp_gz_text_a = "";
    String c_tmp_gz_cxdate_a = "", c_tmp_gz_day_a = "", c_tmp_gz_fyprice_a = "";
    String c_tmp_gz_lat_a = "", c_tmp_gz_lng_a = "", c_tmp_gz_addr_a = "", c_tmp_gz_tel_a = "";
    String c_tmp_gz_qq_a = "", c_tmp_gz_wx_a = "", c_tmp_gz_date_a = "";
    String c_tmp_gz_linkcity_a = "", c_tmp_gz_linkscenery_a = "";
    String c_tmp_gz_jbid_b = "", c_tmp_gz_uesr_b = "", c_tmp_gz_userpic_b = "", c_tmp_gz_username_b = "";
    String c_tmp_gz_usersex_b = "", c_tmp_gz_cfd_b = "", c_tmp_gz_title_b = "", c_tmp_gz_pic_b = "", c_tmp_gz_text_b = "";
    String c_tmp_gz_cxdate_b = "", c_tmp_gz_day_b = "", c_tmp_gz_fyprice_b = "";
    String c_tmp_gz_lat_b = "", c_tmp_gz_lng_b = "", c_tmp_gz_addr_b = "", c_tmp_gz_tel_b = "";
    String c_tmp_gz_qq_b = "", c_tmp_gz_wx_b = "", c_tmp_gz_date_b = "";
    String c_tmp_gz_linkcity_b = "", c_tmp_gz_linkscenery_b = "";
    String c_tmp_gz_jbid_c = "", c_tmp_gz_uesr_c = "", c_tmp_gz_userpic_c = "", c_tmp_gz_username_c = "";
    String c_tmp_gz_usersex_c = "", c_tmp_gz_cfd_c = "", c_tmp_gz_title_c = "", c_tmp_gz_pic_c = "", c_tmp_gz_text_c = "";
    String c_tmp_gz_cxdate_c = "", c_tmp_gz_day_c = "", c_tmp_gz_fyprice_c = "";
    String c_tmp_gz_lat_c = "", c_tmp_gz_lng_c = "", c_tmp_gz_addr_c = "", c_tmp_gz_tel_c = "";
    String c_tmp_gz_qq_c = "", c_tmp_gz_wx_c = "", c_tmp_gz_date_c = "";
    String c_tmp_gz_linkcity_c = "", c_tmp_gz_linkscenery_c = "";
    /**
     * Verification flags for the three followed-trip slots start as "0" until readlocmyjbgz fills
     * them from the cuserrz column.
     */
    String c_tmp_gz_userrz_a = "0",c_tmp_gz_userrz_b = "0",c_tmp_gz_userrz_c = "0";
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a returning
     * sign screen, photo screen or verification screen apart.
     */
    private final int RETURN_SIGN_CODE = 1001; // 自己的标记
    private final int RETURN_TAKEAPHOTOS_CODE = 1023; // 自己的标记
    private final int RETURN_USERRZ_CODE = 1025; // 自己的标记
    /**
     * Set to true when the verification screen returns RESULT_OK.
     */
    boolean c_tmp_rz_falg = false;
    TextView txt_usermain_rzhint;
    ImageView img_username_rzpic;

    /**
     * Subscription slots a, b and c, filled by readlocmyjbdy: sort is "1" for a city row and
     * anything else for a scenic spot; id and name are passed to JieBanJYList when a slot is
     * tapped.
     */
    String c_tmp_dy_sort_a = "1";
    String c_tmp_dy_id_a = "";
    String c_tmp_dy_name_a = "";
    String c_tmp_dy_sort_b = "1";
    String c_tmp_dy_id_b = "";
    String c_tmp_dy_name_b = "";
    String c_tmp_dy_sort_c = "1";
    String c_tmp_dy_id_c = "";
    String c_tmp_dy_name_c = "";
    /**
     * Weather icon key for the current time of day; onWeather fills it from cached preferences and
     * showweatherico maps it to a drawable. Empty means no icon is known yet.
     */
    String c_cur_weather_ico = "";
    /**
     * Link shared by every option of the invite menu; readsharepub copies it from the
     * application's domain before opening the menu.
     */
    String c_cur_tg_url = "";
    /**
     * Full-screen loading overlay inflated in onCreate; closeloadshowpar shows it at once and
     * hides it a second later.
     */
    private View loadshowFramelayout = null;
    /**
     * Message codes for pull_mHandler: MSG_LOADING starts a refresh cycle, MSG_LOADED ends it.
     */
    private final static int MSG_LOADING = 1;
    private final static int MSG_LOADED = 2;

    private PullRefreshLayout mPullLayout;
    private TextView mActionText, mTimeText;
    /**
     * True while a pull refresh is running; onSnapToTop checks it so a second snap cannot start
     * another cycle before pull_dataloaded clears it.
     */
    private boolean mInLoading = false;
    /**
     * Only released in onDestroy, where it is recycled if still present.
     */
    Bitmap mBitmap;
    /**
     * WeChat API handle created in onCreate with the app id held by the application; readsharepub
     * sends share requests through it.
     */
    private IWXAPI weixin_api;

    /**
     * Builds the layout, overlays and shared navigation, then branches on login state: a guest
     * gets the login button and a share icon, a logged-in user gets onInit, the background service
     * and the scroll background.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, which is
        // why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usermain);
        pubapplication.getInstance().addActivity(this);
        // From API 11 up the thread policy only logs disk and network use on this thread, while
        // the VM policy kills the process when an SQLite object is leaked, so every cursor opened
        // here must be closed.
        if (Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                    .build());
        }
        weixin_api = WXAPIFactory.createWXAPI(this, ((pubapplication)getApplication()).p_weixin_mAppId);
        // The loading overlay is added over the whole root layout and starts hidden;
        // closeloadshowpar toggles it later.
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        usermain_RLayout = (RelativeLayout) findViewById(R.id.usermain_RLayout);
        usermain_RLayout.addView(loadshowFramelayout, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
        lay_usermain_top = (LinearLayout)findViewById(R.id.lay_usermain_top) ;

        // TOP_SHOW_HEIGHT is a static shared by every PullRefreshLayout, so it is set here and set
        // again in onResume.
        PullRefreshLayout.TOP_SHOW_HEIGHT = (int) this.getResources()
                .getDimensionPixelSize(R.dimen.photo_thum_120);
        mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_uesrmain);
        mPullLayout.setOnActionPullListener(this);
        mPullLayout.setOnPullStateChangeListener(this);

        // The stock progress and icon views in the pull header are hidden so only the two text
        // notes show.
        View mProgress = findViewById(android.R.id.progress);
        mProgress.setVisibility(View.GONE);
        View mActionImage = findViewById(android.R.id.icon);
        mActionImage.setVisibility(View.GONE);

        mActionText = (TextView) findViewById(R.id.pull_note);
        mTimeText = (TextView) findViewById(R.id.refresh_time);
        mActionText.setText(R.string.note_pull_jb_a);
        mTimeText.setText(R.string.note_pull_jb_b);

        // Must run after lay_usermain_top and mPullLayout are found, because readusermainbg sets
        // the background of both.
        readusermainbg();

        usermain_stationFlayNew = (FrameLayout) findViewById(R.id.usermain_stationFlayNew);
        usermain_stationFlayNew.setVisibility(View.GONE);
        txt_usermain_stationFlayNew = (TextView) findViewById(R.id.txt_usermain_stationFlayNew);
        flay_usermain_wdfsNewHint = (FrameLayout) findViewById(R.id.flay_usermain_wdfsNewHint);
        flay_usermain_wdfsNewHint.setVisibility(View.GONE);
        txt_usermain_wdfsNewHint = (TextView) findViewById(R.id.txt_usermain_wdfsNewHint);
        rlay_usermain_nopicread = (RelativeLayout) findViewById(R.id.rlay_usermain_nopicread);
        txt_usermain_nopicread = (TextView) findViewById(R.id.txt_usermain_nopicread);
        txt_usermain_nosignread = (TextView) findViewById(R.id.txt_usermain_nosignread);
        txt_usermain_nodtsjread = (TextView) findViewById(R.id.txt_usermain_nodtsjread);
        rlay_usermain_nopicread.setVisibility(View.GONE);

        img_username_weather = (ImageView)findViewById(R.id.img_username_weather) ;
        img_usermain_nologin = (Button)findViewById(R.id.img_usermain_nologin) ;
        // Guest login button: opens the login screen and finishes this one, so the home screen is
        // rebuilt from scratch after login.
        img_usermain_nologin.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, UserLogin.class);
                UserMain.this.startActivity(mainIntent);
                UserMain.this.finish();
            }
        });
        ImageView img_m_usermain_return = (ImageView)findViewById(R.id.img_m_usermain_return) ;
        img_m_usermain_return.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        img_m_usermain_set = (ImageView)findViewById(R.id.img_m_usermain_set) ;
        // The top-right button has two roles: for a guest (share icon) it opens the invite menu,
        // for a logged-in user it opens settings.
        img_m_usermain_set.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
            	if(((pubapplication) getApplication()).c_pub_cur_user.length() == 0){
                    readsharepub();
            	}else{
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(UserMain.this, UserSet.class);
                    UserMain.this.startActivity(mainIntent);
            	}
            }
        });

        //首页
        LinearLayout lay_usermain_foot_main = (LinearLayout)findViewById(R.id.lay_usermain_foot_main) ;
        // Footer tabs reuse an existing instance of the target screen with
        // FLAG_ACTIVITY_REORDER_TO_FRONT instead of stacking a new copy; empty extras ask each
        // list for its default view.
        lay_usermain_foot_main.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanList.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_sort", "");
                bundle.putString("c_in_type", "");
                bundle.putString("c_in_value", "");
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        //驿站
        LinearLayout lay_usermain_foot_jy = (LinearLayout)findViewById(R.id.lay_usermain_foot_jy) ;
        lay_usermain_foot_jy.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanJYList.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_areano", "");
                bundle.putString("c_jb_areaname", "");
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        //动态
        LinearLayout lay_usermain_foot_dt = (LinearLayout)findViewById(R.id.lay_usermain_foot_dt) ;
        lay_usermain_foot_dt.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, DongTaiList.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putString("c_dt_user", "");
                bundle.putString("c_dt_name", "");
                bundle.putInt("c_dt_lb", 0);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        //发现
        LinearLayout lay_usermain_foot_add = (LinearLayout)findViewById(R.id.lay_usermain_foot_add) ;
        lay_usermain_foot_add.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, FindView.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                UserMain.this.startActivity(mainIntent);
            }
        });

        // Login state is judged only by whether the shared current-user string is empty.
        if(((pubapplication) getApplication()).c_pub_cur_user.length() == 0){
        	//未登陆
            img_usermain_nologin.setVisibility(View.VISIBLE);
            img_m_usermain_set.setImageResource(R.drawable.nav_share);
        }else{
            //已登陆
            img_usermain_nologin.setVisibility(View.GONE);
            img_m_usermain_set.setImageResource(R.drawable.btn_set_selector);
            onInit();
    		serviceInit();
            setbgcolor();
            // Profile data is fetched from the server only once per session: when online, when
            // c_pub_cur_readuserdata is still 0, and when the walked distance is still "0". Any
            // failure, including a malformed response, is swallowed here.
            if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
                if (((pubapplication) getApplication()).isNetworkAvailable()) {
                    if (((pubapplication) getApplication()).c_pub_cur_readuserdata == 0) {
                        if (((pubapplication) getApplication()).c_pub_cur_walkkm.equalsIgnoreCase("0")) {
                            try {
                                readuserlogindata("0", ((pubapplication) getApplication()).c_pub_cur_user, "");
                            } catch (Exception e) {
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Wires the logged-in profile section. The text views it finds are used by readmbtextcolor and
     * by onResume, so it must run before either; onResume uses a null txt_usermain_user as the
     * sign that it has not run yet.
     */
    private void onInit() {
        // Weather is only looked up once a home area is known; onWeather may start a fetch when
        // the cache has nothing for today.
        if(((pubapplication) getApplication()).c_pub_cur_area.length() > 0 ) {
            onWeather(0);
            showweatherico();
        }

        txt_usermain_rzhint =(TextView)findViewById(R.id.txt_usermain_rzhint) ;
        img_username_rzpic = (ImageView) findViewById(R.id.img_username_rzpic);

        // A stored submit flag of "1" means a verification request is pending, so status is
        // fetched again (thread case 3) unless the user is already verified; case 3 in
        // load_handler rewrites this flag.
        SharedPreferences tmp_appuserrz = getSharedPreferences("appuserrz",
                MODE_PRIVATE);
        String r_user_tjfalg = tmp_appuserrz.getString("r_user_tjfalg", "");

        if (((pubapplication) getApplication()).c_pub_cur_userrz.equalsIgnoreCase("1")) {
            txt_usermain_rzhint.setText("已认证");
            img_username_rzpic.setImageResource(R.drawable.bg_02_small_checked);
        } else if (r_user_tjfalg.equalsIgnoreCase("1")) {
            load_Thread(3, 0);
        }

        // The template picker WebView sits in its own full-screen overlay, hidden until the
        // template button is pressed.
        webviewFramelayout = super.getLayoutInflater().inflate(R.layout.framewebviewqr, null);
        usermain_RLayout.addView(webviewFramelayout, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        webviewFramelayout.setVisibility(View.GONE);

        onWebviewInit();

        img_userlogo = (ImageView) findViewById(R.id.img_usermain_userlogo);
        // Opening the profile editor shows the loading overlay first, then hides it a second after
        // startActivity returns; c_lb 1 selects the editor mode, while the account text below uses
        // 2.
        img_userlogo.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                closeloadshowpar(true);
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, UserUpdate.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_userno", ((pubapplication) getApplication()).c_pub_cur_user);
                bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
                bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
                bundle.putString("c_rsgy", ((pubapplication) getApplication()).c_pub_cur_rsgy);
                bundle.putInt("c_lb", 1);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
                closeloadshowpar(false);
            }
        });
        txt_usermain_user =(TextView)findViewById(R.id.txt_usermain_user) ;
        txt_usermain_userid =(TextView)findViewById(R.id.txt_usermain_userid) ;
        txt_usermain_areaname =(TextView)findViewById(R.id.txt_usermain_areaname) ;
        txt_usermain_user.setText(((pubapplication) getApplication()).c_pub_cur_name);
        txt_usermain_userid.setText("帐号："+((pubapplication) getApplication()).c_pub_cur_user);
        txt_usermain_areaname.setText("地区："+((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname,3));
        txt_usermain_rsgy = (TextView)findViewById(R.id.txt_usermain_rsgy);
        txt_usermain_rsgy.setText(((pubapplication) getApplication()).c_pub_cur_rsgy);
        txt_usermain_walkkm = (TextView)findViewById(R.id.txt_usermain_walkkm);
        // The prefix "行走了 " is four characters, so the bold red span starts at index 4 and runs
        // for the length of the distance: for a distance "12.5" it covers indices 4 to 8, exactly
        // the number.
        SpannableStringBuilder builder_zt = new SpannableStringBuilder("行走了 "+((pubapplication) getApplication()).c_pub_cur_walkkm+" 公里");
        builder_zt.setSpan(new StyleSpan(((pubapplication) getApplication()).c_pub_cur_typeface.getStyle()), 4, ((pubapplication) getApplication()).c_pub_cur_walkkm.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder_zt.setSpan(new ForegroundColorSpan(0xFFFF0000), 4, ((pubapplication) getApplication()).c_pub_cur_walkkm.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_usermain_walkkm.setText(builder_zt);
        txt_usermain_weather = (TextView)findViewById(R.id.txt_usermain_weather) ;
        lay_usermain_tz = (LinearLayout)findViewById(R.id.lay_usermain_tz) ;
        lay_usermain_tz.setVisibility(View.GONE);
        img_usermain_tzpic = (ImageView)findViewById(R.id.img_usermain_tzpic) ;

        // The avatar prefers the locally saved file, wrapped as a file URI for the image loader,
        // and falls back to the remote picture URL; either is drawn as a CircleDrawable, with a
        // placeholder when the loaded bitmap is null. Values of length 0 or 1 are treated as no
        // picture.
        if(((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(((pubapplication) getApplication()).c_pub_cur_locpic);
            ImageLoader.getInstance().displayImage(
                    imageUrl, img_userlogo, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }
                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        }
                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                                      Bitmap loadedImage) {
                            ImageView tmp_image = (ImageView) arg1;
                            if(loadedImage != null) {
                                tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));
                            }else{
                                tmp_image.setImageResource(R.drawable.no_pic_jb);
                            }
                        }
                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }
                    });
        }else{
            if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 1) {
                ImageLoader.getInstance().displayImage(
                        ((pubapplication) getApplication()).c_pub_cur_pic, img_userlogo, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                            }
                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            }
                            @Override
                            public void onLoadingComplete(String arg0, View arg1,
                                                          Bitmap loadedImage) {
                                ImageView tmp_image = (ImageView) arg1;
                                if(loadedImage != null) {
                                    tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));
                                }else{
                                    tmp_image.setImageResource(R.drawable.no_pic_jb);
                                }
                            }
                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {
                            }
                        });
            }
        }

        // The notice banner is shown only when the flag is "1" and a picture path exists; tapping
        // it opens the notice URL in the web screen, or shows a toast when no URL is set.
        if(((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("1")) {
            if (((pubapplication) getApplication()).c_cur_tz_pic.length() > 1) {
                ImageManager2.from(this).displayImage(
                        img_usermain_tzpic, ((pubapplication) getApplication()).c_cur_tz_pic, -1,0,0,1,0
                );
                lay_usermain_tz.setVisibility(View.VISIBLE);
            }
            lay_usermain_tz.setOnClickListener(new LinearLayout.OnClickListener() {
                public void onClick(View v) {
                    if (((pubapplication) getApplication()).c_cur_tz_url.length()>0){
                        UserMain.this.callopenweb(((pubapplication) getApplication()).c_cur_tz_url,0,0,"","","");
                    }else{
                        ((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
                    }
                }
            });
        }

        // Tapping the account number opens the same editor as the avatar, with mode c_lb 2 and
        // without the signature extra.
        txt_usermain_userid.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, UserUpdate.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_userno", ((pubapplication) getApplication()).c_pub_cur_user);
                bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
                bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
                bundle.putInt("c_lb", 2);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        img_usermain_blog_bg = (ImageView) findViewById(R.id.img_usermain_blog_bg);
        // Sets header text colours for the current template before the template image is drawn; it
        // needs the header text views found above.
        readmbtextcolor();
        ImageManager2.from(this).displayImage(
                img_usermain_blog_bg, ((pubapplication) getApplication()).c_pub_cur_wymbpic, R.drawable.bg_no,0,0,1,1
        );
        Button btn_usermain_blogsel = (Button)findViewById(R.id.btn_usermain_blogsel);
        // Opens the template picker only when online. The picker page is loaded on the first open
        // only; later opens show the overlay with whatever page is already there.
        btn_usermain_blogsel.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).isNetworkAvailable()) {
                    if (c_tmp_iswebmb_open) {
                        mFrameWebView.loadUrl(((pubapplication) getApplication()).web_m_seluesrmb_url);
                        c_tmp_iswebmb_open = false;
                    }
                    webviewFramelayout.setVisibility(View.VISIBLE);
                }else{
                    ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
                }
            }
        });

        // Each banner text gets its count only when that count is above zero, and the whole banner
        // shows when any of the three counts is positive; onResume later hides the individual rows
        // whose count is zero.
        if(((pubapplication) getApplication()).c_pub_cur_picnoshownum > 0) {
            txt_usermain_nopicread.setText("　　您有"+((pubapplication) getApplication()).c_pub_cur_picnoshownum+"条未读的图片留言信息>>　　");
        }
        if(((pubapplication) getApplication()).c_pub_cur_signnoshownum > 0) {
            txt_usermain_nosignread.setText("　　您有"+((pubapplication) getApplication()).c_pub_cur_signnoshownum+"条未读的签名留言信息>>　　");
        }
        if(((pubapplication) getApplication()).c_pub_cur_dtsjnoshownum > 0) {
            txt_usermain_nodtsjread.setText("　　您有"+((pubapplication) getApplication()).c_pub_cur_dtsjnoshownum+"条未读的动态留言信息>>　　");
        }
        if(((pubapplication) getApplication()).c_pub_cur_picnoshownum <= 0
                && ((pubapplication) getApplication()).c_pub_cur_signnoshownum <= 0
                && ((pubapplication) getApplication()).c_pub_cur_dtsjnoshownum <= 0) {
            rlay_usermain_nopicread.setVisibility(View.GONE);
        }else{
            rlay_usermain_nopicread.setVisibility(View.VISIBLE);
        }
        rlay_usermain_nopicread.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                rlay_usermain_nopicread.setVisibility(View.GONE);
            }
        });
        // Clearing all three counts in the application object, not just hiding the banner, keeps
        // it hidden when onResume runs again.
        ImageView img_usermain_delnoread = (ImageView) findViewById(R.id.img_usermain_delnoread);
        img_usermain_delnoread.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                ((pubapplication)getApplication()).c_pub_cur_picnoshownum = 0;
                ((pubapplication)getApplication()).c_pub_cur_signnoshownum = 0;
                ((pubapplication)getApplication()).c_pub_cur_dtsjnoshownum = 0;
                rlay_usermain_nopicread.setVisibility(View.GONE);
            }
        });
        // Each unread row clears only its own count and opens FriendList; the c_go_lb values 4, 5
        // and 6 pick photo, signature or activity comments.
        txt_usermain_nopicread.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View v) {
                ((pubapplication)getApplication()).c_pub_cur_picnoshownum = 0;
                closeloadshowpar(true);
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, FriendList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_go_title", "未读的相册留言");
                bundle.putString("c_go_userno", ((pubapplication) getApplication()).c_pub_cur_user);
                bundle.putString("c_go_username", ((pubapplication) getApplication()).c_pub_cur_name);
                bundle.putString("c_go_usersex", ((pubapplication) getApplication()).c_pub_cur_sex);
                bundle.putString("c_go_userlogo", ((pubapplication) getApplication()).c_pub_cur_pic);
                bundle.putInt("c_go_lb", 4);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
                closeloadshowpar(false);
            }
        });
        txt_usermain_nosignread.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View v) {
                ((pubapplication)getApplication()).c_pub_cur_signnoshownum = 0;
                closeloadshowpar(true);
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, FriendList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_go_title", "未读的签名留言");
                bundle.putString("c_go_userno", ((pubapplication) getApplication()).c_pub_cur_user);
                bundle.putString("c_go_username", ((pubapplication) getApplication()).c_pub_cur_name);
                bundle.putString("c_go_usersex", ((pubapplication) getApplication()).c_pub_cur_sex);
                bundle.putString("c_go_userlogo", ((pubapplication) getApplication()).c_pub_cur_pic);
                bundle.putInt("c_go_lb", 5);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
                closeloadshowpar(false);
            }
        });
        txt_usermain_nodtsjread.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View v) {
                ((pubapplication)getApplication()).c_pub_cur_dtsjnoshownum = 0;
                closeloadshowpar(true);
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, FriendList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_go_title", "未读的动态留言");
                bundle.putString("c_go_userno", ((pubapplication) getApplication()).c_pub_cur_user);
                bundle.putString("c_go_username", ((pubapplication) getApplication()).c_pub_cur_name);
                bundle.putString("c_go_usersex", ((pubapplication) getApplication()).c_pub_cur_sex);
                bundle.putString("c_go_userlogo", ((pubapplication) getApplication()).c_pub_cur_pic);
                bundle.putInt("c_go_lb", 6);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
                closeloadshowpar(false);
            }
        });

        img_usermain_walkpic = (ImageView) findViewById(R.id.img_usermain_walkpic);
        // With no signature picture yet, the user is sent to add a signature with this screen
        // waiting for the result; onActivityResult then opens the signature list. Once a picture
        // exists, the tap opens the list directly.
        img_usermain_walkpic.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                if(((pubapplication) getApplication()).c_userset_signpic.length() == 0) {
                    closeloadshowpar(true);
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(UserMain.this, MddSignAdd.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("c_go_type", "2");
                    bundle.putString("c_go_sort", "2");
                    bundle.putString("c_go_lmid","");
                    bundle.putString("c_go_lmname","");
                    bundle.putDouble("c_go_lat",0.0);
                    bundle.putDouble("c_go_lng",0.0);
                    mainIntent.putExtras(bundle);
                    startActivityForResult(mainIntent, RETURN_SIGN_CODE);
                    closeloadshowpar(false);
                }else{
                    readopenmddsignlist();
                }
            }
        });
        img_usermain_userpic_1 = (ImageView) findViewById(R.id.img_usermain_userpic_1);
        // Same pattern as the signature picture: with no photo yet the add screen opens for a
        // result, otherwise the photo list opens.
        img_usermain_userpic_1.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                if(((pubapplication) getApplication()).c_userset_photopic.length() == 0) {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(UserMain.this, UserPhotoAdd.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("c_pic", "");
                    mainIntent.putExtras(bundle);
                    startActivityForResult(mainIntent, RETURN_TAKEAPHOTOS_CODE);
                }else{
                    readopenphotolist();
                }
            }
        });

        LinearLayout lay_usermain_rz = (LinearLayout) findViewById(R.id.lay_usermain_rz);
        // Passes every cached verification field, including the current status, so the
        // verification screen can show the existing request; a RESULT_OK return marks the status
        // as pending.
        lay_usermain_rz.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, UserRZ.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_name", ((pubapplication) getApplication()).c_userrz_name);
                bundle.putString("c_logo", ((pubapplication) getApplication()).c_userrz_logo);
                bundle.putString("c_sfzpic", ((pubapplication) getApplication()).c_userrz_sfzpic);
                bundle.putString("c_mob", ((pubapplication) getApplication()).c_userrz_mob);
                bundle.putString("c_rzflag", ((pubapplication) getApplication()).c_pub_cur_userrz);
                bundle.putString("c_rztext", ((pubapplication) getApplication()).c_userrz_text);
                bundle.putInt("c_lb", 1);
                mainIntent.putExtras(bundle);
                startActivityForResult(mainIntent, RETURN_USERRZ_CODE);
            }
        });

        LinearLayout lay_usermain_wdjb = (LinearLayout)findViewById(R.id.lay_usermain_wdjb) ;
        // c_jb_where 1 opens the trip list in its own-trips mode for the current user.
        lay_usermain_wdjb.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                closeloadshowpar(true);
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanMyList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_userno", ((pubapplication) getApplication()).c_pub_cur_user);
                bundle.putString("c_jb_title", "我的结伴");
                bundle.putInt("c_jb_where", 1);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
                closeloadshowpar(false);
            }
        });
        LinearLayout lay_usermain_wdhc = (LinearLayout)findViewById(R.id.lay_usermain_wdhc) ;
        lay_usermain_wdhc.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                readopenphotolist();
            }
        });
        LinearLayout lay_usermain_wdxc = (LinearLayout)findViewById(R.id.lay_usermain_wdxc) ;
        lay_usermain_wdxc.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserMain.this, XCMasterLocList.class);
                startActivity(intent);
            }
        });
        LinearLayout lay_usermain_wddt = (LinearLayout)findViewById(R.id.lay_usermain_wddt) ;
        lay_usermain_wddt.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, DongTaiList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_dt_user", ((pubapplication) getApplication()).c_pub_cur_user);
                bundle.putString("c_dt_name", ((pubapplication) getApplication()).c_pub_cur_name);
                bundle.putInt("c_dt_lb", 1);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        Button btn_usermain_wdhy = (Button)findViewById(R.id.btn_usermain_wdhy) ;
        btn_usermain_wdhy.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                closeloadshowpar(true);
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, UserFriend.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_m_userno", ((pubapplication)getApplication()).c_pub_cur_user);
                bundle.putString("c_m_uesrname", ((pubapplication)getApplication()).c_pub_cur_name);
                bundle.putString("c_m_uesrpic", ((pubapplication)getApplication()).c_pub_cur_pic);
                bundle.putString("c_m_title", "我的好友");
                bundle.putInt("c_m_model", 1);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
                closeloadshowpar(false);
            }
        });

        Button btn_usermain_wdfs = (Button)findViewById(R.id.btn_usermain_wdfs) ;
        // Opening the fans list hides the new-fans badge and clears the stored list of new fans,
        // so onResume does not show the badge again.
        btn_usermain_wdfs.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                flay_usermain_wdfsNewHint.setVisibility(View.GONE);
                closeloadshowpar(true);
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, UserFans.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_m_userno", ((pubapplication) getApplication()).c_pub_cur_user);
                bundle.putString("c_m_uesrname", ((pubapplication) getApplication()).c_pub_cur_name);
                bundle.putString("c_m_uesrpic", ((pubapplication) getApplication()).c_pub_cur_pic);
                bundle.putString("c_m_title", "我的粉丝");
                bundle.putInt("c_m_model", 1);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
                closeloadshowpar(false);
                ((pubapplication)getApplication()).c_pub_cur_newsfansuser = "";
            }
        });

        btn_usermain_wdsx = (Button)findViewById(R.id.btn_usermain_wdsx) ;
        // When the IM session is open, its conversation list starts. Otherwise the user id is
        // lower-cased, hashed together with a fixed prefix, a new IM login is attempted with it,
        // and an error toast asks the user to try later.
        btn_usermain_wdsx.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            if(((pubapplication)getApplication()).c_pub_cur_openim_flag) {
                Intent intent = ((pubapplication)getApplication()).pub_umeng_mIMKit.getConversationActivityIntent();
                startActivity(intent);
            }else{
                String umeng_myuser = ((pubapplication) getApplication()).c_pub_cur_user.toLowerCase();
                umeng_myuser = MD5.lowMD5("ixvevio_im_user_" + umeng_myuser);
            ((pubapplication)getApplication()).umengopenimlogin(umeng_myuser);
                ((pubapplication)getApplication()).showpubToast("服务器链接异常，请稍后再试！");
            }
            }
        });

        LinearLayout lay_usermain_walkkm = (LinearLayout)findViewById(R.id.lay_usermain_walkkm) ;
        lay_usermain_walkkm.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                readopenmddsignlist();
            }
        });

        RelativeLayout rlay_usermain_add = (RelativeLayout)findViewById(R.id.rlay_usermain_add) ;
        rlay_usermain_add.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, Addhome.class);
                UserMain.this.startActivity(mainIntent);
            }
        });

        ImageView img_username_blogmore = (ImageView) findViewById(R.id.img_username_blogmore);
        img_username_blogmore.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                readuserblog();
            }
        });

        Button btn_usermain_yqhy = (Button)findViewById(R.id.btn_usermain_yqhy) ;
        btn_usermain_yqhy.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                readsharepub();
            }
        });

        LinearLayout lay_username_weather = (LinearLayout)findViewById(R.id.lay_username_weather) ;
        lay_username_weather.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                readcurcityweather();
            }
        });

        // MddRankingList is shared by several screens: c_go_lb 7 here selects the full followed
        // list, 8 below selects the subscriptions list.
        LinearLayout lay_usermain_wdgz_more = (LinearLayout)findViewById(R.id.lay_usermain_wdgz_more) ;
        lay_usermain_wdgz_more.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this,MddRankingList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_go_title", "我的关注");
                bundle.putString("c_go_lat", "");
                bundle.putString("c_go_lng", "");
                bundle.putInt("c_go_lb", 7);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
            }
        });
        lay_usermain_wdgz = (LinearLayout)findViewById(R.id.lay_usermain_wdgz) ;
        lay_usermain_gz_a = (LinearLayout)findViewById(R.id.lay_usermain_gz_a) ;
        // Sends every cached column of slot a to the trip detail screen. The three counts are
        // passed as "-1" and show flag "0", and the slot b and c handlers below do the same with
        // their own fields.
        lay_usermain_gz_a.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_jbid", c_tmp_gz_jbid_a);
                bundle.putString("c_jb_user", c_tmp_gz_uesr_a);
                bundle.putString("c_jb_userpic", c_tmp_gz_userpic_a);
                bundle.putString("c_jb_username", c_tmp_gz_username_a);
                bundle.putString("c_jb_usersex", c_tmp_gz_usersex_a);
                bundle.putString("c_jb_userrz", c_tmp_gz_userrz_a);
                bundle.putString("c_jb_cfd", c_tmp_gz_cfd_a);
                bundle.putString("c_jb_title",c_tmp_gz_title_a);
                bundle.putString("c_jb_pic", c_tmp_gz_pic_a);
                bundle.putString("c_jb_text", c_tmp_gz_text_a);
                bundle.putString("c_jb_cxdate", c_tmp_gz_cxdate_a);
                bundle.putString("c_jb_day", c_tmp_gz_day_a);
                bundle.putString("c_jb_fyprice", c_tmp_gz_fyprice_a);
                bundle.putString("c_jb_lat", c_tmp_gz_lat_a);
                bundle.putString("c_jb_lng", c_tmp_gz_lng_a);
                bundle.putString("c_jb_addr", c_tmp_gz_addr_a);
                bundle.putString("c_jb_tel", c_tmp_gz_tel_a);
                bundle.putString("c_jb_qq", c_tmp_gz_qq_a);
                bundle.putString("c_jb_wx", c_tmp_gz_wx_a);
                bundle.putString("c_jb_date", c_tmp_gz_date_a);
                bundle.putString("c_jb_gzcount", "-1");
                bundle.putString("c_jb_dtcount", "-1");
                bundle.putString("c_jb_hfcount", "-1");
                bundle.putString("c_jb_showflag", "0");
                bundle.putString("c_jb_linkcity", c_tmp_gz_linkcity_a);
                bundle.putString("c_jb_linkscenery", c_tmp_gz_linkscenery_a);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
            }
        });
        img_usermain_gzuserlogo_a = (ImageView) findViewById(R.id.img_usermain_gzuserlogo_a) ;
        txt_usermain_gzusername_a = (TextView)findViewById(R.id.txt_usermain_gzusername_a) ;
        img_usermain_gzsex_a = (ImageView) findViewById(R.id.img_usermain_gzsex_a) ;
        txt_usermain_gzday_a = (TextView)findViewById(R.id.txt_usermain_gzday_a) ;
        txt_usermain_gztitle_a = (TextView)findViewById(R.id.txt_usermain_gztitle_a) ;
        lay_usermain_gz_b = (LinearLayout)findViewById(R.id.lay_usermain_gz_b) ;
        lay_usermain_gz_b.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_jbid", c_tmp_gz_jbid_b);
                bundle.putString("c_jb_user", c_tmp_gz_uesr_b);
                bundle.putString("c_jb_userpic", c_tmp_gz_userpic_b);
                bundle.putString("c_jb_username", c_tmp_gz_username_b);
                bundle.putString("c_jb_usersex", c_tmp_gz_usersex_b);
                bundle.putString("c_jb_userrz", c_tmp_gz_userrz_b);
                bundle.putString("c_jb_cfd", c_tmp_gz_cfd_b);
                bundle.putString("c_jb_title",c_tmp_gz_title_b);
                bundle.putString("c_jb_pic", c_tmp_gz_pic_b);
                bundle.putString("c_jb_text", c_tmp_gz_text_b);
                bundle.putString("c_jb_cxdate", c_tmp_gz_cxdate_b);
                bundle.putString("c_jb_day", c_tmp_gz_day_b);
                bundle.putString("c_jb_fyprice", c_tmp_gz_fyprice_b);
                bundle.putString("c_jb_lat", c_tmp_gz_lat_b);
                bundle.putString("c_jb_lng", c_tmp_gz_lng_b);
                bundle.putString("c_jb_addr", c_tmp_gz_addr_b);
                bundle.putString("c_jb_tel", c_tmp_gz_tel_b);
                bundle.putString("c_jb_qq", c_tmp_gz_qq_b);
                bundle.putString("c_jb_wx", c_tmp_gz_wx_b);
                bundle.putString("c_jb_date", c_tmp_gz_date_b);
                bundle.putString("c_jb_gzcount", "-1");
                bundle.putString("c_jb_dtcount", "-1");
                bundle.putString("c_jb_hfcount", "-1");
                bundle.putString("c_jb_showflag", "0");
                bundle.putString("c_jb_linkcity", c_tmp_gz_linkcity_b);
                bundle.putString("c_jb_linkscenery", c_tmp_gz_linkscenery_b);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
            }
        });
        img_usermain_gzuserlogo_b = (ImageView) findViewById(R.id.img_usermain_gzuserlogo_b) ;
        txt_usermain_gzusername_b = (TextView)findViewById(R.id.txt_usermain_gzusername_b) ;
        img_usermain_gzsex_b = (ImageView) findViewById(R.id.img_usermain_gzsex_b) ;
        txt_usermain_gzday_b = (TextView)findViewById(R.id.txt_usermain_gzday_b) ;
        txt_usermain_gztitle_b = (TextView)findViewById(R.id.txt_usermain_gztitle_b) ;
        lay_usermain_gz_c = (LinearLayout)findViewById(R.id.lay_usermain_gz_c) ;
        lay_usermain_gz_c.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_jbid", c_tmp_gz_jbid_c);
                bundle.putString("c_jb_user", c_tmp_gz_uesr_c);
                bundle.putString("c_jb_userpic", c_tmp_gz_userpic_c);
                bundle.putString("c_jb_username", c_tmp_gz_username_c);
                bundle.putString("c_jb_usersex", c_tmp_gz_usersex_c);
                bundle.putString("c_jb_userrz", c_tmp_gz_userrz_c);
                bundle.putString("c_jb_cfd", c_tmp_gz_cfd_c);
                bundle.putString("c_jb_title",c_tmp_gz_title_c);
                bundle.putString("c_jb_pic", c_tmp_gz_pic_c);
                bundle.putString("c_jb_text", c_tmp_gz_text_c);
                bundle.putString("c_jb_cxdate", c_tmp_gz_cxdate_c);
                bundle.putString("c_jb_day", c_tmp_gz_day_c);
                bundle.putString("c_jb_fyprice", c_tmp_gz_fyprice_c);
                bundle.putString("c_jb_lat", c_tmp_gz_lat_c);
                bundle.putString("c_jb_lng", c_tmp_gz_lng_c);
                bundle.putString("c_jb_addr", c_tmp_gz_addr_c);
                bundle.putString("c_jb_tel", c_tmp_gz_tel_c);
                bundle.putString("c_jb_qq", c_tmp_gz_qq_c);
                bundle.putString("c_jb_wx", c_tmp_gz_wx_c);
                bundle.putString("c_jb_date", c_tmp_gz_date_c);
                bundle.putString("c_jb_gzcount", "-1");
                bundle.putString("c_jb_dtcount", "-1");
                bundle.putString("c_jb_hfcount", "-1");
                bundle.putString("c_jb_showflag", "0");
                bundle.putString("c_jb_linkcity", c_tmp_gz_linkcity_c);
                bundle.putString("c_jb_linkscenery", c_tmp_gz_linkscenery_c);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
            }
        });
        img_usermain_gzuserlogo_c = (ImageView) findViewById(R.id.img_usermain_gzuserlogo_c) ;
        txt_usermain_gzusername_c = (TextView)findViewById(R.id.txt_usermain_gzusername_c) ;
        img_usermain_gzsex_c = (ImageView) findViewById(R.id.img_usermain_gzsex_c) ;
        txt_usermain_gzday_c = (TextView)findViewById(R.id.txt_usermain_gzday_c) ;
        txt_usermain_gztitle_c = (TextView)findViewById(R.id.txt_usermain_gztitle_c) ;
        LinearLayout lay_usermain_wddy_more = (LinearLayout)findViewById(R.id.lay_usermain_wddy_more) ;
        lay_usermain_wddy_more.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this,MddRankingList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_go_title", "我的订阅");
                bundle.putString("c_go_lat", "");
                bundle.putString("c_go_lng", "");
                bundle.putInt("c_go_lb", 8);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
            }
        });
        lay_usermain_wddy = (LinearLayout)findViewById(R.id.lay_usermain_wddy) ;
        lay_usermain_dy_a = (LinearLayout)findViewById(R.id.lay_usermain_dy_a) ;
        // Each subscription slot opens the station list filtered by its cached area id and name.
        lay_usermain_dy_a.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanJYList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_areano", c_tmp_dy_id_a);
                bundle.putString("c_jb_areaname", c_tmp_dy_name_a);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
            }
        });
        img_usermain_dysort_a = (ImageView) findViewById(R.id.img_usermain_dysort_a) ;
        txt_usermain_dyname_a = (TextView)findViewById(R.id.txt_usermain_dyname_a) ;
        txt_usermain_dysort_a = (TextView)findViewById(R.id.txt_usermain_dysort_a) ;
        lay_usermain_dy_b = (LinearLayout)findViewById(R.id.lay_usermain_dy_b) ;
        lay_usermain_dy_b.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanJYList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_areano", c_tmp_dy_id_b);
                bundle.putString("c_jb_areaname", c_tmp_dy_name_b);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
            }
        });
        img_usermain_dysort_b = (ImageView) findViewById(R.id.img_usermain_dysort_b) ;
        txt_usermain_dyname_b = (TextView)findViewById(R.id.txt_usermain_dyname_b) ;
        txt_usermain_dysort_b = (TextView)findViewById(R.id.txt_usermain_dysort_b) ;
        lay_usermain_dy_c = (LinearLayout)findViewById(R.id.lay_usermain_dy_c) ;
        lay_usermain_dy_c.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanJYList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_areano", c_tmp_dy_id_c);
                bundle.putString("c_jb_areaname", c_tmp_dy_name_c);
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent) ;
            }
        });
        img_usermain_dysort_c = (ImageView) findViewById(R.id.img_usermain_dysort_c) ;
        txt_usermain_dyname_c = (TextView)findViewById(R.id.txt_usermain_dyname_c) ;
        txt_usermain_dysort_c = (TextView)findViewById(R.id.txt_usermain_dysort_c) ;

        // Each shortcut opens the trip list with a different one-letter c_jb_sort code (a, b, c,
        // d, e, l) and no extra filter.
        RelativeLayout rlay_usermain_jb_zczj = (RelativeLayout)findViewById(R.id.rlay_usermain_jb_zczj) ;
        rlay_usermain_jb_zczj.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_sort","a");
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        RelativeLayout rlay_usermain_jb_hwjlb = (RelativeLayout)findViewById(R.id.rlay_usermain_jb_hwjlb) ;
        rlay_usermain_jb_hwjlb.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_sort","b");
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        RelativeLayout rlay_usermain_jb_mnjb = (RelativeLayout)findViewById(R.id.rlay_usermain_jb_mnjb) ;
        rlay_usermain_jb_mnjb.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_sort","c");
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        RelativeLayout rlay_usermain_jb_ctlx = (RelativeLayout)findViewById(R.id.rlay_usermain_jb_ctlx) ;
        rlay_usermain_jb_ctlx.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_sort","d");
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        RelativeLayout rlay_usermain_jb_qxjb = (RelativeLayout)findViewById(R.id.rlay_usermain_jb_qxjb) ;
        rlay_usermain_jb_qxjb.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_sort","e");
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
        RelativeLayout rlay_usermain_jb_tblx = (RelativeLayout)findViewById(R.id.rlay_usermain_jb_tblx) ;
        rlay_usermain_jb_tblx.setOnClickListener(new RelativeLayout.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserMain.this, JieBanList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_sort","l");
                bundle.putString("c_in_type","");
                bundle.putString("c_in_value","");
                mainIntent.putExtras(bundle);
                UserMain.this.startActivity(mainIntent);
            }
        });
    }

    /**
     * Wires the template picker overlay: two close controls, a confirm button, and the WebView
     * settings. It needs webviewFramelayout, so it must run after that is inflated and added.
     */
    private void onWebviewInit() {
        TextView txt_no_framewebview = (TextView) webviewFramelayout.findViewById(R.id.txt_no_framewebview);
        txt_no_framewebview.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View v) {
                webviewFramelayout.setVisibility(View.GONE);
            }
        });
        ImageView bth_del_framewebview = (ImageView) webviewFramelayout.findViewById(R.id.bth_del_framewebview);
        bth_del_framewebview.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                webviewFramelayout.setVisibility(View.GONE);
            }
        });
        Button btn_framewebview_queren = (Button) webviewFramelayout.findViewById(R.id.btn_framewebview_queren);
        // The chosen template number is read from the page title. A null, non-numeric or empty
        // title shows a prompt; a valid one closes the overlay, stores the number, recolours the
        // header at once and starts thread case 1 with the loading overlay to save it locally and
        // on the server.
        btn_framewebview_queren.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                try {
                    String tmp_mb = mFrameWebView.getTitle();
                    if (tmp_mb == null) tmp_mb = "";
                    if (!((pubapplication) getApplication()).isNum(tmp_mb)) tmp_mb = "";
                    if (tmp_mb.length() < 1) {
                        ((pubapplication) getApplication()).showpubToast("请先选择您想引用的模板！");
                    } else {
                        webviewFramelayout.setVisibility(View.GONE);
                        ((pubapplication) getApplication()).c_pub_cur_wymb = tmp_mb;
                        readusermainbg();
                        load_Thread(1, 1);
                    }
                } catch (Exception e) {
                }
            }
        });
        // JavaScript is turned on for the picker page, and built-in zoom controls are turned off.
        mFrameWebView = (WebView) webviewFramelayout.findViewById(R.id.wv_framewebview);
        mFrameWebView.getSettings().setJavaScriptEnabled(true);
        mFrameWebView.getSettings().setBuiltInZoomControls(false);
        mFrameWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Picks the scroll view background from the user's saved choice: "1" to "6" map to fixed
     * drawables, an empty value uses the default pattern, and any other non-empty value leaves the
     * background as the layout set it.
     */
    private void setbgcolor() {
        ScrollView scroll_usermain_view = (ScrollView)findViewById(R.id.scroll_usermain_view);
        //背景色
        if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
            if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
                scroll_usermain_view.setBackgroundResource(R.drawable.btm_tmbj);
            } else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("2")) {
                scroll_usermain_view.setBackgroundResource(R.drawable.repeat_03_bg);
            } else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("3")) {
                scroll_usermain_view.setBackgroundResource(R.drawable.repeat_04_bg);
            } else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("4")) {
                scroll_usermain_view.setBackgroundResource(R.drawable.repeat_05_bg);
            } else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("5")) {
                scroll_usermain_view.setBackgroundResource(R.drawable.repeat_06_bg);
            } else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("6")) {
                scroll_usermain_view.setBackgroundResource(R.drawable.repeat_07_bg);
            }
        } else {
            scroll_usermain_view.setBackgroundResource(R.drawable.repeat_01_bg);
        }
    }

    /**
     * Colours the top bar and the pull container from the template number. The default is grey for
     * a user and a drawable for a guest; numbers 1 to 60 pick webbg_01 to webbg_60, and others
     * keep the default. A non-empty value must parse as an integer, or Integer.valueOf throws.
     */
    private void readusermainbg() {
        int tmp_color = R.color.grey_2;
        if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
            tmp_color = R.drawable.btm_tmbj;
        }
        if (((pubapplication) getApplication()).c_pub_cur_wymb.length() > 0) {
            switch (Integer.valueOf(((pubapplication) getApplication()).c_pub_cur_wymb)) {
                case 1:
                    tmp_color = R.color.webbg_01;
                    break;
                case 2:
                    tmp_color = R.color.webbg_02;
                    break;
                case 3:
                    tmp_color = R.color.webbg_03;
                    break;
                case 4:
                    tmp_color = R.color.webbg_04;
                    break;
                case 5:
                    tmp_color = R.color.webbg_05;
                    break;
                case 6:
                    tmp_color = R.color.webbg_06;
                    break;
                case 7:
                    tmp_color = R.color.webbg_07;
                    break;
                case 8:
                    tmp_color = R.color.webbg_08;
                    break;
                case 9:
                    tmp_color = R.color.webbg_09;
                    break;
                case 10:
                    tmp_color = R.color.webbg_10;
                    break;
                case 11:
                    tmp_color = R.color.webbg_11;
                    break;
                case 12:
                    tmp_color = R.color.webbg_12;
                    break;
                case 13:
                    tmp_color = R.color.webbg_13;
                    break;
                case 14:
                    tmp_color = R.color.webbg_14;
                    break;
                case 15:
                    tmp_color = R.color.webbg_15;
                    break;
                case 16:
                    tmp_color = R.color.webbg_16;
                    break;
                case 17:
                    tmp_color = R.color.webbg_17;
                    break;
                case 18:
                    tmp_color = R.color.webbg_18;
                    break;
                case 19:
                    tmp_color = R.color.webbg_19;
                    break;
                case 20:
                    tmp_color = R.color.webbg_20;
                    break;
                case 21:
                    tmp_color = R.color.webbg_21;
                    break;
                case 22:
                    tmp_color = R.color.webbg_22;
                    break;
                case 23:
                    tmp_color = R.color.webbg_23;
                    break;
                case 24:
                    tmp_color = R.color.webbg_24;
                    break;
                case 25:
                    tmp_color = R.color.webbg_25;
                    break;
                case 26:
                    tmp_color = R.color.webbg_26;
                    break;
                case 27:
                    tmp_color = R.color.webbg_27;
                    break;
                case 28:
                    tmp_color = R.color.webbg_28;
                    break;
                case 29:
                    tmp_color = R.color.webbg_29;
                    break;
                case 30:
                    tmp_color = R.color.webbg_30;
                    break;
                case 31:
                    tmp_color = R.color.webbg_31;
                    break;
                case 32:
                    tmp_color = R.color.webbg_32;
                    break;
                case 33:
                    tmp_color = R.color.webbg_33;
                    break;
                case 34:
                    tmp_color = R.color.webbg_34;
                    break;
                case 35:
                    tmp_color = R.color.webbg_35;
                    break;
                case 36:
                    tmp_color = R.color.webbg_36;
                    break;
                case 37:
                    tmp_color = R.color.webbg_37;
                    break;
                case 38:
                    tmp_color = R.color.webbg_38;
                    break;
                case 39:
                    tmp_color = R.color.webbg_39;
                    break;
                case 40:
                    tmp_color = R.color.webbg_40;
                    break;
                case 41:
                    tmp_color = R.color.webbg_41;
                    break;
                case 42:
                    tmp_color = R.color.webbg_42;
                    break;
                case 43:
                    tmp_color = R.color.webbg_43;
                    break;
                case 44:
                    tmp_color = R.color.webbg_44;
                    break;
                case 45:
                    tmp_color = R.color.webbg_45;
                    break;
                case 46:
                    tmp_color = R.color.webbg_46;
                    break;
                case 47:
                    tmp_color = R.color.webbg_47;
                    break;
                case 48:
                    tmp_color = R.color.webbg_48;
                    break;
                case 49:
                    tmp_color = R.color.webbg_49;
                    break;
                case 50:
                    tmp_color = R.color.webbg_50;
                    break;
                case 51:
                    tmp_color = R.color.webbg_51;
                    break;
                case 52:
                    tmp_color = R.color.webbg_52;
                    break;
                case 53:
                    tmp_color = R.color.webbg_53;
                    break;
                case 54:
                    tmp_color = R.color.webbg_54;
                    break;
                case 55:
                    tmp_color = R.color.webbg_55;
                    break;
                case 56:
                    tmp_color = R.color.webbg_56;
                    break;
                case 57:
                    tmp_color = R.color.webbg_57;
                    break;
                case 58:
                    tmp_color = R.color.webbg_58;
                    break;
                case 59:
                    tmp_color = R.color.webbg_59;
                    break;
                case 60:
                    tmp_color = R.color.webbg_60;
                    break;
                default:
                    break;
            }
        }
        // setBackgroundResource accepts both a colour and a drawable id, so either default works
        // here.
        lay_usermain_top.setBackgroundResource(tmp_color);
        mPullLayout.setBackgroundResource(tmp_color);
    }
    /**
     * Finds today's weather icon from the cached forecast in the "appweather" preferences. tmp_fs
     * 0 means it may start a fetch, while load_handler calls it with 1 after a fetch, so an empty
     * result then cannot start another fetch.
     */
    private void onWeather(int tmp_fs) {
        SharedPreferences tmp_appweather = getSharedPreferences("appweather", MODE_PRIVATE);
        String w_day_1 = tmp_appweather.getString("w_day_1", "");
        String w_pic_1 = tmp_appweather.getString("w_pic_1", "");
        String w_day_2 = tmp_appweather.getString("w_day_2", "");
        String w_pic_2 = tmp_appweather.getString("w_pic_2", "");

        String cur_day = ((pubapplication) getApplication()).readcurdate() + "日";
        // A cached day counts only when its label is found after the first character of today's
        // date text plus "日". Day 2 is checked last, so it wins when both match. With no match,
        // the icon keeps whatever value it already had.
        if(w_day_1.length() > 1 && cur_day.indexOf(w_day_1) > 0){
            c_cur_weather_ico = w_pic_1;
        }
        if(w_day_2.length() > 1 && cur_day.indexOf(w_day_2) > 0){
            c_cur_weather_ico = w_pic_2;
        }
        // An icon value holding a comma stores a day and a night icon; in the evening the part
        // after the comma is kept, otherwise the part before, so "d1,n1" becomes "n1" at night and
        // "d1" in daytime.
        if(c_cur_weather_ico.length() > 1 && c_cur_weather_ico.indexOf(",") > 0){
            if (((pubapplication) getApplication()).TimeToGAN(((pubapplication) getApplication()).GetNowDate(4)).equalsIgnoreCase("晚上")) {
                c_cur_weather_ico = c_cur_weather_ico.substring(c_cur_weather_ico.indexOf(",") + 1);
            } else {
                c_cur_weather_ico = c_cur_weather_ico.substring(0, c_cur_weather_ico.indexOf(","));
            }
        }
        // Only an empty result on the first call starts thread case 2; the fetched data then
        // reaches onWeather(1) through load_handler.
        if (tmp_fs == 0 && c_cur_weather_ico.length() == 0) {
            load_Thread(2, 0);
        }
    }

    /**
     * Leaves the current icon untouched while no icon key is known.
     */
    private void showweatherico() {
        if (c_cur_weather_ico.length() > 0) {
            img_username_weather.setImageResource(pubfunc.ReadWeatherPng(c_cur_weather_ico));
        }
    }

    /**
     * Fills the three followed-trip slots from the local table: the newest three rows for the
     * current user by follow date, one row per slot, then shows each slot only if it got a trip
     * id.
     */
    private void readlocmyjbgz(){
        // Only the ids are cleared before the query. A slot that gets no row keeps its old fields
        // but is hidden, because visibility depends on the id alone.
        c_tmp_gz_jbid_a = ""; c_tmp_gz_jbid_b = ""; c_tmp_gz_jbid_c = "";
        if (((pubapplication)getApplication()).c_pub_cur_user.length() > 0) {
            SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase();
            String strsql = "SELECT cjbid,cjblb,cuserno,cuserpic,cusername,cusersex,cuserrz,ccfd,ctitle,cpic,ctext,ccxdate,cday,cfyprice,clat,clng,caddr,ctel,cqq,cwx,cdate,clinkcity,clinkscenery FROM ixvevio_jbgz where cUid=? order by cgzdate desc limit 3";
            Cursor myCursor_insert = db.rawQuery(strsql, new String[]{((pubapplication) getApplication()).c_pub_cur_user});
            if (myCursor_insert.moveToFirst()) {
                int i = 1;
                do {
                    // i counts rows from 1, so the first row fills slot a, the second b and the
                    // third c; LIMIT 3 means the default branch is never reached.
                    switch (i) {
                        case 1:
                            c_tmp_gz_jbid_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cjbid"));
                            c_tmp_gz_uesr_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserno"));
                            c_tmp_gz_userpic_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserpic"));
                            c_tmp_gz_username_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cusername"));
                            c_tmp_gz_usersex_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cusersex"));
                            c_tmp_gz_userrz_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserrz"));
                            c_tmp_gz_cfd_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("ccfd"));
                            c_tmp_gz_title_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctitle"));
                            c_tmp_gz_pic_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cpic"));
                            c_tmp_gz_text_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctext"));
                            c_tmp_gz_cxdate_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("ccxdate"));
                            c_tmp_gz_day_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cday"));
                            c_tmp_gz_fyprice_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cfyprice"));
                            c_tmp_gz_lat_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("clat"));
                            c_tmp_gz_lng_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("clng"));
                            c_tmp_gz_addr_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("caddr"));
                            c_tmp_gz_tel_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctel"));
                            c_tmp_gz_qq_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cqq"));
                            c_tmp_gz_wx_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cwx"));
                            c_tmp_gz_date_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("cdate"));
                            c_tmp_gz_linkcity_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("clinkcity"));
                            c_tmp_gz_linkscenery_a = myCursor_insert.getString(myCursor_insert.getColumnIndex("clinkscenery"));
                            // Any sex value other than "男" gets the female icon.
                            if (c_tmp_gz_usersex_a.equalsIgnoreCase("男")) {
                                img_usermain_gzsex_a.setImageResource(R.drawable.icon_male);
                            } else {
                                img_usermain_gzsex_a.setImageResource(R.drawable.icon_female);
                            }
                            ImageLoader.getInstance().displayImage(
                                    c_tmp_gz_userpic_a, img_usermain_gzuserlogo_a, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String arg0, View arg1) {
                                        }
                                        @Override
                                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                        }
                                        @Override
                                        public void onLoadingComplete(String arg0, View arg1,
                                                                      Bitmap loadedImage) {
                                            ImageView tmp_image = (ImageView) arg1;
                                            if(loadedImage != null) {
                                                tmp_image.setImageDrawable(new CircleDrawable(loadedImage, 0));
                                            }else{
                                                tmp_image.setImageResource(R.drawable.no_pic_jb);
                                            }
                                        }
                                        @Override
                                        public void onLoadingCancelled(String arg0, View arg1) {
                                        }
                                    });

                            txt_usermain_gzusername_a.setText(c_tmp_gz_username_a);
                            txt_usermain_gzday_a.setText(c_tmp_gz_cxdate_a + "出行");
                            txt_usermain_gztitle_a.setText(c_tmp_gz_title_a);
                            break;
                        case 2:
                            c_tmp_gz_jbid_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cjbid"));
                            c_tmp_gz_uesr_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserno"));
                            c_tmp_gz_userpic_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserpic"));
                            c_tmp_gz_username_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cusername"));
                            c_tmp_gz_usersex_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cusersex"));
                            c_tmp_gz_userrz_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserrz"));
                            c_tmp_gz_cfd_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("ccfd"));
                            c_tmp_gz_title_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctitle"));
                            c_tmp_gz_pic_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cpic"));
                            c_tmp_gz_text_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctext"));
                            c_tmp_gz_cxdate_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("ccxdate"));
                            c_tmp_gz_day_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cday"));
                            c_tmp_gz_fyprice_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cfyprice"));
                            c_tmp_gz_lat_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("clat"));
                            c_tmp_gz_lng_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("clng"));
                            c_tmp_gz_addr_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("caddr"));
                            c_tmp_gz_tel_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctel"));
                            c_tmp_gz_qq_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cqq"));
                            c_tmp_gz_wx_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cwx"));
                            c_tmp_gz_date_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("cdate"));
                            c_tmp_gz_linkcity_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("clinkcity"));
                            c_tmp_gz_linkscenery_b = myCursor_insert.getString(myCursor_insert.getColumnIndex("clinkscenery"));
                            if (c_tmp_gz_usersex_b.equalsIgnoreCase("男")) {
                                img_usermain_gzsex_b.setImageResource(R.drawable.icon_male);
                            } else {
                                img_usermain_gzsex_b.setImageResource(R.drawable.icon_female);
                            }
                            ImageLoader.getInstance().displayImage(
                                    c_tmp_gz_userpic_b, img_usermain_gzuserlogo_b, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String arg0, View arg1) {
                                        }
                                        @Override
                                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                        }
                                        @Override
                                        public void onLoadingComplete(String arg0, View arg1,
                                                                      Bitmap loadedImage) {
                                            ImageView tmp_image = (ImageView) arg1;
                                            if(loadedImage != null) {
                                                tmp_image.setImageDrawable(new CircleDrawable(loadedImage, 0));
                                            }else{
                                                tmp_image.setImageResource(R.drawable.no_pic_jb);
                                            }
                                        }
                                        @Override
                                        public void onLoadingCancelled(String arg0, View arg1) {
                                        }
                                    });

                            txt_usermain_gzusername_b.setText(c_tmp_gz_username_b);
                            txt_usermain_gzday_b.setText(c_tmp_gz_cxdate_b + "出行");
                            txt_usermain_gztitle_b.setText(c_tmp_gz_title_b);
                            break;
                        case 3:
                            c_tmp_gz_jbid_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cjbid"));
                            c_tmp_gz_uesr_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserno"));
                            c_tmp_gz_userpic_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserpic"));
                            c_tmp_gz_username_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cusername"));
                            c_tmp_gz_usersex_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cusersex"));
                            c_tmp_gz_userrz_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cuserrz"));
                            c_tmp_gz_cfd_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("ccfd"));
                            c_tmp_gz_title_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctitle"));
                            c_tmp_gz_pic_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cpic"));
                            c_tmp_gz_text_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctext"));
                            c_tmp_gz_cxdate_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("ccxdate"));
                            c_tmp_gz_day_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cday"));
                            c_tmp_gz_fyprice_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cfyprice"));
                            c_tmp_gz_lat_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("clat"));
                            c_tmp_gz_lng_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("clng"));
                            c_tmp_gz_addr_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("caddr"));
                            c_tmp_gz_tel_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("ctel"));
                            c_tmp_gz_qq_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cqq"));
                            c_tmp_gz_wx_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cwx"));
                            c_tmp_gz_date_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("cdate"));
                            c_tmp_gz_linkcity_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("clinkcity"));
                            c_tmp_gz_linkscenery_c = myCursor_insert.getString(myCursor_insert.getColumnIndex("clinkscenery"));
                            if (c_tmp_gz_usersex_c.equalsIgnoreCase("男")) {
                                img_usermain_gzsex_c.setImageResource(R.drawable.icon_male);
                            } else {
                                img_usermain_gzsex_c.setImageResource(R.drawable.icon_female);
                            }
                            ImageLoader.getInstance().displayImage(
                                    c_tmp_gz_userpic_c, img_usermain_gzuserlogo_c, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String arg0, View arg1) {
                                        }
                                        @Override
                                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                        }
                                        @Override
                                        public void onLoadingComplete(String arg0, View arg1,
                                                                      Bitmap loadedImage) {
                                            ImageView tmp_image = (ImageView) arg1;
                                            if(loadedImage != null) {
                                                tmp_image.setImageDrawable(new CircleDrawable(loadedImage, 0));
                                            }else{
                                                tmp_image.setImageResource(R.drawable.no_pic_jb);
                                            }
                                        }
                                        @Override
                                        public void onLoadingCancelled(String arg0, View arg1) {
                                        }
                                    });

                            txt_usermain_gzusername_c.setText(c_tmp_gz_username_c);
                            txt_usermain_gzday_c.setText(c_tmp_gz_cxdate_c + "出行");
                            txt_usermain_gztitle_c.setText(c_tmp_gz_title_c);
                            break;
                        default:
                    }
                    i++;
                } while (myCursor_insert.moveToNext());
            }
            // The cursor is closed on every path that opened it, which the StrictMode VM policy
            // set in onCreate requires.
            myCursor_insert.close();
        }
        // Each slot shows only with a trip id, and the whole section hides only when all three are
        // empty, so 1 followed trip shows the section with just slot a.
        if (c_tmp_gz_jbid_a.length() != 0) {
            lay_usermain_gz_a.setVisibility(View.VISIBLE);
        } else {
            lay_usermain_gz_a.setVisibility(View.GONE);
        }
        if (c_tmp_gz_jbid_b.length() != 0) {
            lay_usermain_gz_b.setVisibility(View.VISIBLE);
        } else {
            lay_usermain_gz_b.setVisibility(View.GONE);
        }
        if (c_tmp_gz_jbid_c.length() != 0) {
            lay_usermain_gz_c.setVisibility(View.VISIBLE);
        } else {
            lay_usermain_gz_c.setVisibility(View.GONE);
        }
        if (c_tmp_gz_jbid_a.length() == 0&&c_tmp_gz_jbid_b.length() == 0&&c_tmp_gz_jbid_c.length() == 0) {
            lay_usermain_wdgz.setVisibility(View.GONE);
        } else {
            lay_usermain_wdgz.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same three-slot pattern as readlocmyjbgz for subscriptions: the newest three rows by
     * subscription date, one per slot. Only the ids are cleared first.
     */
    private void readlocmyjbdy(){
        c_tmp_dy_id_a = ""; c_tmp_dy_id_b = ""; c_tmp_dy_id_c = "";
        if (((pubapplication)getApplication()).c_pub_cur_user.length() > 0) {
            SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase();
            String strsql = "SELECT iType,iLinkID,cName FROM ixvevio_jbdy where cUid=? order by cdydate desc limit 3";
            Cursor myCursor_insert = db.rawQuery(strsql, new String[]{((pubapplication) getApplication()).c_pub_cur_user});
            if (myCursor_insert.moveToFirst()) {
                int i = 1;
                do {
                    String tmp_type = myCursor_insert.getString(myCursor_insert.getColumnIndex("iType"));
                    String tmp_id = myCursor_insert.getString(myCursor_insert.getColumnIndex("iLinkID"));
                    String tmp_name = myCursor_insert.getString(myCursor_insert.getColumnIndex("cName"));
                    switch (i) {
                        case 1:
                            // Type "1" shows the city icon and label; any other type is shown as a
                            // scenic spot.
                            if (tmp_type.equalsIgnoreCase("1")) {
                                img_usermain_dysort_a.setImageResource(R.drawable.jinnang_normal);
                                txt_usermain_dysort_a.setText("城市");
                            } else {
                                img_usermain_dysort_a.setImageResource(R.drawable.meijing_normal);
                                txt_usermain_dysort_a.setText("景点");
                            }
                            txt_usermain_dyname_a.setText(tmp_name);
                            c_tmp_dy_sort_a = tmp_type;
                            c_tmp_dy_id_a = tmp_id;
                            c_tmp_dy_name_a = tmp_name;
                            break;
                        case 2:
                            if (tmp_type.equalsIgnoreCase("1")) {
                                img_usermain_dysort_b.setImageResource(R.drawable.jinnang_normal);
                                txt_usermain_dysort_b.setText("城市");
                            } else {
                                img_usermain_dysort_b.setImageResource(R.drawable.meijing_normal);
                                txt_usermain_dysort_b.setText("景点");
                            }
                            txt_usermain_dyname_b.setText(tmp_name);
                            c_tmp_dy_sort_b = tmp_type;
                            c_tmp_dy_id_b = tmp_id;
                            c_tmp_dy_name_b = tmp_name;
                            break;
                        case 3:
                            if (tmp_type.equalsIgnoreCase("1")) {
                                img_usermain_dysort_c.setImageResource(R.drawable.jinnang_normal);
                                txt_usermain_dysort_c.setText("城市");
                            } else {
                                img_usermain_dysort_c.setImageResource(R.drawable.meijing_normal);
                                txt_usermain_dysort_c.setText("景点");
                            }
                            txt_usermain_dyname_c.setText(tmp_name);
                            c_tmp_dy_sort_c = tmp_type;
                            c_tmp_dy_id_c = tmp_id;
                            c_tmp_dy_name_c = tmp_name;
                            break;
                        default:
                    }
                    i++;
                } while (myCursor_insert.moveToNext());
            }
            myCursor_insert.close();
        }
        // A subscription slot needs both an id and a name to show, but the section as a whole is
        // hidden only when all three ids are empty.
        if (c_tmp_dy_id_a.length() != 0&&c_tmp_dy_name_a.length() != 0) {
            lay_usermain_dy_a.setVisibility(View.VISIBLE);
        } else {
            lay_usermain_dy_a.setVisibility(View.GONE);
        }
        if (c_tmp_dy_id_b.length() != 0&&c_tmp_dy_name_b.length() != 0) {
            lay_usermain_dy_b.setVisibility(View.VISIBLE);
        } else {
            lay_usermain_dy_b.setVisibility(View.GONE);
        }
        if (c_tmp_dy_id_c.length() != 0&&c_tmp_dy_name_c.length() != 0) {
            lay_usermain_dy_c.setVisibility(View.VISIBLE);
        } else {
            lay_usermain_dy_c.setVisibility(View.GONE);
        }
        if (c_tmp_dy_id_a.length() == 0&&c_tmp_dy_id_b.length() == 0&&c_tmp_dy_id_c.length() == 0) {
            lay_usermain_wddy.setVisibility(View.GONE);
        } else {
            lay_usermain_wddy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the user's own site in the web screen, passing the user's details to the server, and
     * sets a share link, title and text for it.
     */
    private void readuserblog() {
        String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
        if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
        if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m ;
        //单点登录验证码串
        String c_ac = MD5.lowMD5("ixvevio_user_login_2" +((pubapplication)getApplication()).c_pub_cur_user);
        // Only the display name is URL-encoded; the user number, sex and picture URL go in as they
        // are. c_ac is a hash of a fixed prefix plus the user number, sent with the login URL.
        String tmp_blog = tmp_weburl + "/user/chkmg.asp?user=" + ((pubapplication)getApplication()).c_pub_cur_user + "&c_name=" + Uri.encode(((pubapplication)getApplication()).c_pub_cur_name)
                + "&c_sex=" + ((pubapplication)getApplication()).c_pub_cur_sex
                + "&c_pic=" + ((pubapplication)getApplication()).c_pub_cur_pic + "&touser=&c_ac=" + c_ac;
        // The share text uses 他 when the sex is "男" and 她 otherwise.
        String tmp_s_url = tmp_weburl + "/blog/" + ((pubapplication)getApplication()).c_pub_cur_user;
        String tmp_s_name = ((pubapplication) getApplication()).c_pub_cur_name + "的旅游微网站";
        String tmp_ta = "她";
        if(((pubapplication) getApplication()).c_pub_cur_sex.equalsIgnoreCase("男"))tmp_ta = "他";
        String tmp_s_text = "记录了"+ ((pubapplication) getApplication()).c_pub_cur_name+"的旅途精彩记忆，看看" + tmp_ta +"最近想去哪里结伴旅游，发布了哪些旅途照片，签名足迹，游记等旅游动态。";
        callopenweb(tmp_blog, 0, 1, tmp_s_url, tmp_s_name, tmp_s_text);
    }

    /**
     * Shows a four-option invite menu that shares the app link: index 0 opens the Umeng share
     * panel, 1 and 2 send a WeChat web page to a chat or to Moments, and 3 opens an SMS draft.
     */
    private void readsharepub(){
        c_cur_tg_url = ((pubapplication) getApplication()).c_pub_jb_domain;
        MMAlert.showAlert(UserMain.this, getString(R.string.send_share),
                getResources().getStringArray(R.array.send_share_item1), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                readumengshare(c_cur_tg_url,"旅游出行，相约结伴。寻找志同道合旅友一同旅行！");
                                break;
                            // Case 1 has no break and falls into case 2, so both share the WeChat
                            // code; only req.scene differs, chosen below from whichButton.
                            case 1:
                                //微信朋友
                            case 2:
                                //微信朋友圈
                                if(((pubapplication)getApplication()).checkApkExist(UserMain.this, "com.tencent.mm")){
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = c_cur_tg_url;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = "旅游结伴";
                                    msg.description = "旅游出行，相约结伴。寻找志同道合旅友一同旅行！";
                                    Bitmap thumb = null;
                                    // Thumbnail source order: the local avatar file scaled to 40
                                    // by 40, then the cached copy of the remote avatar, then the
                                    // app icon when neither gives a bitmap. A failure to find the
                                    // cached copy leaves an empty path.
                                    if(((pubapplication) getApplication()).c_pub_cur_locpic.length() > 0) {
                                        thumb = ((pubapplication)getApplication()).PicdecodeFile_2(((pubapplication) getApplication()).c_pub_cur_locpic,40,40);
                                    }else if(((pubapplication) getApplication()).c_pub_cur_pic.length() > 0){
                                        String tmp_pic = "";
                                        try {
                                            tmp_pic = ((pubapplication)getApplication()).getImageURI(((pubapplication) getApplication()).c_pub_cur_pic);
                                        } catch (Exception e) {
                                        }
                                        thumb = ((pubapplication)getApplication()).PicdecodeFile_2(tmp_pic,40,40);
                                    }
                                    if (thumb == null){
                                        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                                    }
                                    msg.thumbData = ((pubapplication)getApplication()).bmpToByteArray(thumb, true,0,100);
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = ((pubapplication)getApplication()).weixin_buildTransaction("webpage");
                                    req.message = msg;
                                    if (whichButton == 1) {
                                        req.scene = SendMessageToWX.Req.WXSceneSession;
                                    } else {
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    }
                                    weixin_api.sendReq(req);
                                    ((pubapplication)getApplication()).progress_wait(UserMain.this,2000,R.string.wait_message);
                                }else{
                                    ((pubapplication)getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
                                }

                                break;
                            // The SMS option opens the messaging app with the body filled in and
                            // no recipient.
                            case 3:
                                // 邀请短信
                                Uri smsToUri = Uri.parse("smsto:");
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW,smsToUri);
                                sendIntent.putExtra("sms_body", "“旅游结伴”APP，寻找志同道合旅友一同旅行，查看地址："+c_cur_tg_url);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                startActivity(sendIntent);
                                break;
                        }
                    }
                });
    }

    /**
     * Builds the weekly weather URL from the main web domain and the area number and opens it with
     * sharing on. A shortened area name is used, with the full area name when the shortened one is
     * empty. Without an area it only shows a toast.
     */
    private void readcurcityweather(){
        if(((pubapplication) getApplication()).c_pub_cur_area.length() > 0) {
            String w_url = ((pubapplication)getApplication()).c_pub_webdomain_m+"/city/weather.asp?areano="+((pubapplication)getApplication()).c_pub_cur_area;
            String w_name =  ((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname,2);
            if (w_name.length() == 0) w_name = ((pubapplication) getApplication()).c_pub_cur_areaname;
            callopenweb(w_url, 0, 1, w_url,w_name + "7天天气预报", w_name+"最近一周天气预报、生活指数、穿衣指数...");
        }else{
            ((pubapplication) getApplication()).showpubToast("无法定位当前城市，不能查看一周天气！");
        }
    }

    /**
     * Fetches the user's full profile as XML, copies every field into the application object and
     * the local user table, and refreshes the distance label. tmp_lb and tmp_pass are sent as
     * given; onCreate passes "0" and an empty password. Parse errors and missing tags are thrown
     * to the caller.
     */
    private void readuserlogindata(String tmp_lb,String tmp_user,String tmp_pass)throws Exception{
        //单点登陆加密串
        String c_ac = MD5.lowMD5("ixvevio_pubdata_" + ((pubapplication) getApplication()).GetNowDate(1));
        //md5密码
        String md5_pass = MD5.lowMD5(tmp_pass);
        // The API host falls back in a fixed order: API domain, then current web host, then main
        // web domain, taking the first non-empty one. The same chain appears in readuserblog,
        // saveusermymbdata and thread case 1.
        String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
        if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
        if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
        // The request carries a hash of a fixed prefix plus today's date and that same date, so
        // the server can check that the token matches the day; the password is sent only as its
        // lowercase MD5 hash.
        String xml = pubfunc.getContent(tmp_weburl + ((pubapplication) getApplication()).xml_m_readpubxml_url + "?c_lb="+tmp_lb+"&c_sort=2&c_uid=" + tmp_user + "&c_pass=" + md5_pass + "&c_ac=" + c_ac + "&c_acdate=" + ((pubapplication) getApplication()).GetNowDate(1), "utf-8", 6);
        // "http_error_400" is the marker pubfunc returns for a failed request; it ends the method
        // after a toast, without touching any stored data.
        if (xml.equalsIgnoreCase("http_error_400")) {
            ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
        } else {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Turning off DOCTYPE declarations is tried, and a parser that does not support
                // the feature is simply used without it.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
            }
            DocumentBuilder builder = dbf.newDocumentBuilder();
            InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
            Document doc = builder.parse(xmlss);
            Element root = doc.getDocumentElement();
            // Every tag is read as item(0).getFirstChild(), so each must be present with a text
            // child or a NullPointerException escapes to the caller. An error value other than 0
            // leaves everything unchanged.
            if (Integer.parseInt(root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue()) == 0) {
                String data_name = root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
                String data_areano = root.getElementsByTagName("areano").item(0).getFirstChild().getNodeValue();
                String data_areaname = root.getElementsByTagName("areaname").item(0).getFirstChild().getNodeValue();
                String data_userpic = root.getElementsByTagName("userpic").item(0).getFirstChild().getNodeValue();
                String data_usersex = root.getElementsByTagName("usersex").item(0).getFirstChild().getNodeValue();
                String data_userrz = root.getElementsByTagName("userrz").item(0).getFirstChild().getNodeValue();
                String data_userage = root.getElementsByTagName("userage").item(0).getFirstChild().getNodeValue();
                String data_email = root.getElementsByTagName("email").item(0).getFirstChild().getNodeValue();
                String data_rsgy = root.getElementsByTagName("rsgy").item(0).getFirstChild().getNodeValue();
                String data_walkkm = root.getElementsByTagName("userkm").item(0).getFirstChild().getNodeValue();
                String data_compname = root.getElementsByTagName("c_compname").item(0).getFirstChild().getNodeValue();
                String data_add = root.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
                String data_xueli = root.getElementsByTagName("c_xueli").item(0).getFirstChild().getNodeValue();
                String data_job = root.getElementsByTagName("c_job").item(0).getFirstChild().getNodeValue();
                String data_mob = root.getElementsByTagName("c_mob").item(0).getFirstChild().getNodeValue();
                String data_qq = root.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
                String data_yahoo = root.getElementsByTagName("c_yahoo").item(0).getFirstChild().getNodeValue();
                String data_wymb = root.getElementsByTagName("userwymb").item(0).getFirstChild().getNodeValue();
				/*增加绑定微信信息*/
                String data_wxopenid = root.getElementsByTagName("c_openid").item(0).getFirstChild().getNodeValue();
                String data_wxunionid = root.getElementsByTagName("c_unionid").item(0).getFirstChild().getNodeValue();

                // The server sends "0" for an empty text field, so these fields become empty
                // strings; sex, verification, age, distance, template and the like, description
                // and website fields keep "0" as it is.
                if (data_name.equalsIgnoreCase("0")) data_name = "";
                if (data_areano.equalsIgnoreCase("0")) data_areano = "";
                if (data_areaname.equalsIgnoreCase("0")) data_areaname = "";
                if (data_userpic.equalsIgnoreCase("0")) data_userpic = "";
                if (data_email.equalsIgnoreCase("0")) data_email = "";
                if (data_rsgy.equalsIgnoreCase("0")) data_rsgy = "";
                if (data_compname.equalsIgnoreCase("0")) data_compname = "";
                if (data_add.equalsIgnoreCase("0")) data_add = "";
                if (data_xueli.equalsIgnoreCase("0")) data_xueli = "";
                if (data_job.equalsIgnoreCase("0")) data_job = "";
                if (data_mob.equalsIgnoreCase("0")) data_mob = "";
                if (data_qq.equalsIgnoreCase("0")) data_qq = "";
                if (data_yahoo.equalsIgnoreCase("0")) data_yahoo = "";
                if (data_wxopenid.equalsIgnoreCase("0")) data_wxopenid = "";
                if (data_wxunionid.equalsIgnoreCase("0")) data_wxunionid = "";
                String data_wxid = "";
                // The WeChat id is the text after "1:" in the c_yahoo field, cut at the next ";":
                // "1:abc;2:def" gives "abc", and a value without "1:" gives an empty id.
                if(data_yahoo.indexOf("1:") >= 0){
                    data_wxid = data_yahoo.substring(data_yahoo.indexOf("1:") + 2);
                    if(data_wxid.indexOf(";") >= 0){
                        data_wxid = data_wxid.substring(0,data_wxid.indexOf(";"));
                    }
                }
                String data_like = root.getElementsByTagName("c_like").item(0).getFirstChild().getNodeValue();
                String data_describ = root.getElementsByTagName("c_describ").item(0).getFirstChild().getNodeValue();
                String data_http = root.getElementsByTagName("c_chinhttp").item(0).getFirstChild().getNodeValue();

                String data_uesrlocpic = "";
                // A one-character picture value is treated as no picture; otherwise the local
                // cached path is looked up, and it stays empty if the lookup throws.
                if (data_userpic.length() == 1) {
                    data_userpic = "";
                }else{
                    try {
                        data_uesrlocpic = ((pubapplication)getApplication()).getImageURI(data_userpic);
                    } catch (Exception e) {
                    }
                }

                // The template image URL is built as /img/blog/top_<number>.jpg on the API host
                // and then swapped for its cached local form when one is found.
                String data_wymblocpic = tmp_weburl + "/img/blog/top_"+data_wymb+".jpg";
                try {
                    data_wymblocpic = ((pubapplication)getApplication()).getImageURI(data_wymblocpic);
                } catch (Exception e) {
                }

                ((pubapplication) getApplication()).c_pub_cur_user = tmp_user;
                ((pubapplication) getApplication()).c_pub_cur_name = data_name;
                ((pubapplication) getApplication()).c_pub_cur_pic = data_userpic;
                ((pubapplication) getApplication()).c_pub_cur_locpic = data_uesrlocpic;
                ((pubapplication) getApplication()).c_pub_cur_sex = data_usersex;
                ((pubapplication) getApplication()).c_pub_cur_userrz = data_userrz;
                ((pubapplication) getApplication()).c_pub_cur_age = data_userage;
                ((pubapplication) getApplication()).c_pub_cur_area = data_areano;
                ((pubapplication) getApplication()).c_pub_cur_areaname = data_areaname;
                ((pubapplication) getApplication()).c_pub_cur_walkkm = data_walkkm;
                ((pubapplication) getApplication()).c_pub_cur_rsgy = data_rsgy;
                ((pubapplication) getApplication()).c_pub_cur_mob = data_mob;
                ((pubapplication) getApplication()).c_pub_cur_email = data_email;
                ((pubapplication) getApplication()).c_pub_cur_wxid = data_wxid;
                ((pubapplication) getApplication()).c_pub_cur_qqid = data_qq;
                ((pubapplication) getApplication()).c_pub_cur_compname = data_compname;
                ((pubapplication) getApplication()).c_pub_cur_address = data_add;
                ((pubapplication) getApplication()).c_pub_cur_xueli = data_xueli;
                ((pubapplication) getApplication()).c_pub_cur_job = data_job;
                ((pubapplication) getApplication()).c_pub_cur_like = data_like;
                ((pubapplication) getApplication()).c_pub_cur_desc = data_describ;
                ((pubapplication) getApplication()).c_pub_cur_http = data_http;
                ((pubapplication) getApplication()).c_pub_cur_wymb = data_wymb;
                ((pubapplication) getApplication()).c_pub_cur_wymbpic = data_wymblocpic;

                ((pubapplication) getApplication()).c_pub_cur_wxopenid = data_wxopenid;
                ((pubapplication) getApplication()).c_pub_cur_wxunionid = data_wxunionid;

                ((pubapplication)getApplication()).UpdateSQLUser(tmp_user, ((pubapplication)getApplication()).c_pub_cur_mob, "",data_name, tmp_pass, data_userpic, data_uesrlocpic, data_usersex, data_userrz,
                        data_userage, data_areano, data_areaname, data_email, data_rsgy,data_walkkm, 1, 1, "", "", "", "", data_xueli, data_job, data_wxid, data_qq, data_like, data_describ, data_http,data_wymb,data_wymblocpic,data_compname,data_add,data_wxopenid,data_wxunionid);
                // The distance label is redrawn and c_pub_cur_readuserdata set to 1 only when this
                // call returns true, so a false result lets onCreate try again on the next start.
                if (((pubapplication) getApplication()).readwebthinkToSqlThink(tmp_user)) {
                    SpannableStringBuilder builder_zt = new SpannableStringBuilder("行走了 "+((pubapplication) getApplication()).c_pub_cur_walkkm+" 公里");
                    builder_zt.setSpan(new StyleSpan(((pubapplication) getApplication()).c_pub_cur_typeface.getStyle()), 4, ((pubapplication) getApplication()).c_pub_cur_walkkm.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder_zt.setSpan(new ForegroundColorSpan(0xFFFF0000), 4, ((pubapplication) getApplication()).c_pub_cur_walkkm.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_usermain_walkkm.setText(builder_zt);
                    ((pubapplication)getApplication()).c_pub_cur_readuserdata = 1;
                }
            }
        }
    }

    /**
     * Posts the chosen template number to the user edit endpoint with model "2" and shows the
     * outcome as a toast. It runs on the worker thread of thread case 1, which has a Looper
     * prepared.
     */
    private void saveusermymbdata(String tmp_user,String tmp_username, String tmp_mymb) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("c_model", "2");
            map.put("cuserno", tmp_user);
            map.put("cName", tmp_username);
            map.put("cwymb", tmp_mymb);
            map.put("c_ac", "YOUR_EDITUSER_AC_KEY");
            String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
            if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
            if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
            String returnid = pubfunc.sendPostRequest(tmp_weburl + ((pubapplication)getApplication()).xml_m_edituser_url, map, "utf-8", 6);
            if (returnid.equalsIgnoreCase("http_error_400")) {
                ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
            } else {
                // The reply must parse as a number: any non-zero value means success, 0 means
                // failure, and a non-numeric reply throws and is reported as a failure by the
                // catch below.
                if (Float.parseFloat(returnid) != 0){
                    ((pubapplication) getApplication()).showpubToast("设置成功！");
                }else{
                    ((pubapplication) getApplication()).showpubToast("对不起，设置失败！");
                }
            }
        } catch (Exception e) {
            ((pubapplication)getApplication()).showpubToast("对不起，设置失败！");
        }
    }

    /**
     * Registers the receiver for the background service's broadcast action, then starts the shared
     * service intent.
     */
    private void serviceInit() {
        user_receiver = new Receiver_UserMainList();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.xcbackservice_4");
        registerReceiver(user_receiver, filter);

        ((pubapplication) getApplication()).i_pub_back_upflag = 3;
        // The update flag is set to 3 on the application object before the service starts.
        startService(((pubapplication) getApplication()).service_intent);
    }

    /**
     * Runs one network job on a new thread and hands the result to load_handler with msg.what
     * equal to tmp_lb: 1 saves the template, 2 reads weather, 3 reads verification status.
     * tmp_load 1 shows the loading overlay first, and case 1 in the handler hides it. Offline, it
     * only shows a toast.
     */
    private void load_Thread(final int tmp_lb, int tmp_load) {
        if (((pubapplication) getApplication()).isNetworkAvailable()) {
            if (tmp_load == 1) closeloadshowpar(true);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Looper.prepare gives this worker thread a message queue, so code running on
                    // it can create toasts or handlers.
                    Looper.prepare();
                    Message msg = new Message();
                    msg.what = tmp_lb;
                    // Case 1 rebuilds the template image URL and cache path, writes only the
                    // template fields to the local user table (the other arguments are blank or
                    // zero), then posts the change to the server.
                    switch (tmp_lb) {
                        case 1:
                            //更新模板信息
                            String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
                            if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
                            if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
                            String data_wymblocpic = tmp_weburl + "/img/blog/top_" + ((pubapplication) getApplication()).c_pub_cur_wymb + ".jpg";
                            try {
                                data_wymblocpic = ((pubapplication) getApplication()).getImageURI(data_wymblocpic);
                            } catch (Exception e) {
                            }
                            ((pubapplication) getApplication()).c_pub_cur_wymbpic = data_wymblocpic;
                            ((pubapplication) getApplication()).UpdateSQLUser(((pubapplication) getApplication()).c_pub_cur_user,
                                    "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "0", "", "", "",
                                    "", "", "", "", "", "", "",
                                    ((pubapplication) getApplication()).c_pub_cur_wymb, data_wymblocpic, "", "", "", "");
                            saveusermymbdata(((pubapplication) getApplication()).c_pub_cur_user, ((pubapplication) getApplication()).c_pub_cur_name, ((pubapplication) getApplication()).c_pub_cur_wymb);
                            break;
                        case 2:
                            Bundle bundle = new Bundle();
                            // Weather and verification reads are each retried once when the first
                            // reply is empty; the second reply, empty or not, goes to the handler
                            // under "msg_a".
                            String returnxml = ((pubapplication)getApplication()).readwebweatherdata("10", ((pubapplication) getApplication()).c_pub_cur_area, "20", "1");
                            if (returnxml.length() < 1) {
                                //读取失败，再读一次
                                returnxml = ((pubapplication)getApplication()).readwebweatherdata("10", ((pubapplication) getApplication()).c_pub_cur_area, "20", "1");
                            }
                            bundle.putString("msg_a", returnxml);
                            msg.setData(bundle);
                            break;
                        case 3:
                            bundle = new Bundle();
                            returnxml = ((pubapplication)getApplication()).readwebwdhydata("23", ((pubapplication) getApplication()).c_pub_cur_user, "", "");
                            if (returnxml.length() < 1) {
                                //读取失败，再读一次
                                returnxml = ((pubapplication)getApplication()).readwebwdhydata("23", ((pubapplication) getApplication()).c_pub_cur_user, "", "");
                            }
                            bundle.putString("msg_a", returnxml);
                            msg.setData(bundle);
                            break;
                    }
                    // sendMessage passes the result to the main thread, where load_handler was
                    // created as a field of the activity.
                    load_handler.sendMessage(msg);
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            });
            t.start();
        } else {
            ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }

    /**
     * Handles thread results on the main thread: 1 redraws the header for the new template and
     * hides the overlay, 2 stores weather and redraws the icon, 3 stores verification status and
     * updates the badge.
     */
    private Handler load_handler = new Handler() {
        public void handleMessage(Message msg) {
            String tmp_xml = "";
            switch (msg.what) {
                case 1:
                    readmbtextcolor();
                    ImageManager2.from(UserMain.this).displayImage(
                            img_usermain_blog_bg, ((pubapplication) getApplication()).c_pub_cur_wymbpic, R.drawable.bg_no,0,0,1,1
                    );
                    closeloadshowpar(false);
                    break;
                // onWeather is called with 1 so that an empty result cannot start another fetch.
                case 2:
                    tmp_xml = msg.getData().getString("msg_a");
                    ((pubapplication) getApplication()).readwebweatherdatatoxml(tmp_xml);
                    onWeather(1);
                    showweatherico();
                    break;
                // Status "1" shows verified, "2" shows failed and stores the submit flag as "0",
                // and any other value shows pending with flag "1". The stored flag decides whether
                // onInit fetches status again on the next start.
                case 3:
                    tmp_xml = msg.getData().getString("msg_a");
                    ((pubapplication) getApplication()).readwebuserrztoxml(tmp_xml);
                    String tmp_tj = "1";
                    if (((pubapplication) getApplication()).c_pub_cur_userrz.equalsIgnoreCase("1")) {
                        txt_usermain_rzhint.setText("已认证");
                        img_username_rzpic.setImageResource(R.drawable.bg_02_small_checked);
                    } else if (((pubapplication) getApplication()).c_pub_cur_userrz.equalsIgnoreCase("2")) {
                        txt_usermain_rzhint.setText("认证失败");
                        img_username_rzpic.setImageResource(R.drawable.del_detail);
                        tmp_tj = "0";
                    } else {
                        txt_usermain_rzhint.setText("认证中");
                        img_username_rzpic.setImageResource(R.drawable.bg_no);
                    }
                    SharedPreferences tmp_appuserrz = getSharedPreferences("appuserrz", MODE_PRIVATE);
                    tmp_appuserrz.edit().putString("r_user_tjfalg", tmp_tj).commit();
                    break;
            }
        }
    };

    /**
     * true shows the overlay at once; false hides it after 1000 ms through a handler on the
     * calling thread, so around startActivity the overlay covers the screen for about a second.
     */
    private void closeloadshowpar(boolean b_flag) {
        if (b_flag) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * A successful sign add opens the signature list, a successful photo add opens the photo list,
     * and a successful verification request marks the badge as pending. Other results change
     * nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RETURN_SIGN_CODE:
                if (resultCode == RESULT_OK) {
                    readopenmddsignlist();
                }
                break;
            case RETURN_TAKEAPHOTOS_CODE:
                if (resultCode == RESULT_OK) {
                    readopenphotolist();
                }
                break;
            case RETURN_USERRZ_CODE:
                if (resultCode == RESULT_OK) {
                    c_tmp_rz_falg = true;
                    txt_usermain_rzhint.setText("认证中");
                }
                break;
        }
        // The result is also passed to the Umeng share SDK, which needs it to report results from
        // share panels started here.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the avatar background and any held bitmap, unregisters the receiver when one was
     * registered, logs out of IM, cancels the back-press timer and resets the static exit flag.
     */
    @Override
    protected void onDestroy() {
        if(img_userlogo != null) {
            img_userlogo.setBackgroundDrawable(null);
            img_userlogo = null;
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
        if (user_receiver != null) {
            unregisterReceiver(user_receiver);
            user_receiver = null;
        }
        ((pubapplication) getApplication()).umengopenimlogout();
        tExit.cancel();
        isExit = false;
        super.onDestroy();
    }

    /**
     * Reports the pause to Umeng analytics, paired with the call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Refreshes the screen on every return. For a logged-in user it first runs the onInit setup if
     * that never ran, then redraws the avatar, name, badges, pictures and unread rows, handles a
     * pending template change, checks the IM account and reloads both local lists.
     */
    @Override
    protected void onResume() {
        PullRefreshLayout.TOP_SHOW_HEIGHT = (int) this.getResources()
                .getDimensionPixelSize(R.dimen.photo_thum_120);

        if(((pubapplication) getApplication()).c_pub_cur_user.length() == 0){
            //未登陆
            img_usermain_nologin.setVisibility(View.VISIBLE);
            img_m_usermain_set.setImageResource(R.drawable.nav_share);
        }else {
            //已登陆
            img_usermain_nologin.setVisibility(View.GONE);
            img_m_usermain_set.setImageResource(R.drawable.btn_set_selector);
            // txt_usermain_user is set only by onInit, so null here means the user logged in after
            // onCreate and the profile section still has to be wired.
            if (txt_usermain_user == null) {
                onInit();
                serviceInit();
                setbgcolor();
            }
            if(((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
                String imageUrl = ImageDownloader.Scheme.FILE.wrap(((pubapplication) getApplication()).c_pub_cur_locpic);
                ImageLoader.getInstance().displayImage(
                        imageUrl, img_userlogo, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                            }
                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            }
                            @Override
                            public void onLoadingComplete(String arg0, View arg1,
                                                          Bitmap loadedImage) {
                                ImageView tmp_image = (ImageView) arg1;
                                if(loadedImage != null) {
                                    tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));
                                }else{
                                    tmp_image.setImageResource(R.drawable.no_pic_jb);
                                }
                            }
                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {
                            }
                        });
            }else{
                if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 1) {
                    ImageLoader.getInstance().displayImage(
                            ((pubapplication) getApplication()).c_pub_cur_pic, img_userlogo, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {
                                }
                                @Override
                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                }
                                @Override
                                public void onLoadingComplete(String arg0, View arg1,
                                                              Bitmap loadedImage) {
                                    ImageView tmp_image = (ImageView) arg1;
                                    if(loadedImage != null) {
                                        tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));
                                    }else{
                                        tmp_image.setImageResource(R.drawable.no_pic_jb);
                                    }
                                }
                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {
                                }
                            });
                }
            }
            txt_usermain_user.setText(((pubapplication) getApplication()).c_pub_cur_name);
            txt_usermain_rsgy.setText(((pubapplication) getApplication()).c_pub_cur_rsgy);
            // The IM unread count drives both the number badge and the message button background.
            int tmp_readnum = ((pubapplication) getApplication()).pub_umeng_mIMKit.getUnreadCount();
            if(tmp_readnum > 0){
                txt_usermain_stationFlayNew.setText(new StringBuilder().append(tmp_readnum).toString());
                usermain_stationFlayNew.setVisibility(View.VISIBLE);
                btn_usermain_wdsx.setBackgroundResource(R.drawable.btn_selector_c02);
            }else{
                usermain_stationFlayNew.setVisibility(View.GONE);
                btn_usermain_wdsx.setBackgroundResource(R.drawable.btn_selector_c01);
            }

            // The new-fans string is comma separated and the badge shows the number of parts minus
            // one: "u1,u2,u3" splits into 3 parts and shows 2, and a trailing comma adds no part.
            if (((pubapplication) getApplication()).c_pub_cur_newsfansuser.length() > 0){
                int fans_num = ((pubapplication) getApplication()).c_pub_cur_newsfansuser.split(",").length -1;
                flay_usermain_wdfsNewHint.setVisibility(View.VISIBLE);
                txt_usermain_wdfsNewHint.setText("" + fans_num);
            }else{
                flay_usermain_wdfsNewHint.setVisibility(View.GONE);
            }
            // Signature and photo thumbnails are reloaded from local data when either path is
            // missing; an empty path shows the add icon instead.
            if(((pubapplication) getApplication()).c_userset_signpic.length() == 0
                    || ((pubapplication)getApplication()).c_userset_photopic.length() == 0) ((pubapplication)getApplication()).readlocusersetdata(((pubapplication)getApplication()).c_pub_cur_user);
            if(((pubapplication)getApplication()).c_userset_signpic.length() > 0) {
                ImageManager2.from(this).displayImage(
                        img_usermain_walkpic, ((pubapplication) getApplication()).c_userset_signpic, R.drawable.loading,40,40,0,1
                );
            }else{
                img_usermain_walkpic.setImageResource(R.drawable.panel_add_icon);
            }
            if(((pubapplication)getApplication()).c_userset_photopic.length() > 0) {
                ImageManager2.from(this).displayImage(
                        img_usermain_userpic_1, ((pubapplication) getApplication()).c_userset_photopic, R.drawable.loading,40,40,0,2
                );
            }else{
                img_usermain_userpic_1.setImageResource(R.drawable.panel_add_icon);
            }

            // Each unread row is shown only while its own count is positive; the banner shows when
            // any of the three is.
            if(((pubapplication) getApplication()).c_pub_cur_picnoshownum > 0) {
                txt_usermain_nopicread.setVisibility(View.VISIBLE);
            }else{
                txt_usermain_nopicread.setVisibility(View.GONE );
            }
            if(((pubapplication) getApplication()).c_pub_cur_signnoshownum > 0) {
                txt_usermain_nosignread.setVisibility(View.VISIBLE);
            }else{
                txt_usermain_nosignread.setVisibility(View.GONE );
            }
            if(((pubapplication) getApplication()).c_pub_cur_dtsjnoshownum > 0) {
                txt_usermain_nodtsjread.setVisibility(View.VISIBLE);
            }else{
                txt_usermain_nodtsjread.setVisibility(View.GONE );
            }
            if(((pubapplication) getApplication()).c_pub_cur_picnoshownum <=0
                    && ((pubapplication) getApplication()).c_pub_cur_signnoshownum <=0
                    && ((pubapplication) getApplication()).c_pub_cur_dtsjnoshownum <=0) {
                rlay_usermain_nopicread.setVisibility(View.GONE);
            }else{
                rlay_usermain_nopicread.setVisibility(View.VISIBLE);
            }
            // A template flag of "1" set elsewhere is reset to "0" and triggers the save thread
            // once, with the loading overlay.
            if(((pubapplication)getApplication()).c_pub_cur_wymbflag.equalsIgnoreCase("1")){
                ((pubapplication)getApplication()).c_pub_cur_wymbflag = "0";
                load_Thread(1,1);
            }
            if(((pubapplication) getApplication()).c_pub_cur_areaname.length() > 1) {
                txt_usermain_areaname.setText("地区："+((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname,3));
            }
            // When IM is not open and no IM id is stored, it checks the IM account under the
            // hashed lower-case user id with the user's name, picture and sex.
            if(!((pubapplication) getApplication()).c_pub_cur_openim_flag) {
                if(((pubapplication) getApplication()).c_pub_cur_openimid.length() == 0) {
                    String umeng_user = ((pubapplication) getApplication()).c_pub_cur_user.toLowerCase();
                    umeng_user = MD5.lowMD5("ixvevio_im_user_" + umeng_user);
                    ((pubapplication) getApplication()).umengopenimchk("1",umeng_user, ((pubapplication) getApplication()).c_pub_cur_name, ((pubapplication) getApplication()).c_pub_cur_pic, ((pubapplication) getApplication()).c_pub_cur_sex);
                }
            }
            // Both lists are read from SQLite on every resume, so follows and subscriptions made
            // on other screens appear on return.
            readlocmyjbgz();
            readlocmyjbdy();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * The first back press shows a toast and sets isExit for 2000 ms; a second press inside that
     * time finishes this screen and calls exitmain on the application. Other keys do nothing here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                ((pubapplication) getApplication()).showpubToast(getResources().getString(
                        R.string.quit_message));
                // The timer task clears isExit after 2 seconds, so a press after that counts as a
                // first press again.
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            } else {
                finish();
                ((pubapplication) getApplication()).exitmain();
            }
        }
        return false;

    }

    /**
     * Templates 2, 12, 20, 22, 26, 27, 29, 32, 34, 35, 36, 42, 46, 55, 57, 58 and 60 get black
     * header text; all others get white name, motto and weather text with grey id and area. An
     * empty template number leaves the colours as they are, and a non-numeric one throws.
     */
    private void readmbtextcolor() {
        if (((pubapplication) getApplication()).c_pub_cur_wymb.length() > 0) {
            //设置字体颜色
            switch (Integer.valueOf(((pubapplication) getApplication()).c_pub_cur_wymb)) {
                case 2:
                case 12:
                case 20:
                case 22:
                case 26:
                case 27:
                case 29:
                case 32:
                case 34:
                case 35:
                case 36:
                case 42:
                case 46:
                case 55:
                case 57:
                case 58:
                case 60:
                    txt_usermain_user.setTextColor(getResources().getColor(R.color.black));
                    txt_usermain_rsgy.setTextColor(getResources().getColor(R.color.black));
                    txt_usermain_userid.setTextColor(getResources().getColor(R.color.black));
                    txt_usermain_areaname.setTextColor(getResources().getColor(R.color.black));
                    txt_usermain_weather.setTextColor(getResources().getColor(R.color.black));
                    break;
                default:
                    txt_usermain_user.setTextColor(getResources().getColor(R.color.white_n));
                    txt_usermain_rsgy.setTextColor(getResources().getColor(R.color.white_n));
                    txt_usermain_userid.setTextColor(getResources().getColor(R.color.grey));
                    txt_usermain_areaname.setTextColor(getResources().getColor(R.color.grey));
                    txt_usermain_weather.setTextColor(getResources().getColor(R.color.white_n));
                    break;

            }
        }
    }

    /**
     * Registered in serviceInit for the background service's broadcast action and unregistered in
     * onDestroy; onReceive reads the c_send_flag extra with a default of 1.
     */
    public class Receiver_UserMainList extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("c_send_flag", 1);
        }
    }

    /*------ 两次点击back退出定时器 -------*/
    Timer tExit = new Timer();
    /**
     * Static, so it is shared by every instance of this activity; onDestroy resets it to false.
     */
    private static boolean isExit = false;

    /**
     * MSG_LOADING schedules MSG_LOADED 100 ms later, and MSG_LOADED ends the cycle; no data is
     * loaded in between.
     */
    private Handler pull_mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    // 这里告诉刷新开始
                    sendEmptyMessageDelayed(MSG_LOADED, 100);
                    break;
                case MSG_LOADED:
                    pull_dataloaded();
                    break;
            }
        }
    };

    /**
     * Ends a refresh only if one is running: clears the flag, stops holding the action view and
     * hides it.
     */
    private void pull_dataloaded() {
        if (mInLoading) {
            // 这里告诉刷新完成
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
     * Starts a refresh cycle only when none is running, keeping the action view visible until
     * pull_dataloaded hides it.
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
     * Opens the user's photo album in FriendList with c_go_lb 1, covered by the loading overlay
     * for about a second.
     */
    private void readopenphotolist(){
        closeloadshowpar(true);
        Intent mainIntent = new Intent();
        mainIntent.setClass(UserMain.this, FriendList.class);
        Bundle bundle = new Bundle();
        bundle.putString("c_go_title", "我的相册图片");
        bundle.putString("c_go_userno", ((pubapplication)getApplication()).c_pub_cur_user);
        bundle.putString("c_go_username", ((pubapplication)getApplication()).c_pub_cur_name);
        bundle.putString("c_go_usersex", ((pubapplication)getApplication()).c_pub_cur_sex);
        bundle.putString("c_go_userlogo", ((pubapplication)getApplication()).c_pub_cur_pic);
        bundle.putInt("c_go_lb", 1);
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
        closeloadshowpar(false);
    }

    /**
     * Opens the user's travel signature list with c_go_lb 3, passing the walked distance as
     * c_go_gls and no place or location filter.
     */
    private void readopenmddsignlist(){
        Intent mainIntent = new Intent();
        mainIntent.setClass(UserMain.this, MddSignList.class);
        Bundle bundle = new Bundle();
        bundle.putString("c_go_title", "我的旅行签名");
        bundle.putString("c_go_gls", ((pubapplication)getApplication()).c_pub_cur_walkkm);
        bundle.putString("c_go_userno", ((pubapplication)getApplication()).c_pub_cur_user);
        bundle.putString("c_go_username", ((pubapplication)getApplication()).c_pub_cur_name);
        bundle.putString("c_go_usersex", ((pubapplication)getApplication()).c_pub_cur_sex);
        bundle.putString("c_go_userlogo", ((pubapplication)getApplication()).c_pub_cur_pic);
        bundle.putString("c_go_lmid","");
        bundle.putString("c_go_lmname","");
        bundle.putDouble("c_go_lat",0.0);
        bundle.putDouble("c_go_lng",0.0);
        bundle.putInt("c_go_lb", 3);
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
    }

    /**
     * Opens a URL in the web screen, only when the network is available. tmp_z goes to c_zoom and
     * tmp_s to c_share; a share flag of 1 lets that screen share tmp_s_url with the given name and
     * text.
     */
    private void callopenweb(String c_url,int tmp_z,int tmp_s,String tmp_s_url,String tmp_s_name,String tmp_s_text){
        if(((pubapplication)getApplication()).isNetworkAvailable()) {
            closeloadshowpar(true);
            Intent intent = new Intent();
            intent.setClass(UserMain.this, webmain.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_zoom", tmp_z);
            bundle.putInt("c_share",tmp_s);
            bundle.putString("c_cur_url", c_url);
            bundle.putString("c_share_url",tmp_s_url);
            bundle.putString("c_share_name",tmp_s_name);
            bundle.putString("c_share_text", tmp_s_text);
            intent.putExtras(bundle);
            startActivity(intent);
            closeloadshowpar(false);
        }else {
            ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }

    /**
     * Like callopenweb but opens coopwebmain with only the URL, with no zoom or share settings.
     */
    private void callopenwebtwo(String c_url){
        if(((pubapplication)getApplication()).isNetworkAvailable()) {
            closeloadshowpar(true);
            Intent intent = new Intent();
            intent.setClass(UserMain.this, coopwebmain.class);
            Bundle bundle = new Bundle();
            bundle.putString("c_cur_url", c_url);
            intent.putExtras(bundle);
            startActivity(intent);
            closeloadshowpar(false);
        }else {
            ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }

    /**
     * Opens the Umeng share panel limited to four platforms, with the app icon as image, the same
     * text as title and body, and umShareListener for results.
     */
    private void readumengshare(String tmp_url,String tmp_title){
        UMImage urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
                .withMedia(urlImage)
                .withText(tmp_title)
                .withTitle(tmp_title)
                .withTargetUrl(tmp_url)
                .setListenerList(umShareListener, umShareListener)
                .open();
    }
    /**
     * Shows a toast for success, failure or cancel; the SDK delivers these after onActivityResult
     * passes the result on.
     */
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
}

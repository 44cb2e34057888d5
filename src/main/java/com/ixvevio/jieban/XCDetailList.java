/*
 * Shows the entries of one trip in a pull-to-refresh ListView backed by ListMasterAdapter, reading
 * them either as XML from the mobile web service (c_cur_isweb 1) or from the local SQLite table
 * ixvevio_XCdetail (c_cur_isweb 0). onCreate reads the trip's identity and flags from the
 * launching Intent, and after a short delay onInit wires the header, the footer actions and the
 * row actions and calls refreshlistview. Later reloads also go through refreshlistview: a pull, a
 * footer tap, a return from the add screen and a deletion. While loading, rows are grouped into
 * numbered days, and web trips also total their spending by category into a pie chart shown in an
 * overlaid WebView. The c_cur_* fields carry the trip state between handlers, and the first
 * visible row is saved to ixvevio_showlocation on destroy and restored on the next open.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.BBHttpClient;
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

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The activity is its own listener for both PullRefreshLayout callbacks. onPullIn and onPullOut
 * drive the arrow and the label, and onSnapToTop starts a reload through pull_mHandler.
 */
public class XCDetailList extends Activity implements PullRefreshLayout.OnPullListener,
			PullRefreshLayout.OnPullStateListener{
	//com.tencent.mm.sdk.openapi.IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI weixin_api;
	ListView mListView;
	/**
	 * Set only when the owner's local avatar file is decoded in onInit; onDestroy recycles it.
	 */
	Bitmap mBitmap;
    private String c_cur_id = "";
    private String c_cur_title = "";
    private String c_cur_user = "";
    private String c_cur_username = "";
    private String c_cur_userpic = "";
    private String c_cur_pic = "";
    /**
     * Trip status string from the Intent. "1" labels the status button 行程已结束 (ended) and "0"
     * labels it 行程进行中 (in progress). "9" hides the status button, and for local trips it also
     * lists rows newest first without day headers.
     */
    private String c_cur_isoff = "0";
    private String c_cur_isopen = "1";
    private String c_cur_iszwtj = "0";
    TextView txt_user;
    TextView txt_title;
    TextView txt_xcdetaillist_title;
    ImageView img_userlogo;
    ImageView btn_m_listuseryj_off;
    ImageView img_d_list_no_xcdata;
    /**
     * First visible row, captured in onDestroy and written by UpdateSQLXCPostion.
     */
    int c_cur_postion=0;
    /**
     * 1 means the trip is on the web service: XML reads, network deletes, comments, follows,
     * sharing and the chart. 0 means it is read from and edited in local SQLite.
     */
    private int c_cur_isweb = 0;
    private int c_cur_ismap = 0;
    Button btn_xcdetaillist_xcjs;
    ImageView img_xcdetaillist_chart;
    private WebView web_framewebview;
    private TextView txtchart_framewebview;
    ListMasterAdapter adapter;
    /**
     * Number of rows counted by the last local read. The delayed check in onInit offers to end the
     * trip once this is above 4.
     */
    int c_cur_xcnum=0;
    String c_web_cur_mrbg="0";
    private View loadshowFramelayout=null;//进度条主面板
    private View webviewFramelayout=null;//webview主面板

    private final int NET_ITEM = 6;
	/**
	 * Results under ADD reload the list. Results under EDIT reload the trip header from shared
	 * preferences. The new-entry, album-import and entry-edit screens all report back under ADD.
	 */
	private final int RETURN_XCDLIST_ADD_CODE = 1100;
	private final int RETURN_XCDLIST_EDIT_CODE = 1101;
	
	private final int MSG_LOADJB = 99;
	private final int MSG_MOVENAV_U = 98;
	private final int MSG_MOVENAV_D = 97;

    private View mProgress;
    private PullRefreshLayout mPullLayout;
    private View mActionImage;
    private TextView mActionText;
    private TextView mTimeText;

    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;
    
    /**
     * Guards the pull cycle. It is set in onSnapToTop and cleared in pull_dataloaded, and while it
     * is true pull gestures leave the label and arrow alone.
     */
    private boolean mInLoading = false;
    
    private static final int MSG_LOADING = 1;
    private static final int MSG_LOADED = 2;
	
  	/**
  	 * Runs on the main thread, so the network or database read inside refreshlistview runs there
  	 * too. MSG_LOADING reloads synchronously and then schedules MSG_LOADED, which finishes the
  	 * pull header.
  	 */
  	private Handler pull_mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOADING:

                    refreshlistview();

                    // The literal 2 is MSG_LOADED. The fixed 1000 ms delay keeps the loading
                    // header up for one second after the reload returns, however fast the reload
                    // was.
                    sendEmptyMessageDelayed(2,1000);
                    break;

                case MSG_LOADED:
                	pull_dataloaded();
                    break;
                    
                default:
                	break;

            }
        }
    };
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	//被用于去掉你正在运行的程序上面的标题，而无需修改AndroidManifest.xml文件
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xcdetaillist);
		pubapplication.getInstance().addActivity(this);
		// On API levels above 10, StrictMode logs disk and network access on the main thread, and
		// a leaked SQLite object kills the process (penaltyDeath). Cursors opened in this class
		// are therefore closed once read.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(
					new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites()
					.detectNetwork()
					.penaltyLog()
					.build());
			StrictMode.setVmPolicy(
					new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog()
					.penaltyDeath()
					.build());
		}
		//微信注册
		weixin_api = WXAPIFactory.createWXAPI(this, "your_weixin_app_id");
		
		// getExtras() has to be non-null, because every trip field is read from it. Missing string
		// keys come back null, and a missing c_cur_isweb defaults to 0, which means local.
		Bundle bundle = this.getIntent().getExtras();
		c_cur_id = bundle.getString("c_id");
		c_cur_title = bundle.getString("c_title");
		c_cur_user = bundle.getString("c_user");
		c_cur_username = bundle.getString("c_username");
		c_cur_userpic = bundle.getString("c_userpic");
		c_cur_pic = bundle.getString("c_pic");
		c_cur_isweb = bundle.getInt("c_cur_isweb");
		c_cur_isoff = bundle.getString("c_isoff");
		c_cur_isopen = bundle.getString("c_isopen");
		c_cur_iszwtj = bundle.getString("c_iszwtj");
        
		txt_user = (TextView) findViewById(R.id.txt_m_listuseryj_user);
		txt_user.setText("["+c_cur_user+"]"+c_cur_username);
		txt_title = (TextView) findViewById(R.id.txt_m_listuseryj_title);
		txt_title.setText(c_cur_title);
		txt_xcdetaillist_title = (TextView) findViewById(R.id.txt_xcdetaillist_title);
		txt_xcdetaillist_title.setText(c_cur_title);

        //预加载进度条
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        // The loading overlay is laid over the whole root layout before onInit runs, because
        // ListMasterAdapter is handed this same view and refreshlistview hides it when a load
        // ends.
        RelativeLayout useryjadd_RLayout = (RelativeLayout) findViewById(R.id.listuseryj_RLayout);
        useryjadd_RLayout.addView(loadshowFramelayout, android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(FrameLayout.GONE);
        // Shows the overlay right away. The 500 ms delay lets the screen draw before onInit's
        // setup and first load, and the overlay is hidden one second after onInit returns.
        closeloadshowpar(true, 1000);

        new Handler().postDelayed(new Runnable(){
            public void run() {
                onInit();
                closeloadshowpar(false, 1000);
            }

        }, 500);
    }
	
	//动态监听对话框选择事件,添加两种模式
	DialogInterface.OnClickListener onaddselect=new DialogInterface.OnClickListener(){
		 // Index 0 opens XCDetailAdd in mode 1 for a blank entry, with empty pictures and expense
		 // price "0". Index 1 opens XCHistoryPicListview in mode 1 for album import. Both use
		 // RETURN_XCDLIST_ADD_CODE, so a RESULT_OK reloads the list.
		 public void onClick(DialogInterface dialog, int which) {
		switch (which) {// 根据对应的下标传递intent
		case 0:
			closeloadshowpar(true,1000);
			Intent mainIntent=new Intent();
			mainIntent.setClass(XCDetailList.this, XCDetailAdd.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_xc_m_id", c_cur_id);
			bundle.putString("c_xc_m_title", c_cur_title);
			// The new-entry path passes the trip id and title as c_id and c_title. The row-edit
			// path further down passes the entry's own id and fields instead.
			bundle.putString("c_id", c_cur_id);
			bundle.putString("c_user", c_cur_user);
			bundle.putString("c_username", c_cur_username);
			bundle.putString("c_title", c_cur_title);
			bundle.putString("c_pic", "");
            bundle.putString("c_pic2", "");
            bundle.putString("c_pic3", "");
			bundle.putString("c_userpic", c_cur_userpic);
			//accounttyproper,获取属性
			bundle.putString("c_fysort", "");
			bundle.putString("c_fyprice", "0");
			bundle.putInt("c_cur_isweb", c_cur_isweb);
		    bundle.putInt("c_cur_mode", 1);
	     	bundle.putInt("c_cur_close", 1);
	       	mainIntent.putExtras(bundle);
	     	//启动对应的窗口
	     	XCDetailList.this.startActivityForResult(mainIntent, RETURN_XCDLIST_ADD_CODE);
            closeloadshowpar(false,1000);
			break;
		case 1:
			// Album import only needs the trip id and title. It gets no loading overlay, unlike
			// index 0.
			Intent mainIntent_1=new Intent();
			mainIntent_1.setClass(XCDetailList.this, XCHistoryPicListview.class);
			Bundle bundle_1 = new Bundle();
			bundle_1.putString("c_id", c_cur_id);
			bundle_1.putString("c_title", c_cur_title);
			bundle_1.putInt("c_mode", 1);
	       	mainIntent_1.putExtras(bundle_1);
	     	//启动对应的窗口
	     	XCDetailList.this.startActivityForResult(mainIntent_1, RETURN_XCDLIST_ADD_CODE);
			break;
		}		
	}
	};
    
	/**
	 * Must run after setContentView and after loadshowFramelayout exists. It binds the views, sets
	 * visibility from c_cur_isweb, c_cur_isoff and whether c_cur_user is the signed-in user,
	 * builds the adapter, does the first load and then restores the saved scroll position.
	 */
	private void onInit() {
		// TOP_SHOW_HEIGHT is a class-wide value, so it is set here and set again in onResume.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		
		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
		
		mPullLayout = (PullRefreshLayout)findViewById(R.id.pull_xcdetaillist);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
        
        // The spinner and the arrow are looked up by framework ids, so the pull header layout must
        // declare android:id/progress and android:id/icon.
        mProgress = (View)findViewById(android.R.id.progress);
        mActionImage = (View)findViewById(android.R.id.icon);
        mActionText =(TextView) findViewById(R.id.pull_note);
        mTimeText =(TextView) findViewById(R.id.refresh_time);
        mActionText.setText(R.string.note_pull_down);

        // The empty-list image doubles as an add button and goes through the same checks as the
        // footer add button.
        img_d_list_no_xcdata = (ImageView) findViewById(R.id.img_d_list_no_xcdata);
        img_d_list_no_xcdata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                winxcdetailadd();
            }
        });

        btn_m_listuseryj_off = (ImageView) findViewById(R.id.btn_m_listuseryj_off);
        btn_m_listuseryj_off.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A web trip needs a connection before the master editor opens; a local trip opens
                // it directly.
                if (c_cur_isweb==1)
                {
                    if (((pubapplication) getApplication()).isNetworkAvailable()) {
                        xcmasteredit();
                    } else {
                        ((pubapplication) getApplication()).showpubToast(getResources().getString(
                                R.string.net_message));
                    }
                }else{
                    xcmasteredit();
                }
            }
        });

        // The master edit button shows only to the author and only when the status is not "9". For
        // local trips, refreshlistview later decides it again from whether any rows were found.
        if (!c_cur_isoff.equalsIgnoreCase("9") && c_cur_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
            btn_m_listuseryj_off.setVisibility(View.VISIBLE);
        }else{
            btn_m_listuseryj_off.setVisibility(View.INVISIBLE);
        }

        //预加载图表面板
        webviewFramelayout = super.getLayoutInflater().inflate(R.layout.framewebview, null);
        // The chart panel is a second full-size overlay. It stays hidden until showchartwebview,
        // and readwebdetaildataxml fills its WebView and caption.
        RelativeLayout webview_RLayout = (RelativeLayout) findViewById(R.id.listuseryj_RLayout);
        webview_RLayout.addView(webviewFramelayout, android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        webviewFramelayout.setVisibility(View.GONE);
        web_framewebview = (WebView) webviewFramelayout.findViewById(R.id.web_framewebview);
        txtchart_framewebview = (TextView) webviewFramelayout.findViewById(R.id.txtchart_framewebview);



        ImageView img_m_listuseryj_return = (ImageView) findViewById(R.id.img_m_listuseryj_return);
        img_m_listuseryj_return.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                ((pubapplication) getApplication()).c_pub_cur_tmpfalg=1;
                finish();
            }
        });

		// The chart icon is shown for web trips below, but readwebdetaildataxml hides it again
		// when the trip has no expenses.
		img_xcdetaillist_chart = (ImageView) findViewById(R.id.img_xcdetaillist_chart);
        img_xcdetaillist_chart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showchartwebview();
            }
        });

		// The status button exists only for local trips. It opens the ended or in-progress chooser
		// in setxcendflag.
		btn_xcdetaillist_xcjs = (Button) findViewById(R.id.btn_xcdetaillist_xcjs);
        btn_xcdetaillist_xcjs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setxcendflag();
            }
        });

		// A footer tap shows the overlay and reloads 50 ms later, which gives the overlay time to
		// draw before the blocking reload hides it again.
		LinearLayout lay_foot_detaillist_refresh = (LinearLayout) findViewById(R.id.lay_foot_detaillist_refresh);
		lay_foot_detaillist_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                closeloadshowpar(true,1000);
				new Handler().postDelayed(new Runnable(){
					public void run() {
						refreshlistview();
					}
				}, 50);
			}
		});

		ImageView img_foot_detaillist_add = (ImageView) findViewById(R.id.img_foot_detaillist_add);
        // The add icon is greyed for web trips and for other users' trips, but taps still reach
        // winxcdetailadd, which shows the reason.
        if (c_cur_isweb==1 || !c_cur_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
            img_foot_detaillist_add.setImageResource(R.drawable.icon_add_record_no);
        }
        LinearLayout lay_foot_detaillist_add = (LinearLayout) findViewById(R.id.lay_foot_detaillist_add);
		lay_foot_detaillist_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                winxcdetailadd();
			}
		});

		ImageView img_foot_detaillist_pl = (ImageView) findViewById(R.id.img_foot_detaillist_pl);
		LinearLayout lay_foot_detaillist_pl = (LinearLayout) findViewById(R.id.lay_foot_detaillist_pl);
		lay_foot_detaillist_pl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	    		// Comments need a signed-in user and a web trip. An empty c_pub_cur_user goes to
	    		// UserLogin with c_whereclass 0, and a local trip only gets a toast.
	    		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){
	    		    if (c_cur_isweb==1)
                    {
                        closeloadshowpar(true,1000);
                        Intent mainIntent=new Intent();
				        mainIntent.setClass(XCDetailList.this, XCPingLunList.class);
				        Bundle bundle = new Bundle();
				        bundle.putString("c_lb", "1");
				        bundle.putString("c_lbid", c_cur_id);
				        bundle.putString("c_user", c_cur_user);
                        bundle.putString("c_title", c_cur_title);
                        bundle.putString("c_read_flag", "0");
				        mainIntent.putExtras(bundle);
				        XCDetailList.this.startActivity(mainIntent);
                        closeloadshowpar(false,1000);
                    }else{
                        ((pubapplication) getApplication()).showpubToast("对不起，不能对自已的本地行程进行评论！");
                    }
				}else{
					Intent mainIntent=new Intent();
					mainIntent.setClass(XCDetailList.this, UserLogin.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_whereclass", 0);
					mainIntent.putExtras(bundle);
					XCDetailList.this.startActivity(mainIntent);
				}
			}
		});

		ImageView img_foot_detaillist_gz = (ImageView) findViewById(R.id.img_foot_detaillist_gz);
		LinearLayout lay_foot_detaillist_gz = (LinearLayout) findViewById(R.id.lay_foot_detaillist_gz);
		lay_foot_detaillist_gz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // Following through XCMasterGZ is offered only for web trips. It passes the
                // author, the picture and the title along with the trip id.
                if (c_cur_isweb==1)
                {
                    closeloadshowpar(true,1000);
                    Intent mainIntent=new Intent();
                    mainIntent.setClass(XCDetailList.this, XCMasterGZ.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("c_lb", "1");
                    bundle.putString("c_lbid", c_cur_id);
                    bundle.putString("c_user", c_cur_user);
                    bundle.putString("c_username", c_cur_username);
                    bundle.putString("c_userpic", c_cur_userpic);
                    bundle.putString("c_title", c_cur_title);
                    bundle.putString("c_pic", c_cur_pic);
                    mainIntent.putExtras(bundle);
                    XCDetailList.this.startActivity(mainIntent);
                    closeloadshowpar(false,1000);
                }else{
                    ((pubapplication) getApplication()).showpubToast("对不起，不能对自已的本地行程进行关注！");
                }
			}
		});
		
		ImageView img_foot_detaillist_share = (ImageView) findViewById(R.id.img_foot_detaillist_share);
		LinearLayout lay_foot_detaillist_share = (LinearLayout) findViewById(R.id.lay_foot_detaillist_share);
		lay_foot_detaillist_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
            // Item 0 of the share menu only shows a toast to signed-in users and sends everyone
            // else to login. Items 1 and 2 pass whichButton to weixinsendwebpage as tmp_byq, so 1
            // sends to a chat and 2 posts to the timeline.
            MMAlert.showAlert(XCDetailList.this, getString(R.string.send_share), getResources().getStringArray(R.array.send_share_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){
                                    ((pubapplication) getApplication()).showpubToast("暂时微博不能分享！");
                                }else{
                                    Intent mainIntent=new Intent();
                                    mainIntent.setClass(XCDetailList.this, UserLogin.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("c_whereclass", 0);
                                    mainIntent.putExtras(bundle);
                                    XCDetailList.this.startActivity(mainIntent);
                                }
                                break;
                            case 1:
                            case 2:
                                // Checks for the com.tencent.mm package before any message is
                                // built. The progress_wait of 3000 ms runs alongside the
                                // synchronous send.
                                if (!((pubapplication) getApplication()).checkApkExist(XCDetailList.this,"com.tencent.mm")) {
                                    ((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法分享！");
                                } else {
                                    weixinsendwebpage(0,whichButton);
                                    ((pubapplication) getApplication()).progress_wait(XCDetailList.this,3000,
                                            R.string.wait_message);
                                }
                                break;
                        }
                    }
                });
			}
		});
		
		ImageView img_foot_detaillist_zf = (ImageView) findViewById(R.id.img_foot_detaillist_zf);
        // The forward icon keeps its normal image only for the author's own web trip. The click
        // handler checks both conditions again and names the one that failed.
        if (c_cur_isweb==1 && c_cur_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {

        }else{
            img_foot_detaillist_zf.setImageResource(R.drawable.icon_transpond01_no);
        }
        LinearLayout lay_foot_detaillist_zf = (LinearLayout) findViewById(R.id.lay_foot_detaillist_zf);
        lay_foot_detaillist_zf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(c_cur_user)) {
                    if (c_cur_isweb==1)
                    {
                        Dialog dialog = new AlertDialog.Builder(XCDetailList.this).setTitle(R.string.hint_title)
                                .setMessage(R.string.btn_zfyjhint)
                                .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeloadshowpar(true, 1000);
                                        try {
                                            // savewebyjdata gets "1", the current user and the
                                            // trip id. On true it opens ArticleList in sort 2
                                            // titled 我发布的游记 (my published travel notes); on false
                                            // or any exception it shows the failure toast.
                                            if (((pubapplication) getApplication()).savewebyjdata("1",
                                                    ((pubapplication) getApplication()).c_pub_cur_user, c_cur_id)) {
                                                ((pubapplication) getApplication()).showpubToast("生成游记成功！");
                                                Intent mainIntent = new Intent();
                                                mainIntent.setClass(XCDetailList.this, ArticleList.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("c_m_userno", ((pubapplication) getApplication()).c_pub_cur_user);
                                                bundle.putInt("c_m_sort", 2);
                                                bundle.putString("c_m_title", "我发布的游记");
                                                mainIntent.putExtras(bundle);
                                                XCDetailList.this.startActivity(mainIntent);
                                            } else {
                                                ((pubapplication) getApplication()).showpubToast("对不起，生成游记失败！");
                                            }
                                        } catch (Exception e) {
                                            ((pubapplication) getApplication()).showpubToast("对不起，生成游记失败！");
                                        }
                                        // The catch takes every exception, so this hide is queued
                                        // whatever the outcome.
                                        closeloadshowpar(false, 1000);
                                    }
                                }).setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).create();
                        dialog.show();
                    }else{
                        ((pubapplication) getApplication()).showpubToast("对不起，不能对自已的本地行程进行转发至游记！");
                    }
                } else {
                    ((pubapplication) getApplication()).showpubToast("对不起，该行程不是您的，不能转发至游记！");
                }
            }
        });
		
		// The reply-to-Weixin button shows only for a web trip, and only while
		// pubapplication.weixin_bundle is set.
		FrameLayout fLayout_xcdetaillist_weixin = (FrameLayout) findViewById(R.id.fLayout_xcdetaillist_weixin);
		if(c_cur_isweb==1){
			if (pubapplication.weixin_bundle != null) {
				fLayout_xcdetaillist_weixin.setVisibility(View.VISIBLE);
			}else{
				fLayout_xcdetaillist_weixin.setVisibility(View.GONE);
			}
		}else{
			fLayout_xcdetaillist_weixin.setVisibility(View.GONE);
		}
		
		Button btn_xcdetaillist_weixin = (Button) findViewById(R.id.btn_xcdetaillist_weixin);
		btn_xcdetaillist_weixin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The reply goes out one second later, while progress_wait shows a 3000 ms wait.
				// weixinsendwebpage(1,1) answers the pending request and then exits the app.
				new Handler().postDelayed(new Runnable(){
					public void run() {
						weixinsendwebpage(1,1);
					}
				}, 1000);
				((pubapplication) getApplication()).progress_wait(XCDetailList.this,3000,R.string.wait_message);
			}
		});
		
		// Local trips lose comment, follow, share and chart and get the status button, labelled
		// from c_cur_isoff. Web trips get share and chart and have no status button.
		if (c_cur_isweb != 1) {
			img_foot_detaillist_pl.setImageResource(R.drawable.icon_comment_no);
			img_foot_detaillist_gz.setImageResource(R.drawable.icon_mark_no);
			img_foot_detaillist_share.setVisibility(View.GONE);
			lay_foot_detaillist_share.setVisibility(View.GONE);
			img_xcdetaillist_chart.setVisibility(View.GONE);
			btn_xcdetaillist_xcjs.setVisibility(View.VISIBLE);
			if (c_cur_isoff.equalsIgnoreCase("1")) {
				btn_xcdetaillist_xcjs.setText(" 行程已结束▼ ");
			}else{
				btn_xcdetaillist_xcjs.setText(" 行程进行中▼ ");
			}
		}else{
			img_foot_detaillist_share.setVisibility(View.VISIBLE);
			lay_foot_detaillist_share.setVisibility(View.VISIBLE);
			img_xcdetaillist_chart.setVisibility(View.VISIBLE);
			btn_xcdetaillist_xcjs.setVisibility(View.GONE);
		}
		// Status "9" hides the status button for both kinds of trip, which overrides the branch
		// above.
		if (c_cur_isoff.equalsIgnoreCase("9")) {
			btn_xcdetaillist_xcjs.setVisibility(View.GONE);
		}
		mListView = (ListView) findViewById(R.id.listuseryj_listview);
		// The adapter gets the shared loading overlay, the signed-in user and the display metrics.
		// It has to exist before refreshlistview, which fills it.
		adapter = new ListMasterAdapter(weixin_api, this, mListView,
				null, loadshowFramelayout,
				((pubapplication) getApplication()).c_pub_cur_user,
				((pubapplication) getApplication()).c_pub_cur_displaymetrics, 
				(pubapplication) getApplication());
		mListView.setAdapter(adapter);
		refreshlistview();
		
		// Runs once while the app-level c_pub_cur_locxcend flag is 0. Two seconds after setup, a
		// local in-progress ("0") trip with more than 4 rows shows the count and the end/continue
		// chooser. For example, 5 rows trigger it and 4 do not, and setting the flag to 1
		// suppresses it on later openings.
		if (c_cur_isweb==0 && ((pubapplication) getApplication()).c_pub_cur_locxcend == 0) {
			new Handler().postDelayed(new Runnable(){public void run() {
				if (c_cur_xcnum > 4) {
					if (c_cur_isoff.equalsIgnoreCase("0")) {
						((pubapplication) getApplication()).showpubToast("已经写了"
							+ c_cur_xcnum + "条记录了，是否要结束此行程！");
						setxcendflag();
						((pubapplication) getApplication()).c_pub_cur_locxcend=1;
					}
				}
			}}, 2000);			
		}
		
		// A pending jump request is used once and scrolls using the list's bottom coordinate as
		// the position. Otherwise the saved position is restored only when it is above 2, so a
		// stored 0, 1 or 2 leaves the list at the top and skips the 上次您看到这个位置 toast.
		if(((pubapplication) getApplication()).c_pub_cur_locxcjump==1){
			((pubapplication) getApplication()).c_pub_cur_locxcjump=0;
			mListView.setSelection(mListView.getBottom());
		}else{
			int tmp_aa=ReadSQLXCPostion(String.valueOf(c_cur_isweb), c_cur_id);
			if (tmp_aa > 2) {
				mListView.setSelection(tmp_aa);
				((pubapplication) getApplication()).showpubToast("上次您看到这个位置！");
			}					
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Row actions are wired here: tapping a row attaches the delete, edit and
					// cover handlers to the image views inside that row's view. A row whose
					// list_model_id is empty opens the NET_ITEM dialog instead.
					final ListViewModel model = (ListViewModel) adapter.getItem(position);
					final String cid = model.list_model_id;
					if (cid.length()!= 0) {
						ImageView img_m_xcdetailist_del = (ImageView) v.findViewById(R.id.img_m_xcdetailist_del);
						img_m_xcdetailist_del.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
			                    Dialog dialog = new AlertDialog.Builder(XCDetailList.this).setTitle(R.string.hint_title)
			                        .setMessage(R.string.btn_delhint)
			                        .setPositiveButton(R.string.ok_btn, new  DialogInterface.OnClickListener() {
			                            @Override
			                            public void onClick(DialogInterface dialog, int which) {
			                				if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){
			                			        // Delete needs sign-in and the row author to match
			                			        // the current user. Web rows also need a network and
			                			        // go to delwebmasterdata; local rows go to
			                			        // delsqlmasterdata. Each failure path shows its own
			                			        // toast or dialog.
			                			        if (model.list_model_user.toLowerCase().equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
			                			        	if (c_cur_isweb==1) {
			                			        		if(((pubapplication) getApplication()).isNetworkAvailable()){
			                				                try {
			                				                	delwebmasterdata(model.list_model_user,model.list_model_id);
			                			                    } catch (Exception e) {
			                				                    ((pubapplication) getApplication()).showpubToast("对不起，网络错误无法删除！");
			                			                    }
			                			        		}else{
			                				                ((pubapplication) getApplication()).showpubToast("对不起，网络错误无法删除！");
			                			        		}
			                				        }else{
			                	            			// Exceptions other than the SQLException handled
			                	            			// inside delsqlmasterdata end up here as the generic
			                	            			// failure toast.
			                	            			try {
			                	            				delsqlmasterdata(model.list_model_user,model.list_model_id);
			                	                        } catch (Exception e) {
			                	            				((pubapplication) getApplication()).showpubToast("对不起，删除失败！");
			                	                        }
			                				        }
			                				    }else{
			                                        ((pubapplication) getApplication()).showpubToast("对不起，您不能删除别人的行程！");
			                                    }
			                		        }else{
			                                	((pubapplication) getApplication()).showpubDialog(XCDetailList.this, "","对不起，您还没有登陆！");
			                		        }
			                            }
			                        }).setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {
			                            @Override
			                            public void onClick(DialogInterface dialog, int whichButton) {
			                            }
			                        }).create();
			                        dialog.show();
			            	}});
						ImageView img_m_xcdetailist_edit = (ImageView) v.findViewById(R.id.img_m_xcdetailist_edit);
						img_m_xcdetailist_edit.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
				        		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){
				                    if (c_cur_isweb==1) {
                                        ((pubapplication) getApplication()).showpubToast("请在“我”中去修改自已的行程！");
				                    }else{
                                        // Only the current user's local rows can be edited here.
                                        // XCDetailAdd opens in mode 2 with every field of the row,
                                        // including the expense fields and c_sort taken from
                                        // list_model_tag. It reports under
                                        // RETURN_XCDLIST_ADD_CODE, so a save reloads the list.
                                        if (model.list_model_user.equalsIgnoreCase(
                                                ((pubapplication) getApplication()).c_pub_cur_user)) {
                                            ListMasterAdapter.listrecycleMemory(1);
                                            closeloadshowpar(true, 1000);
                                            Intent mainIntent = new Intent();
                                            mainIntent.setClass(XCDetailList.this, XCDetailAdd.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("c_xc_m_id", c_cur_id);
                                            bundle.putString("c_xc_m_title", c_cur_title);
                                            bundle.putString("c_id", model.list_model_id);
                                            bundle.putString("c_user", model.list_model_user);
                                            bundle.putString("c_username", model.list_model_username);
                                            bundle.putString("c_title", model.list_model_title);
                                            bundle.putString("c_pic", model.list_model_pic);
                                            bundle.putString("c_pic2", model.list_model_pic2);
                                            bundle.putString("c_pic3", model.list_model_pic3);
                                            bundle.putString("c_userpic", model.list_model_userpic);
                                            //accounttyproper,获取属性
                                            bundle.putString("c_fysort", model.list_model_fysort);
                                            bundle.putString("c_fyprice", model.list_model_fyprice);
                                            bundle.putString("c_fynum", model.list_model_fynum);
                                            bundle.putString("c_fysortlinkid", model.list_model_fysortlinkid);
                                            bundle.putString("c_sort", String.valueOf(model.list_model_tag));
                                            bundle.putInt("c_cur_isweb", c_cur_isweb);
                                            bundle.putInt("c_cur_mode", 2);
                                            bundle.putInt("c_cur_close", 1);
                                            mainIntent.putExtras(bundle);
                                            //启动对应的窗口
                                            XCDetailList.this.startActivityForResult(mainIntent, RETURN_XCDLIST_ADD_CODE);
                                            closeloadshowpar(false, 1000);
                                        } else {
                                            ((pubapplication) getApplication()).showpubToast("对不起，您不能修改别人的行程！");
                                        }
				                    }
				    			}else{
				                	((pubapplication) getApplication()).showpubDialog(XCDetailList.this, "","对不起，您还没有登陆！");
                                }
							}});
						ImageView img_m_xcdetailist_fm = (ImageView) v.findViewById(R.id.img_m_xcdetailist_fm);
						img_m_xcdetailist_fm.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Dialog dialog = new AlertDialog.Builder(XCDetailList.this).setTitle(R.string.hint_title)
								        .setMessage(R.string.btn_fmhint)
								        .setPositiveButton(R.string.ok_btn, new  DialogInterface.OnClickListener() {
								            @Override
								            public void onClick(DialogInterface dialog, int which) {
								        		// Setting the trip cover needs sign-in, ownership, a
								        		// web trip and a network. updatewebmasterdata gets
								        		// the trip id, the row author, empty strings for the
								        		// other fields, and the row's picture as its last
								        		// argument.
								        		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){
								                    if(model.list_model_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)){
								                    	if (c_cur_isweb==1) {
								        			        if(((pubapplication) getApplication()).isNetworkAvailable()){
								            					try {
								            						boolean tmp_flag=((pubapplication)getApplication()).updatewebmasterdata(
								            								c_cur_id, model.list_model_user, 
								            								"", "","", "", "","", "", model.list_model_pic);
								            			            if(tmp_flag){
								                						((pubapplication)getApplication()).showpubToast("行程图片设置成功！");
								            			            }else{
								            			            	((pubapplication)getApplication()).showpubToast("对不起，行程图片设置失败！");
								            			            }
								        		    	        } catch (Exception e) {
								        		    	        	((pubapplication) getApplication()).showpubToast("对不起，网络错误无法设置！");
								        		    	        }
								        		        	}else{
								        		        		((pubapplication) getApplication()).showpubToast("对不起，网络错误无法设置！");
								        		        	}
						        			        }else{
						                        		((pubapplication) getApplication()).showpubToast("对不起，目前只能设置您上传在旅途广场中的行程图片！");
						        			        }
						            			}else{
						            				((pubapplication) getApplication()).showpubToast("对不起，您不能设置别人的行程图片！");
						            			}
								    		}else{
								        	((pubapplication) getApplication()).showpubDialog(XCDetailList.this, "","对不起，您还没有登陆！");
						        		    }
						                }}).setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {
						                    @Override
						                    public void onClick(DialogInterface dialog, int whichButton) {
						                    }
						                }).create();
						                dialog.show();
			            	}});
						}else{
			                ((pubapplication) getApplication()).showWinDialog(XCDetailList.this,NET_ITEM);
			            }
					}
				});
		img_userlogo = (ImageView) findViewById(R.id.img_m_listuseryj_userlogo);
		img_userlogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true,1000);
				// The avatar opens UserMain when the viewer is the author, and otherwise UserShow
				// with the author's number, name and picture.
				if(c_cur_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)){
					Intent mainIntent=new Intent();
					mainIntent.setClass(XCDetailList.this, UserMain.class);
					XCDetailList.this.startActivity(mainIntent);
				}else{
					Intent mainIntent=new Intent();
					mainIntent.setClass(XCDetailList.this, UserShow.class);
					Bundle bundle = new Bundle();
			        bundle.putString("c_user", c_cur_user);
			        bundle.putString("c_username", c_cur_username);
			        bundle.putString("c_userpic", c_cur_userpic);
                    bundle.putString("c_read_flag", "0");
			        mainIntent.putExtras(bundle);
			        XCDetailList.this.startActivity(mainIntent);
				}
				closeloadshowpar(false,1000);
			}
		});
		// The author's avatar comes from the local path c_pub_cur_locpic when that path is longer
		// than one character, and is kept in mBitmap for recycling. Otherwise, and for other
		// users, c_cur_userpic is loaded through ImageManager2 with no_person as the fallback, but
		// only when it is longer than one character.
		if (c_cur_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
			if (((pubapplication) getApplication()).c_pub_cur_locpic.length()>1) {
				mBitmap = BitmapFactory.decodeFile(((pubapplication) getApplication()).c_pub_cur_locpic, null);
				img_userlogo.setImageBitmap(mBitmap);
			} else {
				if (c_cur_userpic.length() > 1) {
					img_userlogo.setBackgroundResource(R.drawable.loading); 
					ImageManager2.from(this).displayImage(img_userlogo, c_cur_userpic,R.drawable.no_person,120,120,1,0);
				}
			}
		}else{
			if (c_cur_userpic.length() > 1) {
				img_userlogo.setBackgroundResource(R.drawable.loading); 
				ImageManager2.from(this).displayImage(img_userlogo, c_cur_userpic,R.drawable.no_person,120,120,1,0);
			}
		}
	}
	
	/**
	 * Clears the adapter, refills it from the web or the local store, then notifies the list and
	 * hides the overlay. A failed web read shows the load_refresh toast and keeps any rows added
	 * before the failure. With no network, the list is left empty and no message is shown.
	 */
	private void refreshlistview(){
		adapter.clean();
	    if (c_cur_isweb==1) 
	    {
	        if(((pubapplication) getApplication()).isNetworkAvailable()){
	            try {
	            	readwebdetaildataxml(c_cur_id,"50","1");
	            	c_cur_ismap=2;
	    	    } catch (Exception e) {
	                ((pubapplication) getApplication()).showpubToast(getResources().getString(
	                        R.string.load_refresh));
	    	        c_cur_ismap=0;
	            }
	    	}else{
                c_cur_ismap=0;
	        }
        }else{
        	c_cur_ismap=0;
        	// For local trips, the empty-state image and the master edit button follow the read.
        	// Rows with a status other than "9" show the button; no rows hide the button and show
        	// the add image.
        	if(readsqldetaildataxml(c_cur_id)){
        		img_d_list_no_xcdata.setVisibility(View.GONE);
        		if (c_cur_isoff.equals("9")) {
        			btn_m_listuseryj_off.setVisibility(View.INVISIBLE);
        		}else{
        			btn_m_listuseryj_off.setVisibility(View.VISIBLE);
        		}
        	}else{
        		img_d_list_no_xcdata.setVisibility(View.VISIBLE);
        		btn_m_listuseryj_off.setVisibility(View.INVISIBLE);
        	}
        }
		adapter.notifyDataSetChanged();
		loadshowFramelayout.setVisibility(FrameLayout.GONE);
    }
	
	/**
	 * Chooser item 0 stores status "1" (ended) through UpeditSQLXCMaster, and item 1 stores "0"
	 * (in progress). The field and the button label change only when that call returns true, so a
	 * failed write leaves the screen as it was.
	 */
	private void setxcendflag() {
		MMAlert.showAlert(XCDetailList.this, getString(R.string.select_xcoff), getResources().getStringArray(R.array.select_xcoff_item),
			null,
			new MMAlert.OnAlertSelectId() {
		    @Override
		    public void onClick(int whichButton) {
		        switch (whichButton) {
		        case 0:
		        	//此行程结束已提交，可进行下一个行程录入“结束行程记录”。
		        	boolean tmp_return=((pubapplication) getApplication()).UpeditSQLXCMaster(c_cur_id, "1");
		        	if (tmp_return) {
		        		c_cur_isoff="1";
		        		btn_xcdetaillist_xcjs.setText(" 行程已结束▼ ");
					}
		        	break;
		        case 1:
		        	//此行程正在进行已提交，至此行程可进行“行程记录”录入。
		        	tmp_return=((pubapplication) getApplication()).UpeditSQLXCMaster(c_cur_id, "0");
		        	if (tmp_return) {
		        		c_cur_isoff="0";
		        		btn_xcdetaillist_xcjs.setText(" 行程进行中▼ ");
					}
		        	break;
		        	}
		    	}
		    });
	}

	/**
	 * Only toggles the overlay; the chart itself was loaded during the last web read. The close
	 * button hides the panel again.
	 */
	private void showchartwebview() {
		webviewFramelayout.setVisibility(View.VISIBLE);
		ImageButton img_framewebview = (ImageButton) webviewFramelayout.findViewById(R.id.img_framewebview);
		img_framewebview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webviewFramelayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fetches one trip's entries as XML and feeds each lists element to the adapter as a type 2
	 * row, numbering days and summing expenses per category for the chart. Any parse, missing-tag
	 * or number error leaves as an exception, which refreshlistview catches.
	 */
	private void readwebdetaildataxml(String tmp_xcmid,String tmp_num,String tmp_page) throws Exception
	{
        // old_date starts as "aa", so the first row normally opens day 1. A later row joins the
        // current day when its date part contains the previous day's date part.
        String  old_date="aa",new_date="";
    	int i_day=0;
		//统计生成饼图
    	double 	c_price_jt = 0,c_price_zs = 0,c_price_cy = 0,c_price_mp = 0,c_price_gw = 0,c_price_yr = 0,
    	       	c_price_sum = 0;
    	//java md5加密验证字符串
    	String c_ac=MD5.lowMD5("your_salt_xcdetaillist_"+
                ((pubapplication) getApplication()).GetNowDate(1)+
    			tmp_xcmid);
    	// c_ac is the lowercase MD5 of a fixed prefix, today's date from GetNowDate(1) and the
    	// trip id. The same date also goes out as c_acdate beside it.
    	BBHttpClient tmp_httpclient=new BBHttpClient();
		String xml=tmp_httpclient.HttpClient_httpGet(((pubapplication) getApplication()).c_pub_webdomain_mob+
		            ((pubapplication) getApplication()).xml_mob_xcdetail_url,
                        "c_xcid="+tmp_xcmid+"&c_ac="+c_ac+"&c_acdate="+
                        ((pubapplication) getApplication()).GetNowDate(1));
	    //解析xml使用
  		DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();  
    	DocumentBuilder builder=dbf.newDocumentBuilder();
		// getBytes() encodes with the platform default charset, which on Android is UTF-8.
		InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
  		Element root = (Element)builder.parse(xmlss).getDocumentElement();  
  		NodeList books = root.getElementsByTagName("lists");
		if (books.getLength() > 0) {
		    for (int i = 0; i<books.getLength(); i++) {
		        Element book = (Element)books.item(i);
		        // Each field takes item(0) of its tag, so every tag read here must be present in
		        // each lists element. A missing one throws a NullPointerException and aborts the
		        // read.
		        String c_userno = book.getElementsByTagName("c_vno").item(0).getTextContent();
		        String c_id = book.getElementsByTagName("c_autoid").item(0).getTextContent();
		        String c_context = book.getElementsByTagName("c_vcontext").item(0).getTextContent();
		        String c_pic = book.getElementsByTagName("c_vimgpath").item(0).getTextContent();
                String c_pic2 = book.getElementsByTagName("c_vimgpath2").item(0).getTextContent();
                String c_pic3 = book.getElementsByTagName("c_vimgpath3").item(0).getTextContent();
                String c_pic4 = book.getElementsByTagName("c_vimgpath4").item(0).getTextContent();
                String c_pic5 = book.getElementsByTagName("c_vimgpath5").item(0).getTextContent();
                String c_pic6 = book.getElementsByTagName("c_vimgpath6").item(0).getTextContent();
		        String c_addr = book.getElementsByTagName("c_vrecadd").item(0).getTextContent();
		        String c_date = book.getElementsByTagName("c_drecdate").item(0).getTextContent();
		        String c_time = book.getElementsByTagName("c_vtian").item(0).getTextContent();
		        String c_lat = book.getElementsByTagName("c_vreclat").item(0).getTextContent();
		        String c_lng = book.getElementsByTagName("c_vreclng").item(0).getTextContent();
		        String c_plcount = book.getElementsByTagName("c_plcount").item(0).getTextContent();
		        String c_gzcount = book.getElementsByTagName("c_gzcount").item(0).getTextContent();
	            String c_sort = book.getElementsByTagName("c_sort").item(0).getTextContent();
                //accounttyproper,获取属性
                String c_tmp_fysort = book.getElementsByTagName("c_fysort").item(0).getTextContent();
                String c_tmp_fysortlinkid = book.getElementsByTagName("c_fysortlinkid").item(0).getTextContent();
                String c_tmp_fyprice = book.getElementsByTagName("c_fyprice").item(0).getTextContent();
                String c_tmp_fynum = book.getElementsByTagName("c_fynum").item(0).getTextContent();
                // A "0" in the expense category or the link id means none and becomes empty, so
                // such rows add nothing to the totals below.
                if (c_tmp_fysort.equals("0")) { c_tmp_fysort="";}
                if (c_tmp_fysortlinkid.equals("0")) { c_tmp_fysortlinkid="";}
		        
		        // Blank coordinates and a blank sort become "0", so c_sort can be parsed. A sort
		        // that is not a number still throws.
		        if (c_lat.length()==0) {
		        	c_lat="0";
                }
		        if (c_lng.length()==0) {
		        	c_lng="0";
                }
		        if (c_sort.length()==0) {
		        	c_sort="0";
                }
		        int c_tag=Integer.parseInt(c_sort);
		        // Picture paths of one character or less count as no picture and become empty. For
		        // web rows this includes the first picture.
		        if (c_pic.length()<=1) {
		        	c_pic="";
                }
		        if (c_pic2.length() <= 1) {
		        	c_pic2="";
                }
		        if (c_pic3.length() <= 1) {
		        	c_pic3="";
                }
		        if (c_pic4.length() <= 1) {
		        	c_pic4="";
                }
		        if (c_pic5.length() <= 1) {
		        	c_pic5="";
                }
		        if (c_pic6.length() <= 1) {
		        	c_pic6="";
                }
		        // The date part (mode 1) decides the day grouping. c_time is recomputed with mode
		        // 2, but the adapter gets the full c_date.
		        new_date=((pubapplication) getApplication()).DateTimeToDate(c_date," ",1);
		        c_time=((pubapplication) getApplication()).DateTimeToDate(c_date," ",2);
		        // With date parts A, A, B, the rows get the labels " 第1天 ", "", " 第2天 ". Only the
		        // first row of each day carries a label.
		        if (new_date.indexOf(old_date)>=0) {
		        	adapter.addDetailListView(2,
			        		tmp_xcmid, c_id, c_userno, c_context, 
			        		c_pic, c_pic2, c_pic3, c_pic4, c_pic5, c_pic6,
			        		"位置："+c_addr, c_lat, c_lng, "", c_date, 
			        			c_plcount, c_gzcount, 0, 
			        			((pubapplication) getApplication()).c_pub_cur_user, c_tag,"","",
                                c_tmp_fysort, c_tmp_fysortlinkid, c_tmp_fyprice, c_tmp_fynum);
		        }else{
		            i_day++;
		            old_date=new_date;
		            adapter.addDetailListView(2,
			        		tmp_xcmid, c_id, c_userno, c_context, 
			        		c_pic, c_pic2, c_pic3, c_pic4, c_pic5, c_pic6,
			        		"位置："+c_addr, c_lat, c_lng, " 第"+String.valueOf(i_day)+"天 ", c_date, 
			        			c_plcount, c_gzcount, 0, 
			        			((pubapplication) getApplication()).c_pub_cur_user, c_tag,"","",
                                c_tmp_fysort, c_tmp_fysortlinkid, c_tmp_fyprice, c_tmp_fynum);
		            
		        }
                // The category is the first two digits of c_fysort: 11 交通 transport, 12 住宿
                // lodging, 13 餐饮 dining, 14 门票 tickets, 15 购物 shopping, 16 娱乐 entertainment. For
                // example, "1203" with price "80" adds 80 to c_price_zs. Other codes still add to
                // c_price_sum, which shrinks every slice's share.
                if (c_tmp_fysort.length() > 1) {
                    switch (Integer.parseInt(c_tmp_fysort.substring(0, 2))) {
                        case 11:
                            c_price_jt = c_price_jt + Float.parseFloat(c_tmp_fyprice);
                            break;
                        case 12:
                            c_price_zs = c_price_zs + Float.parseFloat(c_tmp_fyprice);
                            break;
                        case 13:
                            c_price_cy = c_price_cy + Float.parseFloat(c_tmp_fyprice);
                            break;
                        case 14:
                            c_price_mp = c_price_mp + Float.parseFloat(c_tmp_fyprice);
                            break;
                        case 15:
                            c_price_gw = c_price_gw + Float.parseFloat(c_tmp_fyprice);
                            break;
                        case 16:
                            c_price_yr = c_price_yr + Float.parseFloat(c_tmp_fyprice);
                            break;
                    }
                    c_price_sum=c_price_sum+Float.parseFloat(c_tmp_fyprice);
                }
		    }
		}
        // Percentages are floored, so three equal prices give 33 each, 99 in total. A slice under
        // 1% is left out of both the chart and the caption but stays in the sum; for example, 99
        // transport and 0.5 tickets give 99 and 0, so only 交通 is drawn.
        if (c_price_sum != 0) {
			String tmp_chd = "", tmp_chl = "", tmp_text = "";
			int tmp_chart_jt = 0, tmp_chart_zs = 0, tmp_chart_cy = 0,
					tmp_chart_mp = 0, tmp_chart_gw = 0, tmp_chart_yr = 0;
			tmp_chart_jt = (int) Math.floor((c_price_jt / c_price_sum) * 100);
			tmp_chart_zs = (int) Math.floor((c_price_zs / c_price_sum) * 100);
			tmp_chart_cy = (int) Math.floor((c_price_cy / c_price_sum) * 100);
			tmp_chart_mp = (int) Math.floor((c_price_mp / c_price_sum) * 100);
			tmp_chart_gw = (int) Math.floor((c_price_gw / c_price_sum) * 100);
			tmp_chart_yr = (int) Math.floor((c_price_yr / c_price_sum) * 100);
			// With transport 50, lodging 30 and dining 20, chd builds up as "50,30,20," and chl as
			// "交通|住宿|餐饮|". The caption starts 交通：￥50.0元(占50%)，, because the totals are doubles.
			if (tmp_chart_jt != 0) {
				tmp_chd = tmp_chd + tmp_chart_jt + ",";
				tmp_chl = tmp_chl + "交通|";
				tmp_text = tmp_text + "交通：￥" + c_price_jt + "元(占"
						+ tmp_chart_jt + "%)，";
			}
			if (tmp_chart_zs != 0) {
				tmp_chd = tmp_chd + tmp_chart_zs + ",";
				tmp_chl = tmp_chl + "住宿|";
				tmp_text = tmp_text + "住宿：￥" + c_price_zs + "元(占"
						+ tmp_chart_zs + "%)，";
			}
			if (tmp_chart_cy != 0) {
				tmp_chd = tmp_chd + tmp_chart_cy + ",";
				tmp_chl = tmp_chl + "餐饮|";
				tmp_text = tmp_text + "餐饮：￥" + c_price_cy + "元(占"
						+ tmp_chart_cy + "%)，";
			}
			if (tmp_chart_mp != 0) {
				tmp_chd = tmp_chd + tmp_chart_mp + ",";
				tmp_chl = tmp_chl + "门票|";
				tmp_text = tmp_text + "门票：￥" + c_price_mp + "元(占"
						+ tmp_chart_mp + "%)，";
			}
			if (tmp_chart_gw != 0) {
				tmp_chd = tmp_chd + tmp_chart_gw + ",";
				tmp_chl = tmp_chl + "购物|";
				tmp_text = tmp_text + "购物：￥" + c_price_gw + "元(占"
						+ tmp_chart_gw + "%)，";
			}
			if (tmp_chart_yr != 0) {
				tmp_chd = tmp_chd + tmp_chart_yr + ",";
				tmp_chl = tmp_chl + "娱乐|";
				tmp_text = tmp_text + "娱乐：￥" + c_price_yr + "元(占"
						+ tmp_chart_yr + "%)，";
			}
			// Trims the trailing comma, bar or full-width comma left by the appends above. Each
			// string is trimmed only when something was appended to it.
			if (tmp_chd.length() != 0) {
				tmp_chd = tmp_chd.substring(0, tmp_chd.length() - 1);
			}
			if (tmp_chl.length() != 0) {
				tmp_chl = tmp_chl.substring(0, tmp_chl.length() - 1);
			}
			if (tmp_text.length() != 0) {
				tmp_text = tmp_text.substring(0, tmp_text.length() - 1);
			}			
	        // The request is a 300x150 image with the percentages as chd data and the category
	        // names as chl labels. The WebView loads it while hidden, and showchartwebview reveals
	        // it.
	        String chart_url="http://chart.apis.google.com/chart?cht=p3"+
            "&chd=t:"+ tmp_chd +"&chs=300x150&chl="+
            tmp_chl;
	        txtchart_framewebview.setText(tmp_text);
	        web_framewebview.loadUrl(chart_url);
	        img_xcdetaillist_chart.setVisibility(View.VISIBLE);
    	}else{
    		// A trip with no expenses hides the chart icon, which overrides the visibility onInit
    		// set for web trips.
    		img_xcdetaillist_chart.setVisibility(View.GONE);
    	}
	}

    //读取本地sqlite信息
    private boolean readsqldetaildataxml(String tmp_xcmid) {
        // Reads the local entries of one trip, or every entry when the id is empty, into the
        // adapter as type 5 rows and counts them in c_cur_xcnum. Returns true when at least one
        // row was read.
        String  old_date = "aa", new_date = "";
        c_cur_xcnum=0;
        int i_day = 0;
        // The database comes from the shared helper in pubapplication. It is opened writable even
        // though this method only reads, and only the cursor is closed here.
        SQLiteDatabase db_read = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase();
        String tmp_desc="";
        // Status "9" lists rows newest first by autoid; for any other status no ORDER BY is given.
        if (c_cur_isoff.equals("9")) {
            tmp_desc=" order by autoid desc";
        }
        String strsql = "";
        String[] selectionArgs = null;
        if (tmp_xcmid.length() != 0 ) {
            strsql = "SELECT autoid,vno,vcontext,vimgpath,vimgpath2,vimgpath3,vimgpath4,vimgpath5,vimgpath6," +
                    "vrecadd,drecdate,vtian,vreclat,vreclng,ispush,auidxc,cRemark1," +
                    "ifnull(cFYSort,'') as cFYSort,ifnull(cFYSortLinkID,'') as cFYSortLinkID,cFYPrice,ifnull(iFYNum,0) as iFYNum " +
                    "FROM ixvevio_XCdetail where useridxc=?"+tmp_desc;
            // The trip id is bound as a parameter; only the fixed ordering clause is joined into
            // the text.
            selectionArgs = new String[]{tmp_xcmid};
        } else {
            strsql = "SELECT autoid,vno,vcontext,vimgpath,vimgpath2,vimgpath3,vimgpath4,vimgpath5,vimgpath6," +
                    "vrecadd,drecdate,vtian,vreclat,vreclng,ispush,auidxc,cRemark1," +
                    "ifnull(cFYSort,'') as cFYSort,ifnull(cFYSortLinkID,'') as cFYSortLinkID,cFYPrice,ifnull(iFYNum,0) as iFYNum " +
                    "FROM ixvevio_XCdetail"+tmp_desc;
        }
        Cursor myCursor_read = db_read.rawQuery(strsql, selectionArgs);
        boolean tmp_flag= false;
        if (myCursor_read.moveToFirst()) {
            do {
                String c_id = myCursor_read.getString(myCursor_read.getColumnIndex("autoid"));
                String c_userno = myCursor_read.getString(myCursor_read.getColumnIndex("vno"));
                String c_context = myCursor_read.getString(myCursor_read.getColumnIndex("vcontext"));
                String c_pic = myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath"));
                String c_pic2 = myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath2"));
                String c_pic3 = myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath3"));
                String c_pic4 = myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath4"));
                String c_pic5 = myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath5"));
                String c_pic6 = myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath6"));
                String c_addr = myCursor_read.getString(myCursor_read.getColumnIndex("vrecadd"));
                String c_date = myCursor_read.getString(myCursor_read.getColumnIndex("drecdate"));
                String c_time = myCursor_read.getString(myCursor_read.getColumnIndex("vtian"));
                String c_lat = myCursor_read.getString(myCursor_read.getColumnIndex("vreclat"));
                String c_lng = myCursor_read.getString(myCursor_read.getColumnIndex("vreclng"));
                String c_tmp_push = myCursor_read.getString(myCursor_read.getColumnIndex("ispush"));
                String c_tmp_auidxc = myCursor_read.getString(myCursor_read.getColumnIndex("auidxc"));
                String c_tmp_sort = myCursor_read.getString(myCursor_read.getColumnIndex("cRemark1"));
                //accounttyproper,accountID,accountPrice
                String c_tmp_fysort = myCursor_read.getString(myCursor_read.getColumnIndex("cFYSort"));
                String c_tmp_fysortlinkid = myCursor_read.getString(myCursor_read.getColumnIndex("cFYSortLinkID"));
                // The price is read as a float. A positive value becomes its text, so 12.5 gives
                // "12.5"; zero or a negative value becomes "0".
                double c_tmp_aaa = myCursor_read.getFloat(myCursor_read.getColumnIndex("cFYPrice"));
                String c_tmp_fynum = myCursor_read.getString(myCursor_read.getColumnIndex("iFYNum"));
                String c_tmp_fyprice="0";
                if (c_tmp_aaa>0) {
                    c_tmp_fyprice=String.valueOf(c_tmp_aaa);
                }
                if (c_tmp_sort.length() == 0) {
                    c_tmp_sort = "0";
                }
                int c_tag = Integer.parseInt(c_tmp_sort);
                int i_tmp_push = 0;
                // An ispush of 0 maps to 1 and any other number maps to 2 for the adapter. Web
                // rows pass 0 in this slot.
                if (Integer.parseInt(c_tmp_push) == 0) {
                    i_tmp_push = 1;
                } else {
                    i_tmp_push = 2;
                }
                if (c_lat.length() == 0) {
                    c_lat = "0";
                }
                if (c_lng.length() == 0) {
                    c_lng = "0";
                }
                // An empty first picture gets a fixed placeholder image address here, whereas web
                // rows leave it empty.
                if (c_pic.length() <= 1) {
                    c_pic = "http://m.travel-demo.example/img/noimg/no_pic_300x205.png";
                }
                if (c_pic2.length() <= 1) {
                    c_pic2 = "";
                }
                if (c_pic3.length() <= 1) {
                    c_pic3 = "";
                }
                if (c_pic4.length() <= 1) {
                    c_pic4 = "";
                }
                if (c_pic5.length() <= 1) {
                    c_pic5 = "";
                }
                if (c_pic6.length() <= 1) {
                    c_pic6 = "";
                }
                new_date = ((pubapplication) getApplication()).DateTimeToDate(c_date, " ", 1);
                c_time = ((pubapplication) getApplication()).DateTimeToDate(c_date, " ", 2);
                // With status "9", every row takes the no-label branch, so the newest-first list
                // has no day headers.
                if (new_date.indexOf(old_date) >= 0 || c_cur_isoff.equals("9")) {
                    adapter.addDetailListView(5, tmp_xcmid, c_id,
                            c_userno, c_context,
                            c_pic, c_pic2, c_pic3, c_pic4, c_pic5, c_pic6,
                            "位置：" + c_addr, c_lat, c_lng, "", c_date,
                            "1", "1", i_tmp_push,
                            ((pubapplication) getApplication()).c_pub_cur_user, c_tag, "", "",
                            c_tmp_fysort,c_tmp_fysortlinkid,c_tmp_fyprice,c_tmp_fynum);
                } else {
                    i_day++;
                    old_date = new_date;
                    // Local rows pass fixed comment and follow counts of "1", where web rows pass
                    // the server's c_plcount and c_gzcount.
                    adapter.addDetailListView(5, tmp_xcmid, c_id,
                            c_userno, c_context,
                            c_pic, c_pic2, c_pic3, c_pic4, c_pic5, c_pic6,
                            "位置：" + c_addr, c_lat, c_lng, "第" + String.valueOf(i_day) + "天 ", c_date,
                            "1", "1", i_tmp_push,
                            ((pubapplication) getApplication()).c_pub_cur_user, c_tag, "", "",
                            c_tmp_fysort,c_tmp_fysortlinkid,c_tmp_fyprice,c_tmp_fynum);
                }
                c_cur_xcnum++;
            } while (myCursor_read.moveToNext());
            tmp_flag=true;
        }
	    // Closed on the normal path before returning, because under the StrictMode VM policy a
	    // leaked cursor is fatal.
	    myCursor_read.close();
	    return tmp_flag;
	}

    //删除网络中行程记录
    private void delwebmasterdata(String tmp_user,String tmp_id) throws Exception {
        // This c_ac hashes a different fixed prefix with only today's date. The post sends c_lb
        // "2", the user, the entry id and the c_ac/c_acdate pair.
        String c_ac=MD5.lowMD5("your_salt_xcdeldata_" + ((pubapplication) getApplication()).GetNowDate(1));
        Map<String, String> map = new HashMap<String, String>();
        map.put("c_lb", "2");
        map.put("c_uid", tmp_user);
        map.put("c_id", tmp_id);
        map.put("c_ac", c_ac);
        map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));
        String returnid = pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_mob
                + ((pubapplication) getApplication()).xml_mob_deldata_url,
                map, "utf-8",NET_ITEM);
        // The reply is parsed as a number. Nonzero means deleted and reloads the list, zero shows
        // the failure toast, and text that is not a number throws to the caller's network-error
        // toast.
        if (Float.parseFloat(returnid)!=0) {
            refreshlistview();
        }else{
        	((pubapplication) getApplication()).showpubToast("对不起，行程数据删除失败！");
        }
    }

    //删除本地数据库表中行程记录
    private void delsqlmasterdata(String tmp_user,String tmp_id)
            throws Exception{
    	// Reads the entry's trip id first, because it can no longer be looked up after the row is
    	// deleted.
    	SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper
    			.getWritableDatabase();
    	String strsql = "SELECT useridxc FROM ixvevio_XCdetail where autoid=?";
        Cursor myCursor_read = db.rawQuery(strsql, new String[]{String.valueOf(tmp_id)});
        String c_link_masterid="";
        if (myCursor_read.moveToFirst()) {
        	c_link_masterid=myCursor_read.getString(myCursor_read
                    .getColumnIndex("useridxc"));
        }
        myCursor_read.close();
    	// Matching vno as well as autoid means a row by another user is left alone even when the
    	// id matches.
    	strsql="delete from ixvevio_XCdetail where vno=? and autoid=?";
    	try{
    		db.execSQL(strsql, new Object[]{String.valueOf(tmp_user), String.valueOf(tmp_id)});
    		// When the trip id was found, the trip's cFYPrice is recomputed as the sum over its
    		// remaining entries. SUM over no rows gives NULL, so deleting the last entry stores
    		// NULL.
    		if (c_link_masterid.length()!=0) {
            	//统计行程费用总和
            	strsql="UPDATE ixvevio_XCmaster SET cFYPrice=(select sum(ifnull(cFYPrice,0)) " +
            			"from ixvevio_XCdetail where useridxc=?) " +
            			 "WHERE autoid=?";
            	db.execSQL(strsql, new Object[]{c_link_masterid, c_link_masterid});
			}
    		// Only SQLException is caught here; other exceptions go to the dialog handler's catch.
    		refreshlistview();
		}catch(SQLException e){
			((pubapplication) getApplication()).showpubToast("对不起，行程数据删除失败！");
		}
    }

    /**
     * Adding needs sign-in (otherwise a dialog), a local trip (web trips get a toast pointing to
     * 我) and the current user being the author. If all hold, the add-mode chooser opens.
     */
    private void winxcdetailadd() {
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){
            if (c_cur_isweb==1)
            {
                ((pubapplication) getApplication()).showpubToast("请在“我”中添加您的行程！");
            }else{
            //判断是否是同一发布者，才可加入
                if (((pubapplication) getApplication()).c_pub_cur_user
                        .equalsIgnoreCase(c_cur_user)) {
                    if (c_cur_isoff.equalsIgnoreCase("9")) {
                        readxcdetailaddmode();
                    }else{
                        readxcdetailaddmode();
                    }
                } else {
                    ((pubapplication) getApplication()).showpubToast("对不起，您不能添加别人的行程！");
                }
            }
        }else{
        	((pubapplication) getApplication()).showpubDialog(XCDetailList.this, "","对不起，您还没有登陆！");
        }
    }

    /**
     * Offers two choices, a single entry or a batch import from the album, and dispatches them by
     * index through onaddselect. Cancel does nothing.
     */
    private void readxcdetailaddmode() {
		String[] choices = new String[]{"添加单条行程记录","从相册批量导入行程记录"};
		//创建对话框,并定义该控件显示的参数./窗口
		AlertDialog dialog=new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_menu_more)
		.setTitle("请选择添加方式")
		.setItems(choices, onaddselect)
		.setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		dialog.show();
	}

	/**
	 * Opens XCMasterAdd in mode 2 with the trip's current title and flags. Its RESULT_OK comes
	 * back under RETURN_XCDLIST_EDIT_CODE, which reads the new values from preferences.
	 */
	private void xcmasteredit() {
		closeloadshowpar(true,1000);
		Intent mainIntent=new Intent();
		mainIntent.setClass(XCDetailList.this, XCMasterAdd.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_xc_m_id", c_cur_id);
		bundle.putString("c_xc_m_title", c_cur_title);
		bundle.putString("c_xc_m_isoff", c_cur_isoff);
		bundle.putString("c_xc_m_isopen", c_cur_isopen);
		bundle.putString("c_xc_m_iszwtj", c_cur_iszwtj);
		bundle.putInt("c_xc_m_mode", 2);
		bundle.putInt("c_xc_m_isweb", c_cur_isweb);
        mainIntent.putExtras(bundle);
     	//启动对应的窗口
        XCDetailList.this.startActivityForResult(mainIntent, RETURN_XCDLIST_EDIT_CODE);
        closeloadshowpar(false,1000);
    }
    //调用微信进行分享。
	//tmp_fs 1：回应微信的请求，其他：主动分享；tmp_byq 1：发给好友，其他：发到朋友圈
	private void weixinsendwebpage(int tmp_fs,int tmp_byq) {
		// Builds a WXWebpageObject for the trip's page, with the title and a line naming the
		// author. The thumbnail is downloaded from c_cur_pic and scaled to 100x100, or taken from
		// the app icon when c_cur_pic is empty. Any failure, including the download, ends in the
		// 微信发送异常 toast.
		try {
		WXWebpageObject webpage = new WXWebpageObject();
		//分享链接地址、给微信分享时候用。
		webpage.webpageUrl = "http://u.travel-demo.example/xc/"+c_cur_id+".html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = c_cur_title;
		msg.description = "行程内容是由 《"+c_cur_user+" 》发布，写的蛮好的，您看看。";
		if (c_cur_pic.length()!=0) {
			InputStream thumb_in = new URL(c_cur_pic).openStream();
			try {
			Bitmap thumb = BitmapFactory.decodeStream(
					thumb_in);
			thumb=Bitmap.createScaledBitmap(thumb, 100, 100, true);
			msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(thumb, true,1,75);
			} finally {
				thumb_in.close();
			}
		}else{
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(thumb, true,0,100);
		}
		// When tmp_fs is 1, or whenever weixin_bundle is still set (so this includes the share
		// menu), the message is returned as a GetMessageFromWX.Resp with the stored transaction
		// and the app then exits. Otherwise a SendMessageToWX.Req goes to a chat for tmp_byq 1 and
		// to the timeline for any other value.
		if (tmp_fs == 1 || pubapplication.weixin_bundle != null) {
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = pubapplication.weixin_getTransaction();
			resp.message = msg;
			weixin_api.sendResp(resp);
			//关闭程序进程
			XCDetailList.this.finish();
			// The exit follows the response, so nothing later in this screen runs after a reply.
			pubapplication.getInstance().exit(0,0);
		}else{
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
			req.message = msg;
			if(tmp_byq==1){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;	
			}
			weixin_api.sendReq(req);
		}
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubToast("微信发送异常！");
		}
	}
	
  	/**
  	 * Looks up the saved scroll position for the key clb (the isweb value as text) and cid (the
  	 * trip id). Returns 0 when there is no row, which onInit treats as no restore.
  	 */
  	private int ReadSQLXCPostion(String tmp_lb,String tmp_id) {
  		int tmp_return=0;
    	SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper.
    			getWritableDatabase();
    	String strsql =
    			"SELECT iposition FROM ixvevio_showlocation where " +
    			"clb=? and " +
    			"cid=?";
    	Cursor myCursor_read = db.rawQuery(strsql, new String[]{String.valueOf(tmp_lb), String.valueOf(tmp_id)});
		if (myCursor_read.moveToFirst()) {
			tmp_return=myCursor_read.getInt(myCursor_read.getColumnIndex("iposition"));
		}
		myCursor_read.close();
		return tmp_return;
    }

	/**
	 * Upserts the position row for the same clb/cid key: updates it when one exists and inserts it
	 * otherwise. It stamps cuid and the date from GetNowDate(1), and inserts also get iflag 0 and
	 * an empty cremark.
	 */
	private void UpdateSQLXCPostion(String tmp_lb,String tmp_id,int tmp_posi,String tmp_user) {
    	SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper
    			.getWritableDatabase();
    	String strsql =
    			"SELECT * FROM ixvevio_showlocation where " +
    			"clb=? and " +
    			"cid=?";
    	Cursor myCursor_insert = db.rawQuery(strsql, new String[]{String.valueOf(tmp_lb), String.valueOf(tmp_id)});
    	//两种语句的参数顺序相同：cuid、clb、cid
    	Object[] bindArgs = new Object[]{String.valueOf(tmp_user), String.valueOf(tmp_lb), String.valueOf(tmp_id)};
    	// tmp_posi and the date are joined into the SQL text. The three ? placeholders take
    	// bindArgs in the same order in both statements, so the array must stay cuid, clb, cid.
    	if (myCursor_insert.moveToFirst()) {
    		strsql="UPDATE ixvevio_showlocation set " +
    				"iposition="+tmp_posi+
    				",cuid=?"+
    				",cdate='"+((pubapplication) getApplication()).GetNowDate(1)+"' ";
    		strsql+="where " +
	    			"clb=? and " +
	    			"cid=?";
    	}else{
    		strsql=
    				"insert into ixvevio_showlocation (cuid,clb,cid,iposition,cdate,iflag,cremark) values" +
    				"(?," +
    				"?," +
    				"?," +
    				tmp_posi + "," +
    				"'"+((pubapplication) getApplication()).GetNowDate(1)+"'," +
    				"0,'');";
    	}
    	// A failed write is ignored, and the lookup cursor is closed afterwards either way.
    	try{
        	db.execSQL(strsql, bindArgs);
        }catch(SQLException e){
        	//保存位置失败时忽略
        }
    	myCursor_insert.close();
    }
    //显示或关闭进度条
	private void closeloadshowpar(boolean b_flag,int i_time) {
		// Showing happens at once and ignores i_time. Hiding is posted i_time ms later, so a hide
		// queued before a newer show can still hide the overlay during the next load.
		if(b_flag==true){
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ADD results reload the list. EDIT results reload the title and flags from the Text
		// preferences under the c_r_m_* keys, where a missing key gives null, and for local trips
		// the status label is rebuilt from c_cur_isoff.
		switch (requestCode) 
		{
		case RETURN_XCDLIST_ADD_CODE:
			if(resultCode==RESULT_OK){
				refreshlistview();
			}
			break;
		case RETURN_XCDLIST_EDIT_CODE:
			if(resultCode==RESULT_OK){
				SharedPreferences preferences = getSharedPreferences("Text",MODE_PRIVATE);
		        c_cur_title = preferences.getString("c_r_m_title", null);
		        c_cur_isopen = preferences.getString("c_r_m_isopen", null);
		        c_cur_isoff = preferences.getString("c_r_m_isoff", null);
		        c_cur_iszwtj = preferences.getString("c_r_m_iszwtj", null);
		        txt_title.setText(c_cur_title);
		        txt_xcdetaillist_title.setText(c_cur_title);
		        if (c_cur_isweb != 1) {
		        	btn_xcdetaillist_xcjs.setText(c_cur_isoff.equalsIgnoreCase("1") ? " 行程已结束▼ " : " 行程进行中▼ ");
		        }
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Saves the first visible row under the trip's kind and id before adapter memory is
		// released. If the activity ends before the delayed onInit ran, mListView is null and the
		// existing c_cur_postion, initially 0, is stored.
		if (mListView != null) {
			c_cur_postion = mListView.getFirstVisiblePosition();
		}
		UpdateSQLXCPostion(String.valueOf(c_cur_isweb),c_cur_id,c_cur_postion,
		((pubapplication) getApplication()).c_pub_cur_user);
		ListMasterAdapter.listrecycleMemory(1);
		img_userlogo = null;
		img_d_list_no_xcdata = null;
		// Recycles only the bitmap decoded from the author's local avatar; the ImageManager2 path
		// never sets mBitmap.
		if (mBitmap!=null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
	        mBitmap = null;
            System.gc();
		}
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to MobclickAgent as a pair, so the analytics session for
        // this screen is tracked.
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onResume() {
		// TOP_SHOW_HEIGHT is class-wide, so it is applied again each time this screen comes back.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		super.onResume();
        MobclickAgent.onResume(this);
	}
	
    /**
     * Called through MSG_LOADED one second after a pull reload. It brings back the arrow, hides
     * the spinner, sets the label for the current pull state and stamps the update time from
     * GetNowDate(2).
     */
    private void pull_dataloaded() {
        if (mInLoading) {
            // 非正在加载中，则忽略掉这次onLoad事件
            mInLoading = false; // 加载结束
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();

            mActionImage.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            
            // If the header is still pulled out, the label goes back to note_pull_refresh with the
            // arrow turned up; otherwise it goes back to note_pull_down.
            if (mPullLayout.isPullOut()) {
                mActionText.setText(R.string.note_pull_refresh);
                mActionImage.clearAnimation();
                mActionImage.startAnimation(mRotateUpAnimation);
            } else {
                mActionText.setText(R.string.note_pull_down);
            }
            mTimeText.setText(getString(R.string.note_update_at,
                        ((pubapplication) getApplication()).GetNowDate(2)));
        }
    }    

    /**
     * Header show and hide need no work; state changes are handled in the pull and snap callbacks.
     */
    @Override
    public void onShow() {
     
    }
    
    @Override
    public void onHide() {
     
    }
    

    @Override
    public void onPullIn() {
        // Pulling back in resets the label to note_pull_down and turns the arrow down. This is
        // skipped during a load, so the loading label stays.
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_down);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateDownAnimation);
        }
    }

    @Override
    public void onPullOut() {
        // Pulling out switches the label to note_pull_refresh and turns the arrow up. This is also
        // skipped while a load runs.
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_refresh);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateUpAnimation);
        }
    }

    /**
     * Starts one reload per release. mInLoading blocks repeats until pull_dataloaded,
     * setEnableStopInActionView(true) holds the header open, and the spinner replaces the arrow
     * before MSG_LOADING is posted.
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
    
}

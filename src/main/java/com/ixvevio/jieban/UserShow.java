/*
 * Shows one traveller's profile page. The caller passes the user number, name, avatar and a read
 * flag as intent extras. onInit wires the views and starts the profile fetch. Each fetch runs on a
 * worker thread in load_Thread and posts its XML reply to load_handler, with msg.what set to the
 * fetch kind, and the handler hands the reply to a parser on the main thread. The profile parser
 * reads letters in the reply's data flag to decide which further fetches to start: walk pictures,
 * statuses, trips, verification and praise. Parsers store each record in plain fields, and click
 * listeners later copy those fields into the extras of the screens they open.
 */
package com.ixvevio.jieban;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.widget.ScrollView;
import com.ixvevio.jieban.image.CircleDrawable;
import com.ixvevio.jieban.tools.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.HashMap;
import java.util.Map;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import javax.xml.parsers.ParserConfigurationException;
import java.io.StringReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import android.os.Looper;
import android.view.ViewGroup;
import android.graphics.BitmapFactory;
import com.ixvevio.jieban.tools.MMAlert;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

/**
 * The pull-refresh callbacks only run the header's spinner cycle through pull_mHandler. A pull
 * never fetches any data again.
 */
public class UserShow extends FragmentActivity implements PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener{

	/**
	 * Adapter for the praise avatar grid. readwebuserdztoxml clears it and refills it each time a
	 * kind 9 reply arrives.
	 */
	JieBanListAdapter adapter_dz;
	Button btn_usershow_blog;
	Button btn_usershow_rzyy;
	Button btn_usershow_sendsms;
	Button btn_usershow_wdfs;
	Button btn_usershow_wdhy;
	FrameLayout flay_usershow_userrz;
	GridView gview_usershow_dz;
	ImageView img_userlogo;
	ImageView img_usershow_blog_bg;
	/**
	 * The _a, _b and _c suffixes name the three status slots, and pic2 and pic3 are the second and
	 * third picture of a slot. readuserdtdatatoxml sizes these views and fills them.
	 */
	ImageView img_usershow_dtpic2_a;
	ImageView img_usershow_dtpic2_b;
	ImageView img_usershow_dtpic2_c;
	ImageView img_usershow_dtpic3_a;
	ImageView img_usershow_dtpic3_b;
	ImageView img_usershow_dtpic3_c;
	ImageView img_usershow_dtpic_a;
	ImageView img_usershow_dtpic_b;
	ImageView img_usershow_dtpic_c;
	/**
	 * The three trip slots shown under the trips heading. readuserjbdatatoxml fills them, from
	 * records 0, 1 and 2 of the reply.
	 */
	ImageView img_usershow_jbsex_a;
	ImageView img_usershow_jbsex_b;
	ImageView img_usershow_jbsex_c;
	ImageView img_usershow_jbuserlogo_a;
	ImageView img_usershow_jbuserlogo_b;
	ImageView img_usershow_jbuserlogo_c;
	ImageView img_usershow_sex;
	ImageView img_usershow_tag_a;
	ImageView img_usershow_tag_b;
	ImageView img_usershow_tag_c;
	ImageView img_usershow_walkpic;
	ImageView img_usershow_walkpic_arrow;
	LinearLayout lay_usermain_wdtp;
	LinearLayout lay_usershow_dt_a;
	LinearLayout lay_usershow_dt_b;
	LinearLayout lay_usershow_dt_c;
	LinearLayout lay_usershow_dtpic1_a;
	LinearLayout lay_usershow_dtpic1_b;
	LinearLayout lay_usershow_dtpic1_c;
	LinearLayout lay_usershow_dzview;
	LinearLayout lay_usershow_jb_a;
	LinearLayout lay_usershow_jb_b;
	LinearLayout lay_usershow_jb_c;
	LinearLayout lay_usershow_tddt;
	LinearLayout lay_usershow_top;
	LinearLayout lay_usershow_walkkm;
	LinearLayout lay_usershow_wdjb;
	private TextView mActionText;
	private PullRefreshLayout mPullLayout;
	private TextView mTimeText;
	/**
	 * These layout params are built in readuserdtdatatoxml from the screen width. 3a is a plain
	 * square, 3b is the same square with a 5 px left margin, and 160 is twice as wide for a first
	 * picture that stands alone.
	 */
	private LinearLayout.LayoutParams mlayoutParam_160;
	private LinearLayout.LayoutParams mlayoutParam_3a;
	private LinearLayout.LayoutParams mlayoutParam_3b;
	RelativeLayout rlay_usershow_dz;
	RelativeLayout rlay_usershow_rzfw;
	TextView txt_usershow_areaname;
	TextView txt_usershow_dtaddr_a;
	TextView txt_usershow_dtaddr_b;
	TextView txt_usershow_dtaddr_c;
	TextView txt_usershow_dtdate_a;
	TextView txt_usershow_dtdate_b;
	TextView txt_usershow_dtdate_c;
	TextView txt_usershow_dtly_a;
	TextView txt_usershow_dtly_b;
	TextView txt_usershow_dtly_c;
	TextView txt_usershow_dttitle_a;
	TextView txt_usershow_dttitle_b;
	TextView txt_usershow_dttitle_c;
	TextView txt_usershow_dtuesrname_a;
	TextView txt_usershow_dtuesrname_b;
	TextView txt_usershow_dtuesrname_c;
	TextView txt_usershow_dzcount;
	TextView txt_usershow_dznum;
	TextView txt_usershow_grsm;
	TextView txt_usershow_hunyin;
	TextView txt_usershow_jbday_a;
	TextView txt_usershow_jbday_b;
	TextView txt_usershow_jbday_c;
	TextView txt_usershow_jbtitle_a;
	TextView txt_usershow_jbtitle_b;
	TextView txt_usershow_jbtitle_c;
	TextView txt_usershow_jbusername_a;
	TextView txt_usershow_jbusername_b;
	TextView txt_usershow_jbusername_c;
	TextView txt_usershow_job;
	TextView txt_usershow_mail;
	TextView txt_usershow_mob;
	TextView txt_usershow_rsgy;
	TextView txt_usershow_rzfwtxt;
	TextView txt_usershow_tag_a;
	TextView txt_usershow_tag_b;
	TextView txt_usershow_tag_c;
	TextView txt_usershow_tddt_more;
	TextView txt_usershow_user;
	TextView txt_usershow_userid;
	TextView txt_usershow_walkkm;
	TextView txt_usershow_wdjb;
	TextView txt_usershow_xqah;
	TextView txt_usershow_xueli;
	RelativeLayout usershow_RLayout;
	/**
	 * Created in onInit. It is handed to the praise adapter and used by readsharepub to send
	 * WeChat requests.
	 */
	private IWXAPI weixin_api;

	/**
	 * Fields for trip slot a, written by readuserjbdatatoxml from the first list record. The
	 * slot-a click listener copies them into JieBanShow extras. An empty jbid hides the slot. The
	 * userrz and count fields start at "0" so that a slot that was never filled still passes
	 * numeric-looking text.
	 */
	String c_tmp_jb_jbid_a="";
	String c_tmp_jb_uesr_a="";
	String c_tmp_jb_userpic_a="";
	String c_tmp_jb_username_a="";
	String c_tmp_jb_usersex_a="";
	String c_tmp_jb_userrz_a="0";
	String c_tmp_jb_cfd_a="";
	String c_tmp_jb_title_a="";
	String c_tmp_jb_pic_a="";
	String c_tmp_jb_text_a="";
	String c_tmp_jb_cxdate_a="";
	String c_tmp_jb_day_a="";
	String c_tmp_jb_fyprice_a="";
	String c_tmp_jb_lat_a="";
	String c_tmp_jb_lng_a="";
	String c_tmp_jb_addr_a="";
	String c_tmp_jb_tel_a="";
	String c_tmp_jb_qq_a="";
	String c_tmp_jb_wx_a="";
	String c_tmp_jb_date_a="";
	String c_tmp_jb_hfcount_a="0";
	String c_tmp_jb_gzcount_a="0";
	String c_tmp_jb_dtcount_a="0";
	String c_tmp_jb_linkcity_a="";
	String c_tmp_jb_linkscenery_a="";
	/**
	 * Trip slot b fields. They are filled from the second list record and read by the slot-b click
	 * listener, with the same rules as slot a.
	 */
	String c_tmp_jb_jbid_b="";
	String c_tmp_jb_uesr_b="";
	String c_tmp_jb_userpic_b="";
	String c_tmp_jb_username_b="";
	String c_tmp_jb_usersex_b="";
	String c_tmp_jb_userrz_b="0";
	String c_tmp_jb_cfd_b="";
	String c_tmp_jb_title_b="";
	String c_tmp_jb_pic_b="";
	String c_tmp_jb_text_b="";
	String c_tmp_jb_cxdate_b="";
	String c_tmp_jb_day_b="";
	String c_tmp_jb_fyprice_b="";
	String c_tmp_jb_lat_b="";
	String c_tmp_jb_lng_b="";
	String c_tmp_jb_addr_b="";
	String c_tmp_jb_tel_b="";
	String c_tmp_jb_qq_b="";
	String c_tmp_jb_wx_b="";
	String c_tmp_jb_date_b="";
	String c_tmp_jb_hfcount_b="0";
	String c_tmp_jb_gzcount_b="0";
	String c_tmp_jb_dtcount_b="0";
	String c_tmp_jb_linkcity_b="";
	String c_tmp_jb_linkscenery_b="";
	/**
	 * Trip slot c fields, filled from the third list record. Any records past the third are never
	 * stored.
	 */
	String c_tmp_jb_jbid_c="";
	String c_tmp_jb_uesr_c="";
	String c_tmp_jb_userpic_c="";
	String c_tmp_jb_username_c="";
	String c_tmp_jb_usersex_c="";
	String c_tmp_jb_userrz_c="0";
	String c_tmp_jb_cfd_c="";
	String c_tmp_jb_title_c="";
	String c_tmp_jb_pic_c="";
	String c_tmp_jb_text_c="";
	String c_tmp_jb_cxdate_c="";
	String c_tmp_jb_day_c="";
	String c_tmp_jb_fyprice_c="";
	String c_tmp_jb_lat_c="";
	String c_tmp_jb_lng_c="";
	String c_tmp_jb_addr_c="";
	String c_tmp_jb_tel_c="";
	String c_tmp_jb_qq_c="";
	String c_tmp_jb_wx_c="";
	String c_tmp_jb_date_c="";
	String c_tmp_jb_hfcount_c="0";
	String c_tmp_jb_gzcount_c="0";
	String c_tmp_jb_dtcount_c="0";
	String c_tmp_jb_linkcity_c="";
	String c_tmp_jb_linkscenery_c="";

	// 图片初始值
	String[] c_cur_array_pic_a = { "", "", "", "", "", "" };
    /**
     * Each array has six entries, but only indices 0 to 2 are written, from a slot's first three
     * pictures; the rest stay "". readshowdtpic passes the whole array to PhotoViewPage, and the
     * item index points into it.
     */
    String[] c_cur_array_pic_b = { "", "", "", "", "", "" };
    String[] c_cur_array_pic_c = { "", "", "", "", "", "" };

    //第一条用户动态
	String c_dt_id_a = "";//用户动态id
	/**
	 * Status slot a fields. Case 0 of readuserdtdatatoxml fills them, and picture values of one
	 * character or less become "". The slot-a click listener and readshowdtpic(1, …) read them.
	 */
	String c_dt_name_a = "";
	String c_dt_text_a = "";
	String c_dt_pic_a = "";
	String c_dt_pic2_a = "";  
	String c_dt_pic3_a = "";  
	String c_dt_pic4_a = "";  
	String c_dt_pic5_a = "";  
    String c_dt_pic6_a = "";
	String c_dt_date_a = "";
	String c_dt_plcount_a = "";
    /**
     * Parsed with Integer.valueOf from the record's c_ly. The values 1, 2 and 3 choose the tag
     * icon and label. Any other value leaves the tag as the layout defined it, and the number is
     * still passed on as c_dt_ly.
     */
    int c_dt_ly_a =1;

    /**
     * Phone number for the verified-service call button, set by readwebuserrztoxml. A value
     * shorter than two characters is cleared to "". The call button needs a length over 1 before
     * it offers to dial.
     */
    String c_userrzfw_mob = "";

    //第二条用户动态
    String c_dt_id_b = "";//用户动态id
    /**
     * Status slot b fields, filled from the second status record and read by the slot-b listener
     * and readshowdtpic(2, …).
     */
    String c_dt_name_b = "";
    String c_dt_text_b = "";
    String c_dt_pic_b = "";
    String c_dt_pic2_b = "";
    String c_dt_pic3_b = "";
    String c_dt_pic4_b = "";
    String c_dt_pic5_b = "";
    String c_dt_pic6_b = "";
    String c_dt_date_b = "";
    String c_dt_plcount_b = "";
    int c_dt_ly_b =1;

    //第三条用户动态
    String c_dt_id_c = "";//用户动态id
    /**
     * Status slot c fields, filled from the third status record. Later records are ignored.
     */
    String c_dt_name_c = "";
    String c_dt_text_c = "";
    String c_dt_pic_c = "";
    String c_dt_pic2_c = "";
    String c_dt_pic3_c = "";
    String c_dt_pic4_c = "";
    String c_dt_pic5_c = "";
    String c_dt_pic6_c = "";
    String c_dt_date_c = "";
    String c_dt_plcount_c = "";
    int c_dt_ly_c =1;

    /**
     * Pronoun used to build labels and the titles passed to other screens. readuserdatatoxml sets
     * it to "他" when the sex is exactly "男" and to "她" otherwise, so it only changes after the
     * profile reply arrives.
     */
    String c_sex_hint = "他";//称呼
	/**
	 * Starts as the c_user extra and is overwritten with the reply's uid. Every fetch and every
	 * screen opened from here keys on it, and a 32-character value hides the chat button.
	 */
	String c_afferent_userno= "";//传入空间用户号
	String c_afferent_username= "";//传入空间用户
	String c_afferent_usersex= "";//传入性别
	/**
	 * Set from the profile's userrz value. "1" shows the badge, and the value is also forwarded to
	 * DongTaiShow.
	 */
	String c_afferent_userrz= "0";//传入认证
	String c_afferent_userlogo= "";//传入头像
	/**
	 * When this equals "1", onInit also runs fetch kind 5, which calls setwebuesrflag.
	 */
	String c_afferent_read_flag = "";//读取标记
    /**
     * Kilometre count from the profile's userkm. It is shown in the walk line and passed to
     * MddSignList as c_go_gls.
     */
    String c_tmp_walkkm = "0";
    /**
     * readuserdatatoxml fills this from the c_yahoo value, taking the text after "2:" up to the
     * next ";". When it is empty, the Weibo icon shows a toast instead of opening a page.
     */
    String c_tmp_sina_wbid = "";//新浪微博
    /**
     * Taken from the c_yahoo value after "3:", up to the next ";". callshowico picks the checked
     * or unchecked icon by whether it is empty.
     */
    String c_tmp_qq_wbid = "";//腾讯微博
    /**
     * Read from the profile's c_qq value, where "0" becomes "". The QQ icon is visible only when
     * the value is non-empty, and a click copies it to the clipboard.
     */
    String c_tmp_qqid="";//QQ
    /**
     * Taken from the c_yahoo value after "1:", up to the next ";". The WeChat icon is visible only
     * when the value is non-empty.
     */
    String c_tmp_wxid="";//微信
    String c_tmp_chinhttp = "";//http域名
    /**
     * Source filter passed to the kind 6 status fetch. If the data flag holds both b and d it is
     * "", with only b it is "3", and with only d it is "1".
     */
    String c_tmp_dt_ly = "";
    /**
     * Praise count as decimal text. It comes from the profile's "f(n)" flag, or from the count
     * that readwebuserdztoxml returns. setGridViewHeightBasedOnChildren parses it with
     * Integer.valueOf, so it must stay a plain integer.
     */
    String c_tmp_dznum = "1";
    /**
     * Source code of the profile from c_ly. The chat click maps "40" or "70" to channel 2, "83" to
     * 3, "84" to 4 and anything else to 1, and each channel has its own app key.
     */
    String  c_cur_user_ly = "41";

    ImageView img_usershow_sinaweibo,img_usershow_qq,img_usershow_qqweibo,img_usershow_weixin;

	/**
	 * Full-screen loading overlay, inflated in onInit. closeloadshowpar shows it or hides it after
	 * a delay. It must exist before any click or handler calls closeloadshowpar.
	 */
	private View loadshowFramelayout =null;
	/**
	 * True from onSnapToTop until pull_dataloaded, so a second snap during the cycle does not
	 * queue another spinner run.
	 */
	private boolean mInLoading = false;
    /**
     * onSnapToTop sends the literal 1, which equals MSG_LOADING. MSG_LOADED then follows 100 ms
     * later.
     */
    private static final int MSG_LOADING = 1;
    private static final int MSG_LOADED = 2;

    /**
     * Recycled and cleared in onDestroy when it is not null.
     */
    Bitmap c_tmp_cur_bitmap ;

	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * on the main looper. The round trip only delays the header's hide by 100 ms.
	 */
	private Handler pull_mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_LOADING:
					sendEmptyMessageDelayed(MSG_LOADED, 100);
					break;
				case MSG_LOADED:
					pull_dataloaded();
					break;
			}
		}
	}; 
    /**
     * Runs on the main thread and receives the message each load_Thread worker sends, so all view
     * updates from fetches happen here. Kinds 1 and 5 have no case and only reach the overlay hide
     * at the end.
     */
    private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					// Kind 2 carries the walk-sign list, and readuserwalkpicdatatoxml uses it to
					// show the first thumbnail and the arrow.
					String tmp_xml_a = msg.getData().getString("msg_a");
			  		readuserwalkpicdatatoxml(tmp_xml_a);
					break;
				case 4:
					String tmp_xml_a_1 = msg.getData().getString("msg_a");
					//获取空间用户基本信息
					readuserdatatoxml(tmp_xml_a_1);
					break;
                case 6:
					String tmp_xml_a_2 = msg.getData().getString("msg_a");
                    //读取空间用户动态
                    readuserdtdatatoxml(tmp_xml_a_2);
                    break;
                case 7:
                    String tmp_xml_7 = msg.getData().getString("msg_a");
                	readuserjbdatatoxml(tmp_xml_7);
               	    break;
                case 8:
                    String tmp_xml_8 = msg.getData().getString("msg_a");
                	readwebuserrztoxml(tmp_xml_8);
               	    break;
                // The grid height is computed from c_tmp_dznum, which readwebuserdztoxml has just
                // updated, so the parse must come first.
                case 9:
                    String tmp_xml_9 = msg.getData().getString("msg_a");
                	readwebuserdztoxml(tmp_xml_9);
               	    //刷新布局
					setGridViewHeightBasedOnChildren(gview_usershow_dz);
					break;
				// The kind 10 reply is "1" only when the server accepted the praise change.
				// c_userdz_tmp_flag still holds the state from before the change, so true means
				// this tap removed the praise. The praise list is then fetched again with marker
				// "1".
				case 10:
					String tmp_xml_a_10 = msg.getData().getString("msg_a");
					if (tmp_xml_a_10.equalsIgnoreCase("1")){
						if(((pubapplication) getApplication()).c_userdz_tmp_flag ){
							((pubapplication) getApplication()).showpubToast("已取消点赞！");
						}else{
							((pubapplication) getApplication()).showpubToast("点赞成功！");
						}
						load_Thread(9, 0, "1");
					}
					break;
			}
			// Every message, with or without data, ends by scheduling the overlay to hide one
			// second later.
			closeloadshowpar(false);
		}
	};
	/** 分享操作回调 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			((pubapplication) getApplication()).showpubToast("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			((pubapplication) getApplication()).showpubToast("分享失败");

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			((pubapplication) getApplication()).showpubToast("分享取消");
		}
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usershow);
		pubapplication.getInstance().addActivity(this);

		// On API levels above 10, disk and network access on the main thread is logged. A leaked
		// SQLite object kills the process because of penaltyDeath.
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

		Bundle bundle=getIntent().getExtras();
		//获取用户id
		c_afferent_userno= bundle.getString("c_user");
		c_afferent_username= bundle.getString("c_username");
		c_afferent_userlogo= bundle.getString("c_userpic");
		c_afferent_read_flag= bundle.getString("c_read_flag");
		onInit();
    }

	/**
	 * Order matters here. The overlay is created and added before any listener can call
	 * closeloadshowpar. The kind 4 fetch starts part-way through, but its reply is handled on the
	 * main thread only after this method returns, so every view the parsers touch is already
	 * assigned by then.
	 */
	private void onInit(){
		//微信
		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		((pubapplication)getApplication()).c_userdz_tmp_flag = false;//状态标记
		//自定义弹出加载动画
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		// The -1, -1 arguments are MATCH_PARENT, so the overlay covers the whole root layout while
		// it is visible.
		usershow_RLayout = (RelativeLayout)findViewById(R.id.usershow_RLayout);
		usershow_RLayout.addView(loadshowFramelayout,-1,-1);
		loadshowFramelayout.setVisibility(View.GONE);
		lay_usershow_top = (LinearLayout)findViewById(R.id.lay_usershow_top);   
		//下拉刷新
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		mPullLayout = (PullRefreshLayout)findViewById(R.id.pull_container_uesrshow);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		// The header's built-in progress and icon views stay hidden, so only the two texts set
		// below show while pulling.
		View mProgress = findViewById(android.R.id.progress);
		mProgress.setVisibility(View.GONE);
		View mActionImage = findViewById(android.R.id.icon);
		mActionImage.setVisibility(View.GONE);
		mActionText = (TextView)findViewById(R.id.pull_note);
		mTimeText = (TextView)findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_jb_a);
		mTimeText.setText(R.string.note_pull_jb_b);
	    //头像（点击看大图）
	    img_userlogo = (ImageView)findViewById(R.id.img_usershow_userlogo);
	    // The URL test uses indexOf > 0, so a host marker found at position 0 does not count. An
	    // avatar with either marker opens the single-photo viewer; anything else opens the pager
	    // with a null array and the avatar passed as c_pic.
	    img_userlogo.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) { 
				// The overlay is shown before the screen starts, and the hide after it waits one
				// second, so the overlay covers the hand-over.
				closeloadshowpar(true);
				Intent mainIntent = new Intent();
				Bundle bundle = new Bundle();
				if (c_afferent_userlogo.toLowerCase().indexOf("photos-cn.example")>0 || 
						c_afferent_userlogo.toLowerCase().indexOf("photos-com.example")>0) {
					mainIntent.setClass(UserShow.this, PhotoView.class);
					bundle.putString("c_pic", c_afferent_userlogo);
					bundle.putString("c_lb", "");
					bundle.putString("c_xcmid", "");
			        bundle.putString("c_date", "");
			        bundle.putString("c_id", "");
			        bundle.putString("c_userpic", "");
			        bundle.putString("c_text", "");
				} else {
					mainIntent.setClass(UserShow.this, PhotoViewPage.class);
					String[] tmp_cpic = null;
			        bundle.putStringArray("c_array_pic", tmp_cpic);
			        //内容
			        bundle.putString("c_pic", c_afferent_userlogo); 
			        bundle.putString("c_text", "");
			        bundle.putString("c_tag", "");
			        bundle.putInt("c_item", 0);
			        bundle.putString("c_id", ""); 
			        bundle.putString("c_uid", c_afferent_userno);
			        bundle.putString("c_plnum", "0");
			        bundle.putInt("c_ly", 0);
			        bundle.putInt("c_fs", 3);
				}
		        mainIntent.putExtras(bundle);
				UserShow.this.startActivity(mainIntent); 
				closeloadshowpar(false);
			}
		});	
	    img_usershow_walkpic = (ImageView)findViewById(R.id.img_usershow_walkpic);
	    img_usershow_walkpic_arrow = (ImageView)findViewById(R.id.img_usershow_walkpic_arrow);
	    img_usershow_sex = (ImageView)findViewById(R.id.img_usershow_sex);
	    txt_usershow_user = (TextView)findViewById(R.id.txt_usershow_user);
        txt_usershow_userid = (TextView)findViewById(R.id.txt_usershow_userid);
        txt_usershow_areaname = (TextView)findViewById(R.id.txt_usershow_areaname);
        txt_usershow_rsgy = (TextView)findViewById(R.id.txt_usershow_rsgy);
        txt_usershow_walkkm = (TextView)findViewById(R.id.txt_usershow_walkkm);
        lay_usershow_walkkm = (LinearLayout)findViewById(R.id.lay_usershow_walkkm);
        txt_usershow_hunyin = (TextView)findViewById(R.id.txt_usershow_hunyin);
        txt_usershow_xueli = (TextView)findViewById(R.id.txt_usershow_xueli);
        txt_usershow_job = (TextView)findViewById(R.id.txt_usershow_job);
        txt_usershow_mob = (TextView)findViewById(R.id.txt_usershow_mob);
        txt_usershow_mail = (TextView)findViewById(R.id.txt_usershow_mail);
        txt_usershow_xqah = (TextView)findViewById(R.id.txt_usershow_xqah);
        txt_usershow_grsm = (TextView)findViewById(R.id.txt_usershow_grsm);
        img_usershow_blog_bg = (ImageView)findViewById(R.id.img_usershow_blog_bg);
        txt_usershow_wdjb = (TextView)findViewById(R.id.txt_usershow_wdjb);//我的结伴
		btn_usershow_wdhy = (Button)findViewById(R.id.btn_usershow_wdhy);//我的好友
		btn_usershow_wdfs = (Button)findViewById(R.id.btn_usershow_wdfs);//我的粉丝
		btn_usershow_blog = (Button)findViewById(R.id.btn_usershow_blog);//博客
        txt_usershow_tddt_more = (TextView)findViewById(R.id.txt_usershow_tddt_more);
        flay_usershow_userrz = (FrameLayout)findViewById(R.id.flay_usershow_userrz); //认证
        // The badge stays hidden until the profile reply has userrz "1".
        flay_usershow_userrz.setVisibility(View.GONE);
		//用户名
	    txt_usershow_user.setText(c_afferent_username);
	    txt_usershow_userid.setText("帐号："+c_afferent_userno);
	    //标识
        img_usershow_walkpic.setVisibility(View.INVISIBLE);
        img_usershow_walkpic_arrow.setVisibility(View.INVISIBLE);
	    //认证服务
	    rlay_usershow_rzfw = (RelativeLayout)findViewById(R.id.rlay_usershow_rzfw);
	    rlay_usershow_rzfw.setVisibility(View.GONE);
	    txt_usershow_rzfwtxt = (TextView)findViewById(R.id.txt_usershow_rzfwtxt);
	    btn_usershow_rzyy = (Button)findViewById(R.id.btn_usershow_rzyy);
	    //取信息
		load_Thread(4,0,"0");
		
        //头像显示为圆形
		if (c_afferent_userlogo.length()>1){
	       ImageLoader.getInstance().displayImage(c_afferent_userlogo, img_userlogo, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
			    @Override
			    public void onLoadingCancelled(String imageUri, View view) {
		    	}
			    @Override
			    public void onLoadingComplete(String imageUri, View view,
			            Bitmap loadedImage) {
			    	ImageView tmp_image = (ImageView)view; 
			    	if (loadedImage!=null){
			    	   tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));
			    	} else {
			    	   tmp_image.setImageResource(R.drawable.no_pic_jb);
			    	}
			    }
			    @Override
			    public void onLoadingFailed(String imageUri, View view,
			    		FailReason failReason) {
			    }
			    @Override
			    public void onLoadingStarted(String imageUri, View view) {
			    }
	       });
		} else {
			img_userlogo.setImageResource(R.drawable.no_pic_jb);
		}
        
	    //返回
	    final ImageView btn_usershow_return = (ImageView)findViewById(R.id.btn_usershow_return);
	    btn_usershow_return.setOnClickListener(new View.OnClickListener(){
	    	@Override
	 		public void onClick(View v) {
	 			finish();
	 		}
	    });
	    
        //分享
	    ImageView btn_usershow_share = (ImageView)findViewById(R.id.btn_usershow_share);
	    btn_usershow_share.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
			    readsharepub();
		    }
		});
	    
	    //加为好友
		Button btn_usershow_jwhy = (Button) findViewById(R.id.btn_usershow_jwhy);
		// A logged-out user is sent to UserLogin. Otherwise kind 1 runs jwhysendtext on a worker
		// thread with the overlay shown, because tmp_show is 1, and the handler later hides it.
		btn_usershow_jwhy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((pubapplication)getApplication()).c_pub_cur_user.length()==0){
				   Intent mainIntent = new Intent();
				   mainIntent.setClass(UserShow.this, UserLogin.class);
				   startActivity(mainIntent);
				} else {
			       load_Thread(1,1,"0"); 
				}
			} 
		});	
		
		//发私信给ta
		btn_usershow_sendsms = (Button) findViewById(R.id.btn_usershow_sendsms);
		// When the viewed user number is exactly 32 characters long, the chat button is made
		// invisible but still takes its space.
		if (c_afferent_userno.length()==32) {
			btn_usershow_sendsms.setVisibility(View.INVISIBLE);
		}
		btn_usershow_sendsms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
			    // The peer's chat id is the lower-case MD5 of a fixed prefix plus the lower-cased
			    // user number. umengopenimuser is asked whether that id exists, and the chat opens
			    // only if the reply contains "userid" and the id, both found after position 0.
			    if (((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
			    	//判断是否成功登陆私信
			    	if (((pubapplication)getApplication()).c_pub_cur_openim_flag) {
			    		String umeng_user = c_afferent_userno.toLowerCase();
			    		umeng_user = MD5.lowMD5("ixvevio_im_user_"+umeng_user);
			    		String umeng_ly = "1";
			    		String umeng_appkey = getResources().getString(R.string.app_key);
			    		// The channel and app key follow c_cur_user_ly from the profile reply.
			    		// Before that reply arrives, the field is "41", which falls to channel 1
			    		// and the main app key.
			    		if (c_cur_user_ly.equalsIgnoreCase("40") || c_cur_user_ly.equalsIgnoreCase("70")) {
			    			umeng_ly = "2";
			    			umeng_appkey = getResources().getString(R.string.u_appkey_xc);
			    		} else if (c_cur_user_ly.equalsIgnoreCase("83")) {
			    			umeng_ly = "3";
			    			umeng_appkey = getResources().getString(R.string.u_appkey_jbp);
			    		} else if (c_cur_user_ly.equalsIgnoreCase("84")) {
			    			umeng_ly = "4";
			    			umeng_appkey = getResources().getString(R.string.u_appkey_xcp);
			    		}
			    		String tmp_txt = ((pubapplication)getApplication()).umengopenimuser(umeng_ly, umeng_user, "", "", "", "2");
	    			    if (tmp_txt.indexOf("userid")>0 &&
	    			    		tmp_txt.indexOf(umeng_user)>0) { 
	    			        Intent intent = ((pubapplication)getApplication()).pub_umeng_mIMKit.getChattingActivityIntent(umeng_user, umeng_appkey);
	    		            startActivity(intent);
	    			    } else {
	    			    	((pubapplication)getApplication()).showpubToast("对方还没有登陆验证无法对话！");
	    			    }
			    	} else {
			    		//登陆私信应用
			    		String umeng_myuser = ((pubapplication)getApplication()).c_pub_cur_user.toLowerCase();
			    		umeng_myuser = MD5.lowMD5("ixvevio_im_user_"+umeng_myuser);
				    	((pubapplication)getApplication()).umengopenimlogin(umeng_myuser);
				    	((pubapplication)getApplication()).showpubToast("服务器链接异常，请稍后再试！");
			    	}
			    } else {
				    Intent mainIntent = new Intent();
					mainIntent.setClass(UserShow.this, UserLogin.class);
					startActivity(mainIntent);
			    }
			} 
		});	
        
        //我的结伴
	    LinearLayout lay_usershow_wdjb_more = (LinearLayout)findViewById(R.id.lay_usershow_wdjb_more);
	    // Opens the viewed user's trip list. c_jb_where 1 and a title built from the pronoun go
	    // with it.
	    lay_usershow_wdjb_more.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				closeloadshowpar(true);
				Intent mainIntent3 = new Intent();
				mainIntent3.setClass(UserShow.this, JieBanMyList.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("c_jb_userno",c_afferent_userno); 
			    bundle3.putString("c_jb_title",c_sex_hint+"的结伴"); 
			    bundle3.putInt("c_jb_where",1); 
			    mainIntent3.putExtras(bundle3);
				startActivity(mainIntent3); 
				closeloadshowpar(false);
			}
		});	
	    //我的好友
	    btn_usershow_wdhy.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				closeloadshowpar(true);
				Intent mainIntent6 = new Intent();
				mainIntent6.setClass(UserShow.this, UserFriend.class);
			    Bundle bundle6 = new Bundle();
			    bundle6.putString("c_m_userno",c_afferent_userno); 
			    bundle6.putString("c_m_uesrname",c_afferent_username);
			    bundle6.putString("c_m_uesrpic",c_afferent_userlogo);
			    bundle6.putString("c_m_title",c_sex_hint+"的好友");
			    bundle6.putInt("c_m_model",2);
	 			mainIntent6.putExtras(bundle6);
	 			startActivity(mainIntent6); 
	 			closeloadshowpar(false);
			}
		});		
	    //我的粉丝
	    btn_usershow_wdfs.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				closeloadshowpar(true);
				Intent mainIntent6 = new Intent();
				mainIntent6.setClass(UserShow.this, UserFans.class);
			    Bundle bundle6 = new Bundle();
			    bundle6.putString("c_m_userno",c_afferent_userno); 
			    bundle6.putString("c_m_uesrname",c_afferent_username);
			    bundle6.putString("c_m_uesrpic",c_afferent_userlogo);
			    bundle6.putString("c_m_title",c_sex_hint+"的粉丝");
			    bundle6.putInt("c_m_model",2);
	 			mainIntent6.putExtras(bundle6);
	 			startActivity(mainIntent6); 
	 			closeloadshowpar(false);
			}
		});		
	    //旅行签名
	    lay_usershow_walkkm.setOnClickListener(new View.OnClickListener(){
	    	// A visible arrow means the kind 2 reply had at least one walk-sign record. Otherwise
	    	// only a toast explains that there is none.
	    	@Override
			public void onClick(View v) {
				if (img_usershow_walkpic_arrow.getVisibility()==View.VISIBLE){
					Intent mainIntent = new Intent();
					mainIntent.setClass(UserShow.this, MddSignList.class);
				    Bundle bundle6 = new Bundle();
				    bundle6.putString("c_go_title",c_sex_hint+"的旅行签名");
				    bundle6.putString("c_go_gls",c_tmp_walkkm);
				    bundle6.putString("c_go_userno",c_afferent_userno); 
				    bundle6.putString("c_go_username",c_afferent_username);
				    bundle6.putString("c_go_usersex",c_afferent_usersex);
				    bundle6.putString("c_go_userlogo",c_afferent_userlogo);
				    bundle6.putString("c_go_lmid","");
				    bundle6.putString("c_go_lmname","");
				    bundle6.putDouble("c_go_lat",0.0);
				    bundle6.putDouble("c_go_lng",0.0);
				    bundle6.putInt("c_go_lb",3);
		 			mainIntent.putExtras(bundle6);
		 			startActivity(mainIntent); 
				} else {
					((pubapplication)getApplication()).showpubToast(c_sex_hint+"还没有标记旅行签名！");
				}
			}
		});		
	    //认证预约电话
		btn_usershow_rzyy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once, without the dialer's confirm step, so the dialog asks
				// first. The platform needs the CALL_PHONE permission for this intent.
				if(c_userrzfw_mob.length()>1){
					new AlertDialog.Builder(UserShow.this).setTitle(R.string.hint_title)      
			        .setMessage("是否马上拔打电话给"+c_sex_hint+"预约？")      
			        .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {      
			        	 @Override
			             public void onClick(DialogInterface dialog, int which) {      
			                      Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+c_userrzfw_mob));      
			                      startActivity(intent); 
			             }      
			        })      
			        .setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {      
			        	 @Override
			        	 public void onClick(DialogInterface dialog, int whichButton) {}
			        })       
                    .show();
				} else {
					((pubapplication)getApplication()).showpubToast("目前该会员的手机无法拔通！");
				}
		    } 
		});			 
		
		//点赞
	    rlay_usershow_dz = (RelativeLayout)findViewById(R.id.rlay_usershow_dz);
	    rlay_usershow_dz.setOnClickListener(new View.OnClickListener() {
	    	// Logged-in users send kind 10 with tmp_show 0, so no overlay appears before the
	    	// reply. The handler then reloads the praise list.
	    	@Override
			public void onClick(View v) {
			    if (((pubapplication)getApplication()).c_pub_cur_user.length()>0){
			    	load_Thread(10, 0, "0");
			    } else {
					Intent mainIntent = new Intent();
					mainIntent.setClass(UserShow.this, UserLogin.class);
					startActivity(mainIntent);
			    }
			} 
		});			
        lay_usershow_dzview = (LinearLayout)findViewById(R.id.lay_usershow_dzview);
        txt_usershow_dzcount = (TextView)findViewById(R.id.txt_usershow_dzcount);
        txt_usershow_dznum = (TextView)findViewById(R.id.txt_usershow_dznum);
        gview_usershow_dz = (GridView)findViewById(R.id.gview_usershow_dz);
        // The adapter gets the WeChat API, the grid, the shared overlay, both user numbers and the
        // display width taken from the application object.
        adapter_dz = new JieBanListAdapter(weixin_api,this,null,gview_usershow_dz,loadshowFramelayout,
        		((pubapplication)getApplication()).c_pub_cur_user,
        		c_afferent_userno,((pubapplication)getApplication()).c_pub_cur_displaymetrics,(pubapplication)getApplication());
    	//指定adapter
    	gview_usershow_dz.setAdapter(adapter_dz);
    	//博客
		btn_usershow_blog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The base URL falls back in order from c_pub_apijb_domain to c_pub_cur_webmain_m
				// to c_pub_webdomain_m, taking the first non-empty one. For example, with the
				// first two empty, the blog URL becomes webdomain_m + "/blog/" + user number.
				String tmp_weburl = ((pubapplication)getApplication()).c_pub_apijb_domain;
				if (tmp_weburl.length()==0){
				    tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
				} 
				if (tmp_weburl.length()==0){
					tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
				}
				String tmp_blog = tmp_weburl + "/blog/" +c_afferent_userno;
				String tmp_s_name = c_afferent_username+"的旅游微网站";
				String tmp_ta = "她";
				// The share text uses "他" only when the sex is "男", ignoring case, and "她" for
				// anything else, including an empty value before the profile arrives.
				if (c_afferent_usersex.equalsIgnoreCase("男")){
					tmp_ta = "他";
				} 
				String tmp_s_text = "记录了"+c_afferent_username+"的旅途精彩记忆，看看"+tmp_ta+"最近想去哪里结伴旅游，发布了哪些旅途照片，签名足迹，游记等旅游动态。";
				callopenweb(tmp_blog,0,1,tmp_blog,tmp_s_name,tmp_s_text); 
			}
	    });		
        //新浪微博
        img_usershow_sinaweibo = (ImageView)findViewById(R.id.img_usershow_sinaweibo);
        img_usershow_sinaweibo.setOnClickListener(new View.OnClickListener(){
        	@Override
		 	public void onClick(View v) {
		 		// The page is built from the stored Weibo id. When that id is empty, a toast says
		 		// the account is not linked.
		 		if (c_tmp_sina_wbid.length()>0){
		            callopenwebtwo("http://m.weibo.cn/u/"+c_tmp_sina_wbid);
		 		} else {
		 			((pubapplication)getApplication()).showpubToast(c_sex_hint+"还没有绑定新浪微博，不能访问！");
		 		}
	        }
	    });
		//腾讯微博
	    img_usershow_qqweibo = (ImageView)findViewById(R.id.img_usershow_qqweibo);
        img_usershow_qqweibo.setOnClickListener(new View.OnClickListener(){
        	@Override
            public void onClick(View v) {
                if (c_tmp_qq_wbid.length()>0){
                    callopenwebtwo("http://t.qq.com/"+c_tmp_qq_wbid);
                } else {
                    ((pubapplication)getApplication()).showpubToast(c_sex_hint+"还没有绑定腾讯微博，不能访问！");
                }
            }
        });		
        //微信号
        img_usershow_weixin = (ImageView)findViewById(R.id.img_usershow_weixin);
        // Hidden until callshowico finds a WeChat id in the profile's c_yahoo value.
        img_usershow_weixin.setVisibility(View.GONE);
        img_usershow_weixin.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				// The id is copied with the older text clipboard API, and a dialog shows the
				// copied value.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(c_tmp_wxid);
				((pubapplication)getApplication()).showpubDialog(UserShow.this,"提示：号码已复制到剪切板中","微信号码："+c_tmp_wxid);
		    }
		});
        //QQ号
        img_usershow_qq = (ImageView)findViewById(R.id.img_usershow_qq);
        // Hidden until callshowico finds a non-empty QQ number.
        img_usershow_qq.setVisibility(View.GONE);
        img_usershow_qq.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(c_tmp_qqid);
				((pubapplication)getApplication()).showpubDialog(UserShow.this,"提示：号码已复制到剪切板中","QQ号码："+c_tmp_qqid);
		    }
		});
        //结伴
	    lay_usershow_wdjb = (LinearLayout)findViewById(R.id.lay_usershow_wdjb);
	    lay_usershow_jb_a = (LinearLayout)findViewById(R.id.lay_usershow_jb_a);
	    // Copies every slot-a field into JieBanShow extras, with c_jb_showflag fixed at "0".
	    // readuserjbdatatoxml hides the slot when c_tmp_jb_jbid_a is empty.
	    lay_usershow_jb_a.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserShow.this, JieBanShow.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_jb_jbid", c_tmp_jb_jbid_a);
				bundle.putString("c_jb_user", c_tmp_jb_uesr_a);
				bundle.putString("c_jb_userpic", c_tmp_jb_userpic_a);
				bundle.putString("c_jb_username", c_tmp_jb_username_a);
				bundle.putString("c_jb_usersex", c_tmp_jb_usersex_a);
				bundle.putString("c_jb_userrz", c_tmp_jb_userrz_a);
				bundle.putString("c_jb_cfd", c_tmp_jb_cfd_a);
				bundle.putString("c_jb_title", c_tmp_jb_title_a);
				bundle.putString("c_jb_pic", c_tmp_jb_pic_a);
				bundle.putString("c_jb_text", c_tmp_jb_text_a);
				bundle.putString("c_jb_cxdate", c_tmp_jb_cxdate_a);
				bundle.putString("c_jb_day", c_tmp_jb_day_a);
				bundle.putString("c_jb_fyprice", c_tmp_jb_fyprice_a);
				bundle.putString("c_jb_lat", c_tmp_jb_lat_a);
				bundle.putString("c_jb_lng", c_tmp_jb_lng_a);
				bundle.putString("c_jb_addr", c_tmp_jb_addr_a);
				bundle.putString("c_jb_tel", c_tmp_jb_tel_a);
				bundle.putString("c_jb_qq", c_tmp_jb_qq_a);
				bundle.putString("c_jb_wx", c_tmp_jb_wx_a);
				bundle.putString("c_jb_date", c_tmp_jb_date_a);
				bundle.putString("c_jb_gzcount", c_tmp_jb_gzcount_a);
				bundle.putString("c_jb_dtcount", c_tmp_jb_dtcount_a);
				bundle.putString("c_jb_hfcount", c_tmp_jb_hfcount_a);
				bundle.putString("c_jb_showflag", "0");
				bundle.putString("c_jb_linkcity", c_tmp_jb_linkcity_a);
				bundle.putString("c_jb_linkscenery", c_tmp_jb_linkscenery_a);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
	    img_usershow_jbuserlogo_a = (ImageView)findViewById(R.id.img_usershow_jbuserlogo_a);
	    txt_usershow_jbusername_a = (TextView)findViewById(R.id.txt_usershow_jbusername_a);
	    img_usershow_jbsex_a = (ImageView)findViewById(R.id.img_usershow_jbsex_a);
	    txt_usershow_jbday_a = (TextView)findViewById(R.id.txt_usershow_jbday_a);
	    txt_usershow_jbtitle_a = (TextView)findViewById(R.id.txt_usershow_jbtitle_a);
	    lay_usershow_jb_b = (LinearLayout)findViewById(R.id.lay_usershow_jb_b);
	    // Same extras as slot a, taken from the slot-b fields.
	    lay_usershow_jb_b.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserShow.this, JieBanShow.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_jb_jbid", c_tmp_jb_jbid_b);
				bundle.putString("c_jb_user", c_tmp_jb_uesr_b);
				bundle.putString("c_jb_userpic", c_tmp_jb_userpic_b);
				bundle.putString("c_jb_username", c_tmp_jb_username_b);
				bundle.putString("c_jb_usersex", c_tmp_jb_usersex_b);
				bundle.putString("c_jb_userrz", c_tmp_jb_userrz_b);
				bundle.putString("c_jb_cfd", c_tmp_jb_cfd_b);
				bundle.putString("c_jb_title", c_tmp_jb_title_b);
				bundle.putString("c_jb_pic", c_tmp_jb_pic_b);
				bundle.putString("c_jb_text", c_tmp_jb_text_b);
				bundle.putString("c_jb_cxdate", c_tmp_jb_cxdate_b);
				bundle.putString("c_jb_day", c_tmp_jb_day_b);
				bundle.putString("c_jb_fyprice", c_tmp_jb_fyprice_b);
				bundle.putString("c_jb_lat", c_tmp_jb_lat_b);
				bundle.putString("c_jb_lng", c_tmp_jb_lng_b);
				bundle.putString("c_jb_addr", c_tmp_jb_addr_b);
				bundle.putString("c_jb_tel", c_tmp_jb_tel_b);
				bundle.putString("c_jb_qq", c_tmp_jb_qq_b);
				bundle.putString("c_jb_wx", c_tmp_jb_wx_b);
				bundle.putString("c_jb_date", c_tmp_jb_date_b);
				bundle.putString("c_jb_gzcount", c_tmp_jb_gzcount_b);
				bundle.putString("c_jb_dtcount", c_tmp_jb_dtcount_b);
				bundle.putString("c_jb_hfcount", c_tmp_jb_hfcount_b);
				bundle.putString("c_jb_showflag", "0");
				bundle.putString("c_jb_linkcity", c_tmp_jb_linkcity_b);
				bundle.putString("c_jb_linkscenery", c_tmp_jb_linkscenery_b);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
	    img_usershow_jbuserlogo_b = (ImageView)findViewById(R.id.img_usershow_jbuserlogo_b);
	    txt_usershow_jbusername_b = (TextView)findViewById(R.id.txt_usershow_jbusername_b);
	    img_usershow_jbsex_b = (ImageView)findViewById(R.id.img_usershow_jbsex_b);
	    txt_usershow_jbday_b = (TextView)findViewById(R.id.txt_usershow_jbday_b);
	    txt_usershow_jbtitle_b = (TextView)findViewById(R.id.txt_usershow_jbtitle_b);
	    lay_usershow_jb_c = (LinearLayout)findViewById(R.id.lay_usershow_jb_c);
	    // Same extras as slot a, taken from the slot-c fields.
	    lay_usershow_jb_c.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserShow.this, JieBanShow.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_jb_jbid", c_tmp_jb_jbid_c);
				bundle.putString("c_jb_user", c_tmp_jb_uesr_c);
				bundle.putString("c_jb_userpic", c_tmp_jb_userpic_c);
				bundle.putString("c_jb_username", c_tmp_jb_username_c);
				bundle.putString("c_jb_usersex", c_tmp_jb_usersex_c);
				bundle.putString("c_jb_userrz", c_tmp_jb_userrz_c);
				bundle.putString("c_jb_cfd", c_tmp_jb_cfd_c);
				bundle.putString("c_jb_title", c_tmp_jb_title_c);
				bundle.putString("c_jb_pic", c_tmp_jb_pic_c);
				bundle.putString("c_jb_text", c_tmp_jb_text_c);
				bundle.putString("c_jb_cxdate", c_tmp_jb_cxdate_c);
				bundle.putString("c_jb_day", c_tmp_jb_day_c);
				bundle.putString("c_jb_fyprice", c_tmp_jb_fyprice_c);
				bundle.putString("c_jb_lat", c_tmp_jb_lat_c);
				bundle.putString("c_jb_lng", c_tmp_jb_lng_c);
				bundle.putString("c_jb_addr", c_tmp_jb_addr_c);
				bundle.putString("c_jb_tel", c_tmp_jb_tel_c);
				bundle.putString("c_jb_qq", c_tmp_jb_qq_c);
				bundle.putString("c_jb_wx", c_tmp_jb_wx_c);
				bundle.putString("c_jb_date", c_tmp_jb_date_c);
				bundle.putString("c_jb_gzcount", c_tmp_jb_gzcount_c);
				bundle.putString("c_jb_dtcount", c_tmp_jb_dtcount_c);
				bundle.putString("c_jb_hfcount", c_tmp_jb_hfcount_c);
				bundle.putString("c_jb_showflag", "0");
				bundle.putString("c_jb_linkcity", c_tmp_jb_linkcity_c);
				bundle.putString("c_jb_linkscenery", c_tmp_jb_linkscenery_c);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
	    img_usershow_jbuserlogo_c = (ImageView)findViewById(R.id.img_usershow_jbuserlogo_c);
	    txt_usershow_jbusername_c = (TextView)findViewById(R.id.txt_usershow_jbusername_c);
	    img_usershow_jbsex_c = (ImageView)findViewById(R.id.img_usershow_jbsex_c);
	    txt_usershow_jbday_c = (TextView)findViewById(R.id.txt_usershow_jbday_c);
	    txt_usershow_jbtitle_c = (TextView)findViewById(R.id.txt_usershow_jbtitle_c);
	    //他的动态
	    lay_usershow_tddt = (LinearLayout)findViewById(R.id.lay_usershow_tddt);
	    lay_usershow_dt_a = (LinearLayout)findViewById(R.id.lay_usershow_dt_a);
	    // Status details come from the slot's fields, while the user fields always come from the
	    // viewed profile, because each record is the viewed user's own.
	    lay_usershow_dt_a.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				Bundle bundle = new Bundle();
				mainIntent.setClass(UserShow.this, DongTaiShow.class);
				bundle.putString("c_dt_id", c_dt_id_a);
				bundle.putString("c_dt_user", c_afferent_userno);
				bundle.putString("c_dt_username", c_afferent_username);
				bundle.putString("c_dt_userpic", c_afferent_userlogo);
				bundle.putString("c_dt_usersex", c_afferent_usersex);
				bundle.putString("c_dt_userrz", c_afferent_userrz);
				bundle.putString("c_dt_title", c_dt_name_a);
				bundle.putString("c_dt_text", c_dt_text_a);
				bundle.putString("c_dt_pic", c_dt_pic_a);
				bundle.putString("c_dt_pic2", c_dt_pic2_a);
				bundle.putString("c_dt_pic3", c_dt_pic3_a);
				bundle.putString("c_dt_pic4", c_dt_pic4_a);
				bundle.putString("c_dt_pic5", c_dt_pic5_a);
				bundle.putString("c_dt_pic6", c_dt_pic6_a);
				bundle.putString("c_dt_date", c_dt_date_a);
				bundle.putString("c_dt_plnum", c_dt_plcount_a);
				bundle.putInt("c_dt_ly", c_dt_ly_a);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
	    img_usershow_tag_a = (ImageView)findViewById(R.id.img_usershow_tag_a);
	    txt_usershow_tag_a = (TextView)findViewById(R.id.txt_usershow_tag_a);
	    txt_usershow_dtuesrname_a = (TextView)findViewById(R.id.txt_usershow_dtuesrname_a);
	    txt_usershow_dtdate_a = (TextView)findViewById(R.id.txt_usershow_dtdate_a);
	    txt_usershow_dtaddr_a = (TextView)findViewById(R.id.txt_usershow_dtaddr_a);
	    txt_usershow_dtly_a = (TextView)findViewById(R.id.txt_usershow_dtly_a);
	    txt_usershow_dttitle_a = (TextView)findViewById(R.id.txt_usershow_dttitle_a);
	    lay_usershow_dtpic1_a = (LinearLayout)findViewById(R.id.lay_usershow_dtpic1_a);
	    img_usershow_dtpic_a = (ImageView)findViewById(R.id.img_usershow_dtpic_a);
	    img_usershow_dtpic2_a = (ImageView)findViewById(R.id.img_usershow_dtpic2_a);
	    img_usershow_dtpic3_a = (ImageView)findViewById(R.id.img_usershow_dtpic3_a);
	    // The second argument is the index into the slot's picture array, so the pager opens on
	    // the tapped picture.
	    img_usershow_dtpic_a.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(1, 0);
			}
		});
	    img_usershow_dtpic2_a.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(1, 1);
			}
		});
	    img_usershow_dtpic3_a.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(1, 2);
			}
		});
	    lay_usershow_dt_b = (LinearLayout)findViewById(R.id.lay_usershow_dt_b);
	    // The slot-b card opens DongTaiShow with the slot-b status fields.
	    lay_usershow_dt_b.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				Bundle bundle = new Bundle();
				mainIntent.setClass(UserShow.this, DongTaiShow.class);
				bundle.putString("c_dt_id", c_dt_id_b);
				bundle.putString("c_dt_user", c_afferent_userno);
				bundle.putString("c_dt_username", c_afferent_username);
				bundle.putString("c_dt_userpic", c_afferent_userlogo);
				bundle.putString("c_dt_usersex", c_afferent_usersex);
				bundle.putString("c_dt_userrz", c_afferent_userrz);
				bundle.putString("c_dt_title", c_dt_name_b);
				bundle.putString("c_dt_text", c_dt_text_b);
				bundle.putString("c_dt_pic", c_dt_pic_b);
				bundle.putString("c_dt_pic2", c_dt_pic2_b);
				bundle.putString("c_dt_pic3", c_dt_pic3_b);
				bundle.putString("c_dt_pic4", c_dt_pic4_b);
				bundle.putString("c_dt_pic5", c_dt_pic5_b);
				bundle.putString("c_dt_pic6", c_dt_pic6_b);
				bundle.putString("c_dt_date", c_dt_date_b);
				bundle.putString("c_dt_plnum", c_dt_plcount_b);
				bundle.putInt("c_dt_ly", c_dt_ly_b);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
	    img_usershow_tag_b = (ImageView)findViewById(R.id.img_usershow_tag_b);
	    txt_usershow_tag_b = (TextView)findViewById(R.id.txt_usershow_tag_b);
	    txt_usershow_dtuesrname_b = (TextView)findViewById(R.id.txt_usershow_dtuesrname_b);
	    txt_usershow_dtdate_b = (TextView)findViewById(R.id.txt_usershow_dtdate_b);
	    txt_usershow_dtaddr_b = (TextView)findViewById(R.id.txt_usershow_dtaddr_b);
	    txt_usershow_dtly_b = (TextView)findViewById(R.id.txt_usershow_dtly_b);
	    txt_usershow_dttitle_b = (TextView)findViewById(R.id.txt_usershow_dttitle_b);
	    lay_usershow_dtpic1_b = (LinearLayout)findViewById(R.id.lay_usershow_dtpic1_b);
	    img_usershow_dtpic_b = (ImageView)findViewById(R.id.img_usershow_dtpic_b);
	    img_usershow_dtpic2_b = (ImageView)findViewById(R.id.img_usershow_dtpic2_b);
	    img_usershow_dtpic3_b = (ImageView)findViewById(R.id.img_usershow_dtpic3_b);
	    img_usershow_dtpic_b.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(2, 0);
			}
		});
	    img_usershow_dtpic2_b.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(2, 1);
			}
		});
	    img_usershow_dtpic3_b.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(2, 2);
			}
		});
	    lay_usershow_dt_c = (LinearLayout)findViewById(R.id.lay_usershow_dt_c);
	    // The slot-c card opens DongTaiShow with the slot-c status fields.
	    lay_usershow_dt_c.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				Bundle bundle = new Bundle();
				mainIntent.setClass(UserShow.this, DongTaiShow.class);
				bundle.putString("c_dt_id", c_dt_id_c);
				bundle.putString("c_dt_user", c_afferent_userno);
				bundle.putString("c_dt_username", c_afferent_username);
				bundle.putString("c_dt_userpic", c_afferent_userlogo);
				bundle.putString("c_dt_usersex", c_afferent_usersex);
				bundle.putString("c_dt_userrz", c_afferent_userrz);
				bundle.putString("c_dt_title", c_dt_name_c);
				bundle.putString("c_dt_text", c_dt_text_c);
				bundle.putString("c_dt_pic", c_dt_pic_c);
				bundle.putString("c_dt_pic2", c_dt_pic2_c);
				bundle.putString("c_dt_pic3", c_dt_pic3_c);
				bundle.putString("c_dt_pic4", c_dt_pic4_c);
				bundle.putString("c_dt_pic5", c_dt_pic5_c);
				bundle.putString("c_dt_pic6", c_dt_pic6_c);
				bundle.putString("c_dt_date", c_dt_date_c);
				bundle.putString("c_dt_plnum", c_dt_plcount_c);
				bundle.putInt("c_dt_ly", c_dt_ly_c);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
	    img_usershow_tag_c = (ImageView)findViewById(R.id.img_usershow_tag_c);
	    txt_usershow_tag_c = (TextView)findViewById(R.id.txt_usershow_tag_c);
	    txt_usershow_dtuesrname_c = (TextView)findViewById(R.id.txt_usershow_dtuesrname_c);
	    txt_usershow_dtdate_c = (TextView)findViewById(R.id.txt_usershow_dtdate_c);
	    txt_usershow_dtaddr_c = (TextView)findViewById(R.id.txt_usershow_dtaddr_c);
	    txt_usershow_dtly_c = (TextView)findViewById(R.id.txt_usershow_dtly_c);
	    txt_usershow_dttitle_c = (TextView)findViewById(R.id.txt_usershow_dttitle_c);
	    lay_usershow_dtpic1_c = (LinearLayout)findViewById(R.id.lay_usershow_dtpic1_c);
	    img_usershow_dtpic_c = (ImageView)findViewById(R.id.img_usershow_dtpic_c);
	    img_usershow_dtpic2_c = (ImageView)findViewById(R.id.img_usershow_dtpic2_c);
	    img_usershow_dtpic3_c = (ImageView)findViewById(R.id.img_usershow_dtpic3_c);
	    img_usershow_dtpic_c.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(3, 0);
			}
		});
	    img_usershow_dtpic2_c.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(3, 1);
			}
		});
	    img_usershow_dtpic3_c.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				readshowdtpic(3, 2);
			}
		});
	    //更多动态
	    LinearLayout lay_usershow_tddt_more = (LinearLayout)findViewById(R.id.lay_usershow_tddt_more);
	    // Opens the full status list for the viewed user with c_dt_lb 1.
	    lay_usershow_tddt_more.setOnClickListener(new View.OnClickListener(){
	    	@Override
	 	    public void onClick(View v) {
	 	    	Intent mainIntent = new Intent();
                mainIntent.setClass(UserShow.this, DongTaiList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_dt_user",c_afferent_userno);
                bundle.putString("c_dt_name",c_afferent_username);
                bundle.putInt("c_dt_lb",1);
                mainIntent.putExtras(bundle);
                startActivity(mainIntent); 
            }
	    });	
	    //背景
	    if (((pubapplication)getApplication()).c_pub_cur_mrbg.length()!=0){
	    	ScrollView scroll_usershow_view = (ScrollView)findViewById(R.id.scroll_usershow_view);
	    	if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")){
	    		scroll_usershow_view.setBackgroundResource(R.drawable.btm_tmbj);
	    	} else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2")){
	    		scroll_usershow_view.setBackgroundResource(R.drawable.repeat_03_bg);
	    	} else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3")){
	    		scroll_usershow_view.setBackgroundResource(R.drawable.repeat_04_bg);
	    	} else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4")){
	    		scroll_usershow_view.setBackgroundResource(R.drawable.repeat_05_bg);
	    	} else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5")){
	    		scroll_usershow_view.setBackgroundResource(R.drawable.repeat_06_bg);
	    	} else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6")){
	    		scroll_usershow_view.setBackgroundResource(R.drawable.repeat_07_bg);
	    	}
	    }
	    // Kind 5 runs setwebuesrflag on a worker thread without the overlay, and its message
	    // carries no data.
	    if (c_afferent_read_flag.equals("1")){
	    	load_Thread(5,0,"0");
	    }
	}

	
	/**
	 * Runs on the kind 1 worker thread, which has a prepared Looper, so the toasts are made on
	 * that thread. A thrown error leaves c_tmp_ok at "", which is reported the same way as an
	 * existing friend.
	 */
	private void jwhysendtext(){
		String c_tmp_ok="";
		try{
			c_tmp_ok=((pubapplication)getApplication()).savefrienduser("4",((pubapplication)getApplication()).c_pub_cur_user,"",c_afferent_userno, c_afferent_username, 
					((pubapplication)getApplication()).c_pub_cur_name, 
					((pubapplication)getApplication()).c_pub_cur_sex, 
					((pubapplication)getApplication()).c_pub_cur_pic, 
					c_afferent_usersex, 
					c_afferent_userlogo, "0");
			
		}catch(Exception e){}
		
		if(c_tmp_ok.length()!=0){
			// The notice is skipped when the user views their own profile, but the friend lists
			// below are still extended.
			if(!((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(c_afferent_userno)){
				try{
    				String msg=((pubapplication)getApplication()).c_pub_cur_name+"把您加为了好友，快去看看吧。";
    				((pubapplication)getApplication()).sendwebsmsapidata("1004", "3", c_afferent_userno, msg, "1");
    			}catch(Exception e){}
			}
			
			// The friend list is comma-separated with no leading comma. For example, "" becomes
			// "u2", and "u1" becomes "u1,u2".
			if(((pubapplication)getApplication()).c_pub_cur_hyuserlist.length()==0){
				((pubapplication)getApplication()).c_pub_cur_hyuserlist=c_afferent_userno;
			}else{
				((pubapplication)getApplication()).c_pub_cur_hyuserlist=((pubapplication)getApplication()).c_pub_cur_hyuserlist+","+c_afferent_userno;
			}
			((pubapplication)getApplication()).c_pub_cur_hyuserlistall=((pubapplication)getApplication()).c_pub_cur_hyuserlistall
	    		+","+c_afferent_userno+"|"+c_afferent_username
	    		+"|"+c_afferent_usersex+"|"+c_afferent_userlogo;
			((pubapplication)getApplication()).showpubToast("添加好友成功！");
			
		}else{
			((pubapplication)getApplication()).showpubToast("已经是好友了！");
		}
	}

	
	/**
	 * Runs on the kind 10 worker thread. c_flag is "1" to add praise and "0" to remove it,
	 * following c_userdz_tmp_flag. It returns "1" only when the server replies exactly "1",
	 * ignoring case, and returns "0" for any other reply or any exception.
	 */
	private String hydzsendtext(){
		String tmp_return="0";
		String tmp_lb="11";
		String tmp_flag="1";
		if(((pubapplication)getApplication()).c_userdz_tmp_flag){
			tmp_flag="0";
		}
		
		// The check value is the lower-case MD5 of a fixed prefix, the type "11" and
		// GetNowDate(1). The same date is sent as c_acdate so the server can compute the same
		// hash.
		String c_ac=MD5.lowMD5("ixvevio_savepuddata_"+tmp_lb+((pubapplication)getApplication()).GetNowDate(1));
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_hyuid", c_afferent_userno);
		map.put("c_hyname", c_afferent_username);
		map.put("c_hysex", c_afferent_usersex);
		map.put("c_hypic", c_afferent_userlogo);
		map.put("c_myuid", ((pubapplication)getApplication()).c_pub_cur_user);
		map.put("c_myname", ((pubapplication)getApplication()).c_pub_cur_name);
		map.put("c_mysex", ((pubapplication)getApplication()).c_pub_cur_sex);
		map.put("c_mypic", ((pubapplication)getApplication()).c_pub_cur_pic);
		map.put("c_flag", tmp_flag);
		map.put("c_ac", c_ac);
		map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
		try{
			 // Same domain fallback order as the blog button: apijb, then webmain_m, then
			 // webdomain_m.
			 String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;
    		 if(tmp_weburl.length()==0){tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;}
    		 if(tmp_weburl.length()==0){tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;}
 		     String tmp_getwebvalue=pubfunc.sendPostRequest(tmp_weburl+((pubapplication)getApplication()).xml_m_savepubdata_url, map,"utf-8",6);
 		     if (tmp_getwebvalue.equalsIgnoreCase("1")){tmp_return="1";}
		}catch(Exception myErr){}	
		 return tmp_return;
	}

	
	/**
	 * Sends two posts in order, one with c_s "2" to the mobile domain and one with c_s "1" to the
	 * fallback domain, each with its own hashed check value. Replies are ignored, and an exception
	 * in the first post skips the second.
	 */
	private void setwebuesrflag(String tmp_uid,String tmp_flag){
		try{
    	String c_ac=MD5.lowMD5("ixvevio_xcplgzset_"+((pubapplication)getApplication()).GetNowDate(1));
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("c_s", "2");
    	map.put("c_uid", ((pubapplication)getApplication()).c_pub_cur_user);
		map.put("c_gzid", tmp_uid);
		map.put("c_ac", c_ac);
		map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
    	pubfunc.sendPostRequest(((pubapplication)getApplication()).c_pub_webdomain_mob+((pubapplication)getApplication()).xml_mob_setflag_url, map,"utf-8",6);  
    	
    	c_ac=MD5.lowMD5("ixvevio_hygzset_"+((pubapplication)getApplication()).GetNowDate(1));
    	Map<String, String> map_hy = new HashMap<String, String>();
    	map_hy.put("c_s", "1");
    	map_hy.put("c_uid", ((pubapplication)getApplication()).c_pub_cur_user);
		map_hy.put("c_gzid", tmp_uid);
		map_hy.put("c_ac", c_ac);
		map_hy.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
		 String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;
		 if(tmp_weburl.length()==0){tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;}
		 if(tmp_weburl.length()==0){tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;}
	     pubfunc.sendPostRequest(tmp_weburl+((pubapplication)getApplication()).xml_m_thlink_url, map_hy,"utf-8",6);
		}catch(Exception myErr){}
	}

    
	
	
	/**
	 * 读取用户资料
	 * **/
	private void readuserdatatoxml(String tmp_xml){
		try {
			String data_name="";
			String data_userpic="";
			String data_areaname="";
			String data_userage="";
			String data_email="";
			String data_rsgy="";
			String data_hunyin="";
			String data_xueli="";
			String data_job="";
			String data_mob="";
			String data_shgx="";
			String data_like="";
			String data_describ="";
			String data_dataflag="";
			String data_wymb="";
			String data_wxid="";
			String data_sina_wb="";
			String data_qq_wb="";
			String data_infoshow="";
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(
					tmp_xml.getBytes());
			Document dom = builder.parse(xmlss);
			Element root = dom.getDocumentElement();

			// parseInt throws on text that is not a number. In that case, and for any error other
			// than 0, nothing on the page changes.
			int tmpzt=Integer.parseInt(root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue().toString());
			
			//读取数据
			if(tmpzt==0){    //无错误时才更新
				// The uid from the reply replaces the number passed in, and every later fetch uses
				// this value.
				c_afferent_userno=root.getElementsByTagName("uid").item(0).getFirstChild().getNodeValue();   //返回注册用户号码
				data_name=root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();   //返回用户称呼
				data_userpic=root.getElementsByTagName("userpic").item(0).getFirstChild().getNodeValue();   //返回用户头像地址
				data_areaname=root.getElementsByTagName("areaname").item(0).getFirstChild().getNodeValue();   //返回用户所在地		
				c_afferent_usersex=root.getElementsByTagName("usersex").item(0).getFirstChild().getNodeValue();   //返回用户性别,男、女
				data_userage=root.getElementsByTagName("userage").item(0).getFirstChild().getNodeValue();   //用户年龄，0为保密	
				// The server sends "0" for empty values. Each is replaced with a display word,
				// such as "保密" for age or "暂无" for most text fields, except QQ and c_yahoo, which
				// become "".
				if(data_userage.equalsIgnoreCase("0")){data_userage="保密";}
				data_email=root.getElementsByTagName("email").item(0).getFirstChild().getNodeValue(); //返回邮箱	
				if(data_email.equalsIgnoreCase("0")){data_email="暂无";}							
				data_rsgy=root.getElementsByTagName("rsgy").item(0).getFirstChild().getNodeValue();   //返回个人宣言/心情指数
				c_tmp_walkkm=root.getElementsByTagName("userkm").item(0).getFirstChild().getNodeValue();   //行走多少公里数			
				data_hunyin=root.getElementsByTagName("c_hunyin").item(0).getFirstChild().getNodeValue();   //婚姻情况			
				if(data_hunyin.equalsIgnoreCase("0")){data_hunyin="单身";}		
				data_xueli=root.getElementsByTagName("c_xueli").item(0).getFirstChild().getNodeValue();   //学历		
				if(data_xueli.equalsIgnoreCase("0")){data_xueli="暂无";}	
				data_job=root.getElementsByTagName("c_job").item(0).getFirstChild().getNodeValue();   //职业		
				if(data_job.equalsIgnoreCase("0")){data_job="暂无";}	
				data_mob=root.getElementsByTagName("c_mob").item(0).getFirstChild().getNodeValue();   //联系电话		
				if(data_mob.equalsIgnoreCase("0")){data_mob="暂无";}	
				c_tmp_qqid=root.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();   //QQ号码		
				if(c_tmp_qqid.equalsIgnoreCase("0")){c_tmp_qqid="";}	
				data_shgx=root.getElementsByTagName("c_yahoo").item(0).getFirstChild().getNodeValue();   //社会关系		
				if(data_shgx.equalsIgnoreCase("0")){data_shgx="";}
				data_wymb=root.getElementsByTagName("userwymb").item(0).getFirstChild().getNodeValue();   //空间模版
				c_cur_user_ly= root.getElementsByTagName("c_ly").item(0).getFirstChild().getNodeValue();   //获取用户来源端
				c_afferent_userrz= root.getElementsByTagName("userrz").item(0).getFirstChild().getNodeValue();   //判断用户认证情况
				// The badge is re-evaluated on every reply, so it can be hidden again.
				if(c_afferent_userrz.equalsIgnoreCase("1")){  //根据认证情况显示图标
					flay_usershow_userrz.setVisibility(View.VISIBLE);
				}else{
					flay_usershow_userrz.setVisibility(View.GONE);
				}
				
				//解析社会关系，用于记录用户首页是否显示微信、新浪微博、腾讯微博
				data_wxid="";
				data_sina_wb="";
				data_qq_wb="";
				//微信
				if(data_shgx.indexOf("1:")>=0){
					data_wxid=data_shgx.substring(data_shgx.indexOf("1:")+2);
					if(data_wxid.indexOf(";")>=0){data_wxid=data_wxid.substring(0,data_wxid.indexOf(";"));}
				}
				//新浪微博
				if(data_shgx.indexOf("2:")>=0){
					data_sina_wb=data_shgx.substring(data_shgx.indexOf("2:")+2);
					if(data_sina_wb.indexOf(";")>=0){data_sina_wb=data_sina_wb.substring(0,data_sina_wb.indexOf(";"));}
				}
				//腾讯qq
				if(data_shgx.indexOf("3:")>=0){
					data_qq_wb=data_shgx.substring(data_shgx.indexOf("3:")+2);
					if(data_qq_wb.indexOf(";")>=0){data_qq_wb=data_qq_wb.substring(0,data_qq_wb.indexOf(";"));}
				}
				c_tmp_sina_wbid=data_sina_wb;
				c_tmp_qq_wbid=data_qq_wb;
				c_tmp_wxid=data_wxid;
				
				// Runs only after the three ids and the QQ number are stored, because it reads
				// them to choose icons and visibility.
				callshowico();													
						
				data_like=root.getElementsByTagName("c_like").item(0).getFirstChild().getNodeValue();   //兴趣爱好	
				if(data_like.equalsIgnoreCase("0")){data_like="暂无";}		
				data_describ=root.getElementsByTagName("c_describ").item(0).getFirstChild().getNodeValue();   //自我描述		
				if(data_describ.equalsIgnoreCase("0")){data_describ="暂无";}	
				c_tmp_chinhttp=root.getElementsByTagName("c_chinhttp").item(0).getFirstChild().getNodeValue();   //首页地址			
				if(c_tmp_chinhttp.equalsIgnoreCase("0")){c_tmp_chinhttp="";}	
				else{
					if(!c_tmp_chinhttp.toLowerCase().startsWith("http://")){
						c_tmp_chinhttp="http://"+c_tmp_chinhttp;
					}
				}
				// The "@" prefix makes the first letter sit at index 1, so the indexOf > 0 checks
				// also match it. For example, "abf(12)" becomes "@abf(12)" and "a" is found at 1.
				data_dataflag="@"+root.getElementsByTagName("c_dataflag").item(0).getFirstChild().getNodeValue();   //后台数据标识数据
				
				// Flag a starts kind 2, the walk-sign pictures.
				if(data_dataflag.indexOf("a")>0){  //数据标识a
					load_Thread(2,0,"0");				
				}
								
				// Flag b, flag d, or both start kind 6, with the source filter set first because
				// the worker reads c_tmp_dt_ly.
				if(data_dataflag.indexOf("b")>0||data_dataflag.indexOf("d")>0){  //数据标识b、d
					//读取显示标识
					if ( data_dataflag.indexOf("b")>0&&data_dataflag.indexOf("d")>0) {
						c_tmp_dt_ly="";
					}else if(data_dataflag.indexOf("b")>0){
						c_tmp_dt_ly="3";
					}else if(data_dataflag.indexOf("d")>0){
						c_tmp_dt_ly="1";
					}
					load_Thread(6,0,"0");			
				}
					
				// Flag c starts kind 7, the trip list.
				if(data_dataflag.indexOf("c")>0){  //数据标识c
					load_Thread(7,0,"0");					
				}
				
				
				//赞数据
				if(data_dataflag.indexOf("e")>0){  						
					int tmp_45=getResources().getDimensionPixelSize(R.dimen.photo_thum_45);
					RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParam.setMargins(0,0,0,tmp_45);							
					rlay_usershow_dz.setLayoutParams(layoutParam);	
					layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					load_Thread(8,0,"0");					
				}
				
				//赞数量
				if(data_dataflag.indexOf("f")>0){
					c_tmp_dznum=data_dataflag.substring(data_dataflag.indexOf("f(")+2);	
					c_tmp_dznum=c_tmp_dznum.substring(0,c_tmp_dznum.indexOf(")"));
					txt_usershow_dznum.setText(c_tmp_dznum);
					txt_usershow_dzcount.setText(c_tmp_dznum+"个");
					
					load_Thread(9,0,"0");					
				}				
				
				// Letters in this value control privacy. "b" shows the phone number and "d" shows
				// the email. Without them, the text "(保密)暂不公开" is shown instead.
				data_infoshow=root.getElementsByTagName("c_infoshow").item(0).getFirstChild().getNodeValue();		
				if(data_infoshow.equalsIgnoreCase("0")){data_infoshow="";}

				
				//设置用户资料
				txt_usershow_userid.setText("帐号："+c_afferent_userno);		
				txt_usershow_user.setText(data_name);  //显示姓名     		
				
				//头像
				if(c_afferent_userlogo.length()>1&&data_userpic.length()!=0){      						
					ImageLoader.getInstance().displayImage(data_userpic, img_userlogo, ((pubapplication) getApplication()).universal_options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							ImageView tmp_image=(ImageView) view;
							if (loadedImage!=null) {
								tmp_image.setImageDrawable(new CircleDrawable(loadedImage, 0));
							}else{
								tmp_image.setImageResource(R.drawable.no_pic_jb);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}

				
				//背景版本
				if(data_wymb.length()==0){
					data_wymb="37";
				}
				
				String tmp_weburl="";
				tmp_weburl=((pubapplication) getApplication()).c_pub_apijb_domain;
				if(tmp_weburl.length()==0){
					tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
				}
				if(tmp_weburl.length()==0){
					tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				
				// Banner URL pattern: the base, then "/img/blog/top_", then the template number,
				// then ".jpg". For example, template 37 gives base + "/img/blog/top_37.jpg".
				String data_wymbpic=tmp_weburl+"/img/blog/top_"+data_wymb+".jpg";

				ImageManager2.from(this).displayImage(img_usershow_blog_bg,data_wymbpic,R.drawable.bg_no,0,0,1,1);
					

				// Integer.valueOf throws on text that is not a number, which skips everything
				// below. The listed templates get black text; all others get white names and grey
				// details.
				switch (Integer.valueOf(data_wymb)) {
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
					
					txt_usershow_user.setTextColor(getResources().getColor(R.color.black));
					txt_usershow_rsgy.setTextColor(getResources().getColor(R.color.black));
					txt_usershow_userid.setTextColor(getResources().getColor(R.color.black));
					txt_usershow_areaname.setTextColor(getResources().getColor(R.color.black));

					break;
				default:
					
					txt_usershow_user.setTextColor(getResources().getColor(R.color.white_n));
					txt_usershow_rsgy.setTextColor(getResources().getColor(R.color.white_n));
					txt_usershow_userid.setTextColor(getResources().getColor(R.color.grey));
					txt_usershow_areaname.setTextColor(getResources().getColor(R.color.grey));

					break;
				}
				// readusermainbg colours the header and the pull container to match the same
				// template number.
				readusermainbg(data_wymb);
				
				// Keeps the part after the second "/". For example, "A/B/C" becomes "C" and "A/B"
				// becomes "B". A leading "/" at index 0 is not stripped, because indexOf must be
				// greater than 0.
				if(data_areaname.indexOf("/")>0){
					data_areaname=data_areaname.substring(data_areaname.indexOf("/")+1);
					if(data_areaname.indexOf("/")>0){
						data_areaname=data_areaname.substring(data_areaname.indexOf("/")+1);
					}
				}
				
				txt_usershow_areaname.setText("地区："+data_areaname+"　年龄："+data_userage);			
				
				txt_usershow_walkkm.setText("行走了 "+c_tmp_walkkm+" 公里");			 		
				txt_usershow_rsgy.setText(data_rsgy);

				// Only the exact value "男" counts as male. Any other sex value picks the female
				// icon and pronoun.
				if(c_afferent_usersex.equals("男")){ //男
					c_sex_hint="他";
					img_usershow_sex.setImageResource(R.drawable.icon_male);
				}else{
					c_sex_hint="她";
					img_usershow_sex.setImageResource(R.drawable.icon_female);
				}
				
				txt_usershow_wdjb.setText(c_sex_hint+"的结伴");
				btn_usershow_wdhy.setText(c_sex_hint+"的好友");
				btn_usershow_wdfs.setText(c_sex_hint+"的粉丝");
				btn_usershow_blog.setText(c_sex_hint+"的博客");
				btn_usershow_sendsms.setText("和"+c_sex_hint+"聊天");
				txt_usershow_tddt_more.setText(c_sex_hint+"的动态");
				
				txt_usershow_hunyin.setText(data_hunyin);
				txt_usershow_xueli.setText(data_xueli);
				txt_usershow_job.setText(data_job);
				
				// The phone and email views change only when the value is non-empty. Whether the
				// real value or a privacy note appears depends on the letters in c_infoshow.
				if(data_mob.length()>0){
					if(data_infoshow.indexOf("b")>=0){
						txt_usershow_mob.setText(data_mob);					
					}else{
						txt_usershow_mob.setText("(保密)暂不公开");
					}
				}
				
				if(data_email.length()>0){				
					if(data_infoshow.indexOf("d")>=0){					
						txt_usershow_mail.setText(data_email);		
					}else{
						txt_usershow_mail.setText("(保密)暂不公开");
					}
				}
						
				txt_usershow_xqah.setText(data_like);
				txt_usershow_grsm.setText(data_describ);				
			}
		} catch (Exception e) {
		}		
	}

	
	/**
	 * 读取用户行走图片
	 * **/
	private void readuserwalkpicdatatoxml(String tmp_xml){
		String db_pic="";
		String db_lypic="";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(
					tmp_xml.getBytes());
			Document dom = builder.parse(xmlss);
			Element root = dom.getDocumentElement();
			
			NodeList books = root.getElementsByTagName("lists");
			if(books.getLength()>0){
				for (int i = 0; i < books.getLength(); i++) {

					Element book = (Element) books.item(i);
					//******************************************
					db_pic=book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
					db_lypic=book.getElementsByTagName("c_lypic").item(0).getFirstChild().getNodeValue();
			
					if(db_pic.length()<=1){
						db_pic=db_lypic;
					}
					if(db_pic.length()<=1){
						db_pic="";
					}
					
					if(i==0){
						//显示缩略图
						ImageManager2.from(this).displayImage(img_usershow_walkpic,db_pic,R.drawable.loading,30,30,0,1);
						img_usershow_walkpic.setVisibility(View.VISIBLE);
					}
				}
				// A visible arrow marks the walk line as tappable, and the walk-line click checks
				// exactly this.
				img_usershow_walkpic_arrow.setVisibility(View.VISIBLE);
			}else{  //隐藏箭头
				img_usershow_walkpic_arrow.setVisibility(View.INVISIBLE);
			}
			
		} catch (Exception e) {
			img_usershow_walkpic_arrow.setVisibility(View.INVISIBLE);
		}
	}

	// Reads up to three trip entries from the XML reply, fills the three slots
	// and shows or hides each slot and the whole block.
	private void readuserjbdatatoxml(String tmp_xml) {

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// With this feature on, a reply that holds a DOCTYPE fails to parse and ends in
				// the outer catch. The slot visibility below is then based on whatever jbid values
				// are already stored.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support the feature
			}
			DocumentBuilder builder = dbf.newDocumentBuilder();

			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();

			// A date_count of "0" skips all parsing, so the slots keep their earlier values, which
			// are empty on a first load.
			if (root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("0")==false) {
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						switch (i) {
						case 0:
							c_tmp_jb_jbid_a = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_uesr_a = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userpic_a = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_username_a = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_usersex_a = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userrz_a = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cfd_a = book.getElementsByTagName("c_cfd").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_title_a = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_pic_a = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_text_a = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cxdate_a = book.getElementsByTagName("c_sdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_day_a = book.getElementsByTagName("c_day").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_fyprice_a = book.getElementsByTagName("c_monery").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lat_a = book.getElementsByTagName("c_lat").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lng_a = book.getElementsByTagName("c_lng").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_addr_a = book.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_tel_a = book.getElementsByTagName("c_tel").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_qq_a = book.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_wx_a = book.getElementsByTagName("c_wx").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_date_a = book.getElementsByTagName("c_cdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_hfcount_a = book.getElementsByTagName("c_hfcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_gzcount_a = book.getElementsByTagName("c_gzcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_dtcount_a = book.getElementsByTagName("c_dtcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkcity_a = book.getElementsByTagName("c_linkcity").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkscenery_a = book.getElementsByTagName("c_linkscenery").item(0).getFirstChild().getNodeValue();

							// The sex check ignores case, and any value other than "男" gets the
							// female icon.
							if (c_tmp_jb_usersex_a.equalsIgnoreCase("男")) {
								img_usershow_jbsex_a.setImageResource(R.drawable.icon_male);
							}else{
								img_usershow_jbsex_a.setImageResource(R.drawable.icon_female);
							}

							// Values of one character or less are treated as missing. The name
							// falls back to the user number, and the pictures fall back to the
							// application's default URLs.
							if (c_tmp_jb_username_a.length()<=1) {
								c_tmp_jb_username_a = c_tmp_jb_uesr_a;
							}

							if (c_tmp_jb_userpic_a.length()<=1) {
								c_tmp_jb_userpic_a = ((pubapplication)getApplication()).c_pic_default_noperson;
							}

							if (c_tmp_jb_pic_a.length() <= 1) {
								c_tmp_jb_pic_a = ((pubapplication)getApplication()).c_pic_default_noimg;
							}

							// Same circular avatar treatment as the profile picture, with the
							// default drawable used when the bitmap is null.
							ImageLoader.getInstance().displayImage(c_tmp_jb_userpic_a, img_usershow_jbuserlogo_a, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									ImageView tmp_image = (ImageView)view;

									if (loadedImage!=null) {
										tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));//圆形图片
									}else{
										tmp_image.setImageResource(R.drawable.no_pic_jb);
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {}
							});

							txt_usershow_jbusername_a.setText(c_tmp_jb_username_a);
							// The start date is shown with "出行" appended. For example, a start
							// date "2-1" shows as "2-1出行".
							txt_usershow_jbday_a.setText(c_tmp_jb_cxdate_a+"出行");
							txt_usershow_jbtitle_a.setText(c_tmp_jb_title_a);

							break;
						case 1:
							// Slot b repeats the slot-a steps on the second record.
							c_tmp_jb_jbid_b = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_uesr_b = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userpic_b = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_username_b = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_usersex_b = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userrz_b = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cfd_b = book.getElementsByTagName("c_cfd").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_title_b = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_pic_b = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_text_b = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cxdate_b = book.getElementsByTagName("c_sdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_day_b = book.getElementsByTagName("c_day").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_fyprice_b = book.getElementsByTagName("c_monery").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lat_b = book.getElementsByTagName("c_lat").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lng_b = book.getElementsByTagName("c_lng").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_addr_b = book.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_tel_b = book.getElementsByTagName("c_tel").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_qq_b = book.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_wx_b = book.getElementsByTagName("c_wx").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_date_b = book.getElementsByTagName("c_cdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_hfcount_b = book.getElementsByTagName("c_hfcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_gzcount_b = book.getElementsByTagName("c_gzcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_dtcount_b = book.getElementsByTagName("c_dtcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkcity_b = book.getElementsByTagName("c_linkcity").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkscenery_b = book.getElementsByTagName("c_linkscenery").item(0).getFirstChild().getNodeValue();

							if (c_tmp_jb_usersex_b.equalsIgnoreCase("男")) {
								img_usershow_jbsex_b.setImageResource(R.drawable.icon_male);
							}else{
								img_usershow_jbsex_b.setImageResource(R.drawable.icon_female);
							}

							if (c_tmp_jb_username_b.length()<=1) {
								c_tmp_jb_username_b = c_tmp_jb_uesr_b;
							}

							if (c_tmp_jb_userpic_b.length()<=1) {
								c_tmp_jb_userpic_b = ((pubapplication)getApplication()).c_pic_default_noperson;
							}

							if (c_tmp_jb_pic_b.length() <= 1) {
								c_tmp_jb_pic_b = ((pubapplication)getApplication()).c_pic_default_noimg;
							}

							ImageLoader.getInstance().displayImage(c_tmp_jb_userpic_b, img_usershow_jbuserlogo_b, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									ImageView tmp_image = (ImageView)view;

									if (loadedImage!=null) {
										tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));//圆形图片
									}else{
										tmp_image.setImageResource(R.drawable.no_pic_jb);
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {}
							});

							txt_usershow_jbusername_b.setText(c_tmp_jb_username_b);
							txt_usershow_jbday_b.setText(c_tmp_jb_cxdate_b+"出行");
							txt_usershow_jbtitle_b.setText(c_tmp_jb_title_b);

							break;
						case 2:
							// Slot c repeats the slot-a steps on the third record.
							c_tmp_jb_jbid_c = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_uesr_c = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userpic_c = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_username_c = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_usersex_c = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userrz_c = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cfd_c = book.getElementsByTagName("c_cfd").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_title_c = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_pic_c = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_text_c = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cxdate_c = book.getElementsByTagName("c_sdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_day_c = book.getElementsByTagName("c_day").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_fyprice_c = book.getElementsByTagName("c_monery").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lat_c = book.getElementsByTagName("c_lat").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lng_c = book.getElementsByTagName("c_lng").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_addr_c = book.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_tel_c = book.getElementsByTagName("c_tel").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_qq_c = book.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_wx_c = book.getElementsByTagName("c_wx").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_date_c = book.getElementsByTagName("c_cdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_hfcount_c = book.getElementsByTagName("c_hfcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_gzcount_c = book.getElementsByTagName("c_gzcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_dtcount_c = book.getElementsByTagName("c_dtcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkcity_c = book.getElementsByTagName("c_linkcity").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkscenery_c = book.getElementsByTagName("c_linkscenery").item(0).getFirstChild().getNodeValue();

							if (c_tmp_jb_usersex_c.equalsIgnoreCase("男")) {
								img_usershow_jbsex_c.setImageResource(R.drawable.icon_male);
							}else{
								img_usershow_jbsex_c.setImageResource(R.drawable.icon_female);
							}

							if (c_tmp_jb_username_c.length()<=1) {
								c_tmp_jb_username_c = c_tmp_jb_uesr_c;
							}

							if (c_tmp_jb_userpic_c.length()<=1) {
								c_tmp_jb_userpic_c = ((pubapplication)getApplication()).c_pic_default_noperson;
							}

							if (c_tmp_jb_pic_c.length() <= 1) {
								c_tmp_jb_pic_c = ((pubapplication)getApplication()).c_pic_default_noimg;
							}

							ImageLoader.getInstance().displayImage(c_tmp_jb_userpic_c, img_usershow_jbuserlogo_c, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									ImageView tmp_image = (ImageView)view;

									if (loadedImage!=null) {
										tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));//圆形图片
									}else{
										tmp_image.setImageResource(R.drawable.no_pic_jb);
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {}
							});

							txt_usershow_jbusername_c.setText(c_tmp_jb_username_c);
							txt_usershow_jbday_c.setText(c_tmp_jb_cxdate_c+"出行");
							txt_usershow_jbtitle_c.setText(c_tmp_jb_title_c);

							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// This runs after the try block even when parsing failed, so the slots shown always match
		// the jbid values stored at this point.
		if (c_tmp_jb_jbid_a.length()!=0) {
			lay_usershow_jb_a.setVisibility(View.VISIBLE);
		}else{
			lay_usershow_jb_a.setVisibility(View.GONE);
		}

		if (c_tmp_jb_jbid_b.length()!=0) {
			lay_usershow_jb_b.setVisibility(View.VISIBLE);
		}else{
			lay_usershow_jb_b.setVisibility(View.GONE);
		}

		if (c_tmp_jb_jbid_c.length()!=0) {
			lay_usershow_jb_c.setVisibility(View.VISIBLE);
		}else{
			lay_usershow_jb_c.setVisibility(View.GONE);
		}

		// The whole trips block hides only when all three slots are empty.
		if (c_tmp_jb_jbid_a.length()==0 && c_tmp_jb_jbid_b.length()==0 &&  c_tmp_jb_jbid_c.length()==0) {
			lay_usershow_wdjb.setVisibility(View.GONE);
		}else{
			lay_usershow_wdjb.setVisibility(View.VISIBLE);
		}
	}

	
	
	/**
	 * Parses the kind 6 status reply into up to three slots. Picture sizes are recomputed from the
	 * screen width on each non-empty reply. Visibility is decided afterwards from the id fields,
	 * the same way as in the trip parser.
	 */
	private void readuserdtdatatoxml(String tmp_xml){

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// 不加载外部实体
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
			byte bt[] = tmp_xml.getBytes();
			
			InputStream xmlss = new ByteArrayInputStream(bt);
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();
			
			
			
			String date_count = root.getElementsByTagName("date_count").item(0)
					.getFirstChild().getNodeValue();

			if(!date_count.equalsIgnoreCase("0")){	//非空内容，在写出内容
				
				
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {	//下面开始处理业务
					
		       		int mDisplaymetrics=((pubapplication)getApplication()).c_pub_cur_displaymetrics;
		       		// A stored width of 0 falls back to 480 px.
		       		if(mDisplaymetrics==0){mDisplaymetrics=480;}
		       		int tmp_78=getResources().getDimensionPixelSize(R.dimen.photo_thum_78);
		       		// The side of a square is (width − photo_thum_78) / 3 − 3, in integer
		       		// division. For example, if the dimension is 78 px on a 480 px screen, (480 −
		       		// 78) / 3 − 3 = 131 px.
		       		int tmp_3b=(mDisplaymetrics-tmp_78)/3-3;
		       		getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		       		
		       		mlayoutParam_3a=new LinearLayout.LayoutParams(tmp_3b,tmp_3b);
		       		mlayoutParam_3b=new LinearLayout.LayoutParams(tmp_3b,tmp_3b);
		       		mlayoutParam_3b.setMargins(5,0,0,0);
		       		mlayoutParam_160=new LinearLayout.LayoutParams(tmp_3b*2,tmp_3b);
		       		
		     		
					for (int i = 0; i < books.getLength(); i++) {

						Element book = (Element) books.item(i);
						
						
						switch(i){
						
						
						case 0:
							c_dt_id_a = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_dt_name_a= book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
							c_dt_text_a = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_dt_pic_a = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_dt_pic2_a = book.getElementsByTagName("c_pic2").item(0).getFirstChild().getNodeValue();
							c_dt_pic3_a = book.getElementsByTagName("c_pic3").item(0).getFirstChild().getNodeValue();
							c_dt_pic4_a = book.getElementsByTagName("c_pic4").item(0).getFirstChild().getNodeValue();
							c_dt_pic5_a = book.getElementsByTagName("c_pic5").item(0).getFirstChild().getNodeValue();
							c_dt_pic6_a = book.getElementsByTagName("c_pic6").item(0).getFirstChild().getNodeValue();
							c_dt_date_a= book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
							c_dt_plcount_a= book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue();
							// Integer.valueOf throws on a non-numeric c_ly. The catch then ends
							// parsing, and the visibility step below still runs.
							c_dt_ly_a = Integer.valueOf(book.getElementsByTagName("c_ly").item(0).getFirstChild().getNodeValue());
							
							
							// The placeholder "无" for no text becomes "". Picture values of one
							// character or less become "", so the length > 1 checks below mean a
							// real picture.
							if(c_dt_text_a.equalsIgnoreCase("无")){c_dt_text_a="";}
							if(c_dt_pic_a.length()<=1){c_dt_pic_a="";}
			    			if(c_dt_pic2_a.length()<=1){c_dt_pic2_a="";}
			    			if(c_dt_pic3_a.length()<=1){c_dt_pic3_a="";}
			    			if(c_dt_pic4_a.length()<=1){c_dt_pic4_a="";}
			    			if(c_dt_pic5_a.length()<=1){c_dt_pic5_a="";}
			    			if(c_dt_pic6_a.length()<=1){c_dt_pic6_a="";}
			    			
			    			
			    			// Only the first three pictures go into the pager array, matching the
			    			// three image views on the card.
			    			c_cur_array_pic_a[0]=c_dt_pic_a;
			    			c_cur_array_pic_a[1]=c_dt_pic2_a;
			    			c_cur_array_pic_a[2]=c_dt_pic3_a;

    	  		    		switch(c_dt_ly_a){							//提取动态来源标记
    	  		    		case 1:
        	  		    		img_usershow_tag_a.setImageResource(R.drawable.zipai_normal);
        	  		    		txt_usershow_tag_a.setText("照片");
    	  		    			break;	
    	  		    		case 2:
        	  		    		img_usershow_tag_a.setImageResource(R.drawable.meijing_normal);
        	  		    		txt_usershow_tag_a.setText("足迹");
    	  		    			break;	
    	  		    		case 3:
        	  		    		img_usershow_tag_a.setImageResource(R.drawable.zixun_normal);
        	  		    		txt_usershow_tag_a.setText("动态");
    	  		    			break;
    	  		    			
    	  		    		default:
    	  		    			break;
    	  		    		}
    	  		    		
    	  		    		txt_usershow_dttitle_a.setText(c_dt_text_a);		//提取动态中文字标题
    			    		txt_usershow_dtuesrname_a.setText(c_afferent_username);		//发布用户名
    			    		txt_usershow_dtdate_a.setText(c_dt_date_a);			//提取动态的创建时间
    			    		txt_usershow_dtaddr_a.setText(c_dt_name_a);		//提取动态位置
    			    		txt_usershow_dtly_a.setText(c_dt_plcount_a);			//提取动态评论数量
    			    		
    			    		
    			    		// The picture row hides only when all three pictures are empty.
    			    		if(c_dt_pic_a.length()<=1&&c_dt_pic2_a.length()<=1&&c_dt_pic3_a.length()<=1){
    	 		    				lay_usershow_dtpic1_a.setVisibility(View.GONE);    	//三张图片都为空时,则隐藏第一行 
    	 		    		}else{
    	 		    				lay_usershow_dtpic1_a.setVisibility(View.VISIBLE);
	 		    		}
    			    		
    	 		    	
    			    		// The first picture is a square when a second one exists, and double
    			    		// width when it stands alone. For example, with the 131 px side, a
    			    		// lone picture is 262 × 131.
    			    		if(c_dt_pic_a.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic_a, img_usershow_dtpic_a, ((pubapplication)getApplication()).universal_options_dt);
    			    			if(c_dt_pic2_a.length()>1){
    			    				
    			    				img_usershow_dtpic_a.setLayoutParams(mlayoutParam_3a);
    			    			}else{
    			    				img_usershow_dtpic_a.setLayoutParams(mlayoutParam_160);
    			    			}
    			    		}

    			    		// The second and third pictures use the margined square and are set to
    			    		// GONE when empty, so a card with fewer pictures shows no gaps.
    			    		if(c_dt_pic2_a.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic2_a, img_usershow_dtpic2_a, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic2_a.setVisibility(View.VISIBLE);	
    			    			img_usershow_dtpic2_a.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic2_a.setVisibility(View.GONE);	
    			    		}
    
    			    		if(c_dt_pic3_a.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic3_a, img_usershow_dtpic3_a, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic3_a.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic3_a.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic3_a.setVisibility(View.GONE);
    			    		}
							
    			    		
							break;
							
							
							
						case 1:


							// Slot b repeats the slot-a steps on the second status record.
							c_dt_id_b = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_dt_name_b= book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
							c_dt_text_b = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_dt_pic_b = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_dt_pic2_b = book.getElementsByTagName("c_pic2").item(0).getFirstChild().getNodeValue();
							c_dt_pic3_b = book.getElementsByTagName("c_pic3").item(0).getFirstChild().getNodeValue();
							c_dt_pic4_b = book.getElementsByTagName("c_pic4").item(0).getFirstChild().getNodeValue();
							c_dt_pic5_b = book.getElementsByTagName("c_pic5").item(0).getFirstChild().getNodeValue();
							c_dt_pic6_b = book.getElementsByTagName("c_pic6").item(0).getFirstChild().getNodeValue();
							c_dt_date_b= book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
							c_dt_plcount_b= book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue();
							c_dt_ly_b = Integer.valueOf(book.getElementsByTagName("c_ly").item(0).getFirstChild().getNodeValue());
							
							
							if(c_dt_text_b.equalsIgnoreCase("无")){c_dt_text_b="";}
							if(c_dt_pic_b.length()<=1){c_dt_pic_b="";}
			    			if(c_dt_pic2_b.length()<=1){c_dt_pic2_b="";}
			    			if(c_dt_pic3_b.length()<=1){c_dt_pic3_b="";}
			    			if(c_dt_pic4_b.length()<=1){c_dt_pic4_b="";}
			    			if(c_dt_pic5_b.length()<=1){c_dt_pic5_b="";}
			    			if(c_dt_pic6_b.length()<=1){c_dt_pic6_b="";}
			    			
			    			
			    			c_cur_array_pic_b[0]=c_dt_pic_b;
			    			c_cur_array_pic_b[1]=c_dt_pic2_b;
			    			c_cur_array_pic_b[2]=c_dt_pic3_b;

    	  		    		switch(c_dt_ly_b){							//提取动态来源标记
    	  		    		case 1:
        	  		    		img_usershow_tag_b.setImageResource(R.drawable.zipai_normal);
        	  		    		txt_usershow_tag_b.setText("照片");
    	  		    			break;	
    	  		    		case 2:
        	  		    		img_usershow_tag_b.setImageResource(R.drawable.meijing_normal);
        	  		    		txt_usershow_tag_b.setText("足迹");
    	  		    			break;	
    	  		    		case 3:
        	  		    		img_usershow_tag_b.setImageResource(R.drawable.zixun_normal);
        	  		    		txt_usershow_tag_b.setText("动态");
    	  		    			break;
    	  		    			
    	  		    		default:
    	  		    			break;
    	  		    		}
    	  		    		
    	  		    		txt_usershow_dttitle_b.setText(c_dt_text_b);		//提取动态中文字标题
    			    		txt_usershow_dtuesrname_b.setText(c_afferent_username);		//发布用户名
    			    		txt_usershow_dtdate_b.setText(c_dt_date_b);			//提取动态的创建时间
    			    		txt_usershow_dtaddr_b.setText(c_dt_name_b);		//提取动态位置
    			    		txt_usershow_dtly_b.setText(c_dt_plcount_b);			//提取动态评论数量
    			    		
    			    		
    			    		if(c_dt_pic_b.length()<=1&&c_dt_pic2_b.length()<=1&&c_dt_pic3_b.length()<=1){
    	 		    				lay_usershow_dtpic1_b.setVisibility(View.GONE);   		//三张图片都为空时,则隐藏第一行 
    	 		    		}else{
    	 		    				lay_usershow_dtpic1_b.setVisibility(View.VISIBLE);
	 		    		}
    			    		
    	 		    	
    			    		if(c_dt_pic_b.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic_b, img_usershow_dtpic_b, ((pubapplication)getApplication()).universal_options_dt);
    			    			if(c_dt_pic2_b.length()>1){
    			    				img_usershow_dtpic_b.setLayoutParams(mlayoutParam_3a);
    			    			}else{
    			    				img_usershow_dtpic_b.setLayoutParams(mlayoutParam_160);
    			    			}
    			    		}

    			    		if(c_dt_pic2_b.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic2_b, img_usershow_dtpic2_b, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic2_b.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic2_b.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic2_b.setVisibility(View.GONE);
    			    		}
    
    			    		if(c_dt_pic3_b.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic3_b, img_usershow_dtpic3_b, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic3_b.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic3_b.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic3_b.setVisibility(View.GONE);
    			    		}
							
    			    		
							break;


							
						case 2:

							// Slot c repeats the slot-a steps on the third status record.
							c_dt_id_c = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_dt_name_c= book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
							c_dt_text_c = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_dt_pic_c = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_dt_pic2_c = book.getElementsByTagName("c_pic2").item(0).getFirstChild().getNodeValue();
							c_dt_pic3_c = book.getElementsByTagName("c_pic3").item(0).getFirstChild().getNodeValue();
							c_dt_pic4_c = book.getElementsByTagName("c_pic4").item(0).getFirstChild().getNodeValue();
							c_dt_pic5_c = book.getElementsByTagName("c_pic5").item(0).getFirstChild().getNodeValue();
							c_dt_pic6_c = book.getElementsByTagName("c_pic6").item(0).getFirstChild().getNodeValue();
							c_dt_date_c= book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
							c_dt_plcount_c= book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue();
							c_dt_ly_c = Integer.valueOf(book.getElementsByTagName("c_ly").item(0).getFirstChild().getNodeValue());
							
							
							if(c_dt_text_c.equalsIgnoreCase("无")){c_dt_text_c="";}
							if(c_dt_pic_c.length()<=1){c_dt_pic_c="";}
			    			if(c_dt_pic2_c.length()<=1){c_dt_pic2_c="";}
			    			if(c_dt_pic3_c.length()<=1){c_dt_pic3_c="";}
			    			if(c_dt_pic4_c.length()<=1){c_dt_pic4_c="";}
			    			if(c_dt_pic5_c.length()<=1){c_dt_pic5_c="";}
			    			if(c_dt_pic6_c.length()<=1){c_dt_pic6_c="";}
			    			
			    			
			    			c_cur_array_pic_c[0]=c_dt_pic_c;
			    			c_cur_array_pic_c[1]=c_dt_pic2_c;
			    			c_cur_array_pic_c[2]=c_dt_pic3_c;

    	  		    		switch(c_dt_ly_c){							//提取动态来源标记
    	  		    		case 1:
        	  		    		img_usershow_tag_c.setImageResource(R.drawable.zipai_normal);
        	  		    		txt_usershow_tag_c.setText("照片");
    	  		    			break;	
    	  		    		case 2:
        	  		    		img_usershow_tag_c.setImageResource(R.drawable.meijing_normal);
        	  		    		txt_usershow_tag_c.setText("足迹");
    	  		    			break;	
    	  		    		case 3:
        	  		    		img_usershow_tag_c.setImageResource(R.drawable.zixun_normal);
        	  		    		txt_usershow_tag_c.setText("动态");
    	  		    			break;
    	  		    			
    	  		    		default:
    	  		    			break;
    	  		    		}
    	  		    		
    	  		    		txt_usershow_dttitle_c.setText(c_dt_text_c);		//提取动态中文字标题
    			    		txt_usershow_dtuesrname_c.setText(c_afferent_username);		//发布用户名
    			    		txt_usershow_dtdate_c.setText(c_dt_date_c);			//提取动态的创建时间
    			    		txt_usershow_dtaddr_c.setText(c_dt_name_c);		//提取动态位置
    			    		txt_usershow_dtly_c.setText(c_dt_plcount_c);			//提取动态评论数量
    			    		
    			    		
    			    		if(c_dt_pic_c.length()<=1&&c_dt_pic2_c.length()<=1&&c_dt_pic3_c.length()<=1){
    	 		    				lay_usershow_dtpic1_c.setVisibility(View.GONE);    			//三张图片都为空时,则隐藏第一行 
    	 		    		}else{
    	 		    				lay_usershow_dtpic1_c.setVisibility(View.VISIBLE);
	 		    		}
    			    		
    	 		    	
    			    		if(c_dt_pic_c.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic_c, img_usershow_dtpic_c, ((pubapplication)getApplication()).universal_options_dt);
    			    			if(c_dt_pic2_c.length()>1){
    			    				img_usershow_dtpic_c.setLayoutParams(mlayoutParam_3a);
    			    			}else{
    			    				img_usershow_dtpic_c.setLayoutParams(mlayoutParam_160);
    			    			}
    			    		}

    			    		if(c_dt_pic2_c.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic2_c, img_usershow_dtpic2_c, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic2_c.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic2_c.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic2_c.setVisibility(View.GONE);
    			    		}
    
    			    		if(c_dt_pic3_c.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic3_c, img_usershow_dtpic3_c, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic3_c.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic3_c.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic3_c.setVisibility(View.GONE);
    			    		}
							
    			    		
							break;
							
						default:
							break;
						}
						
						

					}

				}

			}

		} catch (Exception e) {

		}
			

    		// A slot card is shown only when its status id is non-empty. The status block hides
    		// only when all three ids are empty.
    		if(c_dt_id_a.length()!=0) {
    			lay_usershow_dt_a.setVisibility(View.VISIBLE);		//显示A动态
    		}else{
    			lay_usershow_dt_a.setVisibility(View.GONE);		//隐藏整个A动态	
    		}
    		
    		if(c_dt_id_b.length()!=0) {
    			lay_usershow_dt_b.setVisibility(View.VISIBLE);		//显示B动态
    		}else{
    			lay_usershow_dt_b.setVisibility(View.GONE);		//隐藏整个B动态	
    		}
    		
    		if(c_dt_id_c.length()!=0) {
    			lay_usershow_dt_c.setVisibility(View.VISIBLE);	
    		}else{
    			lay_usershow_dt_c.setVisibility(View.GONE);		//隐藏整个C动态	
    		}
    		
    		if(c_dt_id_a.length()==0&&c_dt_id_b.length()==0&&c_dt_id_c.length()==0){
    			lay_usershow_tddt.setVisibility(View.GONE);	//"他的动态"  将隐藏			
    		}else{
    			lay_usershow_tddt.setVisibility(View.VISIBLE);	//显示"他的动态"
    		}
    	
		

	}

	
	/*读取个人用户点赞数据*/
	private void readwebuserdztoxml(String tmp_xml){		
		adapter_dz.clean();
		int tmp_dznum=((pubapplication) this.getApplication()).webjbgzdatatoxml(tmp_xml,adapter_dz);
		
		c_tmp_dznum=tmp_dznum+"";
		txt_usershow_dznum.setText(c_tmp_dznum);
		txt_usershow_dzcount.setText(c_tmp_dznum+"个");
		adapter_dz.notifyDataSetChanged();
		
		/*点赞图片*/
		if(((pubapplication) this.getApplication()).c_userdz_tmp_flag){			  					  				
			rlay_usershow_dz.setBackgroundResource(R.drawable.mzdz_up);			
        }else{        	
        	rlay_usershow_dz.setBackgroundResource(R.drawable.bg_mzdz_selector);
        }
		/*点赞图片*/
		
		if(tmp_dznum>0){
			// The avatar strip hides when the count is 0.
			lay_usershow_dzview.setVisibility(View.VISIBLE);
		}else{
			lay_usershow_dzview.setVisibility(View.GONE);
		}
		
		closeloadshowpar(false);		
	}

	/*读取个人用户点赞数据*/
	
	/*读取个人用户认证信息*/
	private boolean readwebuserrztoxml(String tmp_xml) {
		boolean tmp_return=false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止 DOCTYPE，防止外部实体注入；解析器不支持时照常解析
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ignored) {
			}
			// Entity references are left unexpanded, alongside the DOCTYPE ban above.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());

			// 解析文档代表整个 xml 文档
			Document doc = builder.parse(xmlss);

			// 获取根元素
			Element root = doc.getDocumentElement();

			String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if (!date_count.equalsIgnoreCase("0")) {
				// 因为 lists 可能多个 所以用 NodeList
				NodeList books = root.getElementsByTagName("lists");
	
				// 如果 books 的长度大于 0
				if (books.getLength() > 0) {
					// 遍历集合，可以获取每一个 lists 再每一个对应的子标签
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
	
						c_userrzfw_mob = book.getElementsByTagName("c_rzmob").item(0).getFirstChild().getNodeValue();
						String tmp_rz_flag = book.getElementsByTagName("c_rzflag").item(0).getFirstChild().getNodeValue();
						String tmp_rz_isfw = book.getElementsByTagName("c_isfw").item(0).getFirstChild().getNodeValue();
						String tmp_rz_price = book.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
						String tmp_rz_fwtxt = book.getElementsByTagName("c_fwtxt").item(0).getFirstChild().getNodeValue();
						String tmp_rz_areaname = book.getElementsByTagName("c_areaname").item(0).getFirstChild().getNodeValue();
	
						/*检测认证服务数据************************************************/
						if(c_userrzfw_mob.length()<2) c_userrzfw_mob="";
						if(tmp_rz_price.equalsIgnoreCase("0")) tmp_rz_price="";
						if(tmp_rz_fwtxt.equalsIgnoreCase("0")) tmp_rz_fwtxt="";
						if(tmp_rz_areaname.equalsIgnoreCase("0")) tmp_rz_areaname="";
						
						// The row appears only when both c_rzflag and c_isfw are "1". For example,
						// "Guide", "Shenzhen" and "200" give "Guide(Shenzhen) 200元/天".
						if(tmp_rz_flag.equalsIgnoreCase("1") && tmp_rz_isfw.equalsIgnoreCase("1")){
							txt_usershow_rzfwtxt.setText(tmp_rz_fwtxt+"("+tmp_rz_areaname+") "+tmp_rz_price+"元/天");
							rlay_usershow_rzfw.setVisibility(View.VISIBLE);
						}
						/*检测认证服务数据************************************************/
					}
				}
			}
		} catch (Exception e) {
		}	
		return tmp_return;
	}

	/*读取个人用户认证信息*/
	
	/*动态调整GridView的高*/
	private void setGridViewHeightBasedOnChildren(GridView gridview){
        double tmp_gzcount=Integer.valueOf(c_tmp_dznum);
        if(tmp_gzcount>20)tmp_gzcount=20;
        
        int tmp_45=getResources().getDimensionPixelSize(R.dimen.photo_thum_45);
        if(tmp_gzcount>6){
            double tmp_gznum=((pubapplication) this.getApplication()).c_pub_cur_displaymetrics/tmp_45;        
            tmp_gznum=Math.floor(tmp_gzcount/tmp_gznum)+1;
            if(tmp_gznum==0){tmp_gznum=1;}
            ViewGroup.LayoutParams params= gridview.getLayoutParams();
            params.height = (int)tmp_gznum * tmp_45;
            gridview.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params= gridview.getLayoutParams();
            params.height = tmp_45;
            gridview.setLayoutParams(params);
        }
	}

	/*动态调整GridView的高*/	
	
	private void load_Thread(int tmp_lb,int tmp_show,final String tmp_rnd){
		// With no network, nothing runs and no message is sent.
		if (((pubapplication) this.getApplication()).isNetworkAvailable()) {
			/*载入线程*************************************************/
			if(tmp_show==1){				
				closeloadshowpar(true);					
			}
			/*载入线程*************************************************/

			Thread t = new Thread(new Runnable() {
				public void run() {
					// Preparing a Looper lets code on this worker create Handlers and Toasts,
					// which jwhysendtext needs for its toasts.
					Looper.prepare();// 在子线程必须加入 这行才能显示Toast
					String cur_tmp_returnxml="";
					Message msg = new Message();
					msg.what = tmp_lb;
					Bundle bundle = null;
					String returnxml="";
					switch (tmp_lb) {
						case 1:
							jwhysendtext();
							break;
						case 2:
							bundle = new Bundle();
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8","","",c_afferent_userno,"","2","3","","1","1",0);
							// An empty reply is retried once with the final argument set to 1.
							if(cur_tmp_returnxml.length() <1 )  cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8","","",c_afferent_userno,"","2","3","","1","1",1);
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);	
							break;
						case 4:
							bundle = new Bundle();
							cur_tmp_returnxml = ((pubapplication) getApplication()).readuserinfotodata("0",c_afferent_userno,"",0);
							if(cur_tmp_returnxml.length() <1 )  cur_tmp_returnxml = ((pubapplication) getApplication()).readuserinfotodata("0",c_afferent_userno,"",1);
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						case 5:							
							setwebuesrflag(c_afferent_userno,c_afferent_read_flag);
							break;
						case 6:
							bundle = new Bundle();
							// Kind 6 tries up to three times while the reply stays empty, changing
							// the last two arguments on each try.
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebdongtaidata("16",c_afferent_userno,c_tmp_dt_ly,"3","1",0,"");
							if(cur_tmp_returnxml.length() <1 ){
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebdongtaidata("16",c_afferent_userno,c_tmp_dt_ly,"3","1",0,"1");
							  	if(cur_tmp_returnxml.length() <1 )  cur_tmp_returnxml = ((pubapplication) getApplication()).readwebdongtaidata("16",c_afferent_userno,c_tmp_dt_ly,"3","1",1,"2");
							}
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);	
							break;
						case 7:
							bundle = new Bundle();
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebjiebandata(2, 1, c_afferent_userno,"","","","","","","","","3","1",0,"");
							if(cur_tmp_returnxml.length() <1){
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebjiebandata(2, 1, c_afferent_userno,"","","","","","","","","3","1",1,"1");
							}
							
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						case 8:
							returnxml = ((pubapplication) getApplication()).readwebwdhydata("23",c_afferent_userno,"","");
							// Kind 8 repeats the same call once when the first reply is empty.
							if(returnxml.length() <1 )  returnxml = ((pubapplication) getApplication()).readwebwdhydata("23",c_afferent_userno,"","");							
							bundle = new Bundle();
							bundle.putString("msg_a", returnxml);
							msg.setData(bundle);
							break;
						case 9:
							returnxml = ((pubapplication) getApplication()).readwebwdhydata("24",c_afferent_userno,"",tmp_rnd);
							// The retry adds "1" to the marker. For example, "0" becomes "01".
							if(returnxml.length() <1 )  returnxml = ((pubapplication) getApplication()).readwebwdhydata("24",c_afferent_userno,"",tmp_rnd+"1");
							
							bundle = new Bundle();
							bundle.putString("msg_a", returnxml);
							msg.setData(bundle);
							break;
						case 10:
							// hydzsendtext returns only "0" or "1", which load_handler tests for
							// "1".
							returnxml=hydzsendtext();
							bundle = new Bundle();
							bundle.putString("msg_a", returnxml);
							msg.setData(bundle);
							break;
					}
					load_handler.sendMessage(msg);
					// The Looper is quit first, so loop() returns at once and the worker thread
					// ends after sending its message.
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			t.start();
		}
	}

	
	/*显示用户ICO程序标识*/
	private void callshowico(){
		if(c_tmp_sina_wbid.length()>0){
			img_usershow_sinaweibo.setImageResource(R.drawable.sina_checked);
		}else{
			img_usershow_sinaweibo.setImageResource(R.drawable.sina_uncheck);
		}
		if(c_tmp_qq_wbid.length()>0){
			img_usershow_qqweibo.setImageResource(R.drawable.qq_checked);
		}else{
			img_usershow_qqweibo.setImageResource(R.drawable.qq_uncheck);
		}
		if(c_tmp_wxid.length()>0){
			img_usershow_weixin.setVisibility(View.VISIBLE);
		}else{
			img_usershow_weixin.setVisibility(View.GONE);
		}
		
		img_usershow_qq.setImageResource(R.drawable.icon_qq);
		if(c_tmp_qqid.length()>0){
			img_usershow_qq.setVisibility(View.VISIBLE);
		}else{
			img_usershow_qq.setVisibility(View.GONE);
		}
	}

	/*显示用户ICO程序标识*/
	
	private void readusermainbg(String data_wymb){		
		int tmp_color=R.color.grey_2;
		
		if(((pubapplication) this.getApplication()).c_pub_cur_user.length()==0){
			tmp_color=R.drawable.btm_tmbj;
        }
		
		if(data_wymb.length()>0){
			// Integer.valueOf throws on text that is not a number. The exception reaches the catch
			// in readuserdatatoxml, so the text fields after the call stay unset.
			switch (Integer.valueOf(data_wymb)){
				case 1:
					tmp_color=R.color.webbg_01;
					break;
				case 2:tmp_color=R.color.webbg_02;
					break;
				case 3:
					tmp_color=R.color.webbg_03;
					break;
				case 4:
					tmp_color=R.color.webbg_04;
					break;
				case 5:
					tmp_color=R.color.webbg_05;
					break;
				case 6:
					tmp_color=R.color.webbg_06;
					break;	
				case 7:
					tmp_color=R.color.webbg_07;
					break;
				case 8:
					tmp_color=R.color.webbg_08;
					break;
				case 9:
					tmp_color=R.color.webbg_09;
					break;
				case 10:
					tmp_color=R.color.webbg_10;
					break;
				case 11:
					tmp_color=R.color.webbg_11;
					break;
				case 12:
					tmp_color=R.color.webbg_12;
					break;
				case 13:
					tmp_color=R.color.webbg_13;
					break;
				case 14:
					tmp_color=R.color.webbg_14;
					break;
				case 15:
					tmp_color=R.color.webbg_15;
					break;
				case 16:
					tmp_color=R.color.webbg_16;
					break;
				case 17:
					tmp_color=R.color.webbg_17;
					break;
				case 18:
					tmp_color=R.color.webbg_18;
					break;
				case 19:
					tmp_color=R.color.webbg_19;
					break;
				case 20:
					tmp_color=R.color.webbg_20;
					break;
				case 21:
					tmp_color=R.color.webbg_21;
					break;
				case 22:tmp_color=R.color.webbg_22;
					break;
				case 23:
					tmp_color=R.color.webbg_23;
					break;
				case 24:
					tmp_color=R.color.webbg_24;
					break;
				case 25:
					tmp_color=R.color.webbg_25;
					break;
				case 26:
					tmp_color=R.color.webbg_26;
					break;
				case 27:
					tmp_color=R.color.webbg_27;
					break;
				case 28:
					tmp_color=R.color.webbg_28;
					break;
				case 29:
					tmp_color=R.color.webbg_29;
					break;
				case 30:
					tmp_color=R.color.webbg_30;
					break;
				case 31:
					tmp_color=R.color.webbg_31;
					break;
				case 32:tmp_color=R.color.webbg_32;
					break;
				case 33:
					tmp_color=R.color.webbg_33;
					break;
				case 34:
					tmp_color=R.color.webbg_34;
					break;
				case 35:
					tmp_color=R.color.webbg_35;
					break;
				case 36:
					tmp_color=R.color.webbg_36;
					break;
				case 37:
					tmp_color=R.color.webbg_37;
					break;	
				case 38:
					tmp_color=R.color.webbg_38;
					break;
				case 39:
					tmp_color=R.color.webbg_39;
					break;
				case 40:
					tmp_color=R.color.webbg_40;
					break;
				case 41:
					tmp_color=R.color.webbg_41;
					break;
				case 42:tmp_color=R.color.webbg_42;
					break;
				case 43:
					tmp_color=R.color.webbg_43;
					break;
				case 44:
					tmp_color=R.color.webbg_44;
					break;
				case 45:
					tmp_color=R.color.webbg_45;
					break;
				case 46:
					tmp_color=R.color.webbg_46;
					break;
				case 47:
					tmp_color=R.color.webbg_47;
					break;	
				case 48:
					tmp_color=R.color.webbg_48;
					break;
				case 49:
					tmp_color=R.color.webbg_49;
					break;
				case 50:
					tmp_color=R.color.webbg_50;
					break;
				case 51:
					tmp_color=R.color.webbg_51;
					break;
				case 52:tmp_color=R.color.webbg_52;
					break;
				case 53:
					tmp_color=R.color.webbg_53;
					break;
				case 54:
					tmp_color=R.color.webbg_54;
					break;
				case 55:
					tmp_color=R.color.webbg_55;
					break;
				case 56:
					tmp_color=R.color.webbg_56;
					break;
				case 57:
					tmp_color=R.color.webbg_57;
					break;
				case 58:
					tmp_color=R.color.webbg_58;
					break;
				case 59:
					tmp_color=R.color.webbg_59;
					break;
				case 60:
					tmp_color=R.color.webbg_60;
					break;
				
			}
		}	
		lay_usershow_top.setBackgroundResource(tmp_color);
		mPullLayout.setBackgroundResource(tmp_color);
	}

    /**
     * tmp_n picks the status slot, from 1 to 3, and tmp_x the picture index the pager opens on.
     * With any other tmp_n, the pager gets no array, text or id.
     */
    private void readshowdtpic(final int tmp_n, int tmp_x) {
        Intent mainIntent = new Intent();
        Bundle bundle = new Bundle();
        mainIntent.setClass(UserShow.this, PhotoViewPage.class);
        bundle.putString("c_pic", "");
        bundle.putString("c_tag", "");
        bundle.putInt("c_item", tmp_x);
        bundle.putInt("c_ly", 3);
        bundle.putInt("c_fs", 3);

        switch (tmp_n) {
            case 1:
                bundle.putStringArray("c_array_pic", c_cur_array_pic_a);
                bundle.putString("c_text", c_dt_text_a);
                bundle.putString("c_id", c_dt_id_a);
                bundle.putString("c_uid", c_afferent_userno);
                bundle.putString("c_plnum", c_dt_plcount_a);
                break;
            case 2:
                bundle.putStringArray("c_array_pic", c_cur_array_pic_b);
                bundle.putString("c_text", c_dt_text_b);
                bundle.putString("c_id", c_dt_id_b);
                bundle.putString("c_uid", c_afferent_userno);
                bundle.putString("c_plnum", c_dt_plcount_b);
                break;
            case 3:
                bundle.putStringArray("c_array_pic", c_cur_array_pic_c);
                bundle.putString("c_text", c_dt_text_c);
                bundle.putString("c_id", c_dt_id_c);
                bundle.putString("c_uid", c_afferent_userno);
                bundle.putString("c_plnum", c_dt_plcount_c);
                break;
        }

        mainIntent.putExtras(bundle);
        UserShow.this.startActivity(mainIntent);
    }

    /**
     * The share URL is built with the same domain fallback as the blog button. Items 0 and 1 send
     * a WeChat web-page message, and item 2 opens the share panel in readumengshare.
     */
    private void readsharepub() {
        String tmp_weburl = ((pubapplication)getApplication()).c_pub_apijb_domain;
        if (tmp_weburl.length() == 0) {
            tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
        }
        if (tmp_weburl.length() == 0) {
            tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
        }

        final String c_cur_share_url = tmp_weburl+"/blog/"+c_afferent_userno;

        MMAlert.showAlert(UserShow.this, getString(R.string.send_share),
                getResources().getStringArray(R.array.send_share_item2), null,
                new MMAlert.OnAlertSelectId() {
                    public void onClick(int whichButton) {
                        switch(whichButton) {
                            case 0:
                            case 1:
                                // The request is sent only when the WeChat package is installed.
                                // Otherwise a toast explains why nothing happens.
                                if (((pubapplication)getApplication()).checkApkExist(UserShow.this,"com.tencent.mm")) {
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = c_cur_share_url;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = c_afferent_username + "的旅游微网站";
                                    msg.description = "记录了"+c_afferent_username+"的旅途精彩记忆，快来看看吧！";

                                    Bitmap c_temp_senduser_thumb = null;
                                    if (c_afferent_userlogo.length() > 1) {
                                        if(c_afferent_userlogo.toLowerCase().substring(0,7).equalsIgnoreCase("http://")){
                                            String tmp_pic = "";
                                            try {
                                                tmp_pic = ((pubapplication)getApplication()).getImageURI(c_afferent_userlogo);
                                            } catch (Exception e) {}
                                            c_temp_senduser_thumb = ((pubapplication)getApplication()).PicdecodeFile_2(tmp_pic,40,40);
                                        } else {
                                            c_temp_senduser_thumb = ((pubapplication)getApplication()).PicdecodeFile_2(c_afferent_userlogo,40,40);
                                        }
                                    } else {
                                        // With no avatar for the viewed user, the thumbnail falls
                                        // back to the current user's local picture and then to
                                        // their profile picture.
                                        if (((pubapplication)getApplication()).c_pub_cur_locpic.length() > 0) {
                                            c_temp_senduser_thumb = ((pubapplication)getApplication()).PicdecodeFile_2(((pubapplication)getApplication()).c_pub_cur_locpic,40,40);
                                        } else {
                                            if (((pubapplication)getApplication()).c_pub_cur_pic.length() > 0) {
                                                String tmp_pic = "";
                                                try {
                                                    tmp_pic = ((pubapplication)getApplication()).getImageURI(((pubapplication)getApplication()).c_pub_cur_pic);
                                                } catch (Exception e) {}
                                                c_temp_senduser_thumb = ((pubapplication)getApplication()).PicdecodeFile_2(tmp_pic,40,40);
                                            }
                                        }
                                    }

                                    // When every source fails to decode, the app icon is used so
                                    // the message always carries a thumbnail.
                                    if (c_temp_senduser_thumb == null) {
                                        c_temp_senduser_thumb = BitmapFactory.decodeResource(UserShow.this.getResources(), R.drawable.icon);
                                    }

                                    msg.thumbData = ((pubapplication)getApplication()).bmpToByteArray(c_temp_senduser_thumb,true,0,100);

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = ((pubapplication)getApplication()).weixin_buildTransaction("webpage");
                                    req.message = msg;
                                    // Item 1 sends to a chat and item 0 to Moments, so both items
                                    // share this branch.
                                    if (whichButton == 1){
                                        req.scene = SendMessageToWX.Req.WXSceneSession;
                                    } else {
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    }
                                    weixin_api.sendReq(req);
                                    ((pubapplication)getApplication()).progress_wait(UserShow.this,2000,R.string.wait_message);
                                } else {
                                    ((pubapplication)getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
                                }
                                break;
                            case 2:
                                readumengshare(c_cur_share_url);
                                break;
                            default:break;
                        }
                    }
                });
    }

    /**
     * When the network is available, opens webmain with the page URL, zoom and share flags and the
     * share text. Without a network, only a toast is shown.
     */
    private void callopenweb(String c_url, int tmp_z, int tmp_s, String tmp_s_url, String tmp_s_name, String tmp_s_text) {
        if(((pubapplication)this.getApplication()).isNetworkAvailable()){
            //显示loading
            closeloadshowpar(true);

            Intent intent = new Intent();
            intent.setClass(UserShow.this, webmain.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_zoom", tmp_z);
            bundle.putInt("c_share", tmp_s);
            bundle.putString("c_cur_url", c_url);
            bundle.putString("c_share_url", tmp_s_url);
            bundle.putString("c_share_name", tmp_s_name);
            bundle.putString("c_share_text", tmp_s_text);
            intent.putExtras(bundle);
            UserShow.this.startActivity(intent);

            closeloadshowpar(false);
        } else {
            ((pubapplication)this.getApplication()).showpubToast(this.getResources().getString(R.string.net_message));
        }
    }

    /**
     * Opens coopwebmain with the URL only, and offers no share data.
     */
    private void callopenwebtwo(String c_url) {
        if(((pubapplication)this.getApplication()).isNetworkAvailable()){
            //显示loading
            closeloadshowpar(true);

            Intent intent = new Intent();
            intent.setClass(UserShow.this, coopwebmain.class);
            Bundle bundle = new Bundle();
            bundle.putString("c_cur_url", c_url);
            intent.putExtras(bundle);
            UserShow.this.startActivity(intent);

            closeloadshowpar(false);
        } else {
            ((pubapplication)this.getApplication()).showpubToast(this.getResources().getString(R.string.net_message));
        }
    }

    /**
     * The share image is, in order of preference, the viewed user's avatar, the current user's
     * picture, or the app icon. Any exception while building an image also falls back to the icon.
     * The panel lists four platforms, with the same title and text for each.
     */
    private void readumengshare(String tmp_url) {
        String tmp_title = "记录了"+c_afferent_username+"的旅途精彩记忆，快来看看吧！";

        //分享
        UMImage urlImage;
        if (c_afferent_userlogo.length() > 1) {
            try {
                urlImage = new UMImage(UserShow.this, c_afferent_userlogo);
            } catch (Exception e) {
                urlImage = new UMImage(UserShow.this, BitmapFactory.decodeResource(UserShow.this.getResources(), R.drawable.icon));
            }
        } else {
            if (((pubapplication)getApplication()).c_pub_cur_pic.length() > 0) {
                try {
                    urlImage = new UMImage(UserShow.this, ((pubapplication)getApplication()).c_pub_cur_pic);
                } catch (Exception e) {
                    urlImage = new UMImage(UserShow.this, BitmapFactory.decodeResource(UserShow.this.getResources(), R.drawable.icon));
                }
            } else {
                urlImage = new UMImage(UserShow.this, BitmapFactory.decodeResource(UserShow.this.getResources(), R.drawable.icon));
            }
        }

        new ShareAction(UserShow.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
                .withMedia(urlImage)
                .withText(tmp_title)
                .withTitle(tmp_title)
                .withTargetUrl(tmp_url)
                .setListenerList(umShareListener, umShareListener)
                .open();
    }

    /**
     * true shows the overlay at once. false hides it after 1000 ms through a Handler on the
     * calling thread's Looper, so this must be called from a thread that has one. A hide still
     * pending also overrides a show made within that second.
     */
    private void closeloadshowpar(boolean b_flag) {
        if (b_flag) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Every result is forwarded to UMShareAPI, so share callbacks reach umShareListener after a
     * platform's screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
                UMShareAPI.get( UserShow.this ).onActivityResult( requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // The static header height is restored before super.onResume, in case another
        // PullRefreshLayout changed it while this screen was in the background.
        PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
        super.onResume();
        // The analytics resume and pause calls are paired with the activity's own onResume and
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled and the references to the two image views are dropped, so the
        // views no longer point at image data after the screen closes.
        if (c_tmp_cur_bitmap != null) {
            c_tmp_cur_bitmap.recycle();
            c_tmp_cur_bitmap = null;
            System.gc();
        }
        img_userlogo.setBackgroundDrawable(null);
        img_userlogo = null;
        img_usershow_walkpic.setBackgroundDrawable(null);
        img_usershow_walkpic = null;
        super.onDestroy();
    }

    /**
     * Does nothing unless a refresh cycle is running. Otherwise it ends the cycle and collapses
     * the header.
     */
    private void pull_dataloaded()
    {
        if (mInLoading) {
            mInLoading = false;

            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
        }
    }

    /**
     * Pull-out, pull-in, show and hide need no action. Only reaching the top starts the spinner
     * cycle.
     */
    @Override
    public void onPullOut()
    {
    }

    @Override
    public void onPullIn() {
    }

    /**
     * While no cycle is running, sets the flag, keeps the header open and sends MSG_LOADING, which
     * ends in pull_dataloaded about 100 ms later.
     */
    @Override
    public void onSnapToTop()
    {
        if (!mInLoading) {//当前没有在加载
            mInLoading = true;
            mPullLayout.setEnableStopInActionView(true);
            pull_mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onHide()
    {
    }

}

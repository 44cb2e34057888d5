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

public class UserShow extends FragmentActivity implements PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener{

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
	ImageView img_usershow_dtpic2_a;
	ImageView img_usershow_dtpic2_b;
	ImageView img_usershow_dtpic2_c;
	ImageView img_usershow_dtpic3_a;
	ImageView img_usershow_dtpic3_b;
	ImageView img_usershow_dtpic3_c;
	ImageView img_usershow_dtpic_a;
	ImageView img_usershow_dtpic_b;
	ImageView img_usershow_dtpic_c;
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
	private IWXAPI weixin_api;

	/**
	 * The suffixes _a, _b and _c hold three separate records side by side. Count fields and userrz
	 * start at "0" and the rest start at "", so a record that is never filled stays empty.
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
    String[] c_cur_array_pic_b = { "", "", "", "", "", "" };
    String[] c_cur_array_pic_c = { "", "", "", "", "", "" };

    //第一条用户动态
	String c_dt_id_a = "";//用户动态id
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
     * The source flag starts at 1 for each record until data overwrites it.
     */
    int c_dt_ly_a =1;

    String c_userrzfw_mob = "";

    //第二条用户动态
    String c_dt_id_b = "";//用户动态id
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
     * This form of address starts with the male form and is used until the user's sex is read.
     */
    String c_sex_hint = "他";//称呼
	String c_afferent_userno= "";//传入空间用户号
	String c_afferent_username= "";//传入空间用户
	String c_afferent_usersex= "";//传入性别
	String c_afferent_userrz= "0";//传入认证
	String c_afferent_userlogo= "";//传入头像
	String c_afferent_read_flag = "";//读取标记
    String c_tmp_walkkm = "0";
    String c_tmp_sina_wbid = "";//新浪微博
    String c_tmp_qq_wbid = "";//腾讯微博
    String c_tmp_qqid="";//QQ
    String c_tmp_wxid="";//微信
    String c_tmp_chinhttp = "";//http域名
    String c_tmp_dt_ly = "";
    String c_tmp_dznum = "1";
    String  c_cur_user_ly = "41";

    ImageView img_usershow_sinaweibo,img_usershow_qq,img_usershow_qqweibo,img_usershow_weixin;

    private String cur_tmp_returnxml = "";
	private View loadshowFramelayout =null;
	private boolean mInLoading = false;
    /**
     * These codes are used only by pull_mHandler. load_handler uses its own literal codes 2, 4, 6,
     * 7, 8, 9 and 10, so the two sets must not be mixed.
     */
    private static final int MSG_LOADING = 1;
    private static final int MSG_LOADED = 2;

    Bitmap c_tmp_cur_bitmap ;

	/**
	 * A pull refresh posts MSG_LOADING, which defers MSG_LOADED by 100 ms, and only then is
	 * pull_dataloaded called.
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
     * Both handlers are created without a Looper, so they bind to the main thread that builds the
     * activity, and the read methods they call may update views. Each message carries its XML
     * reply under "msg_a", and msg.what picks the parser.
     */
    private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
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
                case 9:
                    String tmp_xml_9 = msg.getData().getString("msg_a");
                	readwebuserdztoxml(tmp_xml_9);
               	    //刷新布局
					setGridViewHeightBasedOnChildren(gview_usershow_dz);
					break;
				case 10:
					String tmp_xml_a_10 = msg.getData().getString("msg_a");
					// A reply of "1" means the like toggle went through. c_userdz_tmp_flag being
					// true means the user had already liked, so the toast reports a cancel.
					if (tmp_xml_a_10.equalsIgnoreCase("1")){
						if(((pubapplication) getApplication()).c_userdz_tmp_flag ){
							((pubapplication) getApplication()).showpubToast("已取消点赞！");
						}else{
							((pubapplication) getApplication()).showpubToast("点赞成功！");
						}
						// This reloads the like list, which comes back as code 9 and refreshes the
						// grid.
						load_Thread(9, 0, "1");
					}
					break;
			}
			// This runs after every message, including codes with no case, so the loading overlay
			// is closed even when nothing was parsed.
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
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usershow);
		// Registers this activity with the application's list of open activities.
		pubapplication.getInstance().addActivity(this);

		// StrictMode only acts where this branch runs. The thread policy just logs disk or network
		// access on the main thread, but the VM policy kills the process when a SQLite object is
		// leaked.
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

		// The starting Intent must carry extras, or getExtras returns null and the next line
		// throws. A key left out makes getString return null, so the c_afferent_ fields below may
		// hold null rather than their "" defaults.
		Bundle bundle=getIntent().getExtras();
		//获取用户id
		c_afferent_userno= bundle.getString("c_user");
		c_afferent_username= bundle.getString("c_username");
		c_afferent_userlogo= bundle.getString("c_userpic");
		c_afferent_read_flag= bundle.getString("c_read_flag");
		// onInit runs only after the afferent user fields are copied from the extras, so it can
		// use them.
		onInit();
    }

}

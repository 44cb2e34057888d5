package com.ixvevio.jieban;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvevio.jieban.image.CircleDrawable;
import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Profile screen for one user, identified by the c_afferent_* values. It implements both
 * PullRefreshLayout callbacks so the pull-down header can drive reloads and state text.
 */
public class UserShow extends FragmentActivity 
    implements PullRefreshLayout.OnPullListener, 
    PullRefreshLayout.OnPullStateListener{
	private PullRefreshLayout mPullLayout; //下拉刷新控件
    private TextView  mActionText;  //下拉刷新文字   
    private TextView  mTimeText;    //下拉刷新时间文字
    RelativeLayout rlay_usershow_rzfw; //认证服务
    TextView txt_usershow_rzfwtxt;  //认证服务文字
    Button btn_usershow_rzyy;    //认证预约
    TextView txt_usershow_walkkm; //里程公里数
    LinearLayout lay_usershow_top;
    private IWXAPI weixin_api;   //微信平台分享
    Button btn_usershow_blog; //博客网页
    LinearLayout lay_usershow_walkkm; //里程
    ImageView img_usershow_walkpic;
    ImageView img_usershow_walkpic_arrow;
    ImageView img_usershow_weixin;
    ImageView img_usershow_qq;
    ImageView img_usershow_sinaweibo; //新浪微博
    ImageView img_usershow_qqweibo; //腾讯微博
    Button btn_usershow_sendsms; //发私信
    ImageView img_usershow_sex; //用户性别
    RelativeLayout usershow_RLayout; //主布局
    FrameLayout flay_usershow_userrz; //已认证
    ImageView img_userlogo; //用户logo
    TextView txt_usershow_user; //用户名称
    TextView txt_usershow_userid; //用户编号
    JieBanListAdapter adapter_dz;
    
    //结伴-发单
    String c_tmp_jb_jbid_a = ""; //结伴id
    String c_tmp_jb_uesr_a = ""; //用户ID
    String c_tmp_jb_userpic_a = "";//用户logo
    String c_tmp_jb_username_a = "";//用户名称
    String c_tmp_jb_usersex_a = "";//用户性别
    String c_tmp_jb_userrz_a = "0";//用户认证
    String c_tmp_jb_cfd_a = "";//出发地
    String c_tmp_jb_title_a = "";//标题
    LinearLayout lay_usershow_jb_a;
    LinearLayout lay_usershow_jb_b;
    LinearLayout lay_usershow_jb_c;
    ImageView img_usershow_jbuserlogo_a;//结伴用户logo
    ImageView img_usershow_jbsex_a;  //结伴性别logo
    ImageView img_usershow_jbuserlogo_b;
    ImageView img_usershow_jbsex_b;
    ImageView img_usershow_jbuserlogo_c;
    ImageView img_usershow_jbsex_c;
    TextView txt_usershow_jbusername_a; //结伴用户名
    TextView txt_usershow_jbday_a; //结伴时间
    TextView txt_usershow_jbtitle_a;//结伴标题
    TextView txt_usershow_jbusername_b;
    TextView txt_usershow_jbday_b;
    TextView txt_usershow_jbtitle_b;
    TextView txt_usershow_jbusername_c;
    TextView txt_usershow_jbday_c;
    TextView txt_usershow_jbtitle_c;
    TextView txt_usershow_wdjb; //我的结伴
    Button btn_usershow_wdhy; //我的好友
    Button btn_usershow_wdfs; //我的粉丝
    LinearLayout lay_usershow_wdjb; //我的结伴
    TextView txt_usershow_areaname; //地区
    TextView txt_usershow_job; //职业
    TextView txt_usershow_rsgy;
    TextView txt_usershow_hunyin; //婚姻
    TextView txt_usershow_xueli;  //学历
    TextView txt_usershow_mob; //手机
    TextView txt_usershow_mail; //邮箱
    TextView txt_usershow_xqah;
    TextView txt_usershow_grsm; //个人说明
    RelativeLayout rlay_usershow_dz; //点赞头部
    LinearLayout lay_usershow_dzview;
    TextView txt_usershow_dzcount;
    TextView txt_usershow_dznum; //点赞数显示
    GridView gview_usershow_dz;
    //动态
    ImageView img_usershow_blog_bg;
    LinearLayout lay_usershow_tddt; //他的动态
    LinearLayout lay_usershow_dt_a;
    LinearLayout lay_usershow_dt_b;
    LinearLayout lay_usershow_dt_c;
    LinearLayout lay_usershow_dtpic1_a;
    ImageView img_usershow_dtpic_a;
    ImageView img_usershow_dtpic2_a;
    ImageView img_usershow_dtpic3_a;
    TextView txt_usershow_dtly_a;
    TextView txt_usershow_dttitle_a; //动态标题
    ImageView img_usershow_tag_a;
    TextView txt_usershow_tag_a;
    TextView txt_usershow_dtuesrname_a;
    TextView txt_usershow_dtdate_a;
    TextView txt_usershow_dtaddr_a;
    LinearLayout lay_usershow_dtpic1_b;
    ImageView img_usershow_dtpic_b;
    ImageView img_usershow_dtpic2_b;
    ImageView img_usershow_dtpic3_b;
    TextView txt_usershow_dttitle_b;
    TextView txt_usershow_dtly_b;
    ImageView img_usershow_tag_b;
    TextView txt_usershow_tag_b;
    TextView txt_usershow_dtuesrname_b;
    TextView txt_usershow_dtdate_b;
    TextView txt_usershow_dtaddr_b;
    LinearLayout lay_usershow_dtpic1_c;
    ImageView img_usershow_dtpic_c;
    ImageView img_usershow_dtpic2_c;
    ImageView img_usershow_dtpic3_c;
    TextView txt_usershow_dttitle_c;
    TextView txt_usershow_dtly_c;
    ImageView img_usershow_tag_c;
    TextView txt_usershow_tag_c;
    TextView txt_usershow_dtuesrname_c;
    TextView txt_usershow_dtdate_c;
    TextView txt_usershow_dtaddr_c;
    TextView txt_usershow_tddt_more; //查看更多
    
    //从前台传入参数
    String c_afferent_username = "";

	/**
	 * Binds every view and listener. It must run after the content view is set, because every view
	 * comes from findViewById. It also needs c_afferent_userno, c_afferent_username and
	 * c_afferent_userlogo already filled, since they are read directly and the logo fields are
	 * dereferenced without a null check.
	 */
	private void onInit(){
		//微信
		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		((pubapplication)getApplication()).c_userdz_tmp_flag = false;//状态标记
		//自定义弹出加载动画
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		// The loading overlay is added with -1, -1 (MATCH_PARENT in both directions) so it covers
		// the whole page. It then starts hidden. This must happen before the adapter is built,
		// because the adapter receives this view.
		usershow_RLayout = (RelativeLayout)findViewById(R.id.usershow_RLayout);
		usershow_RLayout.addView(loadshowFramelayout,-1,-1);
		loadshowFramelayout.setVisibility(View.GONE);
		lay_usershow_top = (LinearLayout)findViewById(R.id.lay_usershow_top);   
		//下拉刷新
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		mPullLayout = (PullRefreshLayout)findViewById(R.id.pull_container_uesrshow);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		// The stock progress and icon views of the pull header are hidden, so only the two text
		// lines set below are shown.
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
	    img_userlogo.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) { 
				// Called with true before the new screen is started and with false after, so both
				// calls wrap each launch from this page.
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
					// The paged viewer gets a null picture array. The only image handed over is
					// c_pic, at item index 0.
					String[] tmp_cpic = null;
			        bundle.putStringArray("c_array_pic", tmp_cpic);
			        //内容
			        bundle.putString("c_pic", c_afferent_userlogo); 
			        bundle.putString("c_text", "");
			        bundle.putString("c_tag", "");
			        bundle.putInt("c_item", 0);
			        bundle.putString("c_id", ""); 
			        // Only the paged-viewer branch carries the owner's user number; the
			        // single-photo branch sends an empty c_id and no uid.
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
			    	// A completed load with a null bitmap also falls back to the default picture.
			    	// Failures and cancels do nothing here, so the view keeps whatever
			    	// universal_options shows.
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
		btn_usershow_jwhy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty current-user string means nobody is logged in. Adding a friend then
				// opens the login screen instead of sending request 1.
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
		// A user number exactly 32 characters long hides the send button. The listener is still
		// attached, and INVISIBLE keeps the button's space in the layout.
		if (c_afferent_userno.length()==32) {
			btn_usershow_sendsms.setVisibility(View.INVISIBLE);
		}
		btn_usershow_sendsms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
			    if (((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
			    	//判断是否成功登陆私信
			    	if (((pubapplication)getApplication()).c_pub_cur_openim_flag) {
			    		// The chat id is the lower-cased user number, prefixed and passed through
			    		// MD5.lowMD5. Lower-casing first makes numbers that differ only in case
			    		// map to one chat id. The login path builds the caller's own id the same
			    		// way, so both sides must keep the same prefix and casing.
			    		String umeng_user = c_afferent_userno.toLowerCase();
			    		umeng_user = MD5.lowMD5("ixvevio_im_user_"+umeng_user);
			    		String umeng_ly = "1";
			    		String umeng_appkey = getResources().getString(R.string.app_key);
			    		// The current user's source code picks the chat channel and app key: "40"
			    		// and "70" map to 2, "83" to 3, "84" to 4, and anything else, including
			    		// empty, stays 1 with the default key. The channel and key must change
			    		// together, or the chat opens under the wrong app.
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
	    			    // The reply counts as a hit only when both "userid" and the hashed id
	    			    // occur after its first character. A reply that starts with either string,
	    			    // or is empty, shows the "not verified" toast.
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
	    lay_usershow_wdjb_more.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v) {
				closeloadshowpar(true);
				Intent mainIntent3 = new Intent();
				mainIntent3.setClass(UserShow.this, JieBanMyList.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("c_jb_userno",c_afferent_userno); 
			    // c_sex_hint is used as the subject in every title and toast on this page, so it
			    // must be set before any of these clicks can fire.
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
	    	@Override
			public void onClick(View v) {
				// The arrow's visibility decides whether signatures exist. Showing the arrow
				// without filling c_tmp_walkkm would open the list with stale mileage.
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
				    // Coordinates 0.0 and an empty area id go with category 3, which asks for this
				    // user's signatures rather than a place.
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
				// A phone number of zero or one character counts as missing. Only longer values
				// offer the call dialog.
				if(c_userrzfw_mob.length()>1){
					new AlertDialog.Builder(UserShow.this).setTitle(R.string.hint_title)      
			        .setMessage("是否马上拔打电话给"+c_sex_hint+"预约？")      
			        .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {      
			        	 @Override
			             public void onClick(DialogInterface dialog, int which) {      
			                      // ACTION_CALL places the call directly instead of opening the
			                      // dialer. It needs the CALL_PHONE permission, or startActivity
			                      // throws.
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
	    	@Override
			public void onClick(View v) {
			    // Liking requires a login. Request 10 is sent only when a current user is set.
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
        // The adapter is built with the WeChat API and the loading overlay created above, so it
        // must stay after both. It is also given the viewed user's number and the current user as
        // they are now; a later login on this screen does not update it.
        adapter_dz = new JieBanListAdapter(weixin_api,this,null,gview_usershow_dz,loadshowFramelayout,
        		((pubapplication)getApplication()).c_pub_cur_user,
        		c_afferent_userno,((pubapplication)getApplication()).c_pub_cur_displaymetrics,(pubapplication)getApplication());
    	//指定adapter
    	gview_usershow_dz.setAdapter(adapter_dz);
    	//博客
		btn_usershow_blog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The base address is the first non-empty one of three app-level domains, tried in
				// order. If all three are empty the address starts with "/blog/".
				String tmp_weburl = ((pubapplication)getApplication()).c_pub_apijb_domain;
				if (tmp_weburl.length()==0){
				    tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
				} 
				if (tmp_weburl.length()==0){
					tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
				}
				// The blog address is base + "/blog/" + user number. A base of "B" and user 123
				// give "B/blog/123".
				String tmp_blog = tmp_weburl + "/blog/" +c_afferent_userno;
				String tmp_s_name = c_afferent_username+"的旅游微网站";
				String tmp_ta = "她";
				// Only the value "男" selects the male pronoun. Empty, unknown or other values all
				// fall back to the female one.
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
		 		// An empty bound id shows a toast instead of opening a profile address with
		 		// nothing after the slash.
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
                // Same guard as the Sina link: the Tencent id must be non-empty before its address
                // is built.
                if (c_tmp_qq_wbid.length()>0){
                    callopenwebtwo("http://t.qq.com/"+c_tmp_qq_wbid);
                } else {
                    ((pubapplication)getApplication()).showpubToast(c_sex_hint+"还没有绑定腾讯微博，不能访问！");
                }
            }
        });		
        //微信号
        img_usershow_weixin = (ImageView)findViewById(R.id.img_usershow_weixin);
        // Starts hidden. The click copies c_tmp_wxid as it is at that moment, so the icon is only
        // meaningful once that field holds a number.
        img_usershow_weixin.setVisibility(View.GONE);
        img_usershow_weixin.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				// android.text.ClipboardManager takes plain text through setText. Whatever
				// c_tmp_wxid holds replaces the current clipboard.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(c_tmp_wxid);
				((pubapplication)getApplication()).showpubDialog(UserShow.this,"提示：号码已复制到剪切板中","微信号码："+c_tmp_wxid);
		    }
		});
        //QQ号
        img_usershow_qq = (ImageView)findViewById(R.id.img_usershow_qq);
        // Same as the WeChat icon: hidden at first, and the click copies whatever c_tmp_qqid
        // holds.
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
	    // Each of the three trip slots (a, b, c) reads its own c_tmp_jb_*_x fields when clicked,
	    // not when bound. A reload that refills those fields changes what the next click sends.
	    // c_jb_showflag is always "0" from this page.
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
	    // Slot b mirrors slot a field by field. A key added to one slot's bundle must be added to
	    // all three.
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
	    // Slot c mirrors slots a and b. The bundle keys must stay identical across the three.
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
	    // Post slots take the user fields from the profile owner, not from per-post data, because
	    // every post listed here belongs to this user. Only id, text, pictures, date, comment
	    // count and source vary per slot.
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
	    // readshowdtpic takes the slot (a=1, b=2, c=3) first and the thumbnail position (0 to 2)
	    // second. Each thumbnail has its own listener so the tap does not fall through to the post
	    // click.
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
	    // Slot b passes the same bundle keys as slot a, read from the _b fields.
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
	    // Thumbnails for slot b use slot number 2 with positions 0 to 2.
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
	    // Slot c passes the same bundle keys as slots a and b, read from the _c fields.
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
	    // Thumbnails for slot c use slot number 3 with positions 0 to 2.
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
	    lay_usershow_tddt_more.setOnClickListener(new View.OnClickListener(){
	    	@Override
	 	    public void onClick(View v) {
	 	    	Intent mainIntent = new Intent();
                mainIntent.setClass(UserShow.this, DongTaiList.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_dt_user",c_afferent_userno);
                bundle.putString("c_dt_name",c_afferent_username);
                // List category 1 is passed with this user's number and name, so the list shows
                // only this user's posts.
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
	    // The second load, request 5, runs only when the incoming read flag is exactly "1". It is
	    // issued last, after every view and listener is bound.
	    if (c_afferent_read_flag.equals("1")){
	    	load_Thread(5,0,"0");
	    }
	}
}

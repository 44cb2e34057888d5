/*
 * Shows the home screen for one scenic spot. It reads the spot's id, name, coordinates and level
 * from the launching intent, then fetches the spot's record from the server to fill in its area
 * code and area name. When no area code comes back, it asks the application's readlatlngtocity for
 * one based on the coordinates. The first two digits of the area code choose between two button
 * layouts, and most buttons open web pages or other activities with the spot id, area code or
 * coordinates appended. A worker thread fetches up to five preview images as JSON, load_handler
 * parses them on the UI thread into the pager's five slots, and a scheduled task then turns the
 * pager every five seconds. Picking another spot comes back through onActivityResult, which
 * repeats the same load sequence with the new values.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps the current spot in fields that onCreate and onActivityResult fill in. The button handlers
 * read those fields only when clicked, so they act on the spot loaded most recently, not the one
 * that was current when the listener was set.
 */
public class sceneryhome extends Activity {
	
	private TextView txtV_sceneryhome = null ;																// 风景点的名称
	private RelativeLayout rlay_sceneryhome_page = null ;									// 风景点的图片预览框
	private ViewPager mViewPager ;									// 风景点的图片翻页控件

    /**
     * The five gallery image views, one per pager page. Index i here matches index i of
     * arrary_page_pic_m and arrary_page_title, page i of the pager, and dot mPage<i>.
     */
    private ImageView[] arrary_page_gallery = new ImageView[5];				// 风景点的预览图片控件
    /**
     * Image URLs for the five slots. An empty string means no image was found for that slot, and
     * the display loops in the three parse methods skip it.
     */
    private String[] arrary_page_pic_m = {"","","","",""};							// 风景点的预览图片地址
    private String[] arrary_page_title = {"","","","","",};							// 风景点的预览图片标题
    /**
     * Passed as a string to each image fetch in load_Thread. It asks for as many results as there
     * are slots, five.
     */
    private String c_cur_pagenum = "5" ;		   				   											// 获取的图片数量
    
	
    private int c_cur_lb = 0 ;		   																// 当前风景点的级别
    
    /**
     * Area code, filled from the server record in readwebdataxml or from readlatlngtocity. Only
     * its first two characters are tested, to set c_cur_areaisgw.
     */
    private String c_cur_area = "" ;		   															// 当前风景点使用当前城市的编号
	private String c_cur_areaname = "";		   															// 当前城市名称
	/**
	 * Set to 2 when c_cur_area starts with "60", otherwise 1. callshowgnorgw and the hotel, life,
	 * activity and flight handlers branch on it. It resets to 1 on each spot change.
	 */
	private int c_cur_areaisgw = 1 ;		   															// 当前城市是否是港演台城市 1是（国内）2是（港演台） 使用当前城市的编号
	
	/**
	 * The scenery id. callopenweb appends it to its URLs, and readwebdataxml sends it as c_id.
	 */
	private String c_cur_jdid = "" ;		   															// 当前风景点使用当前风景点的编号；
	private String c_cur_jdname = "" ;		   															// 当前风景点名称；
	/**
	 * Both coordinates stay 0 until set. A 0 in either one blocks the readlatlngtocity fallback in
	 * onCreate and onActivityResult.
	 */
	private double c_cur_lat = (double)0 ;		   													// 当前风景点的纬度
	private double c_cur_lng = (double)0 ;		   													// 当前风景点的经度

	/**
	 * Raw JSON from the last image fetch. The worker thread in load_Thread writes it, and
	 * load_handler writes it again on the UI thread from the message bundle, which is the copy
	 * that actually gets parsed.
	 */
	private String cur_tmp_returnxml = "" ;								   												// 获取的图片数据
	
	private TextView txt_sceneryhome_b9 ;	// 导航按钮：生活
	private TextView txt_sceneryhome_l9 ;	// 导航按钮：吃、购、娱
	private TextView txt_sceneryhome_b10 ;	// 导航按钮：活动
	private TextView txt_sceneryhome_l10 ;	// 导航按钮：周边聚会活动
	private RelativeLayout rlay_sceneryhome_xcjd = null ;			// 小车接机
	private RelativeLayout rlay_sceneryhome_tcjd = null ;			// 的士接机
	private RelativeLayout rlay_sceneryhome_xcbg = null ;			// 小车包干
	private RelativeLayout rlay_sceneryhome_tcbg = null ;			// 的士包干
	
	private TextView txt_sceneryhome_page_hint = null ;							// 预览图的标题
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
    private ImageView mPage3;
    private ImageView mPage4;

    /**
     * Loading overlay, inflated once in onInit. closeloadshowpar toggles its visibility around
     * activity launches.
     */
    private View loadshowFramelayout = null;
    
	/**
	 * Request codes that onActivityResult switches on: 100 for the spot picker started by
	 * callsceneryclick, 101 for the external page started by callopenwebtwo with tmp_fs 1.
	 */
	private final int RETURN_SCENERY_CODE = 100;												// 返回更换当前风景点编号
	private final int RETURN_COOPWEB_CODE = 101;												// 第三方窗口返回登录页面编号

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneryhome);
        pubapplication.getInstance().addActivity(this);
        
        // 开启严格模式检测
        if (Build.VERSION.SDK_INT > 10 ) {
            // On API 11 and later, disk and network access on the main thread is only logged. The
            // VM policy, however, ends the process when a leaked SQLite object is detected.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build()); 
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        } 
        
        // Takes the caller's c_areano extra as the scenery id and c_areaname as its name.
        // getExtras returns null when no extras were sent, so every caller has to supply this
        // bundle.
        Bundle bundle = this.getIntent().getExtras();
        c_cur_jdid = bundle.getString("c_areano");
        c_cur_jdname = bundle.getString("c_areaname") ;
        c_cur_lat = bundle.getDouble("c_cur_lat");
        c_cur_lng = bundle.getDouble("c_cur_lng");
        c_cur_lb = bundle.getInt("c_lb") ;
        
    	// 画面界面化 
    	onInit();
    	
    	// 预览图片界面化 
    	onpageinit();
    	
        // 读取风景点信息
        try{
        	// Runs on the UI thread before onCreate returns. Any exception from the request or the
        	// XML parsing is swallowed, which leaves the intent's values in place.
        	readwebdataxml("2", c_cur_jdid) ;}catch ( Exception ex ){}
        
        // 更新当前风景点的所在县级城市
        if ( c_cur_area.length() < 2 && c_cur_lat != 0 && c_cur_lng != 0)
        {
	        // Runs only when the server gave no area code of two or more characters and both
	        // coordinates are nonzero. The reply is read as code;name, so "123456;某某市" gives area
	        // 123456 and, after 市 and 县 are removed, the name 某某. A reply without a semicolon
	        // changes nothing.
	        String tmp_area = ((pubapplication)this.getApplication()).readlatlngtocity(String.valueOf(c_cur_lat), String.valueOf(c_cur_lng), 0) ;
	        if ( tmp_area.indexOf(";") >= 0 )
	        {
	            c_cur_area = tmp_area.substring(0,tmp_area.indexOf(";")) ;
	            c_cur_areaname = tmp_area.substring(tmp_area.indexOf(";")+1) ;
	            if (c_cur_areaname.length() > 0)
	            {
	            	c_cur_areaname = c_cur_areaname.replace("市","") ;
	            	c_cur_areaname = c_cur_areaname.replace("县","") ;
	            }
	        }
        }
        // An area such as "600123" starts with "60", so the value 2 layout is chosen. Any other
        // code gives 1, and an empty code keeps the default of 1.
        if (c_cur_area.length() > 0)
        {
        	if (c_cur_area.substring(0,2).equalsIgnoreCase("60"))
        	{
        		c_cur_areaisgw = 2 ;
        	}
        	else
        	{
        		c_cur_areaisgw = 1 ;
        	}

        }
        
        // Applies the layout chosen above. It needs the views bound in onInit, which is why onInit
        // runs first in onCreate.
        callshowgnorgw();
        
    }
    
    // 画面界面化
    private void onInit() {
    	// 使用自由布局RelativeLayout
    	loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		// The overlay is added over the whole root layout, then hidden until
		// closeloadshowpar(true) shows it.
		RelativeLayout main_RLayout = (RelativeLayout) findViewById(R.id.sceneryhome_RLayout);
		main_RLayout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		// 标题及返回按钮
  	    txtV_sceneryhome = (TextView) findViewById(R.id.txtV_sceneryhome) ;
  	    // Uses the name from the intent, because readwebdataxml has not run yet at this point in
  	    // onCreate.
  	    txtV_sceneryhome.setText(c_cur_jdname + "旅游");	
        ImageView btn_sceneryhome_return = (ImageView) findViewById(R.id.btn_sceneryhome_return);
        btn_sceneryhome_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sceneryhome.this.finish();
            }
        });
        
        // 切换风景点按钮
        ImageView btn_sceneryhome_qhcs = (ImageView) findViewById(R.id.btn_sceneryhome_qhcs);
        btn_sceneryhome_qhcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Shows the overlay, starts the spot list for a result, then schedules the overlay
            	// to hide a second later. startActivityForResult returns at once, so the hide does
            	// not wait for the list to close.
            	closeloadshowpar(true);
            	sceneryhome.this.callsceneryclick();
                closeloadshowpar(false);
            }
        });
                
        // 风景资料按钮
        TextView txt_sceneryhome_b1 = (TextView) findViewById(R.id.txt_sceneryhome_b1);
        txt_sceneryhome_b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A c_cur_iscoop_jd of "a" or "0" opens the plain info page with the spot id
            	// appended. Any other value opens the coop page through callopenwebtwo, which adds
            	// the spot context to the query and passes the flag on as c_zjzl.
            	if (((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jd.equalsIgnoreCase("a") || ((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jd.equalsIgnoreCase("0"))
	    		{
	            	// 普通在线
	            	 callopenweb(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/jingdian/info.asp?c_id=",1) ;
	    		}
	    		else
	    		{
	            	 callopenwebtwo(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/coop/scenery.asp",0,1,((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jd);
	    		}
            }
        });
        // Same branch as the b1 label above, bound to the surrounding tile so a tap anywhere on it
        // works.
        RelativeLayout tlay_sceneryhome_b1 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b1);
        tlay_sceneryhome_b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jd.equalsIgnoreCase("a") || ((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jd.equalsIgnoreCase("0"))
	    		{
	            	// 普通在线
            		callopenweb(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/jingdian/info.asp?c_id=",1) ;
	    		}
	    		else
	    		{
            		callopenwebtwo(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/coop/scenery.asp",0,1,((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jd);
	    		}
            }
        });
        
        // 酒店资料按钮
        RelativeLayout tlay_sceneryhome_b2 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b2);
        tlay_sceneryhome_b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A c_pub_Coop_ReadFlag of "0" only shows a toast. Otherwise, foreign areas go to
            	// an external hotel page, and the rest follow the same "a"/"0" rule, this time on
            	// c_cur_iscoop_bg.
            	if (((pubapplication)sceneryhome.this.getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0"))
            	{
            		((pubapplication)sceneryhome.this.getApplication()).showpubToast("暂时无法读取周边酒店数据！") ;
            	}
            	else
            	{
                	if (c_cur_areaisgw == 2)
                	{
                		// Opened with tmp_fs 0 and tmp_pz 0, so no query is added and no result is
                		// awaited.
                		callopenwebtwo("http://www.hotelscombined.com/CS/?Mobile=1&a_aid=YOUR_AFFILIATE_ID",0,0,"");
                	}
	            	else
	            	{
		            	if (((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_bg.equalsIgnoreCase("a") || ((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_bg.equalsIgnoreCase("0"))
			    		{
			            	// 普通在线
			            	 callopenweb(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/hotel/list.asp?s_tjjd=",1);
			    		}
			    		else
			    		{
			    			callopenwebtwo(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/coop/hotel.asp",0,1,((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_bg);
			    		}
	            		
	            	}
            	}
            }
        });
        
        // 线路资料按钮
        RelativeLayout tlay_sceneryhome_b3 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b3);
        tlay_sceneryhome_b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (((pubapplication)sceneryhome.this.getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0"))
            	{
            		((pubapplication)sceneryhome.this.getApplication()).showpubToast("暂时无法读取周边线路！") ;
            	}
            	else
            	{
	            	// Same pattern as the hotel tile, driven by c_cur_iscoop_xl, but without a
	            	// foreign-area branch.
	            	if (((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_xl.equalsIgnoreCase("a") || ((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_xl.equalsIgnoreCase("0"))
		    		{
		            	// 普通在线
		            	 callopenweb(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/xianlu/list.asp?s_tjjd=",1) ;
		    		}
		    		else
		    		{
		    			callopenwebtwo(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/coop/xianlu.asp",0,1,((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_xl);
		    		}
            	}
            }
        });
        
        // 攻略按钮
        RelativeLayout tlay_sceneryhome_b4 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b4);
        tlay_sceneryhome_b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The guide, topic and weather pages all take the spot id through callopenweb with
            	// c_share 1.
            	callopenweb(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/gonglve/list.asp?s_tjjd=",1) ;
            }
        });
        
        // 地图按钮
        RelativeLayout tlay_sceneryhome_b5 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b5);
        tlay_sceneryhome_b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Passes the spot's area, area name and coordinates to the map screen, along with
            	// the fixed values "0.02", 1 and 0 for c_gl, c_lb and c_isdw.
            	callopenmap("0.02",1,0) ;
            }
        });
        
        // 专题按钮
        RelativeLayout tlay_sceneryhome_b6 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b6);
        tlay_sceneryhome_b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	callopenweb(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/city/subject.asp?s_tjjd=",1) ;
            }
        });
        
        // 天气按钮
        RelativeLayout tlay_sceneryhome_b7 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b7);
        tlay_sceneryhome_b7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	callopenweb(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/city/weather.asp?s_tjjd=",1) ;
            }
        });
        
        // 讨论按钮
        RelativeLayout tlay_sceneryhome_b8 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b8);
        tlay_sceneryhome_b8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Unlike the other spot pages, this one passes 0 for c_share.
            	callopenweb(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/jingdian/discuss.asp?s_tjjd=",0) ;
            }
        });
        
        // 生活按钮
        txt_sceneryhome_b9 =  (TextView) findViewById(R.id.txt_sceneryhome_b9) ;
        txt_sceneryhome_l9 =  (TextView) findViewById(R.id.txt_sceneryhome_l9) ;
        txt_sceneryhome_b10 =  (TextView) findViewById(R.id.txt_sceneryhome_b10) ;
        txt_sceneryhome_l10 =  (TextView) findViewById(R.id.txt_sceneryhome_l10) ;
        RelativeLayout tlay_sceneryhome_b9 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b9);
        tlay_sceneryhome_b9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Foreign areas open a visa page on the c_pub_gl_domaintc domain. Otherwise,
            	// unless mDianPing_App_ReadFlag is "0", a life-services page opens with the spot's
            	// own latitude and longitude in its query.
            	if (c_cur_areaisgw == 2)
            	{
            		callopenwebtwo(((pubapplication)sceneryhome.this.getApplication()).c_pub_gl_domaintc + "/dujia/holidayvisacitys.html?refid=YOUR_REF_ID",0,0,"");
            	}
            	else
            	{
            		if (((pubapplication)sceneryhome.this.getApplication()).mDianPing_App_ReadFlag.equalsIgnoreCase("0"))
            		{
            			((pubapplication)sceneryhome.this.getApplication()).showpubToast("暂时无法读取周边生活服务数据！") ;
                	}
            		else
            		{
            			callopenwebtwo("http://lite.m.dianping.com/YOUR_PARTNER_ID?latitude=" + c_cur_lat + "&longitude=" + c_cur_lng,0,0,"");
            		}
            	}
            }
        });
        
        // 活动/使馆按钮
        RelativeLayout tlay_sceneryhome_b10 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b10);
        tlay_sceneryhome_b10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Both targets get the area code, not the spot id, appended by callopenweb_area.
            	// With area "600123", the visa URL ends in c_areano=600123.
            	if (c_cur_areaisgw == 2)
            	{
            		callopenweb_area(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/city/visainfo.asp?c_areano=");
            	}
            	else
            	{
            		callopenweb_area(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/huodong/list.asp?areano=");
            	}
            }
        });
        
        // 风景签名资料按钮
        RelativeLayout tlay_sceneryhome_b11 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b11);
        tlay_sceneryhome_b11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Opens the signature list for this spot, titled with the spot name.
            	readmddsignlist();
            }
        });
        
        
        // 发布结伴按钮
        RelativeLayout tlay_sceneryhome_b12 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b12);
        tlay_sceneryhome_b12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The new post is titled with the area name plus the spot name. Its coordinates
            	// come from the application's current user position as strings, not from the
            	// spot's own latitude and longitude.
            	closeloadshowpar(true);
            	Intent mainIntent8 = new Intent();
            	mainIntent8.setClass(sceneryhome.this,JieBanAdd.class);
                Bundle bundle8 = new Bundle();
                bundle8.putString("c_jb_jbid","");
                bundle8.putString("c_jb_user","");
                bundle8.putString("c_jb_cfd","");
                bundle8.putString("c_jb_title",c_cur_areaname + c_cur_jdname);
                bundle8.putString("c_jb_pic","");
                bundle8.putString("c_jb_text","") ;
                bundle8.putString("c_jb_cxdate","");
                bundle8.putString("c_jb_day","");
                bundle8.putString("c_jb_fyprice","");
                bundle8.putString("c_jb_lat",((pubapplication)sceneryhome.this.getApplication()).c_pub_cur_lat);
                bundle8.putString("c_jb_lng",((pubapplication)sceneryhome.this.getApplication()).c_pub_cur_lng); 
                bundle8.putString("c_jb_addr","");
                bundle8.putString("c_jb_tel","");
                bundle8.putString("c_jb_qq","");
                bundle8.putString("c_jb_wx","");
                mainIntent8.putExtras(bundle8);
                startActivity(mainIntent8);
                closeloadshowpar(false);
            }
        });

        // 想去和去过的旅友按钮
        RelativeLayout tlay_sceneryhome_b13 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b13);
        tlay_sceneryhome_b13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Type 0 with the spot's id and name, handed to QGXQJYList.
            	readqgxqjylist(0, c_cur_jdid, c_cur_jdname);
            }
        });
        // 机票资料按钮
        RelativeLayout tlay_sceneryhome_b14 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b14);
        tlay_sceneryhome_b14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// With the read flag not "0" and c_cur_iscoop_jp "a" or "0", foreign areas open
            	// the external flight page and domestic ones start CoopView with c_go_lb 3. Any
            	// other flag goes to the coop flight page for a result.
            	if (((pubapplication)sceneryhome.this.getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0"))
            	{
            		((pubapplication)sceneryhome.this.getApplication()).showpubToast("暂时无法读取机票数据！") ;
            	}
            	else
            	{
		   			if (((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jp.equalsIgnoreCase("a") || ((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jp.equalsIgnoreCase("0"))
		    		{
		   				if (c_cur_areaisgw == 2)
		    			{
		   					callopenwebtwo(((pubapplication)sceneryhome.this.getApplication()).c_pub_gl_domaintc + "/iflight/?refid=YOUR_REF_ID",0,0,"");
		    			}
		    			else
		    			{
			            	// 普通在线
							Intent mainIntent4 = new Intent();
			            	mainIntent4.setClass(sceneryhome.this,CoopView.class);
			                Bundle bundle4 = new Bundle();
				            bundle4.putInt("c_go_lb",3);
			                mainIntent4.putExtras(bundle4);
			                sceneryhome.this.startActivity(mainIntent4);
		    			}
		    		}
		    		else
		    		{
		    			callopenwebtwo(((pubapplication)sceneryhome.this.getApplication()).c_pub_webdomain_m+"/coop/flight.asp",0,1,((pubapplication)sceneryhome.this.getApplication()).c_cur_iscoop_jp);
		    		}
            	}
            }
        });
        
        // 风景游_小车接机按钮
        rlay_sceneryhome_xcjd = (RelativeLayout) findViewById(R.id.rlay_sceneryhome_xcjd);
        // 风景游_的士接机按钮
        rlay_sceneryhome_tcjd = (RelativeLayout) findViewById(R.id.rlay_sceneryhome_tcjd);
        // 风景游_小车包干按钮
        rlay_sceneryhome_xcbg = (RelativeLayout) findViewById(R.id.rlay_sceneryhome_xcbg);
        // 风景游_的士包干按钮
        rlay_sceneryhome_tcbg = (RelativeLayout) findViewById(R.id.rlay_sceneryhome_tcbg);
        
        // 风景图片按钮
        RelativeLayout tlay_sceneryhome_b17 = (RelativeLayout) findViewById(R.id.tlay_sceneryhome_b17);
        tlay_sceneryhome_b17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Opens the photo viewer at the page the pager shows right now.
            	readphotoshow() ;
            }
        });
    }
    
    /**
     * Binds the pager and its five dots, builds five page views from separate layouts, makes each
     * gallery image open the photo viewer, and starts the first image fetch. The fetch starts
     * before readwebdataxml runs in onCreate, so it searches with the name from the intent.
     */
    private void onpageinit()
    {
        mViewPager = (ViewPager) findViewById(R.id.view_sceneryhome_page);
        mViewPager.setOnPageChangeListener(new sceneryhomePageChangeListener());
        rlay_sceneryhome_page = (RelativeLayout) findViewById(R.id.rlay_sceneryhome_page);
        txt_sceneryhome_page_hint = (TextView) findViewById(R.id.txt_sceneryhome_page_hint);
        mPage0 = (ImageView) findViewById(R.id.img_sceneryhome_page0);
        mPage1 = (ImageView) findViewById(R.id.img_sceneryhome_page1);
        mPage2 = (ImageView) findViewById(R.id.img_sceneryhome_page2);
        mPage3 = (ImageView) findViewById(R.id.img_sceneryhome_page3);
        mPage4 = (ImageView) findViewById(R.id.img_sceneryhome_page4);

        LayoutInflater mLi = LayoutInflater.from(this);
        View view1 = mLi.inflate(R.layout.page_gallery_one, null);
        View view2 = mLi.inflate(R.layout.page_gallery_two, null);
        View view3 = mLi.inflate(R.layout.page_gallery_three, null);
        View view4 = mLi.inflate(R.layout.page_gallery_four, null);
        View view5 = mLi.inflate(R.layout.page_gallery_five, null);
        
        arrary_page_gallery[0] = (ImageView) view1.findViewById(R.id.img_page_gallery_one);
        // Only slot 0 gets the placeholder up front. The other slots stay blank until a fetch
        // fills them.
        ImageManager2.from(this).displayImage(arrary_page_gallery[0], "",
        		R.drawable.city_tupian, 0, 0, 1, 1);
        arrary_page_gallery[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	readphotoshow() ;
            }
        });
        arrary_page_gallery[1] = (ImageView) view2.findViewById(R.id.img_page_gallery_two);
        arrary_page_gallery[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	readphotoshow() ;
            }
        });
        arrary_page_gallery[2] = (ImageView) view3.findViewById(R.id.img_page_gallery_three);
        arrary_page_gallery[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	readphotoshow() ;
            }
        });
        arrary_page_gallery[3] = (ImageView) view4.findViewById(R.id.img_page_gallery_four);
        arrary_page_gallery[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	readphotoshow() ;
            }
        });
        arrary_page_gallery[4] = (ImageView) view5.findViewById(R.id.img_page_gallery_five);
        arrary_page_gallery[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	readphotoshow() ;
            }
        });
        
        // A single LayoutParams instance is shared by all five images, so each fills its page.
        RelativeLayout.LayoutParams layoutParams_1= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        arrary_page_gallery[0].setLayoutParams(layoutParams_1);
        arrary_page_gallery[1].setLayoutParams(layoutParams_1);
        arrary_page_gallery[2].setLayoutParams(layoutParams_1);
        arrary_page_gallery[3].setLayoutParams(layoutParams_1);
        arrary_page_gallery[4].setLayoutParams(layoutParams_1);
        
        ArrayList<View> views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);

        // These titles only go to the adapter constructor. The caption shown under the pager comes
        // from arrary_page_title.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("tab1");
        titles.add("tab2");
        titles.add("tab3");
        titles.add("tab4");
        titles.add("tab5");

        sceneryhomePagerAdapter mPagerAdapter  = new sceneryhomePagerAdapter (views, titles);
        mViewPager.setAdapter(mPagerAdapter);
        
        // Source 2 without the overlay. The reply is handled by load_handler case 2, which calls
        // readwebbaidupicdatatoxml.
        load_Thread(2,0);
        
    }
    
    /**
     * Opens a URL in webmain with the spot id appended, so callers pass a URL that ends in its
     * parameter name: ".../jingdian/info.asp?c_id=" becomes that text plus c_cur_jdid. tmp_fx goes
     * through as c_share. With no network, only a toast appears.
     */
    private void callopenweb(String c_url,int tmp_fx)
    {
    	if (((pubapplication)this.getApplication()).isNetworkAvailable()) {
	    	closeloadshowpar(true) ;
			Intent mainIntent = new Intent();
        	mainIntent.setClass(this,webmain.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_zoom",0);		//不使用缩放
            bundle.putInt("c_share",tmp_fx);
            bundle.putString("c_cur_url",c_url + c_cur_jdid) ;
            
            bundle.putString("c_share_url","");
            bundle.putString("c_share_name","");
            bundle.putString("c_share_text","") ;
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);
	    	closeloadshowpar(false) ;
    	}
    	else
        {
    		((pubapplication)sceneryhome.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }
    
    /**
     * Same as callopenweb, except that it appends c_cur_area instead of the spot id and always
     * sets c_share to 1.
     */
    private void callopenweb_area(String c_url)
    {
    	if (((pubapplication)this.getApplication()).isNetworkAvailable()) {
	    	closeloadshowpar(true) ;
			Intent mainIntent = new Intent();
        	mainIntent.setClass(this,webmain.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_zoom",0);		//不使用缩放
            bundle.putInt("c_share",1);
            bundle.putString("c_cur_url",c_url + c_cur_area) ;
            bundle.putString("c_share_url","");
            bundle.putString("c_share_name","");
            bundle.putString("c_share_text","") ;
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);
	    	closeloadshowpar(false) ;
    	}
    	else
        {
    		((pubapplication)sceneryhome.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }
    
    /**
     * Opens a URL in coopwebmain. With tmp_pz 1, the spot context is added as a query: base
     * ".../coop/hotel.asp" with flag "b" becomes ".../coop/hotel.asp?c_ly=a11&c_zjzl=b&c_area=…"
     * through c_uid, so such a base must not carry its own query. With tmp_fs 1, the page is
     * started for a result under code 101.
     */
    private void callopenwebtwo(String c_url,int tmp_fs,int tmp_pz,String tmp_zjzl)
    {
    	if (((pubapplication)this.getApplication()).isNetworkAvailable()) {
    		if (tmp_pz == 1)
    		{
    			c_url = c_url + "?c_ly=a11";
        		String tmp_areaname = c_cur_areaname ;
        		// Decoding the UTF-8 bytes gives back the same text. URLEncoder then
        		// percent-encodes the Chinese name for the query. UTF-8 is a required charset, so
        		// the catch does not run in practice.
        		try {tmp_areaname  = new String(tmp_areaname.getBytes("UTF-8"), "UTF-8");
        			tmp_areaname = URLEncoder.encode(tmp_areaname, "UTF-8");} catch (UnsupportedEncodingException e) {}
        		String tmp_jdname = c_cur_jdname ;
        		try {tmp_jdname  = new String(tmp_jdname.getBytes("UTF-8"), "UTF-8");
        			tmp_jdname = URLEncoder.encode(tmp_jdname, "UTF-8");} catch (UnsupportedEncodingException e) {}
        		
        		// An empty flag leaves out c_zjzl. The area code, spot id, coordinates and user id
        		// are appended without encoding.
        		if (tmp_zjzl.length() > 0)
        		{
        			c_url = c_url + "&c_zjzl=" + tmp_zjzl ;
        		}
        		
        		c_url = c_url + "&c_area=" + c_cur_area + "&c_areaname=" + tmp_areaname + "&c_jdid=" + c_cur_jdid + "&c_jdidname=" + tmp_jdname + "&c_lat=" + c_cur_lat + "&c_lng=" + c_cur_lng + "&c_uid=" + ((pubapplication)this.getApplication()).c_pub_cur_user ;
    			
    		}
    		
	    	closeloadshowpar(true) ;
			Intent mainIntent = new Intent();
        	mainIntent.setClass(this,coopwebmain.class);
            Bundle bundle = new Bundle();
            bundle.putString("c_cur_url",c_url) ;
            mainIntent.putExtras(bundle);
            if ( tmp_fs == 1 )
            {
            	startActivityForResult(mainIntent,RETURN_COOPWEB_CODE);
            }
            else
            {
            	startActivity(mainIntent);
            }
	    	closeloadshowpar(false) ;
    	}
    	else
        {
    		((pubapplication)sceneryhome.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }
    
    /**
     * Starts mapshow with the spot's area, area name and coordinates, and empty c_type and
     * c_price.
     */
    private void callopenmap(String tmp_gl,int tmp_lb,int tmp_dw)
    {
    	closeloadshowpar(true);
    	Intent mainIntent5 = new Intent();
    	mainIntent5.setClass(sceneryhome.this,mapshow.class);
        Bundle bundle5 = new Bundle();
        bundle5.putString("c_areano",c_cur_area);
        bundle5.putString("c_areaname",c_cur_areaname); 
        bundle5.putString("c_gl",tmp_gl);
        bundle5.putString("c_type","");
        bundle5.putString("c_price","");
        bundle5.putDouble("c_lat",c_cur_lat);
        bundle5.putDouble("c_lng",c_cur_lng); 
        bundle5.putInt("c_lb",tmp_lb);
        bundle5.putInt("c_isdw",tmp_dw);
        mainIntent5.putExtras(bundle5);
        startActivity(mainIntent5);
        closeloadshowpar(false);
    }
    
    private void readqgxqjylist(int i_x,String tmp_id,String tmp_name)
    {
    	// Wraps the launch in the overlay, which hides a second after startActivity returns.
    	closeloadshowpar(true);
    	Intent intent = new Intent();
        intent.setClass(this, QGXQJYList.class);
        Bundle bundle = new Bundle();
        bundle.putInt("c_afferent_type",i_x);
        bundle.putString("c_afferent_id",tmp_id) ;
        bundle.putString("c_afferent_name",tmp_name) ;
        intent.putExtras(bundle);
        startActivity(intent);
    	closeloadshowpar(false);
    }
    

    /**
     * Foreign areas hide the four taxi tiles and relabel b9/b10 as visa and embassy. Otherwise the
     * life and activities labels come back and the tiles are shown again. Each branch sets every
     * view it touches, so a call after a spot change fully resets the layout.
     */
    private void callshowgnorgw()
    {
    	if (c_cur_areaisgw == 2)
    	{
    		// 隐藏风景出租车按钮不显示
    		rlay_sceneryhome_xcjd.setVisibility(View.GONE);
    		rlay_sceneryhome_tcjd.setVisibility(View.GONE);
    		rlay_sceneryhome_xcbg.setVisibility(View.GONE);
    		rlay_sceneryhome_tcbg.setVisibility(View.GONE);
    		
    		txt_sceneryhome_b9.setText("签证");
            txt_sceneryhome_l9.setText("办理个人签证");
            txt_sceneryhome_b10.setText("使馆");
            txt_sceneryhome_l10.setText("驻华大使馆");
    	}
    	else
    	{
    		//显示风景出租车按钮
    		txt_sceneryhome_b9.setText("生活");
            txt_sceneryhome_l9.setText("吃、购、娱");
            txt_sceneryhome_b10.setText("活动");
            txt_sceneryhome_l10.setText("周边聚会活动");
    		
            rlay_sceneryhome_xcjd.setVisibility(View.VISIBLE);
    		rlay_sceneryhome_tcjd.setVisibility(View.VISIBLE);
    		rlay_sceneryhome_xcbg.setVisibility(View.VISIBLE);
    		rlay_sceneryhome_tcbg.setVisibility(View.VISIBLE);
    	}

    }
    
    private void readqgmode()
    {
    	// 定义 列表显示内容
    	String choices[] = {"上传游玩时个人照片 >","发表对该景点的评论 >"};
    	// Offers two actions. The chosen index goes to onqgmodeselect, and the cancel button only
    	// dismisses the dialog.
    	AlertDialog dialog = new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_menu_more)
		.setTitle("请选择操作方式")
		.setItems(choices, onqgmodeselect)
		.setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
		})
		.create();
		dialog.show();
    }
    
    
    private void readmddsignlist()
    {
    	closeloadshowpar(true);
    	Intent mainIntent2 = new Intent();
       	mainIntent2.setClass(sceneryhome.this,MddSignList.class);
        Bundle bundle2 = new Bundle();
        // Passes the spot as the target id and name, with blank user fields and c_go_lb 1.
        bundle2.putString("c_go_title",c_cur_jdname + "的旅行签名");
        bundle2.putString("c_go_gls","");
        bundle2.putString("c_go_userno","");
        bundle2.putString("c_go_username","");
        bundle2.putString("c_go_usersex","");
        bundle2.putString("c_go_userlogo","");
        bundle2.putString("c_go_lmid",c_cur_jdid);
        bundle2.putString("c_go_lmname",c_cur_jdname);
        bundle2.putDouble("c_go_lat",c_cur_lat);
        bundle2.putDouble("c_go_lng",c_cur_lng);
        bundle2.putInt("c_go_lb",1);
        mainIntent2.putExtras(bundle2);
        startActivity(mainIntent2);
    	closeloadshowpar(false);

    }
    
    
    private void readmddsignadd()
    {
    	closeloadshowpar(true);
       	Intent mainIntent2 = new Intent();
       	mainIntent2.setClass(sceneryhome.this,MddSignAdd.class);
        Bundle bundle2 = new Bundle();
        // Opens the add screen for this spot with type "2" and sort "1", plus its coordinates.
        bundle2.putString("c_go_type","2");
        bundle2.putString("c_go_sort","1");
        bundle2.putString("c_go_lmid",c_cur_jdid);
        bundle2.putString("c_go_lmname",c_cur_jdname);
        bundle2.putDouble("c_go_lat",c_cur_lat);
        bundle2.putDouble("c_go_lng",c_cur_lng);
        mainIntent2.putExtras(bundle2);
        startActivity(mainIntent2);
    	closeloadshowpar(false);
    }	
    
    // 预览图片列表页面
    private void readphotoshow()
    {
    	// Strips place-type suffixes to get a search tag. The longer suffixes go first: "黄山风景区"
    	// loses "风景区" and becomes "黄山", whereas stripping "风景" first would leave "黄山区".
    	String tmp_tag = c_cur_jdname.replace("自然风景点","") ;
    	tmp_tag = tmp_tag.replace("自然风景区","") ;
    	tmp_tag = tmp_tag.replace("风景点","") ;
    	tmp_tag = tmp_tag.replace("风景区","") ;
    	tmp_tag = tmp_tag.replace("景点","") ;
    	tmp_tag = tmp_tag.replace("风景","") ;
    	tmp_tag = tmp_tag.replace("景区","") ;
    	
    	closeloadshowpar(true);
		Intent intent = new Intent();
		intent.setClass(this, PhotoViewPage.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_pic", "");
		bundle.putString("c_text", "");
		bundle.putString("c_tag", tmp_tag);
		// currentItem is the page the pager now shows, so the viewer opens on the same image.
		bundle.putInt("c_item", currentItem);
		intent.putExtras(bundle);
		startActivity(intent);
		closeloadshowpar(false);
        
    }
    
    /**
     * Written by onPageSelected on the UI thread and by ScrollTask on the executor thread. It
     * stays between 0 and 4.
     */
    private int currentItem = 0;
	
	/**
	 * Runs on the single executor thread every five seconds and moves to the next of the five
	 * pages.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (mViewPager) {
				// (4 + 1) % 5 = 0, so after the last page the pager returns to the first.
				currentItem = (currentItem + 1) % 5;
				// The pager may only be changed on the UI thread, so the task only posts an empty
				// message, and handler applies currentItem there.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}
    
    
	private ScheduledExecutorService scheduledExecutorService = null;
	/**
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs
	 * there. onDestroy clears its queue.
	 */
	private Handler handler = new Handler()
	{
        @Override
        public void handleMessage(Message msg)
        {
         mViewPager.setCurrentItem(currentItem);
         }
	};
	
    /**
     * Fetches image JSON off the UI thread from source 1, 2 or 3, chosen by tmp_lb, and tries once
     * more if the first reply is empty. The text goes to load_handler in a message whose what
     * equals tmp_lb. A tmp_load of 1 also shows the overlay first. With no network, only a toast
     * appears and the old images stay.
     */
    private void load_Thread(final int tmp_lb,int tmp_load){
    	
    	if (((pubapplication)this.getApplication()).isNetworkAvailable())
        {
    		if (tmp_load == 1){closeloadshowpar(true) ;}
    		// Cleared before the thread starts, so a failed fetch does not leave the previous
    		// reply here.
    		cur_tmp_returnxml = "" ;
            // 开启线程获取预览图片数据
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                	// The looper is prepared, then quit before loop is entered, so loop returns at
                	// once and the thread ends after sending its one message.
                	Looper.prepare(); 
                	Message msg = new Message();
                	msg.what = tmp_lb;  // 消息类别
                	Bundle bundle = new Bundle(); 
                	switch (tmp_lb)
                	{
                		case 1:
                        	cur_tmp_returnxml = ((pubapplication)sceneryhome.this.getApplication()).readwebflickrpicdata("旅游", c_cur_jdname,c_cur_pagenum) ;
                        	if ( cur_tmp_returnxml.length() < 1)
                        	{
                        	    cur_tmp_returnxml = ((pubapplication)sceneryhome.this.getApplication()).readwebflickrpicdata("旅游", c_cur_jdname,c_cur_pagenum) ;
                        	}
                		    bundle.putString("msg_a",cur_tmp_returnxml);
                		    msg.setData(bundle);
                    		break;
                    		
                		case 2:
                			cur_tmp_returnxml = ((pubapplication)sceneryhome.this.getApplication()).readwebbaidupicdata(c_cur_jdname,"旅游", c_cur_pagenum) ;
                        	if ( cur_tmp_returnxml.length() < 1)
                        	{
                        	    cur_tmp_returnxml = ((pubapplication)sceneryhome.this.getApplication()).readwebbaidupicdata(c_cur_jdname,"旅游", c_cur_pagenum) ;
                        	}
                		    bundle.putString("msg_a",cur_tmp_returnxml);
                		    msg.setData(bundle);
                    		break;   
                             
                		case 3:
                			cur_tmp_returnxml = ((pubapplication)sceneryhome.this.getApplication()).readwebgooglepicdata("旅游", c_cur_jdname,c_cur_pagenum) ;
                        	if ( cur_tmp_returnxml.length() < 1)
                        	{
                        	    cur_tmp_returnxml = ((pubapplication)sceneryhome.this.getApplication()).readwebgooglepicdata("旅游", c_cur_jdname,c_cur_pagenum) ;
                        	}
                		    bundle.putString("msg_a",cur_tmp_returnxml);
                		    msg.setData(bundle);
                    		break;   
                	}
                	//发送消息 
                	load_handler.sendMessage(msg);
                	Looper.myLooper().quit();
                    Looper.loop();
                    
                }
            });
            t.start();
        }
        else
        {
        	((pubapplication)this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }

    /**
     * Applies results on the UI thread, where the pager, caption and image views may be changed.
     * Cases 1–3 parse their source's JSON, and case 10 only hides the overlay.
     */
    private Handler load_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
     	   switch (msg.what) {
	     		case 1:// 表示flickr网站完成数据读取		
	     		    cur_tmp_returnxml = msg.getData().getString("msg_a");
	     		    readwebflickrpicdatatoxml(cur_tmp_returnxml) ;
	                break;
	     		case 2:// 表示百度网站完成数据读取		
	     		    cur_tmp_returnxml = msg.getData().getString("msg_a");
	     		    readwebbaidupicdatatoxml(cur_tmp_returnxml) ;
	                break;   
	     		case 3:// 表示Google网站完成数据读取
		     		cur_tmp_returnxml = msg.getData().getString("msg_a");
			    	readwebgooglepicdatatoxml(cur_tmp_returnxml) ;
	                break;
	     		case 10:// 关闭加载框		
	     		   	 closeloadshowpar(false) ;
	                 break;

             }
		}
	};
        
                  
    // flickr获取当前风景点的图片信息
    private boolean readwebflickrpicdatatoxml(String tmp_xml) 
    {
    	// Clears all five slots first, so any failed or empty reply leaves them empty. Returns
    	// false on every path.
    	boolean tmp_return = false ;
    	
    	for (int i=0;i < arrary_page_pic_m.length;i++)
    	{
    		arrary_page_pic_m[i] = "" ;
    		arrary_page_title[i] = "" ;
    	}

        String json_id="",json_secret="",json_server="",json_farm="",json_url="",json_title="";
    
        try {
           String mData=tmp_xml.trim();
           JSONObject jsonObject = new JSONObject(mData);	
           // Goes on only when stat contains "ok". Otherwise the slots stay empty, but the display
           // loop and scroll task below still run.
           String resultok = jsonObject.getString("stat").toLowerCase();
           if(resultok.indexOf("ok") >= 0 )
           {
     		   	  jsonObject = jsonObject.getJSONObject("photos");
                  
	              JSONArray arr = jsonObject.getJSONArray("photo");//获得Lists数组 
                  
                  if (arr.length() > 0)
                  {
                      for(int i = 0; i < arr.length(); i++) {  
                          JSONObject temp = (JSONObject) arr.get(i);
                          json_id = temp.getString("id");
                          json_secret = temp.getString("secret"); 
                          json_server = temp.getString("server"); 
                          json_farm = temp.getString("farm"); 
                          json_title = temp.getString("title");
                          // Titles longer than 20 characters are cut to their first 20. The first
                          // title also becomes the caption right away.
                          if ( json_title.length() > 20){json_title = json_title.substring(0,20) ;}
                          if ( i == 0){txt_sceneryhome_page_hint.setText(json_title) ; }
                          arrary_page_title[i] = json_title ;
                          json_url = "http://farm" + json_farm + ".staticflickr.com/" + json_server + "/" + json_id + "_" + json_secret ;
                          if ( json_farm.length()>0)
                          {
                        	  // 无法直接访问的flickr服务器改用CDN地址
                        	  switch (Integer.valueOf(json_farm)) {
                              case 1:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm1_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;
                              case 2:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm2_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;
                              case 3:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm3_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;
                              case 4:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm4_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;                                  
                              case 5:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm5_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;              
                              case 6:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm6_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;
                              case 7:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm7_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;
                              case 8:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm8_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;
                              case 9:
                            	  if (! ((pubapplication)sceneryhome.this.getApplication()).c_tmp_farm9_flickr ) {json_url = ((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;} ;
                                  break;
                              
                        	  }
                              arrary_page_pic_m[i] = json_url + "_m.jpg" ;                   		  
                          }
                          else
                          {
                        	  // An empty farm puts the default no-image URL in the slot instead.
                        	  arrary_page_pic_m[i] = ((pubapplication)sceneryhome.this.getApplication()).c_pic_default_noimg ;
                          }
                      }
                      // The preview frame appears 5 seconds later, and only when the reply listed
                      // at least one photo.
                      new Handler().postDelayed(new Runnable() {
              			@Override
              			public void run() {
              				rlay_sceneryhome_page.setVisibility(View.VISIBLE);
              			}
						}, 5000);
                  }
                 
           }
           // 加载预览图片
           for (int i=0;i < arrary_page_pic_m.length;i++)
           {
				// Empty slots are skipped, so their views keep whatever image they had.
				if (arrary_page_pic_m[i].length() > 0)
				{
					ImageManager2.from(this).displayImage(arrary_page_gallery[i], arrary_page_pic_m[i],
					        R.drawable.city_tupian, 0, 0, 1, 1);		//使用默认底图
				}
           }
           
           //启动图片播放线程 
           if (scheduledExecutorService == null)
           {
        	   // Created once, and later fetches reuse the running task. The first advance comes
        	   // 10 seconds after this, then one every 5 seconds until onDestroy shuts it down.
        	   scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        	   scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 5, TimeUnit.SECONDS);

           }
           
           return tmp_return;
    
        } catch (Exception e) {
        }	    	  
        return tmp_return;
    } 
 
    // 百度获取当前风景点的图片信息
    private boolean readwebbaidupicdatatoxml(String tmp_xml) 
    {
    	// Expects an object whose displayNum is a positive number and whose data array holds
    	// objURL and fromPageTitleEnc. Each URL is used as given, with no CDN prefix.
    	boolean tmp_return = false ;
    	
    	for (int i=0;i < arrary_page_pic_m.length;i++)
    	{
    		arrary_page_pic_m[i] = "" ;
    		arrary_page_title[i] = "" ;
    	}

        String json_url="",json_title="";
    
        try {
           String mData=tmp_xml.trim();
           JSONObject jsonObject = new JSONObject(mData);	
           String resultok = jsonObject.getString("displayNum");
           // isNum guards Integer.valueOf, so a non-numeric displayNum skips the list without
           // throwing.
           if(((pubapplication)this.getApplication()).isNum(resultok))	//判断是否纯数字
           {
        	   if (Integer.valueOf(resultok) > 0)
        	   {
                   JSONArray arr = jsonObject.getJSONArray("data");//获得Lists数组 
               
                   if (arr.length() > 0)
                   {
                	   // Reads entries 0 through length-2, so the last entry of data is not used.
                	   // A data array of 3 fills slots 0 and 1.
                	   for(int i = 0; i < (arr.length()-1); i++) {  
                   
                           JSONObject temp = arr.getJSONObject(i);
                           json_url = temp.getString("objURL");
                           json_title = temp.getString("fromPageTitleEnc");
                           if ( json_title.length() > 20){json_title = json_title.substring(0,20) ;}
                           if ( i == 0){txt_sceneryhome_page_hint.setText(json_title) ; }
                           arrary_page_title[i] = json_title ;
                           arrary_page_pic_m[i]=json_url ;
                       }
                       // The frame appears after 3 seconds here, 2 seconds sooner than in the
                       // flickr path.
                       new Handler().postDelayed(new Runnable() {
               			@Override
               			public void run() {
               				rlay_sceneryhome_page.setVisibility(View.VISIBLE);
               			}
 						}, 3000);
                   }
                 
        	   }
           }
           // 加载预览图片
           for (int i=0;i < arrary_page_pic_m.length;i++)
           {
				if (arrary_page_pic_m[i].length() > 0)
				{
					ImageManager2.from(this).displayImage(arrary_page_gallery[i], arrary_page_pic_m[i],
					        R.drawable.city_tupian, 0, 0, 1, 1);		//使用默认底图
				}
           }
           
           //启动图片播放线程 
           if (scheduledExecutorService == null)
           {
        	   scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        	   scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 5, TimeUnit.SECONDS);

           }
           
           return tmp_return;
    
        } catch (Exception e) {
        }	    	  
        return tmp_return;
    } 
    
    // Google获取当前风景点的图片信息
    private boolean readwebgooglepicdatatoxml(String tmp_xml) 
    {
    	// Expects responseStatus 200 with responseData.results. Each entry with a non-null
    	// unescapedUrl gets c_tmp_cdn_server_url in front of it.
    	boolean tmp_return = false ;
    	
    	for (int i=0;i < arrary_page_pic_m.length;i++)
    	{
    		arrary_page_pic_m[i] = "" ;
    		arrary_page_title[i] = "" ;
    	}

        String json_url="",json_title="";
    
        try {
           String mData=tmp_xml.trim();
           JSONObject jsonObject = new JSONObject(mData);	
           String resultok = jsonObject.getString("responseStatus").toLowerCase();
           if(resultok.equalsIgnoreCase("200") )
           {
     		   	  jsonObject = jsonObject.getJSONObject("responseData");
                  
	              JSONArray arr = jsonObject.getJSONArray("results");//获得Lists数组 
                  
                  if (arr.length() > 0)
                  {
                      for(int i = 0; i < arr.length(); i++) {  
                          JSONObject temp = (JSONObject) arr.get(i);
                          // Entries without a URL leave their slot empty, so slot i still lines up
                          // with result i when some are skipped.
                          if (temp.has("unescapedUrl") && temp.isNull("unescapedUrl")==false)
                          {
	                          json_url = temp.getString("unescapedUrl");
	                          json_title = temp.getString("titleNoFormatting");
	                          if ( json_title.length() > 20){json_title = json_title.substring(0,20) ;}
	                          // The caption is set here only when entry 0 has a URL.
	                          if ( i == 0){txt_sceneryhome_page_hint.setText(json_title) ; }
	                          arrary_page_title[i] = json_title ;
	                          arrary_page_pic_m[i]=((pubapplication)sceneryhome.this.getApplication()).c_tmp_cdn_server_url + json_url ;
                          }
                      }
                      new Handler().postDelayed(new Runnable() {
              			@Override
              			public void run() {
              				rlay_sceneryhome_page.setVisibility(View.VISIBLE);
              			}
						}, 3000);
                  }
                 
           }
           // 加载预览图片
           for (int i=0;i < arrary_page_pic_m.length;i++)
           {
				if (arrary_page_pic_m[i].length() > 0)
				{
					ImageManager2.from(this).displayImage(arrary_page_gallery[i], arrary_page_pic_m[i],
					        R.drawable.city_tupian, 0, 0, 1, 1);		//使用默认底图
				}
           }
           
           //启动图片播放线程 
           if (scheduledExecutorService == null)
           {
        	   scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        	   scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 5, TimeUnit.SECONDS);

           }
           
           return tmp_return;
    
        } catch (Exception e) {
        }	    	  
        return tmp_return;
    } 
    
    // 清空当前图片栏图片
    private void clearcurarrarypic()
    {
    	// Hides the frame until the next parse schedules it again, clears each image's background,
    	// and blanks every URL and title.
    	rlay_sceneryhome_page.setVisibility(View.GONE);
    	for (int i=0;i < arrary_page_gallery.length;i++)
        {
			arrary_page_gallery[i].setBackgroundDrawable(null);		//设置控件背景图片为空
        }
    	
    	for (int i=0;i < arrary_page_pic_m.length;i++)
        {
    		arrary_page_pic_m[i] = "";
    		arrary_page_title[i] = "";
        }
    }
    
    // 读取风景点信息
    private void readwebdataxml(String c_lb,String c_id) throws Exception {
   	 	// Falls back to c_pub_webdomain_m when c_pub_cur_webmain_m is empty. The query for spot
   	 	// 1001 is "?c_lb=2&c_id=1001".
   	 	String tmp_weburl = ((pubapplication)this.getApplication()).c_pub_cur_webmain_m ;
   	 	if (tmp_weburl.length() == 0 )
   	 	{
   	 		tmp_weburl = ((pubapplication)this.getApplication()).c_pub_webdomain_m ;
   	 	}
       
   	 	// 从服务器读取风景点信息
   	 	String xml = pubfunc.getContent(tmp_weburl + ((pubapplication)this.getApplication()).xml_m_readzbpt_xml 
    			 + "?c_lb="+ c_lb + "&c_id=" + c_id,"utf-8",6) ;
       
   	 	// The exact reply "http_error_400", in any case, skips parsing. Any other text is parsed
   	 	// as XML, and a parse error reaches the caller, which swallows it.
   	 	if (! xml.equalsIgnoreCase("http_error_400"))
    	{
   	 		// 解析返回的XML
 	      	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
 	      	// 禁止DOCTYPE，防止外部实体注入
 	      	try {
 	      		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
 	      	} catch (ParserConfigurationException e) {}
 	      	DocumentBuilder builder = dbf.newDocumentBuilder(); 
 	      	// getBytes uses the platform default charset, which is UTF-8 on Android.
 	      	InputStream xmlss = new ByteArrayInputStream(xml.getBytes()); 
 	      	Document doc = builder.parse(xmlss); 
 	      	Element root = doc.getDocumentElement();
 	      	// A date_count of "0" means no record. Otherwise each lists element is read in turn,
 	      	// so the last one's values win.
 	      	String tmp_datecout = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
 	      	if (tmp_datecout.equalsIgnoreCase("0") == false)
			{
 	      		NodeList books = root.getElementsByTagName("lists");
 	      		for (int i = 0; i < books.getLength(); i++) {
 	      			Element book = (Element) books.item(i);
	              
 	      			c_cur_jdname = book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
	              
 	      			// Parsed as float and widened to double, so only about seven significant
 	      			// digits survive: 114.123456789 becomes about 114.12346.
 	      			c_cur_lat =  Float.parseFloat(book.getElementsByTagName("c_lat").item(0).getFirstChild().getNodeValue());
 	      			c_cur_lng = Float.parseFloat(book.getElementsByTagName("c_lng").item(0).getFirstChild().getNodeValue());
	              
 	      			String tmp_dbname = book.getElementsByTagName("c_areano").item(0).getFirstChild().getNodeValue();
 	      			// A code shorter than two characters is ignored and c_cur_area keeps its
 	      			// value, which lets the readlatlngtocity fallback run when that value is
 	      			// empty.
 	      			if (tmp_dbname.length() > 1)
 	      			{
 	      				c_cur_area = tmp_dbname ;
 	      			}
	              
 	      			tmp_dbname = book.getElementsByTagName("c_areaname").item(0).getFirstChild().getNodeValue();
 	      			if (tmp_dbname.length() > 1)
 	      			{
 		      			// Keeps at most the part after the second slash: "A/B/C" gives "C" and
 		      			// "A/B" gives "B". indexOf must be above 0, so a leading slash does not
 		      			// count as a separator.
 		      			if ( tmp_dbname.indexOf("/") > 0 )
 		      			{
 		      				tmp_dbname = tmp_dbname.substring( tmp_dbname.indexOf("/")+1) ;
 			      			if ( tmp_dbname.indexOf("/") > 0 )
 			      			{
 			      				tmp_dbname = tmp_dbname.substring( tmp_dbname.indexOf("/")+1) ;
 			      			}
 		      			}
 		      			c_cur_areaname = tmp_dbname ;
 			      		if (c_cur_areaname.length() > 0)
 			      		{
 			      			c_cur_areaname = c_cur_areaname.replace("市","") ;
 			      			c_cur_areaname = c_cur_areaname.replace("县","") ;
 			      		}
 	      			}
	              
	              
 	      		}
 	      	}
    	}
   }
                     
	
	// 打开风景点选择列表
	private void callsceneryclick()
	{
		
    	// c_go_lb 0 tells the list which mode to use. The choice comes back to onActivityResult
    	// under code 100.
    	Intent intent = new Intent();
        intent.setClass(this, scenerylist.class);
        Bundle bundle = new Bundle();
        bundle.putInt("c_go_lb", 0);
        intent.putExtras(bundle);
        startActivityForResult(intent,RETURN_SCENERY_CODE);
	} 
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RETURN_SCENERY_CODE:
			if ( resultCode == RESULT_OK)
		    {
		    	// The picker leaves its choice in the "Text" preferences: citytext holds the name,
		    	// and citytext2 holds id, latitude and longitude joined by "@$@".
		    	SharedPreferences preferences = getSharedPreferences("Text", Context.MODE_PRIVATE); 
				c_cur_jdname=preferences.getString("citytext",null);
				txtV_sceneryhome.setText(c_cur_jdname + "旅游");	
		    	String cInfo = preferences.getString("citytext2",null); 
		   	 	if (cInfo.indexOf("@$@") > 0)
		   	 	{
		   	 		// The id is also saved to history with type "2".
		   	 		c_cur_jdid = cInfo.substring(0,cInfo.indexOf("@$@")) ;
		   	 		((pubapplication)this.getApplication()).savetemphistory("2", c_cur_jdid) ;
		   	 	}
		   	 	// "1001@$@30.5@$@114.3" gives id 1001, leaves "30.5@$@114.3", then latitude 30.5
		   	 	// and longitude 114.3.
		   	 	cInfo = cInfo.substring(cInfo.indexOf("@$@") + 3) ;
		   	 	c_cur_lat = Float.parseFloat(cInfo.substring(0,cInfo.indexOf("@$@")));
		   	 	c_cur_lng = Float.parseFloat(cInfo.substring(cInfo.indexOf("@$@") + 3)); 
            	
		   	 	// Old images are cleared and a new fetch starts before the area is reset. The
		   	 	// fetch thread already has the new name, while readwebdataxml below runs on the UI
		   	 	// thread.
		   	 	clearcurarrarypic() ;
		   	 	
		   	 	load_Thread(2,0);
		    	
		   	 	// Reset so the previous spot's area does not carry over when the new record has no
		   	 	// usable area code.
		   	 	c_cur_area = "" ;
		   	 	c_cur_areaname = "" ;
		   	 	c_cur_areaisgw = 1 ;
		   	 	try{
			     	// 读取风景点信息
		    		readwebdataxml("2", c_cur_jdid) ;}catch ( Exception ex ){}
	           
			   	 	// 更新当前风景点的所在县级城市
			   	 	if ( c_cur_area.length() < 2 && c_cur_lat != 0 && c_cur_lng != 0)
		           {
		        	   String tmp_area = ((pubapplication)this.getApplication()).readlatlngtocity(String.valueOf(c_cur_lat), String.valueOf(c_cur_lng), 0 ) ;
		        	   if (tmp_area.indexOf(";") >= 0)
		        	   {
		        		   c_cur_area = tmp_area.substring(0,tmp_area.indexOf(";")) ;
		        		   c_cur_areaname = tmp_area.substring(tmp_area.indexOf(";")+1) ;
		        		   if (c_cur_areaname.length() > 0)
			           		{
			           			c_cur_areaname = c_cur_areaname.replace("市","") ;
			           			c_cur_areaname = c_cur_areaname.replace("县","") ;
			           		}
		        	   }
		           }
		           
		   	 	if (c_cur_area.length() > 0)
		        	{
		        		if (c_cur_area.substring(0,2).equalsIgnoreCase("60"))
		        		{
		        			c_cur_areaisgw = 2 ;
		        		}
		        		else
		        		{
		        			c_cur_areaisgw = 1 ;
		        		}
		        	}
		        
		        callshowgnorgw();
		    }
			break;
		case RETURN_COOPWEB_CODE:
			if ( resultCode == RESULT_OK)
		    {
		    	SharedPreferences preferences = getSharedPreferences("Text", Context.MODE_PRIVATE); 
				// The external page leaves its next URL in go_url. It is reopened unchanged and
				// again for a result, so the chain continues as long as pages keep returning
				// RESULT_OK with a URL longer than one character.
				String cInfo = preferences.getString("go_url",null);
				if (cInfo.length()>1)
				{
					callopenwebtwo(cInfo,1,0,"");
				}
		    }
			break;
		}
		// Passed on after handling, for any request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

    
    // 显示或隐藏加载框
    private void closeloadshowpar(boolean b_flag)
    {
    	// Showing is immediate. Hiding is posted with a 1000 ms delay on a new Handler on the
    	// calling thread's looper, so callers that show, start an activity, then hide leave the
    	// overlay up for about a second.
    	if ( b_flag)
		{
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}
		else
		{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
    }
    

    	// 操作方式选择面板
	    DialogInterface.OnClickListener onqgmodeselect = new DialogInterface.OnClickListener(){
	        @Override
	        public void onClick(DialogInterface dialog, int which) { 
	            // Index 0 opens the current user's album list with c_go_lb 1 and that user's name,
	            // sex and picture. Index 1 goes to readmddsignadd for this spot.
	            switch (which) {
	                case 0://上传游玩时个人照片 >
	                	closeloadshowpar(true);
					    Intent mainIntent6 = new Intent();
					    mainIntent6.setClass(sceneryhome.this,FriendList.class);
					    Bundle bundle6 = new Bundle();
				        bundle6.putString("c_go_title","我的相册图片");
				        bundle6.putString("c_go_userno",((pubapplication)sceneryhome.this.getApplication()).c_pub_cur_user);
				        bundle6.putString("c_go_username",((pubapplication)sceneryhome.this.getApplication()).c_pub_cur_name);
				        bundle6.putString("c_go_usersex",((pubapplication)sceneryhome.this.getApplication()).c_pub_cur_sex);
				        bundle6.putString("c_go_userlogo",((pubapplication)sceneryhome.this.getApplication()).c_pub_cur_pic);
				        bundle6.putInt("c_go_lb",1);
					    mainIntent6.putExtras(bundle6);
					    sceneryhome.this.startActivity(mainIntent6);
					    closeloadshowpar(false) ;
	                    break;                               
	                case 1://发表对该景点的评论 >
	                	readmddsignadd();
	                    break;
	            }
	        }
	    };
	    

		@Override
		protected void onResume() 
		{ 
			super.onResume(); 
			// Reports the resume to the analytics agent, paired with onPause below.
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
		    super.onDestroy(); 
		    // Stops the scroll task, then drops pending handler messages, so no page change lands
		    // after destruction.
		    if (scheduledExecutorService != null)
		    {
		    	scheduledExecutorService.shutdownNow();
		    	scheduledExecutorService = null;
		    }
		    handler.removeCallbacksAndMessages(null);
		} 
		
		/**
		 * Keeps currentItem, the caption and the five dots in step with the page shown, whether it
		 * was swiped by hand or moved by ScrollTask.
		 */
		public class sceneryhomePageChangeListener implements ViewPager.OnPageChangeListener {
	        // 当滑动状态改变时调用
	        @Override
			public void onPageScrollStateChanged(int state) {
	        }
	        // 当前页面被滑动时调用
	        @Override
			public void onPageScrolled(int position, float positionOffset,
	                int positionOffsetPixels) {
	        }

            //当新的页面被选中时调用
            @Override
            public void onPageSelected(int page) {
            	// Taking the page here lets ScrollTask continue from a page the user swiped to.
            	currentItem = page ;
                // All five dots are reset before the selected one is focused, so only one dot
                // shows focus. The caption comes from the title array and is empty for a slot that
                // got no title.
                mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
            	switch (page) {
                case 0:
                	txt_sceneryhome_page_hint.setText(arrary_page_title[0]) ;
                	mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                	break;
                case 1:
                	txt_sceneryhome_page_hint.setText(arrary_page_title[1]) ;
                	mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                	break;
                case 2:
                	txt_sceneryhome_page_hint.setText(arrary_page_title[2]) ;
                	mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                	break;
                case 3:
                	txt_sceneryhome_page_hint.setText(arrary_page_title[3]) ;
                	mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                	break;
                case 4:
                	txt_sceneryhome_page_hint.setText(arrary_page_title[4]) ;
                	mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                	break;
	                
	                
                }

            }
        }

        /**
         * Serves a fixed list of five views built in onpageinit. A view is added to the pager when
         * instantiated and removed when destroyed.
         */
        class sceneryhomePagerAdapter extends PagerAdapter {
            private ArrayList<View> views;
          
	          private ArrayList<String> titles;
	          public sceneryhomePagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
	              this.views = views;
	              this.titles = titles;
	          }
	          @Override
	          public int getCount() {
	              return views.size();
	          }
	          @Override
	          public boolean isViewFromObject(View arg0, Object arg1) {
	              // instantiateItem returns the view itself, so identity is the right test.
	              return arg0 == arg1;
	          }
	          @Override
	          public void destroyItem(View container, int position, Object object) {
	              ((ViewPager) container).removeView(views.get(position));
	          }
	          @Override
	          public Object instantiateItem(View container, int position) {
	              ((ViewPager) container).addView(views.get(position));
	              return views.get(position);
	          }      
	          @Override
	          public void finishUpdate(View arg0) {
          
	          }
	          @Override
	          public void restoreState(Parcelable arg0, ClassLoader arg1) {
	          }
	          @Override
	          public Parcelable saveState() {
	              return null;
	          }
	          @Override
	          public void startUpdate(View arg0) {
	          }
        
        }   
}

/*
 * Shows a city travel home screen for the area passed in by the launching intent. The top is a
 * five-slide picture pager; below it, a grid of tiles opens web pages, a map, signature lists, a
 * photo viewer or a companion-posting screen. onCreate reads the area code, name and coordinates,
 * marks the area as overseas when its code starts with "60", wires the tiles, builds the pager and
 * starts a background picture fetch. The worker thread posts raw JSON to load_handler, which fills
 * the shared title and URL arrays, loads the images and starts one scheduled task that advances
 * the pager every five seconds. Choosing another city returns through onActivityResult, which
 * reads the new area from SharedPreferences, clears the slides and fetches again.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in fields of this activity. A worker thread writes cur_tmp_returnxml and the
 * executor thread writes currentItem, while views are changed on the main thread through handlers.
 */
public class cityhome  extends Activity {
	private TextView txtV_cityhome=null;
	
	/**
	 * Five image slots, one per pager page. Index i here matches page i, arrary_page_pic_m[i] and
	 * arrary_page_title[i], and the parse methods write only these five indices.
	 */
	private ImageView[] arrary_page_gallery= new ImageView[5];
	/**
	 * Picture URL for each slot. An empty string means the display loops skip that slot, so it
	 * keeps whatever image it already shows.
	 */
	private String[] arrary_page_pic_m={"","","","","",};
	/**
	 * Caption for each slot, shown in txt_cityhome_page_hint when its page is selected. Titles are
	 * cut to 20 characters before they are stored.
	 */
	private String[] arrary_page_title={"","","","","",};
	
	/**
	 * Pager and its five indicator dots; onPageSelected lights the dot whose number equals the
	 * selected page.
	 */
	private ViewPager mViewPager;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;
	private ImageView mPage4;
	/**
	 * Container of the pager area. A parse with results makes it visible after a delay, and
	 * clearcurarrarypic hides it again.
	 */
	private RelativeLayout rlay_cityhome_page;
	private TextView txt_cityhome_page_hint;
	
	/**
	 * Four blocks shown only for domestic areas; callshowgnorgw hides them when c_cur_areaisgw is
	 * 2.
	 */
	private RelativeLayout rlay_cityhome_xcjd;
	private RelativeLayout rlay_cityhome_tcjd;
	private RelativeLayout rlay_cityhome_xcbg;
	private RelativeLayout rlay_cityhome_tcbg;
	/**
	 * Labels of tiles b9 and b10. callshowgnorgw rewrites them so the text matches the branch
	 * their click handlers take.
	 */
	private TextView txt_cityhome_b9;
	private TextView txt_cityhome_l9;
	private TextView txt_cityhome_b10;
	private TextView txt_cityhome_l10;
	
	/**
	 * Passed unchanged as the last argument of each picture-read call.
	 */
	private String c_cur_pagenum="5";
	/**
	 * Area code from the launching intent or from the city picker. Its first two characters select
	 * overseas mode and the route query key, so it must hold at least two characters.
	 */
	private String c_cur_area="";
	private String c_cur_areaname="";
	/**
	 * 1 for a domestic area, 2 for overseas. onCreate sets it from the "60" prefix; after a city
	 * change it is read from stored preferences.
	 */
	private int c_cur_areaisgw=1;
	private double c_cur_lat;
	private double c_cur_lng;
	private int c_cur_lb;
	/**
	 * Cooperation code read by readlocsqlarea, either "next_prev" or without an underscore; mode 2
	 * of callopencoopweb builds its URL from it.
	 */
	private String c_coop_tc_area="";
	
	
	/**
	 * Raw response text of the latest picture fetch, written by the worker thread and again by
	 * load_handler on the main thread.
	 */
	private String cur_tmp_returnxml="";		//存放页面临时返回内容
	/**
	 * Shared database handle taken from the application singleton when the activity object is
	 * constructed, before onCreate runs.
	 */
	private SQLiteDatabase c_cur_database = pubapplication.getInstance().pub_database;					//当前使用数据库
	/**
	 * Holds only the cursor opened by readlocsqlarea, which closes it before returning.
	 */
	private Cursor myCursor_one;							//当前数据记录
	
	/**
	 * Full-screen loading overlay inflated from R.layout.loadshow and laid over the main layout;
	 * closeloadshowpar toggles it.
	 */
	private View loadshowFramelayout = null;  
	/**
	 * Request codes that tell onActivityResult whether a result came from the city picker or from
	 * the cooperation web page.
	 */
	private final int RETURN_CITY_CODE = 100;
	private final int RETURN_COOPWEB_CODE = 101;

	/*
	 * 页面初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityhome);
		
		pubapplication.getInstance().addActivity(this);
		
		//判断SDK版本，严苛模式开发调试
		if(Build.VERSION.SDK_INT>10) {
	    	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()  
	    			.penaltyLog().build()); 
	    	StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build()); 
	    }
		
		//获得传入数据的对象
		Bundle b = getIntent().getExtras();
		// getExtras is dereferenced directly, so the launching intent must carry a bundle.
		// c_areano must have at least two characters for the prefix check below.
		c_cur_area=b.getString("c_areano");
		c_cur_areaname=b.getString("c_areaname");
		// Bundle returns 0 for missing double or int extras, so a missing position becomes 0,0.
		c_cur_lat=b.getDouble("c_cur_lat");
		c_cur_lng=b.getDouble("c_cur_lng");
		c_cur_lb=b.getInt("c_lb");
		
		// Area codes starting with "60" switch the screen to overseas mode: "6001" gives 2, while
		// "1101" gives 1.
		if (c_cur_area.substring(0,2).equalsIgnoreCase("60"))
		{
			c_cur_areaisgw=2;
		}
		else 
		{
			c_cur_areaisgw=1;
		}
		
		// Order matters. onInit creates the overlay and the tile views that callshowgnorgw changes
		// later, and onpageinit builds the pager and hint text before its background fetch posts
		// results into them.
		onInit();
		
		onpageinit();
		
		callshowgnorgw();
		
	}
	
	private void onInit(){
		// The overlay is inflated with no parent, added at full size over the main layout, and
		// stays hidden until closeloadshowpar(true).
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout main_RLayout =(RelativeLayout) findViewById(R.id.cityhome_RLayout);
		main_RLayout.addView(loadshowFramelayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		
		txtV_cityhome=(TextView) findViewById(R.id.txtV_cityhome);
		// The title is the area name followed by the word for travel; onActivityResult resets it
		// after a city change.
		txtV_cityhome.setText(c_cur_areaname+"旅游");
		
		ImageView btn_cityhome_return=(ImageView) findViewById(R.id.btn_cityhome_return);
		btn_cityhome_return.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				finish();
			}
			
		});
		
		// The city switch opens the picker for a result. The chosen city comes back through
		// onActivityResult under RETURN_CITY_CODE.
		ImageView btn_cityhome_qhcs=(ImageView) findViewById(R.id.btn_cityhome_qhcs);
		btn_cityhome_qhcs.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				closeloadshowpar(true);
				callcityclick();
				closeloadshowpar(false);
			}
			
		});
		
		RelativeLayout tlay_cityhome_b1=(RelativeLayout) findViewById(R.id.tlay_cityhome_b1);
		tlay_cityhome_b1.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				// Tiles b1, b2, b3 and b14 follow one pattern. A read flag of "0" only shows a
				// toast. A mode value of "a" or "0" opens the standard page, and any other mode
				// value opens the cooperation page and is sent as c_zjzl.
				if(((pubapplication)getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0")){
					((pubapplication)getApplication()).showpubToast("暂时无法读取周边景点！");
				} else {
					if(((pubapplication)getApplication()).c_cur_iscoop_jd.equalsIgnoreCase("a")==true || ((pubapplication)getApplication()).c_cur_iscoop_jd.equalsIgnoreCase("0")==true){
						//标准版
						callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/jingdian/list.asp?areano=",1);
					} else {
						//合作版
						callopenwebtwo(((pubapplication)getApplication()).c_pub_webdomain_m+"/coop/scenery.asp",0,1,((pubapplication)getApplication()).c_cur_iscoop_jd);
					}
				}
			}
		});
		
		RelativeLayout tlay_cityhome_b2=(RelativeLayout) findViewById(R.id.tlay_cityhome_b2);
		tlay_cityhome_b2.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				if(((pubapplication)getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0")){
					((pubapplication)getApplication()).showpubToast("暂时无法读取周边酒店！");
				} else {
					// Overseas areas skip the mode check and open a fixed external hotel page with
					// tmp_pz 0, so no query parameters are added.
					if(c_cur_areaisgw==2){
						//国外版
						callopenwebtwo("http://www.hotelscombined.com/CS/?Mobile=1&a_aid=118108",0,0,"");
					} else {
						//国内版
						if(((pubapplication)getApplication()).c_cur_iscoop_bg.equalsIgnoreCase("a")==true || ((pubapplication)getApplication()).c_cur_iscoop_bg.equalsIgnoreCase("0")==true){
							//标准版
							callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/hotel/list.asp?areano=",1);
						} else {
							//合作版
							callopenwebtwo(((pubapplication)getApplication()).c_pub_webdomain_m+"/coop/hotel.asp",0,1,((pubapplication)getApplication()).c_cur_iscoop_bg);
						}
					}
					
				}
			}
		});
		
		RelativeLayout tlay_cityhome_b3=(RelativeLayout) findViewById(R.id.tlay_cityhome_b3);
		tlay_cityhome_b3.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				if(((pubapplication)getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0")){
					((pubapplication)getApplication()).showpubToast("暂时无法读取周边线路！");
				} else {
					// Standard routes go through callopenweb_xl, which picks the area query key.
					if(((pubapplication)getApplication()).c_cur_iscoop_xl.equalsIgnoreCase("a")==true || ((pubapplication)getApplication()).c_cur_iscoop_xl.equalsIgnoreCase("0")==true){
						//标准版
						callopenweb_xl(1);
					} else {
						//合作版
						callopenwebtwo(((pubapplication)getApplication()).c_pub_webdomain_m+"/coop/xianlu.asp",0,1,((pubapplication)getApplication()).c_cur_iscoop_xl);
					}
				}
			}
		});
		
		RelativeLayout tlay_cityhome_b4=(RelativeLayout) findViewById(R.id.tlay_cityhome_b4);
		tlay_cityhome_b4.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				// Tiles b4, b6, b7 and b13 and both b10 branches append the area code to a page on
				// c_pub_webdomain_m through callopenweb. The second argument becomes c_share, so
				// b8 opens its page with c_share 0.
				callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/gonglve/list.asp?areano=",1);
			}
		});
		
		RelativeLayout tlay_cityhome_b5=(RelativeLayout) findViewById(R.id.tlay_cityhome_b5);
		tlay_cityhome_b5.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				// The map opens with range "0.02", category 1 and scale-move flag 0 around this
				// screen's coordinates.
				callopenmap("0.02",1,0);
			}
		});
		
		RelativeLayout tlay_cityhome_b6=(RelativeLayout) findViewById(R.id.tlay_cityhome_b6);
		tlay_cityhome_b6.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/city/subject.asp?areano=",1);
			}
		});
		
		RelativeLayout tlay_cityhome_b7=(RelativeLayout) findViewById(R.id.tlay_cityhome_b7);
		tlay_cityhome_b7.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/city/weather.asp?areano=",1);
			}
		});
		
		RelativeLayout tlay_cityhome_b8=(RelativeLayout) findViewById(R.id.tlay_cityhome_b8);
		tlay_cityhome_b8.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/city/discuss.asp?areano=",0);
			}
		});
		
		// Looked up here so callshowgnorgw can relabel them.
		txt_cityhome_b9=(TextView) findViewById(R.id.txt_cityhome_b9);
		txt_cityhome_l9=(TextView) findViewById(R.id.txt_cityhome_l9);
		txt_cityhome_b10=(TextView) findViewById(R.id.txt_cityhome_b10);
		txt_cityhome_l10=(TextView) findViewById(R.id.txt_cityhome_l10);
		
		RelativeLayout tlay_cityhome_b9=(RelativeLayout) findViewById(R.id.tlay_cityhome_b9);
		tlay_cityhome_b9.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				if(((pubapplication)getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0")){
					((pubapplication)getApplication()).showpubToast("暂时无法读取！");
				} else {
					// Overseas opens a page on c_pub_gl_domaintc. Domestic opens a page built from
					// the current latitude and longitude, unless mDianPing_App_ReadFlag is "0".
					if(c_cur_areaisgw==2){
						//国外版
						callopenwebtwo(((pubapplication)getApplication()).c_pub_gl_domaintc+"/dujia/holidayvisacitys.html?refid=1136251",0,0,"");
					} else {
						//国内版
						if(((pubapplication)getApplication()).mDianPing_App_ReadFlag.equalsIgnoreCase("0")){
							((pubapplication)getApplication()).showpubToast("暂时无法读取周边生活服务数据！");
						} else {
							// Doubles are appended with Java's default string form, so 39.9 and
							// 116.4 become latitude=39.9&longitude=116.4.
							callopenwebtwo("http://lite.m.dianping.com/YoWLDH5Oie?latitude="+c_cur_lat+"&longitude="+c_cur_lng,0,0,"");
						}
					}
				}
			}
		});
		
		RelativeLayout tlay_cityhome_b10=(RelativeLayout) findViewById(R.id.tlay_cityhome_b10);
		tlay_cityhome_b10.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				// Uses the same flag as the b10 label: overseas sends the c_areano= key, domestic
				// the areano= key.
				if(c_cur_areaisgw==2){
					//国外版
					callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/city/visainfo.asp?c_areano=",1);
				} else {
					//国内版
					callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/huodong/list.asp?areano=",1);
				}
			}
		});
		
		RelativeLayout tlay_cityhome_b11=(RelativeLayout) findViewById(R.id.tlay_cityhome_b11);
		tlay_cityhome_b11.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				readmddsignlist();
			}
		});
		
		RelativeLayout tlay_cityhome_b12=(RelativeLayout) findViewById(R.id.tlay_cityhome_b12);
		tlay_cityhome_b12.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				// Opens the companion-add screen with every field blank except two. The title is
				// the area name, and the coordinates are taken as strings from the application's
				// current position, not from this screen's area.
				closeloadshowpar(true);
				
				//调用结伴添加页面
				Intent mainIntent = new Intent();
				mainIntent.setClass(cityhome.this, JieBanAdd.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_jb_jbid", "");
				bundle.putString("c_jb_user", "");
				bundle.putString("c_jb_cfd", "");
				bundle.putString("c_jb_title", c_cur_areaname);
				bundle.putString("c_jb_pic", "");
				bundle.putString("c_jb_text", "");
				bundle.putString("c_jb_cxdate", "");
				bundle.putString("c_jb_day", "");
				bundle.putString("c_jb_fyprice", "");
				bundle.putString("c_jb_lat", ((pubapplication)getApplication()).c_pub_cur_lat);
				bundle.putString("c_jb_lng", ((pubapplication)getApplication()).c_pub_cur_lng);
				bundle.putString("c_jb_addr", "");
				bundle.putString("c_jb_tel", "");
				bundle.putString("c_jb_qq", "");
				bundle.putString("c_jb_wx", "");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
				
				closeloadshowpar(false);
			}
		});
		
		RelativeLayout tlay_cityhome_b13=(RelativeLayout) findViewById(R.id.tlay_cityhome_b13);
		tlay_cityhome_b13.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				callopenweb(((pubapplication)getApplication()).c_pub_webdomain_m+"/city/situational.asp?areano=",1);
			}
		});
		
		RelativeLayout tlay_cityhome_b14=(RelativeLayout) findViewById(R.id.tlay_cityhome_b14);
		tlay_cityhome_b14.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				if(((pubapplication)getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0")){
					((pubapplication)getApplication()).showpubToast("暂时无法读取机票数据！");
				} else {
					if(((pubapplication)getApplication()).c_cur_iscoop_jp.equalsIgnoreCase("a")==true || ((pubapplication)getApplication()).c_cur_iscoop_jp.equalsIgnoreCase("0")==true){
						// In standard mode, overseas areas open a fixed flight page and domestic
						// areas open CoopView with c_go_lb 3.
						if(c_cur_areaisgw==2){
							//国外版
							callopenwebtwo(((pubapplication)getApplication()).c_pub_gl_domaintc+"/iflight/?refid=1136251",0,0,"");
						} else {
							Intent mainIntent = new Intent();
							mainIntent.setClass(cityhome.this, CoopView.class);
							Bundle bundle = new Bundle();
							bundle.putInt("c_go_lb", 3);
							mainIntent.putExtras(bundle);
							startActivity(mainIntent);
						}
					} else {
						//合作版
						callopenwebtwo(((pubapplication)getApplication()).c_pub_webdomain_m+"/coop/flight.asp",0,1,((pubapplication)getApplication()).c_cur_iscoop_jp);
					}
					
				}
			}
		});
		
		rlay_cityhome_xcjd=(RelativeLayout) findViewById(R.id.rlay_cityhome_xcjd);
		rlay_cityhome_tcjd=(RelativeLayout) findViewById(R.id.rlay_cityhome_tcjd);
		rlay_cityhome_xcbg=(RelativeLayout) findViewById(R.id.rlay_cityhome_xcbg);
		rlay_cityhome_tcbg=(RelativeLayout) findViewById(R.id.rlay_cityhome_tcbg);
		
		RelativeLayout tlay_cityhome_b17=(RelativeLayout) findViewById(R.id.tlay_cityhome_b17);
		tlay_cityhome_b17.setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				// Tile b17 and every pager slide open the same photo viewer.
				readphotoshow();
			}
		});
		
	}
	
	private void onpageinit(){
		mViewPager =(ViewPager) findViewById(R.id.view_cityhome_page); 
		// The listener keeps currentItem in step with user swipes, so auto-scroll continues from
		// the page the user left.
		mViewPager.setOnPageChangeListener(new cityhomePageChangeListener());  
		
		rlay_cityhome_page=(RelativeLayout) findViewById(R.id.rlay_cityhome_page);
		txt_cityhome_page_hint=(TextView) findViewById(R.id.txt_cityhome_page_hint);
		
		mPage0=(ImageView) findViewById(R.id.img_cityhome_page0);
		mPage1=(ImageView) findViewById(R.id.img_cityhome_page1);
		mPage2=(ImageView) findViewById(R.id.img_cityhome_page2);
		mPage3=(ImageView) findViewById(R.id.img_cityhome_page3);
		mPage4=(ImageView) findViewById(R.id.img_cityhome_page4);
		
		// Each slide comes from its own layout and owns one ImageView. Only slide 0 gets a
		// placeholder here; the others show an image only after a fetch fills their URL.
		LayoutInflater mLi = LayoutInflater.from(this);  
        View view1 = mLi.inflate(R.layout.page_gallery_one, null);  
        View view2 = mLi.inflate(R.layout.page_gallery_two, null);  
        View view3 = mLi.inflate(R.layout.page_gallery_three, null);   
        View view4 = mLi.inflate(R.layout.page_gallery_four, null);   
        View view5 = mLi.inflate(R.layout.page_gallery_five, null);       
        
        //每个页面的数值
        arrary_page_gallery[0]=(ImageView) view1.findViewById(R.id.img_page_gallery_one);
        // Empty URL with drawable city_tupian as the fallback. The remaining numeric arguments are
        // the same in every displayImage call in this class.
        ImageManager2.from(this).displayImage(arrary_page_gallery[0], "", R.drawable.city_tupian,0,0,1,1);
        arrary_page_gallery[0].setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				//点击显示场景照片
				readphotoshow();
			}
		});
        
        arrary_page_gallery[1]=(ImageView) view2.findViewById(R.id.img_page_gallery_two);
        arrary_page_gallery[1].setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				//点击显示场景照片
				readphotoshow();
			}
		});
        arrary_page_gallery[2]=(ImageView) view3.findViewById(R.id.img_page_gallery_three);
        arrary_page_gallery[2].setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				//点击显示场景照片
				readphotoshow();
			}
		});
        arrary_page_gallery[3]=(ImageView) view4.findViewById(R.id.img_page_gallery_four);
        arrary_page_gallery[3].setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				//点击显示场景照片
				readphotoshow();
			}
		});
        arrary_page_gallery[4]=(ImageView) view5.findViewById(R.id.img_page_gallery_five);
        arrary_page_gallery[4].setOnClickListener(new Button.OnClickListener(){     
			public void onClick(View v){     
				//点击显示场景照片
				readphotoshow();
			}
		});
		
        //设置布局
        RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        arrary_page_gallery[0].setLayoutParams(layoutParams_1);
        arrary_page_gallery[1].setLayoutParams(layoutParams_1);
        arrary_page_gallery[2].setLayoutParams(layoutParams_1);
        arrary_page_gallery[3].setLayoutParams(layoutParams_1);
        arrary_page_gallery[4].setLayoutParams(layoutParams_1);
        
        //增加视图
        ArrayList<View> views = new ArrayList<View>();  
        views.add(view1);  
        views.add(view2);  
        views.add(view3);  
        views.add(view4);  
        views.add(view5);  
          
        //增加页面标题  
        ArrayList<String> titles = new ArrayList<String>();  
        titles.add("tab1");  
        titles.add("tab2");  
        titles.add("tab3");  
        titles.add("tab4");  
        titles.add("tab5");  
          
        // The adapter serves the same five View objects for the whole life of the activity.
        // Clearing and refilling happen on the ImageViews, not by replacing pages.
        cityhomePagerAdapter mPagerAdapter = new cityhomePagerAdapter(views,titles);  
        mViewPager.setAdapter(mPagerAdapter); 
        //读取关联图片
		load_Thread(2,0);    
	}
	
	/**
	 * Runs on the scheduled executor thread. It only computes the next index and leaves the pager
	 * change to handler on the main thread; with five pages, index 4 wraps to 0.
	 */
	private class ScrollTask implements Runnable {
		
        public void run() {
            synchronized (mViewPager) {
                currentItem = (currentItem + 1) % 5;
                handler.obtainMessage().sendToTarget();
            }
        }
    }
	
	
	/**
	 * Created with the no-argument constructor while the activity is constructed on the main
	 * thread, so handleMessage runs there and may touch mViewPager.
	 */
	private Handler handler = new Handler() {

		@Override
        public void handleMessage(Message msg) {
            // setCurrentItem fires onPageSelected, which updates the dots and the caption for the
            // new page.
            mViewPager.setCurrentItem(currentItem);
        }

    };
	
	/**
	 * Index of the slide on screen. ScrollTask and onPageSelected write it, and readphotoshow
	 * reads it.
	 */
	private int currentItem = 0; 
	/**
	 * Created once by the first parse call that reaches the auto-scroll step, and shut down in
	 * onDestroy. The null check keeps later fetches from starting a second scroller.
	 */
	private ScheduledExecutorService scheduledExecutorService = null;  
	
	
	//设置翻页监听器
  	public class cityhomePageChangeListener implements OnPageChangeListener{  
        @Override  
        public void onPageScrollStateChanged(int arg0) {  
              
        }  
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
              
        }  
        @Override  
        public void onPageSelected(int page) { 
        	// Stored first so readphotoshow and the next ScrollTask tick use the selected page.
        	currentItem = page;
        	
        	//清除选中过的圆点
            mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
            mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
            mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
            mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
            mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
            
            //设置当前的选中圆点
            switch(page){
            	case 0:
            		txt_cityhome_page_hint.setText(arrary_page_title[0]);
            		mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
            		break;
            	case 1:
            		txt_cityhome_page_hint.setText(arrary_page_title[1]);
            		mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
            		break;
            	case 2:
            		txt_cityhome_page_hint.setText(arrary_page_title[2]);
            		mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
            		break;
            	case 3:
            		txt_cityhome_page_hint.setText(arrary_page_title[3]);
            		mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
            		break;
            	case 4:
            		txt_cityhome_page_hint.setText(arrary_page_title[4]);
            		mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
            		break;	
            }
             
        }  
  
    } 
  	
  	 
    /**
     * Pager adapter over a fixed list of views. Each page object is the View itself, which is why
     * isViewFromObject compares by identity.
     */
    class cityhomePagerAdapter extends PagerAdapter {  
        private ArrayList<View> views;  
        private ArrayList<String> titles;  
        public cityhomePagerAdapter( ArrayList<View> views,ArrayList<String> titles) {  
            this.views = views;  
            this.titles = titles;
        }  
        @Override  
        public int getCount() {  
            return views.size();  
        }  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return (view == object);  
        }  
        @Override  
        public void destroyItem(View container, int position, Object object) {  
            ((ViewPager)container).removeView(views.get(position));  
        }  
        @Override  
        public Object instantiateItem(View container, int position) {  
            ((ViewPager)container).addView(views.get(position));  
            return views.get(position);  
        }  
        @Override  
        public void finishUpdate(View container) {  
        }  
        @Override  
        public void restoreState(Parcelable state, ClassLoader loader) {  
        }  
        @Override  
        public Parcelable saveState() {  
            // No state is saved; pages are rebuilt from the same views.
            return null;  
        }  
        @Override  
        public void startUpdate(View container) {  
        } 
    } 
  	
	/**
	 * Opens webmain on c_url plus c_cur_area. Callers pass URLs that end in a query key, so
	 * ".../city/weather.asp?areano=" with area "1101" becomes ".../city/weather.asp?areano=1101".
	 * tmp_fx goes to c_share, zoom is 0 and the share texts are empty; without a network only a
	 * toast is shown.
	 */
	private void callopenweb(String c_url,int tmp_fx){
		if (((pubapplication)getApplication()).isNetworkAvailable())
		{	
			closeloadshowpar(true);
			Intent intent = new Intent();        
			intent.setClass(cityhome.this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", 0);
			bundle.putInt("c_share", tmp_fx);
			bundle.putString("c_cur_url",c_url+c_cur_area);
			bundle.putString("c_share_url", "");				//分享内容的详情页面
			bundle.putString("c_share_name", "");				//分享内容的名称
			bundle.putString("c_share_text", "");				//分享内容的说明
			intent.putExtras(bundle);
		    startActivity(intent);
		    closeloadshowpar(false);
		} else { 
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	private void callopenweb_xl(int tmp_lb){
		if (((pubapplication)getApplication()).isNetworkAvailable())
		{	
			String c_url="";
			// For tmp_lb 1 the key is areano=. It switches to ddareano= for overseas areas or for
			// codes starting 28, 29 or 30, so "2901" gives .../xianlu/list.asp?ddareano=2901. Any
			// other tmp_lb leaves c_url empty, and the area code alone is sent as the URL.
			if(tmp_lb==1){
				c_url=((pubapplication)getApplication()).c_pub_webdomain_m+"/xianlu/list.asp?areano=";
				if(c_cur_areaisgw==2 || c_cur_area.substring(0, 2).equalsIgnoreCase("28") || c_cur_area.substring(0, 2).equalsIgnoreCase("29") || c_cur_area.substring(0, 2).equalsIgnoreCase("30")){
					c_url=((pubapplication)getApplication()).c_pub_webdomain_m+"/xianlu/list.asp?ddareano=";
				}
			}
			
			closeloadshowpar(true);
			Intent intent = new Intent();        
			intent.setClass(cityhome.this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", 0);
			// Route pages always get c_share 1.
			bundle.putInt("c_share", 1);
			bundle.putString("c_cur_url",c_url+c_cur_area);
			bundle.putString("c_share_url", "");				//分享内容的详情页面
			bundle.putString("c_share_name", "");				//分享内容的名称
			bundle.putString("c_share_text", "");				//分享内容的说明
			intent.putExtras(bundle);
		    startActivity(intent);
		    closeloadshowpar(false);
		} else { 
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * Opens coopwebmain. With tmp_pz 1 it appends cooperation parameters, and with tmp_fs 1 it
	 * waits for a result under RETURN_COOPWEB_CODE so the page can hand back another URL.
	 */
	private void callopenwebtwo(String c_url,int tmp_fs,int tmp_pz,String tmp_zjzl){
		if (((pubapplication)getApplication()).isNetworkAvailable())
		{	
			if(tmp_pz==1){
				// c_url must not already contain a query string, because "?" is added here. For
				// mode "b", ".../coop/hotel.asp" becomes
				// ".../coop/hotel.asp?c_ly=a11&c_zjzl=b&c_area=1101&c_areaname=<encoded
				// name>&c_lat=..&c_lng=..&c_uid=..".
				c_url=c_url+"?c_ly=a11";
				
				String tmp_areaname = c_cur_areaname;
				try {
					// Turning a string's UTF-8 bytes back into a string with UTF-8 yields the same
					// text; URLEncoder is the step that makes the name fit a query. If encoding
					// throws, the raw name is used.
					tmp_areaname = new String(tmp_areaname.getBytes("UTF-8"), "UTF-8");
					tmp_areaname = URLEncoder.encode(tmp_areaname,"UTF-8");
				} catch (UnsupportedEncodingException e) {}
				
				// An empty mode string leaves c_zjzl out entirely.
				if(tmp_zjzl.length()>0){
					c_url=c_url+"&c_zjzl="+tmp_zjzl;
				}
				
				c_url=c_url+"&c_area="+c_cur_area+"&c_areaname="+tmp_areaname+"&c_lat="+c_cur_lat+"&c_lng="+c_cur_lng;
				c_url = c_url +"&c_uid="+((pubapplication)getApplication()).c_pub_cur_user;
			}
			
			closeloadshowpar(true);
			Intent intent = new Intent();        
			intent.setClass(cityhome.this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url",c_url);
			intent.putExtras(bundle);
		    if(tmp_fs==1){
		    	startActivityForResult(intent, RETURN_COOPWEB_CODE);
		    } else {
		    	startActivity(intent);
		    }
		    closeloadshowpar(false);
		} else { 
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * Builds a cooperation URL in one of three modes and opens it in coopwebmain. Any tmp_lb other
	 * than 1, 2 or 3 opens the bare c_pub_webdomain_m root followed by "/".
	 */
	private void callopencoopweb(int tmp_lb,String c_url,String c_str2){
		if (((pubapplication)getApplication()).isNetworkAvailable())
		{
			String tmp_strurl = ((pubapplication)getApplication()).c_pub_webdomain_m + "/";
			String tmp_nextid="";
			String tmp_previd="";
			
			switch(tmp_lb){
				case 1:
					
					// Mode 1 places the area name, unencoded, between c_url and c_str2.
					tmp_strurl = c_url+c_cur_areaname+c_str2;
					break;
					
				case 2:
					
					// Mode 2 splits c_coop_tc_area at its first underscore. "12_0" gives
					// c_url+"12_0_0_0_0"+c_str2, while "12_34" puts the second part first:
					// c_url+"34_0_12_0_0"+c_str2. With no underscore, or one at position 0, a
					// fixed hotel page on c_pub_gl_domaintc is used. c_coop_tc_area must be loaded
					// by readlocsqlarea first, or it is empty and takes that fallback.
					if(c_coop_tc_area.indexOf("_")>0){
						//合作国内
						tmp_nextid=c_coop_tc_area.substring(0,c_coop_tc_area.indexOf("_"));
						tmp_previd=c_coop_tc_area.substring(c_coop_tc_area.indexOf("_")+1);
						
						if(tmp_previd.equalsIgnoreCase("0")){
							tmp_strurl = c_url+tmp_nextid+"_0_0_0_0"+c_str2;
						} else {
							//转为二级
							tmp_strurl = c_url+tmp_previd+"_0_"+tmp_nextid+"_0_0"+c_str2;
						}
					
					} else {
						tmp_strurl = ((pubapplication)getApplication()).c_pub_gl_domaintc + "/hotel/?refid=1136251";
					}
					
					break;
					
				case 3:
					
					tmp_strurl = c_url+c_str2;
					break;
			}
			
			closeloadshowpar(true);
			
			//调用WEB显示
			Intent intent = new Intent();   
			intent.setClass(cityhome.this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url",tmp_strurl);
			intent.putExtras(bundle);
		    startActivity(intent);
		    
		    closeloadshowpar(false);
		} else { 
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * Opens mapshow for the current area with empty type and price filters and c_ishint 0. Unlike
	 * the web openers, it makes no network check.
	 */
	private void callopenmap(String tmp_gl,int tmp_lb,int tmp_dw){
		closeloadshowpar(true);
		Intent intent = new Intent();        
		intent.setClass(cityhome.this, mapshow.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_areano", c_cur_area);				//区域编号
		bundle.putString("c_areaname", c_cur_areaname);			//区域名称
		bundle.putString("c_gl", tmp_gl);			//范围
		bundle.putString("c_type", "");			//类型
		bundle.putString("c_price", "");		//价格
		bundle.putDouble("c_lat", c_cur_lat);				//当前纬度
		bundle.putDouble("c_lng", c_cur_lng);				//当前经度
		bundle.putInt("c_lb", tmp_lb);						//当前类别
		bundle.putInt("c_isdw", tmp_dw);					//当前比例尺是否移动比例尺
		bundle.putInt("c_ishint", 0);					//当前是否校对坐标
		bundle.putInt("c_isgw", c_cur_areaisgw);				//当前区域是否国外
		
		intent.putExtras(bundle);
		startActivity(intent);
		 
		closeloadshowpar(false);
	}
	
	/**
	 * Applies the overseas layout for 2 and the domestic layout for any other value. It runs on
	 * create and again after each city change, so labels and blocks follow the new area.
	 */
	private void callshowgnorgw(){
		if(c_cur_areaisgw==2){
			rlay_cityhome_xcjd.setVisibility(View.GONE);
			rlay_cityhome_tcjd.setVisibility(View.GONE);
			rlay_cityhome_xcbg.setVisibility(View.GONE);
			rlay_cityhome_tcbg.setVisibility(View.GONE);
			
			txt_cityhome_b9.setText("签证");
			txt_cityhome_l9.setText("办理个人签证");
			txt_cityhome_b10.setText("使馆");
			txt_cityhome_l10.setText("驻华大使馆");
		} else {
			rlay_cityhome_xcjd.setVisibility(View.VISIBLE);
			rlay_cityhome_tcjd.setVisibility(View.VISIBLE);
			rlay_cityhome_xcbg.setVisibility(View.VISIBLE);
			rlay_cityhome_tcbg.setVisibility(View.VISIBLE);
			
			txt_cityhome_b9.setText("生活");
			txt_cityhome_l9.setText("吃、购、娱");
			txt_cityhome_b10.setText("活动");
			txt_cityhome_l10.setText("周边聚会活动");
		}
	}
	
	/**
	 * Offers two actions in a list dialog. The chosen index goes to onqgmodeselect, and the cancel
	 * button's handler does nothing beyond the dialog closing.
	 */
	private void readqgmode(){
		
		String[] choices = {"上传游玩时个人照片 >","留下您在这城市的大名>"};
		 
		AlertDialog dialog = new AlertDialog.Builder(cityhome.this)
		 		.setIcon(android.R.drawable.ic_menu_more)
                .setTitle("请选择操作方式")                        
                .setItems(choices,onqgmodeselect)
                .setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int whichi) {
                		 
                	}
                	
             	}).create();
        
		 dialog.show();
	}
	
	DialogInterface.OnClickListener onqgmodeselect = new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) {
			// which is the item's index in choices. 0 opens the current user's album list in
			// FriendList with c_go_lb 1, and 1 opens the signature editor.
			switch (which) {
			case 0:// 我的相册图片
	
				//弹回进度条
				closeloadshowpar(true);
				
				//调用查看相册图片
				Intent mainIntent6 = new Intent();
				mainIntent6.setClass(cityhome.this, FriendList.class);
				Bundle bundle6 = new Bundle();
				bundle6.putString("c_go_title", "我的相册图片");
				bundle6.putString("c_go_userno", ((pubapplication)getApplication()).c_pub_cur_user);
				bundle6.putString("c_go_username", ((pubapplication)getApplication()).c_pub_cur_name);
				bundle6.putString("c_go_usersex", ((pubapplication)getApplication()).c_pub_cur_sex);
				bundle6.putString("c_go_userlogo", ((pubapplication)getApplication()).c_pub_cur_pic);
				bundle6.putInt("c_go_lb", 1);
				mainIntent6.putExtras(bundle6);
				startActivity(mainIntent6);
				
				//关闭进度条
				closeloadshowpar(false);
				
				break;
				
			case 1:// 留下大名
				readmddsignadd();
				break;
			}
		
		}
	};
	
	/**
	 * Opens MddSignList with c_go_lb 2 for this area's signatures, keyed by area code and name and
	 * carrying the area's coordinates. All user fields are sent blank.
	 */
	private void readmddsignlist() {
		//弹回进度条
		closeloadshowpar(true);
		
		//调用有留下大名的列表
		Intent mainIntent2 = new Intent();
		mainIntent2.setClass(cityhome.this, MddSignList.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("c_go_title", c_cur_areaname+"的旅行签名");
		bundle2.putString("c_go_gls", "");
		bundle2.putString("c_go_userno", "");
		bundle2.putString("c_go_username", "");
		bundle2.putString("c_go_usersex", "");
		bundle2.putString("c_go_userlogo", "");
		bundle2.putString("c_go_lmid", c_cur_area);
		bundle2.putString("c_go_lmname", c_cur_areaname);
		bundle2.putDouble("c_go_lat", c_cur_lat);
		bundle2.putDouble("c_go_lng", c_cur_lng);
		bundle2.putInt("c_go_lb", 2);
		mainIntent2.putExtras(bundle2);
		startActivity(mainIntent2);

		//关闭进度条
		closeloadshowpar(false);
	}

	/**
	 * Opens MddSignAdd for this area with type and sort both "2" and the area's coordinates.
	 */
	private void readmddsignadd() {
		//弹回进度条
		closeloadshowpar(true);
		
		//调用有留下大名的编辑
		Intent mainIntent2 = new Intent();
		mainIntent2.setClass(cityhome.this, MddSignAdd.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("c_go_type", "2");
		bundle2.putString("c_go_sort", "2");
		bundle2.putString("c_go_lmid", c_cur_area);
		bundle2.putString("c_go_lmname", c_cur_areaname);
		bundle2.putDouble("c_go_lat", c_cur_lat);
		bundle2.putDouble("c_go_lng", c_cur_lng);
		mainIntent2.putExtras(bundle2);
		startActivity(mainIntent2);

		//关闭进度条
		closeloadshowpar(false);
	}
	
	
	/**
	 * c_item carries currentItem, so the viewer receives the index of the slide on screen. Picture
	 * and text are empty, and the area name is sent as the tag.
	 */
	private void readphotoshow(){
		//弹回进度条
		closeloadshowpar(true);
		
		//查看照片
		Intent mainIntent4 = new Intent();
		mainIntent4.setClass(cityhome.this, PhotoViewPage.class);
		Bundle bundle4 = new Bundle();
		bundle4.putString("c_pic", "");
		bundle4.putString("c_text", "");
		bundle4.putString("c_tag", c_cur_areaname);
		bundle4.putInt("c_item", currentItem);
		mainIntent4.putExtras(bundle4);
		startActivity(mainIntent4);
		
		//关闭进度条
		closeloadshowpar(false);
	}
	
	/**
	 * Looks up cCoopTC for the area through a bound parameter and sets an empty string when no row
	 * matches. The cursor is closed on both branches, which matters because StrictMode kills the
	 * process on leaked SQLite objects.
	 */
	private void readlocsqlarea(String tmp_area) {
		String myQuery="";
		
		//获得区域合作版情况
		myQuery = "SELECT cCoopTC FROM area where areano=?";
		
		myCursor_one = c_cur_database.rawQuery(myQuery, new String[]{tmp_area});
		if (myCursor_one.moveToFirst()){
			c_coop_tc_area = myCursor_one.getString(myCursor_one.getColumnIndex("cCoopTC"));
		}else{
			c_coop_tc_area = "";
		}
		myCursor_one.close(); 
		
	}
	
	
	/**
	 * Fetches picture JSON on a new thread for source tmp_lb and posts it to load_handler with
	 * what set to tmp_lb. tmp_load 1 shows the overlay first; without a network only a toast is
	 * shown.
	 */
	private void load_Thread(final int tmp_lb,int tmp_load){
		if (((pubapplication)getApplication()).isNetworkAvailable())
		{
			if(tmp_load==1){
				//弹出进度条
				closeloadshowpar(true);
			}
			
			// Cleared before the thread starts; the handler later overwrites it with the text
			// carried in the message.
			cur_tmp_returnxml="";
			Thread t=new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					
					// The message carries the source number in what and the text under key msg_a.
					// A tmp_lb of 10 sends an empty message that only hides the overlay, and other
					// unmatched values are ignored by load_handler.
					Message msg = new Message();
					msg.what = tmp_lb;
					Bundle bundle = new Bundle();
					
					//读取失败时再重试一次
					switch(tmp_lb){
						case 1:
							cur_tmp_returnxml = ((pubapplication)getApplication()).readwebflickrpicdata("旅游",c_cur_areaname,c_cur_pagenum);
							// An empty result gets exactly one retry with the same arguments. A
							// second empty result is still posted and parsed, and new
							// JSONObject("") then throws into the parser's empty catch.
							if(cur_tmp_returnxml.length()<1) {
								cur_tmp_returnxml = ((pubapplication)getApplication()).readwebflickrpicdata("旅游",c_cur_areaname,c_cur_pagenum);
							}
							
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						
						case 2:
							cur_tmp_returnxml = ((pubapplication)getApplication()).readwebbaidupicdata(c_cur_areaname,"旅游",c_cur_pagenum);
							if(cur_tmp_returnxml.length()<1) {
								cur_tmp_returnxml = ((pubapplication)getApplication()).readwebbaidupicdata(c_cur_areaname,"旅游",c_cur_pagenum);
							}
							
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						
						case 3:
							cur_tmp_returnxml = ((pubapplication)getApplication()).readwebgooglepicdata("旅游",c_cur_areaname,c_cur_pagenum);
							if(cur_tmp_returnxml.length()<1) {
								cur_tmp_returnxml = ((pubapplication)getApplication()).readwebgooglepicdata("旅游",c_cur_areaname,c_cur_pagenum);
							}
							
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
					}
					
					
					// sendMessage hands the result to the main thread, so parsing and every view
					// update run there.
					load_handler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			t.start();
		
		}  else { 
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}  
	}
	
	
	/**
	 * Created during activity construction, so it runs on the main thread. It routes by what: 1, 2
	 * and 3 pick the matching parser, and 10 only hides the overlay.
	 */
	private Handler load_handler = new Handler() {
		
		@Override  
		public void handleMessage(Message msg) {
			
			int tmp_lb=msg.what;
			switch(tmp_lb){
				case 1:
					cur_tmp_returnxml = msg.getData().getString("msg_a");
					readwebflickrpicdatatoxml(cur_tmp_returnxml);
					break;
					
				case 2:
					cur_tmp_returnxml = msg.getData().getString("msg_a");
					readwebbaidupicdatatoxml(cur_tmp_returnxml);
					break;
				
				case 3:
					cur_tmp_returnxml = msg.getData().getString("msg_a");
					readwebgooglepicdatatoxml(cur_tmp_returnxml);
					break;
					
				case 10:
					//关闭进度条
					closeloadshowpar(false);
					break;
			}
			
		}
		
	};
	
	/*
	 * 处理页面内容
	 */
	private boolean readwebflickrpicdatatoxml(String tmp_xml) {
		// Parses a response with stat and photos.photo[], fills the slot arrays, loads the images
		// and starts auto-scroll. Returns false on every path.
		int i=0;
		boolean tmp_return=false;
		int c_num=0;
		
		
		//初始化参数
		for (i=0;i<arrary_page_pic_m.length;i++){
			// Every slot is cleared first, so slots beyond the returned count are skipped by the
			// display loop below.
			arrary_page_pic_m[i]="";
			arrary_page_title[i]="";
		}
		
		//解析反馈的JSON内容
		try {
			
			String mData = tmp_xml.trim(); 
			
			JSONObject jsonObject = new JSONObject(mData);
	
			String resultok = jsonObject.getString("stat").toLowerCase(); 
			
			// Any stat containing "ok" after lower-casing counts as success. Otherwise the arrays
			// stay empty and nothing is loaded, but auto-scroll still starts.
			if (resultok.indexOf("ok")>=0){
				JSONArray arr=jsonObject.getJSONObject("photos").getJSONArray("photo");
				c_num = arr.length();	//获得查询到的总记录数
				
				if (c_num > 0) {
					
					// Slot index equals result index, and the arrays have five slots. A sixth
					// result throws ArrayIndexOutOfBoundsException into the empty catch, which
					// skips the display loop and auto-scroll.
					for (i = 0; i < c_num; i++) {
						String json_id = "";
						String json_secret = "";
						String json_server = "";
						String json_farm = "";
						String json_title = "";
						
                        JSONObject temp = (JSONObject) arr.get(i);
                        json_id = temp.getString("id");
                        json_secret = temp.getString("secret");
                        json_server = temp.getString("server");
                        json_farm = temp.getString("farm");
                        
                        json_title = temp.getString("title");
                        // Titles longer than 20 characters are cut to their first 20.
                        if(json_title.length()>20){
                        	json_title=json_title.substring(0,20);
                        }
                        
                        // The first result's title is shown at once as the caption for page 0.
                        if(i==0){
                        	txt_cityhome_page_hint.setText(json_title);
                        }
                        
                        arrary_page_title[i]=json_title;
                        
                        String json_url="http://farm"+json_farm+".staticflickr.com/"+json_server+"/"+json_id+"_"+json_secret;
                        if (json_farm.length()>0)
                        {
                        	
                        	// For farms 1 to 9, the URL gets the c_tmp_cdn_server_url prefix when
                        	// the application's matching c_tmp_farmN_flickr flag is false. Other
                        	// farm numbers keep the direct URL, and a non-numeric farm throws
                        	// NumberFormatException into the empty catch.
                        	switch(Integer.valueOf(json_farm)){
                        		case 1:
                        			if(!((pubapplication)getApplication()).c_tmp_farm1_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;
                        		case 2:
                        			if(!((pubapplication)getApplication()).c_tmp_farm2_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;
                        		case 3:
                        			if(!((pubapplication)getApplication()).c_tmp_farm3_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;
                        		case 4:
                        			if(!((pubapplication)getApplication()).c_tmp_farm4_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;
                        		case 5:
                        			if(!((pubapplication)getApplication()).c_tmp_farm5_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;
                        		case 6:
                        			if(!((pubapplication)getApplication()).c_tmp_farm6_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;
                        		case 7:
                        			if(!((pubapplication)getApplication()).c_tmp_farm7_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;
                        		case 8:
                        			if(!((pubapplication)getApplication()).c_tmp_farm8_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;
                        		case 9:
                        			if(!((pubapplication)getApplication()).c_tmp_farm9_flickr){
                        				json_url=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
                        			}
                        			break;		
                        	}
                        	
                        	arrary_page_pic_m[i] = json_url+"_m.jpg";
                        } else {
                        	// An empty farm uses the application's default no-image picture.
                        	arrary_page_pic_m[i] = ((pubapplication)getApplication()).c_pic_default_noimg;
                        }
                        
                    }
					
					//延时显示
					new Handler().postDelayed(new Runnable() {   
				        @Override  
				        public void run() {
				        	rlay_cityhome_page.setVisibility(View.VISIBLE);
				        }  
				    }, 5000);
				}
			}
			
			// Only non-empty URLs are loaded, each with city_tupian as the fallback drawable.
			for (i = 0; i < arrary_page_pic_m.length; i++) {
				
				if(arrary_page_pic_m[i].length()>0){
					ImageManager2.from(this).displayImage(arrary_page_gallery[i], arrary_page_pic_m[i], R.drawable.city_tupian,0,0,1,1);
				}
			}
			
			
			
			
			//自动向下翻页
			if (scheduledExecutorService == null) {
				scheduledExecutorService = Executors  
	                    .newSingleThreadScheduledExecutor();  
	  
	            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 5,  
	                    TimeUnit.SECONDS);  
			}
			
			
			
			
		} catch (Exception ex) {}
		
		return tmp_return;
		
	}
	
	private boolean readwebbaidupicdatatoxml(String tmp_xml) {
		// Parses a response with displayNum and data[], taking objURL and fromPageTitleEnc from
		// each entry. URLs are used without a CDN prefix, and the method returns false on every
		// path.
		int i=0;
		boolean tmp_return=false;
		int c_num=0;
		
		
		//初始化参数
		for (i=0;i<arrary_page_pic_m.length;i++){
			arrary_page_pic_m[i]="";
			arrary_page_title[i]="";
		}
		
		//解析反馈的JSON内容
		try {
			
			String mData = tmp_xml.trim(); 
			
			JSONObject jsonObject = new JSONObject(mData);
	
			//获该查询实际查到记录数
			String resultok = jsonObject.getString("displayNum"); 
			
			// A non-numeric displayNum leaves c_num at 0, so no slots are filled.
			if(((pubapplication)this.getApplication()).isNum(resultok)){
				c_num=Integer.valueOf(resultok);
			}

			if (c_num >0){
				
				JSONArray arr=jsonObject.getJSONArray("data");
				// c_num is replaced by the array length, and the loop stops before c_num-1, so the
				// last entry is never read. 4 entries fill slots 0 to 2, and 6 entries fill all
				// five. 7 or more throw at slot 5 into the empty catch.
				c_num = arr.length();	//获得查询到的总记录数
				
				if (c_num > 0)
				{
					for (i = 0; i < c_num-1; i++) {
						String json_url = "";
						String json_title = "";
						
                        JSONObject temp = arr.getJSONObject(i);
                        json_url = temp.getString("objURL");
                        
                        json_title = temp.getString("fromPageTitleEnc");
                        if(json_title.length()>20){
                        	json_title=json_title.substring(0,20);
                        }
                        
                        if(i==0){
                        	txt_cityhome_page_hint.setText(json_title);
                        }
                        
                        arrary_page_title[i]=json_title;
                        
                        arrary_page_pic_m[i]=json_url;
                    }
					
					//延时显示
					new Handler().postDelayed(new Runnable() {   
				        @Override  
				        public void run() {
				        	rlay_cityhome_page.setVisibility(View.VISIBLE);
				        }  
				    }, 3000);
				}
			}
			

			
			
			for (i = 0; i < arrary_page_pic_m.length; i++) {
				
				if(arrary_page_pic_m[i].length()>0){
					ImageManager2.from(this).displayImage(arrary_page_gallery[i], arrary_page_pic_m[i], R.drawable.city_tupian,0,0,1,1);
				}
			}
			
			
			
			//自动向下翻页
			if (scheduledExecutorService == null) {
				// Shares the single scroller with the other two parsers.
				scheduledExecutorService = Executors  
	                    .newSingleThreadScheduledExecutor();  
	  
	            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 5,  
	                    TimeUnit.SECONDS);  
			}
			
			
			
		} catch (Exception ex) {}
		
		return tmp_return;
		
	}
	
	private boolean readwebgooglepicdatatoxml(String tmp_xml) {
		// Parses a response whose responseStatus is "200", reading responseData.results[]. Every
		// URL gets the c_tmp_cdn_server_url prefix, and the method returns false on every path.
		int i=0;
		boolean tmp_return=false;
		int c_num=0;
		
		//初始化参数
		for (i=0;i<arrary_page_pic_m.length;i++){
			arrary_page_pic_m[i]="";
			arrary_page_title[i]="";
		}
		
		//解析反馈的JSON内容
		try {
			
			String mData = tmp_xml.trim(); 
			
			JSONObject jsonObject = new JSONObject(mData);
	
			String resultok = jsonObject.getString("responseStatus").toLowerCase(); 
			
			if (resultok.equalsIgnoreCase("200")){
				
				JSONArray arr=jsonObject.getJSONObject("responseData").getJSONArray("results");
				c_num = arr.length();	//获得查询到的总记录数
				
				if (c_num > 0) {
					for (i = 0; i < c_num; i++) {
						String json_url = "";
						String json_title = "";
						
                        JSONObject temp = (JSONObject) arr.get(i);
                        
                        // Entries with no unescapedUrl, or with JSON null there, leave their slot
                        // empty. The slot index still advances, so later entries keep their own
                        // positions.
                        if (temp.has("unescapedUrl") && temp.isNull("unescapedUrl")==false)
            			{
                        	json_url = temp.getString("unescapedUrl");
                            
                            json_title = temp.getString("titleNoFormatting");
                            if(json_title.length()>20){
                            	json_title=json_title.substring(0,20);
	                        }
                            
                            if(i==0){
	                        	txt_cityhome_page_hint.setText(json_title);
	                        }
	                        
                            arrary_page_title[i]=json_title;
                            
                            arrary_page_pic_m[i]=((pubapplication)getApplication()).c_tmp_cdn_server_url+json_url;
            			}
                    }
					
					//延时显示
					new Handler().postDelayed(new Runnable() {   
				        @Override  
				        public void run() {
				        	rlay_cityhome_page.setVisibility(View.VISIBLE);
				        }  
				    }, 3000);
				}
			}
			
			
			
			for (i = 0; i < arrary_page_pic_m.length; i++) {
				
				if(arrary_page_pic_m[i].length()>0){
					ImageManager2.from(this).displayImage(arrary_page_gallery[i], arrary_page_pic_m[i], R.drawable.city_tupian,0,0,1,1);
				}
			}
			
			
			//自动向下翻页
			if (scheduledExecutorService == null) {
				scheduledExecutorService = Executors  
	                    .newSingleThreadScheduledExecutor();  
	  
	            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 5,  
	                    TimeUnit.SECONDS);  
			}
			
		} catch (Exception ex) {}
		
		return tmp_return;
	}
	
	/**
	 * Resets the pager before a new city's fetch: hides the area, removes background drawables
	 * from the five image views, and empties URLs and titles.
	 */
	private void clearcurarrarypic(){
		rlay_cityhome_page.setVisibility(View.GONE);
		
		int i;
		for (i=0;i<arrary_page_gallery.length;i++){
			arrary_page_gallery[i].setBackgroundDrawable(null);
		}
		
		for (i=0;i<arrary_page_pic_m.length;i++){
			arrary_page_pic_m[i]="";
			arrary_page_title[i]="";
		}
	}
	
	/*
	 * 关闭或者开启进度条
	 * */
	private void closeloadshowpar(boolean b_flag) {
		// true shows the overlay at once. false hides it after 1000 ms through a Handler bound to
		// the calling thread's looper, so callers must be on a looper thread such as the main
		// thread. A show issued within that second is still undone when the earlier hide fires.
		if(b_flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			new Handler().postDelayed(new Runnable() {   
		        @Override  
		        public void run() {  
		            loadshowFramelayout.setVisibility(View.GONE);
		            
		        }  
		    }, 1000);   
        }
	}
	
	
	/*
	 * 回调选择新的区域
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Both branches ignore the data Intent and read the outcome from the private preferences
		// file "Text".
		switch (requestCode) {
			case RETURN_CITY_CODE:
				if(resultCode==RESULT_OK){
					
					SharedPreferences preferences;
					preferences = getSharedPreferences("Text", MODE_PRIVATE);
					// The overseas flag comes from the stored value, default 1, not from the
					// area-code prefix used in onCreate.
					c_cur_areaisgw = preferences.getInt("city_isgw",1);	
					
					c_cur_areaname = preferences.getString("city_name",null);
					
					// city_name and city_info must be present. city_info has the form
					// code@$@lat@$@lng: "1101@$@39.9@$@116.4" gives area "1101", and the rest,
					// "39.9@$@116.4", gives lat 39.9 and lng 116.4. Without a separator past index
					// 0, the area code stays unchanged.
					String cInfo = preferences.getString("city_info",null);
					
					if(cInfo.indexOf("@$@")>0){
						c_cur_area= cInfo.substring(0,cInfo.indexOf("@$@"));
					}
					cInfo= cInfo.substring(cInfo.indexOf("@$@")+3);
					
					
					// Parsed with Float.parseFloat, so coordinates have float precision before
					// widening to double.
					c_cur_lat=Float.parseFloat(cInfo.substring(0,cInfo.indexOf("@$@")));
					c_cur_lng=Float.parseFloat(cInfo.substring(cInfo.indexOf("@$@")+3));
					
					txtV_cityhome.setText(c_cur_areaname+"旅游");
					
					// Clears the slides, fetches again from source 2, then relabels for the new
					// area's overseas flag.
					clearcurarrarypic();
					load_Thread(2,0);
					
					callshowgnorgw();
				}
				break;
				
			case RETURN_COOPWEB_CODE:
				
				if(resultCode==RESULT_OK) {
					SharedPreferences preferences;
					preferences = getSharedPreferences("Text", MODE_PRIVATE);
					// go_url must be present. A value longer than one character is opened with
					// tmp_fs 1 and tmp_pz 0, so the URL is used as is and its page can return yet
					// another URL.
					String tmp_url = preferences.getString("go_url",null);
					if(tmp_url.length()>1){
						callopenwebtwo(tmp_url,1,0,"");
					}
				}
				
				break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);   
	}
	
	/**
	 * Opens citylist with c_go_lb 0 for a result under RETURN_CITY_CODE.
	 */
	private void callcityclick()
	{
		closeloadshowpar(true);
		Intent intent = new Intent();        
		intent.setClass(cityhome.this, citylist.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_lb", 0);
		intent.putExtras(bundle);
	    startActivityForResult(intent, RETURN_CITY_CODE);
	    closeloadshowpar(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause for the
		// analytics package.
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
		// Drops the cursor reference; any cursor it pointed to was already closed in
		// readlocsqlarea.
		myCursor_one=null;
		if (scheduledExecutorService != null) {
			// shutdownNow stops further ScrollTask runs, and removing handler messages drops page
			// changes already queued.
			scheduledExecutorService.shutdownNow();
		}
		handler.removeCallbacksAndMessages(null);
    	super.onDestroy();
    }
}

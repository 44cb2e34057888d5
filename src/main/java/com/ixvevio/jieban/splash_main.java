/*
 * Runs the launch screen. It prepares the temp folder, stores the screen width, loads settings,
 * and checks the database table before reading the splash configuration. Logged-out users, meaning
 * an empty c_pub_cur_user, see a four-page guide whose last page leads on. Logged-in users see a
 * promo image decoded from a local path, and the screen moves on automatically after 2000 ms, or
 * after 8000 ms when that image decoded. Every exit path goes through gotomain, whose tmp_isopen
 * flag lets only the first timer firing or tap start JieBanList. onPause and onResume report to
 * JPush, and onDestroy recycles the promo bitmap.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.ArrayList;

public class splash_main extends Activity {

	private ViewPager mViewPager; 

	private ImageView mPage0; // 底下显示页面位置的小点
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;
	ImageView img_splash_go;
	/**
	 * This is the auto-advance delay for logged-in users, raised to 8000 ms when a promo bitmap is
	 * present.
	 */
	private int SPLASH_DISPLAY_LENGHT = 2000;
	
	/**
	 * This holds the decoded promo image, or null. It decides whether the "more" button appears
	 * and whether the longer delay applies, and it is recycled in onDestroy.
	 */
	Bitmap mBitmap_load = null;
	/**
	 * cur_type and cur_value are filled only from a third configuration segment, and "more"
	 * forwards them to JieBanList.
	 */
	private String cur_type = "";
	private String cur_value = "";   
	private boolean tmp_isopen = true;   //具备打开主页条件，图片打开不会重复

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState); // 调用父类方法
		setContentView(R.layout.splash_main);

		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}

		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		
		// mkdir creates only the last folder of the path, so its parent must already exist.
		File tempDir = new File(((pubapplication) getApplication()).PIC_TEMP_PATH);
		if (!tempDir.exists()) { // 如果照片文件夹不存在
			tempDir.mkdir(); // 新建照片文件夹
		} 
		//获取系统分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Only the width in pixels is kept, in the application-wide c_pub_cur_displaymetrics.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		((pubapplication) getApplication()).c_pub_cur_displaymetrics = dm.widthPixels;
		((pubapplication) getApplication()).readlocationclient();// 当前定位设置读取
		((pubapplication) getApplication()).readpingwebserver();// ping测试结果读取
	    
	    //初始化
	    onInit();
	}  

	private void onInit() {  
		// 临时表检查调整
		((pubapplication) getApplication()).checktablecolumn();
        FrameLayout flay_splashmain = (FrameLayout) findViewById(R.id.flay_splashmain);
    	LinearLayout lay_splashmain = (LinearLayout) findViewById(R.id.lay_splashmain);

        ImageView splashmain_img = (ImageView) findViewById(R.id.splashmain_img); 
        ImageView splash_more = (ImageView) findViewById(R.id.splash_more);
        splash_more.setVisibility(View.GONE);
        // "more" passes the promo's type and value on, whereas skip below always passes empty
        // strings.
        splash_more.setOnClickListener(new View.OnClickListener(){
   	    public void onClick(View v){                  
   	    	gotomain( cur_type , cur_value  );
   		}
   	    });
        ImageView splash_skip = (ImageView) findViewById(R.id.splash_skip);
        splash_skip.setVisibility(View.GONE);
        splash_skip.setOnClickListener(new View.OnClickListener(){
   	    public void onClick(View v){                  
   	    	gotomain( "" , "");
   		}
   	    });
        
        
        
		// 获取背景图片
		String c_loginpic = ((pubapplication) getApplication()).UpdateSQLVersion("","","","","","","");	
		if (c_loginpic.length() !=0){
			String c_logincolor = "";
			if (c_loginpic.indexOf(";") > 0){
				c_logincolor = c_loginpic.substring(0, c_loginpic.indexOf(";"));
				c_loginpic = c_loginpic.substring( c_loginpic.indexOf(";") + 1);	
			    if(c_loginpic.indexOf(";")>0){
			    	String c_loginpicurl = c_loginpic.substring(c_loginpic.indexOf(";") + 1);
			    	c_loginpic = c_loginpic.substring(0, c_loginpic.indexOf(";"));
				    if(c_loginpicurl.length()>1){
				    	cur_type = "1";
				    	cur_value = c_loginpicurl;
				    }
			    }
			}
			//背景颜色
			if(c_logincolor.length()>1){
				flay_splashmain.setBackgroundColor(Color.parseColor(c_logincolor));
			}
			// 获取背景图片
			try { 
				// decodeFile returns null when the file cannot be decoded, which leaves
				// mBitmap_load null.
				mBitmap_load = BitmapFactory.decodeFile(c_loginpic,null);
				splashmain_img.setImageBitmap(mBitmap_load);
			} catch (Exception e) {
			}
			lay_splashmain.setVisibility(View.GONE);
		}
		
		//新界面展示
    	if (((pubapplication) getApplication()).c_pub_cur_user.length()==0){ //未登录
    		splashmain_img.setVisibility(View.GONE);
    		lay_splashmain.setVisibility(View.VISIBLE);
    		flay_splashmain.setBackgroundResource(R.color.blue_4);
    		createviewpage();
    	}else{
    		splashmain_img.setVisibility(View.VISIBLE);
    		lay_splashmain.setVisibility(View.GONE);
    		if(mBitmap_load != null){
    			splash_more.setVisibility(View.VISIBLE);
    			// Skip is shown only when a promo target was parsed, while "more" is shown
    			// whenever the image decoded.
    			if( cur_type.length()>0 && cur_value.length()>0  ){
    				splash_skip.setVisibility(View.VISIBLE);
    			}
    			// This has to be set before postDelayed below reads the field.
    			SPLASH_DISPLAY_LENGHT  = 8000;
    		}
    		new Handler().postDelayed(new Runnable(){
    			public void run() {
    				gotomain("" , "");
    			}
    		}, SPLASH_DISPLAY_LENGHT);
    	}
		
	}
	
	private void createviewpage() {
		
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);

		LayoutInflater mLi = LayoutInflater.from(this);

		View view1 = mLi.inflate(R.layout.page_gallery_one, null);
		View view2 = mLi.inflate(R.layout.page_gallery_two, null);
		View view3 = mLi.inflate(R.layout.page_gallery_three, null);
		View view4 = mLi.inflate(R.layout.page_gallery_four, null);

		img_splash_go = (ImageView) view4
				.findViewById(R.id.img_page_gallery_four);

		// The order of the pages has to match the mPage0 to mPage3 dots that onPageSelected
		// updates by index.
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);

		ArrayList<String> titles = new ArrayList<String>();
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");
		titles.add("tab4");

		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views, titles);

		mViewPager.setAdapter(mPagerAdapter); 
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			// All four dots are reset first, so exactly one dot shows as focused after each
			// selection.
			mPage0.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));
			mPage1.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));
			mPage2.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));
			mPage3.setImageDrawable(getResources().getDrawable(
					R.drawable.page_unfocused));
			switch (page) {
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				break;
			case 1:
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				break;
			case 2:
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				break;
			case 3:
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));

				// The go image only starts JieBanList once the fourth page has been selected.
				// Selecting that page again just replaces the same listener.
				img_splash_go.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						gotomain("","");
					}
				});
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

    private void gotomain(String tmp_type,String tmp_value){
    	// For example, if skip is tapped at 3 s, the flag becomes false. The 8000 ms timer still
    	// fires after finish, but it does nothing, so JieBanList opens only once.
    	if (tmp_isopen ){ //具备调用条件
    		tmp_isopen  = false;
    		
    		Intent mainIntent = new Intent();
    		mainIntent.setClass(splash_main.this, JieBanList.class);
    		Bundle bundle = new Bundle();   
    		
    		bundle.putString("c_jb_sort", "");
	        bundle.putString( "c_in_type", tmp_type );     
	        bundle.putString( "c_in_value", tmp_value); 

    		mainIntent.putExtras(bundle);
    		splash_main.this.startActivity(mainIntent);
    		splash_main.this.finish();
    	}
    }

	@Override
	protected void onDestroy() {
		    // The bitmap is recycled only if that has not already happened, the reference is
		    // cleared, and the garbage collector is asked to run.
		    if(mBitmap_load!=null){
		    	if(!mBitmap_load.isRecycled()){
			    	mBitmap_load.recycle();
			    	mBitmap_load = null;  
		            System.gc();
		    	} 
		    }
		    
			super.onDestroy(); 
	}
	
	@Override
	protected void onPause() {
	    // The JPush lifecycle calls wrap super in both onPause and onResume.
	    JPushInterface.onPause(this);
		super.onPause(); 
	}

	@Override
	protected void onResume() {
	    JPushInterface.onResume(this);
		super.onResume(); 
	}  

}

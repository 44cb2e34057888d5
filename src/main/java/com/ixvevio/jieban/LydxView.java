/*
 * Builds a menu screen whose rows each open another activity: several pass an integer c_go_lb to
 * CoopView, the news row and recommend button open webmain with a URL built from the application's
 * mobile domain, and the taobao row opens coopwebmain for a result. Shared fields on the
 * application object drive the screen. c_pub_News_ReadFlag decides the two new-item badges and is
 * rewritten when one is cleared, c_pub_Tuijian_ReadFlag decides the coop row and recommend button,
 * and c_pub_cur_mrbg picks the background. A full-screen loading overlay is shown before some
 * launches and hidden one second later through closeloadshowpar.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;

public class LydxView extends Activity {
	ScrollView scroll_lydxview_view;
	FrameLayout flay_lydxview_news_newshint;
	FrameLayout flay_lydxview_tuangou_newshint;
	private View loadshowFramelayout = null;
	/**
	 * Request code passed by callopenwebtwo and matched in onActivityResult to chain the next
	 * coopwebmain page.
	 */
	private final int RETURN_COOPWEB_CODE = 101;				//返回

	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lydxview);
		// Registers this activity in the application's shared activity list.
		pubapplication.getInstance().addActivity(this);

		// Only on API levels above 10: the thread policy logs disk and network access on this
		// thread, and the VM policy ends the process when a leaked SQLite object is found.
		if (android.os.Build.VERSION.SDK_INT > 10 ) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()   // or .detectAll() for all detectable problems
				.penaltyLog()
				.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.penaltyLog()
				.penaltyDeath()
				.build());
		}
		
		// The overlay is inflated without a parent, then added to fill the RelativeLayout and
		// hidden; it must exist before any closeloadshowpar call.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout lydxview_RLayout = (RelativeLayout)findViewById(R.id.lydxview_RLayout);		
		lydxview_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		scroll_lydxview_view = (ScrollView)findViewById(R.id.scroll_lydxview_view);
		flay_lydxview_news_newshint = (FrameLayout)findViewById(R.id.flay_lydxview_news_newshint);
		flay_lydxview_news_newshint.setVisibility(View.GONE);
		flay_lydxview_tuangou_newshint = (FrameLayout)findViewById(R.id.flay_lydxview_tuangou_newshint);
		flay_lydxview_tuangou_newshint.setVisibility(View.GONE);
		// A badge shows when its marker is found past index 0; e.g. flag "|3|4|5|" gives
		// indexOf("|4|") = 2 and indexOf("|5|") = 4, so both badges show.
		if(((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|4|") > 0)
		{
			flay_lydxview_news_newshint.setVisibility(View.VISIBLE);
		}
		if(((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|5|") > 0)
		{
			flay_lydxview_tuangou_newshint.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lay_lydxview_news = (LinearLayout)findViewById(R.id.lay_lydxview_news);
		lay_lydxview_news.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Only with a network: if the badge is showing, "|4|" in the flag becomes "|0|"
				// (e.g. "|3|4|5|" to "|3|0|5|"), is saved through UpdateSQLVersionHint(2, ...),
				// and the badge hides; the in-memory flag keeps it hidden when the screen is
				// recreated.
				if (((pubapplication)getApplication()).isNetworkAvailable())
				{
				   //处理新信息
				   if(flay_lydxview_news_newshint.getVisibility() == View.VISIBLE)
				   {
					   ((pubapplication)getApplication()).c_pub_News_ReadFlag = ((pubapplication)getApplication()).c_pub_News_ReadFlag.replace("|4|","|0|");
					   ((pubapplication)getApplication()).UpdateSQLVersionHint(2,((pubapplication)getApplication()).c_pub_News_ReadFlag);
					   flay_lydxview_news_newshint.setVisibility(View.GONE);
				   }

				   // Overlay shows around the launch; the false call below hides it one second
				   // later.
				   closeloadshowpar(true);
				   Intent intent = new Intent();
					intent.setClass(LydxView.this, webmain.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_zoom", 0); 
					bundle.putInt("c_share", 0);  
					// URL is the mobile domain plus "/news/list.asp"; String.valueOf turns a null
					// domain into the text "null".
					bundle.putString("c_cur_url", String.valueOf(((pubapplication)getApplication()).c_pub_webdomain_m)+"/news/list.asp");
		            bundle.putString("c_share_url", "");
		            bundle.putString("c_share_name", "");
		            bundle.putString("c_share_text", "");
					intent.putExtras(bundle);
			    	startActivity(intent);
			    	closeloadshowpar(false);
				}
				else
				{
					((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
				}
		    }
	    });

		LinearLayout lay_lydxview_tuangou = (LinearLayout)findViewById(R.id.lay_lydxview_tuangou);
		lay_lydxview_tuangou.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Same badge clearing as the news row but for "|5|", and without the loading
				// overlay.
				if (((pubapplication)getApplication()).isNetworkAvailable())
				{
				   //处理新信息
				   if(flay_lydxview_tuangou_newshint.getVisibility() == View.VISIBLE)
				   {
					   ((pubapplication)getApplication()).c_pub_News_ReadFlag = ((pubapplication)getApplication()).c_pub_News_ReadFlag.replace("|5|","|0|");
					   ((pubapplication)getApplication()).UpdateSQLVersionHint(2,((pubapplication)getApplication()).c_pub_News_ReadFlag);
					   flay_lydxview_tuangou_newshint.setVisibility(View.GONE);
				   }

					Intent mainIntent = new Intent();
					mainIntent.setClass(LydxView.this, CoopView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 5); 
					mainIntent.putExtras(bundle);
			    	startActivity(mainIntent);				
				}
				else
				{
					((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
				}
		    }
	    });
		
		LinearLayout lay_lydxview_taobao = (LinearLayout)findViewById(R.id.lay_lydxview_taobao);
		lay_lydxview_taobao.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				 // A tmp_fs of 1 makes callopenwebtwo start coopwebmain for a result, so
				 // onActivityResult can open a follow-up URL.
				 callopenwebtwo("http://m.taobao.com/channel/chn/mobile/tejia_taoke.php?pid=YOUR_TAOKE_PID&eventid=900001#&type=110",2,1);	
			}
		});

		LinearLayout lay_lydxview_hotel = (LinearLayout)findViewById(R.id.lay_lydxview_hotel);
		lay_lydxview_hotel.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
					// Hotel uses c_go_lb 1; this row and the menpiao, xianlu, flight and train
					// rows launch without a network check, unlike news and tuangou.
					Intent mainIntent = new Intent();
					mainIntent.setClass(LydxView.this, CoopView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 1); 
					mainIntent.putExtras(bundle);
			    	startActivity(mainIntent);	
		    }
	    });
	
		LinearLayout lay_lydxview_menpiao = (LinearLayout)findViewById(R.id.lay_lydxview_menpiao);
		lay_lydxview_menpiao.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(LydxView.this, CoopView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 2); 
					mainIntent.putExtras(bundle);
			    	startActivity(mainIntent);	
		    }
	    });

		LinearLayout lay_lydxview_xianlu = (LinearLayout)findViewById(R.id.lay_lydxview_xianlu);
		lay_lydxview_xianlu.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(LydxView.this, CoopView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 6); 
					mainIntent.putExtras(bundle);
			    	startActivity(mainIntent);	
		    }
	    });

		LinearLayout lay_lydxview_flight = (LinearLayout)findViewById(R.id.lay_lydxview_flight);
		lay_lydxview_flight.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(LydxView.this, CoopView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 3); 
					mainIntent.putExtras(bundle);
			    	startActivity(mainIntent);	
		    }
	    });
	
		// MoreList is started with no extras.
		LinearLayout lay_lydxview_tools = (LinearLayout)findViewById(R.id.lay_lydxview_tools);
		lay_lydxview_tools.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LydxView.this, MoreList.class);
				startActivity(intent);
		    }
	    });

		LinearLayout lay_lydxview_train = (LinearLayout)findViewById(R.id.lay_lydxview_train);
		lay_lydxview_train.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(LydxView.this, CoopView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 4); 
					mainIntent.putExtras(bundle);
			    	startActivity(mainIntent);	
		    }
	    });		
		
		LinearLayout lay_lydxview_coop = (LinearLayout)findViewById(R.id.lay_lydxview_coop);
		// The coop row is shown only when the flag equals "1"; any other value removes it from the
		// layout with GONE.
		if(((pubapplication)getApplication()).c_pub_Tuijian_ReadFlag.equalsIgnoreCase("1")){
			lay_lydxview_coop.setVisibility(View.VISIBLE);
		}else{
			lay_lydxview_coop.setVisibility(View.GONE);
		}
		lay_lydxview_coop.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				closeloadshowpar(true);

				Intent mainIntent = new Intent();
				mainIntent.setClass(LydxView.this, MddRankingList.class);
				Bundle bundle = new Bundle();
				// Opens the ranking list with a fixed title, empty coordinates and type 5.
				bundle.putString("c_go_title", "相关应用推荐");
				bundle.putString("c_go_lat", "");
				bundle.putString("c_go_lng", "");
				bundle.putInt("c_go_lb", 5);  //type
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
				
				closeloadshowpar(false);
		    }
	    });
	
		ImageView img_lydxview_return = (ImageView)findViewById(R.id.img_lydxview_return);
		img_lydxview_return.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Closes this screen and returns to the activity below it.
				finish();
		    }
	    });
		
		ImageView btn_lydxview_tuijian = (ImageView)findViewById(R.id.btn_lydxview_tuijian);
		// Only the value "0" hides the button; INVISIBLE keeps its space, and every other value
		// leaves it visible.
		if(((pubapplication)getApplication()).c_pub_Tuijian_ReadFlag.equalsIgnoreCase("0")){
			btn_lydxview_tuijian.setVisibility(View.INVISIBLE);
		}
		btn_lydxview_tuijian.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if (((pubapplication)getApplication()).isNetworkAvailable())
				{
					closeloadshowpar(true);
					
					Intent intent = new Intent();
					intent.setClass(LydxView.this, webmain.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_zoom", 0);
					bundle.putInt("c_share", 1);  //显示分享
					// Opens the mobile domain root itself, with sharing enabled through c_share 1.
					bundle.putString("c_cur_url", ((pubapplication)getApplication()).c_pub_webdomain_m);
					bundle.putString("c_share_url", "");
					bundle.putString("c_share_name", "");
					bundle.putString("c_share_text", "");
					intent.putExtras(bundle);
			    	startActivity(intent);

			    	closeloadshowpar(false);					
				}
				else
				{
					((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
				}
			}
	    });

		//设置背景颜色
		setbgcolor();
	}

	/*
	 * 根据记录更换背景色
	 */
	private void setbgcolor()
	{
		// An empty value gives repeat_01_bg; "1" to "6" each pick their own drawable; any other
		// non-empty value leaves the background from the layout.
		if(((pubapplication)getApplication()).c_pub_cur_mrbg.length()!=0)
		{
			if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1"))
			{
			   scroll_lydxview_view.setBackgroundResource(R.drawable.btm_tmbj);					
			}	
			else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2"))
			{
			   scroll_lydxview_view.setBackgroundResource(R.drawable.repeat_03_bg);					
			}		
			else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3"))
			{
			   scroll_lydxview_view.setBackgroundResource(R.drawable.repeat_04_bg);					
			}	
			else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4"))
			{
			   scroll_lydxview_view.setBackgroundResource(R.drawable.repeat_05_bg);					
			}	
			else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5"))
			{
			   scroll_lydxview_view.setBackgroundResource(R.drawable.repeat_06_bg);					
			}	
			else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6"))
			{
			   scroll_lydxview_view.setBackgroundResource(R.drawable.repeat_07_bg);					
			}
		}
		else
		{
		   scroll_lydxview_view.setBackgroundResource(R.drawable.repeat_01_bg);			
		}
	}	

	/*
	 * 打开web页面
	 */
	private void callopenwebtwo(String c_url,int tmp_fs,int tmp_pz){
		// Without a network only a toast is shown and nothing is launched.
		if (((pubapplication)getApplication()).isNetworkAvailable())
		{
			closeloadshowpar(true);
			
			Intent intent = new Intent();
			intent.setClass(this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", c_url);
			intent.putExtras(bundle);
			// tmp_fs 1 uses RETURN_COOPWEB_CODE so the result comes back to onActivityResult; any
			// other value starts a plain launch.
			if(tmp_fs==1){
				startActivityForResult(intent, RETURN_COOPWEB_CODE);	
			}
			else {
				startActivity(intent);
			}
	    	closeloadshowpar(false);					
		}
		else
		{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}

	/*
	 * 设置加载提示层显不显示
	 */
	private void closeloadshowpar(boolean b_flag)
	{
		// A new Handler bound to the calling thread's looper; callers here are click handlers and
		// onActivityResult, so the delayed hide runs on the main thread.
		final Handler tmp_Handler = new Handler();
    	Runnable runnable;	

		// true shows the overlay at once; false schedules its hiding instead of hiding it now.
		if(b_flag == true)
		{
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}
		else
		{
			runnable = new Runnable(){      
	           @Override      
	           public void run() {      
	        	   loadshowFramelayout.setVisibility(View.GONE);
	           }      
	        };      
	        // E.g. show at time 0, startActivity, then hide requested: the overlay stays visible
	        // until about 1000 ms later.
	        tmp_Handler.postDelayed(runnable, 1000);		//延迟一秒再关闭     
		}
	}
	
	//小应用返回
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Only RETURN_COOPWEB_CODE is handled; other request codes fall through to the superclass.
		switch (requestCode){
		case RETURN_COOPWEB_CODE:
			if(resultCode==RESULT_OK){
				// The follow-up URL is read from the private "Text" preferences under "go_url".
				SharedPreferences coop = getSharedPreferences("Text", MODE_PRIVATE); 
				String tmp_url = coop.getString("go_url", null);
				// A missing value or one of length 0 or 1 ends the chain.
				if(tmp_url != null && tmp_url.length()>1){
					// Opens the next page for a result again, so each RESULT_OK with a stored URL
					// can chain another coopwebmain page.
					callopenwebtwo(tmp_url,1,0);
				}
			}
			
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//计算页面访问
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired for each activity.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
}

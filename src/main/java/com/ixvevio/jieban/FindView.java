package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class FindView extends Activity{

	private static boolean isExit = false;
	private static boolean hasTask = false;
	Timer tExit = new Timer();
	
	private View loadshowFramelayout = null;
	
	FrameLayout flay_findview_xcjl_newshint,flay_findview_slwx_newshint,
	  flay_findview_hotcityph_newshint,flay_findview_hotgls_newshint,
	  flay_findview_lydx_newshint,flay_findview_zxhmx_newshint,
	  flay_findview_hyxcNewHint,flay_findview_hyqmNewHint,flay_findview_userNew;
	TextView txt_findview_hyxcNewHint,txt_findview_hyqmNewHint,
	  txt_findview_userNew;
	
	ImageView img_findview_hyuserpic,img_findview_hysignpic;
	ScrollView scroll_findview_view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
     //你必须在setContentView()方法之前调用requestWindowFeature()方法来确保窗口特性的正常使用
     requestWindowFeature(Window.FEATURE_NO_TITLE);
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.findview);//
	 
	 pubapplication.getInstance().addActivity(this);


	 //加入以下代码，防止出现 android.os.NetworkOnMainThreadException错误
	 if (Build.VERSION.SDK_INT > 10 ) {
		 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		 .detectDiskReads().detectDiskWrites().detectNetwork()
		 .penaltyLog()
		 .build());
		 // Unlike the thread policy, a leaked SQLite object crashes the process because of
		 // penaltyDeath.
		 StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		 .detectLeakedSqlLiteObjects()
		 .penaltyLog()
		 .penaltyDeath()
		 .build());
	 }

     // The overlay is inflated without a parent and added over the whole layout, filling it on
     // both axes. It stays GONE until closeloadshowpar(true) is called.
     loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
     RelativeLayout findview_RLayout = (RelativeLayout) findViewById(R.id.findview_RLayout);
     findview_RLayout.addView(loadshowFramelayout,
       android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
     loadshowFramelayout.setVisibility(View.GONE);

	 scroll_findview_view = (ScrollView) findViewById(R.id.scroll_findview_view);

	 flay_findview_xcjl_newshint = (FrameLayout) findViewById(R.id.flay_findview_xcjl_newshint);//行程日记
     flay_findview_xcjl_newshint.setVisibility(View.GONE);

	 flay_findview_slwx_newshint = (FrameLayout) findViewById(R.id.flay_findview_slwx_newshint);//三亮伍线
     flay_findview_slwx_newshint.setVisibility(View.GONE);

	 flay_findview_hotcityph_newshint = (FrameLayout) findViewById(R.id.flay_findview_hotcityph_newshint);//热门旅游排行
     flay_findview_hotcityph_newshint.setVisibility(View.GONE);

	 flay_findview_hotgls_newshint = (FrameLayout) findViewById(R.id.flay_findview_hotgls_newshint);//总走路排行
     flay_findview_hotgls_newshint.setVisibility(View.GONE);

	 flay_findview_lydx_newshint = (FrameLayout) findViewById(R.id.flay_findview_lydx_newshint);//跑会局
     flay_findview_lydx_newshint.setVisibility(View.GONE);

	 flay_findview_zxhmx_newshint = (FrameLayout) findViewById(R.id.flay_findview_zxhmx_newshint);//在线环境点
     flay_findview_zxhmx_newshint.setVisibility(View.GONE);

	 flay_findview_hyxcNewHint = (FrameLayout) findViewById(R.id.flay_findview_hyxcNewHint);//好友相册
	 txt_findview_hyxcNewHint = (TextView) findViewById(R.id.txt_findview_hyxcNewHint);

	 flay_findview_hyqmNewHint = (FrameLayout) findViewById(R.id.flay_findview_hyqmNewHint);//好友签名印记
	 txt_findview_hyqmNewHint = (TextView) findViewById(R.id.txt_findview_hyqmNewHint);

	 flay_findview_userNew = (FrameLayout) findViewById(R.id.flay_findview_userNew);//分享会话等
	 txt_findview_userNew = (TextView) findViewById(R.id.txt_findview_userNew);

     // indexOf must be greater than 0, so a marker at the very start of c_pub_News_ReadFlag does
     // not count. Markers 1, 2, 3, 6 and 7 map to the badges below. Markers 4 and 5 are handled in
     // stationflaynewshow().
     if (((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|1|") > 0) {flay_findview_slwx_newshint.setVisibility(View.VISIBLE);}
     if (((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|2|") > 0) {flay_findview_hotcityph_newshint.setVisibility(View.VISIBLE);}
	 if (((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|3|") > 0) {flay_findview_hotgls_newshint.setVisibility(View.VISIBLE);}

     if (((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|6|") > 0) {flay_findview_zxhmx_newshint.setVisibility(View.VISIBLE);}
     if (((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|7|") > 0) {flay_findview_xcjl_newshint.setVisibility(View.VISIBLE);}

	 // Called here and again from onResume, so the badge counts are refreshed each time the screen
	 // returns to the front.
	 stationflaynewshow();


	 LinearLayout lay_lydxview_xcjl = (LinearLayout) findViewById(R.id.lay_lydxview_xcjl);//行程日记
	 lay_lydxview_xcjl.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent mainIntent;
            mainIntent = new Intent();
            mainIntent.setClass(FindView.this, XCMasterList.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_m_sort", 0);//
            bundle.putInt("c_m_isone",0);
            bundle.putString("c_m_userno", "");//
            bundle.putDouble("c_m_lat", 0);//
            bundle.putDouble("c_m_lng", 0);//
            bundle.putString("xc_msg","");//
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);

        }
     });


     LinearLayout lay_lydxview_slwx = (LinearLayout) findViewById(R.id.lay_lydxview_slwx);//三亮伍线
     lay_lydxview_slwx.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (((pubapplication)getApplication()).isNetworkAvailable()) {

            // Marks the item as read by rewriting "|1|" to "|0|" in the shared flag string. The
            // new string is then saved with UpdateSQLVersionHint(2, ...), so the badge stays
            // hidden after a restart. This is done only while the badge is showing.
            if (flay_findview_slwx_newshint.getVisibility() == View.VISIBLE) {
                ((pubapplication)getApplication()).c_pub_News_ReadFlag = ((pubapplication)getApplication()).c_pub_News_ReadFlag.replace("|1|", "|0|");
                ((pubapplication)getApplication()).UpdateSQLVersionHint(2, ((pubapplication)getApplication()).c_pub_News_ReadFlag);
                flay_findview_slwx_newshint.setVisibility(View.GONE);
            }

            Intent intent = new Intent();
            intent.setClass(FindView.this, webmain.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_zoom",0);//是否可缩放，1是，0否
            bundle.putInt("c_share",0);//分享
            bundle.putString("c_cur_url", ((pubapplication)getApplication()).c_pub_webdomain_m + "/subject/");//默认地址

            bundle.putString("c_share_url", "");//分享附件地址，为空不分享
            bundle.putString("c_share_name","");//附件名称，jpg|png|gif等，为空为无附件
            bundle.putString("c_share_text","");//分享内容

            intent.putExtras(bundle);
            startActivity(intent);

         } else {
             ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
         }

      }

     });



     LinearLayout lay_findview_hyxc = (LinearLayout) findViewById(R.id.lay_findview_hyxc);//好友相册
     lay_findview_hyxc.setOnClickListener(new OnClickListener() {
		@Override
        public void onClick(View v) {
         readopenhyphotolist();
        }
    });


    img_findview_hyuserpic = (ImageView) findViewById(R.id.img_findview_hyuserpic);//相册图像
    img_findview_hyuserpic.setOnClickListener(new OnClickListener() {
		@Override
        public void onClick(View v) {
         readopenhyphotolist();
        }
    });


    LinearLayout lay_findview_hyqm = (LinearLayout) findViewById(R.id.lay_findview_hyqm);//好友签名印记
    lay_findview_hyqm.setOnClickListener(new OnClickListener() {
		@Override
        public void onClick(View v) {
          readopenhymddsignlist();
        }
    });


   img_findview_hysignpic = (ImageView) findViewById(R.id.img_findview_hysignpic);
   img_findview_hysignpic.setOnClickListener(new OnClickListener() {
		@Override
        public void onClick(View v) {
          readopenhymddsignlist();
        }
    });



   LinearLayout lay_findview_hotcityph = (LinearLayout) findViewById(R.id.lay_findview_hotcityph);//热门排行
   lay_findview_hotcityph.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (((pubapplication)getApplication()).isNetworkAvailable()) {

            if (flay_findview_hotcityph_newshint.getVisibility() == View.VISIBLE) {
                ((pubapplication)getApplication()).c_pub_News_ReadFlag = ((pubapplication)getApplication()).c_pub_News_ReadFlag.replace("|2|", "|0|");
                ((pubapplication)getApplication()).UpdateSQLVersionHint(2, ((pubapplication)getApplication()).c_pub_News_ReadFlag);
                flay_findview_hotcityph_newshint.setVisibility(View.GONE);
            }


            // The overlay is shown before the list opens and hidden one second later, and only
            // after the read flag has been saved.
            closeloadshowpar(true);

            Intent mainIntent = new Intent();
            mainIntent.setClass(FindView.this, MddRankingList.class);
            Bundle bundle = new Bundle();
            bundle.putString("c_go_title","热门旅游排行");//
            bundle.putString("c_go_lat","");//
            bundle.putString("c_go_lng","");//
            bundle.putInt("c_go_lb", 3);//1正在旅游目的地，2我去过的目的地，3你行走最远的目的地，4你走过的目的地
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);

            closeloadshowpar(false);

         } else {
             ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
           }

        }

     });



   LinearLayout lay_findview_hotgls = (LinearLayout) findViewById(R.id.lay_findview_hotgls);//总走路里程排行
   lay_findview_hotgls.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (((pubapplication)getApplication()).isNetworkAvailable()) {

            if (flay_findview_hotgls_newshint.getVisibility() == View.VISIBLE) {
                ((pubapplication)getApplication()).c_pub_News_ReadFlag = ((pubapplication)getApplication()).c_pub_News_ReadFlag.replace("|3|", "|0|");
                ((pubapplication)getApplication()).UpdateSQLVersionHint(2, ((pubapplication)getApplication()).c_pub_News_ReadFlag);
                flay_findview_hotgls_newshint.setVisibility(View.GONE);
            }


            closeloadshowpar(true);

            Intent mainIntent = new Intent();
            mainIntent.setClass(FindView.this, MddRankingList.class);
            Bundle bundle = new Bundle();
            bundle.putString("c_go_title","行走里程排行");//
            bundle.putString("c_go_lat","");//
            bundle.putString("c_go_lng","");//
            bundle.putInt("c_go_lb", 4);//1正在旅游目的地，2我去过的目的地，3你行走最远的目的地，4你走过的目的地
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);

            closeloadshowpar(false);

         } else {
             ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
           }

        }

    });


   LinearLayout lay_findview_fjdr = (LinearLayout) findViewById(R.id.lay_findview_fjdr);//附近的人
   lay_findview_fjdr.setOnClickListener(new OnClickListener() {

     @Override
     public void onClick(View v) {

     // Both coordinate strings need more than one character to count as a known location. If not,
     // the user list opens with c_go_lb 2 instead of 3.
     if (((pubapplication)getApplication()).c_pub_cur_lat.length() > 1 && ((pubapplication)getApplication()).c_pub_cur_lng.length() > 1) {


           ((pubapplication)getApplication()).showpubToast("使用该功能会记录您当前所在位置！");
           ((pubapplication)getApplication()).showpubToast("使用该功能会记录您当前所在位置！");

           btncurusermap(((pubapplication)getApplication()).c_pub_cur_user,
                          ((pubapplication)getApplication()).c_pub_cur_lat,
                            ((pubapplication)getApplication()).c_pub_cur_lng, "1");


    } else {

          if (((pubapplication)getApplication()).isNetworkAvailable()) {

            ((pubapplication)getApplication()).showpubToast("暂时无法定位您当前的位置！看看哪些驴友和我有缘？");

            Intent mainIntent;
            mainIntent = new Intent();
            mainIntent.setClass(FindView.this, UserSMSList.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_go_lb", 2);//
            bundle.putString("c_go_value","");//
            bundle.putString("c_go_name","");//
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);

          } else {
            ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
          }

    }//end if

     }

   });


   LinearLayout lay_findview_lydx = (LinearLayout) findViewById(R.id.lay_findview_lydx);//梦远世界
   // The case-insensitive value "0" hides the whole entry. The click listener is still attached to
   // the hidden view.
   if (((pubapplication)getApplication()).c_pub_Coop_ReadFlag.equalsIgnoreCase("0")) lay_findview_lydx.setVisibility(View.GONE);//设置是否显示合作


   lay_findview_lydx.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

            flay_findview_lydx_newshint.setVisibility(View.GONE);

            Intent intent = new Intent();
            intent.setClass(FindView.this, LydxView.class);
            startActivity(intent);

        }

    });



   LinearLayout lay_findview_zxhmx = (LinearLayout) findViewById(R.id.lay_findview_zxhmx);//环境印记
   lay_findview_zxhmx.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (flay_findview_zxhmx_newshint.getVisibility() == View.VISIBLE) {
                ((pubapplication)getApplication()).c_pub_News_ReadFlag = ((pubapplication)getApplication()).c_pub_News_ReadFlag.replace("|6|", "|0|");
                ((pubapplication)getApplication()).UpdateSQLVersionHint(2, ((pubapplication)getApplication()).c_pub_News_ReadFlag);
                flay_findview_zxhmx_newshint.setVisibility(View.GONE);
            }


            Intent intent = new Intent();
            intent.setClass(FindView.this, ZxhmxView.class);
            startActivity(intent);

        }

    });




    //relative-首页
    LinearLayout lay_findview_foot_main = (LinearLayout) findViewById(R.id.lay_findview_foot_main);
    lay_findview_foot_main.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
    	  Intent mainIntent;
    	  mainIntent = new Intent();
          mainIntent.setClass(FindView.this, JieBanList.class);
          // REORDER_TO_FRONT brings an existing JieBanList instance forward instead of stacking a
          // new one. The bundle only reaches it through the new intent.
          mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          Bundle bundle = new Bundle();
          bundle.putString("c_jb_sort", "");
          bundle.putString("c_in_type", "");
          bundle.putString("c_in_value", "");
          mainIntent.putExtras(bundle);
          startActivity(mainIntent);
        }

    });



    //relative-约面
    LinearLayout lay_findview_foot_jy = (LinearLayout) findViewById(R.id.lay_findview_foot_jy);
    lay_findview_foot_jy.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent mainIntent;
        mainIntent = new Intent();
        mainIntent.setClass(FindView.this, JieBanJYList.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("c_jb_areano", "");
        bundle.putString("c_jb_areaname", "");
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
        }

     });


     //relative-点滴印迹
     LinearLayout lay_findview_foot_dt = (LinearLayout) findViewById(R.id.lay_findview_foot_dt);
     lay_findview_foot_dt.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent mainIntent;
          mainIntent = new Intent();
          mainIntent.setClass(FindView.this, DongTaiList.class);
          mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          Bundle bundle = new Bundle();
          bundle.putString("c_dt_user","");
          bundle.putString("c_dt_name","");
          bundle.putInt("c_dt_lb", 0);//0正常列表，1空间列表
          mainIntent.putExtras(bundle);
          startActivity(mainIntent);
          }

     });


      //relative-永久印记
      LinearLayout lay_findview_foot_user = (LinearLayout) findViewById(R.id.lay_findview_foot_user);
      lay_findview_foot_user.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

           Intent mainIntent;
           mainIntent = new Intent();
           // Unlike the other footer entries, this one sets no reorder flag, so each tap starts a
           // new UserMain.
           mainIntent.setClass(FindView.this, UserMain.class);
           startActivity(mainIntent);
           }

      });


      setbgcolor();



	} //end oncreate

	/**
	 * An empty c_pub_cur_mrbg uses repeat_01_bg. Values "1" to "6" pick one drawable each. Any
	 * other non-empty value leaves the layout's own background unchanged.
	 */
	private void setbgcolor() {
		 //设置背景
		  if (((pubapplication)getApplication()).c_pub_cur_mrbg.length()!=0) {

		      if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")) {
		        scroll_findview_view.setBackgroundResource(R.drawable.btm_tmbj);//自带图片

		      } else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2")) {
		    	scroll_findview_view.setBackgroundResource(R.drawable.repeat_03_bg);//蜂蜜竖
		      } else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3")) {
		    	scroll_findview_view.setBackgroundResource(R.drawable.repeat_04_bg);//蜂蜜横
		      } else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4")) {
		    	scroll_findview_view.setBackgroundResource(R.drawable.repeat_05_bg);//八角竖
		      } else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5")) {
		    	scroll_findview_view.setBackgroundResource(R.drawable.repeat_06_bg);//布点横
		      } else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6")) {
		    	scroll_findview_view.setBackgroundResource(R.drawable.repeat_07_bg);//仿烟囱格子竖
		      }

		  } else {
			   scroll_findview_view.setBackgroundResource(R.drawable.repeat_01_bg);//自带图片麦黄横长
		     }
		  //设置背景
	}


	private void btncurusermap(String tmp_user, String tmp_lat, String tmp_lng,String tmp_show) {
		// A failure while storing the position is swallowed, so the list still opens.
		try {
           ((pubapplication)getApplication()).sethywzdata("3",tmp_user,tmp_lat,tmp_lng,tmp_show);
		}catch (Exception er) {}

		if (((pubapplication)getApplication()).isNetworkAvailable()) {
			Intent mainIntent;
            mainIntent = new Intent();
            mainIntent.setClass(FindView.this, UserSMSList.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_go_lb", 3);//
            bundle.putString("c_go_value","");//
            bundle.putString("c_go_name","");//
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);
         } else {
            ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
          }

	}

	private void stationflaynewshow() {
		int ss_line = 0;
		if(((pubapplication)getApplication()).c_pub_cur_newsphotouser.length()>0) {
			// The badge number is the element count minus one. For example, "u1,u2,u3" splits into
			// 3 parts and shows 2. String.split drops trailing empty parts, so "u1,u2," also shows
			// 1.
			ss_line = ((pubapplication)getApplication()).c_pub_cur_newsphotouser.split(",").length-1;
			flay_findview_hyxcNewHint.setVisibility(View.VISIBLE);txt_findview_hyxcNewHint.setText(ss_line+"");
		} else {
			flay_findview_hyxcNewHint.setVisibility(View.GONE);
		}

		if(((pubapplication)getApplication()).c_pub_cur_newssignuser.length()>0) {
			ss_line = ((pubapplication)getApplication()).c_pub_cur_newssignuser.split(",").length-1;
			flay_findview_hyqmNewHint.setVisibility(View.VISIBLE);txt_findview_hyqmNewHint.setText(ss_line+"");
		} else {
			flay_findview_hyqmNewHint.setVisibility(View.GONE);
		}

		if(((pubapplication)getApplication()).c_pub_cur_newsfansuser.length()>0) {
			// Any non-empty fans string shows the fixed text "1", not a count.
			flay_findview_userNew.setVisibility(View.VISIBLE);txt_findview_userNew.setText("1");
		} else {
			flay_findview_userNew.setVisibility(View.GONE);
		}

        // Either marker 4 or marker 5 shows the lydx badge. Its click handler only hides the view
        // and leaves the flag string unchanged, so the next call from onResume shows it again.
        if (((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|4|") > 0 || ((pubapplication)getApplication()).c_pub_News_ReadFlag.indexOf("|5|") > 0) flay_findview_lydx_newshint.setVisibility(View.VISIBLE);


	}

	//本人的好友相册
	private void readopenhyphotolist() {

   	    // Without a network connection, only a toast is shown. The badge and the new-photo string
   	    // are then left as they were.
   	    if (((pubapplication)getApplication()).isNetworkAvailable()) {
   	    	flay_findview_hyxcNewHint.setVisibility(View.GONE);
   	    	closeloadshowpar(true);
   	  	    Intent mainIntent = new Intent();
   	  	    mainIntent.setClass(FindView.this, FriendList.class);
   	  	    Bundle bundle = new Bundle();
   	  	    bundle.putString("c_go_title","好友相册图片");//
   	  	    bundle.putString("c_go_userno",((pubapplication)getApplication()).c_pub_cur_user);//
   	  	    bundle.putString("c_go_username",((pubapplication)getApplication()).c_pub_cur_name);//
   	  	    bundle.putString("c_go_usersex",((pubapplication)getApplication()).c_pub_cur_sex);//
   	  	    bundle.putString("c_go_userlogo",((pubapplication)getApplication()).c_pub_cur_pic);//
   	  	    bundle.putInt("c_go_lb", 3);//0全部，1自动或手动模式约面中，2自动或手动模式随缘中，3相册里程碑(图片)
   	  	    mainIntent.putExtras(bundle);
   	  	    startActivity(mainIntent);
   	  	    closeloadshowpar(false);
   	  	    ((pubapplication)getApplication()).c_pub_cur_newsphotouser = "";
   	    }  else {
   	          ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
   	    }

	}


  //本人的好友签名足迹
  private void readopenhymddsignlist() {

   	if (((pubapplication)getApplication()).isNetworkAvailable()) {
		flay_findview_hyqmNewHint.setVisibility(View.GONE);
   	    closeloadshowpar(true);
   	    Intent mainIntent = new Intent();
   	    mainIntent.setClass(FindView.this, MddSignList.class);
   	    Bundle bundle = new Bundle();
   	    bundle.putString("c_go_title","好友签名足迹");//
   	    bundle.putString("c_go_gls", ((pubapplication)getApplication()).c_pub_cur_walkkm);//
   	    bundle.putString("c_go_userno",((pubapplication)getApplication()).c_pub_cur_user);//
        bundle.putString("c_go_username",((pubapplication)getApplication()).c_pub_cur_name);//
        bundle.putString("c_go_usersex",((pubapplication)getApplication()).c_pub_cur_sex);//
        bundle.putString("c_go_userlogo",((pubapplication)getApplication()).c_pub_cur_pic);//
        bundle.putString("c_go_lmid", "");//
        bundle.putString("c_go_lmname", "");//
        bundle.putDouble("c_go_lat", 0);//
        bundle.putDouble("c_go_lng", 0);//
   	    bundle.putInt("c_go_lb", 4);//1全部印记，2我的印记，3好友印记，4好友暂无信息
   	    mainIntent.putExtras(bundle);
   	    startActivity(mainIntent);
   	    closeloadshowpar(false);
   	    ((pubapplication)getApplication()).c_pub_cur_newssignuser = "";
   	} else {
   	      ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
   	}

  }



  /**
   * true shows the loading overlay right away. false hides it 1000 ms later, through a Handler
   * made on the calling (UI) thread. The callers pair true before startActivity with false after
   * it.
   */
  private void closeloadshowpar(boolean b_flag) {
	if (b_flag) {
     	loadshowFramelayout.setVisibility(View.VISIBLE);
	} else {
      final Handler handler = new Handler();
      Runnable runnable = new Runnable() {
    	@Override
    	public void run() {
          loadshowFramelayout.setVisibility(View.GONE);
    	}
      };
      handler.postDelayed(runnable, 1000);//1秒后隐藏加载层
	}
   }



  protected void onResume() {
	   //本地显示用户相关消息
	   stationflaynewshow();
	   //本地显示用户相关消息

	   if (((pubapplication)getApplication()).c_pub_cur_user.length()>0) {

	     // The stored user settings are reloaded when either picture string is empty, before
	     // either of them is read below.
	     if (((pubapplication)getApplication()).c_userset_hyphotopic.length()==0
			   || ((pubapplication)getApplication()).c_userset_hysignpic.length()==0) ((pubapplication)getApplication()).readlocusersetdata(((pubapplication)getApplication()).c_pub_cur_user);

         if (((pubapplication)getApplication()).c_userset_hyphotopic.length()>0) {

    		   // Album picture, drawn at 40 x 40 with the loading drawable as placeholder. The
    		   // sign picture below uses 60 x 60.
    		   ImageManager2.from(this).displayImage(img_findview_hyuserpic,
    		     ((pubapplication)getApplication()).c_userset_hyphotopic,
    		       R.drawable.loading,
    		       40, 40, ImageView.VISIBLE,1);
    		   img_findview_hyuserpic.setVisibility(View.VISIBLE);

         } else {

    	   img_findview_hyuserpic.setVisibility(View.GONE);

         }

         if (((pubapplication)getApplication()).c_userset_hysignpic.length()>0) {

		       ImageManager2.from(this).displayImage(img_findview_hysignpic,
		    	 ((pubapplication)getApplication()).c_userset_hysignpic,
		           R.drawable.loading,
		           60, 60, ImageView.VISIBLE,1);
		   img_findview_hysignpic.setVisibility(View.VISIBLE);

         } else {

    	   img_findview_hysignpic.setVisibility(View.GONE);

         }

	   }

       super.onResume();
       MobclickAgent.onResume(this);
  }


  protected void onPause() {

       super.onPause();
       MobclickAgent.onPause(this);
  }


  protected void onDestroy() {
	        ((pubapplication)getApplication()).umengopenimlogout();//退出第三方会话
	        tExit.cancel();
	        isExit = false;
	        hasTask = false;
		    super.onDestroy();
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {//按下主机Home，Back，menu中任意一键


    // The flags are static, so every FindView instance shares them and they outlive a recreated
    // activity within the same process. The first BACK press only arms the exit and shows the quit
    // toast. A second press while isExit is still true finishes this activity and calls
    // exitmain().
    if(keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK，同时没有重复
      if (!isExit) {
        isExit = true;
        ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.quit_message));
        // A TimerTask runs once, so each first press schedules a new one that clears isExit after 2 s.
        if (!hasTask) {hasTask = true; tExit.schedule(new TimerTask() {
          @Override public void run() {isExit = false;hasTask = false;}
        }, 2000);}
      } else {
          finish();
          ((pubapplication)getApplication()).exitmain();
       }
     }

     // Returns false for every key, including BACK and keys this method does not look at.
     return false;
   }


}

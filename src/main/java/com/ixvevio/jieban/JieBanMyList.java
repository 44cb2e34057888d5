package com.ixvevio.jieban;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;

@SuppressWarnings({"deprecation","unused"})
public class JieBanMyList extends Activity  implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener, AdapterView.OnItemClickListener{
	private View loadshowFramelayout=null;
	private String c_afferent_userno="",c_tmp_cur_sexname="我",c_afferent_title="";
	private int  c_afferent_where=1,c_tmp_cur_sexflag=1;
	private String cur_tmp_returnxml="";
    JieBanListAdapter adapter;
	Button btn_jiebanlist_myfb,btn_jiebanlist_mypr,img_xcmasterlist_top_sj,img_xcmasterlist_top_lc;
	FrameLayout flay_jiebanlist_network,jiebanlist_stationFlayNew;
	TextView txt_jiebanlist_stationFlayNew;
	ListView mListView,mListView_my;
	private Animation mRotateUpAnimation,mRotateDownAnimation;
	private View mProgress,mActionImage;
	private TextView mActionText,mTimeText,mlistTitle;
	private int coefficient=1,m_cur_listitem=0,m_cur_listitemcount=20;
	private boolean endOfAlbums=false;
	RelativeLayout rlay_jiebanlist_footer;
	private IWXAPI weixin_api;
	JieBanListAdapter adapter_my;
	private int coefficient_my=1,m_cur_listitem_my=0,m_cur_listitemcount_my=20;
	private boolean  endOfAlbums_my=false;
	SQLiteDatabase pub_db_read;
	Receiver_JieBanMyList mReceiver;
	private boolean  c_cur_tmp_boolean=false;
	private int  c_cur_tmp_reconum=0;
	private final int RETURN_JBADD_CODE=100;
    private final int MSG_LOADJB=13;
    private final int MSG_LOADING=1, MSG_LOADED=2;
    private boolean mInLoading=false;
	public JieBanMyList(){	
    }
	@Override
	public void onCreate(Bundle savedInstanceState){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.jiebanlist);
        pubapplication.getInstance().addActivity(this);
        if (Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }
        Bundle bundle_request = this.getIntent().getExtras();
        c_afferent_userno=bundle_request.getString("c_jb_userno");
        c_afferent_title=bundle_request.getString("c_jb_title");
        c_afferent_where=bundle_request.getInt("c_jb_where");
        c_tmp_cur_sexname=c_afferent_title.substring(0,1);
		if ( c_afferent_userno.equalsIgnoreCase(((pubapplication)this.getApplication()).c_pub_cur_user)){
			c_tmp_cur_sexflag=2;
		}
		if ( ((pubapplication)this.getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser)) || 
			 ((pubapplication)this.getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser)) || 
			 ((pubapplication)this.getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))
		){
			c_tmp_cur_sexflag=2;
		}
	    onInit();
	}
	private void onInit(){
		loadshowFramelayout = (View) super.getLayoutInflater().inflate(R.layout.loadshow,null);
		RelativeLayout listyj_RLayout = (RelativeLayout) findViewById(R.id.jiebanlist_RLayout);
		listyj_RLayout.addView(loadshowFramelayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		pub_db_read =((pubapplication)this.getApplication()).pub_mOpenHelper.getWritableDatabase();
		TextView txt_jiebanlist_title = (TextView) findViewById(R.id.txt_jiebanlist_title);
		txt_jiebanlist_title.setText(c_afferent_title);
	    jiebanlist_stationFlayNew=(FrameLayout) findViewById(R.id.jiebanlist_stationFlayNew);
	    jiebanlist_stationFlayNew.setVisibility(View.GONE);
	    txt_jiebanlist_stationFlayNew = (TextView) findViewById(R.id.txt_jiebanlist_stationFlayNew);
	    flay_jiebanlist_network=(FrameLayout) findViewById(R.id.flay_jiebanlist_network);
		flay_jiebanlist_network.setVisibility(View.GONE);
		FrameLayout flay_jiebanlist_notice = (FrameLayout) findViewById(R.id.flay_jiebanlist_notice);
		flay_jiebanlist_notice.setVisibility(View.GONE);
		FrameLayout flay_jiebanlist_noshowhint = (FrameLayout) findViewById(R.id.flay_jiebanlist_noshowhint);
		flay_jiebanlist_noshowhint.setVisibility(View.GONE);

        ImageView img_jiebanlist_foot_amin = (ImageView) findViewById(R.id.img_jiebanlist_foot_amin);
        img_jiebanlist_foot_amin.setImageResource(R.drawable.nav_jieban_focus);

		btn_jiebanlist_myfb = (Button) findViewById(R.id.btn_jiebanlist_myfb);
		  btn_jiebanlist_myfb.setText("　"+ c_tmp_cur_sexname + "发布的结伴　");
		btn_jiebanlist_mypr = (Button) findViewById(R.id.btn_jiebanlist_mypr);
		  btn_jiebanlist_mypr.setText("　"+ c_tmp_cur_sexname + "参与的结伴　");
		Button btn_jiebanlist_all = (Button) findViewById(R.id.btn_jiebanlist_all);
		btn_jiebanlist_all.setVisibility(View.GONE);
		Button btn_jiebanlist_wdd = (Button) findViewById(R.id.btn_jiebanlist_wdd);
		btn_jiebanlist_wdd.setVisibility(View.GONE);
		Button btn_jiebanlist_zbd = (Button) findViewById(R.id.btn_jiebanlist_zbd);
		btn_jiebanlist_zbd.setVisibility(View.GONE);
		Button btn_jiebanlist_hot = (Button) findViewById(R.id.btn_jiebanlist_hot);
		btn_jiebanlist_hot.setVisibility(View.GONE);
		TableRow bottom_jiebanlist_bar = (TableRow) findViewById(R.id.bottom_jiebanlist_bar);
		bottom_jiebanlist_bar.setVisibility(View.GONE);

		LinearLayout lay_jiebanlist_jbadd = (LinearLayout) findViewById(R.id.lay_jiebanlist_jbadd);
		lay_jiebanlist_jbadd.setVisibility(View.VISIBLE);

		rlay_jiebanlist_footer = (RelativeLayout) findViewById(R.id.rlay_jiebanlist_footer);
		rlay_jiebanlist_footer.setVisibility(View.GONE);

		PullRefreshLayout.TOP_SHOW_HEIGHT=getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
   		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
		mPullLayout = (PullRefreshLayout)findViewById(R.id.pull_container);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);

		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView)findViewById(R.id.pull_note);
		mTimeText = (TextView)findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_down);

		flay_jiebanlist_network=(FrameLayout) findViewById(R.id.flay_jiebanlist_network);
		flay_jiebanlist_network.setVisibility(View.GONE);

        ImageView btn_jiebanlist_write = (ImageView) findViewById(R.id.btn_jiebanlist_search);
        btn_jiebanlist_write.setImageResource(R.drawable.btn_back_selector);
		btn_jiebanlist_write.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				finish();			
			}
		});
        ImageView btn_jiebanlist_search = (ImageView) findViewById(R.id.btn_jiebanlist_write);
        btn_jiebanlist_search.setImageResource(R.drawable.btn_refresh_selector);
		btn_jiebanlist_search.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				flay_jiebanlist_network.setVisibility(View.GONE);
				 if (mListView.getVisibility()==View.VISIBLE){
					 load_Thread(1,1);
				 }else{
					 load_Thread(2,1);
				 }
			}
		});
		Button btn_jiebanlist_jbadd = (Button) findViewById(R.id.btn_jiebanlist_jbadd);
		  btn_jiebanlist_jbadd.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent mainIntent = new Intent();
			    mainIntent.setClass(JieBanMyList.this, JieBanAdd.class);
			    Bundle bundle=new Bundle();
			    	bundle.putString("c_jb_jbid","");
			    	bundle.putString("c_jb_user", "");
			    	bundle.putString("c_jb_cfd", "");
			    	bundle.putString("c_jb_title", "");
			    	bundle.putString("c_jb_pic", "");
			    	bundle.putString("c_jb_text", "");
			    	bundle.putString("c_jb_cxdate", "");
			    	bundle.putString("c_jb_day", "");
			    	bundle.putString("c_jb_fyprice", "");					    	
			    	bundle.putString("c_jb_lat", "");
			    	bundle.putString("c_jb_lng", "");
			    	bundle.putString("c_jb_addr", "");
					bundle.putString("c_jb_tel", "");
					bundle.putString("c_jb_qq", "");
					bundle.putString("c_jb_wx", "");
				mainIntent.putExtras(bundle);
				startActivityForResult(mainIntent,RETURN_JBADD_CODE);  
			}
		});
		btn_jiebanlist_myfb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListView.setVisibility(View.VISIBLE);mListView_my.setVisibility(View.GONE);
				btn_jiebanlist_myfb.setBackgroundResource(R.drawable.switch_line_effect);btn_jiebanlist_mypr.setBackgroundResource(R.drawable.switch_line);
				load_Thread(1,1);
			}
		});
		btn_jiebanlist_mypr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListView.setVisibility(View.GONE);mListView_my.setVisibility(View.VISIBLE);
				btn_jiebanlist_myfb.setBackgroundResource(R.drawable.switch_line);btn_jiebanlist_mypr.setBackgroundResource(R.drawable.switch_line_effect);
				load_Thread(2,1);	
		    }
		});
		mListView_my = (ListView) findViewById(R.id.jiebanlist_my);
		mListView_my.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.jiebanlist);
		adapter = new JieBanListAdapter(weixin_api,this, mListView,null,loadshowFramelayout, ((pubapplication)this.getApplication()).c_pub_cur_user,"",
				((pubapplication)this.getApplication()).c_pub_cur_displaymetrics,(pubapplication)this.getApplication());
		mListView.setAdapter(adapter);
		adapter_my = new JieBanListAdapter(weixin_api,this, mListView_my,null,loadshowFramelayout, ((pubapplication)this.getApplication()).c_pub_cur_user,"",
				((pubapplication)this.getApplication()).c_pub_cur_displaymetrics,(pubapplication)this.getApplication());
		mListView_my.setAdapter(adapter_my);
 		mListView.setOnScrollListener( new AbsListView.OnScrollListener() {
	            public void onScrollStateChanged(AbsListView view, int scrollState) {
		    }
	            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	            	int _lastItem = firstVisibleItem + visibleItemCount;
            	    if(_lastItem>0 && totalItemCount>0 && _lastItem == m_cur_listitemcount && !endOfAlbums && m_cur_listitem!=_lastItem ) { 
            	    	m_cur_listitem=_lastItem;
            	    	rlay_jiebanlist_footer.setVisibility(View.VISIBLE);
            	    	m_cur_listitemcount=m_cur_listitemcount+20;coefficient=coefficient+1;
            	        load_Thread(3,0);
            	    }
	            }
	    });
 		mListView_my.setOnScrollListener( new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
	    }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	int _lastItem = firstVisibleItem + visibleItemCount;
        	    if(_lastItem>0 && totalItemCount>0 && _lastItem == m_cur_listitemcount_my && !endOfAlbums_my && m_cur_listitem_my!=_lastItem ) { 
        	    	m_cur_listitem_my=_lastItem;
        	    	rlay_jiebanlist_footer.setVisibility(View.VISIBLE);
        	    	m_cur_listitemcount_my=m_cur_listitemcount_my+20;coefficient_my=coefficient_my+1;
        	        load_Thread(4,0);
        	    }
            }
		});
 		if (c_afferent_where==1){
 			mListView.setVisibility(View.VISIBLE);mListView_my.setVisibility(View.GONE);
 			btn_jiebanlist_myfb.setBackgroundResource(R.drawable.switch_line_effect);btn_jiebanlist_mypr.setBackgroundResource(R.drawable.switch_line);
 			load_Thread(1,1);
 		}else{
 			mListView.setVisibility(View.GONE);mListView_my.setVisibility(View.VISIBLE);
 			btn_jiebanlist_myfb.setBackgroundResource(R.drawable.switch_line);btn_jiebanlist_mypr.setBackgroundResource(R.drawable.switch_line_effect);
 			load_Thread(2,1);
 		}
        mReceiver = new  Receiver_JieBanMyList();
        IntentFilter filter = new IntentFilter();
    	    filter.addAction("android.intent.action.xcbackservice_3");  
    	registerReceiver(mReceiver, filter);          		
	}
	private void refreshjblistview(String tmp_xml){
    		try { 
			adapter.clean();coefficient=1;
			m_cur_listitem=0;m_cur_listitemcount=20;     			    	         			    	     
			endOfAlbums = false;
			c_cur_tmp_boolean=((pubapplication)this.getApplication()).webjiebandatatoxml(2,tmp_xml,"20",adapter);
			endOfAlbums = ((pubapplication)this.getApplication()).c_pub_tmp_boolean;
			adapter.notifyDataSetChanged(); 
	        }catch (NullPointerException eNull) { 
	        }
    		Message msg=new Message();
    		msg.what=MSG_LOADJB;
    		load_handler.sendMessage(msg);
	}
	private void refreshjbnextlistview(String tmp_xml){
    		c_cur_tmp_boolean=((pubapplication)this.getApplication()).webjiebandatatoxml(1,tmp_xml,"20",adapter);
		endOfAlbums = ((pubapplication)this.getApplication()).c_pub_tmp_boolean;
		adapter.notifyDataSetChanged(); 
		rlay_jiebanlist_footer.setVisibility(View.GONE);
		Message msg=new Message();
		msg.what=MSG_LOADJB;
		load_handler.sendMessage(msg);    		
	}
	private void refreshjblistview_my(String tmp_xml){
		try {
				adapter_my.clean();coefficient_my=1;
				m_cur_listitem_my=0;m_cur_listitemcount_my=20;     			    	         			    	     
			endOfAlbums_my = false;
			c_cur_tmp_boolean=((pubapplication)this.getApplication()).webjiebandatatoxml(1,tmp_xml,"20",adapter_my);
			endOfAlbums_my = ((pubapplication)this.getApplication()).c_pub_tmp_boolean;
			adapter_my.notifyDataSetChanged(); 
		}catch (NullPointerException eNull) { 
			}
			Message msg=new Message();
			msg.what=MSG_LOADJB;
			load_handler.sendMessage(msg);   		
	}
	private void refreshjbnextlistview_my(String tmp_xml){
		c_cur_tmp_boolean=((pubapplication)this.getApplication()).webjiebandatatoxml(1,tmp_xml,"20",adapter_my);
		endOfAlbums_my = ((pubapplication)this.getApplication()).c_pub_tmp_boolean;
		adapter_my.notifyDataSetChanged(); 
		rlay_jiebanlist_footer.setVisibility(View.GONE);
		Message msg=new Message();
		msg.what=MSG_LOADJB;
		load_handler.sendMessage(msg);    		
	}
	
	private void setbgcolor(ListView tmp_listview){
		if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.length()!=0){
			if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("1")){
				tmp_listview.setBackgroundResource(R.drawable.repeat_01_bg); 
			}else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("2")){
				tmp_listview.setBackgroundResource(R.drawable.repeat_03_bg);  
			}else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("3")){
				tmp_listview.setBackgroundResource(R.drawable.repeat_04_bg);  
			}else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("4")){
				tmp_listview.setBackgroundResource(R.drawable.repeat_05_bg);  
			}else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("5")){
				tmp_listview.setBackgroundResource(R.drawable.repeat_06_bg);  
			}else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("6")){
				tmp_listview.setBackgroundResource(R.drawable.repeat_07_bg);  
			}else{
			  Drawable bgpic = Drawable.createFromPath(((pubapplication)this.getApplication()).c_pub_cur_mrbg); 
		      tmp_listview.setBackgroundDrawable(bgpic);				
			}
		}else{
			tmp_listview.setBackgroundResource(R.drawable.repeat_01_bg);
		}		
	}
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (adapter==null) return; // closed: onDestroy let the lists go
			String tmp_xml="";
			switch(msg.what) {
			case MSG_LOADJB:closeloadshowpar(false); break;
		  	case 1: tmp_xml=msg.getData().getString("msg_a");refreshjblistview(tmp_xml); break;
		  	case 2: tmp_xml=msg.getData().getString("msg_a");refreshjblistview_my(tmp_xml); break;
		  	case 3: tmp_xml=msg.getData().getString("msg_a");refreshjbnextlistview(tmp_xml); break;
		  	case 4: tmp_xml=msg.getData().getString("msg_a");refreshjbnextlistview_my(tmp_xml); break;
			}
		}
	};
	
	private Handler pull_mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case MSG_LOADING: 
					if (mListView.getVisibility()==View.VISIBLE){
						load_Thread(1,1);
					}else{
						load_Thread(2,1);
					}
            	sendEmptyMessageDelayed(MSG_LOADED, 2000);
                break;
            case MSG_LOADED: pull_dataloaded();break;
            }
        }
    };

	private void load_Thread(final int tmp_lb, final int tmp_load) {
		  boolean tmp_cn=((pubapplication)this.getApplication()).isNetworkAvailable();
		  if (tmp_cn==true){
		    	 cur_tmp_returnxml="";
		    		if (tmp_load==1){
		    			closeloadshowpar(true);
		    		}
				 Thread t = new Thread(new Runnable(){public void run(){
				 Looper.prepare();
				 String cur_tmp_returnxml="";
 				 Message msg=new Message();
				 msg.what=tmp_lb;
				 Bundle bundle = new Bundle();
				    switch(tmp_lb) { 
		  			case 1: cur_tmp_returnxml= ((pubapplication)getApplication()).readwebjiebandata(2,c_tmp_cur_sexflag,c_afferent_userno,"","","","","","","","","20","1",0,"");
								if (cur_tmp_returnxml.length()<1){
									cur_tmp_returnxml= ((pubapplication)getApplication()).readwebjiebandata(2,c_tmp_cur_sexflag,c_afferent_userno,"","","","","","","","","20","1",1,"1");
								}
								bundle.putString("msg_a", cur_tmp_returnxml);
							    msg.setData(bundle);
							    break;
				    case 2: cur_tmp_returnxml= ((pubapplication)getApplication()).readwebjiebandata(2,1,c_afferent_userno,"1","","","","","","","","20","1",0,"");
								if (cur_tmp_returnxml.length()<1){
									cur_tmp_returnxml= ((pubapplication)getApplication()).readwebjiebandata(2,1,c_afferent_userno,"1","","","","","","","","20","1",1,"1");
								}
    						bundle.putString("msg_a", cur_tmp_returnxml);
    					    msg.setData(bundle);
    					    break; 
				    case 3: cur_tmp_returnxml= ((pubapplication)getApplication()).readwebjiebandata(2,c_tmp_cur_sexflag,c_afferent_userno,"","","","","","","","","20",String.valueOf(coefficient),0,"");
						    	bundle.putString("msg_a", cur_tmp_returnxml);
						    msg.setData(bundle);
						    break; 
				    case 4: cur_tmp_returnxml= ((pubapplication)getApplication()).readwebjiebandata(2,1,c_afferent_userno,"1","","","","","","","","20",String.valueOf(coefficient_my),0,"");
    						bundle.putString("msg_a", cur_tmp_returnxml);
    					    msg.setData(bundle);
    					    break; 
				    }
					load_handler.sendMessage(msg);
			        Looper.myLooper().quit();
			        Looper.loop();
				}});t.start();
			 }else{
				 ((pubapplication)this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
			 }
	}
	private void closeloadshowpar(boolean b_flag){
		if (b_flag==true){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
	        new Handler().postDelayed(new Runnable() {
	            public void run() {
	            	loadshowFramelayout.setVisibility(View.GONE);}
	        }, 1000);
		}
	}
    public class Receiver_JieBanMyList extends BroadcastReceiver{   
        @Override
        public void onReceive (Context context,Intent intent){          
        	    int tmp_flag = intent.getIntExtra("c_send_flag",1); 
        	    String tmp_receiver = intent.getStringExtra("c_send_text"); 
            	  if (tmp_flag==1){
        		  String sql="SELECT count(*) as inum FROM ixvevio_usersms where cUserNo=? and iRead=0";
    			  Cursor myCursor_read =pub_db_read.rawQuery(sql,new String[]{c_afferent_userno});
    			  if(myCursor_read.moveToFirst()){
    				txt_jiebanlist_stationFlayNew.setText(myCursor_read.getString(myCursor_read.getColumnIndex("inum")));					
    			  }
    			  myCursor_read.close();	
        		  jiebanlist_stationFlayNew.setVisibility(View.VISIBLE);
        	  }
        }
    }  	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {			
		  case RETURN_JBADD_CODE:
			  if (resultCode==RESULT_OK) {
				  load_Thread(1,1);
			  }  break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}
	@Override
	protected void onResume() {
		PullRefreshLayout.TOP_SHOW_HEIGHT=getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
        unregisterReceiver(mReceiver);
        if (adapter!=null){ adapter.clean();adapter=null;}
        if (adapter_my!=null){ adapter_my.clean();adapter_my=null;}
        if (mListView!=null){mListView=null;}
        if (mListView_my!=null){mListView_my=null;}
	    super.onDestroy();
	}
	private void pull_dataloaded(){
		if(mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
			
			mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			if(mPullLayout.isPullOut()) {
				mActionText.setText(R.string.note_pull_refresh);
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);
			} else {
				mActionText.setText(R.string.note_pull_down);
			}
			mTimeText.setText(getString(R.string.note_update_at, ((pubapplication)this.getApplication()).GetNowDate(2)));
		}
	}
	@Override
	public void onPullOut() {
		if(!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	@Override
	public void onPullIn() {
		if(!mInLoading) {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}

	@Override
	public void onSnapToTop() {
		if(!mInLoading) {
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			
			mActionImage.clearAnimation();
			mActionImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mActionText.setText(R.string.note_pull_loading);
			pull_mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}
	@Override
	public void onShow() {
	}
	@Override
	public void onHide() {
	}
	private  PullRefreshLayout mPullLayout;
}

/*
 * Shows a paged feed of posts that can be filtered by kind, refreshed by pulling down, extended by
 * scrolling to the end, and trimmed by long-pressing an item the current user may delete. Every
 * fetch goes through load_Thread, which runs the network call on a new thread and posts the reply
 * to load_handler on the main thread, keyed by a request code. load_handler then refills or
 * appends to the ListMasterAdapter through the application object's parsers. The extra c_dt_lb
 * picks the mode: 0 is the main feed with the bottom navigation bar and double-press exit, while
 * other values show one user's or item's feed with a back button. The paging counters, the chosen
 * filter and the end-of-list flag are fields shared by the scroll listener, the worker thread and
 * the refresh methods.
 */
package com.ixvevio.jieban;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class DongTaiList extends FragmentActivity  implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener {
	/**
	 * Request codes for pull_mHandler: MSG_LOADING starts a reload when the pull header snaps to
	 * the top, and MSG_LOADED collapses the header one second later.
	 */
	private static final int MSG_LOADING = 1;
    private static final int MSG_LOADED = 2;
    
	LinearLayout Lay_dongtailist_qh; 
	Button btn_dongtailist_all;		 
	Button btn_dongtailist_sj;		
	Button btn_dongtailist_xc;		
	Button btn_dongtailist_zj;		
	ImageView btn_dongtailist_search;
	TextView txt_dongtailist_title;	
	
	RelativeLayout rlay_dongtailist_footer;
	ListView mListView;
    ListMasterAdapter adapter;
    
    /**
     * Filter code sent to the server as the sort argument; the filter buttons set it to 0, 1, 2 or
     * 3, and 3 is selected on start.
     */
    private int i_cur_tmpwhere_sort = 3;
    private String c_cur_title_name = "";
    private String c_cur_tmpwhere_id = "";
    private String c_cur_tmpwhere_name = "";
    /**
     * Mode taken from the extra c_dt_lb: 0 is the main feed, 2 and 3 choose other fetch calls and
     * parsers, and any nonzero value hides the bottom bar and turns the search button into a back
     * button.
     */
    private int c_cur_tmpwhere_lb = 0;
    private String cur_tmp_returnxml = "";
    /**
     * User whose posts are fetched in mode 0; empty means everyone's posts, and the search button
     * toggles it between empty and the logged-in user.
     */
    private String cur_tmp_where_user = "";
    /**
     * Set by the worker thread after a first-page fetch; onResume retries the load while it is 0.
     */
    private int i_cur_isread = 1; // 断网标记，0断网，1正常

    /**
     * Item chosen for deletion by a long press, kept in fields because the dialog callbacks and
     * the worker thread read it later; tmp_curdelly picks which delete request delwebdtdata sends.
     */
    private String tmp_curdelid ;
    private String tmp_curdelpic ;
    private int tmp_curdelly = 0;
    /**
     * Page number sent with the next scroll load; it starts at 1 for the first page and every
     * refill resets it.
     */
    private int coefficient =1;

    /**
     * m_cur_listitem holds the last-visible position that already triggered a page load, so
     * repeated scroll events at that position do not load twice; m_cur_listitemcount is the
     * position that triggers the next load, 20 per page. Example: with 20 rows loaded, reaching
     * position 20 requests page 2 and moves the trigger to 40.
     */
    private int m_cur_listitem = 0;
    private int m_cur_listitemcount = 20; 

	/**
	 * Set from the parser's flag after each load; while true the scroll listener asks for no more
	 * pages, and a new first-page load clears it.
	 */
	private boolean endOfAlbums = false;
	private boolean c_cur_tmp_boolean = false;
	
	/**
	 * Full-screen loading overlay added over the layout in onCreate; shown by
	 * closeloadshowpar(true) and hidden once data is shown.
	 */
	private View loadshowFramelayout = null;
	
	private final int MSG_LOADJB = 99;
	
	private final int RETURN_ADD_CODE   = 1001;
	
	/**
	 * Double-press-back state for the main feed: the first press sets isExit and schedules a timer
	 * that clears both flags after two seconds, and hasTask stops a second timer being scheduled
	 * meanwhile. Being static, they are reset in onDestroy.
	 */
	private static boolean isExit = false;
    private static boolean hasTask = false; 
    
    /**
     * True from the snap of the pull header until pull_dataloaded runs; the pull callbacks leave
     * the header alone while it is set.
     */
    private boolean mInLoading = false; // 是否加载中
    
    private PullRefreshLayout mPullLayout; // 下拉刷新布局
	private TextView mActionText; // 拉动时提示文字
	private TextView mTimeText;
	private View mActionImage; // 拉动时显示图标
	private View mProgress; // 加载中图标
	private Animation mRotateUpAnimation; // 向上翻转动画效果
	private Animation mRotateDownAnimation; // 向下翻转动画效果

    private IWXAPI weixin_api; 
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongtailist);

		pubapplication.getInstance().addActivity(this);
		
		// From API 11 on, main-thread disk and network access is logged, and a leaked SQLite
		// object ends the process because of penaltyDeath.
		if (Build.VERSION.SDK_INT > 10 ) { 
            StrictMode.setThreadPolicy(new 
            StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork() 
            .penaltyLog().build()); 
            StrictMode.setVmPolicy(new 
            StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build()); 
		}
		
		// c_dt_user also seeds the user filter used by the main-feed fetch.
		Bundle bundle = this.getIntent().getExtras(); //获取前一个页面传过来的值
		c_cur_tmpwhere_id = bundle.getString("c_dt_user");
		c_cur_tmpwhere_name = bundle.getString("c_dt_name");
		c_cur_tmpwhere_lb = bundle.getInt("c_dt_lb");
		cur_tmp_where_user = c_cur_tmpwhere_id;
		
		// The overlay covers the whole layout and stays hidden until a load with tmp_load 1 shows
		// it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);;
        RelativeLayout listyj_RLayout = (RelativeLayout)findViewById(R.id.dongtailist_RLayout);
        listyj_RLayout.addView(loadshowFramelayout, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
		
        oninit();
	}
	
	private void oninit(){
		// TOP_SHOW_HEIGHT is static, so it is set here before the pull layout is used and set
		// again in onResume.
		PullRefreshLayout.TOP_SHOW_HEIGHT = (int)getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
		
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_dt_container);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);

		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		
		mActionText.setText(R.string.note_pull_down);
		
		Lay_dongtailist_qh = (LinearLayout)findViewById(R.id.Lay_dongtailist_qh);
		Lay_dongtailist_qh.setVisibility(View.VISIBLE);
		
		rlay_dongtailist_footer = (RelativeLayout)findViewById(R.id.rlay_dongtailist_footer);
		rlay_dongtailist_footer.setVisibility(View.GONE);
		
		txt_dongtailist_title = (TextView)findViewById(R.id.txt_dongtailist_title);
		// In a nonzero mode the title is prefixed with the name passed in.
		if(c_cur_tmpwhere_lb != 0){
			c_cur_title_name = c_cur_tmpwhere_name+"的"+getResources().getString(R.string.txt_jb_lydt);
		}else{
			c_cur_title_name = getResources().getString(R.string.txt_jb_lydt);
		}
	    txt_dongtailist_title.setText(c_cur_title_name);
		
	    ImageView btn_dongtailist_write = (ImageView)findViewById(R.id.btn_dongtailist_write); 
	    btn_dongtailist_write.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(DongTaiList.this,Addhome.class);
                startActivityForResult(mainIntent, RETURN_ADD_CODE);
            }
	    });
	    
        btn_dongtailist_search = (ImageView)findViewById(R.id.btn_dongtailist_search);  
        // In a nonzero mode the button closes the screen. In the main feed a logged-in user
        // switches between everyone's posts and their own, with icon and title changed to match,
        // and page 1 is reloaded; without a login the login screen opens instead.
        btn_dongtailist_search.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(c_cur_tmpwhere_lb != 0){
					DongTaiList.this.finish();
				}else{
					if(((pubapplication)getApplication()).c_pub_cur_user.length() > 0){
				        if(cur_tmp_where_user.length() > 0){
				        	btn_dongtailist_search.setImageResource(R.drawable.nav_my);
				        	cur_tmp_where_user = "";
				        	c_cur_title_name = getResources().getString(R.string.txt_jb_lydt);
				            txt_dongtailist_title.setText(c_cur_title_name);
				        }else{
				        	btn_dongtailist_search.setImageResource(R.drawable.nav_more);
				        	cur_tmp_where_user = ((pubapplication)getApplication()).c_pub_cur_user;
				        	c_cur_title_name = "我的"+getResources().getString(R.string.txt_jb_lydt);
				            txt_dongtailist_title.setText(c_cur_title_name);
				        }
				        load_Thread(1,1,"1");
				        mListView.scrollTo(0, 0); // 滚动至顶
				        mListView.setSelection(0); 
					}else{
	                    Intent mainIntent = new Intent();
	                    mainIntent.setClass(DongTaiList.this,UserLogin.class);
	                    startActivity(mainIntent);
	                    
	     			    ((pubapplication)getApplication()).showpubToast("请先登陆才能查看您的动态！");
	                    
					}
				}
			}
        });
        
		// Bottom bar entries open the other main screens; REORDER_TO_FRONT brings an existing
		// instance forward instead of stacking a new one.
		LinearLayout lay_dongtailist_foot_main = (LinearLayout)findViewById(R.id.lay_dongtailist_foot_main);
		lay_dongtailist_foot_main.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(DongTaiList.this,JieBanList.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
                
                Bundle bundle = new Bundle();
                bundle.putString("c_jb_sort", "");
                bundle.putString("c_in_type", "");
                bundle.putString("c_in_value", "");
                mainIntent.putExtras(bundle);
                
                startActivity(mainIntent);
			}
	    });
		
		LinearLayout lay_dongtailist_foot_jy = (LinearLayout)findViewById(R.id.lay_dongtailist_foot_jy);
		lay_dongtailist_foot_jy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(DongTaiList.this,JieBanJYList.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
               
                Bundle bundle = new Bundle();
				bundle.putString("c_jb_areano", "");
				bundle.putString("c_jb_areaname", "");
                mainIntent.putExtras(bundle);
 
                startActivity(mainIntent);
			}
	    });
		
		LinearLayout lay_dongtailist_foot_add = (LinearLayout)findViewById(R.id.lay_dongtailist_foot_add);
		lay_dongtailist_foot_add.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(DongTaiList.this,FindView.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
                startActivity(mainIntent);
			}
	    });
		
		LinearLayout lay_dongtailist_foot_user = (LinearLayout)findViewById(R.id.lay_dongtailist_foot_user);
		lay_dongtailist_foot_user.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(DongTaiList.this,UserMain.class);
                startActivity(mainIntent);
			}
	    });
		
		txt_dongtailist_title = (TextView)findViewById(R.id.txt_dongtailist_title);
		// Tapping the title shows or hides the filter bar and flips the arrow after the title to
		// match.
		txt_dongtailist_title.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(Lay_dongtailist_qh.getVisibility() == View.GONE){
					txt_dongtailist_title.setText(c_cur_title_name+"▲");
					Lay_dongtailist_qh.setVisibility(View.VISIBLE);
				}else{
					txt_dongtailist_title.setText(c_cur_title_name+"▼");
					Lay_dongtailist_qh.setVisibility(View.GONE);
				}
			}
	    });

		// The four filter buttons map to codes 0, 3, 1 and 2; dtwhereevent highlights the pressed
		// button and reloads page 1.
		btn_dongtailist_all = (Button)findViewById(R.id.btn_dongtailist_all);
		btn_dongtailist_all.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dtwhereevent(0);
			}
	    });

		btn_dongtailist_sj = (Button)findViewById(R.id.btn_dongtailist_sj);
		btn_dongtailist_sj.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dtwhereevent(3);
			}
	    });
		
		btn_dongtailist_xc = (Button)findViewById(R.id.btn_dongtailist_xc);
		btn_dongtailist_xc.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dtwhereevent(1);
			}
	    });
		
		btn_dongtailist_zj = (Button)findViewById(R.id.btn_dongtailist_zj);
		btn_dongtailist_zj.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dtwhereevent(2);
			}
	    });
		
		mListView = (ListView)findViewById(R.id.lv_dongtailist);
	    // The adapter gets the loading overlay, the current user and the display metrics; the
	    // application's parsers fill it later.
	    adapter = new ListMasterAdapter(weixin_api, DongTaiList.this, mListView, null, loadshowFramelayout, 
	    		((pubapplication)getApplication()).c_pub_cur_user, 
	    		((pubapplication)getApplication()).c_pub_cur_displaymetrics,
	    		(pubapplication)getApplication());
	    mListView.setAdapter(adapter);
	    mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A page load fires only when the last visible position equals the trigger count,
				// the list is not at its end, this position has not fired yet and the network is
				// up. tmp_load 0 keeps the full overlay hidden and shows only the footer.
				int _lastItem= firstVisibleItem + visibleItemCount;
				if (_lastItem>0 && totalItemCount>0 && _lastItem == m_cur_listitemcount && !endOfAlbums && m_cur_listitem != _lastItem && ((pubapplication)getApplication()).isNetworkAvailable()){
					m_cur_listitem = _lastItem;
					rlay_dongtailist_footer.setVisibility(View.VISIBLE);
					m_cur_listitemcount += 20; 
					coefficient += 1; 
					load_Thread(16,0,String.valueOf(coefficient));
				}
				// The filter bar is shown while the first two rows are on screen and hidden once
				// the list scrolls past them.
				if(firstVisibleItem < 2){
					if(Lay_dongtailist_qh.getVisibility() == View.GONE){
						txt_dongtailist_title.setText(c_cur_title_name+"▲");
						Lay_dongtailist_qh.setVisibility(View.VISIBLE);
					}
				}else {
					if(Lay_dongtailist_qh.getVisibility() == View.VISIBLE){
						txt_dongtailist_title.setText(c_cur_title_name+"▼");
						Lay_dongtailist_qh.setVisibility(View.GONE);
					}
				}
			}

	    	
	    });
	    // The long-press listener is set only if a user is logged in when the screen is built. A
	    // press on an item with an id offers deletion when the item belongs to the current user or
	    // the current user matches one of the three accounts named in resources.
	    if(((pubapplication)getApplication()).c_pub_cur_user.length() > 0){
		    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					ListViewModel model = (ListViewModel) adapter.getItem(position);
					if(model.list_model_id.length() != 0){
						if(((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(model.list_model_user)
								|| ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
								|| ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
								|| ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))){
							deluserphotoselect(model.list_model_id,model.list_model_pic,model.list_model_tag);
						}
					}
					return false; 
				}
	    		
	    	});
	    }
	    
		// In a nonzero mode the search button shows a back icon and the bottom bar is hidden.
		if(c_cur_tmpwhere_lb != 0){
			btn_dongtailist_search.setImageResource(R.drawable.btn_back_selector);
			TableRow bottom_dongtailist_bar = (TableRow) findViewById(R.id.bottom_dongtailist_bar);
			bottom_dongtailist_bar.setVisibility(View.GONE);
		}
	    // Starts the first load with the default filter.
	    dtwhereevent(i_cur_tmpwhere_sort);
	}
	
	/**
	 * Clears every button's highlight before marking one, so for codes 0 to 3 exactly one is
	 * marked; other codes mark none and load nothing, but the list still scrolls to the top.
	 */
	private void dtwhereevent(int tmp_lb){
		btn_dongtailist_all.setBackgroundResource(R.drawable.switch_line);
		btn_dongtailist_sj.setBackgroundResource(R.drawable.switch_line);
		btn_dongtailist_xc.setBackgroundResource(R.drawable.switch_line);
		btn_dongtailist_zj.setBackgroundResource(R.drawable.switch_line);
		
		i_cur_tmpwhere_sort = tmp_lb;
		switch (tmp_lb) {
			case 0:
				btn_dongtailist_all.setBackgroundResource(R.drawable.switch_line_effect);
				load_Thread(1,1,"1");
				break;
			case 1:
				btn_dongtailist_xc.setBackgroundResource(R.drawable.switch_line_effect);
				load_Thread(1,1,"1");
				break;
			case 2:
				btn_dongtailist_zj.setBackgroundResource(R.drawable.switch_line_effect);
				load_Thread(1,1,"1");
				break;
			case 3:
				btn_dongtailist_sj.setBackgroundResource(R.drawable.switch_line_effect);
				load_Thread(1,1,"1");
				break;
		}
        mListView.scrollTo(0, 0); // 滚动至顶
        mListView.setSelection(0); 
	}
	
	/**
	 * Replaces the list with a fresh first page: the paging counters go back to page 1 with
	 * trigger 20, and the parser fills the adapter for the current user filter. endOfAlbums is
	 * then read from the flag the parser leaves on the application object. MSG_LOADJB later hides
	 * the overlay again after a short delay.
	 */
	private void refreshdtlistview(String tmp_xml){
	    adapter.clean(); //初始化
	    coefficient = 1; 
	    m_cur_listitem = 0;
        m_cur_listitemcount = 20; 
	    c_cur_tmp_boolean = ((pubapplication)getApplication()).webdongtaidatatoxml(1,tmp_xml,cur_tmp_where_user,"20",adapter);
	    endOfAlbums = ((pubapplication)getApplication()).c_pub_tmp_boolean;
	    adapter.notifyDataSetChanged();
	    loadshowFramelayout.setVisibility(View.GONE);
	    
	    setbgcolor();
	    
		Message msg = new Message();
		msg.what = MSG_LOADJB;
        load_handler.sendMessage(msg);
	}
	
	/**
	 * Appends a further page without clearing the adapter, then hides the footer shown by the
	 * scroll listener.
	 */
	private void refreshdtnextlistview(String tmp_xml){
		((pubapplication)getApplication()).webdongtaidatatoxml(1,tmp_xml,cur_tmp_where_user,"20",adapter);
		endOfAlbums = ((pubapplication)getApplication()).c_pub_tmp_boolean;
		adapter.notifyDataSetChanged();
		rlay_dongtailist_footer.setVisibility(View.GONE); 
	}
    
	/**
	 * Same as refreshdtlistview but for modes 2 and 3, parsed by websjdtdatatoxml with no user
	 * filter.
	 */
	private void refreshsjdtlistview(String tmp_xml){
	    adapter.clean();
	    coefficient = 1; 
	    m_cur_listitem = 0;
        m_cur_listitemcount = 20; 
	    c_cur_tmp_boolean = ((pubapplication)getApplication()).websjdtdatatoxml(1,tmp_xml,"","20",adapter);
	    endOfAlbums = ((pubapplication)getApplication()).c_pub_tmp_boolean;
	    adapter.notifyDataSetChanged();
	    loadshowFramelayout.setVisibility(View.GONE);
	    
	    setbgcolor();
	    
		Message msg = new Message();
		msg.what = MSG_LOADJB;
        load_handler.sendMessage(msg);
	}
	
	private void refreshsjdtnextlistview(String tmp_xml){
		((pubapplication)getApplication()).websjdtdatatoxml(1,tmp_xml,"","20",adapter);
		endOfAlbums = ((pubapplication)getApplication()).c_pub_tmp_boolean;
		adapter.notifyDataSetChanged();
		rlay_dongtailist_footer.setVisibility(View.GONE); 
	}
	
	/**
	 * Maps the background setting "1" to "6" to a tiled drawable; an empty setting uses the first
	 * drawable, and any other value leaves the background unchanged.
	 */
	private void setbgcolor(){
	    if(((pubapplication)getApplication()).c_pub_cur_mrbg.length() != 0){
			if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")){
				mListView.setBackgroundResource(R.drawable.repeat_01_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2")){
				mListView.setBackgroundResource(R.drawable.repeat_03_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3")){
				mListView.setBackgroundResource(R.drawable.repeat_04_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4")){
				mListView.setBackgroundResource(R.drawable.repeat_05_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5")){
				mListView.setBackgroundResource(R.drawable.repeat_06_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6")){
				mListView.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}else{
			mListView.setBackgroundResource(R.drawable.repeat_01_bg);
		}
	}
	
	/**
	 * tmp_lb is the request code (1 first page, 16 next page, 20 and 22 deletes) and becomes
	 * msg.what for load_handler; tmp_load 1 shows the loading overlay; tmp_page is the page number
	 * sent to the server. Without a network only a toast is shown and nothing is posted.
	 */
	private void load_Thread(final int tmp_lb , final int tmp_load, final String tmp_page) {
		if(((pubapplication)getApplication()).isNetworkAvailable()){
		// The worker thread holds its reply in its own local variable of the same name.
		cur_tmp_returnxml = "";
        if(tmp_load == 1){
        	closeloadshowpar(true);
        }
        
        // A first-page load clears the end flag so paging can resume after a refresh.
        if(tmp_lb == 1){
            endOfAlbums = false;
	    }
           
		Thread t = new Thread(new Runnable() {
			public void run() {
				// The worker thread gets its own Looper, which is quit before Looper.loop() so
				// that the loop returns and the thread ends after the message is posted.
				Looper.prepare(); 
				String cur_tmp_returnxml = "";
				Message msg = new Message();
				msg.what = tmp_lb;
				Bundle bundle = new Bundle();
				switch(tmp_lb){
				case 1: //加载首页数据,参数为1时为每次初始加载数据，为0时为页面滚动加载数据
				case 16: //加载下页数据
					// The fetch depends on the mode, and each path repeats the call when the reply
					// is empty; the default path tries up to three times with different trailing
					// arguments. The fields it reads take their values when the thread runs, not
					// when it was started.
					if(c_cur_tmpwhere_lb == 2){
						cur_tmp_returnxml = ((pubapplication)getApplication()).readwebjbdtdata("0",c_cur_tmpwhere_id,"","","20",tmp_page);
						if(cur_tmp_returnxml.length() < 1){
							cur_tmp_returnxml = ((pubapplication)getApplication()).readwebjbdtdata("0",c_cur_tmpwhere_id,"","","20",tmp_page);
						}
					}else if(c_cur_tmpwhere_lb == 3){
						cur_tmp_returnxml = ((pubapplication)getApplication()).readwebweatherdata("11", c_cur_tmpwhere_id, "20", tmp_page);
						if(cur_tmp_returnxml.length() < 1){
							cur_tmp_returnxml = ((pubapplication)getApplication()).readwebweatherdata("11", c_cur_tmpwhere_id, "20", tmp_page);
						}
					}else{
						cur_tmp_returnxml = ((pubapplication)getApplication()).readwebdongtaidata("16",cur_tmp_where_user,String.valueOf(i_cur_tmpwhere_sort),"20",tmp_page,0,"");
						if(cur_tmp_returnxml.length() < 1){					
							cur_tmp_returnxml = ((pubapplication)getApplication()).readwebdongtaidata("16",cur_tmp_where_user,String.valueOf(i_cur_tmpwhere_sort),"20",tmp_page,0,"1");
							if(cur_tmp_returnxml.length() < 1){					
								cur_tmp_returnxml = ((pubapplication)getApplication()).readwebdongtaidata("16",cur_tmp_where_user,String.valueOf(i_cur_tmpwhere_sort),"20",tmp_page,1,"2");
							}
						}
					}
					// Only an empty first-page reply counts as offline; an empty next page does
					// not.
					if(tmp_lb == 1 && cur_tmp_returnxml.length() == 0){
						i_cur_isread = 0;
					}else {
						i_cur_isread = 1;
					}
					bundle.putString("msg_a",cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				// Deletes the file first and the record only if that worked; msg_a is "1" on
				// success and empty otherwise, but load_handler reloads page 1 in either case.
				case 20:
                    boolean tmp_return20 = ((pubapplication)getApplication()).deluserphotofile(tmp_curdelpic);
					if(tmp_return20){
						if(((pubapplication)getApplication()).deluserphotodata("1",((pubapplication)getApplication()).c_pub_cur_user,tmp_curdelid,tmp_curdelpic) == true){
						bundle.putString("msg_a", "1");
						}else{
						bundle.putString("msg_a", "");
						}
					}else{
					bundle.putString("msg_a", "");
					}
					msg.setData(bundle);
					break;
				case 22:
					boolean tmp_return = ((pubapplication)getApplication()).delwebmasterdata("2",((pubapplication)getApplication()).c_pub_cur_user,tmp_curdelid);
					if(tmp_return){
					bundle.putString("msg_a", "1");
					}else{
					bundle.putString("msg_a", "");
					}
					msg.setData(bundle);
				    break;
				}
				load_handler.sendMessage(msg);
				Looper.myLooper().quit();
				Looper.loop();
			} // end run
		});
		t.start();
		}else{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * Drives the pull header: MSG_LOADING reloads page 1, after resetting the main feed to
	 * everyone's posts, and schedules MSG_LOADED one second later. The header therefore collapses
	 * on that timer whether or not the data has arrived.
	 */
	private Handler pull_mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case MSG_LOADING:
				if(c_cur_tmpwhere_lb == 0){
					cur_tmp_where_user = "";
					btn_dongtailist_search.setImageResource(R.drawable.nav_my);
			        txt_dongtailist_title.setText(c_cur_title_name);
				}
				
	        	load_Thread(1,1,"1");
	          
	            sendEmptyMessageDelayed(MSG_LOADED, 1000);
	            break;
			case MSG_LOADED:
				pull_dataloaded();
				break;
	        }
	    }
	};
	
	/**
	 * Receives worker replies on the main thread by request code: 1 refills and 16 appends, each
	 * with the parser for the mode, 20 and 22 reload page 1 after a delete, and MSG_LOADJB hides
	 * the overlay.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADJB:
				closeloadshowpar(false);
				break;
			case 1:
				Bundle data1 = msg.getData();
				String tmp_xml1 = data1.getString("msg_a");
				if(c_cur_tmpwhere_lb == 2 || c_cur_tmpwhere_lb == 3){
				    refreshsjdtlistview(tmp_xml1);
				}else{
			    	refreshdtlistview(tmp_xml1);
				}
				break;				
			case 16:
				Bundle data16 = msg.getData();
				String tmp_xml16 = data16.getString("msg_a");
				if(c_cur_tmpwhere_lb == 2 || c_cur_tmpwhere_lb == 3){
				    refreshsjdtnextlistview(tmp_xml16);
				}else{
			    	refreshdtnextlistview(tmp_xml16);
				}
				break;
			case 20:
			case 22:
				load_Thread(1,1,"1");
				break;
			}	
		}
	};
	
	/**
	 * Handles the item list of the delete dialog, whose only entry is index 0. The three accounts
	 * named in resources get an extra confirmation before deleting someone else's picture; other
	 * logged-in users delete at once.
	 */
	DialogInterface.OnClickListener userdel_select = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
	            switch(which){    
	    		    case 0:    
	    		    	if(((pubapplication)getApplication()).c_pub_cur_user.length() != 0){
	    		    		if(((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
	    		                || ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
	    		                || ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))) {
	    		    		
                        new AlertDialog.Builder(DongTaiList.this).setTitle("警告").setMessage("您是否要删除别人的图片？").setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        delwebdtdata();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

                    } else {
                        delwebdtdata();
                    }

                } else {

                    ((pubapplication) getApplication()).showpubToast("您还没有登陆，不能删除图片！");

                }
                break;

                default:
                    break;
            }
        }

    };

	Timer tExit = new Timer();
    
	/**
	 * Stores the item for the later callbacks, then shows a one-entry menu.
	 */
	private void deluserphotoselect(String tmp_id,String tmp_pic, int tmp_ly){
		tmp_curdelid = tmp_id;
        tmp_curdelly = tmp_ly;
        String[] choices = { "删除图片" };    
        tmp_curdelpic = tmp_pic;
        AlertDialog dialog = new AlertDialog.Builder(this)    
                .setIcon(android.R.drawable.ic_menu_more).setTitle("旅游结伴")    
                .setItems(choices, this.userdel_select)    
                .setNegativeButton(R.string.quxiao_btn,     
                           		   new DialogInterface.OnClickListener() {
                                           				public void onClick(DialogInterface dialog, int which) {   
                                    					}    
                             }).create();    
        dialog.show();    
	}
	/**
	 * tmp_curdelly picks the request: 1 sends request 20, 3 sends request 22, 2 only shows a
	 * toast, and other values do nothing.
	 */
	private void delwebdtdata(){
			switch (tmp_curdelly) {
			case 1:
				load_Thread(20,1,"1");
				break;
			case 2:
                ((pubapplication) getApplication()).showpubToast("对不起，删除签名足迹请到我的行程公里数中去删除！");
				break;
			case 3:
				load_Thread(22,1,"1");
				break;
			}		
	}
	
	/**
	 * true shows the overlay at once; false hides it after 100 ms on the main thread.
	 */
	private void closeloadshowpar(boolean b_flag){
    	if(b_flag == true){
    		loadshowFramelayout.setVisibility(View.VISIBLE);
    	}else{
            // 启动handler，一段时间后关闭等待框
        	Handler handler = new Handler();
     	    handler.postDelayed(new Runnable() {
    			public void run() {
    				loadshowFramelayout.setVisibility(View.GONE);
    			}
     			}, 100);
    	}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {    
    	switch (requestCode) {    
	        // A RESULT_OK from the add screen reloads page 1 so the new post appears.
	        case RETURN_ADD_CODE:    
	             if(resultCode==RESULT_OK){
                     load_Thread(1,1,"1");
                    }
	            break;    
    	    default:
    	         break;   
    	}    
          super.onActivityResult(requestCode, resultCode, intent);   
    }

	/**
	 * Runs from MSG_LOADED: ends the loading state, hides the header and restores the icon. It
	 * shows the prompt that matches whether the header is still pulled out, and stamps the update
	 * time.
	 */
	private void pull_dataloaded() {
        if (mInLoading) {
            mInLoading = false;
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
            
            mActionImage.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            
			if (mPullLayout.isPullOut()) {
	            mActionText.setText(R.string.note_pull_refresh);
                mActionImage.clearAnimation();
                mActionImage.startAnimation(mRotateUpAnimation);
			} else {
	            mActionText.setText(R.string.note_pull_down);
			}
			
            mTimeText.setText(getString(R.string.note_update_at, ((pubapplication)getApplication()).GetNowDate(2)));
        }
	}

	@Override
    public void onPullOut() {
		if (!mInLoading) {
            mActionText.setText(R.string.note_pull_refresh);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateUpAnimation);
        }
	}

	@Override
    public void onPullIn() {
		if (!mInLoading) {
            mActionText.setText(R.string.note_pull_down);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateDownAnimation);
        }
	}

	/**
	 * Fires when the header is released at the top; the flag keeps a second snap from starting
	 * another reload before pull_dataloaded clears it.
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

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	protected void onResume() {

		// Retries the first page if the last one came back empty.
		if(i_cur_isread == 0){
			load_Thread(1,1,"1");
		}

		PullRefreshLayout.TOP_SHOW_HEIGHT = (int)getResources().getDimensionPixelSize(R.dimen.photo_thum_160);

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    @Override
    protected void onDestroy() {  
    	// In the main feed, leaving the screen also logs out through the application.
    	if(c_cur_tmpwhere_lb == 0){
    		((pubapplication)getApplication()).umengopenimlogout();
    	}
    	// Cancels the exit timer and clears the static flags so a later instance starts fresh.
    	tExit.cancel();
    	isExit = false;
    	hasTask = false;
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // A nonzero mode closes at once; the main feed needs a second press within two seconds,
	    // which closes the screen and calls exitmain.
	    if(keyCode == KeyEvent.KEYCODE_BACK){  
		   if(c_cur_tmpwhere_lb != 0){
		       DongTaiList.this.finish();
		   }else{
			 if (!isExit) {
		            isExit = true; 
				    ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.quit_message));
		            if (!hasTask) {
		                hasTask = true;
		                tExit.schedule(new TimerTask() {
		                    public void run() {
		                        isExit = false;
		                        hasTask = false;
		                    }
		                }, 2000);
		            }
		        }else{
		        	 DongTaiList.this.finish();
		        	 ((pubapplication)getApplication()).exitmain();
		        }
		   }
	    }
		// Returns false for every key, including the back presses handled above.
		return false;
	}

}

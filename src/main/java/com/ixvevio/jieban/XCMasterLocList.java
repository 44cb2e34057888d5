/*
 * Lists the signed-in user's trips stored in the local SQLite tables and lets the user refresh the
 * list, delete a trip, add one, or start a background upload. onCreate sends a user with no login
 * to UserLogin; otherwise onInit wires the views, builds the adapter and calls refreshlistview,
 * which fills the adapter through readsqldataxml and sets the upload banner through
 * checkwifiuploadfile. startbackservice registers MyReceiver and starts XCBackService, and the
 * broadcast it receives ends in uploadfinishshow. Pull-to-refresh runs onSnapToTop, then
 * pull_mHandler, then refreshlistview, then pull_dataloaded, with mInLoading blocking overlapping
 * loads. Session values such as the current user, the upload flags and the background choice are
 * read from the shared pubapplication object.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.PullRefreshLayout;

public class XCMasterLocList extends Activity implements PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener,AdapterView.OnItemClickListener{
	private PullRefreshLayout mPullLayout;
	private TextView mActionText;
	private ProgressBar pro_uploading_show;
	private ImageView img_uploading_show;
	private TextView txt_uploading_show;
	
	ListView mListView;
	FrameLayout FLay_m_user_show;
	FrameLayout FLay_m_hintup_show;
	
	TextView txt_user_show;
	ListMasterAdapter adapter;
	
	ImageView img_list_no_xcdata;
	
	/**
	 * Set to 1 by startbackservice and back to 0 by uploadfinishshow. The 20-second delayed hide
	 * in refreshlistview checks it so the banner stays up while an upload runs.
	 */
	private int c_cur_isBService=0;
	
	/**
	 * Created and registered in startbackservice. onDestroy unregisters it only if it is non-null,
	 * since no receiver exists until an upload has been started.
	 */
	MyReceiver receiver;
	
	/**
	 * Overlay inflated in onInit and laid over the whole screen. closeloadshowpar(true) shows it,
	 * and it is hidden again after a delay or at the end of refreshlistview.
	 */
	private View loadshowFramelayout = null;
	
	/**
	 * Request code that onActivityResult checks to reload the list after XCDetailAdd returns.
	 */
	private final int RETURN_XCDETAIL_SJ_CODE = 1100;//添加行程明细返回代码
	
	/**
	 * Opened with getWritableDatabase in onInit. It serves both the SELECT queries and the
	 * deletes, and onDestroy closes it.
	 */
	SQLiteDatabase pub_db_read;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xcmasterloclist);
		pubapplication.getInstance().addActivity(this);
		
		// An empty user name means nobody is logged in. In that case the activity opens UserLogin
		// and finishes without calling onInit, so the views, adapter and database are never set
		// up. This is why onDestroy checks pub_db_read for null.
		if(((pubapplication) getApplication()).c_pub_cur_user.length()==0){
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, com.ixvevio.jieban.UserLogin.class);
			startActivity(mainIntent);
			
			//关闭窗口	
			finish();
		}else{
			onInit();
		}
		
	}
	
	private void onInit()
	{
		pub_db_read = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase();
		
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		
		RelativeLayout loclistyj_RLayout = (RelativeLayout)this.findViewById(R.id.loclistyj_RLayout);
		// Both sizes are -1, which is MATCH_PARENT, so the overlay covers the whole root layout.
		// It stays GONE until an action shows it.
		loclistyj_RLayout.addView(loadshowFramelayout, -1, -1);
		
		loadshowFramelayout.setVisibility(View.GONE);
		
		// TOP_SHOW_HEIGHT is a static field on PullRefreshLayout. It is set here and set again in
		// onResume, because another screen may have changed it in the meantime.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_xcmasterloclist);
		// Registers this activity for the pull callbacks (onPullOut, onPullIn, onSnapToTop) and,
		// on the next line, for the show and hide state callbacks.
		mPullLayout.setOnActionPullListener(this);
		
		mPullLayout.setOnPullStateChangeListener(this);
		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_down);
		
		img_list_no_xcdata = (ImageView)findViewById(R.id.img_list_no_xcdata);
		img_list_no_xcdata.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				winxcmasteradd();
			}
		});
		
		TextView txt_xcmasterlist_listTitle = (TextView)findViewById(R.id.txt_xcmasterlist_listTitle);
		txt_xcmasterlist_listTitle.setVisibility(View.VISIBLE);
		
		ImageView btn_xcmasterloclist_return = (ImageView)findViewById(R.id.btn_xcmasterloclist_return);
		btn_xcmasterloclist_return.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		ImageView img_xcmasterloclist_refresh = (ImageView)findViewById(R.id.img_xcmasterloclist_refresh);
		// Shows the overlay first and runs the reload 50 ms later on the same thread. This lets
		// the overlay be drawn before refreshlistview queries the database, and refreshlistview
		// hides the overlay when it finishes.
		img_xcmasterloclist_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true);		
				
				new Handler().postDelayed(new Runnable(){
					public void run() {
					refreshlistview("");
					}
			    }, 50);
			}
		});
		
		FLay_m_user_show = (FrameLayout)this.findViewById(R.id.FLay_m_user_show);
		FLay_m_hintup_show = (FrameLayout)this.findViewById(R.id.FLay_m_hintup_show);

		txt_user_show = (TextView)this.findViewById(R.id.txt_user_show);
		
		pro_uploading_show = (ProgressBar)this.findViewById(R.id.pro_uploading_show);
		pro_uploading_show.setVisibility(View.GONE);
		txt_uploading_show=(TextView)this.findViewById(R.id.txt_uploading_show);
		txt_uploading_show.setVisibility(View.GONE);
		img_uploading_show = (ImageView)this.findViewById(R.id.img_uploading_show);
		img_uploading_show.setVisibility(View.GONE);
		
		// This tap and the banner tap below start an upload only while img_uploading_show is
		// visible. Only checkwifiuploadfile makes that image visible, when pending trips are
		// found. startbackservice hides it at once, so more taps during an upload do nothing.
		txt_uploading_show.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(img_uploading_show.getVisibility()==View.VISIBLE){
					startbackservice();
				}
			}
		});
			
		FLay_m_hintup_show.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(img_uploading_show.getVisibility()==View.VISIBLE){
					startbackservice();
				}
			}
		}); 
			
		mListView = (ListView) findViewById(R.id.searchList);
		
		adapter = new ListMasterAdapter(null, this, mListView,null,loadshowFramelayout, ((pubapplication) getApplication()).c_pub_cur_user, ((pubapplication) getApplication()).c_pub_cur_displaymetrics
    			,((pubapplication) getApplication()));
		
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A position equal to getCount() lies past the adapter's last item, so it has no
				// model and is ignored.
				if(position==adapter.getCount()) return;
				final ListViewModel model = (ListViewModel) adapter.getItem(position);
				String cid = model.list_model_id;
				// Only trip rows get a delete handler; the placeholder row from defaultshowlist("1")
				// has no user, so it can never be deleted. The delete icon responds only after
				// its row has been tapped once, and each tap replaces its listener.
				if(model.list_model_user.length()!=0){
					//删除按钮
					ImageView img_m_listyj_del = (ImageView)v.findViewById(R.id.img_m_xcmasterlist_del);
					img_m_listyj_del.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Dialog dialog =new AlertDialog.Builder(XCMasterLocList.this)
							.setTitle(R.string.hint_title)
							.setMessage(R.string.btn_delhint)
							.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {    
								// Login and ownership are checked again when the user confirms,
								// not when the listener was attached. The owner comparison ignores
								// case.
								if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){
									if(model.list_model_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)){
										try
										{
											// delsqlmasterdata catches SQLException itself and
											// shows its own toast. Only other exceptions reach the
											// toast below.
											delsqlmasterdata(model.list_model_user,model.list_model_id);
										}
										catch (Exception err) {
											((pubapplication) getApplication()).showpubToast("对不起，删除失败！");
										}	
										
									}else{
										((pubapplication) getApplication()).showpubToast("对不起，您不能删除别人的行程！");
									}
								}else{
									((pubapplication) getApplication()).showpubDialog(XCMasterLocList.this,"","对不起，您还没有登陆！");
								}
							}        
							})
							.setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
							
								}
							}).create();//创建对话框        
							dialog.show();//显示对话框       
						}
					});
				}
			}
		});
		
		// The first load also runs checkwifiuploadfile. If a network is available, this session
		// has not yet auto-started an upload (c_pub_cur_uploadhint is 0), and the pending-upload
		// banner is now visible, the upload starts at once and the flag is set to 1 so it does not
		// start again automatically.
		refreshlistview("");
		if(((pubapplication) getApplication()).isNetworkAvailable()){
			if(((pubapplication) getApplication()).c_pub_cur_uploadhint==0){
				if(FLay_m_hintup_show.getVisibility()==View.VISIBLE){
					checkuploaddialog();
					((pubapplication) getApplication()).c_pub_cur_uploadhint=1;
				}
			}
		}
		
		//设置背景
		if(((pubapplication) getApplication()).c_pub_cur_mrbg.length()!=0){
			if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")){
				mListView.setBackgroundResource(R.drawable.btm_tmbj);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("2")){
				mListView.setBackgroundResource(R.drawable.repeat_03_bg);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("3")){
				mListView.setBackgroundResource(R.drawable.repeat_04_bg);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("4")){
				mListView.setBackgroundResource(R.drawable.repeat_05_bg);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("5")){
				mListView.setBackgroundResource(R.drawable.repeat_06_bg);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("6")){
				mListView.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}
	}
	
	DialogInterface.OnClickListener onaddselect = new DialogInterface.OnClickListener() { 
		public void onClick(DialogInterface dialog, int which) { 
			// which is the index of the tapped entry in the choices array of readxcaddmode. Index
			// 0 creates a new trip and index 1 publishes through XCDetailAdd, so the two lists
			// must stay in the same order.
			switch (which) {
				case 0:
					winxcmasteradd();
					break;
				case 1:
					winxcdetailadd();
					break;
				default:
					;

			}
		}
	};
	
	private void readxcaddmode(){
		String[] choices={"创建新的旅途行程","发布已创建的行程记录"};
		Dialog dialog = new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_menu_more)
		.setTitle("请选择添加方式")
		.setItems(choices,onaddselect)
		.setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		}
		}).create();
		dialog.show();//显示对话框    
	}
	
	private void checkwifiuploadfile(){
		if(!((pubapplication) getApplication()).isNetworkAvailable()) return;
				
		//当前行程更新
		String cursql = "SELECT * FROM ixvevio_XCmaster where (isoff=1 or isoff=9) and isopen=1 ";
		// Finds a master trip with isoff 1 or 9 and isopen 1 that still has at least one detail
		// row with ispush=0 owned by the current user. The vno filter applies only to the detail
		// subquery, and "limit 1" is enough because only existence matters.
		cursql=cursql+" and autoid in (SELECT distinct useridxc FROM ixvevio_XCdetail where ispush=0 and vno=?)";
		cursql=cursql+" limit 1";
		Cursor myCursor_read=pub_db_read.rawQuery(cursql, new String[]{((pubapplication) this.getApplication()).c_pub_cur_user});
		// The banner is only shown here and never hidden. When nothing is pending it keeps
		// whatever visibility it already had.
		if (myCursor_read.moveToFirst()) {
			img_uploading_show.setVisibility(View.VISIBLE);
			txt_uploading_show.setVisibility(View.VISIBLE);
			txt_uploading_show.setText("您有新行程待更新！");
			FLay_m_hintup_show.setVisibility(View.VISIBLE);
			FLay_m_user_show.setVisibility(View.VISIBLE);
		}
		myCursor_read.close();
	}
	
	private void checkuploaddialog(){	
		startbackservice();
	}
	
	/**
	 * The receiver is registered before startService, so a completion broadcast from the service
	 * cannot arrive before anyone is listening. The overlay is hidden after 2 seconds whether or
	 * not the upload has finished.
	 */
	private void startbackservice() {		
		((pubapplication) getApplication()).i_pub_back_xcflag=1;
		
		receiver = new MyReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("android.intent.action.xcbackservice");
		registerReceiver(receiver, filter);
		
		c_cur_isBService=1;
		
		closeloadshowpar(true);
		
		FLay_m_user_show.setVisibility(View.VISIBLE);
		FLay_m_hintup_show.setVisibility(View.GONE);
		pro_uploading_show.setVisibility(View.VISIBLE);
		img_uploading_show.setVisibility(View.GONE);
		txt_uploading_show.setVisibility(View.VISIBLE);
		txt_uploading_show.setText("正在更新...");
		
		startService(new Intent(this,XCBackService.class));
		new Handler().postDelayed(new Runnable(){
			public void run() {
				loadshowFramelayout.setVisibility(View.GONE);
			}
		}, 2000);
	}
	
	/**
	 * Registered through the activity's registerReceiver, so onReceive runs on the main thread and
	 * can update views directly. It passes the service's "c_send_text" extra to uploadfinishshow.
	 */
	public class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String tmp_text =intent.getStringExtra("c_send_text");
			uploadfinishshow(tmp_text);
		}
	}
	
	
	private void uploadfinishshow(String txt_info)
	{
		// An empty message from the service is replaced by a default completion text. Clearing
		// c_cur_isBService lets later delayed hides in refreshlistview close the banner.
		String d_tmp_info = txt_info;
		if(d_tmp_info.length()==0){
			d_tmp_info="数据已更新完成！";
		}
		c_cur_isBService=0;
		FLay_m_user_show.setVisibility(View.GONE);
		pro_uploading_show.setVisibility(View.GONE);
		img_uploading_show.setVisibility(View.GONE);
		txt_uploading_show.setVisibility(View.GONE);
		((pubapplication) getApplication()).showpubToast(d_tmp_info);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	private void refreshlistview(String tmp_user){
		// When the application reports an upload already in progress, this shows the "updating"
		// banner instead of checking for pending trips. The greeting and the delayed hide are
		// skipped in that case.
		if(((pubapplication) this.getApplication()).c_pub_cur_upflag){
			FLay_m_user_show.setVisibility(View.VISIBLE);
			FLay_m_hintup_show.setVisibility(View.GONE);
			pro_uploading_show.setVisibility(View.VISIBLE);
			img_uploading_show.setVisibility(View.GONE);
			txt_uploading_show.setVisibility(View.VISIBLE);
			txt_uploading_show.setText("正在更新...");
		}else{
			checkwifiuploadfile();
			if(((pubapplication) this.getApplication()).c_pub_cur_user.length()!=0){
				txt_user_show.setText("您好，"+((pubapplication) this.getApplication()).c_pub_cur_name+"！");
			
			
				// Each refresh posts another 20-second hide. The hide does nothing while
				// c_cur_isBService is 1, so a banner for a running upload stays visible.
				new Handler().postDelayed(new Runnable() {
				public void run() {
					if(c_cur_isBService==0){
						FLay_m_user_show.setVisibility(View.GONE);
						FLay_m_hintup_show.setVisibility(View.GONE);
					}
				    }
				}, 20000);
			}
		}
		
		adapter.clean();
		// readsqldataxml returns false when it found no trips. In that case it has added the
		// placeholder row, and the empty-list image is shown so the user can tap it to create a
		// trip.
		if(readsqldataxml("",((pubapplication) getApplication()).c_pub_cur_user)){
			img_list_no_xcdata.setVisibility(View.GONE);
		}else{
			img_list_no_xcdata.setVisibility(View.VISIBLE);
		}
        adapter.notifyDataSetChanged();
        
        loadshowFramelayout.setVisibility(View.GONE);
	}
	
	private void defaultshowlist(String tmp_id)
	{
		// Adds one placeholder row with the given id, an empty user, and "0" in the price and flag
		// fields. The empty user is what the item-click handler checks before it offers deletion.
		adapter.addListView(4, tmp_id, "", "","", "", "", "",
				"", "1", "1","","0","0","0","","0","0");
	}
	
	private boolean readsqldataxml(String tmp_lb,String tmp_id)
	{
		boolean tmp_flag = true;
		String mursql="";
		String[] murargs=null;
		// With a non-empty id, only trips whose vno equals it are listed. With an empty id, every
		// trip is listed. Both queries put the highest autoid first.
		if(tmp_id.length()!=0){
			mursql="SELECT * FROM ixvevio_XCmaster where vno=?";
			mursql=mursql+" order by autoid desc";
			murargs=new String[]{tmp_id};
		}else{
			mursql="SELECT * FROM ixvevio_XCmaster";
			mursql=mursql+" order by autoid desc";
		}
	    						
		Cursor myCursor_read=pub_db_read.rawQuery(mursql, murargs);
			
		if (myCursor_read.moveToFirst()) {
			do {
				String c_id = myCursor_read.getString(myCursor_read.getColumnIndex("autoid"));
				String c_user = myCursor_read.getString(myCursor_read.getColumnIndex("vno"));
				String c_title = myCursor_read.getString(myCursor_read.getColumnIndex("vname"));
				String c_pic = myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath"));
				String c_date = myCursor_read.getString(myCursor_read.getColumnIndex("dstartdate"));
				String c_tmp_off = myCursor_read.getString(myCursor_read.getColumnIndex("isoff"));
				String c_tmp_isopen = myCursor_read.getString(myCursor_read.getColumnIndex("isopen"));
				// The price is read as a float. A positive value such as 12.5 becomes the string
				// "12.5", and zero or a negative value stays "0".
				double c_tmp_aaa = myCursor_read.getFloat(myCursor_read.getColumnIndex("cFYPrice"));
				String c_tmp_izwtj = myCursor_read.getString(myCursor_read.getColumnIndex("izwtj"));
				String c_tmp_fyprice = "0";
				if(c_tmp_aaa>0){
					c_tmp_fyprice=String.valueOf(c_tmp_aaa);
				}
				if(c_tmp_fyprice.length()==0) c_tmp_fyprice="0";
				
				String tmp_userpic = "";
				// The local user picture takes priority over the application's picture. Here and
				// for the trip image, a string of length 0 or 1 counts as no picture and becomes
				// empty.
				if(((pubapplication) getApplication()).c_pub_cur_locpic.length()!=0){
					tmp_userpic = ((pubapplication) getApplication()).c_pub_cur_locpic;
				}else{
					tmp_userpic = ((pubapplication) getApplication()).c_pub_cur_pic;
				}
				
				if(tmp_userpic.length()<=1) tmp_userpic="";
				if(c_pic.length()<=1) c_pic="";
				
				// The seventh argument joins trip id, current user, title, display name and user
				// picture with "@$@". For example, id 7 and title "Hike" give
				// "7@$@<user>@$@Hike@$@<name>@$@<pic>".
				adapter.addListView(4, c_id, c_user, tmp_userpic, 
    					((pubapplication) getApplication()).c_pub_cur_name, 
    					c_title, c_pic, c_id+"@$@"+((pubapplication) getApplication()).c_pub_cur_user+"@$@"+c_title+"@$@"+((pubapplication) getApplication()).c_pub_cur_name+"@$@"+tmp_userpic,
    					c_date, "1", "1",((pubapplication) getApplication()).c_pub_cur_user,c_tmp_off,c_tmp_isopen,"0","",c_tmp_fyprice,c_tmp_izwtj);
			} while (myCursor_read.moveToNext());
		}else{
			defaultshowlist("1");
			tmp_flag = false;
		}
		myCursor_read.close();
		
		return tmp_flag;
	}
	
	private void delsqlmasterdata(String tmp_user,String tmp_id) throws Exception
    {
		String strsql="";
		// The master row is deleted first, then the detail rows whose useridxc equals the trip's
		// autoid for the same owner. Both statements filter on vno, so only the owner's rows are
		// touched.
		strsql = "delete from ixvevio_XCmaster where vno=?"+" and autoid=?";
		try
		{
			pub_db_read.execSQL(strsql, new Object[]{tmp_user, tmp_id});
			strsql = "delete from ixvevio_XCdetail where vno=?"+" and useridxc=?";
			pub_db_read.execSQL(strsql, new Object[]{tmp_user, tmp_id});
			
			// The list reloads only after both deletes succeed. If an SQLException occurs, a toast
			// appears and the list keeps showing its previous rows.
			refreshlistview("");
		}
		catch (SQLException err) {
			((pubapplication) getApplication()).showpubToast("对不起，行程数据删除失败！");
		}
    	
    }
    
	/**
	 * A logged-in user goes to XCMasterAdd in mode 1 with an empty id and title, isoff "0" and
	 * isopen "1". Otherwise the user goes to UserLogin with c_whereclass 2. In both cases the
	 * overlay is shown before startActivity and hidden 1 second after.
	 */
	private void winxcmasteradd(){
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){
			closeloadshowpar(true);
			Intent mainIntent = new Intent();
        	mainIntent.setClass(XCMasterLocList.this, com.ixvevio.jieban.XCMasterAdd.class);
        	Bundle bundle = new Bundle();  
        	bundle.putString("c_xc_m_id", "");
        	bundle.putString("c_xc_m_title", "");
        	bundle.putString("c_xc_m_isoff", "0");
        	bundle.putString("c_xc_m_isopen", "1");
        	bundle.putString("c_xc_m_iszwtj", "0");
        	bundle.putInt("c_xc_m_mode", 1);
        	bundle.putInt("c_xc_m_isweb", 0);
        	
        	mainIntent.putExtras(bundle);

            startActivity(mainIntent);
            
            closeloadshowpar(false);
		}else{
			//新的登陆界面
        	closeloadshowpar(true);
        	Intent mainIntent = new Intent();
           	mainIntent.setClass(XCMasterLocList.this, com.ixvevio.jieban.UserLogin.class);
           	Bundle bundle = new Bundle();
           	bundle.putInt("c_whereclass", 2);
           	mainIntent.putExtras(bundle);

            startActivity(mainIntent);
            
            closeloadshowpar(false);
		}
	}
	
	/**
	 * The detail screen takes the application's current trip id and title. It is started for a
	 * result, so onActivityResult reloads the list when it returns RESULT_OK. The login path
	 * passes c_whereclass 0 instead of the 2 that winxcmasteradd uses.
	 */
	private void winxcdetailadd(){
		closeloadshowpar(true);
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0){	
			Intent mainIntent = new Intent();
			mainIntent.setClass(XCMasterLocList.this, com.ixvevio.jieban.XCDetailAdd.class);
			Bundle bundle = new Bundle();  
			bundle.putString("c_xc_m_id", ((pubapplication) getApplication()).c_pub_cur_xcid);
			bundle.putString("c_xc_m_title", ((pubapplication) getApplication()).c_pub_cur_xctitle);
				
			bundle.putString("c_id",((pubapplication) getApplication()).c_pub_cur_xcid);
			bundle.putString("c_user", ((pubapplication) getApplication()).c_pub_cur_user);
			bundle.putString("c_username",((pubapplication) getApplication()).c_pub_cur_name);
			bundle.putString("c_title", ((pubapplication) getApplication()).c_pub_cur_xctitle);
				
			bundle.putString("c_pic","");
			bundle.putString("c_pic2","");
			bundle.putString("c_pic3","");
			bundle.putString("c_userpic",((pubapplication) getApplication()).c_pub_cur_pic);
				
			bundle.putString("c_fysort", "");
			bundle.putString("c_fyprice", "0");
			bundle.putInt("c_cur_isweb", 0);
			bundle.putInt("c_cur_mode", 3);
			bundle.putInt("c_cur_close", 0);
		        	
			mainIntent.putExtras(bundle);

			startActivityForResult(mainIntent, RETURN_XCDETAIL_SJ_CODE);
		}else{
			//新的登陆界面
			Intent mainIntent = new Intent();
			mainIntent.setClass(XCMasterLocList.this, com.ixvevio.jieban.UserLogin.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_whereclass", 0);
			mainIntent.putExtras(bundle);

			startActivity(mainIntent);
		}
		
		closeloadshowpar(false);
	}
	
	
	/**
	 * true shows the overlay immediately. false hides it after 1000 ms, which leaves it visible
	 * while the next activity opens.
	 */
	private void closeloadshowpar(boolean b_flag)
	{
		if(b_flag){
			//先显示
			loadshowFramelayout.setVisibility(View.VISIBLE);		
		}else{
			//延时后关闭
			new Handler().postDelayed(new Runnable(){
				public void run() {
				loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
    {     
    	// Only the detail-add request code with RESULT_OK reloads the list. Every result is still
    	// passed to super.
    	switch (requestCode) {
        	case RETURN_XCDETAIL_SJ_CODE://添加返回
        		if (resultCode == RESULT_OK) {
        			refreshlistview("");
        		}
        	break;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    	
    }
	
	@Override
	protected void onResume() {
		
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		// When the application sets c_pub_cur_tmpfalg to 1, the list reloads once and the flag is
		// reset to 0. This lets other screens ask for a reload on return.
		if(((pubapplication) this.getApplication()).c_pub_cur_tmpfalg==1){
			refreshlistview("");
			((pubapplication) this.getApplication()).c_pub_cur_tmpfalg=0;
		}
		
		super.onResume();
			
	}
		
	@Override
	protected void onDestroy() {
		// pub_db_read stays null when onCreate redirected to the login screen without calling
		// onInit.
		if(pub_db_read!=null)
			pub_db_read.close();
		if(receiver!=null)
			unregisterReceiver(receiver);
		ListMasterAdapter.listrecycleMemory(1);
		
		super.onDestroy();
	}
	
	private View mActionImage;
	private View mProgress;
	private Animation mRotateUpAnimation;//向上旋转动画
	private Animation mRotateDownAnimation;//向下旋转动画
	
	/**
	 * Set to true in onSnapToTop and false in pull_dataloaded. While it is true, onPullOut and
	 * onPullIn leave the header alone and another snap does not start a second load.
	 */
	private boolean mInLoading = false;//是否正在加载
	
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;
	
	private final int MSG_MOVENAV_U = 98;
	private final int MSG_MOVENAV_D = 97;
	
	/**
	 * The handler is created on the main thread while the activity is constructed, so both
	 * messages run there. MSG_LOADING reloads the list synchronously and then queues MSG_LOADED
	 * 1000 ms later, so the loading header stays visible for at least one second after the reload.
	 */
	private Handler pull_mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING://正在加载，刷新列表
				refreshlistview("");
				sendEmptyMessageDelayed(MSG_LOADED, 1000);
				break;
      
			case MSG_LOADED:
				pull_dataloaded();//加载完数据
				break;
			}
		}
	};
	
	private TextView mTimeText;

	private void pull_dataloaded() {
		if (mInLoading) {//判断是否在加载
			mInLoading = false;//数据加载完后，关闭加载，重置布尔值
			mPullLayout.setEnableStopInActionView(false);//不再是从加载状态拉下来了
			mPullLayout.hideActionView();//隐藏加载状态视图
			mActionImage.setVisibility(View.VISIBLE);//显示刚才隐藏的图标
			mProgress.setVisibility(View.GONE);//不显示进度条
			// If the user is still pulling when loading ends, the header goes straight back to the
			// release-to-refresh text and the up-arrow animation.
			if (mPullLayout.isPullOut()) {//判断是否在拉
				mActionText.setText(R.string.note_pull_refresh);//显示松开可加载
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);//显示向上的箭头
			} else {
				mActionText.setText(R.string.note_pull_down);//显示下拉可刷新
			}
			// The update time comes from the application's GetNowDate(2) and is inserted into the
			// note_update_at string resource.
			mTimeText.setText(getString(R.string.note_update_at, ((pubapplication) getApplication()).GetNowDate(2)));//显示更新时间
		}
	}

	
	/**
	 * Called when the pull passes the refresh threshold. It only turns the arrow and changes the
	 * text, while the load itself starts in onSnapToTop.
	 */
	public void onPullOut() {//状态为松开可刷新时
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	
	public void onPullIn() {//状态为下拉可刷新时
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}

	
	/**
	 * The only place a pull starts loading. It swaps the arrow for the progress bar and posts
	 * MSG_LOADING, and pull_dataloaded later reverses each of these steps.
	 */
	public void onSnapToTop() {//回弹到顶部时
		if (!mInLoading) {//不在载入
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			mActionImage.clearAnimation();//清除掉动画效果
			mActionImage.setVisibility(View.GONE);//隐藏显示的下拉箭头
			mProgress.setVisibility(View.VISIBLE);//显示自己设置的进度条
			mActionText.setText(R.string.note_pull_loading);//显示"正在加载".....
			pull_mHandler.sendEmptyMessage(MSG_LOADING);//下拉事件，发送加载数据的命令
		}
	}
	
	
	/**
	 * Show and hide events need no handling here, because the header text and arrow are driven by
	 * the pull-out, pull-in and snap callbacks.
	 */
	public void onShow() {

	}

	
	public void onHide() {

	}

}

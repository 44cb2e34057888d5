/*
 * Runs a one-to-one chat screen between the logged-in user, held on the application object, and a
 * peer passed in the launching Intent. onCreate reads the peer, and oninit binds views and opens a
 * database helper kept in a static field. A 50 ms post then builds the expression pager, wires
 * handlers, fetches both users' names and pictures over HTTP, and loads stored history into
 * mDataArrays, the list adapter's backing list. A send writes a message row, updates or inserts
 * the conversation summary row, broadcasts a refresh, appends to mDataArrays and may request a
 * push notification. Incoming messages arrive through handler_js.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvevio.jieban.tools.Expressions;
import com.ixvevio.jieban.tools.MD5;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity for one conversation; every database write, network fetch and list update in this class
 * runs on the main thread through Handler posts.
 */
public class ListUserSMS extends Activity{
	private Context mCon;
	/**
	 * Static, so it outlives the activity instance; oninit closes whatever helper a previous
	 * screen left here before creating a new one, so only the latest screen's helper stays open.
	 */
	static SQLiteHelper pub_mOpenHelper = null;
	
	private ListView mListView;
	private Button mBtnSend;
	private EditText mEditTextContent;
	
//	voice
	private LinearLayout ll_yuyin;
	private ImageButton keyboardBtn;
	private ImageButton voiceBtn;
//	button
	private LinearLayout ll_fasong;
	private ImageButton biaoqingBtn;
	private ImageButton biaoqingfocuseBtn;
//	biaoqing
	private int[] expressionImages;  
    private String[] expressionImageNames;  
    private int[] expressionImages1;  
    private String[] expressionImageNames1;  
    private int[] expressionImages2;  
    private String[] expressionImageNames2;  
    private ViewPager viewPager;  
    private ArrayList<GridView> grids;  
    private GridView BiaoQing_gView1;
    private GridView BiaoQing_gView2;  
    private GridView BiaoQing_gView3;
    private LinearLayout page_select;
    private ImageView page0;  
    private ImageView page1;  
    private ImageView page2; 
    
    
    
	private ChatMsgViewAdapter mAdapter;
	/**
	 * Backing list for mAdapter; each path that shows a message appends here and then the list is
	 * refreshed, history first in autoid order and new messages after it.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	/**
	 * Peer id, name, picture and device id, filled from Intent extras in onCreate; ReadSMSUserData
	 * may overwrite the name and picture from the server.
	 */
	private String c_cur_jsuser="";
	private String c_cur_jsusername="";
	private String c_cur_jsuserpic="";
	private String c_cur_jsdeviceid="";
//	收到对方消息时显示到列表
	private Handler handler_js = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String[] args = (String[]) msg.obj;
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setDate(args[4]);
				entity.setName(args[1]);
				entity.setMsgType(true);
				entity.setText(args[3]);
				entity.setUPic(args[2]);
				entity.setProMsg(1);
				entity.setSendEnd(1);
				mDataArrays.add(entity);
				mAdapter.notifyDataSetChanged();
				readvibratordata();
				mListView.setSelection(mListView.getCount());
				break;
			default:
				break;
			}
		}
	};
/**
 * finish() only schedules the close, so when no user is logged in the rest of onCreate still runs
 * after the login screen is started.
 */
protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listusersms);
		if (((pubapplication)getApplication()).c_pub_cur_user.length()==0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(ListUserSMS.this, UserLogin.class);
			startActivity(mainIntent);
			finish();
		}
		// On API levels above 10, disk and network access on the main thread is only logged, but a
		// leaked SQLite object kills the process, so every Cursor opened here must be closed.
		if (android.os.Build.VERSION.SDK_INT > 10 ) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
		// The launching Intent must carry these extras (keys spelled as shown); getExtras returns
		// null when there are none, and the next line would then throw. A missing "c_iszd" reads
		// as 0, which selects the non-jpush notification path.
		Bundle bundle = getIntent().getExtras();			
		c_cur_jsuser = bundle.getString("c_uesrno");		
		c_cur_jsusername = bundle.getString("c_username");	
		c_cur_jsuserpic = bundle.getString("c_userpic");
		c_cur_jsdeviceid = bundle.getString("c_deviceid");
		c_cur_jszdid = bundle.getInt("c_iszd");
		((pubapplication)getApplication()).c_pub_cur_sendtmpuser=c_cur_jsuser;
		oninit();
		
		// Deferred by 50 ms so the layout is shown before the slow work. ReadSMSUserData must run
		// before ReadMobSMSData, because history entries copy the peer name and picture and the
		// application's current name and picture that it sets.
		new Handler().postDelayed(new Runnable(){    
		    public void run() {    
		    	initViewPager();
		    	initEvent();	
		    	ReadSMSUserData();
		    	ReadMobSMSData(c_cur_jsuser,((pubapplication)getApplication()).c_pub_cur_user);
		    }
		}, 50);
	}
//	oninit	
	private void oninit(){
		if (pub_mOpenHelper != null) {
			pub_mOpenHelper.close();
		}
		pub_mOpenHelper = new SQLiteHelper(this);
		
		mCon=this;
		ll_fasong = (LinearLayout) findViewById(R.id.ll_fasong);
		ll_yuyin=(LinearLayout) findViewById(R.id.ll_yuyin);
		page_select = (LinearLayout) findViewById(R.id.page_select); 
//		初始化page_select   
        page0 = (ImageView) findViewById(R.id.page0_select);  
        page1 = (ImageView) findViewById(R.id.page1_select);  
        page2 = (ImageView) findViewById(R.id.page2_select); 
		mListView = (ListView) findViewById(R.id.listview_listusersms);
		expressionImages = Expressions.expressionImgs;  
        expressionImageNames = Expressions.expressionImgNames;  
        expressionImages1 = Expressions.expressionImgs1;  
        expressionImageNames1 = Expressions.expressionImgNames1;  
        expressionImages2 = Expressions.expressionImgs2;  
        expressionImageNames2 = Expressions.expressionImgNames2;  
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);  
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		
		// The adapter keeps a reference to mDataArrays, so later additions only need
		// notifyDataSetChanged.
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);		
		if (mListView.getCount() > 0) {
			mListView.setSelection(mListView.getCount() - 1);
		}
		TextView txt_hint=(TextView)findViewById(R.id.txt_listusersms_title);
		txt_hint.setText(c_cur_jsusername);
		
		// When the current user matches any of the three account names held in resources, a long
		// press on the title fills the input with a preset resource text. Returning false leaves
		// the long press unconsumed. readwebpushdata checks the same accounts and text to pick its
		// notification wording.
		if (((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
				||((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
				||((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))) {
			txt_hint.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {					
					mEditTextContent.setText(getResources().getString(R.string.illegal_information));
					return false;
				}});
		}	
	}	
	/**
	 * Maps the stored background setting "1" to "6" to six drawables. An empty setting also gives
	 * repeat_01_bg, and any other non-empty value leaves the background unchanged.
	 */
	private void setbgcolor() {
		if (((pubapplication)getApplication()).c_pub_cur_mrbg.length()!=0) {
			if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")) {
				mListView.setBackgroundResource(R.drawable.repeat_01_bg);
			}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2")) {
				mListView.setBackgroundResource(R.drawable.repeat_03_bg);
				}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3")) {
					mListView.setBackgroundResource(R.drawable.repeat_04_bg);
					}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4")) {
						mListView.setBackgroundResource(R.drawable.repeat_05_bg);
						}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5")) {
							mListView.setBackgroundResource(R.drawable.repeat_06_bg);
							}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6")) {
								mListView.setBackgroundResource(R.drawable.repeat_07_bg);
								}
		}else {
			mListView.setBackgroundResource(R.drawable.repeat_01_bg);
		}		
	}
	/**
	 * Sequence number passed as the first argument of each push request. It is incremented before
	 * each push, so the first push sends 2.
	 */
	private int cur_sendno=1;
	/**
	 * Overwritten in onCreate from the "c_iszd" extra; readwebpushdata uses jpush only when the
	 * value is 1.
	 */
	private int c_cur_jszdid=2;
	/**
	 * Send time of the previous message from this screen, in the "yyyy-MM-dd HH:mm:ss" form that
	 * savesendtext parses. It stays empty until the first send, so the first send always counts as
	 * not online.
	 */
	private String c_tmp_olddatetime="";
//	Event
	private void initEvent(){
//		发送信息
		mBtnSend = (Button) findViewById(R.id.btn_listusersms_send);
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When offline, only a toast is shown and the typed text is kept. When online,
				// empty text is not sent, but the field is still cleared and the expression panel
				// closed.
				if (((pubapplication) getApplication()).isNetworkAvailable()) {
					String msg_text = mEditTextContent.getText().toString();
					if (msg_text.length() > 0) {
						// Text added from the expression grid is sent as plain characters, because
						// toString drops the image spans.
						load_Thread(msg_text);
					}
					mEditTextContent.setText("");
					viewPager.setVisibility(View.GONE);
				    page_select.setVisibility(View.GONE);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
				}
			}
		});
//		关闭窗口
		ImageView mBtnBack = (ImageView) findViewById(R.id.btn_listusersms_return);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
//		查看用户资料
		Button btn_listusersms_show = (Button) findViewById(R.id.btn_listusersms_show);
		btn_listusersms_show.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(ListUserSMS.this, UserShow.class);				
				Bundle bundle = new Bundle();
				bundle.putString("c_user",c_cur_jsuser);
				bundle.putString("c_username",c_cur_jsusername);
				bundle.putString("c_userpic",c_cur_jsuserpic);
				bundle.putString("c_read_flag","0");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
		
// 		底部
//		语音
		voiceBtn = (ImageButton) findViewById(R.id.chatting_voice_btn);
		// Voice sending is disabled; the button only shows a toast.
		voiceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((pubapplication)getApplication()).showpubToast("暂时不能发送语音！");
			}
		});
		keyboardBtn = (ImageButton) findViewById(R.id.chatting_keyboard_btn);
		// Switches back from the voice row to the text input row.
		keyboardBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				voiceBtn.setVisibility(View.VISIBLE);
				keyboardBtn.setVisibility(View.GONE);
				ll_fasong.setVisibility(View.VISIBLE);
				ll_yuyin.setVisibility(View.GONE);
			}
		});
		
//		表情
		biaoqingBtn = (ImageButton) findViewById(R.id.chatting_biaoqing_btn);
		// Refers to biaoqingfocuseBtn, which is assigned a few lines below; this works because the
		// click can only fire after initEvent has finished.
		biaoqingBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				biaoqingBtn.setVisibility(View.GONE);
				biaoqingfocuseBtn.setVisibility(View.VISIBLE);				
				viewPager.setVisibility(View.VISIBLE);
			    page_select.setVisibility(View.VISIBLE);
			}
		});
		
		biaoqingfocuseBtn = (ImageButton) findViewById(R.id.chatting_biaoqing_focuse_btn);
		biaoqingfocuseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				biaoqingBtn.setVisibility(View.VISIBLE);
				biaoqingfocuseBtn.setVisibility(View.GONE);				
				viewPager.setVisibility(View.GONE);
			    page_select.setVisibility(View.GONE);
			}
		});
	}	
	/**
	 * Builds three grid pages, but only the first is filled here. Pages 2 and 3 get their adapters
	 * from GuidePageChangeListener when they are selected. Each page reads exactly 24 entries, so
	 * each image array needs at least 24.
	 */
	private void initViewPager() {  
//	    初始化表情的GridView  
	    LayoutInflater inflater=LayoutInflater.from(this);  
//		表情1
	    grids = new ArrayList<GridView>();  
	    BiaoQing_gView1= (GridView) inflater.inflate(R.layout.biaoqing_grid1, null);
	    List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();  
	    for (int i = 0; i < 24; i++) {  
	        Map<String, Object> listItem = new HashMap<String, Object>();  
	        listItem.put("image", expressionImages[i]);  
	        listItems.add(listItem);  
	    }  
	    SimpleAdapter simpleAdapter = new SimpleAdapter(mCon, listItems,  
	            R.layout.singleexpression, new String[] { "image" },  
	            new int[] { R.id.image });  
	    BiaoQing_gView1.setAdapter(simpleAdapter);  
	    BiaoQing_gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	        @Override  
	        public void onItemClick(AdapterView<?> parent, View view,  
	                                int position, long id) { 
	            // position is 0 to 23 for this 24-item grid; the modulo keeps the index inside
	            // expressionImages even if the grid were longer than the array.
	            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  
	                    expressionImages[position % expressionImages.length]);  
	            ImageSpan imageSpan = new ImageSpan(mCon, bitmap);  
//	         SpannableString是不可变的，用它来构建字符串  
	            SpannableString spannableString = new SpannableString(  
	                    expressionImageNames[position].substring(1,  
	                            expressionImageNames[position].length() - 1));  
	            spannableString.setSpan(imageSpan, 0,  
	                    expressionImageNames[position].length() - 2,  
	                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	            mEditTextContent.append(spannableString);  
	        }  
	    });  
	    grids.add(BiaoQing_gView1); 
//		表情2
	    BiaoQing_gView2 = (GridView) inflater.inflate(R.layout.biaoqing_grid2, null);          
	    grids.add(BiaoQing_gView2); 
//		表情3
	    BiaoQing_gView3 = (GridView) inflater.inflate(R.layout.biaoqing_grid3, null);          
	    grids.add(BiaoQing_gView3); 	
	//    填充ViewPager的数据适配器  
	    PagerAdapter mPagerAdapter = new PagerAdapter() {  
	  
	        @Override  
	        public boolean isViewFromObject(View arg0, Object arg1) {  
	            return arg0 == arg1;  
	        }  
//			页数
	        @Override  
	        public int getCount() {  
	            return grids.size();  
	        }  
//			从ViewPager中移除grid
	        @Override  
	        public void destroyItem(View container, int position, Object object) {  
	            ((ViewPager) container).removeView(grids.get(position));  
	        }  
//			添加grid到ViewPager中
	        @Override  
	        public Object instantiateItem(View container, int position) {  
	            ((ViewPager) container).addView(grids.get(position));  
	            return grids.get(position);  
	        }  
	  
	        @Override  
	        public void finishUpdate(View container) {  
	        }  
	      
	        @Override  
	        public void restoreState(Parcelable state, ClassLoader loader) {  
	        }  
	          
	        // No pager state is saved; restoreState ignores what it is given.
	        @Override  
	        public Parcelable saveState() {  
	            return null;  
	        }  
	          
	        @Override  
	        public void startUpdate(View container) {  
	        }  
	};  
	//    设置ViewPager的数据适配器  
	    viewPager.setAdapter(mPagerAdapter);  
	    // Needed so pages 2 and 3 get their adapters and the dot indicator follows the page.
	    viewPager.setOnPageChangeListener(new GuidePageChangeListener());  
	}  
	/**
	 * Stores the message as type "1", with the peer as cUserNo, the current user as cSendUser, and
	 * read, send and push all set to 1. It then broadcasts a refresh with c_send_flag 1, appends
	 * an own-message entry, and decides whether to send a push.
	 */
	private void savesendtext(String msg_text) {
		String c_return_id="";        
        c_return_id=SaveMobSMSLocData("1",c_cur_jsuser,((pubapplication)getApplication()).c_pub_cur_user,msg_text,((pubapplication)getApplication()).GetNowDate(2),"1","1","1","","","");
        //通知会话列表刷新
        Intent intent = new Intent("android.intent.action.xcbackservice_2");
        intent.putExtra("c_send_flag", 1);
        sendBroadcast(intent);
        // Read after the database write, so it can be a second later than the time stored in the
        // row.
        String tmp_curdatetime=((pubapplication)getApplication()).GetNowDate(2);
        int tmp_issend=1;        
        if (tmp_issend==0) {
        	 UpdateMobSMSLocData(c_return_id);
        }

		// Own-message entry: msg type false, not-received flag 0, and the application's current
		// name and picture.
		ChatMsgEntity entity = new ChatMsgEntity();

		entity.setDate(tmp_curdatetime);
		entity.setFSUID(((pubapplication)getApplication()).c_pub_cur_user);
		entity.setJSUID(c_cur_jsuser);
		entity.setName(((pubapplication)getApplication()).c_pub_cur_name);
		entity.setUPic(((pubapplication)getApplication()).c_pub_cur_pic);
		entity.setMsgType(false);
		entity.setProMsg(0);
		entity.setSendEnd(tmp_issend);
		entity.setText(msg_text);

		mDataArrays.add(entity);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mListView.getCount() - 1);
        
		// Pushes are sent only when the previous send from this screen is more than 60 s old.
		// Example: previous 10:00:00, now 10:00:45 gives 45, so no push; now 10:01:30 gives 90, so
		// a push.
		int tmp_isonline=0;
		if (c_tmp_olddatetime.length()!=0) {
			SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date old_date = null;
			Date new_date = null;	           
			try {
				old_date = myFormatter.parse(c_tmp_olddatetime);
				new_date = myFormatter.parse(tmp_curdatetime);
			} catch (ParseException e) {}	          
			long btime=(new_date.getTime() - old_date.getTime())/1000;
			if (btime<=60) {
				tmp_isonline=1;
			}			
		}
		// Updated on every send, so a run of messages each within 60 s of the last produces a push
		// only for the first.
		c_tmp_olddatetime=tmp_curdatetime;		
		// Peer ids of length 0 or 1 never trigger a push.
		if(tmp_isonline!=1&&c_cur_jsuser.length()>1) {
			cur_sendno++;
			new Handler().postDelayed(new Runnable(){    
			    public void run() {    
			    	readwebpushdata(msg_text);
			    }    
			}, 50); 
		}
    }
	/**
	 * Posts savesendtext to a main-thread Handler after 50 ms; no separate thread is created, so
	 * the database writes also run on the main thread.
	 */
	private void load_Thread(String msg_text) {
		final String tmp_send_text=msg_text;

		new Handler().postDelayed(new Runnable(){    
		    public void run() {    
		    	savesendtext(tmp_send_text);
		    }    
		}, 50);     
    }


	/**
	 * Builds the notification text and sends it as type "3" to the peer. If the current user is
	 * one of the three resource accounts and the message equals the preset resource text, a fixed
	 * administrator text is used; otherwise the text names the sender. c_cur_jszdid == 1 selects
	 * sendjpushapidata, and any other value selects sendwebsmsapidata. Any exception only shows a
	 * failure toast.
	 */
	private void readwebpushdata(String msg_text) {
		try {
			String tmp_send_text="";
			
			if ((((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
					||((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
					||((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser)))
					&&msg_text.equalsIgnoreCase(getResources().getString(R.string.illegal_information))){
				tmp_send_text="收到管理员给您的消息，快去看看吧。";
			}else {
				tmp_send_text="收到来自"+((pubapplication)getApplication()).c_pub_cur_name+"的会话消息，快去看看吧。";
			}
			if (c_cur_jszdid==1) {
				((pubapplication)getApplication()).sendjpushapidata(String.valueOf(cur_sendno),"3",c_cur_jsuser,tmp_send_text);
			}else {
				((pubapplication)getApplication()).sendwebsmsapidata(String.valueOf(cur_sendno),"3",c_cur_jsuser,tmp_send_text,"1");
			}
		}catch (Exception e) {
			((pubapplication)getApplication()).showpubToast("发送消息通知失败！");
		}	
	}
	
	/**
	 * Fetches profile XML for the peer and the current user, then sets the peer name and picture
	 * and the application's current name and picture. It runs on the main thread, and only when
	 * the network is available.
	 */
	public void ReadSMSUserData(){
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			try {
				// The check code is the lowercase MD5 of a fixed prefix plus GetNowDate(1); the
				// same date is also sent as c_acdate.
				String c_ac = MD5.lowMD5("ixvevio_userlist_"+((pubapplication)getApplication()).GetNowDate(1));
				// Base URL fallback: API domain, then the current mobile site, then the default
				// mobile domain; the first non-empty one is used.
				String tmp_weburl = ((pubapplication)getApplication()).c_pub_apijb_domain;
				if (tmp_weburl.length()==0) {
					tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
				}
				if (tmp_weburl.length()==0) {
					tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
				}
				String listuserxml = pubfunc.getContent(tmp_weburl+((pubapplication)getApplication()).xml_m_readuserlist_url+"?c_listid="+c_cur_jsuser+","+((pubapplication)getApplication()).c_pub_cur_user+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1), "utf-8",6);
								
				// This early return also skips the name fallback at the end, so after this error
				// the peer name stays as passed in, possibly empty.
				if (listuserxml.equalsIgnoreCase("http_error_400")) {
					((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
					return;
				}
				
				DocumentBuilderFactory listuserdbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder listuserbuilder = listuserdbf.newDocumentBuilder();		
				InputStream listuserxmlss = new ByteArrayInputStream(listuserxml.getBytes());		
				Document listuserdoc = listuserbuilder.parse(listuserxmlss);
							
				// Each <lists> element is matched on c_userno, ignoring case. The peer's entry
				// sets the local peer fields, and any other entry overwrites the application's
				// current name and picture. A missing child element throws, and the empty catch
				// keeps whatever values were already set.
				NodeList listuserbooks = listuserdoc.getDocumentElement().getElementsByTagName("lists");			
				if (listuserbooks.getLength() > 0) {
					for (int ii = 0; ii < listuserbooks.getLength(); ii++) {					
						Element listuserbook = (Element) listuserbooks.item(ii);	
						String db_senduserno=listuserbook.getElementsByTagName("c_userno").item(0).getFirstChild().getNodeValue();
						if ((db_senduserno.equalsIgnoreCase(c_cur_jsuser))) {
							c_cur_jsusername=listuserbook.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();;
							c_cur_jsuserpic=listuserbook.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();;
						}else {
							((pubapplication)getApplication()).c_pub_cur_name=listuserbook.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
							((pubapplication)getApplication()).c_pub_cur_pic=listuserbook.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();								
						}
					}
				}
			} catch (Exception e) {
	
			}
		}	
		// Runs when offline or after a parse failure too, so the title data always has a non-empty
		// name when the peer id is non-empty.
		if (c_cur_jsusername.length()==0) {
			c_cur_jsusername=c_cur_jsuser;
		}
	}
	
	/**
	 * Loads both directions of the conversation in insertion (autoid) order. Nothing happens if
	 * either id is empty. A row sent by the current user becomes an own entry with the
	 * application's name and picture; any other row becomes a received entry with the peer's. Only
	 * iSend "1" counts as delivered. Entries are appended after whatever mDataArrays already
	 * holds.
	 */
	public void ReadMobSMSData(String tmp_user,String tmp_senduser) {
 		if (tmp_user.length()>0&&tmp_senduser.length()>0) {
 			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
 			String strsql="SELECT * FROM ixvevio_mobsms where (cUserNo=? and cSendUser=?) or (cUserNo=? and cSendUser=?) order by autoid";
      		Cursor myCursor_read = db.rawQuery(strsql, new String[]{tmp_user,tmp_senduser,tmp_senduser,tmp_user});   		
	      	if (myCursor_read.moveToFirst()) {
	      		do {	      			
	      			String db_id = myCursor_read.getString(myCursor_read.getColumnIndex("autoid"));	      			
	      			String db_type = myCursor_read.getString(myCursor_read.getColumnIndex("ctype"));
	      			String db_user = myCursor_read.getString(myCursor_read.getColumnIndex("cUserNo"));
	      			String db_senduser = myCursor_read.getString(myCursor_read.getColumnIndex("cSendUser"));
	      			String db_text = myCursor_read.getString(myCursor_read.getColumnIndex("cContext"));
	      			String db_time = myCursor_read.getString(myCursor_read.getColumnIndex("cCreTime"));
	      			String db_isend = myCursor_read.getString(myCursor_read.getColumnIndex("iSend"));
	      			
	    			ChatMsgEntity entity = new ChatMsgEntity();

	    			entity.setID(db_id);
	    			entity.setDate(db_time);
	    			entity.setFSUID(db_senduser);
	    			entity.setJSUID(db_user);	    			
	    			if (db_senduser.equalsIgnoreCase(((pubapplication)getApplication()).c_pub_cur_user)) {
	    				entity.setName(((pubapplication)getApplication()).c_pub_cur_name);
	    				entity.setUPic(((pubapplication)getApplication()).c_pub_cur_pic);
	    				entity.setMsgType(false);
	    			}else {
	    				entity.setName(c_cur_jsusername);
	    				entity.setUPic(c_cur_jsuserpic);
	    				entity.setMsgType(true);
	    			}	    			
	    			entity.setProMsg(1);	    			
	    			if (db_isend.equalsIgnoreCase("1")) {
	    				entity.setSendEnd(1);
	    			}else {
	    				entity.setSendEnd(0);
	    			}
	    			entity.setText(db_text);	    			
	    			mDataArrays.add(entity);    			
	    		} while (myCursor_read.moveToNext());
	    	}
	      	// Closed before the UPDATE, as the StrictMode leak check set in onCreate requires.
	      	myCursor_read.close();
	      	// With the arguments used in onCreate (peer, then current user), this marks as read
	      	// every unread summary row whose cUserNo is the current user or whose cSendUser is the
	      	// peer. SQL errors are ignored.
	      	strsql="UPDATE ixvevio_usersms set iRead=1 where iRead=0 and (cUserNo=? or cSendUser=?)";
	      	try{
			  	db.execSQL(strsql, new Object[]{tmp_senduser,tmp_user});			
			} catch(SQLException e){}
	    }
		
		
	}
	
	/**
	 * Inserts a message row, then upserts the summary row keyed by cUserNo = sender and cSendUser
	 * = recipient. It returns the new row's autoid as text, or "0" when the lookup finds nothing
	 * or any SQL step fails. tmp_read, tmp_send, tmp_push and tmp_type are concatenated into the
	 * SQL, so callers must pass numeric literals such as "1".
	 */
	public String SaveMobSMSLocData(String tmp_type,String tmp_user,String tmp_senduser,String tmp_text,String tmp_time,String tmp_read,String tmp_send,String tmp_push,String tmp_remark1,String tmp_remark2,String tmp_remark3) {
		String c_return_id="0"; 
		SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
        String strsql = "insert into ixvevio_mobsms (ctype,cUserNo,cSendUser,cContext,cCreTime,iRead,iSend,iPush,cRemark1,cRemark2,cRemark3) values(?,?,?,?,?,"+tmp_read+","+tmp_send+","+tmp_push+",?,?,?);"; 
        try{
        	db.execSQL(strsql, new Object[]{tmp_type,tmp_user,tmp_senduser,tmp_text,tmp_time,tmp_remark1,tmp_remark2,tmp_remark3});
        	// The id is found as the newest row with the same type, users and text; if identical
        	// text was sent before, the newest matching row is still the one just inserted.
        	strsql = "SELECT autoid FROM ixvevio_mobsms where ctype=? and cUserNo=? and cSendUser=? and cContext=? order by autoid desc limit 1";
    	  	Cursor myCursor_insert = db.rawQuery(strsql, new String[]{tmp_type,tmp_user,tmp_senduser,tmp_text});
    	  	if (myCursor_insert.moveToFirst()) {	      			
    	  		c_return_id = myCursor_insert.getString(myCursor_insert.getColumnIndex("autoid"));	      			
    	  	}  
    	  	myCursor_insert.close();
    	  	
    	  	strsql = "SELECT * FROM ixvevio_usersms where cUserNo=? and cSendUser=?";
    	  	myCursor_insert = db.rawQuery(strsql, new String[]{tmp_senduser,tmp_user});    	 
       	  	if (myCursor_insert.moveToFirst()) {	      							
       			// The summary row's time comes from a fresh GetNowDate(2), not from tmp_time.
       			strsql="UPDATE ixvevio_usersms set cContext=?,cCreTime=?,iRead="+tmp_read;
      			strsql+=" where cUserNo=? and cSendUser=?";
      			db.execSQL(strsql, new Object[]{tmp_text,((pubapplication)getApplication()).GetNowDate(2),tmp_senduser,tmp_user});
	      	}else {
	      		// A new summary row gets an empty user name, picture and device id.
	      		strsql = "insert into ixvevio_usersms (ctype,cUserNo,cUserName,cUserPic,cSendUser,cContext,cCreTime,iRead,cDeviceID,cRemark1,cRemark2,cRemark3) values("+tmp_type+",?,'','',?,?,?,"+tmp_read+",'','','','');";     	  	
      	  		db.execSQL(strsql, new Object[]{tmp_senduser,tmp_user,tmp_text,((pubapplication)getApplication()).GetNowDate(2)});
	      	}
    	  	myCursor_insert.close(); 
		} catch(SQLException e){
			
		}
		return c_return_id; 
	}
	
	/**
	 * Marks one message row as not sent. tmp_id is concatenated into the SQL, so it must be a
	 * numeric autoid; a failure only shows a toast.
	 */
	private void UpdateMobSMSLocData(String tmp_id) {
		SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
		String strsql = "update ixvevio_mobsms set iSend=0 where autoid="+tmp_id;
		try{
			db.execSQL(strsql);
		}catch(SQLException e){
			((pubapplication)getApplication()).showpubToast("失败");
		}
	}
	

    public void readvibratordata() {
		// Vibrator.vibrate requires the VIBRATE permission in the manifest.
		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE); //获取震动器
    	long [] pattern = {0,50,50,300,50};   //停止 开启 停止 开启 停止
    	vibrator.vibrate(pattern,-1);          //-1 表示不重复

	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session covers only the time this screen is in
		// front.
		MobclickAgent.onResume(this);
    }

	@Override
    protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Clears the open-peer marker set in onCreate, before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		((pubapplication)getApplication()).c_pub_cur_sendtmpuser="";
		super.onDestroy();
	}
	/**
	 * Moves the focused dot among the three indicator images. Pages 1 and 2 get a new adapter and
	 * click listener each time they are selected, so their grids are empty until first shown.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {  
		  
	    @Override  
	    public void onPageScrollStateChanged(int arg0) {  
	  
	        }  
	  
	    @Override  
	    public void onPageScrolled(int arg0, float arg1, int arg2) {  
	  
	        }  
	  
	    @Override  
	    public void onPageSelected(int arg0) {  
	        switch (arg0) {  
	            case 0:  
	                page0.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));  
	                page1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));  
	                break;  
	            case 1:  
	                page1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));  
	                page0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));  
	                page2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));

	                List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();  
	                // Reads exactly 24 entries, so expressionImages1 must have at least 24.
	                for (int i = 0; i < 24; i++) {  
	                    Map<String, Object> listItem = new HashMap<String, Object>();  
	                    listItem.put("image", expressionImages1[i]);  
	                    listItems.add(listItem);  
	                }  
	                SimpleAdapter simpleAdapter = new SimpleAdapter(mCon, listItems,  
	                        R.layout.singleexpression, new String[] { "image" },  
	                        new int[] { R.id.image });  
	                BiaoQing_gView2.setAdapter(simpleAdapter);  
	                BiaoQing_gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	                    @Override  
	                    public void onItemClick(AdapterView<?> parent, View view,  
	                                            int position, long id) {  
	                        // Same span handling as the first page's listener, using the second
	                        // page's image and name arrays.
	                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  
	                                expressionImages1[position % expressionImages1.length]);  
	                        ImageSpan imageSpan = new ImageSpan(mCon, bitmap);  
	            //          SpannableString是不可变的，用它来构建字符串  
	                        SpannableString spannableString = new SpannableString(  
	                                expressionImageNames1[position].substring(1,  
	                                        expressionImageNames1[position].length() - 1));  
	                        spannableString.setSpan(imageSpan, 0,  
	                                expressionImageNames1[position].length() - 2,  
	                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	                        mEditTextContent.append(spannableString);
	                    }  
	                });  	
	                
	                break;  
	            case 2:  
	                page2.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));  
	                page1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));  
	                page0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
	                
	                List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();  
	                // Reads exactly 24 entries, so expressionImages2 must have at least 24.
	                for (int i = 0; i < 24; i++) {  
	                    Map<String, Object> listItem = new HashMap<String, Object>();  
	                    listItem.put("image", expressionImages2[i]);  
	                    listItems2.add(listItem);  
	                }  
	                SimpleAdapter simpleAdapter1 = new SimpleAdapter(mCon, listItems2,  
	                        R.layout.singleexpression, new String[] { "image" },  
	                        new int[] { R.id.image });  
	                BiaoQing_gView3.setAdapter(simpleAdapter1);  
	                BiaoQing_gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	                    @Override  
	                    public void onItemClick(AdapterView<?> parent, View view,  
	                                            int position, long id) {  
	                        // Same span handling as the first page's listener, using the third
	                        // page's image and name arrays.
	                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  
	                                expressionImages2[position % expressionImages2.length]);  
	                        ImageSpan imageSpan = new ImageSpan(mCon, bitmap);  
	            //          SpannableString是不可变的，用它来构建字符串  
	                        SpannableString spannableString = new SpannableString(  
	                                expressionImageNames2[position].substring(1,  
	                                        expressionImageNames2[position].length() - 1));  
	                        spannableString.setSpan(imageSpan, 0,  
	                                expressionImageNames2[position].length() - 2,  
	                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	                        mEditTextContent.append(spannableString);
	                    }  
	                });
	                
	                break;  
	        }  
	    }  
	  
	}  
}

/*
 * Screen for creating or editing a travel-companion post: it fills a form from the launching
 * intent's extras and from the shared application object, lets the user pick a start date and
 * dictate text by speech, then saves, deletes or shares the post to WeChat. onCreate binds the
 * views, and after a 100 ms delay oninit wires the listeners and onShareInit wires the share
 * overlay. Saving runs savesendtext on a worker thread started by load_Thread. Its results come
 * back as messages to load_handler on the main thread, which either shows the share overlay or
 * opens JieBanMyList through readmyjiebandata. c_cur_jbid decides new versus edit throughout:
 * empty means a new post, and a successful save fills it so that sharing can build the post's URL.
 */
package com.ixvevio.jieban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JieBanAdd extends Activity {
	
	/**
	 * Created in oninit and used by weixinsendwebpage, so sharing depends on the delayed
	 * initialisation in onCreate having run.
	 */
	private IWXAPI weixin_api;	// 定义微信api
	
	/**
	 * Id of the post being edited; an empty string marks a new post. It picks the save mode in
	 * savesendtext and controls whether the delete button is shown. It is replaced by the server's
	 * id after a successful save.
	 */
	private String c_cur_jbid = ""; //当前结伴ID值
	/**
	 * Guard against double submission. The save click clears it before starting the worker, and
	 * message 1 in load_handler sets it back once the worker ends. While it is false, a save click
	 * shows the network message instead of saving.
	 */
	private boolean c_cur_jbtj_flag = true; //当前结伴提交标志

	EditText txt_jiebanadd_title;
	EditText txt_jiebanadd_cfd;
	
	Button txt_jiebanadd_sdate;
	
	EditText txt_jiebanadd_text;
	EditText txt_jiebanadd_day;
	EditText txt_jiebanadd_monery;

	EditText txt_jiebanadd_tel;
	EditText txt_jiebanadd_qq;
	EditText txt_jiebanadd_wx;
	
	/**
	 * Holds one "lng,lat" string, longitude first; the field stays hidden, and savesendtext and
	 * textWatcher split it at the first comma.
	 */
	EditText txt_jiebanadd_lat;
	/**
	 * Hidden address field that textWatcher fills from the coordinates; once it is non-empty, no
	 * further lookups happen.
	 */
	EditText txt_jiebanadd_addr;
	
	Button btn_jiebanadd_del;
	
	private View loadshowFramelayout = null; // 读取状态条
	private View sharewxFramelayout = null; // 微信分享信息
	
	/**
	 * Message code that the date button sends to dateandtimeHandler.
	 */
	private final int SHOW_DATAPICK = 0;
	/**
	 * Managed-dialog id answered by onCreateDialog and onPrepareDialog.
	 */
	private final int DATE_DIALOG_ID = 1;

	/**
	 * Request codes for speech recognition: 1030 replaces the text field, while 1031 appends to it
	 * and starts recognition again.
	 */
	private final int RETURN_RECOGNITION_CODE = 1030;
	private final int RETURN_RECOGNITION_LJCODE = 1031;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiebanadd);
		
		// The thread policy only logs disk and network use on this thread, while the VM policy
		// kills the process when a leaked SQLite object is found.
		if (Build.VERSION.SDK_INT > 10) {// API 11以上使用
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog().penaltyDeath().build());
		}
		// finish() only schedules the close, so the rest of onCreate still runs after the login
		// screen is started.
		if (((pubapplication) this.getApplication()).c_pub_cur_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, UserLogin.class);
			startActivity(mainIntent);
        	finish();
		}
		
    	// Every extra read here later has length() called on it, so the caller must supply all of
    	// these keys and use "" for no value; an empty c_jb_jbid opens the form for a new post.
    	Bundle bundle = this.getIntent().getExtras();
    	c_cur_jbid = bundle.getString("c_jb_jbid");
    	
    	String c_jb_user = bundle.getString("c_jb_user");
		String c_jb_cfd = bundle.getString("c_jb_cfd");
		String c_jb_title = bundle.getString("c_jb_title");
		@SuppressWarnings("unused")
		String c_jb_pic = bundle.getString("c_jb_pic");
		String c_jb_text = bundle.getString("c_jb_text");
		String c_jb_cxdate = bundle.getString("c_jb_cxdate");
		String c_jb_day = bundle.getString("c_jb_day");
		String c_jb_fyprice = bundle.getString("c_jb_fyprice");
		String c_jb_lat = bundle.getString("c_jb_lat");
		String c_jb_lng = bundle.getString("c_jb_lng");
		String c_jb_addr = bundle.getString("c_jb_addr");
		String c_jb_tel = bundle.getString("c_jb_tel");
		String c_jb_qq = bundle.getString("c_jb_qq");
		String c_jb_wx = bundle.getString("c_jb_wx");

    	// When the extras name an owner, only that owner or one of the three account names from
    	// the resources may edit, compared case-insensitively; anyone else gets a toast and the
    	// activity finishes.
    	if (c_jb_user.length() != 0) {
    		if (!((pubapplication) this.getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
    				&& !((pubapplication) this.getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
    				&& !((pubapplication) this.getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))
    				&& !((pubapplication) this.getApplication()).c_pub_cur_user.equalsIgnoreCase(c_jb_user)) {
				
    			((pubapplication) this.getApplication()).showpubToast("对不起，当前结伴信息不是您发布的不能进行编辑！");
				finish();
    		}
    	}
    	
		txt_jiebanadd_title = (EditText) findViewById(R.id.txt_jiebanadd_title);
		txt_jiebanadd_title.setHint("输入行程标题或目的地");
		txt_jiebanadd_cfd = (EditText) findViewById(R.id.txt_jiebanadd_cfd);
		txt_jiebanadd_sdate = (Button) findViewById(R.id.txt_jiebanadd_sdate);
		txt_jiebanadd_text = (EditText) findViewById(R.id.txt_jiebanadd_text);
		txt_jiebanadd_day = (EditText) findViewById(R.id.txt_jiebanadd_day);
		txt_jiebanadd_monery = (EditText) findViewById(R.id.txt_jiebanadd_monery);
		txt_jiebanadd_tel = (EditText) findViewById(R.id.txt_jiebanadd_tel);
		// Contact fields start from the logged-in user's stored values; the extras below replace
		// them when non-empty.
		txt_jiebanadd_tel.setText(((pubapplication) this.getApplication()).c_pub_cur_mob);
		txt_jiebanadd_qq = (EditText) findViewById(R.id.txt_jiebanadd_qq);
		txt_jiebanadd_qq.setText(((pubapplication) this.getApplication()).c_pub_cur_qqid);
		txt_jiebanadd_wx = (EditText) findViewById(R.id.txt_jiebanadd_wx);
		txt_jiebanadd_wx.setText(((pubapplication) this.getApplication()).c_pub_cur_wxid);
		
		txt_jiebanadd_lat = (EditText) findViewById(R.id.txt_jiebanadd_lat);
		// The watcher is attached before any coordinates are written below or in oninit, so
		// writing them starts the address lookup.
		txt_jiebanadd_lat.addTextChangedListener(textWatcher);
		txt_jiebanadd_lat.setVisibility(View.GONE);
		txt_jiebanadd_addr = (EditText) findViewById(R.id.txt_jiebanadd_addr);
		txt_jiebanadd_addr.setVisibility(View.GONE);
		
		btn_jiebanadd_del = (Button) this
		.findViewById(R.id.btn_jiebanadd_del);
		btn_jiebanadd_del.setVisibility(View.GONE);
		
		// A field is overwritten only by a non-empty extra, so an empty extra keeps the hint or
		// the default set above.
		if (c_jb_title.length() != 0)
			txt_jiebanadd_title.setText(c_jb_title);
		if (c_jb_cfd.length() != 0)
			txt_jiebanadd_cfd.setText(c_jb_cfd);
		if (c_jb_cxdate.length() != 0)
			txt_jiebanadd_sdate.setText(c_jb_cxdate);
		if (c_jb_text.length() != 0)
			txt_jiebanadd_text.setText(c_jb_text);
		if (c_jb_day.length() != 0)
			txt_jiebanadd_day.setText(c_jb_day);
		if (c_jb_fyprice.length() != 0)
			txt_jiebanadd_monery.setText(c_jb_fyprice);
		if (c_jb_tel.length() != 0)
			txt_jiebanadd_tel.setText(c_jb_tel);
		if (c_jb_qq.length() != 0)
			txt_jiebanadd_qq.setText(c_jb_qq);
		if (c_jb_wx.length() != 0)
			txt_jiebanadd_wx.setText(c_jb_wx);
		// Both parts must be present; they are joined longitude first, in the format that the
		// split in savesendtext expects.
		if (c_jb_lng.length() != 0 && c_jb_lat.length() != 0) 
			txt_jiebanadd_lat.setText(c_jb_lng+","+c_jb_lat);
		if (c_jb_addr.length() != 0)
			txt_jiebanadd_addr.setText(c_jb_addr);
		
		// Both overlays cover the whole root layout and start hidden; the share overlay is added
		// second, so it draws above the loading overlay.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout jiebanadd_RLayout = (RelativeLayout) this.findViewById(R.id.jiebanadd_RLayout);
		jiebanadd_RLayout.addView(loadshowFramelayout,RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		sharewxFramelayout = super.getLayoutInflater().inflate(R.layout.framesharewx, null);
		jiebanadd_RLayout.addView(sharewxFramelayout,RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		sharewxFramelayout.setVisibility(View.GONE);
		
		// The loading overlay stays up while oninit and onShareInit run on the main thread 100 ms
		// later; it is hidden when they return.
		closeloadshowpar(true);
		new Handler().postDelayed(new Runnable() { 
            public void run() { 
				//当前初始化
	    		oninit();
	    		//微信分享初化
	    		onShareInit();

	    		closeloadshowpar(false);
            } 
         }, 100);		
	}
		/**
		 * Finishes setup after the delay: location, speech availability, focus hints, and the
		 * save, delete, return and date listeners.
		 */
		private void oninit() {
		//微信分享初化
		((pubapplication) this.getApplication()).getClass();
		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		
		// With no cached latitude, it only asks the application to read the location and leaves
		// the coordinates from the extras. Otherwise it uploads the cached position for a
		// logged-in user and writes that position into the form.
		if (((pubapplication) this.getApplication()).c_pub_cur_lat.length() == 0) {
			((pubapplication) this.getApplication()).readlocationclient();
		} else {
			if (((pubapplication) this.getApplication()).c_pub_cur_user.length() > 0
					&& ((pubapplication) this.getApplication()).c_pub_cur_lat.length() > 1
					&& ((pubapplication) this.getApplication()).c_pub_cur_lng.length() > 1 ) {
				((pubapplication) this.getApplication()).UpdateSQLUser_ZB(((pubapplication) this.getApplication()).c_pub_cur_user,
						((pubapplication) this.getApplication()).c_pub_cur_lat, 
						((pubapplication) this.getApplication()).c_pub_cur_lng, "");
			}
			
			// This replaces any coordinates from the extras and fires textWatcher, which fills the
			// address if it is still empty.
			txt_jiebanadd_lat.setText(((pubapplication) this.getApplication()).c_pub_cur_lng+","+((pubapplication) this.getApplication()).c_pub_cur_lat);
			if (txt_jiebanadd_cfd.length() == 0) {
				// The departure city is looked up only when none was passed in. The text after the
				// first ';' is kept, so "a;b" gives "b"; a reply with no ';' is kept whole,
				// because indexOf returns -1 and substring starts at 0.
				String tmp_return = ((pubapplication) getApplication()).readlatlngtocity(((pubapplication) this.getApplication()).c_pub_cur_lat, ((pubapplication) this.getApplication()).c_pub_cur_lng, 1);
				if (tmp_return.length() != 0) {
					txt_jiebanadd_cfd.setText(tmp_return.substring(tmp_return.indexOf(";")+1));
				}
			}
		}
		
		ImageView btn_jiebanadd_return = (ImageView) this
				.findViewById(R.id.btn_jiebanadd_return);
		btn_jiebanadd_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView imt_jiebanadd_chat = (ImageView) this
				.findViewById(R.id.imt_jiebanadd_chat);
		imt_jiebanadd_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 1 replaces the text field with what was spoken.
				startVoiceRecognitionActivity(1);
			}
		});
		
		ImageView imt_jiebanadd_ljchat = (ImageView) this
				.findViewById(R.id.imt_jiebanadd_ljchat);
		imt_jiebanadd_ljchat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 2 appends what was spoken and keeps dictating until the user cancels.
				startVoiceRecognitionActivity(2);
			}
		});
		
        PackageManager pm = getPackageManager();
    	
    	// Checks whether any activity can handle speech recognition. With none, the voice buttons'
    	// layout is hidden and the hint drops the voice mention; the focus listener below reads
    	// the same list to choose its hint.
    	List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(  RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0 ) {
			LinearLayout lay_jiebanadd_chat = (LinearLayout) this
        	.findViewById(R.id.lay_jiebanadd_chat);
			lay_jiebanadd_chat.setVisibility(View.GONE);
			txt_jiebanadd_text.setHint("请输入游伴内容...");
			
		} else {
			txt_jiebanadd_text.setHint("请输入游伴内容，也可通过左边的语音进行输入！");
		}
		
		// The hint is cleared while the field is focused and restored on blur only if the field is
		// still empty.
		txt_jiebanadd_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			 public void onFocusChange(View v, boolean hasFocus) {
				 if (hasFocus) {//获取焦点
					 txt_jiebanadd_title.setHint("");
				 } else {//失去焦点
					 if (txt_jiebanadd_title.length() == 0) {
						 txt_jiebanadd_title.setHint("请输入行程标题或目的地");
					 }
				 }
			 }
		});
		
		txt_jiebanadd_text.setOnFocusChangeListener(new OnFocusChangeListener() {
			 public void onFocusChange(View v, boolean hasFocus) {
				 if (hasFocus) {//获取焦点
					 txt_jiebanadd_text.setHint("");
				 } else {//失去焦点
					 if (txt_jiebanadd_text.length() == 0) {
						 if (activities.size() == 0 ) {
							
							 txt_jiebanadd_text.setHint("请输入游伴内容...");
						 } else {
							 txt_jiebanadd_text.setHint("请输入游伴内容，也可通过左边的语音进行输入！");
						 }
					 }
				 }
			 }
		});
		
		
		
		ImageView btn_jiebanadd_save = (ImageView) this
				.findViewById(R.id.btn_jiebanadd_save);
		btn_jiebanadd_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A title is required; the save also needs the network and no save already in
				// flight.
				if (txt_jiebanadd_title.getText().length() != 0) {
					if (((pubapplication) JieBanAdd.this.getApplication()).isNetworkAvailable() && c_cur_jbtj_flag) { 
						// Cleared on the main thread before the worker starts, so a second tap
						// during the save is refused.
						c_cur_jbtj_flag = false;
			            load_Thread(1); // 保存结伴信息
					} else {
						((pubapplication) JieBanAdd.this.getApplication()).showpubToast(JieBanAdd.this.getResources().getString(R.string.net_message));
					}
	            } else {
	            	((pubapplication) JieBanAdd.this.getApplication()).showpubToast("对不起，您还没有填写结伴内容！");
	            }
			}
		});
		// Delete is offered only when an existing post is being edited.
		if (c_cur_jbid.length() > 0) {
			btn_jiebanadd_del.setVisibility(View.VISIBLE);
		} else {
			btn_jiebanadd_del.setVisibility(View.GONE);
		}
		
		btn_jiebanadd_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delmyjiebanshow();
			}
		});
		
		txt_jiebanadd_sdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The date dialog is opened through dateandtimeHandler rather than being shown
				// directly here.
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});

		// Runs after the fields are filled, so a start date passed in the extras is kept.
		setDateTime();
		
		//设置图片背景
		setbgcolor();
	}
		
		/**
		 * The back button goes to the user's list without sharing; the share button sends to
		 * WeChat with arguments 0 and 2, which leads to a timeline post in weixinsendwebpage.
		 */
		private void onShareInit() {
			//返回按钮
			Button btn_framesharewx_back = (Button) sharewxFramelayout.findViewById(R.id.btn_framesharewx_back);
			btn_framesharewx_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返回单据列表数据
					readmyjiebandata();
				}
			});
			//微信分享按钮
			Button btn_framesharewx_share = (Button) sharewxFramelayout.findViewById(R.id.btn_framesharewx_share);
			btn_framesharewx_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 微信分享
					weixinsendwebpage(0,2);
				}
			});
		}
		
		/**
		 * Maps stored settings "1" to "6" to tiled backgrounds, and an empty setting to the first
		 * one; any other value leaves the layout's own background.
		 */
		private void setbgcolor() {
			//根据设置选择背景
			RelativeLayout jiebanadd_RLayout = (RelativeLayout) this.findViewById(R.id.jiebanadd_RLayout);
			if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.length() != 0) { 
				if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("1")) {
					
					jiebanadd_RLayout.setBackgroundResource(R.drawable.repeat_01_bg);
					
				} else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("2")) {
					
					jiebanadd_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);
							
				} else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("3")) {
							
					jiebanadd_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);
							
				} else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("4")) {
							
					jiebanadd_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
							
				} else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("5")) {
							
					jiebanadd_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
							
				} else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("6")) {
							
					jiebanadd_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
						
				} 
			} else 
				jiebanadd_RLayout.setBackgroundResource(R.drawable.repeat_01_bg);
			
		}
		
		@Override
		protected void onDestroy() {
		    	super.onDestroy();
		}
	         
		@Override
		protected void onPause() {
		    	super.onPause();
		}

		@Override
		protected void onResume() {
		    	super.onResume();
		}
		
		/**
		 * Fills the address from the coordinates field each time that field changes.
		 */
		private TextWatcher textWatcher = new TextWatcher() {   
			  
			@Override   
			public void afterTextChanged(Editable s) { 
				// Acts only while the address is empty, so the lookup runs at most once unless the
				// address is cleared.
				if (txt_jiebanadd_lat.getText().length() != 0 && txt_jiebanadd_addr.getText().length() == 0) {
					String tmp_lat = txt_jiebanadd_lat.getText().toString();
		        	String tmp_lng = "";
		        	// With no comma, or a comma at index 0, the whole text is treated as latitude
		        	// and the longitude stays empty.
		        	if (tmp_lat.indexOf(",") > 0 ) {
		        		tmp_lng = tmp_lat.substring(0, tmp_lat.indexOf(","));
		        		tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",")+1);
		        	}
					String tmp_return = ((pubapplication) JieBanAdd.this.getApplication()).readlatlngtocity(tmp_lat, tmp_lng, 0);
					if (tmp_return.length() != 0) {
						// Keeps the text after the first ';', as in oninit.
						txt_jiebanadd_addr.setText(tmp_return.substring(tmp_return.indexOf(";")+1));
					}
				}
			}
			
			@Override   
			public void beforeTextChanged(CharSequence s, int start,  int count, int after) {
				
			}   
			@Override   
			public void onTextChanged(CharSequence s, int start, int before,   
			int count) { 
				
			}
		};
		
		/**
		 * Asks for confirmation; the delete request itself runs on the main thread when OK is
		 * pressed.
		 */
		private void delmyjiebanshow() {
			Dialog delmyjiebanshow = new AlertDialog.Builder(this)
	        .setTitle(R.string.hint_title)
	        .setMessage(R.string.btn_delhint).setPositiveButton(R.string.ok_btn,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        try {
	                        	// Deletes c_cur_jbid for the current user. On success, the shared
	                        	// flag is set to 1 and RESULT_OK is returned before closing; a
	                        	// false return or any exception shows the same network-error
	                        	// toast.
	                        	boolean tmp_return = ((pubapplication) JieBanAdd.this.getApplication()).delwebmasterdata("3", ((pubapplication) JieBanAdd.this.getApplication()).c_pub_cur_user, c_cur_jbid, ""); 
	                        	if (tmp_return) {
	                        		//作为全局可以跟我的发布示意同步
	                        		((pubapplication) JieBanAdd.this.getApplication()).c_pub_cur_readjiebanfalg = 1;
	        						// 关闭当前窗口
	        						JieBanAdd.this.setResult(RESULT_OK);
	        						finish();
	                        	} else {
	                        		((pubapplication) JieBanAdd.this.getApplication()).showpubToast("对不起，网络错误无法删除！");
	                        	}
	                        } catch (Exception e) {
	                        	((pubapplication) JieBanAdd.this.getApplication()).showpubToast("对不起，网络错误无法删除！");
	                        }
	                    }
	                }).setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {

	                        /* User clicked Cancel */
	                    }
	                }).create();
			
			delmyjiebanshow.show();
		}
		
		// 初化时间控件，默认十天后
		private int mYear;

		/**
		 * Zero-based month, as Calendar and DatePicker use it.
		 */
		private int mMonth;

		private int mDay;

		@SuppressLint("HandlerLeak")
		Handler dateandtimeHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_DATAPICK:
					showDialog(DATE_DIALOG_ID);
					break;
				default:
					break;
				}
			}
		};

		// 添加时间控件
		private void setDateTime() {
			// The default is ten days after today; Calendar.add rolls over the month and year, so
			// the 25th of a 31-day month becomes the 4th of the next month. The picker starts from
			// this default even when a date from the extras is shown.
			final Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, 10);
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			if (txt_jiebanadd_sdate.getText().length() == 0)
				updateDateDisplay();

		}

		// 更新日期
		private void updateDateDisplay() {
			// Formats the date as year-MM-dd, adding 1 because the month is zero-based; month 2
			// and day 5 give "-03-05".
			txt_jiebanadd_sdate.setText(new StringBuilder().append(mYear).append(
					"-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append(
					"-").append((mDay < 10) ? "0" + mDay : mDay));

		}
		
		
		// 日期控件的事件
		private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			// Stores the picked values, so the next opening of the dialog starts from them.
			public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDateDisplay();
			}
		};
		
		@Override
		protected Dialog onCreateDialog(int id) {
			switch (id) {
			case DATE_DIALOG_ID:
				// Managed dialogs call this only once per id and then reuse the result.
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
				mDay);
			}
			return null;
		}

		@Override
		protected void onPrepareDialog(int id, Dialog dialog) {
			switch (id) {
			case DATE_DIALOG_ID:
				((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
				break;
			}
		}
		
		/**
		 * Both modes send the same free-form recognition request and differ only in the request
		 * code, which onActivityResult uses to choose between replacing and appending.
		 */
		private void startVoiceRecognitionActivity(int tmp_mode) {
                Intent mRecintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                mRecintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,  RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                mRecintent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说您要书写的内容：");
	               	if (tmp_mode == 1) {
	               		startActivityForResult(mRecintent, RETURN_RECOGNITION_CODE);
	               	} else {
	               		startActivityForResult(mRecintent, RETURN_RECOGNITION_LJCODE);
	               	}
         }

        /**
         * resultCode is not checked. A cancelled recognition gives a null intent or no results,
         * and the exception is swallowed, leaving the text unchanged.
         */
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	           switch(requestCode) {
	        case RETURN_RECOGNITION_CODE:
	        	try {
		          	ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				
					// The first result is the recogniser's best match and replaces the whole text.
					txt_jiebanadd_text.setText(matches.get(0));
				} catch (Exception e) {
				}
		            break;
	        case RETURN_RECOGNITION_LJCODE:
	        	try {
	        		ArrayList<String> ljmatches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				
	        		// Appends with a comma separator: existing "a" plus a new "b" gives "a,b"; an
	        		// empty field takes the result without a comma.
	        		String tmp_text = txt_jiebanadd_text.getText().toString();
					if (tmp_text.length() != 0) {
						tmp_text += ","; 
					}
						
		            txt_jiebanadd_text.setText(tmp_text + ljmatches.get(0));
		            
		            //提示添加成功
		            ((pubapplication) JieBanAdd.this.getApplication()).showpubToast("成功添加："+ljmatches.get(0)+"，继续...");
		            //重复提交继续取值；
		            startVoiceRecognitionActivity(2);
				} catch (Exception e) {
				}
		            break;
	        default:
                        break;
	           }
        }

       /**
        * Runs on load_Thread's worker thread, so the network calls here stay off the main thread.
        */
       private void savesendtext() {
		   
			try {
				
				String tmp_cfd = txt_jiebanadd_cfd.getText().toString();
				
				String tmp_sdate = txt_jiebanadd_sdate.getText().toString();
				
				String tmp_title = txt_jiebanadd_title.getText().toString();
				
				String tmp_text = txt_jiebanadd_text.getText().toString();
				// Empty optional fields are sent with defaults: "无" for the text, "1" for the days
				// and "0" for the money.
				if (tmp_text.length() == 0 ) {
					tmp_text = "无";
				}
				
				String tmp_pic = "";
				
				String tmp_day = txt_jiebanadd_day.getText().toString();
				if (tmp_day.length() == 0 ) {
					tmp_day = "1"; 
				}
				
				String tmp_monery = txt_jiebanadd_monery.getText().toString();
				if (tmp_monery.length() == 0 ) {
					tmp_monery = "0";
				}
				
				String tmp_tel = txt_jiebanadd_tel.getText().toString();
				
				String tmp_qq = txt_jiebanadd_qq.getText().toString();
				
				String tmp_wx = txt_jiebanadd_wx.getText().toString();
				
				String tmp_edate = "";
				String tmp_addr = txt_jiebanadd_addr.getText().toString();
				String tmp_lat = txt_jiebanadd_lat.getText().toString();
				String tmp_lng = "";
				// Same first-comma split as textWatcher: "lng,lat" becomes its two halves.
				if (tmp_lat.indexOf(",") > 0 ) {
					tmp_lng = tmp_lat.substring(0, tmp_lat.indexOf(","));
					tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",")+1);
				}		
				
				
				// Only non-empty QQ and WeChat ids are cached in the application, but
				// UpdateSQLUser receives them as typed, even when empty.
				if (tmp_qq.length() != 0) {
					((pubapplication) this.getApplication()).c_pub_cur_qqid = tmp_qq;
				}
				if (tmp_wx.length() != 0) {
					((pubapplication) this.getApplication()).c_pub_cur_wxid = tmp_wx;
 				}
				((pubapplication) this.getApplication()).UpdateSQLUser(((pubapplication) this.getApplication()).c_pub_cur_user, tmp_qq, tmp_wx, "", "");
				
				// Mode "1" creates a post; mode "2" updates the post whose id is c_cur_jbid.
				String tmp_mode = "1";
				if (c_cur_jbid.length() != 0) {
					tmp_mode = "2";
				}
				String c_return_id = ((pubapplication) getApplication()).savewebjiebandata("2",tmp_mode,c_cur_jbid,"",((pubapplication) this.getApplication()).c_pub_cur_user,"",tmp_cfd,tmp_title,tmp_text,tmp_pic,tmp_day,tmp_monery,tmp_lat,tmp_lng,tmp_addr,tmp_tel,tmp_qq,tmp_wx,tmp_sdate,tmp_edate);
				// A reply of "0" means failure; any other reply is taken as the post's id.
				if (!c_return_id.equalsIgnoreCase("0")) { //返回成功原信息
					// Kept so that the share URL and any later save refer to this post.
					c_cur_jbid = c_return_id;
					
					//更新服务器中的结伴标志
					((pubapplication) this.getApplication()).savewebjiebanflagdata("3", ((pubapplication) this.getApplication()).c_pub_cur_user);
						
					((pubapplication) this.getApplication()).showpubToast("保存成功！");
					//作为全局可以跟我的发布示意同步
					((pubapplication) this.getApplication()).c_pub_cur_readjiebanfalg = 1;
					
					// Message 2 is queued before the worker's own message 1, so the share-or-list
					// step runs before the flag reset and overlay hiding.
					Message msg = new Message();
					msg.what = 2;
					load_handler.sendMessage(msg);
					
				} else {
					((pubapplication) this.getApplication()).showpubToast("对不起，保存失败！");
				}
			} catch (Exception e) {
				((pubapplication) this.getApplication()).showpubToast("对不起，结伴保存失败！"+e.getMessage());
			}
			
	}
       
	/**
	 * Its handleMessage runs on the main thread because the field is created there. Message 1 ends
	 * every save attempt; message 2 follows only a successful save.
	 */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Re-enables saving after every worker run, whether it succeeded or failed.
					c_cur_jbtj_flag = true; //提交标志
					closeloadshowpar(false);
					break;
				case 2:
					
					((pubapplication) JieBanAdd.this.getApplication()).readpubload_Thread(1,"结伴信息");
					
					// The share overlay is shown only when the WeChat package is installed;
					// otherwise the user goes straight to the list.
					if (((pubapplication) JieBanAdd.this.getApplication()).checkApkExist(JieBanAdd.this,"com.tencent.mm")) {
						
						sharewxFramelayout.setVisibility(View.VISIBLE);
					} else {
						// 返回单据列表数据
						readmyjiebandata();
					}
					
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Opens the current user's own post list with the title "我的游伴" and where-flag 1, then returns
	 * RESULT_OK and closes this screen.
	 */
	private void readmyjiebandata() {
		// 返回单据列表数据
		closeloadshowpar(true);
		Intent mainIntent = new Intent();
		mainIntent.setClass(JieBanAdd.this, JieBanMyList.class);
		Bundle bundle = new Bundle();
		
		bundle.putString("c_jb_userno", ((pubapplication) JieBanAdd.this.getApplication()).c_pub_cur_user);
		bundle.putString("c_jb_title", "我的游伴");
		bundle.putInt("c_jb_where", 1);
		
		mainIntent.putExtras(bundle); // 传参
		startActivity(mainIntent);
		closeloadshowpar(false);
		
		// 设置返回成功
		JieBanAdd.this.setResult(RESULT_OK);
		finish();
	}
		
		/**
		 * tmp_fs equal to 1 forces a reply to WeChat; tmp_byq equal to 1 sends to a friend chat,
		 * and any other value sends to the timeline.
		 */
		private void weixinsendwebpage(int tmp_fs, int tmp_byq) {
			
			// The URL is the shared domain plus "/jb/" plus the id, so it depends on c_cur_jbid
			// having been set by a successful save.
			String c_cur_tg_url = ((pubapplication) JieBanAdd.this.getApplication()).c_pub_jb_domain
			+ "/jb/" + c_cur_jbid;
			// A departure of "A" and a title of "B" give "A到B旅游".
			String c_jb_title =txt_jiebanadd_cfd.getText().toString() + "到" + txt_jiebanadd_title.getText().toString() + "旅游";
			try {
				WXWebpageObject tmp_webpage = new WXWebpageObject();
				tmp_webpage.webpageUrl = c_cur_tg_url;
				WXMediaMessage tmp_msg = new WXMediaMessage(tmp_webpage);
				tmp_msg.title = c_jb_title;
				tmp_msg.description = "我在“旅游结伴”中发布了《" + c_jb_title + "》，一起去玩一下吧！";
				
				Bitmap tmp_ThumbBmp = null;
				// Thumbnail source order: the local picture, then the remote picture resolved
				// through getImageURI, then the app icon if neither gives a bitmap.
				if (((pubapplication) JieBanAdd.this.getApplication()).c_pub_cur_locpic.length() > 0) {
					tmp_ThumbBmp = ((pubapplication) JieBanAdd.this.getApplication()).PicdecodeFile_2(((pubapplication) JieBanAdd.this.getApplication()).c_pub_cur_locpic,40,40);
				} else if (((pubapplication) JieBanAdd.this.getApplication()).c_pub_cur_pic.length() > 0) {
					
					String tmp_pic = "";
					try {
						tmp_pic = ((pubapplication) JieBanAdd.this.getApplication()).getImageURI(((pubapplication) JieBanAdd.this.getApplication()).c_pub_cur_pic);
					} catch (Exception e1) {
						tmp_pic = "";
					}
					tmp_ThumbBmp = ((pubapplication) JieBanAdd.this.getApplication()).PicdecodeFile_2(tmp_pic,40,40);
				}
				
				if (tmp_ThumbBmp == null) {
					tmp_ThumbBmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon);	// 设置缩略图
				}
				tmp_msg.thumbData = ((pubapplication) JieBanAdd.this.getApplication()).bmpToByteArray(tmp_ThumbBmp, true,0,100);
				
				// When forced, or when the application holds a WeChat bundle, the message is sent
				// as a response to that request and the whole app exits; otherwise a new send
				// request is made.
				if (tmp_fs == 1  || ((pubapplication) JieBanAdd.this.getApplication()).weixin_bundle != null) {
					
					GetMessageFromWX.Resp tmp_resp = new GetMessageFromWX.Resp();
					
					tmp_resp.transaction = ((pubapplication) JieBanAdd.this.getApplication()).weixin_getTransaction();
					tmp_resp.message = tmp_msg;
					weixin_api.sendResp(tmp_resp);
					
					finish();pubapplication.getInstance().exit(0, 0);
					
				} else {
					SendMessageToWX.Req tmp_req = new SendMessageToWX.Req();
					tmp_req.transaction = ((pubapplication) JieBanAdd.this.getApplication()).weixin_buildTransaction("webpage");
					tmp_req.message = tmp_msg;
					// The share overlay passes 2 here, so its posts go to the timeline.
					if (tmp_byq == 1) {
						tmp_req.scene = SendMessageToWX.Req.WXSceneSession;	// 好友
					} else {
						tmp_req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
					}
					weixin_api.sendReq(tmp_req);
					
					// 分享后返回我的游伴列表
					readmyjiebandata();
					
				}
			} catch (Exception e) {
				((pubapplication) JieBanAdd.this.getApplication()).showpubToast("微信发送异常！"); 
			}
			
		}
		
		/**
		 * Shows the loading overlay, then runs the task for tmp_lb on a new thread; 1 is the only
		 * task, and it saves.
		 */
		private void load_Thread(final int tmp_lb) {
			closeloadshowpar(true);
			Thread t = new Thread(new Runnable() {
				public void run() {
					
					// A Looper lets code in savesendtext, such as its toasts, create handlers on
					// this worker thread.
					Looper.prepare();
					Message msg = new Message();
					msg.what = tmp_lb;
					switch (tmp_lb) {
						case 1: //保存
							savesendtext();
							break;
						default:
							break;
					}
					// Sent before the looper quits and loop() returns.
					load_handler.sendMessage(msg);
					// Quitting before loop() makes loop() return at once, so the thread ends after
					// the message is sent.
					Looper.myLooper().quit();
					Looper.loop();
				}
			});

			t.start();
		}
		
		/**
		 * true shows the full-screen loading overlay; false hides it.
		 */
		private void closeloadshowpar(boolean b_flag) {
			if (b_flag) {
				loadshowFramelayout.setVisibility(View.VISIBLE);
			} else {
				loadshowFramelayout.setVisibility(View.GONE);
			}
		}
}

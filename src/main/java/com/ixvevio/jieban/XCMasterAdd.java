/*
 * Runs a screen that creates a new trip or edits an existing one, using the extras it is started
 * with. onCreate sends users who are not logged in to the login screen, copies the extras into
 * fields, and calls onInit. onInit wires the views, the three flag checkboxes and a loading
 * overlay, and it fills a hidden coordinate field whose TextWatcher looks up an address. Saving in
 * add mode inserts a record and then offers a dialog leading to either the photo-import screen or
 * the detail list. Saving in edit mode updates either web or local data, then stores the edited
 * values in SharedPreferences and finishes.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class XCMasterAdd extends Activity{

	/**
	 * c_cur_m_mode and c_cur_m_isweb choose the save path; the String flags hold "1" or "0" and
	 * are sent unchanged to the save calls.
	 */
	private int c_cur_m_isweb = 0,c_cur_m_mode = 0;
	private String c_cur_m_id = "",c_cur_m_title = "",c_cur_m_isoff = "1",
			c_cur_m_isopen = "1" , c_cur_m_iszwtj = "1" , c_cur_m_xcpic = "";
	
	/**
	 * The title is the only field the user types in; the address and coordinate fields are hidden
	 * and filled from code.
	 */
	EditText txt_m_yjadd_title,txt_m_xcadd_addr,txt_m_xcadd_lat;
	
	private View loadshowFramelayout = null;
	
	public void onCreate(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xcmasteradd);
		
        // An empty current user means nobody is logged in, so the login screen is opened with
        // c_whereclass 2 and this activity is finished.
        if(((pubapplication) getApplication()).c_pub_cur_user.length() == 0 ){
        	Intent mainIntent = new Intent();
        	mainIntent.setClass(XCMasterAdd.this,UserLogin.class);
        	Bundle bundle = new Bundle();
        	bundle.putInt("c_whereclass",2);//用户登陆返回处理
        	mainIntent.putExtras(bundle);
        	XCMasterAdd.this.startActivity(mainIntent);
        	XCMasterAdd.this.finish();
        } 
        // 提取传入数据
        Bundle bundle = this.getIntent().getExtras();
        c_cur_m_id = bundle.getString("c_xc_m_id");
        c_cur_m_title = bundle.getString("c_xc_m_title");
       
        c_cur_m_isoff = bundle.getString("c_xc_m_isoff");
        c_cur_m_isopen = bundle.getString("c_xc_m_isopen");
        c_cur_m_iszwtj = bundle.getString("c_xc_m_iszwtj");
        c_cur_m_mode = bundle.getInt("c_xc_m_mode"); //0、修改 1、添加
        c_cur_m_isweb = bundle.getInt("c_xc_m_isweb"); //0、否 1、是
        
		onInit();
	}
	
	private void onInit(){
		
		txt_m_yjadd_title = (EditText)findViewById(R.id.txt_m_yjadd_title);
   	 	txt_m_yjadd_title.setText(c_cur_m_title);
   	 	txt_m_xcadd_lat = (EditText)findViewById(R.id.txt_m_xcadd_lat);
   	 	// The listener is attached before the text is set at the end of onInit, so that setText
   	 	// also triggers the address lookup.
   	 	txt_m_xcadd_lat.addTextChangedListener(textWatcher);
	        
	        
	    txt_m_xcadd_lat.setVisibility(View.GONE);
					
	    txt_m_xcadd_addr = (EditText)findViewById(R.id.txt_m_xcadd_addr);
	    txt_m_xcadd_addr.setVisibility(View.GONE);
	        
	        
        // 获取FrameLayout
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        RelativeLayout xcmasteradd_RLayout = (RelativeLayout)findViewById(R.id.xcmasteradd_RLayout);
        // The overlay is stacked over the whole layout and stays hidden until a save starts.
        xcmasteradd_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
        /* 初始化返回按钮 */
        ImageView btn_m_yjadd_return = (ImageView)findViewById(R.id.btn_m_yjadd_return);
        btn_m_yjadd_return.setOnClickListener(new View.OnClickListener(){
       	        public void onClick(View v) {
       	        	XCMasterAdd.this.finish();
       	        }
        });
        
        /* 初始化保存按钮 */
        ImageView btn_m_yjadd_save = (ImageView)findViewById(R.id.btn_m_yjadd_save);
        btn_m_yjadd_save.setOnClickListener(new View.OnClickListener(){
       	        public void onClick(View v) {
       	        	// An empty title only shows a toast; nothing is saved and the overlay is never
       	        	// shown.
       	        	if (txt_m_yjadd_title.getText().length() != 0){
       	        		closeloadshowpar(true);
       	        		try{
	       	        		String tmp_addr = txt_m_xcadd_addr.getText().toString();
	       	        		String tmp_lat = txt_m_xcadd_lat.getText().toString();
	       	        		String tmp_lng = "";
	       	        		// The coordinate text is "lng,lat", the same order written at the end
	       	        		// of onInit. For "116.4,39.9" the comma is at index 5, so tmp_lng
	       	        		// becomes "116.4" and tmp_lat becomes "39.9". With no comma, or a
	       	        		// comma at index 0, tmp_lng stays "" and tmp_lat keeps the whole text.
	       	        		if (tmp_lat.indexOf(",") > 0){
	       	        			tmp_lng = tmp_lat.substring(0,tmp_lat.indexOf(","));
	       	        			tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",") + 1);
	       	        		}
	       	        		
	       	        		if (c_cur_m_mode == 1){
	       		        		String c_return_id = ((pubapplication) XCMasterAdd.this.getApplication()).InsertSQLXCMaster("",
	       		        		((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_user,txt_m_yjadd_title.getText().toString(),
	       		        		"", "", tmp_lat, tmp_lng, tmp_addr, "","1", c_cur_m_isopen, "1", c_cur_m_isoff, "0", c_cur_m_iszwtj);
	       		        		// The insert returns the new id as a string, and "0" means
	       		        		// failure. A non-numeric result makes parseInt throw, which the
	       		        		// catch below turns into the same failure toast.
	       		        		if (Integer.parseInt(c_return_id) != 0){
	       		        			checkreadmobpicdialog(c_return_id,txt_m_yjadd_title.getText().toString());
	       		        		}else{
	       		        			((pubapplication) XCMasterAdd.this.getApplication()).showpubToast("对不起，行程保存失败！");
	       		        		}
	       	        		}else{
			            		boolean c_return_flag = false;
			            		// Records that came from the web are updated through
			            		// updatewebmasterdata; local records go through UpeditSQLXCMaster,
			            		// which takes the same constant fields as the insert.
			            		if (c_cur_m_isweb == 1){// WEB端数据保存处理
			            			c_return_flag = ((pubapplication) getApplication()).updatewebmasterdata(c_cur_m_id,
			            					((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_user,txt_m_yjadd_title.getText().toString(), 
			                    			 tmp_lat, tmp_lng, tmp_addr, c_cur_m_isopen, c_cur_m_isoff, c_cur_m_iszwtj, c_cur_m_xcpic);
			            		}else{
			            			// 手机端数据保存处理
			            			c_return_flag = ((pubapplication) getApplication()).UpeditSQLXCMaster(c_cur_m_id,
             		    					((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_user, txt_m_yjadd_title.getText().toString(),
             		    					"", "", tmp_lat, tmp_lng, tmp_addr, "","1", c_cur_m_isopen, "1", c_cur_m_isoff, "0",c_cur_m_iszwtj, c_cur_m_xcpic);
			            		}
			            		if (c_return_flag){
			            			// The saved title and flags are written to the "Text"
			            			// preferences so they are available once this screen closes.
			            			SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);
			                		SharedPreferences.Editor editor = preferences.edit();
			         				editor.putString("c_r_m_title", txt_m_yjadd_title.getText().toString());
			         				editor.putString("c_r_m_isopen", c_cur_m_isopen);
			         				editor.putString("c_r_m_isoff", c_cur_m_isoff);
			         				editor.putString("c_r_m_iszwtj", c_cur_m_iszwtj);
			            			// RESULT_OK is set only when commit succeeds, but the activity
			            			// finishes either way after a successful save.
			            			if (editor.commit()){
					       	        	XCMasterAdd.this.setResult(RESULT_OK);
			            			}
			            			XCMasterAdd.this.finish();
			            			((pubapplication) XCMasterAdd.this.getApplication()).showpubToast("修改成功！");
				            	}else{
				            		((pubapplication) XCMasterAdd.this.getApplication()).showpubToast("对不起，行程保存失败！");
				            	}
	       	        		}
		            	}catch (Exception ee){
		            		((pubapplication) XCMasterAdd.this.getApplication()).showpubToast("对不起，行程保存失败！");
		            	}
		            	// Runs for both success and failure, including after an exception, and
		            	// hides the overlay after the one-second delay.
		            	closeloadshowpar(false);
       	        	}else{
       	        		((pubapplication) XCMasterAdd.this.getApplication()).showpubToast("对不起，您还没有填写行程名称！");
       	        	}
       	        }
       });
	        
   	    // 初始化选择框
	    LinearLayout lay_xcmasteradd_isend = (LinearLayout)this.findViewById(R.id.lay_xcmasteradd_isend);
	       
	    // In add mode the row for this flag is hidden, so a new trip keeps the isoff value it was
	    // started with.
	    if (c_cur_m_mode == 1){
	    		lay_xcmasteradd_isend.setVisibility(View.GONE);
	    }
	    final CheckBox chk_xcmasteradd_isend = (CheckBox)this.findViewById(R.id.chk_xcmasteradd_isend);
	    // Only a user click updates the flag. setChecked below does not fire an OnClickListener,
	    // so the initial sync leaves the incoming value as it is.
	    chk_xcmasteradd_isend.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            // 当CheckBox被选中时
	            if(chk_xcmasteradd_isend.isChecked()){
	        		c_cur_m_isoff = "1";
	            }else{
	            	c_cur_m_isoff = "0";
	            }
	        }
	    });
	    // Shows the incoming flag on the checkbox: "1" (in any case) checks it, and any other
	    // value unchecks it.
	    if (c_cur_m_isoff.equalsIgnoreCase("1")){
	    	chk_xcmasteradd_isend.setChecked(true);
	    }else{
	    	chk_xcmasteradd_isend.setChecked(false);
	    }
	        
	    final CheckBox chk_xcmasteradd_isopen = (CheckBox)this.findViewById(R.id.chk_xcmasteradd_isopen);
	    // Follows the same click-to-field pattern as the isoff checkbox, writing "1" or "0" into
	    // c_cur_m_isopen.
	    chk_xcmasteradd_isopen.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            // 当CheckBox被选中时
	            if(chk_xcmasteradd_isopen.isChecked()){
	        		c_cur_m_isopen = "1";
	            }else{
	            	c_cur_m_isopen = "0";
	            }
	        }
	    });
	    if (c_cur_m_isopen.equalsIgnoreCase("1")){
	    	chk_xcmasteradd_isopen.setChecked(true);
	    }else{
	    	chk_xcmasteradd_isopen.setChecked(false);
	    }
	        
	   final CheckBox chk_xcmasteradd_iszwtj = (CheckBox)this.findViewById(R.id.chk_xcmasteradd_iszwtj);
	   // Follows the same pattern for c_cur_m_iszwtj; this flag has no hidden row, so it can be
	   // changed in both modes.
	   chk_xcmasteradd_iszwtj.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            // 当CheckBox被选中时
	            if(chk_xcmasteradd_iszwtj.isChecked()){
	        		c_cur_m_iszwtj = "1";
	            }else{
	            	c_cur_m_iszwtj = "0";
	            }
	        }
	   });
	   if (c_cur_m_iszwtj.equalsIgnoreCase("1")){
	    	chk_xcmasteradd_iszwtj.setChecked(true);
	   }else{
	    	chk_xcmasteradd_iszwtj.setChecked(false);
	   }
	        
	   // 初始化界面背景处理
		if (((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_mrbg.length() != 0){
			// The values "1" to "6" pick built-in background drawables. Any other non-empty value
			// is treated as a file path for Drawable.createFromPath, and an empty value leaves the
			// layout's own background.
			if (((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_mrbg.equals("1")){
 				xcmasteradd_RLayout.setBackgroundResource(R.drawable.btm_tmbj);
 			}else if (((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_mrbg.equals("2")){
 				xcmasteradd_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);
 			}else if (((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_mrbg.equals("3")){
 				xcmasteradd_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);
 			}else if (((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_mrbg.equals("4")){
 				xcmasteradd_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
 			}else if (((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_mrbg.equals("5")){
 				xcmasteradd_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
 			}else if (((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_mrbg.equals("6")){
 				xcmasteradd_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
 			}else{
 				Drawable bgpic = Drawable.createFromPath(((pubapplication) XCMasterAdd.this.getApplication()).c_pub_cur_mrbg);
 				xcmasteradd_RLayout.setBackgroundDrawable(bgpic); 
 			}
		} 
		
		// Without a cached latitude a location request is started instead, and the coordinate
		// field stays empty. With one, the field gets "lng,lat", which triggers the TextWatcher.
		if (pubapplication.c_pub_cur_lat.length() == 0){
			((pubapplication) getApplication()).readlocationclient();
		}else{
			txt_m_xcadd_lat.setText(String.valueOf(pubapplication.c_pub_cur_lng) + "," + pubapplication.c_pub_cur_lat);
		}
	}
	
	/**
	 * Shown only after a successful insert, with the new id and title. Either answer leaves this
	 * screen: OK opens the photo-import list in mode 0, and No opens the trip detail list.
	 */
	private void checkreadmobpicdialog(String tmp_id,String tmp_title){
		Dialog dialog = new AlertDialog.Builder(XCMasterAdd.this)
        .setTitle(R.string.hint_title)
        .setMessage("“" + tmp_title + "”行程开始了，是否从手机相册导入旅行记录图片？")
        .setPositiveButton(R.string.ok_btn,
        	new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			Intent mainIntent = new Intent();
        			mainIntent.setClass(XCMasterAdd.this,XCHistoryPicListview.class);
        			Bundle bundle = new Bundle();
        			bundle.putString("c_id",tmp_id);
        			bundle.putString("c_title",tmp_title);
        			bundle.putInt("c_mode", 0);
        			mainIntent.putExtras(bundle);
        			XCMasterAdd.this.startActivity(mainIntent);
        			XCMasterAdd.this.finish();
        		}
        	}
         )
         .setNegativeButton(
        	R.string.no_btn,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	readdetailshow(tmp_id,tmp_title,((pubapplication) getApplication()).c_pub_cur_user);
                }
            }
         ).create();//创建对话框
         dialog.show();
	}
	
	//打开行程明细
	private void readdetailshow(String tmp_id,String tmp_title,String tmp_user){
		// Passes the trip id, title and user, plus the current user's name and picture from the
		// application.
		Intent mainIntent = new Intent();
		mainIntent.setClass(XCMasterAdd.this,XCDetailList.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_id", tmp_id);
		bundle.putString("c_title", tmp_title);
		bundle.putString("c_user", tmp_user);
		bundle.putString("c_username",((pubapplication) getApplication()).c_pub_cur_name);
		bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
		// The new trip's detail view is opened with its state (in progress), its public flag, and as
		// local data (isweb 0). isopen and iszwtj follow the checkboxes.
		bundle.putString("c_isoff", c_cur_m_isoff);
		bundle.putString("c_isopen", c_cur_m_isopen);
		bundle.putString("c_iszwtj", c_cur_m_iszwtj);
		bundle.putInt("c_cur_isweb", 0);
		mainIntent.putExtras(bundle);
		XCMasterAdd.this.startActivity(mainIntent);
		XCMasterAdd.this.finish();
	}
		
	/**
	 * true shows the overlay at once. false posts the hide to the current thread's Handler 1000 ms
	 * later, so the overlay stays briefly visible after the save ends.
	 */
	private void closeloadshowpar(boolean b_flag){
		if (b_flag){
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
	
	/**
	 * 输入后自动识别输入的经纬度内容，如果判断是经纬度数据自动计算对照地址信息。
	 */
	private TextWatcher textWatcher = new TextWatcher() {  
		@Override
	    public void afterTextChanged(Editable s) {
			// Runs only while the coordinates are non-empty and the address is still empty. Once
			// an address is filled, later coordinate changes do not overwrite it.
			if (txt_m_xcadd_lat.getText().length() != 0 && txt_m_xcadd_addr.getText().length() == 0){
				String tmp_lat = txt_m_xcadd_lat.getText().toString(),tmp_lng = "";
				if (tmp_lat.indexOf(",") > 0){
					tmp_lng = tmp_lat.substring(0,tmp_lat.indexOf(","));
					tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",") + 1);
				}
				
				// The text is split into lng and lat the same way as in the save handler before
				// the lookup.
				String tmp_return = ((pubapplication) getApplication()).readlatlngtocity(tmp_lat,tmp_lng,1);
				if (tmp_return.length() != 0){
					// Keeps the part after the first ";". For "a;b" that gives "b", and with no
					// ";" indexOf returns -1, so the whole string is kept.
					txt_m_xcadd_addr.setText(tmp_return.substring(tmp_return.indexOf(";") + 1));	
				}
		   }
	    }

	    // Only afterTextChanged does any work; the other two TextWatcher callbacks are left empty.
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	};
	   
	/**
	 * These lifecycle overrides only delegate to Activity; no state is saved or released here.
	 */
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
}

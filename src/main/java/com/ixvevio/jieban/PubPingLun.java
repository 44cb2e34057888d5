/*
 * Shows a screen where the signed-in user types, or dictates, a reply to a post and sends it
 * through the application object. onCreate reads the post's id, poster, title, text and category
 * from the launching Intent before onInit, because onInit's layout choices depend on the category
 * and text. The save button checks the network, the login and the input, then load_Thread shows a
 * waiting overlay and runs savesendtext on a worker thread. A successful save may notify the
 * poster, returns RESULT_OK and closes the screen. The worker posts message 1 to load_handler,
 * which hides the overlay again.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PubPingLun extends Activity {
	private String c_cur_id = "";	//传过来的结伴ID
	private String c_cur_jsuser = "";	//传过来的结伴发布人
	private String c_cur_title = "";	//传过来的结伴的标题
	private String c_cur_text = ""; //传过来的结伴内容
	/**
	 * Only category 1 shows the visibility option, and only category 1 makes savesendtext save
	 * anything; with any other value the save button just shows and hides the overlay.
	 */
	private int c_cur_lb;	//传过来的显示类别：1-留言
	
	/**
	 * Checked becomes "1" (shown in results) and unchecked becomes "0" (only me) in savesendtext.
	 */
	CheckBox chk_pubpinglun_show;
	EditText txt_pubpinglun_text; //回复内容
	LinearLayout lay_pubpinglun_yuying;	//按钮语音布局
	
    //读取时的等待进度条
	private View loadshowFramelayout=null;
	
	//语音识别回调
	private final int RETURN_RECOGNITION_CODE = 1030; 
	
	//提交线程结束后关闭等待进度条
    private Handler load_handler = new Handler() { 
        public void handleMessage(Message msg) 
        { 
            // Message 1 comes from the worker in load_Thread after savesendtext returns, whether
            // or not the save worked, so the overlay is always hidden.
            switch(msg.what) 
            { 
            //关闭等待进度条
            case 1: 
            	closeloadshowpar(false);
                break; 
            } 
        }; 
    }; 

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubpinglun);
	    if (android.os.Build.VERSION.SDK_INT>10){
	    	 // The VM policy uses penaltyDeath, so a leaked SQLite object ends the process instead
	    	 // of only being logged.
	    	 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			   StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());    	
	    }
	    
	    //获取传过来的信息；
	    Bundle bundle = getIntent().getExtras(); 
	    // getInt returns 0 when "c_lb" is missing, which falls into the non-reply case described
	    // at c_cur_lb.
	    c_cur_lb=bundle.getInt("c_lb");
	    c_cur_id = bundle.getString("c_lbid"); 
	    c_cur_jsuser = bundle.getString("c_jsuser");
	    c_cur_title = bundle.getString("c_title"); 
	    c_cur_text = bundle.getString("c_text");
		
		//初始化
		onInit();
	}
	//初始化
	private void onInit(){
		//读取时的等待进度条
		loadshowFramelayout=super.getLayoutInflater().inflate(R.layout.loadshow, null);   
		RelativeLayout pubpinglun_RLayout=(RelativeLayout)findViewById(R.id.pubpinglun_RLayout);
		// The overlay is added on top of the root layout, fills it, and stays hidden until
		// load_Thread shows it.
		pubpinglun_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);   
		loadshowFramelayout.setVisibility(View.GONE);
		
		//仅留言时显示是否展示的选项
		LinearLayout lay_pubpinglun_show=(LinearLayout) findViewById(R.id.lay_pubpinglun_show);
		if (c_cur_lb==1){
			lay_pubpinglun_show.setVisibility(View.VISIBLE);
		}else{
			lay_pubpinglun_show.setVisibility(View.GONE);
		}
		chk_pubpinglun_show=(CheckBox)findViewById(R.id.chk_pubpinglun_show);
		
		//回复具体内容
		TextView txt_pubpinglun_hint=(TextView)findViewById(R.id.txt_pubpinglun_hint);
		txt_pubpinglun_hint.setText(c_cur_text);
		
		//回复信息可编辑框
		txt_pubpinglun_text=(EditText)findViewById(R.id.txt_pubpinglun_text);
		txt_pubpinglun_text.setHint(getResources().getString(R.string.txt_plhint));
		// The hint is cleared while the field has focus and put back on losing focus only if
		// nothing was typed.
		txt_pubpinglun_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {   
				if (hasFocus){
					txt_pubpinglun_text.setHint("");
				}else{
					if (txt_pubpinglun_text.length()==0){
						txt_pubpinglun_text.setHint(getResources().getString(R.string.txt_plhint));
					}
				}
			}   
		});
		
		//返回按钮
		ImageView btn_pubpinglun_return=(ImageView) findViewById(R.id.btn_pubpinglun_return);
		btn_pubpinglun_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {		
				finish();
			}
		});
		
		//语音按钮
		Button btn_pubpinglun_yuyin=(Button) findViewById(R.id.btn_pubpinglun_yuyin);
		btn_pubpinglun_yuyin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {		
				startVoiceRecognitionActivity();
			}
		});
		
		//检测语音识别可用性，不可用则不显示
		lay_pubpinglun_yuying=(LinearLayout) findViewById(R.id.lay_pubpinglun_yuying);
		PackageManager chatpm = getPackageManager();   
		List<ResolveInfo> activities = chatpm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		
		// If no installed activity handles speech recognition, the voice button's layout is
		// hidden, so startVoiceRecognitionActivity is only reachable when a recognizer exists.
		if (activities.size() == 0)   
		{   
			lay_pubpinglun_yuying.setVisibility(View.GONE);
		}   		
		
		//保存按钮
		ImageView btn_pubpinglun_save=(ImageView) findViewById(R.id.btn_pubpinglun_save);
		btn_pubpinglun_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The checks run in order (network, then a non-empty current user, then non-empty
				// input), and each failure shows its own message without starting the thread.
				if (((pubapplication)getApplication()).isNetworkAvailable()==true){
					if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
						if(txt_pubpinglun_text.getText().length()!=0) {
							load_Thread();
						}else{
							((pubapplication)getApplication()).showpubDialog(PubPingLun.this,
									"提示", "对不起，请输入您要评论回复的内容！");
						}
					}else{
						((pubapplication)getApplication()).showpubDialog(PubPingLun.this,
								"提示", "对不起，您还没有登陆！");
					}
				}else{
					((pubapplication)getApplication()).showpubToast(getResources()
							.getString(R.string.net_message));
				}				
			}
		});
		
		//延时自动弹出键盘
	    new Handler().postDelayed(new Runnable() {
	        public void run() {
	            //显示输入法键盘
	        	InputMethodManager m = (InputMethodManager)PubPingLun.this.
	        			getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
	        	// The 500 ms delay lets the window finish appearing before the soft keyboard is
	        	// toggled on.
	        	m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	        }
	    }, 500);
		
	}
	//提交数据
	private void savesendtext(){
		try{
			//回复留言的动作；
			if (c_cur_lb==1){
				String tmp_show="0";//仅我可见
				if (chk_pubpinglun_show.isChecked()){
					tmp_show="1";//设置为结果展示
				}
				
				//保存留言回复
				if(!((pubapplication)getApplication()).savewebjiebanpldata(
						"3",
						"",
						((pubapplication)getApplication()).c_pub_cur_user,
						c_cur_jsuser,
						c_cur_id,
						c_cur_text+txt_pubpinglun_text.getText().toString(),
						"",
						"",
						"",
						tmp_show
					).equalsIgnoreCase("0")){//返回"0"按保存失败处理
					
					//向其他人发送短信通知
					if (!((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(c_cur_jsuser)){
						try{
							String msg=((pubapplication)getApplication()).c_pub_cur_name+"对您的《"
											+c_cur_title+"》结伴留言了，快去看看吧。";
							if (c_cur_text.length()!=0){
								msg=((pubapplication)getApplication()).c_pub_cur_name+"对您的《"
										+c_cur_title+"》留言回复了，快去看看吧。";
							}
							((pubapplication)getApplication()).sendwebsmsapidata("1001","3",c_cur_jsuser,msg,"1");
						}catch(Exception e){}
					}
					
					// The calling Activity receives RESULT_OK and can reload its list.
					setResult(RESULT_OK);//告诉上个Activity更新
					finish();
				}else{					
					((pubapplication)getApplication()).showpubDialog(PubPingLun.this, "提示", "对不起，保存失败！");
				}
			}
			
		}catch (Exception err) {
			((pubapplication)getApplication()).showpubDialog(PubPingLun.this, "提示", "对不起，保存失败！");
		}	
	}
	//后台线程提交数据
    private void load_Thread()
    { 
    	// The overlay is made visible on the UI thread before the worker starts.
    	closeloadshowpar(true);
        Thread t = new Thread(new Runnable() 
        { 
            public void run() { 
            	// This gives the worker thread its own message queue, which the dialog calls
            	// inside savesendtext rely on.
            	Looper.prepare();
        		//处理要做的事情        		
            	savesendtext();
                Message msg = new Message(); 
                msg.what=1; 
                load_handler.sendMessage(msg); 
                // A saved reply closes the screen and shows no dialog, so its looper is quit and
                // loop() returns; after a failure it keeps running the dialog.
                if (isFinishing()) Looper.myLooper().quit();
                Looper.loop();
            } 
        });               
        t.start(); 
    }	
    //语音识别
    private void startVoiceRecognitionActivity()   
    {   
        Intent mRecintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);   
        mRecintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);   
        mRecintent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说您要回复的内容：");   
        // The result comes back to onActivityResult under request code 1030.
        startActivityForResult(mRecintent, RETURN_RECOGNITION_CODE);   
    } 
	//显示或去除等待进度条
	private void closeloadshowpar(boolean b_flag){
		if (b_flag==true){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			loadshowFramelayout.setVisibility(View.GONE);
		}
	}
    //语音识别回调
	@Override
    protected void onActivityResult(int requestCode, int resultCode,Intent intent) { 
    // resultCode is not checked. A missing Intent or an empty result list throws, the catch
    // absorbs it, and the reply text stays unchanged.
    switch (requestCode) { 
    	//检查是谁返回过来的数据，
	    case RETURN_RECOGNITION_CODE: 
	    	try{
		    	//取出语音识别的第一个结果，追加到回复内容后面
		    	ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);   				    	
		    	String tmp_text=txt_pubpinglun_text.getText().toString();
		    	if(tmp_text.length()!=0){
		    		// Existing text is joined to the recognized phrase with a full-width comma, so
		    		// "你好" and "明天" become "你好，明天".
		    		tmp_text=tmp_text+"，";
		    	}
		    	txt_pubpinglun_text.setText(tmp_text+matches.get(0));   
	    	}catch(Exception err){
	    		
	    	}
	    	break; 
	    }
    }
}

/*
 * Feedback form: the user enters text, a phone number and an email, and the save icon posts them
 * to the server on a worker thread. load_Thread shows the loading overlay and runs saveuseraddata,
 * which toasts the result and closes the screen on success. The thread then messages load_handler,
 * which hides the overlay one second later. The activity also reports resume and pause to Umeng
 * analytics.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvevio.jieban.tools.MD5;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UserYjfk extends Activity {

	//textbox
	EditText txt_useryjfk_tel;
	EditText txt_useryjfk_email;
	EditText txt_useryjfk_text;
	//文本框输入方法 
	InputMethodManager tmp_cur_imm; 
    //载入层，层间操作
    private View loadshowFramelayout=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.useryjfk);
	    //把activity放到application中管理
		pubapplication.getInstance().addActivity(this);
	    if (Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }
	    onInit();
	}
	
    private void onInit() {
    	//此处定义载入界面效果
    	loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		// The loading overlay covers the whole form and stays hidden until a save starts.
		RelativeLayout useryjfk_RLayout=(RelativeLayout)findViewById(R.id.useryjfk_RLayout);
		useryjfk_RLayout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
    	
        txt_useryjfk_tel=(EditText)findViewById(R.id.txt_useryjfk_tel);
        txt_useryjfk_email=(EditText)findViewById(R.id.txt_useryjfk_email);
        txt_useryjfk_text=(EditText)findViewById(R.id.txt_useryjfk_text);
        //返回按钮
        ImageView btn_useryjfk_return=(ImageView)findViewById(R.id.btn_useryjfk_return);
        btn_useryjfk_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            UserYjfk.this.finish();
            }
        });
        //保存按钮
        ImageView btn_useryjfk_save=(ImageView)findViewById(R.id.btn_useryjfk_save);
        // Text of one character or none is refused with a toast; two or more characters start the
        // save after the keyboard is hidden.
        btn_useryjfk_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//发送数据到服务器，同时把键盘收起
            	if (txt_useryjfk_text.getText().length()>1)
            	{
	            	//把键盘收收起来
	        		if (tmp_cur_imm.isActive()) {  
	        			tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);//隐藏输入法  
	                }
	        		//发送信息
					load_Thread(1);
            	}
            	else
            	{
            		((pubapplication)getApplication()).showpubToast("请先填写意见反馈内容！");
            	}
            }
           });
        
        //键盘控制
        tmp_cur_imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	
	//保存意见 
	private void saveuseraddata()
	{
		// Category 10 goes into both the posted c_lb field and the hashed access key, together
		// with today's date.
		String tmp_lb="10";
		boolean tmp_return=false;
        String c_ac=MD5.lowMD5("ixvevio_savepuddata_"+tmp_lb+((pubapplication)getApplication()).GetNowDate(1)); 
        //post提交方式  
        Map<String, String> map=new HashMap<String, String>();  
        map.put("c_lb", tmp_lb);  
        map.put("c_uid", ((pubapplication)getApplication()).c_pub_cur_user);
        map.put("c_text", txt_useryjfk_text.getText().toString());  
        map.put("c_mob", txt_useryjfk_tel.getText().toString()); 
        map.put("c_email", txt_useryjfk_email.getText().toString()); 
        // c_ly is the fixed source id from the string resources.
        map.put("c_ly", getResources().getString(R.string.user_reglyid));
        map.put("c_ac", c_ac);  
        map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
		try{
			//取接口url，为空时依次取备用地址
	        String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;
		    if (tmp_weburl.length()==0)
		    {
		    	tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
		    }
		    if (tmp_weburl.length()==0)
		    {
		    	tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
		    }
			// The API base falls back through the same three application fields, taking the first
			// non-empty one.
			String returnid=pubfunc.sendPostRequest(tmp_weburl+((pubapplication)getApplication()).xml_m_savepubdata_url, map, "utf-8",6);
			// Success is only a reply of exactly 1, case ignored; the error marker, any other text
			// or an exception all count as failure.
			if (returnid.equalsIgnoreCase("http_error_400")) 
			{ 
			}
			else if (returnid.equalsIgnoreCase("1"))
			{
				tmp_return=true;
			}
		}
		catch(Exception e)
		{
		}
		//刷新界面
		if (tmp_return)
		{
			((pubapplication)getApplication()).showpubToast("意见提交成功！我们会尽快处理查看，谢谢！");
			// On success the screen closes from the worker thread, and the overlay hide is still
			// posted through load_handler.
			this.finish();
		}
		else
		{
			((pubapplication)getApplication()).showpubToast("意见提交失败！请检查您内容是否有误！");
		}
	}
	
	//开线程处理加载调用 
	private void load_Thread (final int tmp_lb)
	{
		//显示载入图标
		closeloadshowpar(true);
		// The save runs off the UI thread; Android requires a Looper on a thread before a Handler
		// or Toast is made there, and saveuseraddata calls showpubToast on this thread.
		Thread t = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				Message msg = new Message();
				msg.what = tmp_lb;
				switch (tmp_lb) {
				case 1:
					saveuseraddata();
					break;
				}
				// The message is sent after saveuseraddata returns, so the overlay stays up for
				// the whole request.
				load_handler.sendMessage(msg);
				// quit is requested before loop, so loop returns at once and the thread ends.
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
		t.start();
	}
	
    /**
     * Created during construction on the UI thread, so handleMessage runs there; a what of 1 means
     * the save has finished.
     */
    private Handler load_handler = new Handler()
    {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				//关闭载入效果
				closeloadshowpar(false);
				break;
			}
		}};
		
	/**
	 * true shows the overlay at once; false hides it 1000 ms later through a Handler on the
	 * calling thread's looper, which is the UI thread when load_handler calls it.
	 */
	private void closeloadshowpar(boolean b_flag)
    {
    	if (b_flag)
    	{
    		loadshowFramelayout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
	    	Handler handler = new Handler();  
			Runnable   runnable   =   new   Runnable()   {     
					@Override
					public void run() {
						//此处为线程结束后的操作 
						loadshowFramelayout.setVisibility(View.GONE);
					}     
				};     
				handler.postDelayed(runnable, 1000);
    	}
    }
	
    //动作统计
    @Override
    protected void onResume()
    {
      super.onResume();
      // Umeng session timing needs onResume and onPause paired in each activity.
      MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
      super.onPause();
      MobclickAgent.onPause(this);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

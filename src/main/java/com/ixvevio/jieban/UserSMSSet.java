/*
 * Lets a logged-in user choose which notifications the server sends them. onCreate sends the user
 * to login when no current user is set, wires the three check boxes, then reads the saved flag
 * string from the server. That reply sets the two optional boxes and records the old flag. The
 * boxes keep c_tmp_jhy and c_tmp_jbhf in step with their state, and c_tmp_hh stays 1. The return
 * icon builds a comma list from these fields, posts it only when it differs from the old flag,
 * then closes the screen.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixvevio.jieban.tools.MD5;

import java.util.HashMap;
import java.util.Map;

public class UserSMSSet extends Activity {
	CheckBox chk_usersmsset_hh;
	CheckBox chk_usersmsset_jhy;
	CheckBox chk_usersmsset_jbhf;
	
	/**
	 * Each field is 1 when its option is on and 0 when off; c_tmp_hh stays 1 because the first box
	 * cannot be cleared.
	 */
	private int c_tmp_hh=1;
	private int c_tmp_jhy=1;
	private int c_tmp_jbhf=1;
	/**
	 * Flag string last read from the server, compared with the new one on return so an unchanged
	 * setting is not posted.
	 */
	private String c_tmp_old_flag="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.usersmsset);
        // On API 11 and up, thread-policy breaches are only logged, while a leaked SQLite object
        // ends the process.
        if (Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }
        //判断登录状态，如未登录，则退出去登录
        if (((pubapplication)this.getApplication()).c_pub_cur_user.length()==0)
        {
        	Intent mainIntent = new Intent();
        	mainIntent.setClass(UserSMSSet.this, UserLogin.class);
        	UserSMSSet.this.startActivity(mainIntent);   
        	this.finish();
        }
       
        ImageView img_usersmsset_return=(ImageView)findViewById(R.id.img_usersmsset_return);
        img_usersmsset_return.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	//保存设置
            	String tmp_new_flag="";
            	// Codes 1, 4 and 5 are joined in that order; with the middle box off the result is
            	// "1,5", and with all on it is "1,4,5".
            	if (c_tmp_hh==1) tmp_new_flag="1";
            	if (c_tmp_jhy==1) 
            	{
            		if (tmp_new_flag.length()==0)
            			tmp_new_flag="4";
            		else
            			tmp_new_flag=tmp_new_flag+",4";
            	}
            	if (c_tmp_jbhf==1) 
            	{
            		if (tmp_new_flag.length()==0)
            			tmp_new_flag="5";
            		else
            			tmp_new_flag=tmp_new_flag+",5";
            	}
            	
            	// The comparison ignores case, and the screen closes whether or not a save was
            	// sent.
            	if (!c_tmp_old_flag.equalsIgnoreCase(tmp_new_flag))
            	savewebusersmssetdata("8", ((pubapplication)getApplication()).c_pub_cur_user,"12",tmp_new_flag);
            	
            	UserSMSSet.this.finish();
            }
           });
        
        chk_usersmsset_hh=(CheckBox)findViewById(R.id.chk_usersmsset_hh);
        chk_usersmsset_hh.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            // Unticking this box is undone at once with a toast, so code 1 is always in the new
            // flag.
            if(!chk_usersmsset_hh.isChecked()) 
            {
            	chk_usersmsset_hh.setChecked(true);
            	((pubapplication)getApplication()).showpubToast("会话通知必须要有，否则无法进行对话！");
            }
            }
           });
        chk_usersmsset_jhy=(CheckBox)findViewById(R.id.chk_usersmsset_jhy);
        chk_usersmsset_jhy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            // The listener reads the state after the click, so the field mirrors what the box now
            // shows.
            if(chk_usersmsset_jhy.isChecked()) 
            {
            	c_tmp_jhy=1;
            }
            else
            {
            	c_tmp_jhy=0;
            }
            }
           });
        chk_usersmsset_jbhf=(CheckBox)findViewById(R.id.chk_usersmsset_jbhf);
        chk_usersmsset_jbhf.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            if(chk_usersmsset_jbhf.isChecked()) 
            {
            	c_tmp_jbhf=1;
            }
            else
            {
            	c_tmp_jbhf=0;
            }
            }
           });
        //读web数据
        readwebusersmssetdata("1",((pubapplication)getApplication()).c_pub_cur_user,"12");
	}
	
	private void readwebusersmssetdata(String tmp_lb,String tmp_user,String tmp_type)
	{
		String c_ac=MD5.lowMD5("ixvevio_mob_pubdata_"+tmp_lb+((pubapplication)getApplication()).GetNowDate(1));  
		String return_data=pubfunc.getContent(((pubapplication)getApplication()).c_pub_webdomain_mob+((pubapplication)getApplication()).xml_mob_readpubdata_url+"?c_lb="+tmp_lb+"&c_uid="+tmp_user+"&c_type="+tmp_type+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1), "utf-8",6);
		// On an error or empty reply, the boxes keep their layout state and both fields stay 1;
		// that state counts as the old flag, so leaving unchanged posts nothing.
		if (return_data.equalsIgnoreCase("http_error_400")||return_data.length()==0) 
		{
			c_tmp_old_flag="1,4,5";
		}
		else
		{
			// The reply carries the type wrapped in at signs, e.g. "@12@1,4"; removing it leaves
			// "1,4", which is stored as the old flag.
			return_data=return_data.replace("@"+tmp_type+"@", "");
			c_tmp_old_flag=return_data;
			// Wrapping as "=,1,4," matches whole codes only, so a code like 14 never counts as 4,
			// and the leading = puts any hit at index 1 or later, which the > 0 tests need.
			return_data="="+","+return_data+",";
			if (return_data.indexOf(",4,")>0)
			{
				c_tmp_jhy=1;
			}
			else
			{
				c_tmp_jhy=0;
			}
			if (return_data.indexOf(",5,")>0)
			{
				c_tmp_jbhf=1;
			}
			else
			{
				c_tmp_jbhf=0;
			}
			// Only the two optional boxes are set from the reply; the first keeps its layout
			// state.
			if(c_tmp_jhy==1) 
    		{
				chk_usersmsset_jhy.setChecked(true);
    		}
    		else
    		{
    			chk_usersmsset_jhy.setChecked(false);
    		}
    		if(c_tmp_jbhf==1) 
    		{
    			chk_usersmsset_jbhf.setChecked(true);
    		}
    		else
    		{
    			chk_usersmsset_jbhf.setChecked(false);
    		}
		}
	}
	
	private boolean savewebusersmssetdata(String tmp_lb,String tmp_user,String tmp_type,String tmp_flag)
	{
		// Returns true only for a numeric reply that is not zero; the error marker or any other
		// text gives false.
		boolean tmp_return=false;
        // The access key hashes a fixed prefix with the current date, and the same date string
        // goes out as c_acdate.
        String c_ac=MD5.lowMD5("ixvevio_xcplgzset_"+((pubapplication)getApplication()).GetNowDate(1)); 
        //post提交方式  
        Map<String, String> map=new HashMap<String, String>();  
		map.put("c_s", tmp_lb);
		map.put("c_uid", tmp_user);
		map.put("c_type", tmp_type);
		map.put("c_flag", tmp_flag);
		map.put("c_ac", c_ac);
		map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1)); 
		String return_data=pubfunc.sendPostRequest(((pubapplication)getApplication()).c_pub_webdomain_mob+((pubapplication)getApplication()).xml_mob_setflag_url, map, "utf-8",6);
		if (return_data.equalsIgnoreCase("http_error_400")) 
		{
		}
		else if (((pubapplication)getApplication()).isNum(return_data))
		{
			tmp_return=(Float.parseFloat(return_data)==0?false:true);
		}
		return tmp_return;
	}
	
	
    @Override
    protected void onDestroy() {
            super.onDestroy();

    }
}

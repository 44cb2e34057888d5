package com.ixvevio.jieban;
import android.support.v4.app.FragmentActivity;
import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import java.util.HashMap;
import java.util.Map;

public class UserShow extends FragmentActivity implements PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener{

	String c_afferent_userno="";
	String c_afferent_username="";
	String c_afferent_usersex="";
	String c_afferent_userlogo="";
	
	private void jwhysendtext(){
		String c_tmp_ok="";
		try{
			c_tmp_ok=((pubapplication)getApplication()).savefrienduser("4",((pubapplication)getApplication()).c_pub_cur_user,"",c_afferent_userno, c_afferent_username, 
					((pubapplication)getApplication()).c_pub_cur_name, 
					((pubapplication)getApplication()).c_pub_cur_sex, 
					((pubapplication)getApplication()).c_pub_cur_pic, 
					c_afferent_usersex, 
					c_afferent_userlogo, "0");
			
		}catch(Exception e){}
		
		if(c_tmp_ok.length()!=0){
			if(!((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(c_afferent_userno)){
				try{
    				String msg=((pubapplication)getApplication()).c_pub_cur_name+"把您加为了好友，快去看看吧。";
    				((pubapplication)getApplication()).sendwebsmsapidata("1004", "3", c_afferent_userno, msg, "1");
    			}catch(Exception e){}
			}
			
			if(((pubapplication)getApplication()).c_pub_cur_hyuserlist.length()==0){
				((pubapplication)getApplication()).c_pub_cur_hyuserlist=c_afferent_userno;
			}else{
				((pubapplication)getApplication()).c_pub_cur_hyuserlist=((pubapplication)getApplication()).c_pub_cur_hyuserlist+","+c_afferent_userno;
			}
			((pubapplication)getApplication()).c_pub_cur_hyuserlistall=((pubapplication)getApplication()).c_pub_cur_hyuserlistall
	    		+","+c_afferent_userno+"|"+c_afferent_username
	    		+"|"+c_afferent_usersex+"|"+c_afferent_userlogo;
			((pubapplication)getApplication()).showpubToast("添加好友成功！");
			
		}else{
			((pubapplication)getApplication()).showpubToast("已经是好友了！");
		}
	}
	
	private String hydzsendtext(){
		String tmp_return="0";
		String tmp_lb="11";
		String tmp_flag="1";
		if(((pubapplication)getApplication()).c_userdz_tmp_flag){
			tmp_flag="0";
		}
		
		String c_ac=MD5.lowMD5("ixvevio_savepuddata_"+tmp_lb+((pubapplication)getApplication()).GetNowDate(1));
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_hyuid", c_afferent_userno);
		map.put("c_hyname", c_afferent_username);
		map.put("c_hysex", c_afferent_usersex);
		map.put("c_hypic", c_afferent_userlogo);
		map.put("c_myuid", ((pubapplication)getApplication()).c_pub_cur_user);
		map.put("c_myname", ((pubapplication)getApplication()).c_pub_cur_name);
		map.put("c_mysex", ((pubapplication)getApplication()).c_pub_cur_sex);
		map.put("c_mypic", ((pubapplication)getApplication()).c_pub_cur_pic);
		map.put("c_flag", tmp_flag);
		map.put("c_ac", c_ac);
		map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
		try{
			 String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;
    		 if(tmp_weburl.length()==0){tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;}
    		 if(tmp_weburl.length()==0){tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;}
 		     String tmp_getwebvalue=pubfunc.sendPostRequest(tmp_weburl+((pubapplication)getApplication()).xml_m_savepubdata_url, map,"utf-8",6);
 		     if (tmp_getwebvalue.equalsIgnoreCase("1")){tmp_return="1";}
		}catch(Exception myErr){}	
		 return tmp_return;
	}
	
	private void setwebuesrflag(String tmp_uid,String tmp_flag){
		try{
    	String c_ac=MD5.lowMD5("ixvevio_xcplgzset_"+((pubapplication)getApplication()).GetNowDate(1));
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("c_s", "2");
    	map.put("c_uid", ((pubapplication)getApplication()).c_pub_cur_user);
		map.put("c_gzid", tmp_uid);
		map.put("c_ac", c_ac);
		map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
    	pubfunc.sendPostRequest(((pubapplication)getApplication()).c_pub_webdomain_mob+((pubapplication)getApplication()).xml_mob_setflag_url, map,"utf-8",6);  
    	
    	c_ac=MD5.lowMD5("ixvevio_hygzset_"+((pubapplication)getApplication()).GetNowDate(1));
    	Map<String, String> map_hy = new HashMap<String, String>();
    	map_hy.put("c_s", "1");
    	map_hy.put("c_uid", ((pubapplication)getApplication()).c_pub_cur_user);
		map_hy.put("c_gzid", tmp_uid);
		map_hy.put("c_ac", c_ac);
		map_hy.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
		 String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;
		 if(tmp_weburl.length()==0){tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;}
		 if(tmp_weburl.length()==0){tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;}
	     pubfunc.sendPostRequest(tmp_weburl+((pubapplication)getApplication()).xml_m_thlink_url, map_hy,"utf-8",6);
		}catch(Exception myErr){}
	}
	
}

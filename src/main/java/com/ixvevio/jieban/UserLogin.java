/*
 * Runs the login screen, which has two paths: account and password sign-in, and WeChat sign-in
 * joined to a site account. Taps start load_Thread, which runs network and database work on a
 * worker thread and posts a Message whose what code matches the request to load_handler. The
 * handler hides the wait overlay and, for the account-id check, chains into registration. A
 * successful login or registration copies the profile into pubapplication fields and SQLite,
 * registers the JPush alias and finishes the activity. The account-id check must pass before the
 * WeChat registration runs.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixvevio.jieban.tools.MD5;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity-wide state shared by the UI thread and worker threads: the login inputs, the WeChat API
 * handle, defaults for the joined-account registration form, and references into the inflated
 * overlays.
 */
public class UserLogin extends Activity {
	EditText txt_login_user;
	EditText txt_login_pass;
	CheckBox chk_userlogin_bc;
	ImageButton btn_loginuser_clear;
	private IWXAPI weixin_api;
	
	/**
	 * Registration defaults, sent as they are unless the location lookup, the city picker or the
	 * sex radio group replaces them.
	 */
	String c_tmp_reg_area="277101";
	String c_tmp_reg_areaname="杭州";
	String c_tmp_reg_sex="女";
	String c_tmp_reg_wb_user="";
	String c_tmp_reg_wb_name="";
	String c_tmp_reg_wb_desc="";
	/**
	 * Request code that useryzfh passes to load_Thread once the account id is accepted; 6 selects
	 * regwxlogindata in the worker switch.
	 */
	int c_tmp_reg_lb=6;
	String c_tmp_reg_userpic="";
	
	String tmp_wb_tenuser="t1_";
	String tmp_wb_sinauser="s1_";
	/**
	 * Random password created once per activity instance and used for every joined-account
	 * registration attempt from this screen.
	 */
	String tmp_wb_userpass=UUID.randomUUID().toString();
	
	/**
	 * Full-screen overlays added to the root layout in onInit; both start hidden and are shown or
	 * hidden by visibility only.
	 */
	private View loadshowFramelayout = null;	
	private View coopregFramelayout=null;
	TextView txttitle_framecoopreg;
	EditText edt_framecoopreg_user;
	ImageView img_framecoopreg_useryz;
	TextView txt_framecoopreg_useryzhint;
	EditText edt_framecoopreg_name;
	ImageView img_framecoopreg_userpic;
	EditText edt_framecoopreg_tjuser;
	EditText edt_framecoopreg_desc;
	Button btn_framecoopreg_area;
	/**
	 * Request codes that onActivityResult uses to tell the city picker result from the
	 * registration result.
	 */
	private final int RETURN_CITY_CODE = 1001;	
	private final int RETURN_USER_REG_CODE = 1002;
	Context mContext = null;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//定义没有标题的风格
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.userlogin);

		//定义android程序全局例外
		if (Build.VERSION.SDK_INT > 10 ) {
			// Only above API level 10. Disk and network access on the main thread is logged. Under
			// the VM policy, a leaked SQLite object kills the process because of penaltyDeath.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskReads()
			.detectDiskWrites()
			.detectNetwork()   // 这里可以替换为detectAll() 就包括了磁盘读写和网络I/O
			.penaltyLog()      //打印logcat，当然也可以定位到dropbox，通过文件保存相应的log
			.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects() //探测SQLite数据库操作
			.penaltyLog() //打印logcat
			.penaltyDeath()
			.build());
		}

		txt_login_user = (EditText) findViewById(R.id.txt_login_user);
		txt_login_pass = (EditText) findViewById(R.id.txt_login_pass);
		chk_userlogin_bc = (CheckBox) findViewById(R.id.chk_userlogin_bc);		
		// Created before onInit because the WeChat button handler that onInit installs sends
		// requests through this handle.
		weixin_api=WXAPIFactory.createWXAPI(UserLogin.this, "WECHAT_APP_ID_PLACEHOLDER");
		mContext = this.getApplicationContext();
		onInit();
	}
	
	/**
	 * Builds the overlays, wires every button, applies the background and the feature flags stored
	 * on the application, pre-fills the saved login and picks a default registration area.
	 */
	private void onInit(){
		//等待窗口
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		// Both overlays are added after the layout's own children, so they draw on top of the
		// login form when visible.
		RelativeLayout userlogin_Rlayout = (RelativeLayout) this.findViewById(R.id.userlogin_RLayout);
		userlogin_Rlayout.addView(loadshowFramelayout,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadshowFramelayout.setVisibility(View.GONE);	

		//三方登陆结合统一账号
		coopregFramelayout = super.getLayoutInflater().inflate(R.layout.framecoopreg, null);
		userlogin_Rlayout.addView(coopregFramelayout,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		coopregFramelayout.setVisibility(View.GONE);
		// Must run after coopregFramelayout is inflated, because it looks up the form fields
		// inside that view.
		oncoopregInit();		
		
		//会员账号信息
		txt_login_user.addTextChangedListener(textWatcher);
		btn_loginuser_clear=(ImageButton) findViewById(R.id.btn_loginuser_clear);	
		btn_loginuser_clear.setVisibility(View.GONE);
		// The clear button empties both fields. textWatcher then hides the button again because
		// the user field is now empty.
		btn_loginuser_clear.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				txt_login_user.setText("");
				txt_login_pass.setText("");
			}});
		//返回
		ImageView img_m_userlogin_return=(ImageView) findViewById(R.id.img_m_userlogin_return);	
		img_m_userlogin_return.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}});		
		//用户登录
		Button btn_login=(Button) findViewById(R.id.btn_login);	
		btn_login.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				// Trimmed length is checked, so input made only of spaces counts as empty and no
				// thread is started.
				if (txt_login_user.getText().toString().trim().length()==0 || txt_login_pass.getText().toString().trim().length()==0) {
					((pubapplication)getApplication()).showpubToast("对不起，请输入您的会员帐号或密码！");
				} else {
					load_Thread(1,1);
				}			
			}});
		//注册按钮
		Button btn_register=(Button) findViewById(R.id.btn_register);	
		btn_register.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent mainIntent = new Intent();						
				mainIntent.setClass(UserLogin.this, UserReg.class);
				UserLogin.this.startActivityForResult(mainIntent, RETURN_USER_REG_CODE);
			}});
		//注册点字
		TextView txt_reg_hint=(TextView) findViewById(R.id.txt_reg_hint);	
		txt_reg_hint.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent mainIntent = new Intent();						
				mainIntent.setClass(UserLogin.this, UserReg.class);
				UserLogin.this.startActivityForResult(mainIntent, RETURN_USER_REG_CODE);
			}});
		//微信登录
		Button btn_wx_login = (Button) findViewById(R.id.btn_wx_login);
		// Only the string flag "1", in any letter case, shows the WeChat button; any other value
		// hides it.
		if (((pubapplication)getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("1")) {
			btn_wx_login.setVisibility(View.VISIBLE);
		}else {
			btn_wx_login.setVisibility(View.GONE);	
		}
		btn_wx_login.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				// If both ids from an earlier WeChat authorisation are longer than one character,
				// the user only needs to fill in the account form. Otherwise a fresh authorisation
				// request is sent.
				if (((pubapplication)getApplication()).c_tmp_login_openid.length()>1 && ((pubapplication)getApplication()).c_tmp_login_unionid.length()>1) {
					coopregFramelayout.setVisibility(View.VISIBLE);
				}else {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "android_jieban";
					// After the request is sent, the return flag is set to 1 and the temporary
					// WeChat profile fields on the application are cleared, so values from an
					// earlier attempt are not reused.
					weixin_api.sendReq(req);

					((pubapplication)getApplication()).c_cur_wyxreturn_flag=1;
					((pubapplication)getApplication()).c_tmp_login_openid="";
					((pubapplication)getApplication()).c_tmp_login_unionid="";
					((pubapplication)getApplication()).c_tmp_login_nickname="";
					((pubapplication)getApplication()).c_tmp_login_headimgurl="";
					((pubapplication)getApplication()).c_tmp_login_sex="";					
				} 
			}});	
		//微博登录
		LinearLayout lay_userlogin_wb = (LinearLayout) findViewById(R.id.lay_userlogin_wb);
		// The weibo row is shown only when the application flag equals "1".
		if (((pubapplication)getApplication()).c_pub_wblogin_flag.equalsIgnoreCase("1")) {
			lay_userlogin_wb.setVisibility(View.VISIBLE);
		}else {
			lay_userlogin_wb.setVisibility(View.GONE);	
		}
		//新浪微博
		LinearLayout lay_userlogin_sina = (LinearLayout) findViewById(R.id.lay_userlogin_sina);
		// These two rows get click listeners with empty bodies, so tapping them does nothing.
		lay_userlogin_sina.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {					
			}});	
		//qq微博
		LinearLayout lay_userlogin_qqwb = (LinearLayout) findViewById(R.id.lay_userlogin_qqwb);
		lay_userlogin_qqwb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {					
			}});		
		//刷新会员背景
		if (((pubapplication)getApplication()).c_pub_cur_mrbg.length()!=0) {
			// Codes "1" to "6" each select a background drawable; any other non-empty code keeps
			// the layout's own background.
			if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")) {
				userlogin_Rlayout.setBackgroundResource(R.drawable.btm_tmbj);
			}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2")) {
				userlogin_Rlayout.setBackgroundResource(R.drawable.repeat_03_bg);
			}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3")) {
				userlogin_Rlayout.setBackgroundResource(R.drawable.repeat_04_bg);
			}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4")) {
				userlogin_Rlayout.setBackgroundResource(R.drawable.repeat_05_bg);
			}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5")) {
				userlogin_Rlayout.setBackgroundResource(R.drawable.repeat_06_bg);
			}else if (((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6")) {
				userlogin_Rlayout.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}

		//读取保存的登录账号
		String tmp_return=((pubapplication)getApplication()).ReadSQLUserLogin(0);
		if (tmp_return.length()!=0) {
			if (tmp_return.indexOf("@^@")>0) {
				txt_login_user.setText(tmp_return.substring(0,tmp_return.indexOf("@^@")));
				txt_login_pass.setText(tmp_return.substring(tmp_return.indexOf("@^@")+3));
			}else {
				txt_login_user.setText(tmp_return);
			}
			btn_loginuser_clear.setVisibility(View.VISIBLE);
		}
		// With no latitude yet, a location request is started and the default area stays.
		// Otherwise the coordinates are turned into the registration area.
		if (((pubapplication)getApplication()).c_pub_cur_lat.length()==0) {
			((pubapplication)getApplication()).readlocationclient();
		}else {
			String tmp_aa=((pubapplication)getApplication()).readlatlngtocity(((pubapplication)getApplication()).c_pub_cur_lat,((pubapplication)getApplication()).c_pub_cur_lng,1);
			if (tmp_aa.length()!=0) {
				// A non-empty result must hold a ';'. "123;City" gives area "123" and name "City";
				// the text after the first ';' is kept whole.
				c_tmp_reg_area=tmp_aa.substring(0, tmp_aa.indexOf(";"));
				c_tmp_reg_areaname=tmp_aa.substring(tmp_aa.indexOf(";")+1);				
			}
		}
	}

	/**
	 * Wires the joined-account form: the close icon, live id filtering, sex choice, the city
	 * picker and the confirm button that starts the id check.
	 */
	private void oncoopregInit(){
		ImageView bth_del_framecoopreg=(ImageView)coopregFramelayout.findViewById(R.id.bth_del_framecoopreg);
		bth_del_framecoopreg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				coopregFramelayout.setVisibility(View.GONE);	
			}});		
		txttitle_framecoopreg=(TextView)coopregFramelayout.findViewById(R.id.txttitle_framecoopreg);

		edt_framecoopreg_user=(EditText)coopregFramelayout.findViewById(R.id.edt_framecoopreg_user);
		edt_framecoopreg_user.addTextChangedListener(textUserWatcher);		
		img_framecoopreg_useryz=(ImageView)coopregFramelayout.findViewById(R.id.img_framecoopreg_useryz);
		img_framecoopreg_useryz.setVisibility(View.GONE);
		txt_framecoopreg_useryzhint=(TextView)coopregFramelayout.findViewById(R.id.txt_framecoopreg_useryzhint);
		txt_framecoopreg_useryzhint.setVisibility(View.GONE);
		edt_framecoopreg_name=(EditText)coopregFramelayout.findViewById(R.id.edt_framecoopreg_name);
		img_framecoopreg_userpic=(ImageView)coopregFramelayout.findViewById(R.id.img_framecoopreg_userpic);
		edt_framecoopreg_tjuser=(EditText)coopregFramelayout.findViewById(R.id.edt_framecoopreg_tjuser);
		edt_framecoopreg_desc=(EditText)coopregFramelayout.findViewById(R.id.edt_framecoopreg_desc);

		RadioGroup rdo_framecoopreg_group=(RadioGroup)coopregFramelayout.findViewById(R.id.rdo_framecoopreg_group);
		// The label of the checked radio button becomes the sex value sent at registration. Until
		// a button is checked, the default "女" is used.
		rdo_framecoopreg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				 //获取变更后的选中项的ID  
				int radioButtonId = arg0.getCheckedRadioButtonId();
				//根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton)coopregFramelayout.findViewById(radioButtonId);				
				c_tmp_reg_sex=rb.getText().toString();
			}
		});
		btn_framecoopreg_area=(Button)coopregFramelayout.findViewById(R.id.btn_framecoopreg_area);
		// Shows the area chosen in onInit, which is either the default or the located city.
		btn_framecoopreg_area.setText(c_tmp_reg_areaname);
		btn_framecoopreg_area.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Shows the wait overlay, opens citylist with c_go_lb 0 and at once schedules the
				// overlay to hide one second later. The result comes back in onActivityResult
				// under RETURN_CITY_CODE.
				closeloadshowpar(true);
				Intent intent = new Intent();
				// 指定intent要启动的类
				intent.setClass(UserLogin.this, citylist.class);
				Bundle bundle = new Bundle();
                bundle.putInt("c_go_lb", 0);
				intent.putExtras(bundle);				
				// 启动一个新的Activity
				startActivityForResult(intent, RETURN_CITY_CODE);		
				closeloadshowpar(false);
			}});
		Button btn_framecoopreg_queren=(Button)coopregFramelayout.findViewById(R.id.btn_framecoopreg_queren);
		btn_framecoopreg_queren.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The length must be 4 to 20 characters inclusive. Outside that range the red
				// marker is shown and no network check runs; otherwise code 7 checks the id on a
				// worker thread.
				if (edt_framecoopreg_user.getText().length()<4 || edt_framecoopreg_user.getText().length()>20) {
					img_framecoopreg_useryz.setImageResource(R.drawable.yz_no);
					txt_framecoopreg_useryzhint.setText("←请输入帐号");
					txt_framecoopreg_useryzhint.setTextColor(Color.RED);							
					img_framecoopreg_useryz.setVisibility(View.VISIBLE);
					txt_framecoopreg_useryzhint.setVisibility(View.VISIBLE);
					((pubapplication)getApplication()).showpubToast("请先输入会员帐号！必须是字母或数字，长度4~20位之间。");
				} else {
					load_Thread(7,1);
				}			
			}});
	}	
	/**
	 * Applies the id-check result from handler case 7: 0 is free, 1 is a network failure, 2 is
	 * taken. Any other value changes nothing on screen. Only 0 hides the form and starts the
	 * registration thread with c_tmp_reg_lb.
	 */
	private void useryzfh(int tmp_int){
		if (tmp_int == 0) {
			//ok
			img_framecoopreg_useryz.setImageResource(R.drawable.yz_ok);
			txt_framecoopreg_useryzhint.setText("可以注册");
			txt_framecoopreg_useryzhint.setTextColor(Color.BLUE);			
			img_framecoopreg_useryz.setVisibility(View.VISIBLE);
			txt_framecoopreg_useryzhint.setVisibility(View.VISIBLE);
		} else if(tmp_int == 1) {
			//no
			img_framecoopreg_useryz.setImageResource(R.drawable.yz_no);
			txt_framecoopreg_useryzhint.setText("网络中断");
			txt_framecoopreg_useryzhint.setTextColor(Color.RED);					
			img_framecoopreg_useryz.setVisibility(View.VISIBLE);
			txt_framecoopreg_useryzhint.setVisibility(View.VISIBLE);
		} else if(tmp_int == 2) {
			//no
			img_framecoopreg_useryz.setImageResource(R.drawable.yz_no);
			txt_framecoopreg_useryzhint.setText("帐号已存在");
			txt_framecoopreg_useryzhint.setTextColor(Color.RED);				
			img_framecoopreg_useryz.setVisibility(View.VISIBLE);
			txt_framecoopreg_useryzhint.setVisibility(View.VISIBLE);
		}
		if (tmp_int == 0) {
			coopregFramelayout.setVisibility(View.GONE);				
			load_Thread(c_tmp_reg_lb,1);
		} 	
	}
//	填写会员号
	private TextWatcher textUserWatcher = new TextWatcher(){ 
		// Hides any earlier check marker, since it no longer matches the edited text, then strips
		// a disallowed trailing character.
		@Override 
		public void afterTextChanged(Editable edt) {
			//改变编辑框数据时
			if (img_framecoopreg_useryz.getVisibility()==View.VISIBLE) {
				img_framecoopreg_useryz.setVisibility(View.GONE);
				txt_framecoopreg_useryzhint.setVisibility(View.GONE);		 				
			}
			try { 
				String temp = edt.toString(); 
				if (temp.length() == 0) {
					return;
				}
				// Only the last character is inspected. Codes 48–57, 65–90, 97–122 and 95 are the
				// ASCII digits, upper-case letters, lower-case letters and underscore.
				String tem = temp.substring(temp.length() - 1, temp.length()); 
				char[] temC = tem.toCharArray(); 
				int mid = temC[0]; 
				// 只保留数字、字母和下划线
				if ((mid>=48 && mid<=57) || (mid>=65 && mid<=90) || (mid>=97 && mid<=122) || mid==95) { 
					
				}else { 
					// Deleting the character fires this watcher again, so each newly exposed last
					// character is checked in turn.
					edt.delete(temp.length() - 1, temp.length());
				} 
			}catch(Exception ex) {
				((pubapplication)getApplication()).showpubToast("只能输入数字或字母");
			} 
		}
		@Override 
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			//编辑框数据改变前
		}
		@Override 
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//编辑框内容改变时
		} 
	}; 		
	//异步处理线程数据
	private Handler load_handler = new Handler() {
		// Runs on the thread that created the handler, which is the activity's UI thread, so it
		// can change views that the worker threads must not touch.
		@Override
		public void handleMessage(Message msg) {
			// Codes match the tmp_lb passed to load_Thread. Codes 1 and 6 only hide the overlay.
			// Code 7 also passes the check result to useryzfh.
			switch (msg.what) {
				case 1://用户名密码登陆结束				
					closeloadshowpar(false);//加载完成
				break;
				case 6://微信登录结束	
					closeloadshowpar(false);//加载完成				
				break;					
				case 7://注册验证					
					closeloadshowpar(false);//加载完成
					// Carries checkuserid's return value, put under "msg_i" by case 7 of the
					// worker.
					int tmp_int = msg.getData().getInt("msg_i");
					useryzfh(tmp_int);
				break;				
			}
		}

	};
		
	//异步上传数据	
	private void load_Thread(final int tmp_lb,int tmp_load) {
		//检测网络连接
		if (((pubapplication)getApplication()).isNetworkAvailable()) {
			// Does nothing except show a toast when isNetworkAvailable is false. tmp_load 1 shows
			// the wait overlay before the worker starts.
			if (tmp_load==1) {closeloadshowpar(true);}
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					//信息编号
					Message msg = new Message();
					// The request code is reused as the reply code, so handleMessage can match
					// each reply to its request.
					msg.what = tmp_lb;
					Bundle bundle = new Bundle();

					switch (tmp_lb) {
//						用户登陆
						case 1:
							savesendtext();
						break;
//						微信登录注册
						case 6:
							regwxlogindata();
						break;						
						//验证帐号
						case 7:
							// The id is lowercased before checking. Any non-zero answer is tried
							// once more, and the second answer is final.
							String tmp_txt=edt_framecoopreg_user.getText().toString().toLowerCase();
							int tmp_int = ((pubapplication)getApplication()).checkuserid("0","7",tmp_txt,"");
							if (tmp_int!=0) {
								tmp_int = ((pubapplication)getApplication()).checkuserid("0","7",tmp_txt,"");
							}
							bundle.putInt("msg_i", tmp_int);
							msg.setData(bundle);		
						break;
					}
					//发送结果
					load_handler.sendMessage(msg);
					// quit is called before loop, so loop returns at once and the worker thread
					// can end.
					Looper.myLooper().quit();
					Looper.loop();
				} 
				
			});
			t.start(); 	        	
		}else {
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}

	//登陆验证
	private void savesendtext() {
		//读取服务器数据
		String cur_tmp_returnxml=((pubapplication)getApplication()).readwebwdhydata("6",((pubapplication)getApplication()).c_pub_cur_user,"1","");
		// Server data is read with a last argument of "" first. If the result is empty, the call
		// is repeated with "1", and the result is handed to readwebwdhytoxml.
		if (cur_tmp_returnxml.length()<1) {
			cur_tmp_returnxml=((pubapplication)getApplication()).readwebwdhydata("6",((pubapplication)getApplication()).c_pub_cur_user,"1","1");
		}
		((pubapplication)getApplication()).readwebwdhytoxml(cur_tmp_returnxml);


		// Login uses sort "" and type "0". Any exception from the request or the XML parsing ends
		// here as a toast that includes its message.
		try {
			userlogindata("",
					"0", 
					txt_login_user.getText().toString().trim(), 
					txt_login_pass.getText().toString().trim());
		} catch(Exception ex){
			((pubapplication)getApplication()).showpubToast("对不起，会员登陆异常出错！"+ex.getMessage());
		}
	}
	
	//服务器会员登陆	
	private void userlogindata(String tmp_sort,String tmp_lb,String tmp_user,String tmp_pass) throws Exception  {
		// The check value hashes a fixed prefix plus GetNowDate(1). The same date goes out as
		// c_acdate, so the server can rebuild the hash. The password is sent only as an MD5 hash.
		String c_ac=MD5.lowMD5("API_SALT_PLACEHOLDER_"+((pubapplication)getApplication()).GetNowDate(1));
		String md5_pass=MD5.lowMD5(tmp_pass);
		String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;				
		// Host fallback: the API domain first, then the current main site, then the default site.
		// An empty string at one step moves on to the next.
		if (tmp_weburl.length()==0) {
			tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
		}
		if (tmp_weburl.length()==0) {
			tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
		}
		
		String xml = pubfunc.getContent(tmp_weburl+
				((pubapplication)getApplication()).xml_m_readpubxml_url+
						  "?c_lb="+tmp_lb+
						  "&c_sort="+tmp_sort+
						  "&c_uid="+tmp_user+
						  "&c_pass="+md5_pass+
						  "&c_ac="+c_ac+
						  "&c_acdate="+((pubapplication)getApplication()).GetNowDate(1)
				,"utf-8",6);			
			
		// "http_error_400" is the text getContent returns for a failed request. Anything else is
		// parsed as XML.
		if (xml.equalsIgnoreCase("http_error_400")) {
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));	
		} else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止 DOCTYPE，防止外部实体
			try {
				// Turns off DOCTYPE declarations, so external entities cannot be resolved. A
				// parser that does not support the feature throws, and that error is ignored.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss= new ByteArrayInputStream(xml.getBytes());
			Document dom = builder.parse(xmlss);
			Element root = dom.getDocumentElement();

			NodeList items = null; 
			int data_error = 0; 			
			items = root.getElementsByTagName("error");
			Element itemerror = (Element) items.item(0);
			// A missing error element, or one with no text, throws, and the caller catches it.
			// Only 0 counts as success; any other number shows the failure toast.
			data_error = Integer.parseInt(itemerror.getFirstChild().getNodeValue()); 
			// Each field below is read as the text of the first matching element. A missing tag or
			// an empty element throws, which ends the login with the caller's error toast.
			if (data_error==0) {
				//会员名称
				String data_name=root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
				//所在位置
				String data_areano=root.getElementsByTagName("areano").item(0).getFirstChild().getNodeValue();
				String data_areaname=root.getElementsByTagName("areaname").item(0).getFirstChild().getNodeValue();	
				//头像
				String data_userpic=root.getElementsByTagName("userpic").item(0).getFirstChild().getNodeValue();
				//性别
				String data_usersex=root.getElementsByTagName("usersex").item(0).getFirstChild().getNodeValue();
				//认证
				String data_userrz=root.getElementsByTagName("userrz").item(0).getFirstChild().getNodeValue();				
				//年龄
				String data_userage=root.getElementsByTagName("userage").item(0).getFirstChild().getNodeValue();
				//邮箱
				String data_email=root.getElementsByTagName("email").item(0).getFirstChild().getNodeValue();
				String data_rsgy=root.getElementsByTagName("rsgy").item(0).getFirstChild().getNodeValue();
				//历史公里
				String data_walkkm=root.getElementsByTagName("userkm").item(0).getFirstChild().getNodeValue();		
				//公司
				String data_compname=root.getElementsByTagName("c_compname").item(0).getFirstChild().getNodeValue();
				String data_add=root.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();			
				String data_xueli=root.getElementsByTagName("c_xueli").item(0).getFirstChild().getNodeValue();
				String data_hunyin=root.getElementsByTagName("c_hunyin").item(0).getFirstChild().getNodeValue();
				String data_job=root.getElementsByTagName("c_job").item(0).getFirstChild().getNodeValue();	
				String data_mob=root.getElementsByTagName("c_mob").item(0).getFirstChild().getNodeValue();	
				String data_qq=root.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();		
				String data_yahoo=root.getElementsByTagName("c_yahoo").item(0).getFirstChild().getNodeValue();
				String data_wymb=root.getElementsByTagName("userwymb").item(0).getFirstChild().getNodeValue();
				String data_wxopenid=root.getElementsByTagName("c_openid").item(0).getFirstChild().getNodeValue();	
				String data_wxunionid=root.getElementsByTagName("c_unionid").item(0).getFirstChild().getNodeValue();
				
				
				// The server marks empty fields with "0". Sex, verification, age, distance and the
				// background code are kept as they are.
				if (data_name.equalsIgnoreCase("0")) {data_name="";}
				if (data_areano.equalsIgnoreCase("0")) {data_areano="";}
				if (data_areaname.equalsIgnoreCase("0")) {data_areaname="";}
				if (data_userpic.equalsIgnoreCase("0")) {data_userpic="";}
				if (data_email.equalsIgnoreCase("0")) {data_email="";}
				if (data_rsgy.equalsIgnoreCase("0")) {data_rsgy="";}
				if (data_compname.equalsIgnoreCase("0")) {data_compname="";}
				if (data_add.equalsIgnoreCase("0")) {data_add="";}
				if (data_xueli.equalsIgnoreCase("0")) {data_xueli="";}
				if (data_hunyin.equalsIgnoreCase("0")) {data_hunyin="";}
				if (data_job.equalsIgnoreCase("0")) {data_job="";}
				if (data_mob.equalsIgnoreCase("0")) {data_mob="";}
				if (data_qq.equalsIgnoreCase("0")) {data_qq="";}
				if (data_yahoo.equalsIgnoreCase("0")) {data_yahoo="";}
				if (data_wxopenid.equalsIgnoreCase("0")) {data_wxopenid="";}
				if (data_wxunionid.equalsIgnoreCase("0")) {data_wxunionid="";}
				
				// 从 c_yahoo 中取出 "1:" 后的微信号
				String data_wxid="";
				// The WeChat id follows "1:" in c_yahoo and ends at the next ';'. "1:abc;2:x"
				// gives "abc", and "1:abc" gives "abc".
				if (data_yahoo.indexOf("1:")>=0) {
					data_wxid=data_yahoo.substring(data_yahoo.indexOf("1:")+2);
					if (data_wxid.indexOf(";")>=0) {
						data_wxid=data_wxid.substring(0,data_wxid.indexOf(";"));
					}
				}
				//喜好
				String data_like=root.getElementsByTagName("c_like").item(0).getFirstChild().getNodeValue();
				if (data_like.equalsIgnoreCase("0")) {data_like="";}
				//简介
				String data_describ=root.getElementsByTagName("c_describ").item(0).getFirstChild().getNodeValue();
				if (data_describ.equalsIgnoreCase("0")) {data_describ="";}
				//主页
				String data_http=root.getElementsByTagName("c_chinhttp").item(0).getFirstChild().getNodeValue();
				if (data_http.equalsIgnoreCase("0")) {data_http="";}					
				//会员头像
				String data_uesrlocpic="";
				// A one-character picture value is cleared. Otherwise getImageURI resolves the
				// local copy; if that fails, the local path stays empty.
				if (data_userpic.length()==1) {
					data_userpic="";
				}else {
					try {
						data_uesrlocpic=((pubapplication)getApplication()).getImageURI(data_userpic);
					} catch (Exception e) {
					}	
				}			
				//个人背景图
				String data_wymblocpic=((pubapplication)getApplication()).c_pub_webdomain_m+"/img/blog/top_"+data_wymb+".jpg";
				// If getImageURI throws, the remote background URL built above is kept instead of
				// a local path.
				try {
					data_wymblocpic=((pubapplication)getApplication()).getImageURI(data_wymblocpic);
				} catch (Exception e) {
				}

				//存储到pub
				((pubapplication)getApplication()).c_pub_cur_user=tmp_user;
				((pubapplication)getApplication()).c_pub_cur_name=data_name;
				((pubapplication)getApplication()).c_pub_cur_pic=data_userpic;
				((pubapplication)getApplication()).c_pub_cur_locpic=data_uesrlocpic;
				((pubapplication)getApplication()).c_pub_cur_sex=data_usersex;
				((pubapplication)getApplication()).c_pub_cur_userrz=data_userrz;
				((pubapplication)getApplication()).c_pub_cur_age=data_userage;
				((pubapplication)getApplication()).c_pub_cur_area=data_areano;
				((pubapplication)getApplication()).c_pub_cur_areaname=data_areaname;
				((pubapplication)getApplication()).c_pub_cur_walkkm=data_walkkm;
				((pubapplication)getApplication()).c_pub_cur_rsgy=data_rsgy;
				((pubapplication)getApplication()).c_pub_cur_mob=data_mob;
				((pubapplication)getApplication()).c_pub_cur_email=data_email;
				((pubapplication)getApplication()).c_pub_cur_wxid=data_wxid;
				((pubapplication)getApplication()).c_pub_cur_qqid=data_qq;
				((pubapplication)getApplication()).c_pub_cur_compname=data_compname;
				((pubapplication)getApplication()).c_pub_cur_address=data_add;
				((pubapplication)getApplication()).c_pub_cur_xueli=data_xueli;
				((pubapplication)getApplication()).c_pub_cur_hunyin=data_hunyin;
				((pubapplication)getApplication()).c_pub_cur_job=data_job;
				((pubapplication)getApplication()).c_pub_cur_like=data_like;
				((pubapplication)getApplication()).c_pub_cur_desc=data_describ;
				((pubapplication)getApplication()).c_pub_cur_http=data_http;
				((pubapplication)getApplication()).c_pub_cur_wymb=data_wymb;
				((pubapplication)getApplication()).c_pub_cur_wymbpic=data_wymblocpic;
				((pubapplication)getApplication()).c_pub_cur_wxopenid=data_wxopenid;
				((pubapplication)getApplication()).c_pub_cur_wxunionid=data_wxunionid;
				//存储sqlite
				((pubapplication)getApplication()).UpdateSQLUser(
						tmp_user, 
						((pubapplication)getApplication()).c_pub_cur_mob, 
						"",
						data_name, 
						tmp_pass,
						data_userpic, 
						data_uesrlocpic, 
						data_usersex, 
						data_userrz,
						data_userage,
						data_areano, 
						data_areaname, 
						data_email, 
						data_rsgy,					
						data_walkkm, 
						1,1,
						"","","","",
						data_xueli,
						data_job,
						data_wxid,
						data_qq,
						data_like,
						data_describ,
						data_http,
						data_wymb,
						data_wymblocpic, 
						data_compname, 
						data_add,
						data_wxopenid,
						data_wxunionid);
				//自动登陆
				String tmp_isjr="0";
				// The checked save box writes "1" as the auto-login flag in the saved login row.
				if (chk_userlogin_bc.isChecked()) {
					tmp_isjr="1";
				}		
				((pubapplication)getApplication()).UpdateSQLUserLogin(tmp_user,tmp_pass,"","",tmp_isjr);
				//下载服务器最新的想法
				((pubapplication)getApplication()).readwebthinkToSqlThink(tmp_user);
				//同步更新公司主管
				((pubapplication)getApplication()).checkxcmastersjdata(tmp_user,data_name);
				//极光推送绑定账号
				if (! ((pubapplication)getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1")) {
					// The alias is bound only when the stored push flag is not "1". Result 0 from
					// the callback sets that flag to "1", so later logins skip the call.
					JPushInterface.setAliasAndTags(getApplicationContext(), tmp_user, null,new TagAliasCallback(){ 
					     @Override 
					     public void gotResult(int arg0, String arg1,Set<String> arg2) { 
					      if (arg0 == 0){
					    	  ((pubapplication)getApplication()).UpdateSQLUserXXTS(tmp_user,"1");
					      }
					     } 
					    } );				
				}				
				//同步会员消息数据
				((pubapplication)getApplication()).setusersmsdata("6",tmp_user,"");
				//设置会员位置				
				if (((pubapplication)getApplication()).c_pub_cur_lat.length()>1 && ((pubapplication)getApplication()).c_pub_cur_lng.length()>1) {
					((pubapplication)getApplication()).sethywzdata("3",tmp_user,((pubapplication)getApplication()).c_pub_cur_lat,((pubapplication)getApplication()).c_pub_cur_lng,"1");
				}

				// Reached only after a successful login, because the failure branch shows a toast
				// and keeps the screen open.
				finish();				
			}else {
				((pubapplication)getApplication()).showpubToast("对不起，会员登陆失败！");
			}
		}
	}
	
	
//微信登陆统一账号注册会员
	private boolean savesendtext_coop(String tmp_user,String tmp_pass,String tmp_name,String tmp_email,String tmp_area,
			String tmp_areaname,String tmp_sex,String tmp_pic, String tmp_desc,String tmp_unionid) {
		// Returns true only when the account is newly registered, or when it already exists and
		// the follow-up login sets the current user to this id.
		boolean tmp_return=false;
		try {
			// The result code picks the path: 0 is registered, 2 means the id exists and a login
			// is tried, any other code returns false.
			int tmp_rid=((pubapplication)getApplication()).userregdata(tmp_user, tmp_pass, tmp_name, tmp_email, "", tmp_area, tmp_areaname, tmp_sex, tmp_pic,tmp_desc,tmp_unionid);
			if (tmp_rid == 0) {
				//设置会员位置				
				if (((pubapplication)getApplication()).c_pub_cur_lat.length()>1 && ((pubapplication)getApplication()).c_pub_cur_lng.length()>1) {
					((pubapplication)getApplication()).sethywzdata("3",tmp_user,((pubapplication)getApplication()).c_pub_cur_lat,((pubapplication)getApplication()).c_pub_cur_lng,"1");
				}

				// Same push alias binding as after a password login, guarded by the stored flag.
				if (! ((pubapplication)getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1")) {
					JPushInterface.setAliasAndTags(getApplicationContext(), tmp_user, null,new TagAliasCallback(){ 
					     @Override 
					     public void gotResult(int arg0, String arg1,Set<String> arg2) { 
					      if (arg0 == 0){
					    	  ((pubapplication)getApplication()).UpdateSQLUserXXTS(tmp_user,"1");
					      }
					     } 
					    } );				
				}
				//同步会员消息数据
				((pubapplication)getApplication()).setusersmsdata("6",tmp_user,"");
				//友盟即时通讯
				String umeng_user=((pubapplication)getApplication()).c_pub_cur_user.toLowerCase();
				// The IM id is the MD5 of a fixed prefix plus the application's current user id in
				// lower case, not tmp_user.
				umeng_user=MD5.lowMD5("IM_SALT_PLACEHOLDER_"+umeng_user);
				((pubapplication)getApplication()).umengopenimchk("1", umeng_user,((pubapplication)getApplication()).c_pub_cur_name,((pubapplication)getApplication()).c_pub_cur_pic,((pubapplication)getApplication()).c_pub_cur_sex);

				//自动登陆
				((pubapplication)getApplication()).UpdateSQLUserLogin(tmp_user,tmp_pass,"","","1");

				tmp_return=true;
			} else if (tmp_rid == 2) {
				// userlogindata does not report failure. Success is judged by whether it changed
				// the current user to this id, compared ignoring letter case.
				tmp_return=false;
				//进行帐号登录
				userlogindata("2","0",tmp_user,"");
				tmp_return=((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(tmp_user);
			} else {
				tmp_return=false;
			}

		} catch(Exception ex) {

		}
		// An exception leaves the last value set. Each path sets true only as its final step, so
		// an earlier failure returns false.
		return tmp_return;
	}


	//等待
	private void closeloadshowpar(boolean b_flag) {
		// true shows the overlay at once. false hides it after 1000 ms, so a quick request still
		// shows the overlay for a moment.
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else {
			new Handler().postDelayed(new Runnable() {
				   public void run() {
					   loadshowFramelayout.setVisibility(View.GONE);
				   }
			}, 1000);		
		}		
	}
	
	//处理注册返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Both request codes act only on RESULT_OK. Any other result code leaves the screen as it
		// is.
		switch(requestCode){
			case RETURN_USER_REG_CODE:
				//注册完成，成功的话
				if (resultCode==RESULT_OK) {
					//进入一个完善资料的界面进行操作
					closeloadshowpar(true);							
					// After registration, opens the profile editor with the new user's id, name,
					// picture and rsgy, and c_lb 1, then closes this screen.
					Intent mainIntent = new Intent();						
					mainIntent.setClass(UserLogin.this, UserUpdate.class);

					Bundle bundle = new Bundle();
					bundle.putString( "c_userno", ((pubapplication)getApplication()).c_pub_cur_user );
					bundle.putString( "c_username", ((pubapplication)getApplication()).c_pub_cur_name );
					bundle.putString( "c_userpic", ((pubapplication)getApplication()).c_pub_cur_pic );	
					bundle.putString( "c_rsgy", ((pubapplication)getApplication()).c_pub_cur_rsgy );
					bundle.putInt( "c_lb", 1 );	//注册后完善
					mainIntent.putExtras(bundle);						
					startActivity(mainIntent);
					closeloadshowpar(false);							
					finish();
				}
				break;			
			case RETURN_CITY_CODE:
				if (resultCode==RESULT_OK) {
					// The city picker returns its choice through the "Text" preferences, not
					// through the Intent. city_info must exist and contain "@$@"; the code before
					// that separator becomes the area.
					SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);
					String cInfo = preferences.getString("city_info", null);
					c_tmp_reg_area = cInfo.substring(0,cInfo.indexOf("@$@"));
					c_tmp_reg_areaname = preferences.getString("city_name", null);
					btn_framecoopreg_area.setText(c_tmp_reg_areaname);
				}
				break;
			default:
				break;				
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	/**
	 * Runs on the worker thread for code 6. It takes the lowercased id, name and description from
	 * the form and registers them with the defaults and the WeChat union id.
	 */
	private void regwxlogindata() {
		String wb_user=edt_framecoopreg_user.getText().toString().toLowerCase();
		String wb_name=edt_framecoopreg_name.getText().toString();
		String wb_desc=edt_framecoopreg_desc.getText().toString();
		//进行注册操作
		if (savesendtext_coop(wb_user,tmp_wb_userpass,
				wb_name,
				"", 
				c_tmp_reg_area, 
				c_tmp_reg_areaname, 
				c_tmp_reg_sex, 
				c_tmp_reg_userpic , 
				wb_desc,((pubapplication)getApplication()).c_tmp_login_unionid)) {
			// Code 8 is posted on success and 11 on failure. The success path also finishes the
			// activity.
			Message msg = new Message();
			msg.what = 8;
			load_handler.sendMessage(msg);	
			
			((pubapplication)getApplication()).showpubToast("微信登录成功！");
			finish();
			
		}else {
			Message msg = new Message();
			msg.what = 11;
			load_handler.sendMessage(msg);
			((pubapplication)getApplication()).showpubToast("注册用户失败，请检查您的网络是否正常2！");
		}		
	}	

	//帐号数据检查
	private TextWatcher textWatcher = new TextWatcher(){ 
		// Only onTextChanged does work in this watcher. It shows the clear button while the user
		// field has any text.
		@Override 
		public void afterTextChanged(Editable edt) { 
		}
		@Override 
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    } 
		@Override 
		public void onTextChanged(CharSequence s, int start, int before, int count) {
 	        if (s.toString().length()>0) {
 	        	btn_loginuser_clear.setVisibility(View.VISIBLE);
	          } else {
	        	  btn_loginuser_clear.setVisibility(View.GONE);
	          }			
	    }  
	}; 		
}

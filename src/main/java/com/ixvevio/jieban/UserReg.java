/*
 * Drives a new-member sign-up screen: it gathers account, password, nickname, email, area and sex,
 * checks them locally, then registers with the server on a worker thread. A full-screen loading
 * overlay is shown while work runs and hidden through load_handler, which runs on the UI thread.
 * When registration fails with certain codes, the code waits and retries a login with the same
 * credentials. A successful login copies the returned profile into the shared pubapplication
 * fields and the local database. The activity then finishes with RESULT_OK.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UserReg extends Activity {

	/**
	 * Read only when the register button is clicked, so their text at that moment is what gets
	 * validated and sent.
	 */
	EditText txt_reg_user;
	EditText txt_reg_pass;
	EditText txt_reg_qrpass;
	EditText txt_reg_name;
	EditText txt_reg_email;
	/**
	 * Holds the area id the server expects; it is hidden in onCreate and filled either from the
	 * location lookup or from the city picker's result.
	 */
	EditText txt_reg_area;// 所属地区ID
	Button txt_reg_areaname;// 所属地区名
	CheckBox chk_userreg_tk;
	TextView txt_reg_userhint;

	/**
	 * Default sex string, replaced by the label text of whichever radio button the user checks.
	 */
	String c_reg_sex = "男";

	/**
	 * Request code passed to the city picker and matched again in onActivityResult.
	 */
	static final int REQUEST_CODE = 0;
	/**
	 * Loading overlay inflated in onCreate and toggled only through closeloadshowpar.
	 */
	private View loadshowFramelayout = null;



	/**
	 * Filters the account field as the user types: only the newest last character is checked, so
	 * pasted text with bad characters in the middle is not cleaned.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable edt) {
			try{
				String temp = edt.toString();
				if (temp.length() == 0) {
					return;
				}
				// Takes just the final character of the current text.
				String tem = temp.substring(temp.length() - 1, temp.length());
				char[] temp2 = tem.toCharArray() ;
				int mid = temp2[0];//取最后输入字符对应的ascii码  
				// Keeps ASCII digits (48–57), upper-case letters (65–90), lower-case letters
				// (97–122) and underscore (95). Example: typing "ab-" ends in '-' (45), so it is
				// deleted, leaving "ab".
				if(!((mid >= 48 && mid <= 57) || ((mid >= 65 && mid <= 90) || (mid >= 97 && mid <= 122)) || mid == 95)){
					edt.delete(temp.length() - 1, temp.length());
				}
			}catch(Exception ex){
				((pubapplication) getApplication()).showpubToast("只能输入数字或字母");
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userreg);
		// On API levels above 10, disk and network access on this thread is only logged, but a
		// leaked SQLite object kills the process.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}

		txt_reg_user = (EditText) findViewById(R.id.txt_reg_user);
		txt_reg_user.addTextChangedListener(textWatcher);
		txt_reg_pass = (EditText) findViewById(R.id.txt_reg_pass);
		txt_reg_qrpass = (EditText) findViewById(R.id.txt_reg_qrpass);
		txt_reg_name = (EditText) findViewById(R.id.txt_reg_name);
		txt_reg_email = (EditText) findViewById(R.id.txt_reg_email);
		txt_reg_area = (EditText) findViewById(R.id.txt_reg_area);
		// The id field stays hidden; the user picks an area through the name button instead.
		txt_reg_area.setVisibility(View.GONE);
		txt_reg_areaname = (Button) findViewById(R.id.txt_reg_areaname);
		txt_reg_userhint = (TextView)findViewById(R.id.txt_reg_userhint);

		// Adding the overlay after the layout's other children makes it draw on top of them with
		// MATCH_PARENT size; it starts hidden.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout userreg_RLayout = (RelativeLayout)findViewById(R.id.userreg_RLayout);
		userreg_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		/* BEGIN 顶部菜单事件 */
		// 返回键
		ImageView btn_m_userreg_return = (ImageView) findViewById(R.id.btn_m_userreg_return);
		btn_m_userreg_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		/* END 顶部菜单事件 */

		/* BEGIN 底部菜单事件 */
		// 立即注册
		Button btn_reg = (Button) findViewById(R.id.btn_reg);
		// Passes the current text of every field plus the chosen sex string; all checks happen in
		// checksavedata.
		btn_reg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 验证注册资料
				checksavedata(txt_reg_user.getText().toString(), txt_reg_pass.getText().toString(), txt_reg_qrpass.getText().toString(),
						txt_reg_name.getText().toString(), txt_reg_email.getText().toString(), txt_reg_area.getText().toString(), txt_reg_areaname.getText()
								.toString(), c_reg_sex);
			}
		});

		// 服务条款
		TextView txt_userreg_tk = (TextView) findViewById(R.id.txt_userreg_tk);
		txt_userreg_tk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserReg.this, TermofService.class);
				startActivity(intent);
			}
		});

		// 同意服务条款
		chk_userreg_tk = (CheckBox) findViewById(R.id.chk_userreg_tk);
		
		
		//选择地区
		txt_reg_areaname = (Button) findViewById(R.id.txt_reg_areaname);
		// Opens the city picker for a result. The overlay is shown and then scheduled to hide one
		// second later, without waiting for the picker to return.
		txt_reg_areaname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true);
				Intent intent = new Intent();
				intent.setClass(UserReg.this, citylist.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE);
				closeloadshowpar(false);
			}
		});

		txt_reg_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		RadioGroup rdo_reg_group = (RadioGroup) findViewById(R.id.rdo_reg_group);
		// The sex value is the button's displayed text, which is later sent to the server
		// unchanged.
		rdo_reg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取变更后的选中项的ID
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) UserReg.this.findViewById(radioButtonId);
				c_reg_sex = rb.getText().toString();
			}
		});
		
		
		//背景菜单
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
				userreg_RLayout.setBackgroundResource(R.drawable.btm_tmbj);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("2")) {
				userreg_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("3")) {
				userreg_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("4")) {
				userreg_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("5")) {
				userreg_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("6")) {
				userreg_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}
		/* END 底部菜单事件 */
		
		if(((pubapplication) this.getApplication()).c_pub_cur_lat.length()==0){
			((pubapplication) this.getApplication()).readlocationclient();
		}else{
			// With no stored latitude, this only starts a location read and leaves the area empty.
			// Otherwise it resolves the stored coordinates to an "id;name" string.
			String tmp_return = ((pubapplication) this.getApplication()).readlatlngtocity(((pubapplication) this.getApplication()).c_pub_cur_lat, ((pubapplication) this.getApplication()).c_pub_cur_lng, 1);
			if(tmp_return.length()!=0){
				// Splits at the first ';'. Example: "12;X" puts "12" in the hidden id field and
				// "X" on the area button.
				txt_reg_area.setText(tmp_return.substring(0,tmp_return.indexOf(";")));
				txt_reg_areaname.setText(tmp_return.substring(tmp_return.indexOf(";") + 1));
			}
		}
	}

	/* START 提交检查数据 */
	private void checksavedata(String tmp_user, String tmp_pass, String tmp_qrpass, String tmp_name, String tmp_email, String tmp_area, String tmp_areaname,
			String tmp_sex) {
		// Checks run in a fixed order, and the first failure shows one toast and stops. The terms
		// checkbox is checked first, then empty fields, then account length, then password match.
		if (chk_userreg_tk.isChecked() == false) {
			((pubapplication) this.getApplication()).showpubToast("请先阅读并同意服务条款！");
			return;
		}
		// The account is lower-cased before the length check and before it is sent, so "AbCd"
		// registers as "abcd".
		tmp_user = tmp_user.toLowerCase();
		// Among empty fields, area wins over email, and email over nickname. An empty account or
		// password with those three filled falls through to the generic message.
		if (tmp_user.length() == 0 || tmp_pass.length() == 0 || tmp_name.length() == 0 || tmp_email.length() == 0 || tmp_area.length() == 0) {
			if (tmp_area.length() == 0) {
				((pubapplication) this.getApplication()).showpubToast("对不起，请选择所属地区！");
				return;
			}
			if (tmp_email.length() == 0) {
				((pubapplication) this.getApplication()).showpubToast("对不起，请输入您的邮箱！");
				return;
			}
			if (tmp_name.length() == 0) {
				((pubapplication) this.getApplication()).showpubToast("对不起，请输入您的昵称！");
				return;
			}
			((pubapplication) this.getApplication()).showpubToast("对不起，请输入您的会员的信息！");
			return;
		} else {
			// Length bounds are inclusive. Example: "abc" (3) is rejected, while "abcd" (4) and a
			// 20-character name pass.
			if (tmp_user.length() < 4 || tmp_user.length() > 20) {
				((pubapplication) this.getApplication()).showpubToast("会员帐号的长度只能为4-20位！");
				return;
			}
			// An empty confirmation fails whenever the password is not empty, because the two
			// strings must be equal.
			if (tmp_pass.equals(tmp_qrpass) == false) {
				((pubapplication) this.getApplication()).showpubToast("对不起，请输入您的确认密码有误！");
				return;
			}
			// 保存注册信息
			load_Thread(tmp_user, tmp_pass, tmp_name, tmp_email, tmp_area, tmp_areaname, tmp_sex);
			return;
		}
	}

	// 载入注册信息循环
	private void load_Thread(final String tmp_user, final String tmp_pass, final String tmp_name, final String tmp_email, final String tmp_area,
			final String tmp_areaname, final String tmp_sex) {
		// The overlay is shown on the UI thread before the network work starts on a separate
		// thread.
		closeloadshowpar(true);
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Gives the worker thread a Looper, so anything in savesendtext that needs one on
				// the current thread does not throw.
				Looper.prepare();
				savesendtext(tmp_user, tmp_pass, tmp_name, tmp_email, tmp_area, tmp_areaname, tmp_sex);
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
		t.start();
	}

	/**
	 * Runs on the worker thread. It calls the registration service and, depending on the returned
	 * code, finishes as logged in or falls back to timed login retries. It ends by sending message
	 * 1 so the overlay hides on every path that reaches that line.
	 */
	private void savesendtext(final String tmp_user, String tmp_pass, String tmp_name, String tmp_email, String tmp_area, String tmp_areaname, String tmp_sex) {
		int tmp_aaa =0;
		boolean tmp_return = false;
		try {// 1注册失败，请检查您的会员帐户是否有误！ 2会员已存在 3网络问题
			// The result code comes from pubapplication; 0 is treated as success here.
			tmp_aaa = ((pubapplication) this.getApplication()).userregdata(tmp_user,tmp_pass,tmp_name,tmp_email,"",tmp_area,tmp_areaname,tmp_sex,"","","");
			// On success, the coordinates are uploaded only when both latitude and longitude are
			// longer than one character.
			if(tmp_aaa==0){
				if(((pubapplication) getApplication()).c_pub_cur_lat.length()>1 && ((pubapplication) getApplication()).c_pub_cur_lng.length()>1){
					((pubapplication) getApplication()).sethywzdata("3",tmp_user,((pubapplication) getApplication()).c_pub_cur_lat,((pubapplication) getApplication()).c_pub_cur_lng,"1");
				}

				// The push alias is set only when the stored push flag is not "1". The callback
				// writes "1" back only when the push service reports code 0.
				if(!((pubapplication) this.getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1")){
					JPushInterface.setAliasAndTags(getApplicationContext(),tmp_user, null, new TagAliasCallback() {
						public void gotResult(int code, String alias, Set<String> tags) {
							if (code == 0) {
								((pubapplication) getApplication()).UpdateSQLUserXXTS(tmp_user,"1");
							}
						}
					});
				}
				((pubapplication)this.getApplication()).setusersmsdata("6",tmp_user,"");
				
				// Reads the application's current-user field, not tmp_user, before hashing it with
				// a fixed prefix for the IM check.
				String umeng_user = ((pubapplication)this.getApplication()).c_pub_cur_user;
				umeng_user = MD5.lowMD5("ixvevio_im_user_"+umeng_user);
				((pubapplication) this.getApplication()).umengopenimchk("1",umeng_user,((pubapplication) this.getApplication()).c_pub_cur_name,((pubapplication) this.getApplication()).c_pub_cur_pic,((pubapplication) this.getApplication()).c_pub_cur_sex);

				((pubapplication) this.getApplication()).showpubToast("会员注册成功！开始您的旅程吧！");
				((pubapplication) this.getApplication()).UpdateSQLUserLogin(tmp_user, tmp_pass, "", "", "1");
				// Sets the result before finish so the caller's onActivityResult sees RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}else{
				// Any nonzero code waits two seconds before deciding, so even the plain failure
				// toast appears after that delay.
				try{
					// 延时2 seconds
					Thread.sleep(2000);
				}catch (InterruptedException e){
				}
				
				// Codes 2 and 3 get up to two login attempts, two seconds apart, and code 3 gets a
				// third attempt after five more seconds. Example: code 3 with every login failing
				// takes about 2+2+5 = 9 seconds before the network-error toast.
				if(tmp_aaa==2 || tmp_aaa==3){
					try {
						Message msg = new Message();
						msg.what = 50;
						load_handler.sendMessage(msg);
						// Message 50 shows a "slow network" toast on the UI thread while the first
						// login attempt runs. A thrown exception counts as a failed login.
						tmp_return = userlogindata("0", tmp_user, tmp_pass);
					} catch (Exception e) {
						tmp_return = false;
					}
					if (tmp_return) {
						((pubapplication) this.getApplication()).UpdateSQLUserLogin(tmp_user, tmp_pass, "", "", "1");
						setResult(RESULT_OK);
						finish();
					}else{
						try{
							// 延时2 seconds
							Thread.sleep(2000);
						}catch (InterruptedException e){
						}
						try {
							tmp_return = userlogindata("0", tmp_user, tmp_pass);
						} catch (Exception e) {
							tmp_return = false;
						}
						if (tmp_return) {
							((pubapplication) this.getApplication()).UpdateSQLUserLogin(tmp_user, tmp_pass, "", "", "1");
							setResult(RESULT_OK);
							finish();
						} else {
							// Only code 3 earns the extra attempt. Code 2 with both logins failing
							// ends with an "already exists" toast.
							if(tmp_aaa==3){
								try {
									Message msg = new Message();
									msg.what = 51;
									load_handler.sendMessage(msg);
									// 延时5 seconds
									Thread.sleep(5000);
								} catch (InterruptedException e) {
								}
								try {
									tmp_return = userlogindata("0", tmp_user, tmp_pass);
								} catch (Exception e) {
									tmp_return = false;
								}
								if (tmp_return) {
									((pubapplication) this.getApplication()).UpdateSQLUserLogin(tmp_user, tmp_pass, "", "", "1");
									setResult(RESULT_OK);
									finish();
								} else {
									((pubapplication) this.getApplication()).showpubToast("网络错误，会员注册失败！请稍后再试...");
								}
							}else{
								((pubapplication) this.getApplication()).showpubToast("对不起，会员已存在！请直接登陆！");
							}
						}
					}
				}else{
					((pubapplication) this.getApplication()).showpubToast("注册失败，请检查您的会员帐号是否有误！");
				}
			}

		} catch (Exception ex) {
			// Any exception from the registration step, including one from the success path, leads
			// to a single login attempt with the same credentials. If that fails, the toast
			// includes the exception's message when it has one.
			tmp_return = false;
			try {
				tmp_return = userlogindata("0", tmp_user, tmp_pass);
			} catch (Exception e) {
				tmp_return = false;
			}
			if (tmp_return) {
				((pubapplication) this.getApplication()).UpdateSQLUserLogin(tmp_user, tmp_pass, "", "", "1");
				setResult(RESULT_OK);
				finish();
			}else{
				((pubapplication) this.getApplication()).showpubToast("对不起，会员注册失败！请检查您的会员帐号！" + (ex.getMessage() == null ? "" : ex.getMessage()));
			}
			
		}
		// Message 1 makes the UI thread hide the overlay after a further one-second delay.
		Message msg = new Message();
		msg.what = 1;
		load_handler.sendMessage(msg);
	}

	/* END 提交检查数据 */


	/* BEGIN 用户信息登陆判断 */
	private Handler load_handler = new Handler() {
		// Built while the activity is constructed on the main thread, so these messages are
		// handled there. 1 hides the overlay, 50 and 51 show waiting toasts, and other values are
		// ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeloadshowpar(false);
				break;
			case 50:
				((pubapplication) getApplication()).showpubToast("网络有点慢，正在努力加载中...");
				break;
			case 51:
				((pubapplication) getApplication()).showpubToast("请稍等，我正在努力加载中...");
				break;
			}
		}
	};

	// 会员是否存在
	private int checkuserid(String tmp_sort, String tmp_lb, String tmp_user, String tmp_pass) throws Exception {
		// Asks the server about an account and maps the reply to 1 for an HTTP 400 marker, 0 when
		// the reply's error value is 0, and 2 for any other error value. XML parse or format
		// problems are thrown to the caller.
		String xml = "";
		InputStream xmlss = null;
		// The access token is the MD5 of a fixed prefix plus GetNowDate(1); the same date is sent
		// as c_acdate.
		String c_ac = MD5.lowMD5("ixvevio_pubdata_" + ((pubapplication) this.getApplication()).GetNowDate(1));
		tmp_pass = MD5.lowMD5(tmp_pass);

		// The base URL is the first non-empty of three application settings, tried in order.
		String tmp_weburl = ((pubapplication) this.getApplication()).c_pub_apijb_domain;
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) this.getApplication()).c_pub_cur_webmain_m;
		}
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) this.getApplication()).c_pub_webdomain_m;
		}
		xml = pubfunc.getContent(tmp_weburl + ((pubapplication) this.getApplication()).xml_m_readpubxml_url 
				+ "?c_sort=" + tmp_sort + "&c_lb=" + tmp_lb + "&c_uid=" + tmp_user + "&c_pass=" + tmp_pass + "&c_ac=" + c_ac + "&c_acdate="
				+ ((pubapplication) this.getApplication()).GetNowDate(1), "utf-8", 6);

		// The fetch helper returns this marker string instead of a body when the request gets an
		// HTTP 400.
		if (xml.equalsIgnoreCase("http_error_400"))// 找不到信息
		{
			return 1;
		} else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			xmlss = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(xmlss);// 解析输入流 得到Document实例
			// Reads the text of the first <error> element; a missing element or a non-numeric
			// value throws.
			String c_r_error = doc.getDocumentElement().getElementsByTagName("error").item(0).getFirstChild().getNodeValue();
			if (Integer.parseInt(c_r_error) == 0) { // 0存在
				return 0;
			} else { // 1 不存在
				return 2;
			}
		}
	}

	/**
	 * Logs in with c_sort=1 and returns true only when the reply's error value is 0. On success it
	 * copies every profile field into pubapplication and the local user table, then repeats the
	 * push, SMS, location and IM setup. Missing XML elements throw, and callers treat that as a
	 * failed login.
	 */
	private boolean userlogindata(String tmp_lb, final String tmp_user, String tmp_pass) throws Exception {
		boolean tmp_return = false;
		String xml = "";

		String c_ac = MD5.lowMD5("ixvevio_pubdata_" + ((pubapplication) this.getApplication()).GetNowDate(1));
		String md5_pass = MD5.lowMD5(tmp_pass);

		String tmp_weburl = ((pubapplication) this.getApplication()).c_pub_apijb_domain;
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) this.getApplication()).c_pub_cur_webmain_m;
		}
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) this.getApplication()).c_pub_webdomain_m;
		}
		xml = pubfunc.getContent(tmp_weburl + ((pubapplication) this.getApplication()).xml_m_readpubxml_url 
				+ "?c_lb=" + tmp_lb + "&c_sort=1&c_uid=" + tmp_user + "&c_pass=" + md5_pass + "&c_ac=" + c_ac + "&c_acdate="+ ((pubapplication) this.getApplication()).GetNowDate(1), "utf-8", 6);

		// An HTTP 400 also shows a load-error toast here. This can run on the worker thread,
		// because savesendtext calls this method.
		if (xml.equalsIgnoreCase("http_error_400"))// 找不到信息
		{
			((pubapplication) this.getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			return tmp_return;
		} else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());

			Document doc = builder.parse(xmlss);// 解析输入流 得到Document实例
			Element root = doc.getDocumentElement();
			String c_r = root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue();
			// Returns before any profile field is read, so a failed login leaves the shared state
			// untouched.
			if (Integer.parseInt(c_r) == 0) {// 0成功 其他数字错误原因
				// 验证成功
				tmp_return = true;
			} else {
				tmp_return = false;
				return tmp_return;
			}

			// Each value is the text of the first element with that tag; an absent tag or an empty
			// element throws a NullPointerException.
			String data_name = root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
			String data_areano = root.getElementsByTagName("areano").item(0).getFirstChild().getNodeValue();
			String data_areaname = root.getElementsByTagName("areaname").item(0).getFirstChild().getNodeValue();
			String data_userpic = root.getElementsByTagName("userpic").item(0).getFirstChild().getNodeValue();
			String data_usersex = root.getElementsByTagName("usersex").item(0).getFirstChild().getNodeValue();
			String data_userrz = root.getElementsByTagName("userrz").item(0).getFirstChild().getNodeValue();
			String data_userage = root.getElementsByTagName("userage").item(0).getFirstChild().getNodeValue();
			String data_email = root.getElementsByTagName("email").item(0).getFirstChild().getNodeValue();
			String data_rsgy = root.getElementsByTagName("rsgy").item(0).getFirstChild().getNodeValue();
			String data_walkkm = root.getElementsByTagName("userkm").item(0).getFirstChild().getNodeValue();
			String data_compname = root.getElementsByTagName("c_compname").item(0).getFirstChild().getNodeValue();
			String data_add = root.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
			String data_xueli = root.getElementsByTagName("c_xueli").item(0).getFirstChild().getNodeValue();
			String data_job = root.getElementsByTagName("c_job").item(0).getFirstChild().getNodeValue();
			String data_mob = root.getElementsByTagName("c_mob").item(0).getFirstChild().getNodeValue();
			String data_qq = root.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
			String data_yahoo = root.getElementsByTagName("c_yahoo").item(0).getFirstChild().getNodeValue();
			String data_wymb = root.getElementsByTagName("userwymb").item(0).getFirstChild().getNodeValue();
			String data_wxopenid = root.getElementsByTagName("c_openid").item(0).getFirstChild().getNodeValue();
			String data_wxunionid = root.getElementsByTagName("c_unionid").item(0).getFirstChild().getNodeValue();
			
			// The server uses "0" for an empty value. Sex, verification, age, distance and the
			// wymb value are not converted and keep "0" as sent.
			if (data_name.equalsIgnoreCase("0")) {
				data_name = "";
			}
			if (data_areano.equalsIgnoreCase("0")) {
				data_areano = "";
			}
			if (data_areaname.equalsIgnoreCase("0")) {
				data_areaname = "";
			}
			if (data_userpic.equalsIgnoreCase("0")) {
				data_userpic = "";
			}
			if (data_email.equalsIgnoreCase("0")) {
				data_email = "";
			}
			if (data_rsgy.equalsIgnoreCase("0")) {
				data_rsgy = "";
			}
			if (data_compname.equalsIgnoreCase("0")) {
				data_compname = "";
			}
			if (data_add.equalsIgnoreCase("0")) {
				data_add = "";
			}
			if (data_xueli.equalsIgnoreCase("0")) {
				data_xueli = "";
			}
			if (data_job.equalsIgnoreCase("0")) {
				data_job = "";
			}
			if (data_mob.equalsIgnoreCase("0")) {
				data_mob = "";
			}
			if (data_qq.equalsIgnoreCase("0")) {
				data_qq = "";
			}
			if (data_yahoo.equalsIgnoreCase("0")) {
				data_yahoo = "";
			}
			if (data_wxopenid.equalsIgnoreCase("0")) {
				data_wxopenid = "";
			}
			if (data_wxunionid.equalsIgnoreCase("0")) {
				data_wxunionid = "";
			}

			// Takes the text after the first "1:" up to the next ';'. Example: "2:ab;1:wx9;3:c"
			// gives "wx9", and "1:wx9" with no ';' gives "wx9".
			String data_wxid = "";
			// 从 c_yahoo 标识数据中取出 "1:" 标识到 ";" 之间的数据
			if(data_yahoo.indexOf("1:")>=0){
				data_wxid = data_yahoo.substring(data_yahoo.indexOf("1:")+2);
				if(data_wxid.indexOf(";")>=0){
					data_wxid = data_wxid.substring(0,data_wxid.indexOf(";"));
				}
			}
			
			String data_like = root.getElementsByTagName("c_like").item(0).getFirstChild().getNodeValue();
			if (data_like.equalsIgnoreCase("0")) {
				data_like = "";
			}
			String data_describ = root.getElementsByTagName("c_describ").item(0).getFirstChild().getNodeValue();
			if (data_describ.equalsIgnoreCase("0")) {
				data_describ = "";
			}
			String data_http = root.getElementsByTagName("c_chinhttp").item(0).getFirstChild().getNodeValue();
			if (data_http.equalsIgnoreCase("0")) {
				data_http = "";
			}

			String data_uesrlocpic = "";
			// A one-character picture value is cleared and gets no local URI. Otherwise a lookup
			// failure leaves the local picture empty.
			if (data_userpic.length() == 1) {
				data_userpic = "";
			} else {
				try {
					data_uesrlocpic = ((pubapplication) this.getApplication()).getImageURI(data_userpic);
				} catch (Exception ex) {
					data_uesrlocpic = "";
				}
			}
			// The banner URL is built from the wymb value; for example, "3" gives the domain plus
			// "/img/blog/top_3.jpg". If getImageURI throws, the remote URL is kept.
			String data_wymblocpic = ((pubapplication) this.getApplication()).c_pub_webdomain_m + "/img/blog/top_" + data_wymb + ".jpg";
			try {
				data_wymblocpic = ((pubapplication) this.getApplication()).getImageURI(data_wymblocpic);
			} catch (Exception ex) {
			}
			// 保存会员基本信息
			((pubapplication) this.getApplication()).c_pub_cur_user = tmp_user;
			((pubapplication) this.getApplication()).c_pub_cur_name = data_name;
			((pubapplication) this.getApplication()).c_pub_cur_pic = data_userpic;
			((pubapplication) this.getApplication()).c_pub_cur_locpic = data_uesrlocpic;
			((pubapplication) this.getApplication()).c_pub_cur_sex = data_usersex;
			((pubapplication) this.getApplication()).c_pub_cur_userrz = data_userrz;
			((pubapplication) this.getApplication()).c_pub_cur_age = data_userage;
			((pubapplication) this.getApplication()).c_pub_cur_area = data_areano;
			((pubapplication) this.getApplication()).c_pub_cur_areaname = data_areaname;
			((pubapplication) this.getApplication()).c_pub_cur_rsgy = data_rsgy;
			((pubapplication) this.getApplication()).c_pub_cur_walkkm = data_walkkm;
			((pubapplication) this.getApplication()).c_pub_cur_mob = data_mob;
			((pubapplication) this.getApplication()).c_pub_cur_email = data_email;
			((pubapplication) this.getApplication()).c_pub_cur_wxid = data_wxid;
			((pubapplication) this.getApplication()).c_pub_cur_qqid = data_qq;
			((pubapplication) this.getApplication()).c_pub_cur_compname = data_compname;
			((pubapplication) this.getApplication()).c_pub_cur_address = data_add;
			((pubapplication) this.getApplication()).c_pub_cur_xueli = data_xueli;
			((pubapplication) this.getApplication()).c_pub_cur_job = data_job;
			((pubapplication) this.getApplication()).c_pub_cur_like = data_like;
			((pubapplication) this.getApplication()).c_pub_cur_desc = data_describ;
			((pubapplication) this.getApplication()).c_pub_cur_http = data_http;
			((pubapplication) this.getApplication()).c_pub_cur_wymb = data_wymb;
			((pubapplication) this.getApplication()).c_pub_cur_wymbpic = data_wymblocpic;
			((pubapplication) this.getApplication()).c_pub_cur_wxopenid = data_wxopenid;
			((pubapplication) this.getApplication()).c_pub_cur_wxunionid = data_wxunionid;
			((pubapplication) this.getApplication())
					.UpdateSQLUser(tmp_user, ((pubapplication) this.getApplication()).c_pub_cur_mob, "", data_name, tmp_pass, data_userpic,
							data_uesrlocpic, data_usersex, data_userrz, data_userage, data_areano, data_areaname, data_email, data_rsgy, data_walkkm, 1, 1,
							"", "", "", "",data_xueli,data_job,data_wxid,data_qq, data_like, data_describ,data_http,
							data_wymb,data_wymblocpic,data_compname,data_add,data_wxopenid,data_wxunionid);
			
			
			((pubapplication) this.getApplication()).checkxcmastersjdata(tmp_user,data_name);
			// These follow-up calls match the success path of registration, so a user who arrives
			// here through a login retry gets the same setup.
			if(!((pubapplication) this.getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1")){
				JPushInterface.setAliasAndTags(getApplicationContext(),tmp_user, null, new TagAliasCallback() {
					public void gotResult(int code, String alias, Set<String> tags) {
						if (code == 0) {
							((pubapplication) getApplication()).UpdateSQLUserXXTS(tmp_user,"1");
						}
					}
				});
			}
			((pubapplication)this.getApplication()).setusersmsdata("6",tmp_user,"");
			if(((pubapplication) getApplication()).c_pub_cur_lat.length()>1 && ((pubapplication) getApplication()).c_pub_cur_lng.length()>1){
				((pubapplication) getApplication()).sethywzdata("3",tmp_user,((pubapplication) getApplication()).c_pub_cur_lat,((pubapplication) getApplication()).c_pub_cur_lng,"1");
			}
			
			// Unlike the registration path, the user name is lower-cased here before hashing.
			String umeng_user = ((pubapplication)this.getApplication()).c_pub_cur_user.toLowerCase();
			umeng_user = MD5.lowMD5("ixvevio_im_user_"+umeng_user);
			((pubapplication) this.getApplication()).umengopenimchk("1",umeng_user,((pubapplication) this.getApplication()).c_pub_cur_name,((pubapplication) this.getApplication()).c_pub_cur_pic,((pubapplication) this.getApplication()).c_pub_cur_sex);

		}
		// Reached only on success, since every failure branch returns earlier.
		return tmp_return;
	}

	/* END 用户信息登陆判断 */


	private void closeloadshowpar(boolean b_flag) {
		// true shows the overlay at once; false hides it after 1000 ms.
		if(b_flag==true){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			// The Handler binds to the calling thread's Looper, so this must be called from a
			// thread that has one; the callers shown here are on the UI thread.
			Handler mHandler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			};
			mHandler.postDelayed(r, 1000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes or a cancelled picker leave the area fields unchanged. The picker's
		// choice is read from the "Text" preferences rather than from the returned Intent.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);
			String tmp_areaname = preferences.getString("city_name", null);
			String cInfo = preferences.getString("city_info", null);
			// Requires city_info to exist and contain "@$@"; the id is everything before it.
			// Example: "88@$@rest" gives "88".
			String tmp_area = cInfo.substring(0,cInfo.indexOf("@$@"));
			
			txt_reg_area.setText(tmp_area);
			txt_reg_areaname.setText(tmp_areaname);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();

	}

	protected void onResume() {
		super.onResume();

	}

}

/*
 * Runs the identity-verification screen, where a user submits a real name, a mobile number, a
 * portrait photo and an ID-card photo, and can also offer a service with a category tag, a
 * description, a price and a city. On creation the form is filled from the intent extras, then
 * load_Thread(3) fetches the stored record on a worker thread and load_handler refills the form on
 * the UI thread. Once the flag is "1", load_handler locks the name and mobile fields and the click
 * handlers refuse photo and SMS changes. Camera and city-picker results arrive in
 * onActivityResult; c_cur_tmp_where tells which photo slot a camera result fills. Saving is
 * checked on the UI thread, then load_Thread(1) uploads any local photos and posts the form from a
 * worker thread. A six-digit code made in onInit is sent with the SMS request and compared with
 * the user's entry on save.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tagview.Tag;
import com.ixvevio.jieban.tagview.TagListView;
import com.ixvevio.jieban.tagview.TagView;
import com.ixvevio.jieban.tools.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UserRZ  extends Activity{
	
	/**
	 * Used only by sendmobyzm, which issues the SMS-code request by loading a GET URL into it;
	 * onDestroy clears it and drops the reference.
	 */
	private WebView mWebUserRZView = null;
	
	Button btn_userrz_save;
	TextView txt_userrz_rztext;
	CheckBox chk_userrz_tk;
	Button btn_userrz_mobyz;
	ImageView img_userrz_yzts;
	ImageView img_userrz_yzname;
	ImageView img_userrz_yzmob;
	EditText txt_userrz_name;
	EditText txt_userrz_mob;
	EditText txt_userrz_mobyz;
	EditText edt_userrz_tgfwnr;
	EditText edt_userrz_tgfwjg;
	EditText txt_userrz_area;
	LinearLayout lay_userrz_mobyz;
	LinearLayout lay_userrz_tgfw;
	CheckBox chk_userrz_istgfw;
	Button txt_userrz_areaname;
	ImageView img_userrz_userpic;
	ImageView img_userrz_sfzpic;
	TagListView tagview_userrz;
	
	/**
	 * These start from the intent extras in onCreate and are replaced by server values in
	 * load_handler case 3; c_cur_rzflag equal to "1" locks the name, mobile and photos.
	 */
	private String c_cur_name="";
	private String c_cur_logo="";
	private String c_cur_sfzpic="";
	private String c_cur_mob="";
	private String c_cur_rzflag="";
	private String c_cur_rztext="";
	private String c_cur_istgfw="1";
	private int c_cur_lb=1;

	/**
	 * True while the SMS button may send; set false on each send and back to true by a runnable
	 * posted 30 seconds later.
	 */
	private boolean c_tmp_send_falg = true;
	/**
	 * Recomputed on every save click; true when the user is already verified or the typed code
	 * matches c_cur_key_id.
	 */
	private boolean c_tmp_yzm_falg = false;
	/**
	 * Set to 1 by the portrait click and 2 by the ID-card click before the camera opens;
	 * onActivityResult treats any value other than 1 as the ID-card slot.
	 */
	private int c_cur_tmp_where = 1;
	private String c_cur_key_id = "";
	/**
	 * The loc values hold local file paths from camera results, and the up values hold remote
	 * URLs, which come from the server record or from an upload in savewebdata. Saving needs, for
	 * each photo, one of the pair longer than one character.
	 */
	private String c_cur_loclogo="";
	private String c_cur_locsfz="";
	private String c_cur_uplogo="";
	private String c_cur_upsfz="";
	/**
	 * The one tag that currently shows the check drawable, or null; its title is the service
	 * category sent on save.
	 */
	Tag c_cur_old_tag=null;
	
    Bitmap myBitmap; 
    private byte[] mContent;
	private String SD_CARD_TEMP_DIR;
	
	private final List<Tag> mTags = new ArrayList<Tag>();
	/**
	 * Source of the service category tags; setTagData uses each index as the tag id.
	 */
	private final String[] lb_titles={"导游","司机","伴游","计调","顾问","当地人","学生"};
	
	private View loadshowFramelayout=null;
	/**
	 * Looper of each worker thread started by load_Thread. Worker threads add to it and onDestroy
	 * empties it, so both sides lock on the list.
	 */
	private final List<Looper> c_tmp_loopers = new ArrayList<Looper>();
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userrz);
		// On API levels above 10, the thread policy only logs disk and network use on this thread,
		// but the VM policy ends the process when a SQLite object is leaked.
		if (Build.VERSION.SDK_INT > 10 ) {
			 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			 StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
		Bundle bundle = this.getIntent().getExtras();
		// Each string extra must be present, because onInit calls length() on c_cur_rztext and
		// c_cur_logo.
		c_cur_name = bundle.getString("c_name");
		c_cur_logo = bundle.getString("c_logo");
		c_cur_sfzpic = bundle.getString("c_sfzpic");
		c_cur_mob = bundle.getString("c_mob");
		c_cur_rzflag = bundle.getString("c_rzflag");
		c_cur_rztext = bundle.getString("c_rztext");
		c_cur_lb = bundle.getInt("c_lb");
		// onInit must run first, because load_Thread shows loadshowFramelayout and load_handler
		// writes to the views that onInit looks up.
		onInit();
		load_Thread(3);
	}
	
	private void onInit(){
		// The loading overlay covers the whole root layout and stays hidden until a request or
		// screen change shows it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
		RelativeLayout userrz_RLayout = (RelativeLayout)findViewById(R.id.userrz_RLayout);
		userrz_RLayout.addView(loadshowFramelayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE); 
		
		
		txt_userrz_name = (EditText)findViewById(R.id.txt_userrz_name);
		txt_userrz_name.setText(c_cur_name);
		txt_userrz_mob = (EditText)findViewById(R.id.txt_userrz_mob);
		txt_userrz_mob.setText(c_cur_mob);
		txt_userrz_rztext = (TextView)findViewById(R.id.txt_userrz_rztext);
		txt_userrz_rztext.setText(c_cur_rztext);
		// Hides the status line when its text is shorter than two characters, for example when it
		// is empty.
		if(c_cur_rztext.length()<2){
			txt_userrz_rztext.setVisibility(View.GONE);
		}
		img_userrz_yzname = (ImageView)findViewById(R.id.img_userrz_yzname);
		img_userrz_yzmob = (ImageView)findViewById(R.id.img_userrz_yzmob);
		mWebUserRZView = (WebView)findViewById(R.id.web_userrz_wv);
		mWebUserRZView.getSettings().setJavaScriptEnabled(true);
		mWebUserRZView.getSettings().setBuiltInZoomControls(true);   
	    img_userrz_userpic=(ImageView) findViewById(R.id.img_userrz_userpic);
	    img_userrz_userpic.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// A verified user cannot replace the portrait; otherwise the slot is recorded and
				// the camera opens.
				if(c_cur_rzflag.equalsIgnoreCase("1")){
					((pubapplication)getApplication()).showpubToast("对不起，真实头像已认证不能修改！");
				} else{
					c_cur_tmp_where = 1;
					doTakePhoto();
				}
			}
	    });
	    img_userrz_sfzpic=(ImageView) findViewById(R.id.img_userrz_sfzpic);
	    img_userrz_sfzpic.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(c_cur_rzflag.equalsIgnoreCase("1")){
					((pubapplication)getApplication()).showpubToast("对不起，身份证照片已认证不能修改！");
				} else{
					c_cur_tmp_where = 2;
					doTakePhoto();
				}
			}
	    });
		lay_userrz_mobyz = (LinearLayout)findViewById(R.id.lay_userrz_mobyz);
		btn_userrz_mobyz = (Button)findViewById(R.id.btn_userrz_mobyz);
		btn_userrz_mobyz.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(c_cur_rzflag.equalsIgnoreCase("1")){
					((pubapplication)getApplication()).showpubToast("对不起，手机号码已认证不能修改！");
				} else{
					// Sending needs exactly 11 characters that isNum accepts. The button then
					// shows a sent state and clears the code field, and the same c_cur_key_id is
					// sent, so any code received while the screen stays open still matches.
					if(c_tmp_send_falg){
						if((txt_userrz_mob.getText().toString().length()==11) && ((pubapplication)getApplication()).isNum(txt_userrz_mob.getText().toString())){
							c_tmp_send_falg=false;
							txt_userrz_mobyz.setText("");
							btn_userrz_mobyz.setBackgroundResource(R.drawable.btn_selector_c12);
							btn_userrz_mobyz.setText("已发送");
							sendmobyzm("9");
							// This Handler is built on the UI thread, so the runnable that
							// re-enables the button after 30000 ms also runs there.
							new Handler().postDelayed(new Runnable(){
							    public void run() {
							    	c_tmp_send_falg=true;
							    	btn_userrz_mobyz.setText("重新获取");
									btn_userrz_mobyz.setBackgroundResource(R.drawable.btn_selector_c01);
							    }
							 }, 30000);	
						}else{
							((pubapplication)getApplication()).showpubToast("请先输入11位的手机号码！");
						}
					} else{
						((pubapplication)getApplication()).showpubToast("认证短信验证码已经发送，界面不退出情况输入都有效！");
					}
				}
			}
		});
		img_userrz_yzts = (ImageView)findViewById(R.id.img_userrz_yzts);
		txt_userrz_mobyz = (EditText)findViewById(R.id.txt_userrz_mobyz);
		lay_userrz_tgfw = (LinearLayout)findViewById(R.id.lay_userrz_tgfw);
		edt_userrz_tgfwnr = (EditText)findViewById(R.id.edt_userrz_tgfwnr);
		edt_userrz_tgfwjg = (EditText)findViewById(R.id.edt_userrz_tgfwjg);
		txt_userrz_area = (EditText)findViewById(R.id.txt_userrz_area);
		txt_userrz_area.setVisibility(View.GONE);
		txt_userrz_areaname = (Button)findViewById(R.id.txt_userrz_areaname);
		txt_userrz_area.setText(((pubapplication)getApplication()).c_pub_cur_area);
		txt_userrz_areaname.setText(((pubapplication)getApplication()).readmorecitytoone(((pubapplication)getApplication()).c_pub_cur_areaname,3));
		txt_userrz_areaname.setOnClickListener(new OnClickListener() {	
			public void onClick(View view){					
				// The overlay shows at once and closeloadshowpar(false) hides it a second later,
				// while the city picker opens; the result comes back under RETURN_CITY_CODE.
				closeloadshowpar(true);
				Intent it = new Intent();  
			    it.setClass(UserRZ.this, citylist.class);
			    Bundle bundle = new Bundle();
			    bundle.putInt("c_go_lb", 0);
			    it.putExtras(bundle);
			    startActivityForResult(it,RETURN_CITY_CODE);	
				closeloadshowpar(false);
			}
		 });
		ImageView img_userrz_areamore = (ImageView)findViewById(R.id.img_userrz_areamore);
		// Opens the same city picker as the city-name button.
		img_userrz_areamore.setOnClickListener(new OnClickListener() {	
			public void onClick(View view){					
				closeloadshowpar(true);
				Intent it = new Intent();  
			    it.setClass(UserRZ.this, citylist.class);
			    Bundle bundle = new Bundle();
			    bundle.putInt("c_go_lb", 0);
			    it.putExtras(bundle);
			    startActivityForResult(it,RETURN_CITY_CODE);	
				closeloadshowpar(false);
			}
		 });
		tagview_userrz=(TagListView)findViewById(R.id.tagview_userrz);
		setTagData();
		tagview_userrz.setTags(mTags);
		// Moves the check drawable from the previous tag to the clicked one, then resets the tag
		// list so the view redraws. It also rewrites the service description and fills in a price
		// of 100 only when the price field is empty.
		tagview_userrz.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				if(c_cur_old_tag != null){
					c_cur_old_tag.setRightDrawableResId(0);
				}
				c_cur_old_tag = tag;
				tag.setRightDrawableResId(R.drawable.yz_ok);
				tag.setChecked(true);
				tagview_userrz.setTags(mTags);
				edt_userrz_tgfwnr.setText("我是"+tag.getTitle()+"，我可以提供相应服务");
				if(edt_userrz_tgfwjg.getText().length()==0){
					edt_userrz_tgfwjg.setText("100");
				}
			}
		});
		chk_userrz_istgfw=(CheckBox)findViewById(R.id.chk_userrz_istgfw);
		// Toggles the service section. The save checks and saveuserinfodata test the section's
		// visibility, not c_cur_istgfw.
		chk_userrz_istgfw.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(chk_userrz_istgfw.isChecked()){
					c_cur_istgfw = "1";
					lay_userrz_tgfw.setVisibility(View.VISIBLE);
				}else{
					c_cur_istgfw = "0";
					lay_userrz_tgfw.setVisibility(View.GONE);
				}
			}
	    });
		ImageView btn_userrz_return = (ImageView)findViewById(R.id.btn_userrz_return);
		btn_userrz_return.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		btn_userrz_save = (Button)findViewById(R.id.btn_userrz_save);
		// Checks run in this order: terms accepted, required fields, code, then service fields. A
		// verified user skips the code test. Otherwise the entry must be longer than one character
		// and equal c_cur_key_id, so with a key of 482913 only "482913" passes.
		btn_userrz_save.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(c_cur_rzflag.equalsIgnoreCase("1")){
					c_tmp_yzm_falg = true;
				}else{
					if((txt_userrz_mobyz.getText().toString().length()>1) && (txt_userrz_mobyz.getText().toString().equalsIgnoreCase(c_cur_key_id))){
						c_tmp_yzm_falg = true;
					}else{
						c_tmp_yzm_falg = false;
					}
				}
				if(chk_userrz_tk.isChecked()){
					// Name and mobile need more than one character, and each photo needs a local
					// path or a remote URL, so a stored record lets the user save without retaking
					// photos.
					if((txt_userrz_name.getText().toString().length()>1) && 
							(txt_userrz_mob.getText().toString().length()>1) &&
							((c_cur_loclogo.length()>1) || (c_cur_uplogo.length()>1)) &&
							((c_cur_locsfz.length()>1) || (c_cur_upsfz.length()>1))
							){
						if(c_tmp_yzm_falg){
							if(lay_userrz_tgfw.getVisibility()==View.VISIBLE){
								String tmp_lbname = "";
								if(c_cur_old_tag != null){
									tmp_lbname = c_cur_old_tag.getTitle();
								}
								// Service details need a selected tag, a description and price of
								// at least two characters each, and an area code of at least two
								// characters. A price of "100" passes and "9" fails.
								if((tmp_lbname.length()>0) && (edt_userrz_tgfwnr.getText().toString().length()>1) &&
										(edt_userrz_tgfwjg.getText().toString().length()>1) && (txt_userrz_area.getText().toString().length()>1)
										){
									load_Thread(1);
								} else{
									((pubapplication)getApplication()).showpubToast("如果您可以提供服务，请输入服务内容，价格和服务城市！");
								}
							}else{
								load_Thread(1);
							}
						}else{
							((pubapplication)getApplication()).showpubToast("验证码错误！");
						}
					} else{
						((pubapplication)getApplication()).showpubToast("请输入认证信息，如：真实姓名、上传认证照片或手机号码！");
					}
				} else{
					((pubapplication)getApplication()).showpubToast("请先阅读并同意认证条款！");
				}
			}
		});
		TextView txt_userrz_tk = (TextView)findViewById(R.id.txt_userrz_tk);
		txt_userrz_tk.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				callopenwebtwo(((pubapplication)getApplication()).web_jb_help_rztk);
			}
		});
		// The save listener above reads this field only when clicked, so assigning it here, after
		// the listener is set, still works.
		chk_userrz_tk = (CheckBox)findViewById(R.id.chk_userrz_tk);
		Button btn_userrz_rzsm = (Button)findViewById(R.id.btn_userrz_rzsm);
		btn_userrz_rzsm.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				callopenwebtwo(((pubapplication)getApplication()).web_jb_help_rzsm);
			}
		});
		
		// Logo 如果不是空则显示图片   
		if (c_cur_logo.length()>1)  
		{
			// Shows the portrait URL from the extras at 100 by 100, with the loading image as a
			// placeholder.
			ImageManager2.from(UserRZ.this).displayImage(img_userrz_userpic, c_cur_logo,R.drawable.loading,100,100,1,1);
		}
		// 身份证照片   如果不是空则显示图片   
		if (c_cur_sfzpic.length()>1)  
		{
			ImageManager2.from(UserRZ.this).displayImage(img_userrz_sfzpic, c_cur_sfzpic,R.drawable.loading,100,100,1,1);
		}
		//设置背景
		if(((pubapplication)getApplication()).c_pub_cur_mrbg.length() != 0){
			if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")){
				userrz_RLayout.setBackgroundResource(R.drawable.btm_tmbj);	
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2")){
				userrz_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3")){
				userrz_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4")){
				userrz_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5")){
				userrz_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
			}else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6")){
				userrz_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}
		// 6位短信验证码
		Random rand = new SecureRandom();
		// nextInt(900000) gives 0 to 899999, and adding 100000 gives 100000 to 999999, so the key
		// always has six digits; for example 23 becomes 100023.
		int tmp = rand.nextInt(900000); 
		tmp = tmp + 100000;   
		c_cur_key_id = ""+tmp;
		
	}
	/**
	 * Appends one unchecked Tag per title with id equal to its index; it is called once from
	 * onInit, and a second call would duplicate the tags.
	 */
	private void setTagData() {
		  for (int i = 0; i < lb_titles.length; i++) {
		   Tag tag = new Tag();
		   tag.setId(i);
		   tag.setChecked(false);
		   tag.setTitle(lb_titles[i]);
		   mTags.add(tag);
		  }
	 }
	
	
	/**
	 * Builds a GET request of type tmp_lb. c_ac is MD5.lowMD5 of the fixed prefix, the type and
	 * GetNowDate(1), and the same date value travels as c_acdate. The result is never read back.
	 */
	private boolean sendmobyzm(String tmp_lb) {
		boolean tmp_return = false;
		//请求地址
		String c_ac = MD5.lowMD5("ixvevio_savepuddata_"+tmp_lb+((pubapplication)getApplication()).GetNowDate(1));
		String tmp_weburl = ((pubapplication)getApplication()).c_pub_apijb_domain;
		// Host fallback: the API domain, then the current main web host, then the default mobile
		// domain, each used only when the one before is empty.
		if(tmp_weburl.length()==0){
			tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
		}
		if(tmp_weburl.length()==0){
			tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
		}
		String tmp_url = tmp_weburl+
				((pubapplication)getApplication()).xml_m_savepubdata_url;
	    tmp_url = tmp_url +"?c_lb="+tmp_lb+"&c_uid="+((pubapplication)getApplication()).c_pub_cur_user+
	    		"&c_yzid="+c_cur_key_id+"&c_mob="+ txt_userrz_mob.getText().toString() +
	    		"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1);
	    // loadUrl returns at once and the page loads on its own.
	    mWebUserRZView.loadUrl(tmp_url);
	    return tmp_return;
	}
	
	/**
	 * Runs on a worker thread from load_Thread(1). It uploads each newly captured photo, replaces
	 * the matching remote URL, then posts the form with type "8".
	 */
	private void savewebdata(String tmp_name,String tmp_mob) {		
		if(c_cur_loclogo.length()>0){
			// Upload arguments are passed through as given; an empty result leaves the remote URL
			// empty.
			c_cur_uplogo = ((pubapplication)getApplication()).uploadPicFile_b(((pubapplication)getApplication()).c_pub_ali_updomain, 
						((pubapplication)getApplication()).c_pub_cur_user, "", c_cur_loclogo, "", "", 300, 300, 75, 1,4);	
			// A returned name such as "a.jpg" becomes c_pub_webdomain_mob +
			// "/img/upload/upimg/a.jpg".
			if(c_cur_uplogo.length()>0) c_cur_uplogo = ((pubapplication)getApplication()).c_pub_webdomain_mob+"/img/upload/upimg/"+c_cur_uplogo;
		}
		if(c_cur_locsfz.length()>0){
			c_cur_upsfz = ((pubapplication)getApplication()).uploadPicFile_b(((pubapplication)getApplication()).c_pub_ali_updomain, 
						((pubapplication)getApplication()).c_pub_cur_user, "", c_cur_locsfz, "", "", 300, 300, 75, 1,5);	
			if(c_cur_upsfz.length()>0) c_cur_upsfz = ((pubapplication)getApplication()).c_pub_webdomain_mob+"/img/upload/upimg/"+c_cur_upsfz;
		}	
		boolean tmp_return = saveuserinfodata("8",((pubapplication)getApplication()).c_pub_cur_user,c_cur_uplogo,c_cur_upsfz,tmp_name,tmp_mob);
		// On success, two separate committed edits set the stored flags, then the screen returns
		// RESULT_OK and closes.
		if (tmp_return){
			SharedPreferences tmp_appuserrz = getSharedPreferences("appuserrz", MODE_PRIVATE);
			tmp_appuserrz.edit().putString("r_user_rzflag","0").commit();
			tmp_appuserrz.edit().putString("r_user_tjfalg","1").commit();
			((pubapplication)getApplication()).showpubToast("保存成功！");
			this.setResult(RESULT_OK);
			finish();
		}else{
			((pubapplication)getApplication()).showpubToast("对不起，保存失败！");
		}
	}
	
	/**
	 * Posts every form field as a map. The service fields are filled and c_isfw is "1" only while
	 * the service section is visible; otherwise they stay empty and c_isfw is "0". The method
	 * returns true only when the response equals "1", ignoring case.
	 */
	private boolean saveuserinfodata(String tmp_lb,String tmp_user,
			String tmp_userlogo,String tmp_sfzpic,String tmp_name,String tmp_mob) {
		boolean tmp_return = false;
		String tmp_lbname = "";
		String tmp_fwtxt = "";
		String tmp_price = "";
		String tmp_area = "";
		String tmp_areaname = "";
		String tmp_isfw = "0"; //是否提供服务 0不提供，1提供
		if(lay_userrz_tgfw.getVisibility()==View.VISIBLE){
			if(c_cur_old_tag != null){
				tmp_lbname = c_cur_old_tag.getTitle();
			}
			tmp_fwtxt = edt_userrz_tgfwnr.getText().toString();
			tmp_price = edt_userrz_tgfwjg.getText().toString();
			tmp_area = txt_userrz_area.getText().toString();
			tmp_areaname = txt_userrz_areaname.getText().toString();
			tmp_isfw = "1";
		}
		//请求地址
		String c_ac = MD5.lowMD5("ixvevio_savepuddata_"+tmp_lb+((pubapplication)getApplication()).GetNowDate(1));
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb",tmp_lb);
		map.put("c_uid",tmp_user);
		map.put("c_name",tmp_name);
		map.put("c_logo",tmp_userlogo);
		map.put("c_sfzpic",tmp_sfzpic);
		map.put("c_mob",tmp_mob);
		map.put("c_isfw",tmp_isfw);
		map.put("c_lbname",tmp_lbname);
		map.put("c_fwtxt",tmp_fwtxt);
		map.put("c_price",tmp_price);
		map.put("c_area",tmp_area);
		map.put("c_areaname",tmp_areaname);
		map.put("c_username",((pubapplication)getApplication()).c_pub_cur_name);
		map.put("c_userpic",((pubapplication)getApplication()).c_pub_cur_pic);
		map.put("c_usersex",((pubapplication)getApplication()).c_pub_cur_sex);
		map.put("c_ac",c_ac);
		map.put("c_acdate",((pubapplication)getApplication()).GetNowDate(1));
		try {
			String tmp_weburl = ((pubapplication)getApplication()).c_pub_apijb_domain;
			if(tmp_weburl.length()==0){
				tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
			}
			if(tmp_weburl.length()==0){
				tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
			}
			// Any exception from the request leaves tmp_return false.
			String tmp_data = pubfunc.sendPostRequest(tmp_weburl+
							((pubapplication)getApplication()).xml_m_savepubdata_url, map, "utf-8",6);	
			if(tmp_data.equalsIgnoreCase("1")){
				tmp_return = true;
			}else{
				tmp_return = false;
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}
	
	
    /**
     * Each capture writes to the same file in external storage, overwriting the last one.
     * EXTRA_OUTPUT makes the camera save the full image there, and onActivityResult reads it back.
     */
    protected void doTakePhoto() {
    	SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() 
				+ File.separator + "ixvevio_android_tmpPhoto.jpg";
		Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SD_CARD_TEMP_DIR)));
		startActivityForResult(cIntent, RETURN_CAMERA_CODE);
    }
    
    /**
     * Opens webmain on the given URL, with c_zoom and c_share set to 0 and empty share fields.
     * Without a network it only shows the network message.
     */
    private void callopenwebtwo(String c_url){
    	if(((pubapplication)getApplication()).isNetworkAvailable()){					
		 	closeloadshowpar(true);		 	
		    Intent it = new Intent();  
		    it.setClass(UserRZ.this, webmain.class);
		    Bundle bundle = new Bundle();
		    bundle.putInt("c_zoom", 0);
		    bundle.putInt("c_share", 0);
		    bundle.putString("c_cur_url", c_url);
		    bundle.putString("c_share_url", "");
		    bundle.putString("c_share_name", "");
		    bundle.putString("c_share_text", "");
		    it.putExtras(bundle);
		    startActivity(it);
		    closeloadshowpar(false); 
		}else {
			 ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}		
    }
    

	/**
	 * Request codes that let onActivityResult tell the city picker from the camera.
	 */
	private final int RETURN_CITY_CODE = 1002;
	private final int RETURN_CAMERA_CODE = 1021;
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		   case RETURN_CITY_CODE:
          	   try {
          		if(resultCode==RESULT_OK){
  	          	   	// The picker leaves its choice in the "Text" preferences. The area code is the
  	          	   	// part of city_info before the first "@$@", so "310100@$@x" gives "310100". A
  	          	   	// missing value or separator throws, the exception is swallowed, and the
  	          	   	// fields keep their old text.
  	          	   	SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);  
		        	String tmp_areaname = preferences.getString("city_name", null); 
		        	String cInfo = preferences.getString("city_info", null);
		        	String tmp_area = cInfo.substring(0,cInfo.indexOf("@$@"));
		        	txt_userrz_area.setText(tmp_area);
		        	txt_userrz_areaname.setText(tmp_areaname);
          		}
			} catch (Exception e) {
			}
  		  	break;
			case RETURN_CAMERA_CODE:	    		  
	    	    // Inserts the captured file into MediaStore to get a content Uri, then reads its
	    	    // DATA column for a file path. If the insert fails, the null Uri makes the query
	    	    // throw, which the outer catch swallows.
	    	    if (resultCode == RESULT_OK) {
	    	    	try {			    			    	    						
		            File f = new File(SD_CARD_TEMP_DIR);  
		            Uri capturedImage = null;
		            try {  
		            	capturedImage = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(),  
		                f.getAbsolutePath(), null, null)); 
		            } catch (FileNotFoundException e1) { 
		            	((pubapplication)getApplication()).showpubToast("对不起，照片读取失败！");
		            }
		            String[] proj1={MediaStore.Images.Media.DATA};
			        Cursor cursor1 = getContentResolver().query(capturedImage,proj1,null,null,null); 
			        try {
			        int column_index1 = cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
			        cursor1.moveToFirst(); 
			        String path1 = cursor1.getString(column_index1);  			            
			        // Removes everything up to and including the first "/mnt", so
			        // "/mnt/sdcard/x.jpg" becomes "/sdcard/x.jpg".
			        if(path1.indexOf("/mnt")>=0){
			        	path1 = path1.substring(path1.indexOf("/mnt") + 4);
			        }
			        ContentResolver cr = this.getContentResolver(); 
			        // Reads the whole image into memory and decodes it for the preview. The path
			        // is stored only when decoding returns a bitmap.
			        mContent = ((pubapplication)getApplication()).readStream(cr.openInputStream(Uri.parse(capturedImage.toString()))); 
			        myBitmap = ((pubapplication)getApplication()).getPicFromBytes(mContent,null); 
			        if(myBitmap != null){
			        	if(c_cur_tmp_where==1){
		        			c_cur_loclogo=path1;
		        			img_userrz_userpic.setImageBitmap(myBitmap);
		        		}else{
		        			c_cur_locsfz=path1;
		        			img_userrz_sfzpic.setImageBitmap(myBitmap);
		        		}
			        }
			        } finally {
			        	cursor1.close();
			        }
		        }catch (Exception e){
		        }
	    	 }
	    	break;
		 }
		// Runs for every request code, after the cases above.
		super.onActivityResult(requestCode, resultCode, intent);
	}
	

    
    
    //启动后台应用程序
    private void load_Thread(final int tmp_lb) {   
    	// Without a network nothing starts and only the message shows; otherwise the overlay shows
    	// until load_handler hides it.
    	if(((pubapplication)getApplication()).isNetworkAvailable()){
    		loadshowFramelayout.setVisibility(View.VISIBLE); 
    		//开一个线程专门倒数据
    		Thread t = new Thread(new Runnable() {
    			public void run() {
    				// Gives this worker its own Looper and records it, so onDestroy can later quit
    				// the loop() this thread ends in.
    				Looper.prepare();
    				synchronized (c_tmp_loopers) {
    					c_tmp_loopers.add(Looper.myLooper());
    				}
    				Message msg = new Message();
    				msg.what=tmp_lb;
    				switch (tmp_lb){    					
    				// Case 1 saves the form; case 3 fetches the stored record with type "23" and
    				// retries once when the first reply is empty.
    				case 1:
    					savewebdata(txt_userrz_name.getText().toString(),txt_userrz_mob.getText().toString());
    					break;
    				case 3:
    					Bundle bundle3 = new Bundle();
    					String returnxml3 = ((pubapplication)getApplication()).readwebwdhydata("23",
    							((pubapplication)getApplication()).c_pub_cur_user,"","");
    					if(returnxml3.length()<1){
    						returnxml3 = ((pubapplication)getApplication()).readwebwdhydata("23",
        							((pubapplication)getApplication()).c_pub_cur_user,"","");
    					}
    					bundle3.putString("msg_a", returnxml3);
    					msg.setData(bundle3);
    					break;
    				default:
    					break;
    				}		    				
    				// load_handler was built with the activity on the UI thread, so the result is
    				// handled there.
    				load_handler.sendMessage(msg);
    				// Blocks this worker until onDestroy quits its Looper.
    				Looper.loop();
    			}
    		});
    		t.start();
    	} else {
    		((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
    }
    
    /**
     * Case 1 only hides the overlay, since savewebdata has already reported the result. Case 3
     * parses the record through readwebuserrztoxml, reads the parsed values from the application,
     * and refills the form; if parsing fails, the extras values stay on screen.
     */
    private Handler load_handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 1:    			
    			loadshowFramelayout.setVisibility(View.GONE);     			
    			break;    		    			
   		case 3:   			
    			String tmp_xml3 = msg.getData().getString("msg_a");
    			boolean tmp_return = ((pubapplication)getApplication()).readwebuserrztoxml(tmp_xml3);
    			if(tmp_return){
    				c_cur_name = ((pubapplication)getApplication()).c_userrz_name;
    				c_cur_mob = ((pubapplication)getApplication()).c_userrz_mob;
    				c_cur_rztext = ((pubapplication)getApplication()).c_userrz_text;
    				c_cur_logo = ((pubapplication)getApplication()).c_userrz_logo;
    				c_cur_sfzpic = ((pubapplication)getApplication()).c_userrz_sfzpic;
    				c_cur_rzflag =((pubapplication)getApplication()).c_pub_cur_userrz;
    				c_cur_istgfw = ((pubapplication)getApplication()).c_userrzfw_isfw;
    				// Starting the upload URLs from the stored photos lets a save pass the photo
    				// check without new captures.
    				c_cur_uplogo = c_cur_logo;
    				c_cur_upsfz = c_cur_sfzpic;
    				txt_userrz_name.setText(c_cur_name);
    				txt_userrz_mob.setText(c_cur_mob);
    				if(c_cur_logo.length()>1){
    					ImageManager2.from(UserRZ.this).displayImage(img_userrz_userpic, c_cur_logo,R.drawable.loading,100,100,1,1);
    				}
    				if(c_cur_sfzpic.length()>1){
    					ImageManager2.from(UserRZ.this).displayImage(img_userrz_sfzpic, c_cur_sfzpic,R.drawable.loading,100,100,1,1);
    				}
    				// A verified record disables the name and mobile fields, hides the SMS row and
    				// button, and pre-checks the terms box.
    				if(c_cur_rzflag.equalsIgnoreCase("1")){
    					btn_userrz_save.setText("提交保存");
    					txt_userrz_mob.setEnabled(false);
    					txt_userrz_name.setEnabled(false);
    					lay_userrz_mobyz.setVisibility(View.GONE);
    					btn_userrz_mobyz.setVisibility(View.GONE);
    					txt_userrz_rztext.setText("已认证(姓名、手机、照片不能修改)");
    					txt_userrz_rztext.setVisibility(View.VISIBLE);
    					img_userrz_yzname.setVisibility(View.VISIBLE);
    					img_userrz_yzmob.setVisibility(View.VISIBLE);
    					chk_userrz_tk.setChecked(true);    					
    				} else{
    					btn_userrz_save.setText("提交审核");
    					txt_userrz_mob.setEnabled(true);
    					txt_userrz_name.setEnabled(true);
    					txt_userrz_rztext.setText(c_cur_rztext);
    					if(c_cur_rztext.length()<2){
    						txt_userrz_rztext.setVisibility(View.GONE);
    					}
    				}
    				edt_userrz_tgfwnr.setText(((pubapplication)getApplication()).c_userrzfw_fwtxt);
    				txt_userrz_area.setText(((pubapplication)getApplication()).c_userrzfw_area);
    				txt_userrz_areaname.setText(((pubapplication)getApplication()).c_userrzfw_areaname);
    				edt_userrz_tgfwjg.setText(((pubapplication)getApplication()).c_userrzfw_price);
    				if(c_cur_istgfw.equalsIgnoreCase("1")){
    					chk_userrz_istgfw.setChecked(true);
    					lay_userrz_tgfw.setVisibility(View.VISIBLE);
    				}else{
    					chk_userrz_istgfw.setChecked(false);
    					lay_userrz_tgfw.setVisibility(View.GONE);
    				}
    				// Selects the first tag whose title matches the stored category, ignoring
    				// case, and sets c_cur_old_tag so later tag clicks clear its check mark.
    				if(((pubapplication)getApplication()).c_userrzfw_lbname.length()>0){
    					for (int i = 0; i <mTags.size(); i++) {
    						if(mTags.get(i).getTitle().equalsIgnoreCase(((pubapplication)getApplication()).c_userrzfw_lbname)){
    							c_cur_old_tag = mTags.get(i);
    							mTags.get(i).setChecked(true);
    							mTags.get(i).setRightDrawableResId(R.drawable.yz_ok);
    							tagview_userrz.setTags(mTags);
    							break;
    						} 
    					}
    				}
    			}
    			loadshowFramelayout.setVisibility(View.GONE);   			
    			break;    		    			
   		}
    	}
    	 };
    
    /**
     * true shows the overlay at once; false hides it after 1000 ms on a Handler posted from the
     * calling thread.
     */
    private void closeloadshowpar(boolean b_flag) {
	    if (b_flag)
	    	loadshowFramelayout.setVisibility(View.VISIBLE);	    	
		else {
			new Handler().postDelayed(new Runnable(){ 
				public void run() { 
					loadshowFramelayout.setVisibility(View.GONE);	
				} 
			 }, 1000);			
		}
    }
	
	@Override
	protected void onDestroy() {
		 // Releases the preview bitmap before the activity is torn down.
		 if ((myBitmap != null) && (!myBitmap.isRecycled())) {
			 myBitmap.recycle();
			 myBitmap = null;
			 System.gc();
			}
		 	mWebUserRZView.clearView();
		 	mWebUserRZView = null;
		// Quits the Looper of every worker so their loop() calls return and the threads can end.
		synchronized (c_tmp_loopers) {
			for (Looper tmp_looper : c_tmp_loopers) {
				tmp_looper.quit();
			}
			c_tmp_loopers.clear();
		}
		super.onDestroy();
	}
	/**
	 * Only passes through to the framework.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume(){
		super.onResume();	
	}
}

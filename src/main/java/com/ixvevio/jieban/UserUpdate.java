/*
 * An activity that edits the signed-in user's profile or changes the password, picking the mode
 * from the intent extra c_lb (1 for the profile form, any other value for the password form).
 * onCreate reads the extras, and onInit fills the widgets from fields on the pubapplication object
 * and wires every listener. The city, map, tag, camera and gallery pickers return through
 * onActivityResult, which reads their results from SharedPreferences or the returned Uri into
 * fields. Saving goes load_Thread → worker thread → savewebdata (optional picture upload) →
 * saveuserinfodata (HTTP POST), which on success copies the values back into the application
 * fields and local storage and finishes with RESULT_OK. Meanwhile load_handler hides the loading
 * overlay once the worker is done.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class UserUpdate extends Activity {
	/**
	 * Identity values taken from the launching intent's extras in onCreate; c_cur_userno is sent
	 * as the account key and c_cur_userpic is replaced by the upload result when a new picture is
	 * chosen.
	 */
	private String c_cur_userno = "";
	private String c_cur_username = "";
	private String c_cur_userpic = "";
	private String c_cur_rsgy = "";
	/**
	 * Form mode: 1 shows the profile form and makes the save button call load_Thread(1); any other
	 * value shows the password form and validates before load_Thread(2).
	 */
	private int c_cur_lb = 1;
	/**
	 * Local file path of a newly picked picture, set by the camera or gallery result; while it
	 * stays empty savewebdata skips the upload and keeps c_cur_userpic.
	 */
	private String c_cur_uppic = "";
	TextView txt_userupdate_user;
	TextView txt_userupdate_user2;
	TextView txt_userupdate_chkname;
	TextView txt_userupdate_sinaname;
	TextView txt_userupdate_qqname;
	EditText txt_userupdate_username;
	EditText txt_userupdate_pass;
	EditText txt_userupdate_qrmm;
	EditText txt_userupdate_userage;
	Button txt_userupdate_wzmb;
	EditText edt_userupdate_area;
	Button btn_userupdate_areaname;
	EditText txt_userupdate_rsgy;
	EditText txt_userupdate_compname;
	EditText txt_userupdate_add;
	RadioButton rdo_userupdate_nan;
	RadioButton rdo_userupdate_nv;
	RadioButton rdo_userupdate_a;
	RadioButton rdo_userupdate_b;
	EditText txt_userupdate_xueli;
	EditText txt_userupdate_job;
	EditText txt_userupdate_mob;
	EditText txt_userupdate_mail;
	EditText txt_userupdate_wxid;
	EditText txt_userupdate_qqid;
	EditText txt_userupdate_xqah;
	EditText txt_userupdate_grsm;
	EditText txt_userupdate_http;
	ImageView img_userupdate_glatlng;
	CheckBox chk_userupdate_glaglng;
	ImageView img_userupdate_userpic;
	CheckBox chk_userupdate_sina;
	CheckBox chk_userupdate_qq;
	/**
	 * Current gender label, kept in step with the radio group by its listener; onInit replaces the
	 * default with the second button's label when the stored value is not this one.
	 */
	String c_reg_sex = "男";
	/**
	 * Current marital label, handled the same way as c_reg_sex through rdo_userupdate_hunyin.
	 */
	String c_reg_hunyin = "单身";
	/**
	 * Bound account ids copied from the application in onInit when longer than one character;
	 * load_Thread packs them into the tmp_yahoo string sent with the profile.
	 */
	private String c_tmp_sina_wb = "";
	private String c_tmp_qq_wb = "";
	/**
	 * Visibility flags: "b" while the mobile checkbox is ticked and "d" while the mail checkbox is
	 * ticked, otherwise empty; load_Thread joins them into tmp_infoshow.
	 */
	private String c_tmp_mob_flag = "";
	private String c_tmp_mail_flag = "";
	/**
	 * Gate for profile saving. It starts true so a save works without touching the nickname field;
	 * the focus listener sets it false before each check, and only a positive result from
	 * readchkusername sets it back to true.
	 */
	private boolean c_tmp_chkflag = true;
	/**
	 * Text after the "-" in the job field, split off by showjobwhere and used to prefill the
	 * position dialog.
	 */
	private String c_tmp_text = "";
	/**
	 * Coordinates returned by the map picker; empty until then, and overwritten with "-0" by
	 * saveuserinfodata when the location checkbox is unticked.
	 */
	String c_tmp_cur_lat = "";
	String c_tmp_cur_lng = "";
	/**
	 * Overlays added over the root layout in onInit: loadshowFramelayout is the loading mask and
	 * webviewFramelayout holds mFrameWebView for template selection.
	 */
	ProgressDialog downfile_Bar = null;
	private WebView mFrameWebView = null;
	private View loadshowFramelayout = null;
	private View webviewFramelayout = null;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * which picker answered.
	 */
	private final int RETURN_CITY_CODE = 1001;
	private final int RETURN_MAP_DW_CODE = 1002;
	private final int RETURN_SELECTTAG_CODE = 1003;
	private final int RETURN_CAMERA_CODE = 1021;
	private final int RETURN_PHOTO_CODE = 1022;
	/**
	 * Full path of the camera output file, set by doTakePhoto and read back when the camera result
	 * arrives.
	 */
	private String SD_CARD_TEMP_DIR;
	/**
	 * Decoded preview of the picked picture, shown in img_userupdate_userpic and recycled in
	 * onDestroy.
	 */
	Bitmap myBitmap;
	private byte[] mContent;
	Context mContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, so this
		// call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userupdate);

		// On API levels above 10, disk and network access on this thread is logged, and a leaked
		// SQLite cursor kills the process; that is why the cursors in onActivityResult are closed
		// in finally blocks.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}

		// The password button in onInit restarts this activity without c_rsgy, so c_cur_rsgy is
		// null in password mode; c_lb defaults to 0 when it is absent, which selects the password
		// form.
		Bundle bundle = getIntent().getExtras();
		c_cur_userno = bundle.getString("c_userno");
		c_cur_username = bundle.getString("c_username");
		c_cur_userpic = bundle.getString("c_userpic");
		c_cur_rsgy = bundle.getString("c_rsgy");
		c_cur_lb = bundle.getInt("c_lb");
		// 初始化
		onInit();
	}

	private void onInit() {
		mContext = getApplicationContext();
		ScrollView lay_userupdate_info = (ScrollView) findViewById(R.id.scroll_userupdate_view);// 资料修改
		LinearLayout lay_userupdate_pass = (LinearLayout) findViewById(R.id.lay_userupdate_pass);// 密码修改
		TextView btn_userupdate_title = (TextView) findViewById(R.id.btn_userupdate_title);
		// Only one of the two forms is visible; the title text follows the mode.
		if (c_cur_lb == 1) {
			lay_userupdate_info.setVisibility(View.VISIBLE);
			lay_userupdate_pass.setVisibility(View.GONE);
			btn_userupdate_title.setText("资料修改");
		} else {
			lay_userupdate_info.setVisibility(View.GONE);
			lay_userupdate_pass.setVisibility(View.VISIBLE);
			btn_userupdate_title.setText("密码修改");
		}

		// Both user labels and most editable fields start from the pubapplication fields, while
		// the nickname and c_rsgy start from the intent extras.
		txt_userupdate_user = (TextView) findViewById(R.id.txt_userupdate_user);
		txt_userupdate_user.setText(((pubapplication) getApplication()).c_pub_cur_user);
		txt_userupdate_user2 = (TextView) findViewById(R.id.txt_userupdate_user2);
		txt_userupdate_user2.setText(((pubapplication) getApplication()).c_pub_cur_user);
		txt_userupdate_username = (EditText) findViewById(R.id.txt_userupdate_username);
		txt_userupdate_username.setText(c_cur_username);
		txt_userupdate_chkname = (TextView) findViewById(R.id.txt_userupdate_chkname);
		txt_userupdate_userage = (EditText) findViewById(R.id.txt_userupdate_userage);
		txt_userupdate_userage.setText(((pubapplication) getApplication()).c_pub_cur_age);
		txt_userupdate_wzmb = (Button) findViewById(R.id.txt_userupdate_wzmb);
		txt_userupdate_wzmb.setText(((pubapplication) getApplication()).c_pub_cur_wymb);
		edt_userupdate_area = (EditText) findViewById(R.id.edt_userupdate_area);
		edt_userupdate_area.setText(((pubapplication) getApplication()).c_pub_cur_area);
		btn_userupdate_areaname = (Button) findViewById(R.id.btn_userupdate_areaname);
		btn_userupdate_areaname.setText(((pubapplication) getApplication()).c_pub_cur_areaname);
		txt_userupdate_rsgy = (EditText) findViewById(R.id.txt_userupdate_rsgy);
		txt_userupdate_rsgy.setText(c_cur_rsgy);
		txt_userupdate_compname = (EditText) findViewById(R.id.txt_userupdate_compname);
		txt_userupdate_compname.setText(((pubapplication) getApplication()).c_pub_cur_compname);
		txt_userupdate_add = (EditText) findViewById(R.id.txt_userupdate_add);
		txt_userupdate_add.setText(((pubapplication) getApplication()).c_pub_cur_address);
		txt_userupdate_xueli = (EditText) findViewById(R.id.txt_userupdate_xueli);
		txt_userupdate_xueli.setText(((pubapplication) getApplication()).c_pub_cur_xueli);
		txt_userupdate_job = (EditText) findViewById(R.id.txt_userupdate_job);
		txt_userupdate_job.setText(((pubapplication) getApplication()).c_pub_cur_job);
		txt_userupdate_mob = (EditText) findViewById(R.id.txt_userupdate_mob);
		txt_userupdate_mob.setText(((pubapplication) getApplication()).c_pub_cur_mob);
		txt_userupdate_mail = (EditText) findViewById(R.id.txt_userupdate_mail);
		txt_userupdate_mail.setText(((pubapplication) getApplication()).c_pub_cur_email);
		txt_userupdate_wxid = (EditText) findViewById(R.id.txt_userupdate_wxid);
		txt_userupdate_wxid.setText(((pubapplication) getApplication()).c_pub_cur_wxid);
		txt_userupdate_qqid = (EditText) findViewById(R.id.txt_userupdate_qqid);
		txt_userupdate_qqid.setText(((pubapplication) getApplication()).c_pub_cur_qqid);
		txt_userupdate_xqah = (EditText) findViewById(R.id.txt_userupdate_xqah);
		txt_userupdate_xqah.setText(((pubapplication) getApplication()).c_pub_cur_like);
		txt_userupdate_grsm = (EditText) findViewById(R.id.txt_userupdate_grsm);
		txt_userupdate_grsm.setText(((pubapplication) getApplication()).c_pub_cur_desc);
		txt_userupdate_http = (EditText) findViewById(R.id.txt_userupdate_http);
		// With no stored homepage, a default address is built from the user id so the field never
		// starts empty.
		if (((pubapplication) getApplication()).c_pub_cur_http.length() == 0) {
			txt_userupdate_http.setText("http://"
					+ ((pubapplication) getApplication()).c_pub_cur_user
					+ ".demo-site.example/");
		} else {
			txt_userupdate_http
					.setText(((pubapplication) getApplication()).c_pub_cur_http);
		}

		rdo_userupdate_nan = (RadioButton) findViewById(R.id.rdo_userupdate_nan);
		rdo_userupdate_nv = (RadioButton) findViewById(R.id.rdo_userupdate_nv);
		// Any stored value other than the first label selects the second button, and that button's
		// label is copied into c_reg_sex so a save without touching the group still sends it.
		if (((pubapplication) getApplication()).c_pub_cur_sex
				.equalsIgnoreCase("男")) {
			rdo_userupdate_nan.setChecked(true);
			rdo_userupdate_nv.setChecked(false);
		} else {
			rdo_userupdate_nan.setChecked(false);
			rdo_userupdate_nv.setChecked(true);
			c_reg_sex = rdo_userupdate_nv.getText().toString();
		}

		rdo_userupdate_a = (RadioButton) findViewById(R.id.rdo_userupdate_a);
		rdo_userupdate_b = (RadioButton) findViewById(R.id.rdo_userupdate_b);
		// Same pattern as gender: any value other than the first label selects the second button
		// and copies its label into c_reg_hunyin.
		if (((pubapplication) getApplication()).c_pub_cur_hunyin
				.equalsIgnoreCase("单身")) {
			rdo_userupdate_a.setChecked(true);
			rdo_userupdate_b.setChecked(false);
		} else {
			rdo_userupdate_a.setChecked(false);
			rdo_userupdate_b.setChecked(true);
			c_reg_hunyin = rdo_userupdate_b.getText().toString();
		}

		txt_userupdate_pass = (EditText) findViewById(R.id.txt_userupdate_pass);
		txt_userupdate_qrmm = (EditText) findViewById(R.id.txt_userupdate_qrmm);

		// 加载中遮罩布局
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout userupdate_RLayout = (RelativeLayout) findViewById(R.id.userupdate_RLayout);
		userupdate_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		// 网页模板选择布局
		webviewFramelayout = super.getLayoutInflater().inflate(
				R.layout.framewebviewqr, null);
		userupdate_RLayout.addView(webviewFramelayout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webviewFramelayout.setVisibility(View.GONE);
		onWebviewInit();

		// Opens a second instance of this activity with c_lb 2 for the password form, passing the
		// current user, name and picture from the application fields.
		Button btn_userupdate_userpass = (Button) findViewById(R.id.btn_userupdate_userpass);
		btn_userupdate_userpass.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserUpdate.this, UserUpdate.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_userno",
						((pubapplication) getApplication()).c_pub_cur_user);
				bundle.putString("c_username",
						((pubapplication) getApplication()).c_pub_cur_name);
				bundle.putString("c_userpic",
						((pubapplication) getApplication()).c_pub_cur_pic);
				bundle.putInt("c_lb", 2);
				mainIntent.putExtras(bundle);
				UserUpdate.this.startActivity(mainIntent);
			}
		});

		// When the nickname loses focus, the flag is cleared first and then checked, so a failed
		// or empty check leaves saving blocked until a later check succeeds.
		txt_userupdate_username.setOnFocusChangeListener(new OnFocusChangeListener() { 
	         public void onFocusChange(View v, boolean hasFocus) { 
	    		   if (txt_userupdate_username.hasFocus()==false) { 
	    			   c_tmp_chkflag=false; 
	    			   readchkusername();
	    		   } 
	    	   } 
	    });
		
		img_userupdate_userpic = (ImageView) findViewById(R.id.img_userupdate_userpic);
		img_userupdate_userpic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readpicmode();
			}
		});
		TextView txt_userupdate_userpic = (TextView) findViewById(R.id.txt_userupdate_userpic);
		txt_userupdate_userpic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readpicmode();
			}
		});

		ImageView btn_userupdate_return = (ImageView) findViewById(R.id.btn_userupdate_return);
		btn_userupdate_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UserUpdate.this.finish();
			}
		});
		ImageView btn_userupdate_save = (ImageView) findViewById(R.id.btn_userupdate_save);
		// Profile mode saves only when the last nickname check passed. Password mode rejects the
		// case where both fields are empty and otherwise needs exact equality: "abc"/"abc" saves,
		// while ""/"x" or "abc"/"abd" gets the mismatch toast.
		btn_userupdate_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (c_cur_lb == 1) {
					if (c_tmp_chkflag == true) {
						load_Thread(1);
					} else {
						((pubapplication) getApplication()).showpubToast("我的昵称有重复，请更换一个！");
						
					}
				} else {
					if (txt_userupdate_pass.getText().toString().length() == 0
							&& txt_userupdate_qrmm.getText().toString().length() == 0) {
						((pubapplication) getApplication()).showpubToast("对不起，您的密码或确认密码不能为空！");
					} else if (txt_userupdate_pass.getText().toString().toString()
							.equals(txt_userupdate_qrmm.getText().toString().toString())) {
						load_Thread(2);
					} else {
						((pubapplication) getApplication()).showpubToast("对不起，您输入密码或确认密码不一致！");
					}
				}
			}
		});
		// Opens the city list with c_go_lb 0; the chosen city comes back through SharedPreferences
		// in the RETURN_CITY_CODE case.
		btn_userupdate_areaname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserUpdate.this, citylist.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, RETURN_CITY_CODE);
			}
		});
		// Loads the template page into the overlay WebView and shows it; the selection itself is
		// taken from the page title in the confirm handler set up by onWebviewInit.
		txt_userupdate_wzmb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).isNetworkAvailable()) {
					mFrameWebView
							.loadUrl(((pubapplication) getApplication()).web_m_seluesrmb_url);
					webviewFramelayout.setVisibility(View.VISIBLE);
				} else {
					((pubapplication) getApplication())
							.showpubToast(getResources().getString(
									R.string.net_message));
				}
			}
		});
		img_userupdate_glatlng = (ImageView) findViewById(R.id.img_userupdate_glatlng);
		img_userupdate_glatlng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readmaploc();
			}
		});
		chk_userupdate_glaglng = (CheckBox) findViewById(R.id.chk_userupdate_glaglng);
		// Ticking with no coordinates unticks the box and opens the map; the map result re-ticks
		// it and stores the coordinates. Unticking restores the plain icon, and saveuserinfodata
		// then sends "-0".
		chk_userupdate_glaglng.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (chk_userupdate_glaglng.isChecked()) {
					if (c_tmp_cur_lat.length() == 0 || c_tmp_cur_lng.length() == 0) {
						((pubapplication) getApplication()).showpubToast("请先定位当前您的位置坐标！");
						chk_userupdate_glaglng.setChecked(false);
						readmaploc();
					} else {
						img_userupdate_glatlng.setImageResource(R.drawable.icon_tpwz);
						((pubapplication) getApplication()).showpubToast("记录当前您的位置坐标！");
					}
				} else {
					img_userupdate_glatlng.setImageResource(R.drawable.btn_local);
					((pubapplication) getApplication()).showpubToast("不记录当前您的位置坐标！");
				}
			}
		});
		LinearLayout lay_userupdate_xueli = (LinearLayout) findViewById(R.id.lay_userupdate_xueli);
		lay_userupdate_xueli.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showxueliwhere();
			}
		});
		LinearLayout lay_userupdate_job = (LinearLayout) findViewById(R.id.lay_userupdate_job);
		lay_userupdate_job.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showjobwhere();
			}
		});
		// The text field and the icon below both open SelectTag with c_go_lb 1 and the current
		// text, and the tags come back through SharedPreferences in the RETURN_SELECTTAG_CODE
		// case.
		txt_userupdate_xqah.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserUpdate.this, SelectTag.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 1);
				bundle.putString("c_go_value", txt_userupdate_xqah.getText().toString());
				intent.putExtras(bundle);
				startActivityForResult(intent, RETURN_SELECTTAG_CODE);
			}
		});
		ImageView img_userupdate_xqah = (ImageView) findViewById(R.id.img_userupdate_xqah);
		img_userupdate_xqah.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserUpdate.this, SelectTag.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 1);
				bundle.putString("c_go_value",txt_userupdate_xqah.getText().toString());
				intent.putExtras(bundle);
				startActivityForResult(intent, RETURN_SELECTTAG_CODE);
			}
		});
		txt_userupdate_sinaname = (TextView) findViewById(R.id.txt_userupdate_sinaname);
		chk_userupdate_sina = (CheckBox) findViewById(R.id.chk_userupdate_sina);
		// An account counts as bound only when its stored id is longer than one character; the
		// label then shows "name(@user)".
		if (((pubapplication) getApplication()).c_pub_cur_swb_uid.length() > 1) {
			chk_userupdate_sina.setChecked(true);
			c_tmp_sina_wb = ((pubapplication) getApplication()).c_pub_cur_swb_uid;
			txt_userupdate_sinaname
					.setText(((pubapplication) getApplication()).c_pub_cur_swb_name
							+ "(@"
							+ ((pubapplication) getApplication()).c_pub_cur_swb_user
							+ ")");
		} else {
			chk_userupdate_sina.setChecked(false);
		}
		// Empty click handlers: the checkbox toggles visually, but nothing reads its state;
		// binding is decided only by the application fields.
		chk_userupdate_sina
				.setOnClickListener(new CheckBox.OnClickListener() {
					public void onClick(View v) {
					}
				});
		txt_userupdate_qqname = (TextView) findViewById(R.id.txt_userupdate_qqname);
		chk_userupdate_qq = (CheckBox) findViewById(R.id.chk_userupdate_qq);
		if (((pubapplication) getApplication()).c_pub_cur_qwb_user.length() > 1) {
			chk_userupdate_qq.setChecked(true);
			c_tmp_qq_wb = ((pubapplication) getApplication()).c_pub_cur_qwb_user;
			txt_userupdate_qqname
					.setText(((pubapplication) getApplication()).c_pub_cur_qwb_name
							+ "(@"
							+ ((pubapplication) getApplication()).c_pub_cur_qwb_user
							+ ")");
		} else {
			chk_userupdate_qq.setChecked(false);
		}
		chk_userupdate_qq.setOnClickListener(new CheckBox.OnClickListener() {
			public void onClick(View v) {
			}
		});
		// Tapping a bound account name opens its public profile page in the in-app browser through
		// callopenwebtwo; an empty id only shows a toast.
		txt_userupdate_sinaname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_swb_uid
						.length() > 0) {
					callopenwebtwo("http://m.weibo.cn/u/"
							+ ((pubapplication) getApplication()).c_pub_cur_swb_uid);
				} else {
					((pubapplication) getApplication())
							.showpubToast("您还没有绑定新浪微博，不能访问！");
				}
			}
		});
		txt_userupdate_qqname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_qwb_user
						.length() > 0) {
					callopenwebtwo("http://t.qq.com/"
							+ ((pubapplication) getApplication()).c_pub_cur_qwb_user);
				} else {
					((pubapplication) getApplication())
							.showpubToast("您还没有绑定腾讯微博，不能访问！");
				}
			}
		});

		// The flag letters set here are combined into the infoshow string by load_Thread when
		// saving.
		final CheckBox chk_userupdate_mob_flag = (CheckBox) findViewById(R.id.chk_userupdate_mob_flag);
		chk_userupdate_mob_flag.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						if (chk_userupdate_mob_flag.isChecked() == true) {
							c_tmp_mob_flag = "b";
						} else {
							c_tmp_mob_flag = "";
						}
					}
				});
		final CheckBox chk_userupdate_mail_flag = (CheckBox) findViewById(R.id.chk_userupdate_mail_flag);
		chk_userupdate_mail_flag
				.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						if (chk_userupdate_mail_flag.isChecked() == true) {
							c_tmp_mail_flag = "d";
						} else {
							c_tmp_mail_flag = "";
						}
					}
				});
		RadioGroup rdo_userupdate_group = (RadioGroup) findViewById(R.id.rdo_userupdate_group);
		// The label of the newly checked button becomes the value sent, so the labels in the
		// layout are the values stored on the server.
		rdo_userupdate_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				c_reg_sex = rb.getText().toString();
			}
		});
		RadioGroup rdo_userupdate_hunyin = (RadioGroup) findViewById(R.id.rdo_userupdate_hunyin);
		rdo_userupdate_hunyin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				c_reg_hunyin = rb.getText().toString();
			}
		});
		// The network avatar is loaded half a second after setup, and only when the picture
		// address is longer than one character; the loading drawable shows until ImageManager2
		// sets the image.
		if (c_cur_userpic.length() > 1) {
			new Handler().postDelayed(new Runnable() {
			     public void run() {
						// 读取网络头像
						img_userupdate_userpic
								.setBackgroundResource(R.drawable.loading);
						ImageManager2.from(UserUpdate.this).displayImage(
								img_userupdate_userpic, c_cur_userpic,
								R.drawable.no_person, 100, 100, 1, 1);
			     }
			}, 500);  
		}

		// Stored background codes "1" to "6" each pick a drawable for the root layout; any other
		// non-empty code leaves the layout's own background.
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
				userupdate_RLayout
						.setBackgroundResource(R.drawable.btm_tmbj);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("2")) {
				userupdate_RLayout
						.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("3")) {
				userupdate_RLayout
						.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("4")) {
				userupdate_RLayout
						.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("5")) {
				userupdate_RLayout
						.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("6")) {
				userupdate_RLayout
						.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}
	}
	
	
	/**
	 * Wires the template overlay: the two close controls only hide it, and the confirm button
	 * adopts the template chosen in the page.
	 */
	private void onWebviewInit() {
		TextView txt_no_framewebview = (TextView) webviewFramelayout
				.findViewById(R.id.txt_no_framewebview);
		txt_no_framewebview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				webviewFramelayout.setVisibility(View.GONE);
			}
		});

		ImageView bth_del_framewebview = (ImageView) webviewFramelayout
				.findViewById(R.id.bth_del_framewebview);
		bth_del_framewebview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				webviewFramelayout.setVisibility(View.GONE);
			}
		});
		Button btn_framewebview_queren = (Button) webviewFramelayout
				.findViewById(R.id.btn_framewebview_queren);
		// The page reports the chosen template through its title, which must be numeric per isNum
		// or it counts as no choice. If it matches the current template the change flag is set to
		// "0", otherwise "1". For example, title "12" with current "12" gives "0", and "15" gives
		// "1". The application field is updated immediately, before any save, and all exceptions
		// are dropped.
		btn_framewebview_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					String tmp_mb = mFrameWebView.getTitle(); 
					if (tmp_mb == null) {tmp_mb = "";} 
					if (((pubapplication) getApplication()).isNum(tmp_mb) == false) {tmp_mb = "";} 
					if (tmp_mb.length() < 1) {
						((pubapplication) getApplication())
								.showpubToast("请先选择您想引用的模板！");
					} else {
						webviewFramelayout.setVisibility(View.GONE);
						if (tmp_mb
								.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_wymb)) {
							((pubapplication) getApplication()).c_pub_cur_wymbflag = "0";
						} else {
							((pubapplication) getApplication()).c_pub_cur_wymbflag = "1";
						}
						((pubapplication) getApplication()).c_pub_cur_wymb = tmp_mb;
						txt_userupdate_wzmb.setText(tmp_mb);
					}
				} catch (Exception e) {}
			}
		});
		// JavaScript is enabled because the selection page sets its title from script-driven
		// choices; zoom controls are hidden.
		mFrameWebView = (WebView) webviewFramelayout.findViewById(R.id.wv_framewebview);
		mFrameWebView.getSettings().setJavaScriptEnabled(true);
		mFrameWebView.getSettings().setBuiltInZoomControls(false);
	    mFrameWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}	

	/**
	 * Opens the map picker centred on the stored coordinates, or on 0/0 when they are empty; the
	 * result returns through RETURN_MAP_DW_CODE.
	 */
	private void readmaploc() {
		String tmp_lat = "0";
		String tmp_lng = "0";
		if (((pubapplication) getApplication()).c_pub_cur_lat.length() > 0) {
			tmp_lat = ((pubapplication) getApplication()).c_pub_cur_lat;
		}
		if (((pubapplication) getApplication()).c_pub_cur_lng.length() > 0) {
			tmp_lng = ((pubapplication) getApplication()).c_pub_cur_lng;
		}

		Intent intent = new Intent();
		intent.setClass(this, maploc.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_areano", "");
		bundle.putString("c_areaname", "");
		// Missing coordinates are sent as "0".
		bundle.putDouble("c_lat", Double.parseDouble(tmp_lat));
		bundle.putDouble("c_lng", Double.parseDouble(tmp_lng));
		// c_fs 0 and empty area values are passed to maploc unchanged on every call.
		bundle.putInt("c_fs", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, RETURN_MAP_DW_CODE);
	}
	
	
	/**
	 * Asks the application whether the nickname is free (mode "4", the current user, type "2") and
	 * sets c_tmp_chkflag and the coloured status label. An exception only clears the label,
	 * leaving the flag false as set by the focus listener.
	 */
	private void readchkusername() {
		String tmp_txt = txt_userupdate_username.getText().toString();
		// An empty nickname fails without a server call.
		if (tmp_txt.length()!=0 ) {
			try {
				boolean tmp_flag = ((pubapplication) getApplication()).readcheckusername("4", 
						((pubapplication) getApplication()).c_pub_cur_user, "2", tmp_txt);
				if (tmp_flag) {
					c_tmp_chkflag = true;
					txt_userupdate_chkname.setText("√昵称可以用");
					txt_userupdate_chkname.setTextColor(Color.GREEN);
				} else {
					c_tmp_chkflag = false;
					txt_userupdate_chkname.setText("×昵称已存在");
					txt_userupdate_chkname.setTextColor(Color.RED);
				}
			} catch (Exception e) {
				txt_userupdate_chkname.setText("");
			}
		} else {
			c_tmp_chkflag=false; 
			txt_userupdate_chkname.setText("×昵称不能为空");
			txt_userupdate_chkname.setTextColor(Color.RED);
		}
	}	
	
	
	

	/**
	 * Runs on load_Thread's worker thread. If a picture was picked, uploadPicFile_b is called
	 * first and its return value replaces c_cur_userpic, so the new address is what
	 * saveuserinfodata sends. Any exception from the save is turned into the failure toast.
	 */
	private void savewebdata(final String tmp_name, final String tmp_pass,
			final String tmp_rsgy, final String tmp_sex,
			final String tmp_hunyin, final String tmp_age,
			final String tmp_compname, final String tmp_add,
			final String tmp_area, final String tmp_areaname,
			final String tmp_xueli, final String tmp_job, final String tmp_mob,
			final String tmp_mail, final String tmp_qq, final String tmp_yahoo,
			final String tmp_like, final String tmp_desc, final String tmp_http,
			final String tmp_infoshow) {

		if (c_cur_uppic.length() == 0) {
		} else {
			String c_cur_path = ((pubapplication) getApplication()).c_cur_picup_domain;
			c_cur_userpic = ((pubapplication) getApplication())
					.uploadPicFile_b(c_cur_path, c_cur_userno, "", c_cur_uppic,
							"", "", 300, 300, 75, 1, 3);
		}
		try {
			saveuserinfodata(c_cur_userno, tmp_pass, tmp_name, c_cur_userpic,
					tmp_rsgy, tmp_sex, tmp_hunyin, tmp_age, tmp_compname,
					tmp_add, tmp_area, tmp_areaname, tmp_xueli, tmp_job,
					tmp_mob, tmp_mail, tmp_qq, tmp_yahoo, tmp_like, tmp_desc,
					tmp_http, tmp_infoshow);
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubToast("对不起，保存失败！");
		}
	}

	/**
	 * Posts the form and, on success, mirrors the values into the application, the local user
	 * record and the messaging profile. Exceptions from parsing the reply propagate to
	 * savewebdata's catch.
	 */
	private void saveuserinfodata(String tmp_user, String tmp_pass,
			String tmp_username, String tmp_userlogo, String tmp_rsgy,
			String tmp_sex, String tmp_hunyin, String tmp_age,
			String tmp_compname, String tmp_add, String tmp_area,
			String tmp_areaname, String tmp_xueli, String tmp_job,
			String tmp_mob, String tmp_mail, String tmp_qq, String tmp_yahoo,
			String tmp_like, String tmp_desc, String tmp_http,
			String tmp_infoshow) throws Exception {
		if (tmp_userlogo.length() == 0) {
		} else {
			if (tmp_userlogo.substring(0, 7).equalsIgnoreCase("http://")) {
			} else {
				tmp_userlogo = ((pubapplication) getApplication()).c_pub_webdomain_mob
						+ "/img/upload/upimg/" + tmp_userlogo;
			}
		}
		// Form fields for the edit request; c_model is fixed at "2", and in password mode every
		// field but cuserno, cPass and cUserpic is empty.
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_model", "2");
		map.put("cuserno", tmp_user);
		map.put("cPass", tmp_pass);
		map.put("cName", tmp_username);
		map.put("cUserpic", tmp_userlogo);
		map.put("c_age", tmp_age);
		map.put("cSex", tmp_sex);
		map.put("cRsgy", tmp_rsgy);
		map.put("cCompName", tmp_compname);
		map.put("cAdd", tmp_add);
		map.put("cAreaNo", tmp_area);
		// Unticked location is sent as "-0", and the fields keep that value for later saves in
		// this activity.
		if (chk_userupdate_glaglng.isChecked() == false) {
			c_tmp_cur_lat = "-0";
			c_tmp_cur_lng = "-0";
		}
		map.put("clat", c_tmp_cur_lat);
        map.put("clng", c_tmp_cur_lng);
		map.put("cXueLi", tmp_xueli);
		map.put("cHunYin", tmp_hunyin);
		map.put("cJob", tmp_job);
		map.put("cMob", tmp_mob);
		map.put("email", tmp_mail);
		map.put("cQQ", tmp_qq);
		map.put("cYahoo", tmp_yahoo);
		map.put("cLike", tmp_like);
		map.put("cDescrib", tmp_desc);
		map.put("cChinHttp", tmp_http);
		map.put("chk_infoshow", tmp_infoshow);
		map.put("c_ac", "YOUR_API_ACCESS_KEY");
		// The endpoint base is the first non-empty of three application domain fields, tried in
		// order.
		String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
		}
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
		}
		// Blocking POST on the worker thread; the reply is either the error marker or a number.
		String returnid = pubfunc
				.sendPostRequest(
						tmp_weburl
								+ ((pubapplication) getApplication()).xml_m_edituser_url,
						map, "utf-8", 6);

		// The reply "http_error_400" means the request failed. Otherwise the reply is parsed as a
		// number: zero means a server-side failure, any other value success, and a non-numeric
		// reply throws into savewebdata's catch.
		if (returnid.equalsIgnoreCase("http_error_400")) {
			((pubapplication) getApplication())
					.showpubToast(getResources()
							.getString(R.string.net_loaderror));
		} else {
			if (Float.parseFloat(returnid) != 0) {
				// Only non-empty values overwrite the application fields, so a password-mode save
				// leaves the profile fields as they were.
				if (tmp_username.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_name = tmp_username;
				}
				if (tmp_userlogo.length() != 0) {
					if (tmp_userlogo.substring(0, 7).equalsIgnoreCase("http://")) {
					} else {
						tmp_userlogo = ((pubapplication) getApplication()).c_pub_webdomain_mob
								+ "/img/upload/upimg/" + tmp_userlogo;
					}
					((pubapplication) getApplication()).c_pub_cur_pic = tmp_userlogo;
				}
				// Keeps the local path of the new picture in the application after a successful
				// save.
				if (c_cur_uppic.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_locpic = c_cur_uppic;
				}
				if (tmp_rsgy.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_rsgy = tmp_rsgy;
				}
				if (tmp_sex.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_sex = tmp_sex;
				}
				if (tmp_compname.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_compname = tmp_compname;
				}
				if (tmp_add.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_address = tmp_add;
				}
				if (tmp_area.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_area = tmp_area;
				}
				if (tmp_areaname.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_areaname = tmp_areaname;
				}
				if (tmp_xueli.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_xueli = tmp_xueli;
				}
				if (tmp_hunyin.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_hunyin = tmp_hunyin;
				}
				if (tmp_job.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_job = tmp_job;
				}
				if (tmp_mob.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_mob = tmp_mob;
				}
				if (tmp_mail.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_email = tmp_mail;
				}
				if (txt_userupdate_wxid.getText().toString().length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_wxid = txt_userupdate_wxid
							.getText().toString();
				}
				if (tmp_qq.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_qqid = tmp_qq;
				}
				if (tmp_like.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_like = tmp_like;
				}
				if (tmp_http.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_http = tmp_http;
				}
				if (tmp_desc.length() != 0) {
					((pubapplication) getApplication()).c_pub_cur_desc = tmp_desc;
				}

				// The sync call is retried once if its first attempt returns false; a second
				// failure is not reported.
				boolean tmp_return = ((pubapplication) getApplication()).savetongbuuserdata("4", tmp_user, tmp_username, tmp_userlogo, tmp_sex);
				if (!tmp_return) {((pubapplication) getApplication()).savetongbuuserdata("4", tmp_user, tmp_username, tmp_userlogo, tmp_sex);}
				((pubapplication) getApplication()).UpdateSQLUser(tmp_user, 
						((pubapplication) getApplication()).c_pub_cur_mob, "", tmp_username, tmp_pass, tmp_userlogo, c_cur_uppic, tmp_sex, "", tmp_age, 
						tmp_area, tmp_areaname, tmp_mail, tmp_rsgy, "", 1, 1, "", "", "", "",
				        tmp_xueli, tmp_job, txt_userupdate_wxid.getText().toString(), tmp_qq, tmp_like, tmp_desc, tmp_http, "", "", tmp_compname, tmp_add,"", "");
				
				// The messaging account id is the lower-case MD5 of a fixed prefix plus the user
				// id, so every save updates the same id for a given user.
				String umeng_user = ((pubapplication) getApplication()).c_pub_cur_user;
				umeng_user = MD5.lowMD5("ixvevio_im_user_" + umeng_user);
				((pubapplication) getApplication()).umengopenimuser("1", umeng_user, ((pubapplication) getApplication()).c_pub_cur_name, ((pubapplication) getApplication()).c_pub_cur_pic, 
						((pubapplication) getApplication()).c_pub_cur_sex, "4");
				((pubapplication) getApplication())
						.showpubToast("保存成功！");
				// The caller receives RESULT_OK only on success; on failure the activity stays
				// open with the form intact.
				setResult(RESULT_OK);

				finish();
			} else {
				((pubapplication) getApplication()).showpubToast("对不起，保存失败！");
			}
		}
	}

	/**
	 * Shows the fixed list of options with "√ " before the one equal to the current text and blank
	 * padding before the rest; if nothing matches, no item is marked.
	 */
	private void showxueliwhere() {
		String tmp_h_p0 = "　";
		String tmp_h_p1 = "　";
		String tmp_h_p2 = "　";
		String tmp_h_p3 = "　";
		String tmp_h_p4 = "　";
		String tmp_h_p5 = "　";
		String tmp_h_p6 = "　";
		String tmp_h_p7 = "　";
		String tmp_h_p8 = "　";
		String tmp_text = txt_userupdate_xueli.getText().toString();
		if (tmp_text.equalsIgnoreCase("小学及以下")) {tmp_h_p0 = "√ ";} else if (tmp_text.equalsIgnoreCase("初中")) {tmp_h_p1 = "√ ";} else if (tmp_text.equalsIgnoreCase("高中")) {tmp_h_p2 = "√ ";} else if (tmp_text.equalsIgnoreCase("中专")) {tmp_h_p3 = "√ ";} else if (tmp_text.equalsIgnoreCase("大专")) {tmp_h_p4 = "√ ";} else if (tmp_text.equalsIgnoreCase("本科")) {tmp_h_p5 = "√ ";} else if (tmp_text.equalsIgnoreCase("研究生")) {tmp_h_p6 = "√ ";} else if (tmp_text.equalsIgnoreCase("博士及以上")) {tmp_h_p7 = "√ ";} else if (tmp_text.equalsIgnoreCase("其它")) {tmp_h_p8 = "√ ";}
		// The item order must match the switch in xueli_select, because the dialog reports only
		// the position tapped.
		final String[] choices = {tmp_h_p0 + "小学及以下", tmp_h_p1 + "初中",
				tmp_h_p2 + "高中", tmp_h_p3 + "中专", 
				tmp_h_p4 + "大专", tmp_h_p5 + "本科", tmp_h_p6 + "研究生", tmp_h_p7 + "博士及以上", tmp_h_p8 + "其它"};

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_more).setTitle("请选择学历")
				.setItems(choices, xueli_select).setNegativeButton(
						R.string.quxiao_btn,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						}).create();
		dialog.show();
	}

	/**
	 * Writes the label at the tapped position into the field; positions 0 to 8 follow the order of
	 * choices in showxueliwhere.
	 */
	DialogInterface.OnClickListener xueli_select = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				txt_userupdate_xueli.setText("小学及以下");break;
			case 1:
				txt_userupdate_xueli.setText("初中");break;
			case 2:
				txt_userupdate_xueli.setText("高中");break;
			case 3:
				txt_userupdate_xueli.setText("中专");break;
			case 4:
				txt_userupdate_xueli.setText("大专");break;
			case 5:
				txt_userupdate_xueli.setText("本科");break;
			case 6:
				txt_userupdate_xueli.setText("研究生");break;
			case 7:
				txt_userupdate_xueli.setText("博士及以上");break;
			case 8:
				txt_userupdate_xueli.setText("其它");break;
			default:
				break;
			}
		}
	};	
	
	/**
	 * The job field holds "category - position". Only the category is matched against the list to
	 * mark it, and the position is kept in c_tmp_text to prefill the next dialog.
	 */
	private void showjobwhere() {
		String tmp_h_p0 = "　";
		String tmp_h_p1 = "　";
		String tmp_h_p2 = "　";
		String tmp_h_p3 = "　";
		String tmp_h_p4 = "　";
		String tmp_h_p5 = "　";
		String tmp_h_p6 = "　";
		String tmp_h_p7 = "　";
		String tmp_h_p8 = "　";
		String tmp_h_p9 = "　";
		String tmp_h_p10 = "　";
		String tmp_h_p11 = "　";
		String tmp_text = txt_userupdate_job.getText().toString();
		// Splits at the first "-" only when it is not the first character. For example, "教育/培训 -
		// 讲师" gives the category "教育/培训" (marked at index 8) and the position "讲师". Without a "-",
		// c_tmp_text keeps its previous value.
		if (tmp_text.indexOf("-") > 0) {
			c_tmp_text = tmp_text.substring(tmp_text.indexOf("-") + 1).trim();
			tmp_text = tmp_text.substring(0, tmp_text.indexOf("-")).trim();
		}
		if (tmp_text.equalsIgnoreCase("计算机/互联网/通信")) {tmp_h_p0 = "√ ";} else if (tmp_text.equalsIgnoreCase("生产/工艺/制造")) {tmp_h_p1 = "√ ";} else if (tmp_text.equalsIgnoreCase("商业/服务业/个体经营")) {tmp_h_p2 = "√ ";} else if (tmp_text.equalsIgnoreCase("金融/银行/投资/保险")) {tmp_h_p3 = "√ ";} else if (tmp_text.equalsIgnoreCase("文化/广告/传媒")) {tmp_h_p4 = "√ ";} else if (tmp_text.equalsIgnoreCase("娱乐/艺术/表演")) {tmp_h_p5 = "√ ";} else if (tmp_text.equalsIgnoreCase("医疗/护理/制药")) {tmp_h_p6 = "√ ";} else if (tmp_text.equalsIgnoreCase("律师/法务")) {tmp_h_p7 = "√ ";} else if (tmp_text.equalsIgnoreCase("教育/培训")) {tmp_h_p8 = "√ ";} else if (tmp_text.equalsIgnoreCase("公务员/事业单位")) {tmp_h_p9 = "√ ";} else if (tmp_text.equalsIgnoreCase("学生")) {tmp_h_p10 = "√ ";} else if (tmp_text.equalsIgnoreCase("无")) {tmp_h_p11 = "√ ";}
		// Order must match the switch in job_select, which maps positions 0 to 11 back to these
		// labels.
		final String[] choices = {tmp_h_p0 + "计算机/互联网/通信", tmp_h_p1 + "生产/工艺/制造",
				tmp_h_p2 + "商业/服务业/个体经营", tmp_h_p3 + "金融/银行/投资/保险", 
				tmp_h_p4 + "文化/广告/传媒", tmp_h_p5 + "娱乐/艺术/表演", 
				tmp_h_p6 + "医疗/护理/制药", tmp_h_p7 + "律师/法务", tmp_h_p8 + "教育/培训", 
				tmp_h_p9 + "公务员/事业单位", tmp_h_p10 + "学生", tmp_h_p11 + "无"};

		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_more).setTitle("请选择职业")
				.setItems(choices, job_select).setNegativeButton(
						R.string.quxiao_btn,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						}).create().show();
	}

	/**
	 * Sets the chosen category, then always asks for the position, so a finished pick has the form
	 * "category - position".
	 */
	DialogInterface.OnClickListener job_select = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				txt_userupdate_job.setText("计算机/互联网/通信");break;
			case 1:
				txt_userupdate_job.setText("生产/工艺/制造");break;
			case 2:
				txt_userupdate_job.setText("商业/服务业/个体经营");break;
			case 3:
				txt_userupdate_job.setText("金融/银行/投资/保险");break;
			case 4:
				txt_userupdate_job.setText("文化/广告/传媒");break;
			case 5:
				txt_userupdate_job.setText("娱乐/艺术/表演");break;
			case 6:
				txt_userupdate_job.setText("医疗/护理/制药");break;
			case 7:
				txt_userupdate_job.setText("律师/法务");break;
			case 8:
				txt_userupdate_job.setText("教育/培训");break;
			case 9:
				txt_userupdate_job.setText("公务员/事业单位");break;
			case 10:
				txt_userupdate_job.setText("学生");break;
			case 11:
				txt_userupdate_job.setText("无");break;
			default:
				break;
			}
			showdialogtext();
		}
	};	
	
	/**
	 * Confirming appends " - " and the typed text to the category just set; cancelling leaves only
	 * the category in the field.
	 */
	private void showdialogtext() {
		final EditText et = new EditText(this);
		et.setText(c_tmp_text);
		new AlertDialog.Builder(this)
		.setTitle("请输入工作岗位：")
		   .setIcon(android.R.drawable.ic_dialog_info)
		   .setView(et)
		   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				txt_userupdate_job.setText(txt_userupdate_job.getText().toString() + " - " + et.getText().toString());
			}
		}).setNegativeButton("取消", null).show();
	}	
	
	/**
	 * Offers camera or gallery; position 0 goes to doTakePhoto and 1 to doSelectImageFromLoacal in
	 * onselect.
	 */
	protected void readpicmode() {
		final String[] choices = { "马上拍照取", "从图库中取" };

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_more).setTitle("选择图片文件")
				.setItems(choices, onselect).create();
		dialog.show();
	}

	DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				doTakePhoto();
				break;
			case 1:
				doSelectImageFromLoacal();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The camera writes the full image to one fixed file on external storage, replaced on each
	 * capture. The path is kept in a field because with EXTRA_OUTPUT the result intent need not
	 * carry the image.
	 */
	protected void doTakePhoto() {
		SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory()
				+ File.separator + "ixvevio_android_tmpPhoto.jpg";
		Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定存储路径，这样就可以保存原图了
		cIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SD_CARD_TEMP_DIR)));
		startActivityForResult(cIntent, RETURN_CAMERA_CODE);
	}

	/**
	 * Opens a chooser for any app that can return an image; the picked Uri arrives in the
	 * RETURN_PHOTO_CODE case.
	 */
	private void doSelectImageFromLoacal() {
		final Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.setAction(Intent.ACTION_GET_CONTENT);
		final Intent localIntent2 = Intent.createChooser(localIntent, "选择图片");
		startActivityForResult(localIntent2, RETURN_PHOTO_CODE);
	}

	/**
	 * Every picker's result lands here. Each case works only on RESULT_OK and drops exceptions, so
	 * a failed or cancelled pick leaves the form unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		ContentResolver resolver = getContentResolver();

		switch (requestCode) {
		case RETURN_CITY_CODE://地区选择
			try {
				if (resultCode == RESULT_OK) {
					SharedPreferences preferences = getSharedPreferences(
							"Text", MODE_PRIVATE);
					// The city list returns its choice through the "Text" preferences. The area
					// code is the part of city_info before "@$@": "110000@$@..." gives "110000".
					// Without the separator, substring throws and the case does nothing.
					final String tmp_areaname = preferences.getString(
							"city_name", null);
					String cInfo = preferences.getString("city_info", null);
					final String tmp_area = cInfo.substring(0, cInfo.indexOf("@$@"));
					edt_userupdate_area.setText(tmp_area);
					// The application fields are updated at once, before any save, as well as the
					// form.
					btn_userupdate_areaname.setText(tmp_areaname);
					((pubapplication) getApplication()).c_pub_cur_area = tmp_area;
					((pubapplication) getApplication()).c_pub_cur_areaname = tmp_areaname;
				}
			} catch (Exception e) {
			}
			break;
		case RETURN_MAP_DW_CODE:
			try {
				if (resultCode == RESULT_OK) {
					// Stores the picked coordinates as strings and ticks the location checkbox so
					// the next save sends them.
					SharedPreferences preferences = getSharedPreferences("LatLngText", MODE_PRIVATE);
					c_tmp_cur_lat = preferences.getString("dw_lat", null);  
					c_tmp_cur_lng = preferences.getString("dw_lng", null); 
					img_userupdate_glatlng.setImageResource(R.drawable.icon_tpwz);
					chk_userupdate_glaglng.setChecked(true);
				}
			} catch (Exception e) {
			}
			break;
		case RETURN_SELECTTAG_CODE:
			try {
				if (resultCode == RESULT_OK) {
					// The tag picker returns its text through the "SelectTagText" preferences,
					// which replaces the field.
					SharedPreferences preferences = getSharedPreferences("SelectTagText", MODE_PRIVATE);
					String tmp_tag = preferences.getString("tag_text", null);
					txt_userupdate_xqah.setText(tmp_tag);
				}
			} catch (Exception e) {
			}
			break;
		case RETURN_CAMERA_CODE:// 预览照片
			try {
				if (resultCode == RESULT_OK) {
						File f = new File(SD_CARD_TEMP_DIR);

						// If insertImage throws, a toast is shown and u stays null, so the lookup
						// below fails. The outer catch then leaves c_cur_uppic and the preview unchanged.
						Uri u = null;
						try {
							u = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
								            f.getAbsolutePath(), null, null));
						} catch (FileNotFoundException e) {
							((pubapplication) getApplication()).showpubToast("对不起，照片读取失败！");
						}
						// The media store row is queried for its DATA column to get the file path
						// that the upload step needs.
						String[] projection1 = { MediaStore.Images.Media.DATA };
						Cursor cursor1 = getContentResolver().query(u,
								projection1, null, null, null);
						try {
						int column_index1 = cursor1
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor1.moveToFirst();
						String path1 = cursor1.getString(column_index1);
						// Everything up to and including the first "/mnt" is removed:
						// "/mnt/sdcard/x.jpg" becomes "/sdcard/x.jpg". Paths without "/mnt" are
						// kept whole.
						if (path1.indexOf("/mnt") >= 0) {
							path1 = path1.substring(path1.indexOf("/mnt") + 4);
						}
						c_cur_uppic = path1;

						// The preview is decoded from the content Uri bytes, separately from the
						// path kept for upload.
						mContent = ((pubapplication) getApplication())
								.readStream(resolver.openInputStream(Uri.parse(u
										.toString())));
						myBitmap = ((pubapplication) getApplication())
								.getPicFromBytes(mContent, null);
						// 如果myBitmap不为空则表示有图片
						if (myBitmap != null) {
							img_userupdate_userpic.setImageBitmap(myBitmap);
						}
						} finally {
						// Closing in finally keeps the StrictMode leaked-cursor check set in
						// onCreate from killing the process.
						cursor1.close();
						}
				}

			} catch (Exception e) {
			}
			break;
		case RETURN_PHOTO_CODE:// 选取图片
			if (resultCode == RESULT_OK) {
				try {
					Uri u = null;
					if (intent != null && resultCode == RESULT_OK) {
						u = intent.getData();
					}
					// Same lookup as the camera case, but on the Uri the gallery returned.
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(u, projection,
							null, null, null);
					try {

					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					if (path.indexOf("/mnt") >= 0) {
						path = path.substring(path.indexOf("/mnt") + 4);
					}

					c_cur_uppic = path;

					mContent = ((pubapplication) getApplication())
							.readStream(resolver.openInputStream(u));
					myBitmap = ((pubapplication) getApplication())
							.getPicFromBytes(mContent, null);
					// 如果myBitmap不为空则表示有图片
					if (myBitmap != null) {
						img_userupdate_userpic.setImageBitmap(myBitmap);
					}

					} finally {
					cursor.close();
					}
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
		// Passed on to Activity for any request codes not handled here.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Gathers the extra values on the calling thread, shows the loading mask and runs the save on
	 * a new thread. With no network it only shows a toast.
	 */
	private void load_Thread(final int tmp_lb) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			final String tmp_job = txt_userupdate_job.getText().toString();
			String tmp_text = "";
			// Bound accounts are joined as "type:id;" entries, for values longer than one
			// character. For example, WeChat id "abc", Weibo uid "123" and no QQ give
			// "1:abc;2:123;".
			if (txt_userupdate_wxid.getText().toString().length() > 1) {tmp_text += "1:" + txt_userupdate_wxid.getText().toString() + ";";}
			if (c_tmp_sina_wb.length() > 1) {tmp_text += "2:" + c_tmp_sina_wb + ";";}
			if (c_tmp_qq_wb.length() > 1) {tmp_text += "3:" + c_tmp_qq_wb + ";";}
			final String tmp_yahoo = tmp_text;
			tmp_text = "";
			// Ticked flags are joined with trailing commas: both ticked gives "b,d,", only mail
			// gives "d,", none gives "".
			if (c_tmp_mob_flag.length() > 0) {tmp_text += c_tmp_mob_flag + ",";}
			if (c_tmp_mail_flag.length() > 0) {tmp_text += c_tmp_mail_flag + ",";}
			final String tmp_infoshow = tmp_text;
			
			loadshowFramelayout.setVisibility(View.VISIBLE);
			Thread t = new Thread(new Runnable() {
				public void run() {
					// A worker thread has no Looper, and prepare() gives it one so code run here
					// can create Handlers or Toasts. The looper is quit before loop(), so loop()
					// returns at once and the thread ends after the hide message is sent.
					Looper.prepare();
					switch (tmp_lb) {
					case 1:
						// Profile mode sends every field, with the password empty.
						savewebdata(
								txt_userupdate_username.getText().toString(),
								"",txt_userupdate_rsgy.getText().toString(),
								c_reg_sex,c_reg_hunyin,
								txt_userupdate_userage.getText().toString(),
								txt_userupdate_compname.getText().toString(),
								txt_userupdate_add.getText().toString(),
								edt_userupdate_area.getText().toString(),
								btn_userupdate_areaname.getText().toString(),
								txt_userupdate_xueli.getText().toString(), 
								tmp_job,
								txt_userupdate_mob.getText().toString(),
								txt_userupdate_mail.getText().toString(),
								txt_userupdate_qqid.getText().toString(), 
								tmp_yahoo,
								txt_userupdate_xqah.getText().toString(), 
								txt_userupdate_grsm.getText().toString(),
								txt_userupdate_http.getText().toString(),tmp_infoshow);
						break;
					case 2:
						// Password mode sends only the new password; the empty strings keep the
						// profile values unchanged after success.
						savewebdata("", txt_userupdate_pass.getText()
								.toString(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
						break;
					default:
						break;
					}
					// Sent once the save returns, whatever its outcome, so the mask is always
					// hidden from the main thread.
					Message msg = new Message();
					msg.what = 1;
					load_handler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			t.start();
		} else {
			((pubapplication) getApplication())
					.showpubToast(getResources().getString(R.string.net_message));
		}
	}

	/**
	 * Opens the given address in coopwebmain. startActivity returns at once, so the mask shown
	 * here is hidden again straight away.
	 */
	private void callopenwebtwo(String c_url) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
			Intent intent = new Intent();
			intent.setClass(this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url" , c_url);
			intent.putExtras(bundle);
			startActivity(intent);
			loadshowFramelayout.setVisibility(View.GONE);
		} else {
			((pubapplication) getApplication())
					.showpubToast(getResources().getString(R.string.net_message));
		}
	}





	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can hide the mask that the worker thread asked to hide.
	 */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadshowFramelayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};



	@Override
	protected void onDestroy() {
		// Frees the preview bitmap's pixels when the activity is destroyed; the reference is
		// cleared so it is not recycled twice.
		if (myBitmap != null && !myBitmap.isRecycled()) {
			myBitmap.recycle();
			myBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
	
}

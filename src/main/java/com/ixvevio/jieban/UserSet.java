/*
 * Builds the signed-in user's settings screen, where each row or tile either opens another screen
 * or changes user fields held on the application object and passes them to its UpdateSQLUser,
 * DeleteSQLUser or TrashAllSQLData methods. onCreate wires every listener and marks the saved
 * background tile, and setbgcolor later repaints the scroll view from the same background code. A
 * full-screen loading overlay is shown and hidden around most actions by closeloadshowpar. Results
 * from the gallery picker and the certification screen come back through onActivityResult, and
 * onResume refreshes the linked-account labels each time the screen returns to the front.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings activity for the current user; it reads and writes the shared user fields on
 * pubapplication rather than keeping its own copy, so other screens see its changes at once.
 */
public class UserSet extends Activity {
	/**
	 * Set to true only when the certification screen returns RESULT_OK.
	 */
	boolean c_tmp_rz_falg = false;
	/**
	 * Starts true; when false, the return button posts the linked-account ids through
	 * saveuserinfodata before closing.
	 */
	boolean tmp_update_falg = true;
	ScrollView scroll_userset_view;
	/**
	 * Seven preset background tiles plus the custom-image tile; exactly one is drawn with its
	 * "_checked" image to mark the current background code.
	 */
	ImageView img_userset_bg_1, img_userset_bg_2, img_userset_bg_3,
			img_userset_bg_4, img_userset_bg_5, img_userset_bg_6,
			img_userset_bg_7, img_userset_bg_gx;
	TextView txt_userset_logohint, txt_userset_rzhint, txt_userset_sinaname,txt_userset_qqname;
	CheckBox chk_userset_isyh, chk_userset_sina, chk_userset_qq;
	/**
	 * Inflated loading overlay laid over the whole root layout; closeloadshowpar switches its
	 * visibility.
	 */
	private View loadshowFramelayout = null;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult acts only on
	 * RETURN_PHOTO_CODE and RETURN_USERRZ_CODE, and the other two fall to its default branch.
	 */
	private final int RETURN_USER_UPDATE_CODE = 1001;// 用户信息修改
	private final int RETURN_USER_PASS_CODE = 1002;// 密码修改
	private final int RETURN_PHOTO_CODE = 1022;// 相册
	private final int RETURN_USERRZ_CODE = 1025;// 个人认证
	Context mContext = null;
	/**
	 * Any message sent here hides the overlay, through closeloadshowpar's one-second delay.
	 */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			closeloadshowpar(false);
		}
	};
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must run before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.userset);
		// Registers this activity with the application's shared instance.
		pubapplication.getInstance().addActivity(this);
		// On API 11 and above, main-thread disk and network access is only logged, but the VM
		// policy's penaltyDeath kills the process when a SQLite object is leaked, so every cursor
		// opened here must be closed.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork().penaltyLog()
							.build());
			

			// For example, the cursor in onActivityResult is closed in a finally block so that an
			// exception in reading it cannot leave it open and trigger this penalty.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// 验证是否有用户编号
		if (((pubapplication) this.getApplication()).c_pub_cur_user.length() == 0) {
			// An empty user id means no one is signed in, so the login screen is started and this
			// activity is finished.
			Intent mainIntent = new Intent();
			mainIntent.setClass(UserSet.this, UserLogin.class);
			startActivity(mainIntent);
			this.finish();
		}
		mContext = this.getApplicationContext();
		// Inflated with a null parent; it gets its layout parameters only when added below.
		this.loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout userset_RLayout = (RelativeLayout) this
				.findViewById(R.id.userset_RLayout);
		// The two -1 arguments are MATCH_PARENT for width and height, so the overlay covers the
		// whole settings layout.
		userset_RLayout.addView(this.loadshowFramelayout, -1,
				-1);
		// Hidden until an action calls closeloadshowpar(true).
		this.loadshowFramelayout.setVisibility(View.GONE);

		scroll_userset_view = (ScrollView) findViewById(R.id.scroll_userset_view);
		txt_userset_logohint = (TextView) findViewById(R.id.txt_userset_logohint);
		// The logo hint is shown only while the user has no picture; any non-empty picture value
		// hides it.
		if (((pubapplication) this.getApplication()).c_pub_cur_pic.length() != 0) {
			txt_userset_logohint.setVisibility(android.view.View.GONE);
		}
		ImageView img_userset_return = (ImageView) findViewById(R.id.img_userset_return);
		img_userset_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The overlay calls around the save keep it visible for about one second after the
				// activity starts to close.
				if (!tmp_update_falg) {
					closeloadshowpar(true);
					saveuserinfodata(((pubapplication) getApplication()).c_pub_cur_user);
					closeloadshowpar(false);
				}
				UserSet.this.finish();
			}
		});
		// 基本信息维护
		LinearLayout lay_userset_zlwh = (LinearLayout) findViewById(R.id.lay_userset_zlwh);
		// Opens UserUpdate with the user's number, name, picture and c_rsgy, and c_lb set to 1,
		// under RETURN_USER_UPDATE_CODE.
		lay_userset_zlwh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true);
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserSet.this, UserUpdate.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_userno",
						((pubapplication) getApplication()).c_pub_cur_user);
				bundle.putString("c_username",
						((pubapplication) getApplication()).c_pub_cur_name);
				bundle.putString("c_userpic",
						((pubapplication) getApplication()).c_pub_cur_pic);
				bundle.putString("c_rsgy",
						((pubapplication) getApplication()).c_pub_cur_rsgy);
				// c_lb tells UserUpdate which form to show: 1 here, and 2 from the password row
				// below.
				bundle.putInt("c_lb", 1);
				mainIntent.putExtras(bundle);
				UserSet.this.startActivityForResult(mainIntent,
						RETURN_USER_UPDATE_CODE);
				closeloadshowpar(false);
			}
		});
		// 修改密码
		LinearLayout lay_userset_xgmm = (LinearLayout) findViewById(R.id.lay_userset_xgmm);
		// Same launch as the basic-info row, but without c_rsgy and with c_lb 2 under
		// RETURN_USER_PASS_CODE.
		lay_userset_xgmm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true);
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserSet.this, UserUpdate.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_userno",
						((pubapplication) getApplication()).c_pub_cur_user);
				bundle.putString("c_username",
						((pubapplication) getApplication()).c_pub_cur_name);
				bundle.putString("c_userpic",
						((pubapplication) getApplication()).c_pub_cur_pic);
				bundle.putInt("c_lb", 2);
				mainIntent.putExtras(bundle);
				UserSet.this.startActivityForResult(mainIntent,
						RETURN_USER_PASS_CODE);
				closeloadshowpar(false);
			}
		});
		// 实名认证
		txt_userset_rzhint = (TextView) findViewById(R.id.txt_userset_rzhint);
		// Certification status "0" splits on whether a certification name has already been stored:
		// empty gives the not-certified text and non-empty the in-progress text; "1" is certified,
		// "2" is failed, and any other value leaves the text from the layout.
		if (((pubapplication) this.getApplication()).c_pub_cur_userrz.equalsIgnoreCase("0")) {
			if(((pubapplication) this.getApplication()).c_userrz_name.length()==0)
			txt_userset_rzhint.setText("未认证(可提供收费服务)");
			else
			txt_userset_rzhint.setText("认证中");	
		} else if (((pubapplication) this.getApplication()).c_pub_cur_userrz.equalsIgnoreCase("1")) {
			txt_userset_rzhint.setText("已认证(可提供收费服务)");
		}
		else if (((pubapplication) this.getApplication()).c_pub_cur_userrz.equalsIgnoreCase("2")) {
			txt_userset_rzhint.setText("认证失败");
		}
		LinearLayout lay_userset_rz = (LinearLayout) findViewById(R.id.lay_userset_rz);
		// Passes the stored certification name, logo, ID-card picture, mobile, status and text to
		// UserRZ; a RESULT_OK return updates the hint in onActivityResult.
		lay_userset_rz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				    Intent mainIntent = new Intent();
				    mainIntent.setClass(UserSet.this,UserRZ.class);
		            Bundle bundle = new Bundle();
		            bundle.putString("c_name", ((pubapplication)getApplication()).c_userrz_name);
		            bundle.putString("c_logo", ((pubapplication)getApplication()).c_userrz_logo);
		            bundle.putString("c_sfzpic", ((pubapplication)getApplication()).c_userrz_sfzpic);
		            bundle.putString("c_mob", ((pubapplication)getApplication()).c_userrz_mob);
		            bundle.putString("c_rzflag", ((pubapplication)getApplication()).c_pub_cur_userrz);
		            bundle.putString("c_rztext", ((pubapplication)getApplication()).c_userrz_text);
		            bundle.putInt("c_lb", 1);
		            mainIntent.putExtras(bundle);
					UserSet.this.startActivityForResult(mainIntent, RETURN_USERRZ_CODE);

			}
		});
		// 特定账号显示当前域名配置
		if (((pubapplication) this.getApplication()).c_pub_cur_user
				.equalsIgnoreCase(this
						.getResources().getString(R.string.illegal_auser))
				|| ((pubapplication) this.getApplication()).c_pub_cur_user
						.equalsIgnoreCase(this
								.getResources().getString(R.string.illegal_buser))
								|| ((pubapplication) this.getApplication()).c_pub_cur_user
								.equalsIgnoreCase(this
										.getResources().getString(R.string.illegal_cuser))) {
			// Shown only when the current user id equals, ignoring case, one of the three account
			// strings from resources; every other user never sees this text.
			TextView txt_userset_readset = (TextView) findViewById(R.id.txt_userset_readset);
			String tmp_text = "";
			// c_cur_auyouset equal to 1 selects the "config file fetched" wording; any other value
			// selects the "not fetched" wording. Both include the config URL.
			if (((pubapplication) this.getApplication()).c_cur_auyouset == 1)
				tmp_text = "(当前已成功获取配置文件"
						+ ((pubapplication) this.getApplication()).xml_m_auyouset_url
						+ ")";
			else
				tmp_text = "(当前配置文件"
						+ ((pubapplication) this.getApplication()).xml_m_auyouset_url
						+ "没有取到)";
			// Puts the status in front of a newline-separated list of the current domains, the
			// chat server IP and the IM user name.
			tmp_text = "当前读取的域名配置"
					+ tmp_text
					+ "："
					+ "\n当前主打域名："
					+ ((pubapplication) this.getApplication()).c_pub_cur_webmain_m
					+ "\n澳游数据域名："
					+ ((pubapplication) this.getApplication()).c_pub_webdomain_m
					+ "\n结伴基本域名："
					+ ((pubapplication) this.getApplication()).c_pub_apijb_domain
					+ "\n结伴行程域名："
					+ ((pubapplication) this.getApplication()).c_pub_webdomain_mob
					+ "\n会员相册上传域名："
					+ ((pubapplication) this.getApplication()).c_cur_picup_domain
					+ "\n足迹(去过)上传域名："
					+ ((pubapplication) this.getApplication()).c_cur_zjup_domain
					+ "\n行程(动态)上传域名："
					+ ((pubapplication) this.getApplication()).c_cur_sjup_domain
					+ "\n对话发送服务器IP："
					+ ((pubapplication) this.getApplication()).c_pub_smsserver
					+ "\n"+ "IM对话用户名："
					+ ((pubapplication) this.getApplication()).c_pub_cur_openimid;

			txt_userset_readset.setText(tmp_text);
			txt_userset_readset.setVisibility(View.VISIBLE);
		}
		// 更换背景
		img_userset_bg_1 = (ImageView) findViewById(R.id.img_userset_bg_1);
		img_userset_bg_2 = (ImageView) findViewById(R.id.img_userset_bg_2);
		img_userset_bg_3 = (ImageView) findViewById(R.id.img_userset_bg_3);
		img_userset_bg_4 = (ImageView) findViewById(R.id.img_userset_bg_4);
		img_userset_bg_5 = (ImageView) findViewById(R.id.img_userset_bg_5);
		img_userset_bg_6 = (ImageView) findViewById(R.id.img_userset_bg_6);
		img_userset_bg_7 = (ImageView) findViewById(R.id.img_userset_bg_7);
		img_userset_bg_gx = (ImageView) findViewById(R.id.img_userset_bg_gx);
		// The custom-image tile starts hidden, although its click listener is still attached
		// below.
		img_userset_bg_gx.setVisibility(View.GONE);
		// Each preset tile calls UpdateSQLUser with its code as the 18th argument (after the user
		// id, 14 empty strings and two zeros), sets c_pub_cur_mrbg, redraws all eight tiles so
		// only it looks checked, and then repaints through setbgcolor.
		img_userset_bg_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user,
						"", "", "", "", "", "", "", "", "", "", "", "", "",
						"", 0, 0, "0", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "");
				((pubapplication) getApplication()).c_pub_cur_mrbg = "";
				// The first tile sends "0" to UpdateSQLUser but stores an empty code in memory,
				// and the empty code is what setbgcolor and the start-up marking treat as the
				// first background.
				img_userset_bg_1
						.setImageResource(R.drawable.bg_01_small_checked);
				img_userset_bg_2.setImageResource(R.drawable.bg_02_small);
				img_userset_bg_3.setImageResource(R.drawable.bg_03_small);
				img_userset_bg_4.setImageResource(R.drawable.bg_04_small);
				img_userset_bg_5.setImageResource(R.drawable.bg_05_small);
				img_userset_bg_6.setImageResource(R.drawable.bg_06_small);
				img_userset_bg_7.setImageResource(R.drawable.bg_07_small);
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx);
				setbgcolor();
			}
		});
		// Tiles 2 to 7 use codes "1" to "6" in order; for example tile 2 stores "1", which
		// setbgcolor maps to btm_tmbj.
		img_userset_bg_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user,
						"", "", "", "", "", "", "", "", "", "", "", "", "",
						"", 0, 0, "1", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "");
				((pubapplication) getApplication()).c_pub_cur_mrbg = "1";
				img_userset_bg_1.setImageResource(R.drawable.bg_01_small);
				img_userset_bg_2
						.setImageResource(R.drawable.bg_02_small_checked);
				img_userset_bg_3.setImageResource(R.drawable.bg_03_small);
				img_userset_bg_4.setImageResource(R.drawable.bg_04_small);
				img_userset_bg_5.setImageResource(R.drawable.bg_05_small);
				img_userset_bg_6.setImageResource(R.drawable.bg_06_small);
				img_userset_bg_7.setImageResource(R.drawable.bg_07_small);
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx);
				setbgcolor();
			}
		});
		img_userset_bg_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user,
						"", "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "2", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
				((pubapplication) getApplication()).c_pub_cur_mrbg = "2";
				img_userset_bg_1.setImageResource(R.drawable.bg_01_small);
				img_userset_bg_2.setImageResource(R.drawable.bg_02_small);
				img_userset_bg_3
						.setImageResource(R.drawable.bg_03_small_checked);
				img_userset_bg_4.setImageResource(R.drawable.bg_04_small);
				img_userset_bg_5.setImageResource(R.drawable.bg_05_small);
				img_userset_bg_6.setImageResource(R.drawable.bg_06_small);
				img_userset_bg_7.setImageResource(R.drawable.bg_07_small);
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx);
				setbgcolor();
			}
		});
		img_userset_bg_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user,
						"", "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "3", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
				((pubapplication) getApplication()).c_pub_cur_mrbg = "3";
				img_userset_bg_1.setImageResource(R.drawable.bg_01_small);
				img_userset_bg_2.setImageResource(R.drawable.bg_02_small);
				img_userset_bg_3.setImageResource(R.drawable.bg_03_small);
				img_userset_bg_4
						.setImageResource(R.drawable.bg_04_small_checked);
				img_userset_bg_5.setImageResource(R.drawable.bg_05_small);
				img_userset_bg_6.setImageResource(R.drawable.bg_06_small);
				img_userset_bg_7.setImageResource(R.drawable.bg_07_small);
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx);
				setbgcolor();
			}
		});
		img_userset_bg_5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user,
						"", "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "4", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
				((pubapplication) getApplication()).c_pub_cur_mrbg = "4";
				img_userset_bg_1.setImageResource(R.drawable.bg_01_small);
				img_userset_bg_2.setImageResource(R.drawable.bg_02_small);
				img_userset_bg_3.setImageResource(R.drawable.bg_03_small);
				img_userset_bg_4.setImageResource(R.drawable.bg_04_small);
				img_userset_bg_5
						.setImageResource(R.drawable.bg_05_small_checked);
				img_userset_bg_6.setImageResource(R.drawable.bg_06_small);
				img_userset_bg_7.setImageResource(R.drawable.bg_07_small);
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx);
				setbgcolor();
			}
		});
		img_userset_bg_6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user,
						"", "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "5", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
				((pubapplication) getApplication()).c_pub_cur_mrbg = "5";
				img_userset_bg_1.setImageResource(R.drawable.bg_01_small);
				img_userset_bg_2.setImageResource(R.drawable.bg_02_small);
				img_userset_bg_3.setImageResource(R.drawable.bg_03_small);
				img_userset_bg_4.setImageResource(R.drawable.bg_04_small);
				img_userset_bg_5.setImageResource(R.drawable.bg_05_small);
				img_userset_bg_6
						.setImageResource(R.drawable.bg_06_small_checked);
				img_userset_bg_7.setImageResource(R.drawable.bg_07_small);
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx);
				setbgcolor();
			}
		});
		img_userset_bg_7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user,
						"", "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "6", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
				((pubapplication) getApplication()).c_pub_cur_mrbg = "6";
				img_userset_bg_1.setImageResource(R.drawable.bg_01_small);
				img_userset_bg_2.setImageResource(R.drawable.bg_02_small);
				img_userset_bg_3.setImageResource(R.drawable.bg_03_small);
				img_userset_bg_4.setImageResource(R.drawable.bg_04_small);
				img_userset_bg_5.setImageResource(R.drawable.bg_05_small);
				img_userset_bg_6.setImageResource(R.drawable.bg_06_small);
				img_userset_bg_7
						.setImageResource(R.drawable.bg_07_small_checked);
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx);
				setbgcolor();
			}
		});
		// Opens the system image chooser; the chosen file's path becomes the background code in
		// onActivityResult.
		img_userset_bg_gx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doSelectImageFromLoacal();
			}
		});

		// 修改推送接收参数
		chk_userset_isyh = (CheckBox) findViewById(R.id.chk_userset_isyh);
		// An empty c_pub_cur_isyh means the option is on, so the box starts checked; any non-empty
		// value starts it unchecked.
		if (((pubapplication) this.getApplication()).c_pub_cur_isyh.length() == 0) {
			chk_userset_isyh.setChecked(true);
		} else {
			chk_userset_isyh.setChecked(false);
		}
		chk_userset_isyh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The click has already toggled the box, so isChecked gives the new state: checked
				// sends "" and unchecked sends "1" as the fourth UpdateSQLUser argument, matching
				// the empty-means-on rule above.
				if (chk_userset_isyh.isChecked()) {
					((pubapplication) getApplication()).UpdateSQLUser(
							((pubapplication) getApplication()).c_pub_cur_user,
							"", "", "", "");
				} else {
					((pubapplication) getApplication()).UpdateSQLUser(
							((pubapplication) getApplication()).c_pub_cur_user,
							"", "", "1", "");
				}
			}
		});
		chk_userset_sina = (CheckBox) findViewById(R.id.chk_userset_sina);
		chk_userset_sina.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		chk_userset_qq = (CheckBox) findViewById(R.id.chk_userset_qq);
		chk_userset_qq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		// 访问新浪微博
		txt_userset_sinaname = (TextView) findViewById(R.id.txt_userset_sinaname);
		txt_userset_sinaname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the Weibo mobile profile for the stored uid only when a uid is present;
				// otherwise a toast tells the user no account is linked.
				if (((pubapplication) getApplication()).c_pub_cur_swb_uid
						.length() > 0)
					callopenwebtwo("http://m.weibo.cn/u/"
							+ ((pubapplication) getApplication()).c_pub_cur_swb_uid);
				else
					((pubapplication) getApplication())
							.showpubToast("您还没有绑定新浪微博，不能访问！");
			}
		});
		// 访问腾讯微博
		txt_userset_qqname = (TextView) findViewById(R.id.txt_userset_qqname);
		txt_userset_qqname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same pattern for the Tencent Weibo account, keyed on the stored user name
				// instead of a uid.
				if (((pubapplication) getApplication()).c_pub_cur_qwb_user
						.length() > 0)
					callopenwebtwo("http://t.qq.com/"
							+ ((pubapplication) getApplication()).c_pub_cur_qwb_user);
				else
					((pubapplication) getApplication())
							.showpubToast("您还没有绑定腾讯微博，不能访问！");
			}
		});
		// 消息推送设置
		LinearLayout lay_userset_xxts = (LinearLayout) findViewById(R.id.lay_userset_xxts);
		// Opened with a plain startActivity, so no result comes back to this screen.
		lay_userset_xxts.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserSet.this, UserSMSSet.class);
				startActivity(mainIntent);
			}
		});
		// 意见反馈
		LinearLayout lay_userset_xxfk = (LinearLayout) findViewById(R.id.lay_userset_xxfk);
		lay_userset_xxfk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The overlay appears at once and is hidden one second later, after the feedback
				// screen has been started.
				closeloadshowpar(true);
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserSet.this, UserYjfk.class);
				startActivity(mainIntent);
				closeloadshowpar(false);
			}
		});
		// 清空本地记录
		LinearLayout lay_userset_trash = (LinearLayout) findViewById(R.id.lay_userset_trash);
		lay_userset_trash.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Nothing is cleared unless the user confirms; the negative button has no listener
				// and only closes the dialog.
				new AlertDialog.Builder(UserSet.this)
						.setTitle("警告")
						.setMessage("您是否要清空所有本地记录？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// TrashAllSQLData gets the user id before the fields are
										// reset, since c_pub_cur_user is blanked right after. Its
										// return value is not checked, so the fields are reset
										// either way. c_pub_cur_walkkm and c_pub_cur_xxtsflag are
										// reset to "0" and every other field to "".
										closeloadshowpar(true);
										((pubapplication) getApplication())
												.TrashAllSQLData(((pubapplication) getApplication()).c_pub_cur_user);
										((pubapplication) getApplication()).c_pub_cur_user = "";
										((pubapplication) getApplication()).c_pub_cur_mob = "";
										((pubapplication) getApplication()).c_pub_cur_name = "";
										((pubapplication) getApplication()).c_pub_cur_pic = "";
										((pubapplication) getApplication()).c_pub_cur_locpic = "";
										((pubapplication) getApplication()).c_pub_cur_sex = "";
										((pubapplication) getApplication()).c_pub_cur_age = "";
										((pubapplication) getApplication()).c_pub_cur_area = "";
										((pubapplication) getApplication()).c_pub_cur_areaname = "";
										((pubapplication) getApplication()).c_pub_cur_email = "";
										((pubapplication) getApplication()).c_pub_cur_rsgy = "";
										((pubapplication) getApplication()).c_pub_cur_walkkm = "0";
										((pubapplication) getApplication()).c_pub_cur_isweibo = "";
										((pubapplication) getApplication()).c_pub_cur_mrbg = "";
										((pubapplication) getApplication()).c_pub_cur_qqid = "";
										((pubapplication) getApplication()).c_pub_cur_wxid = "";
										((pubapplication) getApplication()).c_pub_cur_isyh = "";
										((pubapplication) getApplication()).c_pub_cur_isadv = "";
										((pubapplication) getApplication()).c_pub_cur_swb_uid = "";
										((pubapplication) getApplication()).c_pub_cur_swb_user = "";
										((pubapplication) getApplication()).c_pub_cur_swb_name = "";
										((pubapplication) getApplication()).c_pub_cur_qwb_user = "";
										((pubapplication) getApplication()).c_pub_cur_qwb_name = "";
										((pubapplication) getApplication()).c_pub_cur_xueli = "";
										((pubapplication) getApplication()).c_pub_cur_job = "";
										((pubapplication) getApplication()).c_pub_cur_like = "";
										((pubapplication) getApplication()).c_pub_cur_desc = "";
										((pubapplication) getApplication()).c_pub_cur_http = "";
										((pubapplication) getApplication()).c_pub_cur_csdate = "";
										((pubapplication) getApplication()).c_pub_cur_xingzuo = "";
										((pubapplication) getApplication()).c_pub_cur_xuexiao = "";
										((pubapplication) getApplication()).c_pub_cur_newsfansuser = "";
										((pubapplication) getApplication()).c_pub_cur_newsphotouser = "";
										((pubapplication) getApplication()).c_pub_cur_newsjbxxuser = "";
										((pubapplication) getApplication()).c_pub_cur_newssignuser = "";
										((pubapplication) getApplication()).c_pub_cur_hyuserlist = "";
										((pubapplication) getApplication()).c_pub_cur_hyuserlistall = "";
										((pubapplication) getApplication()).c_pub_cur_wxopenid = "";
										((pubapplication) getApplication()).c_pub_cur_wxunionid = "";
										((pubapplication) getApplication()).c_pub_cur_openimid = "";
										((pubapplication) getApplication()).c_pub_cur_xxtsflag = "0";
										((pubapplication) getApplication()).c_pub_cur_openimid = "";
										// Both the disk and memory caches of the shared
										// ImageLoader are emptied, so images of the signed-out
										// user are not shown from cache.
										ImageLoader.getInstance().clearDiskCache();
										ImageLoader.getInstance().clearMemoryCache();
										// The delayed overlay hide is still posted after finish;
										// it only changes the visibility of this activity's own
										// view.
										UserSet.this.finish();
										closeloadshowpar(false);
									}
								}).setNegativeButton("取消", null).show();
			}
		});
		// 清空下载数据
		LinearLayout lay_userset_cleardown = (LinearLayout) findViewById(R.id.lay_userset_cleardown);
		lay_userset_cleardown.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(UserSet.this)
						.setTitle("警告")
						.setMessage("您是否要清空本地下载的数据？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The dialog is dismissed before the overlay is shown.
										// DeleteSQLDownMusic's boolean chooses between the success
										// and failure toasts.
										closeloadshowpar(true);
										if (((pubapplication) getApplication())
												.DeleteSQLDownMusic(((pubapplication) getApplication()).c_pub_cur_user))
											((pubapplication) getApplication())
													.showpubToast("已清空下载数据！");
										else
											((pubapplication) getApplication())
													.showpubToast("清空失败！");
										closeloadshowpar(false);
									}
								}).setNegativeButton("取消", null).show();
			}
		});		
		// 关于我们
		LinearLayout lay_userset_gywm = (LinearLayout) findViewById(R.id.lay_userset_gywm);
		lay_userset_gywm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserSet.this, MoreList.class);
				startActivity(intent);
			}
		});
		// 退出
		Button btn_userset_exit = (Button) findViewById(R.id.btn_userset_exit);
		btn_userset_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true);
				// Unlike the clear-records action, the in-memory fields are reset and the screen
				// closed only when DeleteSQLUser returns true; on false a toast shows and the user
				// stays signed in. The image caches are left as they are.
				if (((pubapplication) getApplication())		
						.DeleteSQLUser(((pubapplication) getApplication()).c_pub_cur_user)) {
					((pubapplication) getApplication()).c_pub_cur_user = "";
					((pubapplication) getApplication()).c_pub_cur_mob = "";
					((pubapplication) getApplication()).c_pub_cur_name = "";
					((pubapplication) getApplication()).c_pub_cur_pic = "";
					((pubapplication) getApplication()).c_pub_cur_locpic = "";
					((pubapplication) getApplication()).c_pub_cur_sex = "";
					((pubapplication) getApplication()).c_pub_cur_age = "";
					((pubapplication) getApplication()).c_pub_cur_area = "";
					((pubapplication) getApplication()).c_pub_cur_areaname = "";
					((pubapplication) getApplication()).c_pub_cur_email = "";
					((pubapplication) getApplication()).c_pub_cur_rsgy = "";
					((pubapplication) getApplication()).c_pub_cur_walkkm = "0";
					((pubapplication) getApplication()).c_pub_cur_isweibo = "";
					((pubapplication) getApplication()).c_pub_cur_mrbg = "";
					((pubapplication) getApplication()).c_pub_cur_qqid = "";
					((pubapplication) getApplication()).c_pub_cur_wxid = "";
					((pubapplication) getApplication()).c_pub_cur_isyh = "";
					((pubapplication) getApplication()).c_pub_cur_isadv = "";
					((pubapplication) getApplication()).c_pub_cur_swb_uid = "";
					((pubapplication) getApplication()).c_pub_cur_swb_user = "";
					((pubapplication) getApplication()).c_pub_cur_swb_name = "";
					((pubapplication) getApplication()).c_pub_cur_qwb_user = "";
					((pubapplication) getApplication()).c_pub_cur_qwb_name = "";
					((pubapplication) getApplication()).c_pub_cur_xueli = "";
					((pubapplication) getApplication()).c_pub_cur_job = "";
					((pubapplication) getApplication()).c_pub_cur_like = "";
					((pubapplication) getApplication()).c_pub_cur_desc = "";
					((pubapplication) getApplication()).c_pub_cur_http = "";
					((pubapplication) getApplication()).c_pub_cur_csdate = "";
					((pubapplication) getApplication()).c_pub_cur_xingzuo = "";
					((pubapplication) getApplication()).c_pub_cur_xuexiao = "";
					((pubapplication) getApplication()).c_pub_cur_newsfansuser = "";
					((pubapplication) getApplication()).c_pub_cur_newsphotouser = "";
					((pubapplication) getApplication()).c_pub_cur_newsjbxxuser = "";
					((pubapplication) getApplication()).c_pub_cur_newssignuser = "";
					((pubapplication) getApplication()).c_pub_cur_hyuserlist = "";
					((pubapplication) getApplication()).c_pub_cur_hyuserlistall = "";
					((pubapplication) getApplication()).c_pub_cur_wxopenid = "";
					((pubapplication) getApplication()).c_pub_cur_wxunionid = "";
					((pubapplication) getApplication()).c_pub_cur_openimid = "";
					((pubapplication) getApplication()).c_pub_cur_xxtsflag = "0";
					((pubapplication) getApplication()).c_pub_cur_openimid = "";
					// Runs only after DeleteSQLUser has succeeded and the fields have been reset.
					UserSet.this.finish();
				} else {
					((pubapplication) getApplication()).showpubToast("操作失败");
				}
				closeloadshowpar(false);
			}
		});
		// Marks the tile for the saved background code: "1" to "6" mark tiles 2 to 7, any other
		// non-empty value (a gallery path) marks the custom tile, and an empty code marks tile 1.
		// Only one image is changed, and the other tiles keep the images from the layout.
		if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("1"))
				img_userset_bg_2.setImageResource(R.drawable.bg_02_small_checked);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("2"))
				img_userset_bg_3.setImageResource(R.drawable.bg_03_small_checked);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("3"))
				img_userset_bg_4.setImageResource(R.drawable.bg_04_small_checked);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("4"))
				img_userset_bg_5.setImageResource(R.drawable.bg_05_small_checked);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("5"))
				img_userset_bg_6.setImageResource(R.drawable.bg_06_small_checked);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("6"))
				img_userset_bg_7.setImageResource(R.drawable.bg_07_small_checked);
			else
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx_checked);
		} else {
			img_userset_bg_1.setImageResource(R.drawable.bg_01_small_checked);
		}
		// Paints the scroll view to match the code marked above.
		setbgcolor();
	}

	/**
	 * Maps c_pub_cur_mrbg to a drawable for the scroll view: empty gives repeat_01_bg, "1" gives
	 * btm_tmbj, and "2" to "6" give repeat_03_bg to repeat_07_bg. A gallery path matches no
	 * branch, so the view keeps its current background.
	 */
	private void setbgcolor() {
		if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("1"))
				scroll_userset_view.setBackgroundResource(R.drawable.btm_tmbj);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("2"))
				scroll_userset_view.setBackgroundResource(R.drawable.repeat_03_bg);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("3"))
				scroll_userset_view.setBackgroundResource(R.drawable.repeat_04_bg);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("4"))
				scroll_userset_view.setBackgroundResource(R.drawable.repeat_05_bg);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("5"))
				scroll_userset_view.setBackgroundResource(R.drawable.repeat_06_bg);
			else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg
					.equals("6"))
				scroll_userset_view.setBackgroundResource(R.drawable.repeat_07_bg);
		} else {
			// The empty code is the default, first-tile background.
			scroll_userset_view.setBackgroundResource(R.drawable.repeat_01_bg);

		}
	}

	/**
	 * Posts the user's linked-account ids to the edit-user endpoint as form fields, using the
	 * first non-empty domain it finds.
	 */
	private void saveuserinfodata(String tmp_user) {

		String tmp_text = "";
		// Only ids longer than one character are included, each as "tag:id;". For example wxid
		// "abc", an empty Sina uid and Tencent user "x" give "1:abc;", because "x" has length 1.
		if (((pubapplication) getApplication()).c_pub_cur_wxid.length() > 1)
			tmp_text = tmp_text + "1:"
					+ ((pubapplication) getApplication()).c_pub_cur_wxid + ";";
		if (((pubapplication) getApplication()).c_pub_cur_swb_uid.length() > 1)
			tmp_text = tmp_text + "2:"
					+ ((pubapplication) getApplication()).c_pub_cur_swb_uid
					+ ";";
		if (((pubapplication) getApplication()).c_pub_cur_qwb_user.length() > 1)
			tmp_text = tmp_text + "3:"
					+ ((pubapplication) getApplication()).c_pub_cur_qwb_user
					+ ";";
		// c_model is "2", cuserno is the user passed in, and cYahoo holds the joined id string
		// built above.
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_model", "2");
		map.put("cuserno", tmp_user);
		map.put("cYahoo", tmp_text);
		map.put("c_ac", "YOUR_API_ACCESS_CODE");
		// The domain falls back in order: c_pub_apijb_domain, then c_pub_cur_webmain_m, then
		// c_pub_webdomain_m. If all three are empty, the request goes to the bare edit-user path.
		String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
		if (tmp_weburl.length() == 0)
			tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
		if (tmp_weburl.length() == 0)
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
		// Sent with UTF-8 encoding; the call's result is not used, so this method reports no
		// success or failure.
		pubfunc.sendPostRequest(
				tmp_weburl
						+ ((pubapplication) getApplication()).xml_m_edituser_url,
				map, "utf-8", 6);// 实现开放式登录绑定

	}

	/**
	 * Wraps a GET_CONTENT request for any image type in a chooser, so the user can pick any app
	 * that supplies images; the result arrives under RETURN_PHOTO_CODE.
	 */
	private void doSelectImageFromLoacal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.setAction("android.intent.action.GET_CONTENT");
		Intent localIntent2 = Intent.createChooser(localIntent, "选择自定义背景图片");
		startActivityForResult(localIntent2, RETURN_PHOTO_CODE);

	}

	/**
	 * Opens the given URL in the in-app web screen through the c_cur_url extra, but only when the
	 * application reports a network; otherwise it shows the net_message string as a toast.
	 */
	private void callopenwebtwo(String c_url) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			closeloadshowpar(true);
			Intent intent = new Intent();
			intent.setClass(UserSet.this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", c_url);
			intent.putExtras(bundle);
			startActivity(intent);
			closeloadshowpar(false);
		} else {
			((pubapplication) getApplication())
					.showpubToast(this
							.getResources().getString(R.string.net_message));
		}
	}

	/**
	 * true shows the overlay immediately; false hides it one second later. Each show/hide pair in
	 * a click handler therefore keeps the overlay up for about a second after the action has
	 * started.
	 */
	private void closeloadshowpar(boolean b_flag) {

		if (b_flag)// 如果为true则打开
			this.loadshowFramelayout.setVisibility(View.VISIBLE);
		else {
			// The new Handler is bound to the calling thread's looper; every caller here runs on
			// the main thread, so the hide runs there too.
			Handler handler_id1 = new Handler();
			handler_id1.postDelayed(new Runnable() {
				public void run() {
					// 在handler中执行关闭
					UserSet.this.loadshowFramelayout
							.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the gallery pick and the certification return are handled here; every request code
		// still reaches super at the end.
		switch (requestCode) {
		case RETURN_PHOTO_CODE:// 返回相册背景
			if (resultCode == RESULT_OK) {
				Uri uri = null;
				// The uri stays null unless data is present.
				if (data != null && resultCode == RESULT_OK)
					uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Reads the file-path column of the picked item from MediaStore; a null cursor
				// leaves the background unchanged.
				Cursor cursor = getContentResolver().query(uri, proj, null,
						null, null);
				if (cursor == null)
					break;
				String path = null;
				try {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// An empty result leaves path null, and the check below then skips the update.
					if (cursor.moveToFirst())
						path = cursor.getString(column_index);
				} finally {
					cursor.close();
				}
				if (path == null)
					break;
				// Drops everything up to and including the first "/mnt" in the path. For example
				// "/mnt/sdcard/a.jpg" has "/mnt" at index 0, so substring(4) gives
				// "/sdcard/a.jpg".
				if (path.indexOf("/mnt") >= 0)
					path = path.substring(path.indexOf("/mnt") + 4);
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user,
						((pubapplication) getApplication()).c_pub_cur_mob, "",
						"", "", "", "", "", "", "", "", "", "", "", "", 0, 0,
						path, "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "");
				((pubapplication) getApplication()).c_pub_cur_mrbg = path;
				// The path is now the background code, and onCreate treats any value outside "1"
				// to "6" as the custom tile, so only that tile is marked checked here.
				img_userset_bg_1.setImageResource(R.drawable.bg_01_small);
				img_userset_bg_2.setImageResource(R.drawable.bg_02_small);
				img_userset_bg_3.setImageResource(R.drawable.bg_03_small);
				img_userset_bg_4.setImageResource(R.drawable.bg_04_small);
				img_userset_bg_5.setImageResource(R.drawable.bg_05_small);
				img_userset_bg_6.setImageResource(R.drawable.bg_06_small);
				img_userset_bg_7.setImageResource(R.drawable.bg_07_small);
				img_userset_bg_gx.setImageResource(R.drawable.bg_gx_checked);
				setbgcolor();
			}
			break;
		case RETURN_USERRZ_CODE:// 个人认证返回
			// A RESULT_OK from UserRZ means a request was submitted, so the hint switches to the
			// in-progress text without waiting for the stored status to change.
			if (resultCode == RESULT_OK) {
				c_tmp_rz_falg = true;
				txt_userset_rzhint.setText("认证中");
			}
			break;
		default:
			break;
		}
		// Called after the switch, so even unhandled request codes reach the superclass.
		super.onActivityResult(requestCode, resultCode, data);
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
		// Runs on every return to the front, so names linked on another screen appear here. Each
		// label is written as name(@handle) and only when its name is non-empty; otherwise the
		// text from the layout stays.
		if (((pubapplication) getApplication()).c_pub_cur_swb_name.length() > 0)
			txt_userset_sinaname.setText(((pubapplication) getApplication()).c_pub_cur_swb_name
					+ "(@"
					+ ((pubapplication) getApplication()).c_pub_cur_swb_user
					+ ")");
		if (((pubapplication) getApplication()).c_pub_cur_qwb_name.length() > 0)
			txt_userset_qqname.setText(((pubapplication) getApplication()).c_pub_cur_qwb_name
					+ "(@"
					+ ((pubapplication) getApplication()).c_pub_cur_qwb_user
					+ ")");
		super.onResume();
	}

}

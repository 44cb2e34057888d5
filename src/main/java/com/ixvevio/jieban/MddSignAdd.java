/*
 * Lets a logged-in user record a visit to a destination picked from a city list or a scenery list,
 * with an optional start city, a computed distance, a photo and a drawing from the DrawBoard
 * screen. onCreate checks the login and onInit reads the intent extras. After a 100 ms delay it
 * wires the listeners and looks up any earlier sign-in for the destination. Picker screens return
 * their choice through the "Text" SharedPreferences, which onActivityResult reads into the c_cur_*
 * fields. Saving runs savesendtext on a worker thread started by load_Thread, which reports back
 * to the main thread through load_handler messages. The chosen photo lives in the static
 * Bimp.tempSelectBitmap list.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.photo.activity.AlbumSelPhoto;
import com.ixvevio.jieban.photo.util.Bimp;
import com.ixvevio.jieban.photo.util.FileUtils;
import com.ixvevio.jieban.photo.util.ImageItem;
import com.ixvevio.jieban.photo.util.PublicWay;
import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.MMAlert;
import com.ixvevio.jieban.tools.MMAlert.OnAlertSelectId;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MddSignAdd extends Activity {

	/**
	 * Thumbnail of the photo to upload; tapping it opens the camera-or-album chooser.
	 */
	ImageView img_mddsignadd_pic;
	/**
	 * Local path of the photo to upload, taken from the first Bimp entry; savesendtext uploads it
	 * only when its length is over 1.
	 */
	private String c_cur_upload_pic = "";
	/**
	 * Local path of the drawing returned by DrawBoard under the tmp_signpic extra.
	 */
	private String c_cur_upload_lypic = "";
	/**
	 * Web address of the uploaded photo, reset to empty at the start of each save so a failed
	 * upload cannot reuse an earlier address.
	 */
	private String c_web_tmp_uppic = "";
	private String c_web_tmp_uplypic = "";
	/**
	 * Text returned by DrawBoard alongside the drawing; it is sent as the record's text.
	 */
	private String c_cur_upload_lytxt = "";
	/**
	 * Values of the earlier sign-in read from the server; readmddweboldlog resets them before
	 * every lookup.
	 */
	private String c_cur_upload_oldpic = "";
	private String c_cur_upload_oldlypic = "";
	/**
	 * Distance of the earlier sign-in; "0" means none, and a positive value is subtracted from the
	 * walked total when the record is saved again.
	 */
	private String c_cur_upload_olgls = "0";
	/**
	 * Distance as a "##0.00" string set by jishuangls; savesendtext clears it when no start city
	 * is chosen.
	 */
	private String c_cur_gls = "";
	/**
	 * Type and sort default to "2". The radio group sets sort to "1" or "2", and savesendtext
	 * sends "3" when there is no destination id.
	 */
	private String c_cur_type = "2";
	private String c_cur_sort = "2";
	/**
	 * Destination id and name; the id is empty when the picker returned "0" or nothing was chosen.
	 */
	private String c_cur_lmid = "";
	private String c_cur_lmname = "";
	/**
	 * Coordinates of the start city (cfd) and destination (mdd); 0 means unknown, and both
	 * destination values at 0 hide the distance rows.
	 */
	private double c_cur_cfdlat = 0;
	private double c_cur_cfdlng = 0;
	private double c_cur_mddlat = 0;
	private double c_cur_mddlng = 0;
	private String SD_CARD_TEMP_DIR;
	/**
	 * Maximum number of photos: it is passed to the album and checked before a camera shot is
	 * added.
	 */
	private int cur_num = 1;
	/**
	 * The text of this button holds the start city id, and savesendtext treats empty text as "no
	 * start city".
	 */
	Button btn_mddsignadd_cfd;
	Button btn_mddsignadd_cfdname;
	/**
	 * Its text holds the destination id once a picker returns.
	 */
	Button btn_mddsignadd_mdd;
	Button btn_mddsignadd_mddname;
	Button btn_mddsignadd_date;
	TextView txt_mddsignadd_mdd;
	TextView txt_mddsignadd_gls;
	TextView txt_mddsignadd_glshint;
	CheckBox chk_mddsignadd_gls;
	LinearLayout lay_mddsignadd_gls;
	LinearLayout lay_mddsignadd_cfd;
	TextView txt_mddsignadd_lytxt;
	// date selection
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private final int DATE_DIALOG_ID = 1;
	/**
	 * Loading overlay inflated in onInit and shown or hidden by closeloadshowpar.
	 */
	private View loadshowFramelayout = null;
	// request codes for started activities
	private final int RETURN_CITY_CODE = 1001;
	private final int RETURN_CITY_MDDCODE = 1002;
	private final int RETURN_JINGDIAN_MDDCODE = 1003;
	private final int RETURN_SIGN_CODE = 1004;
	private final int RETURN_PHOTO_CODE = 1005;
	private final int RETURN_LOCPIC_CODE = 1006;
	private final int RETURN_LOCPIC_CODE_MORE = 1007;
	private final int RETURN_TAKE_PICTURE = 1008;
	/**
	 * Recycled in onDestroy if it is set.
	 */
	Bitmap mBitmap;
	/**
	 * Panel showing the earlier sign-in; hidden until readwebmddsigndataxml finds a record.
	 */
	LinearLayout lay_mddsignadd_oldshow;
	ImageView img_mddsignadd_oldpic;
	ImageView img_mddsignadd_oldlypic;
	TextView txt_mddsignadd_oldcfd;
	TextView txt_mddsignadd_olddate;
	/**
	 * Created on the main thread, so work posted from the load_Thread worker runs here on the main
	 * thread. what 1 hides the overlay. what 2 follows a successful save: it opens the result
	 * viewer when a photo address exists, then sets RESULT_OK and closes. what 3 opens the date
	 * dialog.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeloadshowpar(false);
				break;
			case 2:
				if (c_web_tmp_uppic.length() > 0) {
					readopensignphoto();
				}
				// The result is set before closepub finishes this screen, so the calling screen
				// receives RESULT_OK.
				setResult(RESULT_OK);
				closepub();
				break;
			case 3:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mddsignadd);
		// On API levels above 10 StrictMode logs disk and network use on the main thread, and a
		// leaked SQLite object kills the process.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// not logged in: go to the login screen
		if (((pubapplication) this.getApplication()).c_pub_cur_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, UserLogin.class);			
			startActivity(mainIntent);
			finish();
		} else {
			onInit();
		}
	}

	private void onInit() {
		// The caller has to supply c_go_type and c_go_sort as strings because length() is called
		// on them; an empty value falls back to "2". An absent latitude or longitude reads as 0,
		// which later means "no coordinates".
		Bundle bundle = this.getIntent().getExtras();
		c_cur_type = bundle.getString("c_go_type");
		c_cur_sort = bundle.getString("c_go_sort");
		c_cur_lmid = bundle.getString("c_go_lmid");
		c_cur_lmname = bundle.getString("c_go_lmname");
		c_cur_mddlat = bundle.getDouble("c_go_lat");
		c_cur_mddlng = bundle.getDouble("c_go_lng");
		if (c_cur_type.length() == 0) {
			c_cur_type = "2";
		}
		if (c_cur_sort.length() == 0) {
			c_cur_sort = "2";
		}
		lay_mddsignadd_cfd = (LinearLayout) findViewById(R.id.lay_mddsignadd_cfd);
		btn_mddsignadd_cfd = (Button) findViewById(R.id.btn_mddsignadd_cfd);
		btn_mddsignadd_cfdname = (Button) findViewById(R.id.btn_mddsignadd_cfdname);
		btn_mddsignadd_mdd = (Button) findViewById(R.id.btn_mddsignadd_mdd);
		btn_mddsignadd_mddname = (Button) findViewById(R.id.btn_mddsignadd_mddname);
		txt_mddsignadd_mdd = (TextView) findViewById(R.id.txt_mddsignadd_mdd);
		// A destination passed in by the caller hides the destination picker row and its divider
		// line.
		if (c_cur_lmid.length() != 0) {
			LinearLayout lay_mddsignadd_mdd = (LinearLayout) findViewById(R.id.lay_mddsignadd_mdd);
			lay_mddsignadd_mdd.setVisibility(View.GONE);
			ImageView img_mddsignadd_mddline = (ImageView) findViewById(R.id.img_mddsignadd_mddline);
			img_mddsignadd_mddline.setVisibility(View.GONE);
		}
		txt_mddsignadd_glshint = (TextView) findViewById(R.id.txt_mddsignadd_glshint);
		txt_mddsignadd_gls = (TextView) findViewById(R.id.txt_mddsignadd_gls);
		// The hint combines the txt_xzgls resource with a fixed escaped text and the destination
		// name.
		txt_mddsignadd_glshint.setText(getResources().getString(
				R.string.txt_xzgls)
				+ "(\u5230" + c_cur_lmname + ")");
		lay_mddsignadd_oldshow = (LinearLayout) findViewById(R.id.lay_mddsignadd_oldshow);
		lay_mddsignadd_oldshow.setVisibility(View.GONE);
		txt_mddsignadd_olddate = (TextView) findViewById(R.id.txt_mddsignadd_olddate);
		txt_mddsignadd_oldcfd = (TextView) findViewById(R.id.txt_mddsignadd_oldcfd);
		img_mddsignadd_oldpic = (ImageView) findViewById(R.id.img_mddsignadd_oldpic);
		img_mddsignadd_oldlypic = (ImageView) findViewById(R.id.img_mddsignadd_oldlypic);
		TextView txt_mddsignadd_oldlytxt = (TextView) findViewById(R.id.txt_mddsignadd_oldlytxt);
		txt_mddsignadd_oldlytxt.setVisibility(View.GONE);
		// loading overlay
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout xcmasteradd_RLayout = (RelativeLayout) findViewById(R.id.mddsignadd_RLayout);
		xcmasteradd_RLayout.addView(loadshowFramelayout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		closeloadshowpar(true);
		// The setup runs 100 ms later on the main thread. Listeners are wired first, then the
		// earlier record is looked up, and the overlay is hidden last.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				oninit_event();
				readmddweboldlog();
				closeloadshowpar(false);
			}
		}, 100);
		// Clears the shared photo selection so that saving needs a photo picked on this screen.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

	private void oninit_event() {
		lay_mddsignadd_gls = (LinearLayout) findViewById(R.id.lay_mddsignadd_gls);
		// With no destination coordinates the start-city and distance rows are hidden and the
		// distance text is cleared.
		if (c_cur_mddlat == 0 && c_cur_mddlng == 0) {
			lay_mddsignadd_cfd.setVisibility(View.GONE);
			lay_mddsignadd_gls.setVisibility(View.GONE);
			txt_mddsignadd_gls.setText("");
		}
		chk_mddsignadd_gls = (CheckBox) findViewById(R.id.chk_mddsignadd_gls);
		// The checkbox shows or hides the start-city row.
		chk_mddsignadd_gls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chk_mddsignadd_gls.isChecked()) {
					lay_mddsignadd_cfd.setVisibility(View.VISIBLE);
				} else {
					lay_mddsignadd_cfd.setVisibility(View.GONE);
				}
			}
		});
		// Tapping the hint text toggles the checkbox and applies the same visibility rule.
		txt_mddsignadd_glshint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chk_mddsignadd_gls.setChecked(!chk_mddsignadd_gls.isChecked());
				if (chk_mddsignadd_gls.isChecked()) {
					lay_mddsignadd_cfd.setVisibility(View.VISIBLE);
				} else {
					lay_mddsignadd_cfd.setVisibility(View.GONE);
				}
			}
		});
		RadioGroup rdo_mddsignadd_group = (RadioGroup) findViewById(R.id.rdo_mddsignadd_group);
		rdo_mddsignadd_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Sort becomes "1" when the checked button's label equals a fixed escaped
					// label, otherwise "2". Switching kind clears the chosen destination and
					// resets the distance and start-city UI, because the old choice belonged to
					// the other list.
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						RadioButton rb = (RadioButton) findViewById(arg0
								.getCheckedRadioButtonId());
						if (rb.getText().toString().equalsIgnoreCase("\u666f\u70b9")) {
							c_cur_sort = "1";
						} else {
							c_cur_sort = "2";
						}
						txt_mddsignadd_glshint.setText(getResources()
								.getString(R.string.txt_xzgls));
						txt_mddsignadd_gls
								.setText(getResources().getString(
										R.string.txt_jsglshint));
						txt_mddsignadd_mdd.setText("\u5230\u8fbe" + rb.getText().toString());
						btn_mddsignadd_mddname.setText("\u70b9\u51fb\u9009\u62e9"
								+ rb.getText().toString());
						c_cur_lmname = "";
						c_cur_lmid = "";
						chk_mddsignadd_gls.setChecked(false);
						lay_mddsignadd_cfd.setVisibility(View.GONE);
						lay_mddsignadd_gls.setVisibility(View.GONE);
					}
				});
		btn_mddsignadd_mddname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sort "1" opens the scenery list (job 4); any other sort opens the city list for
				// a destination (job 2).
				if (c_cur_sort.equalsIgnoreCase("1")) {
					load_Thread(4);
				} else {
					load_Thread(2);
				}
			}
		});
		btn_mddsignadd_cfdname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Job 3 opens the city list for the start city.
				load_Thread(3);
			}
		});
		img_mddsignadd_pic = (ImageView) findViewById(R.id.img_mddsignadd_pic);
		img_mddsignadd_pic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startTakeaPicture();
			}
		});
		txt_mddsignadd_lytxt = (TextView) findViewById(R.id.txt_mddsignadd_lytxt);
		txt_mddsignadd_lytxt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// startActivityForResult returns at once, so the overlay is only shown briefly.
				// DrawBoard's reply arrives in onActivityResult with result code 11.
				closeloadshowpar(true);
				Intent intent = new Intent();
				intent.setClass(MddSignAdd.this, DrawBoard.class);
				startActivityForResult(intent, RETURN_SIGN_CODE);
				closeloadshowpar(false);
			}
		});
		ImageView btn_mddsignadd_return = (ImageView) findViewById(R.id.btn_mddsignadd_return);
		btn_mddsignadd_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closepub();
			}
		});
		ImageView btn_mddsignadd_save = (ImageView) findViewById(R.id.btn_mddsignadd_save);
		btn_mddsignadd_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The checks run in order: a destination name, then at least one photo in the Bimp
				// list, then network access. Only when all pass does the save run on the worker.
				if (c_cur_lmname.length() > 0) {
					if (Bimp.tempSelectBitmap.size() > 0) {
						if (((pubapplication) getApplication())
								.isNetworkAvailable()) {
							load_Thread(1);
						} else {
							((pubapplication) getApplication())
									.showpubToast(getResources().getString(
											R.string.net_message));
						}
					} else {
						((pubapplication) getApplication()).showpubToast("\u5bf9\u4e0d\u8d77\uff0c\u60a8\u8fd8\u6ca1\u6709\u8fdb\u884c\u7b7e\u540d\uff01");
					}
				} else {
					((pubapplication) getApplication()).showpubToast("\u5bf9\u4e0d\u8d77\uff0c\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u5230\u8fbe\u666f\u70b9\u6216\u57ce\u5e02\uff01");
				}
			}
		});
		// date
		btn_mddsignadd_date = (Button) findViewById(R.id.btn_mddsignadd_date);
		btn_mddsignadd_date.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog is opened through load_handler with what 3, not directly.
				Message msg = new Message();
				msg.what = 3;
				load_handler.sendMessage(msg);
			}
		});
		// setDateTime fills in today only while the button is empty. readmddweboldlog runs after
		// this method and may replace the date with the earlier record's date.
		setDateTime();
		setbgcolor();
	}

	private void setbgcolor() {
		RelativeLayout mddsignadd_RLayout = (RelativeLayout) findViewById(R.id.mddsignadd_RLayout);
		// background chosen by the user's setting
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("1")) {
				mddsignadd_RLayout.setBackgroundResource(R.drawable.repeat_01_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("2")) {
				mddsignadd_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("3")) {
				mddsignadd_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("4")) {
				mddsignadd_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("5")) {
				mddsignadd_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("6")) {
				mddsignadd_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		} else {
			mddsignadd_RLayout.setBackgroundResource(R.drawable.repeat_01_bg);
		}
	}

	// shows an earlier sign-in for the selected place, if any
	private void readmddweboldlog() {
		// Clears the earlier record's values and panel first, so a previous destination's record
		// is not shown for a new one.
		c_cur_upload_olgls="0";
		c_cur_upload_oldpic="";
		c_cur_upload_oldlypic="";
		txt_mddsignadd_olddate.setText("");
		txt_mddsignadd_oldcfd.setText("");
		img_mddsignadd_oldpic.setBackgroundDrawable(null);
		img_mddsignadd_oldlypic.setBackgroundDrawable(null);
		lay_mddsignadd_oldshow.setVisibility(View.GONE);
		// The server is asked only when there is a destination id and the local ReadSQLThink
		// lookup for sort, user and id returns a non-empty result. Any failure while reading
		// becomes a load-error toast.
		if (c_cur_lmid.length() > 0) {
			String tmp_return = ((pubapplication) getApplication())
					.ReadSQLThink(c_cur_sort,
							((pubapplication) MddSignAdd.this.getApplication()).c_pub_cur_user, c_cur_lmid);
			if (tmp_return.length() > 0) {
				try {
					readwebmddsigndataxml("8", c_cur_lmid,
							((pubapplication) getApplication()).c_pub_cur_user,
							c_cur_type, c_cur_sort);
				} catch (Exception e) {
					((pubapplication) getApplication()).showpubToast(getResources().getString(
							R.string.net_loaderror));
				}
			}
		}
	}

	/**
	 * Runs on the load_Thread worker. It uploads the photo and drawing, posts the record, updates
	 * the local tables and the walked total, then sends what 2 to load_handler.
	 */
	private void savesendtext() {
		try {
			String tmp_area = btn_mddsignadd_cfd.getText().toString();
			String tmp_areaname = "";
			// Empty start-city id text means no start city: the area name stays empty and the
			// distance is cleared so none is sent.
			if (tmp_area.length() != 0) {
				tmp_areaname = btn_mddsignadd_cfdname.getText().toString();
			}else{
				c_cur_gls="";
			}
			String tmp_lat = "";
			// Coordinates of 0 are sent as empty strings.
			if (c_cur_mddlat != 0) {
				tmp_lat = String.valueOf(c_cur_mddlat);
			}
			String tmp_lng = "";
			if (c_cur_mddlng != 0) {
				tmp_lng = String.valueOf(c_cur_mddlng);
			}
			String tmp_sdate = btn_mddsignadd_date.getText().toString();
			String tmp_type = c_cur_type;
			String tmp_sort = c_cur_sort;
			String tmp_uid = ((pubapplication) getApplication()).c_pub_cur_user;
			String tmp_username = ((pubapplication) getApplication()).c_pub_cur_name;
			String tmp_userpic = ((pubapplication) getApplication()).c_pub_cur_pic;
			String tmp_usersex = ((pubapplication) getApplication()).c_pub_cur_sex;
			String tmp_lmid = c_cur_lmid;
			String tmp_lmname = c_cur_lmname;
			String tmp_gls = c_cur_gls;
			String tmp_lytxt = c_cur_upload_lytxt;
			String tmp_remark = "";
			// With no destination id the record is sent with sort "3", and the local table update
			// below is skipped.
			if (tmp_lmid.length() == 0) {
				tmp_sort = "3";
			}
			c_web_tmp_uppic = "";
			c_web_tmp_uplypic = "";
			if (c_cur_upload_pic.length() > 1) {
				// uploadPicFile_b returns the stored name or address, or empty text on failure.
				c_web_tmp_uppic = ((pubapplication) getApplication())
						.uploadPicFile_b(
								((pubapplication) getApplication()).c_cur_zjup_domain,
								((pubapplication) getApplication()).c_pub_cur_user,
								"", c_cur_upload_pic, "", "0", 800, 800, 75,1,1);
				if (c_web_tmp_uppic.length() > 0) {
					// the new picture replaces the old one
					if (c_cur_upload_oldpic.length() > 1) {
						try {
							((pubapplication) getApplication())
									.deluserphotofile(c_cur_upload_oldpic);
						} catch (Exception e) {
							((pubapplication) getApplication()).showpubToast(
									"\u5bf9\u4e0d\u8d77\uff0c\u539f\u6e38\u73a9\u56fe\u7247\u5220\u9664\u5931\u8d25\uff01" + e.getMessage());
						}
					}
				} else {
					((pubapplication) getApplication()).showpubToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u6e38\u73a9\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff01");
				}
			}
			if (c_cur_upload_lypic.length() > 1) {
				c_web_tmp_uplypic = ((pubapplication) getApplication())
						.uploadPicFile_b(
								((pubapplication) getApplication()).c_cur_zjup_domain,
								((pubapplication) getApplication()).c_pub_cur_user,
								"", c_cur_upload_lypic, "", "0", 800, 800, 75,1,1);
			}
			// At least one of the two uploads has to succeed before the record is posted.
			if (c_web_tmp_uppic.length() == 0
					&& c_web_tmp_uplypic.length() == 0) {
				((pubapplication) getApplication()).showpubToast("\u63d0\u793a\uff1a\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff01");
			} else {
				if (c_web_tmp_uppic.length() > 0) {
					if (!c_web_tmp_uppic.substring(0, 7).equalsIgnoreCase(
							"http://")) {
						if (c_web_tmp_uppic
								.toLowerCase()
								.indexOf(
										((pubapplication) getApplication()).c_cur_zjup_domain) < 0) {
							c_web_tmp_uppic = ((pubapplication) getApplication()).c_cur_zjup_domain
									+ "/uploadfile/" + c_web_tmp_uppic;
						}
					}
				}
				if (c_web_tmp_uplypic.length() > 0) {
					if (!c_web_tmp_uplypic.substring(0, 7).equalsIgnoreCase(
							"http://")) {
						if (c_web_tmp_uplypic
								.toLowerCase()
								.indexOf(
										((pubapplication) getApplication()).c_cur_zjup_domain) < 0) {
							c_web_tmp_uplypic = ((pubapplication) getApplication()).c_cur_zjup_domain
									+ "/uploadfile/" + c_web_tmp_uplypic;
						}
					}
				}
				// The returned id is empty when the server did not store the record.
				String c_return_id = ((pubapplication) getApplication())
						.savewebthinkdata(
								"2",
								tmp_type,
								tmp_sort,
								tmp_uid,
								tmp_username,
								tmp_userpic,
								tmp_usersex,
								tmp_lmid,
								tmp_lmname,
								tmp_area,
								tmp_areaname,
								tmp_lat,
								tmp_lng,
								tmp_gls,
								c_web_tmp_uppic,
								c_web_tmp_uplypic,
								tmp_lytxt,
								tmp_sdate, tmp_remark);
				if (c_return_id.length() != 0) {
					// write to the local database
					if (!tmp_sort.equalsIgnoreCase("3")) {
						((pubapplication) getApplication()).UpdateSQLThink(
								tmp_sort, tmp_type,
								tmp_uid, tmp_lmid, tmp_area, tmp_areaname,
								tmp_sdate, c_web_tmp_uppic, c_web_tmp_uplypic);
					}
					if (tmp_gls.length() > 0) {
						// When the earlier record had a distance, only the difference is added to
						// the walked total. For example, a total of 10, a new distance of 3.5 and
						// an old one of 2 give 11.5. The new total is then written back with
						// UpdateSQLUser_ZB.
						if (Float.parseFloat(c_cur_upload_olgls) > 0) {
							((pubapplication) getApplication()).c_pub_cur_walkkm = String.valueOf(Float.parseFloat(((pubapplication)getApplication()).c_pub_cur_walkkm)+Float.parseFloat(tmp_gls)-Float.parseFloat(c_cur_upload_olgls));
						}else{
							((pubapplication) getApplication()).c_pub_cur_walkkm = String.valueOf(Float.parseFloat(((pubapplication)getApplication()).c_pub_cur_walkkm)+Float.parseFloat(tmp_gls));
						}
						((pubapplication) getApplication()).UpdateSQLUser_ZB(
								((pubapplication) getApplication()).c_pub_cur_user,
								"",
								"",
								((pubapplication) getApplication()).c_pub_cur_walkkm);
					}
					((pubapplication) getApplication()).showpubToast("\u4fdd\u5b58\u6210\u529f\uff01");
					// show the signed picture
					Message msg = new Message();
					// what 2 opens the result viewer and closes this screen on the main thread.
					msg.what = 2;
					load_handler.sendMessage(msg);
				} else {
					((pubapplication) getApplication()).showpubToast("1.\u5bf9\u4e0d\u8d77\uff0c\u4fdd\u5b58\u5931\u8d25\uff01"
							+ c_return_id);
				}
			}
		} catch (Exception e) {
			((pubapplication) getApplication())
					.showpubToast("2.\u5bf9\u4e0d\u8d77\uff0c\u4fdd\u5b58\u5931\u8d25\uff01"
							+ e.getMessage());
		}

	}

	// reads the earlier sign-in data from the server
	private void readwebmddsigndataxml(String tmp_lb, String tmp_linkid,
			String tmp_uid, String tmp_type, String tmp_sort) throws Exception {
		// The access code is the lowercase MD5 of a fixed prefix plus GetNowDate(1), and the same
		// date string is sent as c_acdate. The base address falls back from the API domain to
		// c_pub_cur_webmain_m, then to c_pub_webdomain_m.
		String c_ac = MD5.lowMD5("ixvevio_pubdata_" + ((pubapplication)getApplication()).GetNowDate(1));
		String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;			
		if(tmp_weburl.length()==0){
			tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
		}
		if(tmp_weburl.length()==0){
			tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
		}
		String xml = pubfunc.getContent(
				tmp_weburl
						+ ((pubapplication) getApplication()).xml_m_readpubxml_url
						+ "?c_lb=" + tmp_lb + "&c_linkid=" + tmp_linkid
						+ "&c_uid=" + tmp_uid + "&c_type=" + tmp_type
						+ "&c_sort=" + tmp_sort+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1), "utf-8", 6);
		// The text "http_error_400" from getContent means the request failed, and nothing is
		// shown.
		if (!xml.equalsIgnoreCase("http_error_400")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Element root = builder.parse(xmlss).getDocumentElement();
			NodeList books = root.getElementsByTagName("lists");
			// Only the first lists element is read. c_linkname, c_areaname, c_gls, c_pic and
			// c_time need a text child, or reading them throws to the caller's toast. c_lypic and
			// c_lytxt may be empty.
			if (books.getLength() > 0) {
				Element book = (Element) books.item(0);
				String db_linkname = book.getElementsByTagName("c_linkname")
						.item(0).getFirstChild().getNodeValue();
				String db_areaname = book.getElementsByTagName("c_areaname")
						.item(0).getFirstChild().getNodeValue();
				c_cur_upload_olgls = book.getElementsByTagName("c_gls")
						.item(0).getFirstChild().getNodeValue();
				c_cur_upload_oldpic = book.getElementsByTagName("c_pic")
						.item(0).getFirstChild().getNodeValue();
				c_cur_upload_oldlypic = readnodetext(book, "c_lypic");
				readnodetext(book, "c_lytxt");
				String db_time = book.getElementsByTagName("c_time")
						.item(0).getFirstChild().getNodeValue();
				// The earlier sign-in's time replaces the date on the date button.
				btn_mddsignadd_date.setText(db_time);
				txt_mddsignadd_olddate.setText("\u60a8\u5728"+db_time+"\u5df2\u7b7e\u5230\uff0c\u5982\u4e0b\uff1a");
				// The route line appears only for a positive earlier distance.
				if (Float.parseFloat(c_cur_upload_olgls)>0) {
					txt_mddsignadd_oldcfd.setVisibility(View.VISIBLE);
					txt_mddsignadd_oldcfd.setText(db_areaname+"\u5230"+db_linkname+"\uff0c\u884c\u8d70\u4e86"+c_cur_upload_olgls+"\u516c\u91cc");
				}else {
					txt_mddsignadd_oldcfd.setVisibility(View.GONE);
				}
				if (c_cur_upload_oldpic.length() > 1) {
					// Tapping the earlier photo opens PhotoView with just the picture address and
					// every other extra empty.
					img_mddsignadd_oldpic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeloadshowpar(true);
							Intent mainIntent = new Intent();
							mainIntent.setClass(MddSignAdd.this,
									com.ixvevio.jieban.PhotoView.class);
							Bundle bundle = new Bundle();
							bundle.putString("c_pic", c_cur_upload_oldpic);
							bundle.putString("c_lb",
									"");
							bundle.putString("c_xcmid", "");
							bundle.putString("c_date", "");
							bundle.putString("c_id", "");
							bundle.putString("c_userpic", "");
							bundle.putString("c_text", "");
							mainIntent.putExtras(bundle);
							startActivity(mainIntent);
							closeloadshowpar(false);
						}
					});
					ImageManager2.from(MddSignAdd.this).displayImage(img_mddsignadd_oldpic, c_cur_upload_oldpic, R.drawable.loading,100,100,1,1);
				}
				// The earlier drawing is shown only when its address is longer than one character,
				// otherwise its view is hidden.
				if (c_cur_upload_oldlypic.length() > 1) {
					img_mddsignadd_oldlypic.setVisibility(View.VISIBLE);
					img_mddsignadd_oldlypic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeloadshowpar(true);
							Intent mainIntent = new Intent();
							mainIntent.setClass(MddSignAdd.this,
									com.ixvevio.jieban.PhotoView.class);
							Bundle bundle = new Bundle();
							bundle.putString("c_pic", c_cur_upload_oldlypic);
							bundle.putString("c_lb",
									"");
							bundle.putString("c_xcmid", "");
							bundle.putString("c_date", "");
							bundle.putString("c_id", "");
							bundle.putString("c_userpic", "");
							bundle.putString("c_text", "");
							mainIntent.putExtras(bundle);
							startActivity(mainIntent);
							closeloadshowpar(false);
						}
					});
					ImageManager2.from(MddSignAdd.this).displayImage(img_mddsignadd_oldlypic, c_cur_upload_oldlypic, -1,0,0,1,1);
				}else {
					img_mddsignadd_oldlypic.setVisibility(View.GONE);
				}
				lay_mddsignadd_oldshow.setVisibility(View.VISIBLE);
			}
		}
	}

	private String readnodetext(Element book, String tag) {
		// Returns empty text when the element has no child node. The tag itself has to exist,
		// because item(0) is used directly.
		Node n = book.getElementsByTagName(tag).item(0).getFirstChild();
		return n == null ? "" : n.getNodeValue();
	}

	private void startTakeaPicture() {
		MMAlert.showAlert(this, getString(R.string.select_photo), getResources().getStringArray(R.array.select_photo_item),
				null, new OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				// Option 0 opens the camera and comes back to RETURN_TAKE_PICTURE. Option 1 opens
				// the album without a result code: the album fills the Bimp list, which onRestart
				// reads.
				switch (whichButton) {
				case 0: {
					// camera
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(openCameraIntent,RETURN_TAKE_PICTURE);
					break;
				}
				case 1: {
					// album
					Intent intent = new Intent(MddSignAdd.this, AlbumSelPhoto.class);
					intent.putExtra("c_num", cur_num);
					startActivity(intent);
					break;
				}
				}
			}
		});
	}

	/**
	 * tmp_lb tells citylist whether it is choosing the start city (0) or the destination (1); the
	 * choice comes back through SharedPreferences.
	 */
	private void readcallcity(int tmp_return, int tmp_lb) {
		Intent intent = new Intent();
		intent.setClass(MddSignAdd.this, citylist.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_lb", tmp_lb);
		intent.putExtras(bundle);
		startActivityForResult(intent, tmp_return);
	}

	private void readcalljingdian(int tmp_return) {
		Intent intent = new Intent();
		intent.setClass(MddSignAdd.this, scenerylist.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_lb", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, tmp_return);
	}

	/**
	 * Opens PhotoView with c_lb "4". The two uploaded addresses are joined with ";" and either may
	 * be empty. The coordinates are passed as "lat,lng" only when both are non-zero.
	 */
	private void readopensignphoto() {
		Intent mainIntent = new Intent();
		mainIntent.setClass(MddSignAdd.this, com.ixvevio.jieban.PhotoView.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_pic", c_web_tmp_uppic + ";" + c_web_tmp_uplypic);
		bundle.putString("c_lb", "4");
		if (c_cur_mddlat != 0 && c_cur_mddlng != 0) {
			bundle.putString("c_xcmid", c_cur_mddlat + "," + c_cur_mddlng);
		} else {
			bundle.putString("c_xcmid", "");
		}
		bundle.putString("c_date", ((pubapplication) MddSignAdd.this
				.getApplication()).c_pub_cur_name
				+ "\u5728"
				+ btn_mddsignadd_date.getText().toString()
				+ "\u53bb\u8fc7"
				+ c_cur_lmname);
		bundle.putString("c_id", "");
		bundle.putString("c_userpic",
				((pubapplication) MddSignAdd.this.getApplication()).c_pub_cur_pic);
		String tmp_areaname = "";
		String tmp_text = "";
		if (btn_mddsignadd_cfd.getText().toString().length() != 0) {
			tmp_areaname = btn_mddsignadd_cfdname.getText().toString();
		}
		// The route text is added only when the start-city and destination names are each longer
		// than one character, and the distance only when c_cur_gls is longer than one character.
		if (tmp_areaname.length() > 1 && c_cur_lmname.length() > 1) {
			tmp_text = "\u4ece" + tmp_areaname + "\u51fa\u53d1";
			if (c_cur_gls.length() > 1) {
				tmp_text += "\uff0c\u884c\u8d70\u4e86" + c_cur_gls + "\u516c\u91cc";
			}
		}
		bundle.putString("c_text", tmp_text);

		mainIntent.putExtras(bundle);
		startActivity(mainIntent);
	}

	/**
	 * Shows the overlay and runs the job on a new thread. Looper.prepare lets toasts be shown from
	 * that thread. Job 1 saves, and jobs 2 to 4 open the pickers. Every job ends with what 1 to
	 * hide the overlay.
	 */
	private void load_Thread(final int tmp_lb) {
		closeloadshowpar(true);
		Thread t = new Thread(new Runnable() {
			@SuppressWarnings("static-access")
			public void run() {
				Looper.prepare();
				switch (tmp_lb) {
				case 1:
					savesendtext();
					break;
				case 2:
					readcallcity(RETURN_CITY_MDDCODE, 1);
					break;
				case 3:
					readcallcity(RETURN_CITY_CODE, 0);
					break;
				case 4:
					readcalljingdian(RETURN_JINGDIAN_MDDCODE);
					break;
				}
				Message msg = new Message();
				msg.what = 1;
				load_handler.sendMessage(msg);
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
		t.start();
	}

	// reads the coordinates of a place from the server
	private void readwebdataxml(String c_lb, String c_id) throws Exception {
		// Coordinates are read from the xml_m_readzbpt_xml address with no access code. Every
		// lists element is read in turn, so the last one's c_lat and c_lng win. The caller ignores
		// failures, and the coordinates then keep their earlier values.
		String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;			
		if(tmp_weburl.length()==0){
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
		}
		String xml = pubfunc.getContent(tmp_weburl
				+ ((pubapplication) getApplication()).xml_m_readzbpt_xml
				+ "?c_lb=" + c_lb + "&c_id=" + c_id, "utf-8", 6);
		if (!xml.equalsIgnoreCase("http_error_400")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();
			NodeList books = root.getElementsByTagName("lists");

			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				Element e_lat = (Element) book.getElementsByTagName("c_lat")
						.item(0);
				c_cur_mddlat = Float.parseFloat(e_lat.getFirstChild()
						.getNodeValue());
				Element e_lng = (Element) book.getElementsByTagName("c_lng")
						.item(0);
				c_cur_mddlng = Float.parseFloat(e_lng.getFirstChild()
						.getNodeValue());
			}
		}
	}

	private void setDateTime() {
		// Stores today's date in the date fields; the button text is set only when it is still
		// empty.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		if (btn_mddsignadd_date.getText().length() == 0) {
			updateDateDisplay();
		}
	}

	private void updateDateDisplay() {
		// Builds yyyy-MM-dd with zero padding. For example, mMonth 2 and mDay 5 give text ending
		// in "-03-05".
		btn_mddsignadd_date.setText(new StringBuilder().append(mYear)
				.append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * Stores the picked date and refreshes the button text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	/**
	 * Builds the picker once; onPrepareDialog moves it to the current date fields each time it is
	 * shown again.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	// shows or hides the loading overlay
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			loadshowFramelayout.setVisibility(View.GONE);
		}
	}

	// computes the distance walked from the start city to the destination
	private void jishuangls() {
		// The distance is computed only when all four coordinates are non-zero.
		// getDistancelatlng's result is formatted with "##0.00", so 3.14159 becomes "3.14". With
		// only destination coordinates a hint is shown, and otherwise the text is blank.
		if ((c_cur_cfdlat != 0 && c_cur_cfdlng != 0) && (c_cur_mddlat != 0 && c_cur_mddlng != 0)) {
			double scale = ((pubapplication) getApplication()).getDistancelatlng(
					c_cur_cfdlat, c_cur_cfdlng, c_cur_mddlat, c_cur_mddlng, 1);
			DecimalFormat fnum = new DecimalFormat("##0.00");
			c_cur_gls = fnum.format(scale);
			txt_mddsignadd_gls.setText(" \u884c\u8d70\u4e86 " + c_cur_gls + " \u516c\u91cc");
		}else if (c_cur_mddlat != 0 && c_cur_mddlng != 0) {
			txt_mddsignadd_gls.setText(getResources().getString(R.string.txt_jsglshint));
		}else {
			txt_mddsignadd_gls.setText("");
		}
		// The hint names the start city unless the button still shows its fixed prompt text.
		if (btn_mddsignadd_cfdname.getText().toString().equalsIgnoreCase("\u70b9\u51fb\u9009\u62e9\u57ce\u5e02")) {
			txt_mddsignadd_glshint.setText(getResources().getString(R.string.txt_xzgls)+ "(\u5230" + c_cur_lmname + ")");
		}else {
			txt_mddsignadd_glshint.setText(getResources().getString(R.string.txt_xzgls)+ "("+btn_mddsignadd_cfdname.getText().toString()+"\u5230" + c_cur_lmname + ")");
		}
	}

	private void closepub() {
		// Finishes every non-null activity in PublicWay.activityList, then this one.
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
		this.finish();
	}

	@Override
	protected void onRestart() {
		// After returning from the album, the first selected photo becomes the upload photo and
		// its thumbnail is shown.
		if (Bimp.tempSelectBitmap.size() > 0) {
			c_cur_upload_pic = Bimp.tempSelectBitmap.get(0).getImagePath();
			ImageManager2.from(MddSignAdd.this).displayImage(img_mddsignadd_pic, c_cur_upload_pic, R.drawable.loading,100,100,1,1);
		}
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// City replies come as "id@$@lat@$@lng" in the city_info preference. For example,
		// "12@$@30.5@$@114.3" gives id "12", latitude 30.5 and longitude 114.3. The start-city
		// case stores its id and coordinates, then recomputes the distance.
		switch (requestCode) {
		case RETURN_CITY_CODE:
			if (resultCode == RESULT_OK) {
				SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);
				String tmp_areaname = preferences.getString("city_name", null);
				// format: id@$@lat@$@lng
				String tmp_Info = preferences.getString("city_info", null);
				if (tmp_Info.indexOf("@$@") > 0) {
					btn_mddsignadd_cfd.setText(tmp_Info.substring(0,tmp_Info.indexOf("@$@")));
				}
				tmp_Info = tmp_Info.substring(tmp_Info.indexOf("@$@") + 3);
				c_cur_cfdlat = Float.parseFloat(tmp_Info.substring(0,tmp_Info.indexOf("@$@")));
				c_cur_cfdlng = Float.parseFloat(tmp_Info.substring(tmp_Info.indexOf("@$@") + 3));
				btn_mddsignadd_cfdname.setText(tmp_areaname);
				jishuangls();
			}
			break;
		case RETURN_CITY_MDDCODE:
			// An id of "0" counts as no destination id. Non-zero coordinates tick the checkbox and
			// show the distance and start-city rows. The distance and the earlier record are then
			// refreshed for the new destination.
			if (resultCode == RESULT_OK) {
				SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);
				c_cur_lmname = preferences.getString("city_name", null);
				String tmp_Info = preferences.getString("city_info", null);
				if (tmp_Info.indexOf("@$@") > 0) {
					c_cur_lmid = tmp_Info.substring(0, tmp_Info.indexOf("@$@"));
					if (c_cur_lmid.equalsIgnoreCase("0")) {
						c_cur_lmid = "";
					}
					btn_mddsignadd_mdd.setText(c_cur_lmid);
				}
				tmp_Info = tmp_Info.substring(tmp_Info.indexOf("@$@") + 3);
				c_cur_mddlat = Float.parseFloat(tmp_Info.substring(0,
						tmp_Info.indexOf("@$@")));
				c_cur_mddlng = Float.parseFloat(tmp_Info
						.substring(tmp_Info.indexOf("@$@") + 3));
				btn_mddsignadd_mddname.setText(c_cur_lmname);
				if (c_cur_mddlat == 0 && c_cur_mddlng == 0) {
					lay_mddsignadd_gls.setVisibility(View.GONE);
				}else {
					chk_mddsignadd_gls.setChecked(true);
					lay_mddsignadd_gls.setVisibility(View.VISIBLE);
					lay_mddsignadd_cfd.setVisibility(View.VISIBLE);
				}
				jishuangls();
				readmddweboldlog();
			}
			break;
		case RETURN_JINGDIAN_MDDCODE:
			// Scenery replies use the citytext and citytext2 keys in the same id@$@lat@$@lng
			// layout. If a coordinate is 0 and there is an id, the coordinates are fetched from
			// the server, and any error there is ignored.
			if (resultCode == RESULT_OK) {
				SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);
				c_cur_lmname = preferences.getString("citytext", null);
				String cInfo = preferences.getString("citytext2", null);
				if (cInfo.indexOf("@$@") > 0) {
					c_cur_lmid = cInfo.substring(0, cInfo.indexOf("@$@"));
					if (c_cur_lmid.equalsIgnoreCase("0")) {
						c_cur_lmid = "";
					}
					btn_mddsignadd_mdd.setText(c_cur_lmid);
				}
				cInfo = cInfo.substring(cInfo.indexOf("@$@") + 3);
				c_cur_mddlat = Float.parseFloat(cInfo.substring(0, cInfo.indexOf("@$@")));
				c_cur_mddlng = Float.parseFloat(cInfo.substring(cInfo.indexOf("@$@") + 3));
				// no local coordinates for the scenic spot: fetch them from the server
				if ((c_cur_mddlat == 0 || c_cur_mddlng == 0) && c_cur_lmid.length() > 0) {
					try {
						readwebdataxml("2", c_cur_lmid);
					} catch (Exception e) {
					}
				}
				btn_mddsignadd_mddname.setText(c_cur_lmname);
				if (c_cur_mddlat == 0 && c_cur_mddlng == 0) {
					lay_mddsignadd_gls.setVisibility(View.GONE);
				}else {
					chk_mddsignadd_gls.setChecked(true);
					lay_mddsignadd_gls.setVisibility(View.VISIBLE);
					lay_mddsignadd_cfd.setVisibility(View.VISIBLE);
				}
				jishuangls();
				readmddweboldlog();
			}
			break;
		case RETURN_SIGN_CODE:
			// DrawBoard signals success with result code 11; other codes and bad extras are
			// ignored.
			if (resultCode == 11) {
				try	{
					Bundle bundle = intent.getExtras();
					c_cur_upload_lypic = bundle.getString("tmp_signpic");
					c_cur_upload_lytxt = bundle.getString("tmp_signtxt");
					txt_mddsignadd_lytxt.setText(c_cur_upload_lytxt);
				}catch (Exception e) {
				}
			}
			break;
		case RETURN_TAKE_PICTURE:
			// A camera shot is taken only while fewer than cur_num photos are selected. The bitmap
			// from the "data" extra is saved under a time-based name and added to the Bimp list,
			// and the first entry's path becomes the upload photo.
			if (Bimp.tempSelectBitmap.size() < cur_num && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) intent.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
				if (Bimp.tempSelectBitmap.size() > 0) {
					c_cur_upload_pic = Bimp.tempSelectBitmap.get(0).getImagePath();
					ImageManager2.from(MddSignAdd.this).displayImage(img_mddsignadd_pic, c_cur_upload_pic, R.drawable.loading,100,100,1,1);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		// Frees the bitmap's memory if it is set and not already recycled.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}
	
}

/*
 * Lets the user create or edit one trip record, with text, a category tag, a cost (sort, amount,
 * count), up to three pictures and a location, and then saves it to the server or to the local
 * SQLite store. onCreate reads the intent extras and shows a loading overlay. After 500 ms, onInit
 * binds the rest of the views and wires the listeners. Sub-screens report back through
 * onActivityResult, mostly by writing SharedPreferences that this class then reads. Pictures come
 * in through the static Bimp.tempSelectBitmap, which onCreate clears and onActivityResult and
 * onRestart map onto the three slots. Saving goes funchecksave, then load_Thread on a worker
 * thread, then savewebdata or savelocaldata, then load_handler, which hides the overlay.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvevio.jieban.photo.activity.AlbumSelPhoto;
import com.ixvevio.jieban.photo.util.Bimp;
import com.ixvevio.jieban.photo.util.FileUtils;
import com.ixvevio.jieban.photo.util.ImageItem;
import com.ixvevio.jieban.photo.util.PublicWay;
import com.ixvevio.jieban.tools.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edit state lives in fields because onInit binds views 500 ms after onCreate, and the save worker
 * thread reads them later.
 */
public class XCDetailAdd extends Activity {

	/**
	 * Holds the position as one "lng,lat" string, longitude first; every reader splits it at the
	 * first comma. The view is hidden and only feeds textWatcher and the save paths.
	 */
	EditText txt_m_useryjadd_lat;
	EditText txt_m_useryjadd_addr;
	EditText txt_m_useryjadd_title;
	EditText txt_m_useryjadd_fyprice;
	EditText txt_m_useryjadd_fynum;
	Button   btn_m_useryjadd_fysort;
	TextView txt_m_useryjadd_wzhint;	
	/**
	 * Header showing the chosen trip; tapping it opens the trip picker overlay in local mode.
	 */
	TextView txt_xcdetailadd_qh_top;
	
	ImageView img_m_useryjadd_pic;
	ImageView img_m_useryjadd_pic2;
	ImageView img_m_useryjadd_pic3;

	CheckBox chk_xcdetailadd_sina;
	CheckBox chk_xcdetailadd_qq;

	/**
	 * Cost sort id used at save time. It starts as the incoming c_cur_fysort and is replaced by
	 * the id FYSortList writes to the "Text" preferences.
	 */
	private String c_save_fysort = "";
	/**
	 * Linked id sent as vfysortlinkid; set from the "userid" preference after UserSearchList
	 * returns.
	 */
	private String c_save_fysortlinkid = "";	
	/**
	 * Tag number 1 to 18 set by setxctagico; "0" for none. An edit starts from the entry's tag.
	 */
	private String c_cur_sort_tag = "0";
		
	/**
	 * Trip id and title. In edit mode the trip picker changes these and savelocaldata passes
	 * c_xc_m_id to UpdateSQLXCDetail; after a local save they choose which list XCDetailList
	 * opens.
	 */
	private String c_xc_m_id = "";
	private String c_xc_m_title = "";
	
	/**
	 * In insert mode the trip picker writes c_cur_id and c_cur_title, and c_cur_id becomes the
	 * first argument of InsertSQLXCDetail and the auidxc form field.
	 */
	private String c_cur_id = "";
	private String c_cur_user = "";
	private String c_cur_username = "";
	private String c_cur_title = "";
	/**
	 * Picture paths the record already has; an edit keeps them unless a new picture fills the same
	 * slot.
	 */
	private String c_cur_pic = "";
	private String c_cur_pic2 = "";
	private String c_cur_pic3 = "";
			
	/**
	 * Paths of newly chosen pictures, filled by slot order from Bimp.tempSelectBitmap; empty means
	 * nothing new was chosen for that slot.
	 */
	private String c_cur_uppic = "";
	private String c_cur_uppic2 = "";
	private String c_cur_uppic3 = "";
	
	/**
	 * Incoming cost values, normalised in onCreate before they prefill the edit form.
	 */
	private String c_cur_fysort = "";
	private String c_cur_fyprice = "";
	private String c_cur_fynum = "";
	
	/**
	 * 2 means edit: fields are prefilled and the local save updates; any other value inserts. 3
	 * additionally reports RESULT_OK on back.
	 */
	private int c_cur_mode;
	/**
	 * 1 makes a successful local save return RESULT_OK and close; otherwise the screen jumps to
	 * XCDetailList.
	 */
	private int c_cur_close;
	/**
	 * Slot (1 to 3) tapped last, recorded by startTakeaPicture.
	 */
	private int c_cur_pic_up_x = 1;
	/**
	 * 1 saves to the server and disables the trip picker; 0 saves locally.
	 */
	private int c_cur_isweb = 0;
		
	/**
	 * Limit on selected pictures: passed to the album as "c_num" and checked against the Bimp list
	 * size before a camera shot is added.
	 */
	private int cur_num = 3;

	/**
	 * load_Thread calls sendweibodata after a save only when the flag equals "1".
	 */
	private String c_sina_weibo_flag = "0";
	private String c_qq_weibo_flag = "0";
	
	/**
	 * Overlays added on top of useryjadd_RLayout: a loading cover and the trip picker list.
	 */
	private View loadshowFramelayout = null;
	private View listviewFramelayout = null;
	private ListView listV_framelistview = null;
	/**
	 * Set to 1 when the map picker returns a position; only then does an edit-mode local save pass
	 * the address and coordinates, otherwise it sends blanks.
	 */
	private int c_tmp_cur_latfalg = 0;

	//地图定位
	private final int RETURN_MAP_DW_CODE = 1010;
	/**
	 * Request codes let onActivityResult tell the sub-screens apart, so each value must stay
	 * distinct.
	 */
	private final int RETURN_CAMERA_CODE = 1021;
	private final int RETURN_PHOTO_CODE = 1022;
	private final int RETURN_RECOGNITION_CODE = 1030;
	private final int RETURN_FYSORT_CODE = 1011;
	private final int RETURN_USERDATA_CODE = 1012;
	private final int RETURN_TAKE_PICTURE = 1001;
	
	/**
	 * Trip rows from ixvevio_XCmaster, with db_a holding the name and db_b the autoid. The picker
	 * adapter uses this same list object, so a row's adapter position indexes it directly.
	 */
	List<Map<String, Object>> xclist_data = new ArrayList<Map<String, Object>>();
	
	private RelativeLayout useryjadd_RLayout;
	
	private String SD_CARD_TEMP_DIR;
	/**
	 * Released by destory_Bimap when the activity is destroyed.
	 */
	Bitmap c_tmp_weibo_bitmap;
	
	Context mContext = null;

	public void onCreate(Bundle savedInstanceState) {

		// Android requires the title feature to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xcdetailadd);
		
		// Registers this activity with the application object.
		pubapplication.getInstance().addActivity(this);

		// The extras c_fysort, c_fyprice and c_fynum are dereferenced just below, so the caller
		// must supply them; a missing one gives null and length() or equals throws.
		Bundle bundle = this.getIntent().getExtras();
		c_xc_m_id = bundle.getString("c_xc_m_id");		
		c_xc_m_title = bundle.getString("c_xc_m_title");
		c_cur_id = bundle.getString("c_id");
		c_cur_user = bundle.getString("c_user");
		c_cur_username = bundle.getString("c_username");
		c_cur_title = bundle.getString("c_title");
		
		c_cur_pic = bundle.getString("c_pic");
		c_cur_pic2 = bundle.getString("c_pic2");
		c_cur_pic3 = bundle.getString("c_pic3");
		
		c_cur_fysort = bundle.getString("c_fysort");
		c_cur_fyprice = bundle.getString("c_fyprice");
		c_cur_fynum = bundle.getString("c_fynum");
		c_cur_sort_tag = bundle.getString("c_sort", "0");
		c_save_fysortlinkid = bundle.getString("c_fysortlinkid", "");
		
		c_cur_isweb = bundle.getInt("c_cur_isweb");	
		c_cur_mode = bundle.getInt("c_cur_mode");
		c_cur_close = bundle.getInt("c_cur_close");
		
		// A missing sort clears price and count, a price of "0" clears price and count, and a
		// count of "0" clears only the count. Example: price "0" and count "2" both become "", so
		// the edit form shows empty cost fields.
		if (c_cur_fysort.length()==0) {
			c_cur_fysort = "";
			c_cur_fyprice = "";
			c_cur_fynum = "";
		}
		if (c_cur_fyprice.equals("0")) {
			c_cur_fyprice = "";
			c_cur_fynum = "";
		}
		if (c_cur_fynum.equals("0")) {
			c_cur_fynum = "";
		}
		// Seeds the save-time sort so an edit keeps the existing sort unless the user picks a new
		// one.
		c_save_fysort = c_cur_fysort;
		
		mContext = this.getApplicationContext();
		
		// Bimp.tempSelectBitmap is static and shared with the album screens, so clearing it stops
		// pictures picked for an earlier record from being mapped onto this one by onRestart or
		// onActivityResult.
		Bimp.tempSelectBitmap.clear();// 清空选择的图片
		Bimp.max = 0;

		//加载控件
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		// The overlay is created before anything else so closeloadshowpar can show it during the
		// delayed setup.
		useryjadd_RLayout = (RelativeLayout) this.findViewById(R.id.useryjadd_RLayout);
		useryjadd_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		//地理位置等的信息 	
		txt_m_useryjadd_lat = (EditText) findViewById(R.id.txt_m_useryjadd_lat);
		txt_m_useryjadd_addr = (EditText) findViewById(R.id.txt_m_useryjadd_addr);
		txt_m_useryjadd_wzhint = (TextView) findViewById(R.id.txt_m_useryjadd_wzhint);
		// The watcher reads txt_m_useryjadd_addr and txt_m_useryjadd_wzhint, which are bound just
		// above, so it can safely fire as soon as onInit writes a position.
		txt_m_useryjadd_lat.addTextChangedListener(textWatcher);
		txt_m_useryjadd_lat.setVisibility(View.GONE);
		
		// The overlay shows at once, onInit runs after 500 ms, and closeloadshowpar(false) hides
		// the overlay a further 1000 ms later, about 1.5 s in all. Views bound in onInit stay null
		// until it runs.
		this.closeloadshowpar(true);
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				onInit();
				closeloadshowpar(false);
			}
		}, 500);

	}

	/**
	 * Binds and wires every view not bound in onCreate, prefills the form in edit mode, loads the
	 * trip list into the picker overlay and starts or reuses the location. Runs once, on the UI
	 * thread, from the delayed post in onCreate.
	 */
	private void onInit() {

		txt_m_useryjadd_title = (EditText) findViewById(R.id.txt_m_useryjadd_title);
		txt_m_useryjadd_fyprice = (EditText) findViewById(R.id.txt_m_useryjadd_fyprice);
		txt_m_useryjadd_fynum = (EditText) findViewById(R.id.txt_m_useryjadd_fynum);
		// These watchers drop any typed character that does not belong in the price or count
		// field; see textFYWatcher and textFYNumWatcher.
		txt_m_useryjadd_fyprice.addTextChangedListener(textFYWatcher);
		txt_m_useryjadd_fynum.addTextChangedListener(textFYNumWatcher);
		img_m_useryjadd_pic = (ImageView) findViewById(R.id.img_m_useryjadd_pic);
		img_m_useryjadd_pic2 = (ImageView) findViewById(R.id.img_m_useryjadd_pic2);
		img_m_useryjadd_pic3 = (ImageView) findViewById(R.id.img_m_useryjadd_pic3);			
		
		LinearLayout lay_xcdetailadd_sina = (LinearLayout) findViewById(R.id.lay_xcdetailadd_sina);
		LinearLayout lay_xcdetailadd_qq  = (LinearLayout) findViewById(R.id.lay_xcdetailadd_qq);
		TextView txt_detailadd_hint = (TextView) findViewById(R.id.txt_detailadd_hint);
		LinearLayout lay_xcdetailadd_top = (LinearLayout) findViewById(R.id.lay_xcdetailadd_top);
		
		//输入文本框光标事件.
		txt_m_useryjadd_title.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					txt_m_useryjadd_title.setHint("");
				}else{					
					if(txt_m_useryjadd_title.length()==0){ txt_m_useryjadd_title.setHint("写下旅途笔记..."); }
				}
			}
		});
		
		btn_m_useryjadd_fysort = (Button) findViewById(R.id.btn_m_useryjadd_fysort);
		//费用分类
		btn_m_useryjadd_fysort.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				 Intent intent = new Intent();
				 intent.setClass(XCDetailAdd.this, FYSortList.class);
				 startActivityForResult(intent,RETURN_FYSORT_CODE);
			}
		});
		

		// The sharing rows (sina and qq) are shown only when the network is available at setup;
		// the check is not repeated later.
		if (((pubapplication)this.getApplication()).isNetworkAvailable()) {
			lay_xcdetailadd_sina.setVisibility(View.VISIBLE);
			lay_xcdetailadd_qq.setVisibility(View.VISIBLE);	
		}else {
			lay_xcdetailadd_sina.setVisibility(View.GONE);
			lay_xcdetailadd_qq.setVisibility(View.GONE);
		}
		
		// In edit mode the existing values are copied into the form. Pictures count only when
		// their path is longer than one character, and each loaded picture makes the next slot
		// visible, so slots appear one by one.
		if (c_cur_mode==2) {
			txt_detailadd_hint.setText("修改行程记录");
			txt_m_useryjadd_title.setText(c_cur_title);
			// Turns the stored sort id back into the display name for the button.
			btn_m_useryjadd_fysort.setText(((pubapplication) getApplication()).readfysorttoname(c_cur_fysort));
			txt_m_useryjadd_fyprice.setText(c_cur_fyprice);
			txt_m_useryjadd_fynum.setText(c_cur_fynum);
			lay_xcdetailadd_top.setVisibility(View.VISIBLE);
			if (c_cur_pic.length()>1) {
			ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic, c_cur_pic, R.drawable.no_pic, 96, 96, 0,0);
			img_m_useryjadd_pic2.setVisibility(View.VISIBLE);
			}
			if (c_cur_pic2.length()>1) {
			ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic2, c_cur_pic2, R.drawable.no_pic, 96, 96, 0,0);
			img_m_useryjadd_pic3.setVisibility(View.VISIBLE);
			}
			if (c_cur_pic3.length()>1) {
			ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic3, c_cur_pic3, R.drawable.no_pic, 96, 96, 0,0);
			}
		}else {
			txt_detailadd_hint.setText("添加行程记录");
			lay_xcdetailadd_top.setVisibility(View.VISIBLE);
		}
		
		chk_xcdetailadd_sina = (CheckBox) this.findViewById(R.id.chk_xcdetailadd_sina);
		chk_xcdetailadd_sina.setOnClickListener(new CheckBox.OnClickListener() {				
			@Override
			public void onClick(View v) {
			}
		});	

		chk_xcdetailadd_qq = (CheckBox) this.findViewById(R.id.chk_xcdetailadd_qq);
		chk_xcdetailadd_qq.setOnClickListener(new CheckBox.OnClickListener() {				
			@Override
			public void onClick(View v) {
			}
		});	
			
		//切换
		qhinit();
		//标签+
		setxctaginit();
		// This must follow qhinit, because setxctagico writes txt_xcdetailadd_moren and
		// img_xcadd_ico_moren, which qhinit binds. The tag goes through Integer.parseInt, so a
		// non-numeric "c_sort" extra throws here.
		if (!c_cur_sort_tag.equals("0")) {
			setxctagico(Integer.parseInt(c_cur_sort_tag));
		}
		
		//加载行程列表
		readlocsqlxclist();
		
		// 加载自定义选择。
		listviewFramelayout = super.getLayoutInflater().inflate(R.layout.framelistview, null);
		RelativeLayout listview_RLayout = (RelativeLayout) this.findViewById(R.id.useryjadd_RLayout);
		listview_RLayout.addView(listviewFramelayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listviewFramelayout.setVisibility(View.GONE);

		listV_framelistview = (ListView) listviewFramelayout.findViewById(R.id.listV_framelistview);
		// Each row shows only the trip name (db_a).
		listV_framelistview.setAdapter(new SimpleAdapter(XCDetailAdd.this,getxcData(),
				R.layout.city_list_item_3, new String[] { "db_a" },
				new int[] { R.id.txt_list_item_3 }));
		
		listV_framelistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The position indexes xclist_data directly, because the adapter wraps that same
				// list.
				String aaa = xclist_data.get(position).get("db_a").toString(); // 返回名称
			    String bbb = xclist_data.get(position).get("db_b").toString(); // 返回行程编号

			    if (bbb!="") {
			    	v.setBackgroundColor(Color.BLUE);					
					// Edit mode retargets the record's trip (c_xc_m_id); insert mode sets
					// c_cur_id, the trip the new record is inserted under.
					if (c_cur_mode == 2) { 
						c_xc_m_title = aaa;
						c_xc_m_id = bbb;
				    	txt_xcdetailadd_qh_top.setText("行程：" + c_xc_m_title);
					}else {
						c_cur_title = aaa;
						c_cur_id = bbb;
				    	txt_xcdetailadd_qh_top.setText("行程：" + c_cur_title);
					}
			    }
				// The overlay closes on every tap; the row colour is reset because list rows are
				// recycled.
				listviewFramelayout.setVisibility(View.GONE);
				v.setBackgroundColor(Color.WHITE);
			}
		});

		// The close button and a tap on the overlay background both just hide the picker.
		ImageButton img_framelistview = (ImageButton) listviewFramelayout.findViewById(R.id.img_framelistview);
		img_framelistview.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				listviewFramelayout.setVisibility(View.GONE);
			}
		});
		
		RelativeLayout framelistview_RLay = (RelativeLayout) listviewFramelayout.findViewById(R.id.framelistview_RLay);
		framelistview_RLay.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				listviewFramelayout.setVisibility(View.GONE);
			}
		});		
		
		// Each slot passes its number, but onActivityResult and onRestart fill slots in
		// Bimp.tempSelectBitmap order rather than by the number tapped.
		img_m_useryjadd_pic.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				startTakeaPicture(1);
			}
		});
		
		img_m_useryjadd_pic2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startTakeaPicture(2);
			}
		});
		
		img_m_useryjadd_pic3.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				startTakeaPicture(3);
			}
		});
		
		// Hidden further down when no speech recogniser is installed.
		ImageView imt_m_useryjadd_chat = (ImageView) findViewById(R.id.imt_m_useryjadd_chat);
		imt_m_useryjadd_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startVoiceRecognitionActivity();
			}
		});
		
		ImageView imt_m_useryjadd_dw = (ImageView) findViewById(R.id.imt_m_useryjadd_dw);
		// Splits the stored "lng,lat" to open the map at the current point. Example: "116.3,39.9"
		// gives lng 116.3, lat 39.9 and c_isdw 0. An empty field sends 0,0 with c_isdw 1. Text
		// without a comma goes wholly into lat, so it must be numeric or parseDouble throws.
		imt_m_useryjadd_dw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeloadshowpar(true);
				//要取地图的坐标，使用逗号隔开	
				String tmp_lat = "0";
				String tmp_lng = "0";
				int tmp_dw = 1;
				if (txt_m_useryjadd_lat.length()!=0) {
					tmp_lat = txt_m_useryjadd_lat.getText().toString();
					if (tmp_lat.indexOf(",")>0) {
						tmp_lng = tmp_lat.substring(0,tmp_lat.indexOf(","));
						tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",")+1);
						tmp_dw = 0;
					}
				}
				Intent intent = new Intent();	
				intent.setClass(XCDetailAdd.this, mapshow.class);						
				Bundle bundle = new Bundle();
				bundle.putString("c_areano", "");
				bundle.putString("c_areaname", "");
				bundle.putString("c_gl", "0.02");
				bundle.putString("c_type", "");
				bundle.putString("c_price", "");
				bundle.putDouble("c_lat",  Double.parseDouble(tmp_lat));
				bundle.putDouble("c_lng",  Double.parseDouble(tmp_lng));
				bundle.putInt("c_lb", 3);

				bundle.putInt("c_isdw", tmp_dw);
				bundle.putInt("c_ishint", 1);	
				bundle.putInt("c_isgw", 1);
				intent.putExtras(bundle);						
				// The chosen point comes back through the "LatLngText" preferences under
				// RETURN_MAP_DW_CODE.
				startActivityForResult(intent, RETURN_MAP_DW_CODE);
				closeloadshowpar(false);
			}
		});
		
        // 检查是否有语音识别模块
        PackageManager chatpm = getPackageManager();
        // Asks the package manager whether any activity handles speech recognition, so the mic
        // button is shown only when it can work.
        List<ResolveInfo> activities = chatpm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() != 0) {
        	imt_m_useryjadd_chat.setVisibility(View.VISIBLE);
        } else {
        	imt_m_useryjadd_chat.setVisibility(View.GONE);
        }
		
		// Both return and closepub also finish the album activities listed in
		// PublicWay.activityList.
		ImageView btn_m_yjadd_return = (ImageView) findViewById(R.id.btn_m_useryjadd_return);
		btn_m_yjadd_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closepub();
			}
		});
		
		// Validation runs on the UI thread; the save itself goes to a worker thread.
		ImageView btn_m_yjadd_save = (ImageView) findViewById(R.id.btn_m_useryjadd_save);
		btn_m_yjadd_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				funchecksave();
			}
		});

 		// The header shows the trip title that the picker changes in each mode: c_xc_m_title when
 		// editing, c_cur_title when inserting.
 		txt_xcdetailadd_qh_top = (TextView) findViewById(R.id.txt_xcdetailadd_qh_top);
 		if (c_cur_mode == 2) {
 				txt_xcdetailadd_qh_top.setText("行程：" + c_xc_m_title);
 		}else {
 				txt_xcdetailadd_qh_top.setText("行程：" + c_cur_title);
 		}
 		// The header text, its row and its icon all open the picker, and only in local mode,
 		// because a web save does not take the local trip list.
 		txt_xcdetailadd_qh_top.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			if (c_cur_isweb == 0) {
    				listviewFramelayout.setVisibility(View.VISIBLE);
    			}
			}
		});
 		
    	LinearLayout lay_xcdetailadd_qh_top = (LinearLayout) findViewById(R.id.lay_xcdetailadd_qh_top);    	
    	lay_xcdetailadd_qh_top.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			if (c_cur_isweb == 0) {
    				listviewFramelayout.setVisibility(View.VISIBLE);
    			}
			}
    	});
    	
    	ImageView img_xcdetailadd_qh_top = (ImageView) findViewById(R.id.img_xcdetailadd_qh_top);
    	if (c_cur_isweb == 0) {
    		img_xcdetailadd_qh_top.setVisibility(View.VISIBLE);	
    	}else {
    		img_xcdetailadd_qh_top.setVisibility(View.GONE);
    	}    			
    	img_xcdetailadd_qh_top.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			if (c_cur_isweb == 0) {
    				listviewFramelayout.setVisibility(View.VISIBLE);
    			}
			}
    	});    
		
		// Values "1" to "6" pick a background drawable; any other value keeps the layout's
		// background.
		if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("1")) {
				useryjadd_RLayout.setBackgroundResource(R.drawable.btm_tmbj);	
			}else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("2")) {
				useryjadd_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);	
			}else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("3")) {
				useryjadd_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);	
			}else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("4")) {
				useryjadd_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
			}else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("5")) {
				useryjadd_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
			}else if (((pubapplication) this.getApplication()).c_pub_cur_mrbg.equals("6")) {
				useryjadd_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
			}
		}
		
		// In web mode, picture uploads happen at save time, so the user is warned when not on
		// Wi-Fi.
		if (c_cur_isweb==1) {
			if (!((pubapplication)this.getApplication()).isNetworkWifi()) {
				((pubapplication)this.getApplication()).showpubToast("当前网络不是在WIFI状态下！");
			}
		}
		
		//初始化定位
		if (pubapplication.c_pub_cur_lat.length()==0) {
			((pubapplication)this.getApplication()).readlocationclient();
		}else {
			// Writing the cached position triggers textWatcher, which looks up the address. When
			// no latitude is cached, the branch above asks the application to start locating
			// instead.
			txt_m_useryjadd_lat.setText(String.valueOf(pubapplication.c_pub_cur_lng)
					+ "," + pubapplication.c_pub_cur_lat);
		}	

	}

	/**
	 * Free-form recognition; onActivityResult replaces the title with the first match.
	 */
	private void startVoiceRecognitionActivity() {
        Intent mRecintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mRecintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mRecintent.putExtra(RecognizerIntent.EXTRA_PROMPT,"请说您要书写的内容：");
        startActivityForResult(mRecintent, RETURN_RECOGNITION_CODE);
	}
	
	/**
	 * The arrow icons and panels of three collapsible sections: log/tag, price and map.
	 */
	ImageView imt_xcdetailadd_up_log;
	ImageView imt_xcdetailadd_up_price;
	ImageView imt_xcdetailadd_up_map;
	LinearLayout lay_xcdetailadd_price;
	LinearLayout lay_xcdetailadd_log;
	LinearLayout lay_xcdetailadd_map;
	
	/**
	 * Starts with all three panels collapsed. Each section's text header and its icon both toggle
	 * that panel and its arrow and close the other two, so at most one panel is open at a time.
	 */
	private void qhinit() {
    	imt_xcdetailadd_up_log = (ImageView) findViewById(R.id.imt_xcdetailadd_up_log);
    	imt_xcdetailadd_up_log.setVisibility(View.GONE);    	
    	imt_xcdetailadd_up_price = (ImageView) findViewById(R.id.imt_xcdetailadd_up_price);
    	imt_xcdetailadd_up_price.setVisibility(View.GONE);    	
    	imt_xcdetailadd_up_map = (ImageView) findViewById(R.id.imt_xcdetailadd_up_map);
    	imt_xcdetailadd_up_map.setVisibility(View.GONE);  
    	
    	lay_xcdetailadd_price = (LinearLayout) findViewById(R.id.lay_xcdetailadd_price);
    	lay_xcdetailadd_price.setVisibility(View.GONE); 
    	lay_xcdetailadd_log = (LinearLayout) findViewById(R.id.lay_xcdetailadd_log);
    	lay_xcdetailadd_log.setVisibility(View.GONE); 
    	lay_xcdetailadd_map = (LinearLayout) findViewById(R.id.lay_xcdetailadd_map);
    	lay_xcdetailadd_map.setVisibility(View.GONE);
    	
    	// Declared final so the click listeners can rewrite its arrow label.
    	final TextView txt_xcdetailadd_price = (TextView) findViewById(R.id.txt_xcdetailadd_price);
    	txt_xcdetailadd_price.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (lay_xcdetailadd_price.getVisibility() == View.VISIBLE) {
					lay_xcdetailadd_price.setVisibility(View.GONE); 
					imt_xcdetailadd_up_price.setVisibility(View.GONE);
					txt_xcdetailadd_price.setText("费用▼");
				}else {
					lay_xcdetailadd_price.setVisibility(View.VISIBLE); 
					imt_xcdetailadd_up_price.setVisibility(View.VISIBLE);
					txt_xcdetailadd_price.setText("费用▲");
				}
				lay_xcdetailadd_log.setVisibility(View.GONE); 
				imt_xcdetailadd_up_log.setVisibility(View.GONE);
				lay_xcdetailadd_map.setVisibility(View.GONE); 
				imt_xcdetailadd_up_map.setVisibility(View.GONE);
				
			}
    	});
    	
    	ImageView img_xcadd_ico_price = (ImageView) findViewById(R.id.img_xcadd_ico_price);
    	img_xcadd_ico_price.setOnClickListener(new OnClickListener() {
 			public void onClick(View v) {
				if (lay_xcdetailadd_price.getVisibility() == View.VISIBLE) {
					lay_xcdetailadd_price.setVisibility(View.GONE); 
					imt_xcdetailadd_up_price.setVisibility(View.GONE);
					txt_xcdetailadd_price.setText("费用▼");
				}else {
					lay_xcdetailadd_price.setVisibility(View.VISIBLE); 
					imt_xcdetailadd_up_price.setVisibility(View.VISIBLE);
					txt_xcdetailadd_price.setText("费用▲");
				}
				lay_xcdetailadd_log.setVisibility(View.GONE); 
				imt_xcdetailadd_up_log.setVisibility(View.GONE);
				lay_xcdetailadd_map.setVisibility(View.GONE); 
				imt_xcdetailadd_up_map.setVisibility(View.GONE);
 			}
    	});    
    	
    	final TextView txt_xcdetailadd_map = (TextView) findViewById(R.id.txt_xcdetailadd_map);
    	txt_xcdetailadd_map.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (lay_xcdetailadd_map.getVisibility() == View.VISIBLE) {
					lay_xcdetailadd_map.setVisibility(View.GONE); 
					imt_xcdetailadd_up_map.setVisibility(View.GONE);
					txt_xcdetailadd_map.setText("定位▼");
				}else {
					lay_xcdetailadd_map.setVisibility(View.VISIBLE); 
					imt_xcdetailadd_up_map.setVisibility(View.VISIBLE);
					txt_xcdetailadd_map.setText("定位▲");
				}
				lay_xcdetailadd_log.setVisibility(View.GONE); 
				imt_xcdetailadd_up_log.setVisibility(View.GONE);
				lay_xcdetailadd_price.setVisibility(View.GONE); 
				imt_xcdetailadd_up_price.setVisibility(View.GONE);				
			}
    	});
    	
    	ImageView img_xcadd_ico_map = (ImageView) findViewById(R.id.img_xcadd_ico_map);
    	img_xcadd_ico_map.setOnClickListener(new OnClickListener() {
 			public void onClick(View v) {
				if (lay_xcdetailadd_map.getVisibility() == View.VISIBLE) {
					lay_xcdetailadd_map.setVisibility(View.GONE); 
					imt_xcdetailadd_up_map.setVisibility(View.GONE);
					txt_xcdetailadd_map.setText("定位▼");
				}else {
					lay_xcdetailadd_map.setVisibility(View.VISIBLE); 
					imt_xcdetailadd_up_map.setVisibility(View.VISIBLE);
					txt_xcdetailadd_map.setText("定位▲");
				}
				lay_xcdetailadd_log.setVisibility(View.GONE); 
				imt_xcdetailadd_up_log.setVisibility(View.GONE);
				lay_xcdetailadd_price.setVisibility(View.GONE); 
				imt_xcdetailadd_up_price.setVisibility(View.GONE);	
 			}
    	});
    	
    	// This header's label is c_cur_tmp_log, so it shows the chosen tag name once setxctagico
    	// has run.
    	txt_xcdetailadd_moren = (TextView) findViewById(R.id.txt_xcdetailadd_moren);
    	txt_xcdetailadd_moren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
				if (lay_xcdetailadd_log.getVisibility() == View.VISIBLE) {
					lay_xcdetailadd_log.setVisibility(View.GONE); 
					imt_xcdetailadd_up_log.setVisibility(View.GONE);
					txt_xcdetailadd_moren.setText(c_cur_tmp_log+"▼");
				}else {
					lay_xcdetailadd_log.setVisibility(View.VISIBLE); 
					imt_xcdetailadd_up_log.setVisibility(View.VISIBLE);
					txt_xcdetailadd_moren.setText(c_cur_tmp_log+"▲");
				}
				lay_xcdetailadd_price.setVisibility(View.GONE); 
				imt_xcdetailadd_up_price.setVisibility(View.GONE);
				lay_xcdetailadd_map.setVisibility(View.GONE); 
				imt_xcdetailadd_up_map.setVisibility(View.GONE);					
			}
    	});

    	img_xcadd_ico_moren = (ImageView) findViewById(R.id.img_xcadd_ico_moren);
    	img_xcadd_ico_moren.setOnClickListener(new OnClickListener() {
 			public void onClick(View v) {
 				if (lay_xcdetailadd_log.getVisibility() == View.VISIBLE) {
					lay_xcdetailadd_log.setVisibility(View.GONE); 
					imt_xcdetailadd_up_log.setVisibility(View.GONE);
					txt_xcdetailadd_moren.setText(c_cur_tmp_log+"▼");
				}else {
					lay_xcdetailadd_log.setVisibility(View.VISIBLE); 
					imt_xcdetailadd_up_log.setVisibility(View.VISIBLE);
					txt_xcdetailadd_moren.setText(c_cur_tmp_log+"▲");
				}
				lay_xcdetailadd_price.setVisibility(View.GONE); 
				imt_xcdetailadd_up_price.setVisibility(View.GONE);
				lay_xcdetailadd_map.setVisibility(View.GONE); 
				imt_xcdetailadd_up_map.setVisibility(View.GONE);	
 			}
    	});
	}
	
	/**
	 * The 18 tag icons, numbered 1 to 18 in the order setxctaginit wires them.
	 */
	ImageView img_xcadd_ico_gonglve;
	ImageView img_xcadd_ico_meishi;
	ImageView img_xcadd_ico_meijing;
	ImageView img_xcadd_ico_jieban;
	ImageView img_xcadd_ico_zhusu;
	ImageView img_xcadd_ico_qiandao;
	ImageView img_xcadd_ico_faxian;
	ImageView img_xcadd_ico_gouwu;
	ImageView img_xcadd_ico_zipai;
	ImageView img_xcadd_ico_huwai;
	ImageView img_xcadd_ico_pashan;
	ImageView img_xcadd_ico_haowan;
	ImageView img_xcadd_ico_zijia;
	ImageView img_xcadd_ico_xianju;
	ImageView img_xcadd_ico_gongyi;
	ImageView img_xcadd_ico_jinnang;
	ImageView img_xcadd_ico_zixun;
	ImageView img_xcadd_ico_qiujiu;
	TextView txt_xcdetailadd_moren;
	ImageView img_xcadd_ico_moren;
	/**
	 * Default label for the log section, replaced by the tag name in setxctagico.
	 */
	private String c_cur_tmp_log = "记录";
	
	/**
	 * Icon k calls setxctagico(k). The number is what gets saved as the record's sort, so
	 * reordering these calls changes the stored data.
	 */
	private void setxctaginit() {
		img_xcadd_ico_gonglve = (ImageView) findViewById(R.id.img_xcadd_ico_gonglve);		
		img_xcadd_ico_gonglve.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(1);
			}
		});		
		
		img_xcadd_ico_meishi = (ImageView) findViewById(R.id.img_xcadd_ico_meishi);		
		img_xcadd_ico_meishi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(2);
			}
		});		
		
		img_xcadd_ico_meijing = (ImageView) findViewById(R.id.img_xcadd_ico_meijing);		
		img_xcadd_ico_meijing.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(3);
			}
		});		
		
		img_xcadd_ico_jieban = (ImageView) findViewById(R.id.img_xcadd_ico_jieban);		
		img_xcadd_ico_jieban.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(4);
			}
		});		
		
		img_xcadd_ico_zhusu = (ImageView) findViewById(R.id.img_xcadd_ico_zhusu);		
		img_xcadd_ico_zhusu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(5);
			}
		});		
		
		img_xcadd_ico_qiandao = (ImageView) findViewById(R.id.img_xcadd_ico_qiandao);		
		img_xcadd_ico_qiandao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(6);
			}
		});		
		
		img_xcadd_ico_faxian = (ImageView) findViewById(R.id.img_xcadd_ico_faxian);		
		img_xcadd_ico_faxian.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(7);
			}
		});		
		
		img_xcadd_ico_gouwu = (ImageView) findViewById(R.id.img_xcadd_ico_gouwu);		
		img_xcadd_ico_gouwu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(8);
			}
		});		
		
		img_xcadd_ico_zipai = (ImageView) findViewById(R.id.img_xcadd_ico_zipai);		
		img_xcadd_ico_zipai.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(9);
			}
		});		
		
		img_xcadd_ico_huwai = (ImageView) findViewById(R.id.img_xcadd_ico_huwai);		
		img_xcadd_ico_huwai.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(10);
			}
		});		
		
		img_xcadd_ico_pashan = (ImageView) findViewById(R.id.img_xcadd_ico_pashan);		
		img_xcadd_ico_pashan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(11);
			}
		});		
		
		img_xcadd_ico_haowan = (ImageView) findViewById(R.id.img_xcadd_ico_haowan);		
		img_xcadd_ico_haowan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(12);
			}
		});		
		
		img_xcadd_ico_zijia = (ImageView) findViewById(R.id.img_xcadd_ico_zijia);		
		img_xcadd_ico_zijia.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(13);
			}
		});		
		
		img_xcadd_ico_xianju = (ImageView) findViewById(R.id.img_xcadd_ico_xianju);		
		img_xcadd_ico_xianju.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(14);
			}
		});		
		
		img_xcadd_ico_gongyi = (ImageView) findViewById(R.id.img_xcadd_ico_gongyi);		
		img_xcadd_ico_gongyi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(15);
			}
		});		
		
		img_xcadd_ico_jinnang = (ImageView) findViewById(R.id.img_xcadd_ico_jinnang);		
		img_xcadd_ico_jinnang.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(16);
			}
		});		
		
		img_xcadd_ico_zixun = (ImageView) findViewById(R.id.img_xcadd_ico_zixun);		
		img_xcadd_ico_zixun.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(17);
			}
		});		
		
		img_xcadd_ico_qiujiu = (ImageView) findViewById(R.id.img_xcadd_ico_qiujiu);		
		img_xcadd_ico_qiujiu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setxctagico(18);
			}
		});		
		
	}
	
	/**
	 * Resets all 18 icons to normal, then highlights the chosen one, copies its normal icon onto
	 * the section icon and sets the label. Example: 5 stores "5" and highlights the zhusu icon. A
	 * number outside 1 to 18 is still stored, but every icon stays normal and the previous label
	 * is kept.
	 */
	private void setxctagico(int i) {
		c_cur_sort_tag = String.valueOf(i);
		img_xcadd_ico_gonglve.setImageResource(R.drawable.gonglve_normal);
		img_xcadd_ico_meishi.setImageResource(R.drawable.meishi_normal);
		img_xcadd_ico_meijing.setImageResource(R.drawable.meijing_normal);
		img_xcadd_ico_jieban.setImageResource(R.drawable.jieban_normal);
		img_xcadd_ico_zhusu.setImageResource(R.drawable.zhusu_normal);
		img_xcadd_ico_qiandao.setImageResource(R.drawable.qiandao_normal);
		img_xcadd_ico_faxian.setImageResource(R.drawable.faxian_normal);
		img_xcadd_ico_gouwu.setImageResource(R.drawable.gouwu_normal);
		img_xcadd_ico_zipai.setImageResource(R.drawable.zipai_normal);
		img_xcadd_ico_huwai.setImageResource(R.drawable.huwai_normal);
		img_xcadd_ico_pashan.setImageResource(R.drawable.pashan_normal);
		img_xcadd_ico_haowan.setImageResource(R.drawable.haowan_normal);
		img_xcadd_ico_zijia.setImageResource(R.drawable.zijia_normal);
		img_xcadd_ico_xianju.setImageResource(R.drawable.xianju_normal);
		img_xcadd_ico_gongyi.setImageResource(R.drawable.gongyi_normal);
		img_xcadd_ico_jinnang.setImageResource(R.drawable.jinnang_normal);
		img_xcadd_ico_zixun.setImageResource(R.drawable.zixun_normal);
		img_xcadd_ico_qiujiu.setImageResource(R.drawable.qiujiu_normal);
		
		switch (i) {
			case 1:
				c_cur_tmp_log = "攻略";
				img_xcadd_ico_moren.setImageResource(R.drawable.gonglve_normal);
				img_xcadd_ico_gonglve.setImageResource(R.drawable.gonglve_focus);
				break;
			case 2:
				c_cur_tmp_log = "美食";
				img_xcadd_ico_moren.setImageResource(R.drawable.meishi_normal);
				img_xcadd_ico_meishi.setImageResource(R.drawable.meishi_focus);
				break;
			case 3:
				c_cur_tmp_log = "美景";
				img_xcadd_ico_moren.setImageResource(R.drawable.meijing_normal);
				img_xcadd_ico_meijing.setImageResource(R.drawable.meijing_focus);
				break;
			case 4:
				c_cur_tmp_log = "结伴";
				img_xcadd_ico_moren.setImageResource(R.drawable.jieban_normal);
				img_xcadd_ico_jieban.setImageResource(R.drawable.jieban_focus);
				break;
			case 5:
				c_cur_tmp_log = "住宿";
				img_xcadd_ico_moren.setImageResource(R.drawable.zhusu_normal);
				img_xcadd_ico_zhusu.setImageResource(R.drawable.zhusu_focus);
				break;
			case 6:
				c_cur_tmp_log = "签到";
				img_xcadd_ico_moren.setImageResource(R.drawable.qiandao_normal);
				img_xcadd_ico_qiandao.setImageResource(R.drawable.qiandao_focus);
				break;
			case 7:
				c_cur_tmp_log = "发现";
				img_xcadd_ico_moren.setImageResource(R.drawable.faxian_normal);
				img_xcadd_ico_faxian.setImageResource(R.drawable.faxian_focus);
				break;
			case 8:
				c_cur_tmp_log = "购物";
				img_xcadd_ico_moren.setImageResource(R.drawable.gouwu_normal);
				img_xcadd_ico_gouwu.setImageResource(R.drawable.gouwu_focus);
				break;
			case 9:
				c_cur_tmp_log = "自拍";
				img_xcadd_ico_moren.setImageResource(R.drawable.zipai_normal);
				img_xcadd_ico_zipai.setImageResource(R.drawable.zipai_focus);
				break;
			case 10:
				c_cur_tmp_log = "户外";
				img_xcadd_ico_moren.setImageResource(R.drawable.huwai_normal);
				img_xcadd_ico_huwai.setImageResource(R.drawable.huwai_focus);
				break;
			case 11:
				c_cur_tmp_log = "爬山";
				img_xcadd_ico_moren.setImageResource(R.drawable.pashan_normal);
				img_xcadd_ico_pashan.setImageResource(R.drawable.pashan_focus);
				break;
			case 12:
				c_cur_tmp_log = "好玩";
				img_xcadd_ico_moren.setImageResource(R.drawable.haowan_normal);
				img_xcadd_ico_haowan.setImageResource(R.drawable.haowan_focus);
				break;
			case 13:
				c_cur_tmp_log = "自驾";
				img_xcadd_ico_moren.setImageResource(R.drawable.zijia_normal);
				img_xcadd_ico_zijia.setImageResource(R.drawable.zijia_focus);
				break;
			case 14:
				c_cur_tmp_log = "闲聚";
				img_xcadd_ico_moren.setImageResource(R.drawable.xianju_normal);
				img_xcadd_ico_xianju.setImageResource(R.drawable.xianju_focus);
				break;
			case 15:
				c_cur_tmp_log = "公益";
				img_xcadd_ico_moren.setImageResource(R.drawable.gongyi_normal);
				img_xcadd_ico_gongyi.setImageResource(R.drawable.gongyi_focus);
				break;
			case 16:
				c_cur_tmp_log = "锦囊";
				img_xcadd_ico_moren.setImageResource(R.drawable.jinnang_normal);
				img_xcadd_ico_jinnang.setImageResource(R.drawable.jinnang_focus);
				break;
			case 17:
				c_cur_tmp_log = "咨询";
				img_xcadd_ico_moren.setImageResource(R.drawable.zixun_normal);
				img_xcadd_ico_zixun.setImageResource(R.drawable.zixun_focus);
				break;
			case 18:
				c_cur_tmp_log = "求救";
				img_xcadd_ico_moren.setImageResource(R.drawable.qiujiu_normal);
				img_xcadd_ico_qiujiu.setImageResource(R.drawable.qiujiu_focus);
				break;
		}
		// Always writes the open arrow, whether the log panel is open or not.
		txt_xcdetailadd_moren.setText(c_cur_tmp_log+"▲");
	}

	/**
	 * Validates on the UI thread before starting the save thread. An empty title with a new or
	 * existing first picture becomes the placeholder "无", so picture-only records can save. Cost
	 * sort and amount must be given together: a chosen sort with an empty price shows a toast and
	 * nothing is saved. An empty count is not checked here; the save methods default it to "1".
	 */
	private void funchecksave() {
		//判断内容是否空
		if (txt_m_useryjadd_title.getText().length() == 0) {
			if (c_cur_uppic.length()!=0 || c_cur_pic.length()!=0) {
				txt_m_useryjadd_title.setText("无");
			}
		}
		if (txt_m_useryjadd_title.getText().length() != 0) {
			boolean tmp_flag = true;
			String tmp_fyprice = txt_m_useryjadd_fyprice.getText().toString();
			// A lone "." from the price watcher counts as no amount.
			if (tmp_fyprice.equals(".")) {
				tmp_fyprice = "";
				txt_m_useryjadd_fyprice.setText("");
			}
			if (c_save_fysort.length()==0 && tmp_fyprice.length()!=0) {
				((pubapplication) getApplication()).showpubToast("请选择您的费用是花在什么上面(点击费用分类)！");
				tmp_flag = false;
			}else if (c_save_fysort.length()!=0 && tmp_fyprice.length()==0) {
				((pubapplication) getApplication()).showpubToast("请输入您在“"+((pubapplication)this.getApplication()).readfysorttoname(c_save_fysort)+"”上开销的金额！");
				tmp_flag = false;
			}
			if (tmp_flag == true) {
				this.load_Thread(1);
			}
		} else {
			((pubapplication) getApplication()).showpubToast("对不起，您还没有填写行程记录内容！");
		}
	}

	/**
	 * Runs on the save worker thread. Each new picture is uploaded first and the returned path is
	 * used in the form. When editing, an empty upload result falls back to the existing server
	 * path, so untouched slots keep their pictures. Any exception from the post ends in a failure
	 * toast.
	 */
	private void savewebdata() {
		String tmp_upfile = "";
		String tmp_upfile2 = "";
		String tmp_upfile3 = "";
		
		if (c_cur_uppic.length()!=0)
		{
			tmp_upfile = ((pubapplication)this.getApplication()).uploadPicFile_b(((pubapplication)this.getApplication()).c_cur_sjup_domain, 
					c_cur_user, "", c_cur_uppic, "", "", 0, 0, 75, 1, 2);
		}
		if (c_cur_uppic2.length()!=0)
		{
			tmp_upfile2 = ((pubapplication)this.getApplication()).uploadPicFile_b(((pubapplication)this.getApplication()).c_cur_sjup_domain, 
					c_cur_user, "", c_cur_uppic2, "", "", 0, 0, 75, 1, 2);
		}
		if (c_cur_uppic3.length()!=0)
		{
			tmp_upfile3 = ((pubapplication)this.getApplication()).uploadPicFile_b(((pubapplication)this.getApplication()).c_cur_sjup_domain, 
					c_cur_user, "", c_cur_uppic3, "", "", 0, 0, 75, 1, 2);
		}
			
		String tmp_fysort = c_save_fysort;
		String tmp_fysortlinkid = c_save_fysortlinkid;
		String tmp_fyprice = txt_m_useryjadd_fyprice.getText().toString();
		String tmp_fynum = txt_m_useryjadd_fynum.getText().toString();
		
		String tmp_addr = txt_m_useryjadd_addr.getText().toString();
		String tmp_lat = txt_m_useryjadd_lat.getText().toString();
		String tmp_lng = "";
		// Splits "lng,lat"; without a comma the whole text is sent as latitude with an empty
		// longitude.
		if (tmp_lat.indexOf(",")>0) {
			tmp_lng = tmp_lat.substring(0,tmp_lat.indexOf(","));
			tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",")+1);
		}
		
		if (tmp_fynum.length()==0) {
			tmp_fynum = "1";
		}
		
		try {
			if (c_cur_mode==2) {
   				if (tmp_upfile.length()==0) {
   					tmp_upfile = c_cur_pic;
   				}
   				if (tmp_upfile2.length()==0) {
   					tmp_upfile2 = c_cur_pic2;
   				}
   				if (tmp_upfile3.length()==0) {
   					tmp_upfile3 = c_cur_pic3;
   				}
			}
			// Fixed day "1" and the current date from GetNowDate(2) are sent with every record.
			this.savedetaildata(c_cur_mode, txt_m_useryjadd_title.getText().toString(), "1", 
					((pubapplication)this.getApplication()).GetNowDate(2), 
					tmp_lat, tmp_lng, tmp_addr, 
					tmp_upfile, tmp_upfile2, tmp_upfile3, 
					c_cur_user, c_cur_id, c_cur_sort_tag,
					tmp_fysort, tmp_fysortlinkid, tmp_fyprice, tmp_fynum);
		}	
		catch (Exception e) {
			((pubapplication)this.getApplication()).showpubToast("对不起，保存失败！");
		}			
	}

	/**
	 * Runs on the save worker thread and writes through the application's SQLite helpers. On
	 * success it either returns RESULT_OK and closes (c_cur_close == 1) or sets
	 * c_pub_cur_locxcjump and opens XCDetailList for c_xc_m_id. Either false or an exception shows
	 * a toast, and the screen stays open.
	 */
	private void savelocaldata() {
		boolean tmp_return = false;
		String tmp_fysort = c_save_fysort;
		String tmp_fysortlinkid = c_save_fysortlinkid;
		String tmp_fyprice = txt_m_useryjadd_fyprice.getText().toString();
		String tmp_fynum = txt_m_useryjadd_fynum.getText().toString();
		
		String tmp_addr = txt_m_useryjadd_addr.getText().toString();
		String tmp_lat = txt_m_useryjadd_lat.getText().toString();
		String tmp_lng = "";
		if (tmp_lat.indexOf(",")>0) {
			tmp_lng = tmp_lat.substring(0,tmp_lat.indexOf(","));
			tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",")+1);
		}
		
		if (tmp_fynum.length()==0) {
			tmp_fynum = "1";
		}
		try {
			if (c_cur_mode == 2) {
   				// Fills empty new-picture fields with the old paths, so the update rewrites
   				// unchanged slots with their current values.
   				if (c_cur_uppic.length()==0) {c_cur_uppic = c_cur_pic;}
   				if (c_cur_uppic2.length()==0) {c_cur_uppic2 = c_cur_pic2;}
   				if (c_cur_uppic3.length()==0) {c_cur_uppic3 = c_cur_pic3;}
   				String tmp_e_add = "";
   				String tmp_e_lat = "";
   				String tmp_e_lng = "";
   				// Address and coordinates are passed only after the map picker returned in this
   				// session; otherwise blanks go to UpdateSQLXCDetail.
   				if (c_tmp_cur_latfalg == 1) {
   					tmp_e_add = tmp_addr;
   	   				tmp_e_lat = tmp_lat ;
   	   				tmp_e_lng = tmp_lng ;	
   				}
   				tmp_return = ((pubapplication)this.getApplication()).UpdateSQLXCDetail(
   						c_xc_m_id, c_cur_id, 
   						tmp_e_add, tmp_e_lat, tmp_e_lng,
   						txt_m_useryjadd_title.getText().toString(),
  						 c_cur_uppic, c_cur_uppic2, c_cur_uppic3, c_cur_sort_tag,
   						tmp_fysort,tmp_fysortlinkid,tmp_fyprice,tmp_fynum);
			}else { 				
				// The author name, picture and sex come from the current user in the application
				// object; the literal flags are passed to InsertSQLXCDetail unchanged.
				tmp_return = ((pubapplication)this.getApplication()).InsertSQLXCDetail(
						c_cur_id, c_cur_user,((pubapplication)this.getApplication()).c_pub_cur_name,((pubapplication)this.getApplication()).c_pub_cur_pic,((pubapplication)this.getApplication()).c_pub_cur_sex,
						tmp_addr,"1", ((pubapplication)this.getApplication()).GetNowDate(2), tmp_lat, tmp_lng,
						txt_m_useryjadd_title.getText().toString(), c_cur_uppic, c_cur_uppic2, c_cur_uppic3,"","","",
						"1","0","1","1","0","0", c_cur_sort_tag, 
						tmp_fysort, tmp_fysortlinkid, tmp_fyprice, tmp_fynum);
			}
			if (tmp_return == true) {
				if (c_cur_close == 1) {
					setResult(RESULT_OK);
					closepub();
				}else {
					((pubapplication)this.getApplication()).c_pub_cur_locxcjump = 1;
					this.openwinxcdetaillist(c_xc_m_id,c_xc_m_title);
				}
			}else {
				((pubapplication) getApplication()).showpubToast("对不起，保存失败1！");
			}			
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubToast("对不起，保存失败2！");
		}
	}
	
	/**
	 * Builds the form fields, posts them as UTF-8 and parses the reply as a number. Example: "125"
	 * means saved, so the screen returns RESULT_OK and closes; "0" shows a failure toast. A reply
	 * that is not a number throws NumberFormatException, which savewebdata turns into its own
	 * failure toast.
	 */
	private void savedetaildata(int tmp_mode,String tmp_title, String tmp_tian,String tmp_date,
			String tmp_lat, String tmp_lng, String tmp_addr, 
			String tmp_pic, String tmp_pic2, String tmp_pic3,
			String tmp_user, String tmp_id, String tmp_sort, String tmp_fysort, String tmp_fysortlinkid, String tmp_fyprice, String tmp_fynum) throws Exception {
		
		Map<String, String> map = new HashMap<String, String>();       
		map.put("v_mode", String.valueOf(tmp_mode));
		map.put("useridxc", "0");  
		map.put("vno", tmp_user);     
		map.put("vrecadd",  tmp_addr);
		map.put("vtian", tmp_tian);
		map.put("drecdate", tmp_date);
		map.put("vreclat", tmp_lat);
		map.put("vreclng", tmp_lng);
		map.put("vcontext", tmp_title);
		map.put("vimgpath", tmp_pic);
		map.put("vimgpath2", tmp_pic2);
		map.put("vimgpath3", tmp_pic3);	
		map.put("isweibo", "0");			
		map.put("isopen", "1");
		map.put("isimg", "0");
		map.put("cSort", tmp_sort);
		map.put("auidxc", tmp_id);	
		map.put("isfengmian", "1");
		map.put("vfysort", tmp_fysort);
		map.put("vfysortlinkid", tmp_fysortlinkid);
		map.put("vfyprice", tmp_fyprice);
		map.put("vfynum", tmp_fynum);
		
		String returnid = pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_mob + ((pubapplication) getApplication()).xml_mob_savedetail_url, map, "utf-8",6);
	   	if (Float.parseFloat(returnid) != 0) {
			setResult(RESULT_OK);
			closepub();
		} else {
			((pubapplication) getApplication()).showpubToast("对不起，行程数据保存失败！");
		}
 	}
	
	/**
	 * Reloads every trip, newest autoid first, into xclist_data, then closes the cursor, database
	 * and helper it opened.
	 */
	private void readlocsqlxclist() {
		xclist_data.clear();
		
		//读取创建的行程
		SQLiteHelper mOpenHelper = new SQLiteHelper(this);  
	    SQLiteDatabase db_read = mOpenHelper.getWritableDatabase();  	
	    String sql = "SELECT autoid,vname FROM ixvevio_XCmaster order by autoid desc";
	    Cursor myCursor_read = db_read.rawQuery(sql, null);        
	    if (myCursor_read.moveToFirst()) {  
	        do {  
	        	String c_id = myCursor_read.getString(myCursor_read.getColumnIndex("autoid"));
	        	String c_context  = myCursor_read.getString(myCursor_read.getColumnIndex("vname"));
	              
	            Map<String, Object> item = new HashMap<String, Object>();  
	            item.put("db_a", c_context);  
	            item.put("db_b", c_id);   	           
	            xclist_data.add(item); 
	        }  while (myCursor_read.moveToNext()); 
	    }  
	    myCursor_read.close();
	    db_read.close();
	    mOpenHelper.close();
	}
	
	/**
	 * Opens the trip's detail list and closes this screen. isopen and izwtj are read from the
	 * application's shared helper; if no row matches, both default to "1". The target always opens
	 * in local mode.
	 */
	private void openwinxcdetaillist(String tmp_id, String tmp_title) {
		Intent mainIntent = new Intent();
		mainIntent.setClass(this, XCDetailList.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_id", tmp_id);
		bundle.putString("c_title", tmp_title);
		bundle.putString("c_user", ((pubapplication) this.getApplication()).c_pub_cur_user);	
		bundle.putString("c_username", ((pubapplication) this.getApplication()).c_pub_cur_name);	
		bundle.putString("c_userpic", ((pubapplication) this.getApplication()).c_pub_cur_pic);
		String tmp_isopen = "1", tmp_iszwtj = "1";
		Cursor tmp_cur = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase().rawQuery(
				"SELECT isopen,izwtj FROM ixvevio_XCmaster where autoid=?", new String[] {tmp_id});
		if (tmp_cur.moveToFirst()) {
			tmp_isopen = tmp_cur.getString(0);
			tmp_iszwtj = tmp_cur.getString(1);
		}
		tmp_cur.close();
		bundle.putString("c_isoff", "0");
		bundle.putString("c_isopen", tmp_isopen);
		bundle.putString("c_iszwtj", tmp_iszwtj);
		bundle.putInt("c_cur_isweb", 0);
		mainIntent.putExtras(bundle);
		this.startActivity(mainIntent);	
		this.closepub();
	}
	
	/**
	 * Returns the live list, not a copy, so the adapter and the click handler read the same rows.
	 */
	private List<Map<String, Object>> getxcData() {
		return xclist_data;
	}
	
	/**
	 * Only tmp_lb 3 has a branch; it shows a toast.
	 */
	private void sendweibodata(int tmp_lb,String tmp_info) {
		switch (tmp_lb) {
		case 3:
			((pubapplication) getApplication()).showpubToast("对不起，暂时不能发送人人网微博！");
			break;
		}
	}
	
	/**
	 * Offers camera or album. The camera result comes back under RETURN_TAKE_PICTURE. The album is
	 * started without a result, so its picks arrive through Bimp.tempSelectBitmap and are applied
	 * in onRestart.
	 */
	private void startTakeaPicture(int tmp_x) { // 拍照
		c_cur_pic_up_x = tmp_x;
		 MMAlert.showAlert(this, getString(R.string.select_photo),
		 getResources().getStringArray(R.array.select_photo_item), null,               
		 new MMAlert.OnAlertSelectId() {                       
		  @Override  
		  public void onClick(int whichButton) {  
		   switch (whichButton) {                     
		    case 0:                             
		     Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
		                            startActivityForResult(openCameraIntent, RETURN_TAKE_PICTURE);   
		     break;   
		    case 1:       
		     Intent intent = new Intent(XCDetailAdd.this,AlbumSelPhoto.class);    
		     intent.putExtra("c_num", cur_num); 
		     startActivity(intent);    
		     break;                                
		   }                         
		  }                         
		 });

	}
	
	//业务线程
	private void load_Thread(int tmp_lb) {
		 // The overlay is shown on the UI thread before the worker starts; load_handler hides it
		 // once the save returns.
		 this.closeloadshowpar(true);
		 Thread t = new Thread(new Runnable()
	        {
			 public void run() {
				 // Gives the worker a Looper so calls that need one, such as the toasts from
				 // showpubToast and any Handler created during the save, can run on it.
				 Looper.prepare();
				 // Web mode needs a network; without one, nothing is saved and a toast is shown.
				 if (c_cur_isweb == 1) {
					 if (((pubapplication)XCDetailAdd.this.getApplication()).isNetworkAvailable()) {
						 savewebdata();
						 	 if (c_sina_weibo_flag.equals("1")) {
								 sendweibodata(1,txt_m_useryjadd_title.getText().toString());
					 		 }
					 		 if (c_qq_weibo_flag.equals("1")) {
					 			 sendweibodata(2,txt_m_useryjadd_title.getText().toString());
					 		 }
					 }else {
						 ((pubapplication)XCDetailAdd.this.getApplication()).showpubToast("对不起，网络错误无法保存！");
					 }
				 }else {
					 savelocaldata();
					 if (c_sina_weibo_flag.equals("1")) {
						 sendweibodata(1,txt_m_useryjadd_title.getText().toString());
					 }
					 if (c_qq_weibo_flag.equals("1")) {
						 sendweibodata(2,txt_m_useryjadd_title.getText().toString());
					 }
				}	
					
				// Sent even after a successful save has closed the screen; load_handler runs on
				// the UI thread.
				Message msg =new Message();
				msg.what = 1;
				load_handler.sendMessage(msg);	
				// Quitting before loop() makes loop return at once, so the thread ends instead of
				// blocking on its queue.
				Looper.myLooper().quit();
				Looper.loop();
			 }
	     });	
		t.start();	
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * Looper and handles messages there.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					closeloadshowpar(false);					
					break;
			}
		}
	};
	
	/**
	 * true shows the overlay at once; false hides it 1000 ms later. The new Handler uses the
	 * calling thread's Looper, so callers must be on a thread that has one, here the UI thread.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else {
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result data comes from intent extras or SharedPreferences, depending on the request
		// code.
		getContentResolver();
		switch (requestCode) {
		// A camera shot is added only while fewer than cur_num pictures are selected and the
		// capture succeeded; the thumbnail bitmap from the "data" extra is also saved to a file
		// named by the current millis. Then every selected picture is mapped to a slot by index.
		// Example: with two selected, a shot becomes index 2 and sets c_cur_uppic3; with three
		// selected, the shot is ignored.
		case RETURN_TAKE_PICTURE:
			if (Bimp.tempSelectBitmap.size() < cur_num && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) intent.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
				if (Bimp.tempSelectBitmap.size()>0) {
					for (int i=0;i<Bimp.tempSelectBitmap.size();i++) {
						switch(i) {
						case 0:
							c_cur_uppic = Bimp.tempSelectBitmap.get(i).getImagePath();
							ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic, c_cur_uppic,R.drawable.loading, 96, 96, 1,1);
							img_m_useryjadd_pic2.setVisibility(View.VISIBLE);
							break;
						case 1:
							c_cur_uppic2 = Bimp.tempSelectBitmap.get(i).getImagePath();
							ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic2, c_cur_uppic2,R.drawable.loading, 96, 96, 1,1);
							img_m_useryjadd_pic3.setVisibility(View.VISIBLE);
							break;
						case 2:
							c_cur_uppic3 = Bimp.tempSelectBitmap.get(i).getImagePath();
							ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic3, c_cur_uppic3,R.drawable.loading, 96, 96, 1,1);
							break;
						}
					}
				}
			}
			break;
			
		// The map screen writes its result to the "LatLngText" preferences. A missing area name
		// makes length() throw, which the empty catch swallows, so the coordinates are not stored
		// either. Example: lng "116.3", lat "39.9" gives "116.3,39.9", which also triggers
		// textWatcher.
		case RETURN_MAP_DW_CODE:
			if (resultCode == RESULT_OK) {
				try {
					SharedPreferences sharedPreferences=getSharedPreferences("LatLngText",
							Activity.MODE_PRIVATE);
					String tmp_dw_lat = sharedPreferences.getString("dw_lat", null);
					String tmp_dw_lng = sharedPreferences.getString("dw_lng", null);
					String tmp_dw_areaname = sharedPreferences.getString("dw_areaname", null);	
					if (tmp_dw_areaname.length()>0) {
						txt_m_useryjadd_addr.setText(tmp_dw_areaname);
					}
					tmp_dw_lat = tmp_dw_lng + "," + tmp_dw_lat;	
					txt_m_useryjadd_lat.setText(tmp_dw_lat);
					c_tmp_cur_latfalg = 1;
				}catch (Exception e) {
				}
			}
			break;
			
		case RETURN_RECOGNITION_CODE:
			if (resultCode == RESULT_OK) {
				// The first match is taken as the best guess and replaces any typed title.
				ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				txt_m_useryjadd_title.setText(matches.get(0));
			}
			break;
			
		// Reads the sort chosen in FYSortList and defaults an empty count to "1". For ids "1201",
		// "1202" and "1401", with a network and a "lng,lat" position, it opens UserSearchList near
		// that point, passing sort 2, or 10 for "1401"; that screen's choice returns under
		// RETURN_USERDATA_CODE.
		case RETURN_FYSORT_CODE:
			if (resultCode == RESULT_OK) {				
				try {
					SharedPreferences sharedPreferences=getSharedPreferences("Text", Activity.MODE_PRIVATE); 
					c_save_fysort = sharedPreferences.getString("fysortid", null);
					String c_save_fysortname = sharedPreferences.getString("fysortname", null);
					btn_m_useryjadd_fysort.setText(c_save_fysortname);
					if (txt_m_useryjadd_fynum.getText().toString().length()==0) {
						txt_m_useryjadd_fynum.setText("1");
					}
					if (((pubapplication)this.getApplication()).isNetworkAvailable()) {
						if (c_save_fysort.equals("1201") || c_save_fysort.equals("1202") || c_save_fysort.equals("1401")) {
							int tmp_lb = 2;
							if (c_save_fysort.equals("1401")) {tmp_lb = 10;}
							if (txt_m_useryjadd_lat.length()!=0) {
								String tmp_lat = txt_m_useryjadd_lat.getText().toString();
								if (tmp_lat.indexOf(",")>0) {
									String tmp_lng = tmp_lat.substring(0,tmp_lat.indexOf(","));
									tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",")+1);
									Intent u_intent = new Intent();
									u_intent.setClass(XCDetailAdd.this, UserSearchList.class);
									Bundle bundle = new Bundle();				
									bundle.putString("c_m_areano", "");
									bundle.putString("c_m_areaname", "");
									bundle.putString("c_m_gl", "0.05");
									bundle.putString("c_m_lat", tmp_lat);
									bundle.putString("c_m_lng", tmp_lng);
									bundle.putInt("c_m_sort", tmp_lb);
									u_intent.putExtras(bundle);
									startActivityForResult(u_intent,RETURN_USERDATA_CODE);						
								}
							}
						}
					}
				} catch (Exception e) {}
			}
			break;
			
		// Stores the chosen user id as the cost link id that both save paths send.
		case RETURN_USERDATA_CODE:
			if (resultCode == RESULT_OK) {
				SharedPreferences sharedPreferences=getSharedPreferences("Text", Activity.MODE_PRIVATE); 
				c_save_fysortlinkid = sharedPreferences.getString("userid", null);
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Finishes every non-null activity in the shared PublicWay.activityList, such as the album
	 * screens, then this one.
	 */
	private void closepub() {
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
		finish();
	}
	
    /**
     * Returning from the album (started without a result) lands here, so the Bimp selection is
     * mapped onto the slots again, in the same way as after a camera shot.
     */
    @Override  
    protected void onRestart() {  
    	if (Bimp.tempSelectBitmap.size()>0) {
			for (int i=0;i<Bimp.tempSelectBitmap.size();i++) {
				switch(i) {
				case 0:
					c_cur_uppic = Bimp.tempSelectBitmap.get(i).getImagePath();
					ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic, c_cur_uppic,R.drawable.loading, 96, 96, 1,1);
					img_m_useryjadd_pic2.setVisibility(View.VISIBLE);
					break;
				case 1:
					c_cur_uppic2 = Bimp.tempSelectBitmap.get(i).getImagePath();
					ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic2, c_cur_uppic2,R.drawable.loading, 96, 96, 1,1);
					img_m_useryjadd_pic3.setVisibility(View.VISIBLE);
					break;
				case 2:
					c_cur_uppic3 = Bimp.tempSelectBitmap.get(i).getImagePath();
					ImageManager2.from(XCDetailAdd.this).displayImage(img_m_useryjadd_pic3, c_cur_uppic3,R.drawable.loading, 96, 96, 1,1);
					break;
				}
			}
		}
        super.onRestart();  
       
    }  

	/**
	 * Recycles only a live bitmap and nulls the field, so a second call does nothing.
	 */
	private void destory_Bimap() {
		if (c_tmp_weibo_bitmap != null && !c_tmp_weibo_bitmap.isRecycled()) {
			c_tmp_weibo_bitmap.recycle(); // 回收图片所占的内存
			c_tmp_weibo_bitmap = null;
			System.gc();  // 提醒系统及时回收
		}
	}
	
	/**
	 * Mode 3 reports RESULT_OK even when nothing was saved; every mode then closes the album
	 * screens too.
	 */
	public void onBackPressed() {
		if (c_cur_mode == 3) {
			setResult(RESULT_OK); 
		}
		closepub();
	}

	/**
	 * Clears the trip list and drops the view references before the base class tears down.
	 */
	protected void onDestroy() {
		destory_Bimap();
		xclist_data.clear();
		img_m_useryjadd_pic = null;
		img_m_useryjadd_pic2 = null;
		img_m_useryjadd_pic3 = null;
		img_xcadd_ico_gonglve = null;
		img_xcadd_ico_meishi = null;
		img_xcadd_ico_meijing = null;
		img_xcadd_ico_jieban = null;
		img_xcadd_ico_zhusu = null;
		img_xcadd_ico_qiandao = null;
		img_xcadd_ico_faxian = null;
		img_xcadd_ico_gouwu = null;
		img_xcadd_ico_zipai = null;
		img_xcadd_ico_huwai = null;
		img_xcadd_ico_pashan = null;
		img_xcadd_ico_haowan = null;
		img_xcadd_ico_zijia = null;
		img_xcadd_ico_xianju = null;
		img_xcadd_ico_gongyi = null;
		img_xcadd_ico_jinnang = null;
		img_xcadd_ico_zixun = null;
		img_xcadd_ico_qiujiu = null;
		super.onDestroy();
	}

	protected void onPause() {		
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Runs whenever the "lng,lat" text changes. The address is looked up only while the address
	 * field is empty, so a typed or map-supplied address is never overwritten. The hint then shows
	 * the address, or a locating message when there is no position.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			if (txt_m_useryjadd_lat.getText().length() != 0) {
				if (txt_m_useryjadd_addr.getText().length() == 0) { 
					String tmp_lat = txt_m_useryjadd_lat.getText().toString();
					String tmp_lng = "";
					if (tmp_lat.indexOf(",")>0) {
						tmp_lng = tmp_lat.substring(0,tmp_lat.indexOf(","));
						tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",")+1);
					}		        							
					String tmp_return = ((pubapplication) getApplication()).readlatlngtocity(tmp_lat, tmp_lng,1);
					if (tmp_return.length() != 0) {
						// Keeps the text after the first ";". Without a semicolon, indexOf gives
						// -1 and the whole reply is kept.
						txt_m_useryjadd_addr.setText(tmp_return.substring(tmp_return.indexOf(";") + 1));
					}
				}				
				txt_m_useryjadd_wzhint.setText("当前位置：" + txt_m_useryjadd_addr.getText());
			} else {
				txt_m_useryjadd_wzhint.setText("正在定位当前位置...");
			}
		}
	};
	
	//费用金额只允许输入数字和小数点
	 private TextWatcher textFYWatcher = new TextWatcher(){  
	        // Only the character now at the end is checked: 46 is '.', and 48 to 57 are the digits
	        // '0' to '9'. Example: typing "12a" shows a toast and leaves "12". Deleting that
	        // character fires this watcher again, which then checks the new last character. On
	        // empty text, substring(-1, 0) throws and the catch ignores it.
	        public void afterTextChanged(Editable edt){  
	            try {
	            	String temp = edt.toString();	        
	                String tem =temp.substring(temp.length()-1, temp.length());  //获取每次改变EditText后的最后一个字符  
		            int mid = tem.toCharArray()[0];  
		           	if (mid!=46) {
		           		if ((mid<48 || mid>57)) {
		            		((pubapplication) getApplication()).showpubToast("只能输入数字！");
		            		edt.delete(temp.length()-1, temp.length());//删除输入的最后一个字符  
		            	} 
		           	}
	            }catch (Exception e) {}
	        }  
	        public void beforeTextChanged(CharSequence s, int start, int count, int after){  
	        }  
	        public void onTextChanged(CharSequence s, int start, int before, int count){ 
	        }    
	    };  
	    
	    private TextWatcher textFYNumWatcher = new TextWatcher(){  
	        // Same check as textFYWatcher, but a '.' is rejected too, so only whole counts can be
	        // typed.
	        public void afterTextChanged(Editable edt){  
	            try {
	            	String temp = edt.toString();
	            	String tem =temp.substring(temp.length()-1, temp.length());  //获取每次改变EditText后的最后一个字符  
	            	int mid = tem.toCharArray()[0];
	            	if ((mid<48 || mid>57)) {
	            		((pubapplication) getApplication()).showpubToast("只能输入数字！");
	            		edt.delete(temp.length()-1, temp.length());//删除输入的最后一个字符  
		            } 
	            	
	            }catch (Exception e) {}
	        }  
	        public void beforeTextChanged(CharSequence s, int start, int count, int after){  
	        }  
	        public void onTextChanged(CharSequence s, int start, int before, int count){  
	        }    
	    };  
}

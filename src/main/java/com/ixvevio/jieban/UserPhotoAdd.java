/*
 * Screen for publishing up to three photos with a short title and a description. For a logged-in
 * user it builds the form and fills the shared Bimp.tempSelectBitmap list, either from a
 * semicolon-separated "c_pic" extra or through the camera/album picker; users who are not logged
 * in are sent to the login screen. The inner grid adapter draws that shared list plus an "add"
 * tile. A worker thread refreshes the grid while it steps Bimp.max up to the list size. Publishing
 * runs on a second worker thread that uploads each picked image and posts one record per image. It
 * then messages load_handler to hide the overlay and ask the application to reload before the
 * screen closes.
 */
package com.ixvevio.jieban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvevio.jieban.photo.activity.AlbumSelPhoto;
import com.ixvevio.jieban.photo.activity.GalleryPhoto;
import com.ixvevio.jieban.photo.util.Bimp;
import com.ixvevio.jieban.photo.util.FileUtils;
import com.ixvevio.jieban.photo.util.ImageItem;
import com.ixvevio.jieban.photo.util.PublicWay;
import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.MMAlert;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布调用组图类
 */
public class UserPhotoAdd extends Activity {
	// 声明方法变量
	private GridView gview_userphotoadd;
	/**
	 * Renders Bimp.tempSelectBitmap; it is refreshed through update() in onInit and onRestart.
	 */
	private GridAdapter_userphotoadd adapter_userphotoadd;

	/**
	 * Three upload slots. onPictoCF fills them in order, and savewebdata rebuilds them from the
	 * first three selection entries just before uploading.
	 */
	private String c_cur_pic = "";
	private String c_cur_pic1 = "";
	private String c_cur_pic2 = "";
	/**
	 * Cap shared by onPictoCF, the camera result, the grid's add tile and the album picker's
	 * "c_num" extra.
	 */
	private int cur_num = 3;//最多发3个图
	
	EditText txt_userphotoadd_title;//标题
	EditText txt_userphotoadd_text;//正文
	// 浮动层-----------------------------------------------------------------------
	private View loadshowFramelayout = null; // 浮动层布局声明

	// 图片选择
	private final int RETURN_TAKE_PICTURE = 1001;// 相机返回

	// 程序初始化函数
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏窗口标题
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.userphotoadd);

		// 添加Activity到堆栈
		pubapplication.getInstance().addActivity(this);

		// On API levels above 10, main-thread disk and network access is only logged, but a leaked
		// SQLite object ends the process because the VM policy uses penaltyDeath.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// 接收父窗体传来参数
		c_cur_pic = this.getIntent().getExtras()
				.getString("c_pic");
		// 判断当前是否登录 ----------------------------------------------------------
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			// 显示登录窗口-----------------------------------
			Intent mainIntent = new Intent();
			// Not logged in: open the login screen and finish, so no form is built.
			mainIntent.setClass(this, UserLogin.class);
			this.startActivity(mainIntent);
			this.finish();
			// -----------------------------------------------

		} else {
			// onInit must run first because it clears the shared selection; c_cur_pic is copied
			// and reset because onPictoCF fills a slot only while it is empty.
			onInit();
			if (c_cur_pic.length() > 0){
				String tmp_pic = c_cur_pic;
				c_cur_pic = "";
				onPictoCF(tmp_pic);
			}else{
				// No preset pictures, so the user is offered the camera or album straight away.
				this.startTakeaPicture(0);
			}
		}
	}
	//图片初始化
	private void onPictoCF(String tmp_pic){
		// Entries of one character or fewer are skipped. For example, "a.jpg;;b.jpg;c.jpg;d.jpg"
		// adds a, b and c to the selection and slots, and d is dropped because both the selection
		// and all slots are full.
		String[] spic = tmp_pic.split(";");
		for (int i = 0; i < spic.length; i++) {
			if(spic[i].length()>1){
				if(Bimp.tempSelectBitmap.size()<cur_num){
					ImageItem item = new ImageItem();
					item.setImagePath(spic[i]);
					Bimp.tempSelectBitmap.add(item);
				}
				if(c_cur_pic.length()==0){
					c_cur_pic = spic[i];
				}else if(c_cur_pic1.length()==0){
					c_cur_pic1 = spic[i];
				}else if(c_cur_pic2.length()==0){
					c_cur_pic2 = spic[i];
				}
			}
		}
	}

	// 界面初始化
	private void onInit() {
		// 浮动层部分加载-----------------
		LayoutInflater inflater = super.getLayoutInflater();
		// Loading overlay stretched over the whole layout and kept hidden until a save starts.
		loadshowFramelayout = inflater.inflate(R.layout.loadshow, null);
		RelativeLayout userphotoadd_RLayout = (RelativeLayout) findViewById(R.id.userphotoadd_RLayout);
		userphotoadd_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		// 标题
		txt_userphotoadd_title = (EditText) findViewById(R.id.txt_userphotoadd_title);
		// Hint is cleared on focus and restored on blur only if the field is still empty; the
		// description field below works the same way.
		txt_userphotoadd_title.setHint("请输入图片的简要说明");
		txt_userphotoadd_title
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							txt_userphotoadd_title.setHint("");
						} else if (txt_userphotoadd_title.length() == 0) {
							txt_userphotoadd_title.setHint("请输入图片的简要说明");
						}
					}
				});
		// 正文
		txt_userphotoadd_text = (EditText) findViewById(R.id.txt_userphotoadd_text);
		txt_userphotoadd_text.setHint("请输入图片的详细描述");
		txt_userphotoadd_text
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							txt_userphotoadd_text.setHint("");
						} else if (txt_userphotoadd_text.length() == 0) {
							txt_userphotoadd_text.setHint("请输入图片的详细描述");
						}
					}
				});
		//返回
		ImageView btn_userphotoadd_return = (ImageView) findViewById(R.id.btn_userphotoadd_return);
		btn_userphotoadd_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                closepub();
			}
		});
		//发布
		ImageView btn_userphotoadd_save = (ImageView) findViewById(R.id.btn_userphotoadd_save);
		btn_userphotoadd_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                funchecksave();
			}
		});
		//图片选择
		gview_userphotoadd = (GridView) findViewById(R.id.gview_userphotoadd);
		// Transparent selector so tapping a tile shows no highlight.
		gview_userphotoadd.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter_userphotoadd = new GridAdapter_userphotoadd(this);
		adapter_userphotoadd.update();
		gview_userphotoadd.setAdapter(adapter_userphotoadd);
		gview_userphotoadd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The index equal to the selection size is the add tile, which exists only below
				// the cap. Any other tile opens GalleryPhoto at that index.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					startTakeaPicture(0);
				} else {
					Intent intent = new Intent(UserPhotoAdd.this,
							GalleryPhoto.class);
					intent.putExtra("c_in_position", "1");
					intent.putExtra("c_in_id", arg2);
					startActivity(intent);
				}
			}
		});
		// Resets the shared selection and its progress counter so that picks from an earlier
		// publish screen do not carry over.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

	// 保存前检查
	private void funchecksave() {
		// 当为空时，设为”无“
		if (txt_userphotoadd_title.getText().length() == 0) {
			// Empty title is sent as "无" so the posted title is never blank.
			txt_userphotoadd_title.setText("无");
		}
		// At least one picture and a network connection are required before the worker starts.
		if (Bimp.tempSelectBitmap.size() > 0) {
			if (((pubapplication) getApplication()).isNetworkAvailable()) {
				// 保存数据
				load_Thread();
			} else {
				((pubapplication) getApplication()).showpubToast("对不起，网络错误无法保存！");
			}
		} else {
			((pubapplication) getApplication()).showpubToast("对不起，您还没有选择要上传的图片！");
		}
	}

	// 后台线程保存数据，完成后关闭浮动层
	private void load_Thread() {
		// 浮动层------------------
		closeloadshowpar(true);

		// Looper.prepare gives the worker a message queue, which Android needs for anything that
		// builds a Handler on this thread. Because quit is called before loop, loop returns at
		// once instead of blocking. Message 1 then hides the overlay on the UI thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				savewebdata();
				Message msg = new Message();
				msg.what = 1;
				load_handler.sendMessage(msg);
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
		t.start();
	}

	// 发布动态信息线程返回---------------------
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeloadshowpar(false);
				break;
			case 2:
				((pubapplication) getApplication()).readpubload_Thread(1, "照片");
				break;
			}
		}
	};
	
	// 选择照片------------------------
	private void startTakeaPicture(int tmp_control) {
		// Choice 0 starts the camera for a result handled in onActivityResult. Choice 1 opens the
		// album picker without a result, and the grid is refreshed later in onRestart.
		MMAlert.showAlert(this, this.getString(R.string.select_photo),
						this.getResources().getStringArray(R.array.select_photo_item),
						null, new MMAlert.OnAlertSelectId() {
							@Override
							public void onClick(int whichButton) {
								switch (whichButton) {
								case 0:
									// 拍照
									// -----------------------------------------
									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(openCameraIntent,
											RETURN_TAKE_PICTURE);
									break;
								case 1:
									Intent intent = new Intent(
											UserPhotoAdd.this,
											AlbumSelPhoto.class);
									intent.putExtra("c_num", cur_num);
									startActivity(intent);
									break;
								}
							}
						});
	}
	
	// 数据更新------------------------
	private void savewebdata() {
		// Slots are rebuilt from selection indexes 0 to 2. A null entry leaves its slot empty, and
		// entries past index 2 are ignored.
		c_cur_pic = "";
		c_cur_pic1 = "";
		c_cur_pic2 = "";
		String tmp_pic = "";
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (Bimp.tempSelectBitmap.get(i) != null) {
				switch (i) {
				case 0:
					c_cur_pic = Bimp.tempSelectBitmap.get(i).getImagePath();
					break;
				case 1:
					c_cur_pic1 = Bimp.tempSelectBitmap.get(i).getImagePath();
					break;
				case 2:
					c_cur_pic2 = Bimp.tempSelectBitmap.get(i).getImagePath();
					break;
				}
			}
		}
		String[] upLoadNumber = new String[] { c_cur_pic, c_cur_pic1, c_cur_pic2 };
		String tmp_title = txt_userphotoadd_title.getText().toString();
		String tmp_text = txt_userphotoadd_text.getText().toString();
		String tmp_date = ((pubapplication) getApplication()).GetNowDate(2);
		String tmp_upfile = "";
		// Both counters start at 1, so i_all-1 is the number of attempted uploads and i_num-1 the
		// number of failures. With three pictures and one failure, i_all=4 and i_num=2, which
		// gives "有1张…" and message 2. If every upload fails, or none is attempted, the counters
		// are equal and only the failure toast appears.
		int i_all = 1;// 总数+1
		int i_num = 1;// 失败数+1
		for (int i = 0; i < 3; i++) {
			tmp_pic = upLoadNumber[i];
			// Empty slots are skipped, so they count as neither attempts nor failures.
			if (tmp_pic.length()>1) {
				// An empty returned name means the upload failed.
				tmp_upfile = ((pubapplication) getApplication())
						.uploadPicFile_b(
								((pubapplication) getApplication()).c_cur_picup_domain,
								((pubapplication) getApplication()).c_pub_cur_user,
								"", tmp_pic, "", "0", 0, 0, 75, 1, 1);
				if(tmp_upfile.length()!=0){
					try {
						// Each uploaded image becomes its own record with the same title, text and
						// date. A false result or an exception counts as one failure.
						if (!savedetaildata("1", tmp_title, tmp_text, tmp_date,tmp_upfile, ((pubapplication) getApplication()).c_pub_cur_user,
										((pubapplication) getApplication()).c_pub_cur_area,
										((pubapplication) getApplication()).c_pub_cur_areaname)) {
							i_num += 1;
							((pubapplication) getApplication()).showpubToast("提示：保存失败！");
						}
					} catch (Exception e) {
						i_num += 1;
						((pubapplication) getApplication()).showpubToast("提示：保存失败！");
					}
				}else{
					i_num += 1;
					((pubapplication) getApplication()).showpubToast("提示：图片上传失败！");
				}
				i_all += 1;
			}
		}
		if(i_num==i_all){
			((pubapplication) getApplication()).showpubToast("提示：图片上传失败！");
		}else{
			if(i_num>1){
				((pubapplication) getApplication()).showpubToast("提示：有" + (i_num - 1) + "张图片上传失败！");
			}
			Message msg = new Message();
			msg.what = 2;
			load_handler.sendMessage(msg);
		}
		// The screen closes whatever the outcome, from the worker thread.
		setResult(Activity.RESULT_OK);
		closepub();
	}

	// 数据更新-----------------------
	private boolean savedetaildata(String tmp_lb, String tmp_title,
			String tmp_text, String tmp_date, String tmp_pic, String tmp_user,
			String tmp_area, String tmp_areaname) throws Exception {
		// An empty user id falls back to the current logged-in user.
		tmp_user = tmp_user.length() == 0 ? ((pubapplication) getApplication()).c_pub_cur_user
				: tmp_user;
		boolean b_result = false;
		// Check value: lowercase MD5 of a fixed prefix, the category and GetNowDate(1). The same
		// date string is also sent as c_acdate.
		String c_ac = MD5.lowMD5("SAVEPUBDATA_SALT_PLACEHOLDER_" + tmp_lb
				+ ((pubapplication) getApplication()).GetNowDate(1));
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_uid", tmp_user);
		map.put("c_username",
				((pubapplication) getApplication()).c_pub_cur_name);
		map.put("c_userpic",
				((pubapplication) getApplication()).c_pub_cur_pic);
		map.put("c_usersex",
				((pubapplication) getApplication()).c_pub_cur_sex);
		map.put("c_userrz",
				((pubapplication) getApplication()).c_pub_cur_userrz);
		map.put("c_date", tmp_date);
		map.put("c_title", tmp_title);
		map.put("c_text", tmp_text);
		map.put("c_pic",((tmp_pic.length()>0)&&(!tmp_pic.substring(0, 7).equalsIgnoreCase("http://"))&&(tmp_pic.toLowerCase().indexOf(((pubapplication) getApplication()).c_cur_picup_domain)<0))?((pubapplication) getApplication()).c_cur_picup_domain+"/uploadfile/"+tmp_pic:tmp_pic);
		map.put("c_area", tmp_area);
		map.put("c_areaname", tmp_areaname);
		map.put("c_ac", c_ac);
		map.put("c_acdate",
				((pubapplication) getApplication()).GetNowDate(1));
		// Base URL fallback: the API domain first, then the current web main, then the default web
		// domain.
		String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
		}
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
		}
		// "http_error_400" shows the network error toast and yields false. Only a response of
		// exactly "1", ignoring case, counts as saved.
		String returnid = pubfunc.sendPostRequest(tmp_weburl
				+ ((pubapplication) getApplication()).xml_m_savepubdata_url,
				map, "utf-8", 6);
		if (returnid.equalsIgnoreCase("http_error_400")) {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_loaderror));
		} else {
			b_result = returnid.equalsIgnoreCase("1");
		}
		return b_result;
	}

	// 浮动层状态
	private void closeloadshowpar(boolean b_flag) {
		// true shows the overlay while saving and false hides it.
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			loadshowFramelayout.setVisibility(View.GONE);
		}
	}

	// 退回上层方法
	private void closepub() {
		int i;
		// Finishes every non-null activity in PublicWay.activityList, such as picker screens, and
		// then this one.
		for (i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();// 关闭所有Activity；
			}
		}
		this.finish();
	}

	@Override
	protected void onRestart() {
		// Refreshes the grid when returning from the album or gallery screens.
		adapter_userphotoadd.update();
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RETURN_TAKE_PICTURE:
			// -1 is RESULT_OK. The camera's "data" thumbnail is saved under the current
			// millisecond timestamp and added as a bitmap item, but only while the selection is
			// below the cap.
			if (Bimp.tempSelectBitmap.size() < cur_num && resultCode == -1) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 屏蔽按键，返回键关闭窗口
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is consumed because true is always returned. Back closes through
		// closepub so the related screens close as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.closepub();
		}
		return true;
	}

	// 照片控制类 -------------------------------------------------------------------------------
	@SuppressLint("HandlerLeak")
	public class GridAdapter_userphotoadd extends BaseAdapter {
		private LayoutInflater inflater; 
		private int selectedPosition = -1; 
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter_userphotoadd(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		/**
		 * Two selected gives three tiles, the last being the add tile. Three selected gives
		 * exactly three tiles and no add tile.
		 */
		public int getCount() {
			// 达到最多图片数时，不再显示添加图标--------------
			return (Bimp.tempSelectBitmap.size() == cur_num) ? cur_num
					: (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Views are inflated only when none is recycled. The ViewHolder stored as the tag
				// avoids repeated findViewById calls.
				convertView = inflater.inflate(
						R.layout.plugin_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The tile at the selection size shows the add icon; other tiles show the selected
			// item's bitmap.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.panel_add_icon));
				if (position == cur_num) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Built while the adapter is constructed on the UI thread, so notifyDataSetChanged runs
		 * there.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter_userphotoadd.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					// Raises Bimp.max one step at a time until it reaches the selection size,
					// posting a refresh for each step and once more at the end. With max 0 and two
					// items, it posts three refreshes and leaves max at 2.
					while (true) {
						if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}
}

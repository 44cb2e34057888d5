/*
 * Runs the add menu screen, whose five tappable tiles each open a separate editor activity, or
 * UserLogin when the application-wide current-user string is empty. Most taps show a full-screen
 * loading overlay, start the target, then hide the overlay one second later through a posted
 * Runnable. Editors started with request codes 1001 to 1003 set tmp_add_flag when they return
 * RESULT_OK, and the back button then reports RESULT_OK to the caller. onActivityResult also turns
 * camera, gallery and stored multi-picture results into a path string and forwards it to the photo
 * editor.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvevio.jieban.tools.MMAlert;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

public class Addhome extends Activity{
	/**
	 * Becomes 1 once any editor started for a result (codes 1001 to 1003) returns RESULT_OK; only
	 * the back button reads it, to decide whether to report RESULT_OK.
	 */
	private int tmp_add_flag=0;

    /**
     * Absolute path of the camera output file; it is set when the camera option is picked and read
     * again when request code 200 comes back.
     */
    private String SD_CARD_TEMP_DIR;  
    /**
     * Holds the last picture path, or up to three paths joined by semicolons, before it is passed
     * to winphotoadd.
     */
    private String tmp_cur_photo_pic="";

	private View loadshowFramelayout = null;

	/**
	 * RETURN_USERSJ_CODE is the gallery request code and matches the literal case 1000 in
	 * onActivityResult.
	 */
	private final int RETURN_USERSJ_CODE = 1000;
	private final int RETURN_SJADD_CODE = 1001;
	private final int RETURN_SIGNADD_CODE = 1002;
	private final int RETURN_PICADD_CODE = 1003;
	private final int RETURN_USERSJ_CODE_MORE = 1004;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android rejects the feature
		// request once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addhome);
		pubapplication.getInstance().addActivity(this);
		
		// On API levels above 10, this logs disk and network access on the calling thread, and
		// kills the process when a leaked SQLite object is detected.
		if (Build.VERSION.SDK_INT > 10){
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites()
					.detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog()
					.penaltyDeath().build());
		}

		onInit();

	}

	private void onInit(){
		// The overlay is inflated with no parent, stretched over the whole main layout and then
		// hidden until closeloadshowpar(true) shows it.
		loadshowFramelayout =super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout main_RLayout=(RelativeLayout)findViewById(R.id.addhome_RLayout);
		main_RLayout.addView(loadshowFramelayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		ImageView btn_addhome_return=(ImageView)findViewById(R.id.btn_addhome_return);
		btn_addhome_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// RESULT_OK is set only after a successful add; otherwise the caller gets the
				// default result.
				if(tmp_add_flag==1){
					setResult(Activity.RESULT_OK);  
				}
				Addhome.this.finish();
			}
		});
		
		RelativeLayout tlay_addhome_b1=(RelativeLayout)findViewById(R.id.tlay_addhome_b1);
		tlay_addhome_b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				readxcaddmode();
			}
		});

		RelativeLayout tlay_addhome_b2=(RelativeLayout)findViewById(R.id.tlay_addhome_b2);
		tlay_addhome_b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				winsjdetailadd();
			}
		});
		
		RelativeLayout tlay_addhome_b3=(RelativeLayout)findViewById(R.id.tlay_addhome_b3);
		tlay_addhome_b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				winjiebanadd();
			}
		});
		

		RelativeLayout tlay_addhome_b4=(RelativeLayout)findViewById(R.id.tlay_addhome_b4);
		tlay_addhome_b4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				readmddsignadd();
			}
		});
		
		RelativeLayout tlay_addhome_b5=(RelativeLayout)findViewById(R.id.tlay_addhome_b5);
		tlay_addhome_b5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				photoactivity();
			}
		});
	}

	/**
	 * A non-empty string from readlocsqlxcmaster opens the detail editor, and an empty one opens
	 * the master editor instead.
	 */
	private void readxcaddmode(){
		String tmp_return=((pubapplication) getApplication()).readlocsqlxcmaster();
		if(tmp_return.length()!=0)
		{
			winxcdetailadd();
		}
		else
		{
			winxcmasteradd();
		}
	}

	/**
	 * Opens XCMasterAdd with a blank id and title and fixed default flags in mode 1, without
	 * waiting for a result.
	 */
	private void winxcmasteradd(){ 
		closeloadshowpar(true);
		// An empty current-user string sends the user to UserLogin with c_whereclass 0 instead;
		// the same check guards the other editor launchers.
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0)
        { 
		 Intent mainIntent = new Intent();
			mainIntent.setClass(this,XCMasterAdd.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_xc_m_id", "");
			bundle.putString("c_xc_m_title", "");
			bundle.putString("c_xc_m_isoff", "0");
			bundle.putString("c_xc_m_isopen", "1");
			bundle.putString("c_xc_m_iszwtj", "0");
			bundle.putInt("c_xc_m_mode", 1);
			bundle.putInt("c_xc_m_isweb", 0);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
        }
        else
        {
        	 Intent mainIntent = new Intent();
			 mainIntent.setClass(this,UserLogin.class);
      		 Bundle bundle = new Bundle();
		     bundle.putInt("c_whereclass", 0);
      		 mainIntent.putExtras(bundle);
      		 startActivity(mainIntent);
        }
		closeloadshowpar(false);
	}

	/**
	 * The extras come from application fields: the same id goes under c_xc_m_id and c_id, and the
	 * same title under c_xc_m_title and c_title, with empty picture slots and price "0".
	 */
	private void winxcdetailadd(){
		closeloadshowpar(true);
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0)
        { 
			Intent mainIntent = new Intent();
			mainIntent.setClass(this,XCDetailAdd.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_xc_m_id", ((pubapplication) getApplication()).c_pub_cur_xcid);
			bundle.putString("c_xc_m_title", ((pubapplication) getApplication()).c_pub_cur_xctitle);
			bundle.putString("c_id", ((pubapplication) getApplication()).c_pub_cur_xcid);
			bundle.putString("c_user", ((pubapplication) getApplication()).c_pub_cur_user);
			bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
			bundle.putString("c_title", ((pubapplication) getApplication()).c_pub_cur_xctitle);
			bundle.putString("c_pic", "");
			bundle.putString("c_pic2", "");
			bundle.putString("c_pic3", "");
			bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
			bundle.putString("c_fysort", "");
			bundle.putString("c_fyprice", "0");
			bundle.putInt("c_cur_isweb", 0);
			bundle.putInt("c_cur_mode", 1);
			bundle.putInt("c_cur_close",0);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
        }
        else
        {
      		Intent mainIntent = new Intent();
      		mainIntent.setClass(this,UserLogin.class);
      		Bundle bundle = new Bundle();
			bundle.putInt("c_whereclass", 0);
      		mainIntent.putExtras(bundle);
      		startActivity(mainIntent);
        }
		closeloadshowpar(false);
	}

	/**
	 * UserSJAdd is started for a result, so a RESULT_OK reply sets tmp_add_flag through
	 * RETURN_SJADD_CODE.
	 */
	private void winsjdetailadd(){
		closeloadshowpar(true);
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0)
        { 
			Intent mainIntent = new Intent();
			mainIntent.setClass(this,UserSJAdd.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_linkid", "");
			mainIntent.putExtras(bundle);
            startActivityForResult(mainIntent,RETURN_SJADD_CODE);
        }
        else
        {
      		Intent mainIntent = new Intent();
      		mainIntent.setClass(this,UserLogin.class);
      		Bundle bundle = new Bundle();
			bundle.putInt("c_whereclass", 0);
      		mainIntent.putExtras(bundle);
      		startActivity(mainIntent);
        }
		closeloadshowpar(false);
	}

	/**
	 * Every picture path built in onActivityResult ends up here; unlike photoactivity, this does
	 * not check the current user.
	 */
	private void winphotoadd(String tmp_pic){
		closeloadshowpar(true);
		Intent mainIntent = new Intent();
		mainIntent.setClass(this,UserPhotoAdd.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_pic", tmp_pic);
		mainIntent.putExtras(bundle);
        startActivityForResult(mainIntent,RETURN_PICADD_CODE);
		closeloadshowpar(false);
	}
	
	/**
	 * Every JieBanAdd field is passed as an empty string, so the editor opens blank.
	 */
	private void winjiebanadd(){
		closeloadshowpar(true);
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0)
        { 
			Intent mainIntent = new Intent();
			mainIntent.setClass(this,JieBanAdd.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_jb_jbid", "");
			bundle.putString("c_jb_user", "");
			bundle.putString("c_jb_cfd", "");
			bundle.putString("c_jb_title", "");
			bundle.putString("c_jb_pic", "");
			bundle.putString("c_jb_text", "");
			bundle.putString("c_jb_cxdate", "");
			bundle.putString("c_jb_day", "");
			bundle.putString("c_jb_fyprice", "");
			bundle.putString("c_jb_lat", "");
			bundle.putString("c_jb_lng", "");
			bundle.putString("c_jb_addr", "");
			bundle.putString("c_jb_tel", "");
			bundle.putString("c_jb_qq", "");
			bundle.putString("c_jb_wx", "");
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
        }
        else
        {
        	 Intent mainIntent = new Intent();
			 mainIntent.setClass(this,UserLogin.class);
      		 Bundle bundle = new Bundle();
		     bundle.putInt("c_whereclass", 0);
      		 mainIntent.putExtras(bundle);
      		 startActivity(mainIntent);
        }
		closeloadshowpar(false);
	}

	/**
	 * MddSignAdd receives type "2", empty sort and landmark fields, and coordinates 0,0, and it is
	 * started for a result under RETURN_SIGNADD_CODE.
	 */
	private void readmddsignadd(){
		closeloadshowpar(true);
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0)
        { 
			Intent mainIntent = new Intent();
			mainIntent.setClass(this,MddSignAdd.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_go_type", "2");
			bundle.putString("c_go_sort", "");
			bundle.putString("c_go_lmid", "");
			bundle.putString("c_go_lmname", "");
			bundle.putDouble("c_go_lat", 0);
			bundle.putDouble("c_go_lng", 0);
			mainIntent.putExtras(bundle);
            startActivityForResult(mainIntent,RETURN_SIGNADD_CODE);
        }
        else
        {
      		Intent mainIntent = new Intent();
      		mainIntent.setClass(this,UserLogin.class);
      		Bundle bundle = new Bundle();
			bundle.putInt("c_whereclass", 0);
      		mainIntent.putExtras(bundle);
      		startActivity(mainIntent);
        }
		closeloadshowpar(false);
	}

	/**
	 * Opens UserPhotoAdd with an empty path after the login check, and does not touch the overlay.
	 */
	private void photoactivity(){
		if(((pubapplication) getApplication()).c_pub_cur_user.length()!=0)
		{
			Intent mainIntent = new Intent();
			mainIntent.setClass(this,UserPhotoAdd.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_pic", "");
			mainIntent.putExtras(bundle);
           startActivityForResult(mainIntent,RETURN_PICADD_CODE);
		}
		else
		{
			Intent mainIntent = new Intent();
			mainIntent.setClass(this,UserLogin.class);
      		Bundle bundle = new Bundle();
		    bundle.putInt("c_whereclass", 0);
      		mainIntent.putExtras(bundle);
      		startActivity(mainIntent);
		}
	}
	

	/**
	 * true shows the overlay at once; false leaves it visible and posts closeloadcls to run 1000
	 * ms later on the calling thread's looper, here the main thread.
	 */
	private void closeloadshowpar(boolean b_flag){
		if(b_flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}
		else
		{
			Handler x = new Handler();
			x.postDelayed(new closeloadcls(), 1000);
		}
	}

	/**
	 * Runs from the delayed post and hides the overlay again.
	 */
	class closeloadcls implements Runnable {
		public void run() {
				loadshowFramelayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Offers a two-item choice: index 0 starts the camera writing to a fixed file on external
	 * storage under request code 200, and index 1 opens a picker for any image type under request
	 * code 1000.
	 */
	private void startTakeaPicture() {
		MMAlert.showAlert(
				Addhome.this,
				getString(R.string.select_photo),
				getResources().getStringArray(R.array.select_photo_item),
				null, new MMAlert.OnAlertSelectId() {
					public void onClick(int whichButton) {
						switch (whichButton) {
						
						case 0:
							SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory()  
			                        + File.separator + "app_android_tmpPhoto.jpg";  
							Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							cIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SD_CARD_TEMP_DIR))); 
							startActivityForResult(cIntent,200);
							break;
						case 1:
							Intent localIntent = new Intent();    
							localIntent.setType("image/*");    
							localIntent.setAction("android.intent.action.GET_CONTENT");    
							Intent intent = Intent.createChooser(localIntent, "选择图片");    
							startActivityForResult(intent,RETURN_USERSJ_CODE);
							break;
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		
		case 200:
			try {
				// Stops only when the result is not OK and no intent came back; any other
				// combination goes on to read the file, and an exception in the steps below ends
				// in the failure toast.
				if (resultCode != RESULT_OK && intent == null)   { 
					break; 
				}
				tmp_cur_photo_pic="";
				File f = new File(SD_CARD_TEMP_DIR); 
		        Uri capturedImage = null; 
		        try { 
		            // insertImage copies the captured file into the media store and returns its
		            // new content URI as a string; the DATA column of that URI gives the on-disk
		            // path.
		            capturedImage = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(),null, null)); 
		        } catch (FileNotFoundException e) {
		        	e.printStackTrace();
		        }
                String[] proj = { MediaStore.Images.Media.DATA }; 
                Cursor cursor = getContentResolver().query(capturedImage, proj, null, null, null); 
                String path;
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
                    cursor.moveToFirst(); 
                    path = cursor.getString(column_index); 
                } finally {
                    cursor.close();
                }
                // Drops everything up to and including the first "/mnt"; for example,
                // "/mnt/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/a.jpg".
                if(path.indexOf("/mnt")>=0)
				{
					path=path.substring(path.indexOf("/mnt")+4);
				}
                tmp_cur_photo_pic=path;
                winphotoadd(tmp_cur_photo_pic);
			} catch (Exception e) {
				((pubapplication) getApplication()).showpubToast("照片拍照失败，请稍后重试！");
			}
			break;
		// Handles a gallery pick; unlike case 200, a missing cursor, no first row or a null path
		// simply breaks, with no toast.
		case 1000:
			if (resultCode == RESULT_OK)
			{
				Uri uri = null;
				if (intent != null) 
				{
					if (resultCode == RESULT_OK)   { 
						uri = intent.getData(); 
					}
				}
                String[] proj = { MediaStore.Images.Media.DATA }; 
                ContentResolver cr = this.getContentResolver(); 
                Cursor cursor = cr.query(uri, proj, null, null, null); 
                if (cursor == null) break;
                String path = null;
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
                    if (cursor.moveToFirst()) path = cursor.getString(column_index);
                } finally {
                    cursor.close();
                }
                if (path == null) break;
                if(path.indexOf("/mnt")>=0)
				{
					path=path.substring(path.indexOf("/mnt")+4);
				}
                tmp_cur_photo_pic=path;
                winphotoadd(tmp_cur_photo_pic);
			}
			
			break;
		case RETURN_SJADD_CODE:
			if (resultCode == RESULT_OK) {
				tmp_add_flag=1;
			}
			break;
		case RETURN_SIGNADD_CODE:
			if (resultCode == RESULT_OK) {
				tmp_add_flag=1;
			}
			break;
		case RETURN_PICADD_CODE:
			if (resultCode == RESULT_OK) {
				tmp_add_flag=1;
			}
			break;

		// Joins up to the first three cpicpath values of the current user's rows, oldest cdate
		// first, with semicolons; rows a, b, c, d give "a;b;c", because the default branch skips
		// d. With no rows, an empty string is sent on.
		case RETURN_USERSJ_CODE_MORE:
			if (resultCode == RESULT_OK || intent != null) {
				tmp_cur_photo_pic="";
				SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase();
				String sql = "SELECT cpicpath FROM tmp_xcpic where cuid=? ";
				sql+="order by cdate";
				Cursor myCursor_read = db.rawQuery(sql, new String[] { ((pubapplication) getApplication()).c_pub_cur_user });
				String db_tmp_picpath="";
				if (myCursor_read.moveToFirst()) {
					int i=0;
					do {
						db_tmp_picpath = myCursor_read.getString(myCursor_read
								.getColumnIndex("cpicpath"));
						switch(i)
						{
							case 0:
								tmp_cur_photo_pic = db_tmp_picpath;
								break;
							case 1:
								tmp_cur_photo_pic = tmp_cur_photo_pic+";"+db_tmp_picpath;
								break;
							case 2:
								tmp_cur_photo_pic = tmp_cur_photo_pic+";"+db_tmp_picpath;
								break;
							default:
								break;
						}
						i++;
					} while (myCursor_read.moveToNext());
				}
				myCursor_read.close();
				winphotoadd(tmp_cur_photo_pic);
				
			}
			break;
		
		}
		// Runs after every case, including request codes this switch does not know.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics library can track when this
		// screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

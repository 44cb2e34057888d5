/*
 * Shows the signed-in user's chat list, one row per record read from the local SQLite table
 * ixvevio_usersms, newest first. onCreate builds the views and adapter through oninit, shows a
 * loading overlay, and 500 ms later runs readwebdata, which clears the adapter and refills it
 * through readsqluserdata. That method swaps each sender's stored name and picture for ones
 * fetched from a web list endpoint when it answers. The same reload follows a long-press delete
 * and any matching broadcast. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 聊天消息列表
 */
public class ListSMSMain extends Activity {

	ListView mListView;
	JieBanListAdapter adapter;
	Receiver_ListSMSMain mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listsmsmain);
		pubapplication.getInstance().addActivity(this);
        // On API levels above 10, main-thread disk and network access is only logged. A leaked
        // SQLite object kills the process, so every cursor opened here must be closed.
        if (Build.VERSION.SDK_INT > 10) {
    		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
    		.detectDiskReads()
    		.detectDiskWrites()
    		.detectNetwork()
    		.penaltyLog()
    		.build());
    		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
    		.detectLeakedSqlLiteObjects()
    		.penaltyLog()
    		.penaltyDeath()
    		.build());
        }

		oninit();
		closeloadshowpar(true);
		
		// The first load is delayed 500 ms so the overlay shown just above can appear first. The
		// overlay is then hidden 1 s after the load returns.
		new Handler().postDelayed(new Runnable() {
			 public void run() {
				 readwebdata(0);
				 closeloadshowpar(false);
			 }
		}, 500);
		
		//注册短信广播接収
		mReceiver = new Receiver_ListSMSMain();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this custom action reach Receiver_ListSMSMain.
		filter.addAction("android.intent.action.xcbackservice_2");
		registerReceiver(mReceiver,filter);
	}
	
	private void oninit() {
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout main_RLayout = (RelativeLayout) findViewById(R.id.listsmsmain_RLayout);
		// The loading overlay fills the whole root layout and starts hidden. Its view is also
		// handed to the adapter below.
		main_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		ImageView img_listsmsmain_return = (ImageView) findViewById(R.id.btn_listsmsmain_return);
		img_listsmsmain_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btn_listsmsmain_add = (Button) findViewById(R.id.btn_listsmsmain_add);
		btn_listsmsmain_add.setText("添加");
		btn_listsmsmain_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(ListSMSMain.this, UserSMSList.class);
				Bundle bundle = new Bundle();
				// c_go_lb 1 with an empty value and name opens UserSMSList with no preset target.
				bundle.putInt("c_go_lb", 1);
				bundle.putString("c_go_value", "");
				bundle.putString("c_go_name", "");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});

		mListView = (ListView) findViewById(R.id.listsmsmain_listview);
		// With ALWAYS_SCROLL the list jumps to its last row whenever the adapter data changes.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        adapter = new JieBanListAdapter(null, ListSMSMain.this, mListView, null,
        		loadshowFramelayout,
        		((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_user,
        		"",
        		((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_displaymetrics,
        		((pubapplication) ListSMSMain.this.getApplication()));
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				JieBanListModel model = (JieBanListModel) adapter.getItem(position);
				// Rows with an empty user number do nothing when tapped. Otherwise the row's
				// new-message marker is hidden at once and ListUserSMS opens for that sender.
				if (model.list_jbmodel_user.length() != 0) {
					FrameLayout stationFlayNew = (FrameLayout) v.findViewById(R.id.stationFlayNew);
					stationFlayNew.setVisibility(View.GONE);

					Intent mainIntent = new Intent().setClass(ListSMSMain.this, ListUserSMS.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_uesrno", model.list_jbmodel_user);
					bundle.putString("c_username", model.list_jbmodel_username);
					bundle.putString("c_userpic", model.list_jbmodel_userpic);
					bundle.putString("c_deviceid","");
					bundle.putInt("c_iszd", model.list_jbmodel_zdid);
					mainIntent.putExtras(bundle);
					startActivity(mainIntent);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				JieBanListModel model = (JieBanListModel) adapter.getItem(position);
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				if (model.list_jbmodel_user.length() !=0) {
					delusersmsselect(model.list_jbmodel_user);
				}
				return true;
			}
		});
		setbgcolor();
	}

	/**
	 * The dialog has one choice, so index 0 is the delete. The list reloads only if
	 * DelLocUserSMSData returns true for the user stored in tmp_curdeluser.
	 */
	DialogInterface.OnClickListener usersms_select = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				if (((pubapplication)ListSMSMain.this.getApplication()).DelLocUserSMSData(tmp_curdeluser)) {
					readwebdata(0);
				}
				break;
			}
		}
	};
	private String tmp_curdeluser = "";
	private void delusersmsselect(String tmp_user) {
		// The target is kept in a field because the shared dialog listener has no other way to
		// learn which row was pressed.
		tmp_curdeluser = tmp_user;
		String[] choices = {"删除该聊天" };
		AlertDialog dialog = new AlertDialog.Builder(ListSMSMain.this).setIcon(android.R.drawable.ic_menu_more).setTitle("旅游结伴").setItems(choices, usersms_select).setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();
	}
	
	private void setbgcolor() {
		// An empty setting gives the default pattern. "1" to "6" pick built-in patterns ("1" gives
		// repeat_01, "2" gives repeat_03, and so on). Any other value is loaded as an image file
		// path.
		if (((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_mrbg.equals("1")) {
				mListView.setBackgroundResource(R.drawable.repeat_01_bg);
			} else if (((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_mrbg.equals("2")) {
				mListView.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_mrbg.equals("3")) {
				mListView.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_mrbg.equals("4")) {
				mListView.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_mrbg.equals("5")) {
				mListView.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_mrbg.equals("6")) {
				mListView.setBackgroundResource(R.drawable.repeat_07_bg);
			} else {
				Drawable bgpic = Drawable.createFromPath(((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_mrbg);
				mListView.setBackgroundDrawable(bgpic);
			}
		} else {
			mListView.setBackgroundResource(R.drawable.repeat_01_bg);
		}
	}

	private void readwebdata(int aa) {
		// Without a network the current rows stay unchanged and only a toast appears, even though
		// the rows come from the local database.
		if (((pubapplication)getApplication()).isNetworkAvailable()) {
			// Clearing first keeps a reload from appending duplicate rows.
			adapter.clean();
			readsqluserdata(((pubapplication)getApplication()).c_pub_cur_user);
			adapter.notifyDataSetChanged();
		} else {
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * 读取短信列表
	 * @param tmp_jsuser
	 */
	private boolean readsqluserdata(String tmp_jsuser) {
		// Returns true when the query found at least one row, false when the table holds none for
		// this user.
		boolean tmp_flag = false;
		SQLiteDatabase pub_db_read = ((pubapplication)getApplication()).pub_mOpenHelper.getWritableDatabase();
		String sql = "SELECT * FROM ixvevio_usersms where cUserNo=? order by cCreTime desc";
		Cursor myCursor_read = pub_db_read.rawQuery(sql, new String[] { String.valueOf(tmp_jsuser) });
		try {

		if (myCursor_read.moveToFirst()) {
			//读取联系人信息
			String db_senduserno = "";
			String db_username = "";
			String db_userpic = "";
			String c_listuser = "";

			if (((pubapplication)getApplication()).isNetworkAvailable()) {
				// The first pass builds a comma-separated id list, with a leading comma and one
				// entry per row, for the server request.
				do {
					db_senduserno = myCursor_read.getString(myCursor_read.getColumnIndex("cSendUser"));
					c_listuser += "," + db_senduserno;
				} while (myCursor_read.moveToNext());
				try {
					//读取列表
					String c_ac = MD5.lowMD5("ixvevio_userlist_" + ((pubapplication)getApplication()).GetNowDate(1));
					String tmp_weburl = ((pubapplication)getApplication()).c_pub_apijb_domain;
					// The base URL falls back from the API domain to the current web domain, then
					// to the default web domain, whichever is first non-empty.
					if (tmp_weburl.length() == 0)
						tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
					if (tmp_weburl.length() == 0)
						tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;

					String listuserxml = pubfunc.getContent(tmp_weburl + ((pubapplication)getApplication()).xml_m_readuserlist_url + "?c_listid=" + c_listuser + "&c_ac=" + c_ac + "&c_acdate=" + ((pubapplication)getApplication()).GetNowDate(1),"utf-8", 6);
					// A failed fetch, an answer with no lists nodes, or any parse exception
					// empties c_listuser, so no lookup below can match and the names and pictures
					// stored locally are kept.
					if (listuserxml.equalsIgnoreCase("http_error_400")) {
						c_listuser="";
						((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			    	} else {
						DocumentBuilderFactory listuserdbf = DocumentBuilderFactory.newInstance();
				        DocumentBuilder listuserbuilder = listuserdbf.newDocumentBuilder();
				        InputStream listuserxmlss = new ByteArrayInputStream(listuserxml.getBytes());
				        Element listuserroot = listuserbuilder.parse(listuserxmlss).getDocumentElement();
				        NodeList listuserbooks = listuserroot.getElementsByTagName("lists");
				        if (listuserbooks.getLength() > 0) {
				        	c_listuser="";
				        	for (int ii = 0; ii < listuserbooks.getLength(); ii++) {
					            //得到第ii个lists节点
				                Element listuserbook = (Element) listuserbooks.item(ii);
				                String db_senduserno1 = listuserbook.getElementsByTagName("c_userno").item(0).getFirstChild().getNodeValue();
				                String c_name = listuserbook.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
				                String c_userpic = listuserbook.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
				                // For users a/Ann/p1 and b/Bob/p2 the finished string is
				                // ";a|Ann|p1;b|Bob|p2;". Each entry is fenced by semicolons so the
				                // lookup can match whole ids. Every lists node must hold c_userno,
				                // c_name and c_userpic text, or the catch empties the list.
				                c_listuser += ";" + db_senduserno1 + "|" + c_name + "|" + c_userpic;
				        	}
				        	c_listuser += ";";
				        } else {
				        	c_listuser="";
				        }
			    	}
				} catch (Exception e) {
					c_listuser="";
				}
				// Rewinds the cursor that the id-collecting loop consumed, so the row loop below
				// starts at the first record again.
				myCursor_read.moveToFirst();
			}

			String db_context = "";
			String db_time = "";
			String db_read = "";
			String db_deviceid = "";
			do {
				db_senduserno = myCursor_read.getString(myCursor_read.getColumnIndex("cSendUser"));
				db_username = myCursor_read.getString(myCursor_read.getColumnIndex("cUserName"));
				db_userpic = myCursor_read.getString(myCursor_read.getColumnIndex("cUserPic"));
				db_deviceid = myCursor_read.getString(myCursor_read.getColumnIndex("cDeviceID"));
				db_context = myCursor_read.getString(myCursor_read.getColumnIndex("cContext"));
				db_time = myCursor_read.getString(myCursor_read.getColumnIndex("cCreTime"));
				db_read = myCursor_read.getString(myCursor_read.getColumnIndex("iRead"));
				// A row without a stored name shows the sender number instead.
				if (db_username.length() == 0) {
					db_username = db_senduserno;
				}

				String tmp_key = ";" + db_senduserno + "|";
				// Tracing ";b|" in the example string: the text after the key is "Bob|p2;", cut at
				// ";" to "Bob|p2", which gives name "Bob" and picture "p2".
				if (c_listuser.indexOf(tmp_key) >= 0) {
					String tmp_userinfo = c_listuser.substring(c_listuser.indexOf(tmp_key) + tmp_key.length());
					tmp_userinfo = tmp_userinfo.substring(0, tmp_userinfo.indexOf(";"));
					db_username = tmp_userinfo.substring(0, tmp_userinfo.indexOf("|"));
					db_userpic = tmp_userinfo.substring(tmp_userinfo.indexOf("|") + 1);
				}
				
				db_time = ((pubapplication)getApplication()).DateTimeToDate(db_time, " ", 1);
				// iRead must hold integer text, since Integer.valueOf throws on anything else.
				adapter.addUserSMSListView(3, 0, db_senduserno, db_username, db_userpic, db_context, "", ((pubapplication) ListSMSMain.this
						.getApplication()).c_pub_cur_name, ((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_pic, ((pubapplication) ListSMSMain.this
						.getApplication()).c_pub_cur_sex, db_time, Integer.valueOf(db_read), db_deviceid, 2, ((pubapplication) ListSMSMain.this.getApplication()).c_pub_cur_displaymetrics);
			} while (myCursor_read.moveToNext());

			tmp_flag = true;
		} else {
			tmp_flag = false;
		}
		} finally {
			// Closing in finally runs even when row reading throws, which keeps the VM policy's
			// leaked-object check from killing the process.
			myCursor_read.close();
		}
		
		return tmp_flag;
	}

	private View loadshowFramelayout = null;
	private void closeloadshowpar(boolean b_flag) {
		// Showing is immediate, while hiding waits 1 s on a new Handler.
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			// Nulling after unregistering makes a second call skip unregisterReceiver, which would
			// otherwise throw for a receiver no longer registered.
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
	
	//重接收广播
	public class Receiver_ListSMSMain extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing c_send_flag defaults to 1, so broadcasts without the extra also reload the
			// list.
			int tmp_flag = intent.getIntExtra("c_send_flag", 1);
			intent.getStringExtra("c_send_text");
			if (tmp_flag == 1) {
				readwebdata(0);
			}
		}
	}

}

/*
 * Renders one travel-partner post from its intent extras and then loads its replies, plus its
 * follow, dynamic and reply counts when any of them is missing. Each network read runs on a worker
 * thread and returns its XML through load_handler, where msg.what picks the parser and every reply
 * then hides the loading overlay. The c_jb_* strings are the shared state: onInit draws them,
 * showcount prints the three counts, savegz copies them into the local follow table and moves the
 * follow count, and the edit button hands them to JieBanAdd. A successful reply reloads the
 * replies, and a successful edit closes the screen.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MMAlert;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 结伴详情: one travel-partner post from its 26 c_jb_* extras, with its replies (reply through
 * PubPingLun), follow, the author's profile, share, and edit (JieBanAdd) for the author. Counts
 * passed as "-1" are read from the server.
 */
public class JieBanShow extends Activity {
	/**
	 * Created in onCreate and used only when a share option is chosen in readsharepub.
	 */
	private IWXAPI weixin_api;
	/**
	 * Inflated and added over the whole screen in onInit; closeloadshowpar shows it at once and
	 * hides it after a short delay.
	 */
	private View loadshowFramelayout = null;
	private String cur_tmp_returnxml = "";

	// 传入的结伴信息
	String c_jb_jbid = "", c_jb_user = "", c_jb_userpic = "", c_jb_username = "", c_jb_usersex = "",
			c_jb_userrz = "0", c_jb_cfd = "", c_jb_title = "", c_jb_pic = "", c_jb_text = "",
			c_jb_cxdate = "", c_jb_day = "", c_jb_fyprice = "", c_jb_lat = "", c_jb_lng = "",
			c_jb_addr = "", c_jb_tel = "", c_jb_qq = "", c_jb_wx = "", c_jb_date = "",
			c_jb_gzcount = "0", c_jb_dtcount = "0", c_jb_hfcount = "0", c_jb_showflag = "0",
			c_jb_linkcity = "", c_jb_linkscenery = "";

	/**
	 * These four views are looked up in onInit and updated later by showcount, readhfdatatoxml and
	 * savegz, so onInit must run before any load result arrives.
	 */
	TextView txt_jiebanshow_count;
	TextView txt_jiebanshow_hfhint;
	LinearLayout lay_jiebanshow_hf;
	Button btn_jiebanshow_gz;

	/**
	 * Request codes that let onActivityResult tell a finished reply from a finished edit.
	 */
	private final int RETURN_PINGLUN_CODE = 1001;
	private final int RETURN_EDIT_CODE = 1002;

	// 1 读回复，2 读计数
	private Handler load_handler = new Handler() {
		// Runs on the main thread, so the parsers may touch views; whichever load finishes, the
		// overlay is hidden afterwards.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				readhfdatatoxml(msg.getData().getString("msg_a"));
				break;
			case 2:
				readcountdatatoxml(msg.getData().getString("msg_a"));
				break;
			}
			closeloadshowpar(false);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the window has
		// already been set up.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiebanshow);
		pubapplication.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		c_jb_jbid = bundle.getString("c_jb_jbid", "");
		c_jb_user = bundle.getString("c_jb_user", "");
		c_jb_userpic = bundle.getString("c_jb_userpic", "");
		c_jb_username = bundle.getString("c_jb_username", "");
		c_jb_usersex = bundle.getString("c_jb_usersex", "");
		c_jb_userrz = bundle.getString("c_jb_userrz", "0");
		c_jb_cfd = bundle.getString("c_jb_cfd", "");
		c_jb_title = bundle.getString("c_jb_title", "");
		c_jb_pic = bundle.getString("c_jb_pic", "");
		c_jb_text = bundle.getString("c_jb_text", "");
		c_jb_cxdate = bundle.getString("c_jb_cxdate", "");
		c_jb_day = bundle.getString("c_jb_day", "");
		c_jb_fyprice = bundle.getString("c_jb_fyprice", "");
		c_jb_lat = bundle.getString("c_jb_lat", "");
		c_jb_lng = bundle.getString("c_jb_lng", "");
		c_jb_addr = bundle.getString("c_jb_addr", "");
		c_jb_tel = bundle.getString("c_jb_tel", "");
		c_jb_qq = bundle.getString("c_jb_qq", "");
		c_jb_wx = bundle.getString("c_jb_wx", "");
		c_jb_date = bundle.getString("c_jb_date", "");
		// The three counts default to "-1", not the "0" of the field defaults, so a caller that
		// leaves a count out makes the screen fetch it from the server below.
		c_jb_gzcount = bundle.getString("c_jb_gzcount", "-1");
		c_jb_dtcount = bundle.getString("c_jb_dtcount", "-1");
		c_jb_hfcount = bundle.getString("c_jb_hfcount", "-1");
		c_jb_showflag = bundle.getString("c_jb_showflag", "0");
		c_jb_linkcity = bundle.getString("c_jb_linkcity", "");
		c_jb_linkscenery = bundle.getString("c_jb_linkscenery", "");

		weixin_api = WXAPIFactory.createWXAPI(this, ((pubapplication) getApplication()).APP_ID_WEIXIN_API);
		onInit();

		// Replies are always fetched; counts only when at least one of them is still unknown.
		load_Thread(1);
		if (c_jb_gzcount.equals("-1") || c_jb_dtcount.equals("-1") || c_jb_hfcount.equals("-1")) {
			load_Thread(2);
		}
	}

	private void onInit() {
		// The overlay is added over the full layout and stays hidden until load_Thread shows it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout jiebanshow_RLayout = (RelativeLayout) findViewById(R.id.jiebanshow_RLayout);
		jiebanshow_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		ImageView btn_jiebanshow_return = (ImageView) findViewById(R.id.btn_jiebanshow_return);
		btn_jiebanshow_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 作者
		ImageView img_jiebanshow_userpic = (ImageView) findViewById(R.id.img_jiebanshow_userpic);
		ImageManager2.from(this).displayImage(img_jiebanshow_userpic, c_jb_userpic, R.drawable.no_person, 60, 60, 0, 1);
		TextView txt_jiebanshow_username = (TextView) findViewById(R.id.txt_jiebanshow_username);
		// Falls back to the user number when no display name was passed.
		txt_jiebanshow_username.setText(c_jb_username.length() > 0 ? c_jb_username : c_jb_user);
		ImageView img_jiebanshow_sex = (ImageView) findViewById(R.id.img_jiebanshow_sex);
		// Any value other than "女", including an empty one, shows the male icon.
		img_jiebanshow_sex.setImageResource(c_jb_usersex.equals("女") ? R.drawable.icon_female : R.drawable.icon_male);
		ImageView img_jiebanshow_rz = (ImageView) findViewById(R.id.img_jiebanshow_rz);
		img_jiebanshow_rz.setVisibility(c_jb_userrz.equals("1") ? View.VISIBLE : View.GONE);
		LinearLayout lay_jiebanshow_user = (LinearLayout) findViewById(R.id.lay_jiebanshow_user);
		lay_jiebanshow_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanShow.this, UserShow.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_user", c_jb_user);
				bundle.putString("c_username", c_jb_username);
				bundle.putString("c_userpic", c_jb_userpic);
				bundle.putString("c_read_flag", "0");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});

		// 结伴内容
		TextView txt_jiebanshow_title = (TextView) findViewById(R.id.txt_jiebanshow_title);
		txt_jiebanshow_title.setText(c_jb_title);
		ImageView img_jiebanshow_pic = (ImageView) findViewById(R.id.img_jiebanshow_pic);
		// A picture value of zero or one character hides the image instead of showing a
		// placeholder.
		if (c_jb_pic.length() > 1) {
			ImageManager2.from(this).displayImage(img_jiebanshow_pic, c_jb_pic, R.drawable.no_pic_jb,
					((pubapplication) getApplication()).c_pub_cur_displaymetrics, 0, 0, 0);
		} else {
			img_jiebanshow_pic.setVisibility(View.GONE);
		}
		TextView txt_jiebanshow_info = (TextView) findViewById(R.id.txt_jiebanshow_info);
		// The address, city and scenery lines appear only when non-empty; for example, with only
		// an address set, the text has one "位置" line and no "城市" or "景点" line.
		txt_jiebanshow_info.setText("出发地：" + c_jb_cfd + "\n出发日期：" + c_jb_cxdate + "　" + c_jb_day + "天"
				+ "\n预算：" + c_jb_fyprice + "元"
				+ (c_jb_addr.length() > 0 ? "\n位置：" + c_jb_addr : "")
				+ (c_jb_linkcity.length() > 0 ? "\n城市：" + c_jb_linkcity : "")
				+ (c_jb_linkscenery.length() > 0 ? "\n景点：" + c_jb_linkscenery : "")
				+ "\n发布时间：" + c_jb_date);
		TextView txt_jiebanshow_text = (TextView) findViewById(R.id.txt_jiebanshow_text);
		txt_jiebanshow_text.setText(c_jb_text);
		TextView txt_jiebanshow_contact = (TextView) findViewById(R.id.txt_jiebanshow_contact);
		txt_jiebanshow_contact.setText("电话：" + c_jb_tel + "　QQ：" + c_jb_qq + "　微信：" + c_jb_wx);
		txt_jiebanshow_count = (TextView) findViewById(R.id.txt_jiebanshow_count);
		// First draw uses the passed counts, so unknown ones show as "-".
		showcount();

		// 位置
		if (c_jb_lat.length() > 1 && c_jb_lng.length() > 1) {
			txt_jiebanshow_info.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(JieBanShow.this, mapshow.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_areano", "");
					bundle.putString("c_areaname", c_jb_addr);
					bundle.putString("c_gl", "0.02");
					bundle.putString("c_type", "");
					bundle.putString("c_price", "");
					bundle.putDouble("c_lat", Double.parseDouble(c_jb_lat));
					bundle.putDouble("c_lng", Double.parseDouble(c_jb_lng));
					bundle.putInt("c_lb", 3);
					bundle.putInt("c_isdw", 0);
					bundle.putInt("c_ishint", 0);
					bundle.putInt("c_isgw", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		// 回复
		txt_jiebanshow_hfhint = (TextView) findViewById(R.id.txt_jiebanshow_hfhint);
		lay_jiebanshow_hf = (LinearLayout) findViewById(R.id.lay_jiebanshow_hf);
		Button btn_jiebanshow_reply = (Button) findViewById(R.id.btn_jiebanshow_reply);
		btn_jiebanshow_reply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty string opens a new message rather than an answer to an existing reply.
				openpinglun("");
			}
		});

		// 关注
		btn_jiebanshow_gz = (Button) findViewById(R.id.btn_jiebanshow_gz);
		// The label comes from the local follow table, not from the server, and reads "关注" when
		// nobody is logged in.
		btn_jiebanshow_gz.setText(checkgz() ? "取消关注" : "关注");
		btn_jiebanshow_gz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				savegz();
			}
		});

		// 相关动态
		Button btn_jiebanshow_dt = (Button) findViewById(R.id.btn_jiebanshow_dt);
		btn_jiebanshow_dt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(JieBanShow.this, DongTaiList.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_dt_user", c_jb_jbid);
				bundle.putString("c_dt_name", c_jb_title);
				bundle.putInt("c_dt_lb", 2);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});

		// 分享
		ImageView btn_jiebanshow_share = (ImageView) findViewById(R.id.btn_jiebanshow_share);
		btn_jiebanshow_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				readsharepub();
			}
		});

		// 编辑: the author only
		ImageView btn_jiebanshow_edit = (ImageView) findViewById(R.id.btn_jiebanshow_edit);
		// The non-empty check keeps an empty post author from matching an empty current user; the
		// match ignores case.
		if (c_jb_user.length() > 0 && c_jb_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
			btn_jiebanshow_edit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(JieBanShow.this, JieBanAdd.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_jb_jbid", c_jb_jbid);
					bundle.putString("c_jb_user", c_jb_user);
					bundle.putString("c_jb_cfd", c_jb_cfd);
					bundle.putString("c_jb_title", c_jb_title);
					bundle.putString("c_jb_pic", c_jb_pic);
					bundle.putString("c_jb_text", c_jb_text);
					bundle.putString("c_jb_cxdate", c_jb_cxdate);
					bundle.putString("c_jb_day", c_jb_day);
					bundle.putString("c_jb_fyprice", c_jb_fyprice);
					bundle.putString("c_jb_lat", c_jb_lat);
					bundle.putString("c_jb_lng", c_jb_lng);
					bundle.putString("c_jb_addr", c_jb_addr);
					bundle.putString("c_jb_tel", c_jb_tel);
					bundle.putString("c_jb_qq", c_jb_qq);
					bundle.putString("c_jb_wx", c_jb_wx);
					mainIntent.putExtras(bundle);
					// Started for a result so onActivityResult can close this screen once the edit
					// succeeds.
					startActivityForResult(mainIntent, RETURN_EDIT_CODE);
				}
			});
		} else {
			btn_jiebanshow_edit.setVisibility(View.GONE);
		}
	}

	private void showcount() {
		txt_jiebanshow_count.setText("关注 " + (c_jb_gzcount.equals("-1") ? "-" : c_jb_gzcount)
				+ "　动态 " + (c_jb_dtcount.equals("-1") ? "-" : c_jb_dtcount)
				+ "　回复 " + (c_jb_hfcount.equals("-1") ? "-" : c_jb_hfcount));
	}

	/** 留言/回复: tmp_text is the reply being answered ("" for a new message) */
	private void openpinglun(String tmp_text) {
		// Without a logged-in user the login screen opens instead; it is not started for a result,
		// so nothing reloads when it returns.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(JieBanShow.this, UserLogin.class);
			startActivity(mainIntent);
			return;
		}
		Intent mainIntent = new Intent();
		mainIntent.setClass(JieBanShow.this, PubPingLun.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_lb", 1);
		bundle.putString("c_lbid", c_jb_jbid);
		bundle.putString("c_jsuser", c_jb_user);
		bundle.putString("c_title", c_jb_title);
		bundle.putString("c_text", tmp_text);
		mainIntent.putExtras(bundle);
		// A RESULT_OK from the reply screen makes onActivityResult reload the replies.
		startActivityForResult(mainIntent, RETURN_PINGLUN_CODE);
	}

	/** 本地关注表 ixvevio_jbgz 中是否已有这条结伴 */
	private boolean checkgz() {
		boolean tmp_return = false;
		// When logged out the table is not queried and the result is false.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
			SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase();
			Cursor myCursor = db.rawQuery("SELECT autoid FROM ixvevio_jbgz where cUid=? and cjbid=?",
					new String[] {((pubapplication) getApplication()).c_pub_cur_user, c_jb_jbid});
			// moveToFirst is true only when at least one matching row exists.
			tmp_return = myCursor.moveToFirst();
			myCursor.close();
		}
		return tmp_return;
	}

	/** 关注/取消关注: kept in ixvevio_jbgz (read by UserMain and MddRankingList) and sent to the server */
	private void savegz() {
		String tmp_user = ((pubapplication) getApplication()).c_pub_cur_user;
		if (tmp_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(JieBanShow.this, UserLogin.class);
			startActivity(mainIntent);
			return;
		}
		SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase();
		String tmp_flag;
		// The current state is read again from the table rather than from the button label, so
		// repeated taps alternate between delete and insert.
		if (checkgz()) {
			db.delete("ixvevio_jbgz", "cUid=? and cjbid=?", new String[] {tmp_user, c_jb_jbid});
			tmp_flag = "0";
			btn_jiebanshow_gz.setText("关注");
		} else {
			ContentValues values = new ContentValues();
			values.put("cUid", tmp_user);
			// Every column of the post is copied so the follow list can be shown later without a
			// network read.
			values.put("cjblb", "1");
			values.put("cjbid", c_jb_jbid);
			values.put("cuserno", c_jb_user);
			values.put("cuserpic", c_jb_userpic);
			values.put("cusername", c_jb_username);
			values.put("cusersex", c_jb_usersex);
			values.put("cuserrz", c_jb_userrz);
			values.put("ccfd", c_jb_cfd);
			values.put("ctitle", c_jb_title);
			values.put("cpic", c_jb_pic);
			values.put("ctext", c_jb_text);
			values.put("ccxdate", c_jb_cxdate);
			values.put("cday", c_jb_day);
			values.put("cfyprice", c_jb_fyprice);
			values.put("clat", c_jb_lat);
			values.put("clng", c_jb_lng);
			values.put("caddr", c_jb_addr);
			values.put("ctel", c_jb_tel);
			values.put("cqq", c_jb_qq);
			values.put("cwx", c_jb_wx);
			values.put("cdate", c_jb_date);
			values.put("clinkcity", c_jb_linkcity);
			values.put("clinkscenery", c_jb_linkscenery);
			values.put("cgzdate", ((pubapplication) getApplication()).GetNowDate(2));
			db.insert("ixvevio_jbgz", null, values);
			tmp_flag = "1";
			btn_jiebanshow_gz.setText("取消关注");
		}
		// 服务器计数 (c_s 3 = 关注结伴)
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c_s", "3");
			map.put("c_uid", tmp_user);
			map.put("c_gzid", c_jb_jbid);
			map.put("c_flag", tmp_flag);
			pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_mob
					+ ((pubapplication) getApplication()).xml_mob_setflag_url, map, "utf-8", 6);
		} catch (Exception e) {}
		// The count moves only when it is known; for example "3" plus a follow gives "4", and "0"
		// with an unfollow would give -1 and is kept at "0".
		if (!c_jb_gzcount.equals("-1")) {
			int tmp_n = Integer.parseInt(c_jb_gzcount) + (tmp_flag.equals("1") ? 1 : -1);
			c_jb_gzcount = String.valueOf(tmp_n < 0 ? 0 : tmp_n);
			showcount();
		}
	}

	/** 回复列表: rows c_id, c_name (user no), c_username, c_text, c_date */
	private void readhfdatatoxml(String tmp_xml) {
		// Cleared first so a reload after posting a reply does not add the old rows a second time.
		lay_jiebanshow_hf.removeAllViews();
		int tmp_n = 0;
		boolean tmp_ok = false;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes("utf-8"));
			Element root = builder.parse(xmlss).getDocumentElement();
			NodeList books = root.getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String db_userno = book.getElementsByTagName("c_name").item(0).getTextContent();
				String db_username = book.getElementsByTagName("c_username").item(0).getTextContent();
				String db_text = book.getElementsByTagName("c_text").item(0).getTextContent();
				String db_date = book.getElementsByTagName("c_date").item(0).getTextContent();
				// Empty or one-character names are replaced by the user number.
				if (db_username.length() <= 1) db_username = db_userno;
				// Final so each row's click handler keeps its own text, which is passed to the
				// reply screen as the message being answered.
				final String tmp_reply = db_username + "：" + db_text;
				TextView txt_row = new TextView(this);
				txt_row.setPadding(10, 8, 10, 8);
				txt_row.setText(tmp_reply + "\n" + db_date);
				// 点击回复这条留言
				txt_row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openpinglun(tmp_reply);
					}
				});
				lay_jiebanshow_hf.addView(txt_row);
				tmp_n++;
			}
			// Set only when the whole parse finishes; if it stops part-way, the rows already added
			// stay but the reply count is left as it was.
			tmp_ok = true;
		} catch (Exception e) {}
		// The hint shows whenever no row was added, including after a failed parse.
		txt_jiebanshow_hfhint.setVisibility(tmp_n == 0 ? View.VISIBLE : View.GONE);
		// A finished parse overrides any passed or server reply count; three rows make it "3".
		if (tmp_ok) c_jb_hfcount = String.valueOf(tmp_n);
		showcount();
	}

	/** 计数: the post's row in its author's list gives c_gzcount, c_dtcount, c_hfcount */
	private void readcountdatatoxml(String tmp_xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes("utf-8"));
			Document dom = builder.parse(xmlss);
			NodeList books = dom.getDocumentElement().getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				// Only the row whose c_id equals this post is used; the author's other posts in
				// the list are skipped.
				if (c_jb_jbid.equals(book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue())) {
					c_jb_gzcount = book.getElementsByTagName("c_gzcount").item(0).getFirstChild().getNodeValue();
					c_jb_dtcount = book.getElementsByTagName("c_dtcount").item(0).getFirstChild().getNodeValue();
					// The reply count is taken only while still unknown, so a count already set
					// from the reply list is not overwritten when the replies load first.
					if (c_jb_hfcount.equals("-1")) {
						c_jb_hfcount = book.getElementsByTagName("c_hfcount").item(0).getFirstChild().getNodeValue();
					}
				}
			}
		} catch (Exception e) {}
		// Called even after a failed parse, so unknown counts keep showing "-".
		showcount();
	}

	private void load_Thread(final int tmp_lb) {
		// With no network only a toast is shown; the overlay never appears and the counts stay as
		// they are.
		if (!((pubapplication) getApplication()).isNetworkAvailable()) {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
			return;
		}
		// Shown before the worker starts; load_handler hides it when the result comes back.
		closeloadshowpar(true);
		Thread t = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				Message msg = new Message();
				msg.what = tmp_lb;
				Bundle bundle = new Bundle();
				String tmp_xml = "";
				switch (tmp_lb) {
				case 1:
					// 结伴留言 (sort 3, saved by PubPingLun)
					tmp_xml = ((pubapplication) getApplication()).readwebpiclydata("11", "3", c_jb_jbid);
					// One retry with the same arguments when the first read returns nothing.
					if (tmp_xml.length() < 1)
						tmp_xml = ((pubapplication) getApplication()).readwebpiclydata("11", "3", c_jb_jbid);
					break;
				case 2:
					tmp_xml = ((pubapplication) getApplication()).readwebjiebandata(2, 1, c_jb_user, "", "", "", "", "", "", "", "", "100", "1", 0, "");
					// Retries with different trailing arguments when the first read returns
					// nothing.
					if (tmp_xml.length() < 1)
						tmp_xml = ((pubapplication) getApplication()).readwebjiebandata(2, 1, c_jb_user, "", "", "", "", "", "", "", "", "100", "1", 1, "1");
					break;
				}
				bundle.putString("msg_a", tmp_xml);
				msg.setData(bundle);
				// The XML goes to load_handler so the parsing and view updates happen on the main
				// thread.
				load_handler.sendMessage(msg);
			}
		});
		t.start();
	}

	/** 分享到微信 (send_share_item2: 0 好友, 1 朋友圈) */
	private void readsharepub() {
		// For post id "123" the link is the post domain followed by "/jb/123", and the title joins
		// the departure place, "到", the post title and "旅游".
		final String c_cur_share_url = ((pubapplication) getApplication()).c_pub_jb_domain + "/jb/" + c_jb_jbid;
		final String c_cur_share_title = c_jb_cfd + "到" + c_jb_title + "旅游";
		MMAlert.showAlert(this, getString(R.string.send_share), getResources().getStringArray(R.array.send_share_item2), null, new MMAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				// Only the first two options send; any other choice does nothing.
				if (whichButton != 0 && whichButton != 1) return;
				// Sharing needs the WeChat app; otherwise a toast explains why nothing is sent.
				if (((pubapplication) getApplication()).checkApkExist(JieBanShow.this, "com.tencent.mm")) {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = c_cur_share_url;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = c_cur_share_title;
					msg.description = "在“旅游结伴”中看到《" + c_cur_share_title + "》，一起去玩一下吧！";
					Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
					// The app icon is turned into the thumbnail bytes the message carries.
					msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(thumb, true, 0, 100);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
					req.message = msg;
					// Option 0 sends to a chat, option 1 to the timeline.
					req.scene = whichButton == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
					weixin_api.sendReq(req);
				} else {
					((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法分享！");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from either screen are ignored.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
		case RETURN_PINGLUN_CODE:
			// Reloads the replies so the one just posted appears.
			load_Thread(1);
			break;
		case RETURN_EDIT_CODE:
			// 编辑后列表会刷新，这里关闭旧内容
			finish();
			break;
		}
	}

	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			// Hiding waits 500 ms, while showing happens at once.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 500);
		}
	}
}

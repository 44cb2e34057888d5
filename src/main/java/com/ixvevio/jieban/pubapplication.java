/*
 * Application-wide state: the signed-in member's profile, per-run counters, server domains and
 * endpoint paths sit in public fields that screens read and write. Next to them are a local SQLite
 * store and a read-only area reference database. onCreate settles the domains, which are
 * redirected when the jieban.server system property is set. It then creates the picture folder,
 * restores the member from the ixvevio_user row flagged iIsOne '1', opens the reference database
 * and sets up image loading and the IM kit. Server calls build a form with readwebmap and post it
 * through pubfunc to a base chosen by readbaseurl, turning failures into "". XML replies go
 * through readwebroot and readwebtag into adapters or fields. Most network methods block the
 * caller, though sethywzdata, readpubload_Thread, ttf_downFile and apk_updatedown start their own
 * thread.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.ixvevio.jieban.tools.MD5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.openim.IMKit;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

// 程序全局对象: 会话、服务器域名、本地数据库及公共方法
public class pubapplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null until the application object has been created.
	 */
	private static pubapplication instance;
	/**
	 * Screens registered through addActivity; exit finishes each of them and then empties the
	 * list.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	public SQLiteHelper pub_mOpenHelper = null;
	/**
	 * Stays null when copying or opening the asset fails; readlatlngtocity then returns "".
	 */
	public SQLiteDatabase pub_database = null;//景点地区参考库 jindian.db (只读)
	public DisplayImageOptions universal_options = null;
	public DisplayImageOptions universal_options_dt = null;
	public Intent service_intent = null;
	public Typeface c_pub_cur_typeface = Typeface.DEFAULT_BOLD;
	public Bitmap c_pub_cur_main_bitmap = null;
	public ProgressDialog downfile_Bar = null;
	public int c_pub_cur_displaymetrics = 0;
	public int c_pub_cur_displaymetrics_h = 0;
	public boolean c_pub_cur_upflag = false;
	public boolean c_pub_tmp_boolean = false;
	public int i_pub_back_upflag = 0;
	public int i_pub_back_xcflag = 0;

	//当前登录会员
	public String c_pub_cur_user = "";
	public String c_pub_cur_name = "";
	public String c_pub_cur_mob = "";
	public String c_pub_cur_pic = "";
	public String c_pub_cur_locpic = "";
	public String c_pub_cur_sex = "";
	public String c_pub_cur_userrz = "";
	public String c_pub_cur_age = "";
	public String c_pub_cur_area = "";
	public String c_pub_cur_areaname = "";
	public String c_pub_cur_email = "";
	public String c_pub_cur_rsgy = "";
	/**
	 * Stored as a numeric string; readlocuserdata turns an empty stored value into "0".
	 */
	public String c_pub_cur_walkkm = "0";
	public String c_pub_cur_mrbg = "";
	public String c_pub_cur_xueli = "";
	public String c_pub_cur_hunyin = "";
	public String c_pub_cur_job = "";
	public String c_pub_cur_like = "";
	public String c_pub_cur_desc = "";
	public String c_pub_cur_http = "";
	/**
	 * Numeric string like c_pub_cur_walkkm; an empty stored value becomes "0" when it is restored.
	 */
	public String c_pub_cur_wymb = "0";
	public String c_pub_cur_wymbpic = "";
	public String c_pub_cur_wymbflag = "0";
	public String c_pub_cur_compname = "";
	public String c_pub_cur_address = "";
	public String c_pub_cur_wxid = "";
	public String c_pub_cur_qqid = "";
	public String c_pub_cur_wxopenid = "";
	public String c_pub_cur_wxunionid = "";
	public String c_pub_cur_openimid = "";
	public String c_pub_cur_xxtsflag = "";
	public String c_pub_cur_isyh = "";
	public String c_pub_cur_isadv = "";
	public String c_pub_cur_isweibo = "";
	public String c_pub_cur_setttf = "";
	public String c_pub_cur_csdate = "";
	public String c_pub_cur_xingzuo = "";
	public String c_pub_cur_xuexiao = "";
	public String c_pub_cur_swb_uid = "";
	public String c_pub_cur_swb_user = "";
	public String c_pub_cur_swb_name = "";
	public String c_pub_cur_qwb_user = "";
	public String c_pub_cur_qwb_name = "";
	public String c_pub_cur_city = "";
	public String c_pub_cur_hyuserlist = "";
	public String c_pub_cur_hyuserlistall = "";

	//本次运行的计数、提示及临时记录
	public int c_pub_cur_jbnoshownum = 0;
	public int c_pub_cur_dtsjnoshownum = 0;
	public int c_pub_cur_picnoshownum = 0;
	public int c_pub_cur_signnoshownum = 0;
	public int c_pub_cur_locxcend = 0;
	public int c_pub_cur_locxcjump = 0;
	public int c_pub_cur_readjiebanfalg = 0;
	public int c_pub_cur_readuserdata = 0;
	public int c_pub_cur_signhint = 1;
	public int c_pub_cur_tmpfalg = 0;
	public int c_pub_cur_uploadhint = 0;
	public int c_pub_cur_wifihint = 0;
	public int c_pub_cur_zxhmxhint = 0;
	public int c_pub_cur_zxhmxmusic = 0;
	public String c_pub_cur_newsfansuser = "";
	public String c_pub_cur_newsjbxxuser = "";
	public String c_pub_cur_newsphotouser = "";
	public String c_pub_cur_newssignuser = "";
	public String c_pub_cur_sendtmpuser = "";
	public String c_pub_cur_xcid = "";
	public String c_pub_cur_xctitle = "";
	/**
	 * Default discovery-tab read flags; readlocuserdata replaces them with the stored cRemark2 of
	 * ixvevio_version when that value is not empty.
	 */
	public String c_pub_News_ReadFlag = "0|1|2|3|4|5|6|";
	public boolean c_userdz_tmp_flag = false;
	public String c_userrz_name = "";
	public String c_userrz_mob = "";
	public String c_userrz_text = "";
	public String c_userrz_logo = "";
	public String c_userrz_sfzpic = "";
	public String c_userrzfw_isfw = "";
	public String c_userrzfw_lbname = "";
	public String c_userrzfw_fwtxt = "";
	public String c_userrzfw_price = "";
	public String c_userrzfw_area = "";
	public String c_userrzfw_areaname = "";
	public String c_userset_photopic = "";
	public String c_userset_signpic = "";
	public String c_userset_hyphotopic = "";
	public String c_userset_hysignpic = "";

	//微信登录中
	public int c_cur_wyxreturn_flag = 0;
	public String c_tmp_login_openid = "";
	public String c_tmp_login_unionid = "";
	public String c_tmp_login_nickname = "";
	public String c_tmp_login_headimgurl = "";
	public String c_tmp_login_sex = "";

	//服务器域名 (设置 jieban.server 时全部换成该地址)
	public String c_pub_webdomain_m = "http://m.tripmate.example";
	/**
	 * Base for every /mob/ endpoint; a non-empty jieban.server replaces it in onCreate, and the
	 * config file may replace it otherwise.
	 */
	public String c_pub_webdomain_mob = "http://m.tripmate.example";
	/**
	 * Empty until the config or jieban.server supplies a value; readbaseurl uses it first whenever
	 * it is set.
	 */
	public String c_pub_apijb_domain = "";
	/**
	 * Second choice in readbaseurl; filled by readpingwebserver or by the config file.
	 */
	public String c_pub_cur_webmain_m = "";
	public String c_pub_jb_domain = "http://jieban.tripmate.example";
	public String c_pub_web_domain = "http://www.tripmate.example";
	public String c_pub_blog_domain = "http://u.tripmate.example";
	public String c_cur_picup_domain = "http://m.tripmate.example";
	public String c_cur_sjup_domain = "http://m.tripmate.example";
	public String c_cur_zjup_domain = "http://m.tripmate.example";
	public String c_pub_ali_updomain = "http://m.tripmate.example";
	public String c_pub_smsserver = "";
	/**
	 * Prefix read by readwebflickrserverdata; a server value of "0" is stored as "".
	 */
	public String c_tmp_cdn_server_url = "";
	/**
	 * Each farm flag starts true; readwebflickrserverdata sets a flag true only when its digit
	 * appears in the server's comma list.
	 */
	public boolean c_tmp_farm1_flickr = true;
	public boolean c_tmp_farm2_flickr = true;
	public boolean c_tmp_farm3_flickr = true;
	public boolean c_tmp_farm4_flickr = true;
	public boolean c_tmp_farm5_flickr = true;
	public boolean c_tmp_farm6_flickr = true;
	public boolean c_tmp_farm7_flickr = true;
	public boolean c_tmp_farm8_flickr = true;
	public boolean c_tmp_farm9_flickr = true;

	//接口路径
	public String xml_m_auyouset_url = "/m/auyouset.asp";
	public String xml_m_delpubdata_url = "/m/delpubdata.asp";
	public String xml_m_edituser_url = "/m/edituser.asp";
	public String xml_m_readpubdata_url = "/m/readpubdata.asp";
	public String xml_m_readpubxml_url = "/m/readpubxml.asp";
	public String xml_m_readuserlist_url = "/m/readuserlist.asp";
	public String xml_m_readzbpt_xml = "/m/readzbpt.asp";
	public String xml_m_savepubdata_url = "/m/savepubdata.asp";
	public String xml_m_thlink_url = "/m/thlink.asp";
	public String xml_m_wzread_url = "/m/wzread.asp";
	/**
	 * The /mob/ paths from here are joined to c_pub_webdomain_mob, while the /m/ paths above are
	 * joined to the domain returned by readbaseurl.
	 */
	public String xml_mob_deldata_url = "/mob/deldata.asp";
	public String xml_mob_hywz_url = "/mob/hywz.asp";
	public String xml_mob_readpubdata_url = "/mob/readpubdata.asp";
	public String xml_mob_readpubxml_url = "/mob/readpubxml.asp";
	public String xml_mob_readxcpl_url = "/mob/readxcpl.asp";
	public String xml_mob_savedetail_url = "/mob/savedetail.asp";
	public String xml_mob_savexcdata_url = "/mob/savexcdata.asp";
	public String xml_mob_setflag_url = "/mob/setflag.asp";
	public String xml_mob_xcdetail_url = "/mob/xcdetail.asp";

	//网页、合作网站(链接标记及域名)、下载、缺省图片及本地目录
	public String c_moren_webuseragent = "Mozilla/5.0 (Linux; Android) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
	public String c_pic_default_noimg = "http://m.tripmate.example/img/noimg/no_pic_300x205.png";
	public String c_pic_default_noperson = "http://m.tripmate.example/img/noimg/no_person_40x40.png";
	public String c_pub_gl_cooptc = ".tc-app.example";
	public String c_pub_gl_coopxc = ".xc-app.example";
	public String c_pub_gl_coopzn = ".zn-app.example";
	public String c_pub_gl_coopdp = ".dp-app.example";
	public String c_pub_gl_domaintc = "http://m.tc-partner.example";
	public String c_pub_gl_domainxc = "http://m.xc-partner.example";
	public String c_pub_gl_domainzn = "http://m.zn-partner.example";
	public String c_pub_moren_wb_info = "";
	public String down_m_apk_path = "/pub/down.asp";
	public String down_m_jb_apk = "jieban.apk";
	public String IMAGE_CACHE_DIR = "thumbs";
	/**
	 * Set in onCreate to the ixvevio_jieban folder on external storage with a trailing slash, so
	 * file names are appended directly.
	 */
	public String PIC_TEMP_PATH = "";
	public String pub_cur_sdcard = "";
	public String web_jb_help_rzsm = "";
	public String web_jb_help_rztk = "";
	public String web_m_coop_path = "/coop/";
	public String web_m_jieban_url = "/jieban/";
	public String web_m_seluesrmb_url = "";

	//配置文件读取的开关
	public int c_cur_auyouset = 0;
	public String c_cur_iscoop_bg = "0";
	public String c_cur_iscoop_jd = "0";
	public String c_cur_iscoop_jp = "0";
	public String c_cur_iscoop_xl = "0";
	public String c_cur_tz_flag = "0";
	public String c_cur_tz_pic = "";
	public String c_cur_tz_url = "";
	/**
	 * Stays "0" until the config supplies a value, and is not replaced after that for the rest of
	 * the run.
	 */
	public String c_pub_App_updatemode = "0";
	public String c_pub_Coop_ReadFlag = "1";
	public String c_pub_cur_iswifiup = "1";
	public String c_pub_Tg_ReadFlag = "1";
	public String c_pub_Tuijian_ReadFlag = "1";
	public String c_pub_wblogin_flag = "0";
	public String c_pub_wxlogin_flag = "1";
	public String c_pub_Zxh_ReadFlag = "1";
	public String mDianPing_App_ReadFlag = "1";

	//定位
	public static String c_pub_cur_lat = "";
	/**
	 * Both coordinates are static decimal strings written by the listener in readlocationclient;
	 * an empty latitude means no position has been stored yet.
	 */
	public static String c_pub_cur_lng = "";
	public LocationManager pub_mLocClient = null;

	//微信、即时通讯
	public String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
	public String APP_ID_WEIXIN_API = WX_APP_ID;
	public String weixin_appid = WX_APP_ID;
	public String weixin_APP_ID = WX_APP_ID;
	public String p_weixin_mAppId = WX_APP_ID;
	/**
	 * When set, an outgoing image answers the request held in this bundle instead of starting a
	 * new share; see weixin_pubimgsend.
	 */
	public static Bundle weixin_bundle = null;
	public boolean c_pub_cur_openim_flag = false;
	public IMKit pub_umeng_mIMKit = null;

	public static pubapplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 设置了 jieban.server 时接口和上传域名都指向它；网站域名不变，其请求由 pubfunc 送到它
		String tmp_server = System.getProperty("jieban.server", "");
		// The property is read once here; when it is empty, the built-in domains stay.
		if (tmp_server.length() > 0) {
			c_pub_webdomain_mob = tmp_server;
			c_pub_apijb_domain = tmp_server;
			c_cur_picup_domain = tmp_server;
			c_cur_sjup_domain = tmp_server;
			c_cur_zjup_domain = tmp_server;
			c_pub_ali_updomain = tmp_server;
			c_pic_default_noimg = tmp_server + "/img/noimg/no_pic_300x205.png";
			c_pic_default_noperson = tmp_server + "/img/noimg/no_person_40x40.png";
		}
		// These links are built from c_pub_webdomain_m after the override step, which leaves that
		// field alone, so they keep the web domain.
		web_jb_help_rzsm = c_pub_webdomain_m + "/help/rzsm.asp";
		web_jb_help_rztk = c_pub_webdomain_m + "/help/rztk.asp";
		web_m_seluesrmb_url = c_pub_webdomain_m + "/blog/selusermb.asp";
		c_pub_moren_wb_info = getResources().getString(R.string.app_name) + " " + c_pub_webdomain_m;
		//本地目录
		PIC_TEMP_PATH = Environment.getExternalStorageDirectory() + "/ixvevio_jieban/";
		pub_cur_sdcard = PIC_TEMP_PATH;
		// The result of mkdirs is not checked; a later write fails on its own if the folder is
		// missing.
		new File(PIC_TEMP_PATH).mkdirs();
		//本地数据库及参考库
		pub_mOpenHelper = new SQLiteHelper(this);
		// readlocuserdata needs pub_mOpenHelper, so the helper is created first. The restored
		// c_pub_cur_openimid is used further down when IMKit is built.
		readlocuserdata();
		pub_database = openjindiandb();
		//图片加载
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).imageDownloader(new BaseImageDownloader(this) {
			@Override
			protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
				// Every network image URI goes through pubfunc.readserverurl before it is fetched,
				// so images follow the same server mapping as the other requests.
				return super.getStreamFromNetwork(pubfunc.readserverurl(imageUri), extra);
			}
		}).build());
		// Two presets that differ only in placeholder, no_person here and no_pic below. Both cache
		// in memory and on disk and decode as RGB_565, two bytes per pixel instead of four for
		// ARGB_8888.
		universal_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_person)
				.showImageForEmptyUri(R.drawable.no_person)
				.showImageOnFail(R.drawable.no_person)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		universal_options_dt = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_pic)
				.showImageForEmptyUri(R.drawable.no_pic)
				.showImageOnFail(R.drawable.no_pic)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		service_intent = new Intent(this, XCBackService.class);
		// Built after readlocuserdata so that a restored IM account id is used; with no stored
		// member the id is "".
		pub_umeng_mIMKit = new IMKit(this, c_pub_cur_openimid, getResources().getString(R.string.app_key));
	}

	//读取本地保存的当前会员
	private void readlocuserdata() {
		// Takes the newest row flagged iIsOne '1', by rowid descending with limit 1. With no such
		// row, or on any exception, every field keeps its default.
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			Cursor cur = db.rawQuery("SELECT * FROM ixvevio_user where iIsOne='1' order by rowid desc limit 1", null);
			if (cur.moveToFirst()) {
				c_pub_cur_user = readcol(cur, "cUid");
				c_pub_cur_name = readcol(cur, "cName");
				c_pub_cur_mob = readcol(cur, "cMob");
				c_pub_cur_pic = readcol(cur, "cUserPic");
				c_pub_cur_locpic = readcol(cur, "cUserlocPic");
				c_pub_cur_sex = readcol(cur, "cSex");
				c_pub_cur_userrz = readcol(cur, "cUserRZ");
				c_pub_cur_age = readcol(cur, "cAge");
				c_pub_cur_email = readcol(cur, "cEMail");
				c_pub_cur_area = readcol(cur, "cAreaNo");
				c_pub_cur_areaname = readcol(cur, "cAreaName");
				c_pub_cur_compname = readcol(cur, "cCompName");
				c_pub_cur_address = readcol(cur, "cAdd");
				c_pub_cur_rsgy = readcol(cur, "cRsgy");
				c_pub_cur_swb_uid = readcol(cur, "cSWeibo_uid");
				c_pub_cur_swb_user = readcol(cur, "cSWeibo_user");
				c_pub_cur_swb_name = readcol(cur, "cSWeibo_name");
				c_pub_cur_qwb_user = readcol(cur, "cQWeibo_user");
				c_pub_cur_qwb_name = readcol(cur, "cQWeibo_name");
				c_pub_cur_mrbg = readcol(cur, "cmrbg");
				// A stored background of "0" means none, so it becomes "".
				if (c_pub_cur_mrbg.equals("0")) c_pub_cur_mrbg = "";
				c_pub_cur_qqid = readcol(cur, "cQQ");
				c_pub_cur_wxid = readcol(cur, "cWX");
				c_pub_cur_isyh = readcol(cur, "cIsYH");
				c_pub_cur_walkkm = readcol(cur, "cWalkKm");
				if (c_pub_cur_walkkm.length() == 0) c_pub_cur_walkkm = "0";
				c_pub_cur_xueli = readcol(cur, "cXueLi");
				c_pub_cur_hunyin = readcol(cur, "cHunYin");
				c_pub_cur_job = readcol(cur, "cJob");
				c_pub_cur_like = readcol(cur, "cLike");
				c_pub_cur_desc = readcol(cur, "cDescrib");
				c_pub_cur_http = readcol(cur, "cChinHttp");
				c_pub_cur_csdate = readcol(cur, "cCSDate");
				c_pub_cur_xingzuo = readcol(cur, "cXingZuo");
				c_pub_cur_xuexiao = readcol(cur, "cXueXiao");
				c_pub_cur_wymb = readcol(cur, "cWymb");
				if (c_pub_cur_wymb.length() == 0) c_pub_cur_wymb = "0";
				c_pub_cur_wymbpic = readcol(cur, "cWymbpic");
				c_pub_cur_wxopenid = readcol(cur, "cWXOpenID");
				c_pub_cur_wxunionid = readcol(cur, "cWXUnionID");
				c_pub_cur_openimid = readcol(cur, "cOpenIMID");
				c_pub_cur_xxtsflag = readcol(cur, "cXXTSFlag");
				c_pub_cur_setttf = readcol(cur, "cRemark1");
				c_pub_cur_isadv = readcol(cur, "cRemark2");
			}
			cur.close();
			// Item 2 of ixvevio_version holds the read flags; an empty stored value keeps the
			// built-in default.
			String tmp_flag = ReadSQLVersionHint(2);
			if (tmp_flag.length() > 0) c_pub_News_ReadFlag = tmp_flag;
		} catch (Exception e) {
		}
	}

	/**
	 * Returns "" for an absent column as well as for SQL NULL, so callers never get null and can
	 * test length(). For example, an older table without cWymb yields "", which readlocuserdata
	 * then turns into "0".
	 */
	private String readcol(Cursor cur, String col) {
		int i = cur.getColumnIndex(col);
		if (i < 0 || cur.isNull(i)) return "";
		return cur.getString(i);
	}

	//首次运行时把景点地区参考库复制到数据库目录, 只读打开
	private SQLiteDatabase openjindiandb() {
		// The asset is copied to "jindian.db.tmp" and renamed only when complete. An interrupted
		// copy therefore never leaves a half-written jindian.db that the exists check would accept
		// on the next start.
		try {
			File dbfile = getDatabasePath("jindian.db");
			if (!dbfile.exists()) {
				dbfile.getParentFile().mkdirs();
				InputStream in = getAssets().open("jindian.db");
				File tmpfile = new File(dbfile.getPath() + ".tmp");
				FileOutputStream out = new FileOutputStream(tmpfile);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				// A failed rename throws into the catch below, so the method returns null.
				if (!tmpfile.renameTo(dbfile)) throw new IOException("rename");
			}
			// Read-only, so nothing can write to the reference data through pub_database.
			return SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			// Null means no reference database, and callers such as readlatlngtocity fall back to
			// "".
			return null;
		}
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	//关闭所有窗口
	public void exit(int a, int b) {
		// Nothing is removed from the list during the loop; it is cleared afterwards, so screens
		// registered later start from an empty list.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) activity.finish();
		}
		activityList.clear();
	}

	//退出程序
	public void exitmain() {
		// The background service is stopped and the IM flag cleared before every registered screen
		// is finished.
		stopService(service_intent);
		umengopenimlogout();
		exit(0, 0);
	}

	//清除内部缓存
	public void cleanInternalCache(Context context) {
		// Using the current time as the cut-off makes every entry under the cache folder older
		// than it. All files go, and so does any subfolder that has become empty.
		clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
	}

	//删除目录下早于 numDays 时间的缓存文件
	public int clearCacheFolder(File dir, long numDays) {
		// The second argument is compared directly with lastModified, so it works as a time in
		// epoch milliseconds. Subfolders are emptied first; deleting a folder only succeeds once
		// it is empty. The return value counts the files and folders actually deleted.
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// listFiles may return null on an I/O error; the catch then ends the sweep and
				// returns the count so far.
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) deletedFiles++;
					}
				}
			} catch (Exception e) {
			}
		}
		return deletedFiles;
	}

	//结束后台进程释放内存
	public void pubkillprocesses() {
		try {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			if (list == null) return;
			for (ActivityManager.RunningAppProcessInfo info : list) {
				// Only processes less important than a service process are targeted, that is with
				// a numerically larger importance, and this app's own package is skipped.
				// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission; if it
				// throws, the outer catch ends the whole loop.
				if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && info.pkgList != null) {
					for (String pkg : info.pkgList) {
						if (!pkg.equals(getPackageName())) am.killBackgroundProcesses(pkg);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	//==================== 网络及配置
	public boolean isNetworkAvailable() {
		// True only when the active network reports it is connected; this does not check that the
		// server can be reached.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isNetworkWifi() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network counts: a connected Wi-Fi that is not the active network gives
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	//ping测试结果读取: 当前主打域名
	public void readpingwebserver() {
		// Fills an empty main domain with the default; a domain that is already chosen is kept.
		if (c_pub_cur_webmain_m.length() == 0) {
			c_pub_cur_webmain_m = c_pub_webdomain_m;
		}
	}

	//读取配置文件
	public String readwebauyousetdata() {
		// A GET of the config from readbaseurl(0); a failure gives "", which
		// readwebauyousetdatatoxml maps to "@error@".
		return readwebget(readbaseurl(0) + xml_m_auyouset_url);
	}

	//解析配置文件, 返回更新说明 ("" 无更新, "@error@" 配置无效)
	public String readwebauyousetdatatoxml(String xml) {
		// Returns "@error@" for empty input, a root element other than auyouset, or any exception
		// while parsing. It returns "" when there is no newer version, and otherwise the update
		// text.
		if (xml == null || xml.length() == 0) return "@error@";
		try {
			Element root = readwebroot(xml);
			if (!root.getNodeName().equalsIgnoreCase("auyouset")) return "@error@";
			//设置了 jieban.server 时域名不变
			if (System.getProperty("jieban.server", "").length() == 0) {
				String s;
				if ((s = readwebtag(root, "c_pub_apijb_domain")).length() > 1) c_pub_apijb_domain = s;
				if ((s = readwebtag(root, "c_pub_cur_webmain_m")).length() > 1) c_pub_cur_webmain_m = s;
				if ((s = readwebtag(root, "c_pub_webdomain_mob")).length() > 1) c_pub_webdomain_mob = s;
				if ((s = readwebtag(root, "c_cur_picup_domain")).length() > 1) c_cur_picup_domain = s;
				if ((s = readwebtag(root, "c_cur_zjup_domain")).length() > 1) c_cur_zjup_domain = s;
				if ((s = readwebtag(root, "c_cur_sjup_domain")).length() > 1) c_cur_sjup_domain = s;
				if ((s = readwebtag(root, "c_pub_ali_updomain")).length() > 1) c_pub_ali_updomain = s;
			}
			// Unlike the domains, these switches are overwritten even when their tag is missing,
			// and then become "".
			c_pub_smsserver = readwebtag(root, "c_pub_smsserver");
			c_cur_iscoop_bg = readwebtag(root, "c_cur_iscoop_bg");
			c_cur_iscoop_jd = readwebtag(root, "c_cur_iscoop_jd");
			c_cur_iscoop_jp = readwebtag(root, "c_cur_iscoop_jp");
			c_cur_iscoop_xl = readwebtag(root, "c_cur_iscoop_xl");
			c_cur_tz_flag = readwebtag(root, "c_cur_tz_flag");
			c_cur_tz_pic = readwebtag(root, "c_cur_tz_pic");
			// A value of "0" for the notice picture or link means none, stored as "".
			if (c_cur_tz_pic.equals("0")) c_cur_tz_pic = "";
			c_cur_tz_url = readwebtag(root, "c_cur_tz_url");
			if (c_cur_tz_url.equals("0")) c_cur_tz_url = "";
			c_pub_Coop_ReadFlag = readwebtag(root, "c_pub_Coop_ReadFlag");
			c_pub_cur_iswifiup = readwebtag(root, "c_pub_cur_iswifiup");
			c_pub_Tg_ReadFlag = readwebtag(root, "c_pub_Tg_ReadFlag");
			c_pub_Tuijian_ReadFlag = readwebtag(root, "c_pub_Tuijian_ReadFlag");
			c_pub_wblogin_flag = readwebtag(root, "c_pub_wblogin_flag");
			c_pub_wxlogin_flag = readwebtag(root, "c_pub_wxlogin_flag");
			c_pub_Zxh_ReadFlag = readwebtag(root, "c_pub_Zxh_ReadFlag");
			mDianPing_App_ReadFlag = readwebtag(root, "mDianPing_App_ReadFlag");
			//更新模式只在本次运行第一次取到时设置
			if (c_pub_App_updatemode.equals("0")) c_pub_App_updatemode = readwebtag(root, "c_pub_App_updatemode");
			//版本比较
			String tmp_ver = readwebtag(root, "c_app_version");
			int cur_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// The text is returned only when c_app_version is all digits and greater than this
			// package's versionCode. With versionCode 56, "57" returns the text, while "56" or
			// "57a" return "". A digit string too large for an int makes parseInt throw, which
			// gives "@error@".
			if (isNum(tmp_ver) && Integer.parseInt(tmp_ver) > cur_ver) {
				return readwebtag(root, "c_app_updatetext");
			}
			return "";
		} catch (Exception e) {
			return "@error@";
		}
	}

	//==================== 定位
	public void readlocationclient() {
		try {
			// The manager is looked up once and kept in pub_mLocClient for later calls.
			if (pub_mLocClient == null) {
				pub_mLocClient = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			}
			// Each call creates a new listener and registers it on every enabled provider.
			LocationListener listener = new LocationListener() {
				public void onLocationChanged(Location location) {
					c_pub_cur_lat = String.valueOf(location.getLatitude());
					c_pub_cur_lng = String.valueOf(location.getLongitude());
				}
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}
				public void onProviderEnabled(String provider) {
				}
				public void onProviderDisabled(String provider) {
				}
			};
			for (String provider : pub_mLocClient.getProviders(true)) {
				// Each provider has its own try, so a provider that throws, for example without
				// location permission, does not stop the others.
				try {
					Location loc = pub_mLocClient.getLastKnownLocation(provider);
					// The last known location seeds the coordinates only while none are stored, so
					// the first enabled provider with a cached location wins.
					if (loc != null && c_pub_cur_lat.length() == 0) listener.onLocationChanged(loc);
					// Updates arrive at most about every 60 s or after 100 m, on the main looper,
					// so the calling thread needs no looper.
					pub_mLocClient.requestLocationUpdates(provider, 60000, 100, listener, Looper.getMainLooper());
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

	//坐标取最近的城市 返回 "地区号;名称"
	public String readlatlngtocity(String lat, String lng, int mode) {
		// Scans every row of the area table and keeps the one nearest in great-circle kilometres;
		// rows whose coordinates do not parse are skipped. The result is "areano;name", or "" when
		// nothing matched, the query failed or pub_database is null.
		String tmp_return = "";
		try {
			double d_lat = Double.parseDouble(lat);
			double d_lng = Double.parseDouble(lng);
			Cursor cur = pub_database.rawQuery("SELECT areano,name,cGLat,cGLng FROM area", null);
			// -1 marks that no candidate has been found yet, since a real distance is never
			// negative.
			double d_min = -1;
			if (cur.moveToFirst()) {
				do {
					try {
						double d = getDistancelatlng(d_lat, d_lng, Double.parseDouble(cur.getString(2)), Double.parseDouble(cur.getString(3)), 1);
						if (d_min < 0 || d < d_min) {
							d_min = d;
							tmp_return = cur.getString(0) + ";" + cur.getString(1);
						}
					} catch (Exception e) {
					}
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			tmp_return = "";
		}
		// Mode 1 also stores the name part as c_pub_cur_city: "1234;X" sets "X".
		if (mode == 1 && tmp_return.length() > 0) {
			c_pub_cur_city = tmp_return.substring(tmp_return.indexOf(";") + 1);
		}
		return tmp_return;
	}

	//两点距离 unit 1:公里 2:米
	public double getDistancelatlng(double lat1, double lng1, double lat2, double lng2, int unit) {
		// Haversine formula on a sphere with the WGS-84 equatorial radius of 6378137 m; s is the
		// central angle in radians before scaling. Two points 1° of latitude apart on one meridian
		// give s ≈ 0.0174533, so about 111319.5 m, and unit 1 returns about 111.32.
		double r1 = Math.toRadians(lat1);
		double r2 = Math.toRadians(lat2);
		double a = r1 - r2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378137.0;
		// Any unit other than 1 returns metres.
		if (unit == 1) return s / 1000;
		return s;
	}

	//设置会员位置
	public void sethywzdata(final String lb, final String user, final String lat, final String lng, final String show) {
		// Runs on its own thread and ignores both the reply and any error, so callers get no
		// result.
		new Thread(new Runnable() {
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("c_s", "1");
					map.put("c_lb", lb);
					map.put("c_uid", user);
					map.put("c_lat", lat);
					map.put("c_lng", lng);
					map.put("c_show", show);
					// c_ac is a digest of a fixed prefix and today's yyyy-MM-dd date, and that
					// date is also sent as c_acdate. readwebmap builds the same pair for the other
					// requests.
					map.put("c_ac", MD5.lowMD5("ixvevio_pubdata_" + GetNowDate(1)));
					map.put("c_acdate", GetNowDate(1));
					pubfunc.sendPostRequest(c_pub_webdomain_mob + xml_mob_hywz_url, map, "utf-8", 10);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public void UpdateSQLUser_ZB(String user, String lat, String lng, String walkkm) {
		ContentValues cv = new ContentValues();
		if (lat.length() > 0) cv.put("cGlat", lat);
		if (lng.length() > 0) cv.put("cGlng", lng);
		if (walkkm.length() > 0) cv.put("cWalkKm", walkkm);
		// Empty arguments leave their columns unchanged; when all three are empty, no update runs.
		if (cv.size() == 0) return;
		try {
			pub_mOpenHelper.getWritableDatabase().update("ixvevio_user", cv, "cUid=?", new String[] { user });
		} catch (Exception e) {
		}
	}

	//==================== 本地数据库
	//临时表检查调整: 旧安装补齐表和字段
	public void checktablecolumn() {
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			// Runs the helper's table creation on the open database first. If that throws, the
			// catch also skips the column checks below.
			pub_mOpenHelper.onCreate(db);
			String[][] cols = {
					{ "ixvevio_user", "cWymb" }, { "ixvevio_user", "cWymbpic" },
					{ "ixvevio_user", "cWXOpenID" }, { "ixvevio_user", "cWXUnionID" },
					{ "ixvevio_user", "cOpenIMID" }, { "ixvevio_user", "cXXTSFlag" },
					{ "ixvevio_XCmaster", "izwtj" }, { "ixvevio_XCmaster", "cFYPrice" },
					{ "ixvevio_XCdetail", "cFYSort" }, { "ixvevio_XCdetail", "cFYSortLinkID" },
					{ "ixvevio_XCdetail", "cFYPrice" }, { "ixvevio_XCdetail", "iFYNum" } };
			for (String[] col : cols) {
				// "limit 0" returns no rows but still reports the column names, so the cursor
				// shows whether the column exists without reading any data.
				Cursor cur = db.rawQuery("SELECT * FROM " + col[0] + " limit 0", null);
				boolean b_have = cur.getColumnIndex(col[1]) >= 0;
				cur.close();
				// A missing column is added as varchar. Existing rows hold NULL in it, which
				// readcol returns as "".
				if (!b_have) db.execSQL("ALTER TABLE " + col[0] + " ADD COLUMN " + col[1] + " varchar");
			}
		} catch (Exception e) {
		}
	}

	//会员资料部分更新 (QQ、微信号、优化设置、关闭的通知)
	public void UpdateSQLUser(String uid, String qq, String wx, String isyh, String advid) {
		ContentValues cv = new ContentValues();
		if (qq.length() > 0) cv.put("cQQ", qq);
		if (wx.length() > 0) cv.put("cWX", wx);
		// advid is appended with a leading comma, and the whole list is stored in cRemark2:
		// starting from "", "12" and then "15" give ",12,15".
		if (advid.length() > 0) {
			c_pub_cur_isadv = c_pub_cur_isadv + "," + advid;
			cv.put("cRemark2", c_pub_cur_isadv);
		}
		// isyh is written only when qq, wx and advid are all empty, so one call changes either the
		// contact and notice fields or the optimisation flag.
		if (qq.length() == 0 && wx.length() == 0 && advid.length() == 0) {
			cv.put("cIsYH", isyh);
			c_pub_cur_isyh = isyh;
		}
		try {
			pub_mOpenHelper.getWritableDatabase().update("ixvevio_user", cv, "cUid=?", new String[] { uid });
		} catch (Exception e) {
		}
	}

	//保存会员资料 ("" 及 0 表示不变)
	public void UpdateSQLUser(String uid, String mob, String mobpass, String name, String pass, String pic,
			String locpic, String sex, String rz, String age, String areano, String areaname, String email,
			String rsgy, String walkkm, int isone, int show, String mrbg, String a, String b, String c,
			String xueli, String job, String wx, String qq, String like, String describ, String http,
			String wymb, String wymbpic, String compname, String addr, String wxopenid, String wxunionid) {
		// names and values are parallel arrays: names[i] is the column for values[i], so a new
		// field must go into both at the same index.
		String[] names = { "cMob", "cMobPass", "cName", "cPass", "cUserPic", "cUserlocPic", "cSex", "cUserRZ",
				"cAge", "cAreaNo", "cAreaName", "cEMail", "cRsgy", "cWalkKm", "cmrbg", "cXueLi", "cJob", "cWX",
				"cQQ", "cLike", "cDescrib", "cChinHttp", "cWymb", "cWymbpic", "cCompName", "cAdd", "cWXOpenID",
				"cWXUnionID" };
		String[] values = { mob, mobpass, name, pass, pic, locpic, sex, rz, age, areano, areaname, email, rsgy,
				walkkm, mrbg, xueli, job, wx, qq, like, describ, http, wymb, wymbpic, compname, addr, wxopenid,
				wxunionid };
		if (uid.length() == 0) return;
		ContentValues cv = new ContentValues();
		for (int i = 0; i < names.length; i++) {
			// Null or empty values leave their column unchanged, and so do isone and show when
			// they are 0; cdate is refreshed on every call.
			if (values[i] != null && values[i].length() > 0) cv.put(names[i], values[i]);
		}
		if (isone != 0) cv.put("iIsOne", String.valueOf(isone));
		if (show != 0) cv.put("iShow", String.valueOf(show));
		cv.put("cdate", GetNowDate(2));
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			// isone 1 first clears iIsOne on every other member's row, so readlocuserdata restores
			// only this member on the next start.
			if (isone == 1) {
				ContentValues cv_one = new ContentValues();
				cv_one.put("iIsOne", "0");
				db.update("ixvevio_user", cv_one, "cUid<>?", new String[] { uid });
			}
			// Update first; when no row exists for uid, the same values plus cUid are inserted as
			// a new row.
			if (db.update("ixvevio_user", cv, "cUid=?", new String[] { uid }) == 0) {
				cv.put("cUid", uid);
				db.insert("ixvevio_user", null, cv);
			}
		} catch (Exception e) {
		}
	}

	//个性字体
	public void UpdateSQLUser_Fonts(String uid, String fonts) {
		ContentValues cv = new ContentValues();
		cv.put("cRemark1", fonts);
		try {
			pub_mOpenHelper.getWritableDatabase().update("ixvevio_user", cv, "cUid=?", new String[] { uid });
		} catch (Exception e) {
		}
	}

	//极光推送别名已绑定
	public void UpdateSQLUserXXTS(String uid, String flag) {
		ContentValues cv = new ContentValues();
		cv.put("cXXTSFlag", flag);
		try {
			pub_mOpenHelper.getWritableDatabase().update("ixvevio_user", cv, "cUid=?", new String[] { uid });
			// The in-memory flag changes only when uid matches the signed-in member, compared
			// without regard to case.
			if (uid.equalsIgnoreCase(c_pub_cur_user)) c_pub_cur_xxtsflag = flag;
		} catch (Exception e) {
		}
	}

	//即时通讯账号
	private void UpdateSQLUserOpenIM(String uid, String imid) {
		ContentValues cv = new ContentValues();
		cv.put("cOpenIMID", imid);
		try {
			pub_mOpenHelper.getWritableDatabase().update("ixvevio_user", cv, "cUid=?", new String[] { uid });
		} catch (Exception e) {
		}
	}

	//退出登录: 下次启动不再恢复该会员
	public boolean DeleteSQLUser(String uid) {
		// The row is kept with iIsOne 0, so the profile stays stored locally but no member is
		// restored on the next start. The method returns false only when the update throws.
		try {
			ContentValues cv = new ContentValues();
			cv.put("iIsOne", "0");
			pub_mOpenHelper.getWritableDatabase().update("ixvevio_user", cv, "cUid=?", new String[] { uid });
			c_pub_cur_openim_flag = false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//清空会员本地记录
	public boolean TrashAllSQLData(String uid) {
		// Each pair names a table and the column that holds the member id there. The member's rows
		// are deleted table by table, with ixvevio_user last. A failure partway returns false with
		// the earlier tables already cleared.
		String[][] tables = { { "ixvevio_XCmaster", "vno" }, { "ixvevio_XCdetail", "vno" },
				{ "ixvevio_usersms", "cUserNo" }, { "ixvevio_mobsms", "cSendUser" }, { "ixvevio_datathink", "cuid" },
				{ "ixvevio_datadown", "cuid" }, { "ixvevio_userset", "cUid" }, { "ixvevio_showlocation", "cuid" },
				{ "ixvevio_jbgz", "cUid" }, { "ixvevio_jbdy", "cUid" }, { "ixvevio_userlogin", "cUid" },
				{ "ixvevio_user", "cUid" } };
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			for (String[] t : tables) {
				db.delete(t[0], t[1] + "=?", new String[] { uid });
			}
			c_pub_cur_openim_flag = false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//记住登录
	public void UpdateSQLUserLogin(String uid, String pass, String mob, String mobpass, String isjr) {
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			// Delete then insert keeps at most one row per uid and writes it as a fresh row with
			// the current time.
			db.delete("ixvevio_userlogin", "cUid=?", new String[] { uid });
			ContentValues cv = new ContentValues();
			cv.put("cUid", uid);
			cv.put("cPass", pass);
			cv.put("cMob", mob);
			cv.put("cMobPass", mobpass);
			cv.put("cCreTime", GetNowDate(2));
			cv.put("iIsJR", isjr);
			db.insert("ixvevio_userlogin", null, cv);
		} catch (Exception e) {
		}
	}

	//最近登录账号 "账号@^@密码" 或 "账号"
	public String ReadSQLUserLogin(int mode) {
		String tmp_return = "";
		try {
			Cursor cur = pub_mOpenHelper.getWritableDatabase().rawQuery(
					"SELECT cUid,cPass,iIsJR FROM ixvevio_userlogin order by autoid desc limit 1", null);
			if (cur.moveToFirst()) {
				tmp_return = readcol(cur, "cUid");
				String tmp_pass = readcol(cur, "cPass");
				// The password is appended only when iIsJR is "1" and a password is stored:
				// account "abc" with password "xyz" gives "abc@^@xyz", otherwise "abc".
				if (readcol(cur, "iIsJR").equals("1") && tmp_pass.length() > 0) {
					tmp_return = tmp_return + "@^@" + tmp_pass;
				}
			}
			cur.close();
		} catch (Exception e) {
		}
		return tmp_return;
	}

	//记录本次启动, 返回启动画面设置 "颜色;图片;链接"
	public String UpdateSQLVersion(String edate, String loginpic, String color, String show, String link, String bb, String remark) {
		String tmp_return = "";
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("cdate", GetNowDate(2));
			if (edate.length() > 0) cv.put("cedate", edate);
			if (loginpic.length() > 0) cv.put("cloginpic", loginpic);
			if (color.length() > 0) cv.put("ccolor", color);
			if (show.length() > 0) cv.put("cshow", show);
			if (link.length() > 0) cv.put("cRemark1", link);
			if (bb.length() > 0) cv.put("cbb", bb);
			if (remark.length() > 0) cv.put("cRemark3", remark);
			// The table is handled as a single row. The update has no where clause, so every row
			// changes, and an insert happens only when the table is empty.
			if (db.update("ixvevio_version", cv, null, null) == 0) {
				db.insert("ixvevio_version", null, cv);
			}
			Cursor cur = db.rawQuery("SELECT ccolor,cloginpic,cRemark1 FROM ixvevio_version limit 1", null);
			if (cur.moveToFirst()) {
				String tmp_pic = readcol(cur, "cloginpic");
				// Gives "" when no login picture is stored; otherwise "color;picture;link", for
				// example "#fff;a.jpg;" when no link is stored.
				if (tmp_pic.length() > 0) {
					tmp_return = readcol(cur, "ccolor") + ";" + tmp_pic + ";" + readcol(cur, "cRemark1");
				}
			}
			cur.close();
		} catch (Exception e) {
		}
		return tmp_return;
	}

	//提示记录 1:新版本提示 2:发现栏目新内容标记
	public void UpdateSQLVersionHint(int which, String value) {
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// which 1 writes cbb and any other value writes cRemark2, the same mapping
			// ReadSQLVersionHint reads back.
			cv.put(which == 1 ? "cbb" : "cRemark2", value);
			if (db.update("ixvevio_version", cv, null, null) == 0) {
				// cdate is set only when the first row is inserted.
				cv.put("cdate", GetNowDate(2));
				db.insert("ixvevio_version", null, cv);
			}
		} catch (Exception e) {
		}
	}

	public String ReadSQLVersionHint(int which) {
		String tmp_return = "";
		try {
			Cursor cur = pub_mOpenHelper.getWritableDatabase().rawQuery("SELECT cbb,cRemark2 FROM ixvevio_version limit 1", null);
			if (cur.moveToFirst()) {
				tmp_return = readcol(cur, which == 1 ? "cbb" : "cRemark2");
			}
			cur.close();
		} catch (Exception e) {
		}
		return tmp_return;
	}

	//会员设置图片 1:相册 2:签到 7:好友相册 8:好友签到
	public void UpdateSQLUserSet(String lb, String uid, String pic, String txt, String x) {
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("cPic", pic);
			cv.put("cTxt", txt);
			cv.put("cDate", GetNowDate(2));
			// One row per (cLb, cUid) pair: update, and insert with the key columns when nothing
			// matched.
			if (db.update("ixvevio_userset", cv, "cLb=? and cUid=?", new String[] { lb, uid }) == 0) {
				cv.put("cLb", lb);
				cv.put("cUid", uid);
				db.insert("ixvevio_userset", null, cv);
			}
		} catch (Exception e) {
		}
		// The in-memory picture is updated even when the database write failed. Types other than
		// 1, 2, 7 and 8 are stored but not mirrored in a field.
		if (lb.equals("1")) c_userset_photopic = pic;
		else if (lb.equals("2")) c_userset_signpic = pic;
		else if (lb.equals("7")) c_userset_hyphotopic = pic;
		else if (lb.equals("8")) c_userset_hysignpic = pic;
	}

	public void readlocusersetdata(String uid) {
		// The four fields are cleared first, so a member without rows does not inherit the
		// previous member's pictures.
		c_userset_photopic = "";
		c_userset_signpic = "";
		c_userset_hyphotopic = "";
		c_userset_hysignpic = "";
		try {
			Cursor cur = pub_mOpenHelper.getWritableDatabase().rawQuery(
					"SELECT cLb,cPic FROM ixvevio_userset where cUid=?", new String[] { uid });
			if (cur.moveToFirst()) {
				do {
					String lb = readcol(cur, "cLb");
					String pic = readcol(cur, "cPic");
					if (lb.equals("1")) c_userset_photopic = pic;
					else if (lb.equals("2")) c_userset_signpic = pic;
					else if (lb.equals("7")) c_userset_hyphotopic = pic;
					else if (lb.equals("8")) c_userset_hysignpic = pic;
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
		}
	}

	//浏览历史
	public void savetemphistory(String lb, String id) {
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			// Deleting the existing (lb, id) entry before inserting moves it to the newest date
			// instead of storing it twice.
			db.delete("ixvevio_history", "clb=? and cid=?", new String[] { lb, id });
			ContentValues cv = new ContentValues();
			cv.put("clb", lb);
			cv.put("cid", id);
			cv.put("cdate", GetNowDate(2));
			db.insert("ixvevio_history", null, cv);
		} catch (Exception e) {
		}
	}

	//删除与对方的本地聊天记录
	public boolean DelLocUserSMSData(String user) {
		try {
			// Removes messages in both directions between the signed-in member and user.
			pub_mOpenHelper.getWritableDatabase().delete("ixvevio_usersms",
					"(cUserNo=? and cSendUser=?) or (cUserNo=? and cSendUser=?)",
					new String[] { c_pub_cur_user, user, user, c_pub_cur_user });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//==================== 本地行程
	public String InsertSQLXCMaster(String id, String user, String title, String context, String img, String lat,
			String lng, String addr, String startdate, String isweibo, String isopen, String iswifi, String isoff,
			String ispush, String iszwtj) {
		try {
			ContentValues cv = new ContentValues();
			// An empty id is stored as "0", and an empty start date becomes the current time.
			cv.put("idxc", id.length() == 0 ? "0" : id);
			cv.put("vno", user);
			cv.put("vname", title);
			cv.put("vcontext", context);
			cv.put("vimgpath", img);
			cv.put("vstartlat", lat);
			cv.put("vstartlng", lng);
			cv.put("vstartadd", addr);
			cv.put("dstartdate", startdate.length() == 0 ? GetNowDate(2) : startdate);
			cv.put("isweibo", isweibo);
			cv.put("isopen", isopen);
			cv.put("iswifi", iswifi);
			cv.put("isoff", isoff);
			cv.put("ispush", ispush);
			cv.put("izwtj", iszwtj);
			long autoid = pub_mOpenHelper.getWritableDatabase().insert("ixvevio_XCmaster", null, cv);
			// insert returns -1 on failure, so any value that is not positive is reported as "0";
			// otherwise the new row id is returned as text.
			return autoid > 0 ? String.valueOf(autoid) : "0";
		} catch (Exception e) {
			return "0";
		}
	}

	//行程结束或继续
	public boolean UpeditSQLXCMaster(String id, String isoff) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("isoff", isoff);
			// Only isoff "1" stamps denddate; true when at least one row changed.
			if (isoff.equals("1")) cv.put("denddate", GetNowDate(2));
			return pub_mOpenHelper.getWritableDatabase().update("ixvevio_XCmaster", cv, "autoid=?", new String[] { id }) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean UpeditSQLXCMaster(String id, String user, String title, String context, String img, String lat,
			String lng, String addr, String startdate, String isweibo, String isopen, String iswifi, String isoff,
			String ispush, String iszwtj, String pic) {
		String[] names = { "vname", "vcontext", "vimgpath", "vstartlat", "vstartlng", "vstartadd", "dstartdate",
				"isweibo", "isopen", "iswifi", "isoff", "ispush", "izwtj", "vimgpath" };
		String[] values = { title, context, img, lat, lng, addr, startdate, isweibo, isopen, iswifi, isoff, ispush,
				iszwtj, pic };
		ContentValues cv = new ContentValues();
		// Empty values are skipped, so callers pass "" for fields to keep. The row must match both
		// autoid and the member in vno.
		for (int i = 0; i < names.length; i++) {
			if (values[i].length() > 0) cv.put(names[i], values[i]);
		}
		try {
			return pub_mOpenHelper.getWritableDatabase().update("ixvevio_XCmaster", cv, "autoid=? and vno=?",
					new String[] { id, user }) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	//当前进行中的本地行程
	public String readlocsqlxcmaster() {
		String tmp_return = "";
		try {
			// Takes the newest open trip, isoff 0, of the current member and also stores its id
			// and title. With none found it returns "" and leaves c_pub_cur_xcid and
			// c_pub_cur_xctitle as they were.
			Cursor cur = pub_mOpenHelper.getWritableDatabase().rawQuery(
					"SELECT autoid,vname FROM ixvevio_XCmaster where vno=? and isoff=0 order by autoid desc limit 1",
					new String[] { c_pub_cur_user });
			if (cur.moveToFirst()) {
				tmp_return = readcol(cur, "autoid");
				c_pub_cur_xcid = tmp_return;
				c_pub_cur_xctitle = readcol(cur, "vname");
			}
			cur.close();
		} catch (Exception e) {
		}
		return tmp_return;
	}

	public boolean InsertSQLXCDetail(String masterid, String user, String username, String userpic, String usersex,
			String addr, String tian, String date, String lat, String lng, String text, String pic1, String pic2,
			String pic3, String pic4, String pic5, String pic6, String itype, String isimg, String isopen,
			String isweibo, String ispush, String auidxc, String tag, String fysort, String fysortlinkid,
			String fyprice, String fynum) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("useridxc", masterid);
			cv.put("vno", user);
			cv.put("cusername", username);
			cv.put("cuserpic", userpic);
			cv.put("cusersex", usersex);
			cv.put("vrecadd", addr);
			cv.put("vtian", tian);
			cv.put("drecdate", date);
			cv.put("vreclat", lat);
			cv.put("vreclng", lng);
			cv.put("vcontext", text);
			cv.put("vimgpath", pic1);
			cv.put("vimgpath2", pic2);
			cv.put("vimgpath3", pic3);
			cv.put("vimgpath4", pic4);
			cv.put("vimgpath5", pic5);
			cv.put("vimgpath6", pic6);
			cv.put("iType", itype);
			cv.put("isimg", isimg);
			cv.put("isopen", isopen);
			cv.put("isweibo", isweibo);
			cv.put("ispush", ispush);
			cv.put("auidxc", auidxc);
			cv.put("cRemark1", tag);
			cv.put("cFYSort", fysort);
			cv.put("cFYSortLinkID", fysortlinkid);
			// An empty fee or count is stored as "0", so the sum in updatesqlmasterprice reads
			// numbers.
			cv.put("cFYPrice", fyprice.length() == 0 ? "0" : fyprice);
			cv.put("iFYNum", fynum.length() == 0 ? "0" : fynum);
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			// The trip total is recomputed only after a successful insert.
			if (db.insert("ixvevio_XCdetail", null, cv) < 0) return false;
			updatesqlmasterprice(db, masterid);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean UpdateSQLXCDetail(String masterid, String id, String addr, String lat, String lng, String text,
			String pic1, String pic2, String pic3, String tag, String fysort, String fysortlinkid, String fyprice,
			String fynum) {
		try {
			ContentValues cv = new ContentValues();
			// Empty location fields keep their old values, but text, the three pictures, tag and
			// fee fields are overwritten on every call, so callers must pass the current values
			// for them.
			if (addr.length() > 0) cv.put("vrecadd", addr);
			if (lat.length() > 0) cv.put("vreclat", lat);
			if (lng.length() > 0) cv.put("vreclng", lng);
			cv.put("vcontext", text);
			cv.put("vimgpath", pic1);
			cv.put("vimgpath2", pic2);
			cv.put("vimgpath3", pic3);
			cv.put("cRemark1", tag);
			cv.put("cFYSort", fysort);
			cv.put("cFYSortLinkID", fysortlinkid);
			cv.put("cFYPrice", fyprice.length() == 0 ? "0" : fyprice);
			cv.put("iFYNum", fynum.length() == 0 ? "0" : fynum);
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			// When no detail row matches, the method returns false without touching the trip
			// total.
			if (db.update("ixvevio_XCdetail", cv, "autoid=?", new String[] { id }) == 0) return false;
			updatesqlmasterprice(db, masterid);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//统计行程费用总和
	private void updatesqlmasterprice(SQLiteDatabase db, String masterid) {
		// Recomputes the total instead of adding to it, so edits and repeated calls stay
		// consistent. ifnull counts NULL fees as 0: details of 30 and 12.5 give 42.5. A trip with
		// no detail rows gets NULL from sum.
		db.execSQL("UPDATE ixvevio_XCmaster SET cFYPrice=(select sum(ifnull(cFYPrice,0)) "
				+ "from ixvevio_XCdetail where useridxc=?) WHERE autoid=?", new Object[] { masterid, masterid });
	}

	//行程明细已上传
	public void updatelocaldetailpush(String localid, String webid) {
		try {
			// Marks the detail as uploaded and stores the server id in idxc.
			ContentValues cv = new ContentValues();
			cv.put("ispush", "1");
			cv.put("idxc", webid);
			pub_mOpenHelper.getWritableDatabase().update("ixvevio_XCdetail", cv, "autoid=?", new String[] { localid });
		} catch (Exception e) {
		}
	}

	//==================== 签到(想法)
	public String ReadSQLThink(String sort, String uid, String lmid) {
		String tmp_return = "";
		try {
			// autoid of the matching record as text, or "" when there is none or the query fails.
			Cursor cur = pub_mOpenHelper.getWritableDatabase().rawQuery(
					"SELECT autoid FROM ixvevio_datathink where cSort=? and cuid=? and clinkid=?",
					new String[] { sort, uid, lmid });
			if (cur.moveToFirst()) tmp_return = readcol(cur, "autoid");
			cur.close();
		} catch (Exception e) {
		}
		return tmp_return;
	}

	public void UpdateSQLThink(String sort, String type, String uid, String lmid, String area, String areaname,
			String date, String pic, String lypic) {
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("cType", type);
			cv.put("careano", area);
			cv.put("careaname", areaname);
			cv.put("cdate", date);
			cv.put("ccontext", pic);
			cv.put("cRemark", lypic);
			// One row per (sort, uid, linkid): update, and insert with the key columns when
			// nothing matched.
			if (db.update("ixvevio_datathink", cv, "cSort=? and cuid=? and clinkid=?", new String[] { sort, uid, lmid }) == 0) {
				cv.put("cSort", sort);
				cv.put("cuid", uid);
				cv.put("clinkid", lmid);
				db.insert("ixvevio_datathink", null, cv);
			}
		} catch (Exception e) {
		}
	}

	//下载服务器最新的签到记录到本地
	public boolean readwebthinkToSqlThink(String uid) {
		try {
			// Requests the first page of up to 200 records for uid; an empty reply returns false
			// and nothing is stored.
			String xml = readwebmddsignlistdata("8", "", "", uid, "", "2", "0", "1", "200", "1", 0);
			if (xml.length() == 0) return false;
			NodeList books = readwebroot(xml).getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String db_sort = readwebtag(book, "c_sort");
				// Records with sort "3" are not kept locally.
				if (db_sort.equals("3")) continue;
				String db_lypic = readwebtag(book, "c_lypic");
				// A server value of one character or less means no picture and is stored as "".
				if (db_lypic.length() <= 1) db_lypic = "";
				UpdateSQLThink(db_sort, "0", uid, readwebtag(book, "c_linkid"), readwebtag(book, "c_areano"),
						readwebtag(book, "c_areaname"), readwebtag(book, "c_time"), readwebtag(book, "c_pic"), db_lypic);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//==================== 导游词下载记录
	public String ReadSQLMusicData(String lb, String uid, String id, String url) {
		String tmp_return = "";
		try {
			// Matches on all four columns; returns the autoid as text, or "".
			Cursor cur = pub_mOpenHelper.getWritableDatabase().rawQuery(
					"SELECT autoid FROM ixvevio_datadown where clb=? and cuid=? and clinkid=? and cpath=?",
					new String[] { lb, uid, id, url });
			if (cur.moveToFirst()) tmp_return = readcol(cur, "autoid");
			cur.close();
		} catch (Exception e) {
		}
		return tmp_return;
	}

	public void UpdateSQLMusicData(String lb, String uid, String id, String area, String areaname, String url,
			String name, String filename, String a, String b) {
		try {
			// Inserts without checking, so calling twice for the same item stores two rows.
			ContentValues cv = new ContentValues();
			cv.put("clb", lb);
			cv.put("cuid", uid);
			cv.put("clinkid", id);
			cv.put("careano", area);
			cv.put("careaname", areaname);
			cv.put("cdate", GetNowDate(2));
			cv.put("cpath", url);
			cv.put("cname", name);
			cv.put("cfilename", filename);
			pub_mOpenHelper.getWritableDatabase().insert("ixvevio_datadown", null, cv);
		} catch (Exception e) {
		}
	}

	//清空下载数据(记录及文件)
	public boolean DeleteSQLDownMusic(String uid) {
		try {
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			Cursor cur = db.rawQuery("SELECT cfilename FROM ixvevio_datadown where cuid=?", new String[] { uid });
			if (cur.moveToFirst()) {
				do {
					String f = readcol(cur, "cfilename");
					if (f.length() > 0) {
						// The stored name is tried both as an absolute path and relative to
						// PIC_TEMP_PATH; deleting a missing file just returns false.
						new File(f).delete();
						new File(PIC_TEMP_PATH + f).delete();
					}
				} while (cur.moveToNext());
			}
			cur.close();
			db.delete("ixvevio_datadown", "cuid=?", new String[] { uid });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//==================== 图片及文件
	//下载图片到本地目录, 返回本地路径
	public String getImageURI(String url) throws Exception {
		// A value starting with "/" is already a local path and is returned as it is.
		if (url.startsWith("/")) return url;
		String ext = ".jpg";
		int i = url.lastIndexOf(".");
		// The extension is kept only when the last dot comes after the last slash and at most four
		// characters follow it: "a.png" keeps ".png", "a.jpeg?x=1" falls back to ".jpg".
		if (i > url.lastIndexOf("/") && url.length() - i <= 5) ext = url.substring(i);
		// The name is the MD5 of the URL, so one URL always maps to one cached file and later
		// calls skip the download.
		File file = new File(PIC_TEMP_PATH + MD5.getMD5(url) + ext);
		if (!file.exists()) {
			downloadfile(url, file);
		}
		return file.getPath();
	}

	//下载文件, 失败时抛出异常且不留下残缺文件
	private void downloadfile(String url, File file) throws Exception {
		file.getParentFile().mkdirs();
		// Data goes into a ".tmp" file that is renamed only after a complete 200 response, so
		// getImageURI's exists check sees only finished downloads. On failure the temp file is
		// deleted and the exception rethrown.
		File tmp = new File(file.getPath() + ".tmp");
		// The URL is remapped by pubfunc.readserverurl before connecting.
		HttpURLConnection conn = (HttpURLConnection) new URL(pubfunc.readserverurl(url)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			// Any status other than 200 fails and removes the temp file.
			if (conn.getResponseCode() != 200) throw new IOException("http " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				// The nested finally closes the output even when closing the input throws.
				try {
					in.close();
				} finally {
					if (out != null) out.close();
				}
			}
		} catch (Exception e) {
			tmp.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
		if (!tmp.renameTo(file)) throw new IOException("rename");
	}

	//本地图片按大小缩小读取
	public Bitmap PicdecodeFile_2(String path, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// The first pass reads only the size. The sample factor is the larger of the two
			// rounded-up ratios: 4000x3000 into 1000x1000 gives max(4, 3) = 4, about 1000x750. A
			// limit of 0 or less decodes at full size. The decoder may round a factor that is not
			// a power of two.
			double ratio = 1;
			if (maxWidth > 0 && maxHeight > 0) {
				ratio = Math.max(Math.ceil((double) options.outWidth / maxWidth), Math.ceil((double) options.outHeight / maxHeight));
			}
			if (ratio > 1) options.inSampleSize = (int) ratio;
			options.inJustDecodeBounds = false;
			// RGB_565 uses two bytes per pixel and has no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			return null;
		}
	}

	//内存图片缩成缩略图 (不回收原图)
	public Bitmap PicdecodeFile_4(Bitmap bmp, int size) {
		try {
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			// Scales the longest side to size and keeps the aspect: 1200x800 at size 300 gives
			// ratio 4, so 300x200. An image already within size is returned at its own dimensions.
			double ratio = Math.max(w, h) / (double) size;
			if (ratio <= 1) return Bitmap.createScaledBitmap(bmp, w, h, true);
			return Bitmap.createScaledBitmap(bmp, (int) (w / ratio), (int) (h / ratio), true);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int a, int quality) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Encodes as JPEG at the given quality whatever the source was; with needRecycle the
		// source is recycled afterwards and must not be used again.
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		if (needRecycle) bmp.recycle();
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
		}
		return result;
	}

	public Bitmap drawableToBitmap(Drawable drawable) {
		try {
			return ((BitmapDrawable) drawable).getBitmap();
		} catch (Exception e) {
			return null;
		}
	}

	//界面截图
	public Bitmap convertViewToBitmap(View view, int width, int height) {
		// Draws the view at its current layout into a new RGB_565 bitmap of the given size;
		// anything outside is clipped, and transparent areas come out black.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Returns null for null or empty input; without options the decoder's defaults apply.
		if (bytes == null || bytes.length == 0) return null;
		if (opts != null) return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Reads the stream to its end and closes it; the caller gets all its bytes.
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	public boolean readfilepathexist(String path) {
		return new File(path).exists();
	}

	//提示下载字体
	public void ttf_updatedown(final Context context, String message, final String fontname, final int code) {
		new AlertDialog.Builder(context).setTitle(R.string.hint_title).setMessage(message)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is kept in downfile_Bar so ttf_downFile can show and dismiss
						// it. The font is fetched from readbaseurl(0) plus "/pub/fonts/" and the
						// font name.
						downfile_Bar = new ProgressDialog(context);
						downfile_Bar.setTitle(R.string.hint_title);
						downfile_Bar.setMessage("正在下载，请稍候...");
						downfile_Bar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						ttf_downFile(readbaseurl(0) + "/pub/fonts/" + fontname, fontname, code);
					}
				}).setNegativeButton("取消", null).show();
	}

	//下载字体, 完成后广播通知画板
	public void ttf_downFile(final String url, final String filename, final int code) {
		if (downfile_Bar != null) downfile_Bar.show();
		new Thread(new Runnable() {
			public void run() {
				int tmp_flag = 1;
				try {
					// Saved under PIC_TEMP_PATH with the given name, through downloadfile's
					// temp-then-rename steps.
					downloadfile(url, new File(PIC_TEMP_PATH + filename));
				} catch (Exception e) {
					tmp_flag = 0;
				}
				final int flag = tmp_flag;
				// The result is handled on the main looper for the dialog and the toast. Success
				// broadcasts the drawboard_fonts action with c_send_flag 1 and the code.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (downfile_Bar != null) downfile_Bar.dismiss();
						if (flag == 1) {
							Intent intent = new Intent("android.intent.action.drawboard_fonts");
							intent.putExtra("c_send_flag", 1);
							intent.putExtra("c_send_text", code);
							sendBroadcast(intent);
						} else {
							showpubToast("字体下载失败！");
						}
					}
				});
			}
		}).start();
	}

	//提示新版本并下载安装包
	public void apk_updatedown(final Context context, String text, String mode) {
		new AlertDialog.Builder(context).setTitle("版本更新").setMessage(text)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final ProgressDialog bar = ProgressDialog.show(context, "", "正在下载，请稍候...");
						new Thread(new Runnable() {
							public void run() {
								boolean b_ok = true;
								try {
									// Saved as pub_cur_sdcard plus down_m_jb_apk. Nothing here
									// installs the file; on success the only signal is the
									// xcbackservice broadcast with c_send_sort "2".
									downloadfile(readbaseurl(0) + down_m_apk_path, new File(pub_cur_sdcard + down_m_jb_apk));
								} catch (Exception e) {
									b_ok = false;
								}
								final boolean ok = b_ok;
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									public void run() {
										bar.dismiss();
										if (ok) {
											Intent intent = new Intent("android.intent.action.xcbackservice");
											intent.putExtra("c_send_sort", "2");
											intent.putExtra("c_send_text", "");
											sendBroadcast(intent);
										} else {
											showpubToast("安装包下载失败！");
										}
									}
								});
							}
						}).start();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	//==================== 日期及文字
	//1:yyyy-MM-dd 2:yyyy-MM-dd HH:mm:ss 4:HH:mm
	public String GetNowDate(int kind) {
		// Any kind other than 2 or 4 gives the date only, in the default locale and time zone.
		String format = "yyyy-MM-dd";
		if (kind == 2) format = "yyyy-MM-dd HH:mm:ss";
		else if (kind == 4) format = "HH:mm";
		// A new formatter on each call keeps this usable from worker threads, since
		// SimpleDateFormat instances are not thread-safe.
		return new SimpleDateFormat(format).format(new Date());
	}

	//今天 如 "3月12"
	public String readcurdate() {
		return new SimpleDateFormat("M月d").format(new Date());
	}

	public String DateTimeToDate(String datetime, String sep, int part) {
		int i = datetime.indexOf(sep);
		// part 1 gives the text before the first separator, any other part the text after it:
		// "a|b" with "|" gives "a" or "b". Without the separator, part 1 gets the whole string and
		// other parts get "".
		if (i < 0) return part == 1 ? datetime : "";
		return part == 1 ? datetime.substring(0, i) : datetime.substring(i + sep.length());
	}

	public int compare_date(String DATE1, String DATE2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			// 1 when the first date is the same day or later, -1 when it is earlier, and 0 when
			// either date fails to parse.
			if (dt1.getTime() >= dt2.getTime()) {
				return 1;
			} else {
				return -1;
			}
		} catch (Exception exception) {
			return 0;
		}
	}

	public String compare_day(String DATE1, int DAY1) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(DATE1));
			// Adds DAY1 days, going back when negative, across month and year ends; input that
			// does not parse is returned unchanged.
			calendar.add(Calendar.DATE, DAY1);
			return format.format(calendar.getTime());
		} catch (Exception e) {
			return DATE1;
		}
	}

	public boolean isNum(String str) {
		// One or more ASCII digits only: no sign, point or space, and "" gives false.
		return str != null && str.matches("[0-9]+");
	}

	//时段名称
	public String TimeToGAN(String time) {
		int hour;
		try {
			// The hour is the text before the first colon; no colon or a non-number gives "".
			hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
		} catch (Exception e) {
			return "";
		}
		// Hours 5–7 give 早上, 8–10 上午, 11–12 中午 and 13–17 下午; every other hour, including 18 to 4,
		// gives 晚上. "12:30" gives 中午.
		if (hour >= 5 && hour < 8) return "早上";
		if (hour >= 8 && hour < 11) return "上午";
		if (hour >= 11 && hour < 13) return "中午";
		if (hour >= 13 && hour < 18) return "下午";
		return "晚上";
	}

	//多级地区名取一级 (level 2:城市 3:最后一级)
	public String readmorecitytoone(String areaname, int level) {
		// Splits on runs of slash, space, comma or bar: "A/B/C" gives "B" at level 2 and "C" at
		// any other level. A single part is returned for every level, and blank input gives "".
		String[] parts = areaname.trim().split("[/ ,|]+");
		if (parts.length == 0 || parts[0].length() == 0) return "";
		if (level == 2 && parts.length >= 2) return parts[1];
		return parts[parts.length - 1];
	}

	public String readfysorttoname(String tmp_fysort) {
		// A code that is not numeric gives "" without calling the adapter.
		return isNum(tmp_fysort) ? ListMasterAdapter.readfysorttoname_list(tmp_fysort) : "";
	}

	//==================== 界面
	//工作线程中也可调用
	public void showpubToast(final String text) {
		// Posted to the main looper so worker threads may call it; the application context means
		// no screen needs to be alive.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showpubDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	//网络不可用提示
	public void showWinDialog(final Activity context, int code) {
		new AlertDialog.Builder(context).setTitle(R.string.hint_title).setMessage("当前网络不可用，是否设置网络？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system wireless settings; Cancel only closes the dialog.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	public void progress_wait(Context context, int millis, int resid) {
		final ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(resid));
		// Dismissed after millis; the try covers the screen's window having gone by then.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		}, millis);
	}

	//==================== 微信、即时通讯
	public boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) return false;
		try {
			// A package that is not installed throws from getApplicationInfo and gives false.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String weixin_buildTransaction(String type) {
		// The current millisecond time, prefixed with type when one is given.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	//微信请求内容时的事务号
	public static String weixin_getTransaction() {
		// Reads the transaction of the request stored in weixin_bundle, so the response can be
		// matched to it.
		return new GetMessageFromWX.Req(weixin_bundle).transaction;
	}

	//发送微信图片 scene 1:会话 其他:朋友圈
	private void weixin_pubimgsend(IWXAPI api, WXImageObject imgObj, Bitmap bmp, int scene) {
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The thumbnail is a fixed 150x150 and does not keep the aspect. The source is recycled
		// right away, so the caller's bitmap is unusable after this call; bmpToByteArray recycles
		// the thumbnail after encoding it at quality 100.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true, 0, 100);
		// Without a pending request a new share starts, to a chat for scene 1 and to the timeline
		// otherwise. With one, the image answers it and every registered screen is then closed
		// through exit.
		if (weixin_bundle == null) {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = weixin_buildTransaction("img");
			req.message = msg;
			req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} else {
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = weixin_getTransaction();
			resp.message = msg;
			api.sendResp(resp);
			exit(0, 0);
		}
	}

	//本地图片
	public void weixin_pubtobdimgsend(IWXAPI api, String path, int scene) {
		try {
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(path);
			// decodeFile gives null for an unreadable path; the failure while building the
			// thumbnail is caught and shown as the toast.
			weixin_pubimgsend(api, imgObj, BitmapFactory.decodeFile(path), scene);
		} catch (Exception e) {
			showpubToast("微信发送异常！");
		}
	}

	//网络图片
	public void weixin_pubtoimgsend(IWXAPI api, String url, int scene) {
		try {
			WXImageObject imgObj = new WXImageObject();
			imgObj.imageUrl = url;
			// The image is first fetched into the local cache through getImageURI, so this call
			// waits on the network.
			weixin_pubimgsend(api, imgObj, BitmapFactory.decodeFile(getImageURI(url)), scene);
		} catch (Exception e) {
			showpubToast("微信发送异常！");
		}
	}

	//即时通讯账号管理 mode 1:建立 2:查询 4:更新资料
	public String umengopenimuser(final String lb, final String imuser, final String name, final String pic,
			final String sex, final String mode) {
		// A one-element array lets the worker thread hand its result back to this method.
		final String[] tmp_return = { "" };
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Map<String, String> map = readwebmap(lb);
					map.put("c_imuser", imuser);
					map.put("c_name", name);
					map.put("c_pic", pic);
					map.put("c_sex", sex);
					map.put("c_mode", mode);
					tmp_return[0] = readwebpost(readbaseurl(0) + "/m/openimuser.asp", map);
				} catch (Exception e) {
				}
			}
		});
		t.start();
		try {
			// Waits at most 15 s. After a timeout it returns "" while the thread may still finish
			// later; otherwise it returns the trimmed reply or "".
			t.join(15000);
		} catch (InterruptedException e) {
		}
		return tmp_return[0];
	}

	//建立即时通讯账号并登录
	public void umengopenimchk(String lb, String imuser, String name, String pic, String sex) {
		String tmp_return = umengopenimuser(lb, imuser, name, pic, sex, "1");
		// Only a reply of "1" counts as created: the id is kept in memory and in the current
		// member's ixvevio_user row, and then logged in.
		if (tmp_return.equals("1")) {
			c_pub_cur_openimid = imuser;
			UpdateSQLUserOpenIM(c_pub_cur_user, imuser);
			umengopenimlogin(imuser);
		}
	}

	public void umengopenimlogin(String imuser) {
		// A new IMKit replaces the one built at start-up.
		pub_umeng_mIMKit = new IMKit(this, imuser, getResources().getString(R.string.app_key));
		c_pub_cur_openim_flag = true;
	}

	public void umengopenimlogout() {
		// Only clears the flag; the IMKit object is kept.
		c_pub_cur_openim_flag = false;
	}

	// ======== 服务器读取、保存与解析 ========

	// 以下接口路径只由本段的方法使用（其余路径见上面的 xml_* 字段）
	public String xml_m_readcount_url = "/m/readcount.asp";// 未读数、好友新消息标记
	public String xml_m_readranking_url = "/m/readranking.asp";// 排行、景区商
	public String xml_m_readweather_url = "/m/readweather.asp";// 天气、城市动态
	public String xml_m_readflickr_url = "/m/readflickr.asp";// flickr服务器检查
	public String xml_m_chkusername_url = "/m/chkusername.asp";// 昵称检查
	public String xml_m_reguser_url = "/m/reguser.asp";// 会员注册
	public String xml_m_tongbuuser_url = "/m/tongbuuser.asp";// 会员资料同步
	public String xml_m_savefriend_url = "/m/savefriend.asp";// 加为好友
	public String xml_m_savepinglun_url = "/m/savepinglun.asp";// 照片、签名留言
	public String xml_m_savejieban_url = "/m/savejieban.asp";// 结伴信息
	public String xml_m_savejbpl_url = "/m/savejbpl.asp";// 结伴留言回复
	public String xml_m_savethink_url = "/m/savethink.asp";// 旅行签名
	public String xml_m_setnews_url = "/m/setnews.asp";// 发布后通知好友
	public String xml_m_sendsms_url = "/m/sendsms.asp";// 消息通知
	public String xml_m_readsms_url = "/m/readsms.asp";// 同步会员消息
	public String xml_mob_readjbdt_url = "/mob/readjbdt.asp";// 结伴、会员随记动态
	public String xml_mob_readxclist_url = "/mob/readxclist.asp";// 行程列表
	public String xml_mob_readxcsj_url = "/mob/readxcsj.asp";// 随记所属行程
	public String xml_mob_savexcpl_url = "/mob/savexcpl.asp";// 行程留言、关注
	public String xml_mob_saveyj_url = "/mob/saveyj.asp";// 生成游记
	public String xml_mob_editxc_url = "/mob/editxc.asp";// 修改行程

	// 基本域名：c_pub_apijb_domain → c_pub_cur_webmain_m → c_pub_webdomain_m；重试(tmp_alt=1)时用 c_pub_webdomain_m
	private String readbaseurl(int tmp_alt) {
		// Priority is c_pub_apijb_domain, then c_pub_cur_webmain_m, then c_pub_webdomain_m. With
		// tmp_alt 1 the last one is used whatever the others hold, so a retry goes to the default
		// domain.
		String tmp_weburl = c_pub_apijb_domain;
		if (tmp_weburl.length() == 0) tmp_weburl = c_pub_cur_webmain_m;
		if (tmp_weburl.length() == 0 || tmp_alt == 1) tmp_weburl = c_pub_webdomain_m;
		return tmp_weburl;
	}

	// 请求参数，带 c_ac/c_acdate
	private Map<String, String> readwebmap(String tmp_lb) {
		// Every request built here carries the date-bound c_ac and c_acdate pair, using today's
		// local date from GetNowDate(1).
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_ac", MD5.lowMD5("ixvevio_pubdata_" + GetNowDate(1)));
		map.put("c_acdate", GetNowDate(1));
		return map;
	}

	// POST 表单，失败返回 ""
	private String readwebpost(String tmp_url, Map<String, String> map) {
		try {
			String tmp_return = pubfunc.sendPostRequest(tmp_url, map, "utf-8", 10);
			// A null reply or the "http_error_400" marker becomes "", and any other reply is
			// trimmed, so equals and readwebok checks work on the bare text.
			if (tmp_return == null || tmp_return.equalsIgnoreCase("http_error_400")) return "";
			return tmp_return.trim();
		} catch (Exception e) {
			return "";
		}
	}

	// GET，失败返回 ""
	private String readwebget(String tmp_url) {
		try {
			String tmp_return = pubfunc.getContent(tmp_url, "utf-8", 10);
			// GET version of readwebpost; the reply is not trimmed.
			if (tmp_return == null || tmp_return.equalsIgnoreCase("http_error_400")) return "";
			return tmp_return;
		} catch (Exception e) {
			return "";
		}
	}

	// 返回非空且不是"0"即成功
	private boolean readwebok(String tmp_return) {
		// "" and "0" fail; any other text, such as "123", succeeds.
		return tmp_return.length() > 0 && !tmp_return.equals("0");
	}

	private Element readwebroot(String tmp_xml) throws Exception {
		// Parsed from UTF-8 bytes; empty or invalid XML throws into the caller's catch.
		InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes("utf-8"));
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlss).getDocumentElement();
	}

	// 标签内容，没有时为 ""
	private String readwebtag(Element book, String tmp_tag) {
		// Searches all descendants by tag name and reads only the first child of the first match;
		// a missing tag or an empty element gives "".
		NodeList nodes = book.getElementsByTagName(tmp_tag);
		if (nodes.getLength() == 0 || nodes.item(0).getFirstChild() == null) return "";
		return nodes.item(0).getFirstChild().getNodeValue();
	}

	// 文字内容，"0"为无
	private String readwebtxt(Element book, String tmp_tag) {
		String tmp_txt = readwebtag(book, tmp_tag);
		// Servers send "0" for missing text, and it becomes "".
		return tmp_txt.equals("0") ? "" : tmp_txt;
	}

	private int readwebint(Element book, String tmp_tag) {
		try {
			// A missing or non-numeric tag gives 0.
			return Integer.valueOf(readwebtag(book, tmp_tag));
		} catch (Exception e) {
			return 0;
		}
	}

	// ---- 读取 ----

	// 导游词列表（文本）
	public String readmusicpathdata(String tmp_url, String tmp_lb, String tmp_id, String tmp_uid, String tmp_flag) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_id", tmp_id);
		map.put("c_uid", tmp_uid);
		map.put("c_flag", tmp_flag);
		return readwebpost(tmp_url, map);
	}

	// 读取会员资料
	public String readuserinfotodata(String tmp_lb, String tmp_uid, String tmp_pass, int tmp_alt) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_sort", "2");
		map.put("c_uid", tmp_uid);
		// The password is passed through MD5.lowMD5 before it is sent.
		map.put("c_pass", MD5.lowMD5(tmp_pass));
		return readwebpost(readbaseurl(tmp_alt) + xml_m_readpubxml_url, map);
	}

	// 百度图片搜索（JSON）
	public String readwebbaidupicdata(String tmp_name, String tmp_tag, String tmp_num) {
		try {
			// Name and tag are joined without a separator and URL-encoded as the query; the JSON
			// reply is returned as it is.
			return readwebget("http://image.baidu.com/search/acjson?tn=resultjson_com&ipn=rj&word="
					+ java.net.URLEncoder.encode(tmp_name + tmp_tag, "utf-8") + "&pn=0&rn=" + tmp_num);
		} catch (Exception e) {
			return "";
		}
	}

	// flickr 图片搜索（JSON）
	public String readwebflickrpicdata(String tmp_tag, String tmp_name, String tmp_num) {
		try {
			// Text and tags are URL-encoded separately; the JSON reply, or "", is returned as it
			// is.
			return readwebget("https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&text="
					+ java.net.URLEncoder.encode(tmp_name, "utf-8") + "&tags=" + java.net.URLEncoder.encode(tmp_tag, "utf-8")
					+ "&per_page=" + tmp_num + "&format=json&nojsoncallback=1");
		} catch (Exception e) {
			return "";
		}
	}

	// google 图片搜索（JSON）
	public String readwebgooglepicdata(String tmp_tag, String tmp_name, String tmp_num) {
		try {
			// Name and tag are joined with a space before encoding.
			return readwebget("http://ajax.googleapis.com/ajax/services/search/images?v=1.0&rsz=" + tmp_num
					+ "&q=" + java.net.URLEncoder.encode(tmp_name + " " + tmp_tag, "utf-8"));
		} catch (Exception e) {
			return "";
		}
	}

	// flickr 可直连的服务器及代理前缀
	public void readwebflickrserverdata() {
		try {
			Element root = readwebroot(readwebpost(readbaseurl(0) + xml_m_readflickr_url, readwebmap("1")));
			c_tmp_cdn_server_url = readwebtxt(root, "c_cdnurl");
			// Wrapping the list in commas lets ",N," match only whole entries: "1,3,9" becomes
			// ",1,3,9,", which sets farms 1, 3 and 9 true and the rest false. A failed request
			// makes parsing throw, and the previous flags stay.
			String tmp_farm = "," + readwebtag(root, "c_farm") + ",";
			c_tmp_farm1_flickr = tmp_farm.indexOf(",1,") >= 0;
			c_tmp_farm2_flickr = tmp_farm.indexOf(",2,") >= 0;
			c_tmp_farm3_flickr = tmp_farm.indexOf(",3,") >= 0;
			c_tmp_farm4_flickr = tmp_farm.indexOf(",4,") >= 0;
			c_tmp_farm5_flickr = tmp_farm.indexOf(",5,") >= 0;
			c_tmp_farm6_flickr = tmp_farm.indexOf(",6,") >= 0;
			c_tmp_farm7_flickr = tmp_farm.indexOf(",7,") >= 0;
			c_tmp_farm8_flickr = tmp_farm.indexOf(",8,") >= 0;
			c_tmp_farm9_flickr = tmp_farm.indexOf(",9,") >= 0;
		} catch (Exception e) {
		}
	}

	// 动态列表
	public String readwebdongtaidata(String tmp_lb, String tmp_user, String tmp_sort, String tmp_num, String tmp_page, int tmp_alt, String tmp_try) {
		Map<String, String> map = readwebmap(tmp_lb);
		// The signed-in member is sent as c_uid and the requested members as c_userlist.
		map.put("c_uid", c_pub_cur_user);
		map.put("c_userlist", tmp_user);
		map.put("c_sort", tmp_sort);
		map.put("i_num", tmp_num);
		map.put("page", tmp_page);
		map.put("c_try", tmp_try);
		return readwebpost(readbaseurl(tmp_alt) + xml_m_readpubxml_url, map);
	}

	// 结伴或会员的随记动态
	public String readwebjbdtdata(String tmp_sort, String tmp_linkid, String tmp_uid, String tmp_lb, String tmp_num, String tmp_page) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_sort", tmp_sort);
		map.put("c_linkid", tmp_linkid);
		map.put("c_uid", tmp_uid);
		map.put("i_num", tmp_num);
		map.put("page", tmp_page);
		return readwebpost(c_pub_webdomain_mob + xml_mob_readjbdt_url, map);
	}

	// 结伴信息列表
	public String readwebjiebandata(int tmp_lb, int tmp_lm, String tmp_user, String tmp_mypr, String tmp_time, String tmp_cfd,
			String tmp_title, String tmp_day, String tmp_sdate, String tmp_edate, String tmp_sort, String tmp_num, String tmp_page,
			int tmp_alt, String tmp_try) {
		Map<String, String> map = readwebmap(String.valueOf(tmp_lb));
		map.put("c_lm", String.valueOf(tmp_lm));
		map.put("c_uid", tmp_user);
		map.put("c_curuser", c_pub_cur_user);
		map.put("c_mypr", tmp_mypr);
		map.put("c_time", tmp_time);
		map.put("c_cfd", tmp_cfd);
		map.put("c_title", tmp_title);
		map.put("c_day", tmp_day);
		map.put("c_sdate", tmp_sdate);
		map.put("c_edate", tmp_edate);
		map.put("c_sort", tmp_sort);
		map.put("i_num", tmp_num);
		map.put("page", tmp_page);
		map.put("c_try", tmp_try);
		return readwebpost(readbaseurl(tmp_alt) + xml_m_readpubxml_url, map);
	}

	// 未读留言数，失败为"0"
	public String readwebjiebanplnoshow(String tmp_lb, String tmp_uid) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_uid);
		String tmp_return = readwebpost(readbaseurl(0) + xml_m_readcount_url, map);
		// Any reply that is not all digits, including "", gives "0".
		return isNum(tmp_return) ? tmp_return : "0";
	}

	public String readwebpicplnoshow(String tmp_lb, String tmp_uid) {
		// Same endpoint and reply handling as readwebjiebanplnoshow.
		return readwebjiebanplnoshow(tmp_lb, tmp_uid);
	}

	// 旅行签名列表
	public String readwebmddsignlistdata(String tmp_lb, String tmp_lmid, String tmp_lmlb, String tmp_uid, String tmp_userlist,
			String tmp_sort, String tmp_type, String tmp_flag, String tmp_num, String tmp_page, int tmp_alt) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_linkid", tmp_lmid);
		map.put("c_linklb", tmp_lmlb);
		map.put("c_uid", tmp_uid);
		map.put("c_userlist", tmp_userlist);
		map.put("c_sort", tmp_sort);
		map.put("c_type", tmp_type);
		map.put("c_flag", tmp_flag);
		map.put("i_num", tmp_num);
		map.put("page", tmp_page);
		return readwebpost(readbaseurl(tmp_alt) + xml_m_readpubxml_url, map);
	}

	// 照片、签名的留言
	public String readwebpiclydata(String tmp_lb, String tmp_sort, String tmp_linkid) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_sort", tmp_sort);
		map.put("c_lid", tmp_linkid);
		map.put("c_uid", c_pub_cur_user);
		return readwebpost(readbaseurl(0) + xml_m_readpubxml_url, map);
	}

	// 排行（tmp_snap=1 读服务器快照）
	public String readwebrankingdata(int tmp_lb, String tmp_sort, int tmp_snap) {
		Map<String, String> map = readwebmap(String.valueOf(tmp_lb));
		map.put("c_sort", tmp_sort);
		map.put("c_snap", String.valueOf(tmp_snap));
		// tmp_snap also picks the domain: 1 goes to c_pub_webdomain_m through readbaseurl's retry
		// branch, any other value to the normal choice.
		return readwebpost(readbaseurl(tmp_snap) + xml_m_readranking_url, map);
	}

	// 全部景区商
	public String readwebtradecoopdata(int tmp_snap) {
		// Type 13 with an empty sort, through the same snapshot and domain rule.
		return readwebrankingdata(13, "", tmp_snap);
	}

	// 好友新消息标记
	public void readwebusersmsflagdata(String tmp_uid) {
		Map<String, String> map = readwebmap("7");
		map.put("c_uid", tmp_uid);
		try {
			// Fields whose tag is missing or "0" become "". A failed request makes parsing throw,
			// and all four fields keep their old values.
			Element root = readwebroot(readwebpost(readbaseurl(0) + xml_m_readcount_url, map));
			c_pub_cur_newsfansuser = readwebtxt(root, "c_fans");
			c_pub_cur_newsphotouser = readwebtxt(root, "c_photo");
			c_pub_cur_newssignuser = readwebtxt(root, "c_sign");
			c_pub_cur_newsjbxxuser = readwebtxt(root, "c_jbxx");
		} catch (Exception e) {
		}
	}

	// 好友(6)、认证(23)、点赞(24)
	public String readwebwdhydata(String tmp_lb, String tmp_uid, String tmp_mode, String tmp_rnd) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_uid);
		map.put("c_mode", tmp_mode);
		map.put("c_rnd", tmp_rnd);
		return readwebpost(readbaseurl(0) + xml_m_readpubxml_url, map);
	}

	// 天气(10)、城市动态(11)
	public String readwebweatherdata(String tmp_lb, String tmp_area, String tmp_num, String tmp_page) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_areano", tmp_area);
		map.put("i_num", tmp_num);
		map.put("page", tmp_page);
		return readwebpost(readbaseurl(0) + xml_m_readweather_url, map);
	}

	// 行程列表
	public String readwebxcdata(int tmp_sort, int tmp_lm, String tmp_user, String tmp_num, String tmp_page, int tmp_alt) {
		Map<String, String> map = readwebmap("1");
		map.put("c_sort", String.valueOf(tmp_sort));
		map.put("c_lm", String.valueOf(tmp_lm));
		map.put("c_uid", tmp_user);
		map.put("c_curuser", c_pub_cur_user);
		map.put("i_num", tmp_num);
		map.put("page", tmp_page);
		// tmp_alt is only sent as c_try; the domain here is c_pub_webdomain_mob.
		map.put("c_try", String.valueOf(tmp_alt));
		return readwebpost(c_pub_webdomain_mob + xml_mob_readxclist_url, map);
	}

	// 行程、随记的留言
	public String readwebxclydata(String tmp_s, String tmp_lb, String tmp_id) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_s", tmp_s);
		map.put("c_lbid", tmp_id);
		return readwebpost(c_pub_webdomain_mob + xml_mob_readxcpl_url, map);
	}

	// ---- 保存与操作 ----

	// 会员是否存在：0存在 1网络问题 2不存在
	public int checkuserid(String tmp_sort, String tmp_lb, String tmp_user, String tmp_pass) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_sort", tmp_sort);
		map.put("c_uid", tmp_user);
		map.put("c_pass", MD5.lowMD5(tmp_pass));
		String xml = readwebpost(readbaseurl(0) + xml_m_readpubxml_url, map);
		// An empty reply gives 1, an error tag of 0 gives 0 and any other integer gives 2; a
		// missing or non-numeric tag makes parseInt throw, which also gives 1.
		if (xml.length() == 0) return 1;
		try {
			return Integer.parseInt(readwebtag(readwebroot(xml), "error")) == 0 ? 0 : 2;
		} catch (Exception e) {
			return 1;
		}
	}

	// 同步会员的随记行程
	public void checkxcmastersjdata(String tmp_user, String tmp_name) {
		readxcmastersjdata("5", tmp_user, tmp_name, c_pub_cur_pic, c_pub_cur_sex);
	}

	// 随记所属行程的编号，"0"为失败
	public String readxcmastersjdata(String tmp_lb, String tmp_user, String tmp_name, String tmp_pic, String tmp_sex) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_user);
		map.put("c_username", tmp_name);
		map.put("c_userpic", tmp_pic);
		map.put("c_usersex", tmp_sex);
		String tmp_return = readwebpost(c_pub_webdomain_mob + xml_mob_readxcsj_url, map);
		// Only an all-digit reply counts as a trip id.
		return isNum(tmp_return) ? tmp_return : "0";
	}

	// 删除照片记录
	public boolean deluserphotodata(String tmp_lb, String tmp_user, String tmp_id, String tmp_pic) {
		Map<String, String> map = readwebmap(tmp_lb);
		// Replaces the c_ac set by readwebmap with a digest over another prefix plus lb and date;
		// only a reply of "1" counts as done.
		map.put("c_ac", MD5.lowMD5("exampleapp_delpuddata_" + tmp_lb + GetNowDate(1)));
		map.put("c_uid", tmp_user);
		map.put("c_id", tmp_id);
		map.put("c_pic", tmp_pic);
		return readwebpost(readbaseurl(0) + xml_m_delpubdata_url, map).equals("1");
	}

	// 删除上传服务器上的图片文件
	public boolean deluserphotofile(String tmp_pic) {
		// The upload server is everything before the first slash after "://". Text without "://",
		// or without a slash after the host, is treated as nothing to delete and returns true.
		if (tmp_pic.indexOf("://") < 0) return true;// 不是上传的文件
		int tmp_i = tmp_pic.indexOf("/", tmp_pic.indexOf("://") + 3);
		if (tmp_i < 0) return true;
		Map<String, String> map = readwebmap("1");
		map.put("c_uid", c_pub_cur_user);
		map.put("c_pic", tmp_pic);
		// delfile.asp is requested on that same server, and only a reply of "1" counts as deleted.
		return readwebpost(tmp_pic.substring(0, tmp_i) + "/delfile.asp", map).equals("1");
	}

	// 删除行程(1)、随记动态(2)、结伴信息(3)
	public boolean delwebmasterdata(String tmp_lb, String tmp_user, String tmp_id) {
		return delwebmasterdata(tmp_lb, tmp_user, tmp_id, "");
	}

	public boolean delwebmasterdata(String tmp_lb, String tmp_user, String tmp_id, String tmp_pic) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_user);
		map.put("c_id", tmp_id);
		map.put("c_pic", tmp_pic);
		return readwebok(readwebpost(c_pub_webdomain_mob + xml_mob_deldata_url, map));
	}

	// 昵称可用为 true
	public boolean readcheckusername(String tmp_lb, String tmp_uid, String tmp_sort, String tmp_name) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_uid);
		map.put("c_sort", tmp_sort);
		map.put("c_name", tmp_name);
		// Only a reply of "1" means the name is free.
		return readwebpost(readbaseurl(0) + xml_m_chkusername_url, map).equals("1");
	}

	// 发布后通知好友（后台）
	public void readpubload_Thread(final int tmp_lb, final String tmp_text) {
		// Runs on its own thread and ignores the reply.
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> map = readwebmap(String.valueOf(tmp_lb));
				map.put("c_uid", c_pub_cur_user);
				map.put("c_text", tmp_text);
				readwebpost(readbaseurl(0) + xml_m_setnews_url, map);
			}
		}).start();
	}

	// 加为好友，"" 为已是好友或失败
	public String savefrienduser(String tmp_lb, String tmp_myuid, String tmp_x, String tmp_hyuid, String tmp_hyname,
			String tmp_myname, String tmp_mysex, String tmp_mypic, String tmp_hysex, String tmp_hypic, String tmp_flag) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_myuid", tmp_myuid);
		map.put("c_myname", tmp_myname);
		map.put("c_mysex", tmp_mysex);
		map.put("c_mypic", tmp_mypic);
		map.put("c_hyuid", tmp_hyuid);
		map.put("c_hyname", tmp_hyname);
		map.put("c_hysex", tmp_hysex);
		map.put("c_hypic", tmp_hypic);
		map.put("c_flag", tmp_flag);
		String tmp_return = readwebpost(readbaseurl(0) + xml_m_savefriend_url, map);
		// Both a failed request and "0" give "".
		return readwebok(tmp_return) ? tmp_return : "";
	}

	// 照片(1)、足迹(2)、动态(3)留言，"" 为失败
	public String savepingluntoweb(int tmp_ly, String tmp_linkid, String tmp_uid, String tmp_text) {
		// Type 3 goes to the trip comment endpoint with s "1" and lb "2", the current member as
		// uida, the target as uidb and the current time as date. Type 2 uses c_sort "17", and
		// every other type "7".
		if (tmp_ly == 3) {
			return savexcpldata("1", "2", tmp_linkid, c_pub_cur_user, tmp_uid, "", GetNowDate(2), tmp_text, "");
		}
		Map<String, String> map = readwebmap("7");
		map.put("c_sort", tmp_ly == 2 ? "17" : "7");
		map.put("c_uid", c_pub_cur_user);
		map.put("c_username", c_pub_cur_name);
		map.put("c_touid", tmp_uid);
		map.put("c_lid", tmp_linkid);
		map.put("c_text", tmp_text);
		String tmp_return = readwebpost(readbaseurl(0) + xml_m_savepinglun_url, map);
		return readwebok(tmp_return) ? tmp_return : "";
	}

	// 照片留言，"0" 为失败
	public String savewebpinglundata(String tmp_lb, String tmp_uid, String tmp_touid, String tmp_linkid, String tmp_text) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_sort", "7");
		map.put("c_uid", tmp_uid);
		map.put("c_username", c_pub_cur_name);
		map.put("c_touid", tmp_touid);
		map.put("c_lid", tmp_linkid);
		map.put("c_text", tmp_text);
		String tmp_return = readwebpost(readbaseurl(0) + xml_m_savepinglun_url, map);
		// Failure gives "0" here, where savepingluntoweb gives "".
		return readwebok(tmp_return) ? tmp_return : "0";
	}

	// 同步会员昵称、头像、性别
	public boolean savetongbuuserdata(String tmp_lb, String tmp_user, String tmp_name, String tmp_logo, String tmp_sex) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_user);
		map.put("c_name", tmp_name);
		map.put("c_logo", tmp_logo);
		map.put("c_sex", tmp_sex);
		return readwebpost(readbaseurl(0) + xml_m_tongbuuser_url, map).equals("1");
	}

	// 新增(1)或修改(2)结伴信息，返回编号，"0"为失败
	public String savewebjiebandata(String tmp_lb, String tmp_mode, String tmp_id, String tmp_x, String tmp_user, String tmp_y,
			String tmp_cfd, String tmp_title, String tmp_text, String tmp_pic, String tmp_day, String tmp_monery, String tmp_lat,
			String tmp_lng, String tmp_add, String tmp_tel, String tmp_qq, String tmp_wx, String tmp_sdate, String tmp_edate) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_mode", tmp_mode);
		map.put("c_id", tmp_id);
		map.put("c_uid", tmp_user);
		// Name, picture and sex are taken from the signed-in member, not from the parameters.
		map.put("c_username", c_pub_cur_name);
		map.put("c_userpic", c_pub_cur_pic);
		map.put("c_usersex", c_pub_cur_sex);
		map.put("c_cfd", tmp_cfd);
		map.put("c_title", tmp_title);
		map.put("c_text", tmp_text);
		map.put("c_pic", tmp_pic);
		map.put("c_day", tmp_day);
		map.put("c_monery", tmp_monery);
		map.put("c_lat", tmp_lat);
		map.put("c_lng", tmp_lng);
		map.put("c_add", tmp_add);
		map.put("c_tel", tmp_tel);
		map.put("c_qq", tmp_qq);
		map.put("c_wx", tmp_wx);
		map.put("c_sdate", tmp_sdate);
		map.put("c_edate", tmp_edate);
		String tmp_return = readwebpost(readbaseurl(0) + xml_m_savejieban_url, map);
		return readwebok(tmp_return) ? tmp_return : "0";
	}

	// 更新会员的结伴标记
	public void savewebjiebanflagdata(String tmp_lb, String tmp_user) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_user);
		// The reply is ignored, so callers cannot tell whether it worked.
		readwebpost(readbaseurl(0) + xml_m_savejieban_url, map);
	}

	// 结伴留言回复，"0"为失败
	public String savewebjiebanpldata(String tmp_lb, String tmp_x, String tmp_uid, String tmp_touid, String tmp_id, String tmp_text,
			String tmp_a, String tmp_b, String tmp_c, String tmp_show) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_uid);
		map.put("c_username", c_pub_cur_name);
		map.put("c_userpic", c_pub_cur_pic);
		map.put("c_usersex", c_pub_cur_sex);
		map.put("c_touid", tmp_touid);
		map.put("c_id", tmp_id);
		map.put("c_text", tmp_text);
		map.put("c_show", tmp_show);
		String tmp_return = readwebpost(readbaseurl(0) + xml_m_savejbpl_url, map);
		return readwebok(tmp_return) ? tmp_return : "0";
	}

	// 保存旅行签名，"" 为失败
	public String savewebthinkdata(String tmp_lb, String tmp_type, String tmp_sort, String tmp_uid, String tmp_username,
			String tmp_userpic, String tmp_usersex, String tmp_lmid, String tmp_lmname, String tmp_area, String tmp_areaname,
			String tmp_lat, String tmp_lng, String tmp_gls, String tmp_pic, String tmp_lypic, String tmp_lytxt, String tmp_date,
			String tmp_remark) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_type", tmp_type);
		map.put("c_sort", tmp_sort);
		map.put("c_uid", tmp_uid);
		map.put("c_username", tmp_username);
		map.put("c_userpic", tmp_userpic);
		map.put("c_usersex", tmp_usersex);
		map.put("c_linkid", tmp_lmid);
		map.put("c_linkname", tmp_lmname);
		map.put("c_area", tmp_area);
		map.put("c_areaname", tmp_areaname);
		map.put("c_lat", tmp_lat);
		map.put("c_lng", tmp_lng);
		map.put("c_gls", tmp_gls);
		map.put("c_pic", tmp_pic);
		map.put("c_lypic", tmp_lypic);
		map.put("c_lytxt", tmp_lytxt);
		map.put("c_date", tmp_date);
		map.put("c_remark", tmp_remark);
		String tmp_return = readwebpost(readbaseurl(0) + xml_m_savethink_url, map);
		return readwebok(tmp_return) ? tmp_return : "";
	}

	// 行程生成游记
	public boolean savewebyjdata(String tmp_lb, String tmp_user, String tmp_id) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_user);
		map.put("c_id", tmp_id);
		return readwebok(readwebpost(c_pub_webdomain_mob + xml_mob_saveyj_url, map));
	}

	// 行程留言(s=1)、关注(s=2)，"" 为失败
	public String savexcpldata(String tmp_s, String tmp_lb, String tmp_id, String tmp_uida, String tmp_uidb, String tmp_uid,
			String tmp_date, String tmp_text, String tmp_pic) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_s", tmp_s);
		map.put("c_lbid", tmp_id);
		map.put("c_uida", tmp_uida);
		map.put("c_uidb", tmp_uidb);
		map.put("c_uid", tmp_uid);
		map.put("c_username", c_pub_cur_name);
		map.put("c_userpic", c_pub_cur_pic);
		map.put("c_usersex", c_pub_cur_sex);
		map.put("c_date", tmp_date);
		map.put("c_text", tmp_text);
		map.put("c_pic", tmp_pic);
		String tmp_return = readwebpost(c_pub_webdomain_mob + xml_mob_savexcpl_url, map);
		return readwebok(tmp_return) ? tmp_return : "";
	}

	// 极光推送通知
	public void sendjpushapidata(String tmp_no, String tmp_type, String tmp_touid, String tmp_text) {
		// Same request as sendwebsmsapidata with c_flag "2"; the reply is ignored.
		sendwebsmsapidata(tmp_no, tmp_type, tmp_touid, tmp_text, "2");
	}

	// 消息通知
	public void sendwebsmsapidata(String tmp_no, String tmp_type, String tmp_touid, String tmp_text, String tmp_flag) {
		Map<String, String> map = readwebmap(tmp_type);
		map.put("c_no", tmp_no);
		map.put("c_uid", c_pub_cur_user);
		map.put("c_username", c_pub_cur_name);
		map.put("c_userpic", c_pub_cur_pic);
		map.put("c_touid", tmp_touid);
		map.put("c_text", tmp_text);
		map.put("c_flag", tmp_flag);
		readwebpost(readbaseurl(0) + xml_m_sendsms_url, map);
	}

	// 同步会员消息数据到本地 ixvevio_usersms
	public void setusersmsdata(String tmp_lb, String tmp_user, String tmp_x) {
		Map<String, String> map = readwebmap(tmp_lb);
		map.put("c_uid", tmp_user);
		try {
			// One row per (recipient, sender): the newest message from each sender replaces the
			// stored one and is marked unread. A failed request makes parsing throw, and nothing
			// changes.
			NodeList books = readwebroot(readwebpost(readbaseurl(0) + xml_m_readsms_url, map)).getElementsByTagName("lists");
			SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String tmp_senduser = readwebtag(book, "c_fromuid");
				ContentValues values = new ContentValues();
				values.put("cUserName", readwebtxt(book, "c_fromname"));
				values.put("cUserPic", readwebtxt(book, "c_frompic"));
				values.put("cContext", readwebtxt(book, "c_text"));
				values.put("cCreTime", readwebtag(book, "c_date"));
				values.put("iRead", 0);
				// A sender not yet stored gets a new row with ctype "0" and an empty cDeviceID.
				if (db.update("ixvevio_usersms", values, "cUserNo=? and cSendUser=?", new String[] { tmp_user, tmp_senduser }) == 0) {
					values.put("ctype", "0");
					values.put("cUserNo", tmp_user);
					values.put("cSendUser", tmp_senduser);
					values.put("cDeviceID", "");
					db.insert("ixvevio_usersms", null, values);
				}
			}
		} catch (Exception e) {
		}
	}

	// 修改网络行程，"" 的项不改
	public boolean updatewebmasterdata(String tmp_id, String tmp_user, String tmp_title, String tmp_lat, String tmp_lng,
			String tmp_addr, String tmp_isopen, String tmp_isoff, String tmp_iszwtj, String tmp_pic) {
		Map<String, String> map = readwebmap("1");
		map.put("c_id", tmp_id);
		map.put("c_uid", tmp_user);
		map.put("c_title", tmp_title);
		map.put("c_lat", tmp_lat);
		map.put("c_lng", tmp_lng);
		map.put("c_addr", tmp_addr);
		map.put("c_isopen", tmp_isopen);
		map.put("c_isoff", tmp_isoff);
		map.put("c_iszwtj", tmp_iszwtj);
		map.put("c_pic", tmp_pic);
		return readwebok(readwebpost(c_pub_webdomain_mob + xml_mob_editxc_url, map));
	}

	// 压缩并上传图片，返回服务器保存的文件名，"" 为失败
	public String uploadPicFile_b(String tmp_domain, String tmp_user, String tmp_x, String tmp_file, String tmp_linkid, String tmp_flag,
			int tmp_w, int tmp_h, int tmp_quality, int tmp_a, int tmp_kind) {
		HttpURLConnection conn = null;
		java.io.DataOutputStream out = null;
		InputStream in = null;
		try {
			Bitmap bmp = BitmapFactory.decodeFile(tmp_file);
			if (bmp == null) return "";
			// Shrinks only when both limits are positive and a side exceeds its limit. The smaller
			// ratio makes both sides fit with the aspect kept: 4000x3000 into 1280x1280 gives
			// 0.32, so 1280x960. Math.max keeps each side at least 1 px.
			if (tmp_w > 0 && tmp_h > 0 && (bmp.getWidth() > tmp_w || bmp.getHeight() > tmp_h)) {
				float tmp_scale = Math.min((float) tmp_w / bmp.getWidth(), (float) tmp_h / bmp.getHeight());
				bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * tmp_scale)),
						Math.max(1, (int) (bmp.getHeight() * tmp_scale)), true);
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Encoded as JPEG at tmp_quality even when no scaling happened.
			bmp.compress(Bitmap.CompressFormat.JPEG, tmp_quality, bos);

			String tmp_url = pubfunc.readserverurl(tmp_domain + "/upload.asp");
			String tmp_name = new File(tmp_file).getName();
			// The last extension is replaced by ".jpg": "IMG_1.png" becomes "IMG_1.jpg". A name
			// whose only dot is its first character, such as ".x", keeps it and becomes ".x.jpg".
			if (tmp_name.indexOf(".") > 0) tmp_name = tmp_name.substring(0, tmp_name.lastIndexOf("."));
			tmp_name = tmp_name + ".jpg";

			Map<String, String> map = readwebmap(String.valueOf(tmp_kind));
			map.put("c_uid", tmp_user);
			map.put("c_linkid", tmp_linkid);
			map.put("c_flag", tmp_flag);
			map.put("c_kind", String.valueOf(tmp_kind));
			// The part boundary carries the current millisecond time.
			String boundary = "----ixvevio" + System.currentTimeMillis();
			conn = (HttpURLConnection) new URL(tmp_url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			out = new java.io.DataOutputStream(conn.getOutputStream());
			// Each form field becomes its own part, followed by the JPEG as part "file" and the
			// closing boundary ending in "--".
			for (Map.Entry<String, String> item : map.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + item.getKey() + "\"\r\n\r\n"
						+ item.getValue() + "\r\n").getBytes("utf-8"));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + tmp_name
					+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("utf-8"));
			out.write(bos.toByteArray());
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("utf-8"));
			out.flush();
			out.close();
			// Any status other than 200 gives ""; the finally block then closes and disconnects.
			if (conn.getResponseCode() != 200) return "";
			in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) reply.write(buf, 0, len);
			in.close();
			conn.disconnect();
			String tmp_return = new String(reply.toByteArray(), "utf-8").trim();
			// The trimmed reply is the stored file name; the "http_error_400" marker gives "".
			return tmp_return.equalsIgnoreCase("http_error_400") ? "" : tmp_return;
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
			if (conn != null) conn.disconnect();
		}
	}

	// 会员注册：0成功（同时登录） 1失败 2会员已存在 3网络问题
	public int userregdata(String tmp_user, String tmp_pass, String tmp_name, String tmp_email, String tmp_x, String tmp_area,
			String tmp_areaname, String tmp_sex, String tmp_pic, String tmp_desc, String tmp_unionid) {
		Map<String, String> map = readwebmap("1");
		map.put("c_uid", tmp_user);
		map.put("c_pass", MD5.lowMD5(tmp_pass));
		map.put("c_name", tmp_name);
		map.put("c_email", tmp_email);
		map.put("c_area", tmp_area);
		map.put("c_areaname", tmp_areaname);
		map.put("c_sex", tmp_sex);
		map.put("c_pic", tmp_pic);
		map.put("c_desc", tmp_desc);
		map.put("c_unionid", tmp_unionid);
		String tmp_return = readwebpost(readbaseurl(0) + xml_m_reguser_url, map);
		// An empty reply gives 3, "2" gives 2 and anything other than "0" gives 1; only "0"
		// continues.
		if (tmp_return.length() == 0) return 3;
		if (tmp_return.equals("2")) return 2;
		if (!tmp_return.equals("0")) return 1;
		// On success the new member becomes the current one in memory and is saved locally with
		// isone 1 and show 1, so the next start restores this member.
		c_pub_cur_user = tmp_user;
		c_pub_cur_name = tmp_name;
		c_pub_cur_pic = tmp_pic;
		c_pub_cur_sex = tmp_sex;
		c_pub_cur_email = tmp_email;
		c_pub_cur_area = tmp_area;
		c_pub_cur_areaname = tmp_areaname;
		c_pub_cur_desc = tmp_desc;
		c_pub_cur_wxunionid = tmp_unionid;
		c_pub_cur_userrz = "0";
		c_pub_cur_walkkm = "0";
		UpdateSQLUser(tmp_user, "", "", tmp_name, tmp_pass, tmp_pic, "", tmp_sex, "0", "", tmp_area, tmp_areaname, tmp_email, "", "0",
				1, 1, "", "", "", "", "", "", "", "", "", tmp_desc, "", "", "", "", "", "", tmp_unionid);
		return 0;
	}

	// ---- 解析 ----

	// 结伴信息列表 → JieBanListAdapter
	public boolean webjiebandatatoxml(int tmp_mode, String tmp_xml, String tmp_num, JieBanListAdapter adapter) {
		boolean tmp_return = false;
		// c_pub_tmp_boolean starts true and ends false only when date_count equals tmp_num as
		// text, for example both "20"; a parse failure leaves it true. The method returns true
		// when at least one item was added.
		c_pub_tmp_boolean = true;
		try {
			Element root = readwebroot(tmp_xml);
			NodeList books = root.getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String tmp_username = readwebtxt(book, "c_username");
				String tmp_userpic = readwebtag(book, "c_userpic");
				// A missing name falls back to the member id.
				if (tmp_username.length() == 0) tmp_username = readwebtag(book, "c_uid");
				// A picture of one character or less is replaced by the default person image.
				if (tmp_userpic.length() <= 1) tmp_userpic = c_pic_default_noperson;
				adapter.addJieBanListView(1, tmp_mode, readwebtag(book, "c_id"), readwebtag(book, "c_uid"), tmp_userpic, tmp_username,
						readwebtxt(book, "c_usersex"), readwebint(book, "c_userrz"), readwebtxt(book, "c_cfd"), readwebtxt(book, "c_title"),
						readwebtxt(book, "c_sdate"), readwebtxt(book, "c_pic"), readwebtxt(book, "c_text"), readwebtag(book, "c_day"),
						readwebtag(book, "c_monery"), readwebtxt(book, "c_lat"), readwebtxt(book, "c_lng"), readwebtxt(book, "c_add"),
						readwebtxt(book, "c_tel"), readwebtxt(book, "c_qq"), readwebtxt(book, "c_wx"), readwebtxt(book, "c_cdate"),
						readwebtag(book, "c_hfcount"), readwebtag(book, "c_gzcount"), readwebtag(book, "c_dtcount"),
						readwebtag(book, "c_ishot"), readwebtag(book, "c_showflag"), readwebtxt(book, "c_linkcity"),
						readwebtxt(book, "c_linkscenery"), "", "", "");
				tmp_return = true;
			}
			// Compared as text, so "20" and "020" count as different.
			c_pub_tmp_boolean = !readwebtag(root, "date_count").equals(tmp_num);
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 动态列表 → ListMasterAdapter；只看一位会员时按年月显示
	public boolean webdongtaidatatoxml(int tmp_mode, String tmp_xml, String tmp_user, String tmp_num, ListMasterAdapter adapter) {
		boolean tmp_return = false;
		c_pub_tmp_boolean = true;
		try {
			Element root = readwebroot(tmp_xml);
			NodeList books = root.getElementsByTagName("lists");
			// Year-month grouping is on only when tmp_user holds a single id without a comma.
			String tmp_curuser = tmp_user.indexOf(",") < 0 ? tmp_user : "";
			String tmp_lastyear = "";
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String tmp_date = readwebtxt(book, "c_date");
				String tmp_year = "";
				if (tmp_curuser.length() > 0) {
					// A date shorter than seven characters, or without "-" at index 4, switches
					// grouping off for the rest of this reply.
					if (tmp_date.length() < 7 || tmp_date.indexOf("-") != 4) {
						tmp_curuser = "";// 日期不能按年月显示
					} else {
						// The first item of a year gets "yyyy-MM", and later items of the same
						// year get just "-MM" from substring(4, 7).
						tmp_year = tmp_date.substring(0, 4).equals(tmp_lastyear) ? tmp_date.substring(4, 7) : tmp_date.substring(0, 7);
						tmp_lastyear = tmp_date.substring(0, 4);
					}
				}
				String tmp_userpic = readwebtag(book, "c_userpic");
				if (tmp_userpic.length() <= 1) tmp_userpic = c_pic_default_noperson;
				String tmp_text = readwebtxt(book, "c_text");
				// A text of "无" counts as no text.
				if (tmp_text.equals("无")) tmp_text = "";
				adapter.addDongTaiListView(27, readwebtag(book, "c_id"), readwebtag(book, "c_uid"), readwebtxt(book, "c_username"),
						tmp_userpic, readwebtxt(book, "c_usersex"), readwebint(book, "c_userrz"), readwebtxt(book, "c_name"), tmp_text,
						readwebtxt(book, "c_pic"), readwebtxt(book, "c_pic2"), readwebtxt(book, "c_pic3"), readwebtxt(book, "c_pic4"),
						readwebtxt(book, "c_pic5"), readwebtxt(book, "c_pic6"), tmp_date, readwebtag(book, "c_plcount"),
						readwebint(book, "c_ly"), tmp_year, tmp_curuser);
				tmp_return = true;
			}
			c_pub_tmp_boolean = !readwebtag(root, "date_count").equals(tmp_num);
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 结伴、城市的随记动态 → ListMasterAdapter
	public boolean websjdtdatatoxml(int tmp_mode, String tmp_xml, String tmp_x, String tmp_num, ListMasterAdapter adapter) {
		boolean tmp_return = false;
		c_pub_tmp_boolean = true;
		try {
			Element root = readwebroot(tmp_xml);
			NodeList books = root.getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String tmp_userpic = readwebtag(book, "c_userpic");
				if (tmp_userpic.length() <= 1) tmp_userpic = c_pic_default_noperson;
				// This reply names its fields c_autoid, c_vno and c_vrecadd. Only three pictures
				// are read, the ly value is fixed at 3, and no grouping is used.
				adapter.addDongTaiListView(27, readwebtag(book, "c_autoid"), readwebtag(book, "c_vno"), readwebtxt(book, "c_username"),
						tmp_userpic, readwebtxt(book, "c_usersex"), readwebint(book, "c_userrz"), readwebtxt(book, "c_vrecadd"),
						readwebtxt(book, "c_vcontext"), readwebtxt(book, "c_vimgpath"), readwebtxt(book, "c_vimgpath2"),
						readwebtxt(book, "c_vimgpath3"), "", "", "", readwebtxt(book, "c_drecdate"), readwebtag(book, "c_plcount"), 3, "", "");
				tmp_return = true;
			}
			c_pub_tmp_boolean = !readwebtag(root, "date_count").equals(tmp_num);
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 行程列表 → ListMasterAdapter
	public boolean readwebxcdatatoxml(int tmp_mode, String tmp_xml, String tmp_num, ListMasterAdapter adapter) {
		boolean tmp_return = false;
		c_pub_tmp_boolean = true;
		try {
			Element root = readwebroot(tmp_xml);
			NodeList books = root.getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String tmp_id = readwebtag(book, "c_id");
				String tmp_uid = readwebtag(book, "c_uid");
				String tmp_title = readwebtxt(book, "c_title");
				String tmp_username = readwebtxt(book, "c_username");
				String tmp_userpic = readwebtag(book, "c_userpic");
				if (tmp_userpic.length() <= 1) tmp_userpic = c_pic_default_noperson;
				String tmp_fyprice = readwebtag(book, "c_fyprice");
				// The fee must be digits once dots are removed, otherwise it becomes "0": "12.5"
				// is kept, while "-3" or "" become "0".
				if (!isNum(tmp_fyprice.replace(".", ""))) tmp_fyprice = "0";
				// The packed string joins id, uid, title, name and picture with "@$@".
				adapter.addListView(tmp_mode, tmp_id, tmp_uid, tmp_userpic, tmp_username, tmp_title, readwebtxt(book, "c_pic"),
						tmp_id + "@$@" + tmp_uid + "@$@" + tmp_title + "@$@" + tmp_username + "@$@" + tmp_userpic,
						readwebtxt(book, "c_date"), readwebtag(book, "c_plcount"), readwebtag(book, "c_gzcount"), c_pub_cur_user, "1",
						readwebtag(book, "c_isopen"), readwebtag(book, "c_ishot"), "", tmp_fyprice, readwebtag(book, "c_iszwtj"));
				tmp_return = true;
			}
			c_pub_tmp_boolean = !readwebtag(root, "date_count").equals(tmp_num);
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 地区、城市、景点排行 → JieBanListAdapter（c_type 1 景点页 2 城市页 6 商家页）
	public boolean readwebrankingtoxml(String tmp_xml, JieBanListAdapter adapter) {
		boolean tmp_return = false;
		try {
			NodeList books = readwebroot(tmp_xml).getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				// Each row carries the type from c_type and uses "-1" for the three count fields.
				adapter.addJieBanListView(12, readwebint(book, "c_type"), readwebtag(book, "c_areano"), "", "", "", "", 0, "",
						readwebtxt(book, "c_areaname"), "", readwebtxt(book, "c_pic"), readwebtxt(book, "c_text"), "", "0",
						readwebtag(book, "c_lat"), readwebtag(book, "c_lng"), "", readwebtxt(book, "c_tel"), "", "", "", "-1", "-1", "-1", "", "", "", "", "", "", "");
				tmp_return = true;
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 行走里程排行 → JieBanListAdapter（里程在 fyprice）
	public boolean readwebwalkkmtoxml(String tmp_xml, JieBanListAdapter adapter) {
		boolean tmp_return = false;
		try {
			NodeList books = readwebroot(tmp_xml).getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String tmp_uid = readwebtag(book, "c_uid");
				String tmp_username = readwebtxt(book, "c_username");
				String tmp_userpic = readwebtag(book, "c_userpic");
				if (tmp_username.length() == 0) tmp_username = tmp_uid;
				if (tmp_userpic.length() <= 1) tmp_userpic = c_pic_default_noperson;
				// The distance from c_km goes into the fee slot, and the name is also used as the
				// title.
				adapter.addJieBanListView(12, 4, tmp_uid, tmp_uid, tmp_userpic, tmp_username, readwebtxt(book, "c_usersex"),
						readwebint(book, "c_userrz"), "", tmp_username, "", "", "", "", readwebtag(book, "c_km"), "0", "0", "", "", "", "",
						"", "-1", "-1", "-1", "", "", "", "", "", "", "");
				tmp_return = true;
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 全部景区商 → JieBanListAdapter（网址在 addr）
	public boolean readwebtradecooptoxml(String tmp_xml, JieBanListAdapter adapter) {
		boolean tmp_return = false;
		try {
			NodeList books = readwebroot(tmp_xml).getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				adapter.addJieBanListView(12, 5, readwebtag(book, "c_id"), "", "", "", "", 0, "", readwebtxt(book, "c_name"), "",
						readwebtxt(book, "c_pic"), readwebtxt(book, "c_text"), "", "0", "0", "0", readwebtxt(book, "c_url"), "", "", "", "",
						"-1", "-1", "-1", "", "", "", "", "", "", "");
				tmp_return = true;
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 点赞会员 → JieBanListAdapter，返回点赞数
	public int webjbgzdatatoxml(String tmp_xml, JieBanListAdapter adapter) {
		int tmp_return = 0;
		try {
			Element root = readwebroot(tmp_xml);
			// The total comes from t_count, and is 0 when that is missing or not numeric.
			tmp_return = readwebint(root, "t_count");
			NodeList books = root.getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String tmp_uid = readwebtag(book, "f_userno");
				String tmp_userpic = readwebtag(book, "f_userpic");
				if (tmp_userpic.length() <= 1) tmp_userpic = c_pic_default_noperson;
				// Set true when the signed-in member appears; this method never resets it to
				// false.
				if (tmp_uid.equalsIgnoreCase(c_pub_cur_user)) c_userdz_tmp_flag = true;
				adapter.addGZListView(6, "1", tmp_uid, tmp_userpic, readwebtxt(book, "f_name"));
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 我的认证资料
	public boolean readwebuserrztoxml(String tmp_xml) {
		boolean tmp_return = false;
		try {
			NodeList books = readwebroot(tmp_xml).getElementsByTagName("lists");
			// Each lists element overwrites the same fields, so the last one wins.
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				c_pub_cur_userrz = readwebtag(book, "c_rzflag");
				c_userrz_name = readwebtxt(book, "c_rzname");
				c_userrz_mob = readwebtxt(book, "c_rzmob");
				c_userrz_text = readwebtxt(book, "c_rztext");
				c_userrz_logo = readwebtxt(book, "c_rzlogo");
				c_userrz_sfzpic = readwebtxt(book, "c_rzsfzpic");
				c_userrzfw_isfw = readwebtag(book, "c_isfw");
				c_userrzfw_lbname = readwebtxt(book, "c_lbname");
				c_userrzfw_fwtxt = readwebtxt(book, "c_fwtxt");
				c_userrzfw_price = readwebtxt(book, "c_price");
				c_userrzfw_area = readwebtxt(book, "c_area");
				c_userrzfw_areaname = readwebtxt(book, "c_areaname");
				tmp_return = true;
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}

	// 我的好友 → c_pub_cur_hyuserlist / c_pub_cur_hyuserlistall
	public void readwebwdhytoxml(String tmp_xml) {
		try {
			NodeList books = readwebroot(tmp_xml).getElementsByTagName("lists");
			String tmp_list = "", tmp_listall = "";
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				String tmp_uid = readwebtag(book, "f_userno");
				// The plain list is "a,b". The full list starts each entry with a comma, giving
				// ",a|name|sex|pic,b|…".
				tmp_list += (tmp_list.length() == 0 ? "" : ",") + tmp_uid;
				tmp_listall += "," + tmp_uid + "|" + readwebtxt(book, "f_name") + "|" + readwebtxt(book, "f_usersex") + "|"
						+ readwebtxt(book, "f_userpic");
			}
			// Both fields are set only after the whole reply has parsed; on failure they keep
			// their old values.
			c_pub_cur_hyuserlist = tmp_list;
			c_pub_cur_hyuserlistall = tmp_listall;
		} catch (Exception e) {
		}
	}

	// 天气预报 → SharedPreferences "appweather"
	public void readwebweatherdatatoxml(String tmp_xml) {
		try {
			NodeList books = readwebroot(tmp_xml).getElementsByTagName("lists");
			android.content.SharedPreferences.Editor editor = getSharedPreferences("appweather", MODE_PRIVATE).edit();
			// At most the first two items are stored, as w_day_1 and w_pic_1 and then w_day_2 and
			// w_pic_2; commit writes synchronously.
			for (int i = 0; i < books.getLength() && i < 2; i++) {
				Element book = (Element) books.item(i);
				editor.putString("w_day_" + (i + 1), readwebtag(book, "c_day"));
				editor.putString("w_pic_" + (i + 1), readwebtag(book, "c_pic"));
			}
			editor.commit();
		} catch (Exception e) {
		}
	}
}

/*
 * Displays another user's list of related users, fetched as XML from the app's server, in a grid
 * under that user's avatar and name. It also offers an invitation link that can be shared through
 * Umeng, WeChat or SMS. onCreate reads the user from the intent extras and builds the views. It
 * then shows the avatar, either from a local file or loaded after a delay, and calls
 * readwebwdhydataxml. That method parses the XML and feeds each entry to the ListMasterAdapter.
 * The loading overlay loadshowFramelayout is shared by every click handler through
 * closeloadshowpar, and the share handlers read the link that readyaoqinginit stores in
 * c_cur_tg_url.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.MMAlert;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserFans extends Activity {

	/**
	 * Created empty in onCreate and filled one entry at a time by readwebwdhydataxml; the grid
	 * click handler reads its items back by position.
	 */
	ListMasterAdapter adapter;
	GridView mGridview;

	ImageView img_userlogo;
	ImageView img_xc_pic;
	TextView txt_user, txt_title;
	/**
	 * Set only when the shown user is the logged-in user and a local avatar file exists; onDestroy
	 * recycles it in that case.
	 */
	Bitmap mBitmap;

	/**
	 * These afferent values come from the launching intent's extras and stay fixed for the
	 * activity's lifetime.
	 */
	String c_afferent_userno = "";
	String c_afferent_username = "";
	String c_afferent_userlogo = "";
	String c_afferent_title = "";
	int c_afferent_model = 1;

	TextView txt_m_listuseryj_title;
	/**
	 * Rebuilt each time the share button is pressed; the alert callback and the Umeng and SMS
	 * paths all read it from here.
	 */
	String c_cur_tg_url = "";

	private View loadshowFramelayout = null; // 弹出“正在加载”
	private RelativeLayout xcmastergz_RLayout = null;

	private IWXAPI weixin_api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xcmastergz);
		pubapplication.getInstance().addActivity(this);
		// The thread policy set here only logs, and it replaces the platform default. That lets
		// the synchronous request in readwebwdhydataxml run on the main thread without being
		// killed. The VM policy ends the process if a SQLite object leaks.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork()
							.penaltyLog().build());
			StrictMode
					.setVmPolicy(new StrictMode.VmPolicy.Builder()
							.detectLeakedSqlLiteObjects().penaltyLog()
							.penaltyDeath().build());
		}

		Bundle bundle = this.getIntent().getExtras();
		// The extra keys must match the caller's keys exactly as spelled here. A missing string
		// key yields null, which later length and equalsIgnoreCase calls would not tolerate.
		c_afferent_userno = bundle.getString("c_m_userno");
		c_afferent_username = bundle.getString("c_m_uesrname");
		c_afferent_userlogo = bundle.getString("c_m_uesrpic");
		c_afferent_title = bundle.getString("c_m_title");
		c_afferent_model = bundle.getInt("c_m_model");

		TextView txt_m_gz_title = (TextView) findViewById(R.id.txt_m_gz_title);
		txt_m_gz_title.setText(c_afferent_title);
		txt_m_listuseryj_title = (TextView) findViewById(R.id.txt_m_listuseryj_title);
		txt_m_listuseryj_title.setText(c_afferent_title);
		txt_user = (TextView) findViewById(R.id.txt_m_xcgz_user);
		txt_user.setText(c_afferent_userno);

		txt_title = (TextView) findViewById(R.id.txt_m_xcgz_title);
		txt_title.setText(c_afferent_username);

		weixin_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);

		xcmastergz_RLayout = (RelativeLayout) findViewById(R.id.xcmastergz_RLayout);
		// -1 is MATCH_PARENT for both sizes. Being added last, the overlay draws above the other
		// children and covers the whole layout while visible.
		xcmastergz_RLayout.addView(loadshowFramelayout, -1, -1);
		loadshowFramelayout.setVisibility(View.GONE);

		// 返回本地
		ImageView img_m_xcgz_return = (ImageView) findViewById(R.id.img_m_xcgz_return);
		img_m_xcgz_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ImageView btn_m_xcgz_share = (ImageView) findViewById(R.id.btn_m_xcgz_share);
		btn_m_xcgz_share.setVisibility(View.VISIBLE);
		btn_m_xcgz_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				readyaoqinginit();
			}
		});
		

		img_userlogo = (ImageView) findViewById(R.id.img_m_xcgz_userlogo);
		img_userlogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true); /* 显示读取进度窗口 */
				
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserFans.this, PhotoView.class);
				Bundle bundle = new Bundle();
				// The photo chosen for the viewer follows the same rule as the avatar below. A
				// local file path longer than one character wins only when the shown user is the
				// logged-in user; otherwise the passed-in logo URL is used.
				if (c_afferent_userno
						.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
					if (((pubapplication) getApplication()).c_pub_cur_locpic
							.length() > 1) {
						bundle.putString("c_pic",
								((pubapplication) getApplication()).c_pub_cur_locpic);
					} else {
						bundle.putString("c_pic", c_afferent_userlogo);
					}
				} else {
					bundle.putString("c_pic", c_afferent_userlogo);
				}
				bundle.putString("c_lb", "");
				bundle.putString("c_xcmid", "");
				bundle.putString("c_date", "");
				bundle.putString("c_id", "");
				bundle.putString("c_userpic", "");
				bundle.putString("c_text", "");
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);

				// Hiding is posted one second later, so the overlay stays briefly visible while
				// the new activity opens.
				closeloadshowpar(false); /* 关闭读取进度窗口 */
			}
		});

		// tmp_aaa marks that no local file was used, so the remote logo must be fetched instead.
		boolean tmp_aaa = false;
		if (c_afferent_userno
				.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
			if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
				mBitmap = BitmapFactory
						.decodeFile(
								((pubapplication) getApplication()).c_pub_cur_locpic,
								null);
				img_userlogo.setImageBitmap(mBitmap);
			} else {
				tmp_aaa = true;
			}
		} else {
			tmp_aaa = true;
		}
		if (tmp_aaa) {
			if (c_afferent_userlogo.length() > 1) {
				// The remote avatar loads 500 ms after onCreate. If the activity is destroyed
				// first, onDestroy nulls img_userlogo and the check below skips the load.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (img_userlogo == null) {
							return;
						}
						img_userlogo
								.setBackgroundResource(R.drawable.loading);

						// Shows the loading drawable as background until the image at
						// c_afferent_userlogo arrives; no_person is the fallback resource.
						ImageManager2.from(UserFans.this).displayImage(
								img_userlogo, c_afferent_userlogo,
								R.drawable.no_person, 100, 100, 1, 1);
					}
				}, 500); // 延迟500毫秒再显示头像
			}
		}

		mGridview = (GridView) findViewById(R.id.gview_m_xcgz);

		adapter = new ListMasterAdapter(
				null, this, null, mGridview, loadshowFramelayout,
				((pubapplication) getApplication()).c_pub_cur_user,
				((pubapplication) getApplication()).c_pub_cur_displaymetrics,
				((pubapplication) getApplication()));
		mGridview.setAdapter(adapter);

		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				ListViewModel model = (ListViewModel) adapter.getItem(position);
				// Entries with an empty user number are not opened; any other entry launches
				// UserShow with that entry's number, name and picture.
				if (model.list_model_user.length() != 0) {
					closeloadshowpar(true); /* 显示读取进度窗口 */
					
					Intent mainIntent = new Intent();
					mainIntent.setClass(UserFans.this, UserShow.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_user", model.list_model_user);
					bundle.putString("c_username", model.list_model_username);
					bundle.putString("c_userpic", model.list_model_userpic);
					bundle.putString("c_read_flag", "0");
					mainIntent.putExtras(bundle);
					startActivity(mainIntent);
					
					closeloadshowpar(false); /* 关闭读取进度窗口 */
				}
			}
		});

		// Without a network nothing is requested and the grid stays empty. Off WiFi the request
		// still runs, after a warning toast.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			if (!((pubapplication) getApplication()).isNetworkWifi()) {
				((pubapplication) getApplication())
						.showpubToast("当前网络不是在WIFI状态下！");
			}

			// Any exception from the request or the XML parsing, including a missing tag, ends up
			// here. The grid then keeps whatever entries were added before the failure.
			try {
				// 获取XML内容
				readwebwdhydataxml("7", c_afferent_userno, "1");
			} catch (Exception e) {
				((pubapplication) getApplication()).showpubToast("对不起，数据读取失败！");
			}
		}

		// 设置背景图片
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			// Values "1" to "6" select built-in backgrounds; any other non-empty value is treated
			// as an image file path. An empty value leaves the layout's own background.
			if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
				mGridview
						.setBackgroundResource(R.drawable.btm_tmbj);
				xcmastergz_RLayout
						.setBackgroundResource(R.drawable.btm_tmbj);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("2")) {
				mGridview
						.setBackgroundResource(R.drawable.repeat_03_bg);
				xcmastergz_RLayout
						.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("3")) {
				mGridview
						.setBackgroundResource(R.drawable.repeat_04_bg);
				xcmastergz_RLayout
						.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("4")) {
				mGridview
						.setBackgroundResource(R.drawable.repeat_05_bg);
				xcmastergz_RLayout
						.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("5")) {
				mGridview
						.setBackgroundResource(R.drawable.repeat_06_bg);
				xcmastergz_RLayout
						.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("6")) {
				mGridview
						.setBackgroundResource(R.drawable.repeat_07_bg);
				xcmastergz_RLayout
						.setBackgroundResource(R.drawable.repeat_07_bg);
			} else {
				Drawable bgpic = Drawable
						.createFromPath(((pubapplication) getApplication()).c_pub_cur_mrbg);
				mGridview.setBackgroundDrawable(bgpic);
				xcmastergz_RLayout.setBackgroundDrawable(bgpic);
			}
		}
	}

	/**
	 * Runs synchronously on the caller's thread. tmp_lb, tmp_user and tmp_mode are passed straight
	 * into the query string as c_lb, c_uid and c_mode.
	 */
	private void readwebwdhydataxml(String tmp_lb, String tmp_user,
			String tmp_mode) throws Exception {
		// c_ac is the lowercase MD5 of a fixed prefix plus GetNowDate(1). The same date string
		// goes out as c_acdate, so the server can rebuild the hash from the request alone.
		String c_ac = MD5.lowMD5("ixvevio_pubdata_"
				+ ((pubapplication) getApplication())
						.GetNowDate(1));
		// The host is the first non-empty one of three configured domains, tried in the order
		// shown.
		String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
		}
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
		}
		String xml = pubfunc.getContent(
				tmp_weburl
						+ ((pubapplication) getApplication()).xml_m_readpubxml_url
						+ "?c_lb=" + tmp_lb + "&c_uid=" + tmp_user + "&c_mode="
						+ tmp_mode + "&c_ac=" + c_ac + "&c_acdate="
						+ ((pubapplication) getApplication()).GetNowDate(1),
				"utf-8", 6);
		// pubfunc.getContent reports this failure as the literal text http_error_400 rather than
		// by throwing, so it is compared before parsing.
		if (xml.equalsIgnoreCase("http_error_400")) {
			((pubapplication) getApplication())
					.showpubToast(getResources().getString(
							R.string.net_loaderror));
		} else {
			// 获取返回的项目信息
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			builder = dbf.newDocumentBuilder();
			// getBytes uses the platform default charset. The body was read as UTF-8 above, and
			// the two must agree for non-ASCII names to parse correctly.
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(xmlss);

			Element root = doc.getDocumentElement();
			// 总数
			String total_count = root.getElementsByTagName("t_count")
					.item(0).getFirstChild().getNodeValue();

			// 标题
			txt_m_listuseryj_title.setText(c_afferent_title + "(" + total_count
					+ ")");
			// A date_count of "0" means no entries follow, so the list loop is skipped and only
			// the total appears in the title. For example, a title of "Fans" with t_count 12 shows
			// "Fans(12)".
			String cc_date_count = root.getElementsByTagName(
					"date_count").item(0).getFirstChild().getNodeValue();
			if (!cc_date_count.equalsIgnoreCase("0")) {

				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {
					String c_userno = "";
					String c_username = "";
					String c_userpic = "";
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						// f_userno must have text: an empty element has no first child, and the
						// call would throw a NullPointerException out to onCreate. f_name and
						// f_userpic may be empty and become "".
						c_userno = book
								.getElementsByTagName("f_userno").item(0)
								.getFirstChild().getNodeValue();
						Node n_username = book
								.getElementsByTagName("f_name").item(0)
								.getFirstChild();
						c_username = n_username == null ? "" : n_username.getNodeValue();
						Node n_userpic = book
								.getElementsByTagName("f_userpic").item(0)
								.getFirstChild();
						c_userpic = n_userpic == null ? "" : n_userpic.getNodeValue();

						// Values of one character or less count as absent. Such a name becomes ""
						// and such a picture becomes the application's default picture, so the
						// adapter always gets a picture string.
						if (c_username.length() <= 1) {
							c_username = "";
						}
						if (c_userpic.length() <= 1) {
							c_userpic = ((pubapplication) getApplication()).c_pic_default_noperson;
						}
						adapter.addGZListView(6, "1", c_userno, c_userpic,
								c_username);
					}
				}
			}
		}
	}

	/**
	 * Builds the invitation link and shows the share menu, whose items are taken in the order 0 to
	 * 3 handled in the switch below.
	 */
	private void readyaoqinginit() {
		c_cur_tg_url = ((pubapplication) getApplication()).c_pub_webdomain_m + "/da11/0-0@1L2";

		if (c_cur_tg_url.indexOf("/0-0@") > 0) {
			if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
				// For a logged-in user with number u1, the link path becomes /da11/11-u1@1L2; with
				// no logged-in user it becomes /da11/11-0@1L2.
				c_cur_tg_url = c_cur_tg_url.replace("/0-0@", "/11-"
						+ ((pubapplication) getApplication()).c_pub_cur_user + "@");
			} else {
				c_cur_tg_url = c_cur_tg_url.replace("/0-0@", "/11-0@");
			}
		}

		MMAlert.showAlert(this, getString(R.string.send_share),
				getResources().getStringArray(R.array.send_share_item1), null,
				new MMAlert.OnAlertSelectId() {
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							readumengshare(
									c_cur_tg_url,
									"旅游出行，相约结伴。我在旅游结伴等您来相伴！");
							break;
						
						case 1: // 微信好友
						case 2: // 朋友圈
							boolean isInstall = ((pubapplication) getApplication())
									.checkApkExist(UserFans.this,
											"com.tencent.mm");
							// Both WeChat items send the same web page message and differ only in
							// scene: item 1 goes to a chat, item 2 to the timeline. Nothing is
							// sent unless the package com.tencent.mm is installed.
							if (isInstall) {
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = c_cur_tg_url;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = "旅游结伴-出行活动";
								msg.description = "旅游出行，相约结伴。我在旅游结伴等您来相伴！";
								Bitmap thumb = BitmapFactory
										.decodeResource(UserFans.this.getResources(),
												R.drawable.icon);
								// The app icon is converted to bytes to form the thumbnail; the
								// true argument is passed along with the bitmap.
								msg.thumbData = ((pubapplication) getApplication())
										.bmpToByteArray(thumb, true, 0, 100);

								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = ((pubapplication) getApplication())
										.weixin_buildTransaction("webpage");
								req.message = msg;
								if (whichButton == 1) {
									req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到微信好友
								} else {
									req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
								}
								// sendReq only hands the request to WeChat. The wait dialog shown
								// for 2000 ms is not tied to any reply.
								weixin_api.sendReq(req);

								((pubapplication) getApplication())
										.progress_wait(UserFans.this, 2000,
												R.string.wait_message);
							} else {
								((pubapplication) getApplication())
										.showpubToast("您还没有安装微信，无法邀请好友！");
							}
							break;
						case 3: // 短信
							// Opens the messaging app with an empty recipient and a body that ends
							// with the invitation link.
							Uri smsToUri = Uri.parse("smsto:");
							Intent sendIntent = new Intent(
									Intent.ACTION_VIEW, smsToUri);
							sendIntent
									.putExtra(
											"sms_body",
											"“旅游结伴”手机应用，旅友等你来相约结伴旅游，下载安装地址："
													+ c_cur_tg_url);
							sendIntent.setType("vnd.android-dir/mms-sms");
							startActivity(sendIntent);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Opens the Umeng share panel for four platforms, each sharing the app icon, the given text as
	 * both text and title, and the link. Results go to umShareListener.
	 */
	private void readumengshare(String tmp_url, String tmp_title) {
		UMImage urlImage = new UMImage(this, BitmapFactory.decodeResource(
				this.getResources(), R.drawable.icon));
		new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
				.withMedia(urlImage)
				.withText(tmp_title).withTitle(tmp_title)
				.withTargetUrl(tmp_url)
				.setListenerList(umShareListener, umShareListener).open();
	}

	/**
	 * Each callback only shows a toast for success, failure or cancel, whichever platform was
	 * picked.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			((pubapplication) getApplication()).showpubToast("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			((pubapplication) getApplication()).showpubToast("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			((pubapplication) getApplication()).showpubToast("分享取消");
		}
	};

	/**
	 * Passing true shows the overlay at once; passing false hides it one second later. A quick
	 * pair of calls therefore still shows it for about a second.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000); // 休息1秒 关闭动画
		}
	}

	@Override
	protected void onDestroy() {
		// img_userlogo is nulled so a still-pending delayed avatar load stops at its null check.
		img_userlogo.setBackgroundDrawable(null);

		img_userlogo = null;
		// 先回收原图片
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc(); // 通知系统回收
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share flow may finish in another activity; its result reaches Umeng only through
		// this forwarding.
		super.onActivityResult(requestCode, resultCode, data);
		// 将结果转交友盟分享处理
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}

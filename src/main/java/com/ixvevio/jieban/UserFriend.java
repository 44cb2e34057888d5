/*
 * Shows one user's header (number, name, avatar) above a grid of other users that is filled once,
 * during onCreate, from an XML list fetched from the server. The launching intent supplies the
 * profile user and the list title. Tapping the avatar opens PhotoView, and tapping a grid row
 * opens UserShow. A full-screen loading overlay is shown around each of those launches and is also
 * handed to the adapter. The share button builds an invite URL and offers Umeng, WeChat (chat or
 * timeline) or SMS sharing; Umeng results come back through onActivityResult and umShareListener.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class UserFriend extends Activity {
	ImageView img_xc_pic;
	TextView txt_user;// 用户编号
	TextView txt_title;// 用户名称
	ImageView img_userlogo;//头像
	/**
	 * Set only when the viewed user's avatar is decoded from the local file; onDestroy recycles
	 * it.
	 */
	Bitmap mBitmap;//头像图片

	GridView mGridview;
	ListMasterAdapter adapter;
	TextView txt_m_listuseryj_title;// 关注或粉丝数量

	/**
	 * Filled from the launching intent in onCreate; userno and userlogo are dereferenced later, so
	 * the caller must supply them.
	 */
	String c_afferent_userno = "";
	String c_afferent_username = "";
	String c_afferent_userlogo="";
	String c_afferent_title="";
	int c_afferent_model=1;

	private IWXAPI weixin_api;
	/**
	 * Invite URL rebuilt on each share-button tap and read later by the chooser callbacks.
	 */
	String c_cur_tg_url = "";
	
	private View loadshowFramelayout = null;
	private RelativeLayout xcmastergz_RLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xcmastergz);
		pubapplication.getInstance().addActivity(this);
		// detectNetwork with penaltyLog only logs, so the list fetch below still runs on this
		// thread. The VM policy's penaltyDeath ends the process on a leaked SQLite object.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// 定义了一个StrictMode策略，detectDiskReads 和 detectDiskWrites 只检测磁盘读和写
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog() // 一旦检测到读和写，就打log，提示我们
					.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());// 一旦检测到泄露的SQL
								// objects和其他的VM策略，也打log
		}

		// Keys must match the sender's spelling exactly, including "uesr". A missing string key
		// yields null, and a missing c_m_model yields 0.
		Bundle bundle = this.getIntent().getExtras(); // 接收传递过来的参数
		c_afferent_userno = bundle.getString("c_m_userno");
		c_afferent_username = bundle.getString("c_m_uesrname");
		c_afferent_userlogo = bundle.getString("c_m_uesrpic");
		c_afferent_title = bundle.getString("c_m_title");
		c_afferent_model=bundle.getInt("c_m_model");
		
		// 公用界面
		TextView txt_m_gz_title = (TextView) findViewById(R.id.txt_m_gz_title);// 关注或粉丝字样
		txt_m_gz_title.setText(c_afferent_title);
		txt_m_listuseryj_title = (TextView) findViewById(R.id.txt_m_listuseryj_title);// 关注或粉丝字样
		txt_m_listuseryj_title.setText(c_afferent_title);
		txt_user = (TextView) findViewById(R.id.txt_m_xcgz_user);// 用户编号
		txt_user.setText(c_afferent_userno);
		txt_title = (TextView) findViewById(R.id.txt_m_xcgz_title);// 用户名称
		txt_title.setText(c_afferent_username);

		// 创建到微信的接口
		weixin_api = WXAPIFactory.createWXAPI(this,
				((pubapplication) getApplication()).weixin_APP_ID);

		// The overlay covers the whole layout and starts hidden; closeloadshowpar toggles it, and
		// the adapter receives the same view.
		loadshowFramelayout=super.getLayoutInflater().inflate(R.layout.loadshow, null);
		xcmastergz_RLayout = (RelativeLayout) findViewById(R.id.xcmastergz_RLayout);
        xcmastergz_RLayout.addView(loadshowFramelayout, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);    			

		// 【返回】 按钮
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

		// 图片为了方便查看，增加一个放大查看的功能
		img_userlogo = (ImageView) findViewById(R.id.img_m_xcgz_userlogo);
		img_userlogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Overlay is shown before startActivity and hidden again after a delay by the
				// paired call below.
				closeloadshowpar(true);
				
				Intent mainIntent = new Intent();

				mainIntent.setClass(UserFriend.this, PhotoView.class);

				Bundle bundle = new Bundle();
				// When viewing your own profile and a local avatar path longer than one character
				// exists, the local file is shown; otherwise the remote logo URL is used. The
				// other PhotoView keys are sent empty.
				if (c_afferent_userno
						.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
					if (((pubapplication) getApplication()).c_pub_cur_locpic
							.length() > 1) {// 本地图像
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
				// 转到图片查看界面
				UserFriend.this.startActivity(mainIntent);
				
				closeloadshowpar(false);
			}
		});

		// 加载头像
		boolean b_flagpic=false;
		// Same choice as the click handler: for your own profile with a local file, decode it now.
		// Otherwise set b_flagpic to fall back to the remote logo.
		if (c_afferent_userno
				.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
			if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
				mBitmap = BitmapFactory.decodeFile(
						((pubapplication) getApplication()).c_pub_cur_locpic, null);
				img_userlogo.setImageBitmap(mBitmap);
			}else{
				b_flagpic=true;
			}
		}else{
			b_flagpic=true;
		}
		
		// A remote logo of one character or less is skipped, leaving the layout's default image.
		if (b_flagpic&&c_afferent_userlogo.length()>1){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// onDestroy nulls img_userlogo, so a load still pending after the 500 ms delay
					// does nothing once the activity is gone.
					if (img_userlogo == null) {
						return;
					}
					img_userlogo.setBackgroundResource(R.drawable.loading);
					ImageManager2.from(UserFriend.this).displayImage(
							img_userlogo, c_afferent_userlogo,
							R.drawable.no_person, 100, 100, 1, 1);
				}
			}, 500);
		}

		mGridview = (GridView) findViewById(R.id.gview_m_xcgz);
		// The adapter starts empty; rows arrive only through addGZListView in readwebwdhydataxml.
		adapter = new ListMasterAdapter(null, UserFriend.this, null,
				mGridview,
				loadshowFramelayout,
				((pubapplication) getApplication()).c_pub_cur_user,
				((pubapplication) getApplication()).c_pub_cur_displaymetrics,(pubapplication) getApplication());
		mGridview.setAdapter(adapter);
		
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View v, int position, long id){
            	ListViewModel model = (ListViewModel)adapter.getItem(position);
            	// Rows with an empty user number do not react to taps. Others open UserShow with
            	// c_read_flag "0".
            	if (model.list_model_user.length()!=0){
			closeloadshowpar(true);

			Intent mainIntent = new Intent();
			mainIntent.setClass(UserFriend.this, UserShow.class);

			Bundle bundle = new Bundle();
			bundle.putString("c_user", model.list_model_user);
			bundle.putString("c_username", model.list_model_username);
			bundle.putString("c_userpic", model.list_model_userpic);
			bundle.putString("c_read_flag", "0");

			mainIntent.putExtras(bundle);
			UserFriend.this.startActivity(mainIntent);

			closeloadshowpar(false);
            	}
            }
        });

		// 判断是否有网络，有网络读取信息
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			// 判断手机网络是否在WIFI模式下
			if (!((pubapplication) getApplication()).isNetworkWifi()) {
				((pubapplication) getApplication()).showpubToast("当前网络不是在WIFI状态下！");
			}
			// Any failure, whether network, parse or a missing element, ends in one toast with the
			// grid left as it was. When offline, no fetch happens and the grid stays empty.
			try {
				// 读取关注或粉丝信息
				readwebwdhydataxml("6", c_afferent_userno,"1");
			} catch (Exception e1) {
				((pubapplication) getApplication()).showpubToast("对不起，数据读取失败！");
			}
		}
		
		// 设置默认背景
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
				mGridview.setBackgroundResource(R.drawable.btm_tmbj);
				xcmastergz_RLayout.setBackgroundResource(R.drawable.btm_tmbj);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("2")) {
				mGridview.setBackgroundResource(R.drawable.repeat_03_bg);
				xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("3")) {
				mGridview.setBackgroundResource(R.drawable.repeat_04_bg);
				xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("4")) {
				mGridview.setBackgroundResource(R.drawable.repeat_05_bg);
				xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("5")) {
				mGridview.setBackgroundResource(R.drawable.repeat_06_bg);
				xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("6")) {
				mGridview.setBackgroundResource(R.drawable.repeat_07_bg);
				xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
			} else {
				Drawable bgpic=Drawable.createFromPath(((pubapplication) getApplication()).c_pub_cur_mrbg);
				mGridview.setBackgroundDrawable(bgpic);
				xcmastergz_RLayout.setBackgroundDrawable(bgpic);
			}
		}
	}

	/**
	 * 从服务器读取用户列表，并加入到列表中
	 */
	private void readwebwdhydataxml(String tmp_lb, String tmp_user,String tmp_mode)
			throws Exception {

		// The access code is the lowercase MD5 of a fixed prefix plus GetNowDate(1). The same date
		// string is also sent as c_acdate.
		String c_ac = MD5.lowMD5("ixvevio_pubdata_"
				+ ((pubapplication) getApplication()).GetNowDate(1));

		// The first non-empty of the three domains is used.
		String tmp_weburl=((pubapplication) this.getApplication()).c_pub_apijb_domain;
		if (tmp_weburl.length()==0){
			tmp_weburl=((pubapplication) this.getApplication()).c_pub_cur_webmain_m;
		}
		if (tmp_weburl.length()==0){
			tmp_weburl=((pubapplication) this.getApplication()).c_pub_webdomain_m;
		}

		String xml_url = tmp_weburl
				+ ((pubapplication) getApplication()).xml_m_readpubxml_url
				+ "?c_lb=" + tmp_lb + "&c_uid=" + tmp_user + "&c_mode=" + tmp_mode
				+ "&c_ac=" + c_ac + "&c_acdate="
				+ ((pubapplication) getApplication()).GetNowDate(1);

		// The literal "http_error_400" is the only failure result recognised here; any other text
		// goes to the XML parser.
		String xml = pubfunc.getContent(xml_url, "utf-8", 10);
		if (xml.equalsIgnoreCase("http_error_400")) {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_loaderror));
		} else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references are kept as nodes instead of being replaced by their text.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();

			// The root must contain a t_count element with text, or a NullPointerException reaches
			// the caller's catch. With title "X" and count 12, the header reads "X(12)".
			String total_count = root.getElementsByTagName("t_count").item(0)
					.getFirstChild().getNodeValue();
			txt_m_listuseryj_title.setText(c_afferent_title+"("+total_count+")");// 关注或粉丝字样
			// 总共有多少条数据
			String date_count = root.getElementsByTagName("date_count")
					.item(0).getFirstChild().getNodeValue();
			// A date_count of "0" skips the rows. Otherwise each lists element becomes one row, in
			// document order.
			if (!(date_count.equalsIgnoreCase("0"))) {
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);

						// userno, username, userpic
						String c_userno = book.getElementsByTagName("f_userno")
								.item(0).getFirstChild().getNodeValue();
						// f_userno must have text, but f_name and f_userpic may be empty elements;
						// a null first child becomes "".
						Node n_username = book.getElementsByTagName("f_name")
								.item(0).getFirstChild();
						String c_username = n_username == null ? "" : n_username.getNodeValue();
						Node n_userpic = book
								.getElementsByTagName("f_userpic").item(0)
								.getFirstChild();
						String c_userpic = n_userpic == null ? "" : n_userpic.getNodeValue();

						// One-character names are cleared as well as empty ones. For example, "a"
						// becomes "", and a picture value of "" or one character gets the default
						// picture.
						if (c_username.length() <= 1) {
							c_username = "";
						}
						if (c_userpic.length() <= 1) {// 小于代表没有上传图片
							c_userpic = ((pubapplication) getApplication()).c_pic_default_noperson;
						}

						adapter.addGZListView(6, "1", c_userno, c_userpic, c_username);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the invite URL and opens a chooser with four actions.
	 */
	private void readyaoqinginit() {
		// 初始化实现方法
		c_cur_tg_url = ((pubapplication) getApplication()).c_pub_webdomain_m
				+ "/da11/0-0@1L2";
		// Inserts the current user into the path. For user "u7" the path becomes
		// ".../da11/11-u7@1L2"; with no logged-in user it becomes ".../da11/11-0@1L2".
		if (c_cur_tg_url.indexOf("/0-0@")>0){
			if (((pubapplication) getApplication()).c_pub_cur_user
					.length() != 0) {
				c_cur_tg_url=c_cur_tg_url.replace("/0-0@",
					"/11-"+ ((pubapplication) getApplication()).c_pub_cur_user + "@");
			}else{
				c_cur_tg_url=c_cur_tg_url.replace("/0-0@", "/11-0@");
			}
		}

		/*
		 * 弹出分享选择框：第一个为友盟分享，第二、三个为微信，第四个为短信
		 */
		MMAlert.showAlert(UserFriend.this, getString(R.string.send_share),
				getResources().getStringArray(R.array.send_share_item1), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// Index 0 opens the Umeng panel, 1 and 2 share a WeChat webpage, and 3
						// opens SMS. Any other index does nothing.
						switch (whichButton) {
						case 0:
							readumengshare(
									c_cur_tg_url,
									"旅游出行，相约结伴。我在旅游结伴等您来相伴！");
							break;
						case 1:// 微信好友
						case 2:// 微信朋友圈
							// 判断是否已安装微信
							if (((pubapplication) getApplication())
									.checkApkExist(UserFriend.this,
											"com.tencent.mm")) {
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = c_cur_tg_url;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = "旅游结伴-出行活动";
								msg.description = "旅游出行，相约结伴。我在旅游结伴等您来相伴！";

								Bitmap thumb = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.icon);
								// The thumbnail is the app icon converted to bytes by
								// bmpToByteArray.
								msg.thumbData = ((pubapplication) getApplication())
										.bmpToByteArray(thumb, true, 0, 100);

								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = ((pubapplication) getApplication())
										.weixin_buildTransaction("webpage");
								req.message = msg;
								// Button 1 sends to a chat session and button 2 to the timeline;
								// otherwise the two requests are identical.
								if (whichButton == 1) {
									req.scene = SendMessageToWX.Req.WXSceneSession;
								} else {
									req.scene = SendMessageToWX.Req.WXSceneTimeline;
								}
								weixin_api.sendReq(req);

								((pubapplication) getApplication())
										.progress_wait(UserFriend.this,
												2000,
												R.string.wait_message);
							} else {
								((pubapplication) getApplication())
										.showpubToast("您还没有安装微信，无法邀请好友！");
							}
							break;
						case 3:// 短信
							// The SMS body carries the invite URL after the fixed text.
							Uri smsToUri = Uri.parse("smsto:");
							Intent sendIntent = new Intent(
									Intent.ACTION_VIEW, smsToUri);
							sendIntent
									.putExtra("sms_body",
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
	 * 友盟分享结果回调
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		// One listener instance receives every Umeng share outcome and maps each one to a toast.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			((pubapplication) UserFriend.this.getApplication()).showpubToast("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			((pubapplication) UserFriend.this.getApplication()).showpubToast("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			((pubapplication) UserFriend.this.getApplication()).showpubToast("分享取消");
		}
	};

	/**
	 * Offers four platforms, with the app icon as image and the same text as both title and body.
	 * The same listener is passed for both list entries.
	 */
	private void readumengshare( String tmp_url, String tmp_title) {
		UMImage urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
		
		new ShareAction(UserFriend.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
				.withMedia(urlImage)
				.withText(tmp_title)
				.withTitle(tmp_title)
				.withTargetUrl(tmp_url)
				.setListenerList(umShareListener, umShareListener)
				.open();
	}

	/**
	 * true shows the overlay at once; false hides it 1000 ms later, so the overlay remains visible
	 * while the next screen opens.
	 */
	private void closeloadshowpar(boolean b_flag) {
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
		// Nulling img_userlogo is what stops the delayed avatar loader from touching the view.
		img_userlogo.setBackgroundDrawable(null);
		img_userlogo = null;
		// Only a locally decoded avatar is recycled; remote images loaded by ImageManager2 are not
		// held in mBitmap.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}

		super.onDestroy();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Umeng SDK can finish shares that launched another activity and
        // invoke umShareListener.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }	
}

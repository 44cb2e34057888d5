/*
 * Receives callbacks from the WeChat SDK: it registers with the SDK when created and hands every
 * incoming intent to it, which then calls onReq or onResp on this object. On a successful
 * authorization response it exchanges the returned code for an access token, openid and unionid at
 * WeChat's OAuth endpoints. Depending on a flag held in pubapplication, it then either fetches the
 * WeChat profile and logs the user into the app's own server (userlogindata), or binds the unionid
 * to the current user (useruniondata). Results go into fields of pubapplication and its local
 * database, and the activity finishes after each response.
 */
package com.ixvevio.jieban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixvevio.jieban.JieBanList;
import com.ixvevio.jieban.R;
import com.ixvevio.jieban.pubapplication;
import com.ixvevio.jieban.pubfunc;
import com.ixvevio.jieban.tools.MD5;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Used both to create and register the SDK instance and as the appid in the token exchange URL
	 * in onResp, so the two must refer to the same registered app.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Sent together with the app id and the authorization code when onResp exchanges the code for
	 * an access token.
	 */
	private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	/**
	 * Created and registered in onCreate; onNewIntent also uses it, so it depends on onCreate
	 * having run first.
	 */
	private IWXAPI wexin_api;

	/**
	 * 自定义载入数据
	 */
	private Handler load_handler = new Handler() {
		// Handles the message that load_Thread sends when its background work ends; what is the
		// tmp_lb value passed to load_Thread, and both 1 and 2 simply close the activity.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					finish();
					break;
				case 2:
					finish();
					break;
			}
		}
	};

	@Override
	/* Activity第一次被创建的时候调用的方法 */
	public void onCreate(Bundle savedInstanceState) {

		// Requesting the window feature must happen before any content is set on the window, so it
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// On API levels above 10, disk and network access on this thread is reported to the log
		// only (penaltyLog), without crashing; onResp makes its HTTP calls on this thread.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
		}

		//启用微信接入
		wexin_api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		wexin_api.registerApp(WX_APP_ID);
		// Processes the intent that started the activity; the SDK dispatches it to onReq or onResp
		// on this object.
		wexin_api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent means later getIntent() calls, such as in goToGetMsg, see
		// the newest intent rather than the one from the first launch.
		setIntent(intent);
		//启用微信接入
		wexin_api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Only request type 3 is acted on, by forwarding its extras to GetWXActivity; any other
		// request is ignored and the activity is not finished here.
		switch (req.getType()) {
			case 3: // 微信的获取消息请求
				goToGetMsg();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String tmp_code, tmp_return;
		String c_tmp_openid, c_tmp_accesstoken, c_tmp_unionid, c_tmp_nickname, c_tmp_headimgurl, c_tmp_sex;

		// Only ERR_OK goes further; any other error code, such as a cancelled or denied
		// authorization, falls through to the finish() at the end without a message.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				//微信授权登陆
				switch (((pubapplication) getApplication()).c_cur_wyxreturn_flag) {
					case 1: //APP--授权登陆
					case 2: //APP--绑定登陆
						if (resp instanceof SendAuth.Resp) {
							tmp_code = ((SendAuth.Resp) resp).code;
							// Exchanges the one-time code from SendAuth for an access token. The
							// call blocks this thread until the response arrives, and the string
							// "http_error_400" marks a failed request.
							tmp_return = pubfunc.getContent("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WX_APP_ID
									+ "&secret=" + WX_APP_SECRET + "&code=" + tmp_code + "&grant_type=authorization_code", "utf-8", 6);
							if (tmp_return.equalsIgnoreCase("http_error_400")) { // 网络错误
								((pubapplication) getApplication()).showpubToast("微信授权失败！网络错误。");
							} else if (tmp_return.indexOf("access_token") > 0 && tmp_return.indexOf("openid") > 0) { // 返回access_token等,增加判断
								// Fields are cut out of the JSON text by key offset, not parsed.
								// For example, in {"access_token":"ABC","expires_in":7200}, the
								// index of access_token plus 15 skips the 12-character key and its
								// 3 characters ":" so the text starts at ABC, and the substring up
								// to the next quote gives ABC. openid uses +9 and unionid uses +10
								// in the same way.
								c_tmp_accesstoken = tmp_return.substring(tmp_return.indexOf("access_token") + 15);
								c_tmp_accesstoken = c_tmp_accesstoken.substring(0, c_tmp_accesstoken.indexOf("\""));

								c_tmp_openid = tmp_return.substring(tmp_return.indexOf("openid") + 9);
								c_tmp_openid = c_tmp_openid.substring(0, c_tmp_openid.indexOf("\""));

								c_tmp_unionid = "";
								// unionid is optional in the response; when it is absent it stays
								// empty, and both flows below then stop with a toast.
								if (tmp_return.indexOf("unionid") >= 0) {
									c_tmp_unionid = tmp_return.substring(tmp_return.indexOf("unionid") + 10);
									c_tmp_unionid = c_tmp_unionid.substring(0, c_tmp_unionid.indexOf("\""));
								}
								if (((pubapplication) getApplication()).c_cur_wyxreturn_flag == 1) { //APP--授权登陆
									tmp_return = pubfunc.getContent("https://api.weixin.qq.com/sns/userinfo?access_token="
											+ c_tmp_accesstoken + "&openid=" + c_tmp_openid, "utf-8", 6);
									if (tmp_return.equalsIgnoreCase("http_error_400")) { // 网络错误
										((pubapplication) getApplication()).showpubToast("获取用户信息失败！网络错误。");
									} else if (tmp_return.indexOf("openid") > 0 && tmp_return.indexOf("nickname") > 0) { // 返回数据,判断是否获取用户信息成功

										// Same key-offset parsing: nickname uses 8+3 characters
										// and headimgurl 10+3. Backslashes are removed from the
										// image URL so that JSON-escaped slashes such as \/ become
										// /.
										c_tmp_nickname = tmp_return.substring(tmp_return.indexOf("nickname") + 11);
										c_tmp_nickname = c_tmp_nickname.substring(0, c_tmp_nickname.indexOf("\""));

										c_tmp_headimgurl = tmp_return.substring(tmp_return.indexOf("headimgurl") + 13).replace("\\", "");
										c_tmp_headimgurl = c_tmp_headimgurl.substring(0, c_tmp_headimgurl.indexOf("\""));

										// Skips the 6 characters of "sex": and takes the first
										// remaining character after dropping quotes and
										// whitespace. For example, "sex":1, gives "1", which maps
										// to 男; any other value, including 0 or 2, maps to 女.
										c_tmp_sex = tmp_return.substring(tmp_return.indexOf("\"sex\"") + 6).replace("\"", "").trim();
										c_tmp_sex = c_tmp_sex.substring(0, 1);
										if (c_tmp_sex.equalsIgnoreCase("1")) {
											c_tmp_sex = "男";
										} else {
											c_tmp_sex = "女";
										}
										((pubapplication) getApplication()).c_tmp_login_openid = c_tmp_openid;
										((pubapplication) getApplication()).c_tmp_login_unionid = c_tmp_unionid;
										((pubapplication) getApplication()).c_tmp_login_nickname = c_tmp_nickname;
										((pubapplication) getApplication()).c_tmp_login_headimgurl = c_tmp_headimgurl;
										((pubapplication) getApplication()).c_tmp_login_sex = c_tmp_sex;

										// The server login is keyed on the unionid, so it runs
										// only when the token response included one.
										if (c_tmp_unionid.length() > 0) {
											userlogindata("0", "6", ((pubapplication) getApplication()).c_tmp_login_unionid);
										} else {
											((pubapplication) getApplication()).showpubToast("微信授权失败！网络中断。");
										}
									}
								} else { //APP--绑定登陆
									((pubapplication) getApplication()).c_tmp_login_openid = c_tmp_openid;
									((pubapplication) getApplication()).c_tmp_login_unionid = c_tmp_unionid;

									if (c_tmp_unionid.length() > 0) {
										// The unionid becomes the current account's unionid only
										// after the server confirms the binding.
										if (useruniondata()) {
											((pubapplication) getApplication()).c_pub_cur_wxunionid = c_tmp_unionid;
										} else {
											((pubapplication) getApplication()).showpubToast("微信绑定失败！");
										}
									} else {
										((pubapplication) getApplication()).showpubToast("微信授权失败！网络中断。");
									}
								}

							} else {
								((pubapplication) getApplication()).showpubToast("获取用户信息失败！网络中断。");
							}
						}
						// Both handled flag values end here. The return stops control from
						// reaching the outer switch, so finish() is called once on this path.
						finish();
						return;
					default:
						finish();
						return;
				}
			default:
				break;
		}
		finish();
	}

	// 转到GetWXActivity处理微信的获取消息请求
	private void goToGetMsg() {
		Intent intent = new Intent(this, GetWXActivity.class);
		// Copies all extras of the current intent, including the SDK's request data, so
		// GetWXActivity can process the same request.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	// 处理微信传来的显示消息请求，转到结伴列表
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		// The cast assumes the shown message carries an app-extend object; any other media type
		// would throw ClassCastException here.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);


		Intent intent = new Intent(this, JieBanList.class);
		Bundle bundle = new Bundle();

		bundle.putString("c_jb_sort", "");

		bundle.putString("c_in_type", "");
		bundle.putString("c_in_value", "");

		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	private void userlogindata(String tmp_lb, String tmp_sort, String tmp_unionid) {

		String xml = "";

		String c_ac = "";
		String c_ac2 = "";

		try {
			// c_ac hashes a fixed prefix with the current date, and c_ac2 hashes another prefix
			// with tmp_lb and the unionid. c_acdate sends the same date, so the server can
			// recompute both hashes.
			c_ac = MD5.lowMD5("ixvevio_pubdata_" + ((pubapplication) getApplication()).GetNowDate(1));
			c_ac2 = MD5.lowMD5("ixvevio_wxyz_" + tmp_lb + tmp_unionid);

			// The base URL falls back in order: the API domain, then the current main web domain,
			// then the default web domain; the first one that is not empty is used.
			String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
			if (tmp_weburl.length() == 0) {
				tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
			}
			if (tmp_weburl.length() == 0) {
				tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
			}
			xml = pubfunc.getContent(tmp_weburl
					+ ((pubapplication) getApplication()).xml_m_readpubxml_url
					+ "?c_lb=" + tmp_lb
					+ "&c_sort=" + tmp_sort
					+ "&c_uid=" + tmp_unionid
					+ "&c_ac=" + c_ac
					+ "&c_ac2=" + c_ac2
					+ "&c_acdate=" + ((pubapplication) getApplication()).GetNowDate(1), "utf-8", 6);
			if (xml.equalsIgnoreCase("http_error_400")) { // 网络错误
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			} else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder;

				builder = dbf.newDocumentBuilder();
				InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
				Document doc = builder.parse(xmlss);
				Element root = doc.getDocumentElement();
				// A non-zero error value skips the login without a message. Every element read
				// below must exist and have text: a missing or empty one throws, and the outer
				// catch turns that into the load-error toast.
				if (Integer.parseInt(root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue()) == 0) {
					String tmp_user = root.getElementsByTagName("userno").item(0).getFirstChild().getNodeValue();
					String data_name = root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
					String data_areano = root.getElementsByTagName("areano").item(0).getFirstChild().getNodeValue();
					String data_areaname = root.getElementsByTagName("areaname").item(0).getFirstChild().getNodeValue();
					String data_userpic = root.getElementsByTagName("userpic").item(0).getFirstChild().getNodeValue();
					String data_usersex = root.getElementsByTagName("usersex").item(0).getFirstChild().getNodeValue();
					String data_userrz = root.getElementsByTagName("userrz").item(0).getFirstChild().getNodeValue();
					String data_userage = root.getElementsByTagName("userage").item(0).getFirstChild().getNodeValue();
					String data_email = root.getElementsByTagName("email").item(0).getFirstChild().getNodeValue();
					String data_rsgy = root.getElementsByTagName("rsgy").item(0).getFirstChild().getNodeValue();

					String data_walkkm = root.getElementsByTagName("userkm").item(0).getFirstChild().getNodeValue();

					String data_compname = root.getElementsByTagName("c_compname").item(0).getFirstChild().getNodeValue();
					String data_add = root.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
					String data_xueli = root.getElementsByTagName("c_xueli").item(0).getFirstChild().getNodeValue();
					String data_hunyin = root.getElementsByTagName("c_hunyin").item(0).getFirstChild().getNodeValue();
					String data_job = root.getElementsByTagName("c_job").item(0).getFirstChild().getNodeValue();
					String data_mob = root.getElementsByTagName("c_mob").item(0).getFirstChild().getNodeValue();

					String data_qq = root.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
					String data_yahoo = root.getElementsByTagName("c_yahoo").item(0).getFirstChild().getNodeValue();

					String data_wymb = root.getElementsByTagName("userwymb").item(0).getFirstChild().getNodeValue();

					String data_wxopenid = root.getElementsByTagName("c_openid").item(0).getFirstChild().getNodeValue();
					String data_wxunionid = root.getElementsByTagName("c_unionid").item(0).getFirstChild().getNodeValue();

					String tmp_pass = root.getElementsByTagName("c_yztxt").item(0).getFirstChild().getNodeValue();

					// The server sends "0" for an empty value; each optional field is normalised
					// to the empty string. usersex, userrz, userage, userkm, userwymb and c_yztxt
					// are kept as received.
					if (data_name.equalsIgnoreCase("0")) {
						data_name = "";
					}
					if (data_areano.equalsIgnoreCase("0")) {
						data_areano = "";
					}
					if (data_areaname.equalsIgnoreCase("0")) {
						data_areaname = "";
					}
					if (data_userpic.equalsIgnoreCase("0")) {
						data_userpic = "";
					}
					if (data_email.equalsIgnoreCase("0")) {
						data_email = "";
					}
					if (data_rsgy.equalsIgnoreCase("0")) {
						data_rsgy = "";
					}
					if (data_compname.equalsIgnoreCase("0")) {
						data_compname = "";
					}
					if (data_add.equalsIgnoreCase("0")) {
						data_add = "";
					}
					if (data_xueli.equalsIgnoreCase("0")) {
						data_xueli = "";
					}
					if (data_hunyin.equalsIgnoreCase("0")) {
						data_hunyin = "";
					}
					if (data_job.equalsIgnoreCase("0")) {
						data_job = "";
					}
					if (data_mob.equalsIgnoreCase("0")) {
						data_mob = "";
					}

					if (data_qq.equalsIgnoreCase("0")) {
						data_qq = "";
					}
					if (data_yahoo.equalsIgnoreCase("0")) {
						data_yahoo = "";
					}

					if (data_wxopenid.equalsIgnoreCase("0")) {
						data_wxopenid = "";
					}
					if (data_wxunionid.equalsIgnoreCase("0")) {
						data_wxunionid = "";
					}

					String data_wxid = "";
					//判断微信号
					if (data_yahoo.indexOf("1:") >= 0) {
						data_wxid = data_yahoo.substring(data_yahoo.indexOf("1:") + 2);
						if (data_wxid.indexOf(";") >= 0) {
							data_wxid = data_wxid.substring(0, data_wxid.indexOf(";"));
						}
					}

					String data_like = root.getElementsByTagName("c_like").item(0).getFirstChild().getNodeValue();
					if (data_like.equalsIgnoreCase("0")) {
						data_like = "";
					}
					String data_describ = root.getElementsByTagName("c_describ").item(0).getFirstChild().getNodeValue();
					if (data_describ.equalsIgnoreCase("0")) {
						data_describ = "";
					}
					String data_http = root.getElementsByTagName("c_chinhttp").item(0).getFirstChild().getNodeValue();
					if (data_http.equalsIgnoreCase("0")) {
						data_http = "";
					}

					/**处理--图片*/
					String data_uesrlocpic = "";
					// Any one-character picture value left at this point is treated as no picture,
					// and no local copy is resolved. Otherwise a failing getImageURI leaves the
					// local path empty.
					if (data_userpic.length() == 1) {
						data_userpic = "";
					} else {
						try {
							data_uesrlocpic = ((pubapplication) getApplication()).getImageURI(data_userpic);
						} catch (Exception ex) {

						}
					}
					//微元玛布-头像
					String data_wymblocpic = ((pubapplication) getApplication()).c_pub_webdomain_m + "/img/blog/top_" + data_wymb + ".jpg";
					// The top image URL is built from the default web domain and the wymb value.
					// If resolving it to a local URI fails, the remote URL is kept as it is.
					try {
						data_wymblocpic = ((pubapplication) getApplication()).getImageURI(data_wymblocpic);
					} catch (Exception ex) {

					}

					((pubapplication) getApplication()).c_pub_cur_user = tmp_user;
					((pubapplication) getApplication()).c_pub_cur_name = data_name;
					((pubapplication) getApplication()).c_pub_cur_pic = data_userpic;
					((pubapplication) getApplication()).c_pub_cur_locpic = data_uesrlocpic;
					((pubapplication) getApplication()).c_pub_cur_sex = data_usersex;
					((pubapplication) getApplication()).c_pub_cur_userrz = data_userrz;

					((pubapplication) getApplication()).c_pub_cur_age = data_userage;
					((pubapplication) getApplication()).c_pub_cur_area = data_areano;
					((pubapplication) getApplication()).c_pub_cur_areaname = data_areaname;
					((pubapplication) getApplication()).c_pub_cur_walkkm = data_walkkm;
					((pubapplication) getApplication()).c_pub_cur_rsgy = data_rsgy;

					((pubapplication) getApplication()).c_pub_cur_mob = data_mob;
					((pubapplication) getApplication()).c_pub_cur_email = data_email;
					((pubapplication) getApplication()).c_pub_cur_wxid = data_wxid;
					((pubapplication) getApplication()).c_pub_cur_qqid = data_qq;

					((pubapplication) getApplication()).c_pub_cur_compname = data_compname;
					((pubapplication) getApplication()).c_pub_cur_address = data_add;
					((pubapplication) getApplication()).c_pub_cur_xueli = data_xueli;
					((pubapplication) getApplication()).c_pub_cur_hunyin = data_hunyin;
					((pubapplication) getApplication()).c_pub_cur_job = data_job;

					((pubapplication) getApplication()).c_pub_cur_like = data_like;
					((pubapplication) getApplication()).c_pub_cur_desc = data_describ;
					((pubapplication) getApplication()).c_pub_cur_http = data_http;

					((pubapplication) getApplication()).c_pub_cur_wymb = data_wymb;
					((pubapplication) getApplication()).c_pub_cur_wymbpic = data_wymblocpic;

					((pubapplication) getApplication()).c_pub_cur_wxopenid = data_wxopenid;
					((pubapplication) getApplication()).c_pub_cur_wxunionid = data_wxunionid;

					((pubapplication) getApplication()).UpdateSQLUser(tmp_user, ((pubapplication) getApplication()).c_pub_cur_mob, "", data_name, tmp_pass, data_userpic, data_uesrlocpic,
							data_usersex, data_userrz, data_userage, data_areano, data_areaname, data_email, data_rsgy, data_walkkm,
							1, 1, "", "", "", "",
							data_xueli, data_job, data_wxid, data_qq, data_like, data_describ, data_http, data_wymb, data_wymblocpic, data_compname, data_add, data_wxopenid, data_wxunionid);
					((pubapplication) getApplication()).UpdateSQLUserLogin(tmp_user, tmp_pass, "", "", "1");
					((pubapplication) getApplication()).readwebthinkToSqlThink(tmp_user);

					//社交其他用户信息
					((pubapplication) getApplication()).checkxcmastersjdata(tmp_user, data_name);

					// Registers the user number as the JPush alias only when the push flag is not
					// already "1"; a result code of 0 in the callback then stores "1", so later
					// logins skip this step.
					if (!(((pubapplication) getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1"))) {
						JPushInterface.setAliasAndTags(getApplicationContext(), tmp_user, null, new TagAliasCallback() {
							@Override
							public void gotResult(int arg0, String arg1, Set<String> arg2) {
								if (0 == arg0) {
									((pubapplication) getApplication()).UpdateSQLUserXXTS(tmp_user, "1");
								}
							}
						});
					}

					((pubapplication) getApplication()).setusersmsdata("6", tmp_user, "");
				}
			}
		} catch (Exception ex) {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
		}
	}

	//微信绑定
	private boolean useruniondata() {
		String c_ac, returnid;
		Map<String, String> map;
		String tmp_lb = "24";

		// This hash covers the prefix, the category value "24" and the date, and the date is also
		// posted as c_acdate.
		c_ac = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb + ((pubapplication) getApplication()).GetNowDate(1));
		map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		// Sends the logged-in user's number with the unionid stored by onResp just before this
		// call, so c_tmp_login_unionid must already be set.
		map.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
		map.put("c_unionid", ((pubapplication) getApplication()).c_tmp_login_unionid);

		map.put("c_ac", c_ac);
		map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));

		try {
			String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
			if (tmp_weburl.length() == 0) {
				tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
			}
			if (tmp_weburl.length() == 0) {
				tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
			}
			returnid = pubfunc.sendPostRequest(tmp_weburl
					+ ((pubapplication) getApplication()).xml_m_savepubdata_url, map,
					"utf-8", 6);
			// A network error falls through to return false, as do exceptions. Only a reply of
			// exactly "1" (ignoring case) counts as a successful binding.
			if (returnid.equalsIgnoreCase("http_error_400")) {
			} else {
				if (returnid.equalsIgnoreCase("1")) { //编辑成功
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception ex) {

		}

		return false;
	}

	//获取载入数据线程
	private void load_Thread(final int tmp_lb) {
		// The work runs only when a network is available; otherwise a toast is shown and no
		// message is sent, so the handler never closes the activity.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker thread gets its own Looper because any Handler created on this
					// thread, directly or through calls made below, needs one.
					Looper.prepare();
					Message msg = new Message();
					msg.what = tmp_lb;
					switch (tmp_lb) {
						case 1:
							userlogindata("0", "6", ((pubapplication) getApplication()).c_tmp_login_unionid);
							break;
						case 2:
							useruniondata();
							break;
					}
					// The message is sent whatever the outcome of the work, so the activity always
					// closes after the thread finishes.
					load_handler.sendMessage(msg);
					// Quitting before loop() makes loop() return at once, so the thread ends
					// instead of waiting for messages.
					Looper.myLooper().quit();
					Looper.loop();
				}

			});
			t.start();

		} else {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
}

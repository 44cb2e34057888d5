/*
 * Lets a user log in by phone number and SMS code through two network calls that share one worker
 * method. Both buttons validate the fields and start load_Thread with 1 (send code) or 2 (check
 * code); the worker builds a signed GET URL on the base chosen by readweburl and posts the
 * response to load_handler. For 1 the handler only shows a toast; for 2 it stores the number that
 * was sent and passes the XML to readlogintoxml, which sets the app's phone number only when the
 * server returns error 0.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * 手机登录: logs in with a phone number and an SMS code (webmain opens it for the order pages).
 * The code is sent like UserRZ's (savepubdata c_lb 9); the check is UserLogin's login read with
 * c_sort 3 (c_uid = the number, c_pass = MD5 of the code). On success c_pub_cur_mob is set.
 */
public class MobLogin extends Activity {
	EditText txt_moblogin_mob;
	EditText txt_moblogin_yzm;
	Button btn_moblogin_yzm;
	/**
	 * Set from msg_b when the login response arrives, so it holds the number actually sent, even
	 * if the field was edited meanwhile.
	 */
	private String login_mob = "";

	// 1 发送验证码，2 登录验证
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			String tmp_xml = msg.getData().getString("msg_a");
			switch (msg.what) {
			case 1:
				// Only this marker counts as a failure; any other response, empty included, is
				// reported as a sent code.
				if (tmp_xml.equalsIgnoreCase("http_error_400")) {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
				} else {
					((pubapplication) getApplication()).showpubToast("验证码已发送，请查收短信！");
				}
				break;
			case 2:
				login_mob = msg.getData().getString("msg_b");
				readlogintoxml(tmp_xml);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moblogin);
		pubapplication.getInstance().addActivity(this);

		txt_moblogin_mob = (EditText) findViewById(R.id.txt_moblogin_mob);
		// Pre-filled with the last successfully logged-in number.
		txt_moblogin_mob.setText(((pubapplication) getApplication()).c_pub_cur_mob);
		txt_moblogin_yzm = (EditText) findViewById(R.id.txt_moblogin_yzm);

		ImageView btn_moblogin_return = (ImageView) findViewById(R.id.btn_moblogin_return);
		btn_moblogin_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btn_moblogin_yzm = (Button) findViewById(R.id.btn_moblogin_yzm);
		btn_moblogin_yzm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the trimmed length is checked; the characters themselves are not.
				if (txt_moblogin_mob.getText().toString().trim().length() == 11) {
					load_Thread(1);
				} else {
					((pubapplication) getApplication()).showpubToast("请先输入11位的手机号码！");
				}
			}
		});

		Button btn_moblogin_login = (Button) findViewById(R.id.btn_moblogin_login);
		btn_moblogin_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The number is checked before the code, so a bad number is reported first even
				// when the code is also empty.
				if (txt_moblogin_mob.getText().toString().trim().length() != 11) {
					((pubapplication) getApplication()).showpubToast("请先输入11位的手机号码！");
				} else if (txt_moblogin_yzm.getText().toString().trim().length() == 0) {
					((pubapplication) getApplication()).showpubToast("请输入短信验证码！");
				} else {
					load_Thread(2);
				}
			}
		});
	}

	private String readweburl() {
		// Uses the first non-empty base of three app settings, in this order.
		String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
		}
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
		}
		return tmp_weburl;
	}

	private void load_Thread(final int tmp_lb) {
		if (!((pubapplication) getApplication()).isNetworkAvailable()) {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
			return;
		}
		// Both fields are read on the main thread before the worker starts; the worker uses these
		// copies.
		final String tmp_mob = txt_moblogin_mob.getText().toString().trim();
		final String tmp_yzm = txt_moblogin_yzm.getText().toString().trim();
		Thread t = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				String tmp_date = ((pubapplication) getApplication()).GetNowDate(1);
				String tmp_xml;
				if (tmp_lb == 1) {
					// c_ac is a digest built with the same date that is sent as c_acdate.
					String c_ac = MD5.lowMD5("ixvevio_savepuddata_9" + tmp_date);
					tmp_xml = pubfunc.getContent(readweburl() + ((pubapplication) getApplication()).xml_m_savepubdata_url
							+ "?c_lb=9&c_uid=" + ((pubapplication) getApplication()).c_pub_cur_user
							+ "&c_mob=" + tmp_mob + "&c_ac=" + c_ac + "&c_acdate=" + tmp_date, "utf-8", 6);
				} else {
					String c_ac = MD5.lowMD5("moblogin_" + tmp_mob + tmp_date);
					// The code is sent only as its digest, never as typed.
					tmp_xml = pubfunc.getContent(readweburl() + ((pubapplication) getApplication()).xml_m_readpubxml_url
							+ "?c_lb=0&c_sort=3&c_uid=" + tmp_mob + "&c_pass=" + MD5.lowMD5(tmp_yzm)
							+ "&c_ac=" + c_ac + "&c_acdate=" + tmp_date, "utf-8", 6);
				}
				Message msg = new Message();
				msg.what = tmp_lb;
				Bundle bundle = new Bundle();
				bundle.putString("msg_a", tmp_xml);
				// msg_b carries the number so load_handler can store exactly what was checked.
				bundle.putString("msg_b", tmp_mob);
				msg.setData(bundle);
				load_handler.sendMessage(msg);
			}
		});
		t.start();
	}

	/** 登录结果: error 0 = 验证通过 */
	private void readlogintoxml(String tmp_xml) {
		if (tmp_xml.equalsIgnoreCase("http_error_400")) {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			return;
		}
		// Starts as a failure value; a parse error returns early with a toast instead of reporting
		// a wrong code.
		int data_error = 1;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes("utf-8"));
			Element root = builder.parse(xmlss).getDocumentElement();
			// Reads the first error element; a missing one throws and is handled as a load error.
			data_error = Integer.parseInt(root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue());
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			return;
		}
		// Only error 0 stores the number and closes the screen; any other value keeps the screen
		// open for another try.
		if (data_error == 0) {
			((pubapplication) getApplication()).c_pub_cur_mob = login_mob;
			((pubapplication) getApplication()).showpubToast("手机登录成功！");
			finish();
		} else {
			((pubapplication) getApplication()).showpubToast("对不起，验证码不正确，登录失败！");
		}
	}
}

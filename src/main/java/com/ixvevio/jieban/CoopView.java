/*
 * Shows a booking screen for one travel category, chosen by the int extra c_go_lb, with up to four
 * partner rows whose labels, icons and visibility depend on that category. onCreate reads the
 * category once into c_cur_lb, fills the texts, sets row visibility and attaches click listeners.
 * Each listener switches on c_cur_lb again to build a URL and passes it to callopenweb or
 * callopenwebtwo. Both open a web activity only when the application reports a network, showing
 * the loading overlay just before startActivity and hiding it a second later through
 * closeloadshowpar.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CoopView extends Activity {
	/**
	 * Loading overlay inflated from R.layout.loadshow in onCreate; it is null until then, so
	 * closeloadshowpar must only run after onCreate.
	 */
	private View loadshowFramelayout = null;
	// 0,默认
	// 1，酒店
	// 2，门票
	// 3，机票
	// 4，火车票
	// 5，团购
	// 6，度假路线
	private int c_cur_lb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coopview);
		pubapplication.getInstance().addActivity(this);
		// ---------------严苛模式
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// Only API 11 and later get these policies. Disk or network access on this thread is
			// only logged, while a leaked SQLite object ends the process through penaltyDeath.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so starters must pass a
		// Bundle. If c_go_lb is absent, getInt returns 0, which matches no case below and leaves
		// the layout's own texts.
		c_cur_lb = extras.getInt("c_go_lb");
		this.loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout lydxview_RLayout = (RelativeLayout) findViewById(R.id.lydxview_RLayout);
		// -1 for both width and height is MATCH_PARENT, so the overlay covers the whole
		// RelativeLayout; it stays hidden until a page is opened.
		lydxview_RLayout.addView(this.loadshowFramelayout, -1, -1);
		this.loadshowFramelayout.setVisibility(View.GONE);
		TextView txt_coopview_title = (TextView) findViewById(R.id.txt_coopview_title);
		ImageView img_coopview_zn = (ImageView) findViewById(R.id.img_coopview_zn);
		TextView txt_coopview_xc = (TextView) findViewById(R.id.txt_coopview_xc);
		TextView txt_coopview_tc = (TextView) findViewById(R.id.txt_coopview_tc);
		TextView txt_coopview_zn = (TextView) findViewById(R.id.txt_coopview_zn);
		TextView txt_coopview_dp = (TextView) findViewById(R.id.txt_coopview_dp);
		TextView txt_coopview_hint = (TextView) findViewById(R.id.txt_coopview_hint);
		// order_coop_hint is used as a format pattern and filled with the category name in each
		// case below.
		String txt_format = this.getString(R.string.order_coop_hint);
		// Cases 2 and 3 leave the zn row's text and icon untouched because that row is hidden for
		// them, and only case 5 fills the dp row.
		switch (c_cur_lb) {
		case 1:
			txt_coopview_title.setText("酒店预订");
			txt_coopview_xc.setText("携程酒店预订");
			txt_coopview_tc.setText("同程酒店预订");
			txt_coopview_zn.setText("澳游酒店预订");
			img_coopview_zn.setImageResource(R.drawable.ixvevio_logo);
			txt_coopview_hint.setText(String.format(txt_format, "酒店预订"));
			break;
		case 2:
			txt_coopview_title.setText("门票预订");
			txt_coopview_xc.setText("携程门票预订");
			txt_coopview_tc.setText("同程门票预订");
			txt_coopview_hint.setText(String.format(txt_format, "门票预订"));
			break;
		case 3:
			txt_coopview_title.setText("机票预订");
			txt_coopview_xc.setText("携程机票预订");
			txt_coopview_tc.setText("同程机票预订");
			txt_coopview_hint.setText(String.format(txt_format, "机票预订"));
			break;
		case 4:
			txt_coopview_title.setText("火车票预订");
			txt_coopview_xc.setText("携程火车票预订");
			txt_coopview_tc.setText("同程火车票查询");
			txt_coopview_zn.setText("火车票抢票预订");
			img_coopview_zn.setImageResource(R.drawable.coop_ikamobile);
			txt_coopview_hint.setText(String.format(txt_format, "火车票预订"));
			break;
		case 5:
			txt_coopview_title.setText("团购预订");
			txt_coopview_xc.setText("携程团购预订");
			txt_coopview_tc.setText("同程团购预订");
			txt_coopview_zn.setText("澳游团购预订");
			img_coopview_zn.setImageResource(R.drawable.coop_ixvevio);
			txt_coopview_dp.setText("大众点评团购");
			txt_coopview_hint.setText(String.format(txt_format, "团购预订"));
			break;
		case 6:
			txt_coopview_title.setText("度假线路预订");
			txt_coopview_xc.setText("携程度假线路预订");
			txt_coopview_tc.setText("同程出境线路预订");
			txt_coopview_zn.setText("澳游周边线路预订");
			img_coopview_zn.setImageResource(R.drawable.coop_ixvevio);
			txt_coopview_hint.setText(String.format(txt_format, "度假线路预订"));
			break;
		default:
			break;
		}
		LinearLayout lay_coopview_xc = (LinearLayout) findViewById(R.id.lay_coopview_xc);
		// The xc row shows for every value except 6, including 0.
		if (c_cur_lb == 6) {
			lay_coopview_xc.setVisibility(View.GONE);
		} else {
			lay_coopview_xc.setVisibility(View.VISIBLE);
		}
		// c_cur_lb is read at click time. Each case appends a category path to the application's
		// c_pub_gl_domainxc, and for 0 or any other value the empty string is passed on.
		lay_coopview_xc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp_url = "";
				switch (c_cur_lb) {
				case 1:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domainxc
							+ "/html5/Hotel/?sourceid=&allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&ouid=&popup=close";
					break;
				case 2:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domainxc
							+ "/webapp/ticket/?sourceid=&allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&ouid=&popup=close";
					break;
				case 3:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domainxc
							+ "/webapp/flight/?sourceid=&allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&ouid=&popup=close";
					break;
				case 4:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domainxc
							+ "/html5/trains/?sourceid=&allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&ouid=&popup=close";
					break;
				case 5:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domainxc
							+ "/html5/tuan/city_shanghai/?sourceid=&allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&ouid=&popup=close";
					break;
				case 6:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domainxc
							+ "/html5/around/?sourceid=&allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&ouid=&popup=close";
					break;
				default:
					break;
				}
				callopenwebtwo(tmp_url);
			}
		});
		LinearLayout lay_coopview_tc = (LinearLayout) findViewById(R.id.lay_coopview_tc);
		// Same pattern as the xc row, on c_pub_gl_domaintc, but this row has no visibility switch,
		// so it stays as the layout declares it for every category.
		lay_coopview_tc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp_url = "";
				switch (c_cur_lb) {
				case 1:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domaintc;
					tmp_url = tmp_url + "/hotel/?refid=YOUR_REF_ID";
					break;
				case 2:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domaintc;
					tmp_url = tmp_url + "/scenery/?refid=YOUR_REF_ID";
					break;
				case 3:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domaintc;
					tmp_url = tmp_url + "/flightnew/?refid=YOUR_REF_ID";
					break;
				case 4:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domaintc;
					tmp_url = tmp_url + "/pub/train/?refid=YOUR_REF_ID";
					break;
				case 5:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domaintc;
					tmp_url = tmp_url + "/tuan/hotel/list_321.html?refid=YOUR_REF_ID";
					break;
				case 6:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domaintc;
					tmp_url = tmp_url + "/dujia/?refid=YOUR_REF_ID";
					break;
				default:
					break;
				}
				callopenwebtwo(tmp_url);
			}
		});
		LinearLayout lay_coopview_zn = (LinearLayout) findViewById(R.id.lay_coopview_zn);
		// The zn row is shown only for categories 1, 4, 5 and 6, the same cases its click listener
		// handles.
		if (c_cur_lb != 1 && c_cur_lb != 4 && c_cur_lb != 5 && c_cur_lb != 6) {
			lay_coopview_zn.setVisibility(View.GONE);
		} else {
			lay_coopview_zn.setVisibility(View.VISIBLE);
		}
		lay_coopview_zn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp_url = "";
				// Cases 1 and 4 open an outside page through callopenwebtwo, while 5 and 6 open
				// paths under the application's c_pub_webdomain_m through callopenweb; other
				// values do nothing.
				switch (c_cur_lb) {
				case 1:
					tmp_url = ((pubapplication) getApplication()).c_pub_gl_domainzn;
					tmp_url = tmp_url + "/?agent_id=YOUR_AGENT_ID";
					callopenwebtwo(tmp_url);
					break;
				case 4:
					tmp_url = "http://open.ikamobile.cn:8391/index?partner_id=YOUR_PARTNER_ID";
					callopenwebtwo(tmp_url);
					break;
				case 5:
					tmp_url = ((pubapplication) getApplication()).c_pub_webdomain_m;
					tmp_url = tmp_url + "/tuangou/";
					callopenweb(tmp_url);
					break;
				case 6:
					tmp_url = ((pubapplication) getApplication()).c_pub_webdomain_m;
					tmp_url = tmp_url + "/xianlu/";
					callopenweb(tmp_url);
					break;
				default:
					break;
				}
			}
		});
		LinearLayout lay_coopview_dp = (LinearLayout) findViewById(R.id.lay_coopview_dp);
		// The dp row exists only for category 5, matching its single listener case.
		if (c_cur_lb == 5) {
			lay_coopview_dp.setVisibility(View.VISIBLE);
		} else {
			lay_coopview_dp.setVisibility(View.GONE);
		}
		lay_coopview_dp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp_url = "";
				switch (c_cur_lb) {
				case 5:
					// Latitude and longitude are read from the application at click time and
					// joined into the query as their string forms.
					tmp_url = "http://lite.m.dianping.com/YoWLDH5Oie?latitude="
							+ ((pubapplication) getApplication()).c_pub_cur_lat
							+ "&longitude="
							+ ((pubapplication) getApplication()).c_pub_cur_lng;
					callopenwebtwo(tmp_url);
					break;
				default:
					break;
				}
			}
		});
		// Back and exit both just finish this screen.
		ImageView btn_coopview_goback = (ImageView) findViewById(R.id.btn_coopview_goback);
		btn_coopview_goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView btn_coopview_exit = (ImageView) findViewById(R.id.btn_coopview_exit);
		btn_coopview_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Opens c_url in webmain with zoom and sharing set to 0 and empty share texts. Without a
	 * network it only shows the net_message toast and starts nothing.
	 */
	private void callopenweb(String c_url) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			closeloadshowpar(true);
			Intent intent = new Intent();
			intent.setClass(this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", 0);
			bundle.putInt("c_share", 0);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", "");
			bundle.putString("c_share_name", "");
			bundle.putString("c_share_text", "");
			intent.putExtras(bundle);
			startActivity(intent);
			// The hide is delayed, so the overlay stays up for about a second while the new
			// activity comes to the front.
			closeloadshowpar(false);
		} else {
			// -----------连接网络
			((pubapplication) getApplication())
					.showpubToast(getResources().getString(R.string.net_message));
		}
	}

	/**
	 * Like callopenweb, but targets coopwebmain and passes c_cur_url as its only extra.
	 */
	private void callopenwebtwo(String c_url) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			closeloadshowpar(true);
			Intent intent = new Intent();
			intent.setClass(this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", c_url);
			intent.putExtras(bundle);
			startActivity(intent);
			closeloadshowpar(false);
		} else {
			// -----------连接网络
			((pubapplication) getApplication())
					.showpubToast(getResources().getString(R.string.net_message));
		}
	}

	// Shows the loading overlay, or hides it after a short delay
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			// new Handler() binds to the calling thread's looper. Callers here are click listeners
			// on the main thread, so the delayed hide also runs there.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

}

/*
 * Centres the MapStandInView on a passed point, switching to the application's current position
 * when asked or when the point is 0,0, and sets the view's span from c_gl. Only when started for a
 * result is the map made pickable; taps then update the info text and the confirm button passes
 * the picked point to savepoint. Otherwise the button is hidden.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.stub.map.MapStandInView;

/**
 * 地图显示: shows the given place (or my position when c_isdw is 1) on the map stand-in. Started
 * for a result, a tapped point is returned with "确定" in prefs "LatLngText" (dw_lat, dw_lng,
 * dw_areaname).
 */
public class mapshow extends Activity {
	MapStandInView map_mapshow_view;
	TextView txt_mapshow_info;
	private String c_cur_areano = "";
	private String c_cur_areaname = "";
	private double c_cur_lat = 0;
	private double c_cur_lng = 0;
	private int c_cur_isdw = 0;
	private int c_cur_ishint = 0;
	private int c_cur_isgw = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapshow);
		pubapplication.getInstance().addActivity(this);

		// 传入参数: sceneryhome leaves out c_ishint and c_isgw
		Bundle bundle = getIntent().getExtras();
		c_cur_areano = bundle.getString("c_areano", "");
		c_cur_areaname = bundle.getString("c_areaname", "");
		String c_cur_gl = bundle.getString("c_gl", "0.02");
		c_cur_lat = bundle.getDouble("c_lat");
		c_cur_lng = bundle.getDouble("c_lng");
		c_cur_isdw = bundle.getInt("c_isdw");
		c_cur_ishint = bundle.getInt("c_ishint");
		// c_isgw defaults to 1; only 2 changes the title.
		c_cur_isgw = bundle.getInt("c_isgw", 1);

		// 定位: the user's position when asked for, or when no point was given
		if ((c_cur_isdw == 1 || (c_cur_lat == 0 && c_cur_lng == 0))
				&& pubapplication.c_pub_cur_lat.length() > 1 && pubapplication.c_pub_cur_lng.length() > 1) {
			// The area name becomes 我的位置 only when none was passed, so a passed name is kept
			// alongside the user's coordinates.
			c_cur_lat = Double.parseDouble(pubapplication.c_pub_cur_lat);
			c_cur_lng = Double.parseDouble(pubapplication.c_pub_cur_lng);
			if (c_cur_areaname.length() == 0) c_cur_areaname = "我的位置";
		}

		TextView txt_mapshow_title = (TextView) findViewById(R.id.txt_mapshow_title);
		txt_mapshow_title.setText(c_cur_isgw == 2 ? "地图(境外)" : "地图");
		txt_mapshow_info = (TextView) findViewById(R.id.txt_mapshow_info);

		map_mapshow_view = (MapStandInView) findViewById(R.id.map_mapshow_view);
		try {
			// The span is four times c_gl, so the default "0.02" gives 0.08; text that does not
			// parse is ignored and the view keeps its own span.
			map_mapshow_view.setSpan(Double.parseDouble(c_cur_gl) * 4);
		} catch (Exception e) {}
		map_mapshow_view.setPlace(c_cur_areaname, c_cur_lat, c_cur_lng);
		showinfo(c_cur_lat, c_cur_lng);

		ImageView btn_mapshow_return = (ImageView) findViewById(R.id.btn_mapshow_return);
		btn_mapshow_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 取点: only when a caller waits for the result
		Button btn_mapshow_ok = (Button) findViewById(R.id.btn_mapshow_ok);
		// getCallingActivity is non-null only when the screen was started with
		// startActivityForResult, so plain launches show the map read-only.
		if (getCallingActivity() != null) {
			if (c_cur_ishint == 1) {
				((pubapplication) getApplication()).showpubToast("点击地图选择位置，再按确定！");
			}
			map_mapshow_view.setPickable(true, new MapStandInView.OnPickListener() {
				public void onPick(double lat, double lng) {
					showinfo(lat, lng);
				}
			});
			btn_mapshow_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					savepoint(mapshow.this, map_mapshow_view.getPickLat(), map_mapshow_view.getPickLng());
				}
			});
		} else {
			btn_mapshow_ok.setVisibility(View.GONE);
		}
	}

	/**
	 * The info text is the passed area name, the area number in full-width parentheses when there
	 * is one, and the given coordinates on a new line.
	 */
	private void showinfo(double lat, double lng) {
		txt_mapshow_info.setText(c_cur_areaname + (c_cur_areano.length() > 0 ? "（" + c_cur_areano + "）" : "")
				+ "\n" + lat + "," + lng);
	}

	/** 返回选取的位置 (maploc 也用) */
	static void savepoint(Activity activity, double lat, double lng) {
		// Shared with maploc: the stored name is the lookup result's text after its first
		// semicolon, or empty when it has none.
		String tmp_areaname = "";
		String tmp_city = ((pubapplication) activity.getApplication()).readlatlngtocity(String.valueOf(lat), String.valueOf(lng), 0);
		if (tmp_city.indexOf(";") >= 0) tmp_areaname = tmp_city.substring(tmp_city.indexOf(";") + 1);
		SharedPreferences.Editor editor = activity.getSharedPreferences("LatLngText", MODE_PRIVATE).edit();
		editor.putString("dw_lat", String.valueOf(lat));
		editor.putString("dw_lng", String.valueOf(lng));
		editor.putString("dw_areaname", tmp_areaname);
		// RESULT_OK is set only when the write succeeds; the activity finishes either way.
		if (editor.commit()) {
			activity.setResult(RESULT_OK);
		}
		activity.finish();
	}
}

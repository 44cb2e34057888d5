/*
 * Centres the MapStandInView on the passed point, or on the application's current position when
 * the point is 0,0. Taps on the map update the info text. The confirm button hands the map's
 * picked point to mapshow.savepoint, which stores it, sets the result and finishes.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.stub.map.MapStandInView;

/**
 * 我的位置: pick my location on the map stand-in (UserUpdate); the point goes back in prefs
 * "LatLngText" (dw_lat, dw_lng, dw_areaname) with RESULT_OK.
 */
public class maploc extends Activity {
	MapStandInView map_mapshow_view;
	TextView txt_mapshow_info;
	/**
	 * Shown as the info label for every picked point; it is not looked up again for the new point.
	 */
	private String c_cur_areaname = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapshow);
		pubapplication.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		String c_cur_areano = bundle.getString("c_areano", "");
		c_cur_areaname = bundle.getString("c_areaname", "");
		// Missing coordinates read as 0.0, which triggers the fallback below.
		double c_cur_lat = bundle.getDouble("c_lat");
		double c_cur_lng = bundle.getDouble("c_lng");
		// 没有位置时用当前定位
		if (c_cur_lat == 0 && c_cur_lng == 0
				&& pubapplication.c_pub_cur_lat.length() > 1 && pubapplication.c_pub_cur_lng.length() > 1) {
			// Used only when the stored position has more than one character per value; otherwise
			// the map stays at 0,0.
			c_cur_lat = Double.parseDouble(pubapplication.c_pub_cur_lat);
			c_cur_lng = Double.parseDouble(pubapplication.c_pub_cur_lng);
		}
		if (c_cur_areaname.length() == 0) c_cur_areaname = "我的位置";

		TextView txt_mapshow_title = (TextView) findViewById(R.id.txt_mapshow_title);
		txt_mapshow_title.setText("选择我的位置");
		txt_mapshow_info = (TextView) findViewById(R.id.txt_mapshow_info);
		map_mapshow_view = (MapStandInView) findViewById(R.id.map_mapshow_view);
		map_mapshow_view.setPlace(c_cur_areaname, c_cur_lat, c_cur_lng);
		txt_mapshow_info.setText(c_cur_areaname + "\n" + c_cur_lat + "," + c_cur_lng);
		map_mapshow_view.setPickable(true, new MapStandInView.OnPickListener() {
			public void onPick(double lat, double lng) {
				txt_mapshow_info.setText(c_cur_areaname + "\n" + lat + "," + lng);
			}
		});

		ImageView btn_mapshow_return = (ImageView) findViewById(R.id.btn_mapshow_return);
		btn_mapshow_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_mapshow_ok = (Button) findViewById(R.id.btn_mapshow_ok);
		btn_mapshow_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name stored with the point comes from a lookup inside savepoint, not from
				// c_cur_areaname.
				mapshow.savepoint(maploc.this, map_mapshow_view.getPickLat(), map_mapshow_view.getPickLng());
			}
		});
	}
}

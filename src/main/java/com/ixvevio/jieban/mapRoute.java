/*
 * Reads a name, area number and coordinates from the launching extras and places that point on the
 * MapStandInView. The info text gives the name and coordinates, plus the straight-line distance
 * when the application holds a position. Nothing is returned, so the confirm button is hidden.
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
 * 路线: shows one point on the map stand-in with the straight distance from my position (no
 * route service without the map SDK).
 */
public class mapRoute extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapshow);
		pubapplication.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		String c_cur_name = bundle.getString("c_name", "");
		String c_cur_areano = bundle.getString("c_areano", "");
		// Missing coordinates read as 0.0.
		double c_cur_lat = bundle.getDouble("c_lat");
		double c_cur_lng = bundle.getDouble("c_lng");
		if (c_cur_name.length() == 0) c_cur_name = "目的地";

		TextView txt_mapshow_title = (TextView) findViewById(R.id.txt_mapshow_title);
		txt_mapshow_title.setText("路线");
		MapStandInView map_mapshow_view = (MapStandInView) findViewById(R.id.map_mapshow_view);
		map_mapshow_view.setPlace(c_cur_name, c_cur_lat, c_cur_lng);

		// The area number is appended in full-width parentheses only when present.
		String tmp_info = c_cur_name + (c_cur_areano.length() > 0 ? "（" + c_cur_areano + "）" : "")
				+ "\n" + c_cur_lat + "," + c_cur_lng;
		// 距离: from my position when it is known
		if (pubapplication.c_pub_cur_lat.length() > 1 && pubapplication.c_pub_cur_lng.length() > 1) {
			// Parsing follows the check that each stored value has more than one character; the
			// result, formatted with ##0.00, turns 3.14159 into 3.14 and 0.5 into 0.50.
			double tmp_km = ((pubapplication) getApplication()).getDistancelatlng(
					Double.parseDouble(pubapplication.c_pub_cur_lat), Double.parseDouble(pubapplication.c_pub_cur_lng),
					c_cur_lat, c_cur_lng, 1);
			tmp_info = tmp_info + "\n距我约" + new java.text.DecimalFormat("##0.00").format(tmp_km) + "公里";
		}
		TextView txt_mapshow_info = (TextView) findViewById(R.id.txt_mapshow_info);
		txt_mapshow_info.setText(tmp_info);

		ImageView btn_mapshow_return = (ImageView) findViewById(R.id.btn_mapshow_return);
		btn_mapshow_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_mapshow_ok = (Button) findViewById(R.id.btn_mapshow_ok);
		// No point is picked here, so the confirm button is removed.
		btn_mapshow_ok.setVisibility(View.GONE);
	}
}

/*
 * Reads the picture, kind, place, date, avatar and caption from the launching extras. For kind 4
 * it splits the value into a main picture and a sign picture and also shows the avatar and place;
 * otherwise it shows the plain picture alone. Tapping the picture or the return button finishes
 * the screen.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图片查看: one picture (c_pic, a URL or a local path) with its caption and date. c_lb "1"/"2"
 * trip pictures, "3" article pictures, "4" a sign preview ("pic;signpic", the author's avatar
 * c_userpic, the place "lat,lng" in c_xcmid).
 */
public class PhotoView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoview);
		pubapplication.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		String c_pic = bundle.getString("c_pic", "");
		String c_lb = bundle.getString("c_lb", "");
		String c_xcmid = bundle.getString("c_xcmid", "");
		String c_date = bundle.getString("c_date", "");
		String c_userpic = bundle.getString("c_userpic", "");
		String c_text = bundle.getString("c_text", "");

		// Screen width value kept by the application; the main and sign pictures are loaded scaled
		// to it.
		int tmp_w = ((pubapplication) getApplication()).c_pub_cur_displaymetrics;
		ImageView img_photoview_pic = (ImageView) findViewById(R.id.img_photoview_pic);
		ImageView img_photoview_signpic = (ImageView) findViewById(R.id.img_photoview_signpic);
		ImageView img_photoview_userpic = (ImageView) findViewById(R.id.img_photoview_userpic);
		TextView txt_photoview_text = (TextView) findViewById(R.id.txt_photoview_text);
		TextView txt_photoview_date = (TextView) findViewById(R.id.txt_photoview_date);

		if (c_lb.equals("4")) {
			// 签名预览: 图片;签名图片
			String tmp_pic = c_pic, tmp_signpic = "";
			// Only the first semicolon splits: "a.jpg;b.png" gives picture a.jpg and sign picture
			// b.png; without one the whole value is the picture and the sign view is hidden.
			if (c_pic.indexOf(";") >= 0) {
				tmp_pic = c_pic.substring(0, c_pic.indexOf(";"));
				tmp_signpic = c_pic.substring(c_pic.indexOf(";") + 1);
			}
			ImageManager2.from(this).displayImage(img_photoview_pic, tmp_pic, R.drawable.loading480, tmp_w, 0, 0, 0);
			if (tmp_signpic.length() > 0) {
				ImageManager2.from(this).displayImage(img_photoview_signpic, tmp_signpic, -1, tmp_w, 0, 0, 0);
			} else {
				img_photoview_signpic.setVisibility(View.GONE);
			}
			ImageManager2.from(this).displayImage(img_photoview_userpic, c_userpic, R.drawable.no_person, 40, 40, 0, 1);
			// The place goes on its own line in parentheses only when c_xcmid is not empty.
			txt_photoview_date.setText(c_date + (c_xcmid.length() > 0 ? "\n(" + c_xcmid + ")" : ""));
		} else {
			ImageManager2.from(this).displayImage(img_photoview_pic, c_pic, R.drawable.loading480, tmp_w, 0, 0, 0);
			img_photoview_signpic.setVisibility(View.GONE);
			img_photoview_userpic.setVisibility(View.GONE);
			txt_photoview_date.setText(c_date);
		}
		txt_photoview_text.setText(c_text);
		// An empty caption removes the text view from the layout instead of leaving blank space.
		txt_photoview_text.setVisibility(c_text.length() > 0 ? View.VISIBLE : View.GONE);

		// 点击图片或返回键关闭
		View.OnClickListener closelistener = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		// One listener is shared by the picture and the return button, so both simply finish.
		img_photoview_pic.setOnClickListener(closelistener);
		ImageView btn_photoview_return = (ImageView) findViewById(R.id.btn_photoview_return);
		btn_photoview_return.setOnClickListener(closelistener);
	}
}

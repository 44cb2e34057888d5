/*
 * Lists every image in the external media store, newest first, in a grid where taps toggle a check
 * mark and update the count on the import button. Importing sorts the chosen images oldest first,
 * looks up an address from each one's coordinates and inserts one trip detail record per image.
 * Both import and return go through closeshow, which in mode 0 opens the trip's detail list before
 * finishing.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 导入相册图片: picks photos from the phone album and saves each as a local record of trip c_id
 * (like XCDetailAdd, one picture per record, with the photo's date and place). c_mode 0 comes
 * right after creating the trip and opens its detail list; c_mode 1 returns RESULT_OK.
 */
public class XCHistoryPicListview extends Activity {
	private String c_cur_id = "";
	private String c_cur_title = "";
	private int c_cur_mode = 0;
	private List<String[]> c_album_pics = new ArrayList<String[]>(); // path, date, lat, lng
	/**
	 * Positions into c_album_pics, in tap order; a position appears at most once because a second
	 * tap removes it.
	 */
	private List<Integer> c_sel_pics = new ArrayList<Integer>();
	private Button btn_albumselphoto_ok;
	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumselphoto);
		pubapplication.getInstance().addActivity(this);

		Bundle bundle = getIntent().getExtras();
		// Read without defaults, so a missing c_id or c_title leaves null.
		c_cur_id = bundle.getString("c_id");
		c_cur_title = bundle.getString("c_title");
		c_cur_mode = bundle.getInt("c_mode");
		// The album is read before the hint and grid are set up, so the hint's visibility and the
		// adapter's first count already reflect it.
		readalbum();

		TextView txt_albumselphoto_title = (TextView) findViewById(R.id.txt_albumselphoto_title);
		txt_albumselphoto_title.setText("导入图片到“" + c_cur_title + "”");
		TextView txt_albumselphoto_hint = (TextView) findViewById(R.id.txt_albumselphoto_hint);
		txt_albumselphoto_hint.setVisibility(c_album_pics.size() == 0 ? View.VISIBLE : View.GONE);

		ImageView btn_albumselphoto_return = (ImageView) findViewById(R.id.btn_albumselphoto_return);
		btn_albumselphoto_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeshow();
			}
		});
		btn_albumselphoto_ok = (Button) findViewById(R.id.btn_albumselphoto_ok);
		btn_albumselphoto_ok.setText("导入(0)");
		btn_albumselphoto_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				savepics();
			}
		});

		GridView gview_albumselphoto = (GridView) findViewById(R.id.gview_albumselphoto);
		adapter = new BaseAdapter() {
			public int getCount() { return c_album_pics.size(); }
			public Object getItem(int position) { return c_album_pics.get(position); }
			public long getItemId(int position) { return position; }

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.albumselphoto_item, parent, false);
				}
				ImageView img = (ImageView) convertView.findViewById(R.id.img_albumselphoto_item);
				ImageManager2.from(XCHistoryPicListview.this).displayImage(img, c_album_pics.get(position)[0], R.drawable.no_pic, 100, 100, 0, 0);
				ImageView chk = (ImageView) convertView.findViewById(R.id.img_albumselphoto_check);
				// The check mark is set on every bind, because recycled cells would otherwise keep
				// another position's mark.
				chk.setVisibility(c_sel_pics.contains(position) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		gview_albumselphoto.setAdapter(adapter);
		gview_albumselphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (c_sel_pics.contains(position)) {
					// Boxing the position makes remove look up the value instead of removing by
					// list index.
					c_sel_pics.remove(Integer.valueOf(position));
				} else {
					c_sel_pics.add(position);
				}
				adapter.notifyDataSetChanged();
				btn_albumselphoto_ok.setText("导入(" + c_sel_pics.size() + ")");
			}
		});
	}

	/** 手机相册: path, date taken, place */
	@SuppressWarnings("deprecation")
	private void readalbum() {
		try {
			// Only the file path, time taken and coordinates are asked for, sorted by time taken
			// descending.
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
							MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE},
					null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
			if (cursor != null) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				while (cursor.moveToNext()) {
					// Time taken is in milliseconds; an image without one gets the application's
					// current date instead of being skipped.
					String tmp_date = cursor.isNull(1) ? ((pubapplication) getApplication()).GetNowDate(2)
							: df.format(new Date(cursor.getLong(1)));
					// Missing coordinates become empty strings, which savepics checks before
					// looking up an address.
					String tmp_lat = cursor.isNull(2) ? "" : String.valueOf(cursor.getDouble(2));
					String tmp_lng = cursor.isNull(3) ? "" : String.valueOf(cursor.getDouble(3));
					c_album_pics.add(new String[] {cursor.getString(0), tmp_date, tmp_lat, tmp_lng});
				}
				cursor.close();
			}
		} catch (Exception e) {
			((pubapplication) getApplication()).showpubToast("读取相册失败！");
		}
	}

	/** 每张图片存为一条行程记录 */
	private void savepics() {
		// With nothing selected a toast is shown and the screen stays open.
		if (c_sel_pics.size() == 0) {
			((pubapplication) getApplication()).showpubToast("请先选择要导入的图片！");
			return;
		}
		pubapplication app = (pubapplication) getApplication();
		int tmp_n = 0;
		// Album dates share one fixed-width pattern, so comparing them as text orders them by time
		// and records are inserted oldest first.
		java.util.Collections.sort(c_sel_pics, (a, b) -> c_album_pics.get(a)[1].compareTo(c_album_pics.get(b)[1])); // 按拍摄时间，旧的在前
		for (int i : c_sel_pics) {
			String[] pic = c_album_pics.get(i);
			String tmp_addr = "";
			// An address is looked up only when both coordinates exist; only the text after the
			// lookup result's first semicolon is kept, e.g. "x;y" gives "y", and a result without
			// a semicolon leaves the address empty.
			if (pic[2].length() > 0 && pic[3].length() > 0) {
				String tmp_city = app.readlatlngtocity(pic[2], pic[3], 0);
				if (tmp_city.indexOf(";") >= 0) tmp_addr = tmp_city.substring(tmp_city.indexOf(";") + 1);
			}
			// Each image becomes its own record carrying the current user, the address, the
			// image's date, coordinates and path; only inserts reporting success are counted.
			if (app.InsertSQLXCDetail(c_cur_id, app.c_pub_cur_user, app.c_pub_cur_name, app.c_pub_cur_pic, app.c_pub_cur_sex,
					tmp_addr, "1", pic[1], pic[2], pic[3], "", pic[0], "", "", "", "", "",
					"1", "0", "1", "1", "0", "0", "0", "", "", "", "")) {
				tmp_n++;
			}
		}
		app.showpubToast("已导入" + tmp_n + "张图片！");
		// RESULT_OK is set only when at least one record was inserted; closeshow still runs either
		// way.
		if (tmp_n > 0) setResult(RESULT_OK);
		closeshow();
	}

	/** c_mode 0: 打开新行程的明细, in progress (as XCMasterAdd does) */
	private void closeshow() {
		// Mode 0 opens the trip's detail list for the current user; other modes just finish.
		if (c_cur_mode == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, XCDetailList.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_id", c_cur_id);
			bundle.putString("c_title", c_cur_title);
			bundle.putString("c_user", ((pubapplication) getApplication()).c_pub_cur_user);
			bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
			bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
			String tmp_isopen = "1", tmp_iszwtj = "1";
			// The trip's open and izwtj flags come from its master row; when no row matches, both
			// stay "1".
			Cursor tmp_cur = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase().rawQuery(
					"SELECT isopen,izwtj FROM ixvevio_XCmaster where autoid=?", new String[] {c_cur_id});
			if (tmp_cur.moveToFirst()) {
				tmp_isopen = tmp_cur.getString(0);
				tmp_iszwtj = tmp_cur.getString(1);
			}
			tmp_cur.close();
			bundle.putString("c_isoff", "0");
			bundle.putString("c_isopen", tmp_isopen);
			bundle.putString("c_iszwtj", tmp_iszwtj);
			bundle.putInt("c_cur_isweb", 0);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);
		}
		finish();
	}
}

/*
 * Lists every image path in the device's media store, newest first, as a grid, and lets the user
 * toggle paths into a pending pick held only by this screen. The limit from the "c_num" extra
 * covers the photos already in the shared Bimp.tempSelectBitmap plus the pending ones, so a later
 * visit can only fill the room that is left. Pressing OK wraps each pending path in an ImageItem
 * and appends it to the shared list, while the return button drops the pending picks. The screen
 * is in PublicWay.activityList from onCreate until onDestroy.
 */
package com.ixvevio.jieban.photo.activity;

import android.app.Activity;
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

import com.ixvevio.jieban.ImageManager2;
import com.ixvevio.jieban.R;
import com.ixvevio.jieban.photo.util.Bimp;
import com.ixvevio.jieban.photo.util.ImageItem;
import com.ixvevio.jieban.photo.util.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图: picks photos from the device's images (MediaStore) into Bimp.tempSelectBitmap, at most
 * c_num in all (the ones already picked count).
 */
public class AlbumSelPhoto extends Activity {
	/**
	 * Upper bound on the total number of picks, shared plus pending; it is 1 when the caller
	 * passes no "c_num" extra.
	 */
	private int c_cur_num = 1;
	private List<String> c_album_paths = new ArrayList<String>();
	/**
	 * Paths switched on during this visit, in tap order; they reach the shared list only through
	 * the OK button.
	 */
	private List<String> c_sel_paths = new ArrayList<String>();
	private Button btn_albumselphoto_ok;
	private AlbumAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumselphoto);
		PublicWay.activityList.add(this);

		c_cur_num = getIntent().getIntExtra("c_num", 1);
		// The album is read before the hint and the grid are built, because both depend on the
		// size of c_album_paths.
		readalbum();

		ImageView btn_albumselphoto_return = (ImageView) findViewById(R.id.btn_albumselphoto_return);
		btn_albumselphoto_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn_albumselphoto_ok = (Button) findViewById(R.id.btn_albumselphoto_ok);
		btn_albumselphoto_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (String tmp_path : c_sel_paths) {
					ImageItem item = new ImageItem();
					item.setImagePath(tmp_path);
					Bimp.tempSelectBitmap.add(item);
				}
				finish();
			}
		});
		// showokbtn writes to btn_albumselphoto_ok, so it can only run after the button has been
		// looked up.
		showokbtn();

		TextView txt_albumselphoto_hint = (TextView) findViewById(R.id.txt_albumselphoto_hint);
		txt_albumselphoto_hint.setVisibility(c_album_paths.size() == 0 ? View.VISIBLE : View.GONE);

		GridView gview_albumselphoto = (GridView) findViewById(R.id.gview_albumselphoto);
		adapter = new AlbumAdapter();
		gview_albumselphoto.setAdapter(adapter);
		gview_albumselphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String tmp_path = c_album_paths.get(position);
				// Tapping a picked path removes it even when the limit is reached. A new path is
				// added only while shared plus pending is below the limit: with 2 shared and c_num
				// 4, the first pending pick makes 3 and is accepted, the second makes 4 and is
				// accepted, and a third is refused with the toast.
				if (c_sel_paths.contains(tmp_path)) {
					c_sel_paths.remove(tmp_path);
				} else if (Bimp.tempSelectBitmap.size() + c_sel_paths.size() < c_cur_num) {
					c_sel_paths.add(tmp_path);
				} else {
					android.widget.Toast.makeText(AlbumSelPhoto.this, "最多只能选择" + c_cur_num + "张图片", android.widget.Toast.LENGTH_SHORT).show();
				}
				// getView reads c_sel_paths on every bind, so the grid is redrawn to move the
				// check marks.
				adapter.notifyDataSetChanged();
				showokbtn();
			}
		});
	}

	/** 读取手机相册，最新的在前 */
	private void readalbum() {
		try {
			// Only the DATA column, the file path, is read, ordered by DATE_ADDED descending so
			// the newest images come first.
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_ADDED + " desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					c_album_paths.add(cursor.getString(0));
				}
				cursor.close();
			}
		} catch (Exception e) {
			// On any failure the paths read so far are kept and a toast is shown; the empty hint
			// then appears if none were read.
			android.widget.Toast.makeText(this, "读取相册失败！", android.widget.Toast.LENGTH_SHORT).show();
		}
	}

	private void showokbtn() {
		// The count is shared plus pending picks: 1 shared, 2 pending and a limit of 9 show
		// "完成(3/9)".
		btn_albumselphoto_ok.setText("完成(" + (Bimp.tempSelectBitmap.size() + c_sel_paths.size()) + "/" + c_cur_num + ")");
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * Grid adapter over c_album_paths that uses the position as the item id.
	 */
	private class AlbumAdapter extends BaseAdapter {
		public int getCount() { return c_album_paths.size(); }
		public Object getItem(int position) { return c_album_paths.get(position); }
		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so the check mark is set on every bind and not only when the
			// cell is inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.albumselphoto_item, parent, false);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img_albumselphoto_item);
			// Hands the loading of the file into img to ImageManager2, with no_pic passed as the
			// drawable resource.
			ImageManager2.from(AlbumSelPhoto.this).displayImage(img, c_album_paths.get(position), R.drawable.no_pic, 100, 100, 0, 0);
			ImageView chk = (ImageView) convertView.findViewById(R.id.img_albumselphoto_check);
			chk.setVisibility(c_sel_paths.contains(c_album_paths.get(position)) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}

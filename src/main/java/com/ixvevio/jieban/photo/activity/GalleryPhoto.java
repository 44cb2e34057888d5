/*
 * Pages through the shared Bimp.tempSelectBitmap with one full-screen ImageView per item, starting
 * at the index in the "c_in_id" extra, and shows "current/total" as the title. The delete button
 * works only when the "c_in_position" extra is "1". It removes the shown item from the shared
 * list, lowers Bimp.max while that is positive, and closes the screen once the list is empty.
 * Because the adapter reports every page as changed, each delete rebuilds the pages from the
 * shorter list.
 */
package com.ixvevio.jieban.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.jieban.R;
import com.ixvevio.jieban.photo.util.Bimp;
import com.ixvevio.jieban.photo.util.PublicWay;

/**
 * 预览已选图片: pages over Bimp.tempSelectBitmap from c_in_id; from a publish screen
 * (c_in_position "1") the shown picture can be deleted from the pick.
 */
public class GalleryPhoto extends Activity {
	private ViewPager view_galleryphoto_page;
	private TextView txt_galleryphoto_title;
	private GalleryAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryphoto);
		PublicWay.activityList.add(this);

		String c_in_position = getIntent().getStringExtra("c_in_position");
		int c_in_id = getIntent().getIntExtra("c_in_id", 0);

		txt_galleryphoto_title = (TextView) findViewById(R.id.txt_galleryphoto_title);
		ImageView btn_galleryphoto_return = (ImageView) findViewById(R.id.btn_galleryphoto_return);
		btn_galleryphoto_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		view_galleryphoto_page = (ViewPager) findViewById(R.id.view_galleryphoto_page);
		adapter = new GalleryAdapter();
		view_galleryphoto_page.setAdapter(adapter);
		view_galleryphoto_page.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				showtitle();
			}
		});
		// A start index past the end of the list is ignored, and the pager stays on page 0.
		if (c_in_id < Bimp.tempSelectBitmap.size()) view_galleryphoto_page.setCurrentItem(c_in_id);
		// Sets the title for the starting page; later page changes update it through
		// onPageSelected.
		showtitle();

		Button btn_galleryphoto_del = (Button) findViewById(R.id.btn_galleryphoto_del);
		if ("1".equals(c_in_position)) {
			btn_galleryphoto_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int i = view_galleryphoto_page.getCurrentItem();
					// Only an index inside the list is removed, and Bimp.max is never taken below
					// 0.
					if (i < Bimp.tempSelectBitmap.size()) {
						Bimp.tempSelectBitmap.remove(i);
						if (Bimp.max > 0) Bimp.max--;
					}
					// With no items left the screen closes, so it never shows an empty pager with
					// a title of "1/0".
					if (Bimp.tempSelectBitmap.size() == 0) {
						finish();
						return;
					}
					// Works together with getItemPosition returning POSITION_NONE, so the pager
					// drops every page and rebuilds from the shortened list.
					adapter.notifyDataSetChanged();
					showtitle();
				}
			});
		} else {
			btn_galleryphoto_del.setVisibility(View.GONE);
		}
	}

	private void showtitle() {
		// The pager index starts at 0, so 1 is added: the third of five pictures shows "3/5".
		txt_galleryphoto_title.setText((view_galleryphoto_page.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}

	private class GalleryAdapter extends PagerAdapter {
		public int getCount() { return Bimp.tempSelectBitmap.size(); }

		public boolean isViewFromObject(View view, Object object) { return view == object; }

		// 删除后全部重建
		public int getItemPosition(Object object) { return POSITION_NONE; }

		/**
		 * Each page is a new ImageView holding the item's bitmap. ImageItem may decode that bitmap
		 * from its file the first time it is asked.
		 */
		public Object instantiateItem(View container, int position) {
			ImageView img = new ImageView(GalleryPhoto.this);
			img.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			((ViewPager) container).addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		/**
		 * Removes the view that instantiateItem added, so the pager keeps no stale pages.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}

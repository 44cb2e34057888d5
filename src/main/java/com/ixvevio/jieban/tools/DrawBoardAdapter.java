/*
 * Feeds a grid with one fixed-size square image per bitmap, reading the list passed in at each
 * call, so bitmaps appended to it elsewhere show on the grid's next refresh.
 */
package com.ixvevio.jieban.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/** Grid adapter of DrawBoard's handwritten glyphs: one small ImageView per bitmap of the live list. */
public class DrawBoardAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held as given; its size is the item count.
	 */
	private List<Bitmap> mBitmaps;

	public DrawBoardAdapter(Context context, List<Bitmap> bitmaps) {
		mContext = context;
		mBitmaps = bitmaps;
	}

	public int getCount() {
		return mBitmaps.size();
	}

	public Object getItem(int position) {
		return mBitmaps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			img = new ImageView(mContext);
			// 36dp rounded to the nearest pixel: at density 1.5, 54 + 0.5 gives 54.
			int size = (int) (36 * mContext.getResources().getDisplayMetrics().density + 0.5f);
			img.setLayoutParams(new AbsListView.LayoutParams(size, size));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			// Recycled views were built above, so the cast holds and they keep their size and
			// scale type.
			img = (ImageView) convertView;
		}
		img.setImageBitmap(mBitmaps.get(position));
		return img;
	}
}

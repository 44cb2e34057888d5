package com.ixvevio.jieban.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter of the pick lists (scenerylist, citydistrict, FYSortList): a row whose "db_b" is
 * empty is a group header and is shown on grey.
 */
public class SimpleAdapterOne extends SimpleAdapter {

	private List<? extends Map<String, ?>> mData;

	public SimpleAdapterOne(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		if ("".equals(mData.get(position).get("db_b"))) {
			v.setBackgroundColor(Color.LTGRAY);
		} else {
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		return v;
	}
}

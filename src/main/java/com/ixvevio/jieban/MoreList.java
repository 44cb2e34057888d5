/*
 * Shows a short menu and opens the screen whose class sits at the same position as the tapped
 * label.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

/** 更多: the "more" menu of UserSet and LydxView (about). */
public class MoreList extends Activity {
	/**
	 * Labels and target classes are parallel arrays: position i of one goes with position i of the
	 * other, so both must keep the same length and order.
	 */
	private final String[] c_more_items = {"关于我们"};
	private final Class<?>[] c_more_class = {About.class};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morelist);
		pubapplication.getInstance().addActivity(this);

		ImageView btn_morelist_return = (ImageView) findViewById(R.id.btn_morelist_return);
		btn_morelist_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ListView list_morelist = (ListView) findViewById(R.id.list_morelist);
		list_morelist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, c_more_items));
		list_morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent();
				// The tapped position indexes straight into the class array.
				intent.setClass(MoreList.this, c_more_class[position]);
				startActivity(intent);
			}
		});
	}
}

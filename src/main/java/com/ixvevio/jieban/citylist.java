/*
 * Fills one list from the area table. With an empty search box it shows the hot cities under a
 * header first, then cities grouped under a header per province, with a side index whose entries
 * scroll to those headers; typed text narrows the grouped part to names containing it. Each query
 * is requested through load_Thread, whose background thread only posts a message, so getcitylist
 * runs on the main thread while a loading overlay is shown. Tapping a city row stores it with
 * savecity and finishes.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.jieban.tools.SimpleAdapterOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择: picks a city from the bundled area table (scenerylist's layout and flow). The pick goes
 * to prefs "Text" city_name, city_info ("areano@$@lat@$@lng") and city_isgw (2 abroad, areano "60…"),
 * then RESULT_OK. With c_go_lb 1 a typed place that is not found can be returned as areano 0.
 */
public class citylist extends Activity {
	ImageButton btm_citylist_clear;
	EditText edt_citylist_key;
	private ListView citylist, citylistIndex;
	LinearLayout lay_citylist_geohint;
	Button btn_clistlist_search;
	SimpleAdapterOne Adapter;

	private View loadshowFramelayout = null;
	/**
	 * Value of c_go_lb; 1 shows the search hint for ten seconds and the add-anyway bar after a
	 * typed search.
	 */
	private int c_cur_sou_lb = 0;

	/**
	 * List rows: db_a is the shown text, db_b the stored info, or empty for header and message
	 * rows.
	 */
	List<Map<String, Object>> city_data = new ArrayList<Map<String, Object>>();
	/**
	 * Row index of each province header, parallel to indexList, which holds that group's jx value
	 * for the side index.
	 */
	private List<Integer> positionList = new ArrayList<Integer>();
	private List<String> indexList = new ArrayList<String>();
	private ArrayAdapter<String> indexAdapter;

	private Cursor myCursor_one;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
		pubapplication.getInstance().addActivity(this);

		// A missing c_go_lb reads as 0, the mode without the search hint.
		c_cur_sou_lb = this.getIntent().getExtras().getInt("c_go_lb");
		goto_city_view();
	}

	private void goto_city_view() {
		// The loading overlay is added over the whole layout once and afterwards only toggled by
		// closeloadshowpar.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		LinearLayout citylist_RLayout = (LinearLayout) findViewById(R.id.citylist_RLayout);
		citylist_RLayout.addView(loadshowFramelayout, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		TextView txt_citylist_title = (TextView) findViewById(R.id.txt_citylist_title);
		txt_citylist_title.setText("城市选择");

		final FrameLayout fLay_citylist_souhint = (FrameLayout) findViewById(R.id.fLay_citylist_souhint);
		if (c_cur_sou_lb == 1) {
			fLay_citylist_souhint.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					fLay_citylist_souhint.setVisibility(View.GONE);
				}
			}, 10000);
		} else {
			fLay_citylist_souhint.setVisibility(View.GONE);
		}
		TextView txt_citylist_souhint = (TextView) findViewById(R.id.txt_citylist_souhint);
		txt_citylist_souhint.setText("上面搜索框中输入关健词可搜索更多城市！");

		btm_citylist_clear = (ImageButton) findViewById(R.id.btm_citylist_clear);
		btm_citylist_clear.setVisibility(View.GONE);
		btm_citylist_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edt_citylist_key.setText("");
			}
		});

		edt_citylist_key = (EditText) findViewById(R.id.edt_citylist_key);
		edt_citylist_key.setHint(getResources().getString(R.string.txt_city_hint));
		edt_citylist_key.addTextChangedListener(textSearchWatcher);

		ImageView btn_citylist_return = (ImageView) findViewById(R.id.btn_citylist_return);
		btn_citylist_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				citylist.this.finish();
			}
		});

		lay_citylist_geohint = (LinearLayout) findViewById(R.id.lay_citylist_geohint);
		lay_citylist_geohint.setVisibility(View.GONE);
		TextView txt_citylist_geohint = (TextView) findViewById(R.id.txt_citylist_geohint);
		txt_citylist_geohint.setText("没有符合您要找的城市，是否继续添加？");
		Button btn_citylist_geohint = (Button) findViewById(R.id.btn_citylist_geohint);
		btn_citylist_geohint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String a_tmp = edt_citylist_key.getText().toString();
				// An empty box saves nothing but still finishes, leaving no result set.
				if (a_tmp.length() > 0) {
					// 自定义地点: id 0, no coordinates
					savecity(a_tmp, "0@$@0@$@0");
				}
				citylist.this.finish();
			}
		});

		btn_clistlist_search = (Button) findViewById(R.id.btn_clistlist_search);
		btn_clistlist_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String a_tmp = edt_citylist_key.getText().toString();
				if (a_tmp.length() > 0) {
					load_Thread(1);
				} else {
					((pubapplication) getApplication()).showpubToast("请先输入要搜索的关健词！");
				}
			}
		});

		// Requested before the adapters exist: the message is handled only after onCreate returns
		// on the main thread, and by then both adapters are set.
		load_Thread(1);

		citylist = (ListView) findViewById(R.id.city_list);
		citylistIndex = (ListView) findViewById(R.id.citylistIndex);
		Adapter = new SimpleAdapterOne(this, city_data,
				R.layout.city_list_item_1,
				new String[] {"db_a"},
				new int[] {R.id.indexitem});
		citylist.setAdapter(Adapter);

		citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String aaa = city_data.get(position).get("db_a").toString();
				String bbb = city_data.get(position).get("db_b").toString();
				// 标题行 db_b 为空
				if (bbb.length() > 0) {
					v.setBackgroundColor(Color.BLUE);
					savecity(aaa, bbb);
					citylist.this.finish();
				}
			}
		});

		citylistIndex.setDividerHeight(0);
		citylistIndex.setVerticalScrollBarEnabled(false);
		indexAdapter = new ArrayAdapter<String>(this, R.layout.city_list_item_2, indexList);
		citylistIndex.setAdapter(indexAdapter);
		citylistIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Index entry n scrolls the city list so header n is at the top; positions come
				// from the last getcitylist.
				citylist.setSelectionFromTop(positionList.get(arg2), 0);
			}
		});
	}

	/** 写入选择结果: city_name, city_info, city_isgw */
	private void savecity(String tmp_name, String tmp_info) {
		// Only info starting with "60" counts as 2; every other info, including the custom
		// "0@$@0@$@0", stores 1.
		int tmp_isgw = tmp_info.startsWith("60") ? 2 : 1;
		SharedPreferences.Editor pubeditor = getSharedPreferences("Text", MODE_PRIVATE).edit();
		pubeditor.putString("city_name", tmp_name);
		pubeditor.putString("city_info", tmp_info);
		pubeditor.putInt("city_isgw", tmp_isgw);
		// RESULT_OK is set only when the prefs write succeeds; callers finish either way.
		if (pubeditor.commit()) {
			citylist.this.setResult(RESULT_OK);
		}
	}

	private void getcitylist(String a_tmp) {
		// All three lists are rebuilt from scratch on every search; x tracks the row index each
		// added row gets.
		city_data.clear();
		positionList.clear();
		indexList.clear();
		String c_old_en = "-1";
		int x = 0;

		// 热门城市 (itj=1) when nothing is typed
		if (a_tmp.length() == 0) {
			// Hot cities are listed only for an empty search, under one header and ordered by
			// province; the side index has no entry for them.
			myCursor_one = ((pubapplication) getApplication()).pub_database.rawQuery(
					"SELECT areano,name,cGLat,cGLng FROM area where itj=1 order by province asc", null);
			if (myCursor_one.moveToFirst()) {
				city_data.add(cityitem("◎热门城市", ""));
				x++;
				do {
					city_data.add(cityitem(myCursor_one.getString(1),
							myCursor_one.getString(0) + "@$@" + myCursor_one.getString(2) + "@$@" + myCursor_one.getString(3)));
					x++;
				} while (myCursor_one.moveToNext());
			}
			myCursor_one.close();
		}

		// 全部城市按省份分组，或按关键词查找
		boolean tmp_return = true;
		// Empty text makes the pattern %%, matching every name; sorting by jx then province keeps
		// rows of equal jx and province together, so a header is added once per run.
		myCursor_one = ((pubapplication) getApplication()).pub_database.rawQuery(
				"SELECT areano,name,cGLat,cGLng,province,jx FROM area where name like ? order by jx asc,province asc",
				new String[] {"%" + a_tmp + "%"});
		if (myCursor_one.moveToFirst()) {
			tmp_return = false;
			do {
				// Worked example: with two hot cities, rows 0 to 2 are the hot header and those
				// cities, so the first province header gets x = 3 and positionList starts at 3.
				if (!c_old_en.equals(myCursor_one.getString(4))) {
					city_data.add(cityitem("◎" + myCursor_one.getString(4), ""));
					positionList.add(x);
					indexList.add(myCursor_one.getString(5));
					c_old_en = myCursor_one.getString(4);
					x++;
				}
				city_data.add(cityitem(myCursor_one.getString(1),
						myCursor_one.getString(0) + "@$@" + myCursor_one.getString(2) + "@$@" + myCursor_one.getString(3)));
				x++;
			} while (myCursor_one.moveToNext());
		}
		myCursor_one.close();
		myCursor_one = null;

		// The add-anyway bar appears after any typed search in mode 1, even when matches were
		// found, and is not hidden again here.
		if (c_cur_sou_lb == 1 && a_tmp.length() > 0) {
			lay_citylist_geohint.setVisibility(View.VISIBLE);
		}
		// When typed text matches nothing, a message row with empty db_b is added, so it cannot be
		// picked.
		if (tmp_return && a_tmp.length() > 0) {
			city_data.add(cityitem("对不起，没有找到对应的城市名称！", ""));
		}
		Adapter.notifyDataSetChanged();
		indexAdapter.notifyDataSetChanged();
	}

	private Map<String, Object> cityitem(String tmp_a, String tmp_b) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("db_a", tmp_a);
		item.put("db_b", tmp_b);
		return item;
	}

	private TextWatcher textSearchWatcher = new TextWatcher() {
		public void afterTextChanged(Editable edt) {}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		// Only toggles the clear button; searching waits for the search button.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().length() > 0) {
				btm_citylist_clear.setVisibility(View.VISIBLE);
			} else {
				btm_citylist_clear.setVisibility(View.GONE);
			}
		}
	};

	//查询数据事件线程处理
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Runs on the main thread that created this handler and reads the search box when
				// the message is handled, not when the request was made.
				getcitylist(edt_citylist_key.getText().toString());
				closeloadshowpar(false);
				break;
			}
		}
	};

	private void load_Thread(final int tmp_lb) {
		closeloadshowpar(true);
		Thread t = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				Message msg = new Message();
				msg.what = tmp_lb;
				load_handler.sendMessage(msg);
			}
		});
		t.start();
	}

	private void closeloadshowpar(boolean b_flag) {
		// Showing is immediate; hiding waits one second after the list is filled.
		if (b_flag == true) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}
}

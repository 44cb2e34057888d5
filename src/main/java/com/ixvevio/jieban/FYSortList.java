/*
 * Lets the user pick one expense category from a fixed list and stores the choice for the calling
 * screen. onCreate calls goto_city_view, which first fills fysortlist_data through getfysortlist
 * and then binds it to the list view through getData. Tapping a selectable row writes its name and
 * id to the private preferences file Text under fysortname and fysortid. It then sets RESULT_OK
 * when that write succeeds and closes the screen.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FYSortList extends Activity {
	/**
	 * Each row is a map with db_a as the shown label and db_b as its id. An empty db_b marks a
	 * group header, and "0" marks the reset row.
	 */
	List<Map<String, Object>> fysortlist_data = new ArrayList<Map<String, Object>>();
	private ListView citydistrict;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citydistrict);
		// ---------------严苛模式
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// On API 11 and later, disk and network access on this thread is logged, and a leaked
			// SQLite object ends the process.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		goto_city_view();
	}

	private void goto_city_view() {
		// The list must be filled before the adapter is built, since getData hands over
		// fysortlist_data itself.
		getfysortlist();
		this.citydistrict = (ListView) findViewById(R.id.citydistrict_list);
		this.citydistrict.setAdapter(new com.ixvevio.jieban.tools.SimpleAdapterOne(this, getData(),
				R.layout.city_list_item_1, new String[] { "db_a" },
				new int[] { R.id.indexitem }));
		this.citydistrict
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// position indexes fysortlist_data directly, which holds only while the
						// adapter shows rows in that list's order.
						String tmp_name = fysortlist_data.get(position)
								.get("db_a").toString();
						String tmp_id = fysortlist_data.get(position)
								.get("db_b").toString();
						// Group headers have an empty id and are not selectable
						if (tmp_id.length() != 0) {
							// Highlights the tapped row before the screen closes.
							v.setBackgroundColor(Color.BLUE);
							// The first row resets the choice: it saves the prompt text as the
							// name and an empty string as the id.
							if (tmp_id.equals("0")) {
								tmp_name = "选择费用分类";
								tmp_id = "";
							}
							SharedPreferences savedata = getSharedPreferences(
									"Text", MODE_PRIVATE);
							SharedPreferences.Editor editor = savedata.edit();
							editor.putString("fysortname", tmp_name);
							editor.putString("fysortid", tmp_id);
							// ----------确认提交
							if (editor.commit()) {
								setResult(RESULT_OK);
							}
							finish();

						}
					}
				});
	}

	private void getfysortlist() {
		/*
		 * fysortlist_type 1,交通 2,住宿 3,餐饮 4,门票 5,购物 6,娱乐
		 */
		// ---------清空
		fysortlist_data.clear();
		Map<String, Object> mapa = new HashMap<String, Object>();
		mapa.put("db_a", "选择行程中产生费用的分类(返回)");
		mapa.put("db_b", "0");
		fysortlist_data.add(mapa);
		// A fresh map is needed for each row. Reusing the previous one would change the row
		// already added, because the list stores the reference.
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "◎交通：");
		mapa.put("db_b", "");
		fysortlist_data.add(mapa);

		// Ids under each header share a prefix: 11xx under the first header, 12xx under the
		// second, and so on up to 1601 under the last. For example, 1203 is the third entry below
		// the second header.
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "机票费用");
		mapa.put("db_b", "1101");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "车船费用");
		mapa.put("db_b", "1102");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "路桥、油");
		mapa.put("db_b", "1103");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "打车租车");
		mapa.put("db_b", "1104");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "公共交通");
		mapa.put("db_b", "1105");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "其它交通费用");
		mapa.put("db_b", "1106");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "◎住宿：");
		mapa.put("db_b", "");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "宾馆酒店");
		mapa.put("db_b", "1201");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "旅馆客栈");
		mapa.put("db_b", "1202");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "其它住宿费用");
		mapa.put("db_b", "1203");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "◎餐饮");
		mapa.put("db_b", "");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "早中晚餐");
		mapa.put("db_b", "1301");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "零食花费");
		mapa.put("db_b", "1302");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "其它餐饮费用");
		mapa.put("db_b", "1303");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "◎门票");
		mapa.put("db_b", "");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "景点门票");
		mapa.put("db_b", "1401");
		fysortlist_data.add(mapa);
		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "其它门票费用");
		mapa.put("db_b", "1402");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "◎购物");
		mapa.put("db_b", "");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "购物消费");
		mapa.put("db_b", "1501");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "◎娱乐");
		mapa.put("db_b", "");
		fysortlist_data.add(mapa);

		mapa = new HashMap<String, Object>();
		mapa.put("db_a", "娱乐消费");
		mapa.put("db_b", "1601");
		fysortlist_data.add(mapa);
	}

	private List<Map<String, Object>> getData() {
		// Returns the live list, not a copy, so the adapter receives the same object that
		// getfysortlist filled.
		return fysortlist_data;
	}
}

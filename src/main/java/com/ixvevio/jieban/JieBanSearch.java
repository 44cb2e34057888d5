/*
 * Collects search criteria (a keyword, a category letter, or a travel date with a before/after
 * mode), saves them to the private SharedPreferences file "Text", and closes, returning RESULT_OK
 * only when the save commits. onCreate wires every widget. The date button posts a message to
 * dateandtimeHandler, which opens the managed date dialog; onCreateDialog and onPrepareDialog seed
 * it from mYear/mMonth/mDay, and mDateSetListener writes the choice back and formats the button
 * text. Each shortcut button calls searchkey with a fixed keyword or category code, empty dates
 * and an empty mode.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Calendar;

public class JieBanSearch extends Activity {
	// 声明控件
	EditText edt_jiebansearch_key;
	/**
	 * Despite its prefix this is a Button. Its text holds the chosen date as yyyy-MM-dd and stays
	 * empty until the user picks one, and the search button checks that text.
	 */
	Button edt_jiebansearch_time;
	ImageButton btm_jiebansearch_clear;
	/**
	 * c_search_key is filled from the launching intent. c_search_mode starts as "之后" and is later
	 * replaced by the label text of whichever radio button is checked.
	 */
	private String c_search_key = "", c_search_mode = "之后";

	/**
	 * The message code that dateandtimeHandler turns into showDialog. It is a separate value from
	 * the dialog id below.
	 */
	private final int SHOW_DATAPICK = 0;
	/**
	 * The id shared by showDialog, onCreateDialog and onPrepareDialog, so the same managed
	 * DatePickerDialog is created once and then reused.
	 */
	private final int DATE_DIALOG_ID = 1;
	/**
	 * Together with mMonth and mDay, this is the date the picker opens on. mMonth is zero-based
	 * like Calendar, so display code adds 1. setDateTime sets these first, and onDateSet
	 * overwrites them.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 关闭标题

		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiebansearch);

		// 严苛模式的配置
		if (Build.VERSION.SDK_INT > 10) {
			// Only on API levels above 10. The thread policy logs disk and network access on the
			// main thread. The VM policy kills the process when a leaked SQLite object is
			// detected.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}

		/* 接收传入的参数 */
		Bundle bdl_jiebansearch = this.getIntent().getExtras();
		c_search_key = bdl_jiebansearch.getString("c_search_key");

		// 清除按钮实例化,设置不可见
		btm_jiebansearch_clear = (ImageButton) findViewById(R.id.btm_jiebansearch_clear);// 清除按钮
		// The clear button stays hidden until the field holds text, and textSearchWatcher keeps it
		// in step after that.
		btm_jiebansearch_clear.setVisibility(View.GONE);
		// 清除按钮事件
		btm_jiebansearch_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the field fires textSearchWatcher, which hides this button again.
				// edt_jiebansearch_key is assigned only after this listener is created, which
				// works because a click can only come after onCreate returns.
				edt_jiebansearch_key.setText("");
			}
		});

		edt_jiebansearch_key = (EditText) findViewById(R.id.edt_jiebansearch_key);
		edt_jiebansearch_key.setHint("请输入搜索关健词");

		// The watcher is not attached yet, so setting the prefilled text fires nothing and the
		// clear button has to be shown here by hand.
		if (c_search_key.length() > 0) {
			edt_jiebansearch_key.setText(c_search_key);
			btm_jiebansearch_clear.setVisibility(View.VISIBLE);
		}

		// 添加searchkey文本编辑器的监听事件
		edt_jiebansearch_key.addTextChangedListener(textSearchWatcher);

		// 输入框焦点事件
		edt_jiebansearch_key
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean hasfocus) {
						// The hint is blanked while the field has focus. On losing focus it comes
						// back only if the field is still empty, so typed text is never overlaid.
						if (hasfocus) {
							edt_jiebansearch_key.setHint("");
						} else {
							if (edt_jiebansearch_key.length() == 0) {
								edt_jiebansearch_key.setHint("请输入搜索关健词");
							}
						}
					}
				});

		edt_jiebansearch_time = (Button) findViewById(R.id.edt_jiebansearch_time);
		edt_jiebansearch_time
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean hasfocus) {
						if (hasfocus) {
							edt_jiebansearch_time.setHint("");
						} else {
							// length() is the TextView text length, so the hint returns only while
							// no date has been chosen.
							if (edt_jiebansearch_time.length() == 0) {
								edt_jiebansearch_time.setHint("请选择出行日期");
							}
						}
					}
				});

		edt_jiebansearch_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click does not open the dialog directly. It posts SHOW_DATAPICK to
				// dateandtimeHandler, which calls showDialog once the message is handled on the
				// thread that created the handler.
				Message datetimemsg = new Message();
				datetimemsg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(datetimemsg);
			}
		});

		ImageView btn_jiebansearch_return = (ImageView) findViewById(R.id.btn_jiebansearch_return);
		btn_jiebansearch_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JieBanSearch.this.finish();
			}
		});

		Button btn_jiebansearch_search = (Button) findViewById(R.id.btn_jiebansearch_search);
		btn_jiebansearch_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search needs either a keyword or a chosen date. If both are empty, a notice is
				// shown through the application object and the screen stays open.
				if (edt_jiebansearch_key.getText().length() == 0
						&& edt_jiebansearch_time.getText().length() == 0) {
					((pubapplication) getApplication()).showpubDialog(
							JieBanSearch.this, "提示", "请输入搜索关健词或出行日期！");
				} else {
					// The current mode goes in as the fourth argument. searchkey reads it only to
					// decide which date key receives the chosen date.
					searchkey(edt_jiebansearch_key.getText().toString(), "",
							edt_jiebansearch_time.getText().toString(),
							c_search_mode);
				}
			}
		});

		// 选项按钮组事件
		RadioGroup rdo_jiebansearch_group = (RadioGroup) findViewById(R.id.rdo_jiebansearch_group);
		rdo_jiebansearch_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						// The checked id is read from the group instead of using arg1, and the
						// mode becomes that button's visible label. Only a label equal to "之后"
						// (case-insensitively) sends the date to search_sdate.
						int radioButtonId = arg0.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						c_search_mode = rb.getText().toString();
					}
				});

		Button btn_jiebansearch_hotkey_1 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_1);
		btn_jiebansearch_hotkey_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every keyword shortcut passes an empty category, empty date and empty mode.
				// Because the mode is not "之后", searchkey swaps the two empty dates, so both date
				// keys are saved empty.
				searchkey("西藏", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_2 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_2);
		btn_jiebansearch_hotkey_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("丽江", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_3 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_3);
		btn_jiebansearch_hotkey_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("北京", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_4 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_4);
		btn_jiebansearch_hotkey_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("厦门", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_5 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_5);
		btn_jiebansearch_hotkey_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("三亚", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_6 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_6);
		btn_jiebansearch_hotkey_6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("上海", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_7 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_7);
		btn_jiebansearch_hotkey_7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("大理", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_8 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_8);
		btn_jiebansearch_hotkey_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("成都", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_9 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_9);
		btn_jiebansearch_hotkey_9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("拉萨", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_10 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_10);
		btn_jiebansearch_hotkey_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("杭州", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_11 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_11);
		btn_jiebansearch_hotkey_11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("昆明", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_12 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_12);
		btn_jiebansearch_hotkey_12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("西安", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_13 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_13);
		btn_jiebansearch_hotkey_13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("凤凰", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_14 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_14);
		btn_jiebansearch_hotkey_14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("香港", "", "", "");
			}
		});

		Button btn_jiebansearch_hotkey_15 = (Button) findViewById(R.id.btn_jiebansearch_hotkey_15);
		btn_jiebansearch_hotkey_15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("香格里拉", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_1 = (Button) findViewById(R.id.btn_jiebansearch_gw_1);
		btn_jiebansearch_gw_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("普吉岛", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_2 = (Button) findViewById(R.id.btn_jiebansearch_gw_2);
		btn_jiebansearch_gw_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("越南", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_3 = (Button) findViewById(R.id.btn_jiebansearch_gw_3);
		btn_jiebansearch_gw_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("韩国", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_4 = (Button) findViewById(R.id.btn_jiebansearch_gw_4);
		btn_jiebansearch_gw_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("泰国", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_5 = (Button) findViewById(R.id.btn_jiebansearch_gw_5);
		btn_jiebansearch_gw_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("美国", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_6 = (Button) findViewById(R.id.btn_jiebansearch_gw_6);
		btn_jiebansearch_gw_6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("日本", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_7 = (Button) findViewById(R.id.btn_jiebansearch_gw_7);
		btn_jiebansearch_gw_7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("马尔代夫", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_8 = (Button) findViewById(R.id.btn_jiebansearch_gw_8);
		btn_jiebansearch_gw_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("新加坡", "", "", "");
			}
		});

		Button btn_jiebansearch_gw_9 = (Button) findViewById(R.id.btn_jiebansearch_gw_9);
		btn_jiebansearch_gw_9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("柬埔寨", "", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_a = (Button) findViewById(R.id.btn_jiebansearch_jbfl_a);
		btn_jiebansearch_jbfl_a.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every category shortcut passes an empty keyword and a one-letter code as the
				// sort value. The dates end up empty just as for the keyword shortcuts.
				searchkey("", "a", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_b = (Button) findViewById(R.id.btn_jiebansearch_jbfl_b);
		btn_jiebansearch_jbfl_b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "b", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_c = (Button) findViewById(R.id.btn_jiebansearch_jbfl_c);
		btn_jiebansearch_jbfl_c.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "c", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_d = (Button) findViewById(R.id.btn_jiebansearch_jbfl_d);
		btn_jiebansearch_jbfl_d.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "d", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_e = (Button) findViewById(R.id.btn_jiebansearch_jbfl_e);
		btn_jiebansearch_jbfl_e.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "e", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_f = (Button) findViewById(R.id.btn_jiebansearch_jbfl_f);
		btn_jiebansearch_jbfl_f.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "f", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_h = (Button) findViewById(R.id.btn_jiebansearch_jbfl_h);
		btn_jiebansearch_jbfl_h.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "h", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_i = (Button) findViewById(R.id.btn_jiebansearch_jbfl_i);
		btn_jiebansearch_jbfl_i.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "i", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_j = (Button) findViewById(R.id.btn_jiebansearch_jbfl_j);
		btn_jiebansearch_jbfl_j.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "j", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_k = (Button) findViewById(R.id.btn_jiebansearch_jbfl_k);
		btn_jiebansearch_jbfl_k.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "k", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_l = (Button) findViewById(R.id.btn_jiebansearch_jbfl_l);
		btn_jiebansearch_jbfl_l.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "l", "", "");
			}
		});

		Button btn_jiebansearch_jbfl_m = (Button) findViewById(R.id.btn_jiebansearch_jbfl_m);
		btn_jiebansearch_jbfl_m.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchkey("", "m", "", "");
			}
		});

		// This only seeds the picker's starting date. The date button's text stays empty until the
		// user confirms a date in the dialog.
		setDateTime();
	}
	
	// 设置日期 和 时间
	private void setDateTime() {
		// Calendar.add carries the overflow into the month and year. For example, day 25 of a
		// 31-day month plus 10 lands on day 4 of the next month, with mMonth moving on by one.
		final Calendar c = Calendar.getInstance();
		// 默认日期为十天之后
		c.add(Calendar.DATE, 10);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}
	
	// 文本编辑器的监听事件
	TextWatcher textSearchWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every edit, including the programmatic setText("") from the clear button, so
			// the clear button's visibility always follows whether the field is empty.
			if (s.toString().length() > 0) {
				btm_jiebansearch_clear.setVisibility(View.VISIBLE);
			} else {
				btm_jiebansearch_clear.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * The fourth parameter arrives as the mode and is rewritten in place. With mode "之后", date "D"
	 * is saved as sdate "D" and edate "". With any other mode, including the empty mode from the
	 * shortcuts, it becomes sdate "" and edate "D".
	 */
	private void searchkey(String tmp_name, String tmp_sort, String tmp_sdate,
			String tmp_edate) {
		if (tmp_edate.equalsIgnoreCase("之后")) {
			tmp_edate = "";
		} else {
			tmp_edate = tmp_sdate;
			tmp_sdate = "";
		}

		// All four keys are rewritten on every search, so no value from an earlier search survives
		// into this one.
		SharedPreferences pubConfigSettings = this.getSharedPreferences(
				"Text", MODE_PRIVATE); // 加载文件
		SharedPreferences.Editor configEditor = pubConfigSettings.edit();

		configEditor.putString("search_name", tmp_name); // 值将写入到该文件中
		configEditor.putString("search_sort", tmp_sort); // 值将写入到该文件中
		configEditor.putString("search_sdate", tmp_sdate); // 值将写入到该文件中
		configEditor.putString("search_edate", tmp_edate); // 值将写入到该文件中
		// commit() writes synchronously and reports success. The activity finishes either way, but
		// RESULT_OK is set only on success, so on failure the caller receives the default
		// RESULT_CANCELED.
		if (configEditor.commit()) {
			this.setResult(RESULT_OK);
		}
		this.finish();
	}
	
	// 日期选择对话框事件
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based like mMonth, so it is stored unchanged and converted only
			// when displayed.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};
	
	private void updateDateDisplay() {
		// Month and day are padded to two digits. For example, mMonth 2 and mDay 5 give "-03-05",
		// while mMonth 10 and mDay 21 give "-11-21".
		edt_jiebansearch_time
				.setText(new StringBuilder()
						.append(mYear)
						.append("-")
						.append((mMonth + 1 < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
						.append("-")
						.append((mDay < 10) ? "0" + mDay : mDay));
	}
	
	/**
	 * Created during construction on the main thread, so the no-argument Handler is bound to the
	 * main looper and showDialog runs there. Message codes other than SHOW_DATAPICK are ignored.
	 */
	Handler dateandtimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	/**
	 * The managed-dialog system calls this only the first time DATE_DIALOG_ID is shown. Any other
	 * id returns null, meaning no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Called before every showing, including reuse of the cached dialog, so the picker always
		// reflects the latest mYear/mMonth/mDay.
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}
}

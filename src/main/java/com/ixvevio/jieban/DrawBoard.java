/*
 * Lets the user either type a message in a chosen typeface or handwrite characters, then hands the
 * result back to the calling activity. Handwritten characters collect as bitmaps in mBitmaps, one
 * list instance given to both DrawBoardView and DrawBoardAdapter; saving tiles them into a single
 * PNG in the application's temp path. Two overlay panels inflated into drawboard_RLay, a style
 * chooser and a personal-font URL panel, are shown and hidden by visibility, while fontshint_sx
 * and fontshint_wz switch between handwriting and text mode. Font files are loaded from the temp
 * path when present, otherwise downloaded through pubapplication, and Receiver_DrawBoard_Fonts
 * applies the typeface when the matching broadcast arrives.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.DrawBoardAdapter;
import com.ixvevio.jieban.tools.DrawBoardView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DrawBoard extends Activity {

	/**
	 * Adapter over the same mBitmaps list, so the grid shows each handwritten character in order;
	 * it must be notified after the list changes (see viewrefreshshow).
	 */
	private DrawBoardAdapter DBadapter;
	private GridView DBgridView;
	private EditText edt_drawboard_lytxt;
	/**
	 * The stroke Paint handed to DrawBoardView; the style buttons change its width on this same
	 * instance.
	 */
	private Paint mPaint;

	/**
	 * Style chooser overlay; stays null until it is inflated partway through onCreate, and the
	 * select button assumes it exists.
	 */
	private View drawboardFramelayout = null;
	/**
	 * Personal-font URL overlay, inflated near the end of onCreate; earlier-registered click
	 * handlers only touch it when clicked, after onCreate has returned.
	 */
	private View specificfontsFramelayout = null;

	private TextView txt_drawboard_sel, txt_drawboard_sxqy;
	private Button btn_drawboard_deltxt;
	private RelativeLayout rlay_drawboard_sxqy;
	Button btn_framedrawboard_gxedit;
	EditText edt_framespecificfonts;

	/**
	 * Typefaces cached after their first load so later clicks reuse them instead of reading the
	 * file again.
	 */
	Typeface c_pub_ttfface_mb = null, c_pub_ttfface_gb = null,
			c_pub_ttfface_gx = null;
	/**
	 * Full paths of the two bundled font files in PIC_TEMP_PATH, and the text returned to the
	 * caller in text mode.
	 */
	String tmp_strfile_mb = "", tmp_strfile_gb = "", tmp_cur_txt = "";
	/**
	 * File name the downloaded personal font is saved under in PIC_TEMP_PATH, and the saved image
	 * path, which stays empty until Bitmaptofile succeeds.
	 */
	private String c_tmp_cur_myfonts = "fonts_specific.ttf",
			c_cur_tmp_signpic = "";
	private InputMethodManager c_pub_imm;

	/**
	 * Handwritten characters in writing order; the last element is the one the delete button
	 * removes.
	 */
	private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

	Receiver_DrawBoard_Fonts DBFonts_receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawboard);

		// StrictMode policies exist from API 11 on; disk and network work on the main thread is
		// only logged, while a leaked SQLite object ends the process.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(20);

		DrawBoardView myDrawboardview = (DrawBoardView) this
				.findViewById(R.id.mydrawboardview);
		// The same Paint and list objects are passed in here, so later changes to stroke width and
		// deletions from mBitmaps act on the instances the view was given.
		myDrawboardview.setPaint(mPaint);
		myDrawboardview.setBitmapMap(mBitmaps);

		DBgridView = (GridView) findViewById(R.id.gview_drawboard);
		DBadapter = new DrawBoardAdapter(this, mBitmaps);
		DBgridView.setAdapter(DBadapter);

		edt_drawboard_lytxt = (EditText) findViewById(R.id.edt_drawboard_lytxt);
		// Hidden at first; the delayed fontshint_wz call at the end of onCreate shows it.
		edt_drawboard_lytxt.setVisibility(View.GONE);

		rlay_drawboard_sxqy = (RelativeLayout) findViewById(R.id.rlay_drawboard_sxqy);
		txt_drawboard_sxqy = (TextView) findViewById(R.id.txt_drawboard_sxqy);
		// 字体文件在缓存目录中的路径
		tmp_strfile_mb = ((pubapplication) getApplication()).PIC_TEMP_PATH
				+ this.getResources().getString(R.string.ttfname_1);
		tmp_strfile_gb = ((pubapplication) getApplication()).PIC_TEMP_PATH
				+ this.getResources().getString(R.string.ttfname_2);
		c_pub_imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		ImageView btn_drawboard_return = (ImageView) findViewById(R.id.btn_drawboard_return);
		btn_drawboard_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ImageView btn_drawboard_save = (ImageView) findViewById(R.id.btn_drawboard_save);
		btn_drawboard_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hiding the cursor and dropping focus before saving keeps the text box in the
				// state the user last saw while the result is built.
				edt_drawboard_lytxt.setCursorVisible(false);//设置输入框中的光标不可见
				edt_drawboard_lytxt.clearFocus();//无焦点
				// Returns to the caller only when the content check passes; otherwise
				// savehebinpicfile has already shown a toast and the screen stays open.
				if (savehebinpicfile()) {
					returnpubextres();
				}
			}
		});

		txt_drawboard_sel = (TextView) findViewById(R.id.txt_drawboard_sel);
		Button btn_drawboard_sel = (Button) findViewById(R.id.btn_drawboard_sel);
		btn_drawboard_sel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawboardFramelayout.setVisibility(View.VISIBLE);
			}
		});

		btn_drawboard_deltxt = (Button) findViewById(R.id.btn_drawboard_deltxt);
		btn_drawboard_deltxt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The index is -1 for an empty list, but the emptiness check below keeps it from
				// being used.
				int index = mBitmaps.size() - 1;
				if (!mBitmaps.isEmpty()) {
					mBitmaps.remove(index);
					viewrefreshshow();
				} 
			}
		});

		// Inflated with no parent and then added to fill drawboard_RLay, so the chooser covers the
		// whole board while visible.
		drawboardFramelayout = super.getLayoutInflater().inflate(
				R.layout.framedrawboard, null);
		RelativeLayout drawboard_RLay = (RelativeLayout) findViewById(R.id.drawboard_RLay);
		drawboard_RLay.addView(drawboardFramelayout, RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		drawboardFramelayout.setVisibility(View.GONE); // 初始化不显示

		TextView txt_no_framedrawboard = (TextView) drawboardFramelayout
				.findViewById(R.id.txt_no_framedrawboard);
		txt_no_framedrawboard.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 关闭弹出窗
				drawboardFramelayout.setVisibility(View.GONE);
			}
		});

		ImageView bth_del_framedrawboard = (ImageView) drawboardFramelayout
				.findViewById(R.id.bth_del_framedrawboard);
		bth_del_framedrawboard.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 关闭弹出窗
				drawboardFramelayout.setVisibility(View.GONE);
			}
		});

		LinearLayout btn_framedrawboard_smb = (LinearLayout) drawboardFramelayout
				.findViewById(R.id.btn_framedrawboard_smb);
		btn_framedrawboard_smb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Thickest stroke of the three handwriting styles: 28 here, 15 for the next button
				// and 20 for the third, which matches the default set in onCreate.
				mPaint.setStrokeWidth(28);
				fontshint_sx("\u624b\u5199(\u6bdb\u7b14)");
			}
		});

		LinearLayout btn_framedrawboard_sgb = (LinearLayout) drawboardFramelayout
				.findViewById(R.id.btn_framedrawboard_sgb);
		btn_framedrawboard_sgb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPaint.setStrokeWidth(15);
				fontshint_sx("\u624b\u5199(\u94a2\u7b14)");
			}
		});

		LinearLayout btn_framedrawboard_shb = (LinearLayout) drawboardFramelayout
				.findViewById(R.id.btn_framedrawboard_shb);
		btn_framedrawboard_shb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPaint.setStrokeWidth(20);
				fontshint_sx("\u624b\u5199(\u753b\u677f)");
			}
		});

		LinearLayout btn_framedrawboard_wmb = (LinearLayout) drawboardFramelayout
				.findViewById(R.id.btn_framedrawboard_wmb);
		btn_framedrawboard_wmb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A null typeface makes the EditText fall back to the default font.
				edt_drawboard_lytxt.setTypeface(null); // 设置成默认字体
				fontshint_wz("\u6587\u5b57(\u666e\u901a)");
			}
		});

		LinearLayout btn_framedrawboard_wgb = (LinearLayout) drawboardFramelayout
				.findViewById(R.id.btn_framedrawboard_wgb);
		btn_framedrawboard_wgb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Loads the font once; later clicks take the cached branch further down.
				if (c_pub_ttfface_gb == null) {
					boolean tmp_ttffalg = ((pubapplication) getApplication())
							.readfilepathexist(tmp_strfile_gb);
					if (tmp_ttffalg) {
						c_pub_ttfface_gb = Typeface
								.createFromFile(tmp_strfile_gb);
						// When the file is missing, the typeface is applied only later, by the
						// receiver's branch for code 4, which loads this same path.
						edt_drawboard_lytxt.setTypeface(c_pub_ttfface_gb);
					} else {
						// 允许网络链接、提示下载
						if (((pubapplication) getApplication())
								.isNetworkAvailable()) {
							// 提示下载
							((pubapplication) getApplication()).ttf_updatedown(
									DrawBoard.this,
									"\u662f\u5426\u4e0b\u8f7d\u8be5"
											+ getResources().getString(
													R.string.ttfnamehint_2)
											+ "\u5b57\u4f53(\u5927\u5c0f\uff1a"
											+ getResources().getString(
													R.string.ttfnamesize_2)
											+ ")\uff01",
									getResources().getString(R.string.ttfname_2),
									4);
						} else {
							// 提示网络不给力
							((pubapplication) getApplication())
									.showpubToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u65e0\u6cd5\u4e0b\u8f7d\u5b57\u4f53\uff01");
						}
					}
				} else {
					edt_drawboard_lytxt.setTypeface(c_pub_ttfface_gb);
				}
				// Runs on every branch, so the screen enters text mode even while the font is
				// still being downloaded or the network check failed.
				fontshint_wz("\u6587\u5b57(\u7ec6\u4f53)");
			}
		});

		ImageView img_framedrawboard_whb = (ImageView) drawboardFramelayout
				.findViewById(R.id.img_framedrawboard_whb);
		img_framedrawboard_whb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 这里只从本地获取字体
				if(((pubapplication) getApplication()).c_pub_cur_setttf.length()>1){
					String tmp_strfile_gx = ((pubapplication) getApplication()).PIC_TEMP_PATH
							+ ((pubapplication) getApplication()).c_pub_cur_setttf;
					boolean tmp_ttffalg = ((pubapplication) getApplication())
							.readfilepathexist(tmp_strfile_gx);
					if (tmp_ttffalg) {
						//设置个性字体
						c_pub_ttfface_gx=Typeface.createFromFile(tmp_strfile_gx);
						edt_drawboard_lytxt.setTypeface(c_pub_ttfface_gx);
						fontshint_wz("\u6587\u5b57(\u4e2a\u6027)");
					} else {
						((pubapplication) getApplication()).c_pub_cur_setttf = "";
						((pubapplication) getApplication())
								.UpdateSQLUser_Fonts(
										((pubapplication) getApplication()).c_pub_cur_user,
										"");
						((pubapplication) getApplication())
								.showpubToast("\u4e2a\u6027\u5b57\u4f53\u53ef\u80fd\u5df2\u88ab\u60a8\u6e05\u9664\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d\u8be5\u5b57\u4f53\uff01");
						
						//设置个性字体网址
						specificfontsFramelayout.setVisibility(View.VISIBLE);
						// 关闭字体选择窗
						drawboardFramelayout.setVisibility(View.GONE);
						// The name was cleared just above, so this check hides the edit button.
						if (((pubapplication) getApplication()).c_pub_cur_setttf
								.length() > 1) {
							btn_framedrawboard_gxedit.setVisibility(View.VISIBLE);
						} else {
							btn_framedrawboard_gxedit.setVisibility(View.GONE);
						}
					}
				}else{
					//设置个性字体网址
					specificfontsFramelayout.setVisibility(View.VISIBLE);
					// 关闭字体选择窗
					drawboardFramelayout.setVisibility(View.GONE);
				}
			}
		});
		

		btn_framedrawboard_gxedit = (Button) drawboardFramelayout
				.findViewById(R.id.btn_framedrawboard_gxedit);
		// Initial state of the edit button; the receiver shows it again once a personal font has
		// been downloaded.
		if (((pubapplication) getApplication()).c_pub_cur_setttf.length() > 1) {
			btn_framedrawboard_gxedit.setVisibility(View.VISIBLE);
		} else {
			btn_framedrawboard_gxedit.setVisibility(View.GONE);
		}
		btn_framedrawboard_gxedit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 显示个性字体上传窗
				specificfontsFramelayout.setVisibility(View.VISIBLE);
				// 关闭字体选择窗
				drawboardFramelayout.setVisibility(View.GONE);
			}
		});
		
		
		//以下是设置个性字体的框
		specificfontsFramelayout = super.getLayoutInflater().inflate(
				R.layout.framespecificfonts, null);
		// Added after the style chooser, so this panel draws on top of it when both are visible.
		drawboard_RLay.addView(specificfontsFramelayout, RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		specificfontsFramelayout.setVisibility(View.GONE); // 初始化不显示
		edt_framespecificfonts = (EditText) specificfontsFramelayout.findViewById(R.id.edt_framespecificfonts);

		TextView txt_no_framespecificfonts = (TextView) specificfontsFramelayout
				.findViewById(R.id.txt_no_framespecificfonts);
		txt_no_framespecificfonts.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 退出页面
				specificfontsFramelayout.setVisibility(View.GONE);
			}
		});

		ImageView bth_del_framespecificfonts = (ImageView) specificfontsFramelayout
				.findViewById(R.id.bth_del_framespecificfonts);
		bth_del_framespecificfonts.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 退出页面
				specificfontsFramelayout.setVisibility(View.GONE);
			}
		});

		Button btn_framespecificfonts_no = (Button) specificfontsFramelayout
				.findViewById(R.id.btn_framespecificfonts_no);
		btn_framespecificfonts_no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 退出页面
				specificfontsFramelayout.setVisibility(View.GONE);
			}
		});

		Button btn_framespecificfonts_ok = (Button) specificfontsFramelayout
				.findViewById(R.id.btn_framespecificfonts_ok);
		btn_framespecificfonts_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 链接不能为空，能不正确的格式
				String tmp_httpfont = edt_framespecificfonts.getText()
						.toString();
				// The input is lower-cased only for checking, not for downloading. It must be non-empty,
				// must not be just the scheme, and must contain ".ttf" somewhere after its first
				// character. A URL starting with ".ttf" is rejected.
				if (tmp_httpfont.length() == 0
						|| tmp_httpfont.equalsIgnoreCase("http://")
						|| tmp_httpfont.toLowerCase().indexOf(".ttf") <= 0) {
					((pubapplication) getApplication())
							.showpubToast("\u8f93\u5165\u7684\u5b57\u4f53\u7f51\u5740\u4e0d\u6b63\u786e\uff01");
				} else {
					// 允许网络链接、提示下载
					if (((pubapplication) getApplication())
							.isNetworkAvailable()) {
						((pubapplication) getApplication()).downfile_Bar = new ProgressDialog(
								DrawBoard.this); // 首先创建一个ProgressDialog对象
						((pubapplication) getApplication()).downfile_Bar
								.setTitle(R.string.hint_title);
						((pubapplication) getApplication()).downfile_Bar
								.setMessage("\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u5019...");
						((pubapplication) getApplication()).downfile_Bar
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						((pubapplication) getApplication()).ttf_downFile(
								tmp_httpfont, c_tmp_cur_myfonts, 5);
						// The panel closes and the label changes at once; the typeface itself is
						// applied only when the receiver gets the code-5 broadcast.
						specificfontsFramelayout.setVisibility(View.GONE);
						fontshint_wz("\u6587\u5b57(\u4e2a\u6027)");
					} else {
						// 提示网络不给力
						((pubapplication) getApplication())
								.showpubToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u65e0\u6cd5\u4e0b\u8f7d\u5b57\u4f53\uff01");
					}
				}

			}
		});
		
		// 注册字体下载完成的动态监听
		DBFonts_receiver = new Receiver_DrawBoard_Fonts();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.drawboard_fonts");
		// Registered here and unregistered in onDestroy, so broadcasts reach the receiver only
		// while this activity exists.
		registerReceiver(DBFonts_receiver, filter);
		
		// Text mode is the starting mode. It is deferred 50 ms so the keyboard request in
		// fontshint_wz runs after the layout is up.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 文字(普通)
				fontshint_wz("\u6587\u5b57(\u666e\u901a)");
			}
		}, 50);
	}

	/**
	 * Sends back both extras with result code 11; in text mode tmp_signtxt holds the typed
	 * message, and in handwriting mode the text is cleared and tmp_signpic holds the saved PNG
	 * path.
	 */
	private void returnpubextres() {
		Intent intent = getIntent();
		Bundle bd = new Bundle();
		bd.putString("tmp_signpic", c_cur_tmp_signpic);
		bd.putString("tmp_signtxt", tmp_cur_txt);
		intent.putExtras(bd);
		// Reuses the intent that started this activity as the result intent.
		setResult(11, intent);
		finish();
	}

	/**
	 * Switches to handwriting mode: hides the text box, shows the character grid, delete button
	 * and writing area, and closes the style chooser.
	 */
	private void fontshint_sx(String tmp_hint) {
		txt_drawboard_sel.setText(tmp_hint);
		edt_drawboard_lytxt.setVisibility(View.GONE);
		DBgridView.setVisibility(View.VISIBLE);
		btn_drawboard_deltxt.setVisibility(View.VISIBLE);
		rlay_drawboard_sxqy.setVisibility(View.VISIBLE);
		txt_drawboard_sxqy.setText("\u8bf7\u5728\u4e0b\u9762\u7a7a\u767d\u5904\u624b\u5199\uff1a");
		drawboardFramelayout.setVisibility(View.GONE);
	}

	/**
	 * Switches to text mode, the reverse of fontshint_sx. The text box is focused and the soft
	 * keyboard is shown.
	 */
	private void fontshint_wz(String tmp_hint) {
		txt_drawboard_sel.setText(tmp_hint);
		edt_drawboard_lytxt.setVisibility(View.VISIBLE);
		DBgridView.setVisibility(View.GONE);
		btn_drawboard_deltxt.setVisibility(View.GONE);
		rlay_drawboard_sxqy.setVisibility(View.GONE);
		txt_drawboard_sxqy.setText("\u8bf7\u5728\u4e0a\u9762\u7684\u6587\u672c\u6846\u4e2d\u8f93\u5165\u60a8\u60f3\u7559\u8a00\u7684\u5185\u5bb9\u3002");
		drawboardFramelayout.setVisibility(View.GONE);
		// 显示输入键盘
		edt_drawboard_lytxt.requestFocus();
		c_pub_imm.showSoftInput(edt_drawboard_lytxt, 0);
	}

	/**
	 * Picks the mode from the text box's visibility, since only text mode shows it. Text must be
	 * longer than 3 characters, so "abc" fails and "abcd" passes; handwriting needs more than 3
	 * bitmaps. Returns false after a toast when the check fails.
	 */
	private boolean savehebinpicfile() {
		boolean tmp_retrun = true;
		if (edt_drawboard_lytxt.getVisibility() == View.VISIBLE) {
			if (edt_drawboard_lytxt.getText().length() > 3) {
				tmp_cur_txt = edt_drawboard_lytxt.getText().toString();
			}else{
				tmp_retrun = false;
				((pubapplication) getApplication())
				.showpubToast("\u8bf7\u5148\u4e66\u5199\u7559\u8a00\u5185\u7a7a\u624d\u80fd\u4fdd\u5b58\uff01\u7559\u8a00\u81f3\u5c113\u4e2a\u5b57\u4ee5\u4e0a\u3002");
			}
		} else {
			tmp_cur_txt = "";
			// 将手写的各个字合并为一张新图片
			if (mBitmaps.size() > 3) {
				// The array is kept in a field so onDestroy can recycle these bitmaps; it holds
				// the same Bitmap objects as mBitmaps.
				bitmap_list = new Bitmap[mBitmaps.size()];
				for (int i = 0; i < mBitmaps.size(); i++) {
					bitmap_list[i] = mBitmaps.get(i);
				}

				// Lays the characters out 14 to a row; see combineBitmaps.
				mybitmap = combineBitmaps(14, bitmap_list);
				// A failed write leaves the path empty, but the method still returns true, so the
				// caller then receives an empty tmp_signpic.
				Bitmaptofile("ixvevio_jieban_tmpsign.png", mybitmap);
			}else{
				tmp_retrun = false;
				((pubapplication) getApplication())
				.showpubToast("\u8bf7\u5148\u7559\u4e0b\u60a8\u7684\u7b7e\u540d\u624d\u80fd\u4fdd\u5b58\uff01\u7559\u8a00\u81f3\u5c113\u4e2a\u5b57\u4ee5\u4e0a\u3002");
			}
		}
		return tmp_retrun;
	}

	/**
	 * Writes the bitmap as PNG under PIC_TEMP_PATH with a fixed name, so each save overwrites the
	 * previous file. The path is recorded only after the stream closes without error; any
	 * exception leaves it as an empty string.
	 */
	private void Bitmaptofile(String tmp_name, Bitmap tmp_bmp) {
		File file = new File(((pubapplication) getApplication()).PIC_TEMP_PATH,
				tmp_name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect on the output.
				tmp_bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				// Closing in finally releases the file even when compress or flush throws.
				out.close();
			}
			c_cur_tmp_signpic = ((pubapplication) getApplication()).PIC_TEMP_PATH
					+ tmp_name;
		} catch (Exception e) {
			c_cur_tmp_signpic = "";
		}

	}

	/**
	 * Held in fields rather than locals so onDestroy can recycle the last composed images.
	 */
	Bitmap[] bitmap_list;// 创建图片数组
	Bitmap mybitmap;

	/**
	 * Tiles the bitmaps row by row into one white image whose cells are 90% of the largest width
	 * and height. Example: 20 bitmaps of 100x120 with 14 columns give 90x108 cells, rows = 20/14 +
	 * 1 = 2, and a 1260x216 result, with bitmap 15 at (0,108). Cells are smaller than the images,
	 * so neighbours overlap and each later bitmap paints over the previous one's edge. With no
	 * more bitmaps than columns, everything goes on one row as wide as the count.
	 */
	private static Bitmap combineBitmaps(int columns, Bitmap... bitmaps) {
		// columns 一行最多几图
		if (columns <= 0 || bitmaps == null || bitmaps.length == 0) {
			throw new IllegalArgumentException(
					"Wrong parameters:columns must > 0 and bitmaps.length must >0.");
		}
		int maxWidthPerImage = 0;
		int maxHeightPerImage = 0;
		for (Bitmap b : bitmaps) {
			// Uses <= so equal sizes also update; the result is simply the maximum of each
			// dimension.
			if (maxWidthPerImage <= b.getWidth()) {
				maxWidthPerImage = b.getWidth();
			}
			if (maxHeightPerImage <= b.getHeight()) {
				maxHeightPerImage = b.getHeight();
			}
		}
		maxWidthPerImage = maxWidthPerImage * 90 / 100;//最大图宽=最大图宽*90%
		maxHeightPerImage = maxHeightPerImage * 90 / 100;//最大图高=最大图高*90%

		int rows = 1;
		if (columns >= bitmaps.length) {
			columns = bitmaps.length;
			rows = 1;
		} else {
			// Ceiling division: a partly filled last row still counts as a row.
			if (bitmaps.length % columns == 0) {
				rows = bitmaps.length / columns;
			} else {
				rows = bitmaps.length / columns + 1;
			}
		}

		// Pre-filling with white gives the composite an opaque white background where no character
		// is drawn.
		int[] argb = new int[columns * maxWidthPerImage * rows
				* maxHeightPerImage];
		for (int i = 0; i < argb.length; i++) {
			argb[i] = Color.WHITE;
		}
		Bitmap newBitmap = Bitmap.createBitmap(argb, columns * maxWidthPerImage,
				rows * maxHeightPerImage, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < rows; x++) {
			for (int y = 0; y < columns; y++) {
				int index = x * columns + y;
				// Ends the last row early when it is only partly filled.
				if (index >= bitmaps.length) {
					break;
				}
				// Each placement returns a new bitmap copied from the previous one, so only the
				// final result is kept in newBitmap.
				newBitmap = mixtureBitmap(newBitmap, bitmaps[index],
						new PointF(y * maxWidthPerImage, x * maxHeightPerImage));
			}
		}
		return newBitmap;
	}

	/**
	 * Draws second onto a copy of first at fromPoint; the result keeps first's size, so parts of
	 * second beyond it are clipped. Returns null if any argument is null.
	 */
	private static Bitmap mixtureBitmap(Bitmap first, Bitmap second,
			PointF fromPoint) {
		if (first == null || second == null || fromPoint == null) {
			return null;
		}
		Bitmap newBitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newBitmap);
		cv.drawBitmap(first, 0, 0, null);
		cv.drawBitmap(second, fromPoint.x, fromPoint.y, null);
		// Nothing is drawn between save and restore, so this pair leaves the already drawn content
		// unchanged.
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newBitmap;
	}

	/**
	 * Scrolls the grid toward the end of the list and tells the adapter the list changed, so
	 * additions and removals in mBitmaps show up.
	 */
	public void viewrefreshshow() {
		// 重新显示当前页
		DBgridView.smoothScrollToPosition(mBitmaps.size());
		DBadapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here matches the registration in onCreate; the field is nulled so a second
		// pass skips it.
		if (DBFonts_receiver != null) {
			unregisterReceiver(DBFonts_receiver);
			DBFonts_receiver = null;
		}
		if (bitmap_list != null) {
			for (int i = 0; i < bitmap_list.length; i++) {
				if (bitmap_list[i] != null && !bitmap_list[i].isRecycled()) {
					// Recycling frees the pixel memory; since these are the same objects as in
					// mBitmaps, those entries are unusable after this.
					bitmap_list[i].recycle();
					bitmap_list[i] = null;
					System.gc();
				}
			}
		}
		if (mybitmap!= null && !mybitmap.isRecycled()) {
			mybitmap.recycle();
			mybitmap = null;
			System.gc();
		}
		super.onDestroy();
	}


	// 动态监听ACTION
	public class Receiver_DrawBoard_Fonts extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Both extras default to 1 when absent. Only flag 1 is acted on; c_send_text then
			// selects the font: 3 and 4 load the bundled files, 5 stores and applies the
			// downloaded personal font.
			int tmp_flag = Integer.valueOf(intent.getIntExtra("c_send_flag", 1));
			int tmp_text = Integer.valueOf(intent.getIntExtra("c_send_text", 1));
			if (tmp_flag == 1) {
				if(tmp_text==3){
					c_pub_ttfface_mb = Typeface.createFromFile(tmp_strfile_mb);
					edt_drawboard_lytxt.setTypeface(c_pub_ttfface_mb);
				}else if(tmp_text==4){
					c_pub_ttfface_gb = Typeface.createFromFile(tmp_strfile_gb);
					edt_drawboard_lytxt.setTypeface(c_pub_ttfface_gb);
				}else if(tmp_text==5){
					((pubapplication) getApplication())
					.UpdateSQLUser_Fonts(
							((pubapplication) getApplication()).c_pub_cur_user,
							c_tmp_cur_myfonts);//更新成功的个性字体
					((pubapplication) getApplication()).c_pub_cur_setttf = c_tmp_cur_myfonts;
					
					// Loads the personal font from the fixed file name that
					// btn_framespecificfonts_ok passes to ttf_downFile.
					c_pub_ttfface_gx=Typeface.createFromFile(((pubapplication) getApplication()).PIC_TEMP_PATH+c_tmp_cur_myfonts);
					edt_drawboard_lytxt.setTypeface(c_pub_ttfface_gx);
					if (((pubapplication) getApplication()).c_pub_cur_setttf
							.length() > 1) {
						btn_framedrawboard_gxedit.setVisibility(View.VISIBLE);
						((pubapplication) getApplication()).showpubToast("\u5b57\u4f53\u4e0b\u8f7d\u6210\u529f\uff01");
					} else {
						btn_framedrawboard_gxedit.setVisibility(View.GONE);
						((pubapplication) getApplication()).showpubToast("\u5b57\u4f53\u4e0b\u8f7d\u5931\u8d25\uff01");
					}
				}
			}
		}
	}
}

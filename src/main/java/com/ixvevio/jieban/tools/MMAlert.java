/*
 * Builds and shows a list dialog pinned to the bottom of the screen, made from plain views: an
 * optional grey title row, one white row per item, an optional red exit row and a cancel row set
 * apart by a gap. Every item row and the exit row dismiss the dialog and then report their index
 * to the callback. Cancel, a tap outside or back only dismiss it. The returned Dialog is already
 * showing.
 */
package com.ixvevio.jieban.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom list dialog: a title, one row per item and a cancel row. A tap on item i calls
 * OnAlertSelectId.onClick(i) and closes the dialog; cancel (or back) only closes it.
 * exit, when given, is a red row after the items that calls back with items.length.
 */
public class MMAlert {

	/**
	 * Receives the tapped row: 0 to items.length - 1 for the items, or items.length for the exit
	 * row.
	 */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static Dialog showAlert(final Context context, final String title, final String[] items,
			String exit, final OnAlertSelectId alertDo) {
		final Dialog dlg = new Dialog(context);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFF2F2F2);

		// The title row is added only for a non-empty title, and at 14sp it is smaller than the
		// 17sp rows.
		if (title != null && title.length() > 0) {
			TextView txt_title = makerow(context, title, 0xFF888888);
			txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			layout.addView(txt_title);
		}
		// A null items array counts as zero. The loop makes one extra pass at i == count for the
		// exit row and breaks there when exit is null. With three items and an exit row the
		// indexes are 0, 1, 2 and then 3 for exit.
		int count = items == null ? 0 : items.length;
		for (int i = 0; i <= count; i++) {
			String text;
			int color = Color.BLACK;
			if (i < count) {
				text = items[i];
			} else if (exit != null) {
				text = exit;
				color = Color.RED;
			} else {
				break;
			}
			TextView row = makerow(context, text, color);
			row.setBackgroundColor(Color.WHITE);
			// Copied into a final local so that each listener keeps its own row index.
			final int which = i;
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog closes before the callback runs. A null callback just closes it.
					dlg.dismiss();
					if (alertDo != null) alertDo.onClick(which);
				}
			});
			layout.addView(row);
		}
		// 取消
		TextView btn_cancel = makerow(context, context.getString(android.R.string.cancel), Color.BLACK);
		btn_cancel.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 8dp top margin sets cancel apart. Between the other rows, makerow's 1px bottom
		// margins let the grey layout background show through as divider lines.
		lp.topMargin = dip(context, 8);
		btn_cancel.setLayoutParams(lp);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		layout.addView(btn_cancel);

		dlg.setContentView(layout);
		dlg.setCanceledOnTouchOutside(true);
		Window w = dlg.getWindow();
		// The transparent window background leaves only the layout's own colours visible, and
		// bottom gravity pins the dialog to the screen's lower edge.
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		w.setGravity(Gravity.BOTTOM);
		dlg.show();
		// Full width and content height, applied once the dialog is showing.
		w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		return dlg;
	}

	/**
	 * Builds a row: centred 17sp text, 14dp padding on all sides, full width, 1px bottom margin.
	 * Callers override the text size or the background where needed.
	 */
	private static TextView makerow(Context context, String text, int color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		row.setGravity(Gravity.CENTER);
		int pad = dip(context, 14);
		row.setPadding(pad, pad, pad, pad);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 1;
		row.setLayoutParams(lp);
		return row;
	}

	/**
	 * Converts dp to px, rounded to the nearest pixel: 14dp at density 2.75 gives 38.5 + 0.5 = 39.
	 */
	private static int dip(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

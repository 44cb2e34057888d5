package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The trip diary jobs, from the screens their users come from, against the backend stand-in. */
public class TripJobsTest extends ServerTest {

	@Test
	public void createATripThenEditIt() throws Exception {
		register("xiaolin", "小林");
		Activity loc = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		loc.findViewById(R.id.img_list_no_xcdata).performClick();
		Activity add = next(loc);
		add.findViewById(R.id.btn_m_yjadd_save).performClick();
		assertEquals("对不起，您还没有填写行程名称！", toast());
		((TextView) add.findViewById(R.id.txt_m_yjadd_title)).setText("西湖三日游");
		add.findViewById(R.id.btn_m_yjadd_save).performClick();
		dialogButton(DialogInterface.BUTTON_NEGATIVE); // no album import
		Activity list = next(add);
		idle();
		assertEquals(XCDetailList.class, list.getClass());
		assertTrue(texts(list), texts(list).contains("西湖三日游"));
		assertTrue(texts(list), texts(list).contains("行程进行中"));

		list.findViewById(R.id.btn_m_listuseryj_off).performClick();
		Activity edit = next(list);
		((TextView) edit.findViewById(R.id.txt_m_yjadd_title)).setText("西湖四日游");
		edit.findViewById(R.id.chk_xcmasteradd_isend).performClick();
		edit.findViewById(R.id.chk_xcmasteradd_isopen).performClick();
		edit.findViewById(R.id.btn_m_yjadd_save).performClick();
		back(list, edit);
		assertTrue(texts(list), texts(list).contains("西湖四日游"));
		assertTrue(texts(list), texts(list).contains("行程已结束"));

		Activity mine = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		idle();
		assertTrue(texts(mine), texts(mine).contains("西湖四日游"));
	}

	// ---------------------------------------------------------------- helpers

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
	}

	static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static void dialogButton(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		idle();
	}

	/** Taps the row of the latest list dialog (MMAlert or an item dialog) that shows the text. */
	static void dialogRow(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		View row = find(d.getWindow().getDecorView(), text);
		if (row == null) throw new AssertionError("no row " + text);
		if (!row.performClick()) {
			android.widget.ListView lv = ((AlertDialog) d).getListView();
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (text.equals(lv.getAdapter().getItem(i).toString())) shadowOf(lv).performItemClick(i);
		}
		idle();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** The callee has finished: its result goes back to the caller that started it for one. */
	static void back(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}
}

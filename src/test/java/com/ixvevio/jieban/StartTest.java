/*
 * Registers a user and writes a post through JieBanList's write screen. It then runs the whole
 * start sequence and checks that the feed it ends on shows the new post. The post is stored on the
 * server, so the relaunch sees it only if the save reached the backend.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


public class StartTest extends ServerTest {
	@Test
	public void splashOpensTheFeedWithThePostsSavedThroughTheApp() throws Exception {
		register("xiaolin", "小林");
		Intent feed = new Intent().putExtra("c_jb_sort", "").putExtra("c_in_type", "").putExtra("c_in_value", "");
		Activity list = Robolectric.buildActivity(JieBanList.class, feed).setup().get();
		list.findViewById(R.id.btn_jiebanlist_write).performClick();
		Activity add = next(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		((TextView) add.findViewById(R.id.txt_jiebanadd_title)).setText("元旦西湖骑行，找两位伙伴");
		add.findViewById(R.id.btn_jiebanadd_save).performClick();
		// Saving finishes off the main thread, so the test polls for the success toast instead of
		// reading it at once.
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		while (shadowOf(app()).getNextStartedActivity() != null); // the screens that saving opened: not this test's

		// Start.launch follows every screen that splash_main and its successors start until none
		// is asked for, so home is the last screen reached.
		Activity home = Start.launch();
		assertEquals(JieBanList.class, home.getClass());
		assertTrue(texts(home), texts(home).contains("元旦西湖骑行，找两位伙伴"));
	}
}

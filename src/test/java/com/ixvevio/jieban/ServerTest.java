package com.ixvevio.jieban;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import server.StubServer;

/**
 * Base of the tests that run the app against the backend stand-in: each test gets its own stub server
 * on a free localhost port, and the app is pointed at it through the jieban.server setting.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON) // the app is made after the setting points it at the stub server
public abstract class ServerTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("jieban.server", "http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() throws Exception {
		System.clearProperty("jieban.server");
		server.stop();
	}

	protected pubapplication app() {
		return (pubapplication) org.robolectric.RuntimeEnvironment.getApplication();
	}

	/** Restarts the stub server on its port with a data file of these rows ("table|key=value|..." a line), as an operator seeds it. */
	protected void restartWith(String rows) throws Exception {
		java.nio.file.Path data = java.nio.file.Files.createTempFile("data", ".txt");
		java.nio.file.Files.writeString(data, rows);
		int port = server.port();
		server.stop();
		server = StubServer.start(port, data);
	}

	/** An account on the backend, made through the app's own registration call, which also logs it in. */
	protected void register(String uid, String name) {
		org.junit.Assert.assertEquals(0, app().userregdata(uid, "123456", name, "", "",
				"277101", "杭州", "1", "", "", ""));
	}

	/** Runs the main looper (its clock too) and lets the app's worker threads work until the condition holds (20 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** The screen's visible texts, in order, after a layout pass (as a user would read them). */
	public static String texts(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
		StringBuilder out = new StringBuilder();
		texts(root, out);
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
			out.append(((TextView) v).getText().toString().trim()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** The first view under v that shows exactly this text (null if none). */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Starts the screen that the given one asked for (null if none), as Android would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) return null;
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}

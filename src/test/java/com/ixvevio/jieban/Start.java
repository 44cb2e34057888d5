package com.ixvevio.jieban;

import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import server.StubServer;

/**
 * The start (README): Robolectric hosts the app as Android would. It starts the stub server (with the data file
 * -Djieban.data, whose rows it loads and to which it writes back what the app sends), points the app at it through
 * the jieban.server setting, launches splash_main, lets its timers run and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON) // the app is made after the setting points it at the stub server
public class Start {
	@Test
	public void start() throws Exception {
		String data = System.getProperty("jieban.data", "");
		StubServer server = StubServer.start(0, data.isEmpty() ? null : Path.of(data));
		System.setProperty("jieban.server", "http://127.0.0.1:" + server.port());
		try {
			launch();
		} finally {
			server.stop();
		}
	}

	/** Launches splash_main and follows the screens it opens; returns the last one. */
	static Activity launch() throws Exception {
		Activity screen = Robolectric.buildActivity(splash_main.class).setup().get();
		print(screen);
		ViewPager guide = (ViewPager) screen.findViewById(R.id.whatsnew_viewpager);
		if (guide.isShown()) { // first start: the user turns to the guide's last page and taps it
			guide.setCurrentItem(3);
			shadowOf(Looper.getMainLooper()).idle();
			guide.findViewById(R.id.img_page_gallery_four).performClick();
		}
		while (true) {
			for (int t = 0; t < 50; t++) { // the timers and the worker threads run
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				Thread.sleep(20);
			}
			Activity next = ServerTest.next(screen);
			if (next == null) return screen;
			screen = next;
			print(screen);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + ServerTest.texts(screen));
	}
}

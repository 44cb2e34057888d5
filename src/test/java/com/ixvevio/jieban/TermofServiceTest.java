/*
 * Checks that the return icon on the TermofService screen finishes it. The first assertion makes
 * sure the screen was not already finishing before the click.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermofServiceTest {
	@Test
	public void backIconClosesTheTermsPage() {
		TermofService activity = Robolectric.buildActivity(TermofService.class).setup().get();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btn_termofservice_return).performClick();
		assertTrue(activity.isFinishing());
	}
}

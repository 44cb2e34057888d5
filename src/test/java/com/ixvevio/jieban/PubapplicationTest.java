/*
 * Checks that pubapplication turns a request to a stopped server into each call's failure value:
 * saving a post and the show check give "0", and reading posts gives an empty string.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules of pubapplication that every job rests on. */
public class PubapplicationTest extends ServerTest {
	@Test
	public void aFailedRequestReachesTheCallerAsItsFailureValue() throws Exception {
		register("xiaolin", "小林");
		server.stop();
		assertEquals("0", app().savewebjiebandata("2", "1", "", "", "xiaolin", "", "杭州", "西湖骑行", "", "", "1", "0", "", "",
				"", "", "", "", "2027-01-01", ""));
		assertEquals("", app().readwebjiebandata(2, 1, "", "", "", "", "", "", "", "", "", "20", "1", 0, ""));
		assertEquals("0", app().readwebjiebanplnoshow("2", "xiaolin"));
	}
}

package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules of pubapplication that every job rests on. */
public class PubapplicationTest extends ServerTest {
	@Test
	public void theSettingPointsTheServerAtTheStubAndTheSitesKeepTheirDomain() {
		String stub = "http://127.0.0.1:" + server.port();
		assertEquals(stub, app().c_pub_apijb_domain);
		assertEquals(stub, app().c_pub_webdomain_mob);
		assertEquals(stub, app().c_cur_sjup_domain);
		assertEquals("http://m.tripmate.example", app().c_pub_webdomain_m);
		// a request on the site's domain reaches the stub all the same
		assertEquals(stub + "/m/auyouset.asp", pubfunc.readserverurl(app().c_pub_webdomain_m + app().xml_m_auyouset_url));
	}

	@Test
	public void aFailedRequestReachesTheCallerAsItsFailureValue() throws Exception {
		register("xiaolin", "小林");
		server.stop();
		assertEquals("0", app().savewebjiebandata("2", "1", "", "", "xiaolin", "", "杭州", "西湖骑行", "", "", "1", "0", "", "",
				"", "", "", "", "2027-01-01", ""));
		assertEquals("", app().readwebjiebandata(2, 1, "", "", "", "", "", "", "", "", "", "20", "1", 0, ""));
		assertEquals("0", app().readwebjiebanplnoshow("2", "xiaolin"));
	}

	@Test
	public void aPositionIsTheNearestCityOfTheBundledAreaTable() {
		assertEquals("277101;杭州", app().readlatlngtocity("30.25", "120.16", 1));
		assertEquals("杭州", app().c_pub_cur_city);
		assertEquals("4001;北京", app().readlatlngtocity("39.95", "116.30", 0));
		assertEquals("", app().readlatlngtocity("", "120.16", 0));
	}
}

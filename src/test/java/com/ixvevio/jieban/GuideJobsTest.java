/*
 * Robolectric tests that drive the guide, discovery, map, web and game screens against the test
 * server. Each test seeds data through the app's own save call or server data lines, builds an
 * activity, clicks its views, and checks the texts it shows or the Intent it starts. Robolectric
 * records a started activity without running it, so a screen opened for a result is built by hand
 * from the recorded Intent. Its result code is then handed back with receiveResult. Tests that set
 * pubapplication's static position or the jieban.server property restore them in finally, so later
 * tests start from the empty values.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The helpers called here but not declared in this class (register, app, texts, waitFor, next,
 * restartWith, server) are inherited from ServerTest.
 */
public class GuideJobsTest extends ServerTest {
	/** A sign with a picture, through the call the sign screen makes: the image search finds it by its place. */
	private void sign(String uid, String place, String areano, String areaname, String pic) {
		// Passes the area number as the lmid, so a sign saved here is tied to its area rather than
		// to a spot; for example, 西湖 with 277101 is saved with lmid 277101.
		sign(uid, areano, place, areano, areaname, pic);
	}

	private void sign(String uid, String lmid, String place, String areano, String areaname, String pic) {
		// Every sign is saved at the same position, 30.25/120.15, whatever its city, and its
		// caption is the place plus 的风景. A failed save shows as an empty return string, which
		// fails the test here rather than at a later wait.
		assertTrue(app().savewebthinkdata("2", "2", "2", uid, "小林", "", "1", lmid, place, areano, areaname,
				"30.25", "120.15", "1", pic, "", place + "的风景", "", "").length() > 0);
	}

	/**
	 * Advancing the main looper by 200 ms runs posted work and short delays that the screens
	 * schedule after a click or in setup.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/**
	 * Pops every recorded start until none is left, so the next getNextStartedActivity read sees
	 * only Intents started after this call; later reads through an activity's shadow depend on
	 * this queue being empty.
	 */
	private static void drain() {
		while (shadowOf(pubapplication.getInstance()).getNextStartedActivity() != null);
	}

	@Test
	public void cityGuideShowsTheCityPhotosAndOpensEachTile() throws Exception {
		// Signs are saved under this user, so the user must exist first.
		register("xiaolin", "小林");
		// Two signs in 杭州 give the city page two photos, one per pager page.
		sign("xiaolin", "西湖", "277101", "杭州", "/img/upload/upimg/xihu.jpg");
		sign("xiaolin", "灵隐寺", "277101", "杭州", "/img/upload/upimg/lingyin.jpg");
		// The guide takes its city from these extras; the starting city is 277101 (杭州).
		Intent in = new Intent().putExtra("c_areano", "277101").putExtra("c_areaname", "杭州")
				.putExtra("c_cur_lat", 30.25).putExtra("c_cur_lng", 120.15).putExtra("c_lb", 1);
		Activity city = Robolectric.buildActivity(cityhome.class, in).setup().get();
		// The photos load after setup, so the first place name can only be checked once it
		// appears.
		waitFor(() -> texts(city).contains("西湖"));
		((android.support.v4.view.ViewPager) city.findViewById(R.id.view_cityhome_page)).setCurrentItem(1);
		// After the pager moves to its second page, the second signed place must be among the
		// shown texts.
		assertTrue(texts(city), texts(city).contains("灵隐寺"));

		// change the city: the city list, searched and picked, brings the guide to the new city
		sign("xiaolin", "鼓浪屿", "020201", "厦门", "/img/upload/upimg/gly.jpg");
		// The 厦门 sign is saved before the switch so that the new city has a photo to show.
		city.findViewById(R.id.btn_cityhome_qhcs).performClick();
		// The guide starts citylist for a result; building citylist from this exact Intent lets
		// receiveResult match the request below.
		Intent toList = shadowOf(city).getNextStartedActivityForResult().intent;
		Activity list = Robolectric.buildActivity(citylist.class, toList).setup().get();
		((TextView) list.findViewById(R.id.edt_citylist_key)).setText("厦门");
		list.findViewById(R.id.btn_clistlist_search).performClick();
		// The search result arrives after the click, so the wait must come before the pick.
		waitFor(() -> texts(list).contains("厦门"));
		pick((ListView) list.findViewById(R.id.city_list), "厦门");
		// No result Intent is passed, only the code, so the guide must learn the new city without
		// reading result extras.
		shadowOf(city).receiveResult(toList, shadowOf(list).getResultCode(), null);
		// The guide reloads for the new city; its 鼓浪屿 photo proves that the reload used 020201.
		waitFor(() -> texts(city).contains("鼓浪屿"));
		// The header now names the new city, since the screen's texts start with 厦门旅游.
		assertTrue(texts(city), texts(city).startsWith("厦门旅游"));

		// the tiles open what they name, for the new city
		String base = app().c_pub_webdomain_m;
		// Every web tile must carry the new area number, 020201, not the starting 277101, so each
		// tile reads the current city when it is clicked.
		assertEquals(base + "/jingdian/list.asp?areano=020201", web(city, R.id.tlay_cityhome_b1));
		assertEquals(base + "/hotel/list.asp?areano=020201", web(city, R.id.tlay_cityhome_b2));
		assertEquals(base + "/xianlu/list.asp?areano=020201", web(city, R.id.tlay_cityhome_b3));
		assertEquals(base + "/gonglve/list.asp?areano=020201", web(city, R.id.tlay_cityhome_b4));
		assertEquals(base + "/city/weather.asp?areano=020201", web(city, R.id.tlay_cityhome_b7));
		assertEquals(base + "/huodong/list.asp?areano=020201", web(city, R.id.tlay_cityhome_b10));
		// The map tile opens a screen that is then built and read; its figure 24.47 differs from
		// the 30.25 that every sign carries, so the map does not take its place from the signs.
		city.findViewById(R.id.tlay_cityhome_b5).performClick();
		String map = texts(next(city));
		assertTrue(map, map.contains("厦门（020201）\n24.47"));
		city.findViewById(R.id.tlay_cityhome_b11).performClick();
		// The signs tile passes a title built from the current city name plus 的旅行签名.
		assertEquals("厦门的旅行签名", shadowOf(city).getNextStartedActivity().getStringExtra("c_go_title"));
		city.findViewById(R.id.tlay_cityhome_b12).performClick();
		// The next tile passes the bare city name as its title.
		assertEquals("厦门", shadowOf(city).getNextStartedActivity().getStringExtra("c_jb_title"));
		city.findViewById(R.id.tlay_cityhome_b14).performClick();
		// This tile opens CoopView and passes no URL to check.
		assertEquals(CoopView.class.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());
		city.findViewById(R.id.tlay_cityhome_b17).performClick();
		// The last tile passes the city name as its tag.
		assertEquals("厦门", shadowOf(city).getNextStartedActivity().getStringExtra("c_tag"));
	}

	@Test
	public void sceneryGuideShowsTheSpotFromTheBackendAndAnotherOnePicked() throws Exception {
		// Both signs below pass an eight-digit lmid, which later shows up as the spot's id in its
		// page URL.
		register("xiaolin", "小林");
		sign("xiaolin", "27710101", "西湖", "277101", "杭州", "/img/upload/upimg/xihu.jpg");
		sign("xiaolin", "02020101", "鼓浪屿", "020201", "厦门", "/img/upload/upimg/gly.jpg");
		// The ranking is opened with empty position extras and c_go_lb 3, the same as in the shop
		// test.
		Intent in = new Intent().putExtra("c_go_title", "热门旅游排行").putExtra("c_go_lat", "").putExtra("c_go_lng", "").putExtra("c_go_lb", 3);
		Activity ranking = Robolectric.buildActivity(MddRankingList.class, in).setup().get();
		ListView rows = (ListView) ranking.findViewById(R.id.mddrankinglist_listview);
		// Rows load asynchronously, so the loop over the adapter must wait for them.
		waitFor(() -> texts(ranking).contains("西湖"));
		// Each row's model is read by its title and every match is clicked; the spot opened is the
		// one started last.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if ("西湖".equals(((JieBanListModel) rows.getAdapter().getItem(i)).list_jbmodel_title)) rows.performItemClick(null, i, i);
		Activity spot = next(ranking);
		waitFor(() -> texts(spot).contains("西湖"));
		// The spot screen titles itself with the place name followed by 旅游.
		assertTrue(texts(spot), texts(spot).startsWith("西湖旅游"));
		String base = app().c_pub_webdomain_m;
		// The sight tile uses the lmid 27710101 as c_id, while the activity tile uses the area
		// number.
		assertEquals(base + "/jingdian/info.asp?c_id=27710101", web(spot, R.id.tlay_sceneryhome_b1));
		assertEquals(base + "/huodong/list.asp?areano=277101", web(spot, R.id.tlay_sceneryhome_b10));
		spot.findViewById(R.id.tlay_sceneryhome_b5).performClick();
		String map = texts(next(spot));
		// For this spot the map shows the area with the 30.25 saved in the sign.
		assertTrue(map, map.contains("杭州（277101）\n30.25"));

		// another spot: the picker's hot list, its search with the province index, and the pick
		spot.findViewById(R.id.btn_sceneryhome_qhcs).performClick();
		// As in the city test, the picker is built from the recorded Intent so that receiveResult
		// matches it.
		Intent toList = shadowOf(spot).getNextStartedActivityForResult().intent;
		Activity list = Robolectric.buildActivity(scenerylist.class, toList).setup().get();
		// The hot list header appears once the picker's first load is done.
		waitFor(() -> texts(list).contains("◎热门景点"));
		// The hot list must hold the seeded 鼓浪屿 and lack both 灵隐寺 and a 继续添加 row.
		assertTrue(texts(list), texts(list).contains("鼓浪屿") && !texts(list).contains("灵隐寺") && !texts(list).contains("继续添加"));
		((TextView) list.findViewById(R.id.edt_citylist_key)).setText("园");
		list.findViewById(R.id.btn_clistlist_search).performClick();
		waitFor(() -> texts(list).contains("拙政园"));
		// Results are grouped under province headers marked ◎, and the list ends with the index
		// letters S, B and J that the picker adds after a search.
		assertTrue(texts(list), texts(list).endsWith("◎上海 | 豫园 | ◎北京 | 颐和园 | ◎江苏 | 拙政园 | S | B | J | "));
		pick((ListView) list.findViewById(R.id.city_list), "拙政园");
		shadowOf(spot).receiveResult(toList, shadowOf(list).getResultCode(), null);
		waitFor(() -> texts(spot).startsWith("拙政园旅游"));
		// The picked spot's id and area come with the server's row for 拙政园, not from any sign.
		assertEquals(base + "/jingdian/info.asp?c_id=14110101", web(spot, R.id.tlay_sceneryhome_b1));
		assertEquals(base + "/huodong/list.asp?areano=141101", web(spot, R.id.tlay_sceneryhome_b10));
		spot.findViewById(R.id.tlay_sceneryhome_b5).performClick();
		map = texts(next(spot));
		// The map follows the picked spot's city and number.
		assertTrue(map, map.contains("苏州（141101）\n31.32"));
	}

	@Test
	public void shopCardOpensFromTheRankingAndDialsTheShopsNumber() throws Exception {
		// An 8x8 PNG written to a temporary file gives the server real image bytes to send.
		java.nio.file.Path photo = java.nio.file.Files.createTempFile("kz", ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo.toFile());
		// Restarting with this data line lets the server answer the shop picture's path from the
		// local file.
		restartWith("file|path=/img/shop/kz.jpg|local=" + photo + "\n"); // the site's picture of the shop
		register("xiaolin", "小林");
		// Only this picture path is mapped to the file; the 古城客栈 picture below is not, so the two
		// shops take the two image branches.
		sign("xiaolin", "2001", "西湖边客栈", "277101", "杭州", app().c_pub_webdomain_m + "/img/shop/kz.jpg");
		sign("xiaolin", "2002", "古城客栈", "260801", "丽江", app().c_pub_webdomain_m + "/img/shop/none.jpg");
		// A third, picture-less sign lets the ranking list the sight as well as the shops.
		sign("xiaolin", "27710101", "西湖", "277101", "杭州", "");
		Intent in = new Intent().putExtra("c_go_title", "热门旅游排行").putExtra("c_go_lat", "").putExtra("c_go_lng", "").putExtra("c_go_lb", 3);
		Activity ranking = Robolectric.buildActivity(MddRankingList.class, in).setup().get();
		ListView rows = (ListView) ranking.findViewById(R.id.mddrankinglist_listview);
		// The wait is for the second shop, so both shop rows are present before the loop.
		waitFor(() -> texts(ranking).contains("古城客栈"));
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if ("西湖边客栈".equals(((JieBanListModel) rows.getAdapter().getItem(i)).list_jbmodel_title)) rows.performItemClick(null, i, i);
		Activity shop = next(ranking);
		// The card's rating, address and phone are not seeded here, so they come from the server's
		// shop data, joined in view order with " | ".
		assertTrue(texts(shop), texts(shop).contains("西湖边客栈 | 三星半 | 人均：￥ | 地址：杭州市西湖区北山街8号 | 电话：0571-87961234"));
		android.widget.ImageView pic = (android.widget.ImageView) shop.findViewById(R.id.img_shopinfo_pic);
		// A BitmapDrawable whose resource id reads -1 was not built from a resource, which shows
		// that the downloaded picture replaced any placeholder.
		waitFor(() -> pic.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && shadowOf(pic.getDrawable()).getCreatedFromResId() == -1);
		shop.findViewById(R.id.txt_shopinfo_tel).performClick();
		// Tapping the phone number must start a dial Intent, not a call, with the number as a tel:
		// URI.
		Intent dial = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-87961234", dial.getDataString());

		// a picture the site does not hold leaves the app's placeholder
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if ("古城客栈".equals(((JieBanListModel) rows.getAdapter().getItem(i)).list_jbmodel_title)) rows.performItemClick(null, i, i);
		// The second shop opens a new card from the same ranking screen.
		android.widget.ImageView none = (android.widget.ImageView) next(ranking).findViewById(R.id.img_shopinfo_pic);
		// With no picture on the server, the card keeps the no_pic resource drawable.
		waitFor(() -> shadowOf(none.getDrawable()).getCreatedFromResId() == R.drawable.no_pic);
	}

	@Test
	public void addHubOpensEachEntryLoggedInAndTheLoginLoggedOut() throws Exception {
		// Each entry is tapped twice: logged out, then logged in.
		int[] entries = {R.id.tlay_addhome_b1, R.id.tlay_addhome_b2, R.id.tlay_addhome_b3, R.id.tlay_addhome_b4, R.id.tlay_addhome_b5};
		// No user is registered yet, so each of the five entries must lead to UserLogin instead of
		// its screen.
		Activity out = Robolectric.buildActivity(Addhome.class).setup().get();
		for (int e : entries) {
			out.findViewById(e).performClick();
			assertEquals(UserLogin.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		}
		register("xiaolin", "小林");
		Activity hub = Robolectric.buildActivity(Addhome.class).setup().get();
		// The screens are listed in the same order as entries, so index i pairs each tile with the
		// screen it opens.
		Class<?>[] screens = {XCMasterAdd.class, UserSJAdd.class, JieBanAdd.class, MddSignAdd.class, UserPhotoAdd.class};
		for (int i = 0; i < entries.length; i++) {
			hub.findViewById(entries[i]).performClick();
			Activity opened = next(hub);
			assertEquals(screens[i], opened.getClass());
			// Letting work posted by each opened screen run before the next tap keeps it from
			// leaking into the next step.
			idle();
		}
	}

	@Test
	public void discoveryOpensItsEntriesClearsTheirBadgesAndFindsPeopleNearby() throws Exception {
		// The static position is set before any screen reads it; the finally block clears it
		// again.
		pubapplication.c_pub_cur_lat = "30.2501";
		pubapplication.c_pub_cur_lng = "120.1502";
		try {
			// 小王 opens the nearby list first, so his position is recorded before 小林 looks.
			register("xiaowang", "小王");
			Activity his = Robolectric.buildActivity(FindView.class).setup().get();
			his.findViewById(R.id.lay_findview_fjdr).performClick();
			Activity hisList = next(his);
			// His own list already shows him, which proves the first visit was recorded.
			waitFor(() -> texts(hisList).contains("小王"));

			register("xiaolin", "小林");
			Activity find = Robolectric.buildActivity(FindView.class).setup().get();
			find.findViewById(R.id.lay_findview_fjdr).performClick();
			// Opening the nearby list shows a toast warning that the current position is recorded.
			assertEquals("使用该功能会记录您当前所在位置！", ShadowToast.getTextOfLatestToast());
			Activity nearby = next(find);
			// Both users must appear, since both opened the list at the same static position.
			waitFor(() -> texts(nearby).contains("小王") && texts(nearby).contains("小林"));

			// each entry opens its screen; the ones with a "new" badge clear it
			assertEquals(View.VISIBLE, find.findViewById(R.id.flay_findview_hotcityph_newshint).getVisibility());
			// open taps the entry and returns the built screen, and the badge is checked right
			// after, so the tap itself hides it.
			assertEquals(MddRankingList.class, open(find, R.id.lay_findview_hotcityph).getClass());
			assertEquals(View.GONE, find.findViewById(R.id.flay_findview_hotcityph_newshint).getVisibility());
			assertEquals(MddRankingList.class, open(find, R.id.lay_findview_hotgls).getClass());
			assertEquals(View.GONE, find.findViewById(R.id.flay_findview_hotgls_newshint).getVisibility());
			// This entry opens a web page at the site's /subject/ path, and its badge is cleared
			// as well.
			assertEquals(app().c_pub_webdomain_m + "/subject/", web(find, R.id.lay_lydxview_slwx));
			assertEquals(View.GONE, find.findViewById(R.id.flay_findview_slwx_newshint).getVisibility());
			// The entries without a badge are only checked for the screen they open.
			assertEquals(XCMasterList.class, open(find, R.id.lay_lydxview_xcjl).getClass());
			assertEquals(FriendList.class, open(find, R.id.lay_findview_hyxc).getClass());
			assertEquals(MddSignList.class, open(find, R.id.lay_findview_hyqm).getClass());
			assertEquals(LydxView.class, open(find, R.id.lay_findview_lydx).getClass());
			assertEquals(ZxhmxView.class, open(find, R.id.lay_findview_zxhmx).getClass());
			assertEquals(View.GONE, find.findViewById(R.id.flay_findview_zxhmx_newshint).getVisibility());
			// the cleared badges stay cleared on the next visit
			Activity again = Robolectric.buildActivity(FindView.class).setup().get();
			assertEquals(View.GONE, again.findViewById(R.id.flay_findview_hotcityph_newshint).getVisibility());
		} finally {
			// Restores the empty position so that other tests do not see it.
			pubapplication.c_pub_cur_lat = "";
			pubapplication.c_pub_cur_lng = "";
		}
	}

	@Test
	public void travelServicesLeadToPartnerPagesThatHandleTheirLinks() throws Exception {
		Activity lydx = Robolectric.buildActivity(LydxView.class).setup().get();
		// The hotel entry of LydxView leads to CoopView.
		Activity coop = open(lydx, R.id.lay_lydxview_hotel);
		assertTrue(texts(coop), coop instanceof CoopView);
		// The partner entry opens the partner web screen, which loads the partner domain with a
		// refid query.
		Activity partner = open(coop, R.id.lay_coopview_tc);
		android.webkit.WebView web = (android.webkit.WebView) partner.findViewById(R.id.coop_web_wv);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(app().c_pub_gl_domaintc + "/hotel/?refid="));
		// Link handling is tested by calling the WebView's client directly, as the WebView would
		// do for a tapped link.
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

		// a link to the partner's app goes to the app's own landing page instead
		client.shouldOverrideUrlLoading(web, "http://m.tc-app.example/download");
		// A link to the partner's download page is not followed; the app's own jieban landing page
		// is loaded instead.
		assertEquals(app().c_pub_webdomain_m + app().web_m_jieban_url, shadowOf(web).getLastLoadedUrl());
		// a link with a position shows the map button, which maps it
		assertTrue(client.shouldOverrideUrlLoading(web, "http://m.ly.com/hotel/hotellist?lat=30.26&lng=120.16"));
		assertEquals(View.VISIBLE, partner.findViewById(R.id.btn_coopweb_map).getVisibility());
		partner.findViewById(R.id.btn_coopweb_map).performClick();
		// The map opened from the button shows the latitude taken from the last such link, 30.26.
		assertTrue(texts(next(partner)).contains("30.26"));
		// from a partner's list page a link opens in the second partner screen, which handles links alike
		assertTrue(client.shouldOverrideUrlLoading(web, "http://m.ly.com/hotel/hotel_88.html"));
		Activity show = next(partner);
		assertEquals(coopwebshow.class, show.getClass());
		android.webkit.WebView web2 = (android.webkit.WebView) show.findViewById(R.id.coop_web_wv);
		// The second screen loads the link it was given unchanged.
		assertEquals("http://m.ly.com/hotel/hotel_88.html", shadowOf(web2).getLastLoadedUrl());
		shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "https://itunes.apple.com/app/id1");
		// The second screen sends an app store link to the same landing page as the first.
		assertEquals(app().c_pub_webdomain_m + app().web_m_jieban_url, shadowOf(web2).getLastLoadedUrl());
	}

	@Test
	public void partnerPageOnADeeperPartnerHostNamesItsHost() throws Exception {
		// The partner screen is opened directly with a partner URL, skipping the entries.
		Intent in = new Intent().putExtra("c_cur_url", app().c_pub_gl_domaintc + "/hotel/?refid=1");
		Activity partner = Robolectric.buildActivity(coopwebmain.class, in).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) partner.findViewById(R.id.coop_web_wv);
		// A link on a host with several name levels is still handled by the app.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.m.tripone.example/info.html"));
		// The note under the page names the full host of the followed link.
		assertEquals("页面由 www.m.tripone.example 提供", ((TextView) partner.findViewById(R.id.pull_note)).getText().toString());
	}

	@Test
	public void olderSplashOpensTheFeed() throws Exception {
		Activity splash = Robolectric.buildActivity(splash.class).setup().get();
		// Three seconds of looper time pass the splash screen's delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent feed = shadowOf(splash).getNextStartedActivity();
		assertEquals(JieBanList.class.getName(), feed.getComponent().getClassName());
		// The splash finishes itself after starting the feed, so back does not return to it.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void webPageLoadsItsUrlAndHandlesTheAppsOwnLinks() throws Exception {
		String page = app().c_pub_webdomain_m + "/jingdian/list.asp?areano=277101";
		Intent in = new Intent().putExtra("c_zoom", 0).putExtra("c_share", 1).putExtra("c_cur_url", page)
				.putExtra("c_share_url", "").putExtra("c_share_name", "").putExtra("c_share_text", "");
		Activity web = Robolectric.buildActivity(webmain.class, in).setup().get();
		// The page is loaded after setup, so the looper must run before the URL is read.
		idle();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.web_wv1);
		// Only the prefix is checked, since the loaded URL may carry extra query parts after the
		// page.
		assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(page));
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
		// the spot's audio guide opens the article list of that spot
		assertTrue(client.shouldOverrideUrlLoading(view, "http://m.tripmate.example/jingdian/music.asp?c_id=27710101"));
		Intent music = shadowOf(web).getNextStartedActivity();
		assertEquals(ArticleList.class.getName(), music.getComponent().getClassName());
		assertEquals("27710101", music.getStringExtra("c_m_userno"));
		// a map link opens the map at its place
		assertTrue(client.shouldOverrideUrlLoading(view, "http://m.tripmate.example/map/webmap.asp?c_lb=1&areano=277101&c_lat=30.24&c_lng=120.15"));
		Activity map = next(web);
		assertTrue(texts(map), texts(map).contains("（277101）\n30.2"));
		// a partner link goes to the partner screen
		assertTrue(client.shouldOverrideUrlLoading(view, "http://m.ly.com/scenery/1.html"));
		assertEquals(coopwebmain.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void truthOrDareLoadsItsDataOnceAndDrawsFromItBySettings() throws Exception {
		java.nio.file.Path data = java.nio.file.Files.createTempFile("zxhmx", ".txt");
		// Four entries cover both types and both sorts, one of each pair, so with type 2 alone
		// only ids 3 and 4 can be drawn.
		java.nio.file.Files.writeString(data, "zxhmx|id=1|sort=1|type=1|grade=1|text=你最怕什么？\n"
				+ "zxhmx|id=2|sort=2|type=1|grade=1|text=学猫叫三声\n"
				+ "zxhmx|id=3|sort=1|type=2|grade=2|text=你的初恋是谁？\n"
				+ "zxhmx|id=4|sort=2|type=2|grade=2|text=唱一首歌\n");
		// Port 0 lets the stub server bind any free port; the app is pointed at it through the
		// jieban.server property.
		StubServer own = StubServer.start(0, data);
		System.setProperty("jieban.server", "http://127.0.0.1:" + own.port());
		try {
			Activity find = Robolectric.buildActivity(FindView.class).setup().get();
			Activity game = open(find, R.id.lay_findview_zxhmx);
			// The first opening shows a toast that the data is being loaded.
			assertEquals("第一次使用真心话大冒险，正在加载数据...", ShadowToast.getTextOfLatestToast());
			waitFor(() -> {
				// The download is done once the local table holds all four lines; the cursor is
				// closed by try-with-resources.
				try (android.database.Cursor c = app().pub_mOpenHelper.getReadableDatabase().rawQuery("SELECT count(*) FROM ixvevio_zxhmx", null)) {
					return c.moveToFirst() && c.getInt(0) == 4;
				}
			});
			// only the second type, with repeats allowed: each spin shows that type's truth, dare or both
			game.findViewById(R.id.btn_zxhmxview_set).performClick();
			((android.widget.CheckBox) game.findViewById(R.id.chk_framezxhmxset_type_2)).setChecked(true);
			((android.widget.CheckBox) game.findViewById(R.id.chk_framezxhmxset_repeat)).setChecked(true);
			game.findViewById(R.id.txt_no_framezxhmxset).performClick();
			// The hint after a spin names the outcome, and the map gives the info text each
			// outcome must show, for example 真心话 gives the type 2 truth, id 3.
			java.util.Map<String, String> shown = new java.util.HashMap<>();
			shown.put("下一位", "恭喜您，您很幸运的跳过了！");
			shown.put("真心话", "你的初恋是谁？");
			shown.put("大冒险", "唱一首歌");
			shown.put("真心话 + 大冒险", "你的初恋是谁？\n+\n唱一首歌");
			// Eight spins with repeats allowed; each must show the spinning hint at once and,
			// after four seconds of looper time, a hint and info pair from the map.
			for (int i = 0; i < 8; i++) {
				game.findViewById(R.id.img_zxhmx_lagan).performClick();
				assertEquals("罗盘转动中...", ((TextView) game.findViewById(R.id.txt_zxhmx_hint)).getText().toString());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
				String hint = ((TextView) game.findViewById(R.id.txt_zxhmx_hint)).getText().toString();
				assertEquals(hint, shown.get(hint), ((TextView) game.findViewById(R.id.txt_zxhmx_info)).getText().toString());
			}
			// opened again it plays from the table without loading anew
			ShadowToast.reset();
			// The second opening reads the table already filled, so no loading toast appears.
			Activity again = open(find, R.id.lay_findview_zxhmx);
			assertEquals(null, ShadowToast.getTextOfLatestToast());
			// The help image stays hidden on the second opening.
			assertEquals(View.GONE, again.findViewById(R.id.img_zxhmx_helpzd).getVisibility());
		} finally {
			// The app is pointed back at the inherited server before the stub is stopped, so later
			// tests reach the right port.
			System.setProperty("jieban.server", "http://127.0.0.1:" + server.port());
			own.stop();
		}
	}

	@Test
	public void truthOrDareLoadsItsDataWhenOpenedAgainAfterAFirstOpeningOffline() throws Exception {
		// The restart gives the server two lines of game data.
		restartWith("zxhmx|id=1|sort=1|type=1|grade=1|text=说一个秘密\nzxhmx|id=2|sort=2|type=1|grade=1|text=唱一首歌\n");
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo on = cm.getActiveNetworkInfo();
		// With no active network, the first opening cannot download anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(ZxhmxView.class).setup();
		idle();
		// The saved network info is put back before the second opening.
		shadowOf(cm).setActiveNetworkInfo(on);
		Robolectric.buildActivity(ZxhmxView.class).setup();
		// The second opening must still load both lines, so an offline first opening must not
		// leave the data marked as loaded.
		waitFor(() -> {
			try (android.database.Cursor c = app().pub_mOpenHelper.getReadableDatabase().rawQuery("SELECT count(*) FROM ixvevio_zxhmx", null)) {
				return c.moveToFirst() && c.getInt(0) == 2;
			}
		});
	}

	@Test
	public void mapsShowTheirPlaceAndReturnThePickedOne() throws Exception {
		// My position is needed both for the route distance and as the entry's starting point.
		pubapplication.c_pub_cur_lat = "30.2501";
		pubapplication.c_pub_cur_lng = "120.1502";
		try {
			// a web page's map link to one sight shows it with its distance from me
			Intent in = new Intent().putExtra("c_zoom", 0).putExtra("c_share", 1).putExtra("c_cur_url", app().c_pub_webdomain_m + "/jingdian/list.asp?areano=020201")
					.putExtra("c_share_url", "").putExtra("c_share_name", "").putExtra("c_share_text", "");
			Activity web = Robolectric.buildActivity(webmain.class, in).setup().get();
			android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.web_wv1);
			// A map link with c_lb=2 and a c_id opens the route screen for one sight.
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
					"http://m.tripmate.example/map/webmap.asp?c_lb=2&areano=020201&c_id=02020101&c_lat=24.44&c_lng=118.07");
			Activity route = next(web);
			assertEquals(mapRoute.class, route.getClass());
			// The route shows the destination's area and latitude.
			assertTrue(texts(route), texts(route).contains("路线 | 目的地（020201）\n24.44"));
			// The distance is worked out from my static position, 30.2501/120.1502, to the link's
			// 24.44/118.07, and shown in kilometres with two decimals.
			assertTrue(texts(route), texts(route).contains(",118.07") && texts(route).contains("\n距我约678.65公里"));

			// a trip entry's position: the map starts at the entry's point (my position), a tapped point comes back to the entry
			register("xiaolin", "小林");
			// The trip entry is opened in mode 1 with empty ids and texts, as a new entry.
			Intent entry = new Intent().putExtra("c_xc_m_id", "").putExtra("c_xc_m_title", "").putExtra("c_id", "").putExtra("c_user", "xiaolin")
					.putExtra("c_username", "小林").putExtra("c_title", "").putExtra("c_pic", "").putExtra("c_pic2", "").putExtra("c_pic3", "")
					.putExtra("c_userpic", "").putExtra("c_fysort", "").putExtra("c_fyprice", "0").putExtra("c_cur_isweb", 0)
					.putExtra("c_cur_mode", 1).putExtra("c_cur_close", 0);
			Activity add = Robolectric.buildActivity(XCDetailAdd.class, entry).setup().get();
			// After 600 ms of looper time the entry screen's start-up requests are taken from the
			// queue, so the next read is the map request.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			while (shadowOf(add).getNextStartedActivityForResult() != null);
			// The location button asks for a map for a result.
			add.findViewById(R.id.imt_m_useryjadd_dw).performClick();
			org.robolectric.shadows.ShadowActivity.IntentForResult toMap = shadowOf(add).getNextStartedActivityForResult();
			// The map is built with the entry as its caller, so its result can be handed back.
			Activity map = forResult(add, mapshow.class, toMap.intent);
			idle();
			// The map first tells the user to tap a point and then confirm.
			assertTrue(ShadowToast.showedToast("点击地图选择位置，再按确定！"));
			// With no point yet, the map starts at my position.
			assertTrue(texts(map), texts(map).contains("地图 | 确定 | 30.2501"));
			((com.ixvevio.stub.map.MapStandInView) map.findViewById(R.id.map_mapshow_view)).pick(24.45, 118.08);
			// A picked point replaces the shown position with lat,lng.
			assertTrue(texts(map), texts(map).contains("确定 | 24.45,118.08"));
			map.findViewById(R.id.btn_mapshow_ok).performClick();
			// Confirming finishes the map after setting its result.
			assertTrue(map.isFinishing());
			shadowOf(add).receiveResult(toMap.intent, shadowOf(map).getResultCode(), null);
			// The entry stores the point as lng,lat, the reverse of what the map shows, and names
			// the place for the point.
			assertEquals("118.08,24.45", ((TextView) add.findViewById(R.id.txt_m_useryjadd_lat)).getText().toString());
			assertEquals("厦门", ((TextView) add.findViewById(R.id.txt_m_useryjadd_addr)).getText().toString());
			// opened again, the map shows the entry's point; leaving it without a pick changes nothing
			add.findViewById(R.id.imt_m_useryjadd_dw).performClick();
			toMap = shadowOf(add).getNextStartedActivityForResult();
			Activity again = forResult(add, mapshow.class, toMap.intent);
			// The entry hands its own point to the map, which shows it instead of my position.
			assertTrue(texts(again), texts(again).contains("确定 | 24.45,118.08"));
			again.findViewById(R.id.btn_mapshow_return).performClick();
			shadowOf(add).receiveResult(toMap.intent, shadowOf(again).getResultCode(), null);
			// Leaving through the return button keeps the stored point.
			assertEquals("118.08,24.45", ((TextView) add.findViewById(R.id.txt_m_useryjadd_lat)).getText().toString());
		} finally {
			pubapplication.c_pub_cur_lat = "";
			pubapplication.c_pub_cur_lng = "";
		}
	}

	/** The web page of a city's sights, as the guides open it. */
	private Activity sightsPage() throws Exception {
		// The sights page of area 020201, opened with no zoom and sharing on.
		Intent in = new Intent().putExtra("c_zoom", 0).putExtra("c_share", 1).putExtra("c_cur_url", app().c_pub_webdomain_m + "/jingdian/list.asp?areano=020201")
				.putExtra("c_share_url", "").putExtra("c_share_name", "").putExtra("c_share_text", "");
		Activity web = Robolectric.buildActivity(webmain.class, in).setup().get();
		// The page loads after setup, so the looper runs before the page is returned.
		idle();
		return web;
	}

	@Test
	public void webPageSignAndPostBarOrderLinkAndSharing() throws Exception {
		register("xiaolin", "小林");
		Activity web = sightsPage();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.web_wv1);
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
		// a sight's page shows the bar: its signs, and posting a trip
		assertEquals(View.GONE, web.findViewById(R.id.fLayout_webmain).getVisibility());
		client.shouldOverrideUrlLoading(view, "http://m.tripmate.example/jingdian/info.asp?c_id=02020101");
		// A sight's info link shows the bar.
		assertEquals(View.VISIBLE, web.findViewById(R.id.fLayout_webmain).getVisibility());
		// Drops what was started so far, so the next read is the Intent from the bar's button.
		drain();
		// The signs button opens the list of the sight's signs, titled with its name and passing
		// its id as c_go_lmid.
		web.findViewById(R.id.btn_webmain_qg).performClick();
		Intent signs = shadowOf(web).getNextStartedActivity();
		assertEquals(MddSignList.class.getName(), signs.getComponent().getClassName());
		assertEquals("鼓浪屿的旅行签名", signs.getStringExtra("c_go_title"));
		assertEquals("02020101", signs.getStringExtra("c_go_lmid"));
		// The other bar button opens the trip posting screen.
		web.findViewById(R.id.btn_webmain_xq).performClick();
		assertEquals(JieBanAdd.class, next(web).getClass());

		// sharing: WeChat when it is there (the stand-in answers the app's WeChat screen), else a hint; the other platforms
		web.findViewById(R.id.btn_web_share).performClick();
		// The share dialog's row is found by its text.
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "微信好友");
		idle();
		// With the sharing app not installed, a toast says so and nothing is started.
		assertEquals("您还没有安装微信，无法分享！", ShadowToast.getTextOfLatestToast());
		android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new android.content.pm.ApplicationInfo();
		wx.applicationInfo.packageName = "com.tencent.mm";
		// A package registered with the package manager counts as installed for the next share.
		shadowOf(app().getPackageManager()).installPackage(wx);
		web.findViewById(R.id.btn_web_share).performClick();
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "微信朋友圈");
		// With the package present, sharing starts the app's WXEntryActivity.
		assertEquals(com.ixvevio.jieban.wxapi.WXEntryActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		web.findViewById(R.id.btn_web_share).performClick();
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "更多分享");
		// More sharing shows a list dialog of further targets; item 0 reports success in a toast.
		android.app.AlertDialog panel = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(panel).clickOnItem(0);
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// a city's page: the bar offers photos or a comment, the comment opens the city's discussion
		client.shouldOverrideUrlLoading(view, "http://m.tripmate.example/city/city_info.asp?c_id=020201");
		// On a city page the signs button shows a dialog instead; its second item loads the city's
		// discussion page in place and hides the bar.
		web.findViewById(R.id.btn_webmain_qg).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("http://m.tripmate.example/city/discuss.asp?areano=020201", shadowOf(view).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.fLayout_webmain).getVisibility());

		// the order link: another number logs in by phone first; my own number opens my orders
		drain();
		// The order link's number differs from the logged-in one, so a phone login is started
		// first.
		client.shouldOverrideUrlLoading(view, "http://m.tripmate.example/user/userorderjump.asp?c_mob=13800000001");
		assertEquals(MobLogin.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		// Setting the current number makes the same link count as my own.
		app().c_pub_cur_mob = "13800000001";
		client.shouldOverrideUrlLoading(view, "http://m.tripmate.example/user/userorderjump.asp?c_mob=13800000001&c_id=5");
		Intent orders = shadowOf(web).getNextStartedActivity();
		assertEquals(webmain.class.getName(), orders.getComponent().getClassName());
		// The order page URL carries a c_ac of lowMD5 over moblogin_, the number and
		// GetNowDate(1), so it holds only on the day it is made.
		assertTrue(orders.getStringExtra("c_cur_url"), orders.getStringExtra("c_cur_url").startsWith("http://m.tripmate.example/user/order.asp?c_mob=13800000001&c_ac="
				+ com.ixvevio.jieban.tools.MD5.lowMD5("moblogin_13800000001" + app().GetNowDate(1))));
		// The web screen finishes once it has handed off to the order page.
		assertTrue(web.isFinishing());
	}

	@Test
	public void webPageOfAnotherSightDoesNotOfferTheSignsOfThePreviousOne() throws Exception {
		Activity web = sightsPage();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.web_wv1);
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
		client.shouldOverrideUrlLoading(view, "http://m.tripmate.example/jingdian/info.asp?c_id=02020101");
		// The second sight's id is not among the seeded data, so the bar must not keep the first
		// sight.
		client.shouldOverrideUrlLoading(view, "http://m.tripmate.example/jingdian/info.asp?c_id=02020199");
		drain();
		web.findViewById(R.id.btn_webmain_qg).performClick();
		// No screen is started for the second sight's signs.
		assertEquals(null, shadowOf(web).getNextStartedActivity());
	}

	/** Taps the row of a dialog that shows the given text. */
	private static void tap(android.app.Dialog dialog, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		// findViewsWithText matches a view whose text contains the key, ignoring case, and
		// searches the whole dialog window.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// A missing row fails with the searched text as the message.
		assertTrue(text, found.size() > 0);
		// Only the first match is clicked, so the key must pick one row.
		found.get(0).performClick();
	}

	@Test
	public void districtPickerListsTheAreasPlacesAndSightsAndReturnsThePickedOne() throws Exception {
		// The district picker is opened for area 4001, which is not seeded here.
		Activity pick = Robolectric.buildActivity(citydistrict.class, new Intent().putExtra("c_areano", "4001")).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.citydistrict_list);
		String shown = texts(pick);
		// The list shows two headed groups, business areas and nearby sights, in that order.
		assertTrue(shown, shown.contains("◎选择下列商业区域： | 王府井 | 三里屯 | 中关村 | ◎选择下列周边景点： | 故宫 | 八达岭长城 | 颐和园 | 天坛 | "));
		// a header is no place: nothing happens
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(!pick.isFinishing());
		pick(list, "三里屯");
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		android.content.SharedPreferences text = app().getSharedPreferences("Text", 0);
		// The pick is stored in the Text preferences: the name in citytext, and the area number,
		// lat and lng in citytext2, joined by @$@, for example 4001@$@39.9334@$@116.4548.
		assertEquals("三里屯", text.getString("citytext", ""));
		assertEquals("4001@$@39.9334@$@116.4548", text.getString("citytext2", ""));
	}

	/** Starts a screen as started for a result by the given one. */
	private static Activity forResult(Activity from, Class<? extends Activity> screen, Intent intent) {
		org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent);
		// The caller is set before setup, so the screen already sees a calling activity in
		// onCreate.
		shadowOf(c.get()).setCallingActivity(from.getComponentName());
		return c.setup().get();
	}

	/** Taps an entry and starts the screen it asked for. */
	private static Activity open(Activity from, int entry) {
		from.findViewById(entry).performClick();
		// The started screen is built before the looper runs, so its posted work runs in the idle
		// below.
		Activity a = next(from);
		idle();
		return a;
	}

	/** Taps a tile and returns the web page it opened in the app's web screen. */
	private static String web(Activity from, int tile) {
		from.findViewById(tile).performClick();
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails unless the tile opened the app's web screen.
		assertEquals(webmain.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("c_cur_url");
	}

	/** Taps the row of a pick list that shows the given text. */
	private static void pick(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("db_a"))) {
				// The row is clicked with a real row view from getView, not null, since the
				// listener may read it.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		// A name matching no row fails the test with that name.
		throw new AssertionError("no row " + text);
	}
}

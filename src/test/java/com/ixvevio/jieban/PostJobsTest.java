/*
 * Drives the app's travel-partner screens end to end under Robolectric against the stub server
 * that ServerTest provides. Each test seeds data through the app object's save calls, builds a
 * screen with an intent carrying the extras it reads, then simulates taps, typing, touch gestures,
 * GPS or lost connectivity. It asserts on list rows, toasts, dialogs, started activities and
 * registered broadcast receivers. Screens opened for a result are chained through nextForResult,
 * which keeps the request so receiveResult can hand the result back to the caller. Loads run off
 * the main thread and post back, so tests poll with waitFor, settle and waitForNoThreadIn. The
 * app's current-user field, set by register, login or direct assignment, decides whose post, edit
 * or reply each step makes, so the order of those calls within a test matters.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

/** The travel-partner post jobs, each from the screen its users come from, against the stub server. */
public class PostJobsTest extends ServerTest {

	/**
	 * Formats today plus fromToday days as yyyy-MM-dd, at 86,400,000 ms a day. The L suffix makes
	 * the product a long: day(40) is 3,456,000,000 ms, which is past the int limit of about
	 * 2,147,000,000 and would otherwise wrap to a date in the past.
	 */
	static String day(int fromToday) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	/** A post of the logged-in user, through the call JieBanAdd's save makes. */
	String post(String title, String cfd, String sdate) {
		// Saves a post as whoever app().c_pub_cur_user is at the time, so call register or login
		// first. The arguments are positional and fill the departure place, title, date and fixed
		// budget fields.
		String id = app().savewebjiebandata("2", "1", "", "", app().c_pub_cur_user, "", cfd, title, "无", "", "3", "800", "", "", "",
				"", "", "", sdate, "");
		// A returned id of "0" means the save failed, and the test stops here. Callers keep the
		// real id to reply to, edit or open the post.
		assertFalse(id.equals("0"));
		return id;
	}

	/**
	 * Gives the three extras the home list is opened with, each as an empty string.
	 */
	static Intent feedIntent() {
		return new Intent().putExtra("c_jb_sort", "").putExtra("c_in_type", "").putExtra("c_in_value", "");
	}

	/**
	 * The same view id serves both the home feed and JieBanMyList, so this lookup and filter()
	 * work on either screen.
	 */
	static ListView rows(Activity feed) {
		return (ListView) feed.findViewById(R.id.jiebanlist);
	}

	/** The feed once its first page has come in. */
	Activity feed() throws Exception {
		// Builds the feed and then waits for at least one row. At least one post must therefore
		// exist; use feed0 when the server may be empty.
		Activity feed = Robolectric.buildActivity(JieBanList.class, feedIntent()).setup().get();
		waitFor(() -> rows(feed).getCount() > 0);
		return feed;
	}

	/** Logs in through the login screen, as a returning user does. */
	void login(String uid) throws Exception {
		// Logs in through the real login screen with the fixed password, so the user must have
		// been registered with it.
		Activity login = Robolectric.buildActivity(UserLogin.class).setup().get();
		((TextView) login.findViewById(R.id.txt_login_user)).setText(uid);
		((TextView) login.findViewById(R.id.txt_login_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// The app's current user switching to uid marks the login as done. Activities the login
		// started are then drained, so the test's later next() or getNextStartedActivity calls see
		// only what the test itself triggers.
		waitFor(() -> uid.equals(app().c_pub_cur_user));
		while (shadowOf(app()).getNextStartedActivity() != null);
	}

	static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Starts the screen an activity asked for with startActivityForResult; the request stays in hand for the result. */
	static Activity nextForResult(Activity from, IntentForResult[] asked) throws Exception {
		// If the screen started nothing for a result, asked[0] is null and the next line throws.
		// Otherwise the target class is resolved from the intent's component name.
		asked[0] = shadowOf(from).getNextStartedActivityForResult();
		// The activity is built with the very intent that was asked for, so it reads the same
		// extras it would in the app. asked[0] keeps the request so the test can later deliver the
		// result against it.
		return Robolectric.buildActivity(Class.forName(asked[0].intent.getComponent().getClassName()).asSubclass(Activity.class), asked[0].intent)
				.setup().get();
	}

	/** Waits until no thread runs code of this screen (its workers have ended). */
	static void waitForNoThreadIn(Class<?> screen) throws Exception {
		// Scans every live thread's stack for a frame whose class name starts with the screen's
		// name. The prefix also matches inner and anonymous classes such as a worker declared
		// inside the screen.
		waitFor(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(screen.getName()))));
	}

	/**
	 * Gives workers time to finish and their posts time to run. Each round advances the main
	 * looper clock by 300 ms and sleeps 50 ms of real time. Ten rounds give 3 s of looper time and
	 * about 0.5 s of wall time.
	 */
	static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Thread.sleep(50);
		}
	}

	// ---------------------------------------------------------------- 1. the home feed

	@Test
	public void theFeedLoadedAgainFromItsNetworkBarListensOnlyWhileOpen() throws Exception {
		// The controller is kept instead of just the activity so the test can destroy the screen
		// later and check that it unregistered.
		org.robolectric.android.controller.ActivityController<JieBanList> opened = Robolectric.buildActivity(JieBanList.class, feedIntent()).setup();
		opened.get().findViewById(R.id.flay_jiebanlist_network).performClick(); // the bar a failed load shows
		opened.get().findViewById(R.id.flay_jiebanlist_network).performClick(); // and again: still one listener
		// The broadcast action the network bar's click listens for.
		Intent sent = new Intent("android.intent.action.xcbackservice_1");
		// Exactly one matching receiver after two clicks shows that the second click did not
		// register again.
		assertEquals(1, shadowOf(app()).getReceiversForIntent(sent).size());
		opened.destroy();
		// After destroy no receiver matches, so the listener lives only while the screen is open.
		assertFalse(shadowOf(app()).hasReceiverForIntent(sent));
	}

	@Test
	public void feedPagesByTwentyLoadsTheNextPageOnScrollingAndRefreshesOnPull() throws Exception {
		// 23 posts make one full first page of 20 plus 3 left over.
		register("xiaolin", "小林");
		for (int i = 1; i <= 23; i++) post("去丽江第" + i + "站", "杭州", day(20));
		Activity feed = feed();
		// Only the first page is shown before any scrolling.
		assertEquals(20, rows(feed).getCount());
		texts(feed);
		// Moving to row 19, the last of the page, is what asks for the next page.
		rows(feed).setSelection(19);
		texts(feed);
		// The count reaching exactly 23 (20 + 3) shows that the second page was appended rather
		// than replacing the first.
		waitFor(() -> rows(feed).getCount() == 23);
		assertTrue(texts(feed).contains("去丽江第1站"));

		// Now 24 posts exist, so a refreshed first page still holds only 20.
		post("新的一条", "杭州", day(20));
		View pull = feed.findViewById(R.id.pull_container);
		// One base time is used so the gesture's event times rise in order from the down event.
		long t = android.os.SystemClock.uptimeMillis();
		// The list is put back at its top before the pull.
		rows(feed).setSelection(0);
		texts(feed);
		// Down at y=100, then moves every 50 px from 150 to 1100, then up at 1100. That is a 1000
		// px downward drag over 1200 ms of event time.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		for (int y = 150; y <= 1100; y += 50) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 200, 1100, 0));
		waitFor(() -> texts(feed).contains("新的一条"));
		// After the refresh the count is back to 20, so the pull reloaded only the first page and
		// the earlier second page is gone.
		assertEquals(20, rows(feed).getCount());
	}

	@Test
	public void eachFeedFilterListsThePostsItMeans() throws Exception {
		// laowang saves two posts, at 5 and 40 days out. xiaolin saves one at 20 days out.
		register("laowang", "老王");
		String tibet = post("老王去西藏", "杭州", day(5));
		post("老王一个月后去三亚", "北京", day(40));
		register("xiaolin", "小林");
		post("小林去丽江", "上海", day(20));
		// xiaolin replies to laowang's post to Tibet. This gives that post the only reply and
		// makes it "mine with new replies" once laowang logs in.
		app().savewebjiebanpldata("3", "", "xiaolin", "laowang", tibet, "带上我", "", "", "", "1");
		// Records xiaolin as laowang's friend, which the friends filter relies on.
		app().savefrienduser("4", "laowang", "", "xiaolin", "小林", "老王", "1", "", "1", "", "1");
		login("laowang");
		// Enables GPS and pushes a fix in Shanghai before the feed opens, so the from-my-city
		// filter has a city.
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location("gps");
		here.setLatitude(31.23); // 上海
		here.setLongitude(121.47);
		shadowOf(lm).setProviderEnabled("gps", true);
		shadowOf(lm).simulateLocation(here);
		Activity feed = feed();
		// These two buttons are waited for before either is tapped, since tapping a hidden one
		// would test nothing.
		waitFor(() -> feed.findViewById(R.id.btn_jiebanlist_wdd).isShown() && feed.findViewById(R.id.btn_jiebanlist_hyjb).isShown());
		assertEquals("老王去西藏", filter(feed, R.id.btn_jiebanlist_wdd)); // my posts with new replies
		assertEquals("小林去丽江", filter(feed, R.id.btn_jiebanlist_hyjb)); // friends' posts
		assertEquals("小林去丽江", filter(feed, R.id.btn_jiebanlist_zbd)); // departing from my city
		// The toast is read straight after the city filter so that it is still the latest one.
		assertEquals("正在检索当前“上海”出发的出行活动...", ShadowToast.getTextOfLatestToast());
		assertEquals("老王去西藏,小林去丽江,老王一个月后去三亚", filter(feed, R.id.btn_jiebanlist_hot)); // most replies first
		assertEquals("老王去西藏", filter(feed, R.id.btn_jiebanlist_myfb)); // within two weeks
		assertEquals("老王一个月后去三亚", filter(feed, R.id.btn_jiebanlist_mypr)); // after a month
		// The expected order of the full list is the reverse of the order the three posts were
		// saved.
		assertEquals("小林去丽江,老王一个月后去三亚,老王去西藏", filter(feed, R.id.btn_jiebanlist_all));
	}

	/** Taps a filter and reads the titles the feed then lists. */
	static String filter(Activity feed, int button) throws Exception {
		// A button of 0 reads the list without tapping. search() uses this after it has delivered
		// the search result to the feed.
		if (button != 0) feed.findViewById(button).performClick();
		settle();
		StringBuilder b = new StringBuilder();
		// Reads titles from the adapter's JieBanListModel items, not from views, so rows outside
		// the screen count too. The titles are joined with commas and no spaces.
		for (int i = 0; i < rows(feed).getCount(); i++)
			b.append(i == 0 ? "" : ",").append(((JieBanListModel) rows(feed).getItemAtPosition(i)).list_jbmodel_title);
		return b.toString();
	}

	@Test
	public void withoutNetworkTheFeedSaysSo() throws Exception {
		// A null active network is how the feed sees that it has no connection.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity feed = Robolectric.buildActivity(JieBanList.class, feedIntent()).setup().get();
		// Runs the startup work now. Nothing is awaited because no load should start.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(feed.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
		// The list stays empty and no request fills it.
		assertEquals(0, rows(feed).getCount());
	}

	// ---------------------------------------------------------------- 2. posting, editing, deleting

	@Test
	public void aPostSavedFromTheFeedShowsInMyPostsAndTheFeed() throws Exception {
		register("laowang", "老王");
		// feed0 because the server has no posts yet, so feed() would wait forever for a row.
		Activity feed = feed0();
		feed.findViewById(R.id.btn_jiebanlist_write).performClick();
		IntentForResult[] asked = new IntentForResult[1];
		// The write button opens the edit screen for a result. The request is kept so the feed can
		// be told of the save later.
		Activity add = nextForResult(feed, asked);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		set(add, R.id.txt_jiebanadd_title, "五一去西藏");
		set(add, R.id.txt_jiebanadd_cfd, "杭州");
		set(add, R.id.txt_jiebanadd_sdate, day(30));
		set(add, R.id.txt_jiebanadd_day, "7");
		set(add, R.id.txt_jiebanadd_monery, "5000");
		set(add, R.id.txt_jiebanadd_text, "自驾，AA");
		set(add, R.id.txt_jiebanadd_tel, "13800000000");
		set(add, R.id.txt_jiebanadd_qq, "12345");
		set(add, R.id.txt_jiebanadd_wx, "laowang_wx");
		add.findViewById(R.id.btn_jiebanadd_save).performClick();
		waitFor(() -> add.isFinishing());
		// The save shows a toast and finishes the screen.
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// The screen the save opens next lists the author's own posts.
		Activity mine = next(add);
		waitFor(() -> texts(mine).contains("五一去西藏"));
		// The summary joins departure place, date, days and budget in a fixed format, checked here
		// with the values typed above.
		assertTrue(texts(mine).contains("杭州出发 " + day(30) + " 7天 预算5000元"));
		// Hands the edit screen's result code to the feed, which reloads and then lists the new
		// post.
		shadowOf(feed).receiveResult(asked[0].intent, shadowOf(add).getResultCode(), null);
		waitFor(() -> texts(feed).contains("五一去西藏"));
		// The new post is the only one, so it is the first row, and tapping it opens its page.
		rows(feed).getChildAt(0).performClick();
		Activity show = next(feed);
		// Phone, QQ and WeChat are joined with full-width spaces.
		assertTrue(texts(show).contains("电话：13800000000　QQ：12345　微信：laowang_wx"));
	}

	@Test
	public void aPostWithoutItsTitleIsRefused() throws Exception {
		register("laowang", "老王");
		// An empty id and user open the screen for a new post.
		Activity add = Robolectric.buildActivity(JieBanAdd.class, addIntent("", "")).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		set(add, R.id.txt_jiebanadd_cfd, "杭州");
		add.findViewById(R.id.btn_jiebanadd_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("对不起，您还没有填写结伴内容！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Reading laowang's posts back shows a count of 0, so the refused post was not saved
		// either.
		assertTrue(app().readwebjiebandata(2, 1, "laowang", "", "", "", "", "", "", "", "", "20", "1", 0, "").contains("<date_count>0</date_count>"));
	}

	/**
	 * Every field the edit screen reads is present, each as an empty string. Only the id and
	 * author vary.
	 */
	static Intent addIntent(String id, String user) {
		Intent i = new Intent().putExtra("c_jb_jbid", id).putExtra("c_jb_user", user);
		// The list of keys must cover every extra the screen reads for a blank form to open
		// cleanly.
		for (String k : new String[] {"c_jb_cfd", "c_jb_title", "c_jb_pic", "c_jb_text", "c_jb_cxdate", "c_jb_day", "c_jb_fyprice", "c_jb_lat",
				"c_jb_lng", "c_jb_addr", "c_jb_tel", "c_jb_qq", "c_jb_wx"})
			i.putExtra(k, "");
		return i;
	}

	@Test
	public void theAuthorEditsAndDeletesHisPostFromItsPage() throws Exception {
		register("xiaolin", "小林");
		post("小林去丽江", "上海", day(20));
		Activity feed = feed();
		texts(feed);
		// A single post, so row 0 is that post.
		rows(feed).getChildAt(0).performClick();
		Activity show = next(feed);
		show.findViewById(R.id.btn_jiebanshow_edit).performClick();
		IntentForResult[] asked = new IntentForResult[1];
		// The edit button opens the edit screen for a result. The intent is kept and reused below
		// to open the same post again.
		Activity edit = nextForResult(show, asked);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		set(edit, R.id.txt_jiebanadd_title, "小林改去大理");
		edit.findViewById(R.id.btn_jiebanadd_save).performClick();
		waitFor(() -> edit.isFinishing());
		// As with a new post, the save finishes and opens the author's own list, which now shows
		// only the new title.
		Activity mine = next(edit);
		waitFor(() -> texts(mine).contains("小林改去大理"));
		assertFalse(texts(mine).contains("小林去丽江"));

		// Reopens the edit screen with the intent the post page sent, to reach its delete button.
		Activity again = Robolectric.buildActivity(JieBanAdd.class, asked[0].intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Delete asks for confirmation first. Only the dialog's positive button removes the post.
		again.findViewById(R.id.btn_jiebanadd_del).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
		// xiaolin's post count is 0 after the delete.
		assertTrue(app().readwebjiebandata(2, 1, "xiaolin", "", "", "", "", "", "", "", "", "20", "1", 0, "").contains("<date_count>0</date_count>"));
	}

	@Test
	public void onlyTheAuthorMayEditAndOnlyALoggedInUserMayPost() throws Exception {
		register("xiaolin", "小林");
		String id = post("小林去丽江", "上海", day(20));
		// Registering laowang makes him the current user while the post still belongs to xiaolin.
		register("laowang", "老王");
		Activity edit = Robolectric.buildActivity(JieBanAdd.class, addIntent(id, "xiaolin")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Someone other than the author opening the edit screen finishes it at once with a refusal
		// toast.
		assertTrue(edit.isFinishing());
		assertEquals("对不起，当前结伴信息不是您发布的不能进行编辑！", ShadowToast.getTextOfLatestToast());

		app().c_pub_cur_user = ""; // logged out
		// With no current user the screen finishes during setup and starts the login screen
		// instead.
		Activity add = Robolectric.buildActivity(JieBanAdd.class, addIntent("", "")).setup().get();
		assertTrue(add.isFinishing());
		assertEquals(UserLogin.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 3. search

	@Test
	public void searchByKeywordDateHotDestinationOrCategoryListsTheMatchingPostsOnly() throws Exception {
		register("laowang", "老王");
		// Three posts with different words, departure places and dates, at 5, 20 and 40 days out.
		post("老王去西藏骑行", "杭州", day(5));
		post("一个月后去丽江自驾", "北京", day(40));
		post("大理徒步爬山", "上海", day(20));
		Activity feed = feed();
		// A keyword matches only the title that contains it.
		assertEquals("老王去西藏骑行", search(feed, s -> set(s, R.id.edt_jiebansearch_key, "西藏")));
		assertEquals("一个月后去丽江自驾", search(feed, s -> s.findViewById(R.id.btn_jiebansearch_hotkey_2).performClick())); // 丽江
		// A date of 10 days out with the default "after" choice keeps the posts at 20 and 40 days.
		assertEquals("大理徒步爬山,一个月后去丽江自驾", search(feed, s -> { // after; the last keyword comes back in the field
			set(s, R.id.edt_jiebansearch_key, "");
			set(s, R.id.edt_jiebansearch_time, day(10));
		}));
		// A date of 25 days out with the group's second choice, "before", keeps the posts at 20
		// and 5 days.
		assertEquals("大理徒步爬山,老王去西藏骑行", search(feed, s -> { // before
			set(s, R.id.edt_jiebansearch_time, day(25));
			((RadioGroup) s.findViewById(R.id.rdo_jiebansearch_group)).getChildAt(1).performClick();
		}));
		// Each category button, pressed on its own, lists only one of the three posts.
		assertEquals("一个月后去丽江自驾", search(feed, s -> s.findViewById(R.id.btn_jiebansearch_jbfl_a).performClick()));
		assertEquals("大理徒步爬山", search(feed, s -> s.findViewById(R.id.btn_jiebansearch_jbfl_l).performClick()));
		assertEquals("大理徒步爬山", search(feed, s -> s.findViewById(R.id.btn_jiebansearch_jbfl_h).performClick()));
	}

	@Test
	public void aSearchWithNeitherKeywordNorDateIsRefused() throws Exception {
		// The keyword extra is empty, so the form opens with neither a keyword nor a date.
		Activity search = Robolectric.buildActivity(JieBanSearch.class, new Intent().putExtra("c_search_key", "")).setup().get();
		search.findViewById(R.id.btn_jiebansearch_search).performClick();
		// The refusal comes as a dialog rather than a toast, and the screen stays open.
		assertEquals("请输入搜索关健词或出行日期！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(search.isFinishing());
	}

	/**
	 * Fills the search screen. It may throw, since filling can itself tap buttons that start work.
	 */
	interface Form {
		void fill(Activity search) throws Exception;
	}

	/** Opens the search from the feed, fills it, and reads the titles the feed then lists. */
	static String search(Activity feed, Form form) throws Exception {
		feed.findViewById(R.id.btn_jiebanlist_search).performClick();
		IntentForResult[] asked = new IntentForResult[1];
		Activity search = nextForResult(feed, asked);
		form.fill(search);
		// Some fills end the search themselves, such as the hot keyword and category buttons. The
		// search button is tapped only if the screen is still open.
		if (!search.isFinishing()) search.findViewById(R.id.btn_jiebansearch_search).performClick();
		// Hands the search screen's result code back to the feed, which reloads with the search
		// before filter() reads it.
		shadowOf(feed).receiveResult(asked[0].intent, shadowOf(search).getResultCode(), null);
		return filter(feed, 0);
	}

	// ---------------------------------------------------------------- 4. my posts

	@Test
	public void myPostsListWhatIPublishedAndWhatIJoined() throws Exception {
		register("laowang", "老王");
		String tibet = post("老王去西藏", "杭州", day(5));
		register("xiaolin", "小林");
		post("小林去丽江", "上海", day(20));
		// xiaolin replies to laowang's post, which is what puts that post in xiaolin's second
		// list.
		app().savewebjiebanpldata("3", "", "xiaolin", "laowang", tibet, "带上我", "", "", "", "1");
		// Opens the list for xiaolin with a title and a where value of 1. The default view shows
		// posts he published.
		Intent myPosts = new Intent().putExtra("c_jb_userno", "xiaolin").putExtra("c_jb_title", "我的游伴").putExtra("c_jb_where", 1);
		org.robolectric.android.controller.ActivityController<JieBanMyList> opened = Robolectric.buildActivity(JieBanMyList.class, myPosts).setup();
		Activity mine = opened.get();
		waitFor(() -> texts(mine).contains("小林去丽江"));
		assertFalse(texts(mine).contains("老王去西藏"));
		// This button switches the list to posts he replied to, which hides his own post.
		mine.findViewById(R.id.btn_jiebanlist_mypr).performClick();
		waitFor(() -> texts(mine).contains("老王去西藏"));
		assertFalse(texts(mine).contains("小林去丽江"));

		opened.destroy(); // closed, it listens no more
		// The listening stops when the screen is destroyed.
		assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("android.intent.action.xcbackservice_3")));

		// closed while its next page still loads: the page that comes in later is let go
		for (int i = 1; i <= 20; i++) post("小林去大理第" + i + "站", "上海", day(30));
		opened = Robolectric.buildActivity(JieBanMyList.class, myPosts).setup();
		ListView rows = (ListView) opened.get().findViewById(R.id.jiebanlist);
		waitFor(() -> rows.getCount() == 20);
		// The scroll call reports first row 0 with 20 of 20 rows visible, so the list is at its
		// end and the next page is requested.
		shadowOf(rows).getOnScrollListener().onScroll(rows, 0, 20, 20);
		// The screen is destroyed while that page is still loading.
		opened.destroy();
		// Waits for the screen's worker to end, then settle lets its late post run on the main
		// looper. The test passes only if nothing throws.
		waitForNoThreadIn(JieBanMyList.class);
		settle();
	}

	// ---------------------------------------------------------------- 5. the area station

	@Test
	public void areaStationListsTravellersOfTheAreaChangesAreaAndSubscribes() throws Exception {
		register("laowang", "老王"); // lives in 杭州
		post("杭州西湖骑行", "上海", day(5));
		register("xiaolin", "小林");
		post("丽江古城", "杭州", day(20));
		// Empty area extras open the station for the current user's own area.
		Activity jy = Robolectric.buildActivity(JieBanJYList.class, new Intent().putExtra("c_jb_areano", "").putExtra("c_jb_areaname", "")).setup().get();
		// laowang lives in 杭州, so his post is listed, while xiaolin's post leaving from 杭州 is not.
		waitFor(() -> texts(jy).contains(day(5) + "出行"));
		waitFor(() -> !jy.findViewById(R.id.pro_jiebanjylist_load).isShown()); // the next page, asked for as the grid shows its end
		assertTrue(texts(jy).contains("有缘在杭州"));
		assertFalse(texts(jy).contains(day(20) + "出行"));

		jy.findViewById(R.id.btn_jbjy_search).performClick();
		// The area button opens the city picker for a result.
		IntentForResult asked = shadowOf(jy).getNextStartedActivityForResult();
		assertEquals(citylist.class.getName(), asked.intent.getComponent().getClassName());
		// The test writes the picked city into the shared preferences that the picker would fill.
		// The area number is first in city_info and is reused below to reopen the station.
		jy.getSharedPreferences("Text", 0).edit().putString("city_name", "丽江").putString("city_info", "260801@$@26.89@$@100.21").commit();
		shadowOf(jy).receiveResult(asked.intent, Activity.RESULT_OK, null);
		waitFor(() -> texts(jy).contains(day(20) + "出行"));
		assertTrue(texts(jy).contains("有缘在丽江"));

		// Subscribing flips the button text to the cancel wording.
		Button dy = (Button) jy.findViewById(R.id.btn_jbjy_dy);
		dy.performClick();
		assertEquals(jy.getString(R.string.txt_qxdy), dy.getText().toString());
		// Reopening the station for the same area number shows the cancel wording straight away,
		// so the subscription is read back rather than held in the first screen.
		Activity again = Robolectric.buildActivity(JieBanJYList.class, new Intent().putExtra("c_jb_areano", "260801").putExtra("c_jb_areaname", "丽江")).setup().get();
		assertEquals(jy.getString(R.string.txt_qxdy), ((Button) again.findViewById(R.id.btn_jbjy_dy)).getText().toString());

		app().c_pub_cur_user = ""; // logged out
		// With no current user, subscribing is refused with a toast.
		again.findViewById(R.id.btn_jbjy_dy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您没有登陆，不能订阅！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAreasStationClosedKeepsTheChatLogin() throws Exception {
		register("xiaolin", "小林");
		// Logs into the chat so the flag starts true.
		app().umengopenimlogin("im_xiaolin");
		org.robolectric.android.controller.ActivityController<JieBanJYList> c = Robolectric.buildActivity(JieBanJYList.class,
				new Intent().putExtra("c_jb_areano", "277101").putExtra("c_jb_areaname", "杭州")).setup();
		settle();
		// Goes through the screen's own back-key handling, which finishes it.
		c.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(c.get().isFinishing());
		// Runs the pause, stop and destroy steps that finishing leads to, so that code runs too.
		c.pause().stop().destroy();
		assertTrue("logged out of the chat", app().c_pub_cur_openim_flag);
	}

	// ---------------------------------------------------------------- 6. scenery users

	@Test
	public void sceneryPageOpensWhoWantsToGoAndWhoHasBeen() throws Exception {
		register("laowang", "老王");
		// Two users mark place 1001, one as wanting to go and one as having been. xiaolin also
		// marks place 1002.
		app().savewebthinkdata("2", "1", "1", "laowang", "老王", "", "1", "1001", "西湖", "277101", "杭州", "30.24", "120.15", "0", "", "", "想去", day(0), "");
		register("xiaolin", "小林");
		app().savewebthinkdata("2", "2", "1", "xiaolin", "小林", "", "1", "1001", "西湖", "277101", "杭州", "30.24", "120.15", "0", "", "", "去过", day(0), "");
		app().savewebthinkdata("2", "2", "1", "xiaolin", "小林", "", "1", "1002", "故宫", "4001", "北京", "39.91", "116.39", "0", "", "", "去过", day(0), "");
		Activity scenery = Robolectric.buildActivity(sceneryhome.class, new Intent().putExtra("c_areano", "1001").putExtra("c_areaname", "西湖")
				.putExtra("c_cur_lat", 30.24).putExtra("c_cur_lng", 120.15).putExtra("c_lb", 1)).setup().get();
		while (shadowOf(app()).getNextStartedActivity() != null);
		// Activities started while the page opened have already been drained, so next() returns
		// the one this tap starts.
		scenery.findViewById(R.id.tlay_sceneryhome_b13).performClick();
		Activity users = next(scenery);
		assertEquals(QGXQJYList.class, users.getClass());
		waitFor(() -> texts(users).contains("<老王>想去"));
		assertTrue(texts(users).contains("<小林>去过"));
		// Only the two users of place 1001 are listed; the 1002 entry is left out.
		assertEquals(2, ((android.widget.GridView) users.findViewById(R.id.gview_jbjy_user)).getCount());
	}

	@Test
	public void whoWantsToGoFollowsAnotherDestinationPicked() throws Exception {
		register("laowang", "老王");
		app().savewebthinkdata("2", "1", "1", "laowang", "老王", "", "1", "1001", "西湖", "277101", "杭州", "30.24", "120.15", "0", "", "", "想去", day(0), "");
		register("xiaolin", "小林");
		app().savewebthinkdata("2", "2", "1", "xiaolin", "小林", "", "1", "1002", "故宫", "4001", "北京", "39.91", "116.39", "0", "", "", "去过", day(0), "");
		// Opens the who-wants-to-go list straight away for place 1001.
		Activity users = Robolectric.buildActivity(QGXQJYList.class, new Intent().putExtra("c_afferent_type", 0)
				.putExtra("c_afferent_id", "1001").putExtra("c_afferent_name", "西湖")).setup().get();
		waitFor(() -> texts(users).contains("<老王>想去"));
		users.findViewById(R.id.btn_jbjy_search).performClick();
		Intent pick = shadowOf(users).getNextStartedActivityForResult().intent;
		// The test writes the picked place into the shared preferences the picker would fill, with
		// the place number first in citytext2.
		app().getSharedPreferences("Text", 0).edit().putString("citytext", "故宫").putString("citytext2", "1002@$@39.91@$@116.39").commit();
		shadowOf(users).receiveResult(pick, Activity.RESULT_OK, new Intent());
		waitFor(() -> texts(users).contains("<小林>去过"));
		assertFalse(texts(users).contains("<老王>想去"));
		// After the pick, only the user of place 1002 is listed.
		assertEquals(1, ((android.widget.GridView) users.findViewById(R.id.gview_jbjy_user)).getCount());
	}

	// ---------------------------------------------------------------- 7. viewing a post, replying

	@Test
	public void aReplyFromThePostPageShowsThereAndTheAuthorIsTold() throws Exception {
		register("laowang", "老王");
		post("五一去西藏", "杭州", day(30));
		register("xiaolin", "小林");
		Activity feed = feed();
		// Reading the rows before tapping lets the list lay them out, so getChildAt(0) is not
		// null.
		texts(feed);
		rows(feed).getChildAt(0).performClick();
		Activity show = next(feed);
		assertTrue(texts(show).contains("五一去西藏"));
		waitFor(() -> texts(show).contains("还没有留言"));
		// The reply button opens the reply screen for a result, kept so the post page can be told
		// when the save is done.
		show.findViewById(R.id.btn_jiebanshow_reply).performClick();
		IntentForResult[] asked = new IntentForResult[1];
		Activity reply = nextForResult(show, asked);
		set(reply, R.id.txt_pubpinglun_text, "带上我一个");
		reply.findViewById(R.id.btn_pubpinglun_save).performClick();
		waitFor(() -> reply.isFinishing());
		waitForNoThreadIn(PubPingLun.class); // its worker ends with the save
		// The post page reloads on the result and shows the reply with its author's name and an
		// updated reply count.
		shadowOf(show).receiveResult(asked[0].intent, shadowOf(reply).getResultCode(), null);
		waitFor(() -> texts(show).contains("小林：带上我一个"));
		assertTrue(texts(show).contains("回复 1"));

		login("laowang"); // the login fetches his notices
		assertEquals("1", app().readwebjiebanplnoshow("2", "laowang")); // the feed's count of replies he has not read
		// The notice is stored by the app, so the test polls its local table until the message
		// arrives.
		waitFor(() -> "小林对您的《五一去西藏》结伴留言了，快去看看吧。".equals(message("laowang", "xiaolin")));
	}

	/** The notice from one user to another, as the app keeps it for its message list. */
	String message(String to, String from) {
		// Reads the app's local SQLite store, not the server. It returns the first matching notice
		// or null when there is none, and always closes the cursor.
		android.database.Cursor c = app().pub_mOpenHelper.getWritableDatabase().rawQuery(
				"SELECT cContext FROM ixvevio_usersms where cUserNo=? and cSendUser=?", new String[] {to, from});
		String text = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return text;
	}

	@Test
	public void aReplyNeedsTextAndALogin() throws Exception {
		register("laowang", "老王");
		String id = post("五一去西藏", "杭州", day(30));
		// Opens the reply screen with an empty text extra, so the save has nothing to send.
		Intent toReply = new Intent().putExtra("c_lb", 1).putExtra("c_lbid", id).putExtra("c_jsuser", "laowang").putExtra("c_title", "五一去西藏")
				.putExtra("c_text", "");
		Activity reply = Robolectric.buildActivity(PubPingLun.class, toReply).setup().get();
		reply.findViewById(R.id.btn_pubpinglun_save).performClick();
		// An empty reply is refused with a dialog, and the screen stays open.
		assertEquals("对不起，请输入您要评论回复的内容！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(reply.isFinishing());

		app().c_pub_cur_user = ""; // logged out
		// The post page still opens without a login, but its reply button sends the visitor to the
		// login screen instead.
		Activity show = Robolectric.buildActivity(JieBanShow.class, new Intent().putExtra("c_jb_jbid", id).putExtra("c_jb_user", "laowang")).setup().get();
		show.findViewById(R.id.btn_jiebanshow_reply).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 8. the notice banner

	/** The backend's notices come from its data file (no screen of the app saves one): the stub server restarts on its port with one. */
	void notices(String... rows) throws Exception {
		// Writes one notice per row, each a type tag followed by key=value fields separated by
		// "|". The trailing newline ends the last row.
		restartWith(String.join("\n", rows) + "\n");
	}

	@Test
	public void theBackendsNoticeShowsOnTheFeedAndOpensAsItsTypeSays() throws Exception {
		// A type-1 notice opens in the app's own notice page.
		notices("notice|c_type=1|c_applb=0|c_name=元旦西湖聚会|c_text=一起去西湖走走|c_pic=0|c_url=0|c_shareurl=0");
		Activity feed = feed0();
		// The banner stays hidden until the notice has loaded.
		waitFor(() -> feed.findViewById(R.id.flay_jiebanlist_notice).isShown());
		assertTrue(texts(feed).contains("元旦西湖聚会"));
		feed.findViewById(R.id.flay_jiebanlist_notice).performClick();
		Activity notice = next(feed);
		assertEquals(PubNoticeShow.class, notice.getClass());
		assertTrue(texts(notice).contains("元旦西湖聚会 | 一起去西湖走走"));

		// Type 2 opens the in-app web page, type 3 hands the link to whatever handles a view
		// intent, and type 4 with applb 1 opens the ranking list. Type 3's intent has no
		// component, so it is checked by action, since opened() would throw on it.
		assertEquals(webmain.class.getName(), opened(notice("2", "0", server() + "/huodong/1.asp", server() + "/share/1.asp")));
		assertEquals(Intent.ACTION_VIEW, notice("3", "0", server() + "/huodong/1.asp", "0").getAction());
		assertEquals(MddRankingList.class.getName(), opened(notice("4", "1", "0", "0")));
	}

	String server() {
		// The stub server listens on the loopback address, on the port it was started on.
		return "http://127.0.0.1:" + server.port();
	}

	static String opened(Intent i) {
		// Throws if the intent names no component.
		return i.getComponent().getClassName();
	}

	/** What a notice of the given type opens, with the extras the feed's banner passes. */
	static Intent notice(String type, String applb, String url, String shareurl) {
		// Gives the extras the feed's banner passes. Only type, applb and the two links vary
		// between calls.
		Intent i = new Intent().putExtra("c_tg_id", "9").putExtra("c_tg_type", type).putExtra("c_tg_applb", applb).putExtra("c_tg_name", "公告")
				.putExtra("c_tg_text", "").putExtra("c_tg_pic", "").putExtra("c_tg_url", url).putExtra("c_tg_shareurl", shareurl);
		Activity notice = Robolectric.buildActivity(PubNoticeShow.class, i).setup().get();
		// For these types the page finishes during setup and only starts its target, which is
		// returned.
		assertTrue(notice.isFinishing());
		return shadowOf(notice).getNextStartedActivity();
	}

	Activity feed0() throws Exception {
		Activity feed = Robolectric.buildActivity(JieBanList.class, feedIntent()).setup().get();
		// Used where the feed may have no rows. It lets the looper run for 1 s instead of waiting
		// for a first row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitFor(() -> true);
		return feed;
	}
}

/*
 * Drives the app's profile, friends, likes, chat, people-list, album and my-page screens under
 * Robolectric against the server that ServerTest runs, and checks what each screen shows, toasts
 * or starts. The helpers at the top seed data through the same app calls or POST forms that the
 * app's add screens use, and texts, row, tap and started read the resulting screens. Each test
 * registers its users first. Screens read app() fields such as c_pub_cur_user, so a switch of user
 * with as() has to come before the screen under test is built. Background loads are awaited with
 * waitFor or by idling the main looper, and drain() empties the started-activity queue so that
 * started() only reports what a later tap asked for.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.ixvevio.jieban.tools.MD5;

/** The profile, friends and messages jobs, from their screens to the stub server and back. */
public class ProfileJobsTest extends ServerTest {

	// ---------------------------------------------------------------- seeding through the app's own calls

	/** A travel-partner post, as JieBanAdd saves it. */
	private void post(String title) {
		// A reply of "0" is the only outcome treated as a failed save; the title also begins the
		// body text, so a test can find the post by its title alone.
		assertFalse("0".equals(app().savewebjiebandata("2", "1", "", "", app().c_pub_cur_user, "", "杭州", title, title + "，一起走",
				"", "3", "500", "30.2", "120.1", "西湖", "0", "0", "0", "2026-09-01", "2026-09-03")));
	}

	/** A travel sign, as MddSignAdd saves it. */
	private void sign(String place) {
		// Only a non-empty reply is checked; the my-page test expects "行走了 12.0 公里" after exactly
		// one of these signs.
		assertTrue(app().savewebthinkdata("2", "1", "1", app().c_pub_cur_user, app().c_pub_cur_name, "", app().c_pub_cur_sex, "11",
				place, "277101", "杭州", "30.2", "120.1", "12", "", "", place + "到此一游", app().GetNowDate(2), "").length() > 0);
	}

	/** An album photo, with the form UserPhotoAdd posts. */
	private void photo(String title) {
		// The keys must match the form the server's savepubdata handler reads; each map key is set
		// once, so a later put would silently replace an earlier one.
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", "1");
		map.put("c_uid", app().c_pub_cur_user);
		map.put("c_username", app().c_pub_cur_name);
		map.put("c_userpic", app().c_pub_cur_pic);
		map.put("c_usersex", app().c_pub_cur_sex);
		map.put("c_userrz", app().c_pub_cur_userrz);
		map.put("c_date", app().GetNowDate(2));
		map.put("c_title", title);
		map.put("c_text", title);
		map.put("c_pic", app().c_pub_webdomain_m + "/uploadfile/" + title + ".jpg");
		map.put("c_area", "277101");
		map.put("c_areaname", "杭州");
		map.put("c_ac", MD5.lowMD5("x"));
		map.put("c_acdate", app().GetNowDate(1));
		// Any reply other than the literal "http_error_400" passes, including an empty one.
		assertFalse(pubfunc.sendPostRequest(app().c_pub_webdomain_m + app().xml_m_savepubdata_url, map, "utf-8", 6).equals("http_error_400"));
	}

	/**
	 * The text of every TextView under root is joined in tree order, each followed by " | ", so
	 * callers use contains and indexOf on it, and "a | b" asserts two adjacent texts in order.
	 */
	private static String texts(android.view.View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(android.view.View v, StringBuilder out) {
		// Pre-order, in child-index order: an earlier index in the string means earlier in the
		// view tree, which tests use to tell which list row comes first.
		if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append(" | ");
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	/** The view showing exactly this text under root. */
	private static android.view.View row(android.view.View v, String text) {
		// Unlike texts, this needs the whole text to be equal, and the first match in depth-first
		// order wins; with no match it returns null, and a caller's performClick then fails with a
		// NullPointerException.
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View r = row(((android.view.ViewGroup) v).getChildAt(i), text);
				if (r != null) return r;
			}
		return null;
	}

	/** A certification offering a guide service in Hangzhou, with the form UserRZ posts. */
	private void guide(String service, String price) {
		Map<String, String> map = new HashMap<String, String>();
		for (String[] kv : new String[][] {{"c_lb", "8"}, {"c_uid", app().c_pub_cur_user}, {"c_name", app().c_pub_cur_name}, {"c_logo", ""},
				{"c_sfzpic", ""}, {"c_mob", "13800000000"}, {"c_isfw", "1"}, {"c_lbname", "导游"}, {"c_fwtxt", service}, {"c_price", price},
				{"c_area", "277101"}, {"c_areaname", "杭州"}, {"c_username", app().c_pub_cur_name}, {"c_userpic", ""},
				{"c_usersex", app().c_pub_cur_sex}, {"c_ac", MD5.lowMD5("x")}, {"c_acdate", app().GetNowDate(1)}})
			map.put(kv[0], kv[1]);
		// Exactly "1" is expected as the save reply for a certification.
		assertEquals("1", pubfunc.sendPostRequest(app().c_pub_webdomain_m + app().xml_m_savepubdata_url, map, "utf-8", 6));
		// approved, as an operator's row of the stub server's data file sets it
		Map<String, java.util.List<Map<String, String>>> tables = org.robolectric.util.ReflectionHelpers.getField(
				org.robolectric.util.ReflectionHelpers.getField(server, "db"), "tables");
		// Every rz row whose uid is the current user gets the flag, so repeated guide() calls for
		// one user all end up flagged; if the server has no "rz" table yet, get returns null and
		// the loop throws.
		for (Map<String, String> z : tables.get("rz")) if (z.get("uid").equals(app().c_pub_cur_user)) z.put("rzflag", "1");
	}

	/** Taps row i of the list (after a layout pass), as a finger would. */
	private static void tap(Activity a, int listId, int i) {
		// The result is thrown away; the call comes first only so that, as the method's note says,
		// the list is laid out and getChildAt(i) returns a row.
		texts(a);
		android.widget.ListView lv = (android.widget.ListView) a.findViewById(listId);
		// i serves as child index, adapter position and row id at once, and these agree only while
		// the list is scrolled to its first row and has no header views.
		lv.performItemClick(lv.getChildAt(i), i, i);
	}

	private static void idle(int ms) {
		// Advances the paused main looper's clock by ms and runs whatever falls due in that span;
		// tests use this where a toast is expected straight after a click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Pops intents until the queue is empty, so that a later started() call returns the intent for
	 * the next tap and not a leftover from setup.
	 */
	private static void drain() {
		while (shadowOf(pubapplication.getInstance()).getNextStartedActivity() != null);
	}

	/**
	 * setup() runs the activity up to resumed, but the profile content arrives later, which is why
	 * callers wait for "帐号：" before touching it.
	 */
	private UserShow userShow(String uid, String name) {
		Intent intent = new Intent(app(), UserShow.class);
		intent.putExtra("c_user", uid);
		intent.putExtra("c_username", name);
		intent.putExtra("c_userpic", "");
		intent.putExtra("c_read_flag", "0");
		return Robolectric.buildActivity(UserShow.class, intent).setup().get();
	}

	// ---------------------------------------------------------------- profiles

	@Test
	public void profileShowsHeaderDetailsAndTheBlocksTheDataTurnsOn() throws Exception {
		// Everything up to guide() is created as lisi; registering zhangsan afterwards means the
		// profile is viewed by a different user.
		register("lisi", "李四");
		post("西湖三日");
		post("千岛湖");
		sign("西湖");
		photo("断桥");
		guide("西湖一日游导游", "300");
		register("zhangsan", "张三");
		final UserShow show = userShow("lisi", "李四");
		// One item of each kind (a post, a photo, the guide price) is awaited, since they can
		// appear at different times; "300元/天" comes from the price "300" given to guide().
		waitFor(() -> texts(show).contains("西湖三日") && texts(show).contains("断桥") && texts(show).contains("300元/天"));
		String t = texts(show);
		assertTrue(t.contains("帐号：lisi"));
		assertTrue(t.contains("李四"));
		assertTrue(t.contains("地区：杭州"));
		// The second post also shows, so the profile lists more than one post.
		assertTrue(t.contains("千岛湖"));
	}

	/** The app's logged-in user becomes uid (an account made earlier through register). */
	private void as(String uid, String name) {
		// Only the id and name change; sex, picture and the other c_pub_cur_ fields keep the
		// values left by the last register.
		app().c_pub_cur_user = uid;
		app().c_pub_cur_name = name;
	}

	// ---------------------------------------------------------------- friends, likes and chats from a profile

	@Test
	public void addFriendLinksOnTheBackendNotifiesAndListsTheFriend() throws Exception {
		register("lisi", "李四");
		register("zhangsan", "张三");
		final UserShow show = userShow("lisi", "李四");
		waitFor(() -> texts(show).contains("帐号：lisi"));
		// The same button is tapped twice: first it adds the friend, then it reports that they are
		// already friends, so the link is kept on the backend.
		show.findViewById(R.id.btn_usershow_jwhy).performClick();
		waitFor(() -> "添加好友成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		show.findViewById(R.id.btn_usershow_jwhy).performClick();
		waitFor(() -> "已经是好友了！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// my friends (UserFriend, read from the backend) list him
		Intent intent = new Intent(app(), UserFriend.class);
		intent.putExtra("c_m_userno", "zhangsan");
		intent.putExtra("c_m_uesrname", "张三");
		intent.putExtra("c_m_uesrpic", "");
		intent.putExtra("c_m_title", "我的好友");
		intent.putExtra("c_m_model", 1);
		final UserFriend friends = Robolectric.buildActivity(UserFriend.class, intent).setup().get();
		// The title given as c_m_title is shown with the friend count appended in brackets.
		assertTrue(texts(friends).contains("我的好友(1)"));
		assertEquals("lisi", ((ListViewModel) ((GridView) friends.findViewById(R.id.gview_m_xcgz)).getAdapter().getItem(0)).list_model_user);
		// he gets the notice: his next message sync puts it in his conversations
		as("lisi", "李四");
		// This sync runs before ListSMSMain is built, so the new screen reads lisi's conversations
		// after the notice has been fetched.
		app().setusersmsdata("6", "lisi", "");
		final ListSMSMain sms = Robolectric.buildActivity(ListSMSMain.class).setup().get();
		waitFor(() -> texts(sms).contains("张三把您加为了好友，快去看看吧。"));
	}

	@Test
	public void likeAndUnlikeChangeTheLikersGrid() throws Exception {
		register("lisi", "李四");
		register("wangwu", "王五");
		final UserShow first = userShow("lisi", "李四");
		waitFor(() -> texts(first).contains("帐号：lisi"));
		// The like is made by wangwu, the user registered last, before zhangsan exists.
		first.findViewById(R.id.rlay_usershow_dz).performClick();
		waitFor(() -> "点赞成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		register("zhangsan", "张三");
		final UserShow show = userShow("lisi", "李四");
		final GridView grid = (GridView) show.findViewById(R.id.gview_usershow_dz);
		// A fresh profile screen starts with wangwu's like alone.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		show.findViewById(R.id.rlay_usershow_dz).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
		// A new liker is added at the end of the grid, after wangwu.
		assertEquals("zhangsan", ((JieBanListModel) grid.getAdapter().getItem(1)).list_jbmodel_user);
		// A second tap by the same user removes the like, so the one button toggles between liking
		// and unliking.
		show.findViewById(R.id.rlay_usershow_dz).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("已取消点赞！", ShadowToast.getTextOfLatestToast());
		assertEquals("wangwu", ((JieBanListModel) grid.getAdapter().getItem(0)).list_jbmodel_user);
	}

	@Test
	public void chatFromAProfileReachesTheOtherUsersBadgeAndConversations() throws Exception {
		register("wusan", "吴三");
		// wusan gets a chat identity, the MD5 of the prefixed uid, and conversation rows later
		// show that hash instead of a display name.
		app().umengopenimchk("1", MD5.lowMD5("ixvevio_im_user_wusan"), "吴三", "", "女");
		register("chenyi", "陈一");
		app().umengopenimlogout();
		final UserShow show = userShow("wusan", "吴三");
		waitFor(() -> texts(show).contains("帐号：wusan"));
		// The drain comes before the first tap so that next(show) below sees only the chat screen.
		drain();
		show.findViewById(R.id.btn_usershow_sendsms).performClick();
		idle(10);
		// The test expects the first tap, made while chat is logged out, to fail with the
		// connection toast, and the second tap to open the chat screen.
		assertEquals("服务器链接异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
		show.findViewById(R.id.btn_usershow_sendsms).performClick();
		Activity chat = next(show);
		for (String text : new String[] {"周六见", "西湖边"}) {
			((android.widget.EditText) find(chat.getWindow().getDecorView(), "")).setText(text); // the empty field
			find(chat.getWindow().getDecorView(), "发送").performClick();
		}
		// Your own messages are shown with the prefix "我：".
		assertTrue(texts(chat).contains("我：周六见") && texts(chat).contains("我：西湖边"));
		// 吴三 logs in: his home badge lights; his conversations show the chat's last message, and it opens read
		app().umengopenimlogout();
		as("wusan", "吴三");
		Intent feed = new Intent().putExtra("c_jb_sort", "").putExtra("c_in_type", "").putExtra("c_in_value", "");
		final Activity home = Robolectric.buildActivity(JieBanList.class, feed).setup().get();
		// Opening the feed as wusan must light the home badge for the unread chat before my page
		// is checked.
		waitFor(() -> home.findViewById(R.id.jiebanlist_stationFlayNew).isShown());
		org.robolectric.android.controller.ActivityController<UserMain> main = Robolectric.buildActivity(UserMain.class).setup();
		assertTrue(main.get().findViewById(R.id.usermain_stationFlayNew).isShown());
		drain();
		main.get().findViewById(R.id.btn_usermain_wdsx).performClick();
		Activity list = next(main.get());
		String chenyi = MD5.lowMD5("ixvevio_im_user_chenyi");
		find(list.getWindow().getDecorView(), chenyi + "：西湖边").performClick();
		// Both messages show adjacent and in the order sent, each prefixed with the sender's
		// hashed chat id.
		assertTrue(texts(next(list)).contains(chenyi + "：周六见 | " + chenyi + "：西湖边"));
		// The pause and resume make my page read its badge again; after the chat has been opened
		// it must be hidden.
		main.pause().resume();
		assertFalse(main.get().findViewById(R.id.usermain_stationFlayNew).isShown());
	}

	@Test
	public void emoticonsInAMessageShowAsPicturesInTheChatAndTheConversations() throws Exception {
		register("lisi", "李四");
		register("zhangsan", "张三");
		Intent intent = new Intent(app(), ListUserSMS.class).putExtra("c_uesrno", "lisi").putExtra("c_username", "李四")
				.putExtra("c_userpic", "").putExtra("c_deviceid", "").putExtra("c_iszd", 0);
		final ListUserSMS chat = Robolectric.buildActivity(ListUserSMS.class, intent).setup().get();
		// Gives the chat screen time to load before the field is filled.
		idle(100);
		((android.widget.EditText) chat.findViewById(R.id.et_sendmessage)).setText("f021好的，周六见f015");
		chat.findViewById(R.id.btn_listusersms_send).performClick();
		waitFor(() -> texts(chat).contains("f021好的，周六见f015"));
		final ListSMSMain sms = Robolectric.buildActivity(ListSMSMain.class).setup().get();
		waitFor(() -> texts(sms).contains("f021好的，周六见f015"));
		for (Activity a : new Activity[] {chat, sms}) {
			CharSequence text = ((android.widget.TextView) find(a.getWindow().getDecorView(), "f021好的，周六见f015")).getText();
			// Both the chat bubble and the conversation row must carry exactly two ImageSpans, one
			// for each code.
			assertEquals(2, ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.ImageSpan.class).length);
		}
	}

	// ---------------------------------------------------------------- my page

	/** The screen the given one asked for: its class, and the user it is about (the first user extra there is). */
	private static String started(Activity from) {
		// Each call takes the next intent off the queue, so two calls in a row return two
		// different starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) return null;
		// Anything up to the last dot is removed, so ".UserFriend" and a fully qualified name both
		// give "UserFriend".
		String name = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
		android.os.Bundle b = intent.getExtras();
		// Keys are tried in this order and the first String value wins, giving results such as
		// "UserFriend:zhangsan"; extras that are not Strings, such as int ones, return null from
		// getString and are skipped.
		if (b != null) for (String k : new String[] {"c_m_userno", "c_go_userno", "c_user", "c_uesrno"})
			if (b.getString(k) != null) return name + ":" + b.getString(k);
		return name;
	}

	@Test
	public void myPageRefreshesMyDataLinksMyListsSavesTheTemplateAndInvites() throws Exception {
		register("zhangsan", "张三");
		sign("西湖");
		photo("断桥");
		final UserMain main = Robolectric.buildActivity(UserMain.class).setup().get();
		// The walked distance comes from the single sign seeded above, and its arrival shows that
		// my data has loaded.
		waitFor(() -> texts(main).contains("行走了 12.0 公里"));
		drain();
		main.findViewById(R.id.btn_usermain_wdhy).performClick();
		assertEquals("UserFriend:zhangsan", started(main));
		main.findViewById(R.id.btn_usermain_wdfs).performClick();
		assertEquals("UserFans:zhangsan", started(main));
		main.findViewById(R.id.lay_usermain_wdjb).performClick();
		assertEquals("JieBanMyList", started(main));
		main.findViewById(R.id.lay_usermain_wddt).performClick();
		assertEquals("DongTaiList", started(main));
		main.findViewById(R.id.lay_usermain_wdhc).performClick();
		assertEquals("FriendList:zhangsan", started(main));
		main.findViewById(R.id.img_usermain_walkpic).performClick();
		assertEquals("MddSignAdd", started(main)); // no sign picture on this phone yet
		main.findViewById(R.id.lay_usermain_walkkm).performClick();
		assertEquals("MddSignList:zhangsan", started(main));
		main.findViewById(R.id.img_usermain_userpic_1).performClick();
		assertEquals("UserPhotoAdd", started(main)); // no album picture on this phone yet
		main.findViewById(R.id.lay_usermain_rz).performClick();
		assertEquals("UserRZ", started(main));
		// the blog template picked on the chooser page (its title) is saved on the backend
		main.findViewById(R.id.btn_usermain_blogsel).performClick();
		// The WebView shadow is given one history entry, "12", and confirming must save that same
		// value as the user's userwymb on the backend.
		shadowOf((android.webkit.WebView) main.findViewById(R.id.wv_framewebview)).pushEntryToHistory("12");
		main.findViewById(R.id.btn_framewebview_queren).performClick();
		waitFor(() -> "设置成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(app().readuserinfotodata("0", "zhangsan", "", 0).contains("<userwymb>12</userwymb>"));
		// invite through WeChat (the stand-in answers through the app's WXEntryActivity)
		shadowOf(main.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{ packageName = "com.tencent.mm"; }});
		drain();
		main.findViewById(R.id.btn_usermain_yqhy).performClick();
		android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The dialog row has to match "微信好友" exactly.
		row(dlg.getWindow().getDecorView(), "微信好友").performClick();
		assertEquals("WXEntryActivity", started(main));
	}

	// ---------------------------------------------------------------- people lists

	private Activity userList(Class<? extends Activity> screen, String uid, String name, String title) {
		// The same extras work for UserFriend and UserFans; both list uid's people under the given
		// title.
		Intent intent = new Intent(app(), screen);
		intent.putExtra("c_m_userno", uid);
		intent.putExtra("c_m_uesrname", name);
		intent.putExtra("c_m_uesrpic", "");
		intent.putExtra("c_m_title", title);
		intent.putExtra("c_m_model", 2);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void friendsAndFansOfAUserEachOpenThatUsersProfile() throws Exception {
		register("lisi", "李四");
		register("wangwu", "王五");
		register("zhangsan", "张三");
		// A link goes one way: this call makes wangwu lisi's friend, and the next makes zhangsan
		// one of lisi's fans.
		assertFalse(app().savefrienduser("4", "lisi", "", "wangwu", "王五", "李四", "女", "", "女", "", "0").isEmpty());
		assertFalse(app().savefrienduser("4", "zhangsan", "", "lisi", "李四", "张三", "女", "", "女", "", "0").isEmpty());
		Activity friends = userList(UserFriend.class, "lisi", "李四", "她的好友");
		assertTrue(texts(friends).contains("她的好友(1)"));
		drain();
		((GridView) friends.findViewById(R.id.gview_m_xcgz)).performItemClick(null, 0, 0);
		// The friend grid opens UserShow with c_user set to the friend tapped.
		assertEquals("UserShow:wangwu", started(friends));
		Activity fans = userList(UserFans.class, "lisi", "李四", "她的粉丝");
		assertTrue(texts(fans).contains("她的粉丝(1)"));
		((GridView) fans.findViewById(R.id.gview_m_xcgz)).performItemClick(null, 0, 0);
		assertEquals("UserShow:zhangsan", started(fans));
	}

	private Activity people(int lb, String value, String name) {
		// c_go_lb picks the list: 1 gives contacts, 2 companions, 3 nearby users and 4 guides of
		// the c_go_value area, as the test below exercises them.
		Intent intent = new Intent(app(), UserSMSList.class);
		intent.putExtra("c_go_lb", lb);
		intent.putExtra("c_go_value", value);
		intent.putExtra("c_go_name", name);
		return Robolectric.buildActivity(UserSMSList.class, intent).setup().get();
	}

	@Test
	public void peopleListsShowContactsCompanionsNearbyUsersAndGuides() throws Exception {
		register("lisi", "李四");
		guide("西湖一日游导游", "300");
		// Only lisi is given a position; wangwu has none and so must stay off the nearby list.
		app().sethywzdata("3", "lisi", "30.2500", "120.1600", "1");
		register("wangwu", "王五");
		register("zhangsan", "张三");
		final Activity contacts = people(1, "", "");
		waitFor(() -> texts(contacts).contains("李四") && texts(contacts).contains("王五"));
		drain();
		// The backend order of the two names is not fixed, so the row is chosen by which name
		// comes first in the screen text.
		tap(contacts, R.id.listsmsmain_listview, texts(contacts).indexOf("李四") < texts(contacts).indexOf("王五") ? 0 : 1);
		assertEquals("ListUserSMS:lisi", started(contacts));
		final Activity companions = people(2, "", "");
		waitFor(() -> texts(companions).contains("李四") && texts(companions).contains("王五"));
		// The position here is about 0.001 degrees from lisi's in each axis, close enough to list
		// him along with a distance.
		app().c_pub_cur_lat = "30.2510";
		app().c_pub_cur_lng = "120.1610";
		final Activity nearby = people(3, "", "");
		waitFor(() -> texts(nearby).contains("李四"));
		assertTrue(texts(nearby).contains("距离您"));
		assertFalse(texts(nearby).contains("王五"));
		tap(nearby, R.id.listsmsmain_listview, 0);
		assertEquals("UserShow:lisi", started(nearby));
		final Activity guides = people(4, "277101", "杭州");
		waitFor(() -> texts(guides).contains("西湖一日游导游"));
		// The area name passed as c_go_name shows in the guide list's heading.
		assertTrue(texts(guides).contains("杭州旅游顾问"));
	}

	// ---------------------------------------------------------------- conversations

	@Test
	public void conversationsFromTheHomeBadgeAndAChatWithAnEmoticon() throws Exception {
		register("lisi", "李四");
		register("zhangsan", "张三");
		as("lisi", "李四");
		register("wangwu", "王五");
		// Sent as wangwu, the user registered last, to zhangsan.
		app().sendwebsmsapidata("1004", "3", "zhangsan", "王五把您加为了好友，快去看看吧。", "1");
		as("lisi", "李四");
		// lisi becomes zhangsan's friend and then sends the matching notice, giving zhangsan a
		// second conversation.
		assertFalse(app().savefrienduser("4", "lisi", "", "zhangsan", "张三", "李四", "女", "", "女", "", "0").isEmpty());
		app().sendwebsmsapidata("1004", "3", "zhangsan", "李四把您加为了好友，快去看看吧。", "1");
		as("zhangsan", "张三");
		Intent feed = new Intent().putExtra("c_jb_sort", "").putExtra("c_in_type", "").putExtra("c_in_value", "");
		final Activity home = Robolectric.buildActivity(JieBanList.class, feed).setup().get();
		waitFor(() -> home.findViewById(R.id.jiebanlist_stationFlayNew).isShown()); // news: a new fan, a message
		drain();
		home.findViewById(R.id.jiebanlist_stationFlayNew).performClick();
		final Activity sms = next(home);
		waitFor(() -> texts(sms).contains("李四把您加为了好友，快去看看吧。") && texts(sms).contains("王五"));
		String row = texts(sms);
		// As above, the row for lisi is found by the order of the names, not by a fixed index.
		tap(sms, R.id.listsmsmain_listview, row.indexOf("李四") < row.indexOf("王五") ? 0 : 1);
		final Activity chat = next(sms);
		// Gives the chat screen time to load its history.
		idle(100);
		assertFalse(chat.findViewById(R.id.viewpager).isShown()); // text mode, the emoticon pad closed until 表情
		chat.findViewById(R.id.chatting_biaoqing_btn).performClick();
		assertTrue(chat.findViewById(R.id.viewpager).isShown());
		((GridView) ((android.view.ViewGroup) chat.findViewById(R.id.viewpager)).getChildAt(0)).performItemClick(null, 1, 1);
		((android.widget.EditText) chat.findViewById(R.id.et_sendmessage)).append("明天见");
		chat.findViewById(R.id.btn_listusersms_send).performClick();
		waitFor(() -> texts(chat).contains("f018明天见"));
		// Finishing the chat sends the test back to the conversation list that is still open,
		// which must update by itself.
		chat.finish();
		// in my conversations (the open list too), every chat shows as read: the given update marks all rows of mine (cUserNo) read
		waitFor(() -> texts(sms).contains("f018明天见"));
		texts(sms);
		android.widget.ListView lv = (android.widget.ListView) sms.findViewById(R.id.listsmsmain_listview);
		// Each visible row must have its unread marker hidden, and the row's text is used as the
		// failure message.
		for (int i = 0; i < lv.getChildCount(); i++) {
			String who = texts(lv.getChildAt(i));
			assertEquals(who, android.view.View.GONE, lv.getChildAt(i).findViewById(R.id.stationFlayNew).getVisibility());
		}
		// saved: the chat shows it again when opened anew
		tap(sms, R.id.listsmsmain_listview, texts(sms).indexOf("李四") < texts(sms).indexOf("王五") ? 0 : 1);
		final Activity again = next(sms);
		idle(100);
		// The reopened chat reloads the message, so it was saved and not only drawn.
		assertTrue(texts(again).contains("f018明天见"));
		// he gets the notice
		as("lisi", "李四");
		// As before, lisi's sync runs before his conversation list is built.
		app().setusersmsdata("6", "lisi", "");
		final ListSMSMain his = Robolectric.buildActivity(ListSMSMain.class).setup().get();
		waitFor(() -> texts(his).contains("收到来自张三的会话消息，快去看看吧。"));
	}

	// ---------------------------------------------------------------- albums, hotels and the more menu

	@Test
	public void myAlbumListsMyPhotosAndDeletesOne() throws Exception {
		register("zhangsan", "张三");
		photo("断桥");
		photo("雷峰塔");
		Intent intent = new Intent(app(), FriendList.class);
		intent.putExtra("c_go_title", "我的相册图片");
		intent.putExtra("c_go_userno", "zhangsan");
		intent.putExtra("c_go_username", "张三");
		intent.putExtra("c_go_usersex", "女");
		intent.putExtra("c_go_userlogo", "");
		intent.putExtra("c_go_lb", 1);
		final FriendList album = Robolectric.buildActivity(FriendList.class, intent).setup().get();
		waitFor(() -> texts(album).contains("断桥") && texts(album).contains("雷峰塔"));
		android.widget.ListView lv = (android.widget.ListView) album.findViewById(R.id.mddrankinglist_listview);
		int i = texts(album).indexOf("断桥") < texts(album).indexOf("雷峰塔") ? 0 : 1;
		// The long-click listener is called directly, with the row from getChildAt and its index
		// as both position and id.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i), i, i);
		android.app.AlertDialog dlg = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The first item of the dialog is the delete, and the list must reload without that photo.
		shadowOf(dlg).clickOnItem(0);
		waitFor(() -> !texts(album).contains("断桥") && texts(album).contains("雷峰塔"));
	}

	/** A diary note (a dynamic), with the form UserSJAdd posts. */
	private String note(String text) {
		Map<String, String> map = new HashMap<String, String>();
		for (String[] kv : new String[][] {{"useridxc", "0"}, {"vno", app().c_pub_cur_user}, {"vrecadd", "断桥边"}, {"vtian", "1"},
				{"drecdate", app().GetNowDate(2)}, {"vcontext", text}, {"varea", "277101"}, {"vareaname", "杭州"}, {"c_type", "2"},
				{"isopen", "1"}, {"auidxc", ""}, {"cSort", "2"}, {"c_jbid", ""}})
			map.put(kv[0], kv[1]);
		// The note goes to the mobile domain's savedetail URL, not the savepubdata one that photos
		// use.
		String id = pubfunc.sendPostRequest(app().c_pub_webdomain_mob + app().xml_mob_savedetail_url, map, "utf-8", 6);
		// The reply must be a numeric id; it is returned so that a test can post comments on the
		// note.
		assertTrue(id, app().isNum(id));
		return id;
	}

	/** Taps the list row showing text and comments on it in the screen it opens (DongTaiShow). */
	private void comment(Activity list, String text, String msg) throws Exception {
		// The drain comes first so that next(list) gets the DongTaiShow opened by this tap.
		drain();
		tap(list, R.id.mddrankinglist_listview, rowOf(list, text));
		Activity show = next(list);
		// Gives DongTaiShow time to load before the comment is typed.
		idle(200);
		final android.widget.TextView field = (android.widget.TextView) show.findViewById(R.id.txt_dongtaishow_msg);
		field.setText(msg);
		show.findViewById(R.id.btn_dongtaishow_send).performClick();
		waitFor(() -> field.getText().length() == 0 && texts(show).contains(msg)); // sent, and the comments read again
	}

	private static int rowOf(Activity list, String text) {
		android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.mddrankinglist_listview);
		// The index counts visible children only, matching how tap() treats i; with no match an
		// AssertionError names the missing text.
		for (int i = 0; i < lv.getChildCount(); i++) if (texts(lv.getChildAt(i)).contains(text)) return i;
		throw new AssertionError(text);
	}

	@Test
	public void friendsAlbumsListTheirPhotosAndMyUnreadCommentsListWhatWasCommented() throws Exception {
		register("lisi", "李四");
		photo("断桥");
		photo("雷峰塔");
		// The sign is saved for lisi by explicit arguments, and its returned id is kept for the
		// comment posted on it later.
		String sign = app().savewebthinkdata("2", "1", "1", "lisi", "李四", "", "女", "11", "西湖", "277101", "杭州", "30.2", "120.1", "12", "",
				"", "西湖到此一游", app().GetNowDate(2), "");
		sign("孤山");
		String note = note("雪后的断桥");
		note("断桥边的早餐");
		register("wangwu", "王五");
		// wangwu's photo must not appear among zhangsan's friends' photos.
		photo("灵隐寺"); // not a friend of mine
		register("zhangsan", "张三");
		final UserShow show = userShow("lisi", "李四");
		waitFor(() -> texts(show).contains("帐号：lisi"));
		show.findViewById(R.id.btn_usershow_jwhy).performClick();
		waitFor(() -> "添加好友成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// friends' albums, from the find page
		FindView find = Robolectric.buildActivity(FindView.class).setup().get();
		drain();
		find.findViewById(R.id.lay_findview_hyxc).performClick();
		final Activity albums = next(find);
		waitFor(() -> texts(albums).contains("断桥") && texts(albums).contains("雷峰塔"));
		// The heading is checked, and so is the absence of the non-friend's photo.
		assertTrue(texts(albums).contains("好友相册图片") && !texts(albums).contains("灵隐寺"));
		comment(albums, "雷峰塔", "真好看");
		// his unread comments on his photos, signs and dynamics, from his page
		// on his sign and his dynamic, as DongTaiShow sends them
		assertFalse(app().savepingluntoweb(2, sign, "lisi", "我也去过").isEmpty());
		assertFalse(app().savepingluntoweb(3, note, "lisi", "下雪了").isEmpty());
		as("lisi", "李四");
		UserMain main = Robolectric.buildActivity(UserMain.class).setup().get();
		drain();
		// Each row holds the view id name, the list heading, the item commented on and an
		// uncommented sibling that must not be listed.
		String[][] unread = {{"txt_usermain_nopicread", "未读的相册留言", "雷峰塔", "断桥"}, {"txt_usermain_nosignread", "未读的签名留言", "西湖", "孤山"},
				{"txt_usermain_nodtsjread", "未读的动态留言", "雪后的断桥", "断桥边的早餐"}};
		for (String[] u : unread) {
			// The view is looked up by its name at run time, so the ids can live in the loop's
			// table.
			main.findViewById(main.getResources().getIdentifier(u[0], "id", main.getPackageName())).performClick();
			final Activity list = next(main);
			waitFor(() -> texts(list).contains(u[2]));
			assertTrue(texts(list), texts(list).contains(u[1]) && !texts(list).contains(u[3]));
		}
	}

	@Test
	public void myPageShowsTodaysWeatherOfMyAreaFromTheBackendsForecast() throws Exception {
		java.time.LocalDate today = java.time.LocalDate.now();
		// Only the third row matches both area 277101 and today; the others differ by date or by
		// area, so the page has to match on both to pick it.
		restartWith("weather|area=277101|date=" + today.minusDays(1) + "|codes=1,1\nweather|area=4001|date=" + today + "|codes=7,7\n"
				+ "weather|area=277101|date=" + today + "|codes=13,13\nweather|area=277101|date=" + today.plusDays(1) + "|codes=7,7\n");
		register("zhangsan", "张三");
		UserMain main = Robolectric.buildActivity(UserMain.class).setup().get();
		android.widget.ImageView icon = (android.widget.ImageView) main.findViewById(R.id.img_username_weather);
		// The icon is checked by the drawable resource it was made from, and the test expects the
		// codes of the matching row to give the snow icon.
		waitFor(() -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.tools_weather_snow);
	}

	@Test
	public void aNearbyHotelPickedReturnsToTheEntry() throws Exception {
		register("zhangsan", "张三");
		Intent intent = new Intent(app(), UserSearchList.class);
		intent.putExtra("c_m_areano", "");
		intent.putExtra("c_m_areaname", "");
		// The search is centred on 30.2500, 120.1500 with a range of 0.05, which must take in
		// 西湖边客栈 and leave out 古城客栈.
		intent.putExtra("c_m_gl", "0.05");
		intent.putExtra("c_m_lat", "30.2500");
		intent.putExtra("c_m_lng", "120.1500");
		intent.putExtra("c_m_sort", 2);
		final UserSearchList pick = Robolectric.buildActivity(UserSearchList.class, intent).setup().get();
		waitFor(() -> texts(pick).contains("西湖边客栈"));
		assertFalse(texts(pick).contains("古城客栈"));
		tap(pick, R.id.lview_xcplist, 0);
		// Picking a row returns RESULT_OK to the caller, finishes the screen and saves the hotel's
		// id 2001 under "userid" in the "Text" preferences.
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertTrue(pick.isFinishing());
		assertEquals("2001", app().getSharedPreferences("Text", 0).getString("userid", null));
	}

	@Test
	public void moreMenuOpensAboutWithItsLinksPhoneAndInvite() throws Exception {
		Activity more = Robolectric.buildActivity(MoreList.class).setup().get();
		drain();
		// Row 0 of the more menu opens About.
		tap(more, R.id.list_morelist, 0);
		Activity about = next(more);
		assertEquals(About.class, about.getClass());
		about.findViewById(R.id.txt_about_web).performClick();
		assertEquals("webmain", started(about));
		about.findViewById(R.id.txt_about_tel).performClick();
		// The dial and SMS intents are read raw, since their data and extras are checked, not a
		// screen class.
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals("tel:05550100000", dial.getDataString());
		about.findViewById(R.id.btn_about_sms).performClick();
		android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		row(dlg.getWindow().getDecorView(), "短信").performClick();
		Intent sms = shadowOf(about).getNextStartedActivity();
		assertTrue(sms.getStringExtra("sms_body").length() > 0);
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void loggedOutTheProfileAndMyPageSendToTheLogin() throws Exception {
		register("lisi", "李四");
		// An empty user id counts as logged out.
		as("", "");
		UserShow show = userShow("lisi", "李四");
		drain();
		// Add friend, like and message each send a logged-out user to UserLogin rather than
		// acting.
		show.findViewById(R.id.btn_usershow_jwhy).performClick();
		assertEquals("UserLogin", started(show));
		show.findViewById(R.id.rlay_usershow_dz).performClick();
		assertEquals("UserLogin", started(show));
		show.findViewById(R.id.btn_usershow_sendsms).performClick();
		assertEquals("UserLogin", started(show));
		UserMain main = Robolectric.buildActivity(UserMain.class).setup().get();
		assertTrue(main.findViewById(R.id.img_usermain_nologin).isShown());
		main.findViewById(R.id.img_usermain_nologin).performClick();
		assertEquals("UserLogin", started(main));
		// The tap on my page's login image also finishes my page.
		assertTrue(main.isFinishing());
	}

	@Test
	public void refusalsShowTheirNotes() throws Exception {
		register("lisi", "李四"); // no chat account
		register("zhangsan", "张三");
		// zhangsan logs into chat, but lisi has no chat identity, so the message button refuses
		// with a toast.
		app().umengopenimlogin(MD5.lowMD5("ixvevio_im_user_zhangsan"));
		final UserShow show = userShow("lisi", "李四");
		waitFor(() -> texts(show).contains("帐号：lisi"));
		show.findViewById(R.id.btn_usershow_sendsms).performClick();
		idle(10);
		assertEquals("对方还没有登陆验证无法对话！", ShadowToast.getTextOfLatestToast());
		// a template is chosen only when the chooser page names one
		UserMain main = Robolectric.buildActivity(UserMain.class).setup().get();
		main.findViewById(R.id.btn_usermain_blogsel).performClick();
		// Without a history entry on the chooser page, confirming refuses with a toast.
		main.findViewById(R.id.btn_framewebview_queren).performClick();
		idle(10);
		assertEquals("请先选择您想引用的模板！", ShadowToast.getTextOfLatestToast());
		// nearby users need my position
		app().c_pub_cur_lat = "";
		people(3, "", "");
		idle(10);
		assertEquals("暂时无法定位您当前的位置！", ShadowToast.getTextOfLatestToast());
		// an empty message is not sent
		Intent intent = new Intent(app(), ListUserSMS.class).putExtra("c_uesrno", "lisi").putExtra("c_username", "李四")
				.putExtra("c_userpic", "").putExtra("c_deviceid", "").putExtra("c_iszd", 0);
		ListUserSMS chat = Robolectric.buildActivity(ListUserSMS.class, intent).setup().get();
		idle(100);
		// The send button is pressed with an empty field, and the message list must stay empty.
		chat.findViewById(R.id.btn_listusersms_send).performClick();
		idle(100);
		assertEquals(0, ((android.widget.ListView) chat.findViewById(R.id.listview_listusersms)).getAdapter().getCount());
	}

	@Test
	public void conversationsWithPartnersWhoseIdsContainOneAnotherEachShowTheirOwnName() throws Exception {
		register("zhangsan", "张三");
		register("lisi", "李四");
		// Sent as lisi to zhangsan, a second earlier than xiaolisi's message.
		app().sendwebsmsapidata("1004", "3", "zhangsan", "周六见", "1");
		Thread.sleep(1100); // a later second: 小李四's conversation is the newest, listed first
		register("xiaolisi", "小李四");
		app().sendwebsmsapidata("1004", "3", "zhangsan", "周日见", "1");
		as("zhangsan", "张三");
		app().setusersmsdata("6", "zhangsan", "");
		final ListSMSMain sms = Robolectric.buildActivity(ListSMSMain.class).setup().get();
		waitFor(() -> texts(sms).contains("周六见") && texts(sms).contains("周日见"));
		android.widget.ListView lv = (android.widget.ListView) sms.findViewById(R.id.listsmsmain_listview);
		// lisi's row is the one showing "周六见"; since "lisi" is contained in "xiaolisi", that row
		// must show "李四" and not "小李四".
		String lisi = texts(lv.getChildAt(0)).contains("周六见") ? texts(lv.getChildAt(0)) : texts(lv.getChildAt(1));
		assertTrue(lisi, lisi.contains("李四") && !lisi.contains("小李四"));
	}

	/** Follows or unfollows a trip from its page, as its 关注 button does. */
	private void follow(String jbid) {
		// A new JieBanShow is built for every call, and its follow button toggles, so a second
		// call for the same trip unfollows it.
		Robolectric.buildActivity(JieBanShow.class, new Intent().putExtra("c_jb_jbid", jbid).putExtra("c_jb_title", "行程" + jbid)).setup().get()
				.findViewById(R.id.btn_jiebanshow_gz).performClick();
	}

	@Test
	public void myPageDropsATripUnfollowedSinceItWasShown() throws Exception {
		register("zhangsan", "张三");
		follow("11");
		follow("12");
		org.robolectric.android.controller.ActivityController<UserMain> main = Robolectric.buildActivity(UserMain.class).setup();
		// With two trips followed, the second follow slot is visible.
		assertEquals(android.view.View.VISIBLE, main.get().findViewById(R.id.lay_usermain_gz_b).getVisibility());
		main.pause();
		// The unfollow happens while my page is paused, and the resume has to read the follows
		// again to hide the slot.
		follow("12"); // unfollowed
		main.resume();
		assertEquals(android.view.View.GONE, main.get().findViewById(R.id.lay_usermain_gz_b).getVisibility());
	}

	@Test
	public void myPageOpenedLoggedOutShowsMeAfterALogin() throws Exception {
		register("zhangsan", "张三");
		as("", "");
		org.robolectric.android.controller.ActivityController<UserMain> main = Robolectric.buildActivity(UserMain.class).setup();
		// My page is built and stopped while logged out; login state then changes behind it.
		main.pause().stop();
		as("zhangsan", "张三"); // logged in from another tab; the tabs bring this page back to the front
		main.restart().start().resume();
		// After restart and resume, the page must show the user who is now logged in.
		assertEquals("张三", ((android.widget.TextView) main.get().findViewById(R.id.txt_usermain_user)).getText().toString());
	}
}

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

/** The profile, friends and messages jobs (issue 11), from their screens to the stub server and back. */
public class ProfileJobsTest extends ServerTest {

	// ---------------------------------------------------------------- seeding through the app's own calls

	/** A travel-partner post, as JieBanAdd saves it. */
	private void post(String title) {
		assertFalse("0".equals(app().savewebjiebandata("2", "1", "", "", app().c_pub_cur_user, "", "杭州", title, title + "，一起走",
				"", "3", "500", "30.2", "120.1", "西湖", "0", "0", "0", "2026-09-01", "2026-09-03")));
	}

	/** A travel sign, as MddSignAdd saves it. */
	private void sign(String place) {
		assertTrue(app().savewebthinkdata("2", "1", "1", app().c_pub_cur_user, app().c_pub_cur_name, "", app().c_pub_cur_sex, "11",
				place, "277101", "杭州", "30.2", "120.1", "12", "", "", place + "到此一游", app().GetNowDate(2), "").length() > 0);
	}

	/** An album photo, with the form UserPhotoAdd posts. */
	private void photo(String title) {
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
		assertFalse(pubfunc.sendPostRequest(app().c_pub_webdomain_m + app().xml_m_savepubdata_url, map, "utf-8", 6).equals("http_error_400"));
	}

	private static String texts(android.view.View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(android.view.View v, StringBuilder out) {
		if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append(" | ");
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	/** The view showing exactly this text under root. */
	private static android.view.View row(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View r = row(((android.view.ViewGroup) v).getChildAt(i), text);
				if (r != null) return r;
			}
		return null;
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void drain() {
		while (shadowOf(pubapplication.getInstance()).getNextStartedActivity() != null);
	}

	private UserShow userShow(String uid, String name) {
		Intent intent = new Intent(app(), UserShow.class);
		intent.putExtra("c_user", uid);
		intent.putExtra("c_username", name);
		intent.putExtra("c_userpic", "");
		intent.putExtra("c_read_flag", "0");
		return Robolectric.buildActivity(UserShow.class, intent).setup().get();
	}

	// ---------------------------------------------------------------- job 1

	@Test
	public void job1_profileShowsHeaderDetailsAndTheBlocksTheDataTurnsOn() throws Exception {
		register("lisi", "李四");
		post("西湖三日");
		post("千岛湖");
		sign("西湖");
		photo("断桥");
		register("zhangsan", "张三");
		final UserShow show = userShow("lisi", "李四");
		waitFor(() -> texts(show).contains("西湖三日") && texts(show).contains("断桥"));
		String t = texts(show);
		System.out.println(t);
		assertTrue(t.contains("帐号：lisi"));
		assertTrue(t.contains("李四"));
		assertTrue(t.contains("地区：杭州"));
		assertTrue(t.contains("千岛湖"));
	}

	/** The app's logged-in user becomes uid (an account made earlier through register). */
	private void as(String uid, String name) {
		app().c_pub_cur_user = uid;
		app().c_pub_cur_name = name;
	}

	// ---------------------------------------------------------------- jobs 2, 3, 4

	@Test
	public void job2_addFriendLinksOnTheBackendNotifiesAndListsTheFriend() throws Exception {
		register("lisi", "李四");
		register("zhangsan", "张三");
		final UserShow show = userShow("lisi", "李四");
		waitFor(() -> texts(show).contains("帐号：lisi"));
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
		assertTrue(texts(friends).contains("我的好友(1)"));
		assertEquals("lisi", ((ListViewModel) ((GridView) friends.findViewById(R.id.gview_m_xcgz)).getAdapter().getItem(0)).list_model_user);
		// he gets the notice: his next message sync puts it in his conversations
		as("lisi", "李四");
		app().setusersmsdata("6", "lisi", "");
		final ListSMSMain sms = Robolectric.buildActivity(ListSMSMain.class).setup().get();
		waitFor(() -> texts(sms).contains("张三把您加为了好友，快去看看吧。"));
	}

	@Test
	public void job3_likeAndUnlikeChangeTheLikersGrid() throws Exception {
		register("lisi", "李四");
		register("wangwu", "王五");
		final UserShow first = userShow("lisi", "李四");
		waitFor(() -> texts(first).contains("帐号：lisi"));
		first.findViewById(R.id.rlay_usershow_dz).performClick();
		waitFor(() -> "点赞成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		register("zhangsan", "张三");
		final UserShow show = userShow("lisi", "李四");
		final GridView grid = (GridView) show.findViewById(R.id.gview_usershow_dz);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		show.findViewById(R.id.rlay_usershow_dz).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("zhangsan", ((JieBanListModel) grid.getAdapter().getItem(1)).list_jbmodel_user);
		show.findViewById(R.id.rlay_usershow_dz).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("已取消点赞！", ShadowToast.getTextOfLatestToast());
		assertEquals("wangwu", ((JieBanListModel) grid.getAdapter().getItem(0)).list_jbmodel_user);
	}

	@Test
	public void job4_chatFromAProfileOpensTheChatForThatUser() throws Exception {
		register("lisi", "李四");
		app().umengopenimchk("1", MD5.lowMD5("ixvevio_im_user_lisi"), "李四", "", "女");
		register("zhangsan", "张三");
		app().umengopenimlogout();
		final UserShow show = userShow("lisi", "李四");
		waitFor(() -> texts(show).contains("帐号：lisi"));
		drain();
		show.findViewById(R.id.btn_usershow_sendsms).performClick();
		idle(10);
		assertEquals("服务器链接异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
		show.findViewById(R.id.btn_usershow_sendsms).performClick();
		Activity chat = next(show);
		assertNotNull(chat);
		assertTrue(texts(chat).contains(MD5.lowMD5("ixvevio_im_user_lisi")));
	}

	// ---------------------------------------------------------------- job 5

	/** The screen the given one asked for: its class, and the user it is about (the first user extra there is). */
	private static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) return null;
		String name = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
		android.os.Bundle b = intent.getExtras();
		if (b != null) for (String k : new String[] {"c_m_userno", "c_go_userno", "c_user", "c_uesrno"})
			if (b.getString(k) != null) return name + ":" + b.getString(k);
		return name;
	}

	@Test
	public void job5_myPageRefreshesMyDataLinksMyListsSavesTheTemplateAndInvites() throws Exception {
		register("zhangsan", "张三");
		sign("西湖");
		photo("断桥");
		final UserMain main = Robolectric.buildActivity(UserMain.class).setup().get();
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
		shadowOf((android.webkit.WebView) main.findViewById(R.id.wv_framewebview)).pushEntryToHistory("12");
		main.findViewById(R.id.btn_framewebview_queren).performClick();
		waitFor(() -> "设置成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(app().readuserinfotodata("0", "zhangsan", "", 0).contains("<userwymb>12</userwymb>"));
		// invite through WeChat (the stand-in answers through the app's WXEntryActivity)
		shadowOf(main.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{ packageName = "com.tencent.mm"; }});
		drain();
		main.findViewById(R.id.btn_usermain_yqhy).performClick();
		android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		row(dlg.getWindow().getDecorView(), "微信好友").performClick();
		assertEquals("WXEntryActivity", started(main));
	}
}

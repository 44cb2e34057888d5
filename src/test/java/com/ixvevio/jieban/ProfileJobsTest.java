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
}

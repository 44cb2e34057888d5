/*
 * Drives the trip diary screens end to end under Robolectric, against the server that ServerTest
 * starts for each test, and checks what a user would see in texts, toasts and dialogs. Tests
 * register accounts through the app. They build trips either through the screens (newTrip,
 * addEntry) or straight through pubapplication's insert calls (sentTrips), and push them to the
 * server by running XCBackService (upload). The helpers at the end play Android's part: open
 * builds the screen the app last asked for and links it to its caller, back delivers a finished
 * screen's result, and idle and waitFor advance the main looper. Several tests empty the app's
 * queue of started screens before reading the next start, because every helper reads from that one
 * shared queue.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The trip diary jobs, from the screens their users come from, against the backend stand-in. */
public class TripJobsTest extends ServerTest {

	@Test
	public void createATripThenEditIt() throws Exception {
		register("xiaolin", "小林");
		Activity loc = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		loc.findViewById(R.id.img_list_no_xcdata).performClick();
		Activity add = next(loc);
		// An empty title is refused with a toast before anything is saved, which the next
		// assertion reads.
		add.findViewById(R.id.btn_m_yjadd_save).performClick();
		assertEquals("对不起，您还没有填写行程名称！", toast());
		((TextView) add.findViewById(R.id.txt_m_yjadd_title)).setText("西湖三日游");
		add.findViewById(R.id.btn_m_yjadd_save).performClick();
		dialogButton(DialogInterface.BUTTON_NEGATIVE); // no album import
		Activity list = next(add);
		// idle runs the new trip screen's posted work for 1.2 s of looper time, so its header
		// texts are filled in before they are read.
		idle();
		assertEquals(XCDetailList.class, list.getClass());
		assertTrue(texts(list), texts(list).contains("西湖三日游"));
		assertTrue(texts(list), texts(list).contains("行程进行中"));

		// This button opens the trip's edit screen. The two check-box clicks flip the ended and
		// public flags from their saved values.
		list.findViewById(R.id.btn_m_listuseryj_off).performClick();
		Activity edit = next(list);
		((TextView) edit.findViewById(R.id.txt_m_yjadd_title)).setText("西湖四日游");
		edit.findViewById(R.id.chk_xcmasteradd_isend).performClick();
		edit.findViewById(R.id.chk_xcmasteradd_isopen).performClick();
		edit.findViewById(R.id.btn_m_yjadd_save).performClick();
		// The edited title and the ended status are expected on the trip screen only after the
		// edit screen's result is handed back to it.
		back(list, edit);
		assertTrue(texts(list), texts(list).contains("西湖四日游"));
		assertTrue(texts(list), texts(list).contains("行程已结束"));

		// A new my-trips screen reads the phone's database again, which shows that the edit was
		// stored and not only displayed.
		Activity mine = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		idle();
		assertTrue(texts(mine), texts(mine).contains("西湖四日游"));
	}


	@Test
	public void addAnEntryThenEditItAndDeleteIt() throws Exception {
		register("xiaolin", "小林");
		Activity list = newTrip("西湖三日游");
		Activity add = addEntry(list);
		// Saving an entry with no text is refused.
		click(add, R.id.btn_m_useryjadd_save);
		assertEquals("对不起，您还没有填写行程记录内容！", toast());
		((TextView) add.findViewById(R.id.txt_m_useryjadd_title)).setText("楼外楼的醋鱼");
		// Two album photos plus one camera photo make three pictures, which is why the row's third
		// picture slot is checked as visible below.
		addPhotos(add, 2);
		cameraPhoto(add);
		// The meal icon sets the entry's tag, which the row later draws with meishi_normal.
		click(add, R.id.img_xcadd_ico_meishi);
		click(add, R.id.btn_m_useryjadd_fysort);
		// The cost-type list opens as its own screen. The picked item comes back to the entry
		// screen as that screen's result.
		Activity fy = open(add);
		tapItem((android.widget.ListView) fy.findViewById(R.id.citydistrict_list), 13); // 早中晚餐
		back(add, fy);
		// With a cost type chosen but no amount, saving asks for the amount and names the chosen
		// type in the message.
		click(add, R.id.btn_m_useryjadd_save);
		assertEquals("请输入您在“早中晚餐”上开销的金额！", toast());
		((TextView) add.findViewById(R.id.txt_m_useryjadd_fyprice)).setText("88");
		// The row later shows these coordinates as the place 杭州.
		pickPlace(add, 30.25, 120.16);
		click(add, R.id.btn_m_useryjadd_save);
		// The save finishes the entry screen from work that may complete later, so the test polls
		// isFinishing instead of checking it once.
		waitFor(add::isFinishing);
		back(list, add);
		String shown = texts(list);
		// The row text joins the title, the cost type, 1 person and the amount 88 shown as 88.0.
		// The entry counts as not uploaded because no upload has run yet.
		assertTrue(shown, shown.contains("第1天") && shown.contains("楼外楼的醋鱼 (费用：早中晚餐1人88.0元)") && shown.contains("未上传"));
		assertTrue(shown, shown.contains("位置：杭州"));
		View row = row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_m_listuseryj_pic3).getVisibility());
		assertEquals(R.drawable.meishi_normal, shadowOf(((android.widget.ImageView) row.findViewById(R.id.img_xcdetaillist_tag)).getDrawable()).getCreatedFromResId());

		// The edit icon opens the same entry screen, filled with this entry. Changing the amount
		// to 120 must keep the three pictures, the meal tag and the place.
		click(row, R.id.img_m_xcdetailist_edit);
		Activity edit = open(list);
		((TextView) edit.findViewById(R.id.txt_m_useryjadd_title)).setText("楼外楼的醋鱼和东坡肉");
		((TextView) edit.findViewById(R.id.txt_m_useryjadd_fyprice)).setText("120");
		click(edit, R.id.btn_m_useryjadd_save);
		waitFor(edit::isFinishing);
		back(list, edit);
		shown = texts(list);
		assertTrue(shown, shown.contains("楼外楼的醋鱼和东坡肉 (费用：早中晚餐1人120.0元)") && shown.contains("位置：杭州"));
		row = row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_m_listuseryj_pic3).getVisibility());
		assertEquals(R.drawable.meishi_normal, shadowOf(((android.widget.ImageView) row.findViewById(R.id.img_xcdetaillist_tag)).getDrawable()).getCreatedFromResId());

		// Setting a cover picture from a local entry is refused after the confirm dialog, because
		// only pictures uploaded to the public square can be covers.
		click(row, R.id.img_m_xcdetailist_fm);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("对不起，目前只能设置您上传在旅途广场中的行程图片！", toast());
		// After the delete is confirmed, the entry text is gone and the empty-trip image is shown
		// in its place.
		click(row(list, 0), R.id.img_m_xcdetailist_del);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(texts(list), texts(list).contains("醋鱼"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.img_d_list_no_xcdata).getVisibility());
	}

	@Test
	public void uploadSendsEndedPublicTripsWithTheirEntriesAndPictures() throws Exception {
		register("xiaolin", "小林");
		Activity list = newTrip("西湖三日游");
		Activity add = addEntry(list);
		((TextView) add.findViewById(R.id.txt_m_useryjadd_title)).setText("楼外楼的醋鱼");
		addPhotos(add, 1);
		click(add, R.id.btn_m_useryjadd_save);
		waitFor(add::isFinishing);
		back(list, add);
		add = addEntry(list);
		((TextView) add.findViewById(R.id.txt_m_useryjadd_title)).setText("断桥散步");
		click(add, R.id.btn_m_useryjadd_save);
		waitFor(add::isFinishing);
		back(list, add);
		// A second trip that stays in progress must not be sent. newTrip leaves list pointing at
		// the first trip's screen.
		newTrip("还没结束的行程");
		// Marking the first trip as ended through the status dialog makes it one of the ended
		// public trips that the upload sends.
		click(list, R.id.btn_xcdetaillist_xcjs);
		dialogRow("行程已结束");

		// Opening my trips asks for XCBackService. Robolectric only records service starts, so the
		// test reads the recorded intent and runs the service itself.
		org.robolectric.android.controller.ActivityController<XCMasterLocList> opened = Robolectric.buildActivity(XCMasterLocList.class).setup();
		Activity mine = opened.get();
		android.content.Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(XCBackService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(XCBackService.class, start).create().startCommand(0, 1);
		// The service's broadcast with this action marks the end of the upload. Waiting for it
		// keeps the checks below from running before the upload is done.
		waitFor(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "android.intent.action.xcbackservice".equals(i.getAction())));
		assertEquals("数据已更新完成！", toast());
		assertFalse(texts(mine), texts(mine).contains("正在更新..."));

		// This screen reads its list from the server, so the trip appearing there shows that it
		// was sent.
		Activity web = Robolectric.buildActivity(XCMasterList.class, new android.content.Intent().putExtra("c_m_sort", 0)
				.putExtra("c_m_userno", "").putExtra("xc_msg", "")).setup().get();
		waitFor(() -> texts(web).contains("西湖三日游"));
		assertFalse(texts(web), texts(web).contains("还没结束的行程"));
		ListViewModel trip = (ListViewModel) ((android.widget.ListView) web.findViewById(R.id.searchList)).getAdapter().getItem(0);
		// The first trip's picture path points into the server's upload folder. Fetching the URL
		// built by pubfunc.readserverurl returns HTTP 200, so the picture itself arrived.
		assertTrue(trip.list_model_pic, trip.list_model_pic.contains("/img/upload/upimg/"));
		assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(pubfunc.readserverurl(trip.list_model_pic)).openConnection()).getResponseCode());
		((android.widget.ListView) web.findViewById(R.id.searchList)).getChildAt(0).findViewById(R.id.img_m_listyj_pic).performClick();
		Activity trip1 = open(web);
		waitFor(() -> texts(trip1).contains("断桥散步"));
		assertTrue(texts(trip1), texts(trip1).contains("楼外楼的醋鱼") && texts(trip1).contains("第1天"));

		// Reopening the local trip with its old intent shows the entries marked as uploaded and
		// none marked as not uploaded.
		Activity again = Robolectric.buildActivity(XCDetailList.class, list.getIntent()).setup().get();
		idle();
		assertFalse(texts(again), texts(again).contains("未上传"));
		assertTrue(texts(again), texts(again).contains("已上传"));

		// The receiver object is read by reflection before destroy, so the test can check that
		// this exact object stops receiving the service's broadcast.
		Object listening = org.robolectric.util.ReflectionHelpers.getField(mine, "receiver");
		opened.destroy(); // closed, the list listens no more
		assertFalse(shadowOf(app()).getReceiversForIntent(new android.content.Intent("android.intent.action.xcbackservice")).contains(listening));
	}

	@Test
	public void anEntryAddedToAnUploadedTripIsUploadedToo() throws Exception {
		register("xiaolin", "小林");
		// One ended public trip with two entries, already uploaded before the new entry is added.
		sentTrips("西湖三日游", 1, 2);
		Activity mine = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		click(row(mine, R.id.searchList, 0), R.id.img_m_listyj_pic);
		Activity local = open(mine);
		Activity add = addEntry(local);
		((TextView) add.findViewById(R.id.txt_m_useryjadd_title)).setText("补记一条");
		click(add, R.id.btn_m_useryjadd_save);
		waitFor(add::isFinishing);
		// After the second upload, a new my-trips screen no longer shows the notice about trips
		// waiting to be updated.
		upload();
		Activity again = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		assertFalse(texts(again), texts(again).contains("您有新行程待更新！"));
		Activity web = publicTrips();
		click(tapItem((android.widget.ListView) web.findViewById(R.id.searchList), 0), R.id.img_m_listyj_pic);
		Activity trip = open(web);
		// The public copy must show the earlier entry as well as the one just added.
		waitFor(() -> texts(trip).contains("西湖三日游0第2条"));
		assertTrue(texts(trip), texts(trip).contains("补记一条"));
	}

	@Test
	public void publicTripsPageByTwentyAndMyTripsCanBeDeletedOrMadeIntoAnArticle() throws Exception {
		register("dawang", "大王");
		// The first user sends 21 trips and the second sends 2, so 23 public trips make more than
		// one page of 20.
		sentTrips("大王的行程", 21, 1);
		register("xiaolin", "小林");
		sentTrips("小林的行程", 2, 1);
		Activity web = publicTrips();
		android.widget.ListView lv = (android.widget.ListView) web.findViewById(R.id.searchList);
		assertEquals(20, lv.getAdapter().getCount());
		tapItem(lv, 0); // scrolling to the end of the page loads the next one
		// The first page holds 20, and the next page adds the remaining 3: 20 + 3 = 23.
		waitFor(() -> lv.getAdapter().getCount() == 23);

		// The my-trips toggle filters the list to the logged-in user's 2 trips.
		click(web, R.id.img_xcmasterlist_my);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertTrue(texts(web), texts(web).contains("我的行程") && !texts(web).contains("大王的行程"));
		View mine = tapItem(lv, 0);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.img_m_xcmasterlist_del).getVisibility());
		click(mine, R.id.img_m_xcmasterlist_del);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("对不起，网络错误无法删除！", toast()); // deleting waits for Wi-Fi
		// wifi makes the device report a connected Wi-Fi network. After that, the same delete
		// succeeds and leaves 1 trip.
		wifi();
		click(mine, R.id.img_m_xcmasterlist_del);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// Row 0 was 小林的行程1, the later insert, so 小林的行程0 is the trip left.
		assertTrue(texts(web), texts(web).contains("小林的行程0") && !texts(web).contains("小林的行程1") && !texts(web).contains("大王的行程"));

		// The share-as-article icon, once confirmed, makes an article from the trip, and the
		// screen it opens lists that article.
		click(tapItem(lv, 0), R.id.img_m_xcmasterlist_fx);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("生成游记成功！", toast());
		Activity articles = open(web);
		waitFor(() -> texts(articles).contains("小林的行程0"));
	}

	@Test
	public void aTripShowsItsEntriesByDayWithItsCostsFromThePhoneAndFromTheBackend() throws Exception {
		register("xiaolin", "小林");
		// With k % 2, entries 1 and 3 get code 1301 and entry 2 gets 1101, each 50 for 1 person.
		// The screens show these as air fare for entry 2 and meals for entry 3, and the trip total
		// is 3 × 50 = 150.0.
		sentTrips("西湖三日游", 1, 3);
		Activity web = publicTrips();
		View row = tapItem((android.widget.ListView) web.findViewById(R.id.searchList), 0);
		assertTrue(texts(web), texts(web).contains("150.0元"));
		click(row, R.id.img_m_listyj_pic);
		Activity trip = open(web);
		waitFor(() -> texts(trip).contains("第3天"));
		assertTrue(texts(trip), texts(trip).contains("第1天") && texts(trip).contains("第2天")
				&& texts(trip).contains("西湖三日游0第2条 (费用：机票费用1人50元)"));
		click(trip, R.id.img_xcdetaillist_chart);
		// The chart splits 150 into 50 for transport and 100 for food. 50/150 and 100/150 appear
		// as 33% and 66%, cut down rather than rounded.
		assertTrue(texts(trip), texts(trip).contains("交通：￥50.0元(占33%)，餐饮：￥100.0元(占66%)"));
		// The public copy hides the end-trip button. The local copy below can still change the
		// trip's status.
		assertEquals(View.GONE, trip.findViewById(R.id.btn_xcdetaillist_xcjs).getVisibility());

		Activity mine = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		assertTrue(texts(mine), texts(mine).contains("150.0元") && texts(mine).contains("行程已结束"));
		click(row(mine, R.id.searchList, 0), R.id.img_m_listyj_pic);
		Activity local = open(mine);
		assertTrue(texts(local), texts(local).contains("第3天") && texts(local).contains("已上传")
				&& texts(local).contains("西湖三日游0第3条 (费用：早中晚餐1人50.0元)"));
		// Setting the local copy back to in progress is shown on the trip screen and is also
		// stored, as a new my-trips screen shows.
		click(local, R.id.btn_xcdetaillist_xcjs);
		dialogRow("行程进行中");
		assertTrue(texts(local), texts(local).contains("行程进行中▼"));
		Activity again = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		assertTrue(texts(again), texts(again).contains("行程进行中") && !texts(again).contains("行程已结束"));
	}

	@Test
	public void followingATripStoresTheFollowNotifiesTheOwnerAndListsTheFollowers() throws Exception {
		register("dawang", "大王");
		sentTrips("大王的行程", 1, 1);
		register("xiaolin", "小林");
		wifi();
		Activity web = publicTrips();
		// The follow icon on the other user's trip opens the follow screen for that trip. Its grid
		// holds one follower.
		click(tapItem((android.widget.ListView) web.findViewById(R.id.searchList), 0), R.id.img_m_xcmasterlist_gz);
		Activity gz = open(web);
		assertTrue(texts(gz), texts(gz).contains("大王的行程"));
		android.widget.GridView followers = (android.widget.GridView) gz.findViewById(R.id.gview_m_xcgz);
		assertEquals(1, followers.getAdapter().getCount());
		tapItem(followers, 0);
		// Tapping a follower asks for UserMain.
		assertEquals(UserMain.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		// A new public trips screen reads the follow count from the server, which is now 1 for
		// this trip.
		Activity again = Robolectric.buildActivity(XCMasterList.class, web.getIntent()).setup().get();
		waitFor(() -> texts(again).contains("大王的行程"));
		assertEquals("1", ((ListViewModel) ((android.widget.ListView) again.findViewById(R.id.searchList)).getAdapter().getItem(0)).list_model_gzcount);

		// After setusersmsdata for the owner's account, the local ixvevio_usersms table holds the
		// owner's notice, which names the follower and the trip.
		app().setusersmsdata("1", "dawang", "");
		android.database.Cursor c = app().pub_mOpenHelper.getReadableDatabase().rawQuery(
				"SELECT cContext FROM ixvevio_usersms where cUserNo=?", new String[] {"dawang"});
		assertTrue(c.moveToFirst());
		assertEquals("小林关注了您的《大王的行程0》旅程，快去看看吧。", c.getString(0));
		c.close();
	}

	@Test
	public void commentsOnATripAndOnAnEntryAreReadAndPosted() throws Exception {
		Activity trip = othersTrip();
		click(trip, R.id.lay_foot_detaillist_pl);
		Activity pl = open(trip);
		// An empty comment brings up an alert instead of being posted.
		click(pl, R.id.btn_xcpl_send);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // 请输入您要评论的内容
		((TextView) pl.findViewById(R.id.txt_xcpl_msg)).setText("看着好香");
		click(pl, R.id.btn_xcpl_send);
		// The wait also needs the please-wait text to be gone, so the post has fully finished
		// before the entry's comments are opened.
		waitFor(() -> find(pl.findViewById(R.id.lview_xcplist), "看着好香") != null && !texts(pl).contains("请稍候…"));

		click(row(trip, R.id.listuseryj_listview, 0), R.id.img_m_xcdetailist_pl);
		Activity entry = open(trip);
		// The entry's comment screen does not show the trip-level comment, so the two threads are
		// kept apart.
		assertFalse(texts(entry), texts(entry).contains("看着好香"));
		((TextView) entry.findViewById(R.id.txt_xcpl_msg)).setText("醋鱼多少钱");
		click(entry, R.id.btn_xcpl_send);
		waitFor(() -> find(entry.findViewById(R.id.lview_xcplist), "醋鱼多少钱") != null);
		// Reading the trip's comments again from the same intent gives the trip comment only,
		// without the entry comment.
		Activity reread = Robolectric.buildActivity(XCPingLunList.class, pl.getIntent()).setup().get();
		assertTrue(texts(reread), texts(reread).contains("看着好香") && !texts(reread).contains("醋鱼多少钱"));
	}

	@Test
	public void aTripIsSharedToWeChat() throws Exception {
		register("xiaolin", "小林");
		sentTrips("西湖三日游", 1, 1);
		Activity web = publicTrips();
		click(tapItem((android.widget.ListView) web.findViewById(R.id.searchList), 0), R.id.img_m_listyj_pic);
		Activity trip = open(web);
		click(trip, R.id.lay_foot_detaillist_share);
		// Without the WeChat package installed, sharing is refused with a toast.
		dialogRow("微信好友");
		assertEquals("您还没有安装微信，无法分享！", toast());
		android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new android.content.pm.ApplicationInfo();
		wx.applicationInfo.packageName = "com.tencent.mm";
		// Installing a package under WeChat's package name in the shadow package manager lets the
		// share go ahead.
		shadowOf(app().getPackageManager()).installPackage(wx);
		click(trip, R.id.lay_foot_detaillist_share);
		dialogRow("微信好友");
		// The share ends by starting the app's WXEntryActivity with response code 0 and a
		// transaction id that starts with webpage.
		android.content.Intent back = shadowOf(app()).getNextStartedActivity();
		assertEquals("com.ixvevio.jieban.wxapi.WXEntryActivity", back.getComponent().getClassName());
		assertEquals(0, back.getIntExtra("wxstub_resp_errcode", -1));
		assertTrue(back.getStringExtra("wxstub_resp_transaction").startsWith("webpage"));
	}

	@Test
	public void myTripsOnThePhoneListAndDeleteTrips() throws Exception {
		register("xiaolin", "小林");
		newTrip("西湖三日游");
		newTrip("黄山两日游");
		Activity mine = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		// The trip made later is listed first.
		assertTrue(texts(mine), texts(mine).indexOf("黄山两日游") < texts(mine).indexOf("西湖三日游"));
		// Row 1 is the older trip. Deleting both rows brings back the empty-list image.
		click(row(mine, R.id.searchList, 1), R.id.img_m_xcmasterlist_del);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(texts(mine), texts(mine).contains("西湖三日游"));
		click(row(mine, R.id.searchList, 0), R.id.img_m_xcmasterlist_del);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(texts(mine), texts(mine).contains("黄山两日游"));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.img_list_no_xcdata).getVisibility());
	}

	@Test
	public void albumPhotosAreImportedIntoATripAsEntriesOfTheirDays() throws Exception {
		register("xiaolin", "小林");
		// Three photos at one place, taken on three days in a row.
		albumPhoto("d1", 30.25, 120.16, "2024-05-01 09:00:00");
		albumPhoto("d2", 30.25, 120.16, "2024-05-02 10:00:00");
		albumPhoto("d3", 30.25, 120.16, "2024-05-03 11:00:00");
		while (shadowOf(app()).getNextStartedActivity() != null);
		Activity loc = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		loc.findViewById(R.id.img_list_no_xcdata).performClick();
		Activity add = next(loc);
		((TextView) add.findViewById(R.id.txt_m_yjadd_title)).setText("西湖三日游");
		add.findViewById(R.id.btn_m_yjadd_save).performClick();
		dialogButton(DialogInterface.BUTTON_POSITIVE); // import from the album
		Activity album = open(add);
		assertTrue(texts(album), texts(album).contains("导入图片到“西湖三日游”"));
		click(album, R.id.btn_albumselphoto_ok);
		// Confirming with no photo picked is refused.
		assertEquals("请先选择要导入的图片！", toast());
		android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.gview_albumselphoto);
		for (int i = 0; i < 3; i++) tapItem(grid, i); // top-down: newest first
		click(album, R.id.btn_albumselphoto_ok);
		assertEquals("已导入3张图片！", toast());
		Activity trip = open(album);
		String shown = texts(trip);
		// Each day header comes before its photo's time, and day 1's photo comes before the day 2
		// header, so entries are grouped by the date each photo was taken.
		assertTrue(shown, shown.indexOf("第1天") < shown.indexOf("时间：2024-05-01 09:00:00") && shown.indexOf("第2天") < shown.indexOf("时间：2024-05-02 10:00:00")
				&& shown.indexOf("第3天") < shown.indexOf("时间：2024-05-03 11:00:00") && shown.indexOf("时间：2024-05-01 09:00:00") < shown.indexOf("第2天"));
		assertTrue(shown, shown.contains("位置：杭州") && shown.contains("行程进行中"));
	}

	@Test
	public void oneUploadSendsMoreThanOneBatchOfTenEntries() throws Exception {
		register("xiaolin", "小林");
		// Twelve entries are more than one batch of ten, so all 12 appear only if the upload sends
		// a second batch.
		sentTrips("西湖十二日游", 1, 12);
		Activity mine = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		assertFalse(texts(mine), texts(mine).contains("您有新行程待更新！"));
		Activity web = publicTrips();
		click(tapItem((android.widget.ListView) web.findViewById(R.id.searchList), 0), R.id.img_m_listyj_pic);
		Activity trip = open(web);
		waitFor(() -> texts(trip).contains("第1天"));
		// The public copy's list holds all 12 entries: 10 from the first batch and 2 from the
		// second.
		assertEquals(12, ((android.widget.ListView) trip.findViewById(R.id.listuseryj_listview)).getAdapter().getCount());
	}

	@Test
	public void aTripSavedAsNotPublicStaysNotPublicInItsEditScreen() throws Exception {
		register("xiaolin", "小林");
		Activity loc = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		loc.findViewById(R.id.img_list_no_xcdata).performClick();
		Activity add = next(loc);
		((TextView) add.findViewById(R.id.txt_m_yjadd_title)).setText("西湖三日游");
		add.findViewById(R.id.chk_xcmasteradd_isopen).performClick(); // not public
		add.findViewById(R.id.btn_m_yjadd_save).performClick();
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		Activity list = next(add);
		idle();
		// The edit screen must open with the public box unchecked, as the trip was saved.
		list.findViewById(R.id.btn_m_listuseryj_off).performClick();
		Activity edit = next(list);
		assertFalse(((android.widget.CheckBox) edit.findViewById(R.id.chk_xcmasteradd_isopen)).isChecked());
	}

	@Test
	public void anEntryAddedFromTheAddPageOpensItsNotPublicTripAsNotPublic() throws Exception {
		register("xiaolin", "小林");
		// The first tile opens the new-trip screen while there is no trip. Once a trip exists, the
		// same tile opens the entry screen, as the class check below expects.
		Activity hub = Robolectric.buildActivity(Addhome.class).setup().get();
		click(hub, R.id.tlay_addhome_b1);
		Activity add = open(hub);
		((TextView) add.findViewById(R.id.txt_m_yjadd_title)).setText("西湖三日游");
		add.findViewById(R.id.chk_xcmasteradd_isopen).performClick(); // not public
		add.findViewById(R.id.btn_m_yjadd_save).performClick();
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		while (shadowOf(app()).getNextStartedActivity() != null);
		Activity hub2 = Robolectric.buildActivity(Addhome.class).setup().get();
		click(hub2, R.id.tlay_addhome_b1);
		Activity entry = open(hub2);
		assertEquals(XCDetailAdd.class, entry.getClass());
		((TextView) entry.findViewById(R.id.txt_m_useryjadd_title)).setText("断桥散步");
		click(entry, R.id.btn_m_useryjadd_save);
		android.content.Intent[] got = new android.content.Intent[1];
		// getNextStartedActivity removes the intent from the queue, so the lambda stores it in a
		// one-element array for the assertions that follow.
		waitFor(() -> (got[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(XCDetailList.class.getName(), got[0].getComponent().getClassName());
		// The trip screen is started with c_isopen set to "0", which carries the trip's not-public
		// setting.
		assertEquals("0", got[0].getStringExtra("c_isopen"));
	}

	@Test
	public void aCommentThatDoesNotReachTheServerIsReported() throws Exception {
		Activity trip = othersTrip();
		click(trip, R.id.lay_foot_detaillist_pl);
		Activity pl = open(trip);
		// The port is kept so that finally can bring the server back on it. ServerTest's teardown
		// stops the server field, so that field must hold a running server again.
		int port = server.port();
		server.stop();
		try {
			((TextView) pl.findViewById(R.id.txt_xcpl_msg)).setText("看着好香");
			click(pl, R.id.btn_xcpl_send);
			// The failure is reported in an alert dialog, whose message must contain 评论发送失败.
			waitFor(() -> {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains("评论发送失败");
			});
		} finally {
			server = StubServer.start(port);
		}
	}

	@Test
	public void aTripScreenOpensAgainWhereItWasLeft() throws Exception {
		register("xiaolin", "小林");
		Activity list = newTrip("西湖十日游");
		String id = list.getIntent().getStringExtra("c_id");
		// Ten entries, one per day, are inserted straight into the database so the list is long
		// enough to scroll.
		for (int k = 0; k < 10; k++)
			assertTrue(app().InsertSQLXCDetail(id, app().c_pub_cur_user, app().c_pub_cur_name, "", "1", "杭州", "1",
					String.format("2024-05-%02d 12:00:00", k + 1), "30.25", "120.16", "第" + (k + 1) + "条", "", "", "", "", "", "",
					"1", "0", "1", "1", "0", "0", "0", "", "", "", ""));
		org.robolectric.android.controller.ActivityController<XCDetailList> first = Robolectric.buildActivity(XCDetailList.class, list.getIntent()).setup();
		idle();
		android.widget.ListView lv = (android.widget.ListView) first.get().findViewById(R.id.listuseryj_listview);
		// setSelection(6), followed by the layout pass inside texts, moves the first visible row
		// past 2.
		lv.setSelection(6);
		texts(first.get());
		assertTrue(lv.getFirstVisiblePosition() > 2);
		// The first screen goes through pause, stop and destroy before the second opens, so the
		// reading position must outlive the screen. The toast reports the return to it.
		first.pause().stop().destroy();
		Robolectric.buildActivity(XCDetailList.class, list.getIntent()).setup();
		assertEquals("上次您看到这个位置！", toast());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Ended public trips of the logged-in user, each with its entries (entry k on day k+1, a meal or a
	 * fare of 50),
	 * written through the calls the trip screens use and sent by the upload service.
	 */
	void sentTrips(String title, int n, int entries) throws Exception {
		for (int i = 0; i < n; i++) {
			// InsertSQLXCMaster returns the new trip's id, which every entry insert needs. Trip i
			// is titled with title plus i, so i = 0 gives 西湖三日游0.
			String id = app().InsertSQLXCMaster("", app().c_pub_cur_user, title + i, "", "", "30.25", "120.16", "杭州", "", "1", "1", "1", "1", "0", "0");
			// Entry k is dated 2024-05-(k+1) at noon and numbered from 1, so k = 0 is 第1条 on day
			// 1. Its amount is 50, with the code switching between 1301 and 1101.
			for (int k = 0; k < entries; k++)
				assertTrue(app().InsertSQLXCDetail(id, app().c_pub_cur_user, app().c_pub_cur_name, "", "1", "杭州", "1",
						String.format("2024-05-%02d 12:00:00", k + 1), "30.25", "120.16", title + i + "第" + (k + 1) + "条", "", "", "", "", "", "",
						"1", "0", "1", "1", "0", "0", "2", k % 2 == 0 ? "1301" : "1101", "", "50", "1"));
		}
		// A single upload sends all n trips together.
		upload();
	}

	/** Runs the upload service as my trips screen starts it, until its done broadcast. */
	void upload() throws Exception {
		// The broadcast count is taken first, so the wait ends on a new broadcast and not on one
		// from an earlier upload.
		int sent = shadowOf(app()).getBroadcastIntents().size();
		app().i_pub_back_xcflag = 1;
		org.robolectric.android.controller.ServiceController<XCBackService> service =
				Robolectric.buildService(XCBackService.class, app().service_intent).create().startCommand(0, 1);
		// Any new broadcast counts as done, which works because the service is the only sender
		// while this helper runs.
		waitFor(() -> shadowOf(app()).getBroadcastIntents().size() > sent);
		// stopped as the app stops it, which closes its database: Addhome's policy ends the process on a leaked one
		service.destroy();
	}

	/** dawang's sent trip, opened by xiaolin from the public trips. */
	Activity othersTrip() throws Exception {
		register("dawang", "大王");
		sentTrips("大王的行程", 1, 1);
		// Registering the second account also logs it in, so the trip is then viewed as someone
		// else's.
		register("xiaolin", "小林");
		Activity web = publicTrips();
		click(tapItem((android.widget.ListView) web.findViewById(R.id.searchList), 0), R.id.img_m_listyj_pic);
		Activity trip = open(web);
		waitFor(() -> texts(trip).contains("大王的行程0第1条"));
		return trip;
	}

	/** The public trips screen as the find page opens it. */
	Activity publicTrips() throws Exception {
		Activity web = Robolectric.buildActivity(XCMasterList.class, new android.content.Intent().putExtra("c_m_sort", 0)
				.putExtra("c_m_isone", 0).putExtra("c_m_userno", "").putExtra("xc_msg", "")).setup().get();
		// Waits until at least one trip has loaded, so callers can tap row 0 at once.
		waitFor(() -> ((android.widget.ListView) web.findViewById(R.id.searchList)).getAdapter().getCount() > 0);
		return web;
	}

	static void wifi() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) pubapplication.getInstance().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// The shadow connectivity manager now reports an active, connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
	}

	/** A new local trip made through the app (my trips → new trip → no album import): its trip screen. */
	Activity newTrip(String title) throws Exception {
		while (shadowOf(app()).getNextStartedActivity() != null);
		// The queue of started screens is emptied first, so next(loc) reads the start made by this
		// click.
		Activity loc = Robolectric.buildActivity(XCMasterLocList.class).setup().get();
		loc.findViewById(R.id.img_list_no_xcdata).performClick();
		Activity add = next(loc);
		((TextView) add.findViewById(R.id.txt_m_yjadd_title)).setText(title);
		add.findViewById(R.id.btn_m_yjadd_save).performClick();
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		Activity list = next(add);
		idle();
		return list;
	}

	/** The trip screen's "add" → "one entry": the entry screen. */
	Activity addEntry(Activity list) {
		click(list, R.id.lay_foot_detaillist_add);
		// Item 0 of the add dialog is the one-entry choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity add = open(list);
		idle();
		return add;
	}

	/** Album photos (made in the device's MediaStore), picked in the album screen the entry screen opens. */
	void addPhotos(Activity add, int n) throws Exception {
		for (int i = 0; i < n; i++) albumPhoto("album" + i, 30.25, 120.16);
		click(add, R.id.img_m_useryjadd_pic);
		dialogRow("从相册选择");
		Activity album = open(add);
		android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.gview_albumselphoto);
		for (int i = 0; i < n; i++) tapItem(grid, i);
		click(album, R.id.btn_albumselphoto_ok);
		// The entry screen is driven through pause, stop, restart and resume, as when returning
		// from the album, so it picks up the chosen photos. This needs the controller that open
		// recorded for it.
		org.robolectric.android.controller.ActivityController<?> c = controllers.get(add);
		c.pause().stop();
		c.restart();
		c.resume();
		idle();
	}

	/** A photo taken with the camera the entry screen opens. */
	void cameraPhoto(Activity add) {
		click(add, R.id.img_m_useryjadd_pic);
		dialogRow("拍照");
		android.content.Intent cam = shadowOf(app()).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		// A 64 by 48 bitmap in the data extra has the form of a camera result that returns a
		// thumbnail.
		android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xff3366cc);
		shadowOf(add).receiveResult(cam, Activity.RESULT_OK, new android.content.Intent().putExtra("data", bm));
		idle();
	}

	/** A place picked on the map screen the entry screen opens. */
	void pickPlace(Activity add, double lat, double lng) {
		click(add, R.id.imt_m_useryjadd_dw);
		Activity map = open(add);
		((com.ixvevio.stub.map.MapStandInView) map.findViewById(R.id.map_mapshow_view)).pick(lat, lng);
		// Confirming on the map finishes the map screen, and back then delivers the picked place
		// to the entry screen.
		click(map, R.id.btn_mapshow_ok);
		back(add, map);
	}

	/** A picture in the device's album (MediaStore), with where it was taken. */
	android.net.Uri albumPhoto(String name, double lat, double lng) throws Exception {
		return albumPhoto(name, lat, lng, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
	}

	android.net.Uri albumPhoto(String name, double lat, double lng, String taken) throws Exception {
		android.content.ContentValues cv = new android.content.ContentValues();
		cv.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
		cv.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		cv.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		cv.put(android.provider.MediaStore.Images.Media.LATITUDE, lat);
		cv.put(android.provider.MediaStore.Images.Media.LONGITUDE, lng);
		// DATE_TAKEN is stored in milliseconds since the epoch, parsed from the given local time.
		cv.put(android.provider.MediaStore.Images.Media.DATE_TAKEN, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(taken).getTime());
		android.net.Uri uri = app().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		// The DATA column gives the file path behind the new row. A JPEG is written there so that
		// the photo has real bytes to read.
		android.database.Cursor c = app().getContentResolver().query(uri, new String[] {android.provider.MediaStore.Images.Media.DATA}, null, null, null);
		c.moveToFirst();
		java.io.File f = new java.io.File(c.getString(0));
		c.close();
		f.getParentFile().mkdirs();
		android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xff44aa66);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return uri;
	}

	/**
	 * Controllers of the screens built by open, keyed by screen, so helpers such as addPhotos can
	 * drive a screen's lifecycle later.
	 */
	final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.HashMap<>();

	/** Starts the screen the app asked for last, as Android would. */
	Activity open(Activity from) {
		android.content.Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null) throw new AssertionError("nothing started");
		try {
			org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			org.robolectric.shadows.ShadowActivity.IntentForResult r;
			// Every result request the caller recorded is consumed. One that matches the started
			// intent makes the new screen see the caller as its calling activity, so its result
			// can be delivered back.
			while ((r = shadowOf(from).getNextStartedActivityForResult()) != null)
				if (r.intent.filterEquals(intent)) shadowOf(c.get()).setCallingActivity(from.getComponentName());
			c.setup();
			controllers.put(c.get(), c);
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Row n of a trip screen's list, after a layout pass; tapped once, as the row's icons need. */
	static View row(Activity list, int n) {
		return row(list, R.id.listuseryj_listview, n);
	}

	static View row(Activity list, int id, int n) {
		return tapItem((android.widget.ListView) list.findViewById(id), n);
	}

	/** Taps item n of a list or grid, laid out tall enough to hold it; returns the item's view. */
	static View tapItem(android.widget.AbsListView lv, int n) {
		// Laying the list out 20000 pixels tall creates child views down to row n. The child index
		// is n minus the first visible position, so with the first visible row at 0, row 3 is
		// child 3.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 20000);
		View v = lv.getChildAt(n - lv.getFirstVisiblePosition());
		lv.performItemClick(v, n, lv.getItemIdAtPosition(n));
		idle();
		return v;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		// Runs posted and delayed main-looper work that falls due within 1.2 s of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
	}

	static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static void dialogButton(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		idle();
	}

	/** Taps the row of the latest list dialog (MMAlert or an item dialog) that shows the text. */
	static void dialogRow(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		View row = find(d.getWindow().getDecorView(), text);
		if (row == null) throw new AssertionError("no row " + text);
		// A row that handles its own click is done. Otherwise the text is matched against the
		// AlertDialog's list items, and the shadow list clicks each match.
		if (!row.performClick()) {
			android.widget.ListView lv = ((AlertDialog) d).getListView();
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (text.equals(lv.getAdapter().getItem(i).toString())) shadowOf(lv).performItemClick(i);
		}
		idle();
	}

	/** The callee has finished: its result goes back to the caller that started it for one. */
	static void back(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		// The callee's own intent is passed so it can be matched with the caller's recorded
		// request. The callee's result code and data are delivered to the caller.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}
}

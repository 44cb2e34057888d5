/*
 * Drives the app's feed, check-in, photo, ranking and article screens under Robolectric against
 * the server that ServerTest runs, and asserts on toasts, list counts, visible text and the
 * intents that screens start. Helpers build data either through the app's own save calls (sign,
 * trip) or through its screens (photo, note); tests then open list screens and poll with waitFor
 * until loads from worker threads land. Moving between screens is done by hand: asked() takes the
 * next started intent, open() builds that activity, and answer() hands the finished child's result
 * back to its parent. Started intents queue on the application shadow, so setup steps call drain()
 * to make a later asked() see only the intent the step under test starts.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/** The feed, check-ins, photos and articles, run from their screens against the backend stand-in. */
public class FeedJobsTest extends ServerTest {

	// ---------------------------------------------------------------- helpers

	static void idle() {
		// Moves the main looper's clock on by 200 ms, so posted and briefly delayed main-thread
		// work runs before the next assertion reads a toast or a view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/**
	 * Each getNextStartedActivity call removes one queued intent, so the loop ends when the queue
	 * is empty. A later asked() can then only return an intent started after this point.
	 */
	static void drain() {
		while (shadowOf(pubapplication.getInstance()).getNextStartedActivity() != null);
	}

	/** A picture file of the given colour, as the camera or the album would leave it. */
	static File picture(String name, int color) throws Exception {
		// The 40 by 30 size matters: aCitysPhotoTileShowsThePicturesFoundByItsName checks that a
		// saved picture decodes at exactly this size.
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		// The file is named after the name plus .jpg in the cache directory, so a second call with
		// the same name overwrites the first.
		File f = new File(pubapplication.getInstance().getCacheDir(), name + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** Pictures taken into the phone's album (MediaStore), as the album picker reads them. */
	static void album(String... names) throws Exception {
		// Inserting a MediaStore row only records the image. The loop then reads back the DATA
		// path the provider assigned and puts a real JPEG there, so a picker that opens the file
		// finds content.
		android.content.ContentResolver r = pubapplication.getInstance().getContentResolver();
		for (String name : names) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			android.net.Uri uri = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			try (android.database.Cursor c = r.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
				c.moveToFirst();
				File f = new File(c.getString(0));
				// The parent folder of the assigned path may not exist yet, and renameTo does not
				// create folders.
				f.getParentFile().mkdirs();
				// Every album picture is blue. The rename moves the cache file, so the cache copy
				// is gone afterwards.
				picture(name, Color.BLUE).renameTo(f);
			}
		}
	}

	/** The screen the app asked for (waiting for worker threads that ask for it). */
	static Intent asked() throws Exception {
		// A one-element array lets the lambda store the intent it finds, because a lambda may only
		// capture effectively final locals. waitFor retries the check, so an activity that a
		// background thread starts later is still caught.
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = shadowOf(pubapplication.getInstance()).getNextStartedActivity()) != null);
		return got[0];
	}

	static Activity open(Intent intent) throws Exception {
		// Resolves the activity class from the intent's component name and runs setup, which moves
		// the activity through create, start and resume with that intent. The intent must name an
		// explicit component, or getComponent returns null.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Hands what a finished screen set as its result back to the screen that asked for it. */
	static void answer(Activity from, Intent asked, Activity child) {
		// The child must already have called finish. Its result code and data then reach the
		// parent as the answer to the exact intent the parent started, so onActivityResult sees
		// the request it made.
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Picks a city in citylist (its hot-city rows) for the screen that opened it. */
	static void city(Activity from, String name) throws Exception {
		Intent ask = asked();
		Activity list = open(ask);
		// Rows are matched on the adapter item's toString, and the field db_a must equal the name
		// exactly because the next character has to be a comma or the closing brace. For 北京, a row
		// holding db_a=北京} matches, while a longer name that only begins with 北京 does not.
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.city_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i).toString().contains("db_a=" + name + ",") || rows.getAdapter().getItem(i).toString().contains("db_a=" + name + "}")) {
				// The row's position is also passed as its id, and only the first matching row is
				// clicked.
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
				break;
			}
		// citylist is expected to finish itself after a pick; answer asserts that before it
		// returns the choice to the asking screen.
		answer(from, ask, list);
	}

	/** A sign of the logged-in user, saved as MddSignAdd saves it (photo upload, then the record). */
	String sign(String sort, String lmid, String lmname, String km, String text) throws Exception {
		// The grey picture is uploaded first. Its address is built from the current upload domain,
		// /uploadfile/ and the file name the upload returns, and the sign record is then saved for
		// the logged-in user with that address.
		pubapplication a = app();
		String pic = a.c_cur_zjup_domain + "/uploadfile/"
				+ a.uploadPicFile_b(a.c_cur_zjup_domain, a.c_pub_cur_user, "", picture("s" + lmid, Color.GRAY).getPath(), "", "0", 800, 800, 75, 1, 1);
		// With an empty km the two departure fields stay empty; otherwise the departure is 4001
		// 北京. The last digit of the date is the text length modulo 9, so a five-character text
		// such as 故宫的红墙 gets digit 5.
		return a.savewebthinkdata("2", "2", sort, a.c_pub_cur_user, a.c_pub_cur_name, a.c_pub_cur_pic, a.c_pub_cur_sex, lmid, lmname,
				km.isEmpty() ? "" : "4001", km.isEmpty() ? "" : "北京", "30.27", "120.15", km, pic, "", text, "2026-01-0" + (text.length() % 9), "");
	}

	static Intent signList(int lb, String title, String lmid, String lmname, String userno, String username, String gls) {
		// These are the extras MddSignList reads. lb picks which signs the list shows; in these
		// tests 1 is a spot, 2 a city, 3 a user and 4 friends. gls is the km figure shown on a
		// user's list, and the coordinates are sent as doubles.
		return new Intent().putExtra("c_go_title", title).putExtra("c_go_gls", gls).putExtra("c_go_userno", userno)
				.putExtra("c_go_username", username).putExtra("c_go_usersex", "1").putExtra("c_go_userlogo", "").putExtra("c_go_lmid", lmid)
				.putExtra("c_go_lmname", lmname).putExtra("c_go_lat", 30.2741).putExtra("c_go_lng", 120.1551).putExtra("c_go_lb", lb);
	}

	/** An album photo of the logged-in user, saved through UserPhotoAdd from the phone's album. */
	static void photo(String title) throws Exception {
		// The album must hold the picture before UserPhotoAdd starts, so that its picker lists it.
		album(title);
		ActivityController<UserPhotoAdd> c = Robolectric.buildActivity(UserPhotoAdd.class, new Intent().putExtra("c_pic", "")).setup();
		pickTheFirstAlbumPhoto(c);
		type(c.get(), R.id.txt_userphotoadd_title, title);
		c.get().findViewById(R.id.btn_userphotoadd_save).performClick();
		// The screen finishes once saving has succeeded, so waiting on isFinishing marks the photo
		// as stored.
		waitFor(c.get()::isFinishing);
		// Drops any screens started while saving, so a later asked() does not take them by
		// mistake.
		drain();
	}

	static Intent feed(String user, String name, int lb) {
		// These are the extras DongTaiList reads: whose feed it is, the name shown in its title,
		// and lb. In these tests lb 0 means everyone, 1 a user, 2 a post id and 3 a city number.
		return new Intent().putExtra("c_dt_user", user).putExtra("c_dt_name", name).putExtra("c_dt_lb", lb);
	}

	/** A diary note of the logged-in user with two album photos, saved through UserSJAdd. */
	static void note(String title) throws Exception {
		// Two album pictures are named after the title with 1 and 2 appended, and both are ticked
		// in the picker, so the note carries two photos;
		// aPostFromTheFeedShowsItsPicturesTakesCommentsAndShares relies on that count.
		album(title + "1", title + "2");
		ActivityController<UserSJAdd> c = Robolectric.buildActivity(UserSJAdd.class, new Intent().putExtra("c_linkid", "")).setup();
		choose("从相册选择");
		Activity pick = open(asked());
		tapItem(pick, R.id.gview_albumselphoto, 0);
		tapItem(pick, R.id.gview_albumselphoto, 1);
		pick.findViewById(R.id.btn_albumselphoto_ok).performClick();
		// Takes the add screen through stop and restart back to resumed, as when it comes to the
		// front again after the picker closes.
		c.pause().stop().restart().start().resume();
		type(c.get(), R.id.txt_usersjadd_title, title);
		c.get().findViewById(R.id.btn_usersjadd_save).performClick();
		waitFor(c.get()::isFinishing);
		drain();
	}

	static Intent ranking(int lb, String title) {
		// These are the extras MddRankingList reads. The coordinates are empty strings here,
		// unlike the doubles signList sends. In these tests lb 3 lists hot places, 4 km walked, 5
		// partner sites, 7 followed posts and 8 subscribed cities.
		return new Intent().putExtra("c_go_title", title).putExtra("c_go_lat", "").putExtra("c_go_lng", "").putExtra("c_go_lb", lb);
	}

	/** Takes the album in the photo menu the screen just showed, picks its first photo, and comes back to the screen. */
	static void pickTheFirstAlbumPhoto(ActivityController<?> c) throws Exception {
		// The screen must already be showing its photo menu; the album row starts the picker,
		// whose intent asked() then takes.
		choose("从相册选择");
		Activity pick = open(asked());
		tapItem(pick, R.id.gview_albumselphoto, 0);
		pick.findViewById(R.id.btn_albumselphoto_ok).performClick();
		// Brings the calling screen back to resumed, as if the picker had just closed over it.
		c.pause().stop().restart().start().resume();
	}

	/** Taps the row of the latest list dialog (MMAlert) that reads text. */
	static void choose(String text) {
		// Only the most recently created dialog is looked at, so the menu must be opened just
		// before this call.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("no dialog", d != null && d.isShowing());
		// The AlertDialog's own list rows are tried first, clicking the first row whose item text
		// equals text exactly. Dialogs without such a list fall back to searching the window's
		// views for one that reads text.
		if (d instanceof android.app.AlertDialog && ((android.app.AlertDialog) d).getListView() != null) {
			android.widget.ListAdapter items = ((android.app.AlertDialog) d).getListView().getAdapter();
			for (int i = 0; i < items.getCount(); i++)
				if (text.equals(items.getItem(i).toString())) {
					shadowOf((android.app.AlertDialog) d).clickOnItem(i);
					return;
				}
		}
		View row = find(d.getWindow().getDecorView(), text);
		assertTrue("no row " + text, row != null);
		row.performClick();
	}

	static void tapItem(Activity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		texts(a);
		// Builds the row view from the adapter and clicks it with the adapter's item id, so the
		// screen's item-click listener sees the same position and id a real tap would give.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	static void longTap(AdapterView<?> list, int position) {
		// Calls the long-click listener directly, with the position also used as the id; the list
		// must have such a listener set, or this throws.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the visible view that reads text. */
	static void tap(Activity a, String text) {
		texts(a);
		// The search starts at the decor view, so the text may be on a button, a tab or a label;
		// the first match found is clicked.
		View v = find(a.getWindow().getDecorView(), text);
		assertTrue("nothing reads " + text, v != null);
		v.performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	// ---------------------------------------------------------------- 7. album photos

	@Test
	public void albumPhotosPickedPreviewedAndShotAreStoredAndShowInMyAlbum() throws Exception {
		register("xiaolin", "小林");
		album("lake", "hill", "tower");
		ActivityController<UserPhotoAdd> c = Robolectric.buildActivity(UserPhotoAdd.class, new Intent().putExtra("c_pic", "")).setup();
		UserPhotoAdd add = c.get();
		// A save before any picture is chosen must be refused with a toast.
		add.findViewById(R.id.btn_userphotoadd_save).performClick();
		idle();
		assertEquals("对不起，您还没有选择要上传的图片！", ShadowToast.getTextOfLatestToast());

		// The photo menu is shown by the add screen itself. Items 0 and 2 of the three album
		// pictures are ticked, giving two selected photos.
		choose("从相册选择");
		Activity pick = next(add);
		tapItem(pick, R.id.gview_albumselphoto, 0);
		tapItem(pick, R.id.gview_albumselphoto, 2);
		pick.findViewById(R.id.btn_albumselphoto_ok).performClick();
		c.pause().stop().restart().start().resume();
		idle();
		// The preview opens at 1 of 2. Deleting there leaves one photo, so cell 1 of the grid
		// becomes the add cell that offers the camera.
		tapItem(add, R.id.gview_userphotoadd, 0); // preview the first and drop it
		Activity gallery = next(add);
		assertTrue(texts(gallery), texts(gallery).contains("1/2"));
		gallery.findViewById(R.id.btn_galleryphoto_del).performClick();
		tapItem(add, R.id.gview_userphotoadd, 1); // the "+" cell: shoot one
		choose("拍照");
		Bitmap shot = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.YELLOW);
		// The camera result comes back as a small yellow bitmap in the data extra, the form a
		// thumbnail capture returns, and answers the intent the add screen just started.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", shot));
		type(add, R.id.txt_userphotoadd_title, "断桥残雪");
		type(add, R.id.txt_userphotoadd_text, "冬天的西湖");
		add.findViewById(R.id.btn_userphotoadd_save).performClick();
		waitFor(add::isFinishing);
		drain();

		// a picture handed in by the screen that opens this one (as the add page hands on a picked photo) is stored too
		ActivityController<UserPhotoAdd> given = Robolectric.buildActivity(UserPhotoAdd.class,
				new Intent().putExtra("c_pic", picture("causeway", Color.GREEN).getPath())).setup();
		type(given.get(), R.id.txt_userphotoadd_title, "苏堤春晓");
		given.get().findViewById(R.id.btn_userphotoadd_save).performClick();
		waitFor(given.get()::isFinishing);
		drain();

		Intent mine = new Intent().putExtra("c_go_title", "我的相册图片").putExtra("c_go_userno", "xiaolin").putExtra("c_go_username", "小林")
				.putExtra("c_go_usersex", "1").putExtra("c_go_userlogo", "").putExtra("c_go_lb", 1);
		Activity list = Robolectric.buildActivity(FriendList.class, mine).setup().get();
		// Splitting with limit -1 keeps empty ends, so a text holding the title twice splits into
		// three pieces. Both saved pictures, the album one and the shot, carry 断桥残雪, next to the
		// one handed in by path.
		waitFor(() -> texts(list).split("断桥残雪", -1).length == 3 && texts(list).contains("苏堤春晓"));
	}

	// ---------------------------------------------------------------- 3. check in

	@Test
	public void checkInAtACityWithAPhotoTheKmFromBeijingAndAHandwrittenSign() throws Exception {
		register("xiaolin", "小林");
		album("leifeng");
		// lb 2 makes this a city's sign list, and lmid and lmname name the city the new sign is
		// filed under.
		Intent signs = new Intent().putExtra("c_go_title", "杭州的旅行签名").putExtra("c_go_gls", "").putExtra("c_go_userno", "")
				.putExtra("c_go_username", "").putExtra("c_go_usersex", "").putExtra("c_go_userlogo", "").putExtra("c_go_lmid", "277101")
				.putExtra("c_go_lmname", "杭州").putExtra("c_go_lat", 30.2741).putExtra("c_go_lng", 120.1551).putExtra("c_go_lb", 2);
		Activity list = Robolectric.buildActivity(MddSignList.class, signs).setup().get();
		list.findViewById(R.id.img_mddrankinglist_signadd).performClick();
		// askAdd is kept so the add screen's result can be returned to the list at the very end.
		Intent askAdd = asked();
		ActivityController<?> c = Robolectric.buildActivity(MddSignAdd.class, askAdd).setup();
		Activity add = (Activity) c.get();
		idle();
		// Saving with no sign text yet is refused.
		add.findViewById(R.id.btn_mddsignadd_save).performClick();
		idle();
		assertEquals("对不起，您还没有进行签名！", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.img_mddsignadd_pic).performClick();
		pickTheFirstAlbumPhoto(c);

		add.findViewById(R.id.btn_mddsignadd_date).performClick();
		idle();
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 0 is the first month; after confirming, the
		// button shows the date in year-month-day form.
		date.updateDate(2026, 0, 2);
		date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2026-01-02", ((TextView) add.findViewById(R.id.btn_mddsignadd_date)).getText().toString());

		// Choosing a departure city makes the screen work out the distance from there to the
		// sign's city.
		add.findViewById(R.id.btn_mddsignadd_cfdname).performClick();
		city(add, "北京");
		String km = ((TextView) add.findViewById(R.id.txt_mddsignadd_gls)).getText().toString();
		// The pattern requires a four-digit figure that starts with 1 and has two decimals, that
		// is a distance from 1000 up to 1999.99 km.
		assertTrue(km, km.matches(" 行走了 1\\d{3}\\.\\d\\d 公里"));

		add.findViewById(R.id.txt_mddsignadd_lytxt).performClick();
		Intent askSign = asked();
		Activity board = open(askSign);
		idle();
		// The board first shows a choice of modes, and the handwriting button switches the drawing
		// pad in.
		board.findViewById(R.id.btn_drawboard_sel).performClick();
		assertTrue(texts(board), texts(board).contains("手写(画板)"));
		board.findViewById(R.id.btn_framedrawboard_shb).performClick(); // 手写(画板)
		View pad = board.findViewById(R.id.mydrawboardview);
		idle();
		// Draws four strokes of down, move and up. After each stroke the clock moves on 1.1 s, so
		// delayed work the pad posted runs before the next stroke.
		for (int i = 0; i < 4; i++) {
			pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
			pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 60, 80, 0));
			pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 90, 40, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		}
		board.findViewById(R.id.btn_drawboard_save).performClick();
		answer(add, askSign, board);

		add.findViewById(R.id.btn_mddsignadd_save).performClick();
		waitFor(add::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// The walked km held by the application has grown by this sign's distance, so it is now
		// above 1000.
		assertTrue(app().c_pub_cur_walkkm, Float.parseFloat(app().c_pub_cur_walkkm) > 1000);
		// After saving, the add screen opens PhotoView. Its c_pic holds two entries split by a
		// semicolon, the second an uploaded file address.
		Intent shown = asked();
		assertEquals(PhotoView.class.getName(), shown.getComponent().getClassName());
		String[] pics = shown.getStringExtra("c_pic").split(";");
		assertTrue(shown.getStringExtra("c_pic"), pics.length == 2 && pics[1].contains("/uploadfile/"));
		Activity photo = open(shown);
		assertTrue(texts(photo), texts(photo).contains("小林在2026-01-02去过杭州") && texts(photo).contains("从北京出发，行走了1"));
		// Only now does the list get the add screen's result; it then reloads and shows the one
		// new sign.
		answer(list, askAdd, add);
		waitFor(() -> ((AdapterView<?>) list.findViewById(R.id.mddrankinglist_listview)).getCount() == 1);
		assertTrue(texts(list), texts(list).contains("小林"));
	}

	@Test
	public void checkInAtASpotWithASignWrittenAsText() throws Exception {
		register("xiaolin", "小林");
		album("taihe");
		// lb 1 lists the signs of one spot; the empty user fields tie the list to no user in
		// particular.
		Activity list = Robolectric.buildActivity(MddSignList.class, signList(1, "故宫的旅行签名", "400101", "故宫", "", "", "")).setup().get();
		list.findViewById(R.id.img_mddrankinglist_signadd).performClick();
		Intent askAdd = asked();
		ActivityController<?> c = Robolectric.buildActivity(MddSignAdd.class, askAdd).setup();
		Activity add = (Activity) c.get();
		idle();
		add.findViewById(R.id.img_mddsignadd_pic).performClick();
		pickTheFirstAlbumPhoto(c);

		add.findViewById(R.id.txt_mddsignadd_lytxt).performClick();
		Intent askSign = asked();
		Activity board = open(askSign);
		idle();
		type(board, R.id.edt_drawboard_lytxt, "太和殿");
		board.findViewById(R.id.btn_drawboard_save).performClick();
		idle();
		// A three-character text is refused with this message, so the board needs more than three
		// characters.
		assertEquals("请先书写留言内空才能保存！留言至少3个字以上。", ShadowToast.getTextOfLatestToast());
		type(board, R.id.edt_drawboard_lytxt, "太和殿前留个名");
		board.findViewById(R.id.btn_drawboard_save).performClick();
		answer(add, askSign, board);
		// The text saved on the board comes back as the add screen's sign label.
		assertEquals("太和殿前留个名", ((TextView) add.findViewById(R.id.txt_mddsignadd_lytxt)).getText().toString());

		add.findViewById(R.id.btn_mddsignadd_save).performClick();
		waitFor(add::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// Drops the screens started by saving before the list gets its result.
		drain();
		answer(list, askAdd, add);
		waitFor(() -> texts(list).contains("太和殿前留个名"));
	}

	// ---------------------------------------------------------------- 4. sign lists

	@Test
	public void signsOfASpotACityAUserAndFriendsAndDeletingMine() throws Exception {
		register("daming", "大明");
		// The first user leaves two signs: one at a spot with no km, and one in the city with a km
		// figure.
		sign("1", "400101", "故宫", "", "故宫的红墙");
		sign("2", "277101", "杭州", "1124.50", "西湖的荷花");
		register("xiaolin", "小林");
		// Makes the second user a friend of the first, so the friends list (lb 4) shows the first
		// user's signs but not the second user's own.
		app().savefrienduser("1", "xiaolin", "", "daming", "大明", "小林", "1", "", "1", "", "1");
		sign("2", "277101", "杭州", "", "断桥等雪");

		Activity spot = Robolectric.buildActivity(MddSignList.class, signList(1, "故宫的旅行签名", "400101", "故宫", "", "", "")).setup().get();
		waitFor(() -> texts(spot).contains("故宫的红墙"));
		// The spot list holds only that spot's signs and none from the city.
		assertTrue(texts(spot), texts(spot).contains("下面是游客对故宫旅游签名") && !texts(spot).contains("西湖"));
		Activity city = Robolectric.buildActivity(MddSignList.class, signList(2, "杭州的旅行签名", "277101", "杭州", "", "", "")).setup().get();
		waitFor(() -> texts(city).contains("断桥等雪") && texts(city).contains("西湖的荷花"));
		Activity friends = Robolectric.buildActivity(MddSignList.class, signList(4, "好友签名足迹", "", "", "", "", "")).setup().get();
		waitFor(() -> texts(friends).contains("西湖的荷花"));
		assertTrue(texts(friends), !texts(friends).contains("断桥等雪"));
		Activity his = Robolectric.buildActivity(MddSignList.class, signList(3, "他的旅行签名", "", "", "daming", "大明", "1124.5")).setup().get();
		waitFor(() -> texts(his).contains("西湖的荷花") && texts(his).contains("故宫的红墙"));
		assertTrue(texts(his), texts(his).contains("行走公里数：1124.5 公里"));

		ListView rows = (ListView) city.findViewById(R.id.mddrankinglist_listview);
		// Row order in the city list is read from where each text appears. his0 is the row holding
		// the other user's sign, and 1 - his0 is the logged-in user's row.
		int his0 = texts(city).indexOf("西湖的荷花") < texts(city).indexOf("断桥等雪") ? 0 : 1;
		longTap(rows, his0);
		choose("删除签名足迹");
		idle();
		// Deleting another user's sign is refused with a toast, and the row stays.
		assertEquals("对不起，不能删除别人的签名足迹！", ShadowToast.getTextOfLatestToast());
		longTap(rows, 1 - his0);
		choose("删除签名足迹");
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && !texts(city).contains("断桥等雪") && texts(city).contains("西湖的荷花"));
	}

	// ---------------------------------------------------------------- 8. a diary note, and 1. the feed

	@Test
	public void aDiaryNoteWithPhotosAddressAndCityIsSavedAndShowsInTheCitysFeed() throws Exception {
		register("xiaolin", "小林");
		album("bridge");
		ActivityController<UserSJAdd> c = Robolectric.buildActivity(UserSJAdd.class, new Intent().putExtra("c_linkid", "")).setup();
		UserSJAdd add = c.get();
		add.findViewById(R.id.btn_usersjadd_save).performClick();
		idle();
		assertEquals("对不起，您还没有选择要上传的图片！", ShadowToast.getTextOfLatestToast());
		pickTheFirstAlbumPhoto(c);
		// With one album picture added, cell 1 of the grid is the add cell, which opens the photo
		// menu.
		tapItem(add, R.id.gview_usersjadd, 1);
		choose("拍照");
		shadowOf(add).receiveResult(asked(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		type(add, R.id.txt_usersjadd_title, "雪后的断桥");
		// Coordinates go in longitude first. The check below only needs the address field to be
		// non-empty before the test overwrites it.
		type(add, R.id.txt_usersjadd_latlng, "120.1551,30.2741");
		assertTrue(texts(add), ((TextView) add.findViewById(R.id.txt_usersjadd_addr)).getText().length() > 0);
		type(add, R.id.txt_usersjadd_addr, "断桥边");
		add.findViewById(R.id.txt_usersjadd_areaname).performClick();
		// The city picked in citylist is the area the note is filed under, so the note shows in
		// that city's feed (lb 3 with the city number).
		city(add, "杭州");
		assertTrue(texts(add), texts(add).contains("动态内容所属城市：杭州"));
		add.findViewById(R.id.btn_usersjadd_save).performClick();
		waitFor(add::isFinishing);

		Activity hz = Robolectric.buildActivity(DongTaiList.class, feed("277101", "杭州", 3)).setup().get();
		waitFor(() -> texts(hz).contains("雪后的断桥"));
		assertTrue(texts(hz), texts(hz).contains("杭州的") && texts(hz).contains("断桥边"));
		// In the first row's model only two of the three picture fields hold upload addresses,
		// matching the album photo and the shot.
		ListViewModel row = (ListViewModel) ((ListView) hz.findViewById(R.id.lv_dongtailist)).getAdapter().getItem(0);
		assertTrue(row.list_model_pic + " " + row.list_model_pic2 + " " + row.list_model_pic3,
				row.list_model_pic.contains("/img/upload/upimg/") && row.list_model_pic2.contains("/img/upload/upimg/") && row.list_model_pic3.length() <= 1);
	}

	@Test
	public void theFeedByKindByUserMineOnlyWithPagingAndDeletingMyPost() throws Exception {
		register("daming", "大明");
		// Twenty-one signs are one more than a page of 20, so paging becomes visible.
		for (int i = 1; i <= 21; i++) sign("2", "277101", "杭州", "", "第" + i + "条签名");
		register("xiaolin", "小林");
		photo("孤山的梅花");
		Activity list = Robolectric.buildActivity(DongTaiList.class, feed("", "", 0)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_dongtailist);
		waitFor(() -> !texts(list).contains("请稍候")); // the first load (notes: none) is done before the tap reloads
		tap(list, "全部");
		// A page holds 20 rows, and the newest post, the photo, is among them.
		waitFor(() -> rows.getCount() == 20);
		assertTrue(texts(list), texts(list).contains("孤山的梅花"));
		// the last row reached: the next page
		shadowOf(rows).getOnScrollListener().onScroll(rows, 0, 20, 20);
		// The scroll call reports first row 0, 20 visible and 20 in total, so the last row is on
		// screen. Page two brings the 2 posts left: 20 + 2 = 22.
		waitFor(() -> rows.getCount() == 22);
		// The kind tabs filter the feed: photos give the one photo, footprints give the signs in
		// pages of 20, and notes give none.
		tap(list, "照片");
		waitFor(() -> rows.getCount() == 1 && texts(list).contains("孤山的梅花"));
		tap(list, "足迹");
		waitFor(() -> rows.getCount() == 20 && texts(list).contains("签名"));
		tap(list, "随记");
		waitFor(() -> rows.getCount() == 0);
		tap(list, "全部");
		waitFor(() -> rows.getCount() == 20); // that load is done before mine only loads
		list.findViewById(R.id.btn_dongtailist_search).performClick(); // mine only
		waitFor(() -> rows.getCount() == 1);
		assertTrue(texts(list), texts(list).contains("我的"));
		// Long-pressing the logged-in user's photo offers delete; afterwards the mine-only list is
		// empty.
		longTap(rows, 0);
		choose("删除图片");
		waitFor(() -> rows.getCount() == 0);
		list.findViewById(R.id.btn_dongtailist_search).performClick(); // everyone's again
		// Back on everyone's feed, the deleted photo is gone from the first page too.
		waitFor(() -> rows.getCount() == 20 && !texts(list).contains("孤山的梅花"));

		// lb 1 with a user number shows that user's feed, with the user's name in its title.
		Activity his = Robolectric.buildActivity(DongTaiList.class, feed("daming", "大明", 1)).setup().get();
		waitFor(() -> !texts(his).contains("请稍候"));
		tap(his, "足迹");
		waitFor(() -> ((ListView) his.findViewById(R.id.lv_dongtailist)).getCount() == 20);
		assertTrue(texts(his), texts(his).contains("大明的旅游动态") && texts(his).contains("条签名"));
	}

	@Test
	public void theFeedAsksForALoginBeforeShowingMyPosts() throws Exception {
		// Nobody is logged in, so mine-only is refused with a toast and the login screen is
		// started.
		Activity list = Robolectric.buildActivity(DongTaiList.class, feed("", "", 0)).setup().get();
		list.findViewById(R.id.btn_dongtailist_search).performClick();
		idle();
		assertEquals("请先登陆才能查看您的动态！", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLogin.class.getName(), asked().getComponent().getClassName());
	}

	@Test
	public void aPostsDynamicsPageTwoBringsTheRest() throws Exception {
		// The restarted server gets one user and 21 posts, all linked to c_jbid 77, with two-digit
		// day numbers that fix their order.
		StringBuilder rows = new StringBuilder("user|uid=daming|c_name=大明\n");
		for (int i = 1; i <= 21; i++)
			rows.append("xcd|uid=daming|xcid=1|c_jbid=77|c_type=2|vcontext=第").append(i).append("条|vareaname=杭州|drecdate=2026-01-")
					.append(String.format("%02d", i)).append(" 10:00:00\n");
		restartWith(rows.toString());
		// lb 2 with 77 loads the posts linked to that id.
		Activity list = Robolectric.buildActivity(DongTaiList.class, feed("77", "西湖", 2)).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_dongtailist);
		waitFor(() -> lv.getCount() == 20);
		shadowOf(lv).getOnScrollListener().onScroll(lv, 0, 20, 20);
		waitFor(() -> lv.getCount() > 20);
		// Sleeping and idling gives any late second load time to land before the count is checked.
		// A count of 21 means page two added only the one post left; a repeat of page one would
		// give 40.
		Thread.sleep(500);
		idle();
		assertEquals(21, lv.getCount()); // not page 1 again
	}

	// ---------------------------------------------------------------- 2. a post, and 6. its pictures

	@Test
	public void aPostFromTheFeedShowsItsPicturesTakesCommentsAndShares() throws Exception {
		register("daming", "大明");
		// The note carries two pictures, so the picture pager opens with two pages.
		note("雪后的断桥");
		register("xiaolin", "小林");
		Activity list = Robolectric.buildActivity(DongTaiList.class, feed("", "", 0)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_dongtailist);
		waitFor(() -> rows.getCount() == 1);
		// Clicking the row's background view opens the post's screen.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.lay_dtlistview_bg).performClick();
		Activity post = open(asked());
		waitFor(() -> texts(post).contains("雪后的断桥") && texts(post).contains("大明"));
		post.findViewById(R.id.btn_dongtaishow_send).performClick();
		idle();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		type(post, R.id.txt_dongtaishow_msg, "拍得真好");
		post.findViewById(R.id.btn_dongtaishow_send).performClick();
		waitFor(() -> texts(post).contains("拍得真好") && texts(post).contains("小林"));

		// Tapping the second picture opens the pager on page index 1 of two.
		post.findViewById(R.id.img_dongtaishow_pic2).performClick();
		Intent askPics = asked();
		ActivityController<PhotoViewPage> pc = Robolectric.buildActivity(PhotoViewPage.class, askPics).setup();
		PhotoViewPage pics = pc.get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pics.findViewById(R.id.view_photoviewpage_page);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		// On the first picture the test follows, saves to the phone and then comments; the message
		// field empties once the comment has been posted.
		pics.findViewById(R.id.lay_photoviewpage_btngz).performClick();
		waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		pics.findViewById(R.id.lay_photoviewpage_btnsave).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存在："));
		pics.findViewById(R.id.lay_photoviewpage_btnpl).performClick();
		type(pics, R.id.txt_photoviewpage_msg, "第一张更好");
		pics.findViewById(R.id.btn_photoviewpage_send).performClick();
		waitFor(() -> ((TextView) pics.findViewById(R.id.txt_photoviewpage_msg)).getText().length() == 0);
		pics.findViewById(R.id.btn_photoviewpage_share).performClick();
		// The first share row starts the app's share entry activity.
		choose("微信好友");
		assertEquals("com.ixvevio.jieban.wxapi.WXEntryActivity", asked().getComponent().getClassName());
		pics.findViewById(R.id.btn_photoviewpage_return).performClick();
		answer(post, askPics, pics);
		// Back on the post screen, the comment made on the picture is listed.
		waitFor(() -> texts(post).contains("第一张更好"));

		post.findViewById(R.id.btn_dongtaishow_share).performClick();
		// 更多分享 opens a second menu, and choosing a row there is answered with a success toast.
		choose("更多分享");
		choose("QQ");
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCitysPhotoTileShowsThePicturesFoundByItsName() throws Exception {
		register("xiaolin", "小林");
		sign("2", "277101", "杭州", "", "西湖的荷花");
		sign("2", "277101", "杭州", "", "断桥等雪");
		sign("1", "400101", "故宫", "", "故宫的红墙");
		// lb 1 opens the city home for area 277101, and its photo tile passes the city name on as
		// c_tag.
		Intent in = new Intent().putExtra("c_areano", "277101").putExtra("c_areaname", "杭州")
				.putExtra("c_cur_lat", 30.25).putExtra("c_cur_lng", 120.15).putExtra("c_lb", 1);
		Activity city = Robolectric.buildActivity(cityhome.class, in).setup().get();
		idle();
		// Drops screens the city home may start while it loads, so asked() below takes the tile's
		// request.
		drain();
		city.findViewById(R.id.tlay_cityhome_b17).performClick();
		Intent ask = asked();
		assertEquals("杭州", ask.getStringExtra("c_tag"));
		Activity pics = open(ask);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pics.findViewById(R.id.view_photoviewpage_page);
		// Only the two signs filed under that city are found, not the spot sign.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		pager.setCurrentItem(1);
		assertTrue(texts(pics), texts(pics).contains("杭州"));
		pics.findViewById(R.id.lay_photoviewpage_btnsave).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存在："));
		String saved = ShadowToast.getTextOfLatestToast().substring("图片保存在：".length());
		Bitmap got = android.graphics.BitmapFactory.decodeFile(saved);
		// The saved file decodes at 40 by 30, the size picture() draws, so the picture was saved
		// at the size it was stored with.
		assertTrue(saved, got != null && got.getWidth() == 40 && got.getHeight() == 30);
	}

	// ---------------------------------------------------------------- 5. rankings

	@Test
	public void rankingsOfHotPlacesAndKmWalkedOpenTheScreenTheirRowsName() throws Exception {
		register("daming", "大明");
		// The first user walks 1124.50 km and the second 12.00 km, which fixes the order of the km
		// ranking.
		sign("1", "400101", "故宫", "1124.50", "故宫的红墙");
		sign("2", "277101", "杭州", "", "西湖的荷花");
		register("xiaolin", "小林");
		sign("2", "277101", "杭州", "12.00", "断桥等雪");

		Activity hot = Robolectric.buildActivity(MddRankingList.class, ranking(3, "热门旅游排行")).setup().get();
		ListView rows = (ListView) hot.findViewById(R.id.mddrankinglist_listview);
		waitFor(() -> rows.getCount() >= 2);
		// The city with two signs ranks above the spot with one.
		assertTrue(texts(hot), texts(hot).indexOf("杭州") >= 0 && texts(hot).indexOf("杭州") < texts(hot).indexOf("故宫"));
		// A hot-place row opens that city's home screen.
		tapItem(hot, R.id.mddrankinglist_listview, 0);
		Intent city = asked();
		assertEquals(cityhome.class.getName(), city.getComponent().getClassName());
		assertEquals("杭州", city.getStringExtra("c_areaname"));

		Activity km = Robolectric.buildActivity(MddRankingList.class, ranking(4, "行走里程排行")).setup().get();
		ListView kmRows = (ListView) km.findViewById(R.id.mddrankinglist_listview);
		waitFor(() -> kmRows.getCount() == 2);
		assertTrue(texts(km), texts(km).indexOf("大明") < texts(km).indexOf("小林"));
		// The top km row opens that user's sign list, which shows the km walked.
		tapItem(km, R.id.mddrankinglist_listview, 0);
		Activity his = open(asked());
		waitFor(() -> texts(his).contains("故宫的红墙"));
		assertTrue(texts(his), texts(his).contains("行走公里数：1124.5"));
	}

	@Test
	public void mySubscribedCitiesShowInMySubscriptions() throws Exception {
		register("xiaolin", "小林");
		Intent hz = new Intent().putExtra("c_jb_areano", "277101").putExtra("c_jb_areaname", "杭州");
		Activity jy = Robolectric.buildActivity(JieBanJYList.class, hz).setup().get();
		idle();
		// The subscribe button on the city's partner list records the subscription, and drain
		// drops whatever it started.
		jy.findViewById(R.id.btn_jbjy_dy).performClick();
		drain();
		Activity mine = Robolectric.buildActivity(MddRankingList.class, ranking(8, "我的订阅")).setup().get();
		waitFor(() -> texts(mine).contains("杭州"));
		// A subscription row opens the partner list again for the same city number.
		tapItem(mine, R.id.mddrankinglist_listview, 0);
		Intent back = asked();
		assertEquals(JieBanJYList.class.getName(), back.getComponent().getClassName());
		assertEquals("277101", back.getStringExtra("c_jb_areano"));
	}

	@Test
	public void partnerSitesListAndOpenTheirSiteInTheBrowser() throws Exception {
		int port = server.port();
		// Two partner rows are served by the restarted server, each pointing to a page on the same
		// port.
		restartWith("coop|id=1|name=西溪湿地|pic=|text=城市中的湿地|url=http://127.0.0.1:" + port + "/coop/xixi.html\n"
				+ "coop|id=2|name=千岛湖|pic=|text=一湖秀水|url=http://127.0.0.1:" + port + "/coop/qdh.html\n");
		Activity coop = Robolectric.buildActivity(MddRankingList.class, ranking(5, "相关应用推荐")).setup().get();
		ListView rows = (ListView) coop.findViewById(R.id.mddrankinglist_listview);
		waitFor(() -> rows.getCount() == 2);
		assertTrue(texts(coop), texts(coop).contains("西溪湿地") && texts(coop).contains("千岛湖"));
		// Tapping the second row starts a view intent for that row's own address.
		tapItem(coop, R.id.mddrankinglist_listview, 1);
		Intent web = asked();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1:" + port + "/coop/qdh.html", web.getDataString());
	}

	@Test
	public void aPostFollowedOnItsPageShowsInMyFollowsAndOpensFromThere() throws Exception {
		register("laowang", "老王");
		// The first user saves a partner post before the second user logs in, so the second user
		// can follow it.
		app().savewebjiebandata("2", "1", "", "", "laowang", "", "杭州", "五一去西藏", "无", "", "3", "800", "", "", "", "", "", "", "2027-05-01", "");
		register("xiaolin", "小林");
		Activity feed = Robolectric.buildActivity(JieBanList.class,
				new Intent().putExtra("c_jb_sort", "").putExtra("c_in_type", "").putExtra("c_in_value", "")).setup().get();
		ListView posts = (ListView) feed.findViewById(R.id.jiebanlist);
		waitFor(() -> posts.getCount() > 0);
		drain();
		posts.getAdapter().getView(0, null, posts).performClick();
		Activity show = open(asked());
		show.findViewById(R.id.btn_jiebanshow_gz).performClick();
		// Following flips the button to its unfollow label.
		assertEquals("取消关注", ((TextView) show.findViewById(R.id.btn_jiebanshow_gz)).getText().toString());

		Activity mine = Robolectric.buildActivity(MddRankingList.class, ranking(7, "我的关注")).setup().get();
		waitFor(() -> texts(mine).contains("五一去西藏"));
		ListView rows = (ListView) mine.findViewById(R.id.mddrankinglist_listview);
		drain();
		// Clicking the row view opens the post again, identified by its title.
		rows.getAdapter().getView(0, null, rows).performClick();
		Intent again = asked();
		assertEquals(JieBanShow.class.getName(), again.getComponent().getClassName());
		assertEquals("五一去西藏", again.getStringExtra("c_jb_title"));
	}

	// ---------------------------------------------------------------- 9. articles: photo posts, downloaded guides, voice search

	static Intent articles(String userno, int sort, String title) {
		// These are the extras ArticleList reads. c_m_userno holds a user number or a spot number,
		// depending on sort; these tests use 5 for my photos, 6 for downloaded guides and 7 for a
		// spot's guides.
		return new Intent().putExtra("c_m_userno", userno).putExtra("c_m_sort", sort).putExtra("c_m_title", title);
	}

	/** A trip of the logged-in user with one entry, kept on the phone and sent by the upload service as my trips screen starts it. */
	void trip(String title) throws Exception {
		// Inserts a trip into the phone's database, then adds one entry under the id the insert
		// returns.
		String id = app().InsertSQLXCMaster("", app().c_pub_cur_user, title, "", "", "30.25", "120.16", "杭州", "", "1", "1", "1", "1", "0", "0");
		app().InsertSQLXCDetail(id, app().c_pub_cur_user, app().c_pub_cur_name, "", "1", "杭州", "1", "2024-05-01 12:00:00", "30.25", "120.16",
				title + "的第一天", "", "", "", "", "", "", "1", "0", "1", "1", "0", "0", "2", "1301", "", "50", "1");
		// The broadcast count is taken before the service starts, so the wait below ends only on a
		// broadcast sent after this upload began.
		int sent = shadowOf(app()).getBroadcastIntents().size();
		// Sets the application's upload flag to 1 before the service is created and given one
		// start command.
		app().i_pub_back_xcflag = 1;
		Robolectric.buildService(XCBackService.class, app().service_intent).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app()).getBroadcastIntents().size() > sent);
	}

	@Test
	public void myTripsMadeIntoArticlesListAndOpenTheirPage() throws Exception {
		register("xiaolin", "小林");
		trip("西湖三日");
		trip("千岛湖一日");
		Activity trips = Robolectric.buildActivity(XCMasterList.class, new Intent().putExtra("c_m_sort", 0).putExtra("c_m_isone", 0)
				.putExtra("c_m_userno", "").putExtra("xc_msg", "")).setup().get();
		ListView lv = (ListView) trips.findViewById(R.id.searchList);
		// Switches the list to the logged-in user's trips, which loads both.
		trips.findViewById(R.id.img_xcmasterlist_my).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			texts(trips);
			// Uses the laid-out child row, because the share icon inside it is clicked next; the
			// dialog's positive button confirms making the article.
			View row = lv.getChildAt(i);
			lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
			idle();
			row.findViewById(R.id.img_m_xcmasterlist_fx).performClick();
			idle();
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals("生成游记成功！", ShadowToast.getTextOfLatestToast());
		}
		Intent ask = null;
		// Keeps only the last started intent and drops any started by the row clicks; that last
		// one opens the list of my articles.
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;) ask = i;
		Activity mine = open(ask);
		waitFor(() -> texts(mine).contains("西湖三日") && texts(mine).contains("千岛湖一日"));
		ListViewModel first = (ListViewModel) ((ListView) mine.findViewById(R.id.lview_xcplist)).getAdapter().getItem(0);
		tapItem(mine, R.id.lview_xcplist, 0);
		Intent page = asked();
		assertEquals(webmain.class.getName(), page.getComponent().getClassName());
		// The page address ends with the user number and the first row's id.
		assertTrue(page.getStringExtra("c_cur_url"), page.getStringExtra("c_cur_url").endsWith("/grmb/wdyjinfo-xiaolin-" + first.list_model_id + ".html"));
	}

	@Test
	public void myPhotoPostsListAndOpenOnePicture() throws Exception {
		register("xiaolin", "小林");
		photo("孤山的梅花");
		photo("苏堤春晓");
		Activity list = Robolectric.buildActivity(ArticleList.class, articles("xiaolin", 5, "我的照片")).setup().get();
		waitFor(() -> texts(list).contains("孤山的梅花") && texts(list).contains("苏堤春晓"));
		// The first row is the photo saved last, 苏堤春晓, and it opens in PhotoView.
		tapItem(list, R.id.lview_xcplist, 0);
		Activity one = open(asked());
		assertEquals(PhotoView.class, one.getClass());
		assertTrue(texts(one), texts(one).contains("苏堤春晓"));
	}

	/** The stub server restarted on its port with a data file of a spot's audio guides (no screen of the app saves one) and their sound files. */
	String guides(String spot, String... names) throws Exception {
		int port = server.port();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			java.nio.file.Path sound = java.nio.file.Files.createTempFile("guide", ".mp3");
			// Each sound file is 3000 + i bytes, so no two are the same size; the second is 3001
			// bytes, which the download test checks.
			java.nio.file.Files.write(sound, new byte[3000 + i]);
			// Each guide gets a music row with its address on the server, plus a file row that
			// maps that path to the local temporary file.
			rows.append("music|id=").append(i + 1).append("|linkid=").append(spot).append("|area=277101|areaname=杭州|url=http://127.0.0.1:").append(port)
					.append("/pub/music/").append(spot).append("_").append(i).append(".mp3|name=").append(names[i]).append("\n");
			rows.append("file|path=/pub/music/").append(spot).append("_").append(i).append(".mp3|local=").append(sound).append("\n");
		}
		restartWith(rows.toString());
		// Adding an index and .mp3 to the returned prefix gives a guide's address; for example,
		// prefix + 0.mp3 is the first guide.
		return "http://127.0.0.1:" + port + "/pub/music/" + spot + "_";
	}

	static void playable(String path) {
		// Registers a 60-second clip with no preparation delay for the path, so ShadowMediaPlayer
		// can prepare and play it.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void aSpotsAudioGuidesPlayDownloadOneOrAllAndPlayFromMyDownloads() throws Exception {
		String url = guides("27710101", "断桥残雪", "雷峰夕照");
		register("xiaolin", "小林");
		Activity spot = Robolectric.buildActivity(ArticleList.class, articles("27710101", 7, "景点导游解说")).setup().get();
		ListView rows = (ListView) spot.findViewById(R.id.lview_xcplist);
		waitFor(() -> rows.getCount() == 2);
		assertTrue(texts(spot), texts(spot).contains("断桥残雪") && texts(spot).contains("雷峰夕照") && texts(spot).contains("下载"));
		playable(url + "0.mp3");
		// Tapping a row plays the guide from its server address.
		tapItem(spot, R.id.lview_xcplist, 0); // play it from the server, and download it
		ArticleList guide = (ArticleList) spot;
		assertTrue(guide.mMediaPlayer.isPlaying());
		spot.findViewById(R.id.down_framemusic).performClick();
		// A downloaded guide is recorded in the phone's database under user, spot and address, and
		// the wait ends when that record exists.
		waitFor(() -> !app().ReadSQLMusicData("1", "xiaolin", "27710101", url + "0.mp3").isEmpty());
		assertTrue(texts(spot), texts(spot).contains("断桥残雪 → 100%   0.00/0.00M"));
		spot.findViewById(R.id.img_framemusic).performClick();
		// A second screen for the same spot is built only to read the button state after the first
		// download.
		Activity again = Robolectric.buildActivity(ArticleList.class, spot.getIntent()).setup().get();
		waitFor(() -> ((ListView) again.findViewById(R.id.lview_xcplist)).getCount() == 2);
		assertEquals(View.VISIBLE, again.findViewById(R.id.btn_xcpllist_down).getVisibility()); // one is still to download
		// Download-all on the first screen fetches the rest; the file keeps the spot_index name
		// and its 3001-byte size.
		spot.findViewById(R.id.btn_xcpllist_down).performClick(); // all the rest
		waitFor(() -> !app().ReadSQLMusicData("1", "xiaolin", "27710101", url + "1.mp3").isEmpty() && "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3001, new File(app().PIC_TEMP_PATH + "27710101_1.mp3").length());

		Activity mine = Robolectric.buildActivity(ArticleList.class, articles("xiaolin", 6, "已下载的导游词")).setup().get();
		waitFor(() -> texts(mine).contains("断桥残雪") && texts(mine).contains("雷峰夕照"));
		playable(app().PIC_TEMP_PATH + "27710101_0.mp3");
		playable(app().PIC_TEMP_PATH + "27710101_1.mp3");
		// In my downloads, the row plays the local file registered just above.
		tapItem(mine, R.id.lview_xcplist, 0);
		assertTrue(((ArticleList) mine).mMediaPlayer.isPlaying());
		Activity done = Robolectric.buildActivity(ArticleList.class, spot.getIntent()).setup().get();
		waitFor(() -> ((ListView) done.findViewById(R.id.lview_xcplist)).getCount() == 2);
		assertEquals(View.GONE, done.findViewById(R.id.btn_xcpllist_down).getVisibility()); // nothing left to download
	}

	@Test
	public void downloadingAllGuidesWithOneSoundFileMissingOnTheServerEnds() throws Exception {
		String spot = "27710101";
		java.nio.file.Path sound = java.nio.file.Files.createTempFile("guide", ".mp3");
		java.nio.file.Files.write(sound, new byte[3000]);
		// Only the first guide has a file behind it; the second guide's address has none.
		StringBuilder rows = new StringBuilder("file|path=/pub/music/" + spot + "_0.mp3|local=" + sound + "\n");
		for (int i = 0; i < 2; i++) // no file for _1.mp3
			rows.append("music|id=").append(i + 1).append("|linkid=").append(spot).append("|area=277101|areaname=杭州|url=http://127.0.0.1:")
					.append(server.port()).append("/pub/music/").append(spot).append("_").append(i).append(".mp3|name=第").append(i).append("段\n");
		restartWith(rows.toString());
		register("xiaolin", "小林");
		Activity spotList = Robolectric.buildActivity(ArticleList.class, articles(spot, 7, "景点导游解说")).setup().get();
		waitFor(() -> ((ListView) spotList.findViewById(R.id.lview_xcplist)).getCount() == 2);
		spotList.findViewById(R.id.btn_xcpllist_down).performClick();
		// Download-all must still finish with its toast and drop its progress text.
		waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(spotList), !texts(spotList).contains("正在下载景点导游词"));
	}

	@Test
	public void voiceSearchFromMyDownloadedGuidesListsTheCitySpoken() throws Exception {
		register("xiaolin", "小林");
		// Registers an activity for the speech recognition action, so the app finds a recognizer
		// to start.
		android.content.pm.ResolveInfo voice = new android.content.pm.ResolveInfo();
		voice.activityInfo = new android.content.pm.ActivityInfo();
		voice.activityInfo.packageName = "com.example.voice";
		voice.activityInfo.name = "Recognizer";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH), voice);
		Activity mine = Robolectric.buildActivity(ArticleList.class, articles("xiaolin", 6, "已下载的导游词")).setup().get();
		// With nothing downloaded, the button opens a search screen and the list finishes itself.
		mine.findViewById(R.id.btn_xcpllist_down).performClick();
		Activity pick = open(asked());
		assertTrue(mine.isFinishing());
		tap(pick, "语音搜索");
		Intent ask = asked();
		assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
		java.util.ArrayList<String> said = new java.util.ArrayList<>(java.util.Arrays.asList("杭州"));
		// The recognizer answers with a list of heard phrases, and the search lists the city that
		// was named.
		shadowOf(pick).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, said));
		waitFor(() -> texts(pick).contains("杭州"));
		tapItem(pick, R.id.lview_xcplist, 0); // the city spoken: its guide
		Intent city = asked();
		assertEquals(cityhome.class.getName(), city.getComponent().getClassName());
		assertEquals("277101", city.getStringExtra("c_areano"));
		assertEquals("杭州", city.getStringExtra("c_areaname"));
		// The coordinates passed on are the city's own, north of 30 and east of 120 degrees.
		assertTrue(city.getDoubleExtra("c_cur_lat", 0) > 30 && city.getDoubleExtra("c_cur_lng", 0) > 120);
		assertTrue(pick.isFinishing());
	}

	@Test
	public void aHandwritingFontWithCapitalsInItsAddressDownloads() throws Exception {
		java.nio.file.Path ttf = java.nio.file.Files.createTempFile("font", ".ttf");
		java.nio.file.Files.write(ttf, new byte[1234]);
		// The served path contains capitals, and the download has to keep them for the server to
		// find the file.
		restartWith("file|path=/pub/fonts/MyHand.ttf|local=" + ttf + "\n");
		Activity board = Robolectric.buildActivity(DrawBoard.class).setup().get();
		idle();
		type(board, R.id.edt_framespecificfonts, "http://127.0.0.1:" + server.port() + "/pub/fonts/MyHand.ttf");
		board.findViewById(R.id.btn_framespecificfonts_ok).performClick();
		File font = new File(app().PIC_TEMP_PATH + "fonts_specific.ttf");
		// Waits for either the finished file or the failure toast, so a failed download ends the
		// wait and the length check then reports it.
		waitFor(() -> font.length() == 1234 || String.valueOf(ShadowToast.getTextOfLatestToast()).contains("字体下载失败"));
		assertEquals(1234, font.length());
	}
}

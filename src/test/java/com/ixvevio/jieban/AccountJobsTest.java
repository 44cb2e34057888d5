/*
 * Robolectric tests that drive the account screens the way a user would: registration, login by
 * password, WeChat or phone code, profile and password edits, settings, notification switches,
 * certification and feedback. They run against the backend that ServerTest provides and check
 * three things: toasts, the session fields on the application object, and the backend's own rows.
 * Each screen is built on its own, so a result travels from a child screen to its parent only
 * through an explicit receiveResult, and that call must come after the child has been used.
 * restarted rebuilds the application over the same storage to check what survives a new start.
 * kept reads the backend's tables by reflection where the app has no read of its own.
 */
package com.ixvevio.jieban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;

/**
 * Native graphics mode gives Bitmap real pixels for compress, decode and getPixel, which photo and
 * color depend on for the colour checks.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // photos decode as on a phone
public class AccountJobsTest extends ServerTest {

	/**
	 * Sets the text directly, which runs any TextWatcher the screen attached, as typing does; it
	 * throws ClassCastException if the id is not a TextView.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Joins the text of a view and all its descendants, depth first in child order, with no
	 * separator. A row holding TextViews "AB" and "C" gives "ABC", so an equals match must cover
	 * the whole row. Buttons are TextViews, so their labels count too.
	 */
	private static String texts(android.view.View v) {
		StringBuilder out = new StringBuilder();
		if (v instanceof TextView) out.append(((TextView) v).getText());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
		return out.toString();
	}

	/** An account with the password "123456", through the registration call UserReg makes (it leaves it logged in). */
	private static void idle() {
		// Advances the main looper by 200 ms of fake time, so work a tap posted, such as a toast,
		// runs before the next assertion; steps that depend on the backend poll with waitFor
		// instead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Taps a city in citylist's list, as a user does. */
	private static void pickCity(Activity city, String name) throws Exception {
		ListView list = (ListView) city.findViewById(R.id.city_list);
		// The adapter is filled after the screen opens, and a count above one is taken to mean the
		// cities have arrived.
		waitFor(() -> list.getAdapter().getCount() > 1);
		// 1100 ms of fake time lets posted work run and the rows get laid out, because only
		// attached rows are searched below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		texts(city);
		// Only rows currently attached to the ListView are searched. The child index is passed as
		// both position and id, which equals the adapter position only while the list sits at its
		// top.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).equals(name)) { list.performItemClick(list.getChildAt(i), i, i); return; }
		// Reached when no attached row's joined text equals name exactly.
		throw new AssertionError("no city " + name);
	}

	/** Fills UserReg; the area through citylist as a user picks it (the first city of its list). */
	private Activity fillReg(Activity reg, String uid, String pass, String name) throws Exception {
		type(reg, R.id.txt_reg_user, uid);
		type(reg, R.id.txt_reg_pass, pass);
		type(reg, R.id.txt_reg_qrpass, pass);
		type(reg, R.id.txt_reg_name, name);
		type(reg, R.id.txt_reg_email, uid + "@mail.example");
		reg.findViewById(R.id.txt_reg_areaname).performClick();
		// The tap starts the city list for a result, and next builds that screen so a row can be
		// tapped in it.
		Activity city = next(reg);
		pickCity(city, "杭州");
		// Delivers RESULT_OK with no data intent to the request UserReg made; without this call
		// the form never learns that the city screen finished.
		shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		return reg;
	}

	/**
	 * The UserReg intent comes from the login screen's request, and reg's result code is later fed
	 * back to that request, which makes login open the profile form. The id typed as "XiaoMing" is
	 * expected back as "xiaoming" in the session, in the form's extras and in the backend check.
	 */
	@Test
	public void registerFromLoginLogsInAndOpensTheProfileForm() throws Exception {
		Activity login = Robolectric.buildActivity(UserLogin.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		Intent toReg = shadowOf(login).getNextStartedActivityForResult().intent;
		Activity reg = Robolectric.buildActivity(UserReg.class, toReg).setup().get();
		reg.findViewById(R.id.txt_userreg_tk).performClick();
		assertEquals(TermofService.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		fillReg(reg, "XiaoMing", "abc123", "小明");
		((CheckBox) reg.findViewById(R.id.chk_userreg_tk)).setChecked(true);
		reg.findViewById(R.id.btn_reg).performClick();
		waitFor(reg::isFinishing);
		assertEquals("会员注册成功！开始您的旅程吧！", ShadowToast.getTextOfLatestToast());
		assertEquals("xiaoming", app().c_pub_cur_user);

		// Hands reg's own result code to the login screen's original request; this delivery is
		// what moves login on to UserUpdate.
		shadowOf(login).receiveResult(toReg, shadowOf(reg).getResultCode(), null);
		Activity update = next(login);
		assertEquals(UserUpdate.class, update.getClass());
		assertEquals("xiaoming", update.getIntent().getStringExtra("c_userno"));
		assertEquals(1, update.getIntent().getIntExtra("c_lb", 0));
		assertEquals(2, app().checkuserid("0", "7", "xiaoming", "")); // the id is taken on the backend now
	}

	/**
	 * register creates the account first, so a second registration with the same id must be
	 * refused. The empty email is refused after a short idle, while the taken-id toast is polled
	 * for with waitFor.
	 */
	@Test
	public void registrationRefusesATakenIdAndAnEmptyField() throws Exception {
		register("xiaolin", "小林");
		Activity reg = fillReg(Robolectric.buildActivity(UserReg.class).setup().get(), "xiaolin", "other1", "另一个");
		((CheckBox) reg.findViewById(R.id.chk_userreg_tk)).setChecked(true);
		type(reg, R.id.txt_reg_email, "");
		reg.findViewById(R.id.btn_reg).performClick();
		idle();
		assertEquals("对不起，请输入您的邮箱！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.txt_reg_email, "x@mail.example");
		reg.findViewById(R.id.btn_reg).performClick();
		waitFor(() -> "对不起，会员已存在！请直接登陆！".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the screen stays open, so the user can change the id.
		assertTrue(!reg.isFinishing());
	}

	/**
	 * Typing and then clearing runs the field watchers twice, the second time with an empty
	 * string. The test requires that neither screen shows a toast for this; the null check holds
	 * only if no toast at all was shown.
	 */
	@Test
	public void clearingAnAccountFieldShowsNoToast() throws Exception {
		Activity reg = Robolectric.buildActivity(UserReg.class).setup().get();
		type(reg, R.id.txt_reg_user, "ab");
		type(reg, R.id.txt_reg_user, "");
		Activity login = Robolectric.buildActivity(UserLogin.class).setup().get();
		type(login, R.id.edt_framecoopreg_user, "ab");
		type(login, R.id.edt_framecoopreg_user, "");
		idle();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/** What the app reads back when it starts again: its own onCreate on a fresh application object over the same storage. */
	private pubapplication restarted() {
		pubapplication fresh = new pubapplication();
		// attachBaseContext is protected, so it is called reflectively. Giving the copy the
		// running app's base context makes it read the same storage.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, fresh, "attachBaseContext",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, app().getBaseContext()));
		pubapplication running = app();
		// The copy's onCreate loads whatever session was saved into its own fields, which the
		// tests then compare.
		fresh.onCreate();
		// The static instance field is set back to the running object, so later code that reaches
		// the application through it keeps using the running one rather than this copy.
		org.robolectric.util.ReflectionHelpers.setStaticField(pubapplication.class, "instance", running);
		return fresh;
	}

	/**
	 * First a wrong password, then the right one with the remember box checked. Each try block
	 * turns a timeout into an AssertionError that carries the latest toast, so a failure shows
	 * what the app said.
	 */
	@Test
	public void passwordLoginFillsAndSavesTheSessionAndAWrongPasswordIsRefused() throws Exception {
		register("xiaolin", "小林");
		// Clears the session that register left, so the login screen starts logged out.
		app().c_pub_cur_user = "";
		Activity login = Robolectric.buildActivity(UserLogin.class).setup().get();
		type(login, R.id.txt_login_user, "xiaolin");
		type(login, R.id.txt_login_pass, "654321");
		login.findViewById(R.id.btn_login).performClick();
		try { waitFor(() -> "对不起，会员登陆失败！".equals(ShadowToast.getTextOfLatestToast())); } catch (AssertionError e) { throw new AssertionError(ShadowToast.getTextOfLatestToast()); }
		assertEquals("", app().c_pub_cur_user);

		type(login, R.id.txt_login_pass, "123456");
		((CheckBox) login.findViewById(R.id.chk_userlogin_bc)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		try { waitFor(login::isFinishing); } catch (AssertionError e) { throw new AssertionError(ShadowToast.getTextOfLatestToast()); }
		assertEquals("xiaolin", app().c_pub_cur_user);
		assertEquals("小林", app().c_pub_cur_name);
		assertEquals("杭州", app().c_pub_cur_areaname);
		pubapplication again = restarted();
		assertEquals("xiaolin", again.c_pub_cur_user);
		assertEquals("小林", again.c_pub_cur_name);
		// the next login screen is filled with the remembered id and password
		Activity next = Robolectric.buildActivity(UserLogin.class).setup().get();
		// Only the password field is checked on the new screen; it is filled from what the checked
		// box saved.
		assertEquals("123456", ((TextView) next.findViewById(R.id.txt_login_pass)).getText().toString());
	}

	/** Taps the WeChat button; WeChat's stand-in answers at once by starting WXEntryActivity, which runs. */
	private Activity wechat(Activity login) {
		login.findViewById(R.id.btn_wx_login).performClick();
		Activity entry = next(login);
		// A null from next means the tap opened no new screen; callers assert that case
		// themselves.
		if (entry != null) assertEquals(com.ixvevio.jieban.wxapi.WXEntryActivity.class, entry.getClass());
		return entry;
	}

	/**
	 * The first tap finds no account for the WeChat user, so the entry screen closes and only the
	 * temporary nickname and sex fields are filled. The second tap opens the account panel on the
	 * login screen itself rather than a new screen. Confirming the panel creates and logs in
	 * "wxlin", lower-cased from "WxLin", with the picked city stored on the backend.
	 */
	@Test
	public void wechatLoginRegistersAnUnknownWechatUserThenLogsItIn() throws Exception {
		Activity login = Robolectric.buildActivity(UserLogin.class).setup().get();
		Activity entry = wechat(login); // no account has this WeChat user yet: back on the login screen
		assertTrue(entry.isFinishing());
		assertEquals("", app().c_pub_cur_user);
		assertTrue(app().c_tmp_login_nickname.startsWith("微信用户"));
		assertEquals("男", app().c_tmp_login_sex); // WeChat's stand-in answers sex 1

		assertEquals(null, wechat(login)); // the second tap opens the account panel
		type(login, R.id.edt_framecoopreg_user, "WxLin");
		type(login, R.id.edt_framecoopreg_name, "微信小林");
		login.findViewById(R.id.btn_framecoopreg_area).performClick(); // the panel's city
		Activity city = next(login);
		pickCity(city, "成都");
		// The city screen's own result code goes to the login screen's request; the area button's
		// label then shows the picked city.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(city).getResultCode(), null);
		assertEquals("成都", ((TextView) login.findViewById(R.id.btn_framecoopreg_area)).getText().toString());
		login.findViewById(R.id.btn_framecoopreg_queren).performClick();
		waitFor(login::isFinishing);
		assertEquals("微信登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("wxlin", app().c_pub_cur_user);
		String saved = app().readuserinfotodata("0", "wxlin", "", 0);
		assertTrue(saved, saved.contains("<areano>232101</areano>") && saved.contains("<areaname>成都</areaname>"));

		// later, logged out, on a new start of the app (its WeChat fields empty again): WeChat logs that account in
		app().c_pub_cur_user = "";
		app().c_tmp_login_openid = "";
		login = Robolectric.buildActivity(UserLogin.class).setup().get();
		assertTrue(wechat(login).isFinishing());
		assertEquals("wxlin", app().c_pub_cur_user);
		assertEquals("微信小林", app().c_pub_cur_name);

		// the password the panel gave that account is its own: another login screen would give another
		String pass = null;
		// The last matching row wins, and pass stays null if the backend has no row for wxlin.
		for (java.util.Map<String, String> u : kept("user")) if ("wxlin".equals(u.get("uid"))) pass = u.get("pass");
		// tmp_wb_userpass is read reflectively from the newest login screen. Hashed with lowMD5,
		// it must differ from the stored password, so the password one screen made is not the one
		// the next screen holds.
		assertTrue(pass != null && !pass.equals(MD5.lowMD5(org.robolectric.util.ReflectionHelpers.getField(login, "tmp_wb_userpass"))));
	}

	/** Rows the backend stand-in keeps where the app has no read of its own (texts sent out by SMS, feedback for the staff). */
	private java.util.List<java.util.Map<String, String>> kept(String table) {
		// Both fields are private, so they are read reflectively. The rows returned are the
		// backend's own maps, so a put on one changes what the backend serves afterwards, as the
		// marital-status test does.
		Object db = org.robolectric.util.ReflectionHelpers.getField(server, "db");
		java.util.Map<String, java.util.List<java.util.Map<String, String>>> tables = org.robolectric.util.ReflectionHelpers.getField(db, "tables");
		// An unknown table yields a new empty list rather than null, so a loop sees no rows, while
		// get(0) on it would throw IndexOutOfBoundsException.
		return tables.getOrDefault(table, new java.util.ArrayList<>());
	}

	/** The last SMS code the backend stand-in sent to a phone (what the user reads on the phone). */
	private String smsTo(String mob) {
		String code = null;
		// The scan keeps going, so the last code sent to mob wins; after two requests it is the
		// second code. It returns null if none was sent.
		for (java.util.Map<String, String> sms : kept("smscode")) if (mob.equals(sms.get("mob"))) code = sms.get("yzid");
		return code;
	}

	/**
	 * A 10-digit number is refused on the screen. For the wrong attempt the test picks a code that
	 * cannot equal the one sent: "111111" if the real code is "000000", otherwise "000000". A
	 * failed attempt must leave c_pub_cur_mob empty, and only the right code sets it.
	 */
	@Test
	public void phoneLoginWithTheSmsCodeSetsThePhoneNumber() throws Exception {
		Activity mob = Robolectric.buildActivity(MobLogin.class).setup().get();
		type(mob, R.id.txt_moblogin_mob, "1390000111");
		mob.findViewById(R.id.btn_moblogin_yzm).performClick();
		idle();
		assertEquals("请先输入11位的手机号码！", ShadowToast.getTextOfLatestToast());
		type(mob, R.id.txt_moblogin_mob, "13900001111");
		mob.findViewById(R.id.btn_moblogin_yzm).performClick();
		waitFor(() -> "验证码已发送，请查收短信！".equals(ShadowToast.getTextOfLatestToast()));
		String code = smsTo("13900001111");
		type(mob, R.id.txt_moblogin_yzm, "000000".equals(code) ? "111111" : "000000");
		mob.findViewById(R.id.btn_moblogin_login).performClick();
		waitFor(() -> "对不起，验证码不正确，登录失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", app().c_pub_cur_mob);
		type(mob, R.id.txt_moblogin_yzm, code);
		mob.findViewById(R.id.btn_moblogin_login).performClick();
		waitFor(mob::isFinishing);
		assertEquals("手机登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("13900001111", app().c_pub_cur_mob);
	}

	/** The phone's media store for the tests: pictures by number (content://media/external/images/media/N), new ones made by inserting. */
	public static class Gallery extends android.content.ContentProvider {
		/**
		 * Static, so add, the provider instances and the tests all share one list. It outlives a
		 * single test, which is why tests clear it first; a list index is the URI's number minus
		 * one.
		 */
		static final java.util.List<java.io.File> pictures = new java.util.ArrayList<>();

		static android.net.Uri add(java.io.File f) {
			pictures.add(f);
			// Registers the provider for the "media" authority so these URIs resolve to this
			// class. The URI number is the new size, so the first picture after a clear is
			// .../media/1.
			Robolectric.setupContentProvider(Gallery.class, "media");
			return android.net.Uri.parse("content://media/external/images/media/" + pictures.size());
		}

		private static java.io.File of(android.net.Uri u) {
			// ".../media/2" gives index 1; a segment that is not a number, or a number beyond the
			// list, throws.
			return pictures.get(Integer.parseInt(u.getLastPathSegment()) - 1);
		}

		public boolean onCreate() { return true; }

		/**
		 * Answers every query with one row whose DATA column holds the file's path, so a caller
		 * can turn a picked URI into a path.
		 */
		public android.database.Cursor query(android.net.Uri u, String[] cols, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {of(u).getPath()});
			return c;
		}

		public android.os.ParcelFileDescriptor openFile(android.net.Uri u, String mode) throws java.io.FileNotFoundException {
			// Opens the real file, with the mode string turned into ParcelFileDescriptor flags.
			return android.os.ParcelFileDescriptor.open(of(u), android.os.ParcelFileDescriptor.parseMode(mode));
		}

		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			// The name is chosen before adding, so its number matches the returned URI: on an
			// empty list the insert names media1.jpg and appends "/1". The file itself is not
			// created here.
			pictures.add(new java.io.File(getContext().getCacheDir(), "media" + (pictures.size() + 1) + ".jpg"));
			return android.net.Uri.withAppendedPath(u, String.valueOf(pictures.size()));
		}

		public String getType(android.net.Uri u) { return "image/jpeg"; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		/**
		 * update reports one row changed and delete reports none, and neither touches the list.
		 */
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 1; }
	}

	/** The camera: writes a photo to the file the screen asked for and answers OK. */
	private static void takePhoto(Activity screen, int color) throws Exception {
		// Takes the request for a result the screen made most recently, which must be an image
		// capture.
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The output URI's path is used as a file path, and its folder is created first.
		java.io.File f = new java.io.File(out.getPath());
		f.getParentFile().mkdirs();
		// Copying gives each capture its own file even though every shot is drawn as shot.jpg, so
		// a later shot does not change an earlier one.
		java.nio.file.Files.copy(photo("shot.jpg", color).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// No data intent comes with the result, so the screen must find the picture in the file it
		// asked for.
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
	}

	/** A photo on the phone: a small picture in one colour, as a JPEG file. */
	private static java.io.File photo(String name, int color) throws Exception {
		// A 400×300 bitmap in one colour, saved as JPEG at quality 90 in the cache directory,
		// overwriting any file of that name. JPEG can shift the colour slightly, which is why
		// color rounds.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		java.io.File f = new java.io.File(pubapplication.getInstance().getCacheDir(), name);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/**
	 * Looks only at the tag view's direct children and clicks the first whose joined text equals
	 * title; it throws AssertionError if none does.
	 */
	private static void tapTag(Activity tags, String title) {
		android.view.ViewGroup list = (android.view.ViewGroup) tags.findViewById(R.id.tagview_selecttag);
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).equals(title)) { list.getChildAt(i).performClick(); return; }
		throw new AssertionError("no tag " + title);
	}

	/**
	 * Walks every part of the profile form: the city through the list, a location picked on the
	 * map view, two interest tags after an empty save is refused, and an avatar from Gallery
	 * through the dialog. After saving, the session, the uploaded picture's URL, the backend's
	 * record and a restart all show the new values. The session holds the tags as " 读书 吃货", with a
	 * leading space, while the backend has "读书 吃货".
	 */
	@Test
	public void profileEditFromSettingsIsSavedOnTheBackendAndInTheSession() throws Exception {
		register("xiaolin", "小林");
		Gallery.pictures.clear();
		android.net.Uri mine = Gallery.add(photo("me.jpg", 0xff3366cc));
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		set.findViewById(R.id.lay_userset_zlwh).performClick();
		Activity upd = next(set);
		// 600 ms of fake time runs the work the form posted while opening before anything is typed
		// into it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		type(upd, R.id.txt_userupdate_username, "林小林");
		type(upd, R.id.txt_userupdate_userage, "28");
		upd.findViewById(R.id.rdo_userupdate_nan).performClick();

		upd.findViewById(R.id.btn_userupdate_areaname).performClick(); // city
		Activity city = next(upd);
		pickCity(city, "北京");
		shadowOf(upd).receiveResult(shadowOf(upd).getNextStartedActivityForResult().intent, shadowOf(city).getResultCode(), null);

		upd.findViewById(R.id.img_userupdate_glatlng).performClick(); // location
		Activity map = next(upd);
		((com.ixvevio.stub.map.MapStandInView) map.findViewById(R.id.map_mapshow_view)).pick(39.91, 116.40);
		map.findViewById(R.id.btn_mapshow_ok).performClick();
		shadowOf(upd).receiveResult(shadowOf(upd).getNextStartedActivityForResult().intent, shadowOf(map).getResultCode(), null);

		upd.findViewById(R.id.txt_userupdate_xqah).performClick(); // interest tags
		Activity tags = next(upd);
		tags.findViewById(R.id.btn_selecttag_save).performClick();
		idle();
		assertEquals("请先选择标签(最多6项)", ShadowToast.getTextOfLatestToast());
		tapTag(tags, "读书");
		tapTag(tags, "吃货");
		tags.findViewById(R.id.btn_selecttag_save).performClick();
		shadowOf(upd).receiveResult(shadowOf(upd).getNextStartedActivityForResult().intent, shadowOf(tags).getResultCode(), null);

		upd.findViewById(R.id.img_userupdate_userpic).performClick(); // avatar from the gallery
		// Picks the dialog's second item; the result then carries mine as its data, as a gallery
		// pick does.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		shadowOf(upd).receiveResult(shadowOf(upd).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(mine));

		upd.findViewById(R.id.btn_userupdate_save).performClick();
		waitFor(upd::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("林小林", app().c_pub_cur_name);
		assertEquals("4001", app().c_pub_cur_area);
		assertEquals(" 读书 吃货", app().c_pub_cur_like);
		assertTrue(app().c_pub_cur_pic, app().c_pub_cur_pic.endsWith(".jpg"));
		// getContent fetches the picture's URL, and more than 100 characters back shows that the
		// upload is being served.
		assertTrue(pubfunc.getContent(app().c_pub_cur_pic, "utf-8", 6).length() > 100); // the uploaded picture is served
		String saved = app().readuserinfotodata("0", "xiaolin", "", 0); // the backend's profile, as the app reads it
		for (String tag : new String[] {"<name>林小林</name>", "<usersex>男</usersex>", "<userage>28</userage>", "<areaname>北京</areaname>",
				"<c_like>读书 吃货</c_like>", "<userpic>" + app().c_pub_cur_pic + "</userpic>"})
			assertTrue(saved, saved.contains(tag));
		assertEquals("林小林", restarted().c_pub_cur_name);
	}

	/**
	 * The backend row is edited before logging in, so the session and the form start with 女 and
	 * 已婚. Saving untouched must write both back unchanged. get(0) is the account register made,
	 * the only user.
	 */
	@Test
	public void profileSaveKeepsTheSexAndMaritalStatusItOpensWith() throws Exception {
		register("xiaolin", "小林");
		kept("user").get(0).put("usersex", "女");
		kept("user").get(0).put("c_hunyin", "已婚");
		assertTrue(logsIn("xiaolin", "123456"));
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		set.findViewById(R.id.lay_userset_zlwh).performClick();
		Activity upd = next(set);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(((android.widget.RadioButton) upd.findViewById(R.id.rdo_userupdate_nv)).isChecked());
		assertTrue(((android.widget.RadioButton) upd.findViewById(R.id.rdo_userupdate_b)).isChecked());
		upd.findViewById(R.id.btn_userupdate_save).performClick();
		waitFor(upd::isFinishing);
		String saved = app().readuserinfotodata("0", "xiaolin", "", 0);
		assertTrue(saved, saved.contains("<usersex>女</usersex>") && saved.contains("<c_hunyin>已婚</c_hunyin>"));
	}

	/** A password login through UserLogin; true when it logged in. */
	private boolean logsIn(String uid, String pass) throws Exception {
		// Clearing the user first means a session left over from earlier cannot pass the final
		// comparison.
		app().c_pub_cur_user = "";
		// Resetting the toasts stops an earlier toast from ending the wait at once; the wait then
		// ends on finishing or on the first new toast, whether that is success or refusal.
		ShadowToast.reset();
		Activity login = Robolectric.buildActivity(UserLogin.class).setup().get();
		type(login, R.id.txt_login_user, uid);
		type(login, R.id.txt_login_pass, pass);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return uid.equals(app().c_pub_cur_user);
	}

	/**
	 * Empty fields and then mismatched fields are each refused with a toast while the screen stays
	 * open; the matching pair saves. Afterwards the old password must fail with the login-failure
	 * toast and the new one must log in.
	 */
	@Test
	public void passwordChangeChecksBothFieldsAndOnlyTheNewPasswordLogsIn() throws Exception {
		register("xiaolin", "小林");
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		set.findViewById(R.id.lay_userset_xgmm).performClick();
		Activity upd = next(set);
		upd.findViewById(R.id.btn_userupdate_save).performClick();
		idle();
		assertEquals("对不起，您的密码或确认密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(upd, R.id.txt_userupdate_pass, "new888");
		type(upd, R.id.txt_userupdate_qrmm, "new889");
		upd.findViewById(R.id.btn_userupdate_save).performClick();
		idle();
		assertEquals("对不起，您输入密码或确认密码不一致！", ShadowToast.getTextOfLatestToast());
		type(upd, R.id.txt_userupdate_qrmm, "new888");
		upd.findViewById(R.id.btn_userupdate_save).performClick();
		waitFor(upd::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(!logsIn("xiaolin", "123456"));
		assertEquals("对不起，会员登陆失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(logsIn("xiaolin", "new888"));
		assertEquals("小林", app().c_pub_cur_name);
	}

	/**
	 * Shows how the choices map to stored values. The third background tile stores "2" and the
	 * first stores "". Push off stores isyh "1" and push on stores "". A new UserSet shows the
	 * stored push choice, and restarted reads both back, so they reach storage and not only the
	 * session.
	 */
	@Test
	public void backgroundAndPushChoicesAreShownAgainAndKeptAcrossARestart() throws Exception {
		register("xiaolin", "小林");
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		CheckBox push = (CheckBox) set.findViewById(R.id.chk_userset_isyh);
		assertTrue(push.isChecked());
		set.findViewById(R.id.img_userset_bg_3).performClick();
		push.performClick(); // push off
		assertEquals("2", app().c_pub_cur_mrbg);
		set = Robolectric.buildActivity(UserSet.class).setup().get();
		assertTrue(!((CheckBox) set.findViewById(R.id.chk_userset_isyh)).isChecked());
		pubapplication again = restarted();
		assertEquals("2", again.c_pub_cur_mrbg);
		assertEquals("1", again.c_pub_cur_isyh);
		((CheckBox) set.findViewById(R.id.chk_userset_isyh)).performClick(); // on again
		set.findViewById(R.id.img_userset_bg_1).performClick(); // the default tile
		again = restarted();
		assertEquals("", again.c_pub_cur_isyh);
		assertEquals("", again.c_pub_cur_mrbg);
	}

	/**
	 * Leaving through the exit button, and clearing local data through the trash item, must each
	 * empty the session both now and after a restart. In between, a login is checked to survive a
	 * restart, so the empty value after the clear really comes from the clear.
	 */
	@Test
	public void logOutAndClearingLocalDataEndTheSessionForGood() throws Exception {
		register("xiaolin", "小林");
		assertTrue(logsIn("xiaolin", "123456"));
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		set.findViewById(R.id.btn_userset_exit).performClick();
		assertTrue(set.isFinishing());
		assertEquals("", app().c_pub_cur_user);
		assertEquals("", restarted().c_pub_cur_user);

		assertTrue(logsIn("xiaolin", "123456"));
		assertEquals("xiaolin", restarted().c_pub_cur_user);
		set = Robolectric.buildActivity(UserSet.class).setup().get();
		set.findViewById(R.id.lay_userset_trash).performClick();
		// The trash item asks first, and only the positive button goes on to clear.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(set.isFinishing());
		assertEquals("", app().c_pub_cur_user);
		assertEquals("", restarted().c_pub_cur_user);
		assertEquals("", app().ReadSQLUserLogin(0)); // nor is the login remembered
		// with nobody logged in, the settings send the user to the login screen
		set = Robolectric.buildActivity(UserSet.class).setup().get();
		assertEquals(UserLogin.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Switches are written when the screen is left with the return button, which is what each
	 * reopening checks. The chat switch refuses to turn off and stays checked.
	 */
	@Test
	public void notificationSwitchesAreSavedOnTheBackendAndShownAgain() throws Exception {
		register("xiaolin", "小林");
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		set.findViewById(R.id.lay_userset_xxts).performClick();
		Activity sms = next(set);
		CheckBox hh = (CheckBox) sms.findViewById(R.id.chk_usersmsset_hh), jhy = (CheckBox) sms.findViewById(R.id.chk_usersmsset_jhy);
		assertTrue(hh.isChecked() && jhy.isChecked() && ((CheckBox) sms.findViewById(R.id.chk_usersmsset_jbhf)).isChecked());
		hh.performClick(); // the chat notice cannot be turned off
		idle();
		assertEquals("会话通知必须要有，否则无法进行对话！", ShadowToast.getTextOfLatestToast());
		assertTrue(hh.isChecked());
		jhy.performClick();
		sms.findViewById(R.id.img_usersmsset_return).performClick();
		assertTrue(sms.isFinishing());

		sms = Robolectric.buildActivity(UserSMSSet.class).setup().get();
		assertTrue(!((CheckBox) sms.findViewById(R.id.chk_usersmsset_jhy)).isChecked());
		assertTrue(((CheckBox) sms.findViewById(R.id.chk_usersmsset_jbhf)).isChecked());
		((CheckBox) sms.findViewById(R.id.chk_usersmsset_jbhf)).performClick();
		((CheckBox) sms.findViewById(R.id.chk_usersmsset_jhy)).performClick();
		sms.findViewById(R.id.img_usersmsset_return).performClick();
		sms = Robolectric.buildActivity(UserSMSSet.class).setup().get();
		assertTrue(((CheckBox) sms.findViewById(R.id.chk_usersmsset_jhy)).isChecked());
		assertTrue(!((CheckBox) sms.findViewById(R.id.chk_usersmsset_jbhf)).isChecked());

		// opened while the backend cannot be reached, then left unchanged: what is stored stays
		String backend = System.setProperty("jieban.server", "http://127.0.0.1:1");
		sms = Robolectric.buildActivity(UserSMSSet.class).setup().get();
		System.setProperty("jieban.server", backend);
		sms.findViewById(R.id.img_usersmsset_return).performClick();
		sms = Robolectric.buildActivity(UserSMSSet.class).setup().get();
		// The switch is still off, so leaving a screen whose load failed does not overwrite the
		// stored value.
		assertTrue(!((CheckBox) sms.findViewById(R.id.chk_usersmsset_jbhf)).isChecked());
	}

	@Test
	public void certificationSendsTheSmsCodeUploadsBothPhotosAndIsSaved() throws Exception {
		register("xiaolin", "小林");
		Gallery.pictures.clear();
		// Registers Gallery before the screen opens, since nothing is added through Gallery.add in
		// this test.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		set.findViewById(R.id.lay_userset_rz).performClick();
		Activity rz = next(set);
		// The screen counts as ready once its layout has the phone-check row and the application
		// holds a non-null certification name from the load.
		waitFor(() -> rz.findViewById(R.id.lay_userrz_mobyz) != null && app().c_userrz_name != null);
		rz.findViewById(R.id.btn_userrz_save).performClick();
		idle();
		assertEquals("请先阅读并同意认证条款！", ShadowToast.getTextOfLatestToast());
		type(rz, R.id.txt_userrz_name, "林小林");
		type(rz, R.id.txt_userrz_mob, "1390000222");
		rz.findViewById(R.id.btn_userrz_mobyz).performClick();
		idle();
		assertEquals("请先输入11位的手机号码！", ShadowToast.getTextOfLatestToast());
		type(rz, R.id.txt_userrz_mob, "13900002222");
		rz.findViewById(R.id.btn_userrz_mobyz).performClick();
		// the request goes out in the screen's WebView, which loads it as a browser does
		String asked = shadowOf((android.webkit.WebView) rz.findViewById(R.id.web_userrz_wv)).getLastLoadedUrl();
		assertEquals("1", pubfunc.getContent(asked, "utf-8", 6));
		rz.findViewById(R.id.img_userrz_userpic).performClick();
		takePhoto(rz, 0xffcc6633);
		rz.findViewById(R.id.img_userrz_sfzpic).performClick();
		takePhoto(rz, 0xff33cc66);
		((CheckBox) rz.findViewById(R.id.chk_userrz_tk)).setChecked(true);
		// Prefixing "1" makes the entry one character longer than the code sent, so it cannot
		// match.
		type(rz, R.id.txt_userrz_mobyz, "1" + smsTo("13900002222"));
		rz.findViewById(R.id.btn_userrz_save).performClick();
		idle();
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
		type(rz, R.id.txt_userrz_mobyz, smsTo("13900002222"));
		rz.findViewById(R.id.btn_userrz_save).performClick();
		try { waitFor(rz::isFinishing); } catch (AssertionError e) { throw new AssertionError(ShadowToast.getTextOfLatestToast()); }
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

		// the backend's record, as the screen reads it when it opens again
		assertTrue(app().readwebuserrztoxml(app().readwebwdhydata("23", "xiaolin", "", "")));
		assertEquals("林小林", app().c_userrz_name);
		assertEquals("13900002222", app().c_userrz_mob);
		assertTrue(app().c_userrz_logo, app().c_userrz_logo.endsWith(".jpg"));
		assertTrue(app().c_userrz_sfzpic, app().c_userrz_sfzpic.endsWith(".jpg") && !app().c_userrz_sfzpic.equals(app().c_userrz_logo));
		// reopened from the settings, it is pending and shows both photos
		set = Robolectric.buildActivity(UserSet.class).setup().get();
		assertEquals("认证中", ((TextView) set.findViewById(R.id.txt_userset_rzhint)).getText().toString());
		set.findViewById(R.id.lay_userset_rz).performClick();
		Activity again = next(set);
		// The photos load after the screen opens, so the check polls. color's rounding absorbs the
		// JPEG shift, so a decoded picture still matches the colour it was drawn in.
		waitFor(() -> color(again, R.id.img_userrz_userpic) == 0xffcc6633 && color(again, R.id.img_userrz_sfzpic) == 0xff33cc66);
	}

	@Test
	public void onlyTheOperatorsRowInTheDataFileDecidesACertification() throws Exception {
		// restartWith starts the backend with this data-file row, so the row exists before the
		// account is registered. With rzflag=2, the settings hint shows the failed state although
		// the app submitted nothing.
		restartWith("rz|uid=xiaolin|name=林小林|mob=13900002222|isfw=0|rzflag=2|text=照片不清晰\n");
		register("xiaolin", "小林");
		assertTrue(logsIn("xiaolin", "123456"));
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		assertEquals("认证失败", ((TextView) set.findViewById(R.id.txt_userset_rzhint)).getText().toString());
	}

	/** The colour in the middle of the picture an image view shows, to the nearest 0x11 (0 for none). */
	private static int color(Activity a, int id) {
		// Returns 0 when the view holds no BitmapDrawable, for example while a picture is still
		// loading.
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) a.findViewById(id)).getDrawable();
		if (!(d instanceof android.graphics.drawable.BitmapDrawable)) return 0;
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2), r = 0xff000000;
		// Rounds each of blue, green and red (sh 0, 8, 16) to the nearest multiple of 17; alpha is
		// fixed at 0xff from r's start. A decoded channel of 0xca (202) gives round(11.88) = 12,
		// and 12 × 17 = 204 = 0xcc. Multiplication binds before the shift, so each rounded value
		// returns to its own byte.
		for (int sh = 0; sh < 24; sh += 8) r |= Math.round(((c >> sh) & 0xff) / 17f) * 17 << sh;
		return r;
	}

	/**
	 * A one-character text is refused with the fill-in toast. After a full submission, the
	 * backend's first feedback row must carry the user, text and phone number, with ly equal to
	 * the user_reglyid string resource.
	 */
	@Test
	public void feedbackFromSettingsReachesTheBackend() throws Exception {
		register("xiaolin", "小林");
		Activity set = Robolectric.buildActivity(UserSet.class).setup().get();
		set.findViewById(R.id.lay_userset_xxfk).performClick();
		Activity fk = next(set);
		type(fk, R.id.txt_useryjfk_text, "好");
		fk.findViewById(R.id.btn_useryjfk_save).performClick();
		idle();
		assertEquals("请先填写意见反馈内容！", ShadowToast.getTextOfLatestToast());
		type(fk, R.id.txt_useryjfk_text, "希望能按城市筛选结伴");
		type(fk, R.id.txt_useryjfk_tel, "13900003333");
		type(fk, R.id.txt_useryjfk_email, "lin@mail.example");
		fk.findViewById(R.id.btn_useryjfk_save).performClick();
		waitFor(fk::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("意见提交成功！"));
		java.util.Map<String, String> got = kept("feedback").get(0);
		assertEquals("xiaolin", got.get("uid"));
		assertEquals("希望能按城市筛选结伴", got.get("text"));
		assertEquals("13900003333", got.get("mob"));
		assertEquals(app().getString(R.string.user_reglyid), got.get("ly"));
	}

	@Test
	public void wechatAndWeiboCallbacksRunThroughTheirStandIns() throws Exception {
		// WeChat asking the app for content: WXEntryActivity hands it to GetWXActivity, which keeps it and opens the feed
		android.os.Bundle ask = new android.os.Bundle();
		// toBundle writes a WeChat content request into the bundle the entry screen receives.
		// _wxapi_lang is added by hand so it can be found again in the static weixin_bundle that
		// GetWXActivity keeps.
		new com.tencent.mm.sdk.modelmsg.GetMessageFromWX.Req().toBundle(ask);
		ask.putString("_wxapi_lang", "zh_CN");
		Activity entry = Robolectric.buildActivity(com.ixvevio.jieban.wxapi.WXEntryActivity.class, new Intent().putExtras(ask)).setup().get();
		assertTrue(entry.isFinishing());
		Activity get = next(entry);
		assertEquals(com.ixvevio.jieban.wxapi.GetWXActivity.class, get.getClass());
		assertTrue(get.isFinishing());
		assertEquals("zh_CN", pubapplication.weixin_bundle.getString("_wxapi_lang"));
		Intent feed = shadowOf(get).getNextStartedActivity();
		assertEquals(JieBanList.class.getName(), feed.getComponent().getClassName());
		// The feed is opened with an empty c_jb_sort extra, not a missing one.
		assertEquals("", feed.getStringExtra("c_jb_sort"));
		// Weibo's share callback screen closes once Umeng's stand-in has nothing to report
		assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
	}
}

/*
 * Drives the app's content tabs and viewer screens under Robolectric and checks which screen each
 * tap starts, with which string extras or data URI. Each test writes fixture files under the dated
 * folder 20261213, then builds MainActivity2 on a tab, a bare FragmentActivity hosting one
 * fragment, or a viewer activity directly. Every builder stores the built activity in host. next()
 * idles the main looper and reads the next started intent from host's shadow, so each check must
 * follow the order build, act, next. assertOpens compares the target class and name/value pairs of
 * extras.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The content tabs as MainActivity2 shows them, and the viewer screens they open. */
@RunWith(SodamTestRunner.class)
public class ContentTest {
	/**
	 * The dated data folder; every fixture written by write or jpg lands below it.
	 */
	File day;
	/**
	 * The activity most recently built by page, open or host; next() reads started intents from
	 * it, so it must be reassigned before acting on a new screen.
	 */
	Activity host;

	@Before
	public void setUp() {
		// The screens find no files unless storage reads as mounted; the last test unmounts it to
		// check the empty case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Must match the folder name used for day so the screens read the fixtures written here.
		GetNewJoobo.mostRecentDate = "20261213";
		day = new File(TestUtil.dataDir(), "20261213");
	}

	/**
	 * Writes text as UTF-8 under day, creating parent folders; several fixtures start with a byte
	 * order mark to check that readers drop it.
	 */
	File write(String name, String text) throws Exception {
		File f = new File(day, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** A tiny real JPEG from the seed package, copied to the data folder. */
	String jpg(String name) throws Exception {
		File f = new File(day, name);
		f.getParentFile().mkdirs();
		// REPLACE_EXISTING lets a second call for the same name succeed instead of throwing.
		Files.copy(new File("stubs/data/root/20261213/bok/1.jpg").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f.getPath();
	}

	/** The fragment on page tab of MainActivity2 opened with tabNum. */
	@SuppressWarnings("unchecked")
	<T extends Fragment> T page(int tab) {
		// The tab number travels as a string extra, not an int.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("tabNum", "" + tab);
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, i).setup().get();
		host = main;
		// The tag has the form a FragmentPagerAdapter gives its pages: pager id and position
		// joined by colons.
		return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
	}

	<A extends Activity> A open(Class<A> c, Intent i) {
		A a = Robolectric.buildActivity(c, i).setup().get();
		host = a;
		return a;
	}

	Intent next() {
		// Three seconds covers row animations and delayed actions; when nothing started, the
		// result is null, which tests assert for rows that open nothing.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return shadowOf(host).getNextStartedActivity();
	}

	/** Taps a list row (its animation runs, then the row's action). */
	Intent tap(Fragment f, int pos) {
		ListView list = (ListView) f.getView().findViewById(R.id.listView);
		// getChildAt indexes visible children only, so the row is scrolled into view first; for
		// row 4 with row 2 first visible, the child index is 4 - 2 = 2.
		list.setSelection(pos);
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
		return next();
	}

	Intent click(View root, int id) {
		root.findViewById(id).performClick();
		return next();
	}

	/**
	 * Clicks a button such as AlertDialog.BUTTON_POSITIVE on the dialog shown last, so it must
	 * follow the click that shows that dialog.
	 */
	Intent dialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		return next();
	}

	/**
	 * extras are read as name, value pairs, so the varargs count must be even.
	 */
	static void assertOpens(Class<?> c, Intent i, String... extras) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
	}

	/**
	 * Used for intents that name no class, such as view and dial intents, where only the data URI
	 * is checked.
	 */
	static void assertView(String uri, Intent i) {
		assertEquals(uri, i.getDataString());
	}

	@Test
	public void sermonMenuRowsFollowMarkersAndOpenTheirScreens() throws Exception {
		// Each marker switches one optional row on; with all four present the list counts five
		// rows, and the fifth starts nothing.
		for (String m : new String[] { "svideo", "sbook", "stext", "column" }) write("img/menu1/" + m + ".txt", "x");
		// The byte order mark and the spaces around the id are dropped, so abc123 reaches the
		// video screen.
		write("video/1.txt", "\uFEFF abc123 \n");
		TabMenu1_2 f = page(0);
		ListView list = (ListView) f.getView().findViewById(R.id.listView);
		assertEquals(5, list.getCount());
		assertEquals("설교텍스트", list.getAdapter().getItem(2));

		Intent i = tap(f, 0);
		assertOpens(NewYoutubeActivity.class, i, "videofilename", "abc123");
		assertOpens(CurlActivity_Orgbook12.class, tap(f, 1), "mp_50", "sermon");
		assertOpens(Text2_sermon.class, tap(f, 2));
		assertOpens(Text2.class, tap(f, 3));
		assertNull(tap(f, 4));

		// 사랑방교재 is a row of TabMenu1 (always shown), which MainActivity2 does not host.
		FragmentActivity a = open(FragmentActivity.class, new Intent());
		// commitNow attaches the fragment synchronously, so its view and list exist before tap
		// reads them.
		TabMenu1 t = new TabMenu1();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, t).commitNow();
		// Row 4 opens the fixed image img/menu2/menu8.jpg even though no such file was written.
		assertOpens(ImageViewZoom.class, tap(t, 4), "path", new File(day, "img/menu2/menu8.jpg").getPath(), "name", "사랑방교재");
	}

	/** Taps a RecyclerView row the way a finger does. */
	Intent touch(RecyclerView rv, int pos) {
		// getChildAt(pos) is a child index, valid here because the rows from 0 are on screen.
		View row = rv.getChildAt(pos);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the row's centre 50 ms apart make a tap for the RecyclerView's touch
		// handling, unlike performClick.
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		return next();
	}

	@Test
	public void lastWeekListOpensBookQuizAndVideo() throws Exception {
		// Opening the quiz row must delete this stale marker.
		File marker = write("quiz/3.aaa", "");
		// The trailing space is dropped, so the expected id is vid9.
		write("image/video/1.txt", "\uFEFFvid9 ");
		List_1_2 f = page(1);
		RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
		String[] titles = { "지난주 설교앱북", "지난주 설교퀴즈", "지난주 동영상설교" };
		for (int k = 0; k < 3; k++)
			assertEquals(titles[k], ((TextView) rv.getChildAt(k).findViewById(R.id.centerText)).getText().toString());

		assertOpens(CurlActivity_Orgbook12.class, touch(rv, 0), "mp_50", "sermon");
		// number, mp49 and name are passed as strings; the quiz starts at question 1.
		assertOpens(ShowTest2.class, touch(rv, 1), "number", "1", "mp49", "0", "name", "설교퀴즈");
		assertFalse("old quiz markers are cleared in quiz/", marker.exists());
		assertOpens(NewYoutubeActivity.class, touch(rv, 2), "videofilename", "vid9");
	}

	@Test
	public void infoListsOpenImageOrPage() throws Exception {
		// Each pair is a tab number and its data subfolder: tab 5 reads intro/, tab 8 reads bok/.
		String[][] lists = { { "5", "intro" }, { "8", "bok" } };
		for (String[] l : lists) {
			// title.txt has an empty field before its two row names, while action.txt and html.txt
			// hold one field per row: row 0 is an image row, row 1 a page row whose URL is the
			// second field of html.txt.
			write(l[1] + "/title.txt", "\uFEFF#안내#홈페이지");
			write(l[1] + "/action.txt", "jpg#html");
			write(l[1] + "/html.txt", "x#http://board.example/" + l[1]);
			Fragment f = page(Integer.parseInt(l[0]));
			// The image row opens 1.jpg in the same subfolder, titled with the row name.
			assertOpens(ImageViewZoom.class, tap(f, 0), "path", new File(day, l[1] + "/1.jpg").getPath(), "name", "안내");
			Intent page = tap(f, 1);
			// Tab 5 opens the page in its own WebView02 screen; tab 8 sends a view intent with
			// only the URL.
			if (l[1].equals("intro")) assertOpens(WebView02.class, page, "path", "http://board.example/intro", "name", "홈페이지");
			else assertView("http://board.example/bok", page); // Intro4 hands its pages to the browser
		}
		// On tab 7 an html action on row 0 still opens the photo list, with no extras checked.
		write("sotong/title.txt", "#활동소식지(DoDream)#소통 안내");
		write("sotong/action.txt", "html#jpg");
		write("sotong/html.txt", "x#x");
		assertOpens(ListPhotoCurl.class, tap(page(7), 0));
	}

	@Test
	public void churchDashOpensMenusStaffListAndAdminCheck() throws Exception {
		// Four #-separated names label the four dash buttons; button k opens
		// image/menu2/menu(k+1).jpg titled with name k.
		write("image/menu2/subject.txt", "\uFEFF교회소개#예배안내#교육부서#선교");
		View v = page(4).getView();
		int[] buttons = { R.id.btndash1, R.id.btndash2, R.id.btndash3, R.id.btndash4 };
		String[] names = { "교회소개", "예배안내", "교육부서", "선교" };
		for (int k = 0; k < 4; k++) {
			assertEquals(names[k], ((TextView) v.findViewById(buttons[k])).getText().toString());
			assertOpens(ImageViewZoom.class, click(v, buttons[k]), "path", new File(day, "image/menu2/menu" + (k + 1) + ".jpg").getPath(), "name", names[k]);
		}

		// The staff and admin intents are kept and replayed below to build those screens.
		Intent staff = click(v, R.id.btndash5);
		assertOpens(StaffList2.class, staff);
		Intent admin = click(v, R.id.btndash6);
		assertOpens(Frontpush.class, admin);

		StaffList2 s = open(StaffList2.class, staff);
		ListView list = (ListView) s.findViewById(R.id.list);
		EditText search = (EditText) s.findViewById(R.id.searchText);
		// The list filters as the text changes: 김 matches no row, 홍길동 matches exactly one.
		search.setText("김");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("홍길동");
		assertEquals(1, list.getAdapter().getCount());
		ShadowLooper.idleMainLooper();
		// The looper is idled first so the filtered row is laid out and getChildAt(0) is not null.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertOpens(CheckReservation.class, next());

		// With permissions granted and a line number set, Frontpush starts nothing and finishes at
		// once.
		TestUtil.grantAll();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setLine1Number("+821011112222");
		Frontpush p = open(Frontpush.class, admin);
		assertNull(next());
		assertTrue(p.isFinishing());
	}

	@Test
	public void staffListWithABookingDateOpensTimePick() {
		// A TAG extra puts the staff list in booking mode, where a row opens TimePick with that
		// date and the row's doctor name.
		Intent i = new Intent().putExtra("TAG", "2026-12-20").putExtra("title", "예약");
		StaffList2 s = open(StaffList2.class, i);
		ListView list = (ListView) s.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertOpens(TimePick.class, next(), "TAG", "2026-12-20", "doctor", "홍길동원장");
	}

	@Test
	public void clinicDashAndMapPage() {
		View v = page(9).getView();
		// The first dash button sends a view intent to the clinic page URL.
		assertView("http://clinic.example/sub5.asp", click(v, R.id.btndash1));
		Intent map = click(v, R.id.btndash4);
		// left and right carry the coordinates as text with six decimals.
		assertOpens(NaverMap2.class, map, "left", "129.000000", "right", "35.000000");
		// btndash5 shows a dialog on each click: the positive button opens TmapActivity with the
		// same coordinates, the neutral one opens a store page.
		click(v, R.id.btndash5);
		Intent tmap = dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertOpens(TmapActivity.class, tmap, "left", "129.000000", "right", "35.000000");
		click(v, R.id.btndash5);
		assertView("market://details?id=com.nhn.android.nmap", dialogButton(AlertDialog.BUTTON_NEUTRAL));
		Intent dial = click(v, R.id.btndash6);
		// The call button uses ACTION_DIAL with a tel: URI, so it starts no call by itself.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertView("tel:000-0000-0000", dial);

		// NaverMap2 prints both coordinates in map_text, checked without their trailing zeros.
		String shown = ((TextView) open(NaverMap2.class, map).findViewById(R.id.map_text)).getText().toString();
		assertTrue(shown, shown.contains("35.0") && shown.contains("129.0"));
		// With no app resolving the route here, TmapActivity falls back to a store page.
		open(TmapActivity.class, tmap);
		assertView("market://details?id=com.skt.tmap.ku", next());

		// Tab 10 holds a second dialog on its image, whose positive button passes other fixed
		// coordinates.
		v = page(10).getView();
		click(v, R.id.image);
		assertOpens(TmapActivity.class, dialogButton(AlertDialog.BUTTON_POSITIVE), "left", "127.155549", "right", "37.604677");
	}

	@Test
	public void tmapHandsTheRouteToAnInstalledTmap() {
		// goalx and goaly are the left and right extras passed below.
		String route = "tmap://route?goalname=목적지&goalx=127.1&goaly=37.6";
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.skt.tmap.ku";
		ri.activityInfo.name = "Main";
		// Registering a resolver for this exact view intent makes the package manager report an
		// app for it, so TmapActivity starts the route instead of the store page.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(route)), ri);
		TmapActivity a = open(TmapActivity.class, new Intent().putExtra("left", "127.1").putExtra("right", "37.6"));
		assertView(route, next());
		assertTrue(a.isFinishing());
	}

	@Test
	public void newScreensShowWhatTheirExtrasName() throws Exception {
		ImageViewZoom z = open(ImageViewZoom.class, new Intent().putExtra("path", jpg("intro/1.jpg")).putExtra("name", "교회 소개"));
		assertEquals("교회 소개", z.getTitle().toString());
		ImageView image = (ImageView) z.findViewById(R.id.image);
		// The seed JPEG decodes to a bitmap 90 pixels wide, proving the file at path was loaded.
		assertEquals(90, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		View frame = z.findViewById(R.id.zoom_frame);
		long t = SystemClock.uptimeMillis();
		// Two down/up pairs 60 ms apart form a double tap: the first round zooms to 2.5, the
		// second, a second later, returns to 1.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int round = 0; round < 2; round++) {
			for (int k = 0; k < 4; k++) frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * k, actions[k], 50, 50, 0));
			assertEquals(round == 0 ? 2.5f : 1f, image.getScaleX(), 0.01f);
			t += 1000;
		}

		WebView02 w = open(WebView02.class, new Intent().putExtra("path", "http://board.example/p").putExtra("name", "칭찬하기"));
		assertEquals("칭찬하기", w.getTitle().toString());
		assertEquals("http://board.example/p", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());

		write("img/menu1/stext.txt", "\uFEFF설교 본문\n둘째 줄");
		write("img/menu1/column.txt", "칼럼 본문");
		// Each line read is followed by a newline, so the text ends with \n, and the byte order
		// mark is dropped.
		assertEquals("설교 본문\n둘째 줄\n", ((TextView) open(Text2_sermon.class, new Intent()).findViewById(R.id.text)).getText().toString());
		assertEquals("칼럼 본문\n", ((TextView) open(Text2.class, new Intent()).findViewById(R.id.text)).getText().toString());
		// With the file gone the text is empty instead of the screen failing.
		new File(day, "img/menu1/column.txt").delete();
		assertEquals("", ((TextView) open(Text2.class, new Intent()).findViewById(R.id.text)).getText().toString());

		NewYoutubeActivity y = open(NewYoutubeActivity.class, new Intent().putExtra("videofilename", "abc123"));
		// The video screen hands the id on as a watch URL and finishes.
		assertView("https://www.youtube.com/watch?v=abc123", next());
		assertTrue(y.isFinishing());

		// Only image files count: the .jpg and upper-case .JPEG give two cells, notes.txt none;
		// cell 1 opens the second image.
		jpg("sotong/news/1.jpg");
		String second = jpg("sotong/news/2.JPEG");
		write("sotong/news/notes.txt", "x");
		ListPhotoCurl g = open(ListPhotoCurl.class, new Intent());
		GridView grid = (GridView) g.findViewById(R.id.grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertOpens(ImageViewZoom.class, next(), "path", second);
	}

	<T extends Fragment> T host(T f) {
		open(FragmentActivity.class, new Intent()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	/**
	 * Counts adapter rows, not visible children.
	 */
	static int rows(Fragment f) {
		return ((ListView) f.getView().findViewById(R.id.listView)).getCount();
	}

	@Test
	public void infoListsWithoutTheirPageFileShowNoRows() throws Exception {
		for (String d : new String[] { "intro", "bok" }) {
			write(d + "/title.txt", "#안내#홈페이지");
			write(d + "/action.txt", "jpg#html");
		}
		// Without html.txt each of the four list fragments shows no rows at all.
		for (Fragment f : new Fragment[] { new Intro(), new Intro4(), new Intro4_old(), new Intro44() })
			assertEquals(f.getClass().getSimpleName(), 0, rows(host(f)));
	}

	@Test
	public void infoListsOpenTheRowTapped() throws Exception {
		for (String d : new String[] { "intro", "bok" }) {
			write(d + "/title.txt", "#안내#홈페이지");
			write(d + "/action.txt", "jpg#html");
			write(d + "/html.txt", "x#http://board.example/" + d);
		}
		// Intro4_old reads bok/, so its page row opens the bok URL.
		assertOpens(WebView02.class, tap(host(new Intro4_old()), 1), "path", "http://board.example/bok", "name", "홈페이지");
		Intro44 f = host(new Intro44());
		// Intro44's first row starts nothing; only its page row opens a screen.
		assertNull(tap(f, 0));
		assertOpens(WebView02.class, tap(f, 1), "path", "http://board.example/bok", "name", "홈페이지");

		// A second row tapped while the first row's animation runs: both rows open.
		for (Fragment g : new Fragment[] { new Intro(), new Intro4() }) {
			ListView list = (ListView) host(g).getView().findViewById(R.id.listView);
			ShadowLooper.idleMainLooper();
			list.performItemClick(list.getChildAt(0), 0, 0);
			list.performItemClick(list.getChildAt(1), 1, 1);
			// Both started intents are read and joined, so the check holds whichever row started
			// first.
			String opened = next().toUri(0) + " " + shadowOf(host).getNextStartedActivity().toUri(0);
			assertTrue(opened, opened.contains("1.jpg") && opened.contains("board.example"));
		}
	}

	@Test
	public void lastWeekRowsFitTheScreenAtAnyDensity() {
		// At xhdpi the first row's centre text spans the full screen width.
		RuntimeEnvironment.setQualifiers("xhdpi");
		RecyclerView rv = (RecyclerView) ((List_1_2) page(1)).getView().findViewById(R.id.recycler_view);
		int screen = host.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screen, rv.getChildAt(0).findViewById(R.id.centerText).getLayoutParams().width);
		// A holder made directly by onCreateViewHolder sizes it to 0.415 of the width within one
		// pixel; a 720-pixel screen gives 298.8.
		MyRecyclerViewAdapter5_New.CustomViewHolder h = ((MyRecyclerViewAdapter5_New) rv.getAdapter()).onCreateViewHolder(rv, 0);
		assertEquals(screen * 0.415, h.centerText.getLayoutParams().width, 1);
	}

	@Test
	public void churchDashShowsWithAShortSubjectFileAndWithoutStorage() throws Exception {
		// Only two names: the second button shows its name, the third stays empty.
		write("image/menu2/subject.txt", "교회소개#예배안내");
		for (Fragment f : new Fragment[] { new Tab41(), new Tab41_2() }) {
			View v = BooksTest.show(f).getView();
			assertEquals("예배안내", ((TextView) v.findViewById(R.id.btndash2)).getText().toString());
			assertEquals("", ((TextView) v.findViewById(R.id.btndash3)).getText().toString());
		}
		// With storage unmounted even the first label stays empty.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		for (Fragment f : new Fragment[] { new Tab41(), new Tab41_2() })
			assertEquals("", ((TextView) BooksTest.show(f).getView().findViewById(R.id.btndash1)).getText().toString());
	}
}

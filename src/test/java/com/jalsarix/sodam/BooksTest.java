/*
 * Robolectric tests for the sermon list fragments, FileDown and the page viewers, run against
 * StubServer. Tab33_2 and Tab44_2 download their rows and, after 1 s, fall back to a cache stored
 * under json and json44 in the "PREF" preferences; tests force the fallback by holding
 * StubServer's class lock, which stalls the server. Tapping a row starts FileDown, which downloads
 * into TestUtil.dataDir() and starts a CurlActivity_Orgbook activity, which in turn starts the
 * viewer. Each hop is followed by taking the started intent and building the next activity. Viewer
 * page turns are driven by touch events on its image view and checked by page file name.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sermon lists, FileDown and the book viewer. */
@RunWith(SodamTestRunner.class)
public class BooksTest {
	/**
	 * Root of the seed files, read from the stubs.data system property, with a relative default.
	 */
	static final File SEED = new File(System.getProperty("stubs.data", "stubs/data"));
	/**
	 * Title of Tab33_2's first row as the server lists it.
	 */
	static final String BOOK1 = "주일 설교 - 감사의 삶";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		TestUtil.grantAll();
		// Storage is marked mounted; booksOpenTheirViewerWithoutExternalStorage overrides this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the first HTTPS call of the run is slow; the lists fall back to their cache after 1 s
		new Tab33_2().getJSONUrl("https://appbook.example/smartappbook/app/sermon33/getJSON.php");
	}

	@Test
	public void sermonListsShowTheirRowsAndOfflineTheirOwnCache() {
		// show attaches each fragment to a new FragmentActivity of its own.
		Tab33_2 t33 = show(new Tab33_2());
		Tab44_2 t44 = show(new Tab44_2());
		TestUtil.await(() -> t33.list != null && t44.list != null);
		assertEquals(Arrays.asList(BOOK1, "설교집 - 믿음과 소망"), names(t33));
		assertEquals(Arrays.asList("수요 설교 - 사랑의 실천"), names(t44));
		// A normal download shows no toast.
		assertNull(ShadowToast.getLatestToast());

		// The stand-in answers one request at a time: holding its lock stalls both downloads
		// past the 1 s fallback, so each tab shows its cached list.
		synchronized (StubServer.class) {
			// While the lock is held, the server cannot answer, so after 1 s each tab binds its
			// cached rows; the assertions also run inside the lock.
			Tab33_2 s33 = show(new Tab33_2());
			Tab44_2 s44 = show(new Tab44_2());
			TestUtil.await(() -> s33.list != null && s44.list != null);
			assertEquals(names(t33), names(s33));
			assertEquals(names(t44), names(s44));
			// The fallback shows the network toast.
			assertEquals("네트워크 상태가 좋지 않습니다", ShadowToast.getTextOfLatestToast());
		}

		// MainActivity2 on the tab: the pager moves far away while both downloads are held back,
		// and each list still binds to its page's view when its rows arrive
		MainActivity2 host;
		synchronized (StubServer.class) {
			host = Robolectric.buildActivity(MainActivity2.class, new Intent().putExtra("tabNum", "2")).setup().get();
			// Jumping to page 9 while both downloads are stalled moves the pager far from the two
			// tabs.
			host.pager.setCurrentItem(9, false);
		}
		// FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>; positions
		// 2 and 3 hold the two lists.
		Tab33_2 m33 = (Tab33_2) host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		Tab44_2 m44 = (Tab44_2) host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3");
		TestUtil.await(() -> m33.list != null && m44.list != null);
		assertEquals(names(t33), names(m33));
		assertEquals(names(t44), names(m44));
	}

	@Test
	public void tappingARowDownloadsItsBookOnceAndOpensItOnPageZero() throws Exception {
		Tab33_2 t = show(new Tab33_2());
		TestUtil.await(() -> t.list != null && t.list.getChildCount() > 1);
		ShadowActivity host = shadowOf(t.getActivity());
		// getNextStartedActivity removes this intent, so the next tap's intent is read next.
		t.list.performItemClick(null, 1, 1); // the "appbook" row
		assertEquals(FileDown.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

		t.list.performItemClick(null, 0, 0);
		Intent down = host.getNextStartedActivity();
		// started waits until FileDown has fetched the book and started CurlActivity_Orgbook1.
		Intent orgbook = started(Robolectric.buildActivity(FileDown.class, down).setup().get());
		File book = new File(TestUtil.dataDir(), "curl33/book1");
		// The downloaded book holds four jpg pages.
		assertEquals(4, book.list((d, n) -> n.endsWith(".jpg")).length);
		// the downloaded book's row now shows as read (blank icon), the other stays unread (dot)
		assertTrue(shows(t.dataArr.get(0).myImg, R.drawable.dot));
		Tab33_2 after = show(new Tab33_2());
		TestUtil.await(() -> after.list != null);
		assertTrue(shows(after.dataArr.get(0).myImg, R.drawable.blank) && shows(after.dataArr.get(1).myImg, R.drawable.dot));
		// A read.txt in a book folder marks it read; creating one by hand makes Tab44_2's first
		// row blank.
		new File(TestUtil.dataDir(), "curl44/book3/read.txt").getParentFile().mkdirs();
		assertTrue(new File(TestUtil.dataDir(), "curl44/book3/read.txt").createNewFile());
		Tab44_2 t44 = show(new Tab44_2());
		TestUtil.await(() -> t44.list != null);
		assertTrue(shows(t44.dataArr.get(0).myImg, R.drawable.blank));
		assertEquals("curl33/book1", orgbook.getStringExtra("mp_50"));
		assertEquals(BOOK1, orgbook.getStringExtra("name_d"));
		assertEquals("curl33", orgbook.getStringExtra("subpath"));

		Intent menu = started(Robolectric.buildActivity(CurlActivity_Orgbook1.class, orgbook).setup().get());
		assertEquals("3", menu.getStringExtra("num4"));
		CurlActivity_Menu viewer = Robolectric.buildActivity(CurlActivity_Menu.class, menu).setup().get();
		assertEquals("0.jpg", shown(viewer));
		assertEquals(BOOK1, viewer.getSupportActionBar().getTitle());

		// Second tap: the book is on the device, so it opens at once and nothing is fetched.
		new File(book, "3.jpg").delete();
		t.list.performItemClick(null, 0, 0);
		FileDown again = Robolectric.buildActivity(FileDown.class, host.getNextStartedActivity()).setup().get();
		Intent reopened = shadowOf(again).getNextStartedActivity();
		assertEquals(CurlActivity_Orgbook1.class.getName(), reopened.getComponent().getClassName());
		assertEquals("curl33/book1", reopened.getStringExtra("mp_50"));
		assertFalse(new File(book, "3.jpg").exists());
	}

	@Test
	public void viewerPagesBothWaysAndTheSermonBookReopensAtTheLastPage() throws Exception {
		// List_1_2 looks for the sermon folder named by this static value.
		GetNewJoobo.mostRecentDate = "20261213";
		File sermon = new File(TestUtil.dataDir(), "20261213/image/sermon");
		sermon.mkdirs();
		for (File f : new File(SEED, "root/20261213/image/sermon").listFiles())
			Files.copy(f.toPath(), new File(sermon, f.getName()).toPath());
		List_1_2 list = show(new List_1_2());

		// openSermonBook follows the row tap through CurlActivity_Orgbook12 into
		// CurlActivity_Menu2.
		ActivityController<CurlActivity_Menu2> c = openSermonBook(list);
		CurlActivity_Menu2 v = c.get();
		assertEquals("0.jpg", shown(v));
		// from and to are fractions of the width: equal values make a tap, and a tap on the right
		// half turns forward.
		touch(v, .9f, .9f); // tap on the right half
		assertEquals("1.jpg", shown(v));
		touch(v, .2f, .8f); // swipe to the right
		assertEquals("0.jpg", shown(v));
		touch(v, .8f, .2f); // swipe to the left
		touch(v, .9f, .9f);
		assertEquals("2.jpg", shown(v));
		touch(v, .9f, .9f); // the last page stays
		assertEquals("2.jpg", shown(v));
		touch(v, .1f, .1f); // tap on the left half
		assertEquals("1.jpg", shown(v));
		assertNotNull(v.img.getDrawable());
		// Tearing the viewer down writes the current page index to lastpage.txt.
		c.pause().stop().destroy();
		assertEquals("1", new String(Files.readAllBytes(new File(sermon, "lastpage.txt").toPath()), StandardCharsets.UTF_8));

		// Reopening starts at the saved page.
		assertEquals("1.jpg", shown(openSermonBook(list).get()));
	}

	@Test
	public void sermonSearchResultOpensFileDownForItsRow() {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), ViewListResult_Open_Sermon.class).putExtra("keyword", "믿음");
		ViewListResult_Open_Sermon s = Robolectric.buildActivity(ViewListResult_Open_Sermon.class, search).setup().get();
		TestUtil.await(() -> s.getListAdapter() != null);
		// Only one row matches the keyword.
		assertEquals(1, s.getListAdapter().getCount());
		s.getListView().performItemClick(null, 0, 0);
		Intent down = shadowOf(s).getNextStartedActivity();
		assertEquals(FileDown.class.getName(), down.getComponent().getClassName());

		Intent orgbook = started(Robolectric.buildActivity(FileDown.class, down).setup().get());
		// A search result is stored at the data directory's root, without a subpath, and is marked
		// as coming from search.
		assertEquals("book2", orgbook.getStringExtra("mp_50"));
		assertEquals("search", orgbook.getStringExtra("from"));
		assertEquals(3, new File(TestUtil.dataDir(), "book2").list((d, n) -> n.endsWith(".jpg")).length);
	}

	@Test
	public void num4AndNumBoundThePagesTakenInNumberOrder() throws Exception {
		File many = new File(TestUtil.dataDir(), "many");
		many.mkdirs();
		// Twelve copies of the same page, named 0.jpg to 11.jpg.
		for (int i = 0; i < 12; i++)
			Files.copy(new File(SEED, "books/book1/0.jpg").toPath(), new File(many, i + ".jpg").toPath());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CurlActivity_Menu.class)
				.putExtra("mp_50", "many").putExtra("num", "99").putExtra("num4", "10");
		CurlActivity_Menu v = Robolectric.buildActivity(CurlActivity_Menu.class, i).setup().get();
		// num4 = 10 limits the viewer to 0.jpg through 10.jpg, 11 pages. Numeric order puts 2.jpg
		// at index 2; string order (0, 1, 10, 2...) would put 10.jpg there.
		assertEquals(11, v.pages.length);
		assertEquals("2.jpg", v.pages[2].getName());
		// The viewer opens on 10.jpg, and a right tap does not go past it.
		assertEquals("10.jpg", shown(v));
		touch(v, .9f, .9f);
		assertEquals("10.jpg", shown(v));

		// No folder (List_1's book without a package): an empty viewer that writes nothing
		i = new Intent(RuntimeEnvironment.getApplication(), CurlActivity_Menu.class).putExtra("mp_50", "sermon").putExtra("num", "0");
		ActivityController<CurlActivity_Menu> c = Robolectric.buildActivity(CurlActivity_Menu.class, i).setup();
		touch(c.get(), .9f, .9f);
		c.pause().stop().destroy();
		assertFalse(new File(TestUtil.dataDir(), "sermon").exists());
	}

	@Test
	public void failedDownloadOpensNothingAndIsNotTakenForABook() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FileDown.class).putExtra("urlname", "없는 책")
				.putExtra("urlmp49", "https://appbook.example/smartappbook/app/sermon33/book/nobook.zip")
				.putExtra("urlmp50", "nobook").putExtra("from", "list").putExtra("subpath", "curl33");
		// The server does not serve this zip, so the download fails.
		FileDown f = Robolectric.buildActivity(FileDown.class, i).setup().get();
		// started returns null when FileDown finishes without starting anything.
		assertNull(started(f));
		assertEquals("다운로드에 실패했습니다", ShadowToast.getTextOfLatestToast());
		// No read marker is written after a failure, so the row stays unread.
		assertFalse(new File(TestUtil.dataDir(), "curl33/nobook/read.txt").exists());
	}

	static <F extends Fragment> F show(F f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its view exists when show returns.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	static boolean shows(Bitmap icon, int drawable) {
		// sameAs compares the two bitmaps pixel by pixel.
		return icon.sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
	}

	static List<String> names(Tab33_2 t) {
		List<String> n = new ArrayList<>();
		for (int i = 0; i < t.mAdapter.getCount(); i++) n.add(t.mAdapter.getItem(i));
		return n;
	}

	static List<String> names(Tab44_2 t) {
		List<String> n = new ArrayList<>();
		for (int i = 0; i < t.mAdapter.getCount(); i++) n.add(t.mAdapter.getItem(i));
		return n;
	}

	/** Waits until the activity starts another or finishes; returns the intent started, if any. */
	static Intent started(Activity a) {
		// peek leaves the intent queued while waiting; only the final get consumes it.
		ShadowActivity s = shadowOf(a);
		TestUtil.await(() -> s.peekNextStartedActivity() != null || a.isFinishing());
		return s.getNextStartedActivity();
	}

	/** Taps List_1_2's sermon row and follows CurlActivity_Orgbook12 into the viewer. */
	static ActivityController<CurlActivity_Menu2> openSermonBook(List_1_2 list) {
		RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
		TestUtil.await(() -> rv.getChildCount() > 0);
		View row = rv.getChildAt(0);
		// The centre of the first row, in RecyclerView coordinates.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up 50 ms apart at the same point count as a tap on the row.
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Intent orgbook = shadowOf(list.getActivity()).getNextStartedActivity();
		assertEquals(CurlActivity_Orgbook12.class.getName(), orgbook.getComponent().getClassName());
		Intent menu = started(Robolectric.buildActivity(CurlActivity_Orgbook12.class, orgbook).setup().get());
		return Robolectric.buildActivity(CurlActivity_Menu2.class, menu).setup();
	}

	/** A touch on the page from one x to another (fractions of its width). */
	static void touch(CurlActivity_Menu v, float from, float to) {
		// The view must be laid out; the fractions are scaled by its width.
		int w = v.img.getWidth();
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		v.img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w, 10, 0));
		v.img.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to * w, 10, 0));
	}

	static String shown(CurlActivity_Menu v) {
		// page indexes pages, the viewer's sorted page files.
		return v.pages[v.page].getName();
	}

	@Test
	public void offlineWithNothingCachedTheListsShowNoRows() {
		// A null active network makes the device offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Tab33_2 t33 = show(new Tab33_2());
		Tab44_2 t44 = show(new Tab44_2());
		TestUtil.await(() -> t33.list != null && t44.list != null);
		// Offline with nothing cached, neither list gets a row.
		assertEquals(0, t33.mAdapter.getCount() + t44.mAdapter.getCount());
	}

	static final List<String> ROWS33 = Arrays.asList(BOOK1, "설교집 - 믿음과 소망"), ROWS44 = Arrays.asList("수요 설교 - 사랑의 실천");

	/** Shows both lists once and waits until each has stored its download as the offline cache. */
	static void fillCaches() {
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0);
		show(new Tab33_2());
		show(new Tab44_2());
		// Each list writes its cache key only after a successful download, so both keys mark
		// filled caches.
		TestUtil.await(() -> pref.contains("json") && pref.contains("json44"));
	}

	@Test
	public void aDownloadSlowerThanTheFallbackAddsNoRowsBesideIt() {
		fillCaches();
		Tab33_2 s33;
		AsyncTask<?, ?, ?> first33;
		synchronized (StubServer.class) {
			s33 = show(new Tab33_2());
			// getData is the list's download task, captured while it is stalled behind the lock.
			first33 = s33.getData;
			TestUtil.await(() -> s33.list != null);
		}
		// After the lock is released, the late download finishes; the rows still equal the cached
		// rows exactly, so nothing is added beside them.
		TestUtil.await(() -> done(first33));
		assertEquals(ROWS33, names(s33));
		Tab44_2 s44;
		AsyncTask<?, ?, ?> first44;
		synchronized (StubServer.class) {
			s44 = show(new Tab44_2());
			first44 = s44.getData;
			TestUtil.await(() -> s44.list != null);
		}
		TestUtil.await(() -> done(first44));
		assertEquals(ROWS44, names(s44));
	}

	@Test
	public void listsLeftWhileTheirDownloadRunsEndQuietly() {
		fillCaches();
		Tab33_2 s33;
		Tab44_2 s44;
		synchronized (StubServer.class) {
			s33 = show(new Tab33_2());
			s44 = show(new Tab44_2());
			for (Fragment f : new Fragment[] { s33, s44 })
				f.getFragmentManager().beginTransaction().remove(f).commitNow();
		}
		// Both tasks finish after the fragments are gone.
		TestUtil.await(() -> done(s33.getData) && done(s44.getData));
		// no failure on the UI thread, and the rows were built (a failure in the background leaves none)
		assertEquals(ROWS33, names(s33));
		assertEquals(ROWS44, names(s44));
	}

	static boolean done(AsyncTask<?, ?, ?> task) {
		// FINISHED is set only after onPostExecute has run.
		return task.getStatus() == AsyncTask.Status.FINISHED;
	}

	@Test
	public void booksOpenTheirViewerWithoutExternalStorage() {
		// With storage unmounted, both orgbook activities still start their viewers.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Intent i = new Intent().putExtra("mp_50", "book1");
		Intent menu = started(Robolectric.buildActivity(CurlActivity_Orgbook1.class, i).setup().get());
		assertEquals(CurlActivity_Menu.class.getName(), menu.getComponent().getClassName());
		Intent menu2 = started(Robolectric.buildActivity(CurlActivity_Orgbook12.class, i).setup().get());
		assertEquals(CurlActivity_Menu2.class.getName(), menu2.getComponent().getClassName());
	}
}

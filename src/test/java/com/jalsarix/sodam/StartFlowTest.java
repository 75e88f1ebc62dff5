package com.jalsarix.sodam;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launcher, data package download, home menu, tab host and the data-update dialog. */
@RunWith(SodamTestRunner.class)
public class StartFlowTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void mounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The next started activity, waiting for background tasks and short delays. */
	static Intent next() {
		Intent[] i = new Intent[1];
		TestUtil.await(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
		});
		return i[0];
	}

	static void assertStarts(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}

	@Test
	public void launchAsksForPermissionsThenStartsFirstPageSubscribedAndClearsNotifications() {
		BrandNew asking = Robolectric.buildActivity(BrandNew.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
		assertEquals(3, request.requestCode);
		assertEquals(5, request.requestedPermissions.length);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		TestUtil.grantAll();
		FirebaseMessaging.getInstance().getTopics().clear();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(1, new Notification());
		BrandNew brandNew = Robolectric.buildActivity(BrandNew.class).setup().get();
		assertStarts(FirstPage2.class, next());
		assertTrue(brandNew.isFinishing());
		assertTrue(FirebaseMessaging.getInstance().getTopics().contains("sodam"));
		assertEquals(0, shadowOf(nm).size());
	}

	/** Splash2 downloads the package of the given date; GetNewJoobo then picks the date folder and starts Splash. */
	static void download(String date) {
		StubServer.packageDate = date;
		GetNewJoobo.mostRecentDate = null;
		Robolectric.buildActivity(Splash2.class).setup();
		Intent getNew = next();
		assertStarts(GetNewJoobo.class, getNew);
		Robolectric.buildActivity(GetNewJoobo.class, getNew).setup();
		assertStarts(Splash.class, next());
	}

	@Test
	public void downloadUnpacksThePackageAndTheNewestDateFolderWins() {
		File d = TestUtil.dataDir();
		new File(d, "curl33").mkdirs();
		new File(d, "7").mkdirs();
		String seed = StubServer.packageDate;
		try {
			download("20261213");
			assertEquals("20261213", GetNewJoobo.mostRecentDate);
			assertTrue(new File(d, "20261213").list().length > 0);
			assertFalse(new File(d, "root.zip").exists());

			download("20261220");
			assertEquals("20261220", GetNewJoobo.mostRecentDate);
			assertTrue(new File(d, "20261213").isDirectory());
		} finally {
			StubServer.packageDate = seed;
		}
		Robolectric.buildActivity(Splash.class).setup();
		assertStarts(FirstMenu2.class, next());

		// Reached without a date chosen (offline), Splash lets GetNewJoobo choose it first
		GetNewJoobo.mostRecentDate = null;
		Robolectric.buildActivity(Splash.class).setup();
		assertStarts(GetNewJoobo.class, next());
	}

	@Test
	public void homeMenuOpensEachTabAndBackAsksBeforeClosing() throws Exception {
		Path seed = Paths.get(System.getProperty("stubs.data", "stubs/data"), "root", "20261213");
		Path to = TestUtil.dataDir().toPath().resolve("20261213");
		try (Stream<Path> files = Files.walk(seed)) {
			for (Iterator<Path> it = files.iterator(); it.hasNext(); ) {
				Path p = it.next(), t = to.resolve(seed.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t);
			}
		}
		GetNewJoobo.mostRecentDate = "20261213";

		FirstMenu2 menu = Robolectric.buildActivity(FirstMenu2.class).setup().get();
		int[] buttons = {R.id.btn4, R.id.btn1, R.id.btn5, R.id.btn2, R.id.btn3};
		Class<?>[] pages = {TabMenu1_2.class, List_1_2.class, Tab33_2.class, Tab44_2.class, Tab41_2.class};
		for (int tab = 0; tab < 5; tab++) {
			menu.findViewById(buttons[tab]).performClick();
			Intent i = next();
			assertStarts(MainActivity2.class, i);
			assertEquals(String.valueOf(tab), i.getStringExtra("tabNum"));
			MainActivity2 host = Robolectric.buildActivity(MainActivity2.class, i).setup().get();
			ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
			assertEquals(tab, pager.getCurrentItem());
			android.support.v4.app.Fragment shown = host.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
			assertEquals(pages[tab], shown.getClass());
			assertTrue(shown.isResumed() && shown.getView() != null);
		}

		menu.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertFalse(menu.isFinishing());
		((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void dataUpdateDialogLeadsToTheDownload() {
		Activity data = Robolectric.buildActivity(NewDialogFile.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertStarts(Splash2.class, next());
		assertTrue(data.isFinishing());
	}

	@Test
	public void withoutADateFolderGetNewJooboEndsTheStart() {
		GetNewJoobo.mostRecentDate = null;
		File d = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jalsarix.sodam");
		for (int k = 0; k < 3; k++) {
			if (k == 1) new File(d, "files").mkdirs(); // the data folder, holding no date folder
			if (k == 2) ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
			assertTrue(Robolectric.buildActivity(GetNewJoobo.class).setup().get().isFinishing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		assertNull(GetNewJoobo.mostRecentDate);
	}

	@Test
		public void aNotificationStartsFirstPageOnceAndOnlyPastThePermissionCheck() {
		Intent event = new Intent().putExtra("event", "True");
		Robolectric.buildActivity(BrandNew.class, event).setup();
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		TestUtil.grantAll();
		Robolectric.buildActivity(BrandNew.class, event).setup();
		Intent first = next();
		assertStarts(FirstPage2.class, first);
		assertEquals("True", first.getStringExtra("value"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Four permissions still denied are asked again with request code 4; granted, the start goes on. */
	@Test
	public void permissionsGrantedOnASecondAskOpenFirstPage() {
		BrandNew asking = Robolectric.buildActivity(BrandNew.class).setup().get();
		next();
		TestUtil.grantAll();
		asking.onRequestPermissionsResult(4, new String[4], new int[4]);
		assertStarts(FirstPage2.class, next());
	}
}

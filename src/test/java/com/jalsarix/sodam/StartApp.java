/*
 * Walks the app from BrandNew to FirstMenu2, building each screen from the intent the one before
 * it started and printing its visible texts. follow advances the main looper and answers each
 * newly shown alert with its positive button until an activity starts.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app from the launcher BrandNew to the home menu FirstMenu2 against the
 * stand-in server, screen by screen, and prints what each screen shows.
 * mvn -q test -Dtest=StartApp -Dsurefire.redirectTestOutputToFile=false
 */
@RunWith(SodamTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		TestUtil.grantAll();
		// A mounted external storage lets the data folder paths under Environment be used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
		// Null makes Splash start GetNewJoobo first instead of going to the home menu.
		GetNewJoobo.mostRecentDate = null;

		Activity screen = Robolectric.buildActivity(BrandNew.class).setup().get();
		while (true) {
			String shown = texts(screen.getWindow().getDecorView());
			System.out.println(screen.getClass().getSimpleName() + ": " + (shown.isEmpty() ? "(splash image, no text)" : shown));
			if (screen instanceof FirstMenu2) break;
			Intent next = follow();
			// Each screen is built with the intent that started it, so its extras are there.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		assertTrue(screen instanceof FirstMenu2);
	}

	/** Waits for the next started screen, answering a shown dialog with its positive button. */
	static Intent follow() throws InterruptedException {
		Dialog answered = null;
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			// Each pass runs the tasks posted on the main thread and advances its clock by 100 ms,
			// so Splash's 1000 ms delay fires after about ten passes.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) return next;
			Dialog d = ShadowDialog.getLatestDialog();
			// Remembering the answered dialog keeps a dialog that stays showing from being clicked
			// again.
			if (d instanceof AlertDialog && d != answered && d.isShowing()) {
				Button yes = ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
				System.out.println("  dialog: " + texts(d.getWindow().getDecorView()) + "-> " + yes.getText());
				answered = d;
				yes.performClick();
			}
		}
		throw new AssertionError("no next screen in 20 s");
	}

	/** The visible texts under the view. */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		// A Button is a TextView too, so button labels are printed, while empty texts add nothing.
		if (v instanceof TextView)
			return ((TextView) v).getText().length() > 0 ? "[" + ((TextView) v).getText() + "] " : "";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}
}

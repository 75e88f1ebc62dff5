/*
 * Starts StubServer once for the class, then drives the first run of FirstPage2 with a chosen line
 * number through its consent dialog and checks what follows: the next started activity, the "pref"
 * preferences and the FirebaseMessaging topics. The Intro3 tests write a one-row sotong folder and
 * tap that row. The JSONParser tests send Korean text by POST and read it back by GET to check
 * UTF-8 both ways, and check that a reply which is not a JSON object comes back as an empty
 * JSONObject.
 */
package com.jalsarix.sodam;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The first-run checks and the delegate zone against the stand-in server, and JSONParser's rules. */
@RunWith(SodamTestRunner.class)
public class ServerTest {
	/**
	 * The forms expected under PhoneNum: the line "+821011112222" is stored as ADMIN,
	 * "01011112222", so the country code +82 becomes a leading 0.
	 */
	static final String ADMIN = "01011112222", DELEGATE = "01033334444", USER = "01055556666";

	/**
	 * Runs once before all tests of the class, so every test shares one running server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences pref() {
		// Mode 0 is Context.MODE_PRIVATE; the file name "pref" must match the one the app writes.
		return app().getSharedPreferences("pref", 0);
	}

	/** FirstPage2 on a first run (empty data folder) with this phone: shows the consent dialog and agrees. */
	static FirstPage2 agreeOnFirstRun(String phone) {
		TestUtil.grantAll();
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
		// Removes every entry but "files" from the data folder so FirstPage2 finds it empty and
		// treats the start as a first run.
		for (File f : TestUtil.dataDir().listFiles()) if (!f.getName().equals("files")) f.delete();
		FirstPage2 page = Robolectric.buildActivity(FirstPage2.class).setup().get();
		// The consent dialog must be up right after setup; if it is not, the assertion fails
		// before any click.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(consent.isShowing());
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return page;
	}

	static Intent next() {
		// A one-element array, because a lambda cannot assign a local variable; the condition
		// stores the intent it polls so the caller gets it back.
		Intent[] i = new Intent[1];
		TestUtil.await(() -> (i[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return i[0];
	}

	@Test
	public void firstRunAdminPhoneWithCurrentVersionGoesToTheDownload() {
		// Unsubscribing first means the later contains check can only pass if the first run
		// subscribed the admin number again.
		FirebaseMessaging.getInstance().unsubscribeFromTopic("sodam_admin");
		agreeOnFirstRun("+821011112222");
		assertEquals(Splash2.class.getName(), next().getComponent().getClassName());
		assertEquals("true", pref().getString("isAdmin", null));
		assertTrue(FirebaseMessaging.getInstance().getTopics().contains("sodam_admin"));
		assertEquals(ADMIN, pref().getString("PhoneNum", null));
	}

	@Test
	public void firstRunOtherPhoneWithOldAppGetsTheUpdateDialogToTheStore() {
		FirebaseMessaging.getInstance().subscribeToTopic("sodam_admin");
		// An earlier admin state plus an older versionName "0.9"; the test expects both the flag
		// and the topic to be cleared for an ordinary number.
		pref().edit().putString("isAdmin", "true").commit();
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
		FirstPage2 page = agreeOnFirstRun(USER);
		Intent prompt = next();
		assertEquals(NewDialogFile2.class.getName(), prompt.getComponent().getClassName());
		assertTrue(page.isFinishing());
		assertEquals("", pref().getString("isAdmin", null));
		assertFalse(FirebaseMessaging.getInstance().getTopics().contains("sodam_admin"));
		NewDialogFile2 update = Robolectric.buildActivity(NewDialogFile2.class, prompt).setup().get();
		// Back must not close the update prompt; only its neutral button leads on, to the store
		// page.
		update.onBackPressed();
		assertFalse(update.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestUtil.await(update::isFinishing);
		Intent store = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.jalsarix.sodam", store.getDataString());
	}

	@Test
	public void firstRunWithoutNetworkGoesToTheOfflineStart() {
		TestUtil.grantAll();
		// With no active network FirstPage2 goes straight to Splash, finishes, and shows no
		// dialog.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FirstPage2 page = Robolectric.buildActivity(FirstPage2.class).setup().get();
		assertEquals(Splash.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Intro3 inside a FragmentActivity, with a data folder whose only row is the delegate zone; taps that row. */
	static FragmentActivity tapDelegateZone(String phone) throws Exception {
		// Intro3 reads the folder named by GetNewJoobo.mostRecentDate, so the date is set before
		// the sotong files are written under it.
		GetNewJoobo.mostRecentDate = "20261213";
		File sotong = new File(TestUtil.dataDir(), "20261213/sotong");
		sotong.mkdirs();
		Files.write(new File(sotong, "title.txt").toPath(), "#대의원 Zone".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(sotong, "action.txt").toPath(), "html".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(sotong, "html.txt").toPath(), "http://board.example/delegates.html".getBytes(StandardCharsets.UTF_8));
		pref().edit().putString("PhoneNum", phone).commit();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Intro3 intro3 = new Intro3();
		// commitNow runs onCreateView at once, so intro3.list is set on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, intro3).commitNow();
		ListView list = intro3.list;
		// Lays out the list's rows; without it getChildAt(0) has no row to pass to
		// performItemClick.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		return host;
	}

	@Test
	public void delegateZoneOpensForADelegateOnly() throws Exception {
		FragmentActivity host = tapDelegateZone(DELEGATE);
		Intent[] open = new Intent[1];
		TestUtil.await(() -> (open[0] = shadowOf(host).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, open[0].getAction());
		assertEquals("http://board.example/delegates.html", open[0].getDataString());

		FragmentActivity other = tapDelegateZone(USER);
		// A non-delegate number gets this toast, and no activity is started.
		TestUtil.await(() -> "대의원만 사용할 수 있습니다".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void jsonParserSendsKoreanTextAsUtf8ByPostAndGet() throws Exception {
		// Korean words and backtick separators, so a wrong charset on either side would change the
		// string read back.
		String answers = "0=개`1=고양이 좋아요`";
		List<NameValuePair> post = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "server-test"),
				new BasicNameValuePair("mp49", answers), new BasicNameValuePair("mp50", USER),
				new BasicNameValuePair("mp40", "2026/12/17 10:00:00"));
		assertEquals(1, new JSONParser().makeHttpRequest(
				"https://survey.example/smartappbook/sodam/result/create_product_secret.php", "POST", post).getInt("success"));
		JSONObject stored = new JSONParser().makeHttpRequest(
				"https://survey-host.example/smartappbook/sodam/result/search_all_products_secret.php", "GET",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("pid", "server-test")));
		// The GET by pid "server-test" must return exactly the mp49 the POST sent.
		assertEquals(answers, stored.getJSONArray("product").getJSONObject(0).getString("mp49"));

		JSONObject found = new JSONParser().makeHttpRequest(
				"https://appserver.example/app/sermon/search_all_products_open_sermon.php", "GET",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("keyword", "소망")));
		assertEquals(1, found.getJSONArray("product").length());
		assertEquals("믿음과 소망", found.getJSONArray("product").getJSONObject(0).getString("name"));
	}

	@Test
	public void jsonParserGivesAnEmptyObjectForAReplyThatIsNotAJsonObject() {
		List<NameValuePair> none = Arrays.<NameValuePair>asList(new BasicNameValuePair("pid", USER));
		// Three replies that are not a JSON object: a 404 text page, a JSON array, and port 1 with
		// no server, where the IOException leaves the text empty.
		for (String url : new String[] {
				"https://app-vendor.example/smartappbook/sodam/missing.php", // 404 text
				"https://app-vendor.example/smartappbook/sodam/sermonv/getJSON_ver.php", // a JSON array
				"http://app-server.example:1/smartappbook/sodam/user/get_product_details_open.php"}) { // no server
			JSONObject json = new JSONParser().makeHttpRequest(url, "GET", none);
			try {
				// getInt throws JSONException on the empty object, so fail runs only if a
				// "success" key was somehow parsed.
				json.getInt("success");
				fail(url);
			} catch (JSONException e) {
				assertEquals(0, json.length());
			}
		}
	}

	@Test
	public void aForeignNumberOrNoNumberStillStartsWithAValidTopic() {
		// A number outside +82 keeps its plus sign in PhoneNum, and the topic is built from its
		// digits alone.
		agreeOnFirstRun("+15551234567");
		assertTrue(FirebaseMessaging.getInstance().getTopics().contains("sodam_15551234567"));
		assertEquals("+15551234567", pref().getString("PhoneNum", null));
		// With no line number the placeholder text is stored as PhoneNum.
		agreeOnFirstRun(null);
		assertEquals("전화번호가 없습니다.", pref().getString("PhoneNum", null));
	}
}

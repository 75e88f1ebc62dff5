/*
 * Drives the app's screens under Robolectric against StubServer, started once for the whole class
 * so every test talks to the same server. Each test starts from a screen, catches the intent it
 * launches with next(), builds that screen from the intent and checks texts, toasts and
 * preferences. Background tasks are waited for by polling with await until views are filled. The
 * counselling tests set their own phone number, so a writer's list holds only that number's posts.
 */
package com.jalsarix.sodam;

import android.Manifest;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The counselling and report boards, sermon search, surveys and Intro2's board rows, against the stand-in server. */
@RunWith(SodamTestRunner.class)
public class BoardsTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once before any test; posts and survey answers made by one test stay on it for
		// the rest.
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		TestUtil.grantAll();
	}

	@Test
	public void privateCounsellingFromDashboard() {
		// Each posting test uses its own number, so the list built for it holds only its own post;
		// the count of 1 below depends on that.
		phone("+821070000001");
		show(new DashBoardTab()).findViewById(R.id.btndash3).performClick();
		// The counselling board marks reads with "read" and must leave the report board's "read0"
		// unset; the report test passes the pair the other way round.
		board(next(ViewListResult_Secret.class), "나의 비공개상담글이 없습니다", NewMsearch_Secret.class, ViewEditPhotoCurl_Secret.class, "read", "read0",
				ViewListResult_Secret2.class, "나의 실명 신고글이 없습니다");
	}

	@Test
	public void realNameReportsFromIntro2() {
		phone("+821070000002");
		// Row 2 of Intro2 opens the real-name report list.
		clickRow(show(new Intro2()), 2);
		board(next(ViewListResult_Secret2.class), "나의 실명 신고글이 없습니다", NewMsearch_Open2.class, ViewEditPhotoCurl_Open4.class, "read0", "read",
				ViewListResult_Secret.class, "나의 비공개상담글이 없습니다");
	}

	/** Empty list, add -> form (an empty field refused), the post listed, opened and marked read, an admin's reply listed, the admin list; the other board stays empty. */
	void board(Intent listIntent, String noPosts, Class<? extends Activity> formScreen, Class<? extends Activity> postScreen, String readKey, String otherKey,
			Class<? extends Activity> otherList, String otherNoPosts) {
		// The controller is kept so the same list instance can be paused and resumed later, which
		// is how the test makes it load again.
		ActivityController<? extends Activity> lc = Robolectric.buildActivity(classOf(listIntent), listIntent).setup();
		Activity list = lc.get();
		// noItem may be missing until the load finishes, hence the null check inside the wait.
		await(() -> list.findViewById(R.id.noItem) != null && noPosts.equals(text(list, R.id.noItem)));

		shadowOf(list).clickMenuItem(R.id.add);
		Activity form = Robolectric.buildActivity(formScreen, next(formScreen)).setup().get();
		// nanoTime keeps the title unique on the shared server, so it matches only this post.
		String title = "상담 " + System.nanoTime();
		type(form, R.id.titleText, title);
		type(form, R.id.messageText, "밤에 연락드려도 될까요?");
		form.findViewById(R.id.push).performClick();
		// The name field is still empty here, so the first press must be refused with the
		// fill-in-all-fields toast and the form stays.
		assertEquals("빈 칸 없이 다 작성해주세요", ShadowToast.getTextOfLatestToast());
		type(form, R.id.nameText, "홍길동");
		form.findViewById(R.id.push).performClick();
		await(form::isFinishing);

		// back on the list: only this phone's post, not yet answered
		lc.pause().resume();
		// Waits for the load that resume triggers; exactly one row means the list holds only this
		// phone's post.
		await(() -> listView(list).getCount() == 1);
		// row() lays the list out first, since rows exist as children only after layout.
		View row = row(listView(list), 0);
		assertEquals(title, text(row, R.id.name_tv));
		assertEquals("답변이 아직 없습니다", text(row, R.id.phone_tv));

		shadowOf(listView(list)).performItemClick(0);
		Intent open = next(postScreen);
		// The pid extra ties the opened post to its read mark.
		String pid = open.getStringExtra("pid");
		// The tap alone leaves the mark unset; it comes from the post screen's onCreate.
		assertFalse(prefs("PREF").contains(pid + readKey));
		Activity post = Robolectric.buildActivity(postScreen, open).setup().get();
		await(() -> title.equals(text(post, R.id.postTitle)));
		assertEquals("밤에 연락드려도 될까요?", text(post, R.id.postMessage));
		assertTrue(text(post, R.id.postAuthor).contains("홍길동"));
		assertEquals("답변이 아직 없습니다", text(post, R.id.postReply));
		// Without the admin flag the reply field stays hidden.
		assertEquals(View.GONE, post.findViewById(R.id.replyText).getVisibility());
		assertTrue(prefs("PREF").contains(pid + readKey));
		assertFalse(prefs("PREF").contains(pid + otherKey));

		// an admin answers on the same screen
		prefs("pref").edit().putString("isAdmin", "true").commit();
		// Built again from the same intent after the flag is set, because the admin check runs
		// only in onCreate.
		Activity admin = Robolectric.buildActivity(postScreen, open).setup().get();
		await(() -> title.equals(text(admin, R.id.postTitle)));
		type(admin, R.id.replyText, "언제든 괜찮습니다");
		admin.findViewById(R.id.replyButton).performClick();
		// The post screen finishes only when the server confirmed the save.
		await(admin::isFinishing);

		// the writer's list shows the reply
		prefs("pref").edit().putString("isAdmin", "").commit();
		// Flag cleared first so the reload shows the writer's view of the list.
		lc.pause().resume();
		await(() -> listView(list).getCount() == 1 && "언제든 괜찮습니다".equals(text(row(listView(list), 0), R.id.phone_tv)));

		// an admin's list holds every post, the seed posts of other phones too
		prefs("pref").edit().putString("isAdmin", "true").commit();
		Activity all = Robolectric.buildActivity(classOf(listIntent), listIntent).setup().get();
		// More than two rows shows the admin list is not filtered by phone: it also holds posts of
		// other numbers.
		await(() -> all.findViewById(R.id.list) != null && listView(all).getCount() > 2);

		// the post is not on the other board: the writer has no posts there
		prefs("pref").edit().putString("isAdmin", "").commit();
		// Built without an intent; the writer's post must not appear on this board.
		Activity other = Robolectric.buildActivity(otherList).setup().get();
		await(() -> other.findViewById(R.id.noItem) != null && otherNoPosts.equals(text(other, R.id.noItem)));
	}

	@Test
	public void replyToAMissingPostIsNotSaved() {
		// Admin flag set so the reply field and button exist on the post screen.
		prefs("pref").edit().putString("isAdmin", "true").commit();
		Activity post = Robolectric.buildActivity(ViewEditPhotoCurl_Secret.class,
				new Intent().putExtra("pid", "999999")).setup().get();
		await(() -> "글을 불러오지 못했습니다".equals(ShadowToast.getTextOfLatestToast()));
		type(post, R.id.replyText, "답변");
		post.findViewById(R.id.replyButton).performClick();
		await(() -> "답변을 저장하지 못했습니다".equals(ShadowToast.getTextOfLatestToast()));
		// A failed save leaves the screen open.
		assertFalse(post.isFinishing());
	}

	@Test
	public void sermonSearchListsOnlyMatchingSermons() {
		show(new DashBoardTab()).findViewById(R.id.btndash2).performClick();
		Activity search = Robolectric.buildActivity(Msearch_Open.class, next(Msearch_Open.class)).setup().get();
		// The keyword is sent trimmed (checked in results), so the padding spaces don't change the
		// match: one sermon found.
		assertEquals(1, results(search, " 감사 ").getCount());
		// Each adapter item is a Map; the matched sermon's title is its "name" entry.
		assertEquals("감사의 삶", ((Map<?, ?>) results(search, "감사").getItem(0)).get("name"));
		assertEquals(0, results(search, "없는 설교").getCount());
	}

	android.widget.ListAdapter results(Activity search, String keyword) {
		type(search, R.id.keywordText, keyword);
		search.findViewById(R.id.searchButton).performClick();
		// Each search starts a new result screen; next() takes its intent, so the following search
		// finds its own.
		Intent in = next(ViewListResult_Open_Sermon.class);
		assertEquals(keyword.trim(), in.getStringExtra("keyword"));
		ListActivity results = Robolectric.buildActivity(ViewListResult_Open_Sermon.class, in).setup().get();
		// The adapter is set only after the background search, so the wait ends once it exists.
		await(() -> results.getListAdapter() != null);
		return results.getListAdapter();
	}

	@Test
	public void surveyAnsweredByTwoUsersShowsTheirShares() {
		// Row 5 of Intro2 opens the survey list, titled by the name extra.
		clickRow(show(new Intro2()), 5);
		Intent listIntent = next(SurveyList.class);
		assertEquals("설문조사", listIntent.getStringExtra("name"));
		SurveyList list = Robolectric.buildActivity(SurveyList.class, listIntent).setup().get();
		await(() -> listView(list).getCount() > 0);
		assertEquals("교회 생활 설문", listView(list).getItemAtPosition(0));

		// The first tap downloads survey 1, and since s1 is not yet "done" it opens the question
		// screen.
		listView(list).performItemClick(null, 0, 0);
		Intent q = next(SurveyQuestion.class);
		assertEquals("0", q.getStringExtra("counter"));
		assertEquals("1", q.getStringExtra("fileName"));
		assertEquals("교회 생활 설문", q.getStringExtra("surveyName"));
		// The archive's entries keep their folders: 6/4.jpg ends up under the survey's folder 1.
		assertTrue(new File(TestUtil.dataDir(), "1/6/4.jpg").exists());

		// first user: a missing choice and an empty text are refused
		SurveyQuestion first = Robolectric.buildActivity(SurveyQuestion.class, q).setup().get();
		await(() -> first.findViewById(R.id.choice2Relative).getVisibility() == View.VISIBLE);
		// No option picked yet, so next is refused and the first question stays.
		first.findViewById(R.id.next).performClick();
		assertEquals("답변을 선택해주세요", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, first.findViewById(R.id.choice2Relative).getVisibility());
		// One option for each of the six choice questions in turn.
		answer(first, R.id.choice2_btn1, R.id.choice3_btn2, R.id.choice4_btn3,
				R.id.choice2_image_btn2, R.id.choice3_image_btn1, R.id.choice4_image_btn4);
		first.findViewById(R.id.next).performClick();
		// The text question is still empty, so next is refused.
		assertEquals("답변을 작성해주세요", ShadowToast.getTextOfLatestToast());
		finish(first, "은혜", "감사합니다");
		// The first complete answer marks survey 1 done, under s1 in "pref".
		assertEquals("done", prefs("pref").getString("s1", ""));

		// second user
		SurveyQuestion second = Robolectric.buildActivity(SurveyQuestion.class, q).setup().get();
		await(() -> second.findViewById(R.id.choice2Relative).getVisibility() == View.VISIBLE);
		answer(second, R.id.choice2_btn2, R.id.choice3_btn2, R.id.choice4_btn1,
				R.id.choice2_image_btn2, R.id.choice3_image_btn3, R.id.choice4_image_btn2);
		// An empty multi-line answer is allowed; the results show it as the no-answer line.
		finish(second, "소망", "");

		// the answered survey now opens its results
		listView(list).performItemClick(null, 0, 0);
		// With s1 done, the same tap now opens the results screen.
		SurveyResult result = Robolectric.buildActivity(SurveyResult.class, next(SurveyResult.class)).setup().get();
		await(() -> result.findViewById(R.id.choice2Relative).getVisibility() == View.VISIBLE);
		// Two users chose one option each, so each has 1 of 2 = 50.00%.
		assertEquals("예 50.00%", text(result, R.id.choice2_btn1));
		assertEquals("아니오 50.00%", text(result, R.id.choice2_btn2));
		// Skips from question 0 over the other two text-choice questions to question 3, the first
		// image question.
		nextQuestion(result, 3);
		// Both users picked the second image, so it gets 2 of 2 = 100.00% and the first 0 of 2,
		// shown as .00% with no leading zero.
		assertEquals("빨강 .00%", text(result, R.id.choice2_image_btn1));
		assertEquals("파랑 100.00%", text(result, R.id.choice2_image_btn2));
		nextQuestion(result, 1);
		assertEquals("빨강 50.00%", text(result, R.id.choice3_image_btn1));
		assertEquals("파랑 50.00%", text(result, R.id.choice3_image_btn3));
		nextQuestion(result, 1);
		assertEquals("초록 50.00%", text(result, R.id.choice4_image_btn2));
		assertEquals("노랑 50.00%", text(result, R.id.choice4_image_btn4));
		nextQuestion(result, 1);
		// Each stored text answer is followed by a line break.
		assertEquals("은혜\n소망\n", text(result, R.id.txt));
		nextQuestion(result, 1);
		// The second user's empty answer is listed as the no-answer line.
		assertEquals("감사합니다\n답변 없음\n", text(result, R.id.txt_multi));
	}

	/** Picks one option of each choice question in turn. */
	static void answer(Activity a, int... options) {
		// Each click picks an option and next moves on, so the options must be given in question
		// order.
		for (int id : options) {
			a.findViewById(id).performClick();
			a.findViewById(R.id.next).performClick();
		}
	}

	/** Answers the text and multi-line questions and waits for the post. */
	static void finish(Activity a, String text, String multi) {
		type(a, R.id.txt, text);
		a.findViewById(R.id.next).performClick();
		type(a, R.id.txt_multi, multi);
		// On the last question the button shows the finish label, and pressing it posts the
		// answers.
		assertEquals("완료", text(a, R.id.next));
		a.findViewById(R.id.next).performClick();
		// The screen finishes after the post, so the wait covers the background request.
		await(a::isFinishing);
	}

	static void nextQuestion(Activity a, int n) {
		// On the results screen next moves on without any answer.
		for (int i = 0; i < n; i++)
			a.findViewById(R.id.next).performClick();
	}

	@Test
	public void intro2OpensFreeAndEventBoardsInTheBrowserAndComplimentsInWebView02() {
		View intro = show(new Intro2());
		clickRow(intro, 0);
		Intent free = next(null);
		assertEquals(Intent.ACTION_VIEW, free.getAction());
		assertEquals(Uri.parse("http://board.example/bbs/bbs/board.php?bo_table=free"), free.getData());
		clickRow(intro, 3);
		assertEquals(Uri.parse("http://board.example/bbs/bbs/board.php?bo_table=event"), next(null).getData());
		clickRow(intro, 4);
		Intent compliment = next(WebView02.class);
		assertEquals("http://board.example/bbs/bbs/board.php?bo_table=compliment", compliment.getStringExtra("path"));
		assertEquals("칭찬하기", compliment.getStringExtra("name"));
	}

	// ---- helpers

	static void url(Activity list, String url) throws Exception {
		// Replaces the list's private url_search; in the test that uses it, this runs between
		// create() and start(), so the load that follows uses the new address.
		Field f = list.getClass().getDeclaredField("url_search");
		f.setAccessible(true);
		f.set(list, url);
	}

	static void phone(String number) {
		Context app = RuntimeEnvironment.getApplication();
		// Sets the line-1 number the app's TelephonyManager reports.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}

	static SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE; the names are case-sensitive, so "PREF" and "pref" are two
		// files.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static View show(Fragment f) {
		// A bare FragmentActivity hosts the fragment; commitNow makes its view exist before the
		// method returns.
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f.getView();
	}

	/** Taps an Intro2 row and lets its animation run to the end, which opens the screen. */
	static void clickRow(View intro, int position) {
		ListView list = (ListView) intro.findViewById(R.id.listView);
		// A ListView that was never laid out has no children for the click to hit, so it is laid
		// out first.
		shadowOf(list.getChildAt(0) == null ? layout(list) : list).performItemClick(position);
		// Runs the main looper three seconds ahead, so the row animation ends and its screen
		// starts.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	static ListView listView(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	static ListView layout(ListView list) {
		// Exact 480x1600 so rows are created; only the rows that fit this height become children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	static View row(ListView list, int position) {
		return layout(list).getChildAt(position);
	}

	/** The next screen started; its class is checked unless null. */
	static Intent next(Class<?> screen) {
		Intent[] in = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
		// removes it, so each call returns the next started screen in turn.
		await(() -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (screen != null)
			assertEquals(screen.getName(), in[0].getComponent().getClassName());
		return in[0];
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent in) {
		try {
			// Resolves the list class from the intent, so the same screen can be built again for
			// the admin view.
			return (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void await(java.util.function.BooleanSupplier c) {
		TestUtil.await(c);
	}

	// ---- the survey screens on plain input

	/** Writes a survey's three files (questions split by "#") into D/<id>/ and returns the intent that opens it. */
	static Intent survey(String id, String types, String options, String questions) throws IOException {
		// Same layout as an unpacked download: type.txt, answer.txt and question.txt inside a
		// folder named by the id.
		File d = new File(TestUtil.dataDir(), id);
		d.mkdirs();
		Files.write(new File(d, "type.txt").toPath(), types.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(d, "answer.txt").toPath(), options.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(d, "question.txt").toPath(), questions.getBytes(StandardCharsets.UTF_8));
		// Opens at question 0, with the id as both file name and survey name.
		return new Intent().putExtra("counter", "0").putExtra("fileName", id).putExtra("surveyName", id);
	}

	static <T extends Activity> T shown(Class<T> c, Intent in, int layout) {
		T a = Robolectric.buildActivity(c, in).setup().get();
		// Waits for the question layout to become visible, which happens only after the files are
		// read.
		await(() -> a.findViewById(layout).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void surveyWithoutItsFilesClosesWithAMessage() {
		Intent in = new Intent().putExtra("counter", "0").putExtra("fileName", "25none").putExtra("surveyName", "없음");
		SurveyQuestion q = Robolectric.buildActivity(SurveyQuestion.class, in).setup().get();
		// There are no files for 25none, so both screens close; the question screen also shows the
		// read-failure toast.
		await(q::isFinishing);
		assertEquals("설문조사 파일을 읽지 못했습니다", ShadowToast.getTextOfLatestToast());
		SurveyResult r = Robolectric.buildActivity(SurveyResult.class, in).setup().get();
		await(r::isFinishing);
	}

	@Test
	public void surveyOpenedAtItsLastQuestionEndsThere() throws IOException {
		// Two text questions, opened at counter 1, the last one, so the button shows the finish
		// label at once.
		Intent in = survey("25last", "text#text", "-#-", "하나#둘").putExtra("counter", "1");
		SurveyResult r = shown(SurveyResult.class, in, R.id.textRelative);
		assertEquals("완료", text(r, R.id.next));
		r.findViewById(R.id.next).performClick();
		// On the results screen the last next closes without any request, so no wait is needed.
		assertTrue(r.isFinishing());
		SurveyQuestion q = shown(SurveyQuestion.class, in, R.id.textRelative);
		type(q, R.id.txt, "둘");
		assertEquals("완료", text(q, R.id.next));
		q.findViewById(R.id.next).performClick();
		await(q::isFinishing);
	}

	@Test
	public void imageQuestionWithoutItsImagesStillShows() throws IOException {
		// No image files exist for 25img, yet the option labels and the question text still show.
		Intent in = survey("25img", "choice2_image", "예`아니오", "어느 쪽?");
		assertEquals("예", text(shown(SurveyQuestion.class, in, R.id.choice2ImageRelative), R.id.choice2_image_btn1));
		assertEquals("어느 쪽?", text(shown(SurveyResult.class, in, R.id.choice2ImageRelative), R.id.choice2_image_question));
	}

	@Test
	public void storedEmptyAnswerIsListedInTheResults() throws IOException {
		Intent in = survey("25empty", "text#text", "-#-", "하나#둘");
		// Stores an answer set directly: mp49 holds index=answer pairs, each ended by a backtick,
		// here an empty answer to question 0 and a word to question 1.
		new JSONParser().makeHttpRequest("https://survey.example/smartappbook/sodam/result/create_product_secret.php", "POST",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "25empty"), new BasicNameValuePair("mp49", "0=`1=둘`"),
						new BasicNameValuePair("mp50", "01070000001"), new BasicNameValuePair("mp40", "2026/12/17 10:00:00")));
		// The empty answer still takes its own line, so the text is a single line break.
		assertEquals("\n", text(shown(SurveyResult.class, in, R.id.textRelative), R.id.txt));
	}

	@Test
	public void failedAnswerPostLeavesTheSurveyToTakeAgain() throws Exception {
		Intent in = survey("25fail", "text", "-", "한 단어로?");
		// url_create_product is static, so it is swapped for an address the server doesn't serve
		// and put back in finally for the later tests.
		Field url = SurveyQuestion.class.getDeclaredField("url_create_product");
		url.setAccessible(true);
		Object sent = url.get(null);
		url.set(null, "https://survey.example/smartappbook/sodam/result/nowhere.php");
		try {
			SurveyQuestion q = shown(SurveyQuestion.class, in, R.id.textRelative);
			type(q, R.id.txt, "은혜");
			q.findViewById(R.id.next).performClick();
			await(q::isFinishing);
			assertEquals("답변을 보내지 못했습니다", ShadowToast.getTextOfLatestToast());
			// The survey is not marked done, so it can be answered again.
			assertEquals("", prefs("pref").getString("s25fail", ""));
		} finally {
			url.set(null, sent);
		}
	}

	@Test
	public void secondTapWhileSendingAddsAndSendsNothing() throws IOException {
		SurveyQuestion q = shown(SurveyQuestion.class, survey("25twice", "text", "-", "한 단어로?"), R.id.textRelative);
		type(q, R.id.txt, "은혜");
		View next = q.findViewById(R.id.next);
		next.performClick();
		// dispatchTouchEvent goes through the view's own touch handling as a user's tap does,
		// while performClick calls the listener directly.
		long t = SystemClock.uptimeMillis(); // a finger on the button, as a user taps it
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		await(q::isFinishing);
		// The answer appears once: index 0, the text, one backtick.
		assertEquals("0=은혜`", q.answer);
	}

	/** An admin's list, then a writer's in the same process: the writer's list holds only the writer's posts (none). */
	@Test
	public void aWriterAfterAnAdminGetsOnlyTheirOwnPosts() {
		phone("+821070000003");
		for (Class<? extends Activity> c : Arrays.asList(ViewListResult_Secret.class, ViewListResult_Secret2.class)) {
			// The admin's list loads first in the same process; the writer's list built after it
			// must hold none of those posts.
			prefs("pref").edit().putString("isAdmin", "true").commit();
			Activity all = Robolectric.buildActivity(c).setup().get();
			await(() -> all.findViewById(R.id.list) != null && listView(all).getCount() > 0);
			prefs("pref").edit().putString("isAdmin", "").commit();
			Activity mine = Robolectric.buildActivity(c).setup().get();
			await(() -> mine.findViewById(R.id.list) != null);
			// This number has posted nothing, so the list must be empty.
			assertEquals(0, listView(mine).getCount());
		}
	}

	/** A reply that is not a list (the stand-in's 404 page) shows the no-posts line. */
	@Test
	public void aReplyThatIsNotAListShowsNoPosts() throws Exception {
		String[] none = {"나의 비공개상담글이 없습니다", "나의 실명 신고글이 없습니다"};
		Class<?>[] lists = {ViewListResult_Secret.class, ViewListResult_Secret2.class};
		for (int k = 0; k < 2; k++) {
			// Only create() runs here, so the address is changed before start and resume load the
			// list.
			ActivityController<? extends Activity> lc = Robolectric.buildActivity(lists[k].asSubclass(Activity.class)).create();
			url(lc.get(), "https://appserver.example/missing.php");
			Activity list = lc.start().resume().get();
			String noPosts = none[k];
			await(() -> list.findViewById(R.id.noItem) != null && noPosts.equals(text(list, R.id.noItem)));
		}
	}

	/** Without the phone permissions the real-name report form still posts. */
	@Test
	public void reportFormPostsWithoutPhonePermissions() {
		// Both phone permissions denied; the form must still post and close.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE);
		Activity form = Robolectric.buildActivity(NewMsearch_Open2.class).setup().get();
		type(form, R.id.titleText, "신고");
		type(form, R.id.messageText, "내용입니다");
		type(form, R.id.nameText, "홍길동");
		form.findViewById(R.id.push).performClick();
		await(form::isFinishing);
	}
}

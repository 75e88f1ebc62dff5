/*
 * Walks the sermon quiz through its screens: tapping the quiz row on the first tab, answering each
 * question in ShowTest2, following each answer screen to the next question, reaching AskToSend
 * with the score, and sending it by SMS. layOut copies the seed quiz files and the row marker into
 * the dated folder before each test. Every helper reads started intents from the application's
 * shadow and expects the queue empty when it begins, so a leftover intent would be taken as the
 * next step. Right answers leave k.aaa markers in quiz/, which tests check alongside the count in
 * ss46.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sermon quiz (ShowTest2, the answer screens) and sending the score (AskToSend). */
@RunWith(SodamTestRunner.class)
public class QuizTest {
	/**
	 * quiz/ under the dated folder; a right answer to question k+1 leaves k.aaa here.
	 */
	File quiz;

	/** The data folder 20261213 with the package seed's quiz files and the quiz row marker. */
	@Before
	public void layOut() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GetNewJoobo.mostRecentDate = "20261213";
		// The stubs.data system property can move the seed root; it defaults to stubs/data.
		File seed = new File(System.getProperty("stubs.data", "stubs/data"), "root/20261213");
		File day = new File(TestUtil.dataDir(), "20261213");
		quiz = new File(day, "quiz");
		quiz.mkdirs();
		for (String f : new String[] { "question.txt", "answer.txt", "right.txt" })
			Files.copy(new File(seed, "quiz/" + f).toPath(), new File(quiz, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// img/menu1/quiz.txt is the marker that makes the first tab list the quiz row.
		new File(day, "img/menu1").mkdirs();
		Files.copy(new File(seed, "img/menu1/quiz.txt").toPath(), new File(day, "img/menu1/quiz.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Reads from the application, not one activity, so intents from every built screen come out in
	 * start order.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps the quiz row "설교퀴즈" of the first tab (TabMenu1_2) and returns the one intent it starts. */
	static Intent openFromRow() {
		MainActivity2 host = Robolectric.buildActivity(MainActivity2.class, new Intent().putExtra("tabNum", "0")).setup().get();
		ShadowLooper.idleMainLooper();
		TabMenu1_2 tab = (TabMenu1_2) host.getSupportFragmentManager().getFragments().get(0);
		// Finds the row by name so other rows do not shift it; with no such row get throws.
		int row = 0;
		while (!tab.dataArr.get(row).name.equals("설교퀴즈")) row++;
		View v = tab.list.getChildAt(row);
		tab.list.performItemClick(v, row, row);
		// Exactly one intent must start from the row.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the row's animation, then its action
		Intent i = next();
		assertNull(next());
		return i;
	}

	/** Shows the question screen, taps choice k (from 0), lets the answer screen's 1 s pass; returns what it opens next. */
	@SuppressWarnings("unchecked")
	static Intent answer(Intent showTest, int k) throws Exception {
		ShowTest2 screen = Robolectric.buildActivity(ShowTest2.class, showTest).setup().get();
		((LinearLayout) screen.findViewById(R.id.choices)).getChildAt(k).performClick();
		assertTrue(screen.isFinishing());
		Intent answer = next();
		// The answer screen's class is taken from the intent, so a right or a wrong answer screen
		// both work.
		Robolectric.buildActivity((Class<? extends Activity>) Class.forName(answer.getComponent().getClassName()), answer).setup();
		// The answer screen starts nothing until its one second passes.
		assertNull(next());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return next();
	}

	/** The score screen that ShowTest2 opens after the last question. */
	static Intent score(Intent showTest) {
		// Built with the counter past the last question, ShowTest2 finishes at once and starts
		// AskToSend.
		ShowTest2 last = Robolectric.buildActivity(ShowTest2.class, showTest).setup().get();
		assertTrue(last.isFinishing());
		Intent i = next();
		assertEquals(AskToSend.class.getName(), i.getComponent().getClassName());
		return i;
	}

	static ShadowSmsManager.TextSmsParams send(Intent score, String phone, String extra, String name) {
		AskToSend ask = Robolectric.buildActivity(AskToSend.class, score).setup().get();
		((EditText) ask.findViewById(R.id.phoneNum)).setText(phone);
		((EditText) ask.findViewById(R.id.extraPhoneNum)).setText(extra);
		((EditText) ask.findViewById(R.id.name)).setText(name);
		ask.findViewById(R.id.send).performClick();
		assertTrue(ask.isFinishing());
		// Only the last message sent is returned.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void rightWrongRightMarksQuestionsOneAndThreeAndSendsSixtySixPoints() throws Exception {
		Intent i = openFromRow();
		assertEquals(ShowTest2.class.getName(), i.getComponent().getClassName());
		// Index 3 is the fourth choice; the first intent carries no counter, the next carries 1.
		i = answer(i, 3); // 요한복음: right
		assertEquals(ShowTest2.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("counter"));
		assertEquals("설교퀴즈", i.getStringExtra("name"));
		i = answer(i, 0); // 오백 명: wrong
		i = answer(i, 0); // 사랑: right
		// 0.aaa and 2.aaa mark questions one and three; the wrong second answer leaves no 1.aaa.
		assertTrue(new File(quiz, "0.aaa").exists());
		assertFalse(new File(quiz, "1.aaa").exists());
		assertTrue(new File(quiz, "2.aaa").exists());

		Intent score = score(i);
		// 2 right of 3: ss46 is 2 and the message shows 66 points; namee carries the folder date,
		// written in the text as 2026년 12월 13일.
		assertEquals("3", score.getStringExtra("counter"));
		assertEquals("2", score.getStringExtra("ss46"));
		assertEquals("0", score.getStringExtra("mp49"));
		assertEquals("20261213", score.getStringExtra("namee"));

		// The extra number is sent last; the first number's message is seen in the next send.
		ShadowSmsManager.TextSmsParams sms = send(score, "01011112222", "01033334444", "홍길동");
		assertEquals("01033334444", sms.getDestinationAddress());
		assertEquals("2026년 12월 13일  설교퀴즈문제에서 홍길동님이 66점으로 통과했습니다.", sms.getText());

		// A new AskToSend fills in the number, extra number and name from the previous send.
		AskToSend again = Robolectric.buildActivity(AskToSend.class, score).setup().get();
		assertEquals("01011112222", ((TextView) again.findViewById(R.id.phoneNum)).getText().toString());
		assertEquals("01033334444", ((TextView) again.findViewById(R.id.extraPhoneNum)).getText().toString());
		assertEquals("홍길동", ((TextView) again.findViewById(R.id.name)).getText().toString());

		// With an empty name the text uses 아무개, and an empty extra number is stored as empty in
		// PREF under extraPhone.
		sms = send(score, "01011112222", "", "");
		assertEquals("01011112222", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().contains("아무개님이 66점"));
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0);
		assertEquals("", pref.getString("extraPhone", "nil"));
	}

	@Test
	public void openingAgainStartsAtQuestionOneAndCountsNoOldMarkers() throws Exception {
		// Stale markers from every question are removed when the row is opened, and the first
		// intent has no counter.
		for (int k = 0; k < 3; k++) new File(quiz, k + ".aaa").createNewFile();
		Intent i = openFromRow();
		assertNull(i.getStringExtra("counter"));
		assertFalse(new File(quiz, "0.aaa").exists() || new File(quiz, "2.aaa").exists());
		ShowTest2 first = Robolectric.buildActivity(ShowTest2.class, i).setup().get();
		assertEquals("1. 지난주 설교 본문은 어느 복음서였습니까?", ((TextView) first.findViewById(R.id.question)).getText().toString());
		assertEquals(4, ((LinearLayout) first.findViewById(R.id.choices)).getChildCount());

		i = answer(i, 0); // 마태복음: wrong
		i = answer(i, 1); // 오천 명: right
		i = answer(i, 2); // 소망: wrong
		// Only the second answer was right, so ss46 is 1.
		assertEquals("1", score(i).getStringExtra("ss46"));
	}

	@Test
	public void answerSoundsAreDecodableAndDiffer() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		byte[][] bytes = new byte[2][];
		int n = 0;
		for (int id : new int[] { R.raw.ddd, R.raw.fff }) {
			// Each raw sound must decode as audio with at least one frame, and the two files'
			// bytes must differ.
			AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(res.openRawResource(id)));
			assertTrue(in.getFrameLength() > 0);
			bytes[n++] = readAll(res, id);
		}
		assertFalse(java.util.Arrays.equals(bytes[0], bytes[1]));
	}

	static byte[] readAll(Resources res, int id) throws IOException {
		java.io.InputStream in = res.openRawResource(id);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Copies in 4096-byte blocks until read returns 0 or -1.
		for (int r; (r = in.read(b)) > 0; ) out.write(b, 0, r);
		return out.toByteArray();
	}

	@Test
	public void noQuizFilesClosesTheScreenWithoutAScore() throws Exception {
		// With quiz/ emptied, ShowTest2 finishes, starts nothing and shows a toast.
		for (File f : quiz.listFiles()) f.delete();
		ShowTest2 screen = Robolectric.buildActivity(ShowTest2.class, new Intent().putExtra("number", "1").putExtra("mp49", "0").putExtra("name", "설교퀴즈")).setup().get();
		assertTrue(screen.isFinishing());
		assertNull(next());
		assertEquals("퀴즈가 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendWithoutANumberAsksForIt() {
		Intent score = new Intent().putExtra("counter", "3").putExtra("ss46", "2").putExtra("mp49", "0").putExtra("namee", "20261213");
		AskToSend ask = Robolectric.buildActivity(AskToSend.class, score).setup().get();
		// Without a phone number the send button shows a toast and the screen stays open.
		ask.findViewById(R.id.send).performClick();
		assertEquals("전화번호를 입력해주세요", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());
	}
}

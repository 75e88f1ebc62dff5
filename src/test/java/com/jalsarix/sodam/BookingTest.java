/*
 * Robolectric tests that drive the booking, reminder and admin screens through their real UI
 * against StubServer, which is started once for the class. Before each test, setUp deletes every
 * stored reservation by pid, clears the recorded pushes and saves PHONE as PhoneNum in the "pref"
 * preferences, so the screens book under that number. Tests seed rows with reserve(), open screens
 * through openCheck, openDatePick or timePick, tap list rows and dialog buttons, and read the
 * server's rows back with all() and find(). Dialogs are read with latest(), so each click must
 * finish before the next dialog is looked up. Background work is awaited with TestUtil.await.
 */
package com.jalsarix.sodam;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking (DatePick2, TimePick, CheckReservation), reminders and the admin screens against the stand-in server. */
@RunWith(SodamTestRunner.class)
public class BookingTest {
	/**
	 * PHONE is the number setUp stores, so bookings made by the screens carry it as mp40. RESERVE
	 * is the base that post() appends each server path to.
	 */
	static final String PHONE = "01055550001", RESERVE = "https://booking.example/reserve/";
	/**
	 * YMD is the compact form used for mp36, the TAG extra and DatePick2's holidays_date entries,
	 * so dates can be compared as plain strings.
	 */
	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	/**
	 * Every date a test picks is an offset from this per-instance value.
	 */
	final LocalDate today = LocalDate.now();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		// all() yields an empty list when the server returns no product array, so this loop is a
		// no-op on an empty store.
		for (JSONObject r : all()) post("delete_product_secret_new.php", "pid", r.getString("pid"));
		StubServer.pushes.clear();
		// commit writes synchronously, so the number is stored before any screen reads it.
		app().getSharedPreferences("pref", 0).edit().putString("PhoneNum", PHONE).commit();
	}

	// refusals and the hand-over to TimePick
	@Test
	public void datePickRefusesBadDaysAndOpensTimePick() {
		// openDatePick returns only after the holidays have loaded, so the holiday search below
		// sees the full list.
		DatePick2 dp = openDatePick();
		// Starting two days ahead keeps the same-day and next-day rules out of the way, so only
		// the Sunday rule can refuse this date.
		assertEquals("일요일은 쉽니다.", pick(dp, next(today.plusDays(2), DayOfWeek.SUNDAY)));
		LocalDate holiday = null;
		// Takes the first future holiday that is not a Sunday, so the refusal title is the
		// holiday's own name rather than the Sunday message.
		for (String h : dp.holidays_date) {
			LocalDate d = LocalDate.parse(h, YMD);
			if (holiday == null && d.isAfter(today) && d.getDayOfWeek() != DayOfWeek.SUNDAY) holiday = d;
		}
		// The title is looked up at the same index in holidays_name, so the date and name lists
		// must stay parallel.
		assertEquals(dp.holidays_name.get(dp.holidays_date.indexOf(holiday.format(YMD))), pick(dp, holiday));
		// On a Sunday, today gets the Sunday message, so the Sunday check is expected to run
		// before the same-day check.
		assertEquals(today.getDayOfWeek() == DayOfWeek.SUNDAY ? "일요일은 쉽니다." : "당일은 예약할 수 없습니다.", pick(dp, today));
		assertEquals("과거는 예약불가합니다", pick(dp, today.minusDays(1)));
		// Stepping forward from day 92 skips Sundays and holidays, so only the 90-day limit can
		// refuse the date.
		assertEquals("90일까지만 예약 가능합니다", pick(dp, weekday(dp, today.plusDays(92), 1)));
		// Stepping backwards from day 90 gives the latest open day inside the limit; its title is
		// the selection prompt, not a refusal.
		LocalDate ok = weekday(dp, today.plusDays(90), -1);
		assertEquals("예약 날짜 선택", pick(dp, ok));
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		Intent i = nextStarted(TimePick.class);
		assertEquals(ok.format(YMD), i.getStringExtra("TAG"));
		assertEquals(ok.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), i.getStringExtra("title"));
		// day is the lowercased DayOfWeek name, for example "monday".
		assertEquals(ok.getDayOfWeek().name().toLowerCase(), i.getStringExtra("day"));
		assertNull(i.getStringExtra("edit"));
	}

	// slots, symptom and name, the reservation, the reminders, then CheckReservation
	@Test
	public void timePickBooksHidesFullSlotsAndSchedulesReminders() throws Exception {
		// Opening DatePick2 loads the holidays that weekday() checks.
		DatePick2 dp = openDatePick();
		LocalDate d = weekday(dp, today.plusDays(7), 1);
		// Two bookings at 09:00 fill that slot, while the single one at 09:10 leaves it offered,
		// as the next assertions show.
		reserve("김철수", d, "09:00", "01099990001");
		reserve("이영희", d, "09:00", "01099990002");
		reserve("박민수", d, "09:10", "01099990003");
		pick(dp, d);
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		TimePick tp = timePick(nextStarted(TimePick.class));
		assertFalse(tp.times.contains("09:00"));
		assertTrue(tp.times.contains("09:10"));
		// The adapter holds exactly the times list, so a list position is also an index into
		// times.
		assertEquals(tp.times.size(), tp.list.getAdapter().getCount());

		int slot = tp.times.indexOf("10:00");
		// populateItems lays out the rows; performItemClick needs a laid-out child at that
		// position.
		shadowOf(tp.list).populateItems();
		shadowOf(tp.list).performItemClick(slot);
		AlertDialog symptom = latest();
		// Confirming with an empty symptom opens a further dialog that asks for the symptom, and
		// nothing is booked.
		click(symptom, DialogInterface.BUTTON_POSITIVE);
		assertEquals("증상이나 원하는 치료를 꼭 적어주세요", shadowOf(latest()).getMessage().toString());
		// No name is stored yet, so book also fills in the name dialog. It then waits for the new
		// row and the started CheckReservation.
		book(tp, slot, "발톱무좀", "홍길동");

		JSONObject r = find(d, "10:00");
		// Row fields: mp36 date, mp39 time, mp40 the stored phone, mp47 the symptom, and mp48 "0"
		// for a fresh booking.
		assertEquals(Arrays.asList("홍길동", d.format(YMD), "10:00", PHONE, "발톱무좀", "0"),
				Arrays.asList(r.getString("name"), r.getString("mp36"), r.getString("mp39"), r.getString("mp40"), r.getString("mp47"), r.getString("mp48")));
		// Each booking schedules two reminders; firedReminderPostsItsNotification checks when they
		// fire.
		assertEquals(2, alarms(tp).getScheduledAlarms().size());
		String shown = ((TextView) check(nextStarted(CheckReservation.class)).findViewById(R.id.text)).getText().toString();
		assertTrue(shown, shown.startsWith("홍길동님의 다음 예약 시간은") && shown.contains("10시00분"));
		// The name typed in the dialog is saved under "name", which lets later bookings skip the
		// name dialog.
		assertEquals("홍길동", app().getSharedPreferences("pref", 0).getString("name", ""));

		// the name is asked only once: the next booking goes straight to the server
		TimePick again = timePick(timePickIntent(d.plusDays(7)));
		// The name is null, so no name is typed; the row appears, and book returns, only if
		// TimePick skips the name dialog.
		book(again, again.times.indexOf("10:00"), "토닝", null);
	}

	// the next future booking of this phone, delete, and edit (delete + create with mp48 "1")
	@Test
	public void checkShowsNextBookingDeletesAndEdits() throws Exception {
		// A stored name makes CheckReservation greet with it and lets TimePick skip the name
		// dialog.
		app().getSharedPreferences("pref", 0).edit().putString("name", "홍길동").commit();
		LocalDate a = today.plusDays(10), b = today.plusDays(20);
		// A past booking, two future ones added out of date order and another phone's booking; the
		// screen has to show a, the earliest future booking for PHONE.
		reserve("홍길동", today.minusDays(3), "09:00", PHONE);
		reserve("홍길동", b, "11:30", PHONE);
		reserve("홍길동", a, "09:40", PHONE);
		reserve("남", today.plusDays(5), "09:00", "01099990009");
		CheckReservation cr = openCheck();
		String text = ((TextView) cr.findViewById(R.id.text)).getText().toString();
		assertTrue(text, text.startsWith("홍길동님의 다음 예약 시간은"));
		// The date reads as year, then two-digit month and day, and the time as two-digit hour and
		// minute, for example 09시40분.
		assertTrue(text, text.contains(a.getYear() + "년 " + a.format(DateTimeFormatter.ofPattern("MM월 dd일"))) && text.contains("09시40분"));
		String pidA = cr.pid;

		// The edit menu starts DatePick2 with the shown booking's pid, and the usual date and slot
		// flow follows.
		shadowOf(cr).clickMenuItem(R.id.edit);
		Intent edit = nextStarted(DatePick2.class);
		assertEquals(pidA, edit.getStringExtra("pid"));
		DatePick2 dp = Robolectric.buildActivity(DatePick2.class, edit).setup().get();
		TestUtil.await(() -> !dp.holidays_date.isEmpty());
		LocalDate c = weekday(dp, today.plusDays(14), 1);
		pick(dp, c);
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		TimePick tp = timePick(nextStarted(TimePick.class));
		int slot = tp.times.indexOf("08:30");
		shadowOf(tp.list).populateItems();
		shadowOf(tp.list).performItemClick(slot);
		((EditText) shadowOf(latest()).getView()).setText("사마귀치료");
		// Two positives: the symptom dialog, then the booking confirmation. No name dialog follows
		// because a name is stored.
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		// The edit deletes the old row and creates a new one marked with mp48 "1".
		TestUtil.await(() -> find(c, "08:30") != null);
		assertNull(find(a, "09:40"));
		assertEquals("1", find(c, "08:30").getString("mp48"));

		CheckReservation cr2 = openCheck();
		String next = cr2.pid;
		assertEquals(find(c, "08:30").getString("pid"), next);
		assertEquals(2, alarms(app()).getScheduledAlarms().size());
		shadowOf(cr2).clickMenuItem(R.id.trash);
		assertEquals("정말로 삭제할까요?", shadowOf(latest()).getMessage().toString());
		// The positive answer to the delete prompt removes the row and finishes the screen.
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		TestUtil.await(cr2::isFinishing);
		assertNull(find(c, "08:30"));
		// Three rows remain: the past booking, b and the other phone's booking.
		assertEquals(3, all().size());
		// the two reminders TimePick set for the deleted booking are cancelled with it
		assertEquals(0, alarms(app()).getScheduledAlarms().size());
	}

	// the bookings of today and tomorrow can be neither deleted nor edited in the app
	@Test
	public void checkRefusesChangesForTodayAndTomorrow() throws Exception {
		// Each case holds a day offset, a time and the expected message prefix. 23:59 keeps
		// today's booking ahead of the current time.
		String[][] cases = {{"0", "23:59", "앱으로 당일 예약"}, {"1", "09:00", "앱으로 익일 예약"}};
		for (String[] k : cases) {
			// setUp is called by hand to empty the store between the two cases, because JUnit runs
			// it only once per test method.
			setUp();
			reserve("홍길동", today.plusDays(Integer.parseInt(k[0])), k[1], PHONE);
			CheckReservation cr = openCheck();
			shadowOf(cr).clickMenuItem(R.id.trash);
			assertEquals(k[2] + "취소는 할 수 없습니다. 병원으로 전화를 주세요", shadowOf(latest()).getMessage().toString());
			shadowOf(cr).clickMenuItem(R.id.edit);
			assertEquals(k[2] + "수정은 할 수 없습니다. 병원으로 전화를 주세요", shadowOf(latest()).getMessage().toString());
			// Neither refusal starts an activity, and the row stays.
			assertNull(shadowOf(app()).getNextStartedActivity());
			assertEquals(1, all().size());
		}
	}

	// the Tuesday/Wednesday/Friday slots differ, and only named rows count towards a full slot
	@Test
	public void slotsFollowTheWeekdayAndNamedBookings() throws Exception {
		// Both dates are at least two days ahead, so the same-day and next-day rules cannot affect
		// the slot lists.
		LocalDate mon = next(today.plusDays(2), DayOfWeek.MONDAY), tue = next(today.plusDays(2), DayOfWeek.TUESDAY);
		// An unnamed row plus one named row at 12:00; the slot stays offered because only the
		// named row counts.
		reserve("", mon, "12:00", "01099990001");
		reserve("김철수", mon, "12:00", "01099990002");
		TimePick m = timePick(timePickIntent(mon));
		// Monday offers 25 slots, including 12:00 and 13:30 but not 10:30.
		assertEquals(25, m.times.size());
		assertTrue(m.times.contains("12:00") && m.times.contains("13:30") && !m.times.contains("10:30"));
		TimePick t = timePick(timePickIntent(tue));
		// Tuesday offers 49 slots in 10-minute steps: 10:20 and 10:30 at indices 11 and 12, a jump
		// from 11:50 to 14:00 at 20 to 21, and 18:30 last at 48.
		assertEquals(49, t.times.size());
		assertEquals(Arrays.asList("10:20", "10:30"), t.times.subList(11, 13));
		assertEquals(Arrays.asList("11:20", "11:30", "11:40", "11:50", "14:00"), t.times.subList(17, 22));
		assertEquals("18:30", t.times.get(48));
	}

	// a fired reminder posts its notification, a day and two hours before the slot
	@Test
	public void firedReminderPostsItsNotification() throws Exception {
		app().getSharedPreferences("pref", 0).edit().putString("name", "홍길동").commit();
		LocalDate d = next(today.plusDays(5), DayOfWeek.MONDAY);
		TimePick tp = timePick(timePickIntent(d));
		book(tp, tp.times.indexOf("09:40"), "토닝", null);
		// The slot start in epoch milliseconds, in the same default zone the alarm times use.
		long at = d.atTime(9, 40).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		List<ShadowAlarmManager.ScheduledAlarm> list = alarms(tp).getScheduledAlarms();
		List<Long> times = new ArrayList<>();
		// Offsets in whole minutes. floorDiv rounds negative differences down, so -86,400,000 ms
		// gives -1440.
		for (ShadowAlarmManager.ScheduledAlarm s : list) times.add(Math.floorDiv(s.triggerAtTime - at, 60000L));
		assertTrue(times.toString(), times.containsAll(Arrays.asList(-24 * 60L, -120L)));
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Firing each alarm by hand delivers its PendingIntent; each one should post one
		// notification.
		for (ShadowAlarmManager.ScheduledAlarm s : list) alarms(tp).fireAlarm(s);
		TestUtil.await(() -> shadowOf(nm).size() == 2);
		// The two notifications are looked up by ids 1 and 2.
		assertEquals("Scheduled Notification", shadowOf(nm).getNotification(1).extras.getCharSequence("android.title").toString());
		assertNotNull(shadowOf(nm).getNotification(2));
	}

	// 관리자메뉴 (Frontpush) for an admin (the server's admin check, pref isAdmin) opens AdminPage, whose rows
	// open CustomPush (sends to the stand-in) and ViewReservation (lists the bookings)
	@Test
	public void adminSendsPushAndListsReservations() throws Exception {
		// The isAdmin preference, together with the server's admin check, lets Frontpush open
		// AdminPage.
		app().getSharedPreferences("pref", 0).edit().putString("name", "홍길동").putString("isAdmin", "true").commit();
		LocalDate d = next(today.plusDays(5), DayOfWeek.THURSDAY);
		TimePick tp = timePick(timePickIntent(d));
		book(tp, tp.times.indexOf("09:40"), "발톱무좀", null);
		// book leaves CheckReservation queued; taking it here keeps the later nextStarted calls
		// from seeing it first.
		nextStarted(CheckReservation.class);
		reserve("김철수", today.plusDays(3), "13:00", "01099990001");

		// Frontpush reads the line number, so permissions are granted and a number is set; idling
		// 300 ms lets its admin check finish.
		TestUtil.grantAll();
		shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number("+821082127579");
		Robolectric.buildActivity(Frontpush.class).setup();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		AdminPage admin = Robolectric.buildActivity(AdminPage.class, nextStarted(AdminPage.class)).setup().get();
		shadowOf(admin.list).populateItems();
		// Row 0 of AdminPage opens CustomPush; row 1 opens ViewReservation.
		shadowOf(admin.list).performItemClick(0);
		CustomPush push = Robolectric.buildActivity(CustomPush.class, nextStarted(CustomPush.class)).setup().get();
		((EditText) push.findViewById(R.id.titleText)).setText("휴진 안내");
		push.findViewById(R.id.push).performClick();
		// A title without a message only shows a toast, and nothing is sent.
		assertEquals("보낼 메시지를 작성해주세요", ShadowToast.getTextOfLatestToast());
		((EditText) push.findViewById(R.id.messageText)).setText("25일은 쉽니다");
		push.findViewById(R.id.push).performClick();
		TestUtil.await(push::isFinishing);
		assertEquals(1, StubServer.pushes.size());
		// The server records one push whose parameter values, joined in recorded order, are a
		// fixed first value, then the title and the message.
		assertEquals("sodam 휴진 안내 25일은 쉽니다", String.join(" ", StubServer.pushes.get(0).values()));

		shadowOf(admin.list).performItemClick(1);
		ViewReservation view = Robolectric.buildActivity(ViewReservation.class, nextStarted(ViewReservation.class)).setup().get();
		ListView list = (ListView) view.findViewById(R.id.listView);
		TestUtil.await(() -> list.getAdapter() != null);
		// Both bookings are listed, the earlier date first; a seeded row's empty symptom leaves
		// its third line blank.
		assertEquals(2, list.getAdapter().getCount());
		String first = today.plusDays(3).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
		assertEquals(first + " 13:00\n김철수 01099990001\n", list.getAdapter().getItem(0));
		assertEquals(d.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 09:40\n홍길동 " + PHONE + "\n발톱무좀", list.getAdapter().getItem(1));
	}

	// --- screens ---

	DatePick2 openDatePick() {
		// With no booking for PHONE, CheckReservation goes straight on to DatePick2, whose intent
		// is taken from the started queue here.
		openCheck();
		DatePick2 dp = Robolectric.buildActivity(DatePick2.class, nextStarted(DatePick2.class)).setup().get();
		TestUtil.await(() -> !dp.holidays_date.isEmpty());
		return dp;
	}

	/** StaffList2 as the 교회전화 entries open it (no booking date): a row tap opens CheckReservation. */
	CheckReservation openCheck() {
		// Tapping the first row of StaffList2 starts CheckReservation.
		StaffList2 staff = Robolectric.buildActivity(StaffList2.class, new Intent(app(), StaffList2.class)).setup().get();
		ListView list = (ListView) staff.findViewById(R.id.list);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		return check(nextStarted(CheckReservation.class));
	}

	CheckReservation check(Intent i) {
		CheckReservation cr = Robolectric.buildActivity(CheckReservation.class, i).setup().get();
		// Waits until the screen either shows its text or finishes, as it does when handing over
		// to DatePick2.
		TestUtil.await(() -> cr.isFinishing() || ((TextView) cr.findViewById(R.id.text)).getText().length() > 0);
		return cr;
	}

	TimePick timePick(Intent i) {
		TimePick tp = Robolectric.buildActivity(TimePick.class, i).setup().get();
		// list is set once the slot list has been built.
		TestUtil.await(() -> tp.list != null);
		return tp;
	}

	/** The intent DatePick2 hands TimePick for the date. */
	Intent timePickIntent(LocalDate d) {
		return new Intent(app(), TimePick.class).putExtra("TAG", d.format(YMD))
				.putExtra("title", d.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))).putExtra("day", d.getDayOfWeek().name().toLowerCase());
	}

	/** Books the slot: the symptom text, the confirmation and (if asked) the name; waits for CheckReservation. */
	void book(TimePick tp, int slot, String text, String name) {
		// Counting rows first lets the wait below detect exactly one new row.
		int before = all().size();
		confirm(tp, slot, text, name);
		// Also waits for the next started activity, so the caller can take CheckReservation.
		TestUtil.await(() -> all().size() == before + 1 && shadowOf(app()).peekNextStartedActivity() != null);
	}

	String pick(DatePick2 dp, LocalDate d) {
		// Calls the listener directly; CalendarView months are zero-based, hence getMonthValue() -
		// 1.
		dp.onSelectedDayChange(dp.calendarView, d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		return shadowOf(latest()).getTitle().toString();
	}

	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// A condition that is always true just lets queued main-thread work run before the next
		// lookup.
		TestUtil.await(() -> true);
	}

	static Intent nextStarted(Class<? extends Activity> c) {
		Intent i = shadowOf(app()).getNextStartedActivity();
		// getNextStartedActivity removes the intent from the queue, so each start can be taken
		// only once.
		assertNotNull("nothing started, expected " + c.getSimpleName(), i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static ShadowAlarmManager alarms(Context c) {
		return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	// --- dates ---

	static LocalDate next(LocalDate from, DayOfWeek dow) {
		while (from.getDayOfWeek() != dow) from = from.plusDays(1);
		return from;
	}

	/** The first day from `from`, stepping by `step`, that is neither a Sunday nor a holiday. */
	static LocalDate weekday(DatePick2 dp, LocalDate from, int step) {
		while (from.getDayOfWeek() == DayOfWeek.SUNDAY || dp.holidays_date.contains(from.format(YMD))) from = from.plusDays(step);
		return from;
	}

	// --- the stand-in's reserve store, through its own web paths ---

	static JSONObject post(String path, String... kv) {
		List<NameValuePair> p = new ArrayList<>();
		// kv holds key, value pairs; an odd length would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		// Uses the app's own JSONParser, so seeding and reading go through the same request path
		// as the screens.
		return new JSONParser().makeHttpRequest(RESERVE + path, "POST", p);
	}

	static void reserve(String name, LocalDate d, String time, String phone) throws Exception {
		// Seeded rows carry an empty symptom and mp48 "0"; the server must answer success 1.
		assertEquals(1, post("create_product_secret.php", "name", name, "mp36", d.format(YMD), "mp39", time, "mp40", phone,
				"mp47", "", "mp48", "0").getInt("success"));
	}

	static List<JSONObject> all() {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = post("get_all_products.php").optJSONArray("product");
		for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
		return out;
	}

	static JSONObject find(LocalDate d, String time) {
		for (JSONObject r : all())
			if (r.optString("mp36").equals(d.format(YMD)) && r.optString("mp39").equals(time)) return r;
		return null;
	}
	// the screens' requests run on their tasks' background threads, not on the main thread
	@Test
	public void bookingRequestsRunOffTheMainThread() {
		// CopyOnWriteArrayList because URLs are added from background threads while the test
		// thread reads the lists.
		List<String> all = new CopyOnWriteArrayList<>(), onMain = new CopyOnWriteArrayList<>();
		JSONParser noting = new JSONParser() {
			@Override
			public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
				all.add(url);
				// Records any request made on the main looper's thread.
				if (Looper.myLooper() == Looper.getMainLooper()) onMain.add(url);
				return super.makeHttpRequest(url, method, params);
			}
		};
		ActivityController<CheckReservation> cr = Robolectric.buildActivity(CheckReservation.class, new Intent(app(), CheckReservation.class));
		// The parsers are swapped before setup, so even the first request of each screen goes
		// through the recording parser.
		cr.get().jsonParser = noting;
		ActivityController<DatePick2> dp = Robolectric.buildActivity(DatePick2.class, new Intent(app(), DatePick2.class).putExtra("o", "no"));
		dp.get().jsonParser = noting;
		ActivityController<TimePick> tp = Robolectric.buildActivity(TimePick.class, timePickIntent(today.plusDays(3)));
		tp.get().jsonParser = noting;
		cr.setup();
		dp.setup();
		tp.setup();
		// Three requests, one from each screen, before the main-thread list is checked.
		TestUtil.await(() -> all.size() == 3);
		assertEquals("[]", onMain.toString());
	}

	// a "finish" is passed on once, not back and forth forever, and the receiver goes with the screen
	@Test
	public void timePickPassesFinishOnOnceAndDropsItsReceiver() {
		ActivityController<TimePick> c = Robolectric.buildActivity(TimePick.class, timePickIntent(today.plusDays(3))).setup();
		TestUtil.await(() -> c.get().list != null);
		app().sendBroadcast(new Intent("finish"));
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs at most 50 main-looper tasks; a receiver that kept rebroadcasting "finish" would
		// leave the looper busy and fail the assertion.
		for (int k = 0; k < 50 && !main.isIdle(); k++) main.runOneTask();
		assertTrue("finish still echoing", main.isIdle() && c.get().isFinishing());
		c.destroy();
		// registered() matches receivers by inner-class name, so TimePick's own receiver classes
		// are detected.
		assertFalse(registered(TimePick.class));
	}

	// StaffList2 drops its receiver when it is destroyed
	@Test
	public void staffListDropsItsReceiverOnDestroy() {
		Robolectric.buildActivity(StaffList2.class, new Intent(app(), StaffList2.class)).setup().destroy();
		assertFalse(registered(StaffList2.class));
	}

	// each reminder is a one-time alarm
	@Test
	public void remindersFireOnce() {
		app().getSharedPreferences("pref", 0).edit().putString("name", "홍길동").commit();
		TimePick tp = timePick(timePickIntent(next(today.plusDays(5), DayOfWeek.MONDAY)));
		book(tp, tp.times.indexOf("09:40"), "토닝", null);
		assertEquals(2, alarms(tp).getScheduledAlarms().size());
		// An interval of 0 marks a one-time alarm rather than a repeating one.
		for (ShadowAlarmManager.ScheduledAlarm s : alarms(tp).getScheduledAlarms()) assertEquals(0, s.interval);
	}

	// a booking the server refuses gets the error dialog, no reminders and no confirmation screen
	@Test
	public void refusedBookingShowsAnError() {
		app().getSharedPreferences("pref", 0).edit().putString("name", "홍길동").commit();
		TimePick tp = timePick(timePickIntent(next(today.plusDays(5), DayOfWeek.MONDAY)));
		tp.jsonParser = new JSONParser() {
			@Override
			public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
				// Every request answers success 0, so the server refuses the booking.
				return new JSONObject(Collections.singletonMap("success", 0));
			}
		};
		confirm(tp, tp.times.indexOf("09:40"), "토닝", null);
		// errorShown compares the latest dialog's title with the network-error title.
		TestUtil.await(BookingTest::errorShown);
		assertEquals(0, alarms(tp).getScheduledAlarms().size());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	// when the edit's delete fails (the booking is already gone), no new booking is made
	@Test
	public void editWhoseDeleteFailsBooksNothing() throws Exception {
		app().getSharedPreferences("pref", 0).edit().putString("name", "홍길동").commit();
		LocalDate d = next(today.plusDays(5), DayOfWeek.MONDAY);
		// No row has pid 999999, so the edit's delete fails.
		TimePick tp = timePick(timePickIntent(d).putExtra("edit", "yes").putExtra("pid", "999999"));
		confirm(tp, tp.times.indexOf("09:40"), "토닝", null);
		TestUtil.await(BookingTest::errorShown);
		assertNull(find(d, "09:40"));
		assertEquals(0, alarms(tp).getScheduledAlarms().size());
	}

	// an edit that asks for the name first also deletes the booking it replaces
	@Test
	public void editThatAsksTheNameDeletesTheOldBooking() throws Exception {
		LocalDate a = next(today.plusDays(5), DayOfWeek.MONDAY), d = a.plusDays(7);
		// The unnamed booking and no stored name make TimePick ask for the name during the edit.
		reserve("", a, "09:00", PHONE);
		TimePick tp = timePick(timePickIntent(d).putExtra("edit", "yes").putExtra("pid", find(a, "09:00").getString("pid")));
		confirm(tp, tp.times.indexOf("09:40"), "토닝", "홍길동");
		TestUtil.await(() -> find(d, "09:40") != null);
		// The replaced booking is gone once the new row has appeared.
		assertNull(find(a, "09:00"));
	}

	/** Picks the slot, types the symptom, confirms and (if asked) gives the name, without waiting for the server. */
	void confirm(TimePick tp, int slot, String text, String name) {
		shadowOf(tp.list).populateItems();
		shadowOf(tp.list).performItemClick(slot);
		((EditText) shadowOf(latest()).getView()).setText(text);
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		// After the symptom, a confirmation dialog is shown before anything is sent.
		assertEquals("예약 하시겠습니까?", shadowOf(latest()).getMessage().toString());
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		if (name != null) {
			// The name dialog appears only when no name is stored; the caller signals this by
			// passing a non-null name.
			assertEquals("예약하기", shadowOf(latest()).getTitle().toString());
			((EditText) shadowOf(latest()).getView()).setText(name);
			click(latest(), DialogInterface.BUTTON_POSITIVE);
		}
	}

	static boolean errorShown() {
		return "네트워크 에러".equals(shadowOf(latest()).getTitle().toString());
	}

	static boolean registered(Class<?> c) {
		for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers())
			if (w.broadcastReceiver.getClass().getName().startsWith(c.getName() + "$")) return true;
		return false;
	}

	// Frontpush: the server's admin check decides, not the number; a number with dashes does not crash it
	@Test
	public void frontpushFollowsTheServersAdminCheck() {
		// Without isAdmin in prefs, the server's check refuses: a toast, no started activity, and
		// the screen finishes.
		TestUtil.grantAll();
		TelephonyManager tm = app().getSystemService(TelephonyManager.class);
		shadowOf(tm).setLine1Number("+821082127579");
		Frontpush refused = Robolectric.buildActivity(Frontpush.class).setup().get();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("관리자만 사용할 수 있는 메뉴입니다", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(refused.isFinishing());

		app().getSharedPreferences("pref", 0).edit().putString("isAdmin", "true").commit();
		// A dashed number is accepted once isAdmin is set, and AdminPage opens.
		shadowOf(tm).setLine1Number("010-5555-0001");
		Robolectric.buildActivity(Frontpush.class).setup();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		nextStarted(AdminPage.class);
	}
}

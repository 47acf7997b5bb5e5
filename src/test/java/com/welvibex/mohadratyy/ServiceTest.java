/*
 * Runs the app under Robolectric through Host and checks the service's time-driven work. Each test
 * seeds the Mohadraty table and, where needed, the "mohadratSet" preferences before Host.start,
 * then polls with until while the service's background threads run. Assertions read the service's
 * public statics, the shadow notification manager, the overlay windows and the ring stream's mute
 * state. Lecture times are built from the real clock with inMinutes, so tests wait in real
 * seconds, and threads checks by stack frame that background loops have ended.
 */
package com.welvibex.mohadratyy;

import static com.welvibex.mohadratyy.Host.app;
import static com.welvibex.mohadratyy.Host.click;
import static com.welvibex.mohadratyy.Host.row;
import static com.welvibex.mohadratyy.Host.tab;
import static com.welvibex.mohadratyy.Host.text;
import static com.welvibex.mohadratyy.Host.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ralveRix.Time;

/** The service's reminders, the lecture countdown, the day-before list and expiry. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * Read once when the class loads; rows stored with this day name count as today's lectures.
	 */
	static final String TODAY = Time.currentday();

	/** Now plus some minutes as "H:M:00", away from a minute's end so that the service sees it. */
	static String inMinutes(int minutes) throws InterruptedException {
		while (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(500);
		// By now the second is at most 50, so about ten seconds remain before the minute turns and
		// the service can still see the returned minute as current.
		Calendar c = Calendar.getInstance();
		// Calendar rolls the hour and the date, so 23:55 plus 10 minutes gives "0:5:00"; the date
		// is dropped and that time reads as early today.
		c.add(Calendar.MINUTE, minutes);
		// Fields are not zero-padded: 9:05 gives "9:5:00", the same unpadded form the tests store,
		// such as "8:0:00".
		return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00";
	}

	/** The views that the app's services placed above other apps. */
	static List<View> overlays() {
		// The Robolectric shadow of the window manager keeps every view added through it.
		ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		List<View> overlays = new ArrayList<>();
		for (View v : wm.getViews()) {
			// Only TYPE_PHONE views are kept, which is how the tests tell a service overlay from
			// an activity's own window.
			if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) overlays.add(v);
		}
		return overlays;
	}

	static boolean running(Class<?> service) {
		// Host.running holds only services that Host.services created and has not yet seen
		// stopped, so this reflects the last Host.services run, not the live state.
		return Host.running.containsKey(service.getName());
	}

	static boolean muted() {
		// Reads the AudioManager that CalculatForNotificate keeps as a static; only the ring
		// stream is checked.
		return CalculatForNotificate.amanager.isStreamMute(AudioManager.STREAM_RING);
	}

	static void touchTop(View view) {
		// Only ACTION_DOWN is sent, with no UP; the point 10,50 is near the top-left of the
		// touched view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
	}

	static int seconds(String hhmmss) {
		// timeFromString returns a status in slot 0, then hours, minutes and seconds (TimeTest
		// shows {1, 15, 22, 7} for "15:22:7"), so "0:59:59" gives 3599.
		int[] t = Time.timeFromString(hhmmss);
		return t[1] * 3600 + t[2] * 60 + t[3];
	}

	/** N minutes before, the sound notification and the overlay, closed by a touch at the top. */
	@Test
	public void remindsTenMinutesBeforeALecture() throws Exception {
		// The lecture is placed 10 minutes ahead and no minutes-before value is saved, so the
		// reminder message below is expected to say 10.
		Host.start(row("math", inMinutes(10), TODAY));
		until(() -> running(NotaficateChatHeadSound.class));
		// The reminder is posted under notification id 2000.
		android.app.Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(2000);
		// The sound URI and the vibration pattern are compared as exact values, so any change to
		// either must be mirrored here.
		assertEquals("android.resource://com.welvibex.mohadratyy/2130968576", n.sound.toString());
		assertArrayEquals(new long[] { 100, 200, 300, 400, 500, 500 }, n.vibrate);
		TextView message = (TextView) overlays().get(0).findViewById(R.id.message);
		assertEquals(" عندك محاضرة math هتبدأ بعد 10 ق", message.getText().toString());
		touchTop(message);
		// The touch should make the service stop itself; Host.services destroys a service once its
		// shadow reports isStoppedBySelf, and the overlay must be gone with it.
		until(() -> !running(NotaficateChatHeadSound.class));
		assertTrue(overlays().isEmpty());
	}

	/** With the minutes-before switch off: no reminder. */
	@Test
	public void noReminderWhenTheSwitchIsOff() throws Exception {
		// 0 is the off value; SettingTest reads 1 for this key once the switch is turned on.
		app().getSharedPreferences("mohadratSet", 0).edit().putInt("isnotifybefor", 0).commit();
		final String at = inMinutes(10);
		Host.start(row("math", at, TODAY));
		// Seeing the service pick this lecture shows it has loaded the table, so a missing
		// reminder cannot be put down to a slow start.
		until(() -> CalculatForNotificate.closestMohadratime.equals(at));
		// Two more seconds and one more Host.services run give the service time to ask for a
		// reminder service if it were going to.
		Thread.sleep(2000);
		Host.services();
		assertFalse(running(NotaficateChatHeadSound.class));
	}

	/** At the lecture's time, sound, mute and the countdown overlay; both end with the period. */
	@Test
	public void mutesAndCountsTheLectureDownThenUnmutes() throws Exception {
		// A period of "0:1:00" is one minute, so the countdown runs for about 60 s from the
		// current minute.
		Host.start(new Object[] { "math", "p", "h", inMinutes(0), TODAY, "0:1:00" });
		until(() -> running(DuringMohadraCounting.class));
		assertTrue(muted());
		assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(2000) != null);
		final TextView counter = (TextView) overlays().get(0).findViewById(R.id.counter);
		// The counter shows zero-padded fields, "00:00:5x", unlike the unpadded stored times.
		until(() -> counter.getText().toString().matches("00:00:5\\d"));
		final Set<Object> backgrounds = new HashSet<>();
		// 65 s covers the one-minute period with margin; each poll records the counter's current
		// background, and exactly two distinct ones are expected over the run.
		until(65, () -> {
			backgrounds.add(counter.getBackground().getConstantState());
			return !running(DuringMohadraCounting.class);
		});
		assertEquals(2, backgrounds.size());
		// The shadow vibrator reports the last vibration's length, expected to be 1500 ms once the
		// countdown has ended.
		assertEquals(1500, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(overlays().isEmpty());
		// Waits until no live thread has a frame of the anonymous class DuringMohadraCounting$2$1,
		// then allows 5 s more for the ring stream to be unmuted.
		until(() -> threads(DuringMohadraCounting.class.getName() + "$2$1") == 0);
		until(5, () -> !muted());
	}

	/** Tab 1's finish ends the countdown early and unmutes. */
	@Test
	public void finishEndsTheLectureEarly() throws Exception {
		// A one-hour period keeps the countdown running while tab 0's finish button is tapped.
		MainActivity a = Host.start(new Object[] { "math", "p", "h", inMinutes(0), TODAY, "1:0:00" });
		until(() -> running(DuringMohadraCounting.class));
		assertTrue(muted());
		tab(0);
		click(a, R.id.finish);
		until(() -> !running(DuringMohadraCounting.class));
		// Here the ring stream is checked straight after the service stops, unlike the natural
		// end, which waits for the counting threads.
		assertFalse(muted());
		assertTrue(overlays().isEmpty());
	}

	/** The countdown carries from hours to minutes and from minutes to seconds, a second a tick. */
	@Test
	public void countdownCarriesAcrossTheHour() throws Exception {
		// No rows are seeded, so the countdown service is started by hand rather than by a
		// lecture.
		Host.start();
		// The static period must be set before startService; "1:0:1" is 3601 s, so the counter
		// passes 3600 (1:0:0) and then carries to 3599 (0:59:59).
		DuringMohadraCounting.period = "1:0:1";
		app().startService(new Intent(app(), DuringMohadraCounting.class));
		until(() -> running(DuringMohadraCounting.class));
		final TextView counter = (TextView) overlays().get(0).findViewById(R.id.counter);
		final List<Integer> shown = new ArrayList<>();
		until(() -> {
			int left = seconds(counter.getText().toString());
			// A value is added only when it differs from the last one, so polling faster than the
			// tick adds nothing and a skipped second shows as a step of two.
			if (shown.isEmpty() || shown.get(shown.size() - 1) != left) shown.add(left);
			return left < 3599;
		});
		assertEquals(3598, (int) shown.get(shown.size() - 1));
		for (int i = 1; i < shown.size(); i++) assertEquals(shown.get(i - 1) - 1, (int) shown.get(i));
		// Ending the countdown by touch, then waiting for the DuringMohadraCounting$2 threads,
		// keeps no counting thread alive past the test.
		touchTop(overlays().get(0));
		until(() -> !running(DuringMohadraCounting.class) && threads(DuringMohadraCounting.class.getName() + "$2") == 0);
	}

	/** At the day-before time, NotaficatForDAY lists tomorrow's lectures in notify mode. */
	@Test
	public void listsTomorrowsLecturesAtTheDayBeforeTime() throws Exception {
		// The modulo wraps: when today is weekDays[6], tomorrow is weekDays[0].
		String tomorrow = Time.weekDays[(Time.currentDayIndex() + 1) % 7];
		MainActivity a = Host.start(row("math", "9:0:00", tomorrow));
		tab(0);
		// remeberbeforday turns the day-before switch on, which enables the beforedaytime button
		// that opens the picker.
		click(a, R.id.remeberbeforday);
		click(a, R.id.beforedaytime);
		// inMinutes(0) gives the current hour and minute, away from a minute's end, so the
		// day-before time falls due at once.
		String[] now = inMinutes(0).split(":");
		Host.pick(Integer.parseInt(now[0]), Integer.parseInt(now[1]));
		// Stopping MainActivity is what writes the settings to preferences, as SettingTest shows.
		Host.main.pause().stop();
		// Waits until the app asks for an activity; startedActivity then builds it from that
		// intent.
		until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Activity day = Host.startedActivity();
		assertTrue(day instanceof NotaficatForDAY);
		View page = day.getWindow().getDecorView();
		assertEquals("math", text(page, R.id.TextView191));
		// In notify mode AllMohadrat selects tomorrow's day, shows tomorowmohadrat and hides the
		// delete-day button and the day spinner.
		assertEquals(tomorrow, AllMohadrat.daysOfWeek[AllMohadrat.selecteddayIndex]);
		assertEquals(View.VISIBLE, page.findViewById(R.id.tomorowmohadrat).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.deletall).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.spinner1).getVisibility());
	}

	/** The trial count that a run left is kept when the service starts again. */
	@Test
	public void keepsTheTrialCountOverARestart() throws Exception {
		SharedPreferences settings = app().getSharedPreferences("mohadratSet", 0);
		// Written before Host.start, so the assertion below shows the start left the stored count
		// as it was.
		settings.edit().putInt("expired counter", 60).commit();
		Host.start();
		assertEquals(60, settings.getInt("expired counter", 0));
	}

	/**
	 * Started disabled and enabled on tab 0, a day change reloads the day; past 60 day
	 * changes every tab shows Exdpire.
	 */
	@Test
	public void expiresAfterMoreThanSixtyDayChanges() throws Exception {
		final SharedPreferences settings = app().getSharedPreferences("mohadratSet", 0);
		// 0 makes the service start disabled; tapping disable on tab 0 turns it on.
		settings.edit().putInt("enabledisable", 0).commit();
		Activity main = Host.start(row("math", "9:0:00", TODAY));
		// The array reference is kept so a reload can be detected by identity: the check below
		// expects a new array, not changed contents.
		final String[] before = CalculatForNotificate.mohadratorderd;
		tab(0);
		click(main, R.id.disable);
		assertTrue(CalculatForNotificate.enable);
		settings.edit().putInt("expired counter", 61).commit();
		// A day name that matches no day makes the service see a day change on its next check.
		CalculatForNotificate.today = "yesterday";
		// Up to 65 s for that check; with the count raised from 61 to 62, past 60, isExpired
		// becomes true.
		until(65, () -> CalculatForNotificate.isExpired);
		// After expiry the count is 62, the day's lectures were reloaded into a new array and the
		// service is disabled again.
		until(() -> settings.getInt("expired counter", 0) == 62 && before != CalculatForNotificate.mohadratorderd
				&& !CalculatForNotificate.enable);
		assertEquals(TODAY, CalculatForNotificate.today);
		assertTrue(Arrays.asList(CalculatForNotificate.mohadratorderdnames).contains("math"));

		// A MainActivity built after expiry must put Exdpire on every one of its six tabs.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int tab = 0; tab < 6; tab++) {
			tab(tab);
			assertTrue(Host.page(a, tab) instanceof Exdpire);
		}
	}

	/** Today's lectures are ordered by time with names and periods in step; a skipped one is passed over. */
	@Test
	public void ordersTodaysLecturesAndPassesOverASkippedOne() throws Exception {
		// The rows are stored out of time order, so the ordering below comes from the app, not
		// from the table.
		Host.start(new Object[] { "c", "p", "h", "23:59:00", TODAY, "3:0:00" },
				new Object[] { "a", "p", "h", "8:0:00", TODAY, "1:0:00" },
				new Object[] { "b", "p", "h", "23:58:00", TODAY, "2:0:00" });
		List<String> order = new ArrayList<>();
		// Only the first 20 slots are read; unused slots are null and skipped.
		for (int i = 0; i < 20; i++) {
			if (CalculatForNotificate.mohadratorderd[i] != null) order.add(CalculatForNotificate.mohadratorderd[i] + " "
					+ CalculatForNotificate.mohadratorderdnames[i] + " " + CalculatForNotificate.mohadratperiod[i]);
		}
		// Times sort as times, not as text, and names and periods move with their times.
		assertEquals("[8:0:00 a 1:0:00, 23:58:00 b 2:0:00, 23:59:00 c 3:0:00]", order.toString());
		// The 8:00 lecture is expected to have passed, so the closest ahead is b at 23:58.
		until(() -> CalculatForNotificate.closestMohadratime.equals("23:58:00"));
		// Writing "23:60:0", the value Host.start gives closestMohadratime before a lecture is
		// found, over b's slot makes the service pass over b and pick c.
		CalculatForNotificate.mohadratorderd[Arrays.asList(CalculatForNotificate.mohadratorderd).indexOf("23:58:00")] = "23:60:0";
		until(() -> CalculatForNotificate.closestMohadratime.equals("23:59:00"));
	}

	/**
	 * Changing the day-before setting keeps today's lectures, refreshes once per change, and the
	 * saved time survives a restart of the app.
	 */
	@Test
	public void dayBeforeSettingKeepsTodayAndItsSavedTime() throws Exception {
		MainActivity a = Host.start(row("math", "23:59:00", TODAY));
		tab(0);
		click(a, R.id.remeberbeforday);
		click(a, R.id.beforedaytime);
		// Picking 20:30 changes the day-before setting once.
		Host.pick(20, 30);
		// After 3.5 s exactly one thread runs CalculatForNotificate$3, so the change started a
		// single refresh rather than one per tap.
		Thread.sleep(3500);
		assertEquals(1, threads(CalculatForNotificate.class.getName() + "$3"));
		assertTrue(Arrays.asList(CalculatForNotificate.mohadratorderdnames).contains("math"));
		Host.main.pause().stop();

		// Clearing the static forces the restarted page to read the time back from preferences
		// rather than from memory.
		Setting.beforedaytime = null;
		a = Host.start();
		tab(0);
		// The saved 20:30 comes back in the 12-hour form with its evening mark, as TimeTest shows
		// for returntimeuserformate.
		assertEquals("08:30 م", text(a.getWindow().getDecorView(), R.id.beforedaytime));
		Host.main.pause().stop();
		// Preferences keep the 24-hour H:M:S form.
		assertEquals("20:30:00", app().getSharedPreferences("mohadratSet", 0).getString("beforeitbydaytime", null));
	}

	/** Threads running the given Runnable class. */
	static int threads(String runnable) {
		// Frames are counted, not threads, so a thread with the class twice on its stack counts
		// twice.
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement f : t.getStackTrace()) if (f.getClassName().equals(runnable)) n++;
		}
		return n;
	}
}

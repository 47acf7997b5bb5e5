/*
 * Drives the timetable pages of a running MainActivity and the edit activity through Host: add on
 * tab 1, the day list with delete and edit on tab 2, erase on tab 0 and the next-lecture countdown
 * on tab 3. Tests seed rows with Host.start, act through views and dialogs, then check the table
 * directly with count, which queries the database the service keeps open. Waits use until, since
 * adding, deleting and skipping reach the service's lists in the background.
 */
package com.welvibex.mohadratyy;

import static com.welvibex.mohadratyy.Host.click;
import static com.welvibex.mohadratyy.Host.dialog;
import static com.welvibex.mohadratyy.Host.idle;
import static com.welvibex.mohadratyy.Host.row;
import static com.welvibex.mohadratyy.Host.tab;
import static com.welvibex.mohadratyy.Host.text;
import static com.welvibex.mohadratyy.Host.title;
import static com.welvibex.mohadratyy.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralveRix.Time;

/** The timetable's add, list, delete, edit and next-lecture pages. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
	static final String TODAY = Time.currentday();
	static final String SATURDAY = Time.weekDays[0];

	/**
	 * The where text is spliced into the SQL as is; "1" matches every row.
	 */
	static int count(String where) {
		Cursor c = CalculatForNotificate.mydatabase.rawQuery("SELECT * FROM Mohadraty WHERE " + where, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Adding a lecture, with the time picker filling the form and the two refusals. */
	@Test
	public void addsALectureAndRefusesAnEmptyNameAndTheSameNameOnTheSameDay() throws Exception {
		final MainActivity a = Host.start();
		click(a, R.id.addnew);
		// With an empty name nothing is stored and the table stays empty.
		until(() -> "اسم المحاضره فاضى".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, count("1"));

		type(a, R.id.mohadraname, "math");
		type(a, R.id.prof, "amr");
		type(a, R.id.place, "hall 3");
		click(a, R.id.time);
		// 23:05 from the picker is stored unpadded as "23:5:00", and hours 1 with minutes 30 are
		// stored as the period "1:30:00".
		Host.pick(23, 5);
		assertEquals("11:05 م", text(a.getWindow().getDecorView(), R.id.time));
		type(a, R.id.hours, "1");
		type(a, R.id.minuts, "30");
		click(a, R.id.addnew);
		until(() -> dialog() != null && title(dialog()).equals("كدا انت ضفت  المحاضره"));
		assertEquals(1, count("mohadra_name='math' AND prof='amr' AND place='hall 3' AND time='23:5:00' AND day='"
				+ TODAY + "' AND period='1:30:00'"));
		// After a successful add the form is cleared, and the service reloads today's list with
		// the new lecture.
		until(() -> text(a.getWindow().getDecorView(), R.id.mohadraname).isEmpty());
		until(() -> Arrays.asList(CalculatForNotificate.mohadratorderdnames).contains("math"));

		// Only the name is retyped; the same name on the same day is refused and the count stays
		// at one.
		type(a, R.id.mohadraname, "math");
		click(a, R.id.addnew);
		until(() -> title(dialog()).equals("المحاضره موجوده فى نفس اليوم"));
		assertEquals(1, count("mohadra_name='math'"));
	}

	/** A day's lectures in time order, all days with their day, and the delete-day button. */
	@Test
	public void listsADayInTimeOrderAndAllDaysWithTheirDay() throws Exception {
		// Two Saturday rows stored late first, one Sunday row, and 19 Monday rows below, 22 rows
		// in all.
		List<Object[]> rows = new ArrayList<>(Arrays.asList(row("late", "10:0:00", SATURDAY), row("early", "8:30:00", SATURDAY),
				row("sun", "9:0:00", Time.weekDays[1])));
		for (int i = 0; i < 19; i++) rows.add(row("mon" + i, "7:0:00", Time.weekDays[2]));
		MainActivity a = Host.start(rows.toArray(new Object[0][]));
		tab(2);
		Spinner days = (Spinner) a.findViewById(R.id.spinner1);
		// Position 1 is weekDays[0]; position 0 lists all days.
		days.setSelection(1);
		idle();
		View page = a.getWindow().getDecorView();
		String[] early = { "early", "prof early", "place early", "08:30 ص", "1:30" };
		// The earlier Saturday lecture fills the first row, TextView191 to TextView195, and its
		// period shows as "1:30" without seconds.
		for (int col = 1; col <= 5; col++) assertEquals(early[col - 1], text(page, getId("TextView19" + col)));
		assertEquals("late", text(page, R.id.TextView181));
		assertEquals(View.VISIBLE, a.findViewById(R.id.TableRow18).getVisibility());
		// Rows fill downward from TableRow19, so two lectures show rows 19 and 18 and leave 17
		// hidden.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.TableRow17).getVisibility());
		assertTrue(a.findViewById(R.id.deletall).isEnabled());

		// Position 7 is weekDays[6], which has no rows, so the first row hides and delete-day is
		// disabled.
		days.setSelection(7);
		idle();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.TableRow19).getVisibility());
		assertFalse(a.findViewById(R.id.deletall).isEnabled());

		days.setSelection(0);
		idle();
		// In all-days mode a day column takes the place of the period, and delete-day is disabled.
		assertEquals("اليوم", text(page, R.id.TextView205));
		assertEquals("sun", text(page, R.id.TextView171));
		assertEquals(Time.weekDays[1], text(page, R.id.TextView175));
		assertEquals(Time.weekDays[2], text(page, R.id.TextView05));
		assertFalse(a.findViewById(R.id.deletall).isEnabled());
	}

	static int getId(String name) {
		// Ids are found by name at run time so the loop above can build TextView191 to
		// TextView195.
		return Host.app().getResources().getIdentifier(name, "id", Host.app().getPackageName());
	}

	/** Tap a row, delete, yes. */
	@Test
	public void deletesTheTappedLecture() throws Exception {
		MainActivity a = Host.start(row("math", "8:0:00", TODAY));
		tab(2);
		// Tapping a row opens a dialog titled with its name; delete then yes removes it and
		// returns the action bar to tab 0.
		click(a, R.id.TableRow19);
		assertEquals("مسح ولا تعديل 'math'", title(dialog()));
		click(dialog(), R.id.delete);
		click(dialog(), R.id.yes);
		assertEquals(" كدا  حذفت  محاضرهmath", title(dialog()));
		assertEquals(0, count("mohadra_name='math'"));
		assertEquals(0, MainActivity.actionbar.getSelectedNavigationIndex());
	}

	/** Editing from the all-days list: the edit form is filled from the row and saves it alone. */
	@Test
	public void editsALectureFromTheAllDaysList() throws Exception {
		// The same name on two days checks that editing one row leaves the other as it was.
		MainActivity a = Host.start(row("math", "8:30:00", SATURDAY), row("math", "9:0:00", Time.weekDays[1]));
		tab(2);
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(0);
		idle();
		click(a, R.id.TableRow19);
		click(dialog(), R.id.modify);
		final Activity edit = Host.startedActivity();
		assertTrue(edit instanceof Modufymohadra);
		// The name cannot be changed in the edit form, and the minutes field is filled with 30
		// from the period "1:30:00".
		assertFalse(edit.findViewById(R.id.mohadraname).isEnabled());
		assertEquals("math", text(edit.getWindow().getDecorView(), R.id.mohadraname));
		assertEquals("prof math", text(edit.getWindow().getDecorView(), R.id.prof));
		assertEquals("08:30 ص", text(edit.getWindow().getDecorView(), R.id.time));
		assertEquals("30", text(edit.getWindow().getDecorView(), R.id.minuts));

		type(edit, R.id.prof, "amr");
		click(edit, R.id.addnew);
		// Waits for the edit activity to finish before reading the dialog and the table.
		until(edit::isFinishing);
		assertEquals("كدا انت عدلت  المحاضره  ", title(dialog()));
		assertEquals(1, count("mohadra_name='math' AND prof='amr' AND time='8:30:00' AND day='" + SATURDAY
				+ "' AND period='1:30:00'"));
		assertEquals(1, count("mohadra_name='math' AND prof='prof math' AND time='9:0:00' AND day='" + Time.weekDays[1] + "'"));
		// AddMohadrat.stutes ends true, the value Host.start gives it.
		assertTrue(AddMohadrat.stutes);
	}

	/** Delete a day's lectures, then again with nothing left to delete. */
	@Test
	public void deletesADayThenSaysThereIsNothingToDelete() throws Exception {
		// The "x" row is on no weekday, so deleting today's lectures leaves exactly that one.
		MainActivity a = Host.start(row("math", "8:0:00", TODAY), row("art", "9:0:00", TODAY), row("keep", "9:0:00", "x"));
		tab(2);
		click(a, R.id.deletall);
		assertEquals("كدا هتمسح  محاضرات يوم " + TODAY, title(dialog()));
		click(dialog(), R.id.yes);
		assertEquals(" كدا انت مسحت كل محاضرات " + TODAY, title(dialog()));
		assertEquals(1, count("1"));

		// Tab 2 is selected again before the second delete-day, which finds nothing and says so.
		tab(2);
		click(a, R.id.deletall);
		click(dialog(), R.id.yes);
		assertEquals("مفيش حاجه اتمسحت \n", title(dialog()));
	}

	/** Erase every lecture, then again on an empty table. */
	@Test
	public void erasesEveryLectureThenSaysThereIsNothingToDelete() throws Exception {
		MainActivity a = Host.start(row("math", "8:0:00", TODAY), row("art", "9:0:00", SATURDAY));
		// Erase on tab 0 clears every row; a second erase on the empty table shows the
		// nothing-deleted title.
		tab(0);
		click(a, R.id.erase);
		click(dialog(), R.id.yes);
		assertEquals("محاضراتك كلها اتمسحت\n", title(dialog()));
		assertEquals(0, count("1"));
		click(a, R.id.erase);
		click(dialog(), R.id.yes);
		assertEquals("مفيش حاجه اتمسحت \n", title(dialog()));
	}

	/** Seconds that a "Hس:Mد:Sث" counter shows. */
	static int counted(String counter) {
		// Splitting on runs of non-digits turns "0س:59د:59ث" into 0, 59 and 59; the empty string
		// after the last letter is dropped by split.
		String[] hms = counter.split("\\D+");
		return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
	}

	/**
	 * The next lecture with its time left counting down one second a tick, then "not going".
	 * After back and a new start from the launcher, the page of the lecture after it counts down
	 * alone.
	 */
	@Test
	public void showsTheNextLectureCountingDownAndSkipsIt() throws Exception {
		// "x" matches no day, "past" is at midnight, so "soon", an hour ahead, is the next lecture
		// and math at 23:59 comes after it.
		MainActivity a = Host.start(row("math", "9:0:00", "x"), row("soon", ServiceTest.inMinutes(60), TODAY), row("math", "23:59:00", TODAY),
				row("past", "0:0:00", TODAY));
		// Waits until the service has picked a closest lecture before the page is opened.
		until(() -> !CalculatForNotificate.closestMohadratime.equals("23:60:0"));
		tab(3);
		final View first = a.getWindow().getDecorView();
		until(() -> text(first, R.id.namee).equals("soon"));
		// At a full hour left the counter shows hours and minutes only, without seconds.
		assertEquals("1س:0د", text(first, R.id.counter));
		// From 3600 s, every second is shown once: 0س:59د:59ث first, 0س:59د:0ث before 0س:58د:59ث.
		List<Integer> seen = new ArrayList<>(Arrays.asList(3600));
		until(65, () -> {
			String shown = text(first, R.id.counter);
			if (shown.matches("\\d+س:\\d+د:\\d+ث") && counted(shown) != seen.get(seen.size() - 1)) seen.add(counted(shown));
			return shown.equals("0س:58د:59ث");
		});
		// Each value is one less than the one before, so no second was skipped or shown twice.
		for (int i = 0; i < seen.size(); i++) assertEquals(3600 - i, (int) seen.get(i));

		// After "not going" and yes, the service moves on to math at 23:59.
		click(a, R.id.notgo);
		Dialog skip = dialog();
		assertEquals("أيوه", text(skip.getWindow().getDecorView(), R.id.yes));
		click(skip, R.id.yes);
		until(() -> CalculatForNotificate.closestMohadratime.equals("23:59:00"));

		a.onBackPressed();
		// The old activity is backed out and destroyed and a fresh one launched, so the page below
		// is built again for the lecture now chosen.
		Host.main.pause().stop().destroy();
		Thread.sleep(1500);
		a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		tab(3);
		final View page = a.getWindow().getDecorView();
		until(() -> text(page, R.id.namee).equals("math"));
		assertEquals("prof math", text(page, R.id.profe));
		assertEquals("place math", text(page, R.id.placee));
		// 23:59 shows in the 12-hour form, while the period shows as stored.
		assertEquals("11:59 م", text(page, R.id.timee));
		assertEquals("1:30:00", text(page, R.id.periode));
		until(() -> text(page, R.id.counter).matches("\\d+س:\\d+د:\\d+ث"));
		// The lecture time is today at 23:59:00, used to work out the seconds left on each sample.
		Calendar lecture = Calendar.getInstance();
		lecture.set(Calendar.HOUR_OF_DAY, 23);
		lecture.set(Calendar.MINUTE, 59);
		lecture.set(Calendar.SECOND, 0);
		for (int sample = 0; sample < 6; sample++) {
			Thread.sleep(300);
			idle();
			long left = (lecture.getTimeInMillis() - System.currentTimeMillis()) / 1000;
			// Each shown value must be within 90 s of the seconds really left.
			assertEquals(left, counted(text(page, R.id.counter)), 90);
		}
	}

	/** With no lecture ahead: "not going" shows no dialog. */
	@Test
	public void notGoingWithNoLectureAheadShowsNoDialog() throws Exception {
		MainActivity a = Host.start();
		tab(3);
		click(a, R.id.notgo);
		// With no rows there is no lecture ahead, so no dialog was ever opened.
		assertNull(dialog());
	}
}

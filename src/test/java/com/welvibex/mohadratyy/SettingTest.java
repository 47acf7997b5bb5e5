/*
 * Drives tab 0's settings, the share and load buttons, the help tab and the developers tab of a
 * running MainActivity. Each test starts the app through Host.start, taps views with Host.click
 * and reads results back from the "mohadratSet" preferences, dialogs, toasts and files on
 * Robolectric's external storage. Settings are written only when the page stops, so checks on
 * preferences come after pausing and stopping MainActivity.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralveRix.Time;

/** Settings, share, load, help and the developers page. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/** The switches, minutes and day-before time are saved when the page stops; disable toggles. */
	@Test
	public void savesTheSettingsWhenThePageStopsAndTogglesTheService() throws Exception {
		MainActivity a = Host.start();
		tab(0);
		// The first tap turns minutes-before off and greys out the minutes field; the second turns
		// it back on before 15 is typed.
		click(a, R.id.notifybefor);
		assertFalse(a.findViewById(R.id.beforminuts).isEnabled());
		click(a, R.id.notifybefor);
		((EditText) a.findViewById(R.id.beforminuts)).setText("15");
		// Turning day-before on enables the time button that opens the picker.
		click(a, R.id.remeberbeforday);
		assertTrue(a.findViewById(R.id.beforedaytime).isEnabled());
		click(a, R.id.beforedaytime);
		// Host.pick sets the picker and taps done, which writes the 12-hour text back onto the
		// button.
		Host.pick(20, 30);
		assertEquals("08:30 م", text(a.getWindow().getDecorView(), R.id.beforedaytime));

		// Nothing is saved until here; all four keys are read only after the stop.
		Host.main.pause().stop();
		SharedPreferences settings = a.getSharedPreferences("mohadratSet", 0);
		assertEquals(1, settings.getInt("isnotifybefor", -1));
		assertEquals(15, settings.getInt("beforeittime", -1));
		assertEquals(1, settings.getInt("isnotifybeforday", -1));
		assertEquals("20:30:00", settings.getString("beforeitbydaytime", null));

		Button disable = (Button) a.findViewById(R.id.disable);
		// The service starts enabled, so the first tap disables it and the second enables it
		// again.
		disable.performClick();
		assertFalse(CalculatForNotificate.enable);
		assertEquals("تشغيل محاضراتى", disable.getText().toString());
		// The disabled state is checked by its red background drawable and the enabled state by
		// its green text colour.
		assertEquals(Color.parseColor("#f12929"), ((ColorDrawable) disable.getBackground()).getColor());
		disable.performClick();
		assertTrue(CalculatForNotificate.enable);
		assertEquals("تعطيل محاضراتى", disable.getText().toString());
		assertEquals(Color.parseColor("#74d403"), disable.getCurrentTextColor());

		// After MainActivity is destroyed and a new one set up, exactly one thread runs Setting$8.
		Host.main.destroy();
		Robolectric.buildActivity(MainActivity.class).setup();
		until(() -> ServiceTest.threads(Setting.class.getName() + "$8") == 1);
	}

	/** "get" copies the database to جدولى, "send" shares it. */
	@Test
	public void sharesTheTable() throws Exception {
		// The day "x" matches no weekday, so the row only has to exist to make the table file
		// non-empty.
		MainActivity a = Host.start(row("math", "8:0:00", "x"));
		click(a, R.id.sendtable);
		assertEquals("هتعمل ايه فى الجدول؟؟", title(dialog()));
		click(dialog(), R.id.get);
		File copy = new File(Environment.getExternalStorageDirectory(), "جدولى/Mohadraty");
		// The copy is compared byte for byte with the app's database file.
		assertArrayEquals(Files.readAllBytes(a.getDatabasePath("Mohadraty").toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals("كدا جدولك فى فولدر جدولى ", ShadowToast.getTextOfLatestToast());

		click(a, R.id.sendtable);
		// The share intent points at the file that "get" wrote, so the order of the two halves
		// matters.
		click(dialog(), R.id.send);
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Without the file in Downloads a toast asks for it; with it the table is replaced. */
	@Test
	public void loadsASharedTableFromDownloads() throws Exception {
		MainActivity a = Host.start(row("old", "8:0:00", Time.currentday()));
		// No file is in Downloads yet, so loading only shows a toast.
		click(a, R.id.load);
		assertEquals("   اتأكد ان الجدول  فى فى التنزيلات-Downloads-وحاول  تانى ", ShadowToast.getTextOfLatestToast());

		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		// The shared file uses the same table name and columns as the app's own, with one row on
		// weekDays[0].
		SQLiteDatabase shared = SQLiteDatabase.openOrCreateDatabase(new File(downloads, "Mohadraty"), null);
		shared.execSQL("CREATE TABLE Mohadraty (mohadra_name VARCHAR(45),prof VARCHAR(30),place VARCHAR(30),time VARCHAR(8),day VARCHAR(20),period VARCHAR(5));");
		shared.execSQL("INSERT INTO Mohadraty VALUES (?,?,?,?,?,?)", row("loaded", "9:0:00", Time.weekDays[0]));
		shared.close();
		click(a, R.id.load);
		assertEquals("   كدا الجدول إتحمل تقدر تستخدمه دلوقتى  ", ShadowToast.getTextOfLatestToast());
		// Waits for CalculatForNotificate.databasereset to read false before the list is checked.
		until(() -> !CalculatForNotificate.databasereset);
		tab(2);
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(0);
		idle();
		assertEquals("loaded", text(a.getWindow().getDecorView(), R.id.TextView191));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.TableRow18).getVisibility());
	}

	/** Each question opens its section, and a second tap closes it. */
	@Test
	public void helpQuestionsOpenAndClose() throws Exception {
		MainActivity a = Host.start();
		tab(4);
		// Each pair is a question button and the section it shows and hides.
		int[][] sections = { { R.id.toadd, R.id.toadd_layout }, { R.id.todelete, R.id.todelete_layout },
				{ R.id.toseeall, R.id.toseeall_layout }, { R.id.todeletday, R.id.todeletday_layout },
				{ R.id.todeletall, R.id.todeletall_layout }, { R.id.todisable, R.id.todisable_layout },
				{ R.id.tosent, R.id.tosent_layout }, { R.id.torecieve, R.id.torecieve_layout },
				{ R.id.toclosenotification, R.id.toclosenotification_layout } };
		for (int[] s : sections) {
			assertEquals(View.GONE, a.findViewById(s[1]).getVisibility());
			click(a, s[0]);
			assertEquals(View.VISIBLE, a.findViewById(s[1]).getVisibility());
			click(a, s[0]);
			assertEquals(View.GONE, a.findViewById(s[1]).getVisibility());
		}
	}

	/** The developers page shows. */
	@Test
	public void showsTheDevelopersPage() throws Exception {
		MainActivity a = Host.start();
		tab(5);
		// isShown is true only if the view and all its parents are visible.
		assertTrue(Host.page(a, 5).getView().isShown());
	}
}

package com.welvibex.mohadratyy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's part under Robolectric, which only records what the app starts: boot, the services
 * that the app starts and stops, and the device's database path.
 */
public class Host {
	static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	static ActivityController<MainActivity> main;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Ends what an earlier start left running, as a process death does, then boots and opens the
	 * app from the launcher. The service's statics that a start leaves as they were are reset here.
	 */
	static MainActivity start(Object[]... rows) throws Exception {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (thread != Thread.currentThread() && frame.getClassName().startsWith("com.welvibex")) {
					thread.stop();
					break;
				}
			}
		}
		CalculatForNotificate.isExpired = false;
		CalculatForNotificate.closestMohadratime = "23:60:0";
		CalculatForNotificate.mohadraindex = 0;
		CalculatForNotificate.setdateFromSetting = false;
		CalculatForNotificate.isalreadydaynotifi = false;
		CalculatForNotificate.isallMohadratORdaynotify = false;
		AddMohadrat.stutes = true;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("Mohadraty"), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS Mohadraty (mohadra_name VARCHAR(45),prof VARCHAR(30),place VARCHAR(30),time VARCHAR(8),day VARCHAR(20),period VARCHAR(5));");
		for (Object[] row : rows) db.execSQL("INSERT INTO Mohadraty VALUES (?,?,?,?,?,?)", row);
		db.close();
		boot();
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		services();
		return main.get();
	}

	/** A row of the table Mohadraty: name, prof, place, time, day, period. */
	static Object[] row(String name, String time, String day) {
		return new Object[] { name, "prof " + name, "place " + name, time, day, "1:30:00" };
	}

	/** Waits up to 5 s for the app's background work, running what it posts to the main thread. */
	static void until(BooleanSupplier done) throws Exception {
		until(5, done);
	}

	/** Waits up to the given seconds, doing the host's part meanwhile. */
	static void until(int seconds, BooleanSupplier done) throws Exception {
		for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			services();
			idle();
		}
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
	}

	/** Runs what is due on the main thread, and the layout and frames of the next 100 ms. */
	static void idle() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps a tab of MainActivity's action bar. */
	static void tab(int index) {
		MainActivity.actionbar.setSelectedNavigationItem(index);
		idle();
	}

	/** The page that MainActivity's pager holds at a position. */
	static Fragment page(MainActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Sets the open time picker dialog and taps its done button. */
	static void pick(int hour, int minute) {
		TimePicker picker = (TimePicker) dialog().findViewById(R.id.time);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		click(dialog(), R.id.done);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String title(Dialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the activity that the app started last, with the intent it gave. */
	static Activity startedActivity() throws Exception {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Delivers BOOT_COMPLETED, after linking the device's database folder to the app's own. */
	static void boot() throws Exception {
		running.clear();
		File real = app().getDatabasePath("Mohadraty").getParentFile();
		real.mkdirs();
		Path link = Paths.get("/data/data/com.welvibex.mohadratyy/databases");
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, real.toPath());
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		services();
	}

	/**
	 * Creates each service that the app started, or gives a running one its start command, and
	 * destroys each one that was stopped.
	 */
	static void services() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = running.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				running.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
			if (service != null) service.destroy();
		}
		for (String name : running.keySet().toArray(new String[0])) {
			if (shadowOf(running.get(name).get()).isStoppedBySelf()) running.remove(name).destroy();
		}
		shadowOf(getMainLooper()).idle();
	}
}

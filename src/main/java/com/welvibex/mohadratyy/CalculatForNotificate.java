package com.welvibex.mohadratyy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.Calendar;

import ralveRix.Time;

public class CalculatForNotificate extends Service {
	/*
	 * this service responsible of calculating et committed date counting the
	 * right mohadra and start count down Timer.
	 */
	public static int mohadraindex = 0;
	/**
	 * "23:60:0" means no lecture is pending. The scan skips entries equal to it, and notifying
	 * only happens when the closest time differs from it.
	 */
	public static String closestMohadratime = "23:60:0";
	/**
	 * mohadratorderd, mohadratorderdnames and mohadratperiod are parallel arrays: one index is one
	 * lecture. They hold up to 20 entries; ordertimes moves the empty slots first, since
	 * Time.timeFromString reads null as 0:0.
	 */
	public static String[] mohadratorderd = new String[20];
	public static String[] mohadratorderdnames = new String[20];
	public static boolean ialReadynotify = false;
	public static boolean isalreadydaynotifi = false;
	public static boolean enable = true;
	public static Cursor cursor;

	static SharedPreferences settings;
	static SharedPreferences.Editor edite;
	static Thread daytimecounting;
	public static AudioManager amanager;
	public static boolean isallMohadratORdaynotify = false;
	public static boolean setdateFromSetting = false;
	public static boolean databasereset = false;
	PowerManager pm;
	@SuppressWarnings("deprecation")
	public static PowerManager.WakeLock wakelock;
	Calendar cal;
	int expireddays = 60;
	public static boolean isExpired = false;
	static String today;
	private static Context mContext;
	static SQLiteDatabase mydatabase;
	public static Thread throughSleep = new Thread();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// set wake lock

		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU running so the once-a-second loop keeps ticking with
		// the screen off. DuringMohadraCounting acquires this same lock.
		wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "whatever");
		wakelock.acquire();

		settings = getSharedPreferences("mohadratSet", Context.MODE_PRIVATE);
		edite = settings.edit();
		// to count the expired days, kept over restarts
		if (!settings.contains("expired counter")) {
			edite.putInt("expired counter", 0);
			edite.commit();
		}

		// The feature is on unless the setting was saved as something other than 1.
		if ((settings.getInt("enabledisable", 1)) == 1) {
			enable = true;
		} else {
			enable = false;
		}

		// set audioManager for muting during after counting down
		amanager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// check for handling notification state

		ialReadynotify = false;
		mContext = this;
		mydatabase = openOrCreateDatabase("Mohadraty", MODE_PRIVATE, null);
		mydatabase
				.execSQL("CREATE TABLE IF NOT EXISTS Mohadraty (mohadra_name VARCHAR(45),prof VARCHAR(30),place VARCHAR(30),time VARCHAR(8),day VARCHAR(20),period VARCHAR(5));");
		today = Time.currentday();
		setTodayData();
		// check the day changing functio.

		checkdayandset();

		// the main routen
		Runnable runable = new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Once expired, enable is turned off on every pass, even after the setting
					// turns it on, so the loop does no more work.
					if (isExpired) {
						enable = false;
					}
					if (enable) {
						// This is set from outside the service. It reopens the database and
						// recreates the table before times are read again.
						if (databasereset) {
							mydatabase = openOrCreateDatabase("Mohadraty",
									MODE_PRIVATE, null);
							mydatabase
									.execSQL("CREATE TABLE IF NOT EXISTS Mohadraty (mohadra_name VARCHAR(45),prof VARCHAR(30),place VARCHAR(30),time VARCHAR(8),day VARCHAR(20),period VARCHAR(5));");

							databasereset = false;
						}
						String currentTime = Time.currenttime();
						closestMohadratime = "23:60:0";
						// 1000 is past every array index and means no lecture at or after the
						// current time.
						mohadraindex = 1000;
						// because of stoping counting down of the mohadra
						// the program begin calculating again.
						for (int i = 0; i < mohadratorderd.length; i++) {
							// After ordertimes the times are ascending, so the first time at or
							// after now is the closest lecture.
							if ((mohadratorderd[i] != null)
									&& !(mohadratorderd[i].equals("23:60:0")))
								if (mohadratorderd[i] != null
										&& ((Time.isGreaterThan(
												mohadratorderd[i], currentTime) || Time
												.isequal(mohadratorderd[i],
														currentTime)))) {
									mohadraindex = i;
									break;
								}
						}
						if (mohadraindex != 1000) {
							closestMohadratime = mohadratorderd[mohadraindex];
						}
						if (!Time.isequal(closestMohadratime, "23:60:0")) {
							/* notifying the user, unless the minutes-before switch is off */
							if (settings.getInt("isnotifybefor", 1) == 1
									&& (Time.isdifferenceequalcertainmount(
									settings.getInt("beforeittime", 10),
									closestMohadratime, Time.currenttime()))
									&& (!ialReadynotify)) {
								notificate();
							}

							// start notification for local.
							if (Time.isequal(closestMohadratime, currentTime)) {

								ialReadynotify = false;
								// pass argument to the counting timer.

								DuringMohadraCounting.period = mohadratperiod[mohadraindex];
								NotaficateChatHeadSound
										.notification(getApplicationContext());
								// start the countind down.
								startService(new Intent(
										CalculatForNotificate.this,
										DuringMohadraCounting.class));
								// set the phone on mute for the duration of the
								// mohadra
								setMute();
								// getting sleep for a minute to get the closest
								// mohadra changed
								try {
									Thread.sleep(60000);
								} catch (InterruptedException e1) {

									e1.printStackTrace();
								}
								// set the closest time to default.
								closestMohadratime = "23:60:0";

								// this runnbable responsible for getting the
								// phone out of silent mode
								Runnable runa = new Runnable() {

									@Override
									public void run() {

										try {
											int[] timearray = Time
													.timeFromString(mohadratperiod[mohadraindex]);
											// The minute slept above is subtracted. With
											// timearray[1]=1 and timearray[2]=30 this waits
											// 3,600,000 + 29*60,000 = 5,340,000 ms before
											// unmuting.
											Thread.sleep(timearray[1] * 60 * 60
													* 1000
													+ (timearray[2] - 1) * 60
													* 1000);
										} catch (InterruptedException e) {

											e.printStackTrace();
										}
										setUnMute();

									}
								};
								// start a thread that start with mohadra and end
								// with it.
								throughSleep = new Thread(runa);
								throughSleep.start();

							}
						}
					}
				}
			}
		};

		new Thread(runable).start();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the service, it is recreated and the last intent is delivered again.
		return START_REDELIVER_INTENT;
	}

	// start a service which notify the user the configured minutes before the mohadra
	private void notificate() {

		NotaficateChatHeadSound.message = " \u0639\u0646\u062f\u0643 \u0645\u062d\u0627\u0636\u0631\u0629 "
				+ mohadratorderdnames[mohadraindex] + " \u0647\u062a\u0628\u062f\u0623 " + "\u0628\u0639\u062f "
				+ settings.getInt("beforeittime", 10) + " \u0642";
		startService(new Intent(CalculatForNotificate.this,
				NotaficateChatHeadSound.class));

	}

	private void checkdayandset() {
		Runnable runable = new Runnable() {

			@Override
			public void run() {
				// Checks for a new day once a minute; a new day is acted on only while the
				// service is enabled.
				while (true) {
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (enable && Time.isdaychang(today)) {
						today = Time.currentday();
						int daysnumber = settings.getInt("expired counter", 0);
						// The counter is read before it is incremented. Day changes 1 to 61 see 0
						// to 60, so the 62nd day change is the first that sets isExpired.
						if (daysnumber > expireddays) {
							isExpired = true;
						}
						edite.putInt("expired counter", daysnumber + 1);
						edite.commit();
						isalreadydaynotifi = false;
						setdateFromSetting = false;
						setTodayData();
					}
				}
			}

		};

		Thread th = new Thread(runable);

		th.start();

	}

	public static void setTodayData() {
		// now we will set the information of the current day in our arrays
		// and order them in case user add new data while using app.
		// setting the days and order the mohadrat for start of the day
		// One alarm thread serves every day; it reads the day-before time each second.
		if (settings.getInt("isnotifybeforday", 0) == 1
				&& !isalreadydaynotifi && (daytimecounting == null || !daytimecounting.isAlive())) {
			startCountingForAlarm();

		}

		// When setdateFromSetting is true, the arrays are not reloaded from the table.
		if (!(setdateFromSetting) && mydatabase != null) {
			// Fresh arrays keep the previous day's lectures from staying in unused slots.
			intializeArrayes();
			cursor = mydatabase.rawQuery("SELECT * FROM Mohadraty " + "WHERE "
					+ "day='" + today + "';", null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();
				int i = 0;
				while (!cursor.isAfterLast()) {
					// Columns follow the CREATE TABLE order: 0 is mohadra_name, 3 is time, 5 is
					// period.
					mohadratorderdnames[i] = cursor.getString(0);

					mohadratorderd[i] = cursor.getString(3);

					mohadratperiod[i] = cursor.getString(5);
					cursor.moveToNext();
					i++;

				}

				// Sorting also swaps the name and period arrays, so each index stays one lecture.
				ordertimes(mohadratorderd);
			}
			cursor.close();

		}

	}

	public static void startCountingForAlarm() {

		Runnable runable = new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					String time = settings
							.getString("beforeitbydaytime", "0:0:0");
					if (Time.isequal(time, Time.currenttime())
							&& !isalreadydaynotifi) {
						cursor = mydatabase
								.rawQuery(
										"SELECT * FROM Mohadraty "
												+ "WHERE "
												+ "day='"
												+ Time.weekDays[(Time
														.currentDayIndex() + 1) % Time.weekDays.length]
												+ "';", null);
						if (cursor.getCount() > 0) {
							// start activity for notify the and count the
							// number of the mohadrat
							startdailyNotify();

						} else {
							Thread.currentThread().interrupt();

						}
						cursor.close();

						try {
							// Waiting a minute lets the configured time pass so it does not match
							// again.
							Thread.sleep(60000);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
					}

				}
			};

		};
		daytimecounting = new Thread(runable);
		daytimecounting.start();
	}

	public static void startdailyNotify() {
		Intent dialogIntent = new Intent(mContext, NotaficatForDAY.class);
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
		isallMohadratORdaynotify = true;
		mContext.startActivity(dialogIntent);
		isalreadydaynotifi = true;
	}

	private static void intializeArrayes() {
		// intialize the arrays
		mohadratorderd = new String[20];
		mohadratorderdnames = new String[20];
		mohadratperiod = new String[20];
	}

	// order the given information and this information is the time
	public static void ordertimes(String times[]) {
		// save the first element temporary, and order the mohadrat
		for (int i = 0; i < times.length; i++) {
			if (times[i] == null) {
				break;
			}
			for (int j = i + 1; j < times.length; j++) {

				if (Time.isLessThan(times[i], times[j])) {
					// The pair is already in order, so nothing moves.
				} else {
					String temp = times[j];
					times[j] = times[i];
					times[i] = temp;

					String tempfornames = mohadratorderdnames[j];
					mohadratorderdnames[j] = mohadratorderdnames[i];
					mohadratorderdnames[i] = tempfornames;

					String tempforperiods = mohadratperiod[j];
					mohadratperiod[j] = mohadratperiod[i];
					mohadratperiod[i] = tempforperiods;

				}

			}

		}

	}

	static String[] mohadratperiod = new String[20];

	public void setMute() {
		// set the phone to silent.
		amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
		amanager.setStreamMute(AudioManager.STREAM_ALARM, true);
		amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		amanager.setStreamMute(AudioManager.STREAM_RING, true);
		amanager.setStreamMute(AudioManager.STREAM_SYSTEM, true);

	}

	public static void setUnMute() {
		// set the phone to normal mode.
		amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
		amanager.setStreamMute(AudioManager.STREAM_ALARM, false);
		amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		amanager.setStreamMute(AudioManager.STREAM_RING, false);
		amanager.setStreamMute(AudioManager.STREAM_SYSTEM, false);

	}

}

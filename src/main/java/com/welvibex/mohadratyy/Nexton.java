/*
 * Shows the next lecture picked by the CalculatForNotificate service and counts down to its start.
 * onActivityCreated binds the views, creates the static handler and calls getmymohadradata, which
 * queries the service's database off the main thread and fills the views on the main thread. When
 * time remains, it starts a counter thread that ticks once a second, writes its text into the
 * static countdowtext and signals the handler. The handler copies that text to the counter view
 * only while handlerstat is true, which is between onStart and onStop.
 */
package com.welvibex.mohadratyy;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ralveRix.Time;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class Nexton extends Fragment {
	static Handler handler;
	static Message msg = new Message();
	public static String countdowtext;
	public static boolean handlerstat;
	/**
	 * This flag is shared by all instances. One page's onDestroyView sets it for every running
	 * counter, and each new counter thread clears it when it starts.
	 */
	public static boolean stop = false;
	public static Context cont;
	TextView mohadraname, prof, time, place, period, counter;
	Thread countdown;
	Runnable countrunable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cont=getActivity();
		View cv = inflater.inflate(R.layout.tab4, null);
		return cv;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mohadraname = (TextView) getView().findViewById(R.id.namee);
		prof = (TextView) getView().findViewById(R.id.profe);
		time = (TextView) getView().findViewById(R.id.timee);
		place = (TextView) getView().findViewById(R.id.placee);
		period = (TextView) getView().findViewById(R.id.periode);
		counter = (TextView) getView().findViewById(R.id.counter);
		Button notgo = (Button) getView().findViewById(R.id.notgo);
		notgo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No dialog when no lecture is pending, checked as getmymohadradata does.
				if (!CalculatForNotificate.closestMohadratime.equals("23:60:0")) {
					YesOrNoDialog not = new YesOrNoDialog();
					not.staues = 2;
					// The dialog gets the lecture's index as text, not its name, through its
					// mohadraname field.
					not.mohadraname = CalculatForNotificate.mohadraindex + "";
					not.YesOrNoDialog(getActivity(),"متأكد انك مش هتحضر؟؟");
				}
			}
		});

		// The handler is created on the main thread, so its messages run there and may change
		// views. The counter thread sends only an empty message; the text itself travels through
		// countdowtext.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (handlerstat)
					counter.setText(countdowtext);
			}
		};
		getmymohadradata();

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		handlerstat = true;
	}

	public void getmymohadradata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!CalculatForNotificate.closestMohadratime.equals("23:60:0")) {

					// The name is taken by mohadraindex, then matched on mohadra_name and the
					// service's day.
					String nameee = CalculatForNotificate.mohadratorderdnames[CalculatForNotificate.mohadraindex];
					final Cursor cursor = CalculatForNotificate.mydatabase
							.rawQuery("SELECT * FROM Mohadraty WHERE mohadra_name=? AND day=?;",
									new String[] { String.valueOf(nameee), CalculatForNotificate.today });

					// The query runs on this background thread, while reading the cursor and
					// setting the views happen on the main thread. The cursor is closed there
					// whether or not a row matched.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();

								// Columns are read by position: 0 name, 1 prof, 2 place, 3 stored
								// time and 5 period. Changing the table's column order would put
								// the wrong values in these views.
								mohadraname.setText(cursor.getString(0));
								prof.setText(cursor.getString(1));
								place.setText(cursor.getString(2));
								time.setText(Time
										.returntimeuserformateFromString(cursor
												.getString(3))); // time
								period.setText(cursor.getString(5));

								
								// returnDifference gives the hours at index 0 and the minutes at
								// index 1 between the closest lecture time and now. No seconds are
								// taken, so the counter starts its seconds at zero.
								int[] selecteddiffrence = Time.returnDifference(
										CalculatForNotificate.closestMohadratime, Time
												.currenttime());
								int hours = selecteddiffrence[0];
								int minuts = selecteddiffrence[1];
							

								Log.d("minuts", minuts + "");
								String txt ="";
								// A difference of zero shows the immediate text and starts no
								// counter thread.
								if (hours == 0 && minuts == 0) {
									txt = "المحاضره دلوقتى";
									counter.setText(txt);
								} else {
									txt = hours + "س:" + minuts + "د";
									counter.setText(txt);
									startdownCounter();
								}

							}
							cursor.close();
						}
					});
				}
			}
		}).start();

	}

	private void startdownCounter() {
		countrunable = new Runnable() { // logic for downcounter
			@Override
			public void run() {
				int[] difference = Time.returnDifference(
						CalculatForNotificate.closestMohadratime, Time.currenttime());
				int h = difference[0];
				int m = difference[1];
				int s = 0;
				stop = false;
				// Example: starting from 1 hour and 0 minutes, the first tick borrows the hour as
				// 60 minutes, then a minute as 60 seconds, and shows 0, 59, 59. When h, m and s
				// all reach zero, the thread posts the final text, sets stop and exits.
				while (true) {
					if (!stop) {

						try {
							// An interrupt from onDestroyView is only logged here. The loop still
							// finishes this tick's update and then sees stop on its next pass.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Borrows only when the seconds are spent, and then takes this tick's
						// second from the borrowed ones, so that each tick takes exactly one.
						if (s == 0) {
							if (m == 0 && h > 0) {
								h--;
								m = 60;
							}
							if (m > 0) {
								m--;
								s = 60;
							}
						}
						if (s > 0)
							s--;
						if (h == 0 && m == 0 && s == 0) {
							countdowtext = "المحاضره دلوقتى";
							handler.sendEmptyMessage(0);
							stop = true;
							break;
						}
						countdowtext = h + "س" + ":" + m + "د" + ":" + s
								+ "ث";
						handler.sendEmptyMessage(0);
					} else {
						break;
					}

				}
			}
		};
		countdown = new Thread(countrunable);
		countdown.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Counter messages still arrive after this, but they no longer change the view until
		// onStart sets the flag again.
		handlerstat = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This page's countdown ends with its view; the interrupt ends its sleep so that it sees
		// stop before a page built afterwards clears it.
		stop = true;
		if (countdown != null)
			countdown.interrupt();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

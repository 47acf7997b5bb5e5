/*
 * Settings tab for lecture notifications. onActivityCreated finds the buttons, check boxes and
 * time fields, fills them from preferences in CalculatForNotificate, then attaches listeners that
 * write changes back through CalculatForNotificate.edite. Timepicker writes the picked day-before
 * time into the static beforday and beforedaytime, and a watcher thread sees the new text and has
 * CalculatForNotificate recompute today's data. Other buttons toggle the feature, share or load
 * the database and erase all lectures. onStop saves the times and onDestroyView stops the watcher.
 */
package com.welvibex.mohadratyy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ralveRix.Time;

public class Setting extends Fragment {
	Button diable;
	Button send;
	Button load;
	Button erase;
	public static EditText beforday;
	public static EditText befordirect;
	CheckBox notifdirectlybefore;
	CheckBox notifdirectlybeforebyday;
	public static String beforedaytime;
	public static Context con;
	String temptime;
	Thread watcher;

	public Setting() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab1, null);

		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		con = getActivity();
		Button finish = (Button) getActivity().findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Stops in three steps: interrupt CalculatForNotificate.throughSleep, call
				// setUnMute, then stop the DuringMohadraCounting service.
				CalculatForNotificate.throughSleep.interrupt();
				CalculatForNotificate.setUnMute();

				// finish the service
				getActivity().stopService(
						new Intent(getActivity(),
								DuringMohadraCounting.class));

			}
		});

		diable = (Button) getActivity().findViewById(R.id.disable);
		diable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the "enabledisable" preference (default 1) together with the in-memory
				// enable flag, then restyles the button to match what
				// getSavedSettingValuesandsetFields shows for the same state.
				CalculatForNotificate.settings = getActivity()
						.getSharedPreferences("mohadratSet", Context.MODE_PRIVATE);
				if (CalculatForNotificate.settings.getInt("enabledisable", 1) == 1) {
					CalculatForNotificate.enable = false;
					CalculatForNotificate.edite.putInt("enabledisable", 0);
					CalculatForNotificate.edite.commit();
					diable.setTextColor(Color.parseColor("#ffffff"));
					diable.setBackgroundColor(Color.parseColor("#f12929"));
					diable.setText("تشغيل محاضراتى");

				} else {
					CalculatForNotificate.enable = true;
					CalculatForNotificate.edite.putInt("enabledisable", 1);
					CalculatForNotificate.edite.commit();
					diable.setTextColor(Color.parseColor("#74d403"));
					diable.setBackgroundColor(Color.parseColor("#ffffff"));
					diable.setText("تعطيل محاضراتى");

				}

			}
		});

		send = (Button) getActivity().findViewById(R.id.sendtable);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new sendoptions(getActivity());
			}
		});

		load = (Button) getActivity().findViewById(R.id.load);
		load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The source is Downloads/Mohadraty in public external storage; if it is absent,
				// only a hint toast is shown.
				File mohadratloc = new File(Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DOWNLOADS)
						.getAbsolutePath() + "/Mohadraty");
				if (mohadratloc.exists()) {

					CalculatForNotificate.enable = false;
					// delete the old database
					File olddate = new File(
							"/data/data/com.welvibex.mohadratyy/databases/Mohadraty");

					// The copy only runs after the old file is deleted; if delete returns false,
					// only a log line is written and the user sees no toast.
					boolean deleted = olddate.delete();
					if (deleted) {
						// copy the new database
						try {
							copyFileUsingFileStreams(
									new File(
											Environment
													.getExternalStoragePublicDirectory(
															Environment.DIRECTORY_DOWNLOADS)
													.getAbsolutePath()
													+ "/Mohadraty"),
									new File(
											"/data/data/com.welvibex.mohadratyy/databases/Mohadraty"));

							Toast.makeText(
									getActivity(),
									"   كدا الجدول إتحمل تقدر تستخدمه دلوقتى  ",
									Toast.LENGTH_LONG).show();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(
									getActivity(),
									"   الجدول ما اتحملش، حاول  تانى ",
									Toast.LENGTH_LONG).show();
						}

					} else {
						Log.d("jl hg", "'not deleted");
					}

				} else {
					Toast.makeText(
							getActivity(),
							"   اتأكد ان الجدول  فى فى التنزيلات-Downloads-وحاول  تانى ",
							Toast.LENGTH_LONG).show();

				}
				// Runs on every path, even a missing file or a failed delete or copy, so the reset
				// flag is raised and enable is restored whatever happened.
				CalculatForNotificate.databasereset = true;
				CalculatForNotificate.enable = true;

			}
		});

		erase = (Button) getActivity().findViewById(R.id.erase);
		erase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("dasdsadaws", "");
				// Mode 3 makes the confirmation dialog delete every row of the Mohadraty table
				// when the user answers yes.
				YesOrNoDialog dd = new YesOrNoDialog();
				dd.staues = 3;
				dd.YesOrNoDialog(getActivity(),
						"انت كدا هتمسح كل المحاضرات؟؟");

			}
		});
		beforday = (EditText) getView().findViewById(R.id.beforedaytime);

		befordirect = (EditText) getView().findViewById(R.id.beforminuts);

		notifdirectlybefore = (CheckBox) getView().findViewById(
				R.id.notifybefor);

		notifdirectlybeforebyday = (CheckBox) getView().findViewById(
				R.id.remeberbeforday);
		// Must come after all five views are assigned, since it writes to them, and before the
		// listeners are attached, so its setChecked calls don't trigger preference writes or
		// setTodayData.
		getSavedSettingValuesandsetFields();
		// Taken after the saved time is loaded into the field, so the watcher doesn't treat that
		// load as a user change.
		temptime = beforday.getText().toString();

		notifdirectlybefore
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							befordirect.setEnabled(true);
							CalculatForNotificate.edite.putInt("isnotifybefor",
									1);
							CalculatForNotificate.edite.commit();
						} else {
							befordirect.setEnabled(false);
							CalculatForNotificate.edite.putInt("isnotifybefor",
									0);
							CalculatForNotificate.edite.commit();
						}

					}
				});

		notifdirectlybeforebyday
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {

							beforday.setEnabled(true);
							CalculatForNotificate.edite.putInt(
									"isnotifybeforday", 1);
							CalculatForNotificate.edite.commit();
							// Turning the day-before option on also recomputes today's data at
							// once; turning it off only stores 0 and disables the field.
							CalculatForNotificate.setdateFromSetting = true;
							CalculatForNotificate.setTodayData();
						} else {
							CalculatForNotificate.edite.putInt(
									"isnotifybeforday", 0);
							beforday.setEnabled(false);
							CalculatForNotificate.edite.commit();
						}

					}
				});
		// check every second whether the day-before time changed and refresh today's data, until
		// the view is destroyed
		watcher = new Thread(new Runnable() {
			public void run() {

				while (true) {
					try {
						// An interrupt from onDestroyView lands here as InterruptedException and
						// ends the thread; if it arrives between sleeps, the interrupt flag stays
						// set and the next sleep throws straight away.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
					// Comparing with temptime and then updating it means setTodayData runs once
					// per text change, not once a second.
					if (!temptime.equals(beforday.getText().toString())) {

						temptime = beforday.getText().toString();
						CalculatForNotificate.setdateFromSetting = true;
						CalculatForNotificate.setTodayData();
					}
				}
			}
		});
		watcher.start();

		// Without a key listener the keyboard can't edit the field, so the time-picker dialog
		// opened on click is the only way to change it.
		beforday.setKeyListener(null);
		beforday.setClickable(true);
		beforday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Timepicker time = new Timepicker();
				time.whattabCall = 0;
				time.timepicker(getActivity());

			}

		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		watcher.interrupt();
	}

	// before exit save the ui setting values
	@Override
	public void onStop() {
		super.onStop();
		// The minutes field must hold an integer; empty or non-numeric text makes Integer.parseInt
		// throw NumberFormatException here.
		int beforeittime = Integer.parseInt(((EditText) getView().findViewById(
				R.id.beforminuts)).getText().toString());
		CalculatForNotificate.edite.putInt("beforeittime", beforeittime);
		CalculatForNotificate.edite.putString("beforeitbydaytime",
				beforedaytime);
		CalculatForNotificate.edite.commit();
		CalculatForNotificate.isalreadydaynotifi = false;

	}

	/**
	 * Fills the check boxes, fields and disable button from CalculatForNotificate.settings; that
	 * preferences object and every view it touches must be set before it is called.
	 */
	public void getSavedSettingValuesandsetFields() {
		// enable&disable notidirectlybefore
		if (CalculatForNotificate.settings.getInt("isnotifybefor", 1) == 1) {
			notifdirectlybefore.setChecked(true);
			befordirect.setEnabled(true);
			befordirect.setText(CalculatForNotificate.settings.getInt(
					"beforeittime", 10) + "");

		} else if (CalculatForNotificate.settings.getInt("isnotifybefor", 1) == 0) {
			notifdirectlybefore.setChecked(false);
			befordirect.setEnabled(false);

		}
		if (CalculatForNotificate.settings.getInt("enabledisable", 1) == 1) {
			diable.setTextColor(Color.parseColor("#74d403"));
			diable.setBackgroundColor(Color.parseColor("#ffffff"));
			diable.setText("تعطيل محاضراتى");
		}

		else {
			diable.setTextColor(Color.parseColor("#ffffff"));
			diable.setBackgroundColor(Color.parseColor("#f12929"));
			diable.setText("تشغيل محاضراتى");
		}

		// notify before by one day
		if (CalculatForNotificate.settings.getInt("isnotifybeforday", 0) == 0) {
			notifdirectlybeforebyday.setChecked(false);
			beforday.setEnabled(false);

		} else {
			notifdirectlybeforebyday.setChecked(true);
			// The time loaded into the field is also the one saved in onStop.
			beforedaytime = CalculatForNotificate.settings.getString("beforeitbydaytime", "20:15");
			// Elements 1 and 2 of the array Time.timeFromString returns for the saved string
			// (default "20:15") are passed to Time.returntimeuserformate to build the shown text.
			beforday.setText(Time.returntimeuserformate(
					Time.timeFromString(CalculatForNotificate.settings
							.getString("beforeitbydaytime", "20:15"))[1],
					Time.timeFromString(CalculatForNotificate.settings
							.getString("beforeitbydaytime", "20:15"))[2]));
			beforday.setEnabled(true);
		}
	}

	private static void copyFileUsingFileStreams(File source, File dest)
			throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(source);
			output = new FileOutputStream(dest);
			byte[] buf = new byte[1024];
			int bytesRead;
			// Copies in 1024-byte chunks until read returns -1; a 2500-byte file is written as
			// 1024, 1024 and 452 bytes, and IOException goes to the caller.
			while ((bytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, bytesRead);
			}

		} finally {
			if (input != null)
				input.close();
			if (output != null)
				output.close();

		}

	}
}

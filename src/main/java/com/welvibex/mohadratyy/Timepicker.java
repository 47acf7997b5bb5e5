/*
 * Shows a dialog holding a TimePicker. When its done button is pressed, it reads the 0–23 hour and
 * the minute and hands them to one screen chosen by whattabCall: 0 writes Setting's day-before
 * field, 1 writes AddMohadrat's time, and anything else just closes the dialog.
 */
package com.welvibex.mohadratyy;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import ralveRix.Time;

public class Timepicker {
	TimePicker time;
	Dialog timepickerDialog;
	int hours, minutes;
	int whattabCall;

	public void timepicker(Context context) {
		timepickerDialog = new Dialog(context);
		timepickerDialog.setContentView(R.layout.timpeker);
		timepickerDialog.show();
		time = (TimePicker) timepickerDialog.findViewById(R.id.time);
		Button timePikerDone = (Button) timepickerDialog
				.findViewById(R.id.done);

		timePikerDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hours = time.getCurrentHour();
				Log.d("hours ", hours + "");
				minutes = time.getCurrentMinute();
				if (whattabCall == 0) {
					Setting.beforday.setText(Time.returntimeuserformate(hours,
							minutes));
					// Stored without zero padding: 8 hours 5 minutes becomes "8:5:00".
					Setting.beforedaytime = hours + ":" + minutes + ":"+"00";
				} else if (whattabCall == 1) {

					AddMohadrat.timeString = hours + ":" + minutes + ":"+"00";
					

					AddMohadrat.time.setText(Time.returntimeuserformate(hours,
							minutes));

				}
				timepickerDialog.dismiss();
			}
		});

	}

}

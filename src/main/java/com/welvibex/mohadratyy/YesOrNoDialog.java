/*
 * Confirmation dialog whose yes button runs one database or schedule action chosen by staues,
 * taking mohadraname as its argument; callers set those fields, then call YesOrNoDialog. Deletes
 * report through AddVerificationDialog: a confirmation when at least one row went, otherwise a
 * nothing-deleted message. The no button just dismisses.
 */
package com.welvibex.mohadratyy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public class YesOrNoDialog {
	Button yes;
	Button no;

	int staues = 0;
	String buttonyestext = "أيوه";
	String buttonnotext = "لأ";

	String mohadraname;

	

	/**
	 * Has a void return type, so it is an ordinary method rather than a constructor; staues is
	 * read once while building the dialog for the button labels and again when yes is pressed.
	 */
	public void YesOrNoDialog(final Activity activity, String title) {
		final Dialog yesornodialog = new Dialog(activity);
		yesornodialog.setContentView(R.layout.yesorno);

		yesornodialog.setTitle(title);

		no = (Button) yesornodialog.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				yesornodialog.dismiss();

			}
		});
		yes = (Button) yesornodialog.findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddVerificationDialog g = new AddVerificationDialog();

				// Mode 0 deletes rows whose mohadra_name equals mohadraname, mode 1 rows whose day
				// equals it, and mode 3 every row.
				if (staues == 0) {
					int row = CalculatForNotificate.mydatabase.delete(
							"Mohadraty", "mohadra_name=?",
							new String[] { String.valueOf(mohadraname) });

					if (row > 0) {
						g.activity = activity;
						g.title = " كدا  حذفت  محاضره" + mohadraname;
						g.AddVerificationDialog(null);
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								MainActivity.actionbar
										.setSelectedNavigationItem(0);

							}
						});
						

					} else {
						g.activity = activity;
						g.title = "المحاضره متمسحتش  \n";
						g.AddVerificationDialog(null);

					}

				}
				else if (staues == 1) {
					int row = CalculatForNotificate.mydatabase.delete(
							"Mohadraty", "day=?",
							new String[] { String.valueOf(mohadraname) });

					if (row > 0) {
						g.activity = activity;
						g.title = " كدا انت مسحت كل محاضرات " + mohadraname;
						g.AddVerificationDialog(null);
						MainActivity.actionbar.setSelectedNavigationItem(0);
					} else {
						g.activity = activity;
						g.title = "مفيش حاجه اتمسحت \n";
						g.AddVerificationDialog(null);

					}

				}

				else if (staues == 2) {
					// Here mohadraname must hold a decimal index into mohadratorderd, or
					// Integer.parseInt throws.
					int count = Integer.parseInt(mohadraname);
					CalculatForNotificate.mohadratorderd[count] = "23:60:0";

				}

				else if (staues == 3) {
					int row = CalculatForNotificate.mydatabase.delete(
							"Mohadraty", null, null);

					if (row > 0) {
						g.activity = activity;
						g.title = "محاضراتك كلها اتمسحت\n";
						g.AddVerificationDialog(null);

					} else {
						g.activity = activity;
						g.title = "مفيش حاجه اتمسحت \n";
						// فتح نافذه ان مفيش حاجه متسجلة
						g.AddVerificationDialog(null);

					}
				}
				yesornodialog.dismiss();

			}
		});
		// Custom button labels are applied only in mode 2.
		if (staues == 2) {
			yes.setText(buttonyestext);
			no.setText(buttonnotext);
		}

		yesornodialog.show();

	}
}

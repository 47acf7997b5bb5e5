/*
 * Shows a dialog for one lecture name with two buttons. Delete hands the name to a YesOrNoDialog
 * for confirmation, and modify opens Modufymohadra. Each button dismisses the dialog after handing
 * off. The entry point is a void method rather than a constructor, so callers create the object
 * and then call it.
 */
package com.welvibex.mohadratyy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

public class DeleteOrModifyDialog {
	public void DeleteOrModifyDialog(final Activity activity,
			final String mohadraname) {
		final Dialog deleteOrModify = new Dialog(activity);
		deleteOrModify.setContentView(R.layout.deleteormodify);
		deleteOrModify.setTitle("\u0645\u0633\u062d \u0648\u0644\u0627 \u062a\u0639\u062f\u064a\u0644 '" + mohadraname + "'");
		deleteOrModify.show();
		Button delete = (Button) deleteOrModify.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				YesOrNoDialog dilog = new YesOrNoDialog();
				// The name is stored before YesOrNoDialog is called, so it is in place when the
				// confirmation is built.
				dilog.mohadraname = mohadraname;
				dilog.YesOrNoDialog(activity, "\u0643\u062f\u0627 \u0627\u0646\u062a \u0647\u062a\u062d\u0630\u0641 " + mohadraname);
				deleteOrModify.dismiss();
			}
		});
		Button modify = (Button) deleteOrModify.findViewById(R.id.modify);
		modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, Modufymohadra.class);
				// These static fields are set before startActivity, so they already hold the
				// chosen name when the modify screen starts.
				AddMohadrat.stutes = false;
				AddMohadrat.mohadranameForModify = mohadraname;
				activity.startActivity(intent);
				deleteOrModify.dismiss();
			}
		});
	}

}

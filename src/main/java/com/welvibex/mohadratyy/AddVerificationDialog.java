/*
 * Shows a dialog with the adddonedialog layout and the title field as its heading, closed by its
 * button. Callers set activity and title first. The work is posted through runOnUiThread, so
 * worker threads such as AddMohadrat's can call it.
 */
package com.welvibex.mohadratyy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

public class AddVerificationDialog {

	public Activity activity ;
	public String title;
	public Handler handler;
			 public void AddVerificationDialog(String torecognizeinstructor) {
				 activity.runOnUiThread(new Runnable() {
					     public void run() {
				 final Dialog addDialog = new Dialog(activity);
				 addDialog.setContentView(R.layout.adddonedialog);
				 addDialog.setTitle(title);
				   addDialog.show();

				   Button ok = (Button) addDialog.findViewById(R.id.button1);
				   ok.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				     addDialog.dismiss();  
				    
				    }   
				   });
				  
				  }});
			  } }

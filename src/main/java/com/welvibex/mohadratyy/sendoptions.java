/*
 * Dialog offering two actions on the lecture database, with this object listening to both buttons.
 * Get copies the app's private database file into the جدولى folder on external storage; send makes
 * the same copy, then passes that file to another app through an ACTION_SEND intent. The
 * constructor builds and shows the dialog and keeps it in thisdialog so onClick can dismiss it
 * after either action.
 */
package com.welvibex.mohadratyy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class sendoptions implements View.OnClickListener{
	Dialog thisdialog; 
	Activity currentactivity =null;
    public sendoptions(Activity activity){
    	final Dialog mydialog=new Dialog(activity);
    	this.currentactivity=activity;
    	mydialog.setContentView(R.layout.sendtofriendop);
    	Button get = (Button)mydialog.findViewById(R.id.get);
    	Button send = (Button)mydialog.findViewById(R.id.send);
    	get.setOnClickListener(this);
    	send.setOnClickListener(this);
    	mydialog.setTitle("هتعمل ايه فى الجدول؟؟");
    	mydialog.show();
    	this.thisdialog=mydialog; 
     }
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.get:
		{
			copyfile();
			thisdialog.dismiss();
			break;
		}
		case R.id.send:
		{
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The private database can't be read by other apps, so its copy in جدولى is shared.
			copyfile();
			// Same location copyfile writes to: the external storage root plus جدولى/Mohadraty.
			File	mohadratloc= new File(Environment.getExternalStorageDirectory(), "جدولى/Mohadraty");
			intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(mohadratloc));

			currentactivity.startActivity(intent);
			thisdialog.dismiss();
			break;
		}
		
		}
		
	}
	
	
	public  void copyfile() {
        
		String folder_main = "جدولى";

		File f = new File(Environment.getExternalStorageDirectory(), folder_main);
		if(!f.exists()){
			// The missing folder is created first so the output stream can open a file inside it.
			f.mkdirs();
		}
		

		try {
			
			File mohadratysource= new File("/data/data/com.welvibex.mohadratyy/databases/Mohadraty");
			FileInputStream  ip  =new FileInputStream(mohadratysource);
			FileOutputStream op= new FileOutputStream(new File(f.getAbsolutePath()+"/Mohadraty"));
			
			byte[] buffer= new byte[1024];
			int byteread;
			// Copied in 1024-byte chunks until read returns -1; on any exception only a stack
			// trace is printed, so no success toast appears.
			while((byteread=ip.read(buffer))>0)
			{
				op.write(buffer,0,byteread);
			}
			
			ip.close();
			op.close();
			Toast.makeText(currentactivity, "كدا جدولك فى فولدر جدولى ", Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		}
   
}

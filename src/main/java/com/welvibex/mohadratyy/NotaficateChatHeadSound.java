/*
 * Alerts the user with a notification that plays a sound and vibrates, plus a draggable text
 * overlay drawn over other apps. Each start command acquires the shared wake lock from
 * CalculatForNotificate, sets ialReadynotify, posts the notification and adds a new overlay view
 * that shows the static message. The overlay follows the finger while it is dragged. A touch whose
 * raw Y is under 100 pixels stops the service, and onDestroy then removes the view held in text.
 */
package com.welvibex.mohadratyy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.TextView;

public class NotaficateChatHeadSound extends Service {	
	public static Context mycontext;
	/**
	 * The overlay reads this when each start command builds it, so a new value must be set before
	 * the service is started.
	 */
	public static String message="المحاضره دلوقتى";
	private WindowManager windowManager;
	private View text;
	private int counter = 0;
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	public static void notification(Context con){
    Notification notf=new Notification();
    // The URI points at the bundled raw sound in the android.resource form, built from the package
    // name and the resource id.
    Uri sound=Uri.parse("android.resource://"+con.getPackageName() + "/" + R.raw.sound);
    notf.sound=sound;
    // Android reads this pattern in milliseconds as alternating wait and vibrate times, starting
    // with a wait: 100 off, 200 on, 300 off, 400 on, 500 off, 500 on.
    long[] v={100,200,300,400,500,500};
    notf.vibrate=(v);
    NotificationManager mn=(NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
    // The id is fixed at 2000, so each call replaces the previous alert with that id instead of
    // adding another one.
    mn.notify(2000, notf);
	}
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		counter=0;
		
		CalculatForNotificate.wakelock.acquire();
		CalculatForNotificate.ialReadynotify=true;
		mycontext=this;
		notification(mycontext);
		
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		text = ((LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notificattext , null);
	TextView mymesageetext=	(TextView) text.findViewById(R.id.message);
	mymesageetext.setText(message);
		// TYPE_PHONE draws the view above other apps, which needs the overlay permission, and
		// FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = 200;

		windowManager.addView(text, params);
	
		mymesageetext.setOnTouchListener(new OnTouchListener() {
			private int initialX2;
			private int initialY2;
			private float initialTouchX2;
			private float initialTouchY2;
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean flag=true;
				if(arg1.getRawY()<100.0f){ // touching near the top edge dismisses the overlay
					stopSelf();
				}
			switch(arg1.getAction()){
			case MotionEvent.ACTION_DOWN:
				  // Example: with the overlay at y 200, a press at raw Y 300 that moves to raw Y
				  // 350 sets y to 250.
				  initialX2 = params.x;
                  initialY2 = params.y;
                  initialTouchX2 = arg1.getRawX();
                  initialTouchY2 = arg1.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				params.x = initialX2
                        + (int) (arg1.getRawX() - initialTouchX2);
                params.y = initialY2
                        + (int) (arg1.getRawY() - initialTouchY2);
                Log.d("y",params.y+"");
                windowManager.updateViewLayout(text, params);
				break;
				 default:
					 // Other actions return false, so they are not reported as consumed.
					 flag=false;
	                    break;
	                }
				return flag;
		
			
			}
		});
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check covers a destroy that comes without any start command, when no view was ever
		// added.
		if (text != null)
		
		windowManager.removeView(text);
			
		

	}

}

/*
 * Shows a draggable overlay that counts down one lecture's length, read from the static period
 * field. That field must be set before the service starts. onStartCommand loads hours, minutes and
 * seconds from period and starts a thread that ticks them down each second and posts to the
 * handler, which redraws the text. Near the end, a second thread vibrates and toggles the
 * background each second. Reaching zero, or onDestroy, clears contenu to stop both threads.
 */
package com.welvibex.mohadratyy;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ralveRix.Time;

public class DuringMohadraCounting extends Service {

	/**
	 * handle and count the time during the mohadra
	 */
	public static String period;

	public DuringMohadraCounting() {

	}

	boolean contenu = true;
	private WindowManager windowManager;
	private View counterdown;
	TextView counting;
	int hours ,minutes,secounds;
	PowerManager pm;
	@SuppressWarnings("deprecation")
	PowerManager.WakeLock wakelock;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		// Created in onCreate on the main thread, so the TextView is only touched there while the
		// worker threads just post empty messages.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String cintent = hours + ":" + minutes + ":" + secounds;

				// Pads each field to two digits. For example, 1 h 5 m 9 s becomes 01:05:09.
				if (hours < 10) {
					cintent = "0" + hours + ":";
				} else {
					cintent = hours + ":";
				}
				if (minutes < 10) {
					cintent += "0" + minutes;
				} else {
					cintent += minutes;
				}

				if (secounds < 10) {
					cintent += ":0" + secounds;
				} else {
					cintent += ":" + secounds;
				}
				// The flashing thread flips this flag each second, alternating the two
				// backgrounds.
				if (redororginal) {
					counting.setBackgroundResource(R.drawable.counternotifyflash);

				} else {
					counting.setBackgroundResource(R.drawable.counternotify);

				}
				counting.setText(cintent);
				

			}
		};
	}

	boolean redororginal;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// This wake lock is created in CalculatForNotificate.onCreate, so that service must have
		// run first.
		CalculatForNotificate.wakelock.acquire();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        counterdown = layoutInflater.inflate(R.layout.countdownnotificationtimer, null);
		
		counting=(TextView)counterdown.findViewById(R.id.counter);
		int [] time=Time.timeFromString(period);
		hours=time[1];
		minutes=time[2];
		secounds=time[3];
		
		Runnable run=new Runnable() {
			
			@Override
			public void run() {
				while(contenu){
					// Checked before this tick's decrement, so it fires when the count stands at
					// 0:00:55. A count that starts below 55 seconds never triggers it.
					if((secounds==55)&&(minutes==0)&&(hours==0)){
						// vibrate once and keep flashing the counter
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								Vibrator v= (Vibrator)getSystemService(VIBRATOR_SERVICE);
								
								v.vibrate(1500);
								
							while(contenu){
								if(redororginal==false){
									redororginal=true;
									
								}else{
									redororginal=false;
								}
								handler.sendEmptyMessage(0);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									
									e.printStackTrace();
								}
									
								}
								
							}
						}).start();
						
					}
					// stopSelf leads to onDestroy, which removes the overlay.
					if((secounds==0)&&(minutes==0)&&(hours==0)){
						contenu=false;
						stopSelf();
						break;
					}else{
					// Borrowing sets seconds to 60 because the decrement below runs in the same
					// pass. For example, 1:00:00 becomes 0:59:60 and then 0:59:59.
					if(secounds==0&&minutes>0){
						minutes-=1;
						secounds=60;
					}if(secounds==0&&minutes==0&&hours>0){
						hours-=1;
						minutes=59;
						secounds=60;
					}if(secounds>0){
						secounds-=1;
					}
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
					}
					
				}
				
			}
		};
		countingdownthread= new Thread(run);
		countingdownthread.start();
		// A non-focusable overlay pinned from the top-left corner, starting 100 pixels down.
		final WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		
		params2.gravity = Gravity.TOP | Gravity.LEFT;
		params2.x = 0;
		params2.y = 100;
		
		
		windowManager.addView(counterdown, params2);
		counterdown.setOnTouchListener(new View.OnTouchListener() {
			private int initialX2;
			private int initialY2;
			private float initialTouchX2;
			private float initialTouchY2;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean x=false;
				// touching near the top of the screen closes the counter
				if(event.getRawY()<200){
					
					stopSelf();
				}
				
				// DOWN records the window's start position and the finger point. MOVE adds the
				// finger's offset, so pressing at (50,300) and moving to (80,320) shifts the
				// window by (30,20) from where it began.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					initialX2 = params2.x;
					initialY2 = params2.y;
					initialTouchX2 = event.getRawX();
					initialTouchY2 = event.getRawY();
					x= true;
					break;
				case MotionEvent.ACTION_UP:
					x= true;
					break;
				case MotionEvent.ACTION_MOVE:
					params2.x = initialX2
							+ (int) (event.getRawX() - initialTouchX2);
					params2.y = initialY2
							+ (int) (event.getRawY() - initialTouchY2);
					windowManager.updateViewLayout(counterdown, params2);
					x= true;
					break;
				}
				// Consumes only the three handled actions.
				return x;
			}
		});
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared first so both loops exit at their next check. The interrupt then cuts the
		// counting thread's one-second sleep short.
		contenu=false;
		// counterdown and countingdownthread are only set once onStartCommand has run.
		if(counterdown!=null){
		countingdownthread.interrupt();
		windowManager.removeView(counterdown);
		}
	}
	Thread countingdownthread;
	Handler handler;

}

/*
 * Starts the CalculatForNotificate service for any broadcast it receives, without checking the
 * intent's action.
 */
package com.welvibex.mohadratyy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BOOTBroadCast extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context,CalculatForNotificate.class);
		context.startService(in);
		
	}

	
}

package com.welvibex.mohadratyy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Opened by CalculatForNotificate.startdailyNotify: shows AllMohadrat in its notify mode with
 * tomorrow's lectures.
 */
public class NotaficatForDAY extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.notaficatforday);
	
	}
}

/*
 * Shows the modifymohadra layout in a plain support activity and adds no behaviour of its own.
 */
package com.welvibex.mohadratyy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class Modufymohadra extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.modifymohadra);
	
	}
}

package com.welvibex.mohadratyy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown on every tab once CalculatForNotificate.isExpired is true: the trial period has ended.
 */
public class Exdpire extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exdpire, null);
		return view;
	}

}

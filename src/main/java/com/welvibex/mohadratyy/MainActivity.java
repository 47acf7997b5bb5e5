/*
 * Hosts the app's six pages in a ViewPager under action bar tabs, and starts the
 * CalculatForNotificate service each time the activity is created. Tabs and pages stay in step
 * both ways: selecting a tab moves the pager, and swiping the pager selects the tab with the same
 * index, so the tab order must match the adapter's page positions. Each page is chosen when the
 * adapter builds it, and it shows Exdpire in place of the normal fragment whenever
 * CalculatForNotificate.isExpired is set at that moment.
 */
package com.welvibex.mohadratyy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class MainActivity extends SherlockFragmentActivity implements TabListener {
	ViewPager viewpager;
	/**
	 * This static field is assigned only after the page listener is registered. The listener reads
	 * it only on page changes, and those come after onCreate has assigned it.
	 */
	public static ActionBar actionbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// This runs on every onCreate, including re-creation. Calling startService on a service
		// that is already running delivers another start command, not a second instance.
		startService(new Intent(this, CalculatForNotificate.class));
		viewpager=(ViewPager) findViewById(R.id.pager);
		FragmentManager fragmentmanager= this.getSupportFragmentManager();
		viewpager.setAdapter(new Myadapter(fragmentmanager));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
					actionbar.setSelectedNavigationItem(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				

				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		actionbar=getSupportActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		Tab tab1=actionbar.newTab();
		tab1.setText("ظبط محاضراتى");
		tab1.setTabListener(this);

		Tab tab2=actionbar.newTab();
		tab2.setText("زود محاضره");
		tab2.setTabListener(this);
		
		Tab tab3=actionbar.newTab();
		tab3.setText("عدل محاضراتى");
		tab3.setTabListener(this);
		
		Tab tab4=actionbar.newTab();
		tab4.setText("المحاضره الجايه");
		tab4.setTabListener(this);

		Tab tab5=actionbar.newTab();
		tab5.setText("الإستخدام");
		tab5.setTabListener(this);
		
		Tab tab6=actionbar.newTab();
		tab6.setText("المطورين");
		tab6.setTabListener(this);
		
		actionbar.addTab(tab1);
		actionbar.addTab(tab2);
		actionbar.addTab(tab3);
		actionbar.addTab(tab4);
		actionbar.addTab(tab5);
		actionbar.addTab(tab6);
		// Adding the first tab selects it and shows page 0. This call then selects index 1, and
		// onTabSelected moves the pager to the second page.
		actionbar.setSelectedNavigationItem(1);
	}
	class Myadapter extends FragmentPagerAdapter{

		public Myadapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fr = null;
			switch (arg0) {
			case 0:
				if(!CalculatForNotificate.isExpired)
				fr=new Setting();
				else
					fr=new Exdpire();	
				
				break;
			case 1:
				if(!CalculatForNotificate.isExpired)
					fr=new AddMohadrat();
					else
						fr=new Exdpire();
				break;
			case 2:
				if(!CalculatForNotificate.isExpired)
					fr=new AllMohadrat();
					else
						fr=new Exdpire();
				break;
			case 3:
				if(!CalculatForNotificate.isExpired)
					fr=new Nexton();
					else
						fr=new Exdpire();
				break;
			case 4:
				if(!CalculatForNotificate.isExpired)
					fr=new Help();
					else
						fr=new Exdpire();
				
				break;
			// The last case has no break. Any position outside 0 to 5 returns null, and a getCount
			// of 6 means such a position is never requested.
			case 5:
				if(!CalculatForNotificate.isExpired)
					fr=new deve();
					else
						fr=new Exdpire();
			}
			return fr;
		}

		@Override
		public int getCount() {
			return 6;
		}
		
	}
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		viewpager.setCurrentItem(tab.getPosition());
	
	}

	@Override
	public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {
		
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		
	}
	
	
	
}

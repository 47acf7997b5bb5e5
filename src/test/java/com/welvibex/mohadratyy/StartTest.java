/*
 * Checks the launch path: after Host.start exactly one service runs, its database is open and
 * today's lecture is loaded, then MainActivity opens six tabs in a fixed order with tab 1, the add
 * page, selected. The last steps check that the pager and the action bar follow each other both
 * ways.
 */
package com.welvibex.mohadratyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.actionbarsherlock.app.ActionBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralveRix.Time;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Boot starts the service with today's lectures, then the launcher opens six tabs. */
	@Test
	public void bootThenLauncherShowsSixTabsOnTheAddPage() throws Exception {
		MainActivity activity = Host.start(Host.row("math", "23:59:00", Time.currentday()));
		assertTrue(Arrays.asList(CalculatForNotificate.mohadratorderdnames).contains("math"));
		assertEquals(1, Host.running.size());
		assertTrue(CalculatForNotificate.mydatabase.isOpen());

		ActionBar bar = MainActivity.actionbar;
		String[] titles = { "ظبط محاضراتى", "زود محاضره", "عدل محاضراتى", "المحاضره الجايه", "الإستخدام", "المطورين" };
		assertEquals(titles.length, bar.getTabCount());
		for (int i = 0; i < titles.length; i++) assertEquals(titles[i], bar.getTabAt(i).getText());
		// Index 1 is the add page, so its addnew button must already be in the view tree.
		assertEquals(1, bar.getSelectedNavigationIndex());
		assertEquals(1, activity.viewpager.getCurrentItem());
		assertNotNull(activity.findViewById(R.id.addnew));

		// Moving the pager selects the tab, and selecting a tab moves the pager.
		activity.viewpager.setCurrentItem(3);
		assertEquals(3, bar.getSelectedNavigationIndex());
		bar.selectTab(bar.getTabAt(5));
		assertEquals(5, activity.viewpager.getCurrentItem());
	}
}

package com.welvibex.mohadratyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.actionbarsherlock.app.ActionBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralveRix.Time;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Job 1: boot starts the service with today's lectures, then the launcher opens six tabs. */
	@Test
	public void bootThenLauncherShowsSixTabsOnTheAddPage() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Host.app().getDatabasePath("Mohadraty"), null);
		db.execSQL("CREATE TABLE Mohadraty (mohadra_name VARCHAR(45),prof VARCHAR(30),place VARCHAR(30),time VARCHAR(8),day VARCHAR(20),period VARCHAR(5));");
		db.execSQL("INSERT INTO Mohadraty VALUES ('math','p','h','23:59:00',?,'1:0:00')", new Object[] { Time.currentday() });
		db.close();
		CalculatForNotificate.isExpired = false;
		Host.boot();
		assertTrue(Arrays.asList(CalculatForNotificate.mohadratorderdnames).contains("math"));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ActionBar bar = MainActivity.actionbar;
		String[] titles = { "ظبط محاضراتى", "زود محاضره", "عدل محاضراتى", "المحاضره الجايه", "الإستخدام", "المطورين" };
		assertEquals(titles.length, bar.getTabCount());
		for (int i = 0; i < titles.length; i++) assertEquals(titles[i], bar.getTabAt(i).getText());
		assertEquals(1, bar.getSelectedNavigationIndex());
		assertEquals(1, activity.viewpager.getCurrentItem());
		assertNotNull(activity.findViewById(R.id.addnew));

		activity.viewpager.setCurrentItem(3);
		assertEquals(3, bar.getSelectedNavigationIndex());
		bar.selectTab(bar.getTabAt(5));
		assertEquals(5, activity.viewpager.getCurrentItem());
	}
}

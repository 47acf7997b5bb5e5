package com.welvibex.mohadratyy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would: boot, the service, then MainActivity from the launcher. Prints
 * the tabs and the page shown, and saves the window as target/mohadraty.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		MainActivity activity = Host.start();
		ActionBar bar = MainActivity.actionbar;
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println((i == bar.getSelectedNavigationIndex() ? "> " : "  ") + bar.getTabAt(i).getText());
		}
		int page = activity.viewpager.getCurrentItem();
		System.out.println("page " + page + ": " + Host.page(activity, page).getClass().getSimpleName());
		View window = activity.getWindow().getDecorView();
		Bitmap png = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(png));
		FileOutputStream out = new FileOutputStream("target/mohadraty.png");
		png.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

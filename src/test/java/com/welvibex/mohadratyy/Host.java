package com.welvibex.mohadratyy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The device's part under Robolectric, which only records what the app starts: boot, the services
 * that the app starts and stops, and the device's database path.
 */
public class Host {
	static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Delivers BOOT_COMPLETED, after linking the device's database folder to the app's own. */
	static void boot() throws Exception {
		running.clear();
		File real = app().getDatabasePath("Mohadraty").getParentFile();
		real.mkdirs();
		Path link = Paths.get("/data/data/com.welvibex.mohadratyy/databases");
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, real.toPath());
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		services();
	}

	/**
	 * Creates each service that the app started, or gives a running one its start command, and
	 * destroys each one that was stopped.
	 */
	static void services() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = running.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				running.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
			if (service != null) service.destroy();
		}
		for (String name : running.keySet().toArray(new String[0])) {
			if (shadowOf(running.get(name).get()).isStoppedBySelf()) running.remove(name).destroy();
		}
		shadowOf(getMainLooper()).idle();
	}
}

/*
 * Starts MicroEmulator once per JVM so tests can use record stores, fonts and other device calls.
 * The private emulator field of a fresh Headless is reached by reflection and given --rms memory,
 * so record stores live only in memory.
 */
package app.storage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Builds MicroEmulator in this JVM, with memory record stores, as Headless.main does
 */
final class Emulator {

	private static boolean started;

	static synchronized void start() throws Exception {
		if (started)
			return;

		final Field field = Headless.class.getDeclaredField("emulator");
		field.setAccessible(true);

		final List params = new ArrayList();
		params.add("--rms");
		params.add("memory");

		((Common) field.get(new Headless())).initParams(params,
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
				J2SEDevice.class);
		// Set only after initParams returns, so a failed start is tried again on the next call.
		started = true;
	}
}

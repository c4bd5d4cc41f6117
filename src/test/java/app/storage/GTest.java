/*
 * Tests how g.loadStrings fills its string table, first from the shipped resource and then from a
 * replacement file in which a blank line becomes "???".
 */
package app.storage;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tableIsReadFromTheShippedResource() throws Exception {
		Emulator.start();
		g.loadStrings();
		final String[] strings = g.getStrings();
		assertEquals(226, strings.length);
		assertArrayEquals(new String[] { "Name", "Artist", "Title", "File", "Shuffle", "Reverse", null },
				java.util.Arrays.copyOf(strings, 7));
	}

	@Test
	public void emptyLineGivesPlaceholder() throws Exception {
		Emulator.start();
		final FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "strings0.txt"));
		out.write("A\r\n\r\nB\r\n".getBytes("UTF-8"));
		out.close();

		// app.storage loaded anew, finding its resource in the folder first
		final URL classes = g.class.getProtectionDomain().getCodeSource().getLocation();
		final ClassLoader loader = new URLClassLoader(new URL[] { folder.getRoot().toURI().toURL(), classes },
				getClass().getClassLoader()) {
			// Child-first for app.storage classes, so g is defined again by this loader with fresh
			// static fields and its resource lookups come back here; any other class still comes
			// from the parent.
			protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith("app.storage."))
					return super.loadClass(name, resolve);
				final Class loaded = findLoadedClass(name);
				return loaded != null ? loaded : findClass(name);
			}

			// Searches this loader's own URLs before the parent's, so the written strings0.txt
			// hides the shipped one.
			public URL getResource(String name) {
				final URL found = findResource(name);
				return found != null ? found : super.getResource(name);
			}
		};
		final Class table = loader.loadClass("app.storage.g");
		table.getMethod("loadStrings").invoke(null);
		// Read by reflection because this g is a different class from the one the test was
		// compiled against.
		final String[] strings = (String[]) table.getField("strings").get(null);
		assertArrayEquals(new String[] { "A", "???", "B", null }, java.util.Arrays.copyOf(strings, 4));
	}
}

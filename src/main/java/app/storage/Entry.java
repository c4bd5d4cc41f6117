package app.storage;

import java.util.Vector;

/**
 * A named list of items
 */
public final class Entry {

	public String name;

	// Integer indexes into the library
	public Vector items = new Vector();
}

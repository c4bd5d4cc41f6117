package app.storage;

import java.util.Vector;

/**
 * The library: its tables, the playlist entries and the items
 */
public final class LibraryState {

	// Entry
	public final Vector entries = new Vector();

	// Item
	public final Vector items = new Vector();

	// String tables: name, artist, title and path of each library index
	public final Vector firstStrings = new Vector();
	public final Vector secondStrings = new Vector();
	public final Vector thirdStrings = new Vector();
	public final Vector fourthStrings = new Vector();

	// Integer tables
	public final Vector firstNumbers = new Vector();
	public final Vector secondNumbers = new Vector();
	public final Vector thirdNumbers = new Vector();

	public final Vector extraStrings = new Vector();
	public final Vector extraNumbers = new Vector();

	public final Entry entryAt(final int i) {
		return (Entry) entries.elementAt(i);
	}

	public final Item itemAt(final int i) {
		return (Item) items.elementAt(i);
	}

	public final String nameAt(final int i) {
		return (String) firstStrings.elementAt(i);
	}

	public final String artistAt(final int i) {
		return (String) secondStrings.elementAt(i);
	}

	public final String titleAt(final int i) {
		return (String) thirdStrings.elementAt(i);
	}

	public final String pathAt(final int i) {
		return (String) fourthStrings.elementAt(i);
	}
}

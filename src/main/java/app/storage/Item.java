package app.storage;

import java.util.Vector;

/**
 * A library item: its type, its name and the groups it is in
 */
public final class Item {

	public byte type;

	// info.name is the item's name
	public final Entry info = new Entry();

	// Group
	public final Vector groups = new Vector();

	// the root group of the playlist, for the root item
	public final Group group = new Group();
}

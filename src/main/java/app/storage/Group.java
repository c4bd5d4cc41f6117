package app.storage;

import java.util.Vector;

/**
 * Members with their states, and the group's strings
 */
public final class Group {

	// Byte
	public final Vector members = new Vector();

	// Byte, one for each member
	public final Vector states = new Vector();

	// String
	public final Vector strings = new Vector();
}

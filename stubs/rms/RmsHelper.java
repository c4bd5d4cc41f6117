/*
 * Stand-in for the record store helper of the runtime helper library, which no
 * registry serves. Only the members that SaveStore calls, passed on to MIDP's
 * RecordStore; the two trailing int arguments are ignored.
 */
package rms;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RmsHelper {

	// names of all record stores of this suite
	public static String[] listStores(int a, int b) {
		return RecordStore.listRecordStores();
	}

	// delete a record store
	public static void remove(String name, int a, int b) throws RecordStoreException {
		RecordStore.deleteRecordStore(name);
	}

	// open a record store, creating it when create is set
	public static RecordStore open(String name, boolean create, int a, int b) throws RecordStoreException {
		return RecordStore.openRecordStore(name, create);
	}
}

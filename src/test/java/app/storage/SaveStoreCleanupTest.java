package app.storage;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

// Runs in a JVM of its own (surefire's reuseForks=false), where SaveStore has not loaded yet
public class SaveStoreCleanupTest {

	@Test
	public void moreThanThreeStoresAreAllDeleted() throws Exception {
		Emulator.start();
		for (int i = 0; i < 4; i++)
			RecordStore.openRecordStore("store" + i, true).closeRecordStore();

		// loading the class cleans up
		SaveStore.deleteStore("none");

		final String[] names = RecordStore.listRecordStores();
		assertTrue(names == null || names.length == 0);
	}
}

/*
 * Runs a destroy-then-start cycle and checks that a level setting and a path saved by one MIDlet
 * come back in another.
 */
package app.storage;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class PlayerMidletTest {

	@After
	public void deleteStores() {
		SaveStore.deleteStore(SaveStore.DB_PLAYER2);
		SaveStore.deleteStore(SaveStore.DB_PLAYER3);
	}

	@Test
	public void savedOnDestroyAndRestoredOnStart() throws Exception {
		Emulator.start();
		final PlayerMidlet first = new PlayerMidlet();
		first.startApp();
		PlayerState.setLevelSetting(5);
		first.paths.path1 = "/sd/music/";
		first.destroyApp(true);

		// Cleared first because the setting is static; otherwise the assertion would pass without
		// any loading.
		PlayerState.setLevelSetting(0);
		final PlayerMidlet second = new PlayerMidlet();
		second.startApp();
		assertEquals(5, PlayerState.getLevelSetting());
		assertEquals("/sd/music/", second.paths.path1);
	}
}

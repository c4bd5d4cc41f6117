package app.storage;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The player's MIDlet: restores everything saved on the first start, and saves it when destroyed
 */
public final class PlayerMidlet extends MIDlet {

	final SaveStore store = new SaveStore();
	final PlayerState player = new PlayerState();
	final SettingsState settings = new SettingsState();
	final PathSettings paths = new PathSettings();

	// the saved names
	final Vector names = new Vector();

	private boolean started;

	protected void startApp() {
		if (started)
			return;
		started = true;

		g.loadStrings();

		// loadPlayer first: loadState reads the shuffle setting
		store.loadPlayer();
		store.loadState(settings);
		store.loadPaths(paths);
		store.loadStringList(names);
		store.loadAll(player);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(final boolean unconditional) {
		store.savePlayer();
		store.saveState(settings, PlayerState.isWriteMode());
		store.savePaths(paths.path1, paths.path2);
		store.saveStringList(names);
		store.saveTables(player.library);
		store.saveExtras(player.library);
		store.savePlaylist(player);
		store.saveLibrary(player.library);
	}
}

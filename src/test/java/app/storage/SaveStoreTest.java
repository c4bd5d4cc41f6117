/*
 * Round-trips each kind of SaveStore data through in-memory record stores: player settings,
 * settings state, paths, the name list, library tables and playlist, and raw records and streams.
 * A null result from a save or write means success, as recordErrorsAreReported shows with a
 * non-null result for a failing write. Settings live in static PlayerState fields, so each test
 * sets every value it checks.
 */
package app.storage;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class SaveStoreTest {

	private final SaveStore store = new SaveStore();

	@BeforeClass
	public static void startEmulator() throws Exception {
		Emulator.start();
	}

	/**
	 * Removes both player stores and the test store, and am.cleanup zeroes am's static fields, so
	 * each test starts without saved data.
	 */
	@After
	public void deleteStores() {
		SaveStore.deleteStore(SaveStore.DB_PLAYER2);
		SaveStore.deleteStore(SaveStore.DB_PLAYER3);
		SaveStore.deleteStore("test");
		am.cleanup();
	}

	/**
	 * The ints get number, number + 1 and number + 2, so a save or load that swapped two of them
	 * would fail the check.
	 */
	private static void setPlayer(boolean on, int number) {
		PlayerState.setSerialEnabled(on);
		PlayerState.setModeSetting(number);
		PlayerState.setStateSetting(number + 1);
		PlayerState.setBacklightEnabled(on);
		PlayerState.setMenuEnabled(on);
		PlayerState.setFilterEnabled(on);
		PlayerState.setShuffleEnabled(on);
		PlayerState.setLargeDisplayEnabled(on);
		PlayerState.setExtraEnabled(on);
		PlayerState.setLevelSetting(number + 2);
		PlayerState.setRichTextEnabled(on);
		PlayerState.setDensityEnabled(on);
	}

	private static void assertPlayer(boolean on, int number) {
		assertEquals(on, PlayerState.isSerialEnabled());
		assertEquals(number, PlayerState.getModeSetting());
		assertEquals(number + 1, PlayerState.getStateSetting());
		assertEquals(on, PlayerState.isBacklightEnabled());
		assertEquals(on, PlayerState.isMenuEnabled());
		assertEquals(on, PlayerState.isFilterEnabled());
		assertEquals(on, PlayerState.isShuffleEnabled());
		assertEquals(on, PlayerState.isLargeDisplayEnabled());
		assertEquals(on, PlayerState.isExtraEnabled());
		assertEquals(number + 2, PlayerState.getLevelSetting());
		assertEquals(on, PlayerState.isRichTextEnabled());
		assertEquals(on, PlayerState.isDensityEnabled());
	}

	@Test
	public void playerSettingsComeBack() {
		setPlayer(true, 7);
		store.savePlayer();
		setPlayer(false, 0);
		store.loadPlayer();
		assertPlayer(true, 7);
	}

	/**
	 * An 11-byte record in the player slot is too short for loadPlayer, which leaves every setting
	 * as it was.
	 */
	@Test
	public void shortPlayerRecordLeavesSettings() {
		store.writeRecord(new byte[11], SaveStore.ID_PLAYER_STATE1, SaveStore.DB_PLAYER2, (byte)5);
		setPlayer(true, 3);
		store.loadPlayer();
		assertPlayer(true, 3);
	}

	@Test
	public void settingsStateComesBack() {
		final SettingsState state = new SettingsState();
		// 123456 needs more than 16 bits and -7 is a negative byte, so these values check that
		// full width and sign survive.
		state.position = 123456;
		state.enabled = true;
		state.mode = 3;
		state.level = -7;
		state.value = 99;
		PlayerState.setShuffleEnabled(true);
		PlayerState.setStateChanged(true);
		store.saveState(state, true);
		// the player's shuffle setting was taken before the value was written
		assertTrue(state.flag);

		// Cleared before loading so the assertions below prove that loadState restored writeMode
		// and stateChanged.
		PlayerState.setWriteMode(false);
		PlayerState.setStateChanged(false);
		final SettingsState loaded = new SettingsState();
		store.loadState(loaded);
		assertEquals(123456, loaded.position);
		assertTrue(loaded.enabled);
		assertEquals(3, loaded.mode);
		assertEquals(-7, loaded.level);
		assertEquals(99, loaded.value);
		assertTrue(loaded.flag);
		assertTrue(PlayerState.writeMode);
		assertTrue(PlayerState.isStateChanged());
	}

	@Test
	public void pathsComeBack() {
		store.savePaths("/e/music/", "\u007fsd/music/");
		final PathSettings paths = new PathSettings();
		store.loadPaths(paths);
		assertEquals("/e/music/", paths.path1);
		assertEquals("/sd/music/", paths.path2);

		store.savePaths(null, "\u007f");
		store.loadPaths(paths);
		assertEquals("/", paths.path1);
		assertEquals("/", paths.path2);
	}

	@Test
	public void missingPathsStayNull() {
		final PathSettings paths = new PathSettings();
		paths.path1 = "old";
		// loadPaths overwrites the old value with null when no paths are saved.
		store.loadPaths(paths);
		assertNull(paths.path1);
		assertNull(paths.path2);
	}

	@Test
	public void savedNamesAreKnown() {
		// nothing saved yet: not known, and the list is asked again on the next call
		assertFalse(am.isKnownName("Alpha"));

		final Vector names = new Vector();
		names.addElement("Alpha");
		names.addElement("Beta");
		assertNull(store.saveStringList(names));

		final Vector loaded = new Vector();
		store.loadStringList(loaded);
		assertEquals(names, loaded);
		assertTrue(am.isKnownName("Beta"));
		// Matching is case-sensitive: Beta is known, beta is not.
		assertFalse(am.isKnownName("beta"));
	}

	private static Vector vector(Object[] values) {
		return new Vector(Arrays.asList(values));
	}

	/**
	 * Members and states are added in pairs so states keeps one byte per member; states must be at
	 * least as long as members.
	 */
	private static Group group(byte[] members, byte[] states, String[] strings) {
		final Group group = new Group();
		for (int i = 0; i < members.length; i++) {
			group.members.addElement(new Byte(members[i]));
			group.states.addElement(new Byte(states[i]));
		}
		group.strings.addAll(Arrays.asList(strings));
		return group;
	}

	/**
	 * Vector equality compares element by element, so both order and Byte values count.
	 */
	private static void assertGroup(Group expected, Group actual) {
		assertEquals(expected.members, actual.members);
		assertEquals(expected.states, actual.states);
		assertEquals(expected.strings, actual.strings);
	}

	@Test
	public void libraryComesBack() {
		final PlayerState player = new PlayerState();
		final LibraryState lib = player.library;
		// The tables are given different lengths, so each is expected to come back with its own
		// count.
		lib.firstStrings.addAll(Arrays.asList(new String[] { "one", "two" }));
		lib.secondStrings.addElement("artist");
		lib.thirdStrings.addElement("title");
		lib.fourthStrings.addElement("/m/one.mp3");
		lib.firstNumbers.addElement(new Integer(1));
		lib.secondNumbers.addElement(new Integer(-2));
		lib.thirdNumbers.addElement(new Integer(300));
		lib.extraStrings.addElement("extra");
		lib.extraNumbers.addElement(new Integer(9));

		final Group root = group(new byte[] { 1, 2 }, new byte[] { 0, 1 }, new String[] { "root" });
		// Copied in because rootItem.group is final and cannot be replaced.
		player.rootItem.group.members.addAll(root.members);
		player.rootItem.group.states.addAll(root.states);
		player.rootItem.group.strings.addAll(root.strings);

		final Entry favourites = new Entry();
		favourites.name = "Fav";
		favourites.items.addAll(Arrays.asList(new Integer[] { new Integer(1), new Integer(0) }));
		lib.entries.addElement(favourites);
		// no name and no items
		lib.entries.addElement(new Entry());

		final Item song = new Item();
		song.type = 2;
		song.info.name = "song";
		song.groups.addElement(group(new byte[] { 5 }, new byte[] { 1 }, new String[] { "g", "h" }));
		// an empty group is kept as its count alone
		song.groups.addElement(new Group());
		lib.items.addElement(song);
		lib.items.addElement(new Item());

		// The same four saves, in the same order, that PlayerMidlet.destroyApp ends with.
		assertNull(store.saveTables(lib));
		assertNull(store.saveExtras(lib));
		assertNull(store.savePlaylist(player));
		assertNull(store.saveLibrary(lib));

		final PlayerState loaded = new PlayerState();
		// loadAll fills a fresh PlayerState, so everything compared below came from the stores.
		store.loadAll(loaded);
		final LibraryState back = loaded.library;
		assertEquals(lib.firstStrings, back.firstStrings);
		assertEquals(lib.secondStrings, back.secondStrings);
		assertEquals(lib.thirdStrings, back.thirdStrings);
		assertEquals(lib.fourthStrings, back.fourthStrings);
		assertEquals(lib.firstNumbers, back.firstNumbers);
		assertEquals(lib.secondNumbers, back.secondNumbers);
		assertEquals(lib.thirdNumbers, back.thirdNumbers);
		assertEquals(lib.extraStrings, back.extraStrings);
		assertEquals(lib.extraNumbers, back.extraNumbers);

		assertGroup(root, loaded.rootItem.group);
		assertEquals(2, back.entries.size());
		assertEquals("Fav", back.entryAt(0).name);
		assertEquals(favourites.items, back.entryAt(0).items);
		assertNull(back.entryAt(1).name);
		assertEquals(0, back.entryAt(1).items.size());

		assertEquals(2, back.items.size());
		assertEquals(2, back.itemAt(0).type);
		assertEquals("song", back.itemAt(0).info.name);
		assertEquals(2, back.itemAt(0).groups.size());
		assertGroup((Group) song.groups.elementAt(0), (Group) back.itemAt(0).groups.elementAt(0));
		assertGroup(new Group(), (Group) back.itemAt(0).groups.elementAt(1));
		assertNull(back.itemAt(1).info.name);
		assertEquals(0, back.itemAt(1).groups.size());
	}

	@Test
	public void recordsComeBack() {
		assertNull(store.writeRecord(new byte[] { 1, 2, 3 }, 2, "test", (byte)1));
		assertArrayEquals(new byte[] { 1, 2, 3 }, store.readRecord(2, "test"));

		// Writing null or an empty array reports no error, and readRecord then returns null; the
		// empty write also hides the bytes that record 2 held before.
		assertNull(store.writeRecord(null, 1, "test", (byte)1));
		assertNull(store.readRecord(1, "test"));
		assertNull(store.writeRecord(new byte[0], 2, "test", (byte)1));
		assertNull(store.readRecord(2, "test"));

		// deleteStore removes the store itself, not only its records.
		SaveStore.deleteStore("test");
		assertFalse(Arrays.asList(storeNames()).contains("test"));
	}

	private static String[] storeNames() {
		// listRecordStores returns null when no store exists, so that case becomes an empty array.
		final String[] names = RecordStore.listRecordStores();
		return names == null ? new String[0] : names;
	}

	@Test
	public void recordErrorsAreReported() {
		// no such store, and no such record
		assertNull(store.readRecord(1, "test"));
		assertNull(store.writeRecord(new byte[] { 1 }, 1, "test", (byte)1));
		// No exception reaches the test here: each missing case only returns null.
		assertNull(store.readRecord(5, "test"));

		// the padding reaches only minNumber + 1 records
		assertNotNull(store.writeRecord(new byte[] { 1 }, 9, "test", (byte)1));
	}

	@Test
	public void streamIsReadInFull() {
		final byte[] data = { 4, 5, 6 };
		// Length 0 still yields all three bytes here, where available() reports 3; a null stream
		// gives null.
		assertArrayEquals(data, SaveStore.readStream(new ByteArrayInputStream(data), 0));
		assertNull(SaveStore.readStream(null, 3));

		// a stream that tells nothing available is read to the given length
		final InputStream silent = new FilterInputStream(new ByteArrayInputStream(data)) {
			public int available() {
				return 0;
			}
		};
		assertArrayEquals(data, SaveStore.readStream(silent, 3));
		// and one of unknown length to its end
		assertArrayEquals(data, SaveStore.readStream(new ByteArrayInputStream(data) {
			public int available() {
				return 0;
			}
		}, -1));

		// a stream that has only a part of its bytes at hand is read past that part
		final byte[] more = new byte[3000];
		// The last byte is set so that a read which stopped early and left zeros would fail;
		// available() reports only 1 of the 3000 bytes.
		more[2999] = 7;
		assertArrayEquals(more, SaveStore.readStream(new ByteArrayInputStream(more) {
			public int available() {
				return 1;
			}
		}, more.length));
	}
}

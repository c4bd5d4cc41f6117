/*
 * Holds one player's root item and library as instance fields, while every setting is a static
 * field shared by the whole JVM and reached through static getters and setters. Because the
 * settings are static, creating a new PlayerState does not reset them: a value set anywhere stays
 * until something writes it again. SaveStore's savePlayer and loadPlayer round-trip twelve of
 * these settings, and saveState and loadState restore writeMode and stateChanged, as the tests
 * show.
 */
package app.storage;

/**
 * The player: its root item, its library and its settings
 */
public final class PlayerState {

	/**
	 * Its group is the playlist root group that savePlaylist writes and loadAll fills.
	 */
	public final Item rootItem = new Item();
	/**
	 * Final, so code fills its tables in place rather than replacing them.
	 */
	public final LibraryState library = new LibraryState();

	// Settings that SaveStore keeps
	public static boolean
		serialEnabled,
		backlightEnabled,
		menuEnabled,
		filterEnabled,
		shuffleEnabled,
		largeDisplayEnabled,
		extraEnabled,
		richTextEnabled,
		densityEnabled,
		stateChanged,
		writeMode;

	/**
	 * Ints start at 0 and accept any value, since no setter checks a range.
	 */
	public static int
		modeSetting,
		stateSetting,
		levelSetting;

	/**
	 * Each accessor reads or writes its static field directly, with no side effects.
	 */
	public static final boolean isSerialEnabled() {
		return serialEnabled;
	}

	public static final void setSerialEnabled(boolean value) {
		PlayerState.serialEnabled = value;
	}

	public static final int getModeSetting() {
		return modeSetting;
	}

	public static final void setModeSetting(int value) {
		PlayerState.modeSetting = value;
	}

	public static final int getStateSetting() {
		return stateSetting;
	}

	public static final void setStateSetting(int value) {
		PlayerState.stateSetting = value;
	}

	public static final boolean isBacklightEnabled() {
		return backlightEnabled;
	}

	public static final void setBacklightEnabled(boolean value) {
		PlayerState.backlightEnabled = value;
	}

	public static final boolean isMenuEnabled() {
		return menuEnabled;
	}

	public static final void setMenuEnabled(boolean value) {
		PlayerState.menuEnabled = value;
	}

	public static final boolean isFilterEnabled() {
		return filterEnabled;
	}

	public static final void setFilterEnabled(boolean value) {
		PlayerState.filterEnabled = value;
	}

	public static final boolean isShuffleEnabled() {
		return shuffleEnabled;
	}

	public static final void setShuffleEnabled(boolean value) {
		PlayerState.shuffleEnabled = value;
	}

	public static final boolean isLargeDisplayEnabled() {
		return largeDisplayEnabled;
	}

	public static final void setLargeDisplayEnabled(boolean value) {
		PlayerState.largeDisplayEnabled = value;
	}

	public static final boolean isExtraEnabled() {
		return extraEnabled;
	}

	public static final void setExtraEnabled(boolean value) {
		PlayerState.extraEnabled = value;
	}

	public static final int getLevelSetting() {
		return levelSetting;
	}

	public static final void setLevelSetting(int value) {
		PlayerState.levelSetting = value;
	}

	public static final boolean isRichTextEnabled() {
		return richTextEnabled;
	}

	public static final void setRichTextEnabled(boolean value) {
		PlayerState.richTextEnabled = value;
	}

	public static final boolean isDensityEnabled() {
		return densityEnabled;
	}

	public static final void setDensityEnabled(boolean value) {
		PlayerState.densityEnabled = value;
	}

	public static final boolean isStateChanged() {
		return stateChanged;
	}

	public static final void setStateChanged(boolean value) {
		PlayerState.stateChanged = value;
	}

	/**
	 * PlayerMidlet.destroyApp hands this value to saveState as its second argument.
	 */
	public static final boolean isWriteMode() {
		return writeMode;
	}

	public static final void setWriteMode(boolean value) {
		PlayerState.writeMode = value;
	}
}

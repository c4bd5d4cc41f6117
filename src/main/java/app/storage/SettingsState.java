package app.storage;

/**
 * The settings state that SaveStore.saveState and loadState keep
 */
public final class SettingsState {

	public int position;
	public boolean enabled;
	public byte mode;
	public byte level;
	public int value;

	// the player's shuffle setting, kept beside value
	public boolean flag;

	public final void setEnabled(final boolean value) {
		this.enabled = value;
	}

	public final void setMode(final byte value) {
		this.mode = value;
	}

	public final void setFlagAndValue(final boolean flag, final int value) {
		this.flag = flag;
		this.value = value;
	}

	// takes the player's current shuffle setting
	public final void applySettings() {
		flag = PlayerState.isShuffleEnabled();
	}
}

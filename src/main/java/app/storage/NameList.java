package app.storage;

import java.util.Vector;

/**
 * The saved names, as SaveStore.saveStringList wrote them
 */
public final class NameList {

	// null when no names are saved
	public final String[] load() {
		final Vector names = new Vector();
		new SaveStore().loadStringList(names);

		if (names.size() == 0)
			return null;

		final String[] result = new String[names.size()];
		names.copyInto(result);

		return result;
	}
}

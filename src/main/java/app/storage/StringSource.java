package app.storage;

import java.io.InputStream;

/**
 * Reads the text resources "/strings" + index + ".txt"
 */
public final class StringSource {

	// null when there is no such resource
	public final String read(final int index) {
		final InputStream is = getClass().getResourceAsStream("/strings" + index + ".txt");
		final byte[] data = SaveStore.readStream(is, 0);

		try {
			if (is != null)
				is.close();

			if (data != null)
				return new String(data, "UTF-8");
		}
		catch (Exception ex) { }

		return null;
	}
}

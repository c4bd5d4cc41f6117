package app.storage;

/**
 * The two browse paths
 */
public final class PathSettings {

	public String path1;
	public String path2;
}

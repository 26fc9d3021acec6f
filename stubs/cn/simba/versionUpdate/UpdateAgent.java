/*
 * Stand-in for the maker's version-update SDK cn.simba.versionUpdate, written from the program's
 * calls: holds the newest and the lowest allowed client version that the server announced.
 */
package cn.simba.versionUpdate;

public class UpdateAgent {

	public static String newVersion;
	public static String minVersion;
}

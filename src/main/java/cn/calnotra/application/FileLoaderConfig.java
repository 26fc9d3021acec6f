package cn.calnotra.application;

/**
 * Where the file loader keeps a kind of file: offline files in the user's "offline file" folder,
 * videos in the video disk cache.
 */
public class FileLoaderConfig {

	public static final FileLoaderConfig offlineOptions = new FileLoaderConfig("offline file");
	public static final FileLoaderConfig videoOptions = new FileLoaderConfig("video");

	public final String type;

	private FileLoaderConfig(String type) {
		this.type = type;
	}
}

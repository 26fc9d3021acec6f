package cn.calnotra.file.upload;

/**
 * Uploads to the file server.
 */
public class UploadFileManager {

	/** The file server's upload address, from the IM server's config at login. */
	public static String fileServerUrl;
}

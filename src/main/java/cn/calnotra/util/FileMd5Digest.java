/*
 * Hashes a file with MD5, reading it in 8 KB chunks, and returns the digest as hex text.
 */
package cn.calnotra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Digest {

	/** The file's MD5 as 32 lower-case hex digits. */
	public static String getFileMD5(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		// Signum 1 reads the digest as a positive number, and %032x pads leading zeros that
		// BigInteger would drop; a digest starting 0x0a still gives 32 digits.
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}
}

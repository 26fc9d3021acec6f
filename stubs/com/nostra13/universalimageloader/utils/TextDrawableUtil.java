/*
 * Stand-in for TextDrawableUtil of the maker's universal-image-loader build (stock 1.9.5, which is
 * on the class path, lacks it), written from the program's calls: the short tag of a name that is
 * shown where its head image is missing.
 */
package com.nostra13.universalimageloader.utils;

public class TextDrawableUtil {

	/** The last two characters of the name, the whole name when shorter, "" for none. */
	public static String crop(String name) {
		if (name == null) {
			return "";
		}
		String text = name.trim();
		int count = text.codePointCount(0, text.length());
		return count <= 2 ? text : text.substring(text.offsetByCodePoints(0, count - 2));
	}
}

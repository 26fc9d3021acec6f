/*
 * Builds the image loader's display options once, when the class loads; every set starts from the
 * same builder, and the round ones add a corner displayer.
 */
package cn.calnotra.application;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * How the image loader shows each kind of picture: cached in memory and on disk; heads and round
 * pictures with round corners.
 */
public class ImageConfig {

	public static DisplayImageOptions options = builder().build();
	public static DisplayImageOptions gifOptions = builder().build();
	public static DisplayImageOptions shareOptions = builder().build();
	public static DisplayImageOptions videoOptions = builder().build();
	public static DisplayImageOptions serviceMsgOptions = builder().build();
	public static DisplayImageOptions roundOptions = builder().displayer(new RoundedBitmapDisplayer(12)).build();
	/**
	 * Heads and groups use a corner radius of 90, round pictures 12.
	 */
	public static DisplayImageOptions headerOptions = builder().displayer(new RoundedBitmapDisplayer(90)).build();
	public static DisplayImageOptions groupOptions = builder().displayer(new RoundedBitmapDisplayer(90)).build();

	private static DisplayImageOptions.Builder builder() {
		// Every option caches in memory and on disk and decodes to RGB_565, two bytes a pixel,
		// without alpha.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
	}
}

package cn.calnotra.image;

import android.widget.ImageView;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the program's pictures through the image loader: head images of users, pictures by
 * address or drawable, local files and file type icons.
 */
public class SimbaImageLoader {

	public static void displayUnGrayImage(ImageView imageView, long userid) {
		displayUnGrayImage(imageView, userid, null);
	}

	/** The user's head image, the default face while the user has none. */
	public static void displayUnGrayImage(ImageView imageView, long userid, String name) {
		UserImageBean image = UserImageCacheManager.getInstance().getUserImage(userid);
		if (image != null && !TextUtil.isEmpty(image.picUrl)) {
			displayImage(imageView, image.picUrl, ImageConfig.headerOptions);
		} else {
			displayImage(imageView, R.drawable.face_male, ImageConfig.headerOptions);
		}
	}

	public static void displayImage(ImageView imageView, String url, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void displayImage(ImageView imageView, int resId, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage("drawable://" + resId, imageView, options);
	}

	/** A local picture file as itself, any other file by its type icon. */
	public static void displaySDFileRoundImage(ImageView imageView, String path, String fileName) {
		String name = String.valueOf(fileName).toLowerCase();
		if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")) {
			displayImage(imageView, "file://" + path, ImageConfig.roundOptions);
		} else {
			displayFileTypeIcon(imageView, fileName);
		}
	}

	public static void displayFileTypeIcon(ImageView imageView, String fileName) {
		imageView.setImageResource(R.drawable.icon_file_type);
	}
}

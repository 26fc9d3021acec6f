package cn.calnotra.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import cn.fxtone.activity.R;
import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.TextDrawableUtil;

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

	/** The group's picture, the default face while it has none. */
	public static void displayGroupIcon(ImageView imageView, GroupBean group) {
		if (TextUtil.isEmpty(group.picUrl)) {
			displayImage(imageView, R.drawable.face_male, ImageConfig.groupOptions);
		} else {
			displayImage(imageView, group.picUrl, ImageConfig.groupOptions);
		}
	}

	/** The user's head image. */
	public static void displayImage(ImageView imageView, long userid, String name) {
		displayUnGrayImage(imageView, userid, name);
	}

	/** A dot while the user is online, nothing while not. */
	public static void displayLoginModeImageSingle(ImageView imageView, long userid) {
		AotImUserStatusInfo status = ImStatusCacheManager.getInstance().getStatus(userid);
		if (status != null && status.isOnLine()) {
			imageView.setImageResource(R.drawable.icon_online);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	public static void displaySDImage(ImageView imageView, String path, DisplayImageOptions options) {
		displayImage(imageView, "file://" + path, options);
	}

	/** The user's head image when the user has one (true), else the default face (false). */
	public static boolean displayUnGrayImageToTm(ImageView imageView, long userid) {
		UserImageBean image = UserImageCacheManager.getInstance().getUserImage(userid);
		displayUnGrayImage(imageView, userid);
		return image != null && !TextUtil.isEmpty(image.picUrl);
	}

	/** The name's short tag in white on a disc, where a head image is missing. */
	public static void displayTextDrawable(ImageView imageView, String name, DisplayImageOptions options) {
		Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF5A99EF);
		canvas.drawCircle(48, 48, 48, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(32);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(TextDrawableUtil.crop(name), 48, 60, paint);
		imageView.setImageBitmap(bitmap);
	}

	/** The picture at the address, or the name's tag where there is none. */
	public static void displayTextDrawable(ImageView imageView, String url, String name) {
		if (TextUtil.isEmpty(url)) {
			displayTextDrawable(imageView, name, ImageConfig.headerOptions);
		} else {
			displayImage(imageView, url, ImageConfig.headerOptions);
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

/*
 * Caches contact head bitmaps and per-number simba-number answers, and fills head image views.
 * getBitmapByPhotoId serves a soft-referenced bitmap, or else loads the contact photo from the
 * system contacts provider, rounds it and caches it. displayPhoneContactHeadImage uses that bitmap
 * and falls back to a text drawable from the name. isSimbaNumber stores each UserCacheManager
 * answer in a map with no expiry.
 */
package cn.calnotra.activitys.teleconference;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import cn.calnotra.application.ImageConfig;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.image.SimbaImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class TmCommonCache
{

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure; a cleared
	 * entry is simply reloaded on the next lookup.
	 */
	private static Map<Long, SoftReference<Bitmap>> imageCache = new HashMap<Long, SoftReference<Bitmap>>();
	/**
	 * Answers are never evicted, so a number keeps its first answer for the life of the process.
	 */
	private static Map<String, Boolean> map_numberToIsSimbaNum = new HashMap<String, Boolean>();

	public static void addBitmapToCache(Long contactId, Bitmap bitmap)
	{
		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
		imageCache.put(contactId, softBitmap);
	}

	public static Bitmap getBitmapByPhotoId(long contactId, Context context)
	{
		Bitmap b = null;
		SoftReference<Bitmap> softBitmap = imageCache.get(contactId);
		if (softBitmap != null && softBitmap.get() != null)
		{
			b = softBitmap.get();
			return b;
		}
		else
		{
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
					uri);
			// A contact without a photo yields null and nothing is cached, so the provider is
			// queried again on each call.
			if (input == null)
			{
				return b;
			}
			Bitmap contactPhoto = BitmapFactory.decodeStream(input);
			try
			{
				// The stream is closed after decoding; a failed close is only logged and the
				// decoded bitmap is still used.
				input.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			if (contactPhoto != null)
			{
				// 转换为圆角头像
				b = Bitmaphelper.getRoundedCornerBitmap(contactPhoto, 0);
				// The rounded bitmap (radius 0), not the raw photo, is what gets cached.
				addBitmapToCache(contactId, b);
				return b;
			}
			else
			{
				return b;
			}
		}
	}

	public static boolean isSimbaNumber(String number)
	{
		boolean isSimba = false;

		if (map_numberToIsSimbaNum.containsKey(number))
		{
			// The stored Boolean is unboxed; the map is only filled from isSimbaNumber's boolean
			// result.
			isSimba = map_numberToIsSimbaNum.get(number);
		}
		else
		{
			isSimba = UserCacheManager.getInstance().isSimbaNumber(number);

			map_numberToIsSimbaNum.put(number, isSimba);
		}

		return isSimba;
	}

	/**
	 * Text drawables are used when photoId is not positive, when the expected photo does not load,
	 * or when any exception is thrown.
	 */
	public static void displayPhoneContactHeadImage(long photoId, long contactId, String name, ImageView iv_head,
			Context ctx)
	{
		try
		{
			if (ctx == null)
			{
				// With no context the image view is left unchanged.
				return;
			}

			// 头像处理
			if (photoId > 0)
			{
				// 从通讯录里获取头像
				Bitmap bitmap = getBitmapByPhotoId(contactId, ctx);
				// 头像
				if (bitmap != null)
					iv_head.setImageBitmap(bitmap);
				else
					SimbaImageLoader.displayTextDrawable(iv_head, name, ImageConfig.headerOptions);
			}
			else
			{
				SimbaImageLoader.displayTextDrawable(iv_head, name, ImageConfig.headerOptions);
			}
		}
		catch (Exception e)
		{
			SimbaImageLoader.displayTextDrawable(iv_head, name, ImageConfig.headerOptions);
		}
	}

}

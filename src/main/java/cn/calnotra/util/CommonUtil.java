package cn.calnotra.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

	/** e.g. 2016-05-04 09:30 */
	public static String getFormatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** e.g. 09:30:05 */
	public static String getFormatTime(long time) {
		return new SimpleDateFormat("HH:mm:ss ", Locale.CHINA).format(new Date(time));
	}

	/** Seconds as 02:05, or 1:02:05 from an hour on. */
	public static String formatCallingTimeStr(Long seconds) {
		long s = seconds;
		String minutes = String.format(Locale.CHINA, "%02d:%02d", s / 60 % 60, s % 60);
		return s >= 3600 ? s / 3600 + ":" + minutes : minutes;
	}

	/** Opens the SMS app on a message with the content to the number. */
	public static void sendSMS(Context context, String content, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Shows the password in the field, or hides it again; the eye is selected while it shows. */
	public static void switchPassWordInputType(EditText edit, ImageView eye, int defaultInputType) {
		boolean show = edit.getInputType() == defaultInputType;
		edit.setInputType(show ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : defaultInputType);
		edit.setSelection(edit.getText().length());
		eye.setSelected(show);
	}
}

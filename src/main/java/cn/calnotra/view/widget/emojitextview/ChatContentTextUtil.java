package cn.calnotra.view.widget.emojitextview;

import android.text.Spannable;
import android.widget.TextView;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a chat message's text: @ marks by the user's name, smileys as text.
 */
public class ChatContentTextUtil {

	private static final Pattern AT = Pattern.compile("@([0-9]{8})(?:\\s|$)");

	/** "@12345678 " as "@name " for the users the cache knows. */
	public static String convertAtTag(String content) {
		if (content == null) {
			return "";
		}
		Matcher matcher = AT.matcher(content);
		StringBuffer text = new StringBuffer();
		while (matcher.find()) {
			UserInfoBean user = UserCacheManager.getInstance().getUserInfoBySimbaid(Long.parseLong(matcher.group(1)));
			matcher.appendReplacement(text, Matcher.quoteReplacement(user == null ? matcher.group() : "@" + user.getNickName() + " "));
		}
		matcher.appendTail(text);
		return text.toString();
	}

	/** The span when one is given, else the content's shown text. */
	public static void setChatContentSpan(String content, Spannable span, TextView textView, boolean isSelf) {
		textView.setText(span != null ? span : Smileyhelper.getInstance().filterSmileyText(convertAtTag(content)));
	}
}

package cn.calnotra.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.calnotra.bean.AccountBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.login.impl.LgsLoginRequest;
import cn.fxtone.activity.R;

public class UIHelper {

	/** Logs in again with the saved account, when it is allowed to log in by itself. */
	public static void autoLogin() {
		AccountBean account = GlobalVarData.getInstance().getAccount();
		if (account != null && account.isAutoLogin() && !TextUtil.isEmpty(account.password)) {
			new LgsLoginRequest(account.username, account.password, account.isMd5, false).lgsAuth();
		}
	}

	/** Shows the content with the filter text in it coloured. */
	public static void setFilterStr(TextView textView, String filter, String content) {
		SpannableString text = new SpannableString(content);
		int start = TextUtil.isEmpty(filter) ? -1 : content.indexOf(filter);
		if (start >= 0) {
			text.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.color_008ce9)), start, start + filter.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
	}
}

package cn.calnotra.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.fxtone.activity.R;

/**
 * Base of the program's own dialogs: untitled, each sets its layout in onCreate.
 */
public class SupportDialog extends Dialog {

	public SupportDialog(Context context) {
		super(context, R.style.dialog_untran);
	}
}

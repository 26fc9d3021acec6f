package cn.calnotra.dialog.custom;

import android.content.Context;
import android.widget.ProgressBar;

import cn.fxtone.activity.R;

/**
 * The waiting spinner in the program's dialog; it shows as soon as it is made.
 */
public class ProgressDialogBuilder extends NiftyDialogBuilder {

	public ProgressDialogBuilder(Context context) {
		super(context, R.style.dialog_untran);
		setCustomView(new ProgressBar(context), context);
		show();
	}
}

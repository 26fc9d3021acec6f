package cn.calnotra.dialog.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting spinner; it shows as soon as it is made.
 */
public class LoadingProgressDialogBuilder extends ProgressDialog {

	public LoadingProgressDialogBuilder(Context context) {
		super(context);
		show();
	}
}

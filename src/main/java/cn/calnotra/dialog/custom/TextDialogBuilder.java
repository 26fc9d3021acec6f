package cn.calnotra.dialog.custom;

import android.content.Context;

/**
 * A message dialog with up to two buttons.
 */
public class TextDialogBuilder extends SimpleDialogBuilder {

	public TextDialogBuilder(Context context) {
		super(context);
	}

	/** Tints the status bar with the colour resource while the dialog shows. */
	public TextDialogBuilder setSystemBar(int colorRes) {
		getWindow().setStatusBarColor(getContext().getResources().getColor(colorRes));
		return this;
	}
}

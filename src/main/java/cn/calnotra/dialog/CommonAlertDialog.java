/*
 * Confirmation dialog built on the nifty dialog builder: the first button shows the action text
 * and the second shows the platform's cancel text.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.view.View;

import cn.calnotra.dialog.custom.NiftyDialogBuilder;
import cn.fxtone.activity.R;

/**
 * Asks to confirm one action: its button runs the listener, the other cancels.
 */
public class CommonAlertDialog extends NiftyDialogBuilder {

	public CommonAlertDialog(Context context, String action, int tinColor, final ClearBtnOnClickListener listener) {
		super(context, R.style.dialog_untran, tinColor);
		withButton1Text(action).withButton2Text(context.getString(android.R.string.cancel));
		setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so it is gone even if the
				// listener opens another screen or throws.
				dismiss();
				listener.onClick();
			}
		});
		setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public CommonAlertDialog(Context context, String action, ClearBtnOnClickListener listener) {
		// Without a given tint, the status bar gray color resource is used.
		this(context, action, context.getResources().getColor(R.color.status_bar_gray), listener);
	}

	public interface ClearBtnOnClickListener {
		void onClick();
	}
}

/*
 * Untitled dialog with the shared style; it adds nothing to SupportDialog.
 */
package cn.calnotra.dialog;

import android.content.Context;

public class RecommendDialog extends SupportDialog {

	public RecommendDialog(Context context) {
		super(context);
	}
}

/*
 * Builds plain dialogs. showCustomDialog returns its dialog unshown, and the caller must call
 * show. The question and input dialogs are shown before they return, because an AlertDialog's
 * buttons exist only after show. Putting a click listener on the OK button itself replaces the
 * dialog's own close on tap, so these dialogs close only when the code calls dismiss.
 */
package cn.calnotra.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.calnotra.application.SimbaApplication;
import cn.fxtone.activity.R;

/**
 * The program's plain dialogs: a waiting message, and a question with cancel and OK.
 */
public class DialogUtil {

	/**
	 * The waiting dialog with its message, not shown yet.
	 */
	public static Dialog showCustomDialog(Context context, String message) {
		// The dialog is returned without being shown.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}

	public static Dialog showCancelOrOkDialog(Context context, String title, String message, final View.OnClickListener okListener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, null).create();
		// getButton returns null before show, so the listener below can only be set after this
		// call.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before okListener runs, so the listener may open another
				// dialog.
				dialog.dismiss();
				okListener.onClick(v);
			}
		});
		return dialog;
	}

	public static String getContentDes(int resId) {
		return SimbaApplication.mContext.getString(resId);
	}

	/** Asks for a text; OK hands a text that is not empty to the listener. */
	public static Dialog showEditDialog(Context context, String title, final OnSureEditContentListener listener) {
		final EditText edit = new EditText(context);
		// With an id, the EditText's text is saved and restored with the view state.
		edit.setId(R.id.dialog_edit_content);
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(edit)
				.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, null).create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit.getText().toString().trim();
				// Trimmed input that is empty keeps the dialog open and reports nothing.
				if (content.length() > 0) {
					dialog.dismiss();
					listener.onSureEditContent(content);
				}
			}
		});
		return dialog;
	}

	public interface OnSureEditContentListener {
		void onSureEditContent(String content);
	}
}

/*
 * A dialog styled with WaitProgressDialogStyle that inflates dialog_window_permission and, when
 * its open view is tapped, closes itself and passes the constructor's context to
 * SettingsCompat.manageDrawOverlays.
 */
package org.jalrinix.easyclient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.SettingsCompat;

import org.jalrinix.easyclient.R;

public class WindowPermissionDialog extends Dialog {

    public WindowPermissionDialog(final Context context) {
        super(context, R.style.WaitProgressDialogStyle);

        View ll = LayoutInflater.from(getContext()).inflate(R.layout.dialog_window_permission, null);
        setContentView(ll);
        TextView iv = ((TextView) ll.findViewById(R.id.open));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the captured constructor context, not
                // getContext(), is handed on.
                dismiss();
                SettingsCompat.manageDrawOverlays(context);
            }
        });
    }
}

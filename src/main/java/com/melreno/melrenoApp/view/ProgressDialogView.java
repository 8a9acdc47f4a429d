/*
 * A ProgressDialog that the back key can cancel but outside touches cannot, and that dismisses
 * itself on cancel while showing a wait message.
 */
package com.melreno.melrenoApp.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogView extends ProgressDialog {

    public ProgressDialogView(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        setMessage("请稍后...");
    }

    @Override
    public void dismiss() {
        // Dismisses only a dialog that is currently showing and otherwise does nothing.
        if (this!=null && isShowing()){
            super.dismiss();
        }
    }
}

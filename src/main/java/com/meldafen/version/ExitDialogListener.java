/*
 * OK handler for VersionManager.showMessageDialog: it dismisses the alert and then ends the
 * process, so acknowledging any download error closes the app.
 */
package com.meldafen.version;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final VersionManager manager;

    ExitDialogListener(VersionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        System.exit(0);
    }
}

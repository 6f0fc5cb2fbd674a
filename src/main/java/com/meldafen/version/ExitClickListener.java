/*
 * Handles the refuse button: it first removes the floating dialog from the window manager, then
 * ends the whole process with System.exit(0).
 */
package com.meldafen.version;

import android.view.View;

/**
 * Exit clicked
 */
class ExitClickListener implements View.OnClickListener {
    final UpdatePromptRunnable prompt;
    private final AlarmDialogLayout dialog;

    ExitClickListener(UpdatePromptRunnable prompt, AlarmDialogLayout dialog) {
        this.prompt = prompt;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FloatingDialog.close(prompt.versionManager.context, dialog);
        System.exit(0);
    }
}

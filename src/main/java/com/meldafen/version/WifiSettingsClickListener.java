/*
 * Handles the Wi-Fi button by opening the system Wi-Fi settings screen; the floating prompt stays
 * shown.
 */
package com.meldafen.version;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * WiFi clicked
 */
class WifiSettingsClickListener implements View.OnClickListener {
    final UpdatePromptRunnable prompt;

    WifiSettingsClickListener(UpdatePromptRunnable prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(View v) {
        prompt.versionManager.context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}

/*
 * Builds the upgrade prompt on the UI thread. It fills an AlarmDialogLayout from the ServerInfo
 * and string resources, wires its three buttons to the download, Wi-Fi settings and exit
 * listeners, and shows it as a floating window. The listeners reach VersionManager through this
 * runnable's versionManager field.
 */
package com.meldafen.version;

import com.meldafen.R;

/**
 * 升级描述弹窗及按钮处理
 */
class UpdatePromptRunnable implements Runnable {
    final VersionManager versionManager;
    private final ServerInfo serverInfo;

    UpdatePromptRunnable(VersionManager versionManager, ServerInfo serverInfo) {
        this.versionManager = versionManager;
        this.serverInfo = serverInfo;
    }

    @Override
    public void run() {
        AlarmDialogLayout dialog = new AlarmDialogLayout(versionManager.context);
        dialog.setTitle(versionManager.getStringById(R.string.version_updating_title));
        // The text is the name label, ":", versionName, a newline, the info label, ":", another
        // newline, and then the remark; a null remark becomes an empty string rather than "null".
        dialog.setInfo(versionManager.getStringById(R.string.version_updating_name) + ":"
                + serverInfo.versionName + "\n" + versionManager.getStringById(R.string.version_updating_info) + ":" + "\n"
                + (serverInfo.versionInfo == null ? "" : serverInfo.versionInfo));
        dialog.setAllowBtn(versionManager.getStringById(R.string.version_updating_now), new DownloadClickListener(this, serverInfo, dialog));
        dialog.setWifiBtn(versionManager.getStringById(R.string.version_updating_wifi), new WifiSettingsClickListener(this));
        dialog.setRefuseBtn(versionManager.getStringById(R.string.version_updating_exist), new ExitClickListener(this, dialog));
        // Creates and adds views, so it must run on the UI thread; promptUpdateApp arranges this
        // through runOnUiThread.
        FloatingDialog.show(versionManager.context, null, dialog);
    }
}

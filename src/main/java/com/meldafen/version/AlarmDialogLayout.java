/*
 * Wraps an inflated upgrade-dialog layout in a LinearLayout so the whole thing can be passed as
 * one view to FloatingDialog.show and FloatingDialog.close. The constructor looks up the title,
 * info and three button views once. The setters then fill in text and attach click handlers, and
 * the refuse button can be hidden.
 */
package com.meldafen.version;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldafen.R;

/**
 * 软件升级弹窗，可被FloatingDialog管理
 */
public class AlarmDialogLayout extends LinearLayout {

    /**
     * Filled once in the constructor from the inflated layout; every setter assumes these views
     * are non-null.
     */
    TextView titleView, infoView;
    Button allowButton, wifiButton, refuseButton;

    public AlarmDialogLayout(Context context) {
        super(context);

        // Inflated with no parent, so it is added below with explicit full-size layout params.
        LinearLayout alarmDialog = (LinearLayout) inflate(context, R.layout.alarm_dialog_layout, null);

        infoView = (TextView) alarmDialog.findViewById(R.id.dialog_info);
        titleView = (TextView) alarmDialog.findViewById(R.id.dialog_title);
        allowButton = (Button) alarmDialog.findViewById(R.id.dialog_btn_allow);
        wifiButton = (Button) alarmDialog.findViewById(R.id.dialog_btn_wifi);
        refuseButton = (Button) alarmDialog.findViewById(R.id.dialog_btn_refuse);

        alarmDialog.setGravity(Gravity.CENTER);
        addView(alarmDialog, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    /**
     * A null text keeps the label from the layout but still installs the listener; the wifi and
     * refuse setters follow the same rule.
     */
    public void setAllowBtn(String text, OnClickListener clickListener) {
        if (text != null) {
            allowButton.setText(text);
        }
        allowButton.setOnClickListener(clickListener);
    }

    public void setWifiBtn(String text, OnClickListener clickListener) {
        if (text != null) {
            wifiButton.setText(text);
        }
        wifiButton.setOnClickListener(clickListener);
    }

    public void setRefuseBtn(String text, OnClickListener clickListener) {
        if (text != null) {
            refuseButton.setText(text);
        }
        refuseButton.setOnClickListener(clickListener);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button gives up its space in the row.
     */
    public void setRefuseBtnGone() {
        refuseButton.setVisibility(View.GONE);
    }

}

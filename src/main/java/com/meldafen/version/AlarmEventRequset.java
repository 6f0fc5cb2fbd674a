/*
 * Builds an alarm request that carries the client header fields from NETSRequest plus one
 * AlarmEventMessage; getAlarmJson builds it and serialises it with Gson in a single step.
 */
package com.meldafen.version;

import android.content.Context;

import com.meldafen.R;
import com.meldafen.utils.DeviceUtil;
import com.google.gson.Gson;

/**
 * Description:告警事件请求 <br/>
 */
public class AlarmEventRequset extends NETSRequest {
    public AlarmEventMessage alarmEvent;

    public AlarmEventMessage getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(AlarmEventMessage alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public AlarmEventRequset(Context context, String type, String code, String level, String message) {
        super();
        this.setClientType("Android Client");
        this.setClientVersion(context.getResources().getString(R.string.version_name));
        this.setClientId(DeviceUtil.getIMEI(context));
        this.setProtocolVersion("2.0");
        // Must come after setClientId, because getClientId supplies the device IMEI that becomes
        // the message's source field.
        this.setAlarmEvent(new AlarmEventMessage(context, type, code, level, this.getClientId(), message));
    }

    public static String getAlarmJson(Context context, String type, String code, String level, String message) {
        // Gson also writes the inherited header fields, so the JSON holds clientType,
        // clientVersion, clientId and protocolVersion next to a nested alarmEvent object.
        return new Gson().toJson(new AlarmEventRequset(context, type, code, level, message));
    }

}

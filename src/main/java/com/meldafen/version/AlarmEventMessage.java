/*
 * Holds one alarm record made of type, code, level, source and message strings, and stamps its
 * creation time when it is built. AlarmEventRequset nests it inside a request whose client id
 * becomes the source, and the whole request is then serialised to JSON.
 */
package com.meldafen.version;

import android.content.Context;

import com.meldafen.utils.DateUitl;
import com.meldafen.utils.TimeUtil;

/**
 * 告警事件内容
 */
public class AlarmEventMessage {
    /**
     * Holds one of the TYPE_ALARM_* codes below; all fields are plain strings taken from the
     * constructor with no null checks.
     */
    private String type;
    private String code; // 异常编码
    private String level;// 警告级别
    private String source;// 客户端id
    private String message;
    private String createTime;

    /**
     * The codes are decimal strings, not ints, so they appear quoted when the message is
     * serialised; the download flow reports under TYPE_ALARM_UPDATE.
     */
    public static final String TYPE_ALARM_UPDATE = "1";       // 软件更新
    public static final String TYPE_ALARM_LOCATION = "2";     // 系统/GPS定位
    public static final String TYPE_ALARM_PING = "3";         // Ping
    public static final String TYPE_ALARM_DNS = "4";          // DNS
    public static final String TYPE_ALARM_URL = "5";          // 访问Url
    public static final String TYPE_ALARM_HTTP_DL = "6";      // httpget下载
    public static final String TYPE_ALARM_HTTP_UL = "7";      // httppost上传
    public static final String TYPE_ALARM_FTP_DL = "8";       // ftp下载
    public static final String TYPE_ALARM_FTP_UL = "9";       // ftp上传
    public static final String TYPE_ALARM_WEB_READ = "10";     // Web Page Visit&Readability
    public static final String TYPE_ALARM_PACKAGE = "11";       // Qos Play
    public static final String TYPE_ALARM_UPLOAD = "12";       // upload report

    public AlarmEventMessage(Context context, String type, String code, String level, String source, String message) {
        this.type = type;
        this.code = code;
        this.level = level;
        this.source = source;
        this.message = message;
        // The time is read once, at construction, from TimeUtil.getTime(true) and formatted by
        // DateUitl, so it marks when the alarm was built, not when it is sent; setCreateTime can
        // overwrite it.
        this.createTime = DateUitl.getDateTimeFromLong2String(TimeUtil.getTime(true));
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

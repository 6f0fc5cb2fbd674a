/*
 * Defines one-byte opcodes for the ECG device's BLE commands, a holder that pairs an opcode with
 * an isMulti flag, and static builders for fixed 20-byte command frames. Each built frame begins
 * with 0x01, then a length byte, then the opcode and payload, followed by a checksum byte. Unused
 * trailing bytes stay zero.
 */
package com.meldafen.ecglib.services;

import java.util.Calendar;

class BLECommand {
    public static byte READ_ECG_FILE = (byte) 0x14;//读取ECG文件
    public static byte STOP_READ_ECG_FILE = (byte) 0x15;//停止读取ECG文件
    public static byte READ_FIRMWAR_VERSION = (byte) 0x16;//读取固件版本号

    public static byte OPEN_ECG_SEND = (byte) 0x44;//发送心电
    public static byte close_ECG_SEND = (byte) 0x45;//关闭心电发送

    public static byte RECOVERY_BLE = (byte) 0x54;//恢复原始出厂值
    public static byte BEEP = (byte) 0x81;//蜂鸣器

    public static byte UPDATE_BLE_TIME = (byte) 0xFF;//对蓝牙时间


    private byte command;
    private boolean isMulti = false;

    public BLECommand() {
        super();
    }

    public BLECommand(byte command) {
        this.command = command;
    }

    public BLECommand(byte command, boolean isMulti) {
        this.command = command;
        this.isMulti = isMulti;
    }

    public byte getCommand() {
        return command;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    /**
     * Builds a time-set frame from the current local clock, using the same 2005 year base that
     * ZrqECGFileParser uses for its recording time.
     */
    public static byte[] getCorrectTime() {
        byte ct[] = new byte[20];
        ct[0] = 0x01;//开头标志
        ct[1] = 0x09;//长度
        ct[2] = UPDATE_BLE_TIME;//校准时间命令
        Calendar calendar = Calendar.getInstance();
        // year
        ct[3] = (byte) (calendar.get(Calendar.YEAR) - 2005);
        // month
        ct[4] = (byte) (calendar.get(Calendar.MONTH) + 1);
        // day
        ct[5] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        // hour
        ct[6] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        // minute
        ct[7] = (byte) calendar.get(Calendar.MINUTE);
        // second
        ct[8] = (byte) calendar.get(Calendar.SECOND);

        // ct[9] is the byte sum of the six date fields, and ct[10] is the byte sum of bytes 0 to
        // 9. For example, 2024-03-15 10:20:30 gives 19, 3, 15, 10, 20, 30, which sum to 97 (0x61),
        // and then 1 + 9 - 1 + 97 + 97 = 203, which is 0xCB.
        ct[9] = (byte) (ct[3] + ct[4] + ct[5] + ct[6] + ct[7] + ct[8]);
        ct[10] = (byte) (ct[0] + ct[1] + ct[2] + ct[3] + ct[4] + ct[5] + ct[6] + ct[7] + ct[8] + ct[9]);
        return ct;
    }

    /**
     * The opcode 0x16 has the same value as READ_FIRMWAR_VERSION. The checksum 0x19 is 0x01 + 0x02
     * + 0x16.
     */
    public static byte[] getSnComm() {
        byte ct[] = new byte[20];
        ct[0] = 0x01;//开头标志
        ct[1] = 0x02;//长度
        ct[2] = (byte) 0x16;//读取命令
        ct[3] = 0x19;//校验和
        return ct;
    }

    public static byte[] getBeenComm() {
        byte ct[] = new byte[20];
        ct[0] = 0x01;//开头标志
        ct[1] = 0x02;//长度
        ct[2] = (byte) 0x81;//蜂鸣器命令
        // This follows the same rule: 0x01 + 0x02 + 0x81 = 0x84.
        ct[3] = (byte) 0x84;//校验和
        return ct;
    }
}

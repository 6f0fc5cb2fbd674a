/*
 * Reads the 512-byte header of an ECG recording file and keeps the decoded values in instance
 * fields. ParseFile is the only method that fills these fields, and the getters just read them.
 * ParseFile resets the state, checks the file's size and its "EM-98X" marker, then decodes the
 * channel count, sample rate, gain, event and sample counts, recording time and patient details.
 * getRecDuration works out a running time from the sample count and the rate. The values mean
 * something only after ParseFile has returned true.
 */
package com.meldafen.core.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 解析心电记录数据文件
 */


public class ZrqECGFileParser {

    private static final int HEAD_SIZE = 512; // 记录文件头大小
    private static final String HEADER_STR = "EM-98X"; // 文件头字符串标记

    private static final int NAME_SIZE = 16; // 病人姓名的字节数
    private static final int EVENT_SIZE = 1024; // 事件数据大小


    private static final int DT_INDEX = 8; // 记录时间的起始位置
    private static final int CHS_INDEX = 14; // 导联数量标识字节索引
    private static final int AD_BIT_INDEX = 15; // AD量化精度字节索引
    private static final int NAME_INDEX = 16; // 姓名起始索引
    private static final int AGE_INDEX = 33; // 年龄索引
    private static final int SEX_INDEX = 32; // 性别索引
    private static final int EVT_CNT_INDEX = 34; // 事件数量索引
    private static final int BIT_VAL_INDEX = 36; // 通道增益系数起始索引
    private static final int SR_INDEX = 38; // 采样率起始索引
    private static final int SAMPLE_INDEX = 44; // 采样数起始索引

    private static final int EL_191 = 1;
    private static final int EL_192R = 2;
    private static final int EL_194 = 3;
    private static final int EL_194R = 4;
    private static final int EL_198 = 8;

    /**
     * Parsed results: Reset sets each one back to zero or an empty string, and ParseFile fills
     * them from the header.
     */
    private String mMD5;
    private String mName;
    private long mRecTime;
    private int mSR;
    private float mBitVal;
    private float mZeroVal;
    private int mGender;
    private int mAge;
    private int mEventCount;
    private int mChannelCount;
    private int mADByte;
    private long mSampleCount;

    public ZrqECGFileParser() {
        this.Reset();
    }

    public void Reset() {
        this.mName = "";
        this.mRecTime = 0;
        this.mSR = 0;
        this.mBitVal = 0.0f;
        this.mZeroVal = 0.0f;
        this.mGender = 0;
        this.mAge = 0;
        this.mEventCount = 0;
        this.mChannelCount = 0;
        this.mADByte = 0;
        this.mSampleCount = 0;
        this.mMD5 = "";
    }

    public String getName() {
        return this.mName;
    }

    public int getAge() {
        return this.mAge;
    }

    public int getGender() {
        return this.mGender;
    }

    public long getRecTime() {
        return this.mRecTime;
    }

    public int getSR() {
        return this.mSR;
    }

    public int getADByte() {
        return this.mADByte;
    }

    public float getBitVal() {
        return this.mBitVal;
    }

    public float getZeroVal() {
        return this.mZeroVal;
    }

    public int getChannelCount() {
        return this.mChannelCount;
    }

    public int getEventCount() {
        return this.mEventCount;
    }

    public long getSampleCount() {
        return this.mSampleCount;
    }

    public String getmMD5() {
        return this.mMD5;
    }

    /**
     * Whole seconds come from mSampleCount / mSR, and any remainder is dropped; for example,
     * 3,600,000 samples at 250 Hz give 14400 s, which prints as 04:00:00. The result is an empty
     * string while mSR is zero or negative, as it is after Reset or after a parse that failed
     * before the rate was read. Hours are not capped at 24.
     */
    public String getRecDuration() {
        String str = "";
        if (this.mSR <= 0) {
            return str;
        }

        int SEC = (int) (mSampleCount / this.mSR);
        int HOUR = SEC / 3600;
        SEC = SEC % 3600;
        int MINUTE = SEC / 60;
        SEC = SEC % 60;

        str = String.format("%02d:%02d:%02d", HOUR, MINUTE, SEC);


        return str;
    }

    /**
     * Returns true only when every check passes, and do/while(false) lets each failed check break
     * straight to the return. Reset runs first, but fields set before a later failure keep their
     * values; for example, mMD5 stays filled when the marker check fails.
     */
    public boolean ParseFile(File EcgFile) {
        boolean bRST = true;
        this.Reset();

        do {
            if (null == EcgFile) {
                bRST = false;
                break;
            }

            if (!EcgFile.exists()) {
                bRST = false;
                break;
            }

            // The file must hold at least the 512-byte header plus one 1024-byte event block, 1536
            // bytes in all, even though only the header is read.
            if (EcgFile.length() < (HEAD_SIZE + EVENT_SIZE)) {
                bRST = false;
                break;
            }

            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(EcgFile));
                byte[] data = new byte[HEAD_SIZE];
                // This is a single read call: fewer than 512 bytes counts as a failure and is not
                // retried.
                int val = bis.read(data, 0, HEAD_SIZE);
                bis.close();

                if (val != HEAD_SIZE) {
                    bRST = false;
                    break;
                }

                // The digest is taken over the raw header bytes before any validation.
                mMD5 = EncryptUtils.parseBytesToMd5L32(data);

                // The first 8 bytes, read as ASCII, must begin with the marker.
                String head = ByteUtils.bytesToAscii(data, 0, 8);
                if (null == head || !head.startsWith(HEADER_STR)) {
                    bRST = false;
                    break;
                }

                // Byte 14 selects the channel count: codes 1 and 2 give 1, codes 3 and 4 give 4,
                // and code 8 gives 8. Any other code leaves the count at 0, and the check below
                // then fails the parse.
                switch (data[CHS_INDEX]) {
                    case EL_191:
                        mChannelCount = 1;
                        break;
                    case EL_192R:
                        mChannelCount = 1;
                        break;
                    case EL_194:
                        mChannelCount = 4;
                        break;
                    case EL_194R:
                        mChannelCount = 4;
                        break;
                    case EL_198:
                        mChannelCount = 8;
                        break;
                }

                if (0 == mChannelCount) {
                    bRST = false;
                    break;
                }

                mZeroVal = 0.0f;

                mSR = ByteUtils.bytesToIntLe(data, SR_INDEX, SR_INDEX + 2);
                mADByte = data[AD_BIT_INDEX] & 0x00ff;
                // The stored field is a divisor of 1000; for example, a value of 200 gives 5.0.
                mBitVal = 1000.0f / ByteUtils.bytesToIntLe(data, BIT_VAL_INDEX, BIT_VAL_INDEX + 2);

                mEventCount = ByteUtils.bytesToIntLe(data, EVT_CNT_INDEX, EVT_CNT_INDEX + 2);
                // The 4-byte count at offset 44 comes back as an int and is only then widened to
                // long.
                mSampleCount = ByteUtils.bytesToIntLe(data, SAMPLE_INDEX, SAMPLE_INDEX + 4);

                Calendar date = Calendar.getInstance();
                // Bytes 8 to 13 hold the second, minute, hour, day, month and year minus 2005,
                // each read unsigned. The month is 1-based in the file but 0-based in Calendar.
                // For example, 30, 20, 10, 15, 3, 19 gives 2024-03-15 10:20:30 in the default time
                // zone.
                date.set(2005 + (0x00ff & data[DT_INDEX + 5]), (0x00ff & data[DT_INDEX + 4]) - 1, (0x00ff & data[DT_INDEX + 3])
                        , (0x00ff & data[DT_INDEX + 2]), (0x00ff & data[DT_INDEX + 1]), (0x00ff & data[DT_INDEX]));
                mRecTime = date.getTime().getTime();
                // All 16 name bytes are decoded, so any padding bytes in the field stay in the
                // string.
                mName = new String(data, NAME_INDEX, NAME_SIZE, "UTF-8");
                mAge = data[AGE_INDEX] & 0x00ff;
                mGender = data[SEX_INDEX] & 0x00ff;
            } catch (IOException ex) {
                ex.printStackTrace();
                bRST = false;
            }
        } while (false);

        return bRST;
    }
}

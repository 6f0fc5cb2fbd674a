/*
 * Holds the default header values that EcgFile writes before the samples. The constructor fills
 * every field: the EM-98X signature in the first six of eight magic bytes, the current local time
 * in six bytes, and fixed values for the rest. The other byte arrays are left zeroed. Fields are
 * package-private and read directly by EcgFile.
 */
package com.meldafen.utils;

import java.util.Date;

public class EcgHearder {
    int serialNumber;
    byte gainMode;
    byte filterMode;
    byte sampleWidth;
    byte bitDepth;
    short offset;
    short sampleRate;
    int sampleCount;
    int totalLength;
    int reserved;
    long startTime;
    long endTime;
    byte[] patientInfo;
    byte[] magic;
    byte[] recordDate;
    byte headerSize;
    byte channelType;
    int checksum;
    byte[] deviceInfo;
    byte leadType;
    byte leadMode;
    short minValue;
    short scale;
    short frequency;
    float gainFactor;
    byte[] extraInfo;
    byte[] reservedBlock;

    public EcgHearder() {
        serialNumber = 0x42454347;
        gainMode = 0;
        filterMode = 0;
        sampleWidth = 4;
        bitDepth = 16;
        offset = 0;
        sampleRate = 250;
        // Matches the 2500 samples per channel that EcgFile writes.
        sampleCount = 2500;
        totalLength = 1155;
        reserved = 0;
        startTime = 0;
        endTime = 0;
        patientInfo = new byte[24];
        magic = new byte[8];
        recordDate = new byte[6];
        headerSize = 4;
        channelType = 2;
        checksum = 0;
        deviceInfo = new byte[16];
        leadType = 1;
        leadMode = 22;
        minValue = 0;
        scale = 327;
        frequency = 250;
        gainFactor = 4;
        extraInfo = new byte[400];
        reservedBlock = new byte[1024];


        // "EM-98X" file signature
        magic[0] = 0x45;
        magic[1] = (byte)0x4D;
        magic[2] = 0x2D;
        magic[3] = 0x39;
        magic[4] = 0x38;
        magic[5] = 0x58;

        Date date = new Date();
        // The year from 2005, the month from 1 and the day of the month. Date.getYear counts years
        // since 1900 and getMonth is 0-based. Each value is truncated to one byte.
        recordDate[0] = (byte)(date.getYear() + 1900 - 2005);
        recordDate[1] = (byte)(date.getMonth() + 1);
        recordDate[2] = (byte)(date.getDate());
        recordDate[3] = (byte)(date.getHours());
        recordDate[4] = (byte)(date.getMinutes());
        recordDate[5] = (byte)(date.getSeconds());

        // Must come after bitDepth and scale are set: 65536 / 327 truncates to 200, replacing the
        // 0 assigned above.
        offset = (short)((1 << bitDepth) / scale);

    }


}

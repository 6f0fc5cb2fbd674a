/*
 * Writes and reads ECG recordings laid out as a 1536-byte header followed by 16-bit samples.
 * create and create_191 write a fresh EcgHearder field by field, then four interleaved leads or a
 * single lead. ReadFile checks the signature through checkHeart when reading from the start, loads
 * one 20000-byte block into rows 0 to 3 and has againEcgFile fill rows 4 to 7. getFileLen and
 * getEcgTimeLen size a recording from its file length.
 */
package com.meldafen.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class EcgFile {
    /**
     * Bytes got by the last ReadFile read, shared by all callers because it is static; it is -1
     * until that read completes, and -1 again when the read is at end of file.
     */
    public static int len = 0;

/**
 * data needs rows 0, 1, 6 and 7 with 2500 samples each. I/O errors are only printed and the path
 * is still returned, so a returned path does not prove the file was written.
 */
public static String create(short[][] data, String name) {

        EcgHearder h = new EcgHearder();

        short[] filedata=new short[10000];
        int j=0;
        // interleave rows 0, 1, 6 and 7 (I, II, V2, V5), the file's four channels, sample by sample
        for(int n=0;n<500*5;n++)
        	for(int i=0;i<4;i++)
        	{
        		 // Sample n of row 6 lands at index 4n + 2, so 2500 frames fill all 10000 slots.
        		 filedata[j++]=data[i < 2 ? i : i + 4][n];
        	}
        
        ByteHelp bh = new ByteHelp();
        File f = new File(StringUtils.ECG_FILEPATH,name);
        try {
            FileOutputStream fout = new FileOutputStream(f);
            f.createNewFile();
            DataOutputStream dout = new DataOutputStream(fout);
            // With four-byte ints and floats, two-byte shorts and eight-byte longs, these fields
            // total 1536 bytes. ReadFile skips that header size and getFileLen subtracts it, so
            // the order must not change.
            dout.write(h.magic);
            dout.write(h.recordDate);
            dout.write(h.headerSize);
            dout.write(h.channelType);
            dout.write(bh.intToByteArray(h.checksum));
            dout.write(h.deviceInfo);
            dout.write(h.leadType);
            dout.write(h.leadMode);
            dout.write(bh.shortToByteArray(h.minValue));
            dout.write(bh.shortToByteArray(h.scale));
            dout.write(bh.shortToByteArray(h.frequency));
            dout.write(bh.floatToByteArray(h.gainFactor));
            dout.write(h.extraInfo);
            dout.write(bh.intToByteArray(h.serialNumber));
            dout.write(h.gainMode);
            dout.write(h.filterMode);
            dout.write(h.sampleWidth);
            dout.write(h.bitDepth);
            dout.write(bh.shortToByteArray(h.offset));
            dout.write(bh.shortToByteArray(h.sampleRate));
            dout.write(bh.intToByteArray(h.sampleCount));
            dout.write(bh.intToByteArray(h.totalLength));
            dout.write(bh.intToByteArray(h.reserved));
            dout.write(bh.longToByteArray(h.startTime)); //long型为8字节
            dout.write(bh.longToByteArray(h.endTime));
            dout.write(h.patientInfo);
            dout.write(h.reservedBlock);
            dout.write(bh.shortArrayToByteArray(filedata));
            dout.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }

/**
 * The 2500-value copy runs outside the try, so shorter data throws instead of being printed.
 */
public static String create_191(short[] data, String name) {

    EcgHearder h = new EcgHearder();

    short[] filedata=new short[2500];
    for(int n=0;n<500*5;n++)
    	
    		 filedata[n]=data[n];
    
    ByteHelp bh = new ByteHelp();
    File f = new File(StringUtils.ECG_FILEPATH,name);
    try {
        FileOutputStream fout = new FileOutputStream(f);
        f.createNewFile();
        DataOutputStream dout = new DataOutputStream(fout);
        dout.write(h.magic);
        dout.write(h.recordDate);
        // Writes 1 in place of headerSize, which EcgHearder sets to 4; sampleWidth is replaced by
        // 1 the same way further down.
        dout.write(1);
        dout.write(h.channelType);
        dout.write(bh.intToByteArray(h.checksum));
        dout.write(h.deviceInfo);
        dout.write(h.leadType);
        dout.write(h.leadMode);
        dout.write(bh.shortToByteArray(h.minValue));
        dout.write(bh.shortToByteArray(h.scale));
        dout.write(bh.shortToByteArray(h.frequency));
        dout.write(bh.floatToByteArray(h.gainFactor));
        dout.write(h.extraInfo);
        dout.write(bh.intToByteArray(h.serialNumber));
        dout.write(h.gainMode);
        dout.write(h.filterMode);
        dout.write(1);
        dout.write(h.bitDepth);
        dout.write(bh.shortToByteArray(h.offset));
        dout.write(bh.shortToByteArray(h.sampleRate));
        dout.write(bh.intToByteArray(h.sampleCount));
        dout.write(bh.intToByteArray(h.totalLength));
        dout.write(bh.intToByteArray(h.reserved));
        dout.write(bh.longToByteArray(h.startTime)); //long型为8字节
        dout.write(bh.longToByteArray(h.endTime));
        dout.write(h.patientInfo);
        dout.write(h.reservedBlock);
        dout.write(bh.shortArrayToByteArray(filedata));
        dout.close();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    return f.getAbsolutePath();
}
    /**
     * Not static, unlike the rest of the class. A bad signature returns null. Any exception, such
     * as a missing file, instead returns the rows filled so far through againEcgFile, all zero if
     * nothing was read.
     */
    public short[][] ReadFile(String folder, String filename,int start)  {

        File f = new File(folder, filename);
        ByteHelp bh = new ByteHelp();

        short[][] FileData = new short[8][250 * 10];

        try
        {
        	

            len = -1;
            FileInputStream fin = new FileInputStream(f);
            if (start == 0)
            {
                byte[] ecg = new byte[6];
                fin.read(ecg, 0, 6);
                if (checkHeart(ecg) == false)
                {
                    return null;
                }
            }
            
            // Block start begins start * 20000 bytes after the 1536-byte header; at 0 the 6
            // signature bytes are already read.
            fin.skip(start == 0 ? 1536 - 6 : 1536 + start * 2000 * 10);
            
            byte[] FileByte = new byte[2000 * 10];
            // A short read near the end of the file leaves the remaining columns zero.
            len = fin.read(FileByte, 0, 2000 * 10);
            fin.close();

           
            int j = 0;
            int cur = 0;
            // Stopping at len - 1 drops an odd last byte. Samples cycle through rows 0 to 3, so
            // the third and fourth stored channels land in rows 2 and 3; bytes 8 and 9 become row
            // 0, column 1.
            for (int i = 0; i < len - 1; i += 2)
            {
                // The two swaps cancel, so ByteArrayToShort gets the bytes in file order.
                byte[] b = new byte[2];
                b[0] = FileByte[i + 1];
                b[1] = FileByte[i];
                FileData[cur][j] = ByteHelp.ByteArrayToShort(b[1], b[0]);
                cur++;

                if (cur > 3)
                {
                    j++;
                    cur = 0;
                }
            }

            FileData = againEcgFile(FileData);
            
            return FileData;

        }
        catch (Exception e)
        {
            FileData = againEcgFile(FileData);

            return FileData;
        }

    }
    
  /**
   * Rewrites rows 4 to 7 of every column from rows 0 and 1 and returns the same array. With row 0
   * = 100 and row 1 = 300, the new rows become 200, -200, -100 and 100. A missing or short row
   * ends in the catch, leaving the array partly updated.
   */
  public static short[][] againEcgFile(short[][] FileData)
    {
  
      try
      {
          int len = FileData[0].length;
          for (int i = 0; i < len; i++)
          {
              FileData[4][i] = (short)(FileData[1][i] - FileData[0][i]);
              FileData[5][i] = (short)(-(FileData[1][i] + FileData[0][i]) / 2);
              FileData[6][i] = (short)((FileData[0][i] - FileData[1][i]) / 2);
              FileData[7][i] = (short)((FileData[1][i] - FileData[0][i]) / 2);
          } 
          
          return FileData;
      }
      catch (Exception e)
      {
            return FileData;
      }
      
  }

    /**
     * Needs at least six bytes, and matches the signature EcgHearder writes into magic.
     */
    public static boolean checkHeart(byte[] ecg)
    {

        if ((char)ecg[0] == 'E' &&
                (char)ecg[1] == 'M' &&
                (char)ecg[2] == '-' &&
                (char)ecg[3] == '9' &&
                (char)ecg[4] == '8' &&
                (char)ecg[5] == 'X')
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    public static long getFileLen(String folder,String filename)
    {
        long len = 0;
        try
        {
            File f = new File(folder, filename);
            // File.length gives 0 for a missing file, so the result is then -1536, not an error.
            len = f.length() - 1536;

        }
        catch (Exception e)
        {
            return 0;
        }

        return len;

    }

    public static int getEcgTimeLen(String folder,String filename)
    {
        int sec = 0;
        try
        {
            // 2000 bytes is one second of four two-byte channels at 250 samples. Adding 0.5
            // rounds, so 5000 bytes gives 3, and a missing file's -1536 gives (int)(-0.268) = 0.
            sec = (int)(getFileLen(folder,filename) / 2000.0 + 0.5);

        }
        catch (Exception e)
        {
            return sec;
        }

        return sec;

    }



}

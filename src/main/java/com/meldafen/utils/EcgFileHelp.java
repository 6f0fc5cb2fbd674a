/*
 * Turns raw ECG packets into filtered sample arrays and hands them to an ECGDynamicView. The
 * eight-lead path reads four 16-bit channels from each 8-byte frame, derives four more, and runs
 * every value through the three FilterEcg calls in a fixed order under a shared lock. The
 * single-lead path runs the same chain using channel index 0.
 */
package com.meldafen.utils;

import android.util.Log;

import com.meldafen.widget.ECGDynamicView;

public class EcgFileHelp {

	private static final int CHANNELS=8;
	static int lastLength;
	int sampleIndex;

	/**
	 * handle_dat_pack holds this lock while decode_dat_pack takes it again, which Java's reentrant
	 * monitors allow.
	 */
	static Object lock=new Object();
	public static void handle_dat_pack(byte[] data,int length,ECGDynamicView ecgGraphView) {
		synchronized(lock){
		ecgGraphView.DrawNewData(decode_dat_pack(data, length), length/2/4);
	}
	}

	/**
	 * The filtered leads of a packet, [8][length/2/4]; ecglib.utils.EcgFileHelp returns them too.
	 */
	public static short[][] decode_dat_pack(byte[] data,int length) {
		synchronized(lock){
		short[] temp=new short[CHANNELS];
		short[][] TestData=new short[CHANNELS][length/2/4];

		// Each sample frame is 8 bytes, so length 80 gives 10 samples per row, and bytes past the
		// last whole frame are ignored.
		for (int j = 0; j < length/2/4; j++) {
			temp[0] = ByteHelp.ByteArrayToShort(data[j * 8 + 0], data[j * 8 + 1]);
			temp[1] = ByteHelp.ByteArrayToShort(data[j * 8 + 2], data[j * 8 + 3]);
			temp[2] = ByteHelp.ByteArrayToShort(data[j * 8 + 4], data[j * 8 + 5]);
			temp[3] = ByteHelp.ByteArrayToShort(data[j * 8 + 6], data[j * 8 + 7]);
			temp[4] = (short) (temp[1] - temp[0]);
			temp[5] = (short)(- (temp[1] + temp[0]) / 2);
			// Precedence halves only the second operand: temp[0] = 100 and temp[1] = 300 give
			// temp[6] = -50 and temp[7] = 250.
			temp[6] = (short)(temp[0] - temp[1] / 2);
			temp[7] = (short)(temp[1] - temp[0] / 2);
			for(int ch=0;ch<CHANNELS;ch++){
			// The derived values are filtered after derivation, on their own channel index, rather
			// than derived from filtered leads.
			temp[ch]= FilterEcg.filter_baseline(temp[ch], (short)ch, (byte) 0);
			temp[ch]= FilterEcg.filter_bandstop50(temp[ch], (short)ch);
			temp[ch]= FilterEcg.filter_lowpass_35Hz(temp[ch], (short)ch, (short)0);
			}
			try{
			// Output rows differ from temp order. temp 2 and 3 go to rows 6 and 7, and the derived
			// values go to rows 2, 3, 4 and 5.
			TestData[0][j] = temp[0];
			TestData[1][j] = temp[1];
			TestData[6][j] = temp[2];
			TestData[7][j] = temp[3];
			TestData[2][j] = temp[4];
			TestData[3][j] = temp[5];
			TestData[4][j] = temp[6];
			TestData[5][j] = temp[7];
			}catch(Exception e){
				Log.e("", "j=========="+j+"==========len="+length,e);
			}
		}
		return TestData;
	}
	}
	
	public static void handle_dat_pack_191(byte[] data,ECGDynamicView ecgGraphView)
	{
		short[] front_data191 = decode_dat_pack_191(data);
		ecgGraphView.DrawNewData_191(front_data191,front_data191.length);
	}

	public static short[] decode_dat_pack_191(byte[] data)
	{
		// Two bytes per sample, so an odd final byte is dropped.
		short[] front_data191 = new short[data.length / 2];
		for (int n = 0; n < front_data191.length; ++n)
		{
			front_data191[n] = ByteHelp.ByteArrayToShort(data[n * 2], data[n * 2 + 1]);
			front_data191[n] = FilterEcg.filter_baseline(front_data191[n], (short)0, (byte) 0);
			front_data191[n]= FilterEcg.filter_bandstop50(front_data191[n], (short)0);
			front_data191[n]= FilterEcg.filter_lowpass_35Hz(front_data191[n], (short)0, (short)0);
		}
		return front_data191;
	}

}

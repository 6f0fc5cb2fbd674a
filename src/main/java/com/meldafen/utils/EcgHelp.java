/*
 * Reassembles ECG frames from a byte stream that may arrive in arbitrary pieces, then decodes,
 * filters and draws their samples. par_notification drives a state machine held in static fields,
 * so a frame split across several calls resumes where the previous call stopped, and all callers
 * share one parser. Each completed type 0 frame is checked against its trailing checksum byte and
 * handed to one of two decoders chosen by the device type. Both decoders undo delta coding with
 * running totals kept across frames, pass the samples through FilterEcg and push them to the view.
 */
package com.meldafen.utils;

import com.meldafen.constants.UtilConstants;
import com.meldafen.widget.ECGDynamicView;

public class EcgHelp {
	
	private static final int CHANNEL_COUNT = 8;
	/**
	 * Counts the bytes consumed of the current frame: states 0 and 1 wait for the sync bytes,
	 * state 2 for the type byte, and from 3 on the state is the payload index plus 3.
	 */
	private static int parseState = 0;
	/**
	 * Reset to zero when the second sync byte arrives, then summed over each stored payload byte.
	 */
	private static byte checksum = 48;
	int dataLength;
	private static int dataFlag = 0;
	private static int packetType = 0;
	private static int frameLength = 0;
	private static int frameCount = 0;
	/**
	 * Counts completed frames whose low byte of the 96-byte sum differs from the trailer byte;
	 * such frames are dropped without drawing.
	 */
	static int checksumErrors = 0;
	public static void par_notification(byte[] bts, int len,ECGDynamicView gradeView)
	{
		for(int ix=0; ix<len; ++ix)
		{
			switch (EcgHelp.parseState)
			{
			case 0:
				if (bts[ix] == (byte)0xAA)
					++EcgHelp.parseState;
				else
					EcgHelp.parseState = 0;
				break;
			case 1:
				if (bts[ix] == (byte)0x55) {
					++EcgHelp.parseState;
					EcgHelp.checksum = 0;
				} else {
					EcgHelp.parseState = 0;
					// Steps back so this byte is examined again in state 0; in the sequence AA AA
					// 55 the second AA then starts a new sync.
					ix--;
				}
				break;
			case 2:
				if (bts[ix] == (byte)0xAA) { 
					++EcgHelp.parseState;
					EcgHelp.packetType = 0;
					// Type 0 frames are 100 bytes including the three header bytes, which leaves
					// 96 sample bytes plus a checksum byte at frameBuffer[96].
					EcgHelp.frameLength = 100;

				} else if (bts[ix] == (byte)0x66) { 
					++EcgHelp.parseState;
					EcgHelp.packetType = 1;
					// Type 1 frames are stored as 17 payload bytes but are not decoded.
					EcgHelp.frameLength = 20;
				} else if (bts[ix] == (byte)0x77) {
					++EcgHelp.parseState;
					// The type 2 length is not known yet; it is computed once the second payload
					// byte arrives.
					EcgHelp.packetType = 2;
				} else {
					EcgHelp.parseState = 0;
					ix--;
				}
				break;
			default:

				EcgHelp.dataFlag = 1;

				// For type 2 the length comes from the first two payload bytes taken as signed
				// values: a first byte of 2 and a second byte of 5 give 24 + 5*4 + 2*2 = 48.
				if (EcgHelp.packetType == 2 && EcgHelp.parseState == 4)
					EcgHelp.frameLength = 24 + ((short)bts[ix] * 4) + ((short)frameBuffer[0]*2);

				// Drops the frame and restarts sync if the next index would overflow the 128-byte
				// buffer, or if the announced length could not fit in it (more than 131 bytes).
				if (EcgHelp.parseState - 3 >= EcgHelp.frameBuffer.length
						|| EcgHelp.frameLength > EcgHelp.frameBuffer.length + 3) {
					EcgHelp.parseState = 0;
					break;
				}

				EcgHelp.frameBuffer[EcgHelp.parseState - 3] = bts[ix];
				EcgHelp.checksum += bts[ix];
				++EcgHelp.parseState;

				// For type 0, payload byte 96 is stored while parseState is 99, which then becomes
				// 100 and completes the frame.
				if (EcgHelp.parseState == EcgHelp.frameLength) 
				{
					EcgHelp.parseState = 0;

					if ((EcgHelp.packetType == 0) && !suspended)
					{
						// Device type 191 packs two samples into each three bytes; other devices
						// pack four channel samples into each six bytes.
						if(UtilConstants.DEVICE_TYPE==191){
							drawEcgSamples191(null,0,gradeView);
						}else{
							drawEcgSamples(null, 0,gradeView);
						}
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Decodes 32 three-byte groups into 64 samples. Each sample takes its low byte from byte 0 or
	 * byte 2, and its top four bits from the high or low nibble of byte 1. Both samples use
	 * lastValues[0], so they form a single delta chain.
	 */
	private static void drawEcgSamples191(char[] payLoad,int payLoadLength,ECGDynamicView view) {
		
		filterBuffer = new short[64];
		int i, s;
		int checksum = 0;

		for (i = 0; i < 96; ++i)
			checksum  += frameBuffer[i];

		if ((checksum & 0xFF) == (frameBuffer[96]&0xFF))
		{
			for (s = 0; s < 32; ++s)
			{
				// ECG-1
				filterBuffer[s*2 +0] = (short)( (frameBuffer[(s*3 + 0)]&0xFF) 
						| (((short)(frameBuffer[(s*3 + 1)]&0xFF) << 4) & 0x0F00) );
				// Sign-extends the 12-bit value: 0x0FFF becomes 0xFFFF, which is -1.
				if ((filterBuffer[s*2 +0] & (short)0x0800) != 0) 
					filterBuffer[s*2 +0] |= (short)0xF800;
				// Adds the previous reconstructed value, because each decoded number is a
				// difference; the unfiltered sum is kept for the next sample.
				filterBuffer[s*2 + 0] += lastValues[0];
				lastValues[0] = filterBuffer[s*2 + 0];
				
				// FILTER SIGNAL ************************************************
				filterBuffer[s*2 +0] = FilterEcg.filter_all(filterBuffer[s*2 +0],(short)0,(byte)0);

				// ECG-2
				filterBuffer[s*2 + 1] = (short)( (frameBuffer[(s*3 + 2)]&0xFF) 
						| (((short)(frameBuffer[(s*3 + 1)]&0xFF) << 8) & 0x0F00) );
				if ((filterBuffer[s*2 + 1] & (short)0x0800) != 0) 
					filterBuffer[s*2 + 1] |= (short)0xF800;
				filterBuffer[s*2 + 1] += lastValues[0];
				lastValues[0] = filterBuffer[s*2 + 1];
				
				// FILTER SIGNAL ************************************************
				filterBuffer[s*2 + 1] = FilterEcg.filter_all(filterBuffer[s*2 + 1],(short)0,(byte)0);
			}
		
			// draw the 64 samples in 4 chunks of 16
			for( int a=0; a<4; a++){
				// Each 16-sample chunk is followed by a 40 ms sleep, so one frame blocks the
				// calling thread for about 160 ms.
				short[] test = new short[16];
				for(int b=0; b<16;b++){
					test[b] = filterBuffer[a*16+b];
				}
				view.DrawNewData_191(test, 16);
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			resultData = null;
		}
		else
		{
			checksumErrors++;
		}
	}

	/**
	 * Decodes 16 six-byte groups. Bytes 0 to 3 give the low bytes of channels 0 to 3. Byte 4
	 * supplies the top nibbles of channel 0 (high nibble) and channel 1 (low nibble), and byte 5
	 * does the same for channels 2 and 3.
	 */
	private static void drawEcgSamples(char[] payLoad,int payLoadLength,ECGDynamicView view) {
		
		filterBuffer = new short[CHANNEL_COUNT];
		resultData = new short[CHANNEL_COUNT][16];
		int i, s;
		int checksum = 0;

		for (i = 0; i < 96; ++i)
			checksum  += frameBuffer[i];

		if ((checksum & 0xFF) == (frameBuffer[96]&0xFF))
		{
			for (s = 0; s < 16; ++s)
			{
				filterBuffer[0] = (short)( (frameBuffer[(s*6 + 0)]&0xFF) 
						| (((short)(frameBuffer[(s*6 + 4)]&0xFF) << 4) & 0x0F00) );
				if ((filterBuffer[0] & (short)0x0800) != 0) 
					filterBuffer[0] |= (short)0xF800;

				filterBuffer[1] = (short)( (frameBuffer[(s*6 + 1)]&0xFF) 
						| (((short)(frameBuffer[(s*6 + 4)]&0xFF) << 8) & 0x0F00) );
				if ((filterBuffer[1] & (short)0x0800) != 0) 
					filterBuffer[1] |= (short)0xF800;


				filterBuffer[2] = (short)( (frameBuffer[(s*6 + 2)]&0xFF) 
						| (((short)(frameBuffer[(s*6 + 5)]&0xFF) << 4) & 0x0F00) );
				if ((filterBuffer[2] & (short)0x0800) != 0) 
					filterBuffer[2] |= (short)0xF800;

				filterBuffer[3] = (short)( (frameBuffer[(s*6 + 3)]&0xFF) 
						| (((short)(frameBuffer[(s*6 + 5)]&0xFF) << 8) & 0x0F00) );
				if ((filterBuffer[3] & (short)0x0800) != 0) 
					filterBuffer[3] |= (short)0xF800;

				// channels 4-7 are derived from channels 0 and 1
				filterBuffer[4] = (short)(filterBuffer[1] - filterBuffer[0]);
				// The derived channels are computed from decoded differences. With channel 0 = 10
				// and channel 1 = 4, channel 4 is -6, channel 5 is -7 (integer division
				// truncates), channel 6 is 8 and channel 7 is -1.
				filterBuffer[5] = (short)(-(filterBuffer[1] + filterBuffer[0]) / 2);
				filterBuffer[6] = (short)(filterBuffer[0] - filterBuffer[1] / 2);
				filterBuffer[7] = (short)(filterBuffer[1] - filterBuffer[0] / 2);

				// Adds each channel's running total, so channels 4 to 7 are accumulated from their
				// own previous values, just as the raw channels are.
				for(i = 0; i < CHANNEL_COUNT; ++i)
				{
					if ((filterBuffer[i] & 0x0800) != 0) filterBuffer[i] = (short)(filterBuffer[i] | 0xF800);
					filterBuffer[i] += lastValues[i];
				}


				///// filter signal///////
				for(i = 0; i < CHANNEL_COUNT; ++i)
				{
					// Stores the total before filtering so the next deltas build on unfiltered
					// values; the channel index selects each filter's own state.
					lastValues[i] = filterBuffer[i];

					// baseline for all channels
					filterBuffer[i] = FilterEcg.filter_baseline(filterBuffer[i],(short)i,(byte)0);
					// bandstop for all channels
					filterBuffer[i] = FilterEcg.filter_bandstop50(filterBuffer[i],(short)i);
					// lowpass for all channels
					filterBuffer[i] = FilterEcg.filter_lowpass_35Hz(filterBuffer[i],(short)i,(short)0);
				}

				// Reorders decoded channels into display rows, e.g. channel 7 goes to row 5.
				resultData[0][s] = filterBuffer[0];
				resultData[1][s] = filterBuffer[1];
				resultData[6][s] = filterBuffer[2];
				resultData[7][s] = filterBuffer[3];
				resultData[2][s] = filterBuffer[4];
				resultData[3][s] = filterBuffer[5];
				resultData[4][s] = filterBuffer[6];
				resultData[5][s] = filterBuffer[7];
			}
			// The view receives eight rows of 16 samples for each frame.
			view.DrawNewData(resultData, 16);
			resultData = null;
		}
		else
		{
			checksumErrors++;
		}

	}

	/**
	 * Holds running totals per channel that persist across frames and calls; the 191 path uses
	 * only entry 0.
	 */
	private static volatile short[] lastValues = new short[CHANNEL_COUNT];

	private static volatile short[] filterBuffer;

	/**
	 * Holds the payload bytes of the frame being assembled; its 128-byte size bounds the frame
	 * length accepted in par_notification.
	 */
	private static byte[] frameBuffer = new byte[128];
	
	public static short[][] resultData = null;
	
    /**
     * While true, completed frames are still parsed but are not decoded or drawn.
     */
    private static boolean suspended = false;


}

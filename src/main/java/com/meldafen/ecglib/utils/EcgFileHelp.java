/*
 * Each call passes its arguments straight through and returns the decoder's array as is, with no
 * checks of its own. With handle_dat_pack, 8000 bytes give eight leads of 1000 samples.
 */
package com.meldafen.ecglib.utils;

/**
 * Decodes the sample data of an .ecg file (after its 1536-byte header) into filtered samples,
 * with the decoding of com.meldafen.utils.EcgFileHelp.
 */
public class EcgFileHelp {

    /**
     * Four channels, 8 bytes a frame, as eight leads: [8][length/8].
     */
    public static short[][] handle_dat_pack(byte[] data, int length) {
        return com.meldafen.utils.EcgFileHelp.decode_dat_pack(data, length);
    }

    /**
     * One lead, 2 bytes a sample.
     */
    public static short[] handle_dat_pack_191(byte[] data) {
        return com.meldafen.utils.EcgFileHelp.decode_dat_pack_191(data);
    }
}

/*
 * Converts int, short, float, long and short-array values to little-endian bytes, low byte first,
 * and joins two bytes back into a short; the float form writes the raw IEEE 754 bits through the
 * int form.
 */
package com.meldafen.utils;

/**
 * Little-endian conversions for the .ecg files (header and samples).
 */
public class ByteHelp {

	public byte[] intToByteArray(int value) {
		// Each cast keeps only the shifted value's low 8 bits, so 0x12345678 becomes {0x78, 0x56,
		// 0x34, 0x12}.
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	public byte[] shortToByteArray(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public byte[] floatToByteArray(float value) {
		return intToByteArray(Float.floatToIntBits(value));
	}

	public byte[] longToByteArray(long value) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) (value >> (8 * i));
		}
		return b;
	}

	public byte[] shortArrayToByteArray(short[] values) {
		byte[] b = new byte[values.length * 2];
		for (int i = 0; i < values.length; i++) {
			b[2 * i] = (byte) values[i];
			b[2 * i + 1] = (byte) (values[i] >> 8);
		}
		return b;
	}

	/** low byte first */
	public static short ByteArrayToShort(byte low, byte high) {
		// The mask stops a negative low byte from sign-extending: low (byte) 0xFF with high 0
		// gives 255, not -1, while high keeps its sign.
		return (short) ((low & 0xff) | (high << 8));
	}
}

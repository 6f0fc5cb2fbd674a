/*
 * Filters ECG samples one at a time, and each channel keeps its own state in static arrays, so a
 * channel's samples must arrive in order. filter_all chains a first-order high-pass, a 50 Hz
 * biquad notch and a 35 Hz biquad low-pass. Every public method is static synchronized and shares
 * the class lock, and every result is rounded and clamped to short.
 */
package com.meldafen.utils;

/**
 * Per-channel ECG filters for 250 samples/s: baseline (0.5 Hz high-pass), 50 Hz band-stop and
 * 35 Hz low-pass. Each channel (0..7) keeps its own state; a non-zero last argument resets it.
 */
public class FilterEcg {
	private static final int CHANNELS = 8;
	private static final double FS = 250.0;

	// baseline: first-order high-pass
	private static final double HP_A = 1.0 / (1.0 + 2 * Math.PI * 0.5 / FS);
	private static final double[] hpX = new double[CHANNELS];
	private static final double[] hpY = new double[CHANNELS];

	// biquads: {b0, b1, b2, a1, a2}
	private static final double[] NOTCH = notch(50.0, 5.0);
	private static final double[] LOW = lowpass(35.0, Math.sqrt(0.5));
	private static final double[][] notchState = new double[CHANNELS][4];
	private static final double[][] lowState = new double[CHANNELS][4];

	private static double[] notch(double f, double q) {
		double w = 2 * Math.PI * f / FS;
		double alpha = Math.sin(w) / (2 * q);
		double a0 = 1 + alpha;
		// At 50 Hz, w = 0.4π and alpha ≈ 0.0951, giving about {0.913, -0.564, 0.913, -0.564,
		// 0.826}; the numerator and the denominator both sum to about 1.262, so DC passes with
		// gain 1.
		return new double[] { 1 / a0, -2 * Math.cos(w) / a0, 1 / a0, -2 * Math.cos(w) / a0, (1 - alpha) / a0 };
	}

	private static double[] lowpass(double f, double q) {
		double w = 2 * Math.PI * f / FS;
		double alpha = Math.sin(w) / (2 * q);
		double c = Math.cos(w);
		double a0 = 1 + alpha;
		// At 35 Hz, w ≈ 0.88 rad, cos ≈ 0.637 and alpha ≈ 0.545, giving about {0.117, 0.235,
		// 0.117, -0.825, 0.295}; DC gain is 0.4695/0.4695 = 1.
		return new double[] { (1 - c) / 2 / a0, (1 - c) / a0, (1 - c) / 2 / a0, -2 * c / a0, (1 - alpha) / a0 };
	}

	private static double biquad(double[] k, double[] s, double x) {
		// s: x1, x2, y1, y2
		double y = k[0] * x + k[1] * s[0] + k[2] * s[1] - k[3] * s[2] - k[4] * s[3];
		s[1] = s[0];
		s[0] = x;
		s[3] = s[2];
		s[2] = y;
		return y;
	}

	private static short clamp(double v) {
		if (v > Short.MAX_VALUE) {
			return Short.MAX_VALUE;
		}
		if (v < Short.MIN_VALUE) {
			return Short.MIN_VALUE;
		}
		return (short) Math.round(v);
	}

	public static synchronized short filter_baseline(short data, short ch, byte reset) {
		if (reset != 0) {
			// Seeding hpX with the sample makes the first output 0, so a channel resting at 1000
			// starts at 0 instead of jumping.
			hpX[ch] = data;
			hpY[ch] = 0;
		}
		double y = HP_A * (hpY[ch] + data - hpX[ch]);
		hpX[ch] = data;
		hpY[ch] = y;
		return clamp(y);
	}

	public static synchronized short filter_bandstop50(short data, short ch) {
		return clamp(biquad(NOTCH, notchState[ch], data));
	}

	public static synchronized short filter_lowpass_35Hz(short data, short ch, short reset) {
		if (reset != 0) {
			java.util.Arrays.fill(lowState[ch], 0);
		}
		return clamp(biquad(LOW, lowState[ch], data));
	}

	public static synchronized short filter_all(short data, short ch, byte reset) {
		short v = filter_baseline(data, ch, reset);
		v = filter_bandstop50(v, ch);
		return filter_lowpass_35Hz(v, ch, reset);
	}
}

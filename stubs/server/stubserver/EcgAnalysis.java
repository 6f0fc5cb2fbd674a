/*
 * Stand-in for the ECG servers the app talks to (not the real service): the analysis of an
 * uploaded EM-98X record, computed from its samples. It measures the heart rate from the R peaks
 * and names the rhythm by that rate; every other indicator stays empty.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class EcgAnalysis {

    static final int HEADER = 1536;

    /** Heart rate in beats per minute, or -1 with {@link #error} set. */
    final int heartRate;
    final String conclusion;
    final String error;
    final int channels;
    final int sampleRate;
    final int beats;

    private EcgAnalysis(int heartRate, String conclusion, String error, int channels, int sampleRate, int beats) {
        this.heartRate = heartRate;
        this.conclusion = conclusion;
        this.error = error;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.beats = beats;
    }

    private static EcgAnalysis fail(String error) {
        return new EcgAnalysis(-1, "", error, 0, 0, 0);
    }

    /**
     * Reads the file as utils.EcgFile writes it: "EM-98X" at 0, the channel count at byte 14 (4 or
     * 1), the sample rate as a short at 458, samples (frames of 4 shorts, or single shorts) from
     * byte 1536. The byte order of the shorts is the one under which the record is a smooth signal.
     */
    static EcgAnalysis of(byte[] f) {
        if (f == null || f.length < HEADER + 4 || !new String(f, 0, 6, java.nio.charset.StandardCharsets.ISO_8859_1).equals("EM-98X")) {
            return fail("不是有效的心电文件");
        }
        int channels = f[14];
        if (channels != 4 && channels != 1) {
            return fail("不支持的通道数: " + channels);
        }
        int n = (f.length - HEADER) / 2 / channels;
        double[][] le = decode(f, channels, n, true);
        double[][] be = decode(f, channels, n, false);
        boolean little = roughness(le) <= roughness(be);
        double[][] x = little ? le : be;
        int rate = readShort(f, 458, little);
        if (rate < 50 || rate > 2000) {
            rate = readShort(f, 42, little);
        }
        if (rate < 50 || rate > 2000) {
            return fail("采样率无效");
        }
        int[] peaks = rPeaks(x, rate);
        if (peaks.length < 2) {
            return fail("未检测到有效心搏");
        }
        double[] rr = new double[peaks.length - 1];
        for (int i = 1; i < peaks.length; i++) {
            rr[i - 1] = peaks[i] - peaks[i - 1];
        }
        Arrays.sort(rr);
        double median = rr.length % 2 == 1 ? rr[rr.length / 2] : (rr[rr.length / 2 - 1] + rr[rr.length / 2]) / 2;
        int hr = (int) Math.round(60.0 * rate / median);
        if (hr < 20 || hr > 300) {
            return fail("未检测到有效心搏");
        }
        String conclusion = hr < 60 ? "窦性心动过缓" : hr > 100 ? "窦性心动过速" : "窦性心律";
        return new EcgAnalysis(hr, conclusion, null, channels, rate, peaks.length);
    }

    private static int readShort(byte[] f, int at, boolean little) {
        int a = f[at] & 0xff, b = f[at + 1] & 0xff;
        return (short) (little ? (b << 8 | a) : (a << 8 | b));
    }

    private static double[][] decode(byte[] f, int channels, int n, boolean little) {
        double[][] x = new double[channels][n];
        for (int i = 0; i < n; i++) {
            for (int c = 0; c < channels; c++) {
                x[c][i] = readShort(f, HEADER + 2 * (i * channels + c), little);
            }
        }
        return x;
    }

    /** Sum of the sample-to-sample steps relative to the spread: small for a real signal. */
    private static double roughness(double[][] x) {
        double steps = 0, spread = 0;
        for (double[] ch : x) {
            double mean = 0;
            for (double v : ch) {
                mean += v;
            }
            mean /= Math.max(ch.length, 1);
            for (int i = 0; i < ch.length; i++) {
                spread += Math.abs(ch[i] - mean);
                if (i > 0) {
                    steps += Math.abs(ch[i] - ch[i - 1]);
                }
            }
        }
        return spread == 0 ? Double.MAX_VALUE : steps / spread;
    }

    /**
     * R peaks: baseline removed per channel, slopes squared and summed over the channels,
     * integrated over 120 ms; a beat is each run above 30 % of the strong level, its peak the
     * largest deflection inside the run, with 250 ms of refractory time.
     */
    static int[] rPeaks(double[][] x, int rate) {
        int n = x[0].length;
        double[][] y = new double[x.length][];
        double[] energy = new double[n];
        int base = Math.max(1, (int) (0.6 * rate) / 2);
        for (int c = 0; c < x.length; c++) {
            y[c] = new double[n];
            double[] prefix = new double[n + 1];
            for (int i = 0; i < n; i++) {
                prefix[i + 1] = prefix[i] + x[c][i];
            }
            for (int i = 0; i < n; i++) {
                int a = Math.max(0, i - base), b = Math.min(n, i + base + 1);
                y[c][i] = x[c][i] - (prefix[b] - prefix[a]) / (b - a);
            }
            for (int i = 1; i < n - 1; i++) {
                double d = y[c][i + 1] - y[c][i - 1];
                energy[i] += d * d;
            }
        }
        int w = Math.max(1, (int) (0.12 * rate));
        double[] m = new double[n];
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += energy[i];
            if (i >= w) {
                sum -= energy[i - w];
            }
            m[i] = sum / w;
        }
        double[] sorted = m.clone();
        Arrays.sort(sorted);
        double strong = sorted[(int) (0.99 * (n - 1))];
        if (strong <= 0) {
            return new int[0];
        }
        double threshold = 0.3 * strong;
        int refractory = (int) (0.25 * rate);
        List<Integer> peaks = new ArrayList<>();
        List<Double> heights = new ArrayList<>();
        int i = 0;
        while (i < n) {
            if (m[i] <= threshold) {
                i++;
                continue;
            }
            int start = Math.max(0, i - w), end = i;
            while (end < n && m[end] > threshold) {
                end++;
            }
            int best = start;
            double bestH = -1;
            for (int k = start; k < end; k++) {
                double h = 0;
                for (double[] ch : y) {
                    h += ch[k] * ch[k];
                }
                if (h > bestH) {
                    bestH = h;
                    best = k;
                }
            }
            int last = peaks.size() - 1;
            if (last >= 0 && best - peaks.get(last) < refractory) {
                if (bestH > heights.get(last)) {
                    peaks.set(last, best);
                    heights.set(last, bestH);
                }
            } else {
                peaks.add(best);
                heights.add(bestH);
            }
            i = end;
        }
        int[] out = new int[peaks.size()];
        for (int k = 0; k < out.length; k++) {
            out[k] = peaks.get(k);
        }
        return out;
    }
}

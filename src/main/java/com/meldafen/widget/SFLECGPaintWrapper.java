/*
 * Turns ECG sample arrays into Android Paths and draws a millimetre grid, scaled by screen dpi,
 * paper speed, gain, sample rate and a per-unit value. init must run first: it sets the dpi and
 * default scale and creates the shared PointF. DrawBackGround paints four stacked lead rows with
 * rounded outlines, or eight rows in two columns when UtilConstants.DEVICE_TYPE is 194, and then
 * the grid via drawGrid. The Build methods append to a caller's Path. The dynamic builders keep
 * the pen position in the caller's offset PointF between calls, so a stream of chunks draws one
 * continuous sweep that wraps at the right edge.
 */
package com.meldafen.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meldafen.constants.UtilConstants;

public class SFLECGPaintWrapper {

	/**
	 * Millimetres per major grid cell; minor cells are 1 mm.
	 */
	public static final int Default_Grid_Metric = 5;
	private float dpiX;
	private float dpiY;

	private float gain = 10;
	private float walkSpeed = 25;
	private float adBitValue;
	private float sampleRate;

	/**
	 * Subtracted from each sample (negated first in the dynamic builders) before vertical scaling.
	 * It stays 0 until SetZeroVal is called.
	 */
	private int zeroVal;

	/**
	 * Created by init and handed out by getPoint; null before init.
	 */
	private PointF point;

	/**
	 * Size the grid arrays were last set up for; DrawBackGround compares against it.
	 */
	private int cachedWidth;
	private int cachedHeight;

	/**
	 * Line endpoint arrays, four floats per line (x0, y0, x1, y1). They are null after init.
	 */
	private float[] majorGridH;
	private float[] majorGridV;
	private float[] minorGridH;
	private float[] minorGridV;

	/**
	 * Pixels advanced per sample. With the init values, 25 / 250 = 0.1 mm per sample; at 320 dpi
	 * there are about 12.6 px per mm, giving about 1.26 px per sample. Before init, sampleRate is
	 * 0 and the result is not finite.
	 */
	private float horzPixelsPerSample() {
		// millimetres advanced per sample
		float mmPerSample = walkSpeed / sampleRate;
		float pixelsPerMM = dpiX / 25.4f;
		return mmPerSample * pixelsPerMM;
	}

	/**
	 * Pixels per sample unit: adBitValue times gain, converted to pixels and divided by 1000. With
	 * the init values at 320 dpi, 3.0772 * 8 ≈ 24.62, times 12.6 / 1000 gives about 0.31 px per
	 * unit.
	 */
	private float vertPixelsPerUnit() {
		float mVPerUnit = adBitValue * gain;
		float pixelsPerMM = dpiY / 25.4f;
		return mVPerUnit * pixelsPerMM / 1000.0f;
	}

	/**
	 * Fills the four arrays with line endpoints: major lines every 5 mm and minor lines every 1
	 * mm, with the minor counts excluding the majors. A non-positive size clears the cache
	 * instead.
	 */
	private void buildGridCache(int width, int height) {
		if (width > 0 && height > 0) {
			int horzMajorPixels = (int) (dpiX / 25.4f * Default_Grid_Metric + 0.5f);
			int vertMajorPixels = (int) (dpiY / 25.4f * Default_Grid_Metric + 0.5f);
			int numVertMajorLines = height / vertMajorPixels;
			int numHorzMajorLines = width / horzMajorPixels;
			majorGridH = new float[numVertMajorLines << 2];
			majorGridV = new float[numHorzMajorLines << 2];
			int horzMinorPixels = (int) (dpiX / 25.4f + 0.5f);
			int vertMinorPixels = (int) (dpiY / 25.4f + 0.5f);
			// At 320 dpi and height 500, majors are 63 px apart, giving 7 lines. Minors are 13 px
			// apart, so 500 / 13 = 38, less 7 majors, leaves 31 slots.
			int numVertMinorLines = height / vertMinorPixels - numVertMajorLines;
			int numHorzMinorLines = width / horzMinorPixels - numHorzMajorLines;
			minorGridH = new float[numVertMinorLines << 2];
			minorGridV = new float[numHorzMinorLines << 2];
			int sum = 0;
			for (int i = 1; i <= numVertMajorLines; ++i) {
				float y = vertMajorPixels * i;
				int index = (i - 1) << 2;
				majorGridH[index] = 0;
				majorGridH[index + 1] = y;
				majorGridH[index + 2] = width;
				majorGridH[index + 3] = y;
				float base = (i - 1) * vertMajorPixels;
				// Up to four minors fill each major band, in slot a = 4 * (i - 1) + (j - 1). sum
				// counts these band steps so the next loop continues after the last band; in the
				// example, 28 slots are filled here.
				for (int j = 1; j < Default_Grid_Metric; ++j, ++sum) {
					float my = base + j * vertMinorPixels;
					int a = ((i - 1) << 2) + (j - 1);
					// Band minors that would fall past the end of the array are dropped.
					if ((a << 2) + 4 <= minorGridH.length) {
						minorGridH[a << 2] = 0;
						minorGridH[(a << 2) + 1] = my;
						minorGridH[(a << 2) + 2] = width;
						minorGridH[(a << 2) + 3] = my;
					}
				}
			}
			float vbase = vertMajorPixels * numVertMajorLines;
			// Places the minor lines below the last major. In the example, i runs 29 to 31,
			// placing lines at 441 + 13, 26 and 39.
			for (int i = sum + 1; i <= numVertMinorLines; ++i) {
				float y = vbase + (i - sum) * vertMinorPixels;
				int index = (i - 1) << 2;
				minorGridH[index] = 0;
				minorGridH[index + 1] = y;
				minorGridH[index + 2] = width;
				minorGridH[index + 3] = y;
			}
			sum = 0;
			// Vertical lines follow the same scheme, spaced by the horizontal dpi.
			for (int i = 1; i <= numHorzMajorLines; ++i) {
				float x = horzMajorPixels * i;
				int index = (i - 1) << 2;
				majorGridV[index] = x;
				majorGridV[index + 1] = 0;
				majorGridV[index + 2] = x;
				majorGridV[index + 3] = height;
				float base = (i - 1) * horzMajorPixels;
				for (int j = 1; j < Default_Grid_Metric; ++j, ++sum) {
					float mx = base + j * horzMinorPixels;
					int a = ((i - 1) << 2) + (j - 1);
					if ((a << 2) + 4 <= minorGridV.length) {
						minorGridV[a << 2] = mx;
						minorGridV[(a << 2) + 1] = 0;
						minorGridV[(a << 2) + 2] = mx;
						minorGridV[(a << 2) + 3] = height;
					}
				}
			}
			float hbase = horzMajorPixels * numHorzMajorLines;
			for (int i = sum + 1; i <= numHorzMinorLines; ++i) {
				float x = hbase + (i - sum) * horzMinorPixels;
				int index = (i - 1) << 2;
				minorGridV[index] = x;
				minorGridV[index + 1] = 0;
				minorGridV[index + 2] = x;
				minorGridV[index + 3] = height;
			}
			// Records the size these arrays were built for.
			cachedWidth = width;
			cachedHeight = height;
		} else {
			cachedWidth = 0;
			cachedHeight = 0;
			majorGridH = null;
			majorGridV = null;
			minorGridH = null;
			minorGridV = null;
		}
	}

	/**
	 * Draws the grid straight onto the canvas rather than from the cached arrays. Each of the four
	 * rows is ecgOne high with a 10 px gap after it; at height 840, ecgOne is 200 and the rows
	 * span 0–200, 210–410, 420–620 and 630–830.
	 */
	private void drawGrid(Canvas canvas, Paint majorPaint, Paint minorPaint,
			int width, int height) {
		int horzMajorPixels = (int) (dpiX / 25.4f * Default_Grid_Metric + 0.5f);
		int vertMajorPixels = (int) (dpiY / 25.4f * Default_Grid_Metric + 0.5f);
		int numVertMajorLines = height / vertMajorPixels;
		int numHorzMajorLines = width / horzMajorPixels;
		int horzMinorPixels = (int) (dpiX / 25.4f + 0.5f);
		int vertMinorPixels = (int) (dpiY / 25.4f + 0.5f);
		int numVertMinorLines = height / vertMinorPixels - numVertMajorLines;
		int numHorzMinorLines = width / horzMinorPixels - numHorzMajorLines;
		int rowTop =  0;
		int rowBottom =  0;
		// height of each of the four lead rows, separated by 10px gaps
		int ecgOne = (height-40)/4;
		int widthAllLine = width-10;
		// device type 194 draws two columns of rows
		if(UtilConstants.DEVICE_TYPE == 194){
			widthAllLine = (width-20)/2;
		}	
		for (int k = 0; k < 4; k++) {					
			rowTop = k*ecgOne+(10*k);
			rowBottom = (k+1)*ecgOne+(10*k);
			// Major vertical lines run every horzMajorPixels from the first 5 mm mark up to
			// widthAllLine. Each one is drawn together with the minors of the band to its left, so
			// the strip past the last major gets no minors.
			for (int i = 0, j = horzMajorPixels; j < widthAllLine; j += horzMajorPixels, ++i) {
				canvas.drawLine(j, rowTop, j, rowBottom, majorPaint);
				for (int k2 = i * horzMajorPixels + horzMinorPixels, z = (i + 1)
						* horzMajorPixels; k2 < z; k2 += horzMinorPixels) {
					canvas.drawLine(k2, rowTop, k2, rowBottom, minorPaint);
				}
			}
			
			// Horizontal lines of row k are counted from the row top and stop before the row
			// bottom.
			for (int i = 0, j = ecgOne*k+(10*k)+vertMajorPixels, h = ecgOne*k+(10*k) + ecgOne; j < h; j += vertMajorPixels, ++i) {
				canvas.drawLine(0, j, widthAllLine, j, majorPaint);
				for (int k2 = ecgOne*k+(10*k)+i * vertMajorPixels + vertMinorPixels, z = ecgOne*k+(10*k) + (i + 1)
						* vertMajorPixels; k2 < z; k2 += vertMinorPixels) {
					canvas.drawLine(0, k2, widthAllLine, k2, minorPaint);
				}
			}
			
		}		
		
		// The second column starts 10 px right of the first, and its horizontal lines end at width
		// - 20.
		if(UtilConstants.DEVICE_TYPE == 194){			
			for (int k = 0; k < 4; k++) {					
				rowTop = k*ecgOne+(10*k);
				rowBottom = (k+1)*ecgOne+(10*k);
				for (int i = 0, j = widthAllLine+10 + horzMajorPixels; j < width-10; j += horzMajorPixels, ++i) {
					canvas.drawLine(j, rowTop, j, rowBottom, majorPaint);
					for (int k2 = widthAllLine+10+i * horzMajorPixels + horzMinorPixels, z = widthAllLine+10 + (i + 1)
							* horzMajorPixels; k2 < z; k2 += horzMinorPixels) {
						canvas.drawLine(k2, rowTop, k2, rowBottom, minorPaint);
					}
				}
				
				for (int i = 0, j = ecgOne*(k)+(10*(k)) + vertMajorPixels, h = ecgOne*(k)+(10*(k)) + ecgOne; j < h; j += vertMajorPixels, ++i) {
					canvas.drawLine(widthAllLine+10, j, width-20, j, majorPaint);
					for (int k2 = ecgOne*(k)+(10*(k))+i * vertMajorPixels + vertMinorPixels, z = ecgOne*(k)+(10*(k)) + (i + 1)
							* vertMajorPixels; k2 < z; k2 += vertMinorPixels) {
						canvas.drawLine(widthAllLine+10, k2, width-20, k2, minorPaint);
					}
				}
				
			}						
		}	
	}

	/**
	 * Resets the scale to gain 8, speed 25, unit value 3.0772 and 250 samples per second. It also
	 * drops the grid arrays and creates the PointF that getPoint returns.
	 */
	public void init(float xdpi, float ydpi) {
		dpiX = xdpi;
		dpiY = ydpi;
		gain = 8;
		walkSpeed = 25;
		adBitValue = 3.0772f;
		sampleRate = 250.0f;
		cachedWidth = 0;
		cachedHeight = 0;
		point = new PointF();
		majorGridH = null;
		majorGridV = null;
		minorGridH = null;
		minorGridV = null;
	}

	public void SetGain(float g) {
		gain = g;
	}

	public void SetWalkSpeed(float ws) {
		walkSpeed = ws;
	}

	public void SetADBitValue(float adv) {
		adBitValue = adv;
	}

	public void SetSampleRate(float sr) {
		sampleRate = sr;
	}

	public void SetZeroVal(int value) {
		zeroVal = value;
	}

	public PointF getPoint() {
		return point;
	}

	/**
	 * Width of count samples in pixels: at 1.26 px per sample, 250 samples take 315 px.
	 */
	public float CalcDrawLength(int count) {
		return horzPixelsPerSample() * count;
	}

	/**
	 * Rounds half up for positive sizes: 5 mm at 320 dpi is 62.99 + 0.5, truncated to 63.
	 */
	public int CalcHorzMMPixels(float mm) {
		return (int) (dpiX / 25.4f * mm + 0.5f);
	}

	public int CalcVertMMPixels(float mm) {
		return (int) (dpiY / 25.4f * mm + 0.5f);
	}

	/**
	 * A size change replaces the arrays with empty ones, which only pass the null check below;
	 * drawing itself goes through drawGrid. The check stops painting only while the arrays are
	 * still null from init, i.e. when the size matches the cached 0 x 0.
	 */
	public void DrawBackGround(Canvas canvas, int bgColor, int fgColor,
			float thickness, int width, int height) {
		if (cachedWidth != width || cachedHeight != height) {
			cachedWidth = width;
			cachedHeight = height;
			majorGridH = new float[0];
			majorGridV = new float[0];
			minorGridH = new float[0];
			minorGridV = new float[0];
		}
		if (majorGridH == null || majorGridV == null || minorGridH == null || minorGridV == null) {
			return;
		}
		canvas.drawColor(bgColor);

		Paint majorPaint = new Paint();
		majorPaint.setStrokeWidth(thickness);
		majorPaint.setColor(Color.rgb(25, 75, 29));
		Paint minorPaint = new Paint();
		minorPaint.setStrokeWidth(thickness);
		// Minor lines use fgColor at alpha 95; major lines use a fixed colour.
		minorPaint.setColor(Color.argb(95, Color.red(fgColor), Color
				.green(fgColor), Color.blue(fgColor)));
		Paint LinePaint = new Paint();
		LinePaint.setColor(Color.rgb(99, 103, 98));
		LinePaint.setStyle(Paint.Style.STROKE);
		LinePaint.setStrokeWidth(2);
		
		int ecgOne = (height-40)/4;
		int widthAllLine = width-10;
		if(UtilConstants.DEVICE_TYPE == 194){
			widthAllLine = (width-20)/2;
		}	
		// Outlines each row with the same geometry that drawGrid uses.
		for (int k = 0; k < 4; k++) {		
			RectF rect = new RectF(0, ecgOne*(k)+(10*(k)), widthAllLine, ecgOne*(k)+(10*(k)) + ecgOne);
			canvas.drawRoundRect(rect, 30, 30, LinePaint);
		}
					
		if(UtilConstants.DEVICE_TYPE == 194){			
			for (int k = 0; k < 4; k++) {		
				// The second column's outline spans from widthAllLine + 10 to twice widthAllLine.
				RectF rect = new RectF(widthAllLine+10, ecgOne*(k)+(10*(k)), widthAllLine*2, ecgOne*(k)+(10*(k)) + ecgOne);
				canvas.drawRoundRect(rect, 30, 30, LinePaint);
			}						
		}	
		
		drawGrid(canvas, majorPaint, minorPaint, width, height);		
	}

	/**
	 * Appends values[index, index + range), clipped to the array, as a sweeping trace. Samples are
	 * negated so larger values plot higher: y = centre + (-v - zeroVal) * vertPixels. With centre
	 * 150, zeroVal 0 and 0.31 px per unit, a value of 100 lands at 119. offset keeps the last pen
	 * position, with x relative to rect.left, so consecutive calls join up.
	 */
	public void BuildDynamicECGWavePath(Path path, PointF offset, Rect rect,
			short[] values, int index, int range) {
		// An out-of-range index adds nothing and leaves offset unchanged.
		if (index < 0 || index >= values.length) {
			return;
		}
		int end = index + range;
		if (end > values.length) {
			end = values.length;
		}
		float horzPixels = horzPixelsPerSample();
		float vertPixels = vertPixelsPerUnit();
		// vertical centre of the drawing area
		float y = rect.top + (rect.height() >> 1);
		// a negative offset starts a new trace at the left edge
		if (offset.x < 0) {
			offset.x = 0;
			offset.y = (-values[index] - zeroVal) * vertPixels + y;
			++index;
			// a chunk of one sample only sets the pen
			if (index >= end) {
				return;
			}
		}
		float x = offset.x + rect.left;
		path.moveTo(x, offset.y);
		// Sample index takes the column one step right of the pen. With x at 100 and 1.26 px per
		// sample, index lands on column 101, index + 1 on 102 and index + 2 on 103. Below 1 px per
		// sample, several samples share a column.
		int ix = (int) (x + horzPixels);
		// set when the trace wraps back to the left edge
		boolean start = false;
		if (ix >= rect.right) {
			start = true;
			ix = rect.left;
			x = ix;
		}
		// samples falling on the same pixel column are reduced to head, min, max and last value
		int min = -values[index];
		int max = min;
		int cur = min;
		int head = min;
		for (int i = index + 1; i < end; ++i) {
			int column = (int) ((i - index + 1) * horzPixels + x);
			if (column == ix) {
				cur = -values[i];
				if (min > cur) {
					min = cur;
				}
				if (max < cur) {
					max = cur;
				}
			} else {
				// A finished column is drawn as a vertical run through head, min, max and the last
				// value. After a wrap, it opens with moveTo so no line crosses the width.
				if (start) {
					path.moveTo(ix, (head - zeroVal) * vertPixels + y);
					start = false;
				} else {
					path.lineTo(ix, (head - zeroVal) * vertPixels + y);
				}
				path.lineTo(ix, (min - zeroVal) * vertPixels + y);
				path.lineTo(ix, (max - zeroVal) * vertPixels + y);
				path.lineTo(ix, (cur - zeroVal) * vertPixels + y);
				if (column >= rect.right) {
					start = true;
					ix = rect.left;
					// sample i now sits on the left edge, the next one a step to its right
					x = ix - (i - index + 1) * horzPixels;
				} else {
					ix = column;
				}
				min = max = cur = head = -values[i];
			}
		}
		// Saves the pen at the last column and value, then flushes that column, which is still
		// open when the loop ends.
		offset.x = ix - rect.left;
		offset.y = (cur - zeroVal) * vertPixels + y;
		if (start) {
			path.moveTo(ix, (head - zeroVal) * vertPixels + y);
		} else {
			path.lineTo(ix, (head - zeroVal) * vertPixels + y);
		}
		path.lineTo(ix, (min - zeroVal) * vertPixels + y);
		path.lineTo(ix, (max - zeroVal) * vertPixels + y);
		path.lineTo(ix, (cur - zeroVal) * vertPixels + y);
	}
	
	/**
	 * Works like BuildDynamicECGWavePath, but each wrap also moves the trace down one row. y
	 * becomes rect's centre plus rectF's height, and rectF, which the caller sees, shifts down by
	 * that height.
	 */
	public void BuildDynamicECGWavePath_191(Path path, PointF offset, Rect rect,
			short[] values, int index, int range,RectF rectF) {
		if (index < 0 || index >= values.length) {
			return;
		}
		int ecgHeight = (int) rectF.height();
		int end = index + range;
		if (end > values.length) {
			end = values.length;
		}
		float horzPixels = horzPixelsPerSample();
		float vertPixels = vertPixelsPerUnit();
		// y is recomputed from rect on every call, so only offset.y and rectF carry a row change
		// into the next call.
		float y = rect.top + (rect.height() >> 1);
		if (offset.x < 0) {
			offset.x = 0;
			offset.y = (-values[index] - zeroVal) * vertPixels + y;
			++index;
			// a chunk of one sample only sets the pen
			if (index >= end) {
				return;
			}
		}
		float x = offset.x + rect.left;
		path.moveTo(x, offset.y);
		int ix = (int) (x + horzPixels);
		boolean start = false;
		if (ix >= rect.right) {
			start = true;
			ix = rect.left;
			x = ix;
			
			// wrapping moves the trace down one row
			y=rect.top + (rect.height() >> 1) + ecgHeight;
			
			rectF.top=rectF.top+ecgHeight;
			rectF.bottom=rectF.bottom+ecgHeight;
			// Returns to the top row once the shifted centre passes three rows below rect's half
			// height. With rows of 200 and a rect height of 200, that needs rect.top above 400; y
			// then becomes 100, ignoring rect.top, and rectF becomes 0..200.
			if(y>(ecgHeight*3) + (rect.height() >> 1)){
				y = rect.height() >> 1;
				rectF.top = 0;
				rectF.bottom =ecgHeight;
			}			
		}
		int min = -values[index];
		int max = min;
		int cur = min;
		int head = min;
		for (int i = index + 1; i < end; ++i) {
			int column = (int) ((i - index + 1) * horzPixels + x);
			if (column == ix) {
				cur = -values[i];
				if (min > cur) {
					min = cur;
				}
				if (max < cur) {
					max = cur;
				}
			} else {
				if (start) {
					path.moveTo(ix, (head - zeroVal) * vertPixels + y);
					start = false;
				} else {
					path.lineTo(ix, (head - zeroVal) * vertPixels + y);
				}
				path.lineTo(ix, (min - zeroVal) * vertPixels + y);
				path.lineTo(ix, (max - zeroVal) * vertPixels + y);
				path.lineTo(ix, (cur - zeroVal) * vertPixels + y);
				if (column >= rect.right) {
					start = true;
					ix = rect.left;
					x = ix - (i - index + 1) * horzPixels;
					y=rect.top + (rect.height() >> 1) + ecgHeight;
					
					rectF.top=rectF.top+ecgHeight;
					rectF.bottom=rectF.bottom+ecgHeight;
					if(y>(ecgHeight*3) + (rect.height() >> 1)){
						y = rect.height() >> 1;
						rectF.top = 0;
						rectF.bottom =ecgHeight;
					}		
				} else {
					ix = column;
				}
				min = max = cur = head = -values[i];
			}
		}
		offset.x = ix - rect.left;
		offset.y = (cur - zeroVal) * vertPixels + y;
		if (start) {
			path.moveTo(ix, (head - zeroVal) * vertPixels + y);
		} else {
			path.lineTo(ix, (head - zeroVal) * vertPixels + y);
		}
		path.lineTo(ix, (min - zeroVal) * vertPixels + y);
		path.lineTo(ix, (max - zeroVal) * vertPixels + y);
		path.lineTo(ix, (cur - zeroVal) * vertPixels + y);
	}

	/**
	 * Draws a fixed trace starting startX px right of rect.left, using the same per-column min/max
	 * reduction but without wrapping. It stops at the right edge and draws nothing when the start
	 * is already there. The first sample sits on column (int) x itself.
	 */
	public void BuildECGWavePath(Path path, float startX, Rect rect,
			short[] values, int index, int range) {
		if (index < 0 || index >= values.length) {
			return;
		}
		int end = index + range;
		if (end > values.length) {
			end = values.length;
		}

		float horzPixels = horzPixelsPerSample();
		float vertPixels = vertPixelsPerUnit();
		float y = rect.top + (rect.height() >> 1);
		float x = startX + rect.left;
		int ix = (int) x;

		if (ix >= rect.right) {
			return;
		}

		short min = values[index];
		short max = min;
		short cur = min;
		short head = min;
		// start makes the first column open with moveTo instead of joining an earlier segment.
		boolean start = true;
		for (int i = index + 1; i < end; ++i) {
			int offset = (int) ((i - index + 1) * horzPixels + x);
			if (offset == ix) {
				cur = values[i];
				if (min > cur) {
					min = cur;
				}
				if (max < cur) {
					max = cur;
				}
			} else {
				if (start) {
					path.moveTo(ix, (head - zeroVal) * vertPixels + y);
					start = false;
				} else {
					path.lineTo(ix, (head - zeroVal) * vertPixels + y);
				}
				path.lineTo(ix, (min - zeroVal) * vertPixels + y);
				path.lineTo(ix, (max - zeroVal) * vertPixels + y);
				path.lineTo(ix, (cur - zeroVal) * vertPixels + y);
				// stop at the right edge instead of wrapping
				if (offset >= rect.right) {
					// The column that reached the edge has just been drawn, so returning here
					// skips the final flush.
					return;
				} else {
					ix = offset;
				}
				min = max = cur = head = values[i];
			}
		}
		if (start) {
			path.moveTo(ix, (head - zeroVal) * vertPixels + y);
		} else {
			path.lineTo(ix, (head - zeroVal) * vertPixels + y);
		}
		path.lineTo(ix, (min - zeroVal) * vertPixels + y);
		path.lineTo(ix, (max - zeroVal) * vertPixels + y);
		path.lineTo(ix, (cur - zeroVal) * vertPixels + y);
	}

	/**
	 * At 254 dpi (10 px per mm) and gain 8, the pulse is a 15 px baseline, an 80 px rise, a 20 px
	 * top and a 15 px return to baseline, 50 px wide in all.
	 */
	public void BuildMetricPath(Path path, float x, float y) {
		// calibration pulse: 1.5mm baseline, rise by gain mm, 2mm top, fall, 1.5mm baseline
		path.moveTo(x, y);
		float riseX = dpiX / 25.4f * 1.5f + x;
		path.lineTo(riseX, y);
		float topY = y - dpiY / 25.4f * gain;
		path.lineTo(riseX, topY);
		float fallX = riseX + dpiX / 25.4f * 2.0f;
		path.lineTo(fallX, topY);
		path.lineTo(fallX, y);
		path.lineTo(fallX + dpiX / 25.4f * 1.5f, y);
	}
}

package com.meldafen.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Converts ECG samples and grid sizes from millimetres to pixels using the display DPI. Scale
 * setters take effect on the next path build.
 */
public class SFLECGPaintWrapperImg {
	
	/*******************constants define*****************************/
	public static final int Default_Grid_Metric 	= 5;	/**biggest view's grid for default: mm**/
	
	/********************private fields******************************/
	private float xDpi;
	private float yDpi;
	private float gain = 10.0f; 		//current gain
	private float walkSpeed = 25.0f;	//current walk speed, mm/s
	private int zeroValue;
	private float adBitValue;
	private float sampleRate;		//sample rate in Hz
	private PointF point;
	
	private int cachedWidth;
	private int cachedHeight;
	private float[] majorHLines;
	private float[] majorVLines;
	private float[] minorHLines;
	private float[] minorVLines;
	
	/**************private methods*****************************/
	private float getPixelsPerSample(){
		// Pixels advanced per sample is mm per sample times pixels per mm. At 25 mm/s, 250 Hz and
		// 254 dpi: 25 / 250 * 10 = 1 pixel per sample.
		return walkSpeed / sampleRate * (xDpi / 25.4f);
	}
	private float getPixelsPerMillivolt(){
		// Pixels per raw count away from zeroValue. With the init defaults at 254 dpi: 3.0772 * 8
		// * 10 / 1000 ≈ 0.246 pixels per count.
		return adBitValue * gain * (yDpi / 25.4f) / 1000;
	}
	private void buildGrid(int width,int height){
		// A non-positive size drops the arrays and zeroes the cached size, so the next call with a
		// real size rebuilds.
		if(width <= 0 || height <= 0){
			cachedWidth = cachedHeight = 0;
			majorHLines = majorVLines = minorHLines = minorVLines = null;
			return;
		}
		// Pixels per 5 mm cell, rounded. At 254 dpi this is 50, so a 1000 px wide view holds 20
		// whole cells.
		int majorPixelsX = (int)(xDpi / 25.4f * Default_Grid_Metric + 0.5f);
		int majorPixelsY = (int)(yDpi / 25.4f * Default_Grid_Metric + 0.5f);

		int majorHCount = height / majorPixelsY;
		int majorVCount = width / majorPixelsX;
		// Four floats per line, (x0, y0, x1, y1), with one line per whole cell.
		majorHLines = new float[majorHCount << 2 ];
		majorVLines = new float[majorVCount << 2];
		
		int minorPixelsX = (int) (xDpi / 25.4f + 0.5f);
		int minorPixelsY = (int) (yDpi / 25.4f + 0.5f);
		
		// Four minor lines per major cell, that is 5 - 1 per cell.
		int minorVCount = majorVCount * 5 - majorVCount;
		int minorHCount = majorHCount * 5 - majorHCount;
		minorHLines = new float[minorHCount << 2];
		minorVLines = new float[minorVCount << 2];
		
		int idx = 0;
		int count = 0;	//minor lines filled so far
		int i,y;
		for(i = 1; i <= majorHCount; i++){
			float pos = i * majorPixelsY;
			idx=4*(i-1);
			majorHLines[idx]=0.f;majorHLines[idx+1]=pos;
			majorHLines[idx+2]=width;majorHLines[idx+3]=pos;
			//minor lines
			float res = (i - 1) * majorPixelsY;
			for(y=1;y<5;y++){
				float subpos = res + y * minorPixelsY;

				// Each major row owns four consecutive minor lines of four floats each, which
				// gives the 16-float stride per row.
				idx=((i-1)*4+(y-1))*4;
				if(idx < minorHLines.length){
					minorHLines[idx]=0.f;
				}
				if(idx+1 < minorHLines.length){
					minorHLines[idx+1]=subpos;
				}
				if(idx+2 < minorHLines.length){
					minorHLines[idx+2]=width;
				}
				if(idx+3 < minorHLines.length){
					minorHLines[idx+3]=subpos;
				}
				count++;
			}
		}
		float res = majorHCount * majorPixelsY;
		//Rest last for minor Lines
		for(y = count + 1;y <= minorHCount;y++){
			float subpos = (y - count) * minorPixelsY + res;
			idx = (y - 1) * 4;
			minorHLines[idx] = 0.f;minorHLines[idx+1]=subpos;
			minorHLines[idx+2]=width;minorHLines[idx+3]=subpos;
		}
		count = 0;
		for(i = 1; i <= majorVCount;i++){
			float x = i * majorPixelsX;
			idx = (i - 1) * 4;
			majorVLines[idx]=x;majorVLines[idx+1]=0.f;
			majorVLines[idx+2]=x;majorVLines[idx+3]=height;
			
			//for minor Lines
			float res2 = (i - 1) * majorPixelsX;
			for(y=1;y<5;y++){
				float subpos=res2 + y * minorPixelsX;
				
				idx=((i-1)*4+(y-1))*4;
				if(idx < minorVLines.length)
				{
					minorVLines[idx] = subpos;
				}
				if(idx+1 < minorVLines.length)
				{
					minorVLines[idx+1] = 0.f;
				}
				if(idx+2 < minorVLines.length)
				{
					minorVLines[idx+2] = subpos;
				}
				if(idx+3 < minorVLines.length)
				{
					minorVLines[idx + 3] = height;
				}
				count++;
			}
		}
		//Rest last for minor Lines
		float res_x = majorVCount * majorPixelsX;
		for(y = count + 1;y <= minorVCount;y++){
			float subpos = (y - count) * minorPixelsX + res_x;
			idx = (y - 1) * 4;
			minorVLines[idx] = subpos;minorVLines[idx + 1]=0.f;
			minorVLines[idx + 2] = subpos;minorVLines[idx + 3]=height;
		}
		// The cached size is stored only after every array is filled.
		cachedWidth = width;
		cachedHeight = height;
	}
	/**********************public methods***************************/
	public void init(float xdpi,float ydpi){
		xDpi = xdpi;
		yDpi = ydpi;
		// zeroValue keeps its previous value. Only the scale and cache fields are reset here.
		gain = 8.f;
		walkSpeed = 25.f;
		adBitValue = 3.0772f;
		sampleRate = 250.f;
		
		cachedWidth = cachedHeight = 0;
		point = new PointF();
		
		majorHLines = null;
		majorVLines = null;
		minorHLines = null;
		minorVLines = null;
	}
	
	public void SetGain(float value){
		gain = value;
	}
	
	public void SetWalkSpeed(float value){
		walkSpeed = value;
	}
	
	public void SetADBitValue(float value){
		adBitValue = value;
	}
	
	public void SetSampleRate(float value){
		sampleRate = value;
	}
	
	public void SetZeroVal(int value){
		zeroValue = value;
	}
	
	public PointF getPoint(){
		return point;
	}
	public float CalcDrawLength(int nSamples){
		return getPixelsPerSample() * nSamples;
	}
	public int CalcHorzMMPixels(float length){
		// Rounds to the nearest pixel: 5 mm at 254 dpi gives (int)(50 + 0.5) = 50.
		return (int)(xDpi / 25.4f * length + 0.5f);
	}
	public int CalcVertMMPixels(float length){
		return (int)(yDpi / 25.4f * length + 0.5f);
	}
	/**
	 * Draw grid background with Grid color 
	 * 
	 * @param canvas
	 * @param backColor Background Color
	 * @param gridColor Grid Color
	 * @param strokeWidth Stroke Width of the major grid lines
	 * @param width Canvas width
	 * @param height Canvas Height
	 */
	public void DrawBackGround(Canvas canvas,int backColor,int gridColor,float strokeWidth, int width,int height){
		
		/*** rebuild the cached grid data only when the size changes **/
		if((cachedWidth != width) || (cachedHeight != height)){
			// Rebuilds only on a size change. When the size is not positive, the null check below
			// skips all painting, including the background fill.
			buildGrid(width, height);
		}
		if(majorHLines == null ||  majorVLines == null || minorHLines == null || minorVLines == null){
			//build grid, data error
			return ;
		}
		//set background color
		canvas.drawColor(backColor);
		Paint majorPaint = new Paint();
		majorPaint.setStrokeWidth(strokeWidth);
		majorPaint.setColor(gridColor);
		
		// Minor lines keep the grid hue at alpha 80 of 255, about 31 % opacity.
		int minorcolor = Color.argb(80, Color.red(gridColor), Color.green(gridColor),Color.blue(gridColor));
		Paint minorPaint = new Paint();
		minorPaint.setStrokeWidth(1.0f);
		minorPaint.setColor(minorcolor);
		
		//grid steps in pixels from the dpi: major 5 mm, minor 1 mm (29.5 and 5.9 at 150 dpi)
		float divider = xDpi / 25.4f * Default_Grid_Metric;
		float minor = xDpi / 25.4f;
		for(float x = 0.f;x < width;x+=divider){
			canvas.drawLine(x, 0, x, height, majorPaint);
			//minor grid line
			for(float subx=minor+x;subx<divider+x;subx+=minor){
				canvas.drawLine(subx, 0, subx, height, minorPaint);
			}
		}
		
		// Rows step by the same 5 mm and 1 mm as columns, in the vertical dpi.
		divider = yDpi / 25.4f * Default_Grid_Metric;
		minor = yDpi / 25.4f;
		for(float y = 0.f;y<height;y+=divider){
			canvas.drawLine(0, y, width, y, majorPaint);
			//minor grid line
			for(float suby=minor+y;suby<y+divider;suby+=minor){
				canvas.drawLine(0, suby, width, suby, minorPaint);
			}
		}
	}
	
	/**
	 * Build a dynamic ECG 
	 * 
	 * @param path output path object will store
	 * @param point previous point stored
	 * @param rect double lead Rect window 
	 * @param buffer raw data
	 * @param offset data offset
	 * @param length length of data
	 */
	public void BuildDynamicECGWavePath(Path path, PointF point, Rect rect,short buffer[],int offset,int length){
		// Samples are drawn negated so that larger values rise on screen. point carries the last
		// pen position between calls, with x relative to rect.left. A negative x restarts the
		// trace at the left edge.
		if(offset < 0 || offset >= buffer.length)
			return;
		int limit = offset + length;
		if(limit > buffer.length)
			limit = buffer.length;
		float k = getPixelsPerSample();	//points to pixels
		float r = getPixelsPerMillivolt(); // 1 millivolt to pixels
		
		float baseline = rect.top + (rect.height() >> 1);
		
		if(point.x < 0.f){
			// Negating a short promotes it to int first, so -32768 becomes 32768 without overflow.
			int base = -buffer[offset];	//default baseline
			point.x = 0;
			point.y = baseline + (base - zeroValue) * r;
			// The first sample only sets the start point and is not drawn again.
			offset++;
			if(offset >= limit)
				return;
		}
		float startx = point.x + rect.left;
		
		path.moveTo(startx, point.y);
		
		boolean expected = false;	// set when the wave wraps back to the left edge
		
		int endx = (int)(startx + k);//linear refrence
		// When the next column would pass the right edge, the trace wraps to rect.left and resumes
		// with moveTo, so no line crosses the window.
		if(endx >= rect.right){
			expected = true;
			endx = rect.left;
			startx = endx;
		}		
		int min = -buffer[offset];  //calc min value
		int max = min;			//calc max value
		int end = min;
		int first = min;
		for(int pos = offset + 1;pos < limit;pos++){
			//points to index of ecg data 
			int res = (int)((pos - offset + 1) * k + startx);
			// All samples that map to the same pixel column fold into one vertical stroke through
			// first, min, max and last. The path therefore grows with width, not with sample
			// count.
			if(res == endx){	//same pixel column: track min, max and last value
				end = -buffer[pos];
				if(min > end)
				{
					min = end;
				}
				if(max < end) 
				{
					max = end;
				}
				continue;//next
			}
			// pixel column done, draw it and start the next one
			if(expected){
				expected = false;
				path.moveTo(endx, baseline + (first - zeroValue) * r);
			}else{
				
				path.lineTo(endx, baseline + (first - zeroValue) * r);
			}
			path.lineTo(endx, baseline + (min - zeroValue) * r);
			path.lineTo(endx, baseline + (max - zeroValue) * r);
			path.lineTo(endx, baseline + (end - zeroValue) * r);
			
			if (res >= rect.right) {
				expected = true;
				endx = rect.left; // restore
				// sample pos now sits on the left edge, the next one a step to its right
				startx = endx - (pos - offset + 1) * k;
			} else {
				endx = res;
			}

			end = -buffer[pos]; // new data
			first = end;
			max = end;
			min = end;
			
		}
		// Stored relative to rect.left so the next call continues from this column.
		point.x = endx - rect.left;
		point.y = baseline + (end - zeroValue) * r;
		
		if (expected) {
			path.moveTo(endx, baseline + (first - zeroValue) * r);
		} else {
			path.lineTo(endx, baseline + (first - zeroValue) * r);
		}
		path.lineTo(endx, baseline + (min - zeroValue) * r);
		path.lineTo(endx, baseline + (max - zeroValue) * r);
		path.lineTo(endx, point.y);
	}
	
	/**
	 * Build a ECG data path
	 * 
	 * @param path
	 * @param startx start x position pixels
	 * @param rect boudns
	 * @param buffer source data
	 * @param offset source data offset
	 * @param length data length
	 */
	public void BuildECGWavePath(Path path,float startx,Rect rect,short[] buffer,int offset,int length){
		// Samples are used as stored, not negated. startx is relative to rect.left. The trace
		// always begins with moveTo and stops at the first column that reaches rect.right instead
		// of wrapping.
		if(offset < 0 || offset >= buffer.length)
			return;
		int limit = offset + length;
		if(limit > buffer.length)
			limit = buffer.length;
		float k = getPixelsPerSample();
		float r = getPixelsPerMillivolt();
		
		float baseline = rect.top + (rect.height() >> 1);
		
		startx += rect.left;
		int endx = (int)startx;
		if(endx >= rect.right)
			return;
		boolean expected = true;
		
		short min=buffer[offset];
		short max=min;
		short last=min;
		short first=min;
		for(int pos = offset + 1;pos < limit; pos++){
			int res = (int)((pos - offset + 1)*k + startx);
			if(res == endx){
				last = buffer[pos];
				if(min > last)
					min=last;
				if(max < last)
					max = last;
				continue;
			}
			
			if(expected){
				expected=false;
				path.moveTo(endx, baseline + (first - zeroValue) * r);
			}else{
				path.lineTo(endx, baseline + (first - zeroValue) * r);
			}
			
			path.lineTo(endx, baseline + (min - zeroValue) * r);
			path.lineTo(endx, baseline + (max - zeroValue) * r);
			path.lineTo(endx, baseline + (last - zeroValue) * r);
			if(res >= rect.right)
				return;
			first = buffer[pos];
			last = first;
			endx = res;
			min = first;
			max = first;
		}
		if (expected) {
			path.moveTo(endx, baseline + (first - zeroValue) * r);
		} else {
			path.lineTo(endx, baseline + (first - zeroValue) * r);
		}
		path.lineTo(endx, baseline + (min - zeroValue) * r);
		path.lineTo(endx, baseline + (max - zeroValue) * r);
		path.lineTo(endx, baseline + (last - zeroValue) * r);
	}
	
	/**
	 * build metric path start from (_x,_y) 
	 * 
	 * @param path output path
	 * @param _x
	 * @param _y
	 */
	public void BuildMetricPath(Path path,float _x,float _y){
		// Draws a calibration pulse: 1.5 mm flat, a 59 pixel step up, 2 mm across, back down, then
		// 1.5 mm flat. At 254 dpi the flats are 15 px and the top is 20 px. The step height does
		// not scale with DPI.
		path.moveTo(_x, _y);
		float w = xDpi / (float) 25.4;
		float length2 = 1.5f * w;
		_x += length2;
		path.lineTo(_x, _y);
		float top = _y - 59;
		path.lineTo(_x, top);
		float h = w * 2;
		_x += h;
		path.lineTo(_x, top);
		path.lineTo(_x, _y);
		_x += length2;
		path.lineTo(_x, _y);
	}
}

/*
 * Runs a live ECG display on a SurfaceView by drawing each frame into an off-screen bitmap and
 * then copying that bitmap to the surface. Up to eight layout components each hold a lead's
 * rectangle, label and last pen position, and the paint wrapper turns samples into paths.
 * DrawNewData is the single drawing entry point: it can record samples, re-lay out the leads when
 * flagged, repaint the grid only inside the dirty areas, draw the new stretch of each lead, and
 * post the result. The surface callbacks create, resize and drop the bitmap under the same lock,
 * and the setters only set the layoutDirty or needsRepaint flag that the next frame acts on.
 */
package com.meldafen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SignECGDynamicView extends SurfaceView implements
		SurfaceHolder.Callback {
	/*****************constants define*******************************/
	
	/**single lead layout**/
	public static final int SingleLead = 0x00;	
	/**double lead layout**/
	public static final int DoubleLead = 0x01;
	
	/**
	 * Sets the size of the components array and the number of data rows a frame copies while
	 * recording.
	 */
	public static final int MaxLeadCount = 8;
	
	public static final int Wilson = 0;
	public static final int HRV = 1;
	public static final int Frank = 2;
	
	public static final String Wilson_Labels[] = { "I", "II", "III", "aVR",
			"aVL", "aVF", "V2", "V5" };
	public static final String HRV_Labels[] = { "I", "II", "III", "aVR" };
	public static final String Frank_Labels[] = { "X", "Y", "Z" };
	/**
	 * Gap in millimetres between the two lead columns; converted to pixels by the wrapper in
	 * layoutLeads.
	 */
	private static final float spacingMm = 2.5f;	//double grid spacing by mm
	private static final float gapMm = 1.0f;		//double grid gap by mm
	/***********************attribute fields define************************/
	private int leadLayout;		/** current layout type**/
	private int labelColor;
	private float labelFontSize;
	private Typeface labelTypeface;
	private float gridLineSize;
	private int gridLineColor;
	private int backGroundColor;
	private float metricStrokeWidth;
	private int metricColor;
	private int waveColor;
	private float waveStrokeWidth;	
	private int examType;
	
	private SurfaceHolder holder;
	
	private Path path;		//path clip for draw component
	private Paint paint;	//paint for draw component
	/****************component field obj define****************************/
	private Rect waveRect;		//window rect use for draw curve signal in component
	private Bitmap buffer;		//all ecg view component wrapper save bitmap screenshot
	private Canvas bufferCanvas;	//drawing canvas Object for buffer
	/**
	 * Holds the gain, speed, sample rate and zero value, and builds the grid and wave drawing for
	 * every component.
	 */
	private SFLECGPaintWrapper paintWrapper;
	/// now deal for flag for layout reuse,ecg componentView setting
	private boolean layoutDirty;	//flag
	/**
	 * When true, the next frame clears each component's whole rectangle, draws its metric and
	 * resets its pen position, instead of clipping to the new stretch only.
	 */
	private boolean needsRepaint;	//repaint control flag
	/**
	 * Guards the bitmap and canvas, which DrawNewData and the surface callbacks may use from
	 * different threads.
	 */
	private final Object lock = new Object();
	private ECGLayoutComponent[] components;
	
	
	//save tools
	private boolean isSaving;
	Handler messageHandler;
	/**
	 * Number of samples per lead written into saveData during the current recording.
	 */
	int saveIndex;
	short[][] saveData = new short[MaxLeadCount][2512]; //already init zero
	
	private boolean touchEnabled;
	
	public SignECGDynamicView(Context context) {
		super(context);

		labelColor = Color.WHITE;
		labelFontSize = 20.f;
		labelTypeface = Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);
		gridLineSize = 1f;
		gridLineColor = Color.rgb(37, 85, 41);		
		backGroundColor = Color.BLACK;
		metricStrokeWidth = 2.0f;
		metricColor = Color.WHITE;
		waveColor = Color.GREEN;
		waveStrokeWidth = 2.0f;
		leadLayout = DoubleLead;
		initView();
	}
	
	public SignECGDynamicView(Context context,AttributeSet attrs){
		super(context,attrs);
		
		labelColor = Color.WHITE;
		labelFontSize = 20.f;
		labelTypeface = Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);
		gridLineSize = 1f;
		gridLineColor = Color.rgb(37, 85, 41);		
		backGroundColor = Color.BLACK;
		metricStrokeWidth = 2.0f;
		metricColor = Color.WHITE;
		waveColor = Color.GREEN;
		waveStrokeWidth = 2.0f;
		leadLayout = DoubleLead;
		initView();
	}
	
	public SignECGDynamicView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		
		labelColor = Color.WHITE;
		labelFontSize = 20.f;
		labelTypeface = Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);
		gridLineSize = 1f;
		gridLineColor = Color.rgb(37, 85, 41);		
		backGroundColor = Color.BLACK;
		metricStrokeWidth = 2.0f;
		metricColor = Color.WHITE;
		waveColor = Color.GREEN;
		waveStrokeWidth = 2.0f;
		leadLayout = DoubleLead;
		initView();
	}
	
	/**
	 * Called by every constructor after the defaults are set; the wrapper is given the display's
	 * horizontal and vertical dpi so its millimetre conversions match the screen.
	 */
	private void initView(){
		holder = getHolder();
		holder.addCallback(this);
		
		components = new ECGLayoutComponent[MaxLeadCount];
		
		for(int i=0;i<MaxLeadCount;i++){
			components[i] = new ECGLayoutComponent();
		}
		
		paintWrapper = new SFLECGPaintWrapper();
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		 
		paintWrapper.init(displaymetrics.xdpi, displaymetrics.ydpi);
		
		path = new Path();
		paint = new Paint();
		waveRect = new Rect();
	}
	
	public void setIsOnTouchEvent(boolean enabled){
		touchEnabled = enabled;
	}
	
	/*
	 * Deal For Layout
	 * 
	 */
	private void layoutLeads(){
		// Frank always uses the single-column layout, whatever SetLeadLayout set.
		if(examType == Frank) //frank force change
			leadLayout = SingleLead;
		
		int nComs;
		
		String[] labels;
		
		switch(examType){
		case Wilson:
			nComs = Wilson_Labels.length;
			labels = Wilson_Labels;
			break;
		case HRV:
			nComs = HRV_Labels.length;
			labels = HRV_Labels;
			break;
		// Any exam type other than Wilson or HRV falls back to the three Frank labels.
		default:
			nComs = Frank_Labels.length;
			labels = Frank_Labels;
			break;
		}
		// Components past the exam's lead count are reset so that the later loops skip them.
		for(int i=nComs;i < MaxLeadCount;i++)
			components[i].reset();
		
		int sep = paintWrapper.CalcHorzMMPixels(spacingMm); //2.5f
		int metric = paintWrapper.CalcHorzMMPixels(5.0f);
		// Any layout value other than SingleLead is treated as DoubleLead.
		if(leadLayout != SingleLead)
			leadLayout = DoubleLead;
		
		switch(leadLayout){
		case DoubleLead:
			int cW = (getWidth() - sep)>>1;
			int rowH = getHeight() / (nComs>>1);
			break;
		case SingleLead:	
			int cH = getHeight() / nComs;
			break;
		}
		
		// Four rows in each half, with 30 px and 20 px taken off the view size. An 800 x 600
		// view gives rows 142 px high and 390 px wide. Rows are 10 px apart, so row 1 spans 152
		// to 294, and the right half starts 10 px right of the left one.
		int cHeight = (getHeight()-30)/4;
		int cWidth = (getWidth()-20)/2;
		
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		
		/*1. 
		 * leads layout:
		 */
		for(int i = 0;i<4;i++){
			RectF showRect = new RectF(0,cHeight*i+i*10,cWidth,(i+1)*cHeight+i*10);
			
			components[i].setShowRect(showRect);
		}
		// leads 4-7 in the right half
		for(int i = 0;i<4;i++){
			// This right edge of 2*cWidth makes the right column 10 px narrower than the left: 380
			// px against 390 px for an 800 px view.
			RectF showRect = new RectF(cWidth+10,cHeight*i+i*10,2*cWidth,(i+1)*cHeight+i*10);
			
			components[i+4].setShowRect(showRect);
		}
		/*2.
		 * fill other msg
		 */
		
		for(int i=0;i<nComs;i++){
			ECGLayoutComponent com = components[i];
			RectF rect = com.getShowRect();
			PointF pt = com.getDrawCache();
			
			com.setLeadIndex(i);
			com.setLabel(labels[i]);
			com.setShowWave(true);
			
			com.setShowLabel(true);
			com.setDrawMetric(false);
			
			// curveRectX is an absolute x, so right-column leads start their curve at their rect's
			// left edge, and left-column leads start at 0.
			if(i > 3){
				pt.x = rect.left;
			}
			else{
				pt.x = 0;
			}
			
			com.setCurveRectX(pt.x);
		}
	
	}
	
	/**
	 * Adds this component's dirty area to the frame's clip so the background is only redrawn where
	 * new wave will go. Example: curve start 0, right edge 390, pen at 380, new samples 20 px, 1
	 * mm 6 px: xFrom 381, xTo 407, so 381 to 390 and 0 to 17 are clipped.
	 */
	private void clipWaveRegion(ECGLayoutComponent component,int nSamples){
		RectF showRect = component.getShowRect();
		PointF pt = component.getDrawCache();
		
		if(needsRepaint){//完全重绘没必要脏区裁剪
			bufferCanvas.clipRect(showRect, Region.Op.UNION);
		}else{
			float xpos = component.getCurveRectX();
			float ds = paintWrapper.CalcDrawLength(nSamples);
			
			float adjust = paintWrapper.CalcHorzMMPixels(1);
			
			float yFrom = showRect.top;
			float yTo = showRect.bottom;
			// The pen x is relative to the curve start, and the +1 keeps the last drawn pixel
			// column visible.
			float xFrom = pt.x + xpos + 1; 
			if(xFrom >= showRect.right)
			{
				// A pen already past the right edge means the wave has wrapped, so clearing starts
				// again at the curve start.
				xFrom = xpos;
			}
			// One extra millimetre is cleared past the new samples, which leaves a short blank gap
			// ahead of the moving wave.
			float xTo = ds + xFrom + adjust;
			
			//deal last
			if(xTo <= showRect.right)
			{
				bufferCanvas.clipRect(xFrom, yFrom, xTo, yTo, Region.Op.UNION);
			} 
			else{
				float overflow = xTo - showRect.right;  //max width
				
				bufferCanvas.clipRect(xFrom, yFrom, showRect.right, yTo,  Region.Op.UNION);
				bufferCanvas.clipRect(xpos, yFrom, xpos + overflow, yTo, Region.Op.UNION);
			}
			
		}
	}
	
	/**
	 * Builds waveRect from the component's rectangle, pulled in by half a pixel, and draws the
	 * label and the new wave into the bitmap canvas.
	 */
	private void drawComponent(ECGLayoutComponent component,short[] dataBuf,int nSamples){
		
		RectF showRect = component.getShowRect();
		PointF pt = component.getDrawCache();
		
		waveRect.top = (int)(showRect.top + 0.5f);
		waveRect.bottom = (int)(showRect.bottom - 0.5f);
		waveRect.left = (int)(component.getCurveRectX() + 0.5f);
		waveRect.right = (int)(showRect.right - 0.5f);

		if(needsRepaint){
			float cy = showRect.top + showRect.height() / 2.f;
			if(component.isDrawMetric()){
				path.reset();
				paintWrapper.BuildMetricPath(path, showRect.left, cy);
				paint.reset(); //reset paint
				paint.setColor(metricColor);
				paint.setStrokeWidth(metricStrokeWidth);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				
				bufferCanvas.drawPath(path, paint);
			}
			// A negative pen position marks the wave as starting over from the left edge after a
			// full repaint.
			pt.x = pt.y = -1.f;
		}
		//draw component label
		float yPos = showRect.top + showRect.height() / 5;
		if(component.isShowLabel()){
			String lbl = component.getLabel();
			paint.reset();
			paint.setColor(labelColor);
			paint.setTypeface(labelTypeface);
			paint.setTextSize(labelFontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			
			bufferCanvas.drawText(lbl, showRect.left,yPos,  paint);
		}
		
		if(component.isShowWave() && (dataBuf != null) && (nSamples > 0)){
			path.reset();
			paintWrapper.BuildDynamicECGWavePath(path, pt, waveRect, dataBuf, 0, nSamples);
			
			paint.reset();
			paint.setStrokeWidth(waveStrokeWidth);
			// The wave is drawn yellow while a recording is in progress.
			if(isSaving)
				paint.setColor(Color.YELLOW);
			else
				paint.setColor(waveColor);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			
			bufferCanvas.drawPath(path, paint);
		}
	}
	
	
	public void setIsSave(){
		isSaving = true;
		saveIndex = 0;
	}
	
	
	public void setHandler(Handler hdl){
		messageHandler = hdl;
	}
	public short[][] getSaveData(){
		return saveData;
	}
	
	/**
	 * Each row of dataBuf is one lead, and all rows are read over the same nSamples. Active
	 * components read row i, so dataBuf needs a row for each of them.
	 */
	public void DrawNewData(short[][] dataBuf,int nSamples){
		synchronized (lock) {
			if(bufferCanvas == null)
				return;
			
			if(isSaving){
				// copy the frame's samples of each lead it holds, up to the 2512 the buffer takes
				for(int i = 0; i < nSamples && saveIndex < 2512; i++){
					for(int j = 0; j < MaxLeadCount && j < dataBuf.length; ++j){
						saveData[j][saveIndex] = dataBuf[j][i];
					}
					saveIndex++;
				}
				// After 2512 samples per lead, recording stops and message 4 goes to the handler,
				// which must have been set through setHandler before setIsSave.
				if(saveIndex>=2512){
					isSaving = false;
					saveIndex = 0;
					Message msg = new Message();
					msg.what = 4;
					messageHandler.sendMessage(msg);
				}
			}
			
			if(layoutDirty){
				layoutLeads();
				needsRepaint = true;
			}
			/*
			 *  first part: we draw background here
			 *  	We always regard frame buffer was a canvas image,we just draw
			 *       into this canvas image,when draw finished,we flush the 
			 *       image to its surface view
			 */
			bufferCanvas.save();
			// Replacing the clip with an empty rectangle means only the unions added below decide
			// where the background gets redrawn.
			bufferCanvas.clipRect(0.f, 0.f, 0.f, 0.f, Region.Op.REPLACE);
			for(ECGLayoutComponent component : components){
				if(component.getLeadIndex() != -1){
					/// calc dirty region(every component once)
					clipWaveRegion(component, nSamples);
				}
			}
			
			// The grid covers the whole bitmap but only paints inside the clip, so it wipes the
			// old wave just under the new stretch.
			paintWrapper.DrawBackGround(bufferCanvas, backGroundColor, gridLineColor, gridLineSize,buffer.getWidth(),buffer.getHeight());
			
			bufferCanvas.restore();
			
			/*
			 * second part:we draw component here
			 */
			if(nSamples!=0){
				for(int i = 0;i<MaxLeadCount;i++){
					ECGLayoutComponent component = components[i];
					if(component.getLeadIndex() != -1){
						drawComponent(component, dataBuf[i], nSamples);
					}
				}
			}
			
			Canvas canvas = holder.lockCanvas();
			if(canvas != null){
				canvas.drawBitmap(buffer, 0, 0, null);
				holder.unlockCanvasAndPost(canvas);
			}
			
			// Both flags are cleared only after a frame is posted, so a change made by a setter
			// waits for the next frame.
			layoutDirty = false;
			needsRepaint = false;
		}
	}
	
	public void setLabelColor(int color) {
		labelColor = color;
		needsRepaint = true;
	}

	public void setLabelFontSize(int size) {
		labelFontSize = size;
		needsRepaint = true;
	}

	public void setLabelFontType(Typeface typeface) {
		labelTypeface = typeface;
		needsRepaint = true;
	}

	public void setGridLineColor(int color) {
		gridLineColor = color;
		layoutDirty = true;
	}

	/**
	 * Grid and background setters mark the layout dirty, which also forces a full repaint, because
	 * the whole background has to be redrawn.
	 */
	public void setGridLineSize(int size) {
		gridLineSize = size;
		layoutDirty = true;
	}

	public void setBackGroundColor(int color) {
		backGroundColor = color;
		layoutDirty = true;
	}
	public void setWaveStrokeColor(int color,boolean repaint){
		waveColor = color;
		if(repaint)
			needsRepaint = true;
	}
	public void setWaveStrokeWidth(float stroke,boolean repaint){
		waveStrokeWidth = stroke;
		if(repaint)
			needsRepaint = true;
	}
	

	public void SetZeroValue1(int value){
		paintWrapper.SetZeroVal(value);
		needsRepaint = true;
	}
	
	public void SetSampleRate(final float value){
		paintWrapper.SetSampleRate(value);
		needsRepaint = true;
	}
	
	public void SetADBitValue(final float value){
		paintWrapper.SetADBitValue(value);
		needsRepaint =true;
	}
	
	public void SetGain(final float value) {
		paintWrapper.SetGain(value);
		needsRepaint = true;
	}

	public void SetWalkSpeed(final float value) {
		paintWrapper.SetWalkSpeed(value);
		needsRepaint = true;
	}
	
	public void SetLeadLayout(final int value){
		leadLayout = value;
		layoutDirty = true;
	}

	public void SetExamType(final int type){
		examType = type;
		layoutDirty = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		synchronized (lock) {
			// The bitmap is only replaced when its size changes, and the existing canvas is
			// pointed at the new bitmap.
			if(buffer.getHeight() != height || buffer.getWidth() != width){
				buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bufferCanvas.setBitmap(buffer);
				layoutDirty = true;
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (lock) {
			buffer = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
			layoutDirty = true;
			short[][] dataBuf = new short[][] {};
			// The empty data draws the layout and background before any samples arrive.
			DrawNewData(dataBuf, 0);
			// Set again because DrawNewData cleared it, so the first frame with samples also takes
			// the full-repaint path and resets each pen position.
			layoutDirty = true;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (lock) {
			// With the canvas null, DrawNewData returns at once until the surface is created
			// again.
			bufferCanvas = null;
			buffer = null;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchEnabled){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press sends empty message 5 to the handler, and the press is still not
				// consumed.
				messageHandler.sendEmptyMessage(5);
				break;
			case MotionEvent.ACTION_MOVE:
				return true;
			}
		}
		return false;
	}
}

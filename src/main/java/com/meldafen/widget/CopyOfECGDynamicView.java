/*
 * Renders multi-lead ECG samples as a sweeping trace on a SurfaceView by drawing into an offscreen
 * bitmap and copying that bitmap to the surface after each frame. Callers push sample blocks
 * through DrawNewData, one row per lead. Each call clips the bitmap to the strips the active leads
 * will advance into, repaints the grid there, then draws labels and new wave segments before
 * posting. Setters only raise the layoutDirty or fullRedraw flags, which the next DrawNewData
 * consumes. The surface callbacks create, resize and drop the bitmap under the same lock as
 * DrawNewData, and a capture mode copies samples into an 8 × 2512 buffer, then notifies a Handler.
 */
package com.meldafen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CopyOfECGDynamicView extends SurfaceView implements SurfaceHolder.Callback {
   /**
    * Exam types and lead layouts reuse the values 0 and 1, but they live in separate fields
    * (examType, leadLayout), so the shared values are never compared with each other.
    */
   public static final int DoubleLead = 1;
   public static final int Frank = 2;
   public static final int HRV = 1;
   /**
    * Sizes both the component array and the rows of saveData; component i draws data[i].
    */
   public static final int MaxLeadCount = 8;
   public static final int SingleLead = 0;
   public static final int Wilson = 0;
   private static final float bigGridMm = 2.5F;
   private static final float smallGridMm = 1.0F;
   /**
    * The Wilson set fills all 8 components, while HRV uses 4 and Frank uses 3, leaving the rest
    * reset by updateLayout.
    */
   public static final String[] Wilson_Labels = new String[]{"I", "II", "III", "aVR", "aVL", "aVF", "V2", "V5"};
   private boolean onTouchEnabled;
   public static final String[] HRV_Labels = new String[]{"I", "II", "III", "aVR"};
   public static final String[] Frank_Labels = new String[]{"X", "Y", "Z"};
   private Bitmap bitmap;
   private boolean saving;
   private Canvas canvas;
   Handler handler;
   private Paint paint;
   int saveIndex;
   private SurfaceHolder surfaceHolder;
   /**
    * Guards canvas and bitmap between the surface callbacks and DrawNewData; surfaceCreated calls
    * DrawNewData while holding it, which works because Java monitors are reentrant.
    */
   private final Object lock = new Object();
   /**
    * When set, the next frame repaints each active component's whole rectangle instead of only the
    * strip ahead of the trace.
    */
   private boolean fullRedraw;
   /**
    * When set, the next frame recomputes every rectangle and label, and also forces a full redraw.
    */
   private boolean layoutDirty;
   private ECGLayoutComponent[] components;
   private int labelColor = Color.WHITE;
   private float labelFontSize = 20.0F;
   private Typeface labelTypeface = Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);
   private float gridLineSize = 1.0F;
   private int gridLineColor = Color.rgb(37, 85, 41);
   private int backGroundColor;
   private float metricStrokeWidth;
   private int metricColor;
   private int waveStrokeColor;
   private float waveStrokeWidth;
   private int leadLayout;
   private int examType;
   private SFLECGPaintWrapper paintWrapper;
   private Path wavePath;
   short[][] saveData;
   private Rect waveRect;

   public CopyOfECGDynamicView(Context context) {
      super(context);
      this.backGroundColor = Color.BLACK;
      this.metricStrokeWidth = 2.0F;
      this.metricColor = Color.WHITE;
      this.waveStrokeColor = Color.GREEN;
      this.waveStrokeWidth = 2.0F;
      this.leadLayout = DoubleLead;
      // One row per lead and 2512 columns; while saving, each DrawNewData call fills 16 columns.
      this.saveData = new short[8][2512];
      this.init();
   }

   public CopyOfECGDynamicView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.backGroundColor = Color.BLACK;
      this.metricStrokeWidth = 2.0F;
      this.metricColor = Color.WHITE;
      this.waveStrokeColor = Color.GREEN;
      this.waveStrokeWidth = 2.0F;
      this.leadLayout = DoubleLead;
      this.saveData = new short[8][2512];
      this.init();
   }

   public CopyOfECGDynamicView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.backGroundColor = Color.BLACK;
      this.metricStrokeWidth = 2.0F;
      this.metricColor = Color.WHITE;
      this.waveStrokeColor = Color.GREEN;
      this.waveStrokeWidth = 2.0F;
      this.leadLayout = DoubleLead;
      this.saveData = new short[8][2512];
      this.init();
   }

   private void init() {
      this.surfaceHolder = this.getHolder();
      this.surfaceHolder.addCallback(this);
      this.components = new ECGLayoutComponent[MaxLeadCount];

      for(int i = 0; i < MaxLeadCount; ++i) {
         this.components[i] = new ECGLayoutComponent();
      }

      this.paintWrapper = new SFLECGPaintWrapper();
      DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
      // The wrapper is given the screen dpi so its millimetre-to-pixel conversions follow the
      // physical display.
      this.paintWrapper.init(displayMetrics.xdpi, displayMetrics.ydpi);
      this.wavePath = new Path();
      this.paint = new Paint();
      this.waveRect = new Rect();
   }

   public void setIsOnTouchEvent(boolean enabled){
       this.onTouchEnabled = enabled;
   }

   /**
    * Lays the view out as a fixed 2 × 4 grid of cells, whatever leadLayout ends up as, then
    * assigns lead index, label and drawing flags to the first leadCount components.
    */
   private void updateLayout() {
      // Frank is always shown single-lead, overriding SetLeadLayout.
      if (this.examType == Frank) {
         this.leadLayout = SingleLead;
      }

      int leadCount;
      String[] labels;
      switch(this.examType) {
      case Wilson:
         leadCount = Wilson_Labels.length;
         labels = Wilson_Labels;
         break;
      case HRV:
         labels = HRV_Labels;
         leadCount = labels.length;
         break;
      // Any examType other than 0 or 1 falls back to the Frank labels.
      default:
         labels = Frank_Labels;
         leadCount = labels.length;
      }

      String[] leadLabels = labels;

      // components beyond the exam's lead count are unused
      for(int i = leadCount; i < MaxLeadCount; ++i) {
         this.components[i].reset();
      }

      int gapPixels = this.paintWrapper.CalcHorzMMPixels(2.5F);
      this.paintWrapper.CalcHorzMMPixels(5.0F);
      if (this.leadLayout != SingleLead) {
         this.leadLayout = DoubleLead;
      }
      int columnWidth;
      int rowHeight;
      switch(this.leadLayout) {
      case SingleLead:
         columnWidth = this.getWidth();
         rowHeight = this.getHeight() / leadCount;
         break;
      default:
         columnWidth = this.getWidth() - gapPixels >> 1;
         rowHeight = this.getHeight() / (leadCount >> 1);
      }

      // Four rows share the height minus three 10-pixel gaps; e.g. height 430 gives cellHeight
      // 100, with rows at tops 0, 110, 220 and 330.
      int cellHeight = (this.getHeight()-30)/4;
      // Two columns share the width minus a gap; e.g. width 820 gives cellWidth 400, so the left
      // cells span 0–400.
      int cellWidth = (this.getWidth()-20)/2;
      Paint borderPaint = new Paint();
      borderPaint.setColor(Color.GRAY);
      borderPaint.setStyle(Style.STROKE);
      borderPaint.setStrokeWidth(2.0F);

      int i;
      RectF showRect;
      // left column: leads 0-3
      for(i = 0; i<4; ++i){
          showRect = new RectF(0.0F, (i) * cellHeight+(i)*10 , cellWidth, cellHeight+(i)*cellHeight+(i)*10);

          this.components[i].setShowRect(showRect);
      }
      // right column: leads 4-7
      for(i = 0; i<4; ++i){
          // With cellWidth 400 the right cells span 410–800, leaving a 10-pixel gap between the
          // columns.
          showRect = new RectF(cellWidth+10, (i) * cellHeight+(i)*10 , 2*cellWidth, cellHeight+(i)*cellHeight+(i)*10);

          this.components[i+4].setShowRect(showRect);
      }

      // Only components below leadCount receive a lead index here, so with HRV only components 0–3
      // are set up.
      for(i = 0; i < leadCount; ++i) {
         ECGLayoutComponent component = this.components[i];
         RectF componentRect = component.getShowRect();
         PointF drawCache = component.getDrawCache();
         component.setLeadIndex(i);
         component.setLabel(leadLabels[i]);
         component.setShowWave(true);
         component.setShowLabel(true);
         component.setDrawMetric(false);
         // Components 4–7 start their curve at their cell's left edge; the left column starts at
         // 0, which is also its cell's left edge.
         if(i > 3) {
            drawCache.x = componentRect.left;
         } else {
            drawCache.x = 0.0F;
         }

         component.setCurveRectX(drawCache.x);
      }

   }

   /**
    * Adds to the canvas clip the region this component will change in the coming frame: its whole
    * cell on a full redraw, otherwise a strip starting just past its last drawn point.
    */
   private void clipToCurve(ECGLayoutComponent component, int count) {
      RectF showRect = component.getShowRect();
      PointF drawCache = component.getDrawCache();
      if(this.fullRedraw) {
         this.canvas.clipRect(showRect, Op.UNION);
      } else {
         float curveRectX = component.getCurveRectX();
         float drawLength = this.paintWrapper.CalcDrawLength(count);
         float mmPixels = this.paintWrapper.CalcHorzMMPixels(1.0F);
         float top = showRect.top;
         float bottom = showRect.bottom;
         // After a full redraw drawComponent sets drawCache.x to -1, so the next strip starts
         // exactly at curveRectX (curveRectX + -1 + 1).
         float startX = curveRectX + drawCache.x + 1;
         if(startX >= showRect.right) {
            startX = curveRectX;
         }

         // The strip covers the pixel length of count samples plus one extra millimetre, so the
         // background repaint reaches slightly past the new segment.
         float endX = startX + drawLength + mmPixels;
         if(endX <= showRect.right) {
            this.canvas.clipRect(startX, top, endX, bottom, Op.UNION);
         } else {
            // the dirty area wraps around to the start of the curve
            float overflow = endX - showRect.right;
            this.canvas.clipRect(startX, top, showRect.right, bottom, Op.UNION);
            this.canvas.clipRect(curveRectX, top, curveRectX + overflow, bottom, Op.UNION);
         }

      }
   }

   /**
    * Draws one lead's label and new wave segment into the bitmap, continuing the trace from
    * drawCache, which the wrapper reads and updates across calls.
    */
   private void drawComponent(ECGLayoutComponent component, short[] samples, int count) {
      RectF showRect = component.getShowRect();
      PointF drawCache = component.getDrawCache();
      // The wave area is the cell shrunk to whole pixels; e.g. top 110 and bottom 210 give 110 and
      // 209.
      this.waveRect.top = (int)(showRect.top + 0.5F);
      this.waveRect.bottom = (int)(showRect.bottom - 0.5F);
      this.waveRect.left = (int)(component.getCurveRectX() + 0.5F);
      this.waveRect.right = (int)(showRect.right - 0.5F);
      float y;
      if(this.fullRedraw) {
         y = showRect.top + showRect.height() / 2.0F;
         if(component.isDrawMetric()) {
            this.wavePath.reset();
            this.paintWrapper.BuildMetricPath(this.wavePath, showRect.left, y);
            this.paint.reset();
            this.paint.setColor(this.metricColor);
            this.paint.setStrokeWidth(this.metricStrokeWidth);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Style.STROKE);
            this.canvas.drawPath(this.wavePath, this.paint);
         }

         // Restarts the sweep at the curve's left edge on the next segment.
         drawCache.x = -1.0F;
         drawCache.y = -1.0F;
      }

      // The label baseline sits one fifth of the way down the cell, e.g. 20 pixels below the top
      // of a 100-pixel cell.
      y = showRect.top + showRect.height() / 5.0F;
      if(component.isShowLabel()) {
         this.paint.reset();
         this.paint.setColor(this.labelColor);
         this.paint.setTypeface(this.labelTypeface);
         this.paint.setTextSize(this.labelFontSize);
         this.paint.setTextAlign(Align.LEFT);
         this.canvas.drawText(component.getLabel(), showRect.left, y, this.paint);
      }

      // Frames with no samples draw only the label, so the empty frame from surfaceCreated leaves
      // the trace untouched.
      if(component.isShowWave() && samples != null && count > 0) {
         this.wavePath.reset();
         this.paintWrapper.BuildDynamicECGWavePath(this.wavePath, drawCache, this.waveRect, samples, 0, count);
         this.paint.reset();
         this.paint.setStrokeWidth(this.waveStrokeWidth);
         // Segments drawn while capture is running are yellow, which makes the captured span
         // visible on screen.
         if(saving){
        	 this.paint.setColor(Color.YELLOW);
         }else{
        	 this.paint.setColor(this.waveStrokeColor);
         }
         this.paint.setAntiAlias(true);
         this.paint.setStyle(Style.STROKE);
         this.canvas.drawPath(this.wavePath, this.paint);
      }

   }

   /**
    * Starts a capture from column 0; DrawNewData clears the flag itself once 2512 columns are
    * filled.
    */
   public void setIsSave(){
	   this.saving=true;
	   this.saveIndex=0;
   }
   public void setHandler(Handler handler){
	   this.handler = handler;
   }
   /**
    * Returns the live buffer, which later capture runs overwrite in place.
    */
   public short[][] getSaveData(){
	   return saveData;
   }
   /**
    * Accepts count samples for each lead, with data[i] belonging to component i. It clips,
    * repaints the background, draws and posts, all under the lock.
    */
   public void DrawNewData(short[][] data, int count) {
      synchronized(this.lock) {
         // Frames arriving before surfaceCreated or after surfaceDestroyed are dropped.
         if(this.canvas == null) {
            return;
         }

         if(this.saving && count != 0){

	    	  // Each call with samples while saving copies the first 16 samples of each of the 8
	    	  // leads, whatever count is, so data needs at least 8 rows of 16 samples. Filling 2512
	    	  // columns takes 157 calls (157 × 16 = 2512). The empty frame of surfaceCreated
	    	  // copies none.
	    	  for(int j=0;j<16;j++){
	    	 		for(int i=0;i<8;i++){
	    	 			saveData[i][saveIndex] = data[i][j];
	    	 		}
	    	 		saveIndex++;
	    	 	}
	    	  // The check runs only after each block of 16, which is enough because 2512 is a
	    	  // multiple of 16, so the index lands exactly on 2512.
	    	  if(saveIndex>=2512){
	    		  this.saving=false;
	    		  saveIndex=0;
	    		  Message message = new Message();
	    		  message.what=4;
	    		  // setHandler must have been called before a capture completes, since the handler
	    		  // is used here without a null check.
	    		  handler.sendMessage(message);
	    	  }
         }
         
         if(this.layoutDirty) {
            this.updateLayout();
            this.fullRedraw = true;
         }

         this.canvas.save();
         // Starts from an empty clip, so the background below only repaints the regions the
         // clipToCurve calls add.
         this.canvas.clipRect(0.0F, 0.0F, 0.0F, 0.0F, Op.REPLACE);
         int i;
         ECGLayoutComponent component;
         for(i = 0; i < this.components.length; ++i) {
            component = this.components[i];
            if(component.getLeadIndex() != -1) {
               this.clipToCurve(component, count);
            }
         }

       // Painting the grid inside the clip erases the old trace just ahead of the new segments and
       // leaves the rest of the bitmap untouched.
       this.paintWrapper.DrawBackGround(this.canvas, this.backGroundColor, this.gridLineColor, this.gridLineSize, this.bitmap.getWidth(), this.bitmap.getHeight());
         // Drops the clip, so labels and waves draw without being cut to the strips.
         this.canvas.restore();
         if(count != 0) {
            for(i = 0; i < MaxLeadCount; ++i) {
               component = this.components[i];
               if(component.getLeadIndex() != -1) {
                  this.drawComponent(component, data[i], count);
               }
            }
         }

         // If the surface cannot be locked, the frame stays in the bitmap and is shown with the
         // next successful post.
         Canvas surfaceCanvas = this.surfaceHolder.lockCanvas();
         if(surfaceCanvas != null) {
            surfaceCanvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
            this.surfaceHolder.unlockCanvasAndPost(surfaceCanvas);
         }

         // Both flags are cleared only after a frame has been built, so changes made by setters
         // take effect on the next call.
         this.layoutDirty = false;
         this.fullRedraw = false;
      }
   }

   /**
    * The label setters only flag a full redraw; nothing is drawn until the next DrawNewData.
    */
   public void setLabelColor(int color) {
      this.labelColor = color;
      this.fullRedraw = true;
   }

   public void setLabelFontSize(int size) {
      this.labelFontSize = size;
      this.fullRedraw = true;
   }

   public void setLabelFontType(Typeface typeface) {
      this.labelTypeface = typeface;
      this.fullRedraw = true;
   }

   /**
    * Grid and background changes mark the layout dirty, which also forces whole cells to repaint
    * on the next frame.
    */
   public void setGridLineColor(int color) {
      this.gridLineColor = color;
      this.layoutDirty = true;
   }

   public void setGridLineSize(int size) {
      this.gridLineSize = size;
      this.layoutDirty = true;
   }

   public void setBackGroundColor(int color) {
      this.backGroundColor = color;
      this.layoutDirty = true;
   }

   /**
    * With redraw false, the new colour applies only to segments drawn from then on.
    */
   public void setWaveStrokeColor(int color, boolean redraw) {
      this.waveStrokeColor = color;
      if(redraw) {
         this.fullRedraw = true;
      }

   }

   public void setWaveStrokeWidth(float width, boolean redraw) {
      this.waveStrokeWidth = width;
      if(redraw) {
         this.fullRedraw = true;
      }

   }

   /**
    * The wrapper setters change scaling, so each one forces whole cells to repaint on the next
    * frame.
    */
   public void SetZeroValue1(int zeroValue) {
      this.paintWrapper.SetZeroVal(zeroValue);
      this.fullRedraw = true;
   }

   public void SetSampleRate(float sampleRate) {
      this.paintWrapper.SetSampleRate(sampleRate);
      this.fullRedraw = true;
   }

   public void SetADBitValue(float adBitValue) {
      this.paintWrapper.SetADBitValue(adBitValue);
      this.fullRedraw = true;
   }

   public void SetGain(float gain) {
      this.paintWrapper.SetGain(gain);
      this.fullRedraw = true;
   }

   public void SetWalkSpeed(float walkSpeed) {
      this.paintWrapper.SetWalkSpeed(walkSpeed);
      this.fullRedraw = true;
   }

   /**
    * updateLayout turns any value other than SingleLead into DoubleLead, and Frank exams force
    * SingleLead.
    */
   public void SetLeadLayout(int layout) {
      this.leadLayout = layout;
      this.layoutDirty = true;
   }

   public void SetExamType(int type) {
      this.examType = type;
      this.layoutDirty = true;
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      synchronized(this.lock) {
         if(this.bitmap.getHeight() != height || this.bitmap.getWidth() != width) {
            this.bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            this.canvas.setBitmap(this.bitmap);
            this.layoutDirty = true;
         }

      }
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      synchronized(this.lock) {
         this.bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Config.ARGB_8888);
         this.canvas = new Canvas(this.bitmap);
         this.layoutDirty = true;
         this.DrawNewData(new short[0][], 0);
         // The empty frame cleared layoutDirty, so it is set again to recompute the layout on the
         // first real frame.
         this.layoutDirty = true;
      }
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      synchronized(this.lock) {
         this.canvas = null;
         this.bitmap = null;
      }
   }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(onTouchEnabled){
		   switch (event.getAction()) {  
		   case MotionEvent.ACTION_DOWN: 
		       //这里是触摸开始需要触发的动作  
			   this.handler.sendEmptyMessage(5);
			   break;
		   case MotionEvent.ACTION_MOVE: 
		       //这里是触动过程中需要持续执行的操作  
		       return true; 
		   default:
			   
		   }
		}

		// DOWN also reaches this line, so after sending its message it reports the event as not
		// consumed.
		return false;  
	}
}

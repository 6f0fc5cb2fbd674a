/*
 * Draws scrolling ECG traces into an off-screen bitmap and copies that bitmap to the surface on
 * each data call. Setters store display and scaling settings and mark either the layout or the
 * whole picture for redrawing; the next DrawNewData (up to eight leads) or DrawNewData_191 (one
 * lead) applies them. Each data call clips to the strip the new samples will cover, repaints the
 * grid background there, draws the new wave segment and posts the bitmap. Drawing and the surface
 * callbacks all synchronize on one lock, and canvas is null before surfaceCreated and after
 * surfaceDestroyed, so draws in those windows do nothing. While saving, samples are copied into
 * fixed buffers, and message 4 goes to the handler once 2512 are stored.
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

import com.meldafen.constants.UtilConstants;

public class ECGDynamicView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * SingleLead and DoubleLead are values for leadLayout, while Wilson, HRV and Frank are values
	 * for examType; HRV and DoubleLead share the value 1 but belong to different settings.
	 */
	public static final int SingleLead = 0;
	public static final int DoubleLead = 1;
	public static final int HRV = 1;
	public static final int Wilson = 0;
	public static final int Frank = 2;

	/**
	 * Sizes the components array and the first dimension of saveData; the Wilson label set is the
	 * only one that uses all eight slots.
	 */
	public static final int MaxLeadCount = 8;
	public final static String[] Wilson_Labels = { "I", "II", "III", "aVR",
			"aVL", "aVF", "V2", "V5" };
	public final static String[] HRV_Labels = { "I", "II", "III", "aVR" };
	public final static String[] Frank_Labels = { "X", "Y", "Z" };
	/**
	 * Also held by the surface callbacks while they swap or clear bitmap and canvas.
	 */
	private final Object lock = new Object(); // guards the drawing surface
	private ECGLayoutComponent[] components; // lead component array
	private int labelColor = Color.WHITE;// 标签字体颜色
	private float labelFontSize = 20f;// 标签字体大小
	private Typeface labelTypeface = Typeface.create("微软雅黑",
			Typeface.BOLD_ITALIC);// 标签字体

	private float gridLineSize = 1;// 网格纸的线宽
	private int gridLineColor = Color.rgb(0x25, 0x55, 0x29);// 网格纸颜色 
	private int backGroundColor = Color.BLACK;// 背景颜色
	private float metricStrokeWidth = 2;// 十字坐标的画笔
	private int metricColor = Color.WHITE;// 十字坐标的颜色
	private int waveStrokeColor = Color.GREEN;// 波形线颜色
	private float waveStrokeWidth = 2;// 波形的画笔

	/**
	 * Persists between frames, so each call only repaints its clipped strips and the older trace
	 * elsewhere stays visible.
	 */
	private Bitmap bitmap; // current drawing bitmap
	private Canvas canvas; // current drawing canvas
	private Path path; // current drawing path
	private Paint paint; // current drawing paint
	private Rect waveRect; // current wave drawing area
	private SFLECGPaintWrapper paintWrapper; // ECGPaintWrapper is a class wraps ECG normal paint functions
	private boolean onTouchEnabled;// 是否响应点击事件

	/**
	 * Consumed at the start of the next draw call, which relayouts, forces a full redraw and then
	 * clears both flags.
	 */
	private boolean layoutDirty; // flag to indicate UI elements is dirty
	private boolean needFullRedraw;// flag to indicate whether do a full redraw
	private int examType;

	private SurfaceHolder surfaceHolder;
	private int leadLayout = DoubleLead;
	Handler handler;
	private boolean isSaving;
	/**
	 * Shared by both save paths: it counts samples per lead in saveData, or single samples in
	 * saveDataLinear.
	 */
	int saveIndex;
	short saveData[][] = new short[8][2512];
	short saveDataLinear[] = new short[2512];


	public ECGDynamicView(Context context) {
		super(context);
		initView();
	}
	/**
	 * Returns the field itself, so a later capture overwrites what the caller holds.
	 */
	public short[] getSaveData_191() {
		return saveDataLinear;
	}

	/**
	 * 设置响应点击事件
	 * @param enabled
	 */
	public void setIsOnTouchEvent(boolean enabled) {
		onTouchEnabled = enabled;
	}

	public ECGDynamicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ECGDynamicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Every constructor ends here; registering the callback lets the surface lifecycle create the
	 * bitmap, and all eight components are built up front so indexes 0 to 7 are never null.
	 */
	private void initView() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// 初始化的时候默认八个lead
		components = new ECGLayoutComponent[MaxLeadCount];
		for (int i = 0; i < MaxLeadCount; ++i) {
			components[i] = new ECGLayoutComponent();
		}
		paintWrapper = new SFLECGPaintWrapper();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		paintWrapper.init(dm.xdpi, dm.ydpi);// 初始化每个方格的高度 和 宽度
		path = new Path();
		paint = new Paint();
		waveRect = new Rect();
	}


	/**
	 * Assigns labels for the exam type and cuts the view into four rows. With a height of 430,
	 * rowHeight is (430 - 30) / 4 = 100, and row i spans i*110 to i*110 + 100, giving tops at 0,
	 * 110, 220 and 330 with 10-pixel gaps.
	 */
	private void updateLeadLayout() {
		// Frank forces a single-lead layout before the labels are chosen.
		if (examType == Frank) {
			leadLayout = SingleLead;
		}

		int maxLeadCount = 0;
		String[] leadLabels = null;

		switch (examType) {
			case Wilson: {
				maxLeadCount = Wilson_Labels.length;
				leadLabels = Wilson_Labels;
			}
			break;
			case HRV: {
				maxLeadCount = HRV_Labels.length;
				leadLabels = HRV_Labels;
			}
			break;
			// Any unrecognised exam type falls through to the three Frank labels.
			case Frank:
			default: {
				maxLeadCount = Frank_Labels.length;
				leadLabels = Frank_Labels;
			}
			break;
		}

		// reset all not used leads
		for (int i = maxLeadCount; i < MaxLeadCount; ++i) {
			components[i].reset();
		}

		// 8个导联 按照四行排列。
		int rowHeight = (this.getHeight() - 30) / 4;
		int rowWidth = this.getWidth() - 10;
		// On device type 194 the width is split into two columns, with the right column starting
		// rowWidth + 10 and filling components 4 to 7.
		if (UtilConstants.DEVICE_TYPE == 194) {
			rowWidth = (this.getWidth() - 20) / 2;
		}
		Paint p = new Paint();
		p.setColor(Color.GRAY);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);

		// 初始化 四行左侧显示的区域
		for (int i = 0; i < 4; ++i) {
			RectF rect = new RectF(0, i * rowHeight + 10 * i, rowWidth, i * rowHeight
					+ rowHeight + 10 * i);
			components[i].setShowRect(rect);
		}
		// 初始化 四行右侧显示的区域
		if (UtilConstants.DEVICE_TYPE == 194) {
			for (int i = 0; i < 4; ++i) {
				RectF rect = new RectF(rowWidth + 10, i * rowHeight + 10 * i, 2
						* rowWidth, i * rowHeight + rowHeight + 10 * i);
				components[i + 4].setShowRect(rect);
			}
		}
		
		for (int i = 0; i < maxLeadCount; ++i) {

			ECGLayoutComponent comp = components[i];
			RectF rect = comp.getShowRect();
			PointF pt = comp.getDrawCache();
			comp.setLeadIndex(i);
			comp.setLabel(leadLabels[i]);
			comp.setShowWave(true);
			comp.setShowLabel(true);
			comp.setDrawMetric(false);
			// Traces in the right column start at their rect's left edge, while left-column traces
			// start at x 0.
			if (i > 3) {
				pt.x = rect.left;
			} else {
				pt.x = 0;
			}
			comp.setCurveRectX(pt.x);
		}

	}

	/**
	 * Adds to the clip the strip that the next count samples will cover in this row. After a full
	 * redraw pt.x is -1, so l starts exactly at curveRectX. For example, with right 500, l 480, a
	 * draw length of 40 and r of 6, w is 526 and diff is 26. The strips 480..500 and 0..26
	 * (curveRectX 0) are then repainted.
	 */
	private void clipComponent(ECGLayoutComponent comp, int count) {

		RectF rect = comp.getShowRect();
		PointF pt = comp.getDrawCache();
		// On a full redraw the whole row is repainted and no per-strip arithmetic is needed.
		if (needFullRedraw) {
			canvas.clipRect(rect, Region.Op.UNION);
		} else {
			float l = comp.getCurveRectX();
			float w = paintWrapper.CalcDrawLength(count);
			float r = paintWrapper.CalcHorzMMPixels(1);
			float t = rect.top ;
			float b = rect.bottom;
			l = l + pt.x + 1;
		

			if (l >= rect.right) {//重第一列开始画
				l = comp.getCurveRectX();
			}
			// The extra millimetre r widens the strip past the new samples, so the background
			// repaint also covers a little of the old trace ahead.
			w += l + r;// 这里的w应该是数据区域的宽度

			if (w <= rect.right) {// 没有超过范围的情况 直接裁剪即可
				canvas.clipRect(l, t, w, b, Region.Op.UNION);
			} else {// 超出了范围的情况
				float diff = w - rect.right;
				w = rect.right;
				canvas.clipRect(l, t, w, b, Region.Op.UNION);
				l = comp.getCurveRectX(); // reset left to beginning
				w = l + diff;
				canvas.clipRect(l, t, w, b, Region.Op.UNION);
			}
		}
	}

	/**
	 * Works like clipComponent, except that the part past the right edge spills onto the next row
	 * down from x 0 instead of wrapping within the same row.
	 */
	private void clipComponentDynamic(ECGLayoutComponent comp, int count) {

		RectF rect = comp.getShowRect();
		PointF pt = comp.getDrawCache();
		int rowHeight = (int) rect.height();
		if (needFullRedraw) {
			canvas.clipRect(rect, Region.Op.UNION);
		} else {
			float l = comp.getCurveRectX();
			float w = paintWrapper.CalcDrawLength(count);
			float r = paintWrapper.CalcHorzMMPixels(1);
   
			float t = rect.top;
			float b = rect.bottom;
			l = l + pt.x + 1;
		

			if (l >= rect.right) {//重第一列开始画
				l = comp.getCurveRectX();
			}

			
			w += l + r;// 这里的w应该是数据区域的宽度

			if (w <= rect.right) {// 没有超过范围的情况 直接裁剪即可
				canvas.clipRect(l, rect.top, w, rect.bottom,
						Region.Op.UNION);
			} else {// 超出了范围的情况
				float diff = w - rect.right;
				w = rect.right;
				canvas.clipRect(l, rect.top, w, rect.bottom,
						Region.Op.UNION);
				l = 0; // reset left to beginning
				// With rowHeight 100 and rect top 300, nextTop is 400, which reaches 4 * 100, so
				// the spill clips rows 0..100 instead.
				float nextTop = rect.top + rowHeight;
				float nextBottom = rect.bottom + rowHeight;
				// After the fourth row the overflow goes back to the top row (0..rowHeight).
				if (nextTop >= rowHeight * 4) {//每屏总共显示4页
					// 从0开始见擦出
					nextTop = 0;
					nextBottom = rowHeight;
				}
				
				// 第二部分数据从最左侧开始画
				w = l + diff;
				canvas.clipRect(l, nextTop, w, nextBottom,
						Region.Op.UNION);
			}
		}
	}

	/**
	 * 画心电图
	 * @param comp
	 * @param d
	 * @param count
	 */
	private void drawComponent(ECGLayoutComponent comp, short[] d, int count) {

		RectF rect = comp.getShowRect();
		PointF pt = comp.getDrawCache();
		// Inset by half a pixel and rounded, so the wave area stays inside the row and starts at
		// curveRectX.
		waveRect.top = (int) (rect.top + 0.5f);
		waveRect.bottom = (int) (rect.bottom - 0.5f);
		waveRect.left = (int) (comp.getCurveRectX() + 0.5f);
		waveRect.right = (int) (rect.right - 0.5f);
		if (needFullRedraw) {
			float cy = rect.top + rect.height() / 2;
			if (comp.isDrawMetric()) {
				path.reset();
				paintWrapper.BuildMetricPath(path, rect.left, cy);
				paint.reset();
				paint.setColor(metricColor);
				paint.setStrokeWidth(metricStrokeWidth);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
			}
			// Resetting the cache to -1 after a full redraw restarts the trace at the left edge,
			// matching the clip start in clipComponent.
			pt.x = -1;
			pt.y = -1;
		}

		float offsetY = rect.top + rect.height() / 5;
		if (comp.isShowLabel()) {
			paint.reset();
			paint.setColor(labelColor);
			paint.setTypeface(labelTypeface);
			paint.setTextSize(labelFontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			 
			canvas.drawText(comp.getLabel(), rect.left, offsetY, paint);
		}

		if (comp.isShowWave() && d != null && count > 0) {
			path.reset();
			paintWrapper.BuildDynamicECGWavePath(path, pt, waveRect, d, 0,
					count);
			paint.reset();
			paint.setStrokeWidth(waveStrokeWidth);
			// Segments drawn while a capture is running are yellow.
			if (isSaving) {
				paint.setColor(Color.YELLOW);
			} else {
				paint.setColor(waveStrokeColor);
			}
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Same as drawComponent, except that the path builder also receives the row rect.
	 */
	private void drawComponent191(ECGLayoutComponent comp, short[] d, int count) {

		RectF rect = comp.getShowRect();
		PointF pt = comp.getDrawCache();
		waveRect.top = (int) (rect.top + 0.5f);
		waveRect.bottom = (int) (rect.bottom - 0.5f);
		waveRect.left = (int) (comp.getCurveRectX() + 0.5f);
		waveRect.right = (int) (rect.right - 0.5f);
		if (needFullRedraw) {
			float cy = rect.top + rect.height() / 2;
			if (comp.isDrawMetric()) {
				path.reset();
				paintWrapper.BuildMetricPath(path, rect.left, cy);
				paint.reset();
				paint.setColor(metricColor);
				paint.setStrokeWidth(metricStrokeWidth);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
			}
			pt.x = -1;
			pt.y = -1;
		}

		float offsetY = rect.top + rect.height() / 5;
		if (comp.isShowLabel()) {
			paint.reset();
			paint.setColor(labelColor);
			paint.setTypeface(labelTypeface);
			paint.setTextSize(labelFontSize);
			paint.setTextAlign(Paint.Align.LEFT);
			 
			canvas.drawText(comp.getLabel(), rect.left, offsetY, paint);
		}

		if (comp.isShowWave() && d != null && count > 0) {
			path.reset();
			paintWrapper.BuildDynamicECGWavePath_191(path, pt, waveRect, d, 0,
					count, rect);
			paint.reset();
			paint.setStrokeWidth(waveStrokeWidth);
			if (isSaving) {
				paint.setColor(Color.YELLOW);
			} else {
				paint.setColor(waveStrokeColor);
			}
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Restarts at index 0, so any partial earlier capture is overwritten.
	 */
	public void setIsSave() {// 开始保存数据
		saveIndex = 0;
		isSaving = true;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public short[][] getSaveData() {
		return saveData;
	}

	/**
	 * 加载新的数据
	 */
	public void DrawNewData(short[][] d, int count) {

		// Without a surface there is no canvas, and the call returns silently without saving
		// anything.
		synchronized (lock) {
			if (canvas == null) {
				return;
			}

			// Each call with samples stores exactly 16 samples per lead from d[0..7], whatever count
			// is, so 157 calls fill the 2512 slots (157 × 16 = 2512). Rows of d must hold at least 16
			// samples while saving; the empty frame of surfaceCreated stores none.
			if (isSaving && count != 0) {
				for (int i = 0; i < 16; i++) {
					for (int j = 0; j < 8; j++) {
						saveData[j][saveIndex] = d[j][i];// save 8 leads
					}
					saveIndex++;
				}
				// The handler must be set through setHandler before saving starts, because it is
				// used here without a check.
				if (saveIndex >= 2512) {
					isSaving = false;
					saveIndex = 0;
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}
			if (layoutDirty) {
				updateLeadLayout();
				needFullRedraw = true;
			}

			canvas.save();
			//--------------canvas.clipRect--------------
			canvas.clipRect(0, 0, 0, 0, Region.Op.REPLACE);
			for (ECGLayoutComponent comp : components) {
				if (comp.getLeadIndex() != -1)
					clipComponent(comp, count);
			}

			//--------------paintWrapper.DrawBackGround--------------
			paintWrapper.DrawBackGround(canvas, backGroundColor, gridLineColor,
					gridLineSize, bitmap.getWidth(), bitmap.getHeight());
			// Restoring drops the clip, so labels and waves can draw anywhere in the row.
			canvas.restore();
			//--------------drawComponent--------------
			if (count != 0) {
				for (int i = 0; i < MaxLeadCount; ++i) {
					ECGLayoutComponent comp = components[i];
					if (comp.getLeadIndex() != -1) {
						// Rows of d are indexed by slot, so d needs a row for every active slot.
						drawComponent(comp, d[i], count);
					}
				}
			}
			// lockCanvas can return null while the surface is not ready; the frame then exists
			// only in the bitmap until the next post.
			Canvas ca = surfaceHolder.lockCanvas();
			if (ca != null) {
				ca.drawBitmap(bitmap, 0, 0, null);
				surfaceHolder.unlockCanvasAndPost(ca);
			}

			layoutDirty = false;
			needFullRedraw = false;
		}
	}
	/**
	 * 画图 新数据 适合191版本
	 */
	public void DrawNewData_191(short[] d, int count) {
		// Only component 0 is drawn; its trace overflows row by row through clipComponentDynamic.
		synchronized (lock) {
			if (canvas == null) {
				return;
			}
			// The buffer fills with count samples per call from the single lead; it stops when
			// 2512 is reached, dropping the rest of that call, and posts message 4.
			if (isSaving) {
				for (int i = 0; i < count && saveIndex < 2512; i++) {
					saveDataLinear[saveIndex] = d[i];
					saveIndex++;
				}
				if (saveIndex >= 2512) {
					isSaving = false;
					saveIndex = 0;
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}
			if (layoutDirty) {
				updateLeadLayout();
				needFullRedraw = true;
			}
			//--------------canvas.clipRect--------------
			canvas.save();
			canvas.clipRect(0, 0, 0, 0, Region.Op.REPLACE);
			ECGLayoutComponent comp = components[0];
				clipComponentDynamic(comp, count);

			//--------------paintWrapper.DrawBackGround--------------
			paintWrapper.DrawBackGround(canvas, backGroundColor, gridLineColor,
					gridLineSize, bitmap.getWidth(), bitmap.getHeight());
			canvas.restore();
			//--------------drawComponent--------------
			if (count != 0) {
				drawComponent191(components[0], d, count);
			}
			Canvas ca = surfaceHolder.lockCanvas();
			if (ca != null) {
				ca.drawBitmap(bitmap, 0, 0, null);
				surfaceHolder.unlockCanvasAndPost(ca);
			}

			layoutDirty = false;
			needFullRedraw = false;
		}
	}


	// ///////////////////设置屏幕显示的一些参数///////////////////////////////////////
	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
		needFullRedraw = true;
	}

	public void setLabelFontSize(int labelFontSize) {
		this.labelFontSize = labelFontSize;
		needFullRedraw = true;
	}

	public void setLabelFontType(Typeface typeface) {
		this.labelTypeface = typeface;
		needFullRedraw = true;
	}

	public void setGridLineColor(int gridLineColor) {
		this.gridLineColor = gridLineColor;
		layoutDirty = true;
	}

	public void setGridLineSize(int gridLineSize) {
		this.gridLineSize = gridLineSize;
		layoutDirty = true;
	}

	public void setBackGroundColor(int backGroundColor) {
		this.backGroundColor = backGroundColor;
		layoutDirty = true;
	}

	/**
	 * With fullRedraw false, the new color shows only on newly drawn segments.
	 */
	public void setWaveStrokeColor(int color, boolean fullRedraw) {
		this.waveStrokeColor = color;
		if (fullRedraw) {
			needFullRedraw = true;
		}
	}

	public void setWaveStrokeWidth(float width, boolean fullRedraw) {
		this.waveStrokeWidth = width;
		if (fullRedraw) {
			needFullRedraw = true;
		}
	}

	/**
	 * These scaling setters force a full redraw so the background covers every row and the trace
	 * restarts from the left under the new value.
	 */
	public void SetZeroValue1(int zero) {
		paintWrapper.SetZeroVal(zero);// 0电位值
		needFullRedraw = true;
	}

	public void SetSampleRate(float sampleRate) {
		paintWrapper.SetSampleRate(sampleRate);// 采集率
		needFullRedraw = true;
	}

	public void SetADBitValue(float adValue) {
		paintWrapper.SetADBitValue(adValue);// 通道增益值
		needFullRedraw = true;
	}

	public void SetGain(float gain) {
		paintWrapper.SetGain(gain);// 增益值
		needFullRedraw = true;
	}

	public void SetWalkSpeed(float speed) {
		paintWrapper.SetWalkSpeed(speed);// 走纸速度
		needFullRedraw = true;
	}

	public void SetLeadLayout(int leadLayout) {
		this.leadLayout = leadLayout;
		layoutDirty = true;
	}

	public void SetExamType(int examType) {
		this.examType = examType;
		layoutDirty = true;
	}

	/**
	 * Sizes the bitmap to the view and paints an empty frame to lay out the rows. layoutDirty is
	 * set again afterwards because DrawNewData clears it, so the first real data call also
	 * relayouts and repaints fully.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {

		synchronized (lock) {
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			layoutDirty = true;
			DrawNewData(new short[0][], 0);
			layoutDirty = true;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
			int height) {

		synchronized (lock) {
			// A new bitmap is made only when the size changes, and the existing canvas is pointed
			// at it. layoutDirty recomputes the rows from the new size on the next draw.
			if (bitmap.getHeight() != height || bitmap.getWidth() != width) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				canvas.setBitmap(bitmap);
				layoutDirty = true;
			}
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

		synchronized (lock) {
			// With canvas null, later draw calls return at their first check.
			canvas = null;
			bitmap = null;
		}

	}

	private static final float MIN_SCALE = 1;
	private static final float MAX_SCALE = 2.5f;

	/**
	 * When touch is enabled, a press sends empty message 5, so a handler must be set. The method
	 * returns false for presses.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onTouchEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handler.sendEmptyMessage(5);
				break;
			case MotionEvent.ACTION_MOVE:
				return true;
			}
		}
		return false;
	}

}

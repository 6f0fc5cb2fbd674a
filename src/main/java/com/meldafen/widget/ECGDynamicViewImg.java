/*
 * Draws up to eight ECG lead traces into an off-screen ARGB bitmap and copies that bitmap onto the
 * SurfaceView's surface after each frame. The surface callbacks create, resize and drop the bitmap
 * and its canvas, and DrawNewData and DrawNewData_191 draw only while that canvas exists. Each
 * frame first lays out the lead components if a setter or surface change marked the layout dirty.
 * It then limits the canvas to the areas that need repainting, repaints the grid background there,
 * and draws the new samples through the paint wrapper. Frame drawing and the surface callbacks
 * share one lock, and two flags decide whether a frame repaints each component fully or only a
 * strip starting just past each lead's cached x position.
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
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ECGDynamicViewImg extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Lead labels per exam type; the array length sets how many component slots updateLeadLayout
     * enables: 8, 6 or 3.
     */
    public final static String[] Wilson_Labels = {"I", "II", "III", "aVR", "aVL", "aVF", "V2", "V5"};
    public final static String[] HRV_Labels = {"I", "II", "III", "aVR", "aVL", "aVF"};
    public final static String[] Frank_Labels = {"X", "Y", "Z"};

    /**
     * Exam type codes used as switch keys in updateLeadLayout; any other value is laid out like
     * Frank.
     */
    public final static int Wilson = 0;
    public final static int HRV = 1;
    public final static int Frank = 2;

    /**
     * Number of component slots created in initViews and the bound of the per-frame drawing loop;
     * no label array is longer than this.
     */
    public final static int MaxLeadCount = 8;

    /**
     * Values for leadLayout; updateLeadLayout turns any value other than SingleLead into
     * DoubleLead.
     */
    public final static int DoubleLead = 1;
    public final static int SingleLead = 0;

    private static final float defaultGain = 1;

    /**
     * Held by the frame drawing methods and the surface callbacks, so a frame never runs while
     * canvas and buffer are being replaced or dropped.
     */
    private final Object lock = new Object();

    /**
     * When set, the next frame repaints each component's whole rectangle, metric and label instead
     * of only the strip the new samples cover; cleared at the end of every frame.
     */
    private boolean fullRedraw;
    /**
     * Set when lead layout, exam type, grid, background or surface size changes; the next frame
     * recomputes the component rectangles and also does a full redraw.
     */
    private boolean layoutDirty;

    /**
     * Fixed slots indexed by lead; a slot whose leadIndex is -1 is skipped when clipping and
     * drawing.
     */
    private ECGLayoutComponentImg[] components;
    private SFLECGPaintWrapperImg paintWrapper;

    private int labelColor = Color.BLACK;
    private float labelFontSize = 20;
    private Typeface labelTypeface = Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);

    private float gridLineSize = 1;
    private int gridLineColor = Color.rgb(252, 202, 205);

    private int backGroundColor = Color.WHITE;

    private float metricStrokeWidth = 2;
    private int metricColor = Color.BLACK;

    private int waveStrokeColor = Color.BLACK;
    private float waveStrokeWidth = 2;

    /**
     * Forced to SingleLead whenever the layout is rebuilt for the Frank exam type.
     */
    private int leadLayout = SingleLead;

    private static final float leadOffsetMm = 2.5f; // 间隔offset

    private Path wavePath;
    private Paint paint;
    private Rect waveRect;

    /**
     * Defaults to 0, which is Wilson.
     */
    private int examType;

    /**
     * Off-screen image that all drawing goes to; canvas wraps it, and both are null while no
     * surface exists.
     */
    private Bitmap buffer;
    private SurfaceHolder holder;
    private Canvas canvas;

    public ECGDynamicViewImg(Context context) {
        super(context);
        initViews();
    }

    public ECGDynamicViewImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ECGDynamicViewImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor: registers the surface callbacks and creates the path, paint and
     * rectangle reused on every frame, so drawing does not allocate them per frame.
     */
    private void initViews() {

        holder = getHolder();
        holder.addCallback(this);

        // Every slot starts disabled, because the component constructor calls reset.
        components = new ECGLayoutComponentImg[MaxLeadCount];
        for (int i = 0; i < MaxLeadCount; ++i) {
            components[i] = new ECGLayoutComponentImg();
        }

        paintWrapper = new SFLECGPaintWrapperImg();
        paintWrapper.init(150, 150);

        wavePath = new Path();

        paint = new Paint();

        waveRect = new Rect();

    }

    /**
     * Gives each enabled lead a rectangle in a grid of rows and one or two columns. Lead i goes to
     * column i / rows and row i % rows, and the second column starts past the leadOffsetMm gap.
     * Example: Wilson in the double layout, with a 1000 px wide view and a 20 px gap, gives 4 rows
     * and columns 490 px wide, so lead 5 sits at left 510 in row 1.
     */
    private void updateLeadLayout() {

        if (examType == Frank) {
            leadLayout = SingleLead;
        }

        String labels[];
        int min;
        switch (examType) {
            case Wilson:
                min = Wilson_Labels.length;
                labels = Wilson_Labels;
                break;
            case HRV:
                min = HRV_Labels.length;
                labels = HRV_Labels;
                break;
            case Frank:
            default:
                min = Frank_Labels.length;
                labels = Frank_Labels;
                break;
        }

        // disable the components that have no label for this exam type
        for (int i = min; i < MaxLeadCount; ++i) {
            components[i].reset();
        }

        // Widths from the paint wrapper for the column gap and the curve margin; the margin keeps
        // each curve to the right of its rectangle's left edge.
        int leadOffsetPx = paintWrapper.CalcHorzMMPixels(leadOffsetMm);
        int curveRectX = paintWrapper.CalcHorzMMPixels(5);

        switch (leadLayout) {
            case SingleLead:
                break;
            case DoubleLead:
            default:
                leadLayout = DoubleLead;
                break;
        }

        int w = 0;
        int h = 0;
        switch (leadLayout) {
            case SingleLead:
                w = getWidth();
                // Integer division: with a 500 px height and 3 leads each row is 166 px, and the 2
                // px left over below the last row belong to no lead.
                h = getHeight() / min;
                break;
            case DoubleLead:
            default:
                // Halves the rows for two columns: 8 Wilson labels give 4 rows and 6 HRV labels
                // give 3.
                min >>= 1;
                w = (getWidth() - leadOffsetPx) >> 1;
                h = getHeight() / min;
                break;
        }

        for (int i = 0; i < labels.length; ++i) {
            ECGLayoutComponentImg component = components[i];

            RectF showRect = component.getShowRect();
            PointF drawCache = component.getDrawCache();

            component.setLeadIndex(i); // 索引
            component.setLabel(labels[i]); // 标签
            component.setShowWave(true); // 展示波形
            component.setShowLabel(true); // 展示label
            component.setDrawMetric(true); // 绘制栅格
            // dynamic initialize: lead i goes to column i / rows, the second one past the gap
            showRect.left = (i / min) * (w + leadOffsetPx);
            showRect.right = showRect.left + w;
            // drawCache.x holds only the margin, while curveRectX is absolute because the
            // rectangle's left edge is added to it alone.
            drawCache.x = curveRectX;
            component.setCurveRectX(showRect.left + curveRectX);
            showRect.top = (i % min) * h;
            showRect.bottom = showRect.top + h;
        }
    }

    /**
     * Single-lead counterpart of updateLeadLayout, used by DrawNewData_191: slot 0 gets the whole
     * view and an empty label, and the other slots are left as they are.
     */
    private void layoutSingleLead() {
        int curveRectX = paintWrapper.CalcHorzMMPixels(5);

        ECGLayoutComponentImg component = components[0];

        RectF showRect = component.getShowRect();
        PointF drawCache = component.getDrawCache();

        component.setLeadIndex(0); // 索引
        component.setLabel(""); // 标签
        component.setShowWave(true); // 展示波形
        component.setShowLabel(true); // 展示label
        component.setDrawMetric(true); // 绘制栅格
        // dynamic initialize
        showRect.left = 0;
        showRect.right = showRect.left + getWidth();
        drawCache.x = curveRectX;
        component.setCurveRectX(curveRectX);
        showRect.top = 0;
        showRect.bottom = showRect.top + getHeight();
    }

    /**
     * Adds this component's dirty area to the canvas clip, which DrawNewData starts empty. On a
     * full redraw that area is the whole rectangle. Otherwise it is a strip one pixel past the
     * cached x, as wide as the wrapper's drawn length for waveSize samples plus a gap. A strip
     * running past the right edge is split, and the part beyond is clipped from the curve start.
     * Example: right edge 500, curveRectX 20, left 480 and a 35 px strip give right 515, so
     * 480–500 and 20–35 are cleared.
     */
    private void clipComponent(ECGLayoutComponentImg component,
                               int waveSize) {
        RectF showRect = component.getShowRect();
        PointF drawCache = component.getDrawCache();

        if (fullRedraw) {
            canvas.clipRect(showRect, Region.Op.UNION);
        } else {
            float curveRectX = component.getCurveRectX();

            float waveWidth = paintWrapper.CalcDrawLength(waveSize);
            float gap = paintWrapper.CalcHorzMMPixels(1);

            float top = showRect.top;
            float bottom = showRect.bottom;
            float left = drawCache.x + curveRectX + 1;
            // Once the cached position reaches the right edge, the strip starts over at the
            // curve's left bound.
            if (left >= showRect.right) {
                left = curveRectX;
            }
            float right = waveWidth + left + gap;

            if (right <= showRect.right) { // no overlap right
                canvas.clipRect(left, top, right, bottom, Region.Op.UNION);
            } else { // overlap right
                float dis = right - showRect.right; // 相对area.right右移的距离
                canvas.clipRect(left, top, showRect.right, bottom, Region.Op.UNION);
                canvas.clipRect(curveRectX, top, curveRectX + dis, bottom, Region.Op.UNION);
            }
        }

    }

    /**
     * On a full redraw it first draws the metric path at the vertical middle and the label at a
     * fifth of the height, 30 px in, and then clears the cached position. After that the paint
     * wrapper turns the samples into a path bounded by waveRect, using the same drawCache that
     * clipComponent reads.
     */
    private void drawWave(ECGLayoutComponentImg component, short[] data,
                          int waveSize) {

        RectF showRect = component.getShowRect();
        PointF drawCache = component.getDrawCache();

        // Integer pixel bounds for the wave: the half-pixel offsets round top and left to the
        // nearest pixel and pull bottom and right inward.
        waveRect.top = (int) (showRect.top + 0.5f);
        waveRect.bottom = (int) (showRect.bottom - 0.5f);
        waveRect.left = (int) (component.getCurveRectX() + 0.5f);
        waveRect.right = (int) (showRect.right - 0.5f);

        if (fullRedraw) {
            // draw metric and label
            float y = showRect.top + showRect.height() / 2;
            if (component.isDrawMetric()) {
                wavePath.reset();
                paintWrapper.BuildMetricPath(wavePath, showRect.left, y);

                paint.reset();
                paint.setColor(metricColor);
                paint.setStrokeWidth(metricStrokeWidth);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);

                canvas.drawPath(wavePath, paint);
            }

            y = showRect.top + showRect.height() / 5;
            if (component.isShowLabel()) {
                paint.reset();
                paint.setColor(labelColor);
                paint.setTypeface(labelTypeface);
                paint.setTextSize(labelFontSize);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(component.getLabel(), showRect.left + 30, y,
                        paint);
            }

            // Sets the cache back to the -1 values reset() uses, so the position kept from the
            // previous frame is dropped.
            drawCache.x = -1;
            drawCache.y = -1;

        }

        // A full redraw with no samples still paints metric and label; surfaceCreated relies on
        // this for the first frame.
        if (component.isShowWave() && data != null && waveSize > 0) {

            wavePath.reset();
            paintWrapper.BuildDynamicECGWavePath(wavePath, drawCache, waveRect,
                    data, 0, waveSize);

            paint.reset();
            paint.setStrokeWidth(waveStrokeWidth);
            paint.setColor(waveStrokeColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawPath(wavePath, paint);
        }
    }

    /**
     * Draws one frame for all enabled slots. waveDatas[i] gives the samples for slot i and is
     * passed with waveSize to the paint wrapper, so when waveSize is non-zero there must be a row
     * for each enabled slot. Returns at once while no surface exists, and samples passed then are
     * not drawn.
     */
    public void DrawNewData(short[][] waveDatas, int waveSize) {
        synchronized (lock) {

            if (null == canvas) {
                return;
            }

            if (layoutDirty) {
                updateLeadLayout();
                fullRedraw = true;
            }
            canvas.save();
            // The clip is first set to empty, so the union of the component areas added next is
            // exactly where the background gets repainted.
            canvas.clipRect(0, 0, 0, 0, Region.Op.REPLACE);

            for (ECGLayoutComponentImg component : components) {

                if (component.getLeadIndex() != -1) {

                    clipComponent(component, waveSize);

                }
            }

            // The background is asked to cover the whole buffer but lands only inside the clip, so
            // wave pixels outside the dirty areas stay.
            paintWrapper.DrawBackGround(canvas, backGroundColor, gridLineColor,
                    gridLineSize, buffer.getWidth(), buffer.getHeight());
            // Restoring removes the clip, so the waves are drawn unclipped; the save that follows
            // pairs with the restore at the end of the frame.
            canvas.restore();
            canvas.save();

            if (waveSize != 0) {

                for (int i = 0; i < MaxLeadCount; ++i) {
                    ECGLayoutComponentImg component = components[i];

                    if (component.getLeadIndex() != -1) {

                        drawWave(component, waveDatas[i], waveSize);

                    }
                }


            }

            // Copies the whole buffer to the surface; when lockCanvas returns null the frame stays
            // only in the buffer.
            Canvas c = holder.lockCanvas();
            if (null != c) {
                c.drawBitmap(buffer, 0, 0, null);
                holder.unlockCanvasAndPost(c);
            }

            // With both flags cleared, the next frame repaints only the incremental strips unless
            // a setter or surface change sets them again.
            layoutDirty = false;
            fullRedraw = false; // 为false
            this.canvas.restore();

        }
    }

    /**
     * Single-trace variant: draws waveDatas into slot 0, which spans the whole view, and switches
     * the label off before drawing. It shares the flags with DrawNewData, so a dirty layout is
     * rebuilt by whichever of the two is called next.
     */
    public void DrawNewData_191(short[] waveDatas, int waveSize) {

        synchronized (lock) {

            if (null == canvas) {
                return;
            }
            if (layoutDirty) {
                layoutSingleLead();
                fullRedraw = true;
            }
            canvas.save();
            canvas.clipRect(0, 0, 0, 0, Region.Op.REPLACE);

            clipComponent(components[0], waveSize);

            paintWrapper.DrawBackGround(canvas, backGroundColor, gridLineColor,
                    gridLineSize, buffer.getWidth(), buffer.getHeight());
            canvas.restore();
            canvas.save();
            //字体
            components[0].setShowLabel(false);

            if (waveSize != 0) {

                drawWave(components[0], waveDatas, waveSize);
            }



            Canvas c = holder.lockCanvas();
            if (null != c) {
                c.drawBitmap(buffer, 0, 0, null);
                holder.unlockCanvasAndPost(c);
            }

            layoutDirty = false;
            fullRedraw = false; // 为false
            this.canvas.restore();
        }

    }

    // setters

    public void setLabelColor(int labelColor) {
        // Label setters only set the full-redraw flag; the change appears on the next frame.
        this.labelColor = labelColor;
        this.fullRedraw = true;
    }

    public void setLabelFontSize(int labelFontSize) {
        this.labelFontSize = labelFontSize;
        this.fullRedraw = true;
    }

    public void setLabelFontType(Typeface labelTypeface) {
        this.labelTypeface = labelTypeface;
        this.fullRedraw = true;
    }

    public void setGridLineColor(int gridLineColor) {
        // Grid and background changes mark the layout dirty, which also forces a full redraw on
        // the next frame.
        this.gridLineColor = gridLineColor;
        this.layoutDirty = true;
    }

    public void setGridLineSize(int gridLineSize) {
        this.gridLineSize = gridLineSize;
        this.layoutDirty = true;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
        this.layoutDirty = true;
    }

    public void setWaveStrokeColor(int waveStrokeColor, boolean refresh) {
        this.waveStrokeColor = waveStrokeColor;
        // With refresh false, only strips drawn from now on use the new color, and the trace
        // already in the buffer keeps its old color until it is overwritten.
        if (refresh) {
            this.fullRedraw = true;
        }
    }

    public void setWaveStrokeWidth(float waveStrokeWidth, boolean refresh) {
        this.waveStrokeWidth = waveStrokeWidth;
        if (refresh) {
            this.fullRedraw = true;
        }
    }

    public void SetZeroValue(int zeroValue) {
        // Calibration values go straight to the paint wrapper, followed by a full redraw of every
        // component on the next frame.
        paintWrapper.SetZeroVal(zeroValue);
        this.fullRedraw = true;
    }

    public void SetSampleRate(float sampleRate) {
        paintWrapper.SetSampleRate(sampleRate);
        this.fullRedraw = true;
    }

    public void SetADBitValue(float adBitValue) {
        paintWrapper.SetADBitValue(adBitValue);
        this.fullRedraw = true;
    }

    public void SetGain(float gain) {
        paintWrapper.SetGain(gain);
        this.fullRedraw = true;
    }

    public void SetWalkSpeed(float walkSpeed) {
        paintWrapper.SetWalkSpeed(walkSpeed);
        this.fullRedraw = true;
    }

    public void SetLeadLayout(int leadLayout) {
        // Applied when the next frame rebuilds the layout; the Frank exam type overrides it with
        // SingleLead.
        this.leadLayout = leadLayout;
        this.layoutDirty = true;
    }

    public void SetExamType(int examType) {
        this.examType = examType;
        this.layoutDirty = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The buffer is sized to the view and drawn once with no samples, which shows background,
        // metric and labels. That frame clears layoutDirty, so the flag is set again to make the
        // first data frame rebuild the layout and repaint fully.
        synchronized (lock) {
            buffer = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(buffer);
            layoutDirty = true;
            DrawNewData(new short[0][], 0);
            layoutDirty = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        synchronized (lock) {
            // Reallocates only when the size changes, then rebinds the canvas and marks the layout
            // dirty, because the rectangles come from the view size.
            if (buffer.getHeight() != height || buffer.getWidth() != width) {
                buffer = Bitmap
                        .createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(buffer);
                layoutDirty = true;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        synchronized (lock) {
            // With canvas null, both draw methods return early until the surface is created again.
            canvas = null;
            buffer = null;
        }
    }

    /**
     * Returns the live buffer rather than a copy: later frames keep drawing into it, and it is
     * null while no surface exists.
     */
    public Bitmap toBitmap() {
        return buffer;
    }
}

/*
 * Per-lead slot state for the dynamic ECG view: rectangle, label, wave, label and metric flags,
 * curve start x and a cached drawing position. reset disables the slot by setting leadIndex to -1,
 * emptying the rectangle and setting the cache to -1, -1, and the constructor calls it, so every
 * new slot starts disabled. getShowRect and getDrawCache return the held objects themselves, which
 * the view's layout code edits in place.
 */
package com.meldafen.widget;

import android.graphics.PointF;
import android.graphics.RectF;

public class ECGLayoutComponentImg {
    private boolean showWave;
    private boolean showLabel;
    private boolean drawMetric;

    private int leadIndex; // lead index, or -1 when disabled
    private RectF showRect;
    private String label;
    private float curveRectX;

    private PointF drawCache;

    public ECGLayoutComponentImg() {
        showRect = new RectF();
        drawCache = new PointF();
        reset();
    }

    public void reset() {
        showWave = true;
        showLabel = true;
        drawMetric = false;
        // After reset, wave and label are shown but the metric is off until a layout turns it on.
        label = null;
        leadIndex = -1;
        curveRectX = 0;
        drawCache.x = -1;
        drawCache.y = -1;
        showRect.setEmpty();
    }

    public boolean isShowWave() {
        return showWave;
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public boolean isDrawMetric() {
        return drawMetric;
    }

    public void setDrawMetric(boolean drawMetric) {
        this.drawMetric = drawMetric;
    }

    public int getLeadIndex() {
        return leadIndex;
    }

    public void setLeadIndex(int leadIndex) {
        this.leadIndex = leadIndex;
    }

    public RectF getShowRect() {
        return showRect;
    }

    /**
     * Swapping the rectangle cuts off any reference a caller already took from getShowRect.
     */
    public void setShowRect(RectF showRect) {
        this.showRect = showRect;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getCurveRectX() {
        return curveRectX;
    }

    public void setCurveRectX(float curveRectX) {
        this.curveRectX = curveRectX;
    }

    public PointF getDrawCache() {
        return drawCache;
    }
}

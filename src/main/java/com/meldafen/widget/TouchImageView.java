/*
 * Keeps the zoom as one Matrix plus a scale factor. Pinches and double taps go through zoom, which
 * clamps the factor and post-scales the matrix around the gesture's focus; one-finger moves
 * post-translate it. The first zoom switches the view to MATRIX scale type from the matrix the
 * original type produced. Reaching 1x resets the matrix and restores that type.
 */
package com.meldafen.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms: pinch to scale (1x to 4x), double tap to zoom 2x in or back out, drag to
 * move while zoomed. Unzoomed it shows the image with its own scale type.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private ScaleType baseScaleType;
	private float scale = 1f;
	private float lastX;
	private float lastY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale > 1f) {
					reset();
				} else {
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	private void zoom(float factor, float focusX, float focusY) {
		// Example: at 3x a pinch factor of 2 gives target min(4, 6) = 4, so the matrix is scaled
		// by 4/3.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		// Landing on 1x goes through reset instead of scaling, so the image gets back its own
		// scale type.
		if (target == 1f) {
			reset();
			return;
		}
		if (getScaleType() != ScaleType.MATRIX) {
			// Zooming starts from what the scale type shows now.
			baseScaleType = getScaleType();
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		float f = target / scale;
		matrix.postScale(f, f, focusX, focusY);
		scale = target;
		setImageMatrix(matrix);
	}

	private void reset() {
		scale = 1f;
		matrix.reset();
		// baseScaleType is null until the first zoom, so a reset before then leaves the scale type
		// alone.
		if (baseScaleType != null) {
			setScaleType(baseScaleType);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event before the drag is handled; returning true keeps the rest
		// of each gesture coming to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Drags only with one finger and no pinch in progress. lastX and lastY update on
				// every move, so the image does not jump when a pinch ends.
				if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(matrix);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
		}
		return true;
	}
}

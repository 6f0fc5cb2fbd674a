/*
 * Draws a growing single-lead trace on a SurfaceView that registers itself as its own holder
 * callback. Once the surface exists, it derives the baseline midY from the height and paints an
 * empty frame. Each draw call locks the canvas and repaints the background, rounded border, label
 * and a two-level grid. It then hands the canvas to drawDynamic, which appends one value per input
 * row to the samples list and redraws the whole list as a polyline before the canvas is posted.
 * The list persists across calls, so the trace lengthens until the list is reset.
 */
package com.meldafen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class EcgSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	int offsetX = 0;
	float gridSpacing;
	float stepWidth = 10.0f;
	float midY;
	float baseY = 10.0f;
	SurfaceHolder holder = null;
	/**
	 * Holds every value drawn so far. drawDynamic rebuilds it empty once it reaches 656 entries,
	 * so the trace then restarts from the left edge.
	 */
	List<Short> samples = new ArrayList<Short>();
	int sampleIndex;
	int cursorX;
	int cursorY;
	int sweepPosition;
	private int backgroundColor = Color.BLACK;
	private String labelText = "I";
	private int lineColor = Color.GREEN;

	public EcgSurfaceView(Context context) {
		super(context);
		holder = this.getHolder();
		holder.addCallback(this);
		setFocusable(true);
	}

	public EcgSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = this.getHolder();
		holder.addCallback(this);
		setFocusable(true);
	}

	public EcgSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		holder = this.getHolder();
		holder.addCallback(this);
		setFocusable(true);
	}

	public void setTx(String txt) {
		labelText = txt;
	}

	/**
	 * When posVoltage1M is null, only the background, border, label and grid are painted, as
	 * surfaceCreated does. Otherwise each row of posVoltage1M contributes its value at column
	 * currDrawPosAdd.
	 */
	public void draw(short[][] posVoltage1M, int currDrawPosAdd) {
		Canvas canvas = holder.lockCanvas();
		int width = this.getWidth();
		int height = this.getHeight();
		canvas.clipRect(0, 0, width, height);
		canvas.drawColor(backgroundColor);

		RectF rect = new RectF(10, 10, width - 10, height - 10);
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawRoundRect(rect, 30, 30, paint);
		Paint p = new Paint();
		p.setColor(Color.rgb(6, 74, 0));
		int gridHeight = 0;
		int gridWidth = 0;
		gridWidth = getWidth();
		gridHeight = getHeight();
		// Integer division: a 1080 px wide view gives 16 px minor cells. The thick lines fall
		// every 5 cells, i.e. 80 px, and all lines start 15 px in from the edge.
		float smallWidth = width / 65;
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(false);
		p.setStrokeWidth(1);
		Paint tp = new Paint();
		tp.setColor(Color.WHITE);
		tp.setTextSize(30);
		
		canvas.drawText(labelText, 4*smallWidth, 5*smallWidth, tp);
		// 绘制小网格线
		for (int i = 15; i < gridWidth - 15; i += smallWidth) {
			canvas.drawLine(i, 15, i, gridHeight - 15, p);
		}
		for (int j = 15; j < gridHeight - 15; j += smallWidth) {
			canvas.drawLine(15, j, gridWidth - 15, j, p);
		}
		// 绘制大网格线
		p.setStrokeWidth(3);
		for (int k = 15; k < gridWidth - 15; k += smallWidth * 5) {
			canvas.drawLine(k, 15, k, gridHeight - 15, p);
		}
		for (int l = 15; l < gridHeight - 15; l += smallWidth * 5) {
			canvas.drawLine(15, l, gridWidth - 15, l, p);
		}

		drawDynamic(canvas, posVoltage1M, currDrawPosAdd);
		holder.unlockCanvasAndPost(canvas);
	}
	
	public void setDrawLineColor(int drawlineColor) {
		this.lineColor = drawlineColor;
	}

	public void drawDynamic(Canvas canvas, short[][] posVoltage1M,
			int currDrawPosAdd) {
		if (posVoltage1M != null) {
			if (samples.size() >= 656) {
				samples = null;
				samples = new ArrayList<Short>();
			}
			Paint samplePaint = new Paint();
			samplePaint.setColor(lineColor);
			samplePaint.setStrokeWidth(5);

			for (int i = 0; i < posVoltage1M.length; i++) {
				samples.add(posVoltage1M[i][currDrawPosAdd]);
				Log.i("", "draw ecg ["+i+"] ====" + posVoltage1M[i][currDrawPosAdd]);
			}

			// The arithmetic is integer before the float conversion: width 1080 gives 1065 / 13 =
			// 81, then 81 / 50 = 1, so each sample advances 1 px.
			float x = (this.getWidth() - 15) / 13 / 50;
			float preX = x;
			float preY = midY;
			for (short ys : samples) {
				// Each unit lifts the point 0.45 px above midY. The first segment starts at midY,
				// so every redraw begins on the baseline.
				float ecgY = midY - ys * 0.9f * 0.5f;
				canvas.drawLine(preX, preY, x + preX, ecgY, samplePaint);
				preX = preX + x;
				preY = ecgY;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		int width = this.getWidth();
		int height = this.getHeight();
		// Integer arithmetic: width 1080 gives 1065 * 25 / 3250 = 8. midY is half of the height
		// less 15, rounded down.
		gridSpacing = (width - 15) * 25 / 3250;
		stepWidth = gridSpacing;
		midY = (height - 15) / 2;
		baseY = midY;
		draw(null, 0);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}

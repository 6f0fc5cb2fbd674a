/*
 * A custom view that draws three vertical bars, each with a label below it and its value printed
 * as a percentage above it. Each bar's height is its value's share of the usable height.
 * setPercent stores the three values and invalidates the view, so onDraw repaints with them.
 * initialise runs from every constructor and sets the paints and the density scale that onDraw
 * uses to turn dp sizes into pixels.
 */
package com.meldafen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldafen.core.utils.StringUtils;

import java.text.DecimalFormat;

public class BarChart extends View {

	Paint percentTextPaint, xTitleTextPaint, linePaint, boxPaint1, boxPaint2,
			boxPaint3;
	/**
	 * Percentages for the three bars, from 0 to 100; all are zero until setPercent is called.
	 */
	private double vpb, apb, other;
	/**
	 * Screen density; each dp size in onDraw is multiplied by it to get pixels.
	 */
	float scaleFactor;

	public BarChart(Context context) {
		super(context);
		initialise();
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialise();
	}

	void initialise() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		scaleFactor = dm.density;

		percentTextPaint = new Paint();
		xTitleTextPaint = new Paint();
		linePaint = new Paint();
		boxPaint1 = new Paint();
		boxPaint2 = new Paint();
		boxPaint3 = new Paint();

		linePaint.setStrokeWidth(1);
		linePaint.setColor(0xff959595);

		percentTextPaint.setColor(0xffe88d03);
		percentTextPaint.setTextSize(17 * scaleFactor);
		xTitleTextPaint.setTextSize(16 * scaleFactor);

		boxPaint1.setColor(0xffdb0000);
		boxPaint2.setColor(0xff229beb);
		boxPaint3.setColor(0xff018f3d);
	}

	public void setPercent(double vpb, double apb, double other) {
		this.vpb = vpb;
		this.apb = apb;
		this.other = other;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int fullWidth = getWidth();
		int fullHeight = getHeight();
		int space = (int) (10 * scaleFactor);
		// Keeps five spaces of headroom above the bars for the value text. Example: density 2 and
		// a height of 400px give space 20 and maxHeight 300, so a value of 50 draws a 150px bar.
		int maxHeight = fullHeight - space * 5;
		
		// A value above 100 gives a bar taller than maxHeight, and it grows into the headroom.
		float h1 = (float) vpb * maxHeight / 100;
		float h2 = (float) apb * maxHeight / 100;
		float h3 = (float) other * maxHeight / 100;

		// draw the percent graph left line
		canvas.drawLine(space, 0, space, fullHeight - 25 * scaleFactor,
				linePaint);
		// draw the percent graph bottom line
		canvas.drawLine(space, fullHeight - 25 * scaleFactor, fullWidth - space,
				fullHeight - 25 * scaleFactor, linePaint);

		// draw the graph boxes
		// width of the one box
		float barWidth = 25 * scaleFactor;
		// width of space among each box
		float spaceWidth = (fullWidth - 3 * barWidth) / 3;

		// Each bar is centred in one third of the width. Example: width 300px and barWidth 50px
		// give spaceWidth 50 and centres at 50, 150 and 250.
		float f1 = (float) (spaceWidth / 2 + 0.5 * barWidth);
		float f2 = (float) (1.5 * spaceWidth + 1.5 * barWidth);
		float f3 = (float) (2.5 * spaceWidth + 2.5 * barWidth);

		float t1 = xTitleTextPaint.measureText("室性早搏");
		float t2 = xTitleTextPaint.measureText("房性早搏");
		float t3 = xTitleTextPaint.measureText("正常");
		// Every value text is centred using the width of this one sample string, whatever the real
		// width of the value.
		float value = percentTextPaint.measureText("33%");
		
		// draw the percent text on the every box
		float t = fullHeight - 25 * scaleFactor;
		// Each bar rises from a baseline 25dp above the bottom, and its value text is drawn one
		// space above the bar's top.
		float lh = t - h1;
		float tf = lh - space;
		canvas.drawRect((float) (f1 - 0.5 * barWidth), lh, (float) (f1 + 0.5 * barWidth), t,
				boxPaint1);
		canvas.drawText("室性早搏", (float) (f1 - 0.5 * t1), fullHeight - space,
				xTitleTextPaint);
		canvas.drawText(formatFloat(vpb) + "%", (float) (f1 - 0.5*value),
				tf, percentTextPaint);

		t = fullHeight - 25 * scaleFactor;
		lh = t - h2;
		tf = lh - space;
		canvas.drawRect((float) (f2 - 0.5 * barWidth), lh, (float) (f2 + 0.5 * barWidth), t,
				boxPaint2);
		canvas.drawText("房性早搏", (float) (f2 - 0.5 * t2), fullHeight - space,
				xTitleTextPaint);
		canvas.drawText(formatFloat(apb) + "%", (float) (f2 - 0.5*value),
				tf, percentTextPaint);

		t = fullHeight - 25 * scaleFactor;
		lh = t - h3;
		tf = lh - space;
		canvas.drawRect((float) (f3 - 0.5 * barWidth), lh, (float) (f3 + 0.5 * barWidth), t,
				boxPaint3);
		canvas.drawText("正常", (float) (f3 - 0.5 * t3), fullHeight - space,
				xTitleTextPaint);
		canvas.drawText(formatFloat(other) + "%", (float) (f3 - 0.5*value),
				tf, percentTextPaint);
	}
	
	/**
	 * Rounds to two decimals with the "#.00" pattern, which uses DecimalFormat's default half-even
	 * rounding, then parses the text back into a number for display.
	 */
	private float formatFloat(double number) {
		DecimalFormat format = new DecimalFormat("#.00");
		return StringUtils.toFloat(format.format(number));
	}
}

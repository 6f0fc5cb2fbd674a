/*
 * Stacks a text view above a blue toggle label in a vertical LinearLayout. The text starts limited
 * to two lines. The toggle is shown only for longer texts and flips between the full text and two
 * lines. expanded holds the current state, and isShow sets it together with the line limit and the
 * toggle's label.
 */
package com.meldafen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows its first lines only, with a "展开"/"收起" toggle below it when it is longer.
 */
public class CollapsibleTextView extends LinearLayout {

	private static final int COLLAPSED_LINES = 2;

	private final TextView desc;
	private final TextView toggle;
	private final int normalColor;
	private boolean expanded;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		desc = new TextView(context);
		toggle = new TextView(context);
		toggle.setTextColor(Color.BLUE);
		toggle.setVisibility(GONE);
		toggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// expanded is read at click time, so each click reverses whatever isShow last set.
				isShow(!expanded);
			}
		});
		addView(desc);
		addView(toggle);
		// Read before any isColor call, so isColor(false) can go back to the default colour.
		normalColor = desc.getCurrentTextColor();
	}

	/**
	 * Sets the text, collapsed; the toggle appears once the text is laid out longer than the
	 * collapsed lines.
	 */
	public void setDesc(CharSequence text, TextView.BufferType type) {
		desc.setText(text, type);
		isShow(false);
		// Posted because the line count is known only after layout; right after setText it can
		// still be 0.
		desc.post(new Runnable() {
			@Override
			public void run() {
				toggle.setVisibility(desc.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
			}
		});
	}

	/**
	 * true shows the whole text, false only its first lines.
	 */
	public void isShow(boolean show) {
		expanded = show;
		desc.setMaxLines(show ? Integer.MAX_VALUE : COLLAPSED_LINES);
		toggle.setText(show ? "收起" : "展开");
	}

	/**
	 * true marks the text in a colour of its own (a doctor's answer).
	 */
	public void isColor(boolean color) {
		desc.setTextColor(color ? Color.rgb(0xd0, 0x30, 0x30) : normalColor);
	}
}

/*
 * Follows each gesture from its down point. onDown records where the gesture starts and which row
 * lies under it. isHorizontalSwipe accepts the gesture once it has moved past the touch slop, more
 * across than down. On release the row is scrolled open or shut. currentRow is the one open row,
 * shared by onDown, showRight and hiddenRightCurrent, so an open row is always closed before
 * another opens or when a touch lands elsewhere.
 */
package com.meldafen.core.view.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.meldafen.R;

/**
 * ListView whose rows slide left on a horizontal swipe to show their item_right pane (the row's
 * root is a horizontal layout with item_left filling the row and item_right beside it); a swipe
 * to the right, or touching another row, slides it back. At most one row is open.
 */
public class SwipeListView extends ListView {

    /**
     * Travel in pixels for this display that a move must exceed before it counts as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Row under the latest down event, or null when the touch landed outside every row; a null row
     * can never start a swipe.
     */
    private View downRow;
    private View currentRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well as in onTouchEvent, because when a row's child handles
        // the touch the list's onTouchEvent never sees the down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Returning true takes the rest of the gesture from the row, so later moves and the up
            // arrive in onTouchEvent.
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Only the sign of the total travel matters. A dx of -40 opens the touched
                    // row, while +40 or 0 closes whichever row is open.
                    float dx = ev.getX() - downX;
                    if (dx < 0) {
                        showRight(downRow);
                    } else {
                        hiddenRightCurrent();
                    }
                    // The swipe is not a click on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index: position 12 with first visible 10 is child 2.
        int position = pointToPosition((int) downX, (int) downY);
        downRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (currentRow != null && currentRow != downRow) {
            hiddenRightCurrent();
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return downRow != null && dx > touchSlop && dx > dy;
    }

    private void showRight(View row) {
        if (row == null) {
            return;
        }
        View right = row.findViewById(R.id.item_right);
        if (right == null) {
            return;
        }
        if (currentRow != null && currentRow != row) {
            hiddenRightCurrent();
        }
        // Scrolling the content by the pane's width, for example 200 px, brings item_right into
        // view. A pane not yet measured has width 0, so nothing moves.
        row.scrollTo(right.getWidth(), 0);
        currentRow = row;
    }

    /**
     * Slides the open row, if any, back.
     */
    public void hiddenRightCurrent() {
        if (currentRow != null) {
            currentRow.scrollTo(0, 0);
            currentRow = null;
        }
    }
}

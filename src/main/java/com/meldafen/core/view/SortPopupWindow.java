/*
 * Popup whose options are the direct children of an inflated layout. Each click closes the popup
 * and then reports that child's index to the listener.
 */
package com.meldafen.core.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down of sort/filter choices. The layout's root is a ViewGroup whose children, in order,
 * are the choices: a click on the n-th child reports position n and closes the popup.
 */
public class SortPopupWindow extends PopupWindow {

    public interface OnSortPopupWindowItemSelectedListener {
        void onSortPopupWindowItemSelected(int position);
    }

    public SortPopupWindow(Activity activity, int layoutId, final OnSortPopupWindowItemSelectedListener listener) {
        // The layout is inflated with a null parent, so the root's own layout params are dropped.
        // Both sizes wrap the content, and the last argument makes the popup focusable.
        super(activity.getLayoutInflater().inflate(layoutId, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        ViewGroup root = (ViewGroup) getContentView();
        for (int i = 0; i < root.getChildCount(); i++) {
            // Copied into a final local so each listener keeps its own index. Only direct children
            // count, so views nested inside a child belong to that child's choice.
            final int position = i;
            root.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is already closed by the time the listener runs.
                    dismiss();
                    listener.onSortPopupWindowItemSelected(position);
                }
            });
        }
    }

    /**
     * Shows the popup below anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}

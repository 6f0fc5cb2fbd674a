/*
 * Full-width popup built from pop_tab over a translucent dark backdrop. Its three rows share one
 * click listener supplied by the caller. A touch released above the tab bar dismisses the popup.
 */
package com.meldafen.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meldafen.R;

public class TabPopupWindow extends PopupWindow {
    private View mMenuView;

    public TabPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_tab, null);

        //设置按钮监听
        mMenuView.findViewById(R.id.rl_local).setOnClickListener(itemsOnClick);
        // The shared listener receives the tapped row's view, so it can tell the rows apart by id.
        mMenuView.findViewById(R.id.rl_yun).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.rl_me).setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input, including the back key that dismisses it.
        this.setFocusable(true);
        // The backdrop is black with alpha 0xb0 (176 of 255), which dims the content behind the
        // popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // dismiss when a touch ends above the tab bar
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // A release is compared with the tab bar's top edge: with top 600, a release at y
                // 300 dismisses the popup, while one at y 700 leaves it open.
                int height = mMenuView.findViewById(R.id.ll_tab).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the popup's root view, including touches
                // that do not dismiss it.
                return true;
            }
        });

    }
}

/*
 * Keeps one floating view in the WindowManager using static state: show adds it at the last touch
 * position, onTouchEvent drags it, and close removes it. The position, the layout params and the
 * window manager are shared statics. As a result, show must run before any touch handling, and
 * only one view is tracked at a time.
 */
package com.meldafen.version;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 浮动弹窗管理
 */
public class FloatingDialog {
    private static float touchRawX = 0;
    /**
     * Starting offset, so a dialog shown before any drag appears 200 px below the top edge.
     */
    private static float touchRawY = 200;
    private static float touchState = 0;
    private static float touchDownX = 0;
    private static float touchDownY = 0;
    private static WindowManager windowManager = null;
    /**
     * Public and shared across calls; each show reuses this instance and overwrites its size,
     * gravity, format and position.
     */
    public static WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    public static int TOOL_BAR_HIGH = 0; // 状态栏高度
    private static View floatingView = null;

    /**
     * @param context the activity instance.
     * @param view    floating window view.
     */
    public static void show(final Context context, Window window, final View view) {
        floatingView = view;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;  // 设置全宽
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        params.format = PixelFormat.TRANSLUCENT;

        // 设置悬浮窗口位置
        params.x = (int) touchRawX;
        // Reuses the last raw touch point, so a dialog shown after a drag opens where the previous
        // one was left.
        params.y = (int) touchRawY;

        windowManager.addView(floatingView, params);
    }

    /**
     * 手动触控事件实现view的移动位置效果。
     */
    public static boolean onTouchEvent(MotionEvent event, View view) {
        // Raw coordinates are relative to the screen; the 25 px offset is subtracted from every
        // sample, ACTION_DOWN included.
        touchRawX = event.getRawX();
        touchRawY = event.getRawY() - 25;//25是系统状态栏的高度

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchState = 0;
                // getX/getY give the point inside the view where the finger grabbed it; they are
                // kept so that point stays under the finger while dragging.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchState = 2;
                updatePosition(view);
                break;
            case MotionEvent.ACTION_UP:
                touchState = 1;
                updatePosition(view);
                touchDownX = touchDownY = 0;
                break;
            default:
                break;
        }
        // Always returns true, so the event is consumed even for actions the switch ignores.
        return true;
    }


    public static void close(Context context, View view) {
        // Only a view that is currently shown is removed, so a second close on the same view does
        // nothing.
        if (view != null && view.isShown()) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }
    }

    /**
     * 更新浮动窗口位置参数
     */
    private static void updatePosition(View view) {
        // Example: a finger at raw (300, 425) that grabbed the view at (40, 20) gives touchRawY
        // 400, so params becomes (260, 380).
        params.x = (int) (touchRawX - touchDownX);
        params.y = (int) (touchRawY - touchDownY);
        // Moves floatingView from show, not the view argument, and needs show to have set
        // windowManager first.
        windowManager.updateViewLayout(floatingView, params); // 刷新显示
    }
}

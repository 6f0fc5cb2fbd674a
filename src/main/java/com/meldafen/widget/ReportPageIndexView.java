/*
 * A View subclass that adds no drawing or state; its three constructors pass straight to View's,
 * covering creation from code and from XML.
 */
package com.meldafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ReportPageIndexView  extends View {

    public ReportPageIndexView(Context context) {
        super(context);
    }

    public ReportPageIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportPageIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

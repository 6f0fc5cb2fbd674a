/*
 * Decodes an image file, copies it into a mutable ARGB_8888 bitmap, and draws the given text on
 * the copy in 20-px black at fixed pixel coordinates. It returns the copy.
 */
package com.meldafen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapUtil {
    public static Bitmap drawBitmap(String imagePath,String doctorResult) {
        Bitmap srcBmp = BitmapFactory.decodeFile(imagePath);
        //新建一个Bitmap的拷贝对象，通过Canvas在这个新的bitmap对象上完成所有的绘制工作
        Bitmap dstBmp = srcBmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(dstBmp);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        // Text of 65 characters or more is split in two. A 100-character text puts characters 0–64
        // at y=1194 and the other 35 at y=1217, 23 px lower; both lines start at x=230.
        if (doctorResult.length()<65){
            canvas.drawText(doctorResult, 230, 1194, paint);
        }else {
            String substring = doctorResult.substring(0, 65);
            canvas.drawText(substring, 230, 1194, paint);
            String substring1 = doctorResult.substring(65);
            canvas.drawText(substring1, 230, 1217, paint);
        }
        canvas.save();
        canvas.restore();
        return dstBmp;
    }
}

/*
 * Builds a report image: draw creates a new bitmap of the given size, paints it white, and places
 * the ECG bitmap inside a black frame. It writes header text from the analysis result above and
 * beside the image and adds a conclusion caption in the band below. The ECG bitmap comes from the
 * constructor or setM_memBitmap and the entity from the constructor or setter, and both must be
 * set before draw. getAllBitmap returns the last image draw produced.
 */
package com.meldafen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.utils.StringUtils;

public class EcgBitmap extends View {

    AnalysisResultEntity analysisResult = new AnalysisResultEntity();
    private Bitmap allBitmap;
    /**
     * Offsets of the report frame from the image's top-left corner; the date line sits just above
     * topMargin.
     */
    int topMargin=100;
    int leftMargin=100;
    private Bitmap memBitmap = null;


    public EcgBitmap(Context context) {

        super(context);

    }

    public EcgBitmap(Context context, Bitmap mememap, AnalysisResultEntity analysisResultEntity) {

        super(context);


        memBitmap = mememap;


        this.analysisResult = analysisResultEntity;
        this.setDrawingCacheEnabled(true);


    }


    public EcgBitmap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public EcgBitmap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public Bitmap getM_memBitmap() {
        return memBitmap;
    }

    public void setM_memBitmap(Bitmap memBitmap) {


        this.memBitmap = memBitmap;
        this.invalidate();

    }


    public void setAnalysisResultEntity(AnalysisResultEntity analysisResultEntity) {

        this.analysisResult = analysisResultEntity;
    }


    /**
     * Places text in columns spaced by a tenth of the width left after both margins. Example:
     * width 1200 gives a spacing of 100, so the text columns start at 120, 300, 470 and 870, on
     * rows at topMargin+30 and topMargin+70.
     */
    private void drawReportText (Canvas canvas,int width){

        Paint tp = new Paint();
        tp.setColor(Color.BLACK);
        tp.setTextSize(20);
        canvas.drawText(StringUtils.getCurrentDate(),leftMargin,topMargin-10,tp);
        canvas.drawText("25mm/s 10mm/mv",width-80,topMargin-10,tp);

        tp.setTextSize(20);

        int margin=(width-leftMargin*2)/10;
        canvas.drawText("姓名: "+analysisResult.getName(),leftMargin+20,topMargin+30,tp);
        canvas.drawText("编号: "+analysisResult.getNumberCode(),leftMargin+20,topMargin+30+40,tp);
        canvas.drawText("性别: "+analysisResult.getSex(),leftMargin+2*margin,topMargin+30,tp);
        canvas.drawText("年龄: "+analysisResult.getAge(),leftMargin+2*margin,topMargin+30+40,tp);

        tp.setFakeBoldText(true);
        canvas.drawText("指标: ",leftMargin+3*margin,topMargin+30,tp);
        canvas.drawText("指示: ",leftMargin+7*margin,topMargin+30,tp);
        tp.setFakeBoldText(false);
        canvas.drawText(" 心率:"+analysisResult.getHeartRate()+"bmp   P/QRS时限: "+analysisResult.getPwaveT()+"/"+analysisResult.getqRSwaveT()+"ms",leftMargin+3*margin+70,topMargin+30,tp);
        canvas.drawText("PR/QT/QC间期:"+analysisResult.getpR()+"/"+analysisResult.getqT()+"/"+analysisResult.getqTc()+"ms  P/QRS/T电轴: "+analysisResult.getPwaveAxis()+"/"+analysisResult.getqRSwaveT()+"/"+analysisResult.getTwaveAxis(),leftMargin+3*margin+70,topMargin+30+40,tp);
        String result=analysisResult.getdGSResult();
        // A result longer than 20 characters is split at half its length over the two rows, so a
        // 30 character result shows characters 0–14 and 15–29.
        if(result.length()>20){
            canvas.drawText(result.substring(0,result.length()/2),leftMargin+7*margin+70,topMargin+30,tp);
            canvas.drawText(result.substring(result.length()/2,result.length()),leftMargin+7*margin+70,topMargin+30+40,tp);
        }else{
            canvas.drawText(result,leftMargin+7*margin+100,topMargin+30,tp);
        }



    }



    /**
     * Draws the conclusion caption 20 px right of and 50 px below the given corner.
     */
    public void drawBottomBitmap(Canvas canvas,int left,int top){

        Paint rectPaint = new Paint();

        rectPaint.setColor(Color.BLACK);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(2);




        Paint tp = new Paint();
        tp.setColor(Color.BLACK);
        tp.setTextSize(20);
        canvas.drawText("心电图结论:",left+20,top+50,tp);


    }




    public void draw(int width,int height) {

        // Each call creates a new bitmap, and getAllBitmap returns only the latest one.
        allBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(allBitmap);

        // 绘制背景区域

        canvas.clipRect(0, 0, width, height);
        canvas.drawColor(Color.WHITE);


        Paint rectPaint = new Paint();

        rectPaint.setColor(Color.BLACK);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(2);





        Paint paint=new Paint();
        if(memBitmap!=null){
            canvas.drawBitmap(memBitmap, leftMargin+1, topMargin+100, paint);

        }

        // The frame wraps the ECG image with a 100 px band above and below it: with topMargin 100
        // it runs from y 100 to height+300, while the image fills y 200 to 200+height. These lines
        // read memBitmap's size, so draw needs memBitmap set.
        canvas.drawRect(new RectF(leftMargin, topMargin, leftMargin+memBitmap.getWidth()+1, memBitmap.getHeight()+300), rectPaint);

        // Separators along the image's top and bottom edges, setting off the header band and the
        // conclusion band.
        canvas.drawLine(leftMargin, topMargin+100, leftMargin+memBitmap.getWidth()+1, topMargin+100, rectPaint);
        canvas.drawLine(leftMargin, topMargin+100+memBitmap.getHeight(), leftMargin+memBitmap.getWidth()+1, topMargin+100+memBitmap.getHeight(), rectPaint);

        drawReportText (canvas,memBitmap.getWidth());
        // The caption's corner is the image's bottom edge, which puts the caption inside the lower
        // band.
        drawBottomBitmap(canvas,leftMargin,topMargin+memBitmap.getHeight()+100);
        canvas.save();

        canvas.restore();

    }

    public Bitmap getAllBitmap() {
        return allBitmap;
    }
}

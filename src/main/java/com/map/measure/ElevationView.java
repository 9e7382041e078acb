/*
 * Draws an elevation profile: a filled, outlined polygon of the samples, spread evenly from left
 * to right and scaled between their lowest and highest values. The caller passes in the samples,
 * and each draw pass reads them again. The min and max labels are converted to metres, yards or
 * feet from the saved unit preference, and their measured width decides where the vertical axis
 * sits.
 */
package com.map.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.map.measure.model.MySharedPreferences;

public class ElevationView extends View {

    /**
     * Draws the vertical axis line.
     */
    private final Paint paint = new Paint();
    /**
     * Fills the area under the profile with a faint, mostly transparent grey.
     */
    private final Paint fillPaint = new Paint();
    /**
     * Outlines the profile polygon.
     */
    private final Paint strokePaint = new Paint();

    /**
     * Samples are taken in metres, judging by the unit conversions in draw; while this is null,
     * draw paints nothing of its own.
     */
    private float[] elevations;
    private Context context;

    public ElevationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        paint.setTextSize(28);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);

        fillPaint.setColor(Color.argb(32, 128, 128, 128));
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setElevationData (float[] elevations) {
        this.elevations = elevations;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(elevations == null) return;

        // Both bounds start at the first sample and are widened by one pass over the array.
        float eMin = elevations[0];
        float eMax = elevations[0];

        for(float e : elevations) {
            if (e < eMin) {
                eMin = e;
                continue;
            }
            if (e > eMax) {
                eMax = e;
            }
        }

        String measureUnit = MySharedPreferences.getInstance(context).getMeasureUnit();
        int eMinVal,eMaxVal;
        // Metric labels show the raw sample values. The yard branch divides by 0.9144 and every
        // other unit divides by 0.3048 for feet; each result is truncated to an int.
        if (measureUnit.equals(context.getString(R.string.unit_metric))) {
            eMinVal = (int) eMin;
            eMaxVal = (int) eMax;
        }else if (measureUnit.equals(context.getString(R.string.unit_yard))) {
            eMinVal = (int) (eMin/.9144);
            eMaxVal = (int) (eMax/.9144);
        }else{
            eMinVal = (int) (eMin/0.3048F);
            eMaxVal = (int) (eMax/0.3048F);
        }
        String eMinText = String.valueOf(eMinVal);
        String eMaxText = String.valueOf(eMaxVal);

        Paint paint2 = new Paint();
        paint2.setTextSize(40);
        paint2.setStrokeWidth(2);
        paint2.setColor(ContextCompat.getColor(context, R.color.unit));
        paint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The labels are measured with the paint that draws them.
        Rect rect = new Rect();
        paint2.getTextBounds(eMinText, 0, eMinText.length(), rect);
        int eMinTextWidth = rect.width();
        paint2.getTextBounds(eMaxText, 0, eMaxText.length(), rect);
        int eMaxTextWidth = rect.width();

        // The axis goes to the right of the wider label, plus a 5 px gap. The min label's width
        // gets 30 px extra, so with a 40 px min label and a 60 px max label the axis sits at
        // paddingLeft + 75.
        int yAxisPosition = Math.max(eMinTextWidth + 30, eMaxTextWidth) + getPaddingLeft() + 5;
        int width = getWidth();
        int height = getHeight();

        canvas.drawLine(yAxisPosition, getPaddingTop(), yAxisPosition, height - getPaddingBottom(), paint);

        canvas.drawText(eMinText, getPaddingLeft(), height - getPaddingBottom(), paint2);
        // rect holds the bounds of the max label, the last text measured, so its height pushes the
        // label's baseline down just enough to stay inside the top padding.
        canvas.drawText(eMaxText, getPaddingLeft(), getPaddingTop() + rect.height(), paint2);

        int xAxisPosition = height - getPaddingBottom();

        int graphWidth = width - yAxisPosition - getPaddingRight();
        int graphHeight = height - getPaddingBottom() - getPaddingTop();

        Path path = new Path();
        // A flat profile or a single sample gets a range of 1, so it lies along the bottom.
        if (eMax == eMin) eMax = eMin + 1;
        // The value maps from eMin to the bottom and eMax to the top. For example, with eMin 100,
        // eMax 200, sample 150, graphHeight 400 and top padding 0, y = 400 - 0.5 * 400 = 200.
        path.moveTo(yAxisPosition, getPaddingTop() + graphHeight - (elevations[0] - eMin) / (eMax - eMin) * graphHeight);
        for (int i = 1; i < elevations.length; i++) {
            // Sample i is placed at i / (n - 1) of the graph width. A single sample never enters
            // this loop, so the division by zero cannot happen.
            path.lineTo(yAxisPosition + ((float) i / (elevations.length - 1) * graphWidth), getPaddingTop() + graphHeight - (elevations[i] - eMin) / (eMax - eMin) * graphHeight);
        }
        // The path is closed down to the x axis at both ends and back to the first sample, so the
        // fill covers the area under the profile.
        path.lineTo(yAxisPosition + graphWidth, xAxisPosition);
        path.lineTo(yAxisPosition, xAxisPosition);
        path.lineTo(yAxisPosition, getPaddingTop() + graphHeight - (elevations[0] - eMin) / (eMax - eMin) * graphHeight);

        // Fill is drawn before stroke so that the outline stays visible on top.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }
}

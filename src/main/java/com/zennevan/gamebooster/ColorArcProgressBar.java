/*
 * Keeps one clamped value and redraws from it: setCurrentValues stores it and invalidates, and
 * onDraw recomputes the stroke and arc bounds from the view size on every draw, sharing one Paint
 * that switches from stroke to fill for the text.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc gauge of the speed test: a grey 270 degree track and a coloured arc filled to the current
 * value (0..100), with the value written in the middle.
 */
public class ColorArcProgressBar extends View {
    float curValues = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValues(float values) {
        // Out-of-range values are clamped, e.g. 130 draws as 100 and -5 as 0, so the coloured arc
        // never sweeps past the grey track.
        curValues = Math.max(0, Math.min(100, values));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a twelfth of the shorter side. In a 240 x 240 view it is 20, and the arc box
        // runs from 20 to 220, so the stroke half that falls outside the box stays inside the
        // view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        // Angle 135 is measured clockwise from three o'clock, so the track starts at the lower
        // left and ends at 45 degrees, leaving the bottom open.
        canvas.drawArc(rect, 135, 270, false, paint);
        paint.setColor(Color.rgb(0, 170, 90));
        // The sweep is the value's share of 270, e.g. 50 gives 135 degrees.
        canvas.drawArc(rect, 135, 270 * curValues / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(stroke * 2);
        // The cast truncates, so 42.9 shows as "42%". The baseline is lowered by half a stroke so
        // text twice the stroke height sits near the centre.
        canvas.drawText((int) curValues + "%", getWidth() / 2f, getHeight() / 2f + stroke / 2, paint);
    }
}

/*
 * Draws a progress ring: a light grey full circle with a gradient arc over it that starts at 12
 * o'clock and runs clockwise. setPercent stores a clamped percent and a style, then invalidates,
 * and onDraw repaints from those two fields. Style 2 picks one colour pair; any other value picks
 * the first.
 */
package com.solvero.ecoach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a lesson's learned hours in percent. Style 1 (up to 50 %) and style 2 (over
 * 50 %) draw the arc in two colour gradients.
 */
public class GradientProgressBar extends View {
    private static final int[] STYLE_1 = {Color.parseColor("#FFCC80"), Color.parseColor("#FF8F00")};
    private static final int[] STYLE_2 = {Color.parseColor("#90CAF9"), Color.parseColor("#1E88E5")};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPercent;
    private int mStyle = 1;

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent, int style) {
        // Out-of-range input is clamped, so 130 draws as 100 and -5 as 0.
        mPercent = Math.max(0, Math.min(100, percent));
        mStyle = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 6 dp stroke, converted to pixels using the screen density.
        float stroke = getResources().getDisplayMetrics().density * 6;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted so the ring's outer edge stays inside the view.
        float radius = Math.min(cx, cy) - stroke / 2;
        if (radius <= 0) {
            return;
        }
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.BUTT);

        // The shader from the previous arc must be cleared, or the grey track would take on the
        // gradient.
        mPaint.setShader(null);
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawCircle(cx, cy, radius, mPaint);

        if (mPercent > 0) {
            int[] colors = mStyle == 2 ? STYLE_2 : STYLE_1;
            // the gradient starts at 12 o'clock, where the arc starts
            SweepGradient gradient = new SweepGradient(cx, cy, colors, null);
            Matrix matrix = new Matrix();
            // SweepGradient starts at 3 o'clock; rotating it by -90 degrees aligns its first
            // colour with the arc start.
            matrix.setRotate(-90, cx, cy);
            gradient.setLocalMatrix(matrix);
            mPaint.setShader(gradient);
            // The sweep scales linearly: 25 percent sweeps 90 degrees.
            canvas.drawArc(mRect, -90, 360f * mPercent / 100, false, mPaint);
        }
    }
}

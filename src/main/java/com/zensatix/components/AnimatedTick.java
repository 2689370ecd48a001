/*
 * Draws a circle and a three-point tick whose drawn length follows one progress value from 0 to 1.
 * check() animates progress over 600 ms and invalidates on each frame. onDraw sweeps the arc
 * clockwise from 12 o'clock by 360 × progress degrees and draws the same fraction of the tick's
 * length.
 */
package com.zensatix.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check mark in a circle that draws itself stroke by stroke when check() is called.
 */
public class AnimatedTick extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animated fraction from 0 to 1; it stays at 0 until check() is called.
     */
    private float progress;

    public AnimatedTick(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(46, 160, 67));
    }

    public void check() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything scales with the shorter side. For example, a 120-px view gets a 10-px stroke
        // and an arc box from 10 to 110.
        float size = Math.min(getWidth(), getHeight());
        paint.setStrokeWidth(size / 12);
        canvas.drawArc(size / 12, size / 12, size * 11 / 12, size * 11 / 12, -90, 360 * progress, false, paint);
        Path tick = new Path();
        // Tick corners are fractions of size, so the mark scales with the view and sits in the
        // top-left square of a non-square view.
        tick.moveTo(size * 0.28f, size * 0.52f);
        tick.lineTo(size * 0.44f, size * 0.68f);
        tick.lineTo(size * 0.74f, size * 0.36f);
        PathMeasure measure = new PathMeasure(tick, false);
        Path drawn = new Path();
        // At progress 0.5 only the first half of the path's total length is copied, which can stop
        // partway along the first stroke.
        measure.getSegment(0, measure.getLength() * progress, drawn, true);
        canvas.drawPath(drawn, paint);
    }
}

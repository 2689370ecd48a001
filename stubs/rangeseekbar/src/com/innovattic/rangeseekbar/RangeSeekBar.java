// Stand-in for innovattic's RangeSeekBar (not served by the registry): a track with a min and a max thumb, dragged by touch.
package com.innovattic.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final int NONE = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int max = 100, minRange, minThumbValue, maxThumbValue = 100, dragged = NONE;
    private SeekBarChangeListener listener;

    public interface SeekBarChangeListener {
        void onStartedSeeking();

        void onStoppedSeeking();

        void onValueChanged(int minThumbValue, int maxThumbValue);
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In this stub, attrs is only passed on to View, and none of the view's own XML attributes
        // are read. The max, minimum range and look stay at their code defaults: max 100, range 0,
        // thumbs at 0 and 100, and grey and white lines. The library view, by contrast, takes
        // settings such as its max and minimum range from its own attributes.
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Also pulls thumbs above the new max down to it. */
    public void setMax(int max) {
        this.max = max;
        minThumbValue = Math.min(minThumbValue, max);
        maxThumbValue = Math.min(maxThumbValue, max);
        invalidate();
    }

    /** The smallest gap dragging may leave between the thumbs. */
    public void setMinRange(int minRange) {
        this.minRange = minRange;
    }

    public void setMinThumbValue(int value) {
        minThumbValue = value;
        invalidate();
    }

    public void setMaxThumbValue(int value) {
        maxThumbValue = value;
        invalidate();
    }

    public int getMinThumbValue() {
        return minThumbValue;
    }

    public int getMaxThumbValue() {
        return maxThumbValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius);
    }

    private float toX(int value) {
        return left() + (max > 0 ? trackWidth() * value / max : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, minX = toX(minThumbValue), maxX = toX(maxThumbValue);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left(), y, left() + trackWidth(), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(minX, y, maxX, y, paint);
        canvas.drawCircle(minX, y, radius, paint);
        canvas.drawCircle(maxX, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is dragged; on a tie, the side of the touch decides.
                dragged = x < (toX(minThumbValue) + toX(maxThumbValue)) / 2 ? MIN_THUMB : MAX_THUMB;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartedSeeking();
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(x);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragged = NONE;
                if (listener != null) listener.onStoppedSeeking();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        int value = Math.round(Math.max(0, Math.min(1, (x - left()) / trackWidth())) * max);
        int newMin = minThumbValue, newMax = maxThumbValue;
        if (dragged == MIN_THUMB) newMin = Math.max(0, Math.min(value, maxThumbValue - minRange));
        else if (dragged == MAX_THUMB) newMax = Math.min(max, Math.max(value, minThumbValue + minRange));
        if (newMin != minThumbValue || newMax != maxThumbValue) {
            minThumbValue = newMin;
            maxThumbValue = newMax;
            invalidate();
            if (listener != null) listener.onValueChanged(minThumbValue, maxThumbValue);
        }
    }
}

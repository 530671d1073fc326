package com.car.dvrassist.browser;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.car.dvrassist.R;

/**
 * Download progress drawn as a line running clockwise round the view's edge from its top left
 * corner: progress of full is the whole square.
 */
public class SquareProgressBar extends View {
    private int full;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareProgressBar);
        full = a.getInt(R.styleable.SquareProgressBar_full, 100);
        progress = a.getInt(R.styleable.SquareProgressBar_progress, 0);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(context.getResources().getColor(R.color.bg_press_grid));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = paint.getStrokeWidth() / 2;
        Path square = new Path();
        square.moveTo(s, s);
        square.lineTo(getWidth() - s, s);
        square.lineTo(getWidth() - s, getHeight() - s);
        square.lineTo(s, getHeight() - s);
        square.close();
        PathMeasure measure = new PathMeasure(square, true);
        Path part = new Path();
        measure.getSegment(0, measure.getLength() * Math.min(progress, full) / full, part, true);
        canvas.drawPath(part, paint);
    }
}

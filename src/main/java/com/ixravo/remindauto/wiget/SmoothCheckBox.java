/*
 * A custom View that draws its own round check box and keeps its state in mChecked. The click
 * listener set in the constructor calls toggle, which goes through setChecked. setChecked redraws
 * only when the value really changes. onDraw reads mChecked to choose between the two drawings,
 * and onMeasure asks for a 20 dp square that the parent's measure spec may override.
 */
package com.ixravo.remindauto.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box: a grey ring when unchecked, a filled circle with a white tick when checked. A tap
 * toggles it.
 */
public class SmoothCheckBox extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean mChecked;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 20 dp unless the spec is EXACTLY or a smaller AT_MOST; at density 2.0
        // the wish is 40 px, and an exact 60 px spec gives 60.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side less 2 px of margin; a 40 x 40 px view gives r = 18, and a view
        // under 4 px gives r <= 0 and draws nothing.
        float r = Math.min(cx, cy) - 2;
        if (r <= 0) {
            return;
        }
        if (mChecked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FB4846"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 5);
            paint.setColor(Color.WHITE);
            // The Path is a field reused on every draw, so reset clears the previous tick first.
            // With cx = cy = 20 and r = 18, the tick runs (11, 20) to (18.2, 27.2) to (29, 13.7).
            tick.reset();
            tick.moveTo(cx - r * 0.5f, cy);
            tick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
            tick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 8);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}

/*
 * Text view that, when its strike flag is on, draws one slanted line across itself after the
 * normal text.
 */
package com.solrerex.inappbilling.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrikeLineTextView extends AppCompatTextView {
    private Paint paint;
    public boolean addStrike = false;

    public StrikeLineTextView(Context context) {
        super(context);
        init(context);
    }

    public StrikeLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StrikeLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#DC143C"));
        // 1.6 dp converted to pixels, e.g. 4.8 px at density 3.
        paint.setStrokeWidth(1.6f * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer math: a height of 45 gives 180/10 = 18 and 270/10 = 27 as the line's end points,
        // and the line spans the full width.
        if (addStrike) {
            // slanted line across the text, from 40% to 60% of the height
            canvas.drawLine(0, getHeight() * 4/10, getWidth(), getHeight() * 6/10, paint);
        }
    }

    /**
     * Only stores the flag; the line appears or disappears on the next draw pass.
     */
    public void setStrike(boolean addStrike) {
        this.addStrike = addStrike;
    }
}

/*
 * Draws a 4 px green outlined square whose side is two thirds of the view's shorter side, centred
 * in the view; drawViewfinder just asks for a redraw.
 */
package com.zendeto.app.oil.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The scanning frame drawn over the preview. */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a 1080×1920 view, the side is 720, the left edge is 180 and the top edge is 600.
        int s = Math.min(getWidth(), getHeight()) * 2 / 3, l = (getWidth() - s) / 2, t = (getHeight() - s) / 2;
        canvas.drawRect(l, t, l + s, t + s, paint);
    }
}

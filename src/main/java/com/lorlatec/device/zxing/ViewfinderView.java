package com.lorlatec.device.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview of the scan screens: darkens everything outside the scan square
 * (getRect) and lets subclasses draw the square itself (drawFrame). Redraws itself about 20
 * times a second so the frame can animate.
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 50L;
    private static final int MASK_COLOR = Color.argb(0x60, 0, 0, 0);

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int viewWidth;
    protected int viewHeight;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /** The scan square; the camera's framing rectangle unless a subclass says otherwise. */
    public Rect getRect() {
        return CameraManager.get().getFramingRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        drawFrame(canvas, frame);
        postInvalidateDelayed(ANIMATION_DELAY);
    }

    /** Draws the scan square; a plain white border unless overridden. */
    protected void drawFrame(Canvas canvas, Rect frame) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Redraws now (e.g. when scanning starts again). */
    public void drawViewfinder() {
        invalidate();
    }
}

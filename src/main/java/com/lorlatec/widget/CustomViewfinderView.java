/*
 * Paints the scanner overlay inside the framing rectangle that getRect takes from the
 * CameraManager singleton. Each drawFrame call paints four corner brackets from eight filled
 * rectangles and four thin white edges between them. It also paints a scan-line bitmap that moves
 * down one step per call and wraps to the top, and, when set, a centred hint below the frame. The
 * setters only store values that the next drawFrame reads.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lorlatec.R;
import com.lorlatec.device.zxing.CameraManager;
import com.lorlatec.device.zxing.ViewfinderView;
import com.lorlatec.utils.StringUtils;

/**
 * Draws the corner brackets, frame lines, moving scan line and hint text of the scanning frame.
 */
public class CustomViewfinderView extends ViewfinderView {

    /**
     * HINT_OFFSET is scaled by density where it is used; the other three constants are raw pixels.
     */
    private static final int HINT_OFFSET = 30;
    private static final int CORNER_INSET = 5;
    private static final int CORNER_THICKNESS = 5;
    private static final int SCAN_STEP = 10;

    private String hintText;
    private int hintTextSize = 12;
    private int hintTextColor;
    private int cornerLength;
    private int cornerColor;
    private Bitmap scanLineBitmap;
    private Rect scanRect;

    /**
     * Static, so every instance shares it and each constructor overwrites it with its own display
     * density.
     */
    private static float density;
    private boolean initialized;
    private int scanLineY;

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        cornerColor = getResources().getColor(R.color.common_text_yellow_lorlatec);
        hintTextColor = getResources().getColor(R.color.white);
        scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_line);
        scanRect = new Rect();
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect frame) {
        // The frame is only known at draw time, so the scan line starts at its top on the first
        // draw.
        if (!initialized) {
            initialized = true;
            scanLineY = frame.top;
        }
        //画四个角
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + CORNER_THICKNESS, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_THICKNESS, frame.top + cornerLength, paint);
        // The right and bottom arms end at right + 1 or bottom + 1, so the bracket also covers the
        // frame's own edge column and row.
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right + 1, frame.top + CORNER_THICKNESS, paint);
        canvas.drawRect(frame.right - CORNER_THICKNESS, frame.top, frame.right + 1, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + CORNER_THICKNESS, frame.bottom + 1, paint);
        canvas.drawRect(frame.left, frame.bottom - CORNER_THICKNESS, frame.left + cornerLength, frame.bottom + 1, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - CORNER_THICKNESS, frame.right + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.right - CORNER_THICKNESS, frame.bottom - cornerLength, frame.right + 1, frame.bottom + 1, paint);

        //画四条线
        paint.setColor(Color.WHITE);
        // Edge lines run between the corner arms, 2 pixels inside the frame.
        canvas.drawLine(frame.left + cornerLength, frame.top + 2, frame.right - cornerLength, frame.top + 2, paint);
        canvas.drawLine(frame.left + cornerLength, frame.bottom - 2, frame.right - cornerLength, frame.bottom - 2, paint);
        canvas.drawLine(frame.left + 2, frame.top + cornerLength, frame.left + 2, frame.bottom - cornerLength, paint);
        canvas.drawLine(frame.right - 2, frame.top + cornerLength, frame.right - 2, frame.bottom - cornerLength, paint);

        //画扫描线
        scanLineY += SCAN_STEP;
        // With top 100 and bottom 400, the line is drawn at 110, 120 ... 390. At 400 it passes
        // 395, so it is reset to 100 and drawn there.
        if (scanLineY >= frame.bottom - CORNER_THICKNESS) {
            scanLineY = frame.top;
        }

        scanRect.left = frame.left + CORNER_INSET;
        scanRect.right = frame.right - CORNER_INSET;
        scanRect.top = scanLineY;
        scanRect.bottom = scanLineY + CORNER_THICKNESS;
        // A null source rectangle scales the whole bitmap into a 5-pixel-high band inset 5 pixels
        // from each side; scanRect is reused rather than allocated on each draw.
        canvas.drawBitmap(scanLineBitmap, null, scanRect, paint);

        //画文字
        if (!StringUtils.isEmpty(hintText)) {
            paint.setColor(hintTextColor);
            // Comes after setColor because setColor replaces the alpha; the next draw's setColor
            // with the corner color resets it.
            paint.setAlpha(80);
            paint.setTextSize(hintTextSize * density);
            float textWidth = paint.measureText(hintText);
            // Centred across the view's width, with the baseline 30 density-scaled pixels below
            // the frame.
            canvas.drawText(hintText, viewWidth / 2 - textWidth / 2, frame.bottom + (float) HINT_OFFSET * density, paint);
        }
    }

    /**
     * 设置底部文字
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * 设置底部文字大小
     */
    public void setTextSize(int hintTextSize) {
        this.hintTextSize = hintTextSize;
    }

    /**
     * 设置底部文字颜色
     */
    public void setTextColor(int hintTextColor) {
        // Takes a color value, not a resource id, since it goes straight to the paint.
        this.hintTextColor = hintTextColor;
    }

    /**
     * 设置角的颜色
     */
    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    /**
     * 扫描区域
     */
    @Override
    public Rect getRect() {
        return CameraManager.get().getFramingRect();
    }
}

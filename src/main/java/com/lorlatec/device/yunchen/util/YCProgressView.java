/*
 * Setters store the gauge values and call invalidate(), and onDraw rebuilds all geometry from the
 * current size and padding on every pass, so the view keeps no layout state between draws.
 * onMeasure asks for a 200 dp square, and the ring, stroke and text sizes scale with the smaller
 * side. The centre text shows the raw current value to one decimal with a fixed "kg" unit.
 */
package com.lorlatec.device.yunchen.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * The scale's weight gauge: a 270 degree ring filled in proportion to current / max, with the
 * current weight and its unit in the middle.
 */
public class YCProgressView extends View {

	/**
	 * Canvas angles run clockwise from 3 o'clock, so the arc starts at the lower left (135) and
	 * ends at the lower right (135 + 270 = 405, i.e. 45), leaving a 90 degree gap at the bottom.
	 */
	private static final float START_ANGLE = 135f;
	private static final float SWEEP_ANGLE = 270f;
	private static final int DEFAULT_SIZE_DP = 200;

	/**
	 * Stays positive because setMaxValues rejects 0 or less, so the division in onDraw never
	 * divides by zero.
	 */
	private float maxValues = 100f;
	private float currentValues = 0f;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();

	public YCProgressView(Context context) {
		this(context, null);
	}

	public YCProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YCProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		ringPaint.setColor(Color.argb(80, 255, 255, 255));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.WHITE);
		valuePaint.setColor(Color.WHITE);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		unitPaint.setColor(Color.WHITE);
		unitPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** The weight that fills the whole ring (kg); values of 0 or less are ignored. */
	public void setMaxValues(float maxValues) {
		if (maxValues > 0) {
			this.maxValues = maxValues;
			invalidate();
		}
	}

	/** The weight shown (kg); the ring fill is clamped to 0..max. */
	public void setCurrentValues(float currentValues) {
		this.currentValues = currentValues;
		invalidate();
	}

	public float getCurrentValues() {
		return currentValues;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 3 this asks for 600 px; resolveSize keeps it under AT_MOST, caps it at the
		// given size, and uses the parent's size under EXACTLY.
		int wanted = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		// Skips drawing when padding leaves no room or before the view has a size.
		if (size <= 0) {
			return;
		}
		// With size 600 the stroke is about 42.9 and the radius 300 - 42.9 = 257.1; the stroke is
		// centred on the radius, so its outer edge sits half a stroke inside the square.
		float stroke = size / 14f;
		ringPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeWidth(stroke);
		float cx = getPaddingLeft() + width / 2;
		float cy = getPaddingTop() + height / 2;
		float radius = size / 2 - stroke;
		ring.set(cx - radius, cy - radius, cx + radius, cy + radius);

		canvas.drawArc(ring, START_ANGLE, SWEEP_ANGLE, false, ringPaint);
		// Clamped to 0..1: current 150 with max 100 fills the whole ring, and a negative value
		// gives 0, which skips the progress arc.
		float fraction = Math.max(0f, Math.min(1f, currentValues / maxValues));
		if (fraction > 0) {
			canvas.drawArc(ring, START_ANGLE, SWEEP_ANGLE * fraction, false, progressPaint);
		}

		valuePaint.setTextSize(size / 5f);
		unitPaint.setTextSize(size / 12f);
		// Locale.US keeps the dot as decimal separator on any device, e.g. 62.34 shows "62.3"; the
		// value is not clamped here, and the baseline drops by a third of the text size to centre
		// the digits.
		canvas.drawText(String.format(Locale.US, "%.1f", currentValues), cx, cy + valuePaint.getTextSize() / 3, valuePaint);
		canvas.drawText("kg", cx, cy + valuePaint.getTextSize() / 3 + unitPaint.getTextSize() * 1.6f, unitPaint);
	}
}

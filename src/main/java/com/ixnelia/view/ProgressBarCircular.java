/*
 * Draws a 270-degree arc and moves its start by 12 degrees on each frame. It asks for the next
 * frame only while the view is shown, so hiding it stops the animation.
 */
package com.ixnelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular spinner that turns endlessly while shown; the colour given to setBackgroundColor is the
 * colour of its arc.
 */
public class ProgressBarCircular extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float angle;

	public ProgressBarCircular(Context context) {
		super(context);
		init();
	}

	public ProgressBarCircular(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is 4 dp converted to pixels.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setBackgroundColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth();
		// Insetting by the stroke width keeps the whole arc inside the view's bounds.
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(oval, angle, 270, false, paint);
		// The modulo keeps the angle between 0 and 359: 348 plus 12 wraps to 0.
		angle = (angle + 12) % 360;
		if (isShown())
			postInvalidateOnAnimation();
	}
}

/*
 * On a finger lift, maps the touch point to a compound drawable and reports it to the listener,
 * consuming the event. All other touches go through the normal EditText handling.
 */
package com.ixnelia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixnelia.event.DrawableClickListener;
import com.ixnelia.event.DrawableClickListener.DrawablePosition;

/**
 * EditText that reports a tap ending on one of its compound drawables to a DrawableClickListener.
 */
public class CustomEditText extends EditText {

	private DrawableClickListener clickListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is checked, so down and move events still reach EditText; with no
		// listener the view acts as a plain EditText.
		if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			DrawablePosition target = getDrawableAt((int) event.getX(), (int) event.getY());
			if (target != null) {
				clickListener.onClick(target);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Compound drawables are in the order left, top, right, bottom.
	 */
	private DrawablePosition getDrawableAt(int x, int y) {
		Drawable[] drawables = getCompoundDrawables();
		// Left and right are tested before top and bottom, so a tap in a corner matches the side
		// drawable. Example: with width 300 and right compound padding 40, a lift at x 270 is past
		// 260 and hits the right drawable.
		if (drawables[0] != null && x < getCompoundPaddingLeft())
			return DrawablePosition.LEFT;
		if (drawables[2] != null && x > getWidth() - getCompoundPaddingRight())
			return DrawablePosition.RIGHT;
		if (drawables[1] != null && y < getCompoundPaddingTop())
			return DrawablePosition.TOP;
		if (drawables[3] != null && y > getHeight() - getCompoundPaddingBottom())
			return DrawablePosition.BOTTOM;
		return null;
	}
}

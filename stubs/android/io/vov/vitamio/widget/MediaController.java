package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Vitamio player's media controls (part of a video renderer, not rebuilt here):
 * an empty view that a VideoView holds.
 */
public class MediaController extends FrameLayout {

	public MediaController(Context context) {
		super(context);
	}
}

/*
 * Lets a view answer whether a given touch event is dragging it.
 */
package com.valvotra.mrdewsis.tools;

import android.view.MotionEvent;

public interface ScrollableListener {

	public boolean isViewBeingDragged(MotionEvent event);

}

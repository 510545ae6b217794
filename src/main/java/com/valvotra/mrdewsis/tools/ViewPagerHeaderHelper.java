/*
 * Tracks one touch gesture to decide whether the layout that owns it should take over a vertical
 * drag, and then turns the taken-over events into moves and a final fling decision for the
 * listener. The layout must send every intercepted event to onLayoutInterceptTouchEvent and every
 * event it handles itself to onLayoutTouchEvent; the helper keeps its start point, last Y and
 * velocity tracker between those calls. The header's open or folded state is not measured here; it
 * stays true until the owner reports changes through setHeaderExpand.
 */
package com.valvotra.mrdewsis.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Decides when a vertical drag over a pager moves the header above it instead of the page's list: past the touch
 * slop, an upward drag while the header is open, a downward drag while it is folded and the page's list does not take
 * it, or any vertical drag that starts on the header and tabs. It reports the move to its listener.
 */
public class ViewPagerHeaderHelper {

    /**
     * Callbacks from the helper: the listener reports whether the page's list is dragging, and
     * receives the start, each step and the end of a header move.
     */
    public interface OnViewPagerTouchListener {
        boolean isViewBeingDragged(MotionEvent event);

        void onMoveStarted(float y);

        void onMove(float y, float yDx);

        void onMoveEnded(boolean isFling, float flingVelocityY);
    }

    private final OnViewPagerTouchListener mListener;
    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * Set when a drag is taken over; cleared on each ACTION_DOWN, on any action other than down or
     * move, and when the gesture ends.
     */
    private boolean mHandlingTouchEvent;
    /**
     * Starts as open, and only setHeaderExpand changes it.
     */
    private boolean mIsHeaderExpand = true;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionY;

    public ViewPagerHeaderHelper(Context context, OnViewPagerTouchListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public boolean onLayoutInterceptTouchEvent(MotionEvent event, int headerHeight) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = event.getX();
                // The gesture's start point; the slop test below measures from here rather than
                // from the last event.
                mInitialMotionY = mLastMotionY = event.getY();
                mHandlingTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialMotionY;
                float dx = event.getX() - mInitialMotionX;
                // For example, with a touch slop of 16, a move from y 500 to 480 with dx 5 gives
                // dy of minus 20, which passes both tests and counts as a vertical drag.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean foldUp = dy < 0 && mIsHeaderExpand;
                    // A downward drag unfolds the header only when the listener says the page's
                    // list is not dragging, so the list can scroll back first.
                    boolean expandDown = dy > 0 && !mIsHeaderExpand && !mListener.isViewBeingDragged(event);
                    // A drag that starts above headerHeight is always taken over, in either
                    // direction and whatever the header state.
                    if (foldUp || expandDown || mInitialMotionY < headerHeight) {
                        mHandlingTouchEvent = true;
                        // Resetting the last Y here makes the first onMove step start from the
                        // point where the drag was taken over, not from the touch-down.
                        mLastMotionY = event.getY();
                        mListener.onMoveStarted(event.getY());
                    }
                }
                break;
            default:
                mHandlingTouchEvent = false;
                break;
        }
        return mHandlingTouchEvent;
    }

    public boolean onLayoutTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            // The tracker is obtained lazily and recycled when the gesture ends, so each gesture
            // starts with no old samples.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // The step passed is the change since the previous event; for example, moving from
                // y 300 to 290 reports a step of minus 10.
                mListener.onMove(y, y - mLastMotionY);
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastMotionY = event.getY();
                // Velocity is in pixels per second, capped at the system's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                float velocityY = mVelocityTracker.getYVelocity();
                // For example, with a minimum of 150, a velocity of minus 3000 is reported as an
                // upward fling; the signed value is passed on either way.
                mListener.onMoveEnded(Math.abs(velocityY) > mMinimumFlingVelocity, velocityY);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mHandlingTouchEvent = false;
                break;
            default:
                break;
        }
        // Always true, so the layout keeps receiving the rest of the gesture.
        return true;
    }

    public float getInitialMotionY() {
        return mInitialMotionY;
    }

    public float getLastMotionY() {
        return mLastMotionY;
    }

    /**
     * The owner must call this whenever the header opens or folds, or the intercept rules will act
     * on a stale state.
     */
    public void setHeaderExpand(boolean expand) {
        mIsHeaderExpand = expand;
    }
}

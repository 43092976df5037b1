/*
 * Turns touch events on a view into swipe callbacks that subclasses override. onTouch feeds every
 * event to a GestureDetector, whose fling handler picks left, right, up or down, and also watches
 * ACTION_MOVE for a downward drag of more than 100 pixels from the press point. Every event is
 * consumed, so the view keeps receiving the whole gesture.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Press point in view-local coordinates, set on ACTION_DOWN and compared against later moves.
     */
    float downX, downY;
    private GestureDetector gestureDetector;
    private String logTag = "OnSwipeTouchListener";

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
        // The base version has no handling; subclasses override it.
        throw null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int currentX;
        int currentY;

        // Raw screen coordinates only feed the log messages; the swipe test below uses view-local
        // getX and getY.
        currentX = (int) event.getRawX();
        currentY = (int) event.getRawY();
        // Fed to the detector before the switch, so fling detection still sees the event when a
        // move branch returns early.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                Log.i("OnSwipeTouchListener", "onTouch:::: MotionEvent.ACTION_DOWN : X " + currentX + " :: Y:" + currentY);
                break;
            case MotionEvent.ACTION_UP:
                Log.i("OnSwipeTouchListener", "onTouch:::: MotionEvent.ACTION_UP : X " + currentX + " :: Y:" + currentY);
                break;
            case MotionEvent.ACTION_MOVE:
                float currX, currY;
                currX = event.getX();
                currY = event.getY();
                // Example: down at y=200 and a move to y=320 gives 120 > 100, so onSwipeDown
                // fires; downY is not reset, so it fires again on each further move past the
                // threshold.
                if (downY < currY && (currY - downY > 100)) {
                    Log.d(logTag, "Up to Down swipe performed::" + (downY - currY));
                    onSwipeDown();
                    return true;
                }
                Log.i("OnSwipeTouchListener", "onTouch:::: MotionEvent.ACTION_MOVE : X " + currentX + " :: Y:" + currentY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return true;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both must be exceeded on the dominant axis: distance in pixels and velocity in pixels
         * per second.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            AppLogger.log("GestureListener ", "GestureListener onDown: " + e.toString());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis; e.g. diffX=150, diffY=40, velocityX=500
                // is horizontal, passes both thresholds and, being positive, calls onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception from reading the events or from a swipe callback is printed, and
                // the fling is still reported unhandled.
                exception.printStackTrace();
            }
            return false;
        }
    }
}

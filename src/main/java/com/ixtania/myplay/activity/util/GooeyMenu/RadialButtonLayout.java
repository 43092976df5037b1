package com.ixtania.myplay.activity.util.GooeyMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The radial menu over the mini player: its first three children are the buttons for a swipe up
 * and to the left, straight up, and up and to the right. Expanding shows them, collapsing hides
 * them, and the button the swipe points at is shown selected.
 */
public class RadialButtonLayout extends FrameLayout {

    /** The space between two neighbouring buttons, in dp. */
    private static final int BUTTON_DISTANCE_DP = 48;

    private static final int UP_LEFT = 0;
    private static final int UP = 1;
    private static final int UP_RIGHT = 2;

    private boolean open;

    public RadialButtonLayout(Context context) {
        super(context);
    }

    public RadialButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadialButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOpen() {
        return open;
    }

    /** Shows the buttons, none selected. */
    public void expand() {
        open = true;
        resetSelection();
        setButtonsVisibility(View.VISIBLE);
    }

    /** Hides the buttons. */
    public void collapse() {
        open = false;
        resetSelection();
        setButtonsVisibility(View.GONE);
    }

    /** The space between two neighbouring buttons, in pixels. */
    public int getDistanceBetweenButtons() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BUTTON_DISTANCE_DP,
                getResources().getDisplayMetrics());
    }

    public void selectUp() {
        select(UP);
    }

    public void selectUpLeft() {
        select(UP_LEFT);
    }

    public void selectUpRight() {
        select(UP_RIGHT);
    }

    /** No button selected. */
    public void resetSelection() {
        select(-1);
    }

    private void select(int index) {
        for (int i = 0; i < Math.min(3, getChildCount()); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    private void setButtonsVisibility(int visibility) {
        for (int i = 0; i < Math.min(3, getChildCount()); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}

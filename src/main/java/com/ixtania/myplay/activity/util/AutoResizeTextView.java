package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shrinks its text until it fits its size: the largest text size, from the size
 * it was given down to {@link #MIN_TEXT_SIZE_SP}, at which {@link TextFitChecker} finds the text
 * within the view's padded bounds (within its maximum lines).
 */
public class AutoResizeTextView extends AppCompatTextView {

    /** Tells whether the text fits at a size: -1 when it does, 1 when it is too large. */
    interface SizeTester {
        int testSize(int suggestedSize, RectF availableSpace);
    }

    private static final int MIN_TEXT_SIZE_SP = 8;

    final TextPaint paint;
    int widthLimit;
    float spacingMult = 1.0f;
    float spacingAdd = 0.0f;

    private final SizeTester sizeTester;
    private final RectF availableSpace = new RectF();
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new TextPaint(getPaint());
        maxTextSize = getTextSize();
        sizeTester = new TextFitChecker(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(unit, size);
        adjustTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        spacingMult = mult;
        spacingAdd = add;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight) {
            adjustTextSize();
        }
    }

    private void adjustTextSize() {
        // Not measured yet, or constructed only partly (onTextChanged runs in the super constructor).
        if (sizeTester == null) {
            return;
        }
        int height = getHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        widthLimit = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (widthLimit <= 0 || height <= 0) {
            return;
        }
        availableSpace.right = widthLimit;
        availableSpace.bottom = height;
        int min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        int size = fittingSize(min, (int) maxTextSize);
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** Binary search for the largest size in [low, high] that fits; low when none does. */
    private int fittingSize(int low, int high) {
        int best = low;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (sizeTester.testSize(mid, availableSpace) < 0) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return best;
    }
}

/*
 * A digits-only text field that a length filter caps at ITEM_COUNT characters. Every constructor
 * runs init, which registers one TextWatcher. When characters are added and the animation is on,
 * the watcher fades the whole field in, and it hands the text to the listener once the length
 * reaches ITEM_COUNT. Both setters only store fields that the watcher reads on each change, so
 * they can be called at any time after construction.
 */
package com.ixtania.myplay.activity.ui.widgets.otpview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Numeric field for a one-time code of a fixed number of digits (4). When the last digit is
 * entered the completion listener gets the code; with the animation enabled each new digit fades in.
 */
public class OtpView extends AppCompatEditText {

    /**
     * This count both caps the input and sets the length at which the listener fires, so changing
     * it changes both.
     */
    private static final int ITEM_COUNT = 4;

    private OnOtpCompletionListener completionListener;
    private boolean animationEnable;

    public OtpView(Context context) {
        super(context);
        init();
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter trims input that goes past the cap, so pasting "123456" into an empty field
        // keeps "1234".
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a digit gives before 0 and count 1, so the field animates; deleting one
                // gives before 1 and count 0, so it does not.
                if (animationEnable && count > before) {
                    AlphaAnimation fadeIn = new AlphaAnimation(0.4f, 1f);
                    fadeIn.setDuration(150);
                    startAnimation(fadeIn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on each change that leaves exactly four characters, so replacing the
                // last digit of a full code fires again.
                if (completionListener != null && s.length() == ITEM_COUNT) {
                    completionListener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setAnimationEnable(boolean enable) {
        this.animationEnable = enable;
    }
}

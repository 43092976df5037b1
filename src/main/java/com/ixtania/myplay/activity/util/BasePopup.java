package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the option popups: holds the popup's context, its content in a PopupWindow, and the
 * dialog the content is finally shown in. Subclasses set the content, call {@link #preShow()}
 * and show {@code popupWindow.getContentView()} in {@link #dialog}.
 */
public class BasePopup {

    /** The context the popup was made with; it may be null for a popup that only lists options. */
    protected final Context baseContext;
    protected final PopupWindow popupWindow;
    /** The dialog showing the content, once shown. */
    protected Dialog dialog;
    /** Whether the dialog opens with the popup animation (and without a title). */
    protected boolean useAnimation = true;

    private View contentView;

    public BasePopup(Context context) {
        this.baseContext = context;
        this.popupWindow = new PopupWindow();
    }

    public void setContentView(View view) {
        this.contentView = view;
        popupWindow.setContentView(view);
    }

    /** Prepares the window around the content; the content must have been set. */
    public void preShow() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView must be called before preShow");
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /** Closes the dialog and the window. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        popupWindow.dismiss();
    }
}

package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * Base of the option popups: holds the popup's context, its content in a PopupWindow, and the
 * dialog the content is finally shown in. Subclasses set the content, call {@link #preShow()}
 * and show {@code popupWindow.getContentView()} in {@link #dialog}.
 */
public class BasePopup {

    /** The context the popup was made with; it may be null for a popup that only lists options. */
    protected final Context baseContext;
    protected PopupWindow popupWindow;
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

    /**
     * Fills the popup's header (ll_popup_header) with the media item: its artwork, title, and
     * artist (or album) below.
     */
    public void bindHeader(View popupView, MediaItem item) {
        View header = popupView.findViewById(R.id.ll_popup_header);
        if (header == null || item == null) {
            return;
        }
        TextView title = (TextView) header.findViewById(R.id.popup_header_title);
        TextView subtitle = (TextView) header.findViewById(R.id.popup_header_subtitle);
        ImageView image = (ImageView) header.findViewById(R.id.popup_header_image);
        Context context = popupView.getContext();
        if (title != null) {
            title.setText(item.getTitle());
        }
        if (subtitle != null) {
            subtitle.setText(!TextUtils.isEmpty(item.getArtistName()) ? item.getArtistName() : item.getAlbumName());
        }
        if (image != null) {
            ImageLoader.getInstance(context).load(null, item.getImageUrl(), image,
                    android.R.drawable.ic_menu_gallery, ImageLoader.DEFAULT_TAG);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /** Closes the dialog and the window (which a cancelled dialog has already let go). */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}

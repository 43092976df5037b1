/*
 * Abstract popup base that adds dismiss and list-item-click callbacks, which subclasses must
 * implement.
 */
package com.ixtania.myplay.activity.util;

import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Base class for the context popups.
 *
 */
public abstract class BaseOptionsPopup extends BasePopup  implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {

    protected BaseOptionsPopup() {
        super(null);
    }
}

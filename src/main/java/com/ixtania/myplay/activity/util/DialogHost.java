package com.ixtania.myplay.activity.util;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * Owner of the dialogs that close through {@link DismissListener}. Its listener is the screen
 * that acts on an option picked for a media item from such a dialog.
 */
public class DialogHost {

    /** A screen (the home activity) that carries out an option chosen for a media item. */
    public interface ConnectionListener {
        /**
         * @param optionId the option's id, -1 when it is named by its label only
         * @param mediaItem the item the option was picked for
         * @param option the option's label, e.g. "View Details"
         */
        void onMediaItemOptionSelected(int optionId, MediaItem mediaItem, String option);
    }
}

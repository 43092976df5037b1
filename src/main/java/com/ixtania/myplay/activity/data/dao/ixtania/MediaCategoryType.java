package com.ixtania.myplay.activity.data.dao.ixtania;

/** Categories of the browse and radio screens; the tabs name themselves by the constant. */
public enum MediaCategoryType {
    TOP_ARTISTS_RADIO, LIVE_STATIONS, NEW, LATEST
}

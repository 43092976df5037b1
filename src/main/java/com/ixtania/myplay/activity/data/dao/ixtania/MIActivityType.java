package com.ixtania.myplay.activity.data.dao.ixtania;

/** User-activity actions the activity server takes; DEL deletes the user's activity. */
public enum MIActivityType {
    DEL
}

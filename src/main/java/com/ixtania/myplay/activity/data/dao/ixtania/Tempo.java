package com.ixtania.myplay.activity.data.dao.ixtania;

/** Tempo filter of the discover screen; AUTO leaves the tempo free. */
public enum Tempo {
    AUTO, LOW, MEDIUM, HIGH
}

package com.ixtania.myplay.activity.data.dao.ixtania;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A range of release years for the discover radio. The picker steps by decades from
 * {@link #getDefaultFrom()} to {@link #getDefaultMiddle()}, then by years up to this year.
 */
public class Era implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_FROM = 1950;
    private static final int DEFAULT_MIDDLE = 2010;

    private final int from;
    private final int to;

    public Era(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    /** "from - to", as analytics log the range. */
    public String getLabel() {
        return formatYear(from) + " - " + formatYear(to);
    }

    public static int getDefaultFrom() {
        return DEFAULT_FROM;
    }

    public static int getDefaultMiddle() {
        return DEFAULT_MIDDLE;
    }

    /** This year. */
    public static int getDefaultTo() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String formatYear(int year) {
        return String.valueOf(year);
    }

    public static String formatFrom(int year) {
        return formatYear(year);
    }
}

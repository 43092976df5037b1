package com.ixtania.myplay.activity.util;

/**
 * Event names and parameter keys of the search screens. toString returns the text that is
 * reported: the constant name with its words spaced, e.g. ActionBarSearch is "Action Bar Search".
 */
public enum AnalyticsParam2 {
    ActionBarSearch("Action Bar Search"),
    Filter("Filter"),
    FilterValue("Filter Value"),
    NumberOfResults("Number Of Results"),
    Search("Search"),
    SearchesUsingPopularKeywords("Searches Using Popular Keywords"),
    SearchResultTapped("Search Result Tapped"),
    SearchTerm("Search Term"),
    TitleOfResultTapped("Title Of Result Tapped"),
    TypeOfResultTaped("Type Of Result Taped");

    private final String value;

    AnalyticsParam2(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

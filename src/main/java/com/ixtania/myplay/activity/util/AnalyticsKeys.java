package com.ixtania.myplay.activity.util;

/**
 * Event names, parameter keys and values of the player screens. toString returns the text that is
 * reported: the constant name with its words spaced, e.g. ActionDone is "Action Done".
 */
public enum AnalyticsKeys {
    ActionDone("Action Done"),
    Comment("Comment"),
    DiscoveryMusic("Discovery Music"),
    Drag("Drag"),
    Duration("Duration"),
    FullPlayerMore("Full Player More"),
    GymModeUsed("Gym Mode Used"),
    Info("Info"),
    LiveRadio("Live Radio"),
    Lyrics("Lyrics"),
    Music("Music"),
    NextFromFullPlayer("Next From Full Player"),
    NextFromMiniPlayer("Next From Mini Player"),
    OnLoop("On Loop"),
    OptionSelected("Option Selected"),
    PaidStatus("Paid Status"),
    PrevFromFullPlayer("Prev From Full Player"),
    QueueButtonClicked("Queue Button Clicked"),
    Radio("Radio"),
    RegistrationStatus("Registration Status"),
    Share("Share"),
    Shuffle("Shuffle"),
    Similar("Similar"),
    SleepMode("Sleep Mode"),
    SleepModeUsed("Sleep Mode Used"),
    SongPlayed("Song Played"),
    Status("Status"),
    TextButtonClicked("Text Button Clicked"),
    TimeOfDay("Time Of Day"),
    Title("Title"),
    Trivia("Trivia"),
    Type("Type"),
    VideoPlayed("Video Played");

    private final String value;

    AnalyticsKeys(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

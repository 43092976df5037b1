package com.ixtania.myplay.activity.util;

/**
 * App-wide constants: player types (also the audio-focus type a player asks for), where a play
 * comes from, the OTP resend timing and a few cast messages.
 */
public class AppConstants {

    /** Player types, as HomeActivity keeps them in currentPlayerType. */
    public static final int MUSIC = 0;
    public static final int VIDEO = 1;
    public static final int PLAYER_TYPE_LINEAR_TV = 2;
    public static final int DEFAULT_PLAYER_TYPE = MUSIC;

    /** Value of HomeActivity's miniControllerType at which the mini cast bar loads its artwork. */
    public static final int MINI_CONTROLLER_TYPE = 0;

    /** Seconds a user waits before an OTP can be sent again, and how many resends are allowed. */
    public static final int OTP_TIMER_SECONDS = 30;
    public static final int OTP_RESEND_LIMIT = 3;

    /** Whether downloaded files are written encrypted; set once the first encrypt task runs. */
    public static boolean encryptionActive = false;

    public static final String CAST_VIDEO_QUEUED = "Video added to the cast queue";
    public static final String castLoadingMessage = "Loading video on the cast device";

    /** Where a play is served from. */
    public enum PlaybackSource {
        STREAM, CACHED, CAST
    }

    private AppConstants() {
    }
}

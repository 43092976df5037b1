/*
 * Shows the current track's lyrics in a scroll view and, for timed lyrics, highlights the line
 * that matches the player position. setupViews asks MusicService.playerService for lyrics through
 * PlayerServiceListener, and loadLyrics then reads lyricsString and lyricsDisabled. It either
 * shows the text as one padded block or parses it into lyricsLines, building one padded string and
 * recording each line's character offset. startLrcPlay runs a Timer every scrollPeriod ms whose
 * ticks post to the handler, read the player position and call highlightLineAt, which picks the
 * line and has seekToLine recolour it. startScrollRun, stopScrollRun and showPlayOptionIfScrolling
 * manage the play-option bar and pause the timer around manual scrolling.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.lyrics.LyricLine;
import com.ixtania.myplay.activity.util.lyrics.LyricsParser;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LyricsFragment extends Fragment {

    TextView lyricsText;
    NestedScrollView scrollView;
    private TextView timeText;
    /**
     * Padding lines placed around the lyrics, set to visibleLineCount / 2 (5 for the default 10)
     * whenever the text is built.
     */
    int blankLineCount;
    /**
     * Lines that fit in the scroll view; startLrcPlay divides the measured height by it to get
     * lineHeight.
     */
    int visibleLineCount = 10;
    /**
     * Measured scroll view height, 0 until startLrcPlay reads a non-zero height; buildLyricsText
     * unhides the text only once this is set.
     */
    int viewHeight = 0;
    /**
     * Pixel height each text line is spaced to; showTimeText divides the scroll position by it to
     * find the top line.
     */
    int lineHeight = 0;

    // period of the highlight timer in ms
    private int scrollPeriod = 800;

    /**
     * Maps a line index, written as a decimal string, to the character offset in lyricsText of the
     * newline that comes just before that line's text.
     */
    private HashMap<String, Integer> lineOffsets = new HashMap<>();
    String trackId = "";
    String lyricsString = "";
    /**
     * When true the lyrics are one static block: loadLyrics skips parsing, and the timer, scroll
     * and time methods return early.
     */
    boolean lyricsDisabled = false;
    private ViewGroup lyricsPlayLayout;
    PlayerService.LyricsResult lyricsResult = null;

    /**
     * Index of the highlighted line, -1 for none; seekToLine compares against it so it recolours
     * only when the line changes.
     */
    int currentLine = -1;
    private TimerTask scrollTask;
    private Timer scrollTimer;
    private View rootView;
    private TextView notAvailableText;
    LinearLayout shareButton;
    List<LyricLine> lyricsLines;

    private Handler handler = new Handler();
    /**
     * While true, timer ticks and seekToLine skip the highlight.
     */
    boolean userScrolling = false;
    Runnable scrollRunnable = new ResumePlayerRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives view recreation, so setupViews runs only on first inflation. Later
        // calls detach the cached view from its old parent, because a view can have only one
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_player_lyrics_new,
                    container, false);
            setupViews();
        } else if (AppUtils.getParentView(rootView) != null) {
            ((ViewGroup) AppUtils.getParentView(rootView)).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels the highlight timer so it stops posting work once the view is gone.
        stopLrcPlay();
        super.onDestroyView();
    }

    private void setupViews() {

        int screenHeight = AppUtils.getScreenHeight(getActivity());
        ViewGroup mainLayout = (ViewGroup) rootView
                .findViewById(R.id.llDetails);
        // Makes the details layout one screen tall minus the status bar.
        mainLayout.getLayoutParams().height = screenHeight
                - AppUtils.getStatusBarHeight(getActivity());
        scrollView = (NestedScrollView) rootView.findViewById(R.id.sv);
        lyricsPlayLayout = (ViewGroup) rootView.findViewById(R.id.rlLyricsPlay);
        // The play option, the lyrics text and the not-available message all start hidden; later
        // calls reveal whichever applies.
        lyricsPlayLayout.setVisibility(View.GONE);
        timeText = (TextView) rootView.findViewById(R.id.tvTime);
        lyricsText = (TextView) rootView.findViewById(R.id.tvLyrics);
        notAvailableText = (TextView) rootView
                .findViewById(R.id.tvLyricsNotAvailalble);
        notAvailableText.setVisibility(View.GONE);
        shareButton = (LinearLayout) rootView.findViewById(R.id.btnShare);

        lyricsText.setVisibility(View.GONE);

        scrollView.post(new ImageHeightRunnable(this));

        // Lyrics are requested only when a current track with details exists; otherwise nothing is
        // requested here.
        if (MusicService.playerService != null && MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null && MusicService.playerService.getCurrentTrack().details != null) {
            trackId = String.valueOf(MusicService.playerService.getCurrentTrack().details
                    .getId());
            requestLyrics();
        }
        rootView.findViewById(R.id.ivBackArrow).setOnClickListener(new MinimizeClickListener(this));
        shareButton.setOnClickListener(new LyricsShareClickListener(this));

        setupScrollListeners();

        rootView.findViewById(R.id.ivPlayFromLyrics).setOnClickListener(new LyricsClickListener(this));
    }


    private void requestLyrics() {
        if (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null) {
            // The lyrics come back through PlayerServiceListener, not as a return value.
            MusicService.playerService.fetchLyricsForTrack(
                    new PlayerServiceListener(this),
                    MusicService.playerService.getCurrentTrack().getId()
            );
        }
    }


    private void setupScrollListeners() {

        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));
            scrollView.setOnTouchListener(new ScrollTouchListener(this));
        }
    }


    /**
     * Show the lyrics once we get them
     * <p/>
     * If lyrics are "Disabled", then we just show the lyrics once. Else, we
     * parse the lyrics for further parts
     */
    final void loadLyrics() {
        String lyricsStg = lyricsString;
        if (lyricsDisabled) {
            buildSingleLyricsText(lyricsStg);
            return;
        }

        // if we got lyrics, we need to parse them into the structure. the
        // "inner" Format needs to be parsed with the rules provided

        lyricsLines = new LyricsParser().parse(lyricsStg);
        // Reset so the first highlight after new lyrics always repaints, even when it lands on the
        // same index as before.
        currentLine = -1;

        // A null parse result leaves the text view unchanged and starts no timer.
        if (lyricsLines == null) {
            // parsing failed :(
            return;
        }

        buildLyricsText(lyricsStg);

        // if the user is already on the lyrics page, then we need to start
        // scrolling by default
        if (getParentFragment() != null && getParentFragment() instanceof FullMusicPlayerFragment) {
            // Auto-scroll starts at once only if the parent player already has the lyrics page
            // open; otherwise startLrcPlay has to be called later.
            if (((FullMusicPlayerFragment)getParentFragment()).isLyricsOpen) {
                startLrcPlay();
            }
        }

    }

    /**
     * When the user is trying to scroll the lyrics manually, we need to show
     * the time that is on the line currently being shown
     */
    final void showTimeText() {
        if (lyricsDisabled)
            return;

        try {
            // get the scroll position (line on top) and figure out which line it is
            int scrollX = scrollView.getScrollY();
            LyricLine line;
            // Example: with lineHeight 80, a scroll position of 400 gives index 5, and a start
            // time of 83500 ms is passed to formatTime as 83 seconds. At the top, or before
            // lineHeight is measured, the first line's time is used. An index past the list
            // throws, the catch swallows it, and the old time stays.
            if (scrollX > 0 && lineHeight > 0) {

                int lineIndex = scrollX / lineHeight;
                line = lyricsLines.get(lineIndex);
                timeText.setText(AppUtils.formatTime((int) (line.timeMs / 1000)));
                AppLogger.log("showTimeText", "showTimeText::: If");

            } else {
                AppLogger.log("showTimeText", "showTimeText::: Else");
                line = lyricsLines.get(0);
                timeText.setText(AppUtils.formatTime((int) (line.timeMs / 1000)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start scrolling / cancel the currentTimer and reschedule it
     */
    final void startScrollRun() {
        if (lyricsDisabled)
            return;
        AppLogger.log("Lyrics Fragment", "Scroll:::: startScrollRun");
        // Removing first keeps only one scrollRunnable pending. Each call made while userScrolling
        // pushes it back to 1500 ms later, so it fires only after the calls stop for that long.
        handler.removeCallbacks(scrollRunnable);

        if (userScrolling) {
            AppLogger.log("Lyrics Fragment", "Scroll:::: needToStopScrolling:" + userScrolling);
            handler.postDelayed(scrollRunnable, 1500);
        }
    }

    /**
     * Stop scrolling the lyrics
     */
    final void stopScrollRun() {
        handler.removeCallbacks(scrollRunnable);
        hidePlayOption();
        userScrolling = false;
        AppLogger.log("Lyrics Fragment", "Scroll:::: stopScrollRun");
    }

    /**
     * For tracking touch events for scroll
     */
    final void showPlayOptionIfScrolling() {
        if (lyricsDisabled)
            return;

        if (userScrolling) {
            if (lyricsPlayLayout.getVisibility() != View.VISIBLE) {
                AppLogger.log("Lyrics Fragment", "Scroll:::: visiblePlayOption");
                lyricsPlayLayout.setVisibility(View.VISIBLE);
            }
        }
        // The timer stops on every call, not only when the option is shown, so timed highlighting
        // pauses whenever this runs.
        stopLrcPlay();
    }

    private void hidePlayOption() {
        AppLogger.log("Lyrics Fragment", "Scroll:::: hidePlayOption");
        if (lyricsPlayLayout.getVisibility() != View.GONE) {
            AppLogger.log("Lyrics Fragment", "Scroll:::: visiblePlayOption");
            lyricsPlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A utility method that builds the lyrics String that is to be shown on
     * screen. It takes the number of visible lines of text and builds the lines
     * with respect to that information
     *
     * @param lyricsStg The raw String received from service
     */
    private void buildLyricsText(String lyricsStg) {

        blankLineCount = visibleLineCount / 2;

        String lyricsToShow = "";

        for (int i = 0; i < blankLineCount; ++i) {
            if (i != 0) {
                lyricsToShow += "\n";
            }
        }

        for (int i = 0; i < lyricsLines.size(); ++i) {
            // The offset is taken before the append, so it points at the newline in front of the
            // line; seekToLine colours from there for the text length plus 1 characters.
            lineOffsets.put("" + i, lyricsToShow.length());
            LyricLine line = lyricsLines.get(i);
            if (TextUtils.isEmpty(lyricsToShow))
                lyricsToShow = line.text;
            else {
                lyricsToShow = lyricsToShow + "\n" + line.text;
            }

        }

        // Adds blankLineCount newlines after the last line, mirroring the padding before the
        // first.
        for (int i = 0; i < blankLineCount; ++i) {
            lyricsToShow += "\n";
        }

        lyricsText.setText(lyricsToShow);

        // Until startLrcPlay measures viewHeight, the text stays hidden; startLrcPlay unhides it.
        if (viewHeight > 0) {
            lyricsText.setVisibility(View.VISIBLE);
            notAvailableText.setVisibility(View.GONE);
        }
    }

    /**
     * A utility method that builds the lyrics String that is to be shown on
     * screen as a single block, padded with blank lines
     *
     * @param lyricsStg The raw String received from service
     */
    private void buildSingleLyricsText(String lyricsStg) {

        blankLineCount = visibleLineCount / 2;

        String lyricsToShow = "";

        for (int i = 0; i < blankLineCount; ++i) {
            if (i != 0) {
                lyricsToShow += "\n";
            }
        }
        // With visibleLineCount 10, four newlines from the loop plus this one put the block after
        // five line breaks, and five more follow. The block is never split or indexed, so no line
        // can be highlighted.
        lyricsToShow += "\n" + lyricsStg;

        for (int i = 0; i < blankLineCount; ++i) {
            lyricsToShow += "\n";
        }

        lyricsText.setText(lyricsToShow);

        lyricsText.setVisibility(View.VISIBLE);
        notAvailableText.setVisibility(View.GONE);
    }

    /**
     * Hide the scrolling lyrics and show "Lyrics not available" information
     * fields.
     */
    public void showLyricsNotAvailable() {
        // Before the views exist this returns and leaves all state untouched.
        if (notAvailableText == null)
            return;
        if (lyricsText == null)
            return;

        try {
            // Must run before lyricsDisabled is set, since stopLrcPlay returns early once it is
            // true and the timer would keep running.
            stopLrcPlay();
            lyricsDisabled = true;
            lyricsString = "Lyrics not available";
            notAvailableText.setText("Lyrics not available");
            notAvailableText.setVisibility(View.VISIBLE);
            lyricsText.setVisibility(View.GONE);
            hidePlayOption();

            // Sharing is turned off; this class never turns it back on.
            shareButton.setEnabled(false);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * When auto-scroll is to be trigerred, this is the code that is called.
     */
    public void startLrcPlay() {
        if (lyricsDisabled)
            return;
        // Untimed or unparsed lyrics have nothing to highlight, so no timer starts.
        if (lyricsLines == null || lyricsLines.size() <= 0)
            return;

        // Measured once. Example: an 800 px view gives lineHeight 80, and each line is spaced to
        // 80 px. If the view still reports 0 height, measuring is tried again on the next call.
        if (viewHeight == 0) {
            viewHeight = scrollView.getHeight();
            lineHeight = viewHeight / visibleLineCount;

            setLyricLineSpacing(lyricsText, lineHeight);
        }

        lyricsText.setVisibility(View.VISIBLE);
        notAvailableText.setVisibility(View.GONE);

        AppLogger.log("LrcTask", "LyricsFragment:::::::::: startLrcPlay");
        // stopLrcPlay nulls scrollTimer, so each call replaces any running timer with a new one
        // that starts at delay 0 and repeats every scrollPeriod ms.
        stopLrcPlay();

        if (scrollTimer == null) {
            scrollTimer = new Timer();
            scrollTask = new LrcScrollTask();
            scrollTimer.scheduleAtFixedRate(scrollTask, 0, scrollPeriod);
        }
    }

    /**
     * Runs on the Timer's own thread. It posts the view work to handler rather than touching
     * views, and it cancels the timer itself once the fragment has no activity.
     */
    class LrcScrollTask extends TimerTask {
        long lastStartTime = -1; // time of the first run of this task

        @Override
        public void run() {
            AppLogger.log("LrcTask", "LyricsFragment:::: LrcTask");
            if (lastStartTime == -1) {
                lastStartTime = System.currentTimeMillis();
            }

            try {

                if (getActivity() != null) {
                    // Ticks during manual scrolling are dropped, not queued.
                    if (!userScrolling) {

                        // highlight the line for the current player position, read on
                        // the main thread, the one the player runs on
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If playerService is null, the resulting exception is caught
                                    // and this tick does nothing.
                                    long currentTime = MusicService.playerService
                                            .getCurrentPosition();

                                    highlightLineAt(currentTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    stopLrcPlay();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopLrcPlay() {
        // While lyrics are disabled this does nothing, and any running timer is left alone.
        if (lyricsDisabled)
            return;
        AppLogger.log("LrcTask", "LyricsFragment:::::::::: stopLrcPlay");
        if (scrollTimer != null) {
            // A cancelled java.util.Timer cannot take new tasks, so the reference is dropped and
            // startLrcPlay builds a fresh one.
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * Trigger a lyrics refresh if there is a change of track playing
     */
    public void refreshLyrics() {
        // Same guard as setupViews: without a current track that has details, no request is made
        // and the shown lyrics stay.
        if (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null && MusicService.playerService.getCurrentTrack().details != null) {
            trackId = String.valueOf(MusicService.playerService.getCurrentTrack().details.getId());
            requestLyrics();
        }
    }

    public void setLyricLineSpacing(TextView tv, int targetHeight) {
        // getFontMetricsInt(null) returns the font's own line height, so the extra spacing is the
        // difference. A target of 80 with a 56 px font adds 24 px per line, and a target below the
        // font height gives negative spacing.
        tv.setLineSpacing(targetHeight - tv.getPaint().getFontMetricsInt(null), 1.0f);
    }

    /*
     * Do lookup and do highlight magic here
     */
    public void highlightLineAt(long timeMs) {

        if (lyricsLines == null || lyricsLines.size() == 0)
            return;

        int lineIdx = 0;
        // Linear scan from the first line; the first match wins and ends the loop.
        while (lineIdx < lyricsLines.size()) {
            LyricLine thisLine = lyricsLines.get(lineIdx);
            // get the next line
            LyricLine nextLine = (lineIdx + 1 == lyricsLines.size()) ? null
                    : lyricsLines.get(lineIdx + 1);

            if (timeMs >= thisLine.timeMs && nextLine != null
                    && timeMs < nextLine.timeMs || timeMs > thisLine.timeMs && nextLine == null) {
                seekToLine(lineIdx, false);

                break;
            }
            lineIdx++;
        }
    }

    @TargetApi(11)
    private void seekToLine(int lineToSeek, boolean instantSeek) {
        Log.i("NewActivity", "seekLrc ::: " + lineToSeek);
        // Only a change of line rebuilds the spans; repeated ticks on the same line do no work.
        if (currentLine != lineToSeek) {
            currentLine = lineToSeek;

            int lineOffset = lineOffsets.get("" + currentLine);
            LyricLine hline = lyricsLines.get(lineToSeek);

            try {
                // The substring is only logged. A range past the end of the text throws, and the
                // catch skips the highlight for this line.
                String subString = lyricsText.getText().toString()
                        .substring(lineOffset, lineOffset + hline.text.length() + 1);
                Log.i("seekLrc", "Position:" + lineOffset + " to " + hline.text.length());
                Log.i("seekLrc", "Position:" + currentLine + " subString:" + subString);

                SpannableStringBuilder ssb = new SpannableStringBuilder();

                // Built from the plain string, so the previous line's span is dropped and only the
                // new line is coloured.
                SpannableString spannableString = new SpannableString(lyricsText.getText().toString());
                // highlight the current line in black
                ForegroundColorSpan red = new ForegroundColorSpan(Color.BLACK);
                // Colours from the newline before the line through its text, from offset to offset
                // plus length plus 1.
                spannableString.setSpan(red, lineOffset, lineOffset
                        + hline.text.length() + 1, 0);
                ssb.append(spannableString);

                if (getActivity() != null) {
                    // no highlight update while the user is scrolling the
                    // lyrics manually
                    if (!userScrolling) {
                        // The built text and the line index go to HighlightLineRunnable on the UI
                        // thread.
                        getActivity().runOnUiThread(
                                new HighlightLineRunnable(this, ssb, lineToSeek));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

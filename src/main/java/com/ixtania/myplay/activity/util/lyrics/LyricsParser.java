package com.ixtania.myplay.activity.util.lyrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses timed lyrics ("[mm:ss.xx]text" lines, one or more time tags per line) into lines sorted
 * by start time. Lines without a time tag (e.g. "[ar:...]" headers) are skipped.
 */
public class LyricsParser {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    /**
     * @return the timed lines, or null when the text holds no timed line
     */
    public List<LyricLine> parse(String lyrics) {
        if (lyrics == null) {
            return null;
        }
        List<LyricLine> lines = new ArrayList<>();
        for (String raw : lyrics.split("\\r?\\n")) {
            Matcher m = TIME_TAG.matcher(raw);
            List<Long> times = new ArrayList<>();
            int textStart = 0;
            while (m.find() && m.start() == textStart) {
                long minutes = Long.parseLong(m.group(1));
                long seconds = Long.parseLong(m.group(2));
                long millis = 0;
                String fraction = m.group(3);
                if (fraction != null) {
                    // ".5" is 500 ms, ".05" is 50 ms, ".005" is 5 ms
                    millis = Long.parseLong(fraction);
                    for (int i = fraction.length(); i < 3; i++) {
                        millis *= 10;
                    }
                }
                times.add(minutes * 60000 + seconds * 1000 + millis);
                textStart = m.end();
            }
            String text = raw.substring(textStart).trim();
            for (Long time : times) {
                lines.add(new LyricLine(time, text));
            }
        }
        if (lines.isEmpty()) {
            return null;
        }
        Collections.sort(lines, new Comparator<LyricLine>() {
            @Override
            public int compare(LyricLine a, LyricLine b) {
                return Long.compare(a.timeMs, b.timeMs);
            }
        });
        return lines;
    }
}

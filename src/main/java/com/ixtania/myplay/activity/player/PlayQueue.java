package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio queue of the player service: the tracks, the index of the current one and, for music
 * mode, an alternate (shuffled) order. It is saved to the preferences by SavePlayerQueueTask2.
 */
public class PlayQueue {

    /**
     * Guards the queue while it is written to the preferences.
     */
    public static final Object lock = new Object();

    final PlayerService service;
    final List<Track> tracks = new ArrayList<>();
    List<Track> alternateQueue;
    private int position;

    public PlayQueue(List<Track> tracks, int position, PlayerService service) {
        this.service = service;
        if (tracks != null) {
            this.tracks.addAll(tracks);
        }
        this.position = position;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int size() {
        return tracks.size();
    }

    public boolean isEmpty() {
        return tracks.isEmpty();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns null for an index outside the queue.
     */
    public Track getTrack(int index) {
        if (index < 0 || index >= tracks.size()) {
            return null;
        }
        return tracks.get(index);
    }

    public Track getCurrentTrack() {
        return getTrack(position);
    }

    public boolean hasNext() {
        return position + 1 < tracks.size();
    }

    public boolean hasPrevious() {
        return position > 0;
    }

    /**
     * Replaces every queued copy of the track (same id) with the given one, e.g. after a favourite
     * or cache state changed.
     */
    public void updateTrack(Track track) {
        if (track == null) {
            return;
        }
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i) != null && tracks.get(i).getId() == track.getId()) {
                tracks.set(i, track);
            }
        }
    }

    /**
     * Inserts at the index, clamped to the queue; an insert at or before the current track keeps
     * the current track current.
     */
    public void insert(Track track, int index) {
        int at = Math.max(0, Math.min(index, tracks.size()));
        tracks.add(at, track);
        if (at <= position && tracks.size() > 1) {
            position++;
        }
    }

    public void addAll(List<Track> more) {
        if (more != null) {
            tracks.addAll(more);
        }
    }

    /**
     * Removes the track at the index; the current index follows its track.
     */
    public Track remove(int index) {
        if (index < 0 || index >= tracks.size()) {
            return null;
        }
        Track removed = tracks.remove(index);
        if (index < position) {
            position--;
        } else if (position >= tracks.size()) {
            position = Math.max(0, tracks.size() - 1);
        }
        return removed;
    }

    public void clear() {
        tracks.clear();
        alternateQueue = null;
        position = 0;
    }

    /**
     * Writes the queue to the preferences on a background thread.
     */
    public void saveQueue() {
        new Thread(new SavePlayerQueueTask2(this)).start();
    }
}

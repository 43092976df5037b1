/*
 * Holds the discover radio's current selections as one Gson-read, Serializable value: mood, era
 * and tempos are object fields, while title, category, genre, language and search key are plain
 * strings. copy() is the way to branch a selection, so edits made through the copy's setters,
 * including replacing its tempo list, leave the original as it was.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The discover radio's choices: mood, genre, language, era and tempos.
 */
public class Discover implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    @Expose
    private String category;
    @Expose
    @SerializedName("hash_tag")
    private String hashTag;
    @Expose
    private String genre;
    @Expose
    private String language;
    @Expose
    @SerializedName("search_key")
    private String searchKey;
    @Expose
    private Mood mood;
    @Expose
    private Era era;
    /**
     * Tempos may be null, and copy() keeps a null list null rather than turning it into an empty
     * one.
     */
    @Expose
    private List<Tempo> tempos;

    /** A copy with its own tempo list. */
    public Discover copy() {
        Discover copy = new Discover();
        copy.title = title;
        copy.category = category;
        copy.hashTag = hashTag;
        copy.genre = genre;
        copy.language = language;
        copy.searchKey = searchKey;
        // Mood and era are shared by reference, so the copy and the original point at the same
        // objects; Era's fields are final, so sharing it carries no changes across.
        copy.mood = mood;
        copy.era = era;
        // A new list means adding or removing tempos on the copy does not touch the original's
        // list, though the Tempo elements themselves are shared.
        copy.tempos = tempos != null ? new ArrayList<>(tempos) : null;
        return copy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHashTag() {
        return hashTag;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public Mood getMood() {
        return mood;
    }

    public void setMood(Mood mood) {
        this.mood = mood;
    }

    public Era getEra() {
        return era;
    }

    public void setEra(Era era) {
        this.era = era;
    }

    public List<Tempo> getTempos() {
        return tempos;
    }

    public void setTempos(List<Tempo> tempos) {
        this.tempos = tempos;
    }
}

/*
 * Holds a public list of trivia strings set directly, with no Gson annotations or getters.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import java.io.Serializable;
import java.util.List;

/**
 * Trivia about a song.
 */
public class TrackTrivia implements Serializable {

    private static final long serialVersionUID = 1L;


    public List<String> trivia;
}

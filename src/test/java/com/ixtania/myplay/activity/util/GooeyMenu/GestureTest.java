package com.ixtania.myplay.activity.util.GooeyMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The swipe directions of the mini player's radial menu. */
public class GestureTest {

    @Test
    public void upwardSwipesPickUpOrTheSideAndOthersNothing() {
        // Start at (500, 800); y grows downward.
        assertEquals(Gesture.Direction.up, Gesture.detect(500f, 800f, 540f, 650f));
        assertEquals(Gesture.Direction.up_left, Gesture.detect(500f, 800f, 380f, 700f));
        assertEquals(Gesture.Direction.up_right, Gesture.detect(500f, 800f, 620f, 700f));
        assertNull(Gesture.detect(500f, 800f, 700f, 800f));
        assertNull(Gesture.detect(500f, 800f, 500f, 900f));
    }
}

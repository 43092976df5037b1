package com.ixtania.myplay.activity.util;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

/**
 * The tiles of a 2x2 playlist mosaic: each tile rounds only the corner it takes of the whole
 * mosaic, so the four together look like one card with rounded corners.
 */
public class ImageTileUtil {

    /** The rounding of a mosaic corner, in dp. */
    static final float CORNER_RADIUS_DP = 4f;

    /** The corner of the mosaic a tile sits in. */
    public enum TileCorner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

        /** The transformation that rounds this tile's outer corner only. */
        public GranularRoundedCorners transformation(Context context) {
            float r = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
            switch (this) {
                case TOP_LEFT:
                    return new GranularRoundedCorners(r, 0, 0, 0);
                case TOP_RIGHT:
                    return new GranularRoundedCorners(0, r, 0, 0);
                case BOTTOM_RIGHT:
                    return new GranularRoundedCorners(0, 0, r, 0);
                default:
                    return new GranularRoundedCorners(0, 0, 0, r);
            }
        }
    }
}

package com.solridor.madinaphotoframeshq.gesture;

import android.graphics.PointF;

/**
 * A 2D vector, such as the line from the first finger to the second.
 */
public class VectorTracker extends PointF {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** The signed angle in degrees that turns vector a onto vector b. */
        public float angleBetween(PointF a, PointF b) {
            double angleA = Math.atan2(a.y, a.x);
            double angleB = Math.atan2(b.y, b.x);
            return (float) Math.toDegrees(angleB - angleA);
        }
    }
}

package com.solridor.madinaphotoframeshq;

import android.graphics.Bitmap;

/**
 * One process-wide bitmap slot. It is null until set, and each set replaces the previous one.
 */
public class BitmapHolder {
    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        BitmapHolder.bitmap = bitmap;
    }

    // Use a static field to hold the bitmap
    static Bitmap bitmap;
}

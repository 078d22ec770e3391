/*
 * Holds fixed image-grid settings behind one eagerly created shared instance: two columns, a
 * padding of 8 and the accepted file extensions, each read through a getter.
 */
package com.solridor.madinaphotoframeshq.helper;

import java.util.Arrays;
import java.util.List;

public final class ImageSettings {

    public static final ImageSettings INSTANCE;
    private static final int numOfColumns = 2;
    private static final int gridPadding = 8;
    private static final List<String> supportedExtensions;

    private ImageSettings() {
    }

    public final int getNumOfColumns() {
        return numOfColumns;
    }

    public final int getGridPadding() {
        return gridPadding;
    }

    public final List<String> getSupportedExtensions() {
        return supportedExtensions;
    }

    static {
        INSTANCE = new ImageSettings();
        // Arrays.asList gives a fixed-size list, so add or remove on the list returned by
        // getSupportedExtensions throws.
        supportedExtensions = Arrays.asList("jpg", "jpeg", "png");
    }
}

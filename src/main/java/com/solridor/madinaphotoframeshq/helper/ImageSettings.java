package com.solridor.madinaphotoframeshq.helper;

import java.util.Arrays;
import java.util.List;

public final class ImageSettings {

    public static final ImageSettings INSTANCE;
    private static final int minSpanCount = 2;
    private static final int maxSpanCount = 8;
    private static final List<String> supportedExtensions;

    private ImageSettings() {
    }

    public final int getMinSpanCount() {
        return minSpanCount;
    }

    public final int getMaxSpanCount() {
        return maxSpanCount;
    }

    public final List<String> getSupportedExtensions() {
        return supportedExtensions;
    }

    static {
        INSTANCE = new ImageSettings();
        // Entries are lowercase and have no dot. The list is fixed-size and shared, so add or
        // remove on it throws.
        supportedExtensions = Arrays.asList("jpg", "jpeg", "png");
    }
}

/*
 * Serializable entry holding a position and a visibility flag, both changeable through setters
 * after construction.
 */
package com.solridor.madinaphotoframeshq.model;

import java.io.Serializable;

public final class ImagesListModel implements Serializable {
    /**
     * Without setter calls, position stays 0 and the flag stays false.
     */
    private int position;
    private boolean isVisibility;

    public final int getPosition() {
        return position;
    }

    public final boolean isVisibility() {
        return isVisibility;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setVisibility(boolean visibility) {
        isVisibility = visibility;
    }

    @Override
    public String toString() {
        return "ImagesListModel{" +
                "position=" + position +
                ", visibility=" + isVisibility +
                '}';
    }
}

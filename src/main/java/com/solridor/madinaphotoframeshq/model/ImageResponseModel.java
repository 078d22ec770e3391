/*
 * Serializable response wrapper that nests a list of ImagesListModel entries inside the inner
 * ImagesModel, which is a separate type from the top-level ImagesModel class in this package. Each
 * level has a plain getter, setter and toString.
 */
package com.solridor.madinaphotoframeshq.model;

import java.io.Serializable;
import java.util.List;

public final class ImageResponseModel implements Serializable {

    /**
     * Null until setImages is called; getImages returns it unchecked.
     */
    private ImagesModel images;

    public final ImagesModel getImages() {
        return this.images;
    }

    public final void setImages(ImagesModel imagesModel) {
        this.images = imagesModel;
    }

    @Override
    public String toString() {
        // Delegates to the nested toString, so an unset images field prints as null.
        return "ImageResponseModel{Images=" + this.images + '}';
    }

    public static final class ImagesModel implements Serializable {
        private List<ImagesListModel> imagesList;

        public final List<ImagesListModel> getImagesList() {
            return this.imagesList;
        }

        public final void setImagesList(List<ImagesListModel> images) {
            this.imagesList = images;
        }

        @Override
        public String toString() {
            return "ImagesModel{ImagesList=" + this.imagesList + '}';
        }
    }
}

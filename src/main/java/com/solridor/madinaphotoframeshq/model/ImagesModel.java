/*
 * Serializable pair of an image name and a resource id, reachable through public fields or through
 * getters and setters.
 */
package com.solridor.madinaphotoframeshq.model;

import com.solridor.madinaphotoframeshq.R;

import java.io.Serializable;

public class ImagesModel implements Serializable {

    public String image_name="";
    /**
     * A no-argument object starts with an empty name and the launcher icon resource, so its name
     * is not null unless null is later set.
     */
    public int img_id= R.mipmap.ic_launcher;

    public ImagesModel() {

    }

    public ImagesModel(String image_name, int img_id) {
        this.image_name = image_name;
        this.img_id = img_id;
    }

    public String getImage_name() {
        return image_name;
    }

    public int getImg_id() {
        return img_id;
    }


    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }
}

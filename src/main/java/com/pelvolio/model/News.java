/*
 * Serializable news item with counts, type ids, and an array of image URLs that ParamName maps to
 * imageUrls.
 */
package com.pelvolio.model;

import com.pelvolio.network.ParamName;

import java.io.Serializable;

public class News implements Serializable {
    public String id;
    public String createDate;
    public int evaluationCount;
    public int houseCount;
    public int pageType;
    public String houseId;
    public String newContent;
    public String newTitle;
    public String newType;
    public String shareCount;
    public String systemTypeId;
    @ParamName("imageUrls")
    public String[] images;

    public String getFirstImage() {
        // Returns null when the array is null or empty, and otherwise the first URL.
        return (images == null || images.length == 0) ? null : images[0];
    }
}

/*
 * Serializable banner record whose title, image, content and link fields ParamName maps to the
 * activityTitle, activityImages, activityContent and activityUrl keys.
 */
package com.pelvolio.model;

import com.pelvolio.network.ParamName;

import java.io.Serializable;

public class Banner implements Serializable{
    public String id;
    @ParamName("activityTitle")
    public String title;
    @ParamName("activityImages")
    public String image;
    @ParamName("activityContent")
    public String content;
    @ParamName("activityUrl")
    public String targUrl;
}

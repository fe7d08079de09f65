package com.pelvolio.model;

/**
 * The praise a student gave a post; its id is what noAgree takes back.
 */
public class TempMedia {
    private int id;

    public int getId() {
        return id;
    }
}

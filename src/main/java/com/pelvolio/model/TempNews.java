/*
 * Plain holder pairing a string id with integer news and student ids. Its accessors store and
 * return values unchanged, and the ints read as 0 until set.
 */
package com.pelvolio.model;

public class TempNews {
    private String id;
    private int newId;
    private int studentId;
    public void setId(String id) {
        this.id = id;
    }

    public void setNewId(int newId) {
        this.newId = newId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getId() {
        return id;
    }

    public int getNewId() {
        return newId;
    }

    public int getStudentId() {
        return studentId;
    }


}

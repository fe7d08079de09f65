/*
 * Plain record of one comment: the commenter's student details, its text and time, a deleted flag
 * held as a string, and a schoolNewId reference.
 */
package com.pelvolio.model;

public class MediaComment {
    public String id;
    public String studentId;
    public String evaluationContent;
    public String evaluationTime;
    public String isDeleted;
    public String sex;
    public String studentName;
    public String department;
    public String schoolNewId;
    public String studentUrl;
}

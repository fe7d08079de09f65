/*
 * Serializable post by a student, with author details, title, address, time and content. Its
 * praise and evaluation counts are strings, and it keeps raw talkImages text alongside a separate
 * imageUrls array.
 */
package com.pelvolio.model;

import java.io.Serializable;

public class StudentMedia implements Serializable {

    public String studentId;
    public int praiseId;
    public String praiseCount;
    public String evaluationCount;
    public String id;
    public String talkTitle;
    public String talkAddress;
    public String talkTime;
    public String createTime;
    public String sex;
    public String systemTypeId;
    public String typeName;
    public String talkContent;
    public String talkImages;
    public String studentName;
    public String department;
    public String major;
    public String studentUrl;
    public String[] imageUrls;
}

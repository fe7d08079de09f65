/*
 * Serializable timetable entry for a student. Most fields are public, while date and courseIndex
 * sit behind plain accessors that store and return values unchanged.
 */
package com.pelvolio.model;

import java.io.Serializable;

public class Course implements Serializable {
    public String id;
    public int studentId;
    public int scheduleNo;

    public String classroom;
    public String courseId;
    public String courseName;
    public String courseTeacher;
    public String courseTime;
    public String courseWeek;
    public String courseSection;
    /**
     * date is held as a raw string, and no format is enforced.
     */
    private String date;
    private int courseIndex;
    public int useCount;
    public void setDate(String date)
    {
        this.date =date;
    }

    public String getDate()
    {
        return  date;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }
}

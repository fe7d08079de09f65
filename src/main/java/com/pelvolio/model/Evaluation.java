/*
 * Plain record of an evaluation's date, student name and content text.
 */
package com.pelvolio.model;

public class Evaluation {
    public String evaluationDate;
    public String studentName;
    public String evaluationContent;
}

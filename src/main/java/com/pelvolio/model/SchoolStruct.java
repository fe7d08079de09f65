/*
 * One node of a school's structure, named through the ParamName key dataName and linked to a
 * parent by parentId. check reports whether id is anything other than "-1".
 */
package com.pelvolio.model;

import android.text.TextUtils;

import com.pelvolio.network.ParamName;

public class SchoolStruct {
    public String id;
    public String schoolId;
    public String dataType;
    @ParamName("dataName")
    public String structName;
    public String address;
    public String createTime;
    public int parentId;


    public SchoolStruct(){}

    /**
     * Takes schoolId before id, the reverse of the order in which the fields are declared.
     */
    public SchoolStruct(String schoolId, String id, String dataType, String structName){
        this.id = id;
        this.schoolId = schoolId;
        this.dataType = dataType;
        this.structName = structName;
    }

    public boolean check(){
        return !TextUtils.equals("-1", id);
    }
}

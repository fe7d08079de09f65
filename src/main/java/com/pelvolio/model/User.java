/*
 * Student profile that extends Client. ParamName maps its password to loginPassword, schoolId
 * starts at "-1", and check tests that the login fields are filled.
 */
package com.pelvolio.model;

import android.text.TextUtils;

import com.pelvolio.network.ParamName;

public class User extends Client implements Cloneable {
    public String name;
    @ParamName("loginPassword")
    public String password;

    public int addDayCount;
    public String schoolId = "-1";
    public String major;
    public String majorId;
    public String department;
    public String departmentId;
    public String studentSign;
    public String sex;
    public String grade;
    public int schoolMoney;
    public String schoolName;
    public String imageUrl;
    public String recommend;
    public int signCount;



    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean check() {
        // True only when phone and password are both non-empty.
        return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password);
    }
}

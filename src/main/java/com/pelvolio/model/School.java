/*
 * Serializable school pick, an id plus its name, that can tell a real choice from the "-1"
 * placeholder.
 */
package com.pelvolio.model;

import android.text.TextUtils;

import java.io.Serializable;

public class School implements Serializable {
    public String id;
    public String schoolName;

    public School() {
    }

    public School(String id, String schoolName) {
        this.id = id;
        this.schoolName = schoolName;
    }

    /**
     * An id of "-1" means no school was chosen.
     */
    public boolean check() {
        // A null id differs from "-1", so check returns true for it.
        return !TextUtils.equals("-1", id);
    }
}

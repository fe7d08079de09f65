package com.pelvolio.adapters;

import android.content.Context;

import com.pelvolio.model.School;

/**
 * One row per School, showing its name.
 */
public class SchoolAdapter extends NameListAdapter<School> {

    public SchoolAdapter(Context context) {
        super(context);
    }

    @Override
    String name(School item) {
        return item.schoolName;
    }
}

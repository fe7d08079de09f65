/*
 * Names each SchoolStruct row by its structName and relies on NameListAdapter for inflating rows
 * and holding the list.
 */
package com.pelvolio.adapters;

import android.content.Context;

import com.pelvolio.model.SchoolStruct;

/**
 * One row per SchoolStruct, showing its name.
 */
public class SelectorAdapter extends NameListAdapter<SchoolStruct> {

    public SelectorAdapter(Context context) {
        super(context);
    }

    @Override
    String name(SchoolStruct item) {
        return item.structName;
    }
}

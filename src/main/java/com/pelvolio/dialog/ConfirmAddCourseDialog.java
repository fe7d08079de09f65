/*
 * Fixes ConfirmDialog's message to the add-course prompt; the caller sets the confirm action.
 */
package com.pelvolio.dialog;

import android.content.Context;

/**
 * Asks "确定添加该课程吗？"
 */
public class ConfirmAddCourseDialog extends ConfirmDialog {

    public ConfirmAddCourseDialog(Context context, int theme) {
        super(context, theme, "确定添加该课程吗？");
    }
}

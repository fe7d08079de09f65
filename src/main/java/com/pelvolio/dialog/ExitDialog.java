/*
 * Fixes ConfirmDialog's message to the logout prompt; the caller sets the confirm action.
 */
package com.pelvolio.dialog;

import android.content.Context;

/**
 * Asks "确定退出登录吗？"
 */
public class ExitDialog extends ConfirmDialog {

    public ExitDialog(Context context, int theme) {
        super(context, theme, "确定退出登录吗？");
    }
}

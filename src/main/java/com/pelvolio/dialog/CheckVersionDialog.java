/*
 * Fixes ConfirmDialog's message to the new-version download prompt; callers still set the confirm
 * action.
 */
package com.pelvolio.dialog;

import android.content.Context;

/**
 * Asks "发现新版本，是否下载？"
 */
public class CheckVersionDialog extends ConfirmDialog {

    public CheckVersionDialog(Context context, int theme) {
        super(context, theme, "发现新版本，是否下载？");
    }
}

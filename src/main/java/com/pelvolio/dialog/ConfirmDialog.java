/*
 * Base for yes/no dialogs. Subclasses pass a fixed message, onCreate puts it into
 * confirm_dialog_layout and wires both buttons to onClick, and setConfirmClickListener supplies
 * what confirm does.
 */
package com.pelvolio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolio.R;

/**
 * Asks the message; confirm runs the listener, then both buttons close the dialog.
 */
class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final String message;
    private View.OnClickListener confirmListener;

    ConfirmDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);
        ((TextView) findViewById(R.id.message)).setText(message);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Can be set before or after the dialog is shown, since onClick reads the field only when a
     * button is pressed.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. Without a listener, confirm behaves just like cancel.
        if (v.getId() == R.id.confirm && confirmListener != null) {
            confirmListener.onClick(v);
        }
        dismiss();
    }
}

package com.pelvolio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolio.R;

/**
 * Asks "发现新版本，是否下载？"; confirm runs the listener, then both buttons close the dialog.
 */
public class CheckVersionDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener confirmListener;

    public CheckVersionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);
        ((TextView) findViewById(R.id.message)).setText("发现新版本，是否下载？");
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm && confirmListener != null) {
            confirmListener.onClick(v);
        }
        dismiss();
    }
}

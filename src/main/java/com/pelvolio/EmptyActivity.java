/*
 * Shows a placeholder layout whose header title comes from the "extra_title" intent extra, or
 * "default" when the extra is absent.
 */
package com.pelvolio;

import android.os.Bundle;

public class EmptyActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);
        if (getIntent() != null && getIntent().hasExtra("extra_title")) {
            // The title is set in onCreate, before onStart passes it to the header.
            title = getIntent().getStringExtra("extra_title");
        }
    }

    private String title = "default";

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, title);
    }
}

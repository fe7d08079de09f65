/*
 * Shows the campus map layout under a header with only a left button and a fixed title.
 */
package com.pelvolio;

import android.os.Bundle;

public class CampusMapActivity extends HeaderActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_map_layout);
    }

    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "校内地图");
    }
}

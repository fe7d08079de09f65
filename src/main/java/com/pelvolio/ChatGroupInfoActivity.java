/*
 * Shows the group information layout under a header with only a left button; this code reads no
 * extras and binds no data.
 */
package com.pelvolio;

import android.os.Bundle;

public class ChatGroupInfoActivity extends HeaderActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_group_layout);
    }

    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "群信息");
    }
}

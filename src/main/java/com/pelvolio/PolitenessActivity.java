/*
 * Static screen that shows the registration reward layout under a header with a back-style left
 * button.
 */
package com.pelvolio;

import android.os.Bundle;

public class PolitenessActivity extends HeaderActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.politeness_layout);
  }

  @Override protected void onStart() {
    super.onStart();
    initHeaderStyle(HeaderStyle.LEFT, "登记有礼");
  }
}

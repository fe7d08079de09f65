/*
 * Loads the "url" extra into a WebView under a back-only header titled by the "extra_title" extra.
 */
package com.pelvolio;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * A web page ("url") under the header titled "extra_title".
 */
public class ThirdWebActivity extends HeaderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_web_layout);
		WebView web = (WebView) findViewById(R.id.web);
		String url = getIntent().getStringExtra("url");
		// Without a url the WebView is left blank rather than given a null address.
		if (url != null) {
			web.loadUrl(url);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// LEFT hides the right button. This call must follow super.onStart(), which looks that
		// button up.
		initHeaderStyle(HeaderStyle.LEFT, getIntent().getStringExtra("extra_title"));
	}
}

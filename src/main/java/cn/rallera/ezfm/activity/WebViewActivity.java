/*
 * Opens the address from the "websiteUrl" extra in an in-app WebView with JavaScript turned on.
 */
package cn.rallera.ezfm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolio.R;

/**
 * 网页：打开 WodeActivity 传来的地址（extra "websiteUrl"）。
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		WebView webView = (WebView) findViewById(R.id.video_webview);
		// JavaScript is off by default in WebView, so pages that need scripts rely on this
		// setting.
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页里打开，不交给浏览器
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("websiteUrl"));
	}
}

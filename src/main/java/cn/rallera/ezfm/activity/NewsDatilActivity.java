/*
 * Shows one news page inside the app's own WebView, loaded from the "ulr" extra.
 */
package cn.rallera.ezfm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolio.R;

/**
 * 新闻详情：在网页里打开 InforListAdpter 传来的新闻链接（extra "ulr"）。
 */
public class NewsDatilActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		WebView webView = (WebView) findViewById(R.id.news_detail_webview);
		// 链接在本页里打开，不交给浏览器
		webView.setWebViewClient(new WebViewClient());
		// The extra key is spelled "ulr". The sender must use the same spelling, or the url is
		// null.
		webView.loadUrl(getIntent().getStringExtra("ulr"));
	}
}

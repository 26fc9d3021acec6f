package cn.calnotra.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.fxtone.activity.R;

/**
 * Shows the web page of the intent's URL.
 */
public class WebViewActivity extends SimbaHeaderActivity {

	public static final String URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initComponent();
		initEvent();
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(URL));
	}
}

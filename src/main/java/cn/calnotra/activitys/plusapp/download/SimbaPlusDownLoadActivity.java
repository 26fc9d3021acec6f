package cn.calnotra.activitys.plusapp.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.fxtone.activity.R;

/**
 * Opens a light app: the page at its address (extra urlType) with its parameters (extra param).
 * The H5 runtime that would run a downloaded app package is not on this host.
 */
public class SimbaPlusDownLoadActivity extends SimbaHeaderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initComponent();
		initEvent();
		String appName = getIntent().getStringExtra("appName");
		setTitle(TextUtils.isEmpty(appName) ? getIntent().getStringExtra("appId") : appName);
		String url = getIntent().getStringExtra("urlType");
		String param = getIntent().getStringExtra("param");
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(TextUtils.isEmpty(param) ? url : url + (url.contains("?") ? "&" : "?") + param);
	}
}

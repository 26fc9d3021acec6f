package cn.calnotra.activitys.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.fxtone.activity.R;

import org.json.JSONObject;

/**
 * A screen that shows web pages in its WebView (R.id.webview) and tells the subclass of their
 * loading progress.
 */
public abstract class BaseBrowserActivity extends SimbaBaseActivity {

	protected WebView mWebView;

	@Override
	protected void initComponent() {
		super.initComponent();
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				updateProgress(newProgress);
			}
		});
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public abstract void newTab(String url);

	public abstract void newTab(String tag, String url);

	public abstract void updateProgress(int n);

	public abstract void updateHistory(String title, String url);

	public abstract void hideActionBar();

	public abstract void showActionBar();

	public abstract boolean setNavigationBarInfo(JSONObject json);

	public abstract void setCurrentWebViewTag(String tag);
}

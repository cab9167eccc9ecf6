/*
 * Displays a web page whose URL and toolbar title come from the launching intent, under the extras
 * "WebviewUrl" and "WebviewTitle". onCreate sets the layout, and initViews then reads the extras,
 * sets up the toolbar and loads the page with JavaScript enabled. CustomWebViewClient shows the
 * progress bar while a page loads and hides it when the page finishes. Links stay inside this web
 * view. The toolbar's navigation button and the back key both finish with a fade transition.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valvavan.R;
import com.valvavan.ui.util.CrashHandler;

/**
 * This class displays the webpage in webview.
 */

public class WebViewActivity extends AppCompatActivity {

	/**
	 * The activity itself, used to resolve colours for the toolbar.
	 */
	Context context = WebViewActivity.this;
	WebView webView;
	String webViewUrl, webViewTitle;
	Toolbar toolbar;
	ProgressBar progressBar;

	/**
	 * Configures the web view and loads the given URL.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl(String url) {
		// The client is set before the first load, so the load's start and finish callbacks reach
		// CustomWebViewClient.
		webView.setWebViewClient(new CustomWebViewClient());
		// Hidden until onPageStarted makes it visible.
		progressBar.setVisibility(View.GONE);
		// Required for pages that rely on scripts; the SuppressLint above covers this call.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Overview mode with a wide viewport fits the page to the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);

		webView.loadUrl(url);

	}

	private void initViews() {
		Intent i = getIntent();
		// getExtras() must be non-null; a missing key leaves the URL or title null.
		Bundle b = i.getExtras();
		webViewUrl = b.getString("WebviewUrl");
		webViewTitle = b.getString("WebviewTitle");
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		webView = (WebView) findViewById(R.id.webView1);
		progressBar = (ProgressBar) findViewById(R.id.downloadImage);
		setupToolbar();
		loadUrl(webViewUrl);
	}

	private void setupToolbar() {
		// The title comes from the intent extra and may be null.
		toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.white));
		toolbar.setTitle(webViewTitle);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The up arrow is handled here; onOptionsItemSelected also finishes on the home item.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The fade animation replaces the default closing transition.
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so any menu selection counts as handled.
		return true;
	}

	/**
	 * Custom web view client with web view listeners.
	 * 
	 */
	private class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the bar and fills it once each page finishes.
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(100);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Resets the bar to zero and shows it when a page starts, including pages reached
			// through links.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Errors get only the default handling; the progress bar stays as the last page
			// callback left it.
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedHttpError(WebView view,
				WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);

		}

		// Certificate errors are not bypassed; the default handling cancels the load.
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link loads in this same web view. Returning true tells WebView the app has
			// taken over the navigation, so no outside browser opens.
			view.loadUrl(url);
			return true;
		}

	}

}

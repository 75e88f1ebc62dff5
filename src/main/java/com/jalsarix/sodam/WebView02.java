package com.jalsarix.sodam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page at the extra "path", titled with the extra "name". Links open in the same
 * view.
 */
public class WebView02 extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview02);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setTitle(getIntent().getStringExtra("name"));

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("path"));
	}
}

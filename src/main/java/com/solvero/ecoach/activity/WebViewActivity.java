/*
 * Shows the page from the String extra "url" in a WebView with JavaScript on. Links load inside
 * the same view, the chrome client copies each page title into the header, and back steps through
 * the WebView history before leaving the screen. The WebView is destroyed in onDestroy, before the
 * superclass call.
 */
package com.solvero.ecoach.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvero.ecoach.R;

/**
 * 网页：显示 String extra "url" 的页面，标题取网页标题。返回键先在网页里后退。
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView titleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        titleTxt = (TextView) findViewById(R.id.web_view_title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTxt.setText(title);
            }
        });
        findViewById(R.id.web_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra("url");
        // Without the extra, the screen stays on an empty page with no title.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed when the screen goes away, before the activity finishes its own
        // teardown.
        webView.destroy();
        super.onDestroy();
    }
}

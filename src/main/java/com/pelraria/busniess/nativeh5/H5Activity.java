/*
 * The title extra decides the title bar: null hides it, an empty string lets each loaded page fill
 * it, and any other text stays fixed.
 */
package com.pelraria.busniess.nativeh5;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.walkmonkey.R;

/**
 * 网页页面：WebView 打开 url，有标题时显示标题栏。
 */
public class H5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        String title = getIntent().getStringExtra("title");
        final TextView titleView = findViewById(R.id.tv_title);
        // Only null hides the bar; an empty string keeps it visible.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // isEmpty is also true for null, so the page-title listener is attached in that case too
        // and writes into the hidden view.
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleView.setText(pageTitle);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

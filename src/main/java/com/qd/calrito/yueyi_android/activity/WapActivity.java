/*
 * Shows a URL in a WebView under a title bar; both values come from the extras that jump writes,
 * and the screen has no events of its own.
 */
package com.qd.calrito.yueyi_android.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.view.TitleView;

/**
 * A web page (licence, privacy, help) under a title bar.
 */
public class WapActivity extends BaseActivity {

    TitleView titleView;
    WebView webView;

    /**
     * Callers pass the page title and the URL, and initView reads them back under "title" and
     * "url".
     */
    public static void jump(Context context, String title, String url) {
        Intent intent = new Intent(context, WapActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wap;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleView);
        webView = findViewById(R.id.webView);
        titleView.setTitle(getIntent().getStringExtra("title"));
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initEvent() {
    }
}

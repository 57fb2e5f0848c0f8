/*
 * Opens a URL in a WebView. start packs the title and URL into the intent, handleIntent reads them
 * back into the fields, initTitleBar shows the title, and initData loads the page into the WebView
 * that initViews created. The fields must be filled before initTitleBar and initData read them.
 */
package com.pelrevex.comic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.base.TitleBarActivity;

/**
 * Shows one web page, with the given title in the title bar.
 */
public class H5Activity extends TitleBarActivity {
    private WebView webView;
    private String title = "";
    private String url = "";

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without an intent the fields stay empty strings; with an intent that lacks an extra,
        // getStringExtra gives null, which replaces the default.
        if (intent != null) {
            title = intent.getStringExtra("h5_title");
            url = intent.getStringExtra("h5_url");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle(title);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.activity_h5_webview);
        // Links followed on the page open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the base class tears the activity down; nothing uses it
        // after this.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The extra keys must match the ones read in handleIntent.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("h5_title", title);
        intent.putExtra("h5_url", url);
        context.startActivity(intent);
    }
}

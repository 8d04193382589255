/*
 * Opens a page whose address arrives as an Intent extra, in a WebView with JavaScript on, and
 * makes the title bar's back button close the screen.
 */
package com.live.live.commom;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.live.R;

/**
 * Shows one web page inside the app, titled with the page's own title.
 */
public class WebViewActivity extends BaseActivity {

    public static void forward(Context context, String url) {
        // The "url" key must match the one read in doBusiness.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_webview;
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public void viewInitialization() {
        setBackPress();
    }

    @Override
    public void doBusiness() {
        WebView webView = $(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed in the page load inside this view rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleTx(title);
            }
        });
        // This is null if the screen was started without forward's extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

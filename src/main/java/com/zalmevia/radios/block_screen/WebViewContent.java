/*
 * A single static helper with no state; each call adds another WebView on top of any already in
 * the holder.
 */
package com.zalmevia.radios.block_screen;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Shows the server's block screen: HTML that takes the place of the whole app.
 */
public class WebViewContent {

    /**
     * Adds a WebView that fills the holder and loads the HTML into it as UTF-8.
     */
    public static void showContentInWebView(Activity activity, RelativeLayout holder, String html) {
        WebView webView = new WebView(activity);
        holder.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a null base URL the page gets about:blank as its origin, so relative paths in the
        // HTML do not resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}

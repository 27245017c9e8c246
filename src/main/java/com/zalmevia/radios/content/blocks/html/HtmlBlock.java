/*
 * Renders a block's HTML string in a WebView styled from the block's text style. CSS that
 * HtmlHelper builds from the style's colour, font and size is put in front of the block's "html"
 * param. Any http or https link tapped in the page is handed to the system as a view intent
 * instead of being loaded in place.
 */
package com.zalmevia.radios.content.blocks.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.internal.LinkedTreeMap;
import com.zalmevia.radios.content.blocks.Block;
import com.zalmevia.radios.helpers.HtmlHelper;

public class HtmlBlock extends Block<HtmlBlockStyle> {

    public HtmlBlock(LinkedTreeMap<String, Object> params, HtmlBlockStyle style) {
        super(params, style);
    }

    @Override
    public View build(Context context) {
        WebView webView = new WebView(context);
        // Scripts stay off, so the page is shown as static markup.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The background is transparent so that the host layout shows behind the text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Web links are opened outside the app
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.requestFocus();

                // Only web schemes are sent to an outside app. Returning false for a null URL or
                // any other scheme lets the WebView load it itself.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(myIntent);

                    return true;
                }

                return false;
            }
        });

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The extra CSS rule gives every link a fixed colour and an underline. The encoding
        // argument can be null because the MIME type already names UTF-8.
        webView.loadDataWithBaseURL(HtmlHelper.setBaseUrl(), HtmlHelper.setDefaultHtmlStyle(context, getStyle().getTextStyle().getColor(), getStyle().getTextStyle().getFontName(), getStyle().getTextStyle().getSize(), "a { color: #e6173d; text-decoration: underline; }") +
                this.get("html"), "text/html; charset=UTF-8", null, null);
        return webView;
    }
}

// Stand-in for the ad SDK class WebViewScripts, written from the game's callers: runs a script in
// the ad's web view.
package com.google.ads;

import android.webkit.WebView;

public final class WebViewScripts {
    private WebViewScripts() {
    }

    public static void runScript(final WebView webView, final String script) {
        webView.loadUrl("javascript:" + script);
    }
}

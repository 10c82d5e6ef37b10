// Stand-in for the ad SDK class StateRequest, written from the game's callers: answers the ad's
// +1 state query. With no +1 service to ask, it reports "not +1'd" to the web view on the UI
// thread.
package com.google.ads;

import android.app.Activity;
import android.webkit.WebView;

public final class StateRequest implements Runnable {
    private final Activity activity;
    private final WebView webView;

    public StateRequest(final Activity activity, final WebView webView, final String url) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlusOneHelper.updatePlusOne(webView, false);
            }
        });
    }
}

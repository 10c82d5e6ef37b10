// Stand-in for the ad SDK class AdView, written from the game's callers: a plain view that keeps
// the last request given to loadAd and never fetches or shows an ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private AdRequest lastRequest;

    public AdView(final Activity activity, final AdSize adSize, final String adUnitId) {
        super(activity);
    }

    /**
     * Only stores the request; the SDK's AdView fetches an ad.
     */
    public void loadAd(final AdRequest request) {
        this.lastRequest = request;
    }
}

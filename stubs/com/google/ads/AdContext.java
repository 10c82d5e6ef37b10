// Stand-in for the ad SDK type AdContext, written from the game's callers: the per-ad context
// handed to AdLoadCallback.onAdLoaded.
package com.google.ads;

import android.app.Activity;

public interface AdContext {
    Activity getActivity();
}

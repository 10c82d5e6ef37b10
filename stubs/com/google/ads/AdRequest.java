// Stand-in for the ad SDK class AdRequest, written from the game's callers: an empty request
// passed to AdView.loadAd.
package com.google.ads;

public class AdRequest {
    public AdRequest() {
    }
}

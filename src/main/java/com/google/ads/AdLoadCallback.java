/*
 * Declares one callback that receives an AdContext, a map of string parameters and a WebView.
 */
package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

public abstract interface AdLoadCallback
{
  public abstract void onAdLoaded(AdContext source, HashMap<String, String> params, WebView webView);
}

// Stand-in for the ad SDK class AdActivity, written from the game's callers: show() carries out
// an ad's action by opening its "u" address, if it has one, from the ad's activity.
package com.google.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dordezo.manicmechanics.menus.dialogs.DialogAction;

public final class AdActivity {
    private AdActivity() {
    }

    public static void show(final AdContext adContext, final DialogAction action) {
        final Activity activity = adContext.getActivity();
        final Object url = action.getParams() == null ? null : action.getParams().get("u");
        if (activity != null && url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
        }
    }
}

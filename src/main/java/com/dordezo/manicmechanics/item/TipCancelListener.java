/*
 * Click handler on a tip's layout. It cancels the tip dialog, and the cancel also dismisses it, so
 * TipDismissListener advances to the next tip.
 */
package com.dordezo.manicmechanics.item;

import android.app.Dialog;
import android.view.View;

final class TipCancelListener implements View.OnClickListener {

    private final Dialog dialog;

    TipCancelListener(TipDialog tipDialog, Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.cancel();
    }

}

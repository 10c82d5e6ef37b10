/*
 * When a tip dialog is dismissed, this counts it and drops managed dialog 10 so that it is
 * rebuilt. It shows the next dialog while the count is at most maxTips.
 */
package com.dordezo.manicmechanics.item;

import android.content.DialogInterface;

final class TipDismissListener implements DialogInterface.OnDismissListener {

    public final void onDismiss(DialogInterface dialog) {
        TipDialog tip = this.owner;
        tip.shownCount = tip.shownCount + 1;
        this.owner.level.removeDialog(10);
        // For example, with maxTips 5, dismissing the fifth tip makes shownCount 5. That still
        // passes this check, so show runs once more and produces the level detail dialog.
        if(this.owner.shownCount <= this.owner.maxTips) {
            this.owner.show();
        }
    }
    private TipDialog owner;
    TipDismissListener(TipDialog tipDialog)
    {
        owner = tipDialog;
    }
}

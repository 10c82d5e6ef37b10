/*
 * Shows a series of gameplay tips one at a time as managed dialog 10, ending with a level detail
 * dialog. shownCount is the index of the next tip. createDialog builds the tip for that index, and
 * TipDismissListener increments the index and calls show again, so every close advances the
 * series. maxTips is 6 when multi-touch is supported and 5 otherwise. Once shownCount equals
 * maxTips the level detail dialog is returned instead of a tip; beyond that, createDialog returns
 * null.
 */
package com.dordezo.manicmechanics.item;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.menus.dialogs.DialogAction;

import org.anddev.andengine.extension.input.touch.controller.MultiTouch;

public final class TipDialog {
    final Level level;
    /**
     * With 5, the index-5 goals tip never appears, because shownCount 5 already takes the
     * detail-dialog branch.
     */
    final int maxTips;
    /**
     * Starts at 0 and is only increased by TipDismissListener.
     */
    int shownCount = 0;

    private final boolean multiTouchSupported;

    public TipDialog(Level level) {
        this.level = level;
        this.multiTouchSupported = MultiTouch.isSupported(this.level);
        this.maxTips = this.multiTouchSupported ? 6 : 5;
    }

    public final void show() {
        // TipDismissListener removes dialog 10 after each close, so this call does not reuse a
        // cached dialog.
        this.level.showDialog(10);
    }

    public final Dialog createDialog() {
        final Dialog dialog;
        // Checked before the tip branch. For example, with maxTips 5 and shownCount 5, the sixth
        // showing is the level detail dialog.
        if (shownCount == maxTips){
            dialog = DialogAction.buildLevelDetailDialog(level);
        } else if (shownCount > maxTips){
            // Reached only if the dialog is requested again after the detail dialog has been
            // shown.
            dialog = null;
        } else {
            final LinearLayout layout = new LinearLayout(level);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);

            // Here shownCount runs from 0 to maxTips minus 1, at most 5, so one case always
            // matches. For example, shownCount 2 with maxTips 6 yields the poker-intro title
            // followed by " (3/6)".
            String title = "";
            switch (shownCount) {
                case 0:
                    title = level.getString(R.string.pause_controls)
                            + " (" + new Integer(shownCount + 1) + "/" + maxTips + ")";
                    break;
                case 1:
                    title = level.getString(R.string.pause_source)
                            + " (" + new Integer(shownCount + 1) + "/" + maxTips + ")";
                    break;
                case 2:
                    title = level.getString(R.string.pause_pokerintro)
                            + " (" + new Integer(shownCount + 1) + "/" + maxTips + ")";
                    break;
                case 3:
                    title = level.getString(R.string.pause_resourcemanagement)
                            + " (" + new Integer(shownCount + 1) + "/" + maxTips + ")";
                    break;
                case 4:
                    title = level.getString(R.string.pause_throwandborder)
                            + " (" + new Integer(shownCount + 1) + "/" + maxTips + ")";
                    break;
                case 5:
                    title = level.getString(R.string.pause_goals)
                            + " (" + new Integer(shownCount + 1) + "/" + maxTips + ")";
                    break;
            }

            // Picked by the same index as the title, so the title and text always belong to the
            // same tip.
            String message = "";
            switch (shownCount) {
                case 0:
                    message = level.getString(R.string.pause_controls_detail);
                    break;
                case 1:
                    message = level.getString(R.string.pause_source_detail);
                    break;
                case 2:
                    message = level.getString(R.string.pause_pokerintro_detail);
                    break;
                case 3:
                    message = level.getString(R.string.pause_resourcemanagement_detail);
                    break;
                case 4:
                    message = level.getString(R.string.pause_throwandborder_detail);
                    break;
                case 5:
                    message = level.getString(R.string.pause_goals_detail);
                    break;
            }
            final TextView messageTextView = new TextView(level);
            messageTextView.setText(message);
            // Adds 6 pixels on each side and 2 extra pixels below the text.
            messageTextView.setPadding(6, messageTextView.getPaddingTop(), 6,
                    messageTextView.getPaddingBottom() + 2);
            messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageTextView.setTextColor(
                    messageTextView.getTextColors().getDefaultColor());
            layout.addView(messageTextView,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            final ImageView imageView = new ImageView(level);
            // The image comes from the same index as the title and message.
            switch (shownCount) {
                case 0:
                    imageView.setImageResource(R.drawable.gameplay);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.code);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.poker);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.resources);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.throwingandborder);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.goals);
                    break;
            }
            layout.addView(imageView,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // White close hint below the image, with 2 extra pixels of top padding and a layout
            // weight of 0.
            final TextView closeTipTextView = new TextView(level);
            closeTipTextView.setText(R.string.pause_closetip);
            closeTipTextView.setPadding(closeTipTextView.getPaddingLeft(),
                    closeTipTextView.getPaddingTop() + 2, closeTipTextView.getPaddingRight(),
                    closeTipTextView.getPaddingBottom());
            closeTipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            closeTipTextView.setTextColor(Color.WHITE);
            layout.addView(closeTipTextView,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

            // Back and touches outside the dialog also close it. Like a click on the layout, they
            // go through dismissal, so every close advances the series.
            dialog = new AlertDialog.Builder(level).setTitle(title).setView(layout)
                    .setCancelable(true).create();
            dialog.setCanceledOnTouchOutside(true);
            layout.setClickable(true);
            layout.setOnClickListener(new TipCancelListener(this, dialog));
            // Attached only to tip dialogs; the level detail dialog does not get this listener.
            dialog.setOnDismissListener(new TipDismissListener(this));
        }
        return dialog;
    }
}

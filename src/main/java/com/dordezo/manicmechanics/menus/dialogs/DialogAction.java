/*
 * Static factories build the game's dialogs, from plain yes/no alert boxes to custom layouts of
 * text, images and rows of buttons, and bind each control to a small listener class in this
 * package that does the work when tapped. Where a listener must close its own dialog, it receives
 * an empty ValueHolder while the dialog is still being built, and the factory fills the holder
 * with the created dialog before returning it, so the holder is set before the dialog can be
 * shown. Instances of the class are separate from the factories: each carries an action name and
 * an optional parameter map and converts to and from a Bundle.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.engine.ValueHolder;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An action name with an optional map that travels as a Bundle; none of the static dialog builders
 * read or write these instance fields.
 */
public class DialogAction {
	/**
	 * Stored under the key "action" by toBundle and read back by the Bundle constructor; null when
	 * that key is missing.
	 */
	private String action;
	/**
	 * Raw map stored under the key "params"; null when none was given or when the bundled value
	 * was not a HashMap.
	 */
	private HashMap params;
	/**
	 * Build a dialog to quit MM.
	 */
	public static Dialog buildQuitDialog(Activity activity){
		// The dialog is not cancelable and has only a Yes button, so the back key does not close
		// it, and Yes finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.quit_dialog_question)
		       .setPositiveButton(R.string.yes, new FinishActivityClickListener(activity))
		       .setCancelable(false);
		return builder.create();
	}
	/**
	 * Build the dialog asking whether to leave the level (OK leaves, cancel just closes).
	 */
	public static Dialog buildLeaveLevelDialog(Level level){
		String debugMessage = "get confirm dialog, engine is running: " + level.getEngine().isRunning();
		
		// The OK listener needs the dialog before it exists, so it gets this empty holder, which
		// is filled right after create() and before the dialog is returned.
		ValueHolder<Dialog> dialog = new ValueHolder<Dialog>();
		AlertDialog.Builder builder = new AlertDialog.Builder(level);
		builder.setMessage(R.string.start_dialog_question)
		       .setPositiveButton(R.string.ok, new LeaveLevelClickListener(dialog,level))
		       .setNegativeButton(R.string.cancel, null);
		dialog.value = builder.create();
		return dialog.value;
	}
	/**
	 * Build a dialog to reset the level.
	 */
	public static Dialog buildResetDialog(Level level){
		AlertDialog.Builder builder = new AlertDialog.Builder(level);
		// OK asks the level manager to reload the level; Cancel only closes the dialog.
		builder.setMessage(R.string.confirm_reset_question)
		       .setPositiveButton(R.string.confirm_reset_yes, new ResetLevelClickListener(level))
		       .setNegativeButton(R.string.confirm_reset_cancel, null);
		return builder.create();
	}
	/**
	 * Attach an onDismiss listener to the dialog
	 */
	public static Dialog attachDismissListener(Activity activity, int dialogId, Dialog dialog){
		// On dismiss, the dialog is removed from the activity's managed dialogs, so the next
		// request for this id builds a fresh dialog instead of reusing this instance.
		dialog.setOnDismissListener(new RemoveDialogOnDismissListener(activity, dialogId));
		// Clearing the dim flag keeps the screen behind the dialog at full brightness.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return dialog;
	}
	/**
	 * Build the info dialog.
	 */
	public static Dialog buildInfoDialog(Activity activity){
		LinearLayout ll_container = new LinearLayout(activity);
		ll_container.setOrientation(LinearLayout.VERTICAL);
		ll_container.setGravity(Gravity.CENTER_HORIZONTAL);
		
		TextView tv = new TextView(activity);
		tv.setText(R.string.info_dialog_body);
		// setPadding takes raw pixels, not dp, so these 18-pixel side margins take up less
		// physical space on denser screens.
		tv.setPadding(18, tv.getPaddingTop(), 18, tv.getPaddingBottom());
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextColor(Color.WHITE);
		// setTextSize with a bare float uses scaled pixels, so 18 also follows the user's
		// font-size setting.
		tv.setTextSize(18f);
		// Weight 0 keeps the text at its wrapped height, so it claims none of the leftover space.
		ll_container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		
		ImageView iv = new ImageView(activity);
		iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_launcher_dev));
		iv.setPadding(iv.getPaddingLeft(), 32, iv.getPaddingRight(), iv.getPaddingBottom());
		// Tapping the icon opens the game's market page; the click stays on the image and does not
		// reach the container's cancel listener.
		iv.setOnClickListener(new ShowAdsClickListener(activity));
		ll_container.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		
		final AlertDialog dialog = new AlertDialog.Builder(activity)
		                .setTitle(R.string.info_dialog_title)
		                .setView(ll_container)
		                .setCancelable(true)
		                .create();
		// The dialog closes on a tap outside, on the back key, or through the container's listener
		// below when its body is tapped.
		dialog.setCanceledOnTouchOutside(true);
		ll_container.setClickable(true);
		ll_container.setOnClickListener(new CancelDialogClickListener(dialog));
		return dialog;
		
	}
	/**
	 * Display the about dialog.
	 */
	public static Dialog buildAboutDialog(Activity activity){
		LinearLayout ll_container = new LinearLayout(activity);
		ll_container.setOrientation(LinearLayout.VERTICAL);
		ll_container.setGravity(Gravity.CENTER_HORIZONTAL);
		
		TextView tv1 = new TextView(activity);
		tv1.setText(R.string.original_credit);
		// The auto-link mask is cleared and links are then added once with Linkify.ALL, which
		// turns web addresses, email addresses, phone numbers and map addresses in the first
		// credit into tappable links.
		tv1.setAutoLinkMask(0);
		Linkify.addLinks(tv1, Linkify.ALL);
		tv1.setPadding(6, tv1.getPaddingTop(), 6, tv1.getPaddingBottom());
		tv1.setGravity(Gravity.CENTER_HORIZONTAL);
		// The color list is replaced by its own default color, so the text keeps one color in
		// every view state.
		tv1.setTextColor(tv1.getTextColors().getDefaultColor());
		ll_container.addView(tv1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		
		ImageView iv = new ImageView(activity);
		iv.setImageResource(R.drawable.ic_beer);
		ll_container.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView tv2 = new TextView(activity);
		tv2.setText(R.string.mod_credit);
		// The mask is cleared here as well but no Linkify call follows, so the second credit has
		// no tappable links.
		tv2.setAutoLinkMask(0);
		tv2.setPadding(6, tv2.getPaddingTop(), 6, tv2.getPaddingBottom());
		tv2.setGravity(Gravity.CENTER_HORIZONTAL);
		tv2.setTextColor(tv2.getTextColors().getDefaultColor());
		ll_container.addView(tv2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));

		ImageView iv2 = new ImageView(activity);
		iv2.setImageResource(R.drawable.dev_logo);
		ll_container.addView(iv2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView tv3 = new TextView(activity);
		tv3.setText(R.string.tap_outside_to_close);
		tv3.setPadding(tv3.getPaddingLeft(), 6, tv3.getPaddingRight(), tv3.getPaddingBottom());
		tv3.setGravity(Gravity.CENTER_HORIZONTAL);
		tv3.setTextColor(Color.WHITE);
		ll_container.addView(tv3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		
		final AlertDialog dialog = new AlertDialog.Builder(activity)
		                .setTitle(R.string.about_dialog_title)
		                .setView(ll_container)
		                .setCancelable(true)
		                .create();
		dialog.setCanceledOnTouchOutside(true);
		ll_container.setClickable(true);
		ll_container.setOnClickListener(new CancelDialogClickListener(dialog));	
		return dialog;
		
	}
	/**
	 * Display the level complete dialog.
	 */
	public static Dialog buildLevelCompleteDialog(Level level){
		Dialog dialog;
		// When levelType is 10, the row has three slots: Resume, the clickable app icon and
		// Dismiss. Every other value gets four buttons: Next, Resume, Show solution and Dismiss.
		if (level.levelType == 10) {
			LinearLayout ll_buttons = new LinearLayout(level);
			ll_buttons.setOrientation(LinearLayout.HORIZONTAL);
			// Each child is added with width 0 and weight 1, so the slots split the row equally:
			// thirds in this branch and quarters in the other.
			ll_buttons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			ValueHolder<Dialog> finishedDialog = new ValueHolder<Dialog>();
			addResumeButton(level, ll_buttons, finishedDialog);
			ImageView iv = new ImageView(level);
			iv.setImageDrawable(level.getResources().getDrawable(R.drawable.ic_launcher_dev));
			iv.setOnClickListener(new ShowAdsClickListener(level));
			ll_buttons.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
			addDismissButton(level, ll_buttons, finishedDialog);
			dialog = new AlertDialog.Builder(level)
	                .setTitle(R.string.thanks_for_playing)
	                .setMessage(R.string.level_finished)
	                .setView(ll_buttons)
	                .setOnCancelListener(new DismissEngineCancelListener(level))
	                .create();
			// This must be set before the dialog is shown; the Resume and Dismiss listeners read
			// it on their first tap.
			finishedDialog.value = dialog;
		}
		else {
			String debugMessage = "get level complete dialog, engine is running: "
					+ level.getEngine().isRunning();
			LinearLayout ll_buttons = new LinearLayout(level);
			ll_buttons.setOrientation(LinearLayout.HORIZONTAL);
			ll_buttons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

			ValueHolder<Dialog> completeDialog = new ValueHolder<Dialog>();
			Button next = new Button(level);
			next.setText(R.string.next_level_button);
			// Next, Show solution and the shared buttons all read the same holder, filled once the
			// dialog is created.
			next.setOnClickListener(new NextLevelClickListener(completeDialog,level));
			ll_buttons.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
			addResumeButton(level, ll_buttons, completeDialog);

			Button showSolution = new Button(level);
			showSolution.setText(R.string.show_level_solution);
			showSolution.setOnClickListener(new ShowLevelHintClickListener(completeDialog,level));
			ll_buttons.addView(showSolution, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));

			addDismissButton(level, ll_buttons, completeDialog);


			String message = level.getResources().getString(R.string.level_solved)+"                                   ";
			dialog = new AlertDialog.Builder(level)
			.setTitle(R.string.level_complete)
			.setMessage(message)
			.setView(ll_buttons)
			.setOnCancelListener(new LevelCompleteCancelListener(level))
			.create();

			completeDialog.value = dialog;
		}
		return dialog;
	}
	/**
	 * Build the finish dialog. Quit/close app.
	 */
	public static Dialog buildFinishDialog(Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Same shape as the quit dialog: the back key does not close it, and Yes finishes the
		// activity.
		builder.setMessage(R.string.finish_dialog_question)
		       .setPositiveButton(R.string.yes, new FinishActivityClickListener(activity))
		       .setCancelable(false);
		return builder.create();
	}
	/**
	 * This dialog shows the description of the level you're playing.
	 */
	public static Dialog buildLevelDetailDialog(Level level){
		LinearLayout ll_container = new LinearLayout(level);
		ll_container.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		ll_container.setOrientation(LinearLayout.VERTICAL);
		
		// The title is levelType, a dot and a space, then the title. For example, levelType 3 with
		// a null title gives "3. ".
		String levelString = new StringBuilder()
									.append(level.levelType)
									.append(". ").toString()
									+ (level.title != null ? level.title : ""); 
		
		ScrollView sv = new ScrollView(level);
		TextView tv = new TextView(level);
		// The scrollable description is added only for non-empty text. With null or "", the dialog
		// holds only the tap-outside line, yet tv and sv still get the click listeners below.
		if (level.description != null && !level.description.equals("")) {
			int padding_in_dp = 6;  // 6 dps
			// Converts 6 dp to pixels for this screen. At density 1.5 that is 9 px; at 2.75 it is
			// 16.5, which the cast truncates to 16.
			int padding_in_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_in_dp, level.getResources().getDisplayMetrics());
			
			tv.setText(level.description);
			tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
			tv.setTextColor(tv.getTextColors().getDefaultColor());
			// The size is in dp, so unlike setTextSize(float) it ignores the user's font scale.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			sv.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			// Weight 1 gives the scroll view the height left over after the weight-0 line below
			// it, so long descriptions scroll instead of pushing that line away.
			ll_container.addView(sv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		
		TextView tv2 = new TextView(level);
		tv2.setText(R.string.tap_outside_to_close);
		tv2.setPadding(tv2.getPaddingLeft(), 6, tv2.getPaddingRight(), tv2.getPaddingBottom());
		tv2.setGravity(Gravity.CENTER_HORIZONTAL);
		tv2.setTextColor(Color.WHITE);
		ll_container.addView(tv2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		
		final AlertDialog dialog = new AlertDialog.Builder(level)
		                .setTitle(levelString)
		                .setView(ll_container)
		                .setCancelable(true)
		                .create();
		dialog.setCanceledOnTouchOutside(true);
		// Each layer gets its own cancel listener because a clickable view keeps the taps it
		// receives. With all three set, a tap on the text, the scroll view or the bare container
		// closes the dialog.
		tv.setClickable(true);
		tv.setOnClickListener(new CancelDialogClickListener(dialog));
		sv.setClickable(true);
		sv.setOnClickListener(new CancelDialogClickListener(dialog));
		ll_container.setClickable(true);
		ll_container.setOnClickListener(new CancelDialogClickListener(dialog));	
		return dialog;
	}
	/**
	 * Build the confirm exit dialog.
	 */
	public static Dialog buildConfirmExitDialog(Level level){
		ValueHolder<Dialog> confirmExitDialog = new ValueHolder<Dialog>();
		AlertDialog.Builder builder = new AlertDialog.Builder(level);
		builder.setMessage(R.string.confirm_exit_question)
		       .setPositiveButton(R.string.ok, new LeaveLevelClickListener(confirmExitDialog, level))
		       .setNegativeButton(R.string.cancel, new MenuExitClickListener(level))
		       .setOnCancelListener(new MenuExitCancelListener(level));
		confirmExitDialog.value = builder.create();
		return confirmExitDialog.value;
	}
	

	/**
	 * Reads the two keys that toBundle writes. A params value that is missing, or is anything
	 * other than a HashMap, leaves params null.
	 */
	public DialogAction(Bundle bundle) {
		action = bundle.getString("action");
		Serializable params = bundle.getSerializable("params");
		if(params instanceof HashMap){
			this.params = (HashMap) params;
		}
		else
			this.params = null;
	}
	/**
	 * params stays null.
	 */
	public DialogAction(String action){
		this.action = action;
	}
	public DialogAction(String action, HashMap map){
		this(action);
		this.params = map;
	}
	public static Dialog buildLevelHintDialog(Level level){
		LinearLayout ll_container = new LinearLayout(level);
		ll_container.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		ll_container.setOrientation(LinearLayout.VERTICAL);
		
		// Same title rule as the detail dialog: levelType, ". ", then the title or nothing.
		String levelString = new StringBuilder()
									.append(level.levelType)
									.append(". ").toString()
									+ (level.title != null ? level.title : ""); 
		
		ScrollView sv = new ScrollView(level);
		TextView tv = new TextView(level);
		if (level.description != null && !level.description.equals("")) {
			int padding_in_dp = 6;  // 6 dps
			int padding_in_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_in_dp, level.getResources().getDisplayMetrics());
			
			tv.setText(level.description);
			tv.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
			tv.setTextColor(tv.getTextColors().getDefaultColor());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			sv.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			ll_container.addView(sv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		
		
		TextView tv2 = new TextView(level);
		tv2.setText(R.string.here_is_a_hint);
		// Adds 18 px above and 4 px below the existing padding, in raw pixels.
		tv2.setPadding(tv2.getPaddingLeft(), tv2.getPaddingTop()+18, tv2.getPaddingRight(), tv2.getPaddingBottom()+4);
		tv2.setGravity(Gravity.CENTER_HORIZONTAL);
		tv2.setTextColor(Color.WHITE);
		ll_container.addView(tv2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0f));

		Button solnImg = new Button(level);
		solnImg.setText(R.string.show_picture);
		// Tapping this button opens an image through a view intent and does not close the dialog.
		solnImg.setOnClickListener(new SolutionImageClickListener(level));
		// The horizontal wrapper gives the button wrap-content width, and its center gravity
		// places the button in the middle instead of stretching it across the dialog.
		LinearLayout ll_center_buttons = new LinearLayout(level);
		ll_center_buttons.setGravity(Gravity.CENTER_HORIZONTAL);
		ll_center_buttons.addView(solnImg);
		ll_container.addView(ll_center_buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		
		TextView tv3 = new TextView(level);
		tv3.setText(R.string.tap_outside_to_close);
		tv3.setPadding(tv3.getPaddingLeft(), tv3.getPaddingTop()+16, tv3.getPaddingRight(), tv3.getPaddingBottom());
		tv3.setGravity(Gravity.CENTER_HORIZONTAL);
		tv3.setTextColor(Color.WHITE);
		ll_container.addView(tv3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		
		final AlertDialog dialog = new AlertDialog.Builder(level)
		                .setTitle(levelString)
		                .setView(ll_container)
		                .setCancelable(true)
		                .create();
		dialog.setCanceledOnTouchOutside(true);
		// As in the detail dialog, the text, the scroll view and the container each cancel the
		// dialog on tap.
		tv.setClickable(true);
		tv.setOnClickListener(new CancelDialogClickListener(dialog));
		sv.setClickable(true);
		sv.setOnClickListener(new CancelDialogClickListener(dialog));
		ll_container.setClickable(true);
		ll_container.setOnClickListener(new CancelDialogClickListener(dialog));	
		
		return dialog;
	}
	/**
	 * Appends an equal-share Dismiss button kept to one line. Its tap dismisses the held dialog
	 * without running its cancel listener, then asks the level to show dialog id 8.
	 */
	private static void addDismissButton(final Level parentLevel, LinearLayout ll_buttons, final ValueHolder<Dialog> dialog) {
		Button close = new Button(parentLevel);
		close.setText(R.string.dismiss);
		close.setSingleLine();
		close.setOnClickListener(new ShowEndLevelClickListener(dialog, parentLevel));
		ll_buttons.addView(close, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
	}
	/**
	 * Writes action and params under the same keys the Bundle constructor reads, so a round trip
	 * gives back the same action. A null params is stored as null and read back as null.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("action", this.action);
		bundle.putSerializable("params", this.params);
		return bundle;
	}
	public String getAction() {
		return this.action;
	}
	public HashMap getParams() {
		return this.params;
	}
	/**
	 * Appends an equal-share Resume button bound to the same holder as the rest of its row.
	 */
	private static void addResumeButton(final Level parentLevel,LinearLayout ll_buttons, final ValueHolder<Dialog> dialog) {
		Button resume = new Button(parentLevel);
		resume.setText(R.string.resume);
		resume.setOnClickListener(new ResumeLevelClickListener(dialog, parentLevel));
		ll_buttons.addView(resume, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
	}
	public static Dialog buildEndLevelDialog(Level level){
		AlertDialog.Builder builder = new AlertDialog.Builder(level);
		// Positive runs RestartLevelClickListener and neutral runs ConfirmQuitClickListener. Both
		// the negative button and a cancel ask the level for dialog id 5.
		builder.setMessage(R.string.confirm_end_level)
		       .setPositiveButton(R.string.confirm_end_level_semi_yes, new RestartLevelClickListener(level))
		       .setNeutralButton(R.string.confirm_end_level_semi_no_button, new ConfirmQuitClickListener(level))
		       .setNegativeButton(R.string.confirm_end_level_cancel, new MenuExitClickListener(level))
		       .setOnCancelListener(new MenuExitCancelListener(level));
		return builder.create();
	}
}

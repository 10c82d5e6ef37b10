package com.dordezo.manicmechanics.menus.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Tapping opens the game's market page through the ads library (PlusOneHelper) with the
 * activity, which must still be alive.
 */
final class ShowAdsClickListener implements OnClickListener {
	private final Activity activity;
	ShowAdsClickListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		com.google.ads.PlusOneHelper.openPlusOneMarket(activity);
	}
}

package com.dordezo.manicmechanics.menus.dialogs;

import android.view.View;

import com.google.ads.PlusOneHelper;
import com.dordezo.manicmechanics.Level;

final class ShowAdsClickListener2 implements View.OnClickListener {
	private final Level level;
	
	ShowAdsClickListener2(Level level) {
		this.level = level;
	}
	
	@Override
	public final void onClick(View v) {
		// Passes the level to PlusOneHelper.openPlusOneMarket when the ad button is clicked.
		PlusOneHelper.openPlusOneMarket(this.level);
	}
}

package com.dordezo.manicmechanics.menus.dialogs;

import android.view.View;

import com.google.ads.i;
import com.dordezo.manicmechanics.Level;

final class ShowAdsClickListener2 implements View.OnClickListener {
	private final Level level;
	
	ShowAdsClickListener2(Level level) {
		this.level = level;
	}
	
	@Override
	public final void onClick(View v) {
		// Passes the level to i.a when the ad button is clicked.
		i.a(this.level);
	}
}

/*
 * Dialog button handler that sends the user toward the market page of the
 * com.google.android.apps.plus package. On click it builds a parameter map whose "u" entry is that
 * market link and passes it, as an "intent" DialogAction, to AdActivity.show with the AdContext
 * given at construction.
 */
package com.google.ads;

import android.content.DialogInterface;

import java.util.HashMap;

import com.dordezo.manicmechanics.menus.dialogs.DialogAction;

final class OpenMarketListener implements DialogInterface.OnClickListener {
	private AdContext adContext;
	
	public OpenMarketListener(AdContext adContext){
		this.adContext = adContext;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int whichButton){
    	final HashMap params = new HashMap();
    	params.put("u", "market://details?id=com.google.android.apps.plus");
    	AdActivity.show(adContext, new DialogAction("intent", params));
	}
}

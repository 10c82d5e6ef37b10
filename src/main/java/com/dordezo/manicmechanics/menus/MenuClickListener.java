package com.dordezo.manicmechanics.menus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the FAQ page in the browser when the underlined FAQ text of the main menu is tapped.
 */
final class MenuClickListener implements OnClickListener {
	private final MainMenu menu;
	MenuClickListener(final MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(final View v) {
		// Hands the link to any activity that views web pages. Which view was tapped does not
		// matter.
		menu.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://files.example/faq.html")));
	}
}

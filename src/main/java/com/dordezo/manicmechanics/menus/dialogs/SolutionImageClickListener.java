/*
 * Each tap builds a LevelDatabaseHelper and looks up the database id that belongs to the level's
 * levelType. It appends that id and a ".jpg" suffix to a fixed web address, then starts a view
 * intent from the level. If no app handles the intent, startActivity throws
 * ActivityNotFoundException.
 */
package com.dordezo.manicmechanics.menus.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;

final class SolutionImageClickListener implements OnClickListener {
	private final Level parentLevel;
	SolutionImageClickListener(final Level parentLevel) {
		this.parentLevel = parentLevel;
	}

	@Override
	public final void onClick(final View v) {
		final LevelDatabaseHelper ldb = new LevelDatabaseHelper(parentLevel, parentLevel);
		final int mainid = ldb.getLevelId(parentLevel.levelType);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://files.example/solutions/"+mainid+".jpg")); 
		parentLevel.startActivity(intent);
	}
}

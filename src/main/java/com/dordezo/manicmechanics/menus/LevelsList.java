/*
 * Builds the same landscape level-selection layout as the ad-supported list, but loads every level
 * in one call and leaves the bottom panel empty. onCreate fills the levels list behind the adapter
 * and wires close and item-click listeners that each receive this activity. onResume closes the
 * screen unless exactly ten base levels are counted. Otherwise it runs a populate task with a
 * fresh database helper.
 */
package com.dordezo.manicmechanics.menus;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.info.LevelListingInfo;

import java.util.ArrayList;

public class LevelsList extends Activity {
	ListView listView;
	LevelListAdapter adapter;
	final ArrayList<LevelListingInfo> levels = new ArrayList<LevelListingInfo>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		LevelDatabaseHelper helper = new LevelDatabaseHelper(this);
		// Any failure while reading levels is caught, so the screen still opens with a toast and
		// an empty list.
		try {
			levels.addAll(helper.getAllLevels(false));
		} catch (Exception e) {
			Toast.makeText(this, R.string.toast_exception_unknown, Toast.LENGTH_LONG).show();;
		}

		listView = new ListView(this);

		RelativeLayout topPanel = new RelativeLayout(this);
		ImageView background = new ImageView(this);
		background.setImageResource(R.drawable.tile_70_square);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		topPanel.addView(background, topParams);
		
		// Add the close button
		Button closeButton = new Button(this);
		closeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_close_clear_cancel, 0, 0, 0);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		closeButton.setTextColor(0xff463c30);
		closeButton.setOnClickListener(new LevelsListCloseListener(this));
		
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topPanel.addView(closeButton, closeParams);
		
		adapter = new LevelListAdapter(this, R.layout.levellist_row, levels);
		listView.setAdapter(adapter);
				
		listView.setOnItemClickListener(new LevelsListItemClickListener(this));
		
		// The bottom panel is added with weight 0 and no children, so it only fills the space
		// below the list that the layout leaves.
		LinearLayout bottomPanel = new LinearLayout(this);
		bottomPanel.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams bottomLayoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomPanel.setLayoutParams(bottomLayoutParams);
		
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(android.view.Gravity.CENTER);
		rootLayout.addView(topPanel, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0));
		// Weight 1 gives the list the height left over after the top and bottom panels.
		rootLayout.addView(listView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		rootLayout.addView(bottomPanel, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0));
		setContentView(rootLayout);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Change enabled status
		listView.setVisibility(View.INVISIBLE);
		LevelDatabaseHelper helper = new LevelDatabaseHelper(this);
		int levelsCompleted = helper.countBaseLevels();
		// Any count other than ten, for example nine or eleven, ends the activity on every resume,
		// including the first one after onCreate.
		if (levelsCompleted != 10) {
			finish();
		} else {
			// Called from onResume on the UI thread, so the task runs immediately instead of being
			// queued.
			runOnUiThread(new LevelsListPopulateTask(this, helper));
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}

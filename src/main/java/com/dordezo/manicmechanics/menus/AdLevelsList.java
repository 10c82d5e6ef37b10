/*
 * Builds a landscape level-selection screen in code: a top bar with a background tile and a close
 * button, the level list in the middle, and an ad banner at the bottom. onCreate reads one info
 * record per base level into the levels list that backs the adapter. It also wires close and
 * item-click listeners that each receive this activity. Each onResume hides the list and hands a
 * fresh database helper and the base-level count to a populate task.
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

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.info.LevelListingInfo;

import java.util.ArrayList;

public class AdLevelsList extends Activity {
	ListView listView;
	LevelListAdapter adapter;
	final ArrayList<LevelListingInfo> levels = new ArrayList<LevelListingInfo>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		LevelDatabaseHelper helper = new LevelDatabaseHelper(this);
		int levelsTotal = helper.countBaseLevels();
		
		// Level numbers are one-based and run from 1 to the count inclusive; a count of zero
		// leaves the list empty.
		for (int i = 1; i <= levelsTotal; i++) {
			levels.add(helper.getLevelInfo(i));
		}

		listView = new ListView(this);
		listView.setTextFilterEnabled(true);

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
		closeButton.setOnClickListener(new AdLevelsListCloseListener(this));
		
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topPanel.addView(closeButton, closeParams);
		
		adapter = new LevelListAdapter(this, R.layout.levellist_row, levels);
		listView.setAdapter(adapter);
				
		listView.setOnItemClickListener(new AdLevelsListItemClickListener(this));
		
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(android.view.Gravity.CENTER);
		
		LinearLayout bottomPanel = new LinearLayout(this);
		bottomPanel.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams bottomLayoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomPanel.setLayoutParams(bottomLayoutParams);
		
		// The banner is created and its ad request started before the banner is placed in the
		// bottom panel or the panel in the root layout.
		AdView adView = new AdView(this, AdSize.a, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();
		adView.setVisibility(AdView.VISIBLE);
		adView.loadAd(new AdRequest());
		
		bottomPanel.addView(adView);

		// Weights 0, 1 and 0 give the list all the height that the top and bottom panels leave
		// over.
		rootLayout.addView(topPanel, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0));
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
		// onResume runs on the UI thread, so runOnUiThread executes the task at once, before this
		// method returns, instead of queuing it.
		runOnUiThread(new AdLevelsListPopulateTask(this, levelsCompleted, helper));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}

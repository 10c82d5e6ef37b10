/*
 * Builds the row view for each level in a level list, showing its title, description, icon and
 * completion mark. Locked levels get the shared locked text and a shared locked icon instead. Each
 * call inflates a fresh row and fills it from the LevelListingInfo at that position. A level
 * numbered -1 keeps its own title.
 */
package com.dordezo.manicmechanics.menus;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.info.LevelListingInfo;

import java.util.List;

public final class LevelListAdapter extends ArrayAdapter<LevelListingInfo> {

	/**
	 * Held to reach the app resources for the locked strings and the drawables.
	 */
	private final Activity activity;
	
	public LevelListAdapter(Activity activity, int textViewResourceId,
			List<LevelListingInfo> objects) {
		super(activity, R.layout.levellist_row, objects);
		this.activity = activity;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.levellist_item, null);
		
		LevelListingInfo info = getItem(position);
		
	    // A null item leaves the freshly inflated row unfilled.
	    if (info != null) {
	        TextView title = (TextView) view.findViewById(R.id.listTitle);
	        TextView description = (TextView) view.findViewById(R.id.listDescription);
	        ImageView list_image = (ImageView) view.findViewById(R.id.list_image);
	        ImageView complete = (ImageView) view.findViewById(R.id.complete);
	    	
	        String infoTitle = info.title;
	        String infoDescription = info.description;
	        
	        // A locked level shows the shared locked title and description rather than its own.
	        if( !info.unlocked ) {
	        	infoTitle = activity.getResources().getString(R.string.levelLockedTitle);
	        	infoDescription = activity.getResources().getString(R.string.levelLockedDescription);
	        }
	        
	        if (title != null) {
	        	// A row numbered -1 shows info.title even when locked, and its title is not
	        	// grayed.
	        	if( info.number != -1 ) {
	        		title.setText(infoTitle);
	        		
	        		if( !info.unlocked ) {
	        			// gray out the title
	        			title.setTextColor(0xFF7D7872);	// dark gray
	        		}
	        		
	        	} else {
	        		title.setText( info.title );
	        	}
	        }
	        if (description != null) {
	        	description.setText(infoDescription);

	        	if( !info.unlocked ) {
		        	// set description text gray
		        	description.setTextColor(0xFF5A5550);
	        	}
	        }
	        if (list_image != null) {
	        	// Example: number 3 maps to icon03. Number 11 leaves resourceId at -1, so
	        	// getDrawable(-1) throws Resources.NotFoundException and the catch shows the
	        	// generic icon.
	        	if( info.unlocked ) {
					try {
						
				        int resourceId = -1;

				        switch( info.number ) {
				        case 1: resourceId = R.drawable.icon01; break;
				        case 2: resourceId = R.drawable.icon02; break;
				        case 3: resourceId = R.drawable.icon03; break;
				        case 4: resourceId = R.drawable.icon04; break;
				        case 5: resourceId = R.drawable.icon05; break;
				        case 6: resourceId = R.drawable.icon06; break;
				        case 7: resourceId = R.drawable.icon07; break;
				        case 8: resourceId = R.drawable.icon08; break;
				        case 9: resourceId = R.drawable.icon09; break;
				        case 10: resourceId = R.drawable.icon10; break;
				        default:
				        	resourceId = -1;
				        	break;
				        }

		        		list_image.setImageDrawable(activity.getResources().getDrawable( resourceId ));
		        		
		        		// The complete mark is set only after the icon loads, so a level with no
		        		// icon of its own gets no complete mark.
		        		if( info.complete ) {
		        			complete.setImageDrawable(activity.getResources().getDrawable( R.drawable.complete ));
		        		}
						
					} catch( Exception e ) {
						// there is no image for this level
						list_image.setImageDrawable(activity.getResources().getDrawable( R.drawable.generic ));
					}
	        		
	        	} else {
        			// Every locked level gets the same icon, whatever its number.
        			list_image.setImageDrawable(activity.getResources().getDrawable( R.drawable.unlocked ));
	        	}
	        }
	      }
	    
	    return view;
	}
}

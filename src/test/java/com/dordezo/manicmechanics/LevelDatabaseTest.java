/*
 * Copies the bundled database through LevelDatabaseHelper, then checks levels 1 to 10 through both
 * the listing and the parsed level XML. Only level 1 may start unlocked, no level may be complete,
 * each level's title must match its listing, and each must have HUD items, only locked placed
 * items and a goal source. The item types found on shelves and in layers are gathered across all
 * levels and counted.
 */
package com.dordezo.manicmechanics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dordezo.manicmechanics.info.HudItemContainerInfo;
import com.dordezo.manicmechanics.info.LayerInfo;
import com.dordezo.manicmechanics.info.LevelListingInfo;
import com.dordezo.manicmechanics.info.LevelStateInfo;
import com.dordezo.manicmechanics.info.PassiveItemInfo;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelDatabaseTest {
	/** The bundled levels.db, copied on first use and read as the program reads it: ten loadable campaign levels. */
	@Test
	public void theBundledDatabaseHoldsTenLoadableLevels() {
		// Besides landscape resources, this marks external storage as mounted before the database
		// is synced.
		Device.landscape();
		LevelDatabaseHelper db = new LevelDatabaseHelper(Robolectric.buildActivity(Activity.class).setup().get());
		db.syncWithExternalStorage();

		assertEquals(10, db.countBaseLevels());
		Set<ItemType> types = new TreeSet<>();
		for (int number = 1; number <= 10; number++) {
			LevelListingInfo listing = db.getLevelInfo(number);
			assertEquals("level " + number + " unlocked", number == 1, listing.unlocked);
			assertFalse(listing.complete);
			LevelStateInfo info = LevelStateInfo.xmlToInfo(db.getLevelInfoXml(number));
			assertEquals(listing.title, info.title);
			assertFalse(info.hudItems.isEmpty());
			boolean goal = false;
			for (Object container : info.hudItems) {
				types.add(ItemType.valueOf(((HudItemContainerInfo) container).type));
			}
			for (Object layer : info.layers) {
				for (Object item : ((LayerInfo) layer).items) {
					PassiveItemInfo placed = (PassiveItemInfo) item;
					assertTrue(placed.isLocked);
					// Once any placed item is a goal source, goal stays true for the rest of this
					// level.
					goal |= placed.isGoalSource;
					types.add(ItemType.valueOf(placed.type));
				}
			}
			assertTrue("level " + number + " has a goal", goal);
		}
		// The TreeSet keeps each type once across all ten levels; ItemType.valueOf throws on a
		// name outside the enum, so an unknown type fails before this count.
		assertEquals("placeable item types used: " + types, 22, types.size());
	}
}

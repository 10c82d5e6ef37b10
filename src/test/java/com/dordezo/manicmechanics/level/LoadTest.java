/*
 * Robolectric tests that open a level through the Levels helpers and check what loading produces.
 * They cover the progress messages, the details dialog, the shelf items and their count labels,
 * the placed items at their stored coordinates and the goal marks. They also cover the fallback
 * when the stored layout cannot be read, the level 1 tutorial pages, and the camera easing in on a
 * larger screen. Each test stores a layout for a level number with Levels.store before it opens
 * that level, so the stored layout is what the level reads.
 */
package com.dordezo.manicmechanics.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.PausableEngine;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {
	/**
	 * Runs before every test, so the landscape orientation and media setup are in place before any
	 * level activity is created.
	 */
	@Before
	public void device() {
		Device.landscape();
		Device.media();
	}

	@Test
	public void aLevelLoadsItsShelfItemsAndGoalThenShowsItsDetails() {
		// Level 3 gets two wooden boxes and one metal box on the shelf, a carton box as goal
		// source at 574, 300 and a steel surface as goal destination at 530, 404. The assertions
		// below read these same numbers back.
		Levels.store(3, Levels.xml("Drop", Levels.shelf("woodenBox", 2) + Levels.shelf("metalBox", 1),
				Levels.item("cartonBox", true, "isGoalSource", 52, 52, 574, 300),
				Levels.item("surfaceSteel", true, "isGoalDestination", 140, 32, 530, 404)));
		Level level = Levels.open(3);
		assertEquals("[Loading level…]", Levels.progress().toString());
		assertEquals("|3. Drop|About Drop|Tap outside to close.", Levels.texts(Device.dialog()));

		HudItemSprite wood = Levels.shelf(level, ItemType.woodenBox), metal = Levels.shelf(level, ItemType.metalBox);
		// The shelf keeps the order of the xml, so the wooden box, listed first, sits above the
		// metal box.
		assertTrue(wood.getY() < metal.getY());
		List<String> labels = new ArrayList<>();
		// HUD layer 2 holds the count labels in shelf order: the wooden box with 2 shows "2x" and
		// the metal box with 1 shows an empty text.
		for (int i = 0; i < level.hud.getLayer(2).getEntityCount(); i++) {
			labels.add(((ChangeableText) level.hud.getLayer(2).getEntity(i)).getText());
		}
		assertEquals("[2x, ]", labels.toString());
		assertEquals(574, Levels.placed(level, ItemType.cartonBox).get(0).getX(), 0.01);
		assertEquals(300, Levels.placed(level, ItemType.cartonBox).get(0).getY(), 0.01);
		assertEquals(530, Levels.placed(level, ItemType.surfaceSteel).get(0).getX(), 0.01);
		assertEquals(404, Levels.placed(level, ItemType.surfaceSteel).get(0).getY(), 0.01);
		assertEquals(2, level.getEngine().getScene().getLayer(4).getEntityCount()); // the two goal marks
	}

	@Test
	public void aBrokenStoredLayoutLoadsTheOriginalAndTheSceneDrawsAgain() {
		// A stored layout that is not valid xml makes the level load its bundled layout instead,
		// whose title is "Bounce".
		Levels.store(3, "broken");
		Level level = Levels.open(3);
		assertTrue(Levels.texts(Device.dialog()).startsWith("|3. Bounce|"));
		assertTrue(Device.waitFor(() -> !((PausableEngine) level.getEngine()).sceneSuspended, 5000));
	}

	@Test
	public void levelOneOpensTheTutorialEndingOnTheDetails() {
		Level level = Levels.open(1);
		String[] pages = { "Controls (1/5)", "The goal (2/5)", "Start the machine (3/5)", "Your items (4/5)", "The scene (5/5)" };
		for (String page : pages) {
			// The tutorial pages must be closed in this order, each one only after it shows; the
			// details dialog comes after the last page.
			Levels.await(page).cancel();
		}
		Levels.await("1. Roll over").cancel();
		Device.idle();
		assertEquals(null, Device.dialog());
	}

	@Test
	public void onALargerScreenTheCameraEasesIn() {
		// On the 470x320 default screen the focus rectangle is skipped (both sides under 70%).
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land");
		Levels.store(3, Levels.WIN);
		Level level = Levels.open(3);
		assertTrue(Device.waitFor(() -> level.camera.getZoomFactor() == 1.3f, 5000)); // from 1
		// The camera ends centred on 400, 240, half of the 800 by 480 size set by the qualifiers
		// above.
		assertEquals(400, level.camera.getCenterX(), 0.01);
		assertEquals(240, level.camera.getCenterY(), 0.01);
	}
}

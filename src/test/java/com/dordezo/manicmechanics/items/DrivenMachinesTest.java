package com.dordezo.manicmechanics.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 and 10: a weight on a rope drives a windmill or a conveyor through the anchor it is tied to. */
@RunWith(RobolectricTestRunner.class)
public class DrivenMachinesTest {
	@Test
	public void weightOnTheLeftHubAnchorTurnsTheWindmillOneWayOnTheRightTheOther() {
		Play play = new Play();
		// the left anchor sits 19 px left of the hub; the second windmill is turned a quarter, so its
		// right anchor sits 19 px below its hub
		play.rope(play.put("windmill", 200, 150), 30, play.put("weight", 181, 330), 0);
		// Anchor 31 on the turned windmill sits under its hub, so the weight at x 550 hangs under
		// it.
		play.rope(play.put("windmill", 550, 150, 90), 31, play.put("weight", 550, 330), 0);
		play.open();
		play.play();
		ItemSprite left = play.item(ItemType.windmill, 0), right = play.item(ItemType.windmill, 1);
		ItemSprite turned = play.item(ItemType.weight, 1);
		float[] drift = { 0 };
		// The ">= 0" test always holds; it only records the turned weight's largest sideways
		// drift. The left windmill must pass -90 degrees, the right one 180.
		assertTrue(play.until(() -> (drift[0] = Math.max(drift[0], Math.abs(Play.cx(turned) - 550))) >= 0
				&& left.getRotation() < -90 && right.getRotation() > 90 + 90, 8000));
		// the weight hangs under the turned anchor as it falls
		assertTrue("drifted " + drift[0], drift[0] < 2);
		// each weight pays out 136 px of rope (the 200 px the rope has, less 2 m), then hangs there
		for (int i = 0; i < 2; i++) {
			ItemSprite weight = play.item(ItemType.weight, i);
			assertTrue(play.until(() -> Math.abs(weight.body.getLinearVelocity().y) < 0.01f, 5000));
			// 330 + 136 = 466 is the start height plus the rope paid out.
			assertEquals(330 + 136, Play.cy(weight), 2);
		}
	}

	@Test
	public void weightOnOneEndAnchorDrivesTheConveyorThatWayAndTheBeltAnimates() {
		Play play = new Play();
		// the right anchor sits 39 px right of the middle; the second conveyor is turned half round,
		// so its left anchor sits 39 px right of the middle
		play.rope(play.put("conveyor", 200, 200), 31, play.put("weight", 239, 300), 0);
		play.put("cartonBox", 200, 154);
		// Anchor 30 of the turned conveyor sits at x 589 = 550 + 39.
		play.rope(play.put("conveyor", 550, 200, 180), 30, play.put("weight", 589, 300), 0);
		play.put("cartonBox", 550, 154);
		play.open();
		play.play();
		ItemSprite belt = play.item(ItemType.conveyor, 0), turned = play.item(ItemType.weight, 1);
		ItemSprite toLeft = play.item(ItemType.cartonBox, 0), toRight = play.item(ItemType.cartonBox, 1);
		// Collects distinct belt tiles; more than two shows the belt animates.
		Set<Integer> frames = new HashSet<>();
		float[] drift = { 0 };
		// Uses | rather than ||, so a frame is added on every check. Since | binds tighter than
		// &&, both run before the box checks.
		assertTrue(play.until(() -> frames.add(belt.getCurrentTileIndex()) | (drift[0] = Math.max(drift[0], Math.abs(Play.cx(turned) - 589))) >= 0
				&& Play.cx(toLeft) < 150 && Play.cx(toRight) > 600 && frames.size() > 2, 8000));
		// each weight pays out 136 px of rope and hangs there, the second one under its turned anchor
		for (int i = 0; i < 2; i++) {
			ItemSprite weight = play.item(ItemType.weight, i);
			assertTrue(play.until(() -> (drift[0] = Math.max(drift[0], Math.abs(Play.cx(turned) - 589))) >= 0
					&& Math.abs(weight.body.getLinearVelocity().y) < 0.01f, 5000));
			assertEquals(300 + 136, Play.cy(weight), 2);
		}
		assertTrue("drifted " + drift[0], drift[0] < 2);
	}
}

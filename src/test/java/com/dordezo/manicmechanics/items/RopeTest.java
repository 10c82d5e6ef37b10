package com.dordezo.manicmechanics.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.info.PassiveItemInfo;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.items2.RopeAnchor;
import com.dordezo.manicmechanics.items2.RopeRenderer;
import com.dordezo.manicmechanics.radialmenu.buttons.DeleteButton;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.Arrays;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 6: ropes tie items over their anchors; hooks, pulleys, weights and buckets. */
@RunWith(RobolectricTestRunner.class)
public class RopeTest {
	@Test
	public void ropeDraggedOverTwoAnchorsTiesAWeightBelowAHook() {
		Play play = new Play();
		// the hook's anchor is at its tip, (302, 111)
		play.put("hook", 300, 100);
		play.put("weight", 302, 220);
		play.shelf("rope", 1);
		play.open();
		// The anchors are live objects; the drag reads their positions before anything moves.
		RopeAnchor hook = play.item(ItemType.hook).getPort(0), weight = play.item(ItemType.weight).getPort(0);
		play.drag(ItemType.rope, 200, 200, hook.anchorX, hook.anchorY, 250, 200, weight.anchorX, weight.anchorY);
		// two anchors finish the rope: it lets go of the finger, lies on layer 2, and the anchor nodes go
		assertTrue(play.until(() -> play.item(ItemType.rope) != null, 3000));
		assertEquals(Arrays.asList(hook, weight), play.item(ItemType.rope).getConnections());
		assertTrue(play.until(() -> nodes(play) == 0, 3000));
		// The rope's length is measured before play. Once the weight has settled, its anchor must
		// still be that far from the hook's anchor, and the weight must hang below the hook (x
		// 302, within 1 px).
		float length = distance(hook, weight);
		play.play();
		ItemSprite hung = play.item(ItemType.weight);
		play.until(() -> false, 1500);
		assertEquals(302, Play.cx(hung), 1);
		assertEquals(length, distance(play.item(ItemType.hook).getPort(0), hung.getPort(0)), 1);
	}

	@Test
	public void ropeKeepsItsEndsNoFurtherApartThanItsLength() {
		Play play = new Play();
		play.put("surfaceSteel", 200, 470);
		// a balloon tied to a bucket on a plank, and one tied under a hook
		play.rope(play.put("balloon", 200, 300), 0, play.put("bucket", 200, 406), 0);
		play.rope(play.put("balloon", 500, 300), 0, play.put("hook", 500, 120), 0);
		play.open();
		RopeAnchor tied = play.item(ItemType.balloon, 0).getPort(0), bucket = play.item(ItemType.bucket).getPort(0);
		RopeAnchor hooked = play.item(ItemType.balloon, 1).getPort(0), hook = play.item(ItemType.hook).getPort(0);
		// Both lengths are measured before play, while each rope still lies at its placed length.
		float tiedLength = distance(tied, bucket), hookLength = distance(hooked, hook);
		play.play();
		// longest keeps the largest balloon-to-bucket distance seen at any poll. The wait ends
		// once the hooked balloon has risen more than 50 px towards its hook.
		float[] longest = { 0 };
		assertTrue(play.until(() -> (longest[0] = Math.max(longest[0], distance(tied, bucket))) > 0
				&& distance(hooked, hook) < hookLength - 50, 8000));
		assertTrue(longest[0] + " against " + tiedLength, longest[0] < tiedLength + 1);
	}

	@Test
	public void weightsAndBucketsOverPulleysMoveAsTheirMassesSay() {
		Play play = new Play();
		// a weight and a bucket over one pulley between them, a bucket and a weight and two weights over a pulley each
		String[][] ends = { { "weight", "bucket" }, { "bucket", "weight" }, { "weight", "weight" } };
		// The first row's pulley x is repeated, so end() finds the same pulley twice. The two
		// middle anchors are then equal, and the length sum below still holds.
		float[][] at = { { 110, 190 }, { 330, 470 }, { 590, 710 } };
		float[][] pulleys = { { 150, 150 }, { 330, 470 }, { 590, 710 } };
		for (int i = 0; i < 3; i++) {
			Object a = play.put(ends[i][0], at[i][0], 250);
			Object b = play.put(ends[i][1], at[i][1], 250);
			Object p = play.put("pulley", pulleys[i][0], 80);
			// Rows 1 and 2 run over two pulleys; row 0 runs over one.
			play.rope(i > 0 ? new Object[] { a, 0, p, 0, play.put("pulley", pulleys[i][1], 80), 0, b, 0 } : new Object[] { a, 0, p, 0, b, 0 });
		}
		play.open();
		RopeAnchor[][] ropes = new RopeAnchor[3][];
		float[][] start = new float[3][];
		float[] length = new float[3];
		for (int i = 0; i < 3; i++) {
			// The ends are found by exact centre x. The pulley flag tells apart a weight and a
			// pulley that share an x, such as 330 or 710.
			ropes[i] = new RopeAnchor[] { end(play, at[i][0], false), end(play, pulleys[i][0], true), end(play, pulleys[i][1], true), end(play, at[i][1], false) };
			// anchorY grows downwards, so a positive move means the end went down.
			start[i] = new float[] { ropes[i][0].anchorY, ropes[i][3].anchorY };
			length[i] = distance(ropes[i][0], ropes[i][1]) + distance(ropes[i][2], ropes[i][3]);
		}
		play.play();
		play.until(() -> false, 2000);
		for (int i = 0; i < 3; i++) {
			float[] moved = { ropes[i][0].anchorY - start[i][0], ropes[i][3].anchorY - start[i][1] };
			String what = Arrays.toString(ends[i]) + Arrays.toString(moved);
			// the heavier end goes down as far as the other comes up; equal masses stay
			if (i < 2) {
				// Index i is the weight's end in both rows, so the weight must go down more than
				// 30 px and the bucket come up more than 30.
				assertTrue(what, moved[i] > 30 && moved[1 - i] < -30);
			} else {
				assertTrue(what, Math.abs(moved[0]) < 2 && Math.abs(moved[1]) < 2);
			}
			// Whatever moves, the two straight stretches must keep their summed length, within 3
			// px.
			assertEquals(what, length[i], distance(ropes[i][0], ropes[i][1]) + distance(ropes[i][2], ropes[i][3]), 3);
		}
	}

	@Test
	public void ropeDroppedUnfinishedGoesAndAnItemRemovedTakesItsRope() {
		Play play = new Play();
		play.put("hook", 200, 100);
		play.put("weight", 200, 250);
		play.shelf("rope", 1);
		PassiveItemInfo weightInfo = play.put("weight", 500, 250);
		// This weight is left unlocked so that it can be selected and deleted.
		weightInfo.isLocked = false;
		play.rope(play.put("hook", 500, 100), 0, weightInfo, 0);
		play.open();
		HudItemSprite shelf = (HudItemSprite) play.level.hud.scrollScene.itemsByName.get(ItemType.rope);
		RopeAnchor hook = play.item(ItemType.hook).getPort(0);
		// The drag ends in open space with only the hook's anchor tied, so the rope is still
		// unfinished.
		play.drag(ItemType.rope, 150, 150, hook.anchorX, hook.anchorY, 350, 400);
		assertTrue(hook.isAttached());
		play.touch(MotionEvent.ACTION_UP, 350, 400);
		// rope index 1 is the dragged rope. The one placed in advance remains as index 0, and the
		// shelf gets its rope back.
		assertTrue(play.until(() -> play.item(ItemType.rope, 1) == null && nodes(play) == 0 && shelf.quantity == 1, 3000));
		assertFalse(hook.isAttached());
		// the second weight is deleted through its radial menu, and its rope goes with it
		ItemSprite weight = play.item(ItemType.weight, 1);
		play.touch(MotionEvent.ACTION_DOWN, Play.cx(weight), Play.cy(weight));
		play.touch(MotionEvent.ACTION_UP, Play.cx(weight), Play.cy(weight));
		Shape delete = play.button(weight, DeleteButton.class);
		play.press(delete);
		play.release(delete);
		assertTrue(play.until(() -> play.item(ItemType.rope) == null && play.item(ItemType.weight, 1) == null, 3000));
		// Deleting the weight returns its rope to the shelf as well.
		assertEquals(2, shelf.quantity);
		assertFalse(play.item(ItemType.hook, 1).getPort(0).isAttached());
	}

	@Test
	public void aSegmentHiddenBeforeItsShowRunsStaysOffTheLayer() {
		Play play = new Play();
		play.put("hook", 300, 100);
		play.open();
		// Layer 2 is where rope segments lie.
		ILayer ropes = play.level.getEngine().getScene().getLayer(2);
		int before = ropes.getEntityCount();
		RopeAnchor hook = play.item(ItemType.hook).getPort(0);
		// a stretch shows the segment on a later update; a hide before that keeps it away
		play.level.runOnUpdateThread(() -> {
			RopeRenderer segment = new RopeRenderer(play.level);
			segment.stretchTo(hook, 300, 300);
			segment.hide();
		});
		// Gives the later updates time to run.
		play.until(() -> false, 500);
		assertEquals(before, ropes.getEntityCount());
	}

	/** The rope anchor of the (pulley or other) item placed with its centre at x; the rope keeps it up to date. */
	private static RopeAnchor end(Play play, float x, boolean pulley) {
		for (ItemSprite item : play.items()) {
			if (item.type != ItemType.rope && (item.type == ItemType.pulley) == pulley && Play.cx(item) == x) {
				return item.getPort(0);
			}
		}
		return null;
	}

	private static float distance(RopeAnchor a, RopeAnchor b) {
		return (float) Math.hypot(a.anchorX - b.anchorX, a.anchorY - b.anchorY);
	}

	/** Rope anchor nodes shown on the scene's top layer. */
	private static int nodes(Play play) {
		int nodes = 0;
		for (int i = 0; i < play.level.getEngine().getScene().getLayer(4).getEntityCount(); i++) {
			nodes += play.level.getEngine().getScene().getLayer(4).getEntity(i) instanceof TiledSprite ? 1 : 0;
		}
		return nodes;
	}
}

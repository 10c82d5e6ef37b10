package com.dordezo.manicmechanics.items;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordezo.manicmechanics.Device;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.info.PassiveItemInfo;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 6: an item in the bucket counts as inside it for a contact goal; touching it from outside does not; its handle meets a goal point. */
@RunWith(RobolectricTestRunner.class)
public class BucketTest {
	private List<ShadowMediaPlayer> players;

	@Before
	public void sounds() {
		// Runs before each test, so every level's sound players are recorded.
		players = Device.media();
	}

	private boolean won() {
		// The level counts as won once a player for its win sound exists.
		return players.stream().anyMatch(player -> player.getSourceResId() == R.raw.level_won);
	}

	@Test
	public void ballFallingIntoTheBucketMeetsTheGoal() {
		Play play = new Play();
		play.put("surfaceSteel", 400, 470);
		// The bucket's centre at 406 rests on the plank placed at 470.
		play.put("bucket", 400, 406).isGoalDestination = true;
		play.put("tennis", 400, 200).isGoalSource = true;
		play.open();
		play.play();
		assertTrue(play.until(this::won, 5000));
	}

	@Test
	public void aGoalPointAtTheHandleIsMetByTheBucket() {
		Play play = new Play();
		play.put("surfaceSteel", 400, 470);
		// the bucket rests on the plank; its handle, where its rope ties, is 40.5 px above its centre
		play.put("bucket", 400, 406).isGoalSource = true;
		play.info.destinationX = 400f;
		// 366 is 406 less 40.5, rounded: the handle's height.
		play.info.destinationY = 366f;
		play.open();
		play.play();
		assertTrue(play.until(this::won, 3000));
	}

	@Test
	public void balloonTouchingTheBucketFromBelowDoesNotMeetTheGoal() {
		Play play = new Play();
		// a bucket hangs from a hook; a balloon (the goal source) rises against its bottom
		PassiveItemInfo bucket = play.put("bucket", 402, 190);
		bucket.isGoalDestination = true;
		play.rope(play.put("hook", 400, 60), 0, bucket, 0);
		play.put("balloon", 402, 330).isGoalSource = true;
		play.open();
		play.play();
		ItemSprite balloon = play.item(ItemType.balloon);
		// the bucket's bottom is 48 px below its centre, the balloon's radius 24
		assertTrue(play.until(() -> Play.cy(balloon) < 190 + 48 + 24 + 2, 8000));
		// The result is ignored; this only gives a win one more second to appear.
		play.until(this::won, 1000);
		assertFalse(won());
	}
}

/*
 * Drives a link drag from a source item to a destination item or a free target point. A touch down
 * claims and marks the source, saving its earlier marked value for clearLinks to restore; moves
 * stretch dragTether to the pointer or to a hovered item; a touch up settles on the destination,
 * the hovered goal or the source, or else keeps a free point. forwardTouch and handleTouchUp take
 * HUD events and convert them to scene coordinates only around each check, while the item methods
 * take scene events. refresh then shows the settled link on sourceTether and destinationTether.
 */
package com.dordezo.manicmechanics.sprites;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.callbacks.ShapeTester;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public final class ConnectorController implements ShapeTester {

	public static final Vector2 ZERO = new Vector2(0, 0);
	
	public ItemSprite source;
	public ItemSprite destination;
	private boolean savedSourceFlag;
	private boolean savedDestinationFlag;

	private ItemSprite hoveredGoal;
	/**
	 * Only events from this pointer are handled; -1 means no drag is in progress, and each
	 * completed touch-up sets it back to that.
	 */
	public int pointerId = -1;
	/**
	 * While true, all four touch methods ignore events, because the source was claimed through
	 * touchDownState rather than by a drag.
	 */
	public boolean goalState = false;
	/**
	 * Free end point of the link in scene coordinates; refresh uses it only when both parts are
	 * non-null and no destination is set.
	 */
	public Float targetX = null;
	public Float targetY = null;

	private static Vector2 tempVector = null;
	
	private Level level;
	public final Tether dragTether;
	private Tether sourceTether;
	private Tether destinationTether;
	
	public ConnectorController(Level level) {
		this.level = level;
		this.dragTether = new Tether(this.level);
		this.sourceTether = new Tether(this.level);
		this.destinationTether = new Tether(level);
		clearLinks();
	}

	/**
	 * goal must be non-null, since source is read right after setSource. If the drag tether is
	 * already active, the old link is cleared first and the redraw is queued for the update
	 * thread; otherwise the tether is stretched at once.
	 */
	public final void touchDown(ItemSprite goal, float targetX, float targetY) {
		if (dragTether.active) {
			clearLinks();
			level.runOnUpdateThread(new GoalTouchTask(this, goal, targetX, targetY));
		} else {
			dragTether.stretchTo(goal, targetX, targetY);
		}
		setSource(goal, false);
		// Read after setSource, which leaves marked untouched, so this is the item's own earlier
		// value.
		savedSourceFlag = source.marked;
		source.marked = true;
		setGoalState(false);
		level.levelManager.progress.refresh();
	}
	
	public final void touchDownState(ItemSprite goal) {
		if (dragTether.active) {
			clearLinks();
			level.runOnUpdateThread(new GoalStateTask(this, goal));
		} else {
			dragTether.pointAtBody(goal);
		}
		setSource(goal, true);
		savedSourceFlag = source.marked;
		source.marked = true;
		source.flagged = true;
		setGoalState(true);
		level.levelManager.progress.refresh();

	}
	
	public final boolean forwardTouch(TouchEvent event) {
		if (event.getPointerID() == pointerId && !goalState) {
			level.camera.convertHUDToSceneTouchEvent(event);
			dragTether.stretchTo(source,
				event.getX(), event.getY());
			level.camera.convertSceneToHUDTouchEvent(event);
			return true;
		}
		return false;
	}

	/**
	 * Takes a scene-coordinate event: over another item it records that item as the hovered goal,
	 * and over the source it converts to HUD for forwardTouch and back.
	 */
	public final boolean touchMoveOnItem(TouchEvent event, ItemSprite item) {
		if (event.getPointerID() == pointerId && !goalState) {
			if (item != source) {
				hoveredGoal = item;
				dragTether.stretchBetweenBodies(source, item);
			} else {
				// forward
				level.camera.convertSceneToHUDTouchEvent(event);
				forwardTouch(event);
				level.camera.convertHUDToSceneTouchEvent(event);
			}
			return true;
		}
		return false;
	}

	/**
	 * Picks the drop target in order: destination, then hovered goal, then source. justRelease
	 * skips the source branch, so the call that touchUpOnItem makes for the source cannot loop
	 * back. A drop on none of them keeps the point as a free target.
	 */
	public final boolean handleTouchUp(TouchEvent event, boolean justRelease) {
		if (event.getPointerID() == pointerId && !goalState) {

			level.camera.convertHUDToSceneTouchEvent(event);
			if (destination != null && 
				destination.contains(event.getX(), event.getY())) {
				touchUpOnItem(event, destination);
			} else if (hoveredGoal != null &&
					hoveredGoal.contains(event.getX(), event.getY())) {
				touchUpOnItem(event, hoveredGoal);
			} else if (!justRelease && source != null &&
				source.contains(event.getX(), event.getY())) {
				touchUpOnItem(event, source);
			} else {
				if (source != null) {
					setTarget(event.getX(), event.getY());
				}
				pointerId = -1;
			}
			// Every branch hands the event back in HUD coordinates, as it came.
			level.camera.convertSceneToHUDTouchEvent(event);
			return true;
		}
		return false;
	}

	/**
	 * Takes a scene-coordinate event; a drop on the source is handed back to handleTouchUp with
	 * justRelease set, with a conversion to HUD and back around the call.
	 */
	public final boolean touchUpOnItem(TouchEvent event, ItemSprite item) {
		if (event.getPointerID() == pointerId && !goalState) {
			if (item != source) {
				setDestination(item);
				destination.setMoveListener(this);
				
				savedDestinationFlag = destination.marked;
				destination.marked = true;
				destination.highlighted = true;

			} else {
				level.camera.convertSceneToHUDTouchEvent(event);
				handleTouchUp(event, true);
				level.camera.convertHUDToSceneTouchEvent(event);
			}
			pointerId = -1;
			return true;
		}
		return false;
	}

	/**
	 * A destination wins over a free target; with neither, destinationTether is left as it was.
	 */
	public final void refresh() {
		
		dragTether.scheduleHide();
		if (source != null) {
			sourceTether.pointAtBody(source);
			if (destination != null) {
				destinationTether.pointAtBody(destination);
			} else if (targetX != null && targetY != null) {
				destinationTether.pointAtPosition(targetX, targetY);
			}
		}
	}

	/**
	 * Must run before a new source is set, because it restores and releases the current one. It
	 * also resets the target and goal state when nothing is linked, which is what the constructor
	 * relies on.
	 */
	private void clearLinks() {
		
		if (source != null) {
			source.clearMoveListener(this);
			source.marked = savedSourceFlag;
			source.snapped = false;
			source.flagged = false;
			setSource(null, false);
		}
		if (destination != null) {
			destination.clearMoveListener(this);
			destination.marked = savedDestinationFlag;
			destination.highlighted = false;
			setDestination(null);
		}
		hoveredGoal = null;
		setTarget(null, null);
		setGoalState(false);
	}
	
	public final void suspend() {
		dragTether.hide();
		sourceTether.hide();
		destinationTether.hide();
	}
	
	public final void resume() {
		dragTether.scheduleHide();
		sourceTether.scheduleHide();
		destinationTether.scheduleHide();
		clearLinks();
	}

	public final void stopAll() {

		dragTether.hide();
		sourceTether.hide();
		destinationTether.hide();
		clearLinks();
	}

	/**
	 * Reacts only when the shape is the current source or destination and the vector is null or
	 * the ZERO instance itself (compared by identity), then tears everything down. It always
	 * returns false.
	 */
	@Override
	public final boolean containsTouch(Shape shape, Vector2 vt) {
		
		if (shape != null && (shape == source || shape == destination)) {
			
			if (vt == null) {
				stopAll();
			} else if (vt == ZERO) {
				stopAll();
			}
		}
		return false;
	}

	public final void setSource(ItemSprite source, boolean state) {
		
		this.source = source;
		if (source != null) {
			source.snapped = true;
			source.setMoveListener(this);
			source.flagged = state;
		}
	}
	
	public final void setGoalState(boolean state) {
		goalState = state;
		if (source != null) {
			source.flagged = state;
		}
	}


	public final void setDestination(ItemSprite destination) {
		this.destination = destination;
		if (destination != null) {
			destination.highlighted = true;
			destination.setMoveListener(this);
		}
	}
	
	public final Float getTargetX() {
		return targetX;
	}
	
	public final Float getTargetY() {
		return targetY;
	}

	public final void setTarget(Float targetX, Float targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
	}
}

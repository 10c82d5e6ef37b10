/*
 * Routes the level's touches for placing and editing items. A touch on a HUD item (onAreaTouched)
 * creates a scene item and drags it. A touch on a scene item (onItemTouch) either selects that
 * item and opens the radial menu, or picks up the item that is already selected. onSceneTouchEvent
 * moves and drops the dragged item. activePointerId (-1 when free) lets one pointer own the drag
 * of touchedItem, while selectedItem and selectionPoint track a selection that a long enough move
 * turns into a drag. Layer moves and attaches are queued on the update thread, and touches from
 * other pointers go to the level's progress object.
 */
package com.dordezo.manicmechanics.sprites;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.PausableEngine;
import com.dordezo.manicmechanics.camera.BoundaryRectangle;
import com.dordezo.manicmechanics.camera.GameCamera;
import com.dordezo.manicmechanics.camera.ScreenMetrics;
import com.dordezo.manicmechanics.camera.ZoomListener;
import com.dordezo.manicmechanics.engine.EngineUtils;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.callbacks.SceneCallbacks;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.items2.RopeItem;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.radialmenu.RadialMenu;
import com.dordezo.manicmechanics.ui.hud.LevelHud;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseCubicInOut;
import org.anddev.andengine.input.touch.TouchEvent;

public final class TouchHandler implements ZoomListener, SceneCallbacks, 
	IOnAreaTouchListener, IOnSceneTouchListener {

	/**
	 * Distance in screen space that a touch must move from selectionPoint before a selected item
	 * is dragged; it is a 24th of the screen height, e.g. 20 for a height of 480.
	 */
	private final int dragRadius;
	/**
	 * Screen point where the selected item was touched; null when no drag check is pending, and
	 * every ACTION_UP clears it.
	 */
	private Vector2 selectionPoint;
	

	public final LevelHud hud;
	public final Scene scene;
	public final Level level;
	int activePointerId = -1;

	ItemSprite touchedItem;
	/**
	 * Last centre of the dragged item, in scene coordinates, where it overlapped nothing, or where
	 * a picked-up item started; null when none is known, which lets a colliding drop send the item
	 * back to the HUD.
	 */
	Float touchDownX;
	Float touchDownY;
	ItemSprite selectedItem = null;
	public final RadialMenu radialMenu;

	public TouchHandler(LevelHud hud, Scene scene, Level level) {
		// The static ItemSprite field and the scroll scene's listener are overwritten here, so
		// they point at the most recently built handler.
		ItemSprite.touchHandler = this;

		this.hud = hud;
		this.scene = scene;
		this.level = level;
		hud.scrollScene.touchListener = this;
		radialMenu = new RadialMenu(level,
				hud.controls.getLayer(2));

		((GameCamera) (hud.getCamera())).setTouchHandler(this);
		dragRadius = ScreenMetrics.getHeight(level) / 24;
	}

	private void startDragging(final ItemSprite item,
			final float x, final float y) {
		// A fresh EngineUtils per drag, whose enabled flag DragStartTask checks and sets, so each
		// queued start acts at most once.
		final EngineUtils engineUtils = new EngineUtils(false);
		level.runOnUpdateThread(
				new DragStartTask(this, item, engineUtils, x, y));
	}

	private void scheduleDragLayerRemoval(ItemSprite item) {
		level.runOnUpdateThread(new RemoveShapeTask(this, item));
	}

	private void scheduleAttach(ItemSprite item) {
		ILayer layer = item.layer;
		EngineUtils engineUtils = new EngineUtils(false);
		level.runOnUpdateThread(
				new AddShapeTask(this, item, layer, engineUtils));
	}

	private void scheduleSceneRemoval(ItemSprite item) {
		item.worldCoordinates = true;
		// Queues one removal task per scene layer index, using the layer count read at scheduling
		// time.
		for (int i = 0; i < scene.getLayerCount(); i++) {
			level.runOnUpdateThread(
				new RemoveLayerShapeTask(this, item, i));
		}

	}

	private void clearSelection() {

		if (selectedItem != null) {
			selectedItem.dirty = false;
			selectedItem.scheduleHideHalo();
		}
		selectedItem = null;
		selectionPoint = null;
		radialMenu.hideButtons(level);
		level.camera.clearZoomListener(this);
	}


	/**
	 * Returns true when there is no touched item, so the caller records no free position.
	 * Otherwise it shows the overlay on a collision or schedules its hiding.
	 */
	private boolean checkOverlap() {

			if (touchedItem != null) {
					boolean collides = collidesWithOthers(touchedItem);
					if (touchedItem != null) {
						if (collides) {
							touchedItem.toggleOverlay();
						} else {
							touchedItem.scheduleHideOverlay();
						}
						return collides;
					}
			}
			return true;
	}
	
	/**
	 * Tests a clone so that the dragged item, which lives in HUD coordinates at zoomed scale, is
	 * not moved or rescaled. The clone is offset to the scene point under the item's centre at
	 * unzoomed scale and checked both ways against every other ItemSprite in the scene layers. The
	 * check stops at the first overlap.
	 */
	private boolean collidesWithOthers(ItemSprite item) {
		ItemSprite clone = item.cloneItem();
		float centerX = clone.getX() + clone.getRotationCenterX();
		float centerY = clone.getY() + clone.getRotationCenterY();
		
		// set that clone as the offset
		Vector2 scenePos = level.camera.toScenePoint(new Vector2(centerX, centerY));

		clone.selected = true;
		clone.setOffset(scenePos.x, scenePos.y);
		clone.restoreScale();
		boolean overlapping = false;
		for (int i = 0; clone != null && !overlapping && i < scene.getLayerCount(); i++) {
			ILayer layer = scene.getLayer(i);
	
			for (int j = 0; clone != null && !overlapping && j < layer.getEntityCount(); j++) {
				IEntity entity = layer.getEntity(j);
				if (item != entity && entity instanceof ItemSprite) {
					ItemSprite other = (ItemSprite) entity;
					if (clone.isOverlapping(other) || other.isOverlapping(clone)) {
						overlapping = true;
					}
				}
			}
		}
		clone.clearOffset();
		clone.setTemporaryScaleX(level.camera.getZoomFactor() * clone.getScaleX());
		clone.setTemporaryScaleY(level.camera.getZoomFactor() * clone.getScaleY());
		clone.selected = false;
		return overlapping;
	}

	/**
	 * Handles touches on HUD items. A down is taken only when no pointer owns a drag, and it is
	 * consumed even if no scene item was created; unclaimed events return false.
	 */
	@Override
	public final boolean onAreaTouched(TouchEvent event,
		ITouchArea touchArea, float areaX, float areaY) {
		if (event.getAction() == TouchEvent.ACTION_DOWN) {
			if (activePointerId == -1) {
				clearSelection();
				activePointerId = event.getPointerID();
				touchedItem = com.google.ads.PlusOneHelper.createObject(level,
						(HudItemSprite)touchArea, event.getX(), event.getY());
				if (touchedItem != null) {
					final float touchX = event.getX();
					final float touchY = event.getY();
					level.runOnUpdateThread(new CenterTouchedItemTask(this, touchX, touchY));
					startDragging(touchedItem, touchX, touchY);
				}
				return true;
			}
		} else if (event.getAction() == TouchEvent.ACTION_MOVE) {
			if (activePointerId == event.getPointerID()) {
				if (touchedItem != null) {
					touchedItem.setCenter(event.getX(), event.getY());
				}
				return true;
			}
		} else if (event.getAction() == TouchEvent.ACTION_UP) {
			selectionPoint = null;
			if (activePointerId == event.getPointerID() && touchedItem != null) {
				touchDownX = null;
				touchDownY = null;
				touchedItem.scheduleHideOverlay();
			    scheduleDragLayerRemoval(touchedItem);
				level.runOnUpdateThread(new ResetTouchTask(this));
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		
		// The event is converted to scene coordinates only for the containment test and then
		// converted back; the down is never consumed here.
		if (event.getAction() == TouchEvent.ACTION_DOWN){
			hud.getCamera().convertHUDToSceneTouchEvent(event);
			if (selectedItem != null && !selectedItem.contains(event.getX(), event.getY())) {
					// need to clear the selection
				clearSelection();
			}
			hud.getCamera().convertSceneToHUDTouchEvent(event);
			return false;
		} else if (event.getAction() == TouchEvent.ACTION_MOVE) {
			if (activePointerId == event.getPointerID()) {
				if (touchedItem != null) {
					touchedItem.setCenter(event.getX(), event.getY());
					// remember the last free position while it does not overlap anything
					if (!checkOverlap()) {
						// Converted to scene coordinates for the stored centre, then back again,
						// because the dragged item itself is positioned in HUD coordinates.
						hud.getCamera().convertHUDToSceneTouchEvent(event);
						touchDownX = event.getX();
						touchDownY = event.getY();
						hud.getCamera().convertSceneToHUDTouchEvent(event);
					}
					return true;
				}
			} else {
				// With no pending selection the move belongs to the connector drag; otherwise the
				// event, already in HUD coordinates, is checked against the drag radius with
				// propagated set.
				if (selectedItem == null || selectionPoint == null) {
					level.levelManager.progress.forwardTouch(event);
					return false;
				} else {
					checkDragRadius(event, selectedItem,
						selectedItem.getRotationCenterX(),
						selectedItem.getRotationCenterY(), true);
				}
			}
		} else if (event.getAction() == TouchEvent.ACTION_UP) {
			radialMenu.resetButtons();

			selectionPoint = null;
			if (activePointerId != event.getPointerID()) {
				level.levelManager.progress.handleTouchUp(event, false);
				return false;
			} else {
				if (touchedItem != null) {
					
					// Copied into a local so that every queued task and the put-back path use this
					// item even if the field changes before the tasks run.
					final ItemSprite touchedItem = this.touchedItem;
					touchedItem.setCenter(event.getX(), event.getY());
					hud.getCamera().convertHUDToSceneTouchEvent(event);
					final float touchX = event.getX();
					final float touchY = event.getY();
					final boolean collidesWithOthers = collidesWithOthers(touchedItem);
					final boolean hasDownCenter = touchDownX != null && touchDownY != null;
					final float downCenterX = hasDownCenter ? touchDownX : -1;
					final float downCenterY = hasDownCenter ? touchDownY : -1;
					level.runOnUpdateThread(
							new TouchUpResultTask(this,
									collidesWithOthers,
									hasDownCenter,
									downCenterX,
									downCenterY,
									touchedItem,
									event,
									touchX,
									touchY));
					scheduleDragLayerRemoval(touchedItem);
					touchedItem.scheduleHideOverlay();
					// Only a colliding drop with no known free position sends the item back to the
					// HUD. Any other drop attaches it to its layer, and TouchUpResultTask gets the
					// collision result and the last free centre.
					if (collidesWithOthers && !hasDownCenter) {
						// put the item back into the HUD
						TouchEvent fakeEvent = new TouchEvent();
						fakeEvent.set(0, 0);
						hud.scrollScene.sceneItem = touchedItem;
						hud.scrollScene.putItemBack(touchedItem, touchedItem.definition, fakeEvent, touchedItem);
					} else {
						scheduleAttach(touchedItem);
					}
					level.runOnUpdateThread(new ResetTouchTask(this));

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Handles touches on scene items. A down while no pointer owns a drag selects an unselected
	 * item or picks up the one already selected; moves and ups from other pointers go to the
	 * connector drag unless a selection is pending.
	 */
	public final void onItemTouch(TouchEvent event, ITouchArea touchArea,
		float localX, float localY) {
		if (event.getAction() == TouchEvent.ACTION_DOWN) {
			if (activePointerId == -1 && touchArea != null) {
				((GameCamera) hud.getCamera()).clearDragPointer();
				ItemSprite item = (ItemSprite) touchArea;
				if (item != selectedItem) {
					float selectionX = event.getX();
					float selectionY = event.getY();
					if (selectedItem == item) {
						// do nothing
					} else {
						selectedItem = item;
						selectionPoint =
							level.camera.toScreenPoint(
								new Vector2(selectionX, selectionY));
						item.dirty = true;
						item.showHalo();
						BodySettings bodySettings = item.createState(false);
						// count the radial menu buttons to size the menu
						int buttonCount = 0;
						if (bodySettings.rotateCcw) {
							++buttonCount;
						}
						if (bodySettings.rotateCw) {
							++buttonCount;
						}
						if (bodySettings.incWidth) {
							++buttonCount;
						}
						if (bodySettings.decWidth) {
							++buttonCount;
						}
						if (bodySettings.lockStatic) {
							++buttonCount;
						}
						if (bodySettings.goal) {
							++buttonCount;
						}
						if (bodySettings.delete) {
							++buttonCount;
						}

						// Menu radius plus half of a 64-unit button, both scaled, then divided by
						// the zoom to give scene units: e.g. 100 + 32 at scale 1 and zoom 2 gives
						// 66.
						final float radius = (RadialMenu.computeRadius(level, item,
								buttonCount, RadialMenu.scale)
								+ RadialMenu.scale * 64.0F / 2.0F)
								/ level.camera.getZoomFactor();
						Vector2 moveTo = null;
						Float xError = null;
						Float yError = null;
						float centerX = item.getX() + item.getRotationCenterX();
						float centerY = item.getY() + item.getRotationCenterY();
						float minX = level.camera.getMinX();
						float maxX = level.camera.getMaxX();
						float minY = level.camera.getMinY();
						float maxY = level.camera.getMaxY();
						// The error is the overshoot past the visible edge, negative on the min
						// side and positive on the max side. E.g. centreX 30, radius 66 and minX 0
						// give xError -36, so the camera centre moves 36 to the left.
						if (centerX - radius < minX) {
							xError = centerX - radius - minX;
						} else if (centerX + radius > maxX) {
							xError = centerX + radius - maxX;
						}
						if (centerY - radius < minY) {
							yError = centerY - radius - minY;
						} else if (centerY + radius > maxY) {
							yError = centerY + radius - maxY;
						}
						if (xError == null && yError == null) {
							// do nothing
						} else {
							xError = xError == null ? 0 : xError;
							yError = yError == null ? 0 : yError;
							moveTo = new Vector2(xError + level.camera.getCenterX(),
									yError + level.camera.getCenterY());
						}

						// now calculate the new camera
						if (moveTo == null) {
							radialMenu.scheduleShow(level, selectedItem, bodySettings);
						} else {
							final float fromX = level.camera.getCenterX();
							final float fromY = level.camera.getCenterY();
							// The camera pan is animated on a BoundaryRectangle added to the
							// bottom layer, and the menu is not shown here; ModifierListener gets
							// bodySettings for when the move finishes.
							ShapeMoveChecker checker = new ShapeMoveChecker(this);
							final BoundaryRectangle boundsShape =
								new BoundaryRectangle(fromX, fromY, checker);
							scene.getBottomLayer().addEntity(boundsShape);
							double distance = Math.sqrt(
								Math.pow(moveTo.x - level.camera.getCenterX(), 2) +
								Math.pow(moveTo.y - level.camera.getCenterY(), 2));
							
							// duration scales with the distance relative to the 800x480 diagonal
							double widthSquared = Math.pow(Level.getDesignWidth(), 2.0);
							double designDiagonal = Math.sqrt(widthSquared + Math.pow(Level.getDesignHeight(), 2.0));
							
							// Ten seconds per design-screen diagonal of travel: the 800x480
							// diagonal is about 933, so a 93-unit pan takes about 1 second.
							float duration = 10 * ((float) distance / (float) designDiagonal);
							boundsShape.addShapeModifier(
									new MoveModifier(duration,
										level.camera.getCenterX(),
										moveTo.x,
										level.camera.getCenterY(),
										moveTo.y,
										new ModifierListener(this, bodySettings, boundsShape),
										EaseCubicInOut.getInstance()));
						}
						// Listening for zoom lets onZoomChanged drop the selection, since the menu
						// radius was sized for the current zoom.
						level.camera.setZoomListener(this);
					}
				} else {
					// Touching the selected item again picks it up: the pointer is claimed, the
					// scroll scene learns which item it holds, and the item's current centre is
					// stored as the fallback free position before it leaves the scene layers.
					clearSelection();
					activePointerId = event.getPointerID();
					hud.scrollScene.itemPointerId = event.getPointerID();
					touchedItem = (ItemSprite) touchArea;
					hud.scrollScene.sceneItem = touchedItem;
					hud.scrollScene.selectedItem = touchedItem.definition;
					hud.getCamera().convertSceneToHUDTouchEvent(event);
					ItemSprite eventItem = touchedItem;
					touchDownX = eventItem.getX() + eventItem.getRotationCenterX();
					touchDownY = eventItem.getY() + eventItem.getRotationCenterY();
					scheduleSceneRemoval(eventItem);
					level.runOnUpdateThread(new TouchUpTask(this, eventItem, event));
					startDragging(eventItem, event.getX(), event.getY());
				}
			}
		} else if (event.getAction() == TouchEvent.ACTION_MOVE) {
			if (activePointerId == event.getPointerID()) {
				if (touchedItem != null) {
					touchedItem.setCenter(event.getX(), event.getY());
				}
			} else {
				if (selectedItem == null || selectionPoint == null) {
					level.levelManager.progress.touchMoveOnItem(event, (ItemSprite) touchArea);
				} else {
					// propagated is false because item-touch events are in scene coordinates and
					// must be converted to screen space first.
					checkDragRadius(event, touchArea, localX, localY, false);
				}
			}
		} else if (event.getAction() == TouchEvent.ACTION_UP) {
			selectionPoint = null;
			if (activePointerId == event.getPointerID()) {
				if (touchedItem != null) {
					final ItemSprite touchedItem = this.touchedItem;
					final float touchX = event.getX();
					final float touchY = event.getY();
					scheduleSceneRemoval(touchedItem);
					level.runOnUpdateThread(
							new MoveCenterTask(this, touchedItem, touchX, touchY));

					touchDownX = null;
					touchDownY = null;
					touchedItem.scheduleHideOverlay();
					scheduleAttach(touchedItem);
					level.runOnUpdateThread(new ResetTouchTask(this));

				}
			} else {
				level.levelManager.progress.touchUpOnItem(event, (ItemSprite) touchArea);
			}
		}
	}

	/**
	 * Turns a move beyond dragRadius from selectionPoint into a pickup by replaying it as a down
	 * through onItemTouch; rope items on either side are excluded. E.g. with dragRadius 20 and
	 * selectionPoint (100, 100), a move to (112, 116) is exactly 20 away and does nothing, while
	 * (115, 120) is 25 away and starts the drag.
	 */
	private void checkDragRadius(TouchEvent event, ITouchArea touchArea,
		float localX, float localY,
		boolean propagated) {
		if (touchArea != null && !(touchArea instanceof RopeItem) &&
			selectedItem != null && !(selectedItem instanceof RopeItem) &&
			event != null && selectionPoint != null) {

			Vector2 translation = new Vector2(event.getX(), event.getY());
			// When propagated, translatedEvent is the caller's own event, so setting its action to
			// a down below also changes what the caller holds; otherwise a new event is built in
			// screen coordinates.
			TouchEvent translatedEvent = event;
			if (!propagated) {
				translation = level.camera.toScreenPoint(translation);
				translatedEvent = new TouchEvent();
				translatedEvent.set(translation.x, translation.y, 
					event.getAction(),
					event.getPointerID(), 
					event.getMotionEvent());
			}
			
			try {
				if (selectionPoint.dst(translation) > dragRadius) {
					// moved far enough: start dragging the selected item as if touched down
					((PausableEngine) level.getEngine()).suspendScene();
					// Any connector drag on this pointer is finished first, and the scene stays
					// suspended while the replayed down runs.
					level.levelManager.progress.handleTouchUp(translatedEvent, false);
					translatedEvent.getMotionEvent().setAction(MotionEvent.ACTION_DOWN);
					translatedEvent.set(translatedEvent.getX(), translatedEvent.getY(), 
							MotionEvent.ACTION_DOWN,
							translatedEvent.getPointerID(), 
							translatedEvent.getMotionEvent());
					onItemTouch(translatedEvent, touchArea, localX, localY);
					
					((PausableEngine) level.getEngine()).resumeScene();
				}
			} catch (NullPointerException e) {
				((PausableEngine) level.getEngine()).resumeScene();
			}
		}
	}

	/**
	 * Leaving the scene and changing the zoom both drop the selection and hide the menu.
	 */
	@Override
	public final void onExit() {
		clearSelection();
	}

	@Override
	public final void onEnter() {

	}

	@Override
	public final void onZoomChanged() {
		clearSelection();
	}
}

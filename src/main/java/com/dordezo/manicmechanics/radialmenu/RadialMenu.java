/*
 * Builds a ring of action buttons around a selected item and places it on the layer given at
 * construction. Callers ask for a show through scheduleShow and for a hide through hideButtons.
 * Both defer the work to the level's update thread: ShowButtonsTask calls back into showButtons,
 * and HideButtonsTask calls back into detachButtons. The flags shown, showPending, hiding and
 * scheduled are shared with those tasks and decide whether a queued task still acts. Placement
 * runs computeRadius, then circlePoints, then layoutButtons, which moves the ring so it stays on
 * screen.
 */
package com.dordezo.manicmechanics.radialmenu;

import com.badlogic.gdx.math.Vector2;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.camera.ScreenMetrics;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.radialmenu.buttons.DecWidthButton;
import com.dordezo.manicmechanics.radialmenu.buttons.DeleteButton;
import com.dordezo.manicmechanics.radialmenu.buttons.GoalButton;
import com.dordezo.manicmechanics.radialmenu.buttons.IncWidthButton;
import com.dordezo.manicmechanics.radialmenu.buttons.LockButton;
import com.dordezo.manicmechanics.radialmenu.buttons.RotateCcwButton;
import com.dordezo.manicmechanics.radialmenu.buttons.RotateCwButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.util.MathUtils;

public final class RadialMenu {
	public static final List<String> buttonNames = Arrays.asList(
			new String[] { "rotateCCW", "rotateCW", "flip", "incWidth",
					"decWidth", "incHeight", "decHeight", "changeState",
					"lockStatic", "goal", "delete" });

	private boolean shown = false;
	private boolean showPending = false;//set when a show is requested, cleared once the buttons are shown
	/**
	 * Buttons of the latest show; null before the first show, and replaced by a new list on each
	 * show.
	 */
	public ArrayList<MovableShape> buttons;
	/**
	 * Set by hideButtons and cleared by showButtons; detachButtons removes nothing unless it is
	 * true.
	 */
	public boolean hiding = false;
	/**
	 * True while a ShowButtonsTask is queued; hideButtons clears it, so a queued show that runs
	 * after a hide returns before building buttons.
	 */
	public boolean scheduled = false;
	/**
	 * Shared by all menus; -1 means not yet computed, and the first constructor sets it to camera
	 * height / 480, e.g. 1.5 for a camera 720 high.
	 */
	public static float scale = -1.0f;
	
	private ILayer layer;

	public RadialMenu(Level level, ILayer layer) {
		this.layer = layer;
		
        if(scale == -1.0f)
        	scale = level.camera.getHeight()/480.0f;
	}

	/**
	 * Repeated requests before the task runs queue no extra task, so the one task uses the sprite
	 * and settings of the first call.
	 */
	public final void scheduleShow(Level level, ItemSprite sprite, BodySettings bs) {
		showPending  = true;
		
		if(!scheduled)//only one pending show task at a time
		{
			scheduled = true;	
			
			level.runOnUpdateThread(new ShowButtonsTask(this, level, sprite, bs));
		}
		
	}	
	
	/**
	 * Empties the current list (its shapes leave the layer only if a hide is in progress), then
	 * adds one button for each enabled flag in bs, in the fixed order below, and moves each button
	 * from the sprite's centre to its point on the ring.
	 */
	public final void showButtons(Level level, ItemSprite sprite, BodySettings bs) {
		if(buttons != null && !buttons.isEmpty())
		{
			clearButtons(level);
		}

		if(showPending)
			clearButtons(level);

		// scheduled is false here when hideButtons ran after the show was queued.
		if(sprite == null || !scheduled)
			return;

		shown = true;
		hiding = false;
	
		buttons = new ArrayList<MovableShape>();

		if (bs.rotateCcw)
			buttons.add(RotateCcwButton.create(level, bs));
		if (bs.rotateCw)
			buttons.add(RotateCwButton.create(level, bs));
		if (bs.incWidth)
			buttons.add(IncWidthButton.create(level, bs));
		if (bs.decWidth)
			buttons.add(DecWidthButton.create(level, bs));
		if (bs.lockStatic)
			buttons.add(LockButton.create(level, bs));	
		if (bs.goal)
			buttons.add(GoalButton.create(level, bs));
		if (bs.delete)
			buttons.add(DeleteButton.create(level, bs));
		

		int numButtons = buttons.size();
		
		// The ring is centred on the sprite's rotation centre, converted to screen coordinates to
		// match the screen bounds used by layoutButtons.
		float X = sprite.getX() + sprite.getRotationCenterX();
		float Y = sprite.getY() + sprite.getRotationCenterY();
     	
    	Vector2 buttonsCenter = level.camera.toScreenPoint(new Vector2(X, Y));

     	// lays out the buttons in a circle around object
		ArrayList buttonPoints = layoutButtons(level, sprite, numButtons,
				buttonsCenter.x, buttonsCenter.y, scale);
		
		for (int i = 0; i < numButtons; i++) {		
			// Scaling from the origin turns the 64-unit button into 64*scale, the size that
			// computeRadius and layoutButtons assume.
			buttons.get(i).setScaleCenter(0.0f,0.0f);
			buttons.get(i).setScale(scale);

			buttons.get(i).moveInto(sprite, buttonsCenter, (Vector2)buttonPoints.get(i),
					layer);
			
		}	
		
		// Stays set if the early return above is taken.
		showPending = false;
	}

	public final void hideButtons(Level level) {
			
		// Both flags change at once so that a queued ShowButtonsTask returns early; the removal
		// itself waits for the update thread.
		hiding = true;
		scheduled = false;
		
		//copy the references to the current buttons so we detach these, and not a reassigned list
		ArrayList<MovableShape> detachButtons = (buttons == null) ? null : new ArrayList<MovableShape>(buttons);
		level.runOnUpdateThread(new HideButtonsTask(this, level, detachButtons));	
	}

	private void clearButtons(Level level) {
		detachButtons(buttons);
		if (buttons != null)
			buttons.clear();
	}
		
	/**
	 * Acts only if a show has happened and a hide is in progress; it resets shown, so a second
	 * call for the same show removes nothing.
	 */
	void detachButtons(ArrayList<MovableShape> detachButtons)
	{	
		if (detachButtons != null && shown && hiding)
		{
			shown = false;
			for (int i = 0; i < detachButtons.size(); i++) 
				detachButtons.get(i).removeFromLayer(layer);
		}
	}

	public final void resetButtons() {
		if (buttons == null)
			return;
		
		//copy the references to the current buttons so we unpress these, and not a reassigned list
		ArrayList<MovableShape> unpressButtons = new ArrayList<MovableShape>(buttons);
		
		for(MovableShape item : unpressButtons)
		{
			if(item != null)
				item.unhighlight();
		}
	}

	/**
	 * edgeDistance is the radius plus half a scaled button. If the ring would cross an edge, the
	 * centre is pushed inward by the overshoot: width 800, centre x 780 and edgeDistance 100 give
	 * 880 - 800 = 80, so x becomes 700.
	 */
	private static ArrayList layoutButtons(Level level, Shape sprite,
			int numButtons, float centerX, float centerY, float scale) {
		float radius = computeRadius(level, sprite, numButtons,  scale);
		ArrayList circlePoints =  circlePoints(numButtons, radius);

		//keep the button circle inside the screen bounds
		float edgeDistance = (64.0f*scale)/2 + radius; //distance from the center to the buttons' far edge
		if( (centerX - edgeDistance) < 0 )
			centerX += edgeDistance - centerX;
		else if( (centerX + edgeDistance) > ScreenMetrics.getWidth(level) )
			centerX -= centerX + edgeDistance - ScreenMetrics.getWidth(level);
		if( (centerY - edgeDistance) < 0 )
			centerY += edgeDistance - centerY;
		else if( (centerY + edgeDistance) > ScreenMetrics.getHeight(level) )
			centerY -= centerY + edgeDistance - ScreenMetrics.getHeight(level);

		//offset the points by the center
		for (int i = 0; i < circlePoints.size(); i++) {
			Vector2 pt = (Vector2) circlePoints.get(i);
			pt.x += centerX;
			pt.y += centerY;
		}
		
		return circlePoints;
	}

	/**
	 * Returns points relative to the centre, with angles starting half a step before 0; for 4
	 * points and radius 100 the angles are -45, 45, 135 and 225 degrees, giving about (-71,-71),
	 * (71,-71), (71,71) and (-71,71). Zero points gives an empty list.
	 */
	private static ArrayList circlePoints(int numPoints, float radius) {
		ArrayList points = new ArrayList();

		float degPoint = 0f;
		float offset = -180f / numPoints; // half a step
		degPoint += offset;

		for (int i = 0; i < numPoints; i++) {
			float newX = (float) (radius * Math.sin(MathUtils.degToRad(degPoint)));
			float newY = 0f - (float) (radius * Math.cos(MathUtils.degToRad(degPoint)));
			points.add(new Vector2(newX, newY));

			degPoint += 360f / numPoints;
		}
		
		return points;
	}
	
	/**
	 * Returns the larger of two radii, capped so the ring fits inside the shorter screen side. The
	 * first radius clears the zoomed sprite (its larger half-size) plus spacing and half a button;
	 * the second fits every spaced button on the circumference. For example, scale 1, zoom 1, a
	 * sprite 100 wide and 7 buttons give 50+14+32=96 and 78*7/(2π)≈86.9, so the radius is 96; a
	 * 480-high screen caps it at 240-32=208.
	 */
	public static float computeRadius(
			Level level, Shape sprite, int numButtons, float scale)
	{
		float buttonWidth = 64.0f * scale;
		float spacing = 14.0f * scale;
		
		// computes radius around sprite needed to avoid overlap with button
		// circle
		float radius = level.camera.getZoomFactor() * Math.max(sprite.getWidthScaled(), sprite.getHeightScaled()) / 2.0f
		        + spacing
		        + (buttonWidth) / 2.0f;
		
		String camDim = "display height,width: " + ScreenMetrics.getHeight(level) + "," + ScreenMetrics.getWidth(level);
		
		float maxRadius = Math.min(ScreenMetrics.getHeight(level), ScreenMetrics.getWidth(level))/2 - (buttonWidth)/2.0f;
	
		return Math.min(
				maxRadius,
				Math.max(radius, (float) (((buttonWidth) + spacing)
						* numButtons / (2 * Math.PI))));
	}

}

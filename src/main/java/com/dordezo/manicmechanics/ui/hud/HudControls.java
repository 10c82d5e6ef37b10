/*
 * Builds and tracks the HUD buttons on the controls layer: zoom in and out, menu, switch and play
 * toggle. Each button is registered as a touch area and added to UI layer 1 of the owning
 * LevelHud. handleTouch remembers which area each pointer went down on, so a lift over a zoom
 * button completes a zoom only if the press also began on a zoom button. release drops a pointer
 * and resets every button plus the scroll scene's pointer state. createButtons must run before
 * release, which dereferences the menu, switch and play buttons.
 */
package com.dordezo.manicmechanics.ui.hud;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.camera.GameCamera;
import com.dordezo.manicmechanics.buttons.ActionButton;
import com.dordezo.manicmechanics.buttons.PlayToggleButton;
import com.dordezo.manicmechanics.buttons.SwitchButton;
import com.dordezo.manicmechanics.buttons.ZoomInButton;
import com.dordezo.manicmechanics.buttons.ZoomOutButton;

import java.util.Hashtable;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class HudControls {
    public SwitchButton resetButton;
    public PlayToggleButton editButton;
    public ActionButton menuButton;
    private ZoomInButton zoomInButton;
    private ZoomOutButton zoomOutButton;
    
    private final Level level;
    private final GameCamera camera;
    private final LevelHud hud;
    /**
     * Maps a pointer ID to the touch area it pressed; entries are removed on a matched zoom
     * release or in release.
     */
    private Hashtable touchAreas;
 
    public HudControls(final Level level, final GameCamera camera, final LevelHud hud) {
        this.level = level;
        this.camera = camera;
        this.hud = hud;
        touchAreas = new Hashtable<Integer, ITouchArea>();
    }
    
    public final void createButtons(final TiledTextureRegion playRegion, final TiledTextureRegion zoomInRegion, final TiledTextureRegion zoomOutRegion,
        final TiledTextureRegion menuRegion, final TiledTextureRegion switchRegion) {
        // Layout values are for a 480-pixel-high screen; with a 720-high camera scale is 1.5, so
        // the 48-unit menu button becomes 72 pixels wide, placed 79.5 pixels from the right edge.
        final float scale = camera.getHeight() / 480f;
        
        // zoom buttons are only added without multi-touch support
        if (!MultiTouch.isSupported(level)) {
            // Both zoom buttons are anchored to the lower right, their left edges 70 scaled units
            // apart.
            final ZoomInButton zoomIn = new ZoomInButton(level, camera, camera.getWidth() - 69 * scale , 413 * scale, 64 * scale, 64 * scale, zoomInRegion);
            registerTouchArea(zoomIn, 1);
            getLayer(1).addEntity(zoomIn);
            zoomInButton = zoomIn;
        }

        if (!MultiTouch.isSupported(level)) {
            final ZoomOutButton zoomOut = new ZoomOutButton(level, camera, camera.getWidth() - 139 * scale, 413 * scale, 64 * scale,
                64 * scale, zoomOutRegion);
            registerTouchArea(zoomOut, 1);
            getLayer(1).addEntity(zoomOut);
            zoomOutButton = zoomOut;
        }
        
        final ActionButton menu = new ActionButton(level, camera.getWidth() - 53 * scale, 3 * scale,
                48 * scale, 48 * scale, menuRegion);
        registerTouchArea(menu, 1);
        getLayer(1).addEntity(menu);
        menuButton = menu;
        
        final SwitchButton switchBtn = new SwitchButton(level, camera.getWidth() - 123 * scale, 7 * scale,
                64 * scale, 40 * scale, switchRegion);
        registerTouchArea(switchBtn, 1);
        getLayer(1).addEntity(switchBtn);
        resetButton = switchBtn;
            
        final PlayToggleButton playToggle = new PlayToggleButton(level, 128*scale, 333*scale, 143*scale, 147*scale, playRegion);
        registerTouchArea(playToggle, 1);
        getLayer(1).addEntity(playToggle);
        editButton = playToggle;                
    }
    
    public final void release(final int touchId) {
    	// The camera is told of a zoom change even when the released pointer never touched a zoom
    	// button.
    	camera.onZoomChanged();
    	
    	touchAreas.remove(touchId);
    	
    	// Every button is reset, not just the one under this pointer; the zoom buttons stay null
    	// when multi-touch is supported, hence the checks.
    	editButton.releaseSilently();
    	menuButton.releaseSilently();
    	resetButton.releaseSilently();
    	if (zoomInButton != null) zoomInButton.releaseAction();
    	if (zoomOutButton != null) zoomOutButton.releaseAction();
    	
    	// Also clears this pointer from the scroll scene, releasing its buttons and any item it
    	// was dragging.
    	hud.resetScrollPointer(touchId);
    }    
    
    /**
     * Returns true only to consume a zoom release; presses and all other events return false, so
     * LevelHud then passes them on to the scroll scene.
     */
    public final boolean handleTouch(final TouchEvent event, final ITouchArea touchArea) {
    	if (event.getAction() == TouchEvent.ACTION_DOWN) {
    		// The press is kept until its pointer is released, so the up branch below can match it.
    		touchAreas.put(event.getPointerID(), touchArea);
    	}
    	else if (event.getAction() == TouchEvent.ACTION_UP) {
	    	// Both the area under the lift and the area recorded at the press must be a zoom
	    	// button; pressing zoom in and lifting over zoom out still counts, but sliding onto a
	    	// zoom button from elsewhere does not.
	    	if (((touchArea == this.zoomInButton) | (touchArea == this.zoomOutButton)) & 
	    	    ((touchAreas.get(event.getPointerID()) == this.zoomInButton) | (touchAreas.get(event.getPointerID()) == this.zoomOutButton)))
            {
                camera.onZoomChanged();
	    		
	    		touchAreas.remove(event.getPointerID());
	    		return true;
	    	}
    	}
        return false;
    }
    
    /**
     * The index is a UI layer index, which LevelHud shifts by its layer offset before looking up
     * the HUD layer.
     */
    public final ILayer getLayer(int layer) {
    	return hud.getUiLayer(layer);
    }
    
    // always registers on the controls layer, whatever layer is passed
    private void registerTouchArea(final ITouchArea area, final int layer) {
        hud.getUiLayer(1).registerTouchArea(area);
    }
}

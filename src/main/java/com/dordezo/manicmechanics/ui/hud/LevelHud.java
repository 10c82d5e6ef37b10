/*
 * Heads-up display that holds two touch handlers: HudControls on the upper UI layers and a
 * ScrollingScene item strip on the lower raw layers. load builds both from one 512x512 texture
 * atlas plus a separate background texture, laying them out in units of a 480-high screen scaled
 * to the camera. Touches reach onAreaTouched, which offers each event to the controls first and
 * then to the scroll scene. The camera must be set before load, since load reads its height and
 * casts it to GameCamera; setCamera afterwards rebinds the scroll scene's per-frame update.
 */
package com.dordezo.manicmechanics.ui.hud;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.camera.GameCamera;
import com.dordezo.manicmechanics.ui.HoleSprite;
import com.dordezo.manicmechanics.buttons.ExpandButton;
import com.dordezo.manicmechanics.buttons.ShrinkButton;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class LevelHud extends HUD implements IOnAreaTouchListener {
    public HudControls controls;
    public ScrollingScene scrollScene;
    /**
     * Added to every UI layer index in getUiLayer; it is fixed at 4, so UI layer 1 is raw layer 5,
     * above the scroll scene's raw layers 0 to 3.
     */
    private final int layerOffset;
    
    public LevelHud(final int layers, final int layerOffset) {
        super(8);
        
        controls = null;
        scrollScene = null;
        this.layerOffset = 4;
        
        this.setOnAreaTouchListener(this);
        // Front-to-back traversal offers a touch to the frontmost layers first: controls, then the
        // block sprite and strip buttons, then items, then the background.
        this.setOnAreaTouchTraversalFrontToBack();
    }
    
    @Override
    public final void setCamera(final Camera pCamera) {
        super.setCamera(pCamera);
        
        if (scrollScene != null) {
            // Before load the scroll scene is null; load binds it at its end instead.
            scrollScene.bindCamera(pCamera);
        }
    }
    
    public final ILayer getUiLayer(final int layer) {
        return getLayer(layer + layerOffset);
    }
    
    /**
     * Unshifted access, used by ScrollingScene for its layers 0 to 3.
     */
    public final ILayer getRawLayer(final int layer) {
        return getLayer(layer);
    }
    
    public final void load(final Level level, final Engine engine) {
        // Asset names below are resolved under gfx/, and each region is placed at fixed pixel
        // offsets within the shared 512x512 texture.
        TextureRegionFactory.setAssetBasePath("gfx/");
        final Texture texture = new Texture(512, 512, TextureOptions.DEFAULT);
        final TextureRegion topHudTexture = TextureRegionFactory.createFromAsset(texture, level, "hud_top.png", 0, 0);
        final TiledTextureRegion buttonPlayTexture = TextureRegionFactory.createTiledFromAsset(texture, level, "button_play.png", 128, 0, 2, 2);
        final TiledTextureRegion buttonArrowDownTexture = TextureRegionFactory.createTiledFromAsset(texture, level, "button_arrow_down.jpg", 150, 300, 2, 1);
        final TiledTextureRegion buttonArrowUpTexture = TextureRegionFactory.createTiledFromAsset(texture, level, "button_arrow_up.jpg", 150, 345, 2, 1);
        final TiledTextureRegion buttonZoomInTexture = TextureRegionFactory.createTiledFromAsset(texture, level, "zoom_in.png", 150, 400, 2, 1);
        final TiledTextureRegion buttonZoomOutTexture = TextureRegionFactory.createTiledFromAsset(texture, level, "zoom_out.png", 300, 400, 2, 1);
        final TiledTextureRegion infoTexture = TextureRegionFactory.createTiledFromAsset(texture, level, "info.png", 414, 2, 2, 1);
        final TiledTextureRegion resetTexture = TextureRegionFactory.createTiledFromAsset(texture, level, "reset.png", 382, 300, 2, 1);
        final TiledTextureRegion editTexture = TextureRegionFactory.createTiledFromAsset(texture, level, "edit.png", 150, 470, 4, 1);
        
        // The atlas is loaded once, after all of its regions have been created.
        engine.getTextureManager().loadTexture(texture);
        
        /* second texture for the scroll scene background */
        final Texture backgroundHudTexture = new Texture(128, 512, TextureOptions.DEFAULT);
        final TextureRegion scrollSceneBgTexture = TextureRegionFactory.createFromAsset(backgroundHudTexture, level, "hud_bg.jpg", 0, 0);
        
        engine.getTextureManager().loadTexture(backgroundHudTexture);
        
        // The cast assumes the HUD's camera is a GameCamera; any other camera makes it throw
        // ClassCastException.
        final HudControls controls = new HudControls(level, (GameCamera) this.getCamera(), this);
        // The info region serves the menu button and the reset region the switch button.
        controls.createButtons(buttonPlayTexture, buttonZoomInTexture, buttonZoomOutTexture, infoTexture, resetTexture);
        
        final float scale = getCamera().getHeight() / 480f;
        
        // The strip spans 128 by 350 scaled units starting 65 units down, with 25 units of padding
        // between items and 20 units of margin at each side.
        final ScrollingScene scrollScene = new ScrollingScene(level, LevelHud.this, 0, 65 * scale, 128 * scale,
                350 * scale, false, 25 * scale, 20 * scale);
        scrollScene.setBackground(10 * scale, 65 * scale, 108 * scale, 350 * scale, scrollSceneBgTexture);
        // The block sprite covers the whole 128 by 480 left column with a hole matching the
        // background rectangle, so presses on the strip's frame stop at the block while presses
        // inside the list pass through.
        scrollScene.setBlockSprite(new HoleSprite(0, 0, 128 * scale, 480 * scale, 10 * scale, 65 * scale, 108 * scale,
                350 * scale, topHudTexture));
        // ShrinkButton sits at the bottom (y 425) with the down-arrow image, and ExpandButton at
        // the top (y 10) with the up-arrow image.
        final ShrinkButton upButton = new ShrinkButton(scrollScene, 10 * scale, 425 * scale, 108 * scale, 45
                * scale, buttonArrowDownTexture);
        final ExpandButton downButton = new ExpandButton(scrollScene, 10 * scale, 10 * scale, 108 * scale,
                45 * scale, buttonArrowUpTexture);
        scrollScene.setUpButton(upButton);
        scrollScene.setDownButton(downButton);
        
        // The fields are set only at the end, so onAreaTouched ignores touches until both handlers
        // exist.
        this.controls = controls;
        this.scrollScene = scrollScene;
        scrollScene.bindCamera(getCamera());
    }
    
    public final void resetScrollPointer(final int touchId) {
        if (scrollScene != null) scrollScene.resetPointer(touchId);
    }
    
    public final void releaseControls(final int touchId) {
        if (controls != null) controls.release(touchId);
    }
    
    @Override
    public final boolean onAreaTouched(final TouchEvent event, final ITouchArea touchArea, final float x, final float y) {
        // Both handlers are required; before load every touch is reported as unhandled.
        if (controls != null && scrollScene != null) {
            if (controls.handleTouch(event, touchArea)) return true;
            // A false from the controls, which includes every press, lets the scroll scene see the
            // same event.
            return scrollScene.onTouch(event, touchArea, x, y);
        }
        return false;
    }
}

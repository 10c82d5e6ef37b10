/*
 * Shows one HUD item as an animated sprite with a label such as "3x" giving how many copies are
 * held. The label's font and texture are static and shared, so loadResources must run before any
 * sprite is constructed. The label sits on layer 2 of the owning ScrollingScene. setPosition and
 * the quantity setters keep the label at the sprite's lower edge and add it to the layer when it
 * is missing. When the count reaches zero, the sprite leaves the scene, and removeItem closes the
 * gap it leaves in the scene's item list.
 */
package com.dordezo.manicmechanics.hud;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;

import com.dordezo.manicmechanics.camera.ScreenMetrics;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.ui.hud.ScrollingScene;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class HudItemSprite extends AnimatedSprite {

	// ===========================================================
	// Fields
	// ===========================================================
	// for quantities:
	private static Texture texture;
	private static Font font;
	/**
	 * Font size in pixels, 16 times the screen density, used to shift the label left of the
	 * sprite.
	 */
	private static float textSize;
	// the number of copies we have of this item
	public int quantity = 1;
	public final ScrollingScene scene;
	public final ItemType type;
	/**
	 * Holds up to 4 characters, e.g. "12x". QuantityTextMatcher and RemoveTextTask find and remove
	 * it by identity.
	 */
	final ChangeableText quantityText;

	// ===========================================================
	// Constructors
	// ===========================================================
	/** constructor for an item with an explicit size */
	public HudItemSprite(ScrollingScene scene, final ItemType type,
			final float pX, final float pY, final float pWidth,
			final float pHeight,
			final TiledTextureRegion pTextureRegion) {
		super(0,0, pWidth, pHeight, pTextureRegion);
		this.scene = scene;
		this.type = type;
		quantityText = new ChangeableText(0, 0, font, "", 4);
	}

	/** constructor for an item sized by its texture region */
	public HudItemSprite(ScrollingScene scene, final ItemType type,
			final float pX, final float pY,
			final TiledTextureRegion pTextureRegion) {
		super(0, 0, pTextureRegion);
		this.scene = scene;
		this.type = type;
		quantityText = new ChangeableText(0, 0, font, "", 4);
	}

    // ===========================================================
    // Methods
    // ===========================================================
    public static void loadResources(final Engine engine,final Activity activity) {
    	HudItemSprite.texture = new Texture(256, 256, TextureOptions.BILINEAR);
    	String msg = "setting font size "+16 * ScreenMetrics.getDensity(activity);
    	font = new Font(HudItemSprite.texture, Typeface.create(
    			Typeface.DEFAULT, Typeface.BOLD), 16 * ScreenMetrics.getDensity(activity), true, Color.WHITE);
    	// The stroke font, white with a 0.5 black outline, is the one left in the field and
    	// registered with the font manager.
    	font = new StrokeFont(HudItemSprite.texture, Typeface.create(
    			Typeface.DEFAULT, Typeface.BOLD), 16 * ScreenMetrics.getDensity(activity), true, Color.WHITE,
    			0.5f, Color.BLACK);
    	textSize = 16 * ScreenMetrics.getDensity(activity);
		engine.getTextureManager().loadTexture(HudItemSprite.texture);
		engine.getFontManager().loadFont(font);
    }

    @Override
    public final void setPosition(final float pX, final float pY) {
    	super.setPosition(pX, pY);
		// The label's x is half a text size left of the sprite, but never less than half the scene
		// margin. For example, pX 10, textSize 16 and margin 20 give max(10, 2) = 10. The label's
		// y makes its last line end at the sprite's bottom edge.
		quantityText.setPosition(Math.max(scene.margin / 2.0f,
				pX - textSize / 2), getHeightScaled()
				- font.getLineHeight() + pY);
		// layer 2 holds the quantity texts
		IEntity result = scene.getLayer(2).
    		findEntity(new QuantityTextMatcher(this));
		// Adding only when the matcher finds nothing keeps the label from being put on layer 2
		// twice.
		if (result == null)
			addQuantityText();
    }

    public final void increaseQuantity() {
    	quantity++;
    	refreshText();
		IEntity result = scene.getLayer(2).
	        	findEntity(new QuantityTextMatcher(this));
		if (result == null)
			addQuantityText();
    }

    public final void decreaseQuantity() {
    	quantity--;
    	refreshText();
    	// At zero, the sprite leaves the scene, and removal of its label is queued on the update
    	// thread through the scene's activity.
    	if (quantity == 0) {
    		scene.removeShape(this);
			scene.activity.runOnUpdateThread(new RemoveTextTask(this));
    	}
    }

    public final void setQuantityToOne(final int index) {
    	quantity = 1;
    	refreshText();
		IEntity result = scene.getLayer(2).
			findEntity(new QuantityTextMatcher(this));
		if (result == null)
			addQuantityText();
    }

    public final void setQuantity(final int quant) {
    	quantity = quant;
    	refreshText();
		IEntity result = scene.getLayer(2).
			findEntity(new QuantityTextMatcher(this));
		if (result == null)
			scene.getLayer(2).addEntity(quantityText);
    }
    
    public final void removeItem() {
    	// Acts only on a sprite whose count is already zero and that is still in scene.items.
    	if (quantity == 0) {
        	if (scene.items.contains(this)) {
        		int startIndex = scene.items.indexOf(this);
        		if (!scene.horizontal) {
        			// if vertical, move all items after this one up
        			for (int i = startIndex + 1; i < scene.items.size(); i++) {
        				HudItemSprite item = scene.items.get(i);
        				item.setPosition(item.getX(),
        						item.getY() - this.getHeightScaled() - scene.padding);
        			}
        		} else if (scene.horizontal) {
        			// if horizontal, move all items after this one left
        			for (int i = startIndex + 1; i < scene.items.size(); i++) {
        				HudItemSprite item = scene.items.get(i);
        				item.setPosition(item.getX() - this.getWidthScaled() - scene.padding,
        						item.getY());
        			}
        		}
        		if (!scene.horizontal)
        			scene.contentLength = scene.contentLength - this.getHeightScaled() - scene.padding;
        		if (scene.horizontal)
        			scene.contentLength = scene.contentLength - this.getWidthScaled() - scene.padding;
        		scene.items.remove(this);
        		scene.itemsByName.remove(this.type);
        		// With no items left, both content length and extra space go back to 0.
        		if (scene.items.isEmpty()) {
        			scene.contentLength = 0;
        			scene.extraSpace = 0;
        		}
        	}    		
    	}
    }
    
	final void refreshText() {
		// A count of 1 or less shows an empty label, so a single copy carries no number.
		quantityText.setText(quantity > 1 ? (new StringBuilder()
				.append(quantity).append("x")).toString() : "");
		// Re-running setPosition at the current mX, mY also runs its layer 2 check.
		this.setPosition(mX, mY);
	}

	private final void addQuantityText() {
		scene.getLayer(2).
				addEntity(quantityText);
		// After the add, setPosition finds the label present and does not add it again.
		refreshText();
	}
}

/*
 * A sprite whose touch test leaves out an inner rectangle, so a point inside that hole is not
 * claimed and the touch can reach whatever area lies beneath.
 */
package com.dordezo.manicmechanics.ui;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class HoleSprite extends Sprite {
    private final Rectangle hole;
    
    public HoleSprite(final float pX, final float pY, final float pWidth, final float pHeight, final float holeX, final float holeY, final float holeWidth, final float holeHeight, final TextureRegion texture) {
        super(pX, pY, pWidth, pHeight, texture);
        // The hole rectangle is only used for hit testing; it is never added to a layer, so it is
        // not drawn.
        hole = new Rectangle(holeX, holeY, holeWidth, holeHeight);
    }
    
    @Override
    public final boolean contains(final float pX, final float pY) {
    	// The non-short-circuit & evaluates both tests; a point counts only when it is inside the
    	// sprite bounds and outside the hole.
    	return super.contains(pX, pY) & !hole.contains(pX, pY);
    }
}

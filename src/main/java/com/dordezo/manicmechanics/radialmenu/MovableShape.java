/*
 * Base for HUD buttons that animate into place around an owner item. moveInto places the shape,
 * adds it to the layer and starts one parallel modifier. That modifier slides the shape, fades it
 * to 0.7 alpha, registers it for touch after a delay and marks it highlighted when done.
 * removeFromLayer cancels that modifier and takes the shape off the layer. Touch hits use a circle
 * rather than the sprite rectangle.
 */
package com.dordezo.manicmechanics.radialmenu;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseCubicOut;
import org.anddev.andengine.entity.shape.modifier.ease.EaseQuintOut;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import com.dordezo.manicmechanics.buttons.PressButton;
import com.dordezo.manicmechanics.item.ItemSprite;

public abstract class MovableShape extends PressButton {
    private IEaseFunction moveEase;
    private IEaseFunction fadeEase;
    /**
     * Set by moveInto; gates both removeFromLayer's cleanup and the delayed touch registration.
     */
    public boolean isAnimating;
    public boolean highlighted;
    public ItemSprite owner;
    private IShapeModifier moveModifier;

    public MovableShape(final BaseGameActivity context, final TiledTextureRegion image) {
        super(context, 0.0f, 0.0f, image);
        this.moveEase = EaseQuintOut.getInstance();
        this.fadeEase = EaseCubicOut.getInstance();
        this.isAnimating = false;
        this.highlighted = false;
        this.owner = null;
        this.moveModifier = null;
    }

    // Starts a quarter of the way from the origin and slides to the target while fading in; touch is enabled halfway through.
    public void moveInto(final ItemSprite nOwner, final Vector2 nOrigin, final Vector2 nTarget, final ILayer hudLayer) {
        this.owner = nOwner;
        final float xOff = getWidthScaled();
        final float yOff = getHeightScaled();
        final Vector2 topLeftOrigin = new Vector2(nOrigin.x - xOff / 2.0f, nOrigin.y - yOff / 2.0f);
        // Shifts the caller's target vector in place from center to top-left: with a 64-pixel
        // shape, (200, 100) becomes (168, 68).
        nTarget.set(nTarget.x - xOff / 2.0f, nTarget.y - yOff / 2.0f);
        // With origin (0, 0), whose top-left is (-32, -32), the start is ((-96 + 168) / 4, (-96 +
        // 68) / 4) = (18, -7).
        this.setPosition((3.0f * topLeftOrigin.x + nTarget.x) / 4.0f, (3.0f * topLeftOrigin.y + nTarget.y) / 4.0f);
        hudLayer.addEntity(this);
        this.isAnimating = true;
        // The position must be set first because the move starts from mX and mY. The 0.7 end alpha
        // matches releaseAction's resting alpha.
        this.addShapeModifier(this.moveModifier = new ParallelModifier(new HighlightListener(this), new MoveModifier(1.2f, this.mX, nTarget.x, this.mY, nTarget.y, this.moveEase), new AlphaModifier(1.2f, 0.0f, 0.7f, this.fadeEase), new DelayModifier(0.6f,
                new RegisterTouchListener(this, hudLayer))));
    }

    public final void removeFromLayer(final ILayer hudLayer) {
        this.owner = null;
        // Without a prior moveInto, only owner is cleared.
        if (this.isAnimating) {
            this.removeShapeModifier(this.moveModifier);
            this.moveModifier = null;
            hudLayer.removeEntity(this);
            hudLayer.unregisterTouchArea(this);
        }
    }

    @Override
    public boolean contains(final float pX, final float pY) {
        // At scale 1 this is a 32-pixel circle around the scaled center, so the square's corners
        // do not register presses.
        final float radius = 64.0f * RadialMenu.scale / 2.0f;
        return Math.sqrt(Math.pow(pX - (this.mX + this.getWidthScaled() / 2.0f), 2.0) + Math.pow(pY - (this.mY + this.getHeightScaled() / 2.0f), 2.0)) <= radius;
    }

    @Override
    public void pressAction() {
        super.pressAction();
        // Before the entry animation ends, alpha is left to the fade modifier.
        if (this.highlighted) {
            this.setAlpha(1.0f);
        }
    }

    @Override
    public void releaseAction() {
        super.releaseAction();
        if (this.highlighted) {
            this.setAlpha(0.7f);
        }
    }

    public void unhighlight() {
        this.releaseAction();
    }
}

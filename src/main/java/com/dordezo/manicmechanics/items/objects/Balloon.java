/*
 * Defines the balloon item, a dynamic circle body that gets upward lift every frame until pop() is
 * called, with one rope anchor a rope can attach to. onManagedUpdate applies lift and sideways
 * damping to the balloon and to any body recorded by onBodiesContact. The anchor position is
 * worked out lazily: setPosition and setCenter mark it stale, and getSubItems or getPort recompute
 * it before handing it out. Popping halves the body's mass, tags it "isDummy", switches to the
 * second tile, fires action 1 and plays the pop sound.
 */
package com.dordezo.manicmechanics.items.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.item.SoundName;
import com.dordezo.manicmechanics.items2.RopeAnchor;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * A balloon that floats upwards until it is popped; a rope can be tied to it.
 */
public final class Balloon extends ItemSprite {
	
	/**
	 * True when the sprite has moved since the anchor was last computed; it starts true so the
	 * first request computes it. Only setPosition and setCenter set it.
	 */
	private boolean positionDirty = true;
	/**
	 * Set once by pop and never cleared here; it stops the lift and makes pop run only once.
	 */
	private boolean popped = false;
	/**
	 * The body from the latest onBodiesContact call; it stays null until then and gets the same
	 * lift as the balloon.
	 */
	private Body dummyBody = null;

    public static TiledTextureRegion loadTextureRegion(BaseGameActivity context) {
		final Texture textureAtlas = new Texture(128, 64, TextureOptions.BILINEAR);
		// Two tiles side by side in a 128 by 64 atlas: tile 0 is shown before the pop and tile 1
		// after it.
		final TiledTextureRegion tiledTextureRegion = TextureRegionFactory.createTiledFromAsset(textureAtlas, context, "items/balloon.png", 0, 0, 2, 1);
		context.getEngine().getTextureManager().loadTexture(textureAtlas);
		return tiledTextureRegion;
	}
	
	
	private static float density = GeometryUtils.sphereDensity(0.4f, 15); 
	/**
	 * Created in the constructor with index 0; it is the balloon's only port.
	 */
	private RopeAnchor ropeAnchor;

	
	public Balloon(Level level, HudItemSprite hudItem, float x, float y, float width, float height, TiledTextureRegion textureRegion) {
		super(ItemType.balloon, level, hudItem, level.getEngine().getScene().getLayer(1), x, y, 47.8125F, 60f, textureRegion);
		ropeAnchor = new RopeAnchor(this, 0, true);
	}
	
	@Override
	public Body createBody(PhysicsWorld pw) {
		FixtureDef fd = PhysicsFactory.createFixtureDef(density, 0.66f, 0.3f);
		// A dynamic circle body, so gravity and the lift in onManagedUpdate both act on it.
		Body b = BodyFactory.createCircleBody(pw, this, BodyType.DynamicBody, fd);
		setUpdatePhysics(false);
		locked = true;
		
		pw.registerPhysicsConnector(new PhysicsConnector(this, b, true, true, false, false));
		updateBodyTransform(b);
		return b;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (body != null && !popped) {
			// push the balloon upwards unless it is already rising fast
			if (body.getLinearVelocity().y > -4F) {
				
				// The value is negative, so the lift points toward negative y, the direction the
				// -4 velocity check treats as rising.
				float force = -10.7f;
				Body windSource = body;
				Vector2 applyPoint = new Vector2(windSource.getWorldCenter().x, (mX + mRotationCenterY * 0) / 32F);
				
				// The impulse is mass times force times elapsed time, so the change in speed does
				// not depend on mass: at 0.02 s a frame, vertical speed changes by -0.214 each
				// frame.
				windSource.applyLinearImpulse(new Vector2(0, windSource.getMass() * force * pSecondsElapsed), applyPoint, true);
				// This sideways force opposes the horizontal velocity and is scaled by 1/dt. For
				// example, vx 2, mass 1 and dt 0.02 give a force of -8.
				windSource.applyForce(new Vector2(-windSource.getLinearVelocity().x * windSource.getMass() * 0.08f / pSecondsElapsed, 0), windSource.getWorldCenter(), true);
			    // The attached body gets the same vertical lift, plus a sideways impulse of -vx
			    // times mass times dt.
			    if (dummyBody != null)
			    	dummyBody.applyLinearImpulse(new Vector2(-dummyBody.getLinearVelocity().x * dummyBody.getMass() * pSecondsElapsed, dummyBody.getMass() * force * pSecondsElapsed), dummyBody.getWorldCenter(), true);
			}			
		}
	}
	
	@Override
	public BodySettings createDefaultState() {
		BodySettings bs = new BodySettings();
		// The balloon defaults to bullet mode and to snapping to centre.
		bs.bullet = true;
		bs.snapToCenter = true;
		return bs;
	}
	
	public final void pop() {
		if (!popped) {
			// The flag is set before anything else, so a second call does nothing.
			popped = true;
			// a popped balloon loses half its mass and stops lifting
			if (body != null) {
				MassData md = body.getMassData();
				// A body with mass 0.6 drops to 0.3.
				md.mass = md.mass / 2f;
				body.setMassData(md);
				// Other code can read this user-data tag to tell a popped balloon's body apart.
				body.setUserData("isDummy");
			}
			setCurrentTileIndex(1);
			// Fires action 1, the only action acceptsAction reports as accepted.
			fireAction(1);
			
			level.soundPlayer.play(SoundName.balloonPop);
		}
	}
	
	@Override
	public boolean acceptsAction(int pAction) {
		return (pAction == 1);
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public List getSubItems() {
		// The list always holds just the one rope anchor, refreshed first so its coordinates match
		// the current position.
		List result = new ArrayList();
		updateRopeAnchor();
		result.add(ropeAnchor);
		return result;
	}

	@Override
	public RopeAnchor getPort(int index) {
		// Only index 0, set in the constructor, matches; any other index gives null.
		if (index == ropeAnchor.index) {
			updateRopeAnchor();
			return ropeAnchor;
		}
		return null;
	}
	

	@Override
	public void onBodiesContact(Body contactTarget, Body dummy) {
		// Replaces any earlier contact body. Each call divides the masses again, so a body of mass
		// 5 becomes 2, then 0.8 on a second contact.
		dummyBody = contactTarget;
		// lighten the attached bodies so the balloon can lift them
		MassData md = contactTarget.getMassData();
		md.mass = md.mass / 2.5F;
		dummyBody.setMassData(md);
		MassData md2 = dummy.getMassData();
		// The second body is cut to a fifth: mass 5 becomes 1.
		md2.mass = md2.mass / 5F;
		dummy.setMassData(md2);
	}
	
	
	
	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);
		// The anchor is not moved here; it is only marked stale and is recomputed on the next
		// request.
		positionDirty = true;
	}
	
	@Override
	public void setCenter(float pX, float pY) {
		super.setCenter(pX, pY);
		positionDirty = true;
	}
	
	private void updateRopeAnchor() {
		if (positionDirty) {
			positionDirty = false;
			// The x offset is zero and the y offset is 0.90625 of half the height: 27.1875 units
			// from the rotation centre for the 60-tall balloon.
			Vector2 pointA = new Vector2(this.mWidth * 0.5f * 0f, mHeight * 0.5f * 0.90625F);
			pointA.x += mX + mRotationCenterX;
			pointA.y += mY + mRotationCenterY;
			float[] p = new float[] { pointA.x, pointA.y};
			// Rotates and scales p in place, then stores the result as the anchor's scene
			// coordinates.
			GeometryUtils.transformAroundCenter(p, getRotation(), mX + mRotationCenterX, mY + mRotationCenterY, mScaleX, mScaleY, mX + mScaleCenterX, mY + mScaleCenterY);
			ropeAnchor.anchorX = p[0];
			ropeAnchor.anchorY = p[1];
		}
	}
	
	@Override
	public void onRemoved() {
		// Removes an attached rope along with the balloon; onStop reuses this.
		if (ropeAnchor.isAttached() && ropeAnchor.rope != null) {
			level.levelManager.removeFromLayer(ropeAnchor.rope, ropeAnchor.rope.layer);
		}
	}
	
	@Override
	public void onStop() {
		// Stopping does the same rope cleanup as removal.
		onRemoved();
	}

	
	@Override
	public void onReset() {
		// Only when the balloon itself is unmarked does the attached rope's marked flag get
		// cleared.
		if (!marked) {
			if (ropeAnchor.rope != null)
				ropeAnchor.rope.marked = false;
		}
	}

	
	

}

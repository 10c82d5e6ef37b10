/*
 * Models a windmill item: a dynamic, triangle-shaped blade body held by a braked revolute joint to
 * a separate static axis item, plus two chained rope anchors to the left and right of the hub.
 * createBody builds the blade body, spawns the axis item and queues an AxisAttacher to put that
 * item in place of the axisSprite placeholder. When onContact is called with an own anchor and a
 * driven anchor, it ties the driven item to a dummy sensor body with a pulley joint and records
 * the driven anchor. From then on, onStep turns each rise in rope speed into an angular impulse on
 * the blades. Anchor positions are cached and recomputed lazily, only after moving, centering or
 * rotating sets positionDirty.
 */
package com.dordezo.manicmechanics.conveyor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.engine.PhysicsListenerConnector;
import com.dordezo.manicmechanics.engine.UpdateStepListener;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.items2.ChainedRopeAnchor;
import com.dordezo.manicmechanics.items2.RopeAnchor;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.sprites.Collision;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.radialmenu.BodySettings;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class Windmill extends ItemSprite implements UpdateStepListener {

    /**
     * Mass density for the blade fixture, computed once from the box-density helper.
     */
    private static float DENSITY = GeometryUtils.boxDensity(0.6F, 22.5F, 45F, 7.5F);
    
    /**
     * Rope length in meters (pixels divided by 32) seen on the previous step; onContact seeds it
     * and onStep compares against it.
     */
    private float prevLength;
    /**
     * Running extreme of the signed rope speed. onStep only ever lowers it for the left anchor and
     * raises it for the right, so impulses fire only when the speed passes its previous extreme.
     */
    private float prevVelocity;
    
    /**
     * Starts true so that the first anchor query computes positions; every move or rotation sets
     * it again.
     */
    private boolean positionDirty = true;
    /**
     * Driven anchor of the rope. It stays null until onContact runs, and onStep does nothing while
     * it is null.
     */
    private RopeAnchor linkedPoint = null;
    
    public final Sprite axisSprite;
    private ChainedRopeAnchor leftAnchor;
    private ChainedRopeAnchor rightAnchor;
    
    public Windmill(Level level, HudItemSprite hudItem, float x, float y, float width, float height, TiledTextureRegion texture){
        // The sprite is always 190 by 218 on scene layer 3, whatever width and height are passed
        // in.
        super(ItemType.windmill, level, hudItem, level.getEngine().getScene().getLayer(3), x, y, 190, 218, texture);
        this.axisSprite = new Sprite(0, 0, 40, 40, level.assetLoader.createItemRegion(ItemType.windmillAxis, true));

        
        // Port indices 30 and 31 are the values that getPort and setConnections match against.
        this.leftAnchor = new ChainedRopeAnchor(this, 30, true);
        this.rightAnchor = new ChainedRopeAnchor(this, 31, true);
        
        // Each anchor knows its counterpart on the same windmill.
        this.leftAnchor.partner = this.rightAnchor;
        this.rightAnchor.partner = this.leftAnchor;
        
        // Goes through the overridden setPosition so the axis sprite is placed and the anchors are
        // marked dirty from the start.
        this.setPosition(x, y);
    }
    
    /**
     * Loads the single-tile windmill image into a 256 by 256 bilinear texture and registers it
     * with the engine's texture manager before returning the region.
     */
    public static TiledTextureRegion loadWindmillTexture (BaseGameActivity activity){
        Texture tr = new Texture(256, 256, TextureOptions.BILINEAR);
        TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(tr, activity, "items/windmill.png", 0, 0, 1, 1);
        activity.getEngine().getTextureManager().loadTexture(tr);
        return region;
    }

    
    @Override
    protected Vector2[] getLocalVertices() {
        return BodyFactory.shieldVertices(mWidth, mHeight);
    }

    @Override
    public Body createBody(PhysicsWorld w) {
        FixtureDef fixture = PhysicsFactory.createFixtureDef(DENSITY, 0.1F, 0.1F);
        Body b = BodyFactory.createManualTriangleBody(w, this, BodyType.DynamicBody, fixture);
        // Bullet mode makes Box2D use continuous collision detection for this body, so
        // fast-turning blades do not tunnel through thin bodies.
        b.setBullet(true);
        
        setUpdatePhysics(false);
        locked = true;
        
        // Sets the windmill itself as the connector's listener so it can receive its per-step
        // update.
        PhysicsListenerConnector connector = new PhysicsListenerConnector(this, b, true, true, false, false);
        connector.listener = this;
        w.registerPhysicsConnector(connector);
                
        updateBodyTransform(b);
        
        ItemSprite windmillAxis = com.google.ads.PlusOneHelper.createObjectOfType(level, ItemType.windmillAxis, null, 0, 0);
        // The axis item is centered on the axis sprite's center, which setCenter keeps at the
        // windmill's center.
        windmillAxis.setCenter(axisSprite.getX() + axisSprite.getRotationCenterX(),
                axisSprite.getY() + axisSprite.getRotationCenterY());
        // The swap runs on the update thread; the axis body is still created right away below, so
        // the joint does not wait for it.
        level.runOnUpdateThread(new AxisAttacher(this, windmillAxis));
        
        Body axisBody = windmillAxis.getOrCreateBody(w);
        
        RevoluteJointDef jointDef = new RevoluteJointDef();
        // The hinge sits at the axis body's world center, so the blades spin about the hub.
        jointDef.initialize(b, axisBody, axisBody.getWorldCenter());
        jointDef.enableMotor = true;
        // A motor with speed 0 acts as a brake in Box2D. It resists rotation with up to this
        // torque, here numerically equal to the blade mass, so the blades coast to a stop unless
        // onStep keeps pushing them.
        jointDef.maxMotorTorque = b.getMass();
        jointDef.motorSpeed = 0F;
        
        w.createJoint(jointDef);
        
        return b;
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    @Override
    public boolean onContact (PhysicsWorld w, RopeAnchor ownAnchor, RopeAnchor drivenAnchor){
        ItemSprite connected = drivenAnchor.owner;
        // Anchor positions are converted from pixels to meters at 32 pixels per meter before going
        // to Box2D.
        Vector2 conOff = new Vector2(drivenAnchor.anchorX / 32F, drivenAnchor.anchorY / 32F);
        Vector2 conAnchor = new Vector2(ownAnchor.anchorX / 32F, ownAnchor.anchorY / 32F);
        // Counterweight body placed 200 pixels further along y from the own anchor. The pulley
        // runs between it and the connected item.
        Body dummy = BodyFactory.createDummySensorBody(w, axisSprite, ownAnchor.anchorX, ownAnchor.anchorY + 200, BodyType.DynamicBody);
        
        PulleyJointDef def = new PulleyJointDef();
        // Both ground anchors are the windmill's own anchor point, and the ratio is 1. The
        // connected body's anchor is the driven anchor and the dummy's is its center.
        def.initialize(connected.body, dummy, conAnchor, conAnchor, conOff, dummy.getWorldCenter(), 1F);
        def.collideConnected = false;
        w.createJoint(def);
        this.linkedPoint = drivenAnchor;
        
        // Seeds the length so the first onStep measures only the change since contact, not the
        // whole rope length.
        prevLength = GeometryUtils.distance(ownAnchor.anchorX, ownAnchor.anchorY, linkedPoint.anchorX, linkedPoint.anchorY) / 32F;
        prevVelocity = 0;

        return true;
    }

    @Override
    public void onStep(float secondsElapsed) {
        // Turns the change of the rope length into an angular impulse on the blades
        if (linkedPoint != null){
            // Re-reads the port from its owner by index each step, so the anchor position is
            // current even after the owner moves.
            RopeAnchor port = this.linkedPoint.owner.getPort(this.linkedPoint.index);
            
            boolean leftAnchorAttached = leftAnchor.isAttached() && leftAnchor.rope != null;
            RopeAnchor attached;
            if (leftAnchorAttached)
                attached = leftAnchor;
            else
                attached = rightAnchor;
            float newlen = GeometryUtils.distance(attached.anchorX, attached.anchorY, port.anchorX, port.anchorY) / 32F;
            float d = newlen - prevLength;
            // Speed is the length change per second, negated when the left anchor holds the rope
            // so that each side drives the blades in its own direction.
            float newVelocity = (leftAnchorAttached ? -1 : 1) * d / secondsElapsed;
            float dvelocity = newVelocity - prevVelocity;
            
            prevLength = newlen;
            
            // Example for the right anchor: lengths 2.0 then 2.1 meters over 0.05 s give speed 2
            // and dvelocity 2, so prevVelocity becomes 2 and an impulse of mass times 2 is
            // applied. A second identical step gives dvelocity 0 and no impulse.
            if (leftAnchorAttached)
                prevVelocity = Math.min(prevVelocity, newVelocity);
            else
                prevVelocity = Math.max(prevVelocity, newVelocity);
            
            linkedPoint = port;
            
            // Clamps the change to the side's own sign, non-positive for the left and non-negative
            // for the right, so a slowing or reversing rope never pushes the blades backward.
            float dAngVelocity = leftAnchorAttached ? Math.min(dvelocity, 0) : Math.max(dvelocity, 0);
            body.applyAngularImpulse(body.getMass() * dAngVelocity, true);
        }
        
        // Hands on to the sprite's regular managed update after the physics work.
        super.onManagedUpdate(secondsElapsed);
    }

    
    @Override
    public BodySettings createDefaultState() {
        BodySettings s = new BodySettings();
        s.incWidth = true;
        s.decWidth = true;
        s.rotateCcw = true;
        s.rotateCw = true;
        s.rotationStep = 30F;
        return s;
    }
    
    @Override
    public void setPosition(float x, float y) {
        // x and y are treated as the top-left corner and turned into a center by adding the
        // rotation-center offset.
        setCenter(mRotationCenterX + x, mRotationCenterY + y);
        positionDirty = true;
    }
   
    @Override
    public void setCenter(float x, float y){    
        // The width and height terms are multiplied by zero, so the real center equals the given
        // center.
        float realCenterX = x + getWidthScaled() * 0F / 2;
        float realCenterY = y + getHeightScaled() * 0F / 2;
        
        // Centers the axis sprite on the windmill. With a 40-pixel axis whose rotation center is
        // 20, a center x of 100 puts the axis sprite at x 80.
        this.axisSprite.setPosition(
            realCenterX - this.axisSprite.getRotationCenterX(),
            realCenterY - this.axisSprite.getRotationCenterY()
        );
        
        positionDirty = true;
        
        super.setCenter(x, y);
    }
    
    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public List getSubItems() {
        List anchors = new ArrayList();
        // Refreshes the cached anchor positions before handing the anchors out.
        updateAnchors();
        anchors.add(leftAnchor);
        anchors.add(rightAnchor);
        return anchors;
    }

    @Override
    public RopeAnchor getPort(int port) {
        if (port == leftAnchor.index){
            updateAnchors();
            return leftAnchor;
        }
        
        if (port == rightAnchor.index){
            updateAnchors();
            return rightAnchor;
        }
        
        // Any index other than the two anchor indices has no port here.
        return null;
    }

    private void updateAnchors(){
        if (positionDirty){
            positionDirty = false;
            
            // Anchors sit at 20% of the half-width left and right of the center at center height,
            // turned with the windmill. Example: width 190 gives offsets of -19 and +19 pixels.
            Vector2 leftAnchorPos = new Vector2(getWidthScaled() * 0.5F * -0.2F, getHeightScaled() * 0.5F * 0F);
            Vector2 rightAnchorPos = new Vector2(getWidthScaled() * 0.5F * 0.2F, getHeightScaled() * 0.5F * 0F);

            // Shifts the local offsets to scene coordinates by adding the windmill's center, which
            // is its top-left plus its rotation center.
            leftAnchorPos.x += mX + mRotationCenterX;
            leftAnchorPos.y += mY + mRotationCenterY;
            rightAnchorPos.x += mX + mRotationCenterX;
            rightAnchorPos.y += mY + mRotationCenterY;

            float[] coords = new float[] { leftAnchorPos.x, leftAnchorPos.y, rightAnchorPos.x, rightAnchorPos.y };
            // Rotates both points together about the windmill's center by its current rotation,
            // with scale 1, so the anchors turn with the body.
            GeometryUtils.transformAroundCenter(coords, getRotation(), mX + mRotationCenterX, mY + mRotationCenterY, 1, 1, mX + mScaleCenterX, mY + mScaleCenterY);

            leftAnchor.anchorX = coords[0];
            leftAnchor.anchorY = coords[1];

            rightAnchor.anchorX = coords[2];
            rightAnchor.anchorY = coords[3];
        }
    }
        
    @Override
    public void setConnections(ArrayList objects){
        // Once the left anchor holds a rope, every other unattached anchor with index 30 or 31 is
        // dropped from the candidates. This includes this windmill's own right anchor, so only one
        // side can take a rope.
        if (leftAnchor.isAttached()){
            // The loop walks a copy so it can remove from the original list while iterating.
            ArrayList conns = new ArrayList(objects);
            for (Object o : conns){
                RopeAnchor r = (RopeAnchor) o;
                if (r != leftAnchor && !r.isAttached())
                    if (r.index == 30 || r.index == 31)
                        objects.remove(r);
            }
        }
        
        // Mirror of the block above, for when the right anchor holds the rope.
        if (rightAnchor.isAttached()){
            ArrayList conns = new ArrayList(objects);
            for (Object o : conns){
                RopeAnchor r = (RopeAnchor) o;
                if (r != rightAnchor && !r.isAttached())
                    if (r.index == 30 || r.index == 31)
                        objects.remove(r);
            }
        }
    }
    
    @Override
    public void onReset() {
        // When this windmill is not marked, the marks on the ropes of both anchors are cleared.
        if (!marked){
            if (this.leftAnchor.rope != null)
                leftAnchor.rope.marked = false;
            if (this.rightAnchor.rope != null)
                rightAnchor.rope.marked = false;
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // A hit counts if the point is inside the blade triangles or on the separate axis sprite.
        return Collision.bodyContainsPointByTriangles(this, x, y) || axisSprite.contains(x, y);
    }

    @Override
    public void onAddedToLayer(ILayer l) {
        // The axis sprite is a separate entity, so it has to follow the windmill in and out of
        // layers.
        l.addEntity(axisSprite);
    }

    @Override
    public void onRemovedFromLayer(ILayer l) {
        l.removeEntity(axisSprite);
    }
    
    @Override
    public void onAttached() {
        layer.addEntity(axisSprite);
    }

    @Override
    public void onDetached() {
        layer.removeEntity(axisSprite);
    }
        
    @Override
    public void onRemoved() {
        layer.removeEntity(axisSprite);

        // Ropes on either anchor are removed together with the windmill through the level manager.
        if (leftAnchor.isAttached() && leftAnchor.rope != null){
            level.levelManager.removeFromLayer(leftAnchor.rope, leftAnchor.rope.layer);
        }
        
        if (rightAnchor.isAttached() && rightAnchor.rope != null){
            level.levelManager.removeFromLayer(rightAnchor.rope, rightAnchor.rope.layer);
        }
    }

    @Override
    public void onStop() {
        // Stopping tears down the same entities and ropes as removal.
        onRemoved();
    }

    @Override
    public void setScaleY(float pScale) {
        super.setScaleY(pScale);
        // The axis sprite gets the Y scale uniformly on both axes, so it stays round.
        this.axisSprite.setScale(pScale);
    }

    @Override
    public void rotateTo(float r) {
        super.rotateTo(r);
        // Rotation moves the anchors, so they must be recomputed on the next query.
        positionDirty = true;
    }
    
    
}

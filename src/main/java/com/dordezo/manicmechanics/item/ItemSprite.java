/*
 * Base for placeable physics items drawn as animated sprites. The sprite transform is the source
 * of truth: getOrCreateBody builds a Box2D body once, updateBodyTransform pushes position and
 * rotation into it, and getVertexArray turns the outline into scene-space points for Collision's
 * hit and overlap tests. Temporary scales, offsets and a centre lock let editing code adjust an
 * item and undo it. Touches go to one shared static TouchHandler and moves to an optional
 * ShapeTester. Selection feedback is drawn as halo and overlay sprites on scene and HUD layers.
 */
package com.dordezo.manicmechanics.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.callbacks.BodyFilter;
import com.dordezo.manicmechanics.callbacks.ShapeTester;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.items2.RopeAnchor;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.radialmenu.BodySettings;
import com.dordezo.manicmechanics.sprites.Collision;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.sprites.TouchHandler;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public abstract class ItemSprite extends AnimatedSprite {
	@Override
	public Object clone()
	{
		// Every clone() call returns the same cached object, refreshed from this item's current
		// state.
		return cloneItem();
	}
	
	
    /**
     * Null until getOrCreateBody first builds it.
     */
    public Body body;

    public boolean selected = false;

    public boolean overlayShown=false;    
    public Sprite overlaySprite = null;
    public ILayer overlayLayer = null;
    
    public boolean haloShown=false;
    public Sprite haloSprite = null;
    public ILayer haloLayer = null;
    
    public boolean dirty = false;
    public boolean locked = false;
    public boolean marked = false;
    public boolean snapped = false;
    public boolean highlighted = false;
    public boolean flagged = false;

    private ShapeTester moveListener;

    /**
     * Built on the first cloneItem call and reused afterwards; each call overwrites its state.
     */
    private ItemSprite cachedClone = null;
    
    public final HudItemSprite definition;
    public final Level level;
    public final ILayer layer;
    public final ItemType type;

    public ItemSprite(final ItemType pType, final Level pLevel,final HudItemSprite pDef, final ILayer pLayer, final float pX, final float pY, final float width,
            final float height, final TiledTextureRegion pTextureRegion) {
        super(pX, pY, width, height, pTextureRegion);
        // Scaling pivots on the rotation centre, so scale and rotation share one point.
        this.setScaleCenter(this.getRotationCenterX(), this.getRotationCenterY());
        definition = pDef;
        level = pLevel;
        layer = pLayer;
        type = pType;
    }
    
    public final ItemSprite cloneItem()
	{
		if (cachedClone==null)
		{
			// The clone is created from the definition at this item's current position only once.
			cachedClone = com.google.ads.PlusOneHelper.createObject(level, definition, this.getX(), this.getY() );
		}
		// Pivots are copied before the final setCenter, which subtracts the clone's rotation
		// centre. They must already match for the clone to land on this item's centre. If the
		// clone's ignoringCenter is set, that move is skipped.
		cachedClone.mRotationCenterX = this.mRotationCenterX;
		cachedClone.mRotationCenterY = this.mRotationCenterY;
		cachedClone.mScaleCenterX = this.mScaleCenterX;
		cachedClone.mScaleCenterY = this.mScaleCenterY;
		cachedClone.selected = this.selected;
		cachedClone.scaledX = this.scaledX;
		cachedClone.scaledY = this.scaledY;
		cachedClone.savedScaleX = this.savedScaleX;
		cachedClone.savedScaleY = this.savedScaleY;
		cachedClone.offsetX = this.offsetX;
		cachedClone.offsetY = this.offsetY;
		cachedClone.worldCoordinates = this.worldCoordinates;
		cachedClone.setScaleX(this.mScaleX);
		cachedClone.setScaleY(this.mScaleY);
		cachedClone.setRotation(this.mRotation);				
		cachedClone.setCenter(this.mX + this.mRotationCenterX, this.mY + this.mRotationCenterY);
		return cachedClone;
	}
	
	
    public final Body getOrCreateBody(final PhysicsWorld pPhysicsWorld)
    {
    	// Later calls return the stored body, so createBody runs once unless body is set back to
    	// null.
    	if (this.body!=null)
    		return body;
    	this.body = createBody(pPhysicsWorld);
    	return body;
    }
    
    /**
     * Subclasses build the body for their shape; getOrCreateBody stores the result.
     */
    public abstract Body createBody(final PhysicsWorld pPhysicsWorld);
    
    public boolean isStatic()
    {
        return false;
    }
    
    /**
     * Default: contacts between anchors are not handled.
     */
    public boolean onContact(final PhysicsWorld pPhysicsWorld, final RopeAnchor ownAnchor, final RopeAnchor otherAnchor)
    {
    	return false;
    }

    protected abstract BodySettings createDefaultState();

    public final BodySettings createState(boolean supposeZeroThickness)
    {
        // Whatever the subclass default sets, the returned state has custom mass and custom centre
        // off and defaults on.
        BodySettings bs = createDefaultState();
        bs.customMass=false;
        bs.customCenter=false;             
        bs.useDefaults=true;
        return bs;
    }

	/** override to do something when removed **/
	public void onRemoved()
	{
		
	}    
    
    public void setCenterDeferred(float pX, float pY)
    {
    	setCenter(pX, pY);
    	// The flag is set after the move, so this call moves the item and later setCenter calls
    	// are dropped until ignoringCenter is cleared. A ResetFlagRunnable for this item is posted
    	// to the scene.
    	this.ignoringCenter = true;
    	level.getEngine().getScene().postRunnable(new ResetFlagRunnable(this));
    }
    
    public void setCenter(float pX, float pY)
    {
    	// While ignoringCenter is set, including when cloneItem positions a clone, the call does
    	// nothing.
    	if (ignoringCenter)
    	{
    		return;
    	}
    	// The position is the top-left corner. With rotation centre (20,10), setCenter(100,50)
    	// puts the sprite at (80,40).
    	super.setPosition(pX - this.getRotationCenterX(), pY - this.getRotationCenterY());
    }
    
    public void rotateTo(float pRotation)
    {
    	setRotation(pRotation);
    }
    
    public void setScaleXValue(float pScaleX)
    {
    	setScaleX(pScaleX);
    }
    

		
	
	
	//offsets
    protected Float offsetX = null;
    /**
     * offsetX and offsetY are boxed so null can mean unset. transformVertices uses them as the
     * centre only when both are set; otherwise it uses the sprite's rotation centre.
     */
    protected Float offsetY = null;
	/**
	 * When set, onPositionChanged passes the position through the camera's toScenePoint before
	 * notifying the move listener.
	 */
	public boolean worldCoordinates=false;
	/**
	 * Blocks setCenter; set by setCenterDeferred.
	 */
	public boolean ignoringCenter = false;
    public final void setOffset(final float pOffsetX, final float pOffsetY)
	{
		offsetX = pOffsetX;
		offsetY = pOffsetY;
	}
    
    public final void clearOffset()
    {
    	offsetX = null;
    	offsetY = null;
    }
	
	//scaling
	
	protected float savedScaleX;
	/**
	 * savedScaleX holds the scale from before the first setTemporaryScaleX. scaledX records that a
	 * restore is pending; the Y pair works the same way.
	 */
	protected boolean scaledX=false;
	private float savedScaleY;
	private boolean scaledY = false;
    
	/**
	 * Sets the x scale, remembering the old one until restoreScale() is called.
	 */
    public void setTemporaryScaleX(float pScaleFactor)
    {
    	// Only the first call saves the scale. From scale 1, calling with 2 and then 3 leaves the
    	// scale at 2, and restoreScale returns it to 1.
    	if (scaledX)
    		return;
    	scaledX = true;
    	savedScaleX = getScaleX();
    	setScaleX(pScaleFactor);
    }

    /**
	 * Sets the y scale, remembering the old one until restoreScale() is called.
	 */    
    public final void setTemporaryScaleY(float pScaleFactor)
    {
    	if (scaledY)
    		return;
    	scaledY = true;
    	savedScaleY = getScaleY();
    	setScaleY(pScaleFactor);
    }
    
    public final void restoreScale()
    {
    	// Each axis is restored only if it was temporarily scaled. Both flags reset, so the next
    	// temporary scale saves afresh.
    	if (scaledX)
    		setScaleX(savedScaleX);
    	scaledX = false;
    	if (scaledY)
    		setScaleY(savedScaleY);    		
    	scaledY = false;
    }
    
    
    protected final void updateBodyTransform(final Body pBody)
    {
        // The body goes at the sprite's rotation centre, at 32 pixels per metre. For example, x 64
        // with rotation centre 16 gives 2.5 metres.
        final float newX = (this.getX() + this.getRotationCenterX())
    		/ 32.0f;
        final float newY = (this.getY() + this.getRotationCenterY())
    		/ 32.0f;
        
        // Sprite rotation is in degrees, while Box2D takes radians.
        pBody.setTransform(new Vector2(newX, newY), MathUtils.degToRad(this.getRotation()));
    }

    /**
     * Vertices of the item's outline relative to its center, before rotation and scaling.
     */
	protected Vector2[] getLocalVertices() {
        // A box from half the unscaled width and height, centred on the origin. Subclasses can
        // override this for other outlines.
        return BodyFactory.boxVertices(this.mWidth/2,
                this.mHeight/2);
	}

	public final float[] getVertexArray()
	{
		// transformVertices moves the given Vector2 objects in place, so the array from
		// getLocalVertices is changed.
		return transformVertices(getLocalVertices());
	}

	public final float[] transformVertices(Vector2[] vertices)
	{
		// Shifts each local vertex to the centre: the offset point if both offsets are set, or
		// else the rotation centre in scene space.
		for(int i = 0; i < vertices.length; i++)
	        {
	
	            if (offsetX!=null && offsetY!=null)
	            {
	            	vertices[i].set(vertices[i].x + offsetX, vertices[i].y + offsetY);
	            } else
	            {
	            	vertices[i].set(vertices[i].x + this.mX + this.mRotationCenterX, vertices[i].y + this.mY + this.mRotationCenterY);
	            }
	        }
	
	        // Vertex i is stored at indices 2i and 2i+1, so three vertices give six floats.
	        final float[] verticesA = new float[vertices.length << 1];
	
	        for(int i = 0; i < vertices.length; i++)
	        {
	            verticesA[i << 1] = vertices[i].x;
	            verticesA[(i << 1) + 1] = vertices[i].y;
	        }
	        	        
	        // Rotation and scale are applied last, around the same centre used above. With
	        // offsets, the offset point is both pivot and scale centre; otherwise the scale centre
	        // is the sprite's own.
	        if (offsetX!=null && offsetY!=null)
	        GeometryUtils.transformAroundCenter(verticesA, this.getRotation(), offsetX, offsetY, mScaleX, mScaleY, offsetX, offsetY);
	        else
	    // rotate vertices around rotation center	    
	    GeometryUtils.transformAroundCenter(verticesA, this.getRotation(),
	    		 this.mX + this.mRotationCenterX, this.mY+this.mRotationCenterY,
	                    this.mScaleX, this.mScaleY,
	                    this.mX+this.mScaleCenterX, this.mY+this.mScaleCenterY);
	
	        return verticesA;		
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		// The hit test uses the item's outline through Collision, not the sprite's bounding
		// rectangle.
		return Collision.bodyContainsPoint(this, pX, pY);
	}
	
	public boolean containsPoint(final float pX, final float pY) {
		return Collision.bodyContainsPoint(this, pX, pY);
	}

    public boolean isOverlapping(final ItemSprite pItem)
    {
    	return Collision.bodiesOverlap(this, pItem);
    }
	
    public boolean isNearPoint(final float pX, final float pY) {
		
		// The threshold is two thirds of half the smaller scaled side. A 60 by 90 item gives
		// radius 30, so points closer than 20 to the centre count.
		final float radius = Math.min(this.getHeightScaled() / 2, this.getWidthScaled() / 2);
        final float cX = this.getX() + this.getRotationCenterX();
        final float cY = this.getY() + this.getRotationCenterY();

        final Vector2 center = new Vector2(cX, cY);
        
        final Vector2 point = new Vector2(pX, pY);
        
        final float dist = center.dst(point);
        
        return dist < radius * 0.6666667f;
	}
    
    
	private BodyFilter actionListener;
	public void scheduleHideHalo()
	{
		// Halo removal is posted to the update thread as a RemoveEntityRunnable for this item, not
		// done at once.
		level.runOnUpdateThread(new RemoveEntityRunnable(this));
	}

	
    /**
     * Sets the listener notified by fireAction.
     */
	public final void setActionListener(BodyFilter pListener)
    {
    	actionListener = pListener;
    }
	
	public final void clearActionListener(BodyFilter pListener)
    {    	
    	// Clears only if the given listener is the current one, so a caller cannot remove a
    	// listener set by someone else.
    	if (pListener==actionListener)
    		actionListener = null;
    }
	
	/**
	 * Notifies the action listener, if any.
	 */
	public final void fireAction(int pAction)
	{
		if (actionListener!=null)
		actionListener.accept(this, 1);
	}
	
	public boolean acceptsAction(int pAction)
	{
		return false;
	}
    
    //event handling
    
    /**
     * Sets the listener notified when the item moves.
     */
    public final void setMoveListener(ShapeTester pListener)
    {
    	moveListener = pListener;
    }
    
	public final void clearMoveListener(ShapeTester pListener)
    {
    	// Clears only if the given listener is the current one.
    	if (pListener==moveListener)
    		moveListener= null;
    }
    
	public final void notifyMoved(Vector2 pPos)
    {
    	if (moveListener!=null)
    		moveListener.containsTouch(this, pPos);
    }


    /**
     * Static, so one handler serves every item. While it is null, touches on items are not
     * consumed.
     */
    public static TouchHandler touchHandler=null;

    @Override
    public void onPositionChanged()
    {
        // Runs only when a move listener is set. The listener gets the top-left position, not the
        // centre, converted to scene coordinates when worldCoordinates is set.
        if (moveListener!=null)
        {
        	if (!worldCoordinates)
        		notifyMoved(new Vector2(mX, mY));
        	else
        		notifyMoved(level.camera.toScenePoint(new Vector2(mX, mY)));
        }
        
    }

    public ArrayList getConnections()
    {
    	return null;
    }


     public void showHalo()
    {
		// The halo is a square 1.9 times the larger scaled side, centred on the rotation centre. A
		// 40 by 20 item gives a 76-pixel halo.
		float newScale = Math.max(getWidthScaled()*1.9f, getHeightScaled()* 1.9f);
		
		
		this.haloSprite = 
			new Sprite(mX + mRotationCenterX - newScale/2,
					mY + mRotationCenterY-newScale/2,
					newScale,newScale,
					level.assetLoader.getItemSelectedOverlay());
		haloSprite.setAlpha(0.33f);
        // Halo is added to scene layer 4; scheduleHideHalo takes it off again.
        this.haloLayer = level.getEngine().getScene().getLayer(4);
        haloLayer.addEntity(haloSprite);
        haloShown=true;
    }
    
    public final void toggleOverlay()
	{    		
		// The first call creates the overlay. Later calls only recentre it and keep its original
		// size and rotation.
		if (overlayShown)
			moveOverlay();
		else
		{
			overlayShown=true;
			showOverlay();	
		}
	}
    
    protected void showOverlay()
    {
		// The overlay is 1.8 times the scaled size on each axis, centred on the rotation centre
		// and rotated with the item.
		float newWidth = getWidthScaled()*1.8f;
		float newHeight = getHeightScaled()*1.8f;
		
		
		this.overlaySprite = 
			new Sprite(mX + mRotationCenterX - newWidth/2,
					mY + mRotationCenterY-newHeight/2,
					newWidth,newHeight,
					level.assetLoader.getItemCollideOverlay());
		overlaySprite.setAlpha(.65f);
		overlaySprite.setRotation(this.mRotation);
        // The overlay goes on HUD control layer 3, unlike the halo, which goes on a scene layer.
        this.overlayLayer = level.hud.controls.getLayer(3);
        overlayLayer.addEntity(overlaySprite);
        overlayShown=true;
    }    
    
    protected void moveOverlay()
    {
		this.overlaySprite.setPosition(this.mX + this.mRotationCenterX-this.overlaySprite.getWidthScaled()/2,
				mY + this.mRotationCenterY-this.overlaySprite.getHeightScaled()/2);    	
    }
    
    
    public final void scheduleHideOverlay()
    {
    	// A PendingUpdateRunnable for this item is posted to the scene, and only while an overlay
    	// is shown.
    	if (overlayShown)
    	{
		level.getEngine().getScene().postRunnable(new PendingUpdateRunnable(this));
		
    	}
    }
    
    protected final void hideOverlay()
    {
    	// Does nothing when no overlay is shown. Clearing the references lets the next
    	// toggleOverlay build a new sprite.
    	if (overlayShown)
    	{
	    	this.overlayLayer.removeEntity(overlaySprite);
			this.overlayLayer = null;
			this.overlaySprite= null;
			overlayShown=false;
	    }
    }    

    /**
     * Defaults: not connected, snappable, no sub-items (a new empty list on each call) and no
     * ports.
     */
    public boolean isConnected()
	{
		return false;
	}




	
	public boolean isSnappable()
	{
		return true;
	}
	
    public List getSubItems()
	{
		return new ArrayList();
	}
    
	public RopeAnchor getPort(int pIndex)
	{
		return null;
	}    
	
	public void onAddedToLayer(ILayer pLayer)
	{
			
	}
	
	public void onRemovedFromLayer(ILayer pLayer)
	{
		
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{

		// Locked items, or any item while no touch handler is set, return false so the touch can
		// reach other areas.
		if (!locked && touchHandler!=null)
		{
			touchHandler.onItemTouch(pTouchEvent, this, pTouchAreaLocalX, pTouchAreaLocalY);
			return true;
		}
		return false;
    }
    

	public void onAttached()
	{
		
	}
	
	public void onLayerAttached(ILayer pLayer)
	{
		// Layer attachment forwards here, so subclasses can override onAttached alone.
		onAttached();
	}
	
	public void onDetached()
	{
		
	}

	public void onLayerChanged(ILayer pLayer)
	{
	}
	
	public void onLayerEntered(ILayer pLayer)
	{
	}
	
	public void onLayerExited(ILayer pLayer)
	{
	}
	
	public void onLayerLeft(ILayer pLayer)
	{
		// Forwards to onLayerExited.
		onLayerExited(pLayer);
	}

	public void onStart()
	{
	}

	public void onStop()
	{
	}
	
	/**
	 * Defaults for items with no special behaviour: not movable, connections ignored, and contacts
	 * and resets do nothing.
	 */
	public boolean canBeMoved()
	{
		return false;
	}
	
	public void setConnections(ArrayList pList)
	{}

    public void onBodiesContact(Body pA, Body pB)
    {

    }    
    
    public void onReset()
    {
        
    }
    
}

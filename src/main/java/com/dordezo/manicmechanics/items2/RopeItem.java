/*
 * A rope the player draws by dragging across connection points, later turned into Box2D joints.
 * During drawing, setCenter receives the drag point, stretches the newest segment to it, and
 * attaches the first free candidate anchor whose sprite is hit. Candidates are gathered from every
 * connected item in the scene and shown as sprites on layer 4. Attaching a second enabled anchor
 * finishes the rope and ends the drag with a synthetic touch release. When the rope leaves its
 * layer, segments are built between consecutive attached anchors, and createBody joins the
 * anchors' owners according to how many anchors are attached.
 */
package com.dordezo.manicmechanics.items2;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.physics.BodyFactory;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.radialmenu.BodySettings;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class RopeItem extends ItemSprite {
	/**
	 * Set once two enabled anchors are attached; after that setCenter stops attaching, and
	 * onLayerExited keeps the rope instead of removing it.
	 */
	private boolean finished = false;
	/**
	 * Set when the rope leaves its layer; switches getX, getY and the rotation center to values
	 * derived from the segments.
	 */
	private boolean simulating = false;
	/**
	 * While true, contains and containsPoint report no hit; set by scheduleHideHalo.
	 */
	public boolean disposing = false;
	
	/**
	 * Anchors the player may attach next, each shown by a sprite on layer 4.
	 */
	private ArrayList candidates = new ArrayList();
	/**
	 * Anchors in attach order; createBody treats the first and last as the rope ends and any
	 * between them as pulley points.
	 */
	private ArrayList attached = new ArrayList(); 
	/**
	 * One RopeRenderer per pair of consecutive attached anchors; during drawing the newest one has
	 * no end anchor yet and follows the finger.
	 */
	private ArrayList segments = new ArrayList();
	
	public RopeItem(Level level, HudItemSprite hudSprite, float x, float y, float width, float height, TiledTextureRegion r) 	{
		super(ItemType.rope, level, hudSprite, level.getEngine().getScene().getLayer(2), x, y, 64, 64, r);
	}
	
	public static TiledTextureRegion loadRegion(BaseGameActivity activity) {
		Texture texture = new Texture(64, 64, TextureOptions.BILINEAR);
		TiledTextureRegion textureRegion = TextureRegionFactory.createTiledFromAsset(texture, activity, "items/rope.png", 0, 0, 1, 1);
		activity.getEngine().getTextureManager().loadTexture(texture);
		return textureRegion;		
	}
	
	@Override
	public Body createBody(PhysicsWorld world) {
		locked = true;
		// Joints are made only for two, three or four attached anchors, and the rope never returns
		// a body of its own.
		switch(attached.size()) {
		case 2: {
			RopeAnchor a0 = (RopeAnchor)attached.get(0);
			RopeAnchor a1 = (RopeAnchor)attached.get(1);
			ItemSprite item0 = a0.owner;
			ItemSprite item1 = a1.owner;			

			boolean handled = false;
		
			// A static owner may take over the connection through onContact; the second end is
			// asked only if the first did not handle it.
			if (item0.isStatic())
				handled = item0.onContact(world, a0, a1);
			if (!handled && item1.isStatic())
				handled = item1.onContact(world, a1, a0);
			
			if (!handled) {
				// Whichever owner has a static body becomes the fixed point, and the other end's
				// owner is tied to it with createPulleyJoint.
				if (item0.body.getType().equals(BodyType.StaticBody)) {
					createPulleyJoint(world, a1, a0);
				} else if (item1.body.getType().equals(BodyType.StaticBody)) {
					createPulleyJoint(world, a0, a1);				
				} else {
					
					item0 = a0.owner; 
					item1 = a1.owner; 

					// create dummy body
					Body dummy0 = BodyFactory.createDummyBody(world, item0, a0.anchorX, a0.anchorY, BodyType.DynamicBody);
					Body dummy1 = BodyFactory.createDummyBody(world, item1, a1.anchorX, a1.anchorY, BodyType.DynamicBody);
					// connections
					item0.onBodiesContact(dummy0, dummy1);
					item1.onBodiesContact(dummy1, dummy0);
					// connectors for updates
					world.registerPhysicsConnector(new PhysicsConnector(this, dummy1, false, false, false, false));
					world.registerPhysicsConnector(new PhysicsConnector(this, dummy0, false, false, false, false));

					// create revolute joints between each item and its dummy body
					Vector2 v0 = new Vector2(a0.anchorX/32, a0.anchorY/32);
					Vector2 v1 = new Vector2(a1.anchorX/32, a1.anchorY/32);
					
					RevoluteJointDef rjd0 = new RevoluteJointDef();
					rjd0.initialize(item0.body, dummy0, v0);
					rjd0.enableMotor = true;
					rjd0.motorSpeed = 0;
					// A zero-speed motor with torque 1 lightly resists the owner turning against
					// its dummy.
					rjd0.maxMotorTorque = 1;
					
					RevoluteJointDef rjd1 = new RevoluteJointDef();
					rjd1.initialize(item1.body, dummy1, v1);
					rjd1.enableMotor = true;
					rjd1.motorSpeed = 0;
					rjd1.maxMotorTorque = 1;

					// create prismatic joint between dummy A and dummy B
					PrismaticJointDef pjd = new PrismaticJointDef();
					// The axis runs from the first anchor toward the second, and translation is
					// limited to -10..0. The dummies can therefore come up to 10 world units (320
					// pixels) closer but never move farther apart than at creation: the rope can
					// slacken but not stretch.
					pjd.initialize(dummy0, dummy1, v0, new Vector2(v1).sub(v0).nor());
					pjd.enableLimit = true;
					pjd.upperTranslation = 0;
					pjd.lowerTranslation = -10;
					pjd.enableMotor = true;
					pjd.motorSpeed = 0;
					pjd.maxMotorForce = 1;
					
					world.createJoint(rjd0);
					world.createJoint(rjd1);
					world.createJoint(pjd);
				}					
			}
			
		} break;
		case 3: {
			RopeAnchor a0 = (RopeAnchor)attached.get(0);
			RopeAnchor a1 = (RopeAnchor)attached.get(1);
			RopeAnchor a2 = (RopeAnchor)attached.get(2);
			
			ItemSprite item0 = a0.owner;
			ItemSprite item2 = a2.owner;
			
			boolean handled = false;
						
			// A static first owner makes the middle anchor a fixed point for the last owner, and a
			// static last owner makes it one for the first. If both owners are static, both joints
			// are created.
			if (item0.body.getType().equals(BodyType.StaticBody))  {
				createPulleyJoint(world, a2, a1);
				handled = true;
			}
			if (item2.body.getType().equals(BodyType.StaticBody)) {
				createPulleyJoint(world, a0, a1);
				handled = true;
			} 

			if (!handled) {
				// create pulley joint
				Vector2 v0 = new Vector2(a0.anchorX/32, a0.anchorY/32);
				Vector2 v2 = new Vector2(a2.anchorX/32, a2.anchorY/32);
				Vector2 v1 = new Vector2(a1.anchorX/32, a1.anchorY/32);

				PulleyJointDef pjd = new PulleyJointDef();
				// Both ground anchors sit at the middle anchor with ratio 1, so the two sides
				// share one total length, as over a real pulley.
				pjd.initialize(item0.body, item2.body, v1, v1, v0, v2, 1);
				pjd.collideConnected = true;
				world.createJoint(pjd);
			}
		} break;
		case 4: {
			RopeAnchor a0 = (RopeAnchor)attached.get(0);
			RopeAnchor a1 = (RopeAnchor)attached.get(1);
			RopeAnchor a2 = (RopeAnchor)attached.get(2);
			RopeAnchor a3 = (RopeAnchor)attached.get(3);

			ItemSprite item0 = a0.owner;
			ItemSprite item3 = a3.owner;
			
			boolean handled = false;
			
			// As in the three-anchor case, but with two pulley points. A static end leaves the
			// other end's owner hanging from its nearer pulley point; otherwise the second and
			// third anchors serve as ground anchors for the first and last owners.
			if (item0.body.getType().equals(BodyType.StaticBody)) {
				createPulleyJoint(world, a3, a2);
				handled = true;
			}
			if (item3.body.getType().equals(BodyType.StaticBody))  {
				createPulleyJoint(world, a0, a1);
				handled = true;
			}
			
			if (!handled){
				// create pulley joint
				Vector2 v0 = new Vector2(a0.anchorX/32, a0.anchorY/32);
				Vector2 v3 = new Vector2(a3.anchorX/32, a3.anchorY/32);
				Vector2 v1 = new Vector2(a1.anchorX/32, a1.anchorY/32);
				Vector2 v2 = new Vector2(a2.anchorX/32, a2.anchorY/32);
	
				PulleyJointDef pjd = new PulleyJointDef();
				pjd.initialize(item0.body, item3.body, v1, v2, v0, v3, 1);
				pjd.collideConnected = true;
				world.createJoint(pjd);
			}			
		} break;
		
		}
		
		return null;
	}
	
	/**
	 * All of the joint's ground anchors and the second body anchor sit at a1's point. The 1e-5
	 * ratio leaves almost all of the length on a0's side, so the constraint comes down to the
	 * distance from a0 to a1's point.
	 */
	private static void createPulleyJoint(PhysicsWorld world, RopeAnchor a0, RopeAnchor a1) {
		ItemSprite item0 = a0.owner;
		ItemSprite item1 = a1.owner;

		Vector2 v0 = new Vector2(a0.anchorX/32, a0.anchorY/32);
		Vector2 v1 = new Vector2(a1.anchorX/32, a1.anchorY/32);
		
		PulleyJointDef pjd = new PulleyJointDef();
		pjd.initialize(item0.body, item1.body, v1, v1, v0, v1, (float)1.0e-5);
		pjd.collideConnected = true;
		world.createJoint(pjd);
	}

	@Override
	public BodySettings createDefaultState() {
		BodySettings settings = new BodySettings();
		return settings;
	}
	
	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		
		// center is relative to HUD here
		Vector2 p = level.camera.toScenePoint(new Vector2(pCenterX, pCenterY));
		
		// reposition 
		if (!finished && segments.size() > 0) {
			// The newest segment has no end anchor yet and is stretched from its start to the
			// finger.
			RopeRenderer renderer = (RopeRenderer)segments.get(segments.size() - 1);
			renderer.stretchTo(renderer.startPoint, p.x, p.y);
		}
			
		// hit-test current candidate list
		float x = p.x;
		float y = p.y;
		// Each call handles only the first candidate under the point that is unattached and has a
		// sprite.
		for (int i = 0; i < candidates.size(); ++i) {
			RopeAnchor anchor = (RopeAnchor)candidates.get(i);			
			// if not connected, try attach
			if (!anchor.isAttached() && anchor.getSprite() != null && anchor.getSprite().contains(x, y)) {
				if (!finished) {
					anchor.attach(this);
					attached.add(anchor);
					if (segments.size() > 0) {
						RopeRenderer renderer = (RopeRenderer)segments.get(segments.size() - 1);
						renderer.endPoint = anchor;
					}
					
					// the rope is complete once two enabled anchors are attached
					boolean selfConnect = false;
					// Counting example: A enabled, B not, C enabled reaches n == 2 at C and
					// finishes a three-anchor rope. Once five or more anchors are attached, the
					// count is skipped and the rope does not finish here.
					if (attached.size() < 5) {
						int n = 0;
						for (int j = 0; j < attached.size(); ++j) {
							if (((RopeAnchor)attached.get(j)).enabled) {
								++n;
								if (n == 2) {
									selfConnect = true;
									break;
								}
							}
						}
					}
					if (selfConnect) {
						finished = true;
						
						// release the touch at the last anchor
						RopeAnchor lastAnchor = (RopeAnchor)attached.get(attached.size() - 1);
						Vector2 v = level.camera.toScreenPoint(new Vector2(lastAnchor.anchorX, lastAnchor.anchorY));
						MotionEvent upEvent = MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, v.x, v.y, 0);
						level.dispatchTouchEvent(upEvent);
						
						// remove old connections
						ILayer layer = level.getEngine().getScene().getLayer(4);
						for (int j = 0; j < candidates.size(); ++j) {
							RopeAnchor ra = (RopeAnchor)candidates.get(j);
							// Sprite removal for every remaining candidate is queued on the update
							// thread; the list is cleared right after.
							level.runOnUpdateThread(new RemoveEntityTask(this, layer, ra));
						}
						// drop candidates
						candidates.clear();						
					} else {
						// Not finished yet: open a new segment starting at this anchor, which
						// later calls stretch toward the finger.
						RopeRenderer r = new RopeRenderer(level);
						r.startPoint = anchor;
						segments.add(r);
						r.show();
						
						// re-collect candidates
						collectNodes();

						// remember current candidates
						ArrayList dropped = new ArrayList(candidates);
						
						// From the third attached anchor on, disabled candidates that are not
						// attached are pruned. The copy taken above, minus the survivors, is
						// exactly the pruned set whose sprites are removed below.
						if (attached.size() >= 3) {
							pruneNodes(candidates);
						}
						
						anchor.owner.setConnections(candidates);
						// rebuild dropped list
						dropped.removeAll(candidates);
						
						// remove old connections
						ILayer layer = level.getEngine().getScene().getLayer(4);
						for (int j = 0; j < dropped.size(); ++j) {
							RopeAnchor ra = (RopeAnchor)dropped.get(j);
							level.runOnUpdateThread(new RemoveEntityTask(this, layer, ra));
						}
						
						// attach candidates
						spawnSprites();
					}					
					// Returning here limits each call to one attachment, even when several
					// candidate sprites overlap the point.
					return;
				}
				// finished, stop processing new selections
				break;
			}
		}
	}

	@Override
	public void setCenterDeferred(float pCenterX, float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
	}

	@Override
	public boolean contains(float pX, float pY) {	
		if (dirty || haloShown || disposing)
			return false;
		// hit-test segments
		for (int i = 0; i < segments.size(); ++i) {
			RopeRenderer segment = (RopeRenderer)segments.get(i);
			if (segment.hitTest(pX, pY)) {
				
				// be sure we are on top
				Scene scene = level.getEngine().getScene();
				// Only the first segment hit is considered, and it counts only if no other item
				// covers the point. Movable items such as other ropes are tested with
				// containsPoint, so two overlapping ropes never call each other's contains in a
				// loop.
				boolean occluded = false;
				for (int j = 0; j < scene.getLayerCount(); ++j) {
					ILayer layer = scene.getLayer(j);
					for (int k = 0; k < layer.getEntityCount(); ++k) {
						IEntity entity = layer.getEntity(k);
						if (entity != this && entity instanceof ItemSprite) {
							ItemSprite item = (ItemSprite)entity;
							if (item.canBeMoved()) {
								if (item.containsPoint(pX, pY)) {
									occluded = true;
									break;
								}
							} else {
								if (item.contains(pX, pY)) {
									occluded = true;
									break;
								}								
							}
						}
					}
					if (occluded)
						break;
				}
				
				return !occluded;
			}
		}
		
		return false;		
	}

	@Override
	public boolean containsPoint(float pX, float pY) {
		if (dirty || haloShown || disposing)
			return false;
		// hit-test segments
		for (int i = 0; i < segments.size(); ++i) {
			RopeRenderer segment = (RopeRenderer)segments.get(i);
			if (segment.hitTest(pX, pY))
				return true;
		}

		return false;
	}

	@Override
	public boolean isSnappable() {
		return false;
	}

	@Override
	public boolean canBeMoved() {
		return true;
	}

	@Override
	public ArrayList getConnections() {
		return attached;
	}
	
	/**
	 * Refreshes the candidates, dropping disabled ones, then gives every remaining candidate a new
	 * sprite on layer 4.
	 */
	@Override
	public void onLayerChanged(ILayer pLayer) {
		// re-collect
		refreshNodes();
		// attach new
		attachSprites();
	}

	@Override
	public void onLayerEntered(ILayer pLayer) {
		setVisible(false);
		// An unfinished rope removes its candidate sprites directly from layer 4 and detaches all
		// its segments and anchors.
		if (!finished) {			
			ILayer layer = level.getEngine().getScene().getLayer(4);

			for (int i = 0; i < candidates.size(); ++i) {
				RopeAnchor anchor = (RopeAnchor)candidates.get(i);
				layer.removeEntity(anchor.getSprite());
			}
			
			clearSegments();
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsedSpeed) {
		super.onManagedUpdate(pSecondsElapsedSpeed);
		// Each frame, a segment whose ends both have owners refetches those anchors from the
		// owners' ports, so a moved pulley's anchor is recomputed, and redraws between them.
		for (int i = 0; i < segments.size(); ++i) {
			RopeRenderer r = (RopeRenderer)segments.get(i);

			if (r.startPoint != null && r.startPoint.owner != null && r.endPoint != null && r.endPoint.owner != null) {
				r.startPoint = r.startPoint.owner.getPort(r.startPoint.index);
				r.endPoint = r.endPoint.owner.getPort(r.endPoint.index);
				r.connect(r.startPoint, r.endPoint);
			}
		}
	}
	
	@Override
	public void onLayerExited(ILayer pLayer) {
		if (!finished) {
			// An unfinished rope is removed from its layer instead of being simulated.
			level.levelManager.removeFromLayer(this, layer);
		}
		// enable simulation
		simulating = true;
	}
	
	@Override
	public void onLayerAttached(ILayer pLayer) {
	}

	@Override
	public void onLayerLeft(ILayer pLayer) {
		setVisible(false);
		
		// Builds one segment per consecutive anchor pair and attaches every anchor to this rope
		// again.
		buildSegments();
		// enable simulation
		simulating = true;
	}
	
	@Override
	public void onStart() {
		clearSegments();
	}
	
	@Override
	public void onRemoved() {
		// clean segments 
		clearSegments();
	}

	private void refreshNodes() {
		collectNodes();
		// drop disabled
		ArrayList list = new ArrayList(candidates);
		for (int i = 0; i < list.size(); ++i) {
			RopeAnchor r = (RopeAnchor)list.get(i);
			if (!r.enabled)
				candidates.remove(r);
		}
	}
	
	/**
	 * Rebuilds the candidates from the sub-items of every connected ItemSprite on every layer.
	 * Anchors present before but not now get their sprites removed by queued tasks. A PulleyItem
	 * hands back the same anchor object each time, so its anchor stays and keeps its sprite.
	 */
	private void collectNodes() {
		// store old sprites list
		ArrayList dropped = new ArrayList(candidates);
		// select all connectable sprites
		candidates.clear();
		// enum all elements
		Scene scene = level.getEngine().getScene();
		for (int i = 0; i < scene.getLayerCount(); ++i) {
			ILayer layer = scene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); ++j) {
				IEntity entity = layer.getEntity(j);
				if (entity instanceof ItemSprite) {
					ItemSprite item = (ItemSprite)entity;
					if (item.isConnected()) {
						candidates.addAll(item.getSubItems());
					}
				}
			}
		}
		
		// anchors that are no longer available
		dropped.removeAll(candidates);
		
		// remove their sprites
		ILayer layer = level.getEngine().getScene().getLayer(4);
		for (int i = 0; i < dropped.size(); ++i) {
			RopeAnchor a = (RopeAnchor)dropped.get(i);
			level.runOnUpdateThread(new RemoveEntityTask(this, layer, a));					
		}				
	}
	
	private void attachSprites() {
		// display candidate nodes
		ILayer layer = level.getEngine().getScene().getLayer(4);
		for (int i = 0; i < candidates.size(); ++i) {
			RopeAnchor a = (RopeAnchor)candidates.get(i);
			a.setSprite(new TiledSprite(0, 0, level.assetLoader.getConnectionPointRegion(true)));
			// Centers the sprite on the anchor: a 16-pixel-wide sprite at anchor x 100 goes to x
			// 92. Unlike spawnSprites, a new sprite is made every time and added immediately.
			a.getSprite().setPosition(a.anchorX - a.getSprite().getWidthScaled() / 2, a.anchorY - a.getSprite().getHeightScaled() / 2);
			layer.addEntity(a.getSprite());
		}
	}

	private void spawnSprites() {
		// display candidate nodes
		ILayer layer = level.getEngine().getScene().getLayer(4);
		for (int i = 0; i < candidates.size(); ++i) {
			RopeAnchor a = (RopeAnchor)candidates.get(i);
			// if not present, create new one
			boolean created = false;
			// A candidate whose sprite is still found on layer 4 is reused; otherwise a new
			// centered sprite is queued for adding on the update thread.
			if (a.getSprite() != null) {
				IEntity sprite = layer.findEntity(new EntityIdentityMatcher(this, a));
				if (sprite != null) {
					created = true;
				}
			}			
			if (!created) {
				a.setSprite(new TiledSprite(0, 0, level.assetLoader.getConnectionPointRegion(true)));
				a.getSprite().setPosition(a.anchorX - a.getSprite().getWidthScaled() / 2, a.anchorY - a.getSprite().getHeightScaled() / 2);

				level.runOnUpdateThread(new AddEntityTask(this, layer, a));				
			}
		}
	}
	
	private void pruneNodes(ArrayList merged) {
		// filter out old and not connected
		ArrayList list = new ArrayList(merged);
		for (int i = 0; i < list.size(); ++i) {
			RopeAnchor ra = (RopeAnchor)list.get(i);
			// Anchors that are enabled or attached stay; all others are removed from the given
			// list.
			if (!ra.enabled && !attached.contains(ra))
				merged.remove(ra);
		}
	}
	
	private void buildSegments() {
		// Three attached anchors give two segments; zero or one give none.
		for (int i = 0; i < attached.size() - 1; ++i) {
			RopeRenderer r = new RopeRenderer(level);
			r.startPoint = (RopeAnchor)attached.get(i);
			((RopeAnchor)attached.get(i)).attach(this);
			r.endPoint = (RopeAnchor)attached.get(i + 1);
			((RopeAnchor)attached.get(i + 1)).attach(this);
			r.connect(r.startPoint, r.endPoint);
			segments.add(r);
			r.show();
		}	
	}

	private void clearSegments() {
		for (int i = 0; i < segments.size(); ++i) {
			RopeRenderer r = (RopeRenderer)segments.get(i);
			// Detaches the stored start anchor and also the anchor its owner currently returns for
			// that port.
			if (r.startPoint != null) {
				RopeAnchor from = r.startPoint.owner.getPort(r.startPoint.index);
				r.startPoint.detach();					
				from.detach();				    					
			}
			if (r.endPoint != null) {
				r.endPoint.owner.getPort(r.endPoint.index);
				r.endPoint.detach();					
			}
			r.hide();
		}
		segments.clear();				
		// Every attached anchor is then detached, along with its owner's current port, and the
		// list is emptied, leaving createBody no anchors.
		for (int i = 0; i < attached.size(); ++i) {
			RopeAnchor anchor = (RopeAnchor)attached.get(i);
			RopeAnchor from = anchor.owner.getPort(anchor.index);
			anchor.detach();
			from.detach();		
		}
		attached.clear();
	}

	@Override
	public float getX() {
		// While simulating, the position is the mean of the segment centers: centers at x 100 and
		// 200 give 150.
		if (!simulating)
			return mX;
		else {
			float x = 0;
			for (int i = 0; i < segments.size(); ++i)
				x += ((RopeRenderer)segments.get(i)).getCenterX();
			x /= segments.size();
			return x;
		}
	}
	
	@Override 
	public float getY() {
		if (!simulating) 
			return mY;
		else {
			float y = 0;
			for (int i = 0; i < segments.size(); ++i)
				y += ((RopeRenderer)segments.get(i)).getCenterY();
			y /= segments.size();
			return y;
		}
	}
	@Override
	public float getRotationCenterX() {
		return simulating ? 0 : mRotationCenterX;
	}
	
	@Override
	public float getRotationCenterY() {
		return simulating ? 0 : mRotationCenterY;
	}
	
	@Override
	public void showHalo() {
		for (int i = 0; i < segments.size(); ++i) {
			RopeRenderer r = (RopeRenderer)segments.get(i);
			r.showHighlight();
		}
	}
	
	@Override
	public void scheduleHideHalo() {
		// Set first so hit tests report nothing while the hide is pending; a ResetFlagTask for
		// this rope is then queued on the update thread.
		disposing = true;
		for (int i = 0; i < segments.size(); ++i) {
			RopeRenderer r = (RopeRenderer)segments.get(i);
			r.hideHighlight();
		}
		level.runOnUpdateThread(new ResetFlagTask(this));
	}

	@Override
	public void onReset() {
		// A marked rope marks every item it is attached to, the counterpart of PulleyItem.onReset.
		if (marked) {
			// mark all attached items
			for (int i = 0; i < attached.size(); ++i) {
				RopeAnchor ra = (RopeAnchor)attached.get(i);
				ra.owner.marked = true;
			}
		}
	}
}

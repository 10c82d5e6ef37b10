/*
 * Receives Box2D contact callbacks for one physics world and turns each begin and end into a
 * ContactInfo. That ContactInfo goes first to the registered observers and then to built-in game
 * rules. On a begin contact, a balloon is popped when a nail hits it, and items touching a driven
 * conveyor are registered on it. On an end contact, the item is queued for removal from the
 * conveyor. The constructor installs this object as the world's listener; after dispose removes
 * it, the callbacks return without doing anything.
 */
package com.dordezo.manicmechanics.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.callbacks.PropertyHandler;
import com.dordezo.manicmechanics.items.Nail;
import com.dordezo.manicmechanics.conveyor.Conveyor;
import com.dordezo.manicmechanics.items.objects.Balloon;
import com.dordezo.manicmechanics.sprites.ItemType;

public final class ContactDispatcher implements ContactListener, PropertyHandler {
    private PhysicsWorld world;
    /**
     * Raw list of PropertyHandler observers, notified in the order they were added.
     */
    private final ArrayList observers;

    public ContactDispatcher(final PhysicsWorld physicsWorld) {
        world = physicsWorld;
        world.setContactListener(this);
        observers = new ArrayList();
    }

    @Override
    public final void beginContact(final Contact contact) {
        if(world == null) return;
        // The connector manager is copied, so ContactInfo looks up shapes in a fixed snapshot.
        applyProperties((new ContactInfo(new ArrayList(world.getPhysicsConnectorManager()), contact)));
    }

    @Override
    public final void endContact(final Contact contact) {
        if(world == null) return;
        collectProperties((new ContactInfo(new ArrayList(world.getPhysicsConnectorManager()), contact)));
    }

    @Override
    public final void preSolve(final Contact contact, final Manifold oldManifold) {}

    @Override
    public final void postSolve(final Contact contact, final ContactImpulse impulse) {}

    @Override
    public final void applyProperties(final ContactInfo contact) {
        // Iterates over a copy, so an observer can call addObserver during a callback without a
        // ConcurrentModificationException; observers added that way are notified from the next
        // contact on.
        final ArrayList handlers = new ArrayList(observers);
        for(final Object ahandler : handlers) {
            final PropertyHandler handler = (PropertyHandler) ahandler;
            if(handler != null) handler.applyProperties(contact);
        }

        // Box2D reports the two fixtures in no fixed order, so both nail and balloon orderings are
        // checked.
        if(ItemType.balloon.equals(contact.entityA.type) &&
                ItemType.nail.equals(contact.entityB.type)) {
            handleNailBalloonContact((Nail) contact.entityB, (Balloon) contact.entityA, contact);
        } else if(ItemType.nail.equals(contact.entityA.type) &&
                ItemType.balloon.equals(contact.entityB.type)) {
            handleNailBalloonContact((Nail) contact.entityA, (Balloon) contact.entityB, contact);
        }

        // Only one side is treated as the conveyor; if both bodies are conveyors, entityA is used.
        if(ItemType.conveyor.equals(contact.entityA.type)) {
            handleConveyorBegin((Conveyor) contact.entityA, contact.entityB, contact);
        } else if(ItemType.conveyor.equals(contact.entityB.type)) {
            handleConveyorBegin((Conveyor) contact.entityB, contact.entityA, contact);
        }

    }

    @Override
    public final void collectProperties(final ContactInfo contact) {
        final ArrayList handlers = new ArrayList(observers);
        for(final Object ahandler : handlers) {
            final PropertyHandler handler = (PropertyHandler) ahandler;
            if(handler != null) handler.collectProperties(contact);
        }

        if (ItemType.conveyor.equals(contact.entityA.type)) {
            handleConveyorEnd((Conveyor) contact.entityA, contact.entityB);
        } else if (ItemType.conveyor.equals(contact.entityB.type)) {
            handleConveyorEnd((Conveyor) contact.entityB, contact.entityA);
        }
    }

    /**
     * Pops the balloon only when a contact point lies in the nail's hit area. The pop runs later
     * on the level's update thread, not inside the physics callback, and the return means at most
     * one pop task is queued per contact.
     */
    private static void handleNailBalloonContact(final Nail nail, final Balloon balloon, final ContactInfo contactInfo) {
        for(final Vector2 point : contactInfo.points) {
            if(nail.isHit(point)) {
                balloon.level.runOnUpdateThread(new BalloonPopTask(balloon));
                return;
            }
        }
    }

    /**
     * Items are tracked only while the conveyor has a driven connector. Each begin stores the
     * latest ContactInfo for the item, and removing the item from itemsToRemove cancels an earlier
     * end, so an item that leaves and touches again stays on the belt.
     */
    private static void handleConveyorBegin(final Conveyor conveyor, final ItemSprite item, final ContactInfo contactInfo) {
        if(conveyor.drivenConnector != null) {
            if(!conveyor.items.contains(item)) {
                conveyor.items.add(item);
                conveyor.itemJoints.put(item, contactInfo);
            } else {
                conveyor.itemJoints.put(item, contactInfo);
            }
            conveyor.itemsToRemove.remove(item);
        }
    }

    /**
     * Removal is only queued here, and it is queued whether or not the item was ever added.
     */
    private static void handleConveyorEnd(final Conveyor conveyor, final ItemSprite item) {
        conveyor.itemsToRemove.add(item);
    }

    public final void addObserver(final PropertyHandler observer) {
        observers.add(observer);
    }

    /**
     * Once world is null, beginContact and endContact return early even if Box2D still calls them.
     */
    public final void dispose() {
        observers.clear();
        world.setContactListener(null);
        world = null;
    }
}

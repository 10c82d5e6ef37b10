/*
 * Coordinates the lifecycle of one Level: loading a level by number, saving and rebuilding it,
 * restarting, reloading saved state and removing item sprites. Each public operation stops or
 * suspends the engine, then chains the package's task and callback objects through ensureLoaded,
 * level.doAsync and runOnUpdateThread. Those objects reach back into this manager's public fields
 * (level, progress, focus, session, levelLoader) to finish the work. levelLoader must exist before
 * reset's save step, because ReadInfoCallback writes through it. SceneCallbacks listeners get
 * onExit before the scene is torn down and onEnter when resuming.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.LevelDatabaseHelper;
import com.dordezo.manicmechanics.PausableEngine;
import com.dordezo.manicmechanics.R;
import com.dordezo.manicmechanics.camera.CameraFocusRectangle;
import com.dordezo.manicmechanics.info.LevelStateInfo;
import com.dordezo.manicmechanics.callbacks.SceneCallbacks;
import com.dordezo.manicmechanics.physics.SoundHandler;
import com.dordezo.manicmechanics.sprites.ConnectorController;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.Callback;

public final class LevelManager {
    public final ConnectorController progress;
    /**
     * Notified in registration order; adding the same listener twice notifies it twice.
     */
    private final ArrayList listeners;
    public final Level level;
    public CameraFocusRectangle focus;
    /**
     * Created by SceneRebuildCallback and RestartLevelCallback; resume disposes it and sets it to
     * null before reloading.
     */
    public SoundHandler session = null;
    /**
     * Null until the first ensureLoaded call creates it.
     */
    public LevelDatabaseHelper levelLoader;

    public LevelManager(Level level)
    {
        this.level = level;
        progress = new ConnectorController(this.level);
        listeners = new ArrayList();
    }

    /**
     * With a helper already present, the callback runs at once on the caller's thread with null.
     * Otherwise ensureDatabaseAsync is given the callback. The field is set before that call, so a
     * second ensureLoaded while the first is pending takes the immediate path.
     */
    public final void ensureLoaded(Callback callback)
    {
        if(levelLoader != null)
        {
            callback.onCallback(null);
            return;
        } else
        {
            levelLoader = new LevelDatabaseHelper(level, level);
            levelLoader.ensureDatabaseAsync(callback);
            return;
        }
    }

    public final void addListener(SceneCallbacks scenecallbacks)
    {
        listeners.add(scenecallbacks);
    }

    public final void notifyPause()
    {
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ((SceneCallbacks)iterator.next()).onExit());
    }

    private void notifyResume()
    {
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ((SceneCallbacks)iterator.next()).onEnter());
    }

    public final void switchLevel(int levelNumber, boolean reloading, Callback callback)
    {
        // The engine stays stopped until LoadCompleteCallback starts it again after LoadLevelTask.
        // The chain is LoadLevelCallback, then LoadLevelTask, then LoadCompleteCallback, then the
        // caller's callback.
        level.getEngine().stop();
        ensureLoaded(new LoadLevelCallback(this, reloading, levelNumber, callback));
    }

    public final void restart()
    {
        ((PausableEngine)level.getEngine()).suspendScene();
        // The scene is suspended before resume reads sceneSuspended. RestartLevelCallback ends by
        // calling resumeScene itself.
        resume(new RestartLevelCallback(this));
        return;
    }

    public final void reset(Callback callback)
    {
        notifyPause();
        // Blocks the HUD scroll scene while the level is saved; resume unlocks it.
        level.hud.scrollScene.locked = true;
        // The old focus rectangle is swapped for a new one that animates to focus;
        // PhysicsResetCallback later re-adds and returns it.
        level.getEngine().getScene().getBottomLayer().removeEntity(focus);
        focus = new CameraFocusRectangle(level);
        level.getEngine().getScene().getBottomLayer().addEntity(focus);
        focus.animateToFocus(null);
        SceneRebuildCallback scenerebuildcallback = new SceneRebuildCallback(this, null);
        level.getEngine().stop();
        // The save runs as ReadInfoTask, then ReadInfoCallback, which writes the XML and restarts
        // the engine, then SceneRebuildCallback. EmptyCallback only receives the doAsync
        // completion.
        level.doAsync(-1, R.string.saving_level, new ReadInfoTask(this, new LevelStateInfo(), scenerebuildcallback), new EmptyCallback(this));
        return;
    }

    public final void resume(Callback callback)
    {
        notifyResume();
        // Captured before suspendScene so that PhysicsResetCallback can restore whatever state the
        // scene had before.
        boolean wasSuspended = ((PausableEngine)level.getEngine()).sceneSuspended;
        ((PausableEngine)level.getEngine()).suspendScene();
        if(session != null)
        {
            // The sound session is released before the level is reloaded; a later rebuild or
            // restart creates a fresh one.
            session.dispose();
            session = null;
        }
        // Reloads the current levelType. PhysicsResetCallback runs after the engine restarts,
        // replaces the physics world, and then forwards to the caller's callback.
        switchLevel(level.levelType, false, new PhysicsResetCallback(this, wasSuspended, callback));
        // Unlocked as soon as switchLevel returns; the load it starts finishes through the
        // callback chain.
        level.hud.scrollScene.locked = false;
        return;
    }

    public final void reload(Callback callback)
    {
        notifyPause();
        notifyPause();
        notifyResume();
        level.getEngine().stop();
        int levelNumber = level.levelType;
        // ReloadLevelTask reads the custom-level XML for this number. ReloadCompleteCallback then
        // restores levelType and resumes the scene on the update thread.
        level.doAsync(-1, R.string.restoring_level, new ReloadLevelTask(this, levelNumber), new ReloadCompleteCallback(this, levelNumber, callback));
    }

    public final void scheduleRemoval(ItemSprite itemsprite)
    {
        notifyPause();
        // The layer change runs on the engine's update thread instead of the caller's thread.
        level.runOnUpdateThread(new RemoveEntityTask(this, itemsprite));
    }

    public final void removeFromLayer(ItemSprite itemsprite, ILayer ilayer)
    {
        ilayer.removeEntity(itemsprite);
        ilayer.unregisterTouchArea(itemsprite);
        // Detaches the sprite from the layer and from touch handling, then reports the removal to
        // the HUD scroll scene with a touch event at 0,0.
        itemsprite.onRemoved();
        TouchEvent touchevent = new TouchEvent();
        touchevent.set(0.0F, 0.0F);
        level.hud.scrollScene.sceneItem = itemsprite;
        level.hud.scrollScene.putItemBack(itemsprite, itemsprite.definition, touchevent, itemsprite);
    }
}

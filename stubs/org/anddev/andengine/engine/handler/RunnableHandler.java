// Stand-in for the engine's org.anddev.andengine.engine.handler.RunnableHandler, written from the game's
// callers: a queue of runnables run (and then removed) on the next update.
package org.anddev.andengine.engine.handler;

import java.util.ArrayList;

public class RunnableHandler implements IUpdateHandler {
    private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

    public void postRunnable(final Runnable pRunnable) {
        synchronized (mRunnables) {
            mRunnables.add(pRunnable);
        }
    }

    /** The pending runnables; those being run stay listed until they have all run. */
    public ArrayList<Runnable> getRunnables() {
        return mRunnables;
    }

    public void onUpdate(final float pSecondsElapsed) {
        final Runnable[] pending;
        synchronized (mRunnables) {
            if (mRunnables.isEmpty()) {
                return;
            }
            pending = mRunnables.toArray(new Runnable[mRunnables.size()]);
        }
        try {
            for (final Runnable runnable : pending) {
                runnable.run();
            }
        } finally {
            synchronized (mRunnables) {
                mRunnables.subList(0, Math.min(pending.length, mRunnables.size())).clear();
            }
        }
    }

    public void reset() {
        synchronized (mRunnables) {
            mRunnables.clear();
        }
    }
}

/*
 * Last step of switchLevel's load. It restarts the engine that switchLevel stopped, then forwards
 * the async result to the caller's callback if one was given.
 */
package com.dordezo.manicmechanics.item;

import org.anddev.andengine.util.Callback;

final class LoadCompleteCallback implements Callback
{

    public final void onCallback(Object obj)
    {
        loader.manager.level.getEngine().start();
        if(callback != null)
        {
            callback.onCallback(obj);
            return;
        } else
        {
            return;
        }
    }

    private LoadLevelCallback loader;
    private final Callback callback;

    LoadCompleteCallback(LoadLevelCallback loadlevelcallback, Callback callback)
    {
        super();
        loader = loadlevelcallback;
        this.callback = callback;
    }
}

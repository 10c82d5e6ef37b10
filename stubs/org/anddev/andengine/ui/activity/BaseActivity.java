// Stand-in for the engine's org.anddev.andengine.ui.activity.BaseActivity, written from the game's callers:
// doAsync runs work off the UI thread under a progress dialog and reports back on the UI thread.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.concurrent.Callable;

import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.Debug;

public abstract class BaseActivity extends Activity {
    @SuppressWarnings("rawtypes")
    protected void doAsync(final int pTitleResID, final int pMessageResID, final Callable pCallable, final Callback pCallback) {
        doAsync(pTitleResID, pMessageResID, pCallable, pCallback, null);
    }

    /**
     * A negative resource id means no title or message. The result goes to pCallback; an exception goes
     * to pExceptionCallback, or to the log when that is null.
     */
    @SuppressWarnings("rawtypes")
    protected void doAsync(final int pTitleResID, final int pMessageResID, final Callable pCallable, final Callback pCallback,
            final Callback pExceptionCallback) {
        runOnUiThread(new Runnable() {
            public void run() {
                final ProgressDialog progressDialog = ProgressDialog.show(BaseActivity.this,
                        pTitleResID < 0 ? null : getString(pTitleResID), pMessageResID < 0 ? null : getString(pMessageResID));
                new Thread(new Runnable() {
                    public void run() {
                        Object result = null;
                        Exception error = null;
                        try {
                            result = pCallable.call();
                        } catch (final Exception e) {
                            error = e;
                        }
                        final Object value = result;
                        final Exception exception = error;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    progressDialog.dismiss();
                                } catch (final Exception e) {
                                    Debug.e("Error", e);
                                }
                                if (exception == null) {
                                    pCallback.onCallback(value);
                                } else if (pExceptionCallback != null) {
                                    pExceptionCallback.onCallback(exception);
                                } else {
                                    Debug.e("Error", exception);
                                }
                            }
                        });
                    }
                }, "doAsync").start();
            }
        });
    }

    public static class CancelledException extends Exception {
        private static final long serialVersionUID = 1L;

        public CancelledException() {
        }
    }
}

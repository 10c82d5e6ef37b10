/*
 * Runs a Callable off the UI thread behind a modal progress dialog for Level.doAsync. onPreExecute
 * shows the dialog on the UI thread. doInBackground calls the work and stores any exception in the
 * error field instead of throwing it. onPostExecute dismisses the dialog and then passes the
 * result to the success callback or the error to the error callback.
 */
package com.dordezo.manicmechanics;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.concurrent.Callable;

import org.anddev.andengine.ui.activity.BaseActivity;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.Debug;

final class LoadDialogTask
    extends AsyncTask<Object, Void, Object>
{
    private final int titleRes;
    private final int messageRes;
    private final Callable work;
    private final Callback onSuccess;
    private final Callback onError;
    private ProgressDialog progressDialog;
    private Level level;
    private Exception error = null;
    
    LoadDialogTask(Level level, int pTitleRes, int pMessageRes,
        Callable pCallable, Callback pCallback, Callback pExceptionCallback)
    {
        this.level = level;
        this.titleRes = pTitleRes;
        this.messageRes = pMessageRes;
        this.work = pCallable;
        this.onSuccess = pCallback;
        this.onError = pExceptionCallback;
    }
    
    public final Object doInBackground(Object... params)
    {
        return runWork();
    }

    public final void onPreExecute()
    {
        // A negative resource id gives no title or no message.
        String title = (this.titleRes < 0) ? null : level
            .getString(this.titleRes);
        String message = (this.messageRes < 0) ? null : level
            .getString(this.messageRes);
        this.progressDialog = ProgressDialog.show(level, title,
            message);
        this.progressDialog.setIcon(android.R.drawable.ic_dialog_info);
        super.onPreExecute();
    }
    
    private Object runWork()
    {
        Object toPass = null;
        try
        {
            toPass = work.call();
        }
        catch (Exception ex)
        {
            // The exception is kept for onPostExecute, and null is returned as the result.
            this.error = ex;
        }
        return toPass;
    }
    
    public final void onPostExecute(Object result)
    {
        try
        {
            // A failed dismissal is only logged and does not stop the callbacks below.
            this.progressDialog.dismiss();
        }
        catch (Exception pEx)
        {
            Debug.e("Error", pEx);
        }

        // A cancelled task is reported as a CancelledException, which replaces any stored error
        // and prevents the success callback.
        if (this.isCancelled())
        {
            this.error = new BaseActivity.CancelledException();
        }

        if (this.error == null)
        {
            this.onSuccess.onCallback(result);
        }
        else
        {
            // With no error callback the failure is only logged, and onSuccess is not called.
            if (this.onError == null)
            {
                Debug.e("Error", this.error);
            }
            else
            {
                this.onError.onCallback(this.error);
            }
        }
        super.onPostExecute(result);
    }
}

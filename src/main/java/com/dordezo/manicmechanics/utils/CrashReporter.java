package com.dordezo.manicmechanics.utils;

import android.app.Application;

import com.dordezo.manicmechanics.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

// Crash reports are shown to the user as a toast; resToastText is the toast text resource
@ReportsCrashes(formKey = "YOUR_FORM_KEY", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class CrashReporter extends Application
{
    @Override
    public void onCreate() {
        // Init runs before super.onCreate so that crashes during the rest of application startup
        // still get reported.
        ACRA.init(this);
        super.onCreate();
    }
}

package com.dordezo.manicmechanics.utils;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;

// Crash reports are shown to the user as a toast; m is the toast text resource
@org.acra.a.a_2(a = "YOUR_FORM_KEY", c = ReportingInteractionMode.TOAST, m = 2131034125)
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

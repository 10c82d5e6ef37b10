/*
 * Checks that the manifest's application class is CrashReporter and that, once it starts, ACRA has
 * an error reporter set to report crashes by toast.
 */
package com.dordezo.manicmechanics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dordezo.manicmechanics.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the application class named in the manifest starts ACRA, reporting crashes with a toast. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
	@Test
	public void theApplicationStartsAcraWithItsToast() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric builds the application from the manifest, so this also checks that the
		// manifest names CrashReporter.
		assertTrue(app instanceof CrashReporter);
		assertNotNull(ACRA.getErrorReporter());
		assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
		// The configured toast text id is pinned to a fixed resource id, and the next line shows
		// it resolves to the same text as crash_toast_text.
		assertEquals(0x7f05000d, ACRA.getConfig().resToastText());
		assertEquals(app.getString(R.string.crash_toast_text), app.getString(ACRA.getConfig().resToastText()));
	}
}

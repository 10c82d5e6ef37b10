package com.dordezo.manicmechanics;

import android.app.Activity;
import android.content.Intent;

import com.dordezo.manicmechanics.menus.MainMenu;
import com.dordezo.manicmechanics.menus.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: starts the app as a device does and prints what each activity shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Device.landscape();
		Activity activity = Device.launch(Splash.class, new Intent(Intent.ACTION_MAIN));
		System.out.println(Device.describe(activity));
		while (!(activity instanceof MainMenu)) {
			Intent next = Device.nextStarted(10000);
			if (next == null) {
				System.out.println("nothing started; " + Device.describe(activity));
				return;
			}
			activity = Device.follow(next);
			System.out.println(Device.describe(activity));
		}
		Thread.sleep(5000);
		Device.idle();
		System.out.println(Device.describe(activity));
	}
}

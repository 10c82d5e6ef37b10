/*
 * Starts a GreenMail SMTP server on a free port with authentication off, and points the
 * mail.smtp.host and mail.smtp.port system properties at it; the app's Mailer reads these on each
 * send. It then launches Splash as the launcher would and repeatedly takes the next intent the app
 * started, launching each activity until one is a MainMenu. It polls slidIn through
 * Device.waitFor, which keeps the main looper running, and then prints each button shape's screen
 * position and every mail the server received. The server is stopped in a finally block.
 */
package com.dordezo.manicmechanics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dordezo.manicmechanics.camera.BoundaryRectangle;
import com.dordezo.manicmechanics.menus.MainMenu;
import com.dordezo.manicmechanics.menus.Splash;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.MimeMessage;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README; the normal test run leaves it out): starts the app as a landscape
 * device does, follows each activity the app starts and prints what it shows, until the main menu's
 * buttons have slid in. Mail the app sends goes to a server on this machine and is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * The test instance's creation time; every printed timestamp is measured from it.
	 */
	private final long begin = System.currentTimeMillis();

	private void print(Activity activity) {
		// Prints seconds since begin to one decimal, so 2345 ms shows as "[  2.3 s]"; describe
		// ends with its own newline.
		System.out.printf("[%5.1f s] %s", (System.currentTimeMillis() - begin) / 1000f, Device.describe(activity));
	}

	/**
	 * Counts the slide as done only when no BoundaryRectangle is left on the bottom layer and the
	 * top layer holds more than two entities.
	 */
	private static boolean slidIn(MainMenu menu) {
		ILayer bottom = menu.getEngine().getScene().getBottomLayer();
		for (int i = 0; i < bottom.getEntityCount(); i++) {
			if (bottom.getEntity(i) instanceof BoundaryRectangle) {
				return false;
			}
		}
		return menu.getEngine().getScene().getTopLayer().getEntityCount() > 2;
	}

	@Test
	public void start() throws Exception {
		// A dynamic port keeps the run from clashing with a busy port; with authentication
		// disabled, the mailer's login needs no account on this server.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		// Both properties must be set before the app first sends, or Mailer falls back to its
		// default host and port.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
		try {
			// Must run before launch so the first activity is created with landscape resources and
			// a rotated display.
			Device.landscape();
			Activity shown = Device.launch(Splash.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
			print(shown);
			// Each pass waits up to 15 s for the next intent; a null intent fails the test and
			// names the last activity shown.
			while (!(shown instanceof MainMenu)) {
				Intent next = Device.nextStarted(15000);
				assertNotNull("nothing followed " + shown.getClass().getSimpleName(), next);
				shown = Device.follow(next);
				print(shown);
			}
			MainMenu menu = (MainMenu) shown;
			assertTrue("the menu's buttons did not slide in", Device.waitFor(() -> slidIn(menu), 15000));
			print(menu);
			ILayer top = menu.getEngine().getScene().getTopLayer();
			for (int i = 0; i < top.getEntityCount(); i++) {
				IEntity entity = top.getEntity(i);
				if (entity instanceof Shape && entity.getClass().getSimpleName().endsWith("Button")) {
					System.out.println("  on screen: " + where(menu, (Shape) entity));
				}
			}
			// Lists every mail received during the whole run, with each body line indented two
			// spaces under its recipients and subject.
			for (MimeMessage message : mail.getReceivedMessages()) {
				System.out.println("mail to " + GreenMailUtil.getAddressList(message.getAllRecipients()) + ": "
						+ message.getSubject() + "\n  " + GreenMailUtil.getBody(message).trim().replace("\n", "\n  "));
			}
		} finally {
			// Runs even when an assertion fails, so the server and its port are freed.
			mail.stop();
		}
	}

	/** The shape's name and its top-left corner in screen pixels. */
	private static String where(BaseGameActivity activity, Shape shape) {
		// Passes the shape's top-left scene point through a TouchEvent so the camera's
		// scene-to-HUD conversion can map it to screen pixels.
		TouchEvent at = new TouchEvent();
		at.set(shape.getX(), shape.getY());
		activity.getEngine().getCamera().convertSceneToHUDTouchEvent(at);
		return String.format("%-12s at (%.0f, %.0f)", shape.getClass().getSimpleName(), at.getX(), at.getY());
	}
}

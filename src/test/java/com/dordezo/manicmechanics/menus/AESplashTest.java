/*
 * A Robolectric test of the splash chain. Launching Splash starts AESplash, which shows a sprite,
 * sends one mail with the device details, then starts MainMenu and finishes. A GreenMail SMTP
 * server without authentication runs on a free port for each test, and the mail.smtp system
 * properties point at it during the test. Setup saves the former values and teardown puts them
 * back, so later tests see the properties as they were.
 */
package com.dordezo.manicmechanics.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.dordezo.manicmechanics.Device;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.MimeMessage;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: AESplash shows its badge, mails the device details when the edition is not "full", then opens the menu. */
@RunWith(RobolectricTestRunner.class)
public class AESplashTest {
	/**
	 * dynamicPort picks a free port, so the port is read from the server only after it starts.
	 */
	private final GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
	private String host;
	private String port;

	@Before
	public void startMailServer() {
		server.start();
		// The former values are saved before being overwritten; null means the property was not
		// set.
		host = System.getProperty("mail.smtp.host");
		port = System.getProperty("mail.smtp.port");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
	}

	@After
	public void stopMailServer() {
		restore("mail.smtp.host", host);
		restore("mail.smtp.port", port);
		server.stop();
	}

	private static void restore(String key, String value) {
		// A property that was unset is cleared rather than set, since System.setProperty throws on
		// a null value.
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	@Test
	public void mailsTheDeviceDetailsThenOpensTheMenu() throws Exception {
		Device.landscape();
		Device.launch(Splash.class, new Intent(Intent.ACTION_MAIN));
		// The first started intent is AESplash; following it creates that activity.
		AESplash splash = (AESplash) Device.follow(Device.nextStarted(10000));

		assertTrue(splash.getEngine().getScene().getTopLayer().getEntity(0) instanceof Sprite);
		MimeMessage[] mails = server.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("Version doesn't match", mails[0].getSubject());
		assertEquals("feedback@mail.example", GreenMailUtil.getAddressList(mails[0].getAllRecipients()));
		String body = GreenMailUtil.getBody(mails[0]);
		// Each detail line in the body ends with CRLF.
		assertTrue(body, body.contains("DEVICE: " + Build.DEVICE + "\r\n") && body.contains("MODEL: " + Build.MODEL + "\r\n"));

		// The next started intent is the main menu, after which the splash finishes.
		Intent next = Device.nextStarted(10000);
		assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(Device.waitFor(splash::isFinishing, 5000));
	}
}

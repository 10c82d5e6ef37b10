/*
 * Sends a feedback message with the given subject and text through Mailer, from a fixed sender to
 * a fixed recipient with a fixed reply-to. Any send failure is swallowed, so callers get no error.
 * The class also holds a lazily created single instance.
 */
package com.dordezo.manicmechanics;

import com.dordezo.manicmechanics.engine.EngineUtils;
import com.dordezo.manicmechanics.engine.Mailer;

public final class MailHelper {

	public static void sendFeedbackEmail(final String subject, final String text) {
		final String recipient = "feedback@mail.example";
		final String content = text;
		final String from = "levels.sender@mail.example";
		final String pass = "MAIL_PASSWORD_PLACEHOLDER";
		final String replyTo = "reply@mail.example";

		new EngineUtils(false);
		
		final Mailer mailer = new Mailer(from, pass);

		mailer.recipients = new String[] {recipient};
		mailer.replyTo = replyTo;
		mailer.subject = subject;
		mailer.setBody(content);

		try {
			mailer.send();
		} catch(Exception e) {
		}
	}
	
	/**
	 * Singleton class follows.
	 * 
	 */

	private static MailHelper instance = null;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static MailHelper getInstance() {
		if(instance != null) {
			return instance;
		}
		
		instance = new MailHelper();
		return instance;
	}
}

package com.dordezo.manicmechanics.engine;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain text mail over SMTP, logging in as the sender. The server comes from the
 * system properties mail.smtp.host and mail.smtp.port.
 */
public class Mailer extends Authenticator implements Runnable {
	public String[] recipients;
	public String replyTo;
	public String subject;
	private final String from;
	private final String password;
	private String body;
	private MimeMessage message;
	private Exception failure;

	public Mailer(final String from, final String password) {
		this.from = from;
		this.password = password;
	}

	public void setBody(final String body) {
		this.body = body;
	}

	/**
	 * Builds the message on the calling thread, then sends it on a new thread and rethrows any
	 * failure. Set recipients, replyTo, subject and body before calling.
	 */
	public void send() throws Exception {
		final Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "mail.example"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		// With auth on, the session asks this authenticator for the login through
		// getPasswordAuthentication.
		props.put("mail.smtp.auth", "true");
		message = new MimeMessage(Session.getInstance(props, this));
		message.setFrom(new InternetAddress(from));
		for (final String recipient : recipients) {
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
		}
		message.setReplyTo(InternetAddress.parse(replyTo));
		message.setSubject(subject);
		message.setText(body);
		// Android refuses network use on the UI thread, so the mail goes out on its own thread
		// and send() waits for it.
		final Thread sender = new Thread(this);
		sender.start();
		sender.join();
		if (failure != null) {
			throw failure;
		}
	}

	/**
	 * Runs on the sender thread. A failure is kept here for send() to rethrow after join.
	 */
	public void run() {
		try {
			Transport.send(message);
		} catch (final Exception e) {
			// The join in send() makes this write visible to the waiting thread.
			failure = e;
		}
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(from, password);
	}
}

/*
 * Constants for the mail code. Both runtime values equal 1000 × 60 × 15 = 900000 ms, which is
 * fifteen minutes.
 */
package com.adobe.pms.mail;

public class MailConstants {
	public static final String DEFAULT_SENDER = "alerts@mailer.example";
	public static long DEFAULT_LAST_RUNTIME = 1000 * 60 * 15;
	public static long LAST_RUNTIME_OFFSET = 1000 * 60 * 15;
	public static String THREAD_NAME_PATTERN = "Mail-Task-Creator";
	public static int CONNECTION_RESET_THRESHOLD = 100;
	public static String MAIL_SERVER_SECURITY = "mailserver.security";
	public static String TLS = "tls";
	public static String SSL = "ssl";

}

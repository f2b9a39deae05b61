/*
 * Builds HTML mail body text by string concatenation. Each add method appends one formatted
 * element to the given template and returns the combined string. A single enum constant gives
 * shared access.
 */
package com.adobe.pms.mail;

public enum AlertMailTemplate {
	INSTANCE;
	private static String htmlWrapper = "<html><head></head><body> %s </body></html>";
	public String loadNewTemplate() 
	{
		return "";
	}
	public String addAlertToTemplate(String template, String subject, String body)
	{
		final String formattedAlert = "<div><b> " + subject + " </b> " + body + " </div>";
		return (template + formattedAlert);
	}
	public String addUrlToTemplate(String template, String text, String url)
	{
		final String formattedAlert = "<a href=\""+url+"\">" + text + "</a>";
		return (template + formattedAlert);
	}
	
	public String getHtmlWrapper(String template)
	{
		return template;
	}
	
}

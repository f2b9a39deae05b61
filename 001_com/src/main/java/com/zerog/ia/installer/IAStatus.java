/*
 * Builds one log entry from a description (taken from an InstallPiece when one is given), an
 * optional destination, messages and nested sub-statuses. Every added message or sub-status folds
 * its code into the entry's code with worse, so adding can only make the code more severe.
 * setStatus and setStatusCode instead replace the code outright. toString renders the entry, then
 * each sub-status in order.
 */
package com.zerog.ia.installer;

import java.util.Vector;

/**
 * The result of one step of an install as the install log reports it: a description of the step
 * (what it installed and where), a status code and the messages it gathered. The status of the
 * whole is the worst one of its messages: 96 fatal error, 97 nonfatal error, 98 warning, 95
 * success; 94 and 99 are notes that do not change the outcome.
 */
public class IAStatus {
	public static final int NOTE = 94;
	public static final int SUCCESS = 95;
	public static final int FATAL_ERROR = 96;
	public static final int NONFATAL_ERROR = 97;
	public static final int WARNING = 98;
	public static final int INFO = 99;

	private String actionDescription;
	private String destinationPath = "";
	private String destinationName = "";
	private String remedialText = "";
	/**
	 * The code starts at success, so an entry with no messages reports success.
	 */
	private int statusCode = SUCCESS;
	private int reportLevel = 0;
	private final Vector messages = new Vector();
	private final Vector subStatuses = new Vector();

	public IAStatus(String actionDescription) {
		this.actionDescription = actionDescription;
	}

	public IAStatus(String actionDescription, int statusCode) {
		this(actionDescription);
		setStatusCode(statusCode);
	}

	public IAStatus(Object piece, int statusCode) {
		// Anything but an InstallPiece is described by String.valueOf, so null gives "null" and no
		// remedial text is set.
		this(piece instanceof InstallPiece ? ((InstallPiece) piece).getLogDescription() : String.valueOf(piece), statusCode);
		if (piece instanceof InstallPiece) {
			setRemedialText(((InstallPiece) piece).getRemedialActionText());
		}
	}

	public IAStatus(InstallPiece piece, String message, int statusCode) {
		this(piece, statusCode);
		// The code was just set, and worse(code, code) is code, so adding the message leaves it
		// unchanged.
		addMessage(message, statusCode);
	}

	public IAStatus(InstallPiece piece, String message, int statusCode, String detail) {
		this(piece, statusCode);
		addMessageWithDetail(message, statusCode, detail);
	}

	/** The more severe of two codes; notes and successes rank lowest. */
	public static int worse(int a, int b) {
		// Ties keep a. worse(95, 94) stays 95 because both rank 0, worse(97, 98) stays 97 because
		// rank 2 beats rank 1, and worse(95, 98) gives 98.
		return rank(b) > rank(a) ? b : a;
	}

	private static int rank(int code) {
		switch (code) {
		case FATAL_ERROR:
			return 3;
		case NONFATAL_ERROR:
			return 2;
		case WARNING:
			return 1;
		default:
			return 0;
		}
	}

	public void addMessage(String message, int code) {
		messages.addElement(message);
		statusCode = worse(statusCode, code);
	}

	public void addMessageWithDetail(String message, int code, String detail) {
		// A null or empty detail drops the suffix; "Copy failed" with detail "disk full" gives
		// "Copy failed: disk full".
		addMessage(detail == null || detail.equals("") ? message : message + ": " + detail, code);
	}

	/**
	 * This method and the next three only forward to the adders above and follow the same
	 * worsening rule.
	 */
	public void addDetailedMessage(String message, int code, String detail) {
		addMessageWithDetail(message, code, detail);
	}

	public void appendStatus(String message, int code) {
		addMessage(message, code);
	}

	public void addStatus(String message, int code) {
		addMessage(message, code);
	}

	public void addDetailedStatus(String message, int code, String detail) {
		addMessageWithDetail(message, code, detail);
	}

	/**
	 * Replaces the code even with a milder one, unlike the adders.
	 */
	public void setStatus(int code) {
		statusCode = code;
	}

	public void setStatus(String message, int code, String detail) {
		// The code is set first and the message is then added with the same code, so the entry
		// ends with exactly that code.
		setStatus(code);
		addMessageWithDetail(message, code, detail);
	}

	public void addSubStatus(IAStatus sub) {
		if (sub != null) {
			subStatuses.addElement(sub);
			// A failing sub-status makes its parent fail too, and a null sub-status is ignored.
			statusCode = worse(statusCode, sub.getStatusCode());
		}
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusLevel(int code) {
		setStatusCode(code);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusName() {
		switch (statusCode) {
		case FATAL_ERROR:
			return "FATAL ERROR";
		case NONFATAL_ERROR:
			return "ERROR";
		case WARNING:
			return "WARNING";
		default:
			return "Status: SUCCESSFUL";
		}
	}

	public void setActionDescription(String actionDescription) {
		this.actionDescription = actionDescription;
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public String getDestination() {
		// No separator is added, so "/opt/" and "a.jar" give "/opt/a.jar".
		return destinationPath + destinationName;
	}

	public void setRemedialText(String remedialText) {
		this.remedialText = remedialText;
	}

	/** Levels below 0 keep a successful status out of the log. */
	public void setReportLevel(int reportLevel) {
		this.reportLevel = reportLevel;
	}

	public int getReportLevel() {
		return reportLevel;
	}

	public Vector getMessages() {
		return messages;
	}

	/** The status as lines of the install log. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(actionDescription);
		if (!getDestination().equals("")) {
			sb.append(" ").append(getDestination());
		}
		// Each line under the description is indented by the same fixed run of spaces.
		sb.append("\n                          ").append(getStatusName());
		for (int i = 0; i < messages.size(); i++) {
			sb.append("\n                          ").append(messages.elementAt(i));
		}
		// Remedial text is printed for any code other than 95, notes and info included.
		if (statusCode != SUCCESS && remedialText != null && !remedialText.equals("")) {
			sb.append("\n                          ").append(remedialText);
		}
		for (int i = 0; i < subStatuses.size(); i++) {
			// Each sub-status renders its own lines, nested ones included, after a newline.
			sb.append("\n").append(subStatuses.elementAt(i));
		}
		return sb.toString();
	}
}

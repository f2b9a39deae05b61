/*
 * A designer-only note: it saves commentStr, shows it in the action's visual name, and its
 * installSelf does nothing and returns null rather than a status.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import unnamed.ClassInfoManager;

/**
 * A note in the project's action lists for its authors; it does nothing at install time.
 */
public class Comment extends Action {
	public static final String DISPLAY_NAME = "Comment";
	public String commentStr = "";

	static {
		ClassInfoManager.register(Comment.class, DISPLAY_NAME, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"commentStr"};
	}

	public String getVisualNameSelf() {
		// Example: commentStr "check license" is shown as "Comment: check license".
		return DISPLAY_NAME + ": " + commentStr;
	}

	public void setCommentStr(String commentStr) {
		this.commentStr = commentStr;
	}

	public String getCommentStr() {
		return commentStr;
	}

	public IAStatus installSelf() {
		return null;
	}
}

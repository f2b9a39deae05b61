/*
 * Works as a container in the action tree whose own install step does nothing but succeed; for a
 * comment group, install skips the base class's install entirely.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import unnamed.ClassInfoManager;

/**
 * A named group of actions: the actions placed under it in the tree install in their order when
 * the group does. A comment group keeps its actions in the project without running them.
 */
public class ActionGroup extends Action implements ActionContainer {

	public String groupName = "Action Group";
	public boolean commentActionGroup;

	static {
		ClassInfoManager.register(ActionGroup.class, "Action Group", null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"groupName", "commentActionGroup", "shouldUninstall"};
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isCommentActionGroup() {
		return commentActionGroup;
	}

	public void setCommentActionGroup(boolean commentActionGroup) {
		this.commentActionGroup = commentActionGroup;
	}

	public String getVisualNameSelf() {
		// The prefix is what tells a comment group apart from a running group in the tree's label.
		return (commentActionGroup ? "Comment Group: " : "Action Group: ") + groupName;
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return true;
	}

	/**
	 * Always succeeds without touching the system, so the group's install adds nothing beyond what
	 * the base install does.
	 */
	public IAStatus installSelf() {
		return new IAStatus(this, IAStatus.SUCCESS);
	}

	public void install() throws Exception {
		// A comment group returns here without calling super.install, so neither installSelf nor
		// anything else the base install would run takes place; a normal group follows the base
		// path unchanged.
		if (!commentActionGroup)
			super.install();
	}
}

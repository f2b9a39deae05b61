/*
 * Holds the rules copied from a task screen along with the rule id or expression they were copied
 * with, and forwards edit-menu updates to the host. putRuleClipboard stores the rules and rechecks
 * the paste item. The remaining setters only record state, which the screen reads back when it
 * pastes.
 */
package com.zerog.ia.designer;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The rules clipboard of a task screen: the copied rules with the rule id (one rule) or rule
 * expression (all of a piece's rules) they were copied with, and the edit menu's items for them.
 */
public class RuleEditor {
	/**
	 * May be null; every menu method then does nothing.
	 */
	private final DesignerHost host;
	private Vector rulesClipboard;
	private String ruleId;
	private String ruleExpression;
	private boolean oneRuleSelected;

	public RuleEditor(DesignerHost host) {
		this.host = host;
	}

	public void putRuleClipboard(Vector rules) {
		rulesClipboard = rules;
		// Each new clipboard rechecks paste, so the menu reflects the rules just copied.
		checkPasteItem();
	}

	public Vector getRulesClipboard() {
		return rulesClipboard;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleExpression() {
		return ruleExpression;
	}

	public void setRuleExpression(String ruleExpression) {
		this.ruleExpression = ruleExpression;
	}

	public boolean isOneRuleSelected() {
		return oneRuleSelected;
	}

	public void setOneRuleSelected(boolean oneRuleSelected) {
		this.oneRuleSelected = oneRuleSelected;
	}

	/** Enables the edit menu when the selected piece has rules, else disables it. */
	public void enableEditMenu(boolean hasRules) {
		if (host != null) {
			host.enableEditMenu(hasRules);
		}
	}

	public void checkPasteItem() {
		if (host != null) {
			host.updatePasteItem();
		}
	}

	/** Disables copying the selected piece itself: a screen that edits rules copies rules only. */
	public void disableEditActionMenuItems() {
		if (host != null) {
			host.disableClearItem();
		}
	}

	/** Tells how many of the copied rules were pasted; the others do not fit the piece. */
	public void showRuleWarnDialog(int pasted) {
		// The total is the clipboard size, or 0 when nothing was copied; pasted 2 with 5 copied
		// reads "2 of 5 rules were pasted".
		JOptionPane.showMessageDialog(null, pasted + " of " + (rulesClipboard == null ? 0 : rulesClipboard.size())
				+ " rules were pasted; the others can't be attached to this item.", "Paste Rules", JOptionPane.WARNING_MESSAGE);
	}
}

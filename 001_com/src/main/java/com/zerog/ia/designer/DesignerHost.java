/*
 * Defines the callbacks a task screen uses to update its hosting window's title, its action trees
 * and its edit-menu items. The boolean enableEditMenu is the only method with a body, and it
 * routes to the two no-argument forms.
 */
package com.zerog.ia.designer;

/**
 * The window that hosts the designer's task screens. The screens reach its edit menu and its title
 * through this; DesignerFrame is the host.
 */
public interface DesignerHost {

	/** Shows the project's name and saved state in the title. */
	void updateTitle();

	/** Shows the project again after a merge module or reference changed it: the action trees and the title. */
	void refreshAfterMerge();

	/** Enables cut and clear, and copy where the edition allows it. */
	void enableEditMenu();

	/** Disables cut, copy, paste and clear. */
	void disableEditMenu();

	/** Enables the edit menu when enable is true, else disables it. */
	default void enableEditMenu(boolean enable) {
		// Implementers supply only the two no-argument methods; RuleEditor calls this form with
		// whether the selected piece has rules.
		if (enable) {
			enableEditMenu();
		} else {
			disableEditMenu();
		}
	}

	/** Disables the copy item. */
	void disableClearItem();

	/** Enables paste when a copied piece can go into the current task. */
	void updatePasteItem();
}

/*
 * Combo box whose item labels come from numbered resource keys. The selected index stands for the
 * kind.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.util.IAResourceBundle;

import unnamed.ThemedComboBox;

/**
 * Chooses how an installer treats a file that already stands where it installs one: the kind is
 * the index of the choice (0 always overwrite, 1 never overwrite, 2 overwrite older files, and,
 * where the user may be asked, 3 ask the user).
 */
public class TargetCheckChooser extends ThemedComboBox {
	public TargetCheckChooser(boolean askUser) {
		// The fourth entry, ask the user, is added only when askUser is true.
		int kinds = askUser ? 4 : 3;
		for (int kind = 0; kind < kinds; kind++)
			addItem(IAResourceBundle.getValue("Designer.Customizer.TargetCheckChooser.kind" + kind));
	}

	public int getSelectedTargetKind() {
		return getSelectedIndex();
	}

	public void setSelectedTargetKind(int kind) {
		// A kind outside the list, such as 3 when askUser was false, leaves the selection
		// unchanged.
		if (kind >= 0 && kind < getItemCount())
			setSelectedIndex(kind);
	}
}

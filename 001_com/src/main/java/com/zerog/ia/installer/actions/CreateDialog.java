/*
 * Holds the Get User Input settings and builds the input component. createInputComponent returns a
 * multi-select list, a Choice popup, or a grid of labelled text fields, check boxes or radio
 * buttons; text fields and check boxes are kept in inputFields and the popup in popupMenu for the
 * panel to read back. The choices are stored raw and substituted only when the component is built.
 * installSelf copies value into the named variable, so the panel must set value first.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.IAStatus;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ClassInfoManager;
import unnamed.GridBagPanel;
import unnamed.InputField;
import unnamed.InstallerList;

/**
 * The Get User Input panel: a prompt and, by input method, text fields (one per choice, the
 * choice as its label), check boxes, radio buttons, a popup menu or a list of the choices. The
 * panel hands the answer on as a comma-separated value (commas within an answer escaped), which
 * installSelf stores in the variable.
 */
public class CreateDialog extends InstallPanelAction {
	public static final String TEXT_FIELDS = "Text Fields";
	public static final String CHECK_BOXES = "Check Boxes";
	public static final String RADIO_BUTTONS = "Radio Buttons";
	public static final String POPUP_MENU = "Popup Menu";
	public static final String LIST = "List";

	public String prompt = "";
	/**
	 * May be written with or without surrounding dollar signs; installSelf strips one pair.
	 */
	public String variableName = "$USER_INPUT_RESULTS$";
	public String value = "";
	/**
	 * Compared with equals to the five constants; any other value gets one text field per choice,
	 * but no extra field when there are no choices.
	 */
	public String inputMethod = TEXT_FIELDS;
	public Vector choices = new Vector();
	/**
	 * Transient like popupMenu: rebuilt by each createInputComponent call and not serialized.
	 */
	public transient Vector inputFields = new Vector();
	public transient Choice popupMenu;

	static {
		ClassInfoManager.register(CreateDialog.class, "Panel: Get User Input", null);
	}

	public CreateDialog() {
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.CreateDialogPanel");
		setTitle("Get User Input");
	}

	public static String[] getSerializableProperties() {
		return new String[] {"title", "prompt", "variableName", "value", "inputMethod", "choices"};
	}

	/** A comma or backslash within one answer is escaped with a backslash. */
	public static String escapeValue(String s) {
		// Backslashes are doubled first so that the backslash added before each comma is not
		// doubled again; e.g. a,b\c becomes a\,b\\c.
		return s == null ? "" : s.replace("\\", "\\\\").replace(",", "\\,");
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getPrompt() {
		return variables.substitute(prompt);
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setInputMethod(String inputMethod) {
		this.inputMethod = inputMethod;
	}

	public String getInputMethod() {
		return inputMethod;
	}

	public void setChoices(Vector choices) {
		this.choices = choices;
	}

	public Enumeration getChoices() {
		return choices.elements();
	}

	public void addChoice(String choice) {
		choices.addElement(choice);
	}

	/** Inserts the choice at the index; a negative index appends it. */
	public void addChoice(String choice, int index) {
		// Example: with three choices, index -1 inserts at 3, the end; an index above the size
		// makes Vector.insertElementAt throw.
		choices.insertElementAt(choice, index < 0 ? choices.size() : index);
	}

	public void removeChoice(String choice) {
		choices.removeElement(choice);
	}

	public int getInputCount() {
		return choices.size();
	}

	/** The text fields or check boxes made by createInputComponent, in the order of the choices. */
	public Vector getInputFields() {
		return inputFields;
	}

	public Choice getPopupMenu() {
		return popupMenu;
	}

	/** Makes the component of the input method, with one part per choice. */
	public Component createInputComponent(Font font) {
		// Replaced on every call so fields of an earlier build are dropped; the list and popup
		// branches leave it empty.
		inputFields = new Vector();
		if (inputMethod.equals(LIST)) {
			// At least four rows are shown, so two choices still give a list four rows high.
			InstallerList list = new InstallerList(Math.max(4, choices.size()));
			list.setMultipleMode(true);
			list.setFont(font);
			for (int i = 0; i < choices.size(); i++) {
				list.add(variables.substitute((String) choices.elementAt(i)));
			}
			return list;
		}
		if (inputMethod.equals(POPUP_MENU)) {
			popupMenu = new Choice();
			popupMenu.setFont(font);
			for (int i = 0; i < choices.size(); i++) {
				popupMenu.add(variables.substitute((String) choices.elementAt(i)));
			}
			return popupMenu;
		}
		GridBagPanel panel = new GridBagPanel();
		// A shared group makes the check boxes behave as radio buttons; null for every other
		// method.
		CheckboxGroup group = inputMethod.equals(RADIO_BUTTONS) ? new CheckboxGroup() : null;
		// with no choice the panel still offers one text field
		int count = inputMethod.equals(TEXT_FIELDS) ? Math.max(1, choices.size()) : choices.size();
		for (int i = 0; i < count; i++) {
			// The single text field made when there are no choices gets an empty label.
			String label = i < choices.size() ? variables.substitute((String) choices.elementAt(i)) : "";
			Component field;
			if (inputMethod.equals(CHECK_BOXES) || group != null) {
				// Only the first radio button starts selected; plain check boxes all start clear.
				field = new Checkbox(label, group, group != null && i == 0);
			} else {
				Label caption = new Label(label);
				caption.setFont(font);
				// Text field rows put the label in column 0 and the field in column 1; check boxes
				// carry their own label.
				panel.addComponent(caption, 0, i, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), GridBagConstraints.WEST, 0.0, 0.0);
				field = new InputField(30);
			}
			field.setFont(font);
			inputFields.addElement(field);
			// Weight 1.0 gives column 1 the extra width; text fields stretch across it, check
			// boxes keep their size.
			panel.addComponent(field, 1, i, 1, 1, field instanceof Checkbox ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1.0, 0.0);
		}
		return panel;
	}

	/** Stores the answer in the variable. */
	public IAStatus installSelf() {
		// Example: "$USER_INPUT_RESULTS$" is stored as USER_INPUT_RESULTS; a name without dollar
		// signs is used unchanged, and a lone "$" is too, because of the length test.
		String name = variableName.startsWith("$") && variableName.endsWith("$") && variableName.length() > 1 ? variableName.substring(1, variableName.length() - 1) : variableName;
		variables.setVariable(name, value);
		// Always reports success; value is stored as the panel left it.
		return new IAStatus(this, IAStatus.SUCCESS);
	}
}

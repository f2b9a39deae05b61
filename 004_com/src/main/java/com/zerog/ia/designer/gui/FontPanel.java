/*
 * Combines a combo of the system's font families, a size spinner, bold and italic boxes, and a
 * ColorPanel for the colour. getChosenFont builds a new Font from the controls on each call, and
 * setChosenFont copies a Font's parts back into them. The font's Default box only enables or
 * disables the font controls. The colour has its own Default box inside the ColorPanel, so callers
 * read the two flags separately.
 */
package com.zerog.ia.designer.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import unnamed.ThemedCheckBox;
import unnamed.ThemedLabel;

/**
 * A font setting: its title, a "Default" box that keeps the panel's default font, the font's
 * family, size and bold/italic style, and its colour (with its own "Default" box).
 */
public class FontPanel extends JPanel {
	private final ThemedCheckBox useDefaultBox = new ThemedCheckBox("Default", true);
	/**
	 * Family names come from the local graphics environment and are read once, when the panel is
	 * built.
	 */
	private final JComboBox familyCombo = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	/**
	 * The spinner starts at 12, is bounded by 6 and 72 and steps by 1.
	 */
	private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 6, 72, 1));
	private final ThemedCheckBox boldBox = new ThemedCheckBox("Bold");
	private final ThemedCheckBox italicBox = new ThemedCheckBox("Italic");
	private final ColorPanel colorPanel;

	public FontPanel(String title, Container parent) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		// Built with an empty title, so only this panel's label names the setting.
		colorPanel = new ColorPanel("", parent);
		add(new ThemedLabel(title));
		add(useDefaultBox);
		add(familyCombo);
		add(sizeSpinner);
		add(boldBox);
		add(italicBox);
		add(colorPanel);
		useDefaultBox.addActionListener(e -> updateEnabled());
		updateEnabled();
	}

	public boolean isUseDefaultSettings() {
		return useDefaultBox.isSelected();
	}

	public void setUseDefaultSettings(boolean useDefault) {
		useDefaultBox.setSelected(useDefault);
		updateEnabled();
	}

	public Font getChosenFont() {
		// The style flags are OR-ed: bold and italic together give Font.BOLD | Font.ITALIC, which
		// is 3, and neither gives PLAIN, which is 0.
		int style = (boldBox.isSelected() ? Font.BOLD : 0) | (italicBox.isSelected() ? Font.ITALIC : 0);
		// The family is whatever the combo shows and the size is the spinner's Number as an int.
		return new Font((String) familyCombo.getSelectedItem(), style, ((Number) sizeSpinner.getValue()).intValue());
	}

	/** Shows the font; null leaves the fields as they are. */
	public void setChosenFont(Font font) {
		if (font != null) {
			// The combo is not editable, so a family missing from its list leaves the previous
			// selection in place.
			familyCombo.setSelectedItem(font.getFamily());
			sizeSpinner.setValue(Integer.valueOf(font.getSize()));
			boldBox.setSelected(font.isBold());
			italicBox.setSelected(font.isItalic());
		}
	}

	public boolean isUseDefaultColor() {
		return colorPanel.isUseDefault();
	}

	public void setUseDefaultColor(boolean useDefault) {
		colorPanel.setUseDefault(useDefault);
	}

	public Color getChosenColor() {
		return colorPanel.getColor();
	}

	public void setChosenColor(Color color) {
		colorPanel.setColor(color);
	}

	/** The font can be chosen while the default is not kept. */
	private void updateEnabled() {
		// The colour controls are not touched here; they follow the ColorPanel's own Default box.
		boolean own = !isUseDefaultSettings();
		familyCombo.setEnabled(own);
		sizeSpinner.setEnabled(own);
		boldBox.setEnabled(own);
		italicBox.setEnabled(own);
	}
}

/*
 * Holds a colour in a field and mirrors it as the swatch's background. The Choose button opens a
 * JColorChooser seeded with the current colour. The Default box only controls whether Choose is
 * enabled: color keeps its value either way, so a caller checks isUseDefault before using
 * getColor.
 */
package com.zerog.ia.designer.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

import unnamed.ThemedCheckBox;
import unnamed.ThemedLabel;

/**
 * A colour setting: its title, a "Default" box that keeps the panel's default colour, a swatch of
 * the chosen colour and a button that picks another.
 */
public class ColorPanel extends JPanel {
	private final ThemedCheckBox useDefaultBox = new ThemedCheckBox("Default", true);
	private final JPanel swatch = new JPanel();
	private final JButton chooseButton = new JButton("Choose...");
	/**
	 * Null until setColor is called or a colour is picked; until then the swatch keeps its own
	 * background.
	 */
	private Color color;

	public ColorPanel(String title, final Container parent) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		swatch.setPreferredSize(new Dimension(30, 16));
		add(new ThemedLabel(title));
		add(useDefaultBox);
		add(swatch);
		add(chooseButton);
		useDefaultBox.addActionListener(e -> updateEnabled());
		chooseButton.addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(parent, title, color);
			// showDialog returns null when the dialog is cancelled, which leaves the colour
			// unchanged.
			if (chosen != null) {
				setColor(chosen);
			}
		});
		updateEnabled();
	}

	public boolean isUseDefault() {
		return useDefaultBox.isSelected();
	}

	public void setUseDefault(boolean useDefault) {
		useDefaultBox.setSelected(useDefault);
		updateEnabled();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		swatch.setBackground(color);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component c : getComponents()) {
			c.setEnabled(enabled);
		}
		// The loop has just enabled every child, so re-enabling must switch Choose back off while
		// Default is ticked.
		if (enabled) {
			updateEnabled();
		}
	}

	/** The colour can be chosen while the default is not kept. */
	private void updateEnabled() {
		chooseButton.setEnabled(isEnabled() && !isUseDefault());
	}
}

/*
 * Draws a table cell's Boolean value as a centred radio button with no focus ring, or shows a
 * transparent empty panel when the value is null or isRenderable refuses the cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The radio-button form of CheckBoxCellRenderer, for columns where a row takes one choice: one
 * button is reused for every cell, of the width given here.
 */
public class RadioButtonCellRenderer extends JRadioButton implements TableCellRenderer {
	public JPanel emptyPanel = new JPanel();
	public int width;

	public RadioButtonCellRenderer(int width) {
		this.width = width;
		emptyPanel.setOpaque(false);
		setBackground(Color.white);
		// Not opaque, so the table's own background shows behind the button.
		setOpaque(false);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value != null && isRenderable(table, row, column)) {
			// A non-null value must be a Boolean, otherwise the cast throws ClassCastException.
			setSelected(((Boolean) value).booleanValue());
			setFocusPainted(false);
			return this;
		}
		return emptyPanel;
	}

	public Dimension getPreferredSize() {
		// The button keeps its own height but takes the fixed width: width 40 gives a 40-wide
		// preferred size whatever the label.
		return new Dimension(width, super.getPreferredSize().height);
	}

	/** False shows the empty panel for that cell. */
	public boolean isRenderable(JTable table, int row, int column) {
		return true;
	}
}

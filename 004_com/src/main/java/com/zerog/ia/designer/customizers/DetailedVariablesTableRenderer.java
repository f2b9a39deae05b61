/*
 * Draws one cell of the detailed variable table. Column 0 shows the name on this label, in bold or
 * the section font for header rows. Column 1 shows a centered checkbox. Column 2 shows the help
 * text on a new label. Text in columns 0 and 2 also gets an HTML tooltip wrapped near 80
 * characters. Fonts follow the black theme when DesignerColorPalette enables it.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.DesignerColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import unnamed.DesignerColors;
import unnamed.ThemedLabel;
import unnamed.ThemedCheckBox;

public class DetailedVariablesTableRenderer extends JLabel implements TableCellRenderer {
    public DetailedVariableTableModel model;

    public DetailedVariablesTableRenderer(DetailedVariableTableModel detailedVariableTableModel) {
        this.model = detailedVariableTableModel;
    }

    @Override // javax.swing.table.TableCellRenderer
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The help column gets a new label each time. If the value is not a String, the label is
        // returned empty.
        if (column == 2) {
            ThemedLabel helpLabel = new ThemedLabel();
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                helpLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            }
            if (value instanceof String) {
                helpLabel.setText((String) value);
                helpLabel.setToolTipText(buildTooltip((String) value));
                helpLabel.setForeground(DesignerColors.getTextColor());
            }
            return helpLabel;
        } else if (column == 0) {
            if (value instanceof String) {
                // Reads the row entry straight from the model, because the cell value alone cannot
                // show whether this row is a category header.
                DetailedVariableTableModel.VariableEntry variableEntry = (DetailedVariableTableModel.VariableEntry) this.model.getRowEntryAt(row);
                if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                    setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                }
                // Headers are drawn in bold, or in the section font under the black
                // theme.
                if (variableEntry.isCategory()) {
                    if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                        setFont(DesignerColorPalette.getSectionFont());
                    } else {
                        Font font = getFont();
                        setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                    }
                }
                setText((String) value);
                setToolTipText(buildTooltip((String) value));
            }
            return this;
        } else if (column != 1 || !(value instanceof Boolean)) {
            return this;
        } else {
            ThemedCheckBox checkBox = new ThemedCheckBox();
            DetailedVariableTableModel.VariableEntry checkBoxEntry = (DetailedVariableTableModel.VariableEntry) this.model.getRowEntryAt(row);
            checkBox.setSelected(((Boolean) value).booleanValue());
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                checkBox.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                checkBox.setBackground(Color.white);
            }
            // A header row gets a blank label in place of the checkbox.
            if (checkBoxEntry.isCategory()) {
                return new ThemedLabel("");
            }
            return checkBox;
        }
    }

    /**
     * Wraps text at word boundaries for an HTML tooltip; the tokenizer collapses runs of
     * whitespace to single spaces. A word starts a new line when the current line's length plus
     * the word's length is over 80. For example, a 78-character line and a 5-character word give
     * 83, so a line break is inserted first. Empty text yields just the html tags.
     */
    private String buildTooltip(String text) {
        StringBuffer html = new StringBuffer();
        html.append("<html>");
        StringBuffer line = new StringBuffer();
        StringTokenizer words = new StringTokenizer(text);
        while (words != null && words.hasMoreTokens()) {
            String word = words.nextToken();
            if (line.length() + word.length() > 80) {
                html.append(line.toString().trim());
                html.append("<br>");
                line = new StringBuffer();
                line.append(word);
                line.append(" ");
            } else {
                line.append(word);
                line.append(" ");
            }
        }
        html.append(line.toString().trim());
        html.append("</html>");
        return html.toString();
    }
}

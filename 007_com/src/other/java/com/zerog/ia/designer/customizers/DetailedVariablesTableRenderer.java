/*
 * Cell renderer for a DetailedVariableTableModel. Column 2 becomes a new label, column 0 is drawn
 * by this label itself, and column 1 becomes a centred check box for Boolean values. Names and
 * help text get a wrapped HTML tooltip built by toHtmlTooltip.
 */
package com.zerog.ia.designer.customizers;

import java.awt.Component;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import unnamed.DesignerCheckBox;
import unnamed.DesignerLabel;

public class DetailedVariablesTableRenderer
extends JLabel
implements TableCellRenderer {
    public DetailedVariableTableModel model;

    public DetailedVariablesTableRenderer(DetailedVariableTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (column == 2) {
            // A new label is made on each call, so the help column's text and tooltip never carry
            // over between cells.
            DesignerLabel label = new DesignerLabel();
            if (value instanceof String) {
                label.setText((String)value);
                label.setToolTipText(this.toHtmlTooltip((String)value));
            }
            return label;
        }
        if (column == 0) {
            if (value instanceof String) {
                // Category header rows get a bold version (style 1) of the current font.
                if (((DetailedVariableTableModel.VariableEntry)this.model.getRowObject(row)).isCategory()) {
                    Font font = this.getFont();
                    this.setFont(new Font(font.getName(), 1, font.getSize()));
                }
                this.setText((String)value);
                this.setToolTipText(this.toHtmlTooltip((String)value));
            }
        }
        if (column == 1) {
            // Header rows hold "" rather than a Boolean in this column, so they fall through to
            // returning this label.
            if (value instanceof Boolean) {
                DesignerCheckBox checkBox = new DesignerCheckBox();
                DetailedVariableTableModel.VariableEntry variableEntry = (DetailedVariableTableModel.VariableEntry)this.model.getRowObject(row);
                checkBox.setSelected((Boolean)value);
                // 0 is SwingConstants.CENTER.
                checkBox.setHorizontalAlignment(0);
                if (variableEntry.isCategory()) {
                    return new DesignerLabel("");
                }
                return checkBox;
            }
            return this;
        }
        return this;
    }

    // Wraps the text into HTML lines of at most about 80 characters.
    private String toHtmlTooltip(String text) {
        StringBuffer html = new StringBuffer();
        html.append("<html>");
        StringBuffer line = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(text);
        // Tokens are split on whitespace, so runs of spaces, tabs and newlines collapse to single
        // spaces.
        while (tokenizer != null && tokenizer.hasMoreTokens()) {
            String word = tokenizer.nextToken();
            // A word starts a new line when the current line, with its trailing space, plus the
            // word would pass 80 characters. For example, a 78-character line plus a 5-character
            // word gives 83, so the line is flushed. A single word longer than 80 is never split.
            if (line.length() + word.length() > 80) {
                html.append(line.toString().trim());
                html.append("<br>");
                line = new StringBuffer();
                line.append(word);
                line.append(" ");
                continue;
            }
            line.append(word);
            line.append(" ");
        }
        html.append(line.toString().trim());
        html.append("</html>");
        return html.toString();
    }
}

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

/**
 * Renders column 0 with this label, column 2 with a new label and column 1 with a new checkbox.
 */
public class DetailedVariablesTableRenderer extends JLabel implements TableCellRenderer {
    public DetailedVariableTableModel model;

    public DetailedVariablesTableRenderer(DetailedVariableTableModel detailedVariableTableModel) {
        this.model = detailedVariableTableModel;
    }

    @Override // javax.swing.table.TableCellRenderer
    public Component getTableCellRendererComponent(JTable jTable, Object obj, boolean z, boolean z2, int i, int i2) {
        if (i2 == 2) {
            ThemedLabel helpLabel = new ThemedLabel();
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                helpLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            }
            if (obj instanceof String) {
                helpLabel.setText((String) obj);
                helpLabel.setToolTipText(buildTooltip((String) obj));
                helpLabel.setForeground(DesignerColors.getTextColor());
            }
            return helpLabel;
        } else if (i2 == 0) {
            if (obj instanceof String) {
                DetailedVariableTableModel.VariableEntry variableEntry = (DetailedVariableTableModel.VariableEntry) this.model.getRowEntryAt(i);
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
                setText((String) obj);
                setToolTipText(buildTooltip((String) obj));
            }
            return this;
        } else if (i2 != 1 || !(obj instanceof Boolean)) {
            return this;
        } else {
            ThemedCheckBox checkBox = new ThemedCheckBox();
            DetailedVariableTableModel.VariableEntry variableEntry2 = (DetailedVariableTableModel.VariableEntry) this.model.getRowEntryAt(i);
            checkBox.setSelected(((Boolean) obj).booleanValue());
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
                setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                checkBox.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
                checkBox.setBackground(Color.white);
            }
            // Header rows show an empty label instead of a checkbox.
            if (variableEntry2.isCategory()) {
                return new ThemedLabel("");
            }
            return checkBox;
        }
    }

    /**
     * Wraps text as HTML, breaking with <br> once the current line plus the next word would pass
     * 80 characters. The count includes each trailing space, so a 78-character line plus a
     * 3-character word (81) breaks. Words are never split, and runs of whitespace collapse to one
     * space. Empty text gives "<html></html>".
     */
    private String buildTooltip(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<html>");
        StringBuffer stringBuffer2 = new StringBuffer();
        StringTokenizer stringTokenizer = new StringTokenizer(str);
        while (stringTokenizer != null && stringTokenizer.hasMoreTokens()) {
            String nextToken = stringTokenizer.nextToken();
            if (stringBuffer2.length() + nextToken.length() > 80) {
                stringBuffer.append(stringBuffer2.toString().trim());
                stringBuffer.append("<br>");
                stringBuffer2 = new StringBuffer();
                stringBuffer2.append(nextToken);
                stringBuffer2.append(" ");
            } else {
                stringBuffer2.append(nextToken);
                stringBuffer2.append(" ");
            }
        }
        stringBuffer.append(stringBuffer2.toString().trim());
        stringBuffer.append("</html>");
        return stringBuffer.toString();
    }
}

/*
 * Keeps a TextArea's colors in step with DesignerColors. The constructors apply the normal theme,
 * and each call to setEnabled or setEditable reapplies either the normal or the disabled color
 * pair.
 */
package unnamed;

import java.awt.TextArea;

/**
 * A TextArea that takes its colors from DesignerColors and switches to the disabled colors when
 * disabled or read-only.
 */
public class ZeroGThemedTextArea extends TextArea {
    
    public ZeroGThemedTextArea() {
        applyTheme();
    }
    
    public ZeroGThemedTextArea(String text, int rows, int columns, int scrollbarVisibility) {
        super(text, rows, columns, scrollbarVisibility);
        applyTheme();
    }
    
    /**
     * Sets the normal color pair unconditionally, so calling it on a disabled area replaces the
     * disabled colors.
     */
    public void applyTheme() {
        setBackground(DesignerColors.getPrimaryColor());
        setForeground(DesignerColors.getTextColor());
    }

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		applyEnabledTheme(enabled);
	}

	/**
	 * Shares applyEnabledTheme with setEnabled, so whichever is called last decides the colors.
	 * For example, setEditable(false) followed by setEnabled(true) shows the normal colors on a
	 * read-only area.
	 */
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		applyEnabledTheme(editable);
	}

	private void applyEnabledTheme(boolean highlighted) {
		if (highlighted) {
			setBackground(DesignerColors.getPrimaryColor());
			setForeground(DesignerColors.getTextColor());
		} else {
			setBackground(DesignerColors.getDisabledBackground());
			setForeground(DesignerColors.getDisabledForeground());
		}
	}
}

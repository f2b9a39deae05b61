/*
 * Check box drawn non-opaque in the designer text color. Explicit setFont or setBackground calls
 * set flags, and inheritFontFromParent then copies the parent's font and background only where no
 * explicit value was set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;

public class ThemedCheckBox extends JCheckBox implements FontInheriting {
    public boolean fontOverridden = false;
    public boolean backgroundOverridden = false;

    public ThemedCheckBox() {
        super();
        applyTheme();
    }

    public ThemedCheckBox(String text) {
        super(text);
        applyTheme();
    }

    public ThemedCheckBox(String text, boolean selected) {
        super(text, selected);
        applyTheme();
    }

    public void applyTheme() {
        setForeground(DesignerColors.getTextColor());
        setOpaque(false);
    }

    public void setBackground(Color c) {
        // an explicit background is kept when inheriting from the parent
        backgroundOverridden = true;
        super.setBackground(c);
    }

    public void setFont(Font f) {
        // an explicit font is kept when inheriting from the parent
        fontOverridden = true;
        super.setFont(f);
    }

    public void inheritFontFromParent() {
        if (!fontOverridden) {
            // Needs a parent. Going through super leaves both flags false, so repeated calls keep
            // tracking the parent.
            super.setFont(this.getParent().getFont());
        }
        
        if (!backgroundOverridden) {
            super.setBackground(this.getParent().getBackground());
        }
    }
}

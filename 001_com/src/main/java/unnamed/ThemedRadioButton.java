/*
 * Radio button drawn non-opaque. Explicit font or background calls set flags that stop
 * inheritFontFromParent from replacing those values with the parent's.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JRadioButton;

public class ThemedRadioButton extends JRadioButton implements FontInheriting {
    public boolean fontOverridden = false;
    public boolean backgroundOverridden = false;

    public ThemedRadioButton() {
        super();
        applyTheme();
    }

    public ThemedRadioButton(String text) {
        super(text);
        applyTheme();
    }

    public ThemedRadioButton(String text, boolean selected) {
        super(text, selected);
        applyTheme();
    }

    public void applyTheme() {
        setOpaque(false);
    }

    public void setBackground(Color c) {
        // an explicit background is kept when inheriting from the parent
        backgroundOverridden = true;
        super.setBackground(c);
    }

    public void setFont(Font f) {
        // The flag makes inheritFontFromParent keep this font.
        fontOverridden = true;
        super.setFont(f);
    }

    public void inheritFontFromParent() {
        if (!fontOverridden) {
            // Needs a parent. Going through super leaves the flags false, so later calls still
            // follow the parent.
            super.setFont(this.getParent().getFont());
        }
        
        if (!backgroundOverridden) {
            super.setBackground(this.getParent().getBackground());
        }
    }
}

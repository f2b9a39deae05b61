/*
 * Base for plugin task customizers: createUI applies the designer's secondary colour scheme, while
 * listener registration and setup do nothing unless a subclass overrides them.
 */
package com.zerog.ia.designer;

import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import unnamed.CustomizerPanel;
import unnamed.DesignerColors;

public abstract class PluginCustomizer extends TaskCustomizer {

    public static String buttonName = "Default Plugin";

    public PluginCustomizer(ZGTaskButton button) {
        super(button);
    }

    public void createUI() {
        setAccentColor(DesignerColors.getSecondaryColor());
        setForeground(Color.black);
        setBackground(DesignerColors.getSecondaryColor());
    }

    public void addPropertyChangeListener(PropertyChangeListener newListener) {

    }

    public void removePropertyChangeListener(PropertyChangeListener toRemove) {

    }

    public void setup() {

    }

    /**
     * Static, so a subclass can only hide it with its own static method; called on this class it
     * always returns false.
     */
    public static boolean isAvailable() {
        return false;

    }

}

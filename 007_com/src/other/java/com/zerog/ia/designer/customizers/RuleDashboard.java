/*
 * An abstract titled panel that draws a FrameBorder with the rule title around an inner
 * contentPanel, where subclasses add their controls. syncBackground copies the parent's background
 * onto both panels. getPreferredSize reports the current size and freezes the first real size it
 * sees. setVisible(false) notifies visibilityListener before the panel hides.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.util.IAResourceBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.BackgroundSyncable;
import unnamed.FrameBorder;
import unnamed.ThemedPanel;
import unnamed.TitledPanel;
import unnamed.UiFonts;

/**
 * Titled panel holding the controls of a rule.
 */
public abstract class RuleDashboard extends TitledPanel implements BackgroundSyncable {
  private String title = IAResourceBundle.getValue("Designer.Customizer.rule");
  public ThemedPanel contentPanel; //add stuff here
  private int margin = 3;
  private int padding = 3;
  public PropertyChangeListener visibilityListener;
  public boolean expanded = false;
  private Dimension cachedPreferredSize = null;
  
  public RuleDashboard(String aTitle) {
    super(aTitle);
    title = aTitle;
    setOwner(null);
    contentPanel = new ThemedPanel();
    contentPanel.setFont(titleFont);
    
    // The negative top inset of -3 pulls the content panel up toward the title in the border; the
    // other sides keep 3 pixels of padding.
    addComponent(contentPanel, 0, 0, 0, 0, 1, new Insets(-1 * margin, padding, padding, padding), GridBagConstraints.CENTER, 1, 1);
    // The title is padded with a space on each side so its text does not touch the border line.
    setBorder(BorderFactory.createTitledBorder(
                              new FrameBorder(),
                              " " + title + " ",
                              TitledBorder.LEFT,TitledBorder.TOP,
                              UiFonts.body
                              ));
  }
  
  public void syncBackground() {
    // Needs a parent; with none, getParent() returns null and this call throws
    // NullPointerException.
    setBackground(getParent().getBackground());
    contentPanel.setBackground(getBackground());
  }

    /**
     * Returns the first current size larger than 1x1 and keeps
     * returning it from then on.
     */
    public Dimension getPreferredSize() {
        if (cachedPreferredSize == null) {
            Dimension foo = super.getSize();
            // For example, a 0x0 size before layout is returned but not cached, and a first 200x80
            // size is cached and returned even after later resizes.
            if ( (foo.width > 1) && (foo.height > 1) ) {
                cachedPreferredSize = foo;
            }
            return foo;
        } else {
            return cachedPreferredSize;
        }
    }

    public void setVisible(boolean v) {
    if (!v && visibilityListener != null) {
      // Called only when hiding and before the superclass hides the panel; the listener gets a
      // null event and must accept it.
      visibilityListener.propertyChange(null);
    }
    super.setVisible(v);
    }
}

/*
 * Base for panels that receive the object they customize through setObject.
 */
package com.zerog.ia.designer.customizers;

import unnamed.GridBagPanel;

public abstract class CustomizingPanel extends GridBagPanel {
    public abstract void setObject(Object object);
}

package com.zerog.ia.designer.gui;

import javax.swing.JPanel;

/**
 * The designer's table editor of rows of keys and values. The screens that use it hold one;
 * the members they call stand here.
 */
public class KeyValueEditor extends JPanel {
}

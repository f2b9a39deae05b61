/*
 * Dashboard for "No Rule" with no controls; setObject and setup do nothing, and it keeps at most
 * one change listener.
 */
package com.zerog.ia.designer.customizers;

import java.beans.PropertyChangeListener;

public class RNone extends RuleDashboard {
  public RNone() { super("No Rule"); }
  public void setObject(Object bean) { }
  public void setup() {}
  public void addPropertyChangeListener(PropertyChangeListener l) { this.changeListener = l; }
  public void removePropertyChangeListener(PropertyChangeListener l) { this.changeListener = null; }
}

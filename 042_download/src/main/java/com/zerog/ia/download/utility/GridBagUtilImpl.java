/*
 * Adds components through one static layout field, so setLayoutManager must be given the
 * container's own layout before any add. Each add sets the component's constraints on that layout
 * and then adds the component to the container. The shorter overloads fill in no fill, centred
 * anchor, zero insets and zero weights, and all of them end in the last overload.
 */
package com.zerog.ia.download.utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Adds components to a container laid out by the GridBagLayout last given to setLayoutManager.
 * Arguments: grid x, y, width, height, fill, insets, anchor, weight x, weight y.
 */
public class GridBagUtilImpl {

  /**
   * Shared by every caller, so building two containers in turn needs a setLayoutManager call
   * before each; add throws NullPointerException if it was never set.
   */
  private static GridBagLayout layoutManager;

  public static void setLayoutManager(GridBagLayout layout) {
    layoutManager = layout;
  }

  public static void add(Container container, Component component, int x, int y, int width, int height) {
    add(container, component, x, y, width, height, GridBagConstraints.NONE, GridBagConstraints.CENTER);
  }

  public static void add(Container container, Component component, int x, int y, int width, int height, int fill, int anchor) {
    add(container, component, x, y, width, height, fill, anchor, 0.0, 0.0);
  }

  public static void add(Container container, Component component, int x, int y, int width, int height, int fill, Insets insets, int anchor) {
    add(container, component, x, y, width, height, fill, insets, anchor, 0.0, 0.0);
  }

  public static void add(Container container, Component component, int x, int y, int width, int height, int fill, int anchor, double weightX, double weightY) {
    add(container, component, x, y, width, height, fill, new Insets(0, 0, 0, 0), anchor, weightX, weightY);
  }

  public static void add(Container container, Component component, int x, int y, int width, int height, int fill, Insets insets, int anchor, double weightX, double weightY) {
    // GridBagConstraints takes the weights before anchor and fill, so the arguments are reordered
    // here; internal padding is always 0.
    GridBagConstraints constraints = new GridBagConstraints(x, y, width, height, weightX, weightY, anchor, fill, insets, 0, 0);
    layoutManager.setConstraints(component, constraints);
    container.add(component);
  }

}

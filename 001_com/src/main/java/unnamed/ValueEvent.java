/*
 * Event that carries its source and a single int value, fixed at construction and read through
 * getValue.
 */
package unnamed;

import java.util.EventObject;

public class ValueEvent extends EventObject {

  // state

  public int value;

  // construction & finalization

  public ValueEvent(Object source, int value) {
    super(source);
    this.value = value;
  }

  // public methods

  public int getValue() {
    return this.value;
  }
}

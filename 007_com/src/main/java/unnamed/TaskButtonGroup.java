package unnamed;

import com.zerog.util.zgbutton.ZGTaskButton;

import java.io.Serializable;

/**
 * Tracks the selected button of a group of task buttons.
 */
public class TaskButtonGroup implements Serializable {
  public ZGTaskButton button = null;

  public ZGTaskButton getSelectedButton() {
    return getButton();
  }

  public ZGTaskButton getButton() {
    return button;
  }

  public synchronized void setSelectedButton(ZGTaskButton b) {
    setButton(b);
  }

  /**
   * Null, or a button whose group is not this one, leaves the selection unchanged. Reselecting the
   * current button changes nothing.
   */
  public synchronized void setButton(ZGTaskButton b) {
    if (b == null || !(b instanceof ZGTaskButton)) {
      return;
    }

    // Sanity check.
    if (b.group != this) {
      return;
    }
    ZGTaskButton oldButton = button;
    button = b;
    if (oldButton != null && oldButton != button) {
      // A button was already selected; deselect it.
      oldButton.setSelected(false);
    }
    if (button != null && oldButton != button && !button.isSelected()) {
      button.setSelected(true);
    }
  }
}

/*
 * Wraps a word-wrapping JTextArea in a scroll pane that scrolls only vertically, and exposes the
 * area's text, rows, wrapping and caret through the pane. The pane listens to the area's keys.
 * Typed and released keys notify text-change listeners, and all three key events are resent, with
 * the pane as their source, to key listeners registered on the pane. Enabling the pane or making
 * its text editable switches between enabled and disabled designer colors. Colors and fonts set on
 * the pane are passed on to the area.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class TextAreaScrollPane extends JScrollPane implements KeyListener, TextInput, FontInheriting {

  public JTextArea textArea;
  /**
   * Multicaster chain built by the addKeyListener override below, so listeners added to the pane
   * land here rather than in the pane's usual key dispatch.
   */
  public KeyListener keyListener;
  /**
   * Created on first use; adding the same listener twice has no effect.
   */
  public Vector textChangeListeners;
  /**
   * Set by any setFont after the area exists; it stops inheritFontFromParent from replacing that
   * font.
   */
  public boolean fontOverridden = false;

  public TextAreaScrollPane() {
    // Horizontal scrolling is off because initTextArea turns line wrap on.
    super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    initTextArea("", 1, 1);
  }

  public TextAreaScrollPane(String textAreaContent) {
    super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    initTextArea(textAreaContent, 1, 1);
  }

  public TextAreaScrollPane(String textAreaContent, int rows, int columns) {
    super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    initTextArea(textAreaContent, rows, columns);
  }

  public synchronized void addKeyListener(KeyListener kl) {
    keyListener = AWTEventMulticaster.add(keyListener, kl);
  }

  public synchronized void removeKeyListener(KeyListener kl) {
    keyListener = AWTEventMulticaster.remove(keyListener, kl);
  }

  public synchronized void addTextChangeListener(SimpleTextListener textChangeListener) {
    if (textChangeListeners == null) textChangeListeners = new Vector();
    if (!textChangeListeners.contains(textChangeListener)) textChangeListeners.addElement(textChangeListener);
  }

  /**
   * Each listener gets its own new event. Because this runs on both keyTyped and keyReleased, a
   * typed character usually notifies twice.
   */
  private void fireTextChanged() {
    if (textChangeListeners != null) {
      for (int i = 0; i < textChangeListeners.size(); i++) {
        ((SimpleTextListener)textChangeListeners.elementAt(i)).textActionPerformed(new ZGSimpleTextEvent(this));
      }
    }
  }

  public void keyTyped(KeyEvent e) {
    fireTextChanged();
    if (keyListener != null) {
      // A copy with this pane as source, so listeners see the pane rather than the inner area.
      KeyEvent e2 = new KeyEvent(this, e.getID(), e.getWhen(), e.getModifiers(), e.getKeyCode(), e.getKeyChar());
      keyListener.keyTyped(e2);
    }
  }

  public void keyPressed(KeyEvent e) {
    if (keyListener != null) {
      KeyEvent e2 = new KeyEvent(this, e.getID(), e.getWhen(), e.getModifiers(), e.getKeyCode(), e.getKeyChar());
      keyListener.keyPressed(e2);
    }
  }

  public void keyReleased(KeyEvent e) {
    fireTextChanged();
    if (keyListener != null) {
      KeyEvent e2 = new KeyEvent(this, e.getID(), e.getWhen(), e.getModifiers(), e.getKeyCode(), e.getKeyChar());
      keyListener.keyReleased(e2);
    }
  }

  public void setText(String newText) {
    textArea.setText(newText);
  }

  public String getText() {
    return textArea.getText();
  }

  /**
   * setEnabled and setTextEditable share one color scheme and the later call wins. For example,
   * setEnabled(true) followed by setTextEditable(false) leaves the disabled colors.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    applyColorScheme(enabled);
  }

  public void setRowCount(int rowCount) {
    textArea.setRows(rowCount);
  }

  public void append(String text) {
    textArea.append(text);
  }

  public void setLineWrap(boolean wrap) {
    textArea.setLineWrap(wrap);
  }

  public javax.swing.text.Caret getCaret() {
    return textArea.getCaret();
  }

  public void setTextEditable(boolean enabled) {
    textArea.setEditable(enabled);
    applyColorScheme(enabled);
  }

  public void setBackground(Color newColor) {
    // The superclass constructor can call this before the text area is created, hence the null
    // check.
    if (textArea != null) textArea.setBackground(newColor);
    super.setBackground(newColor);
  }

  public void setForeground(Color newColor) {
    // Only the inner area takes the foreground color; the pane keeps its own.
    if (textArea != null) textArea.setForeground(newColor);
  }

  private void applyColorScheme(boolean enabled) {
    if (enabled) {
      setBackground(DesignerColors.getPrimaryColor());
      setForeground(DesignerColors.getTextColor());
    }
    else {
      setBackground(DesignerColors.getDisabledBackground());
      setForeground(DesignerColors.getDisabledForeground());
    }
  }

  private void initTextArea(String initialContent, int rowCount, int columnCount) {
    textArea = new JTextArea(initialContent, rowCount, columnCount);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setMargin(new Insets(2, 3, 2, 3));
    // All four bevel shades are derived from the primary color.
    this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
        DesignerColors.getPrimaryColor().brighter(),
        DesignerColors.getPrimaryColor(),
        DesignerColors.getPrimaryColor().darker().darker().darker().darker(),
        DesignerColors.getPrimaryColor().darker()));
    getViewport().setView(textArea);
    setBackground(DesignerColors.getPrimaryColor());
    setForeground(DesignerColors.getTextColor());
    // Key events from the area drive this pane's key handlers, which relay them outward.
    textArea.addKeyListener(this);
  }

  public void setFont(Font f) {
    // A call from the superclass constructor comes before the area exists, so it does not mark the
    // font as overridden.
    super.setFont(f);
    if (textArea != null) {
      fontOverridden = true;
      textArea.setFont(f);
    }
  }

  public void inheritFontFromParent() {
    if (!fontOverridden) {
      // Needs a parent; calling this before the pane is added to a container throws.
      super.setFont(this.getParent().getFont());
      textArea.setFont(this.getParent().getFont());
    }
  }
}

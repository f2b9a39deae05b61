/*
 * Modal image dialog that lets the user pick a locale from a drop-down and confirm it with OK or
 * Enter. The constructor builds a LocaleManager from the given locales. It then either fills the
 * drop-down or confirms at once when no choice is needed or only one entry exists. Confirming
 * swaps the content for the status panel and records the locale, which callers read through
 * isConfirmed and getSelectedLocale.
 */
package unnamed;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

public class LocaleDialog extends ImageDialog implements ActionListener, KeyListener {

  // state

  public boolean confirmed = false;
  public LocaleManager localeManager;
  public Locale defaultLocale;
  public Locale selectedLocale;
  /**
   * Sorted in the same order as the drop-down items, so a drop-down index picks the matching
   * entry; null when no choice was needed.
   */
  public LocaleEntry[] localeEntries;

  // UI

  public GridBagPanel layout;
  public Choice localeChoice;
  public Button okButton;

  // construction & finalization

  public LocaleDialog(Image image, Locale[] locales, Frame parent) {
    super(image, true, InstallerUtil.localeDialogTitle, parent);
    this.localeManager = new LocaleManager(locales);
    this.defaultLocale = this.localeManager.getDefaultLocale();
    if (this.localeManager.isChoiceNeeded()) {
      this.populateLocales();
      this.autoConfirmIfSingle();
    } else {
      this.localeEntries = null;
      // With no choice needed the entries stay null, so this confirmation records Locale.ENGLISH;
      // it relies on initComponents having created okButton.
      this.actionPerformed(new ActionEvent(this.okButton,
                                           ActionEvent.ACTION_FIRST,
                                           this.okButton.getLabel()));
    }
    // Both the dialog and the OK button listen for Enter, so it confirms whichever one holds
    // focus.
    this.addKeyListener(this);
    this.okButton.addKeyListener(this);
    this.pack();
  }

  public void initComponents() {
    super.initComponents();
    this.layout = new GridBagPanel();
    this.localeChoice = new Choice();
    this.okButton = new Button("OK");

    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        // Focus is pushed to OK after the window opens and whenever the dialog itself gains focus.
        LocaleDialog.scheduleFocus(LocaleDialog.this);
      }
    });

    this.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent _focusEvent) {
        LocaleDialog.getOkButton(LocaleDialog.this).requestFocus();
      }
    });

    this.okButton.addActionListener(this);

    Object o = null;

    // The drop-down sits in column 1 and OK in column 2 of a single row, neither stretching, with
    // a 12-pixel gap left of OK.
    this.layout.addComponent(this.localeChoice,
                             1,
                             0,
                             1,
                             1,
                             GridBagConstraints.NONE,
                             new Insets(0, 3, 0, 0),
                             GridBagConstraints.CENTER,
                             (double)(0.0F),
                             (double)(0.0F));
    this.layout.addComponent(this.okButton,
                             2,
                             0,
                             1,
                             1,
                             GridBagConstraints.NONE,
                             new Insets(0, 12, 0, 0),
                             GridBagConstraints.CENTER,
                             (double)(0.0F),
                             (double)(0.0F));

    this.showComponent(this.layout);
  }

  private void requestFocusLater() {
    new Thread() {
      public void run() {
        try {
          // The short delay on a separate thread lets the focus request come after the
          // window-opened handling has finished.
          Thread.sleep(100);
        } catch (Exception e) {
        } // don't care
        LocaleDialog.getOkButton(LocaleDialog.this).requestFocus();
      }
    }.start();
  }

  private void showComponent(Component component) {
    Object o = null;

    // Replaces whatever was shown, then removes and re-adds contentPanel in row 1 of rootPanel,
    // filling horizontally with all the vertical weight; the layout and repaint make the swap
    // visible at once.
    this.contentPanel.removeAll();
    this.contentPanel.addComponent(component,
                                   0,
                                   0,
                                   1,
                                   1,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 0),
                                   GridBagConstraints.CENTER,
                                   (double)(0.0F),
                                   (double)(0.0F));

    this.rootPanel.remove(this.contentPanel);
    this.rootPanel.addComponent(this.contentPanel,
                                0,
                                1,
                                1,
                                1,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(0, 6, 6, 6),
                                GridBagConstraints.CENTER,
                                (double)(0.0F),
                                (double)(1.0F));

    this.contentPanel.doLayout();
    this.contentPanel.repaint();
  }

  private void populateLocales() {
    this.localeEntries = this.localeManager.getLocaleEntries();
    this.localeEntries = this.localeManager.sortEntries(this.localeEntries);
    for (int i = 0; i < this.localeEntries.length; ++i) {
      this.localeChoice.addItem(this.localeEntries[i].getDisplayName());
    }
    this.selectDefaultLocale();
  }

  private void selectDefaultLocale() {
    // Selection is by display name; if no item matches, Choice.select leaves the current
    // selection.
    this.localeChoice.select(LocaleEntries.forLocale(this.defaultLocale)
                                .getDisplayName());
  }

  public boolean isConfirmed() {
    return this.confirmed;
  }

  public Locale getSelectedLocale() {
    return this.selectedLocale;
  }

  private void updateSelectedLocale() {
    // No entries means English; otherwise the drop-down index maps straight into localeEntries,
    // e.g. index 2 gives the third sorted entry's locale.
    if (this.localeEntries == null || this.localeEntries.length == 0) {
      this.selectedLocale = Locale.ENGLISH;
    } else {
      this.selectedLocale = this.localeEntries[this.localeChoice.getSelectedIndex()].getLocale();
    }
  }

  private void autoConfirmIfSingle() {
    // Exactly one entry confirms without waiting for the user; zero entries leave the dialog
    // unconfirmed.
    if (this.localeEntries.length == 1) {
      this.actionPerformed(new ActionEvent(this.okButton,
                                           ActionEvent.ACTION_FIRST,
                                           this.okButton.getLabel()));
    }
  }

  private void confirmSelection() {
    // Shows the status panel, then reads the selection and sets confirmed; a second confirmation
    // repeats this and reads the selection again.
    this.showComponent(this.statusPanel);
    this.updateSelectedLocale();
    this.confirmed = true;
  }

  // event handlers

  public void actionPerformed(ActionEvent event) {
    // The event's contents are ignored; the constructor also calls this directly to confirm
    // without user input.
    this.confirmSelection();
  }

  public void keyPressed(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.VK_ENTER) {
      this.confirmSelection();
    }
  }

  public void keyReleased(KeyEvent event) {
  }

  public void keyTyped(KeyEvent event) {
  }

  // callback methods

  public static void scheduleFocus(LocaleDialog instance) {
    // These static helpers let the anonymous listeners reach the private focus method and the OK
    // button.
    instance.requestFocusLater();
  }

  public static Button getOkButton(LocaleDialog instance) {
    return instance.okButton;
  }
}

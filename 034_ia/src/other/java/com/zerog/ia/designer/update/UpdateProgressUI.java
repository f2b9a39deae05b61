/*
 * Shows the progress of a running update in a fixed-size frame on behalf of an UpdateDriver. The
 * driver feeds it status text, log lines and a percentage, and the frame passes the user's cancel
 * or finish back through cancelUpdate and finishUpdate. A cancel is confirmed first and then
 * disables the button, so it is requested only once. After markFinished, the same button and the
 * window's close box call finishUpdate instead. A disclosure button swaps a scrolling log area
 * with an empty placeholder and repacks the frame on the event thread.
 */
package com.zerog.ia.designer.update;

import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import unnamed.AlertDialog;
import unnamed.DebugLog;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.DisclosureButton;
import unnamed.GridBagPanel;
import unnamed.GuiUtil;
import unnamed.ProgressBar;
import unnamed.ProgressBarFactory;
import unnamed.ScrollingTextArea;
import unnamed.SpacerPanel;
import unnamed.StatusLabel;
import unnamed.WrappingLabel;

public class UpdateProgressUI extends JFrame
  implements ActionListener, WindowListener
{
  /**
   * The start values are the wrap width and frame size used while components are built; the
   * constructor then reads the frame's actual size back into them.
   */
  private int dialogHeight = 200;
  private int dialogWidth = 400;
  private UpdateDriver driver;
  private GridBagPanel mainPanel;
  private StatusLabel statusLabel;
  private WrappingLabel titleLabel;
  private WrappingLabel narrativeLabel;
  private ProgressBar progressBar;
  private JButton cancelButton;
  private DisclosureButton disclosureButton;
  private ScrollingTextArea logArea;
  private SpacerPanel logPlaceholder;
  /**
   * Switches the cancel button and the close box from cancelling to finishing.
   */
  private boolean finished = false;
  /**
   * Mirrors whether the log area is shown; it starts false, matching the log area hidden in
   * layoutComponents.
   */
  private boolean logVisible = false;
  private ImageIcon disclosedIcon = new ImageIcon(GuiUtil.getImageResource("com/zerog/ia/designer/images/disclosed.png"));
  private ImageIcon undisclosedIcon = new ImageIcon(GuiUtil.getImageResource("com/zerog/ia/designer/images/undisclosed.png"));

  public UpdateProgressUI(String title, UpdateDriver driver)
  {
    super(title);
    this.driver = driver;
    // createComponents must run first: it reads dialogWidth for wrap widths and creates the fields
    // that layoutComponents places.
    createComponents();
    layoutComponents();
    getContentPane().setBackground(DesignerColors.getBackground());
    this.dialogWidth = getSize().width;
    this.dialogHeight = getSize().height;
    addListeners();
    // 0 is the Swing do-nothing close operation, so closing the window only calls windowClosing,
    // which decides whether to finish, cancel or stay open.
    setDefaultCloseOperation(0);
    setResizable(false);
    GuiUtil.centerWindow(this);
  }

  public void setStatus(String status)
  {
    this.statusLabel.setText(status);
  }

  /**
   * Every line also goes to DebugLog, even when there is no log area. The view follows the newest
   * text unless the user is dragging a scroll bar; the largest int is passed so the bar moves to
   * its end.
   */
  public void appendLog(String text)
  {
    if (this.logArea != null)
    {
      this.logArea.append(text);
      if ((!this.logArea.getVerticalScrollBar().getValueIsAdjusting()) && (!this.logArea.getHorizontalScrollBar().getValueIsAdjusting()))
        this.logArea.getVerticalScrollBar().setValue(2147483647);
    }
    DebugLog.log(text);
  }

  public void setProgress(int percent)
  {
    // Out-of-range values are ignored rather than clamped, so 150 or -1 leave the bar where it is.
    if ((percent <= 100) && (percent >= 0))
      this.progressBar.setValue(percent);
  }

  public int getProgress()
  {
    return this.progressBar.getValue();
  }

  /**
   * After this call the cancel button reads as finish and ends the update instead of cancelling
   * it.
   */
  public void markFinished()
  {
    this.finished = true;
    this.cancelButton.setText(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.finish"));
  }

  public void setCancelEnabled(boolean enabled) {
    this.cancelButton.setEnabled(enabled);
  }

  /**
   * Before markFinished, the cancel button asks for confirmation; on yes it cancels and disables
   * itself, which also makes windowClosing ignore further closes. After markFinished it calls
   * finishUpdate directly.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == this.cancelButton)
    {
      if (!this.finished)
      {
        if (confirmCancel())
        {
          this.driver.cancelUpdate();
          setCancelEnabled(false);
        }
      }
      else
        this.driver.finishUpdate();
    }
    else if (event.getSource() == this.disclosureButton)
    {
      // Icons swap so the pressed icon previews the state the next click gives. The show or hide
      // and the repack are queued with invokeLater, which runs the Thread object's run method on
      // the event thread without starting it as a thread.
      if (this.logVisible)
      {
        this.logVisible = false;
        this.disclosureButton.setIcon(this.undisclosedIcon);
        this.disclosureButton.setPressedIcon(this.disclosedIcon);
        SwingUtilities.invokeLater(new Thread()
        {
          public void run() {
            UpdateProgressUI.hideLogFor(UpdateProgressUI.this);
          }
        });
        this.disclosureButton.setText(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.disclose"));
      }
      else
      {
        this.logVisible = true;
        this.disclosureButton.setIcon(this.disclosedIcon);
        this.disclosureButton.setPressedIcon(this.undisclosedIcon);
        SwingUtilities.invokeLater(new Thread()
        {
          public void run() {
            UpdateProgressUI.showLogFor(UpdateProgressUI.this);
          }
        });
        this.disclosureButton.setText(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.hide"));
      }
    }
  }

  private boolean confirmCancel()
  {
    // Returns true only when button 1 was the last one pressed; the yes label is set on the
    // default button and the no label on the cancel button.
    AlertDialog dialog = new AlertDialog(this, IAResourceBundle.getValue("Designer.Customizer.installAnywhere"), IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.cancelUpdate"), IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.clickYesToCancel"), 3);
    dialog.setDefaultButtonLabel(IAResourceBundle.getValue("Designer.Customizer.yes"));
    dialog.setCancelButtonLabel(IAResourceBundle.getValue("Designer.Customizer.no"));
    dialog.setCancelButtonVisible(true);
    dialog.setVisible(true);
    return dialog.getLastButtonPressed() == 1;
  }

  /**
   * The log area and the placeholder take turns in the grid; pack then resizes the frame to fit
   * whichever is visible.
   */
  private void showLog()
  {
    this.logArea.setVisible(true);
    this.logPlaceholder.setVisible(false);
    pack();
  }

  private void hideLog()
  {
    this.logArea.setVisible(false);
    this.logPlaceholder.setVisible(true);
    pack();
  }

  private void createComponents()
  {
    setIconImage(GuiUtil.loadImage("com/zerog/ia/designer/images/IAIconSmall.png", this));
    this.progressBar = ProgressBarFactory.create(1);
    // The narrative's #UPDATE_TITLE# token is replaced with the frame title set by the
    // constructor's super call.
    IAStatement statement = new IAStatement(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.narrative"));
    statement.replaceToken("#UPDATE_TITLE#", getTitle());
    this.titleLabel = new WrappingLabel(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.title"));
    // dialogWidth still holds its start value, 400, at this point.
    this.titleLabel.setWrapWidth(this.dialogWidth);
    this.titleLabel.setFont(DesignerFonts.TITLE_FONT);
    this.narrativeLabel = new WrappingLabel(statement.toString());
    this.narrativeLabel.setWrapWidth(this.dialogWidth);
    this.narrativeLabel.setFont(DesignerFonts.PLAIN_FONT);
    this.statusLabel = new StatusLabel(" ");
    this.statusLabel.setSize(this.dialogWidth, this.statusLabel.getHeight());
    this.statusLabel.setFont(DesignerFonts.PLAIN_FONT);
    this.cancelButton = new JButton(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.cancel"));
    this.cancelButton.setOpaque(false);
    this.logArea = new ScrollingTextArea(5, 20);
    this.logArea.setFont(new Font("Courier", 0, 11));
    this.logArea.setEditable(false);
    this.logArea.setWordWrap(false);
    this.logArea.setBackground(Color.white);
    this.logArea.setForeground(Color.black);
    this.logArea.setVerticalScrollBarPolicy(22);
    this.logArea.setHorizontalScrollBarPolicy(32);
    this.disclosureButton = new DisclosureButton(IAResourceBundle.getValue("Designer.Update.UpdateProgressDialog.disclose"));
    this.disclosureButton.setFont(DesignerFonts.PLAIN_FONT);
    this.disclosureButton.setMargin(new Insets(0, 0, 0, 0));
    this.disclosureButton.setIcon(this.undisclosedIcon);
    this.disclosureButton.setPressedIcon(this.disclosedIcon);
    this.disclosureButton.setBorderPainted(false);
    this.disclosureButton.setFocusPainted(false);
    this.disclosureButton.setContentAreaFilled(false);
    this.disclosureButton.setOpaque(false);
    this.logPlaceholder = new SpacerPanel();
    this.mainPanel = new GridBagPanel();
    // Sizes the frame to 400 by 200; the constructor reads this size back into the fields.
    setSize(this.dialogWidth, this.dialogHeight);
    validate();
  }

  private void layoutComponents()
  {
    GridBagLayout layout = new GridBagLayout();
    this.mainPanel.setLayout(layout);
    this.mainPanel.addComponent(this.titleLabel, 0, 0, 0, 1, 2, new Insets(5, 5, 5, 5), 18, 1.0D, 0.0D);
    this.mainPanel.addComponent(this.narrativeLabel, 0, 1, 0, 1, 2, new Insets(5, 10, 5, 10), 18, 1.0D, 0.0D);
    this.mainPanel.addComponent(this.statusLabel, 0, 2, 0, 1, 2, new Insets(5, 10, 5, 10), 18, 1.0D, 0.0D);
    this.mainPanel.addComponent((Component)this.progressBar, 0, 3, 0, 1, 2, new Insets(0, 10, 5, 10), 10, 1.0D, 0.0D);
    this.mainPanel.addComponent(this.disclosureButton, 0, 4, 0, 1, 0, new Insets(0, 0, 5, 10), 18, 1.0D, 0.0D);
    this.mainPanel.addComponent(this.logArea, 0, 5, 0, 1, 1, new Insets(0, 10, 5, 10), 18, 1.0D, 1.0D);
    this.mainPanel.addComponent(this.logPlaceholder, 0, 6, 0, 1, 1, new Insets(0, 10, 5, 10), 18, 1.0D, 1.0D);
    this.mainPanel.addComponent(this.cancelButton, 0, 7, 1, 1, 0, new Insets(5, 0, 10, 10), 13, 1.0D, 0.0D);
    getContentPane().add(this.mainPanel);
    // Hidden at start, so the placeholder fills the log rows until the disclosure button is used.
    this.logArea.setVisible(false);
  }

  private void addListeners()
  {
    this.cancelButton.addActionListener(this);
    this.disclosureButton.addActionListener(this);
    addWindowListener(this);
  }

  public void windowOpened(WindowEvent event) {
  }
  /**
   * When finished, a close means finish. While running with cancel still enabled, the close
   * confirms and cancels just as the button does. Once a cancel has been requested, the close is
   * ignored and the frame stays open.
   */
  public void windowClosing(WindowEvent event) {
    if (this.finished)
      this.driver.finishUpdate();
    else if (this.cancelButton.isEnabled()) {
      if (confirmCancel())
      {
        this.driver.cancelUpdate();
        setCancelEnabled(false);
      }
    }
  }
  public void windowClosed(WindowEvent event) {
  }
  public void windowIconified(WindowEvent event) {
  }
  public void windowDeiconified(WindowEvent event) {
  }
  public void windowActivated(WindowEvent event) {
  }
  public void windowDeactivated(WindowEvent event) {
  }

  /**
   * Static bridges for the invokeLater runnables in actionPerformed.
   */
  public static void hideLogFor(UpdateProgressUI ui) {
    ui.hideLog();
  }

  public static void showLogFor(UpdateProgressUI ui)
  {
    ui.showLog();
  }
}

/*
 * Shows build progress in a non-resizable AWT dialog: a status label, a progress bar and, when
 * cancellable, a Cancel button, all laid out in a GridBagPanel. A click reaches this dialog only
 * after setStopThread registers it as the button's listener, and the click then calls cancel on
 * that DelayedStopThread. setStopThread must therefore run before the user can cancel. When
 * IAWizard.useDialogWindows is false, the dialog is packed and centred on its parent frame;
 * otherwise buildLayout gives it a fixed 220 by 125 size.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.designer.wizard.IAWizard;
import unnamed.GridBagPanel;
import com.zerog.util.ZGProgressBarUnknown;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BuildStatus extends Dialog implements ActionListener {
  private Label statusLabel;
  private Button cancelButton;
  private ZGProgressBarUnknown progressBar;
  private GridBagPanel panel;
  // how big to make the margins.
  // the progress bar's side margins are wider when IAWizard.runningOnPlatform1
  private GridBagConstraints constraints = null;
  private final int margin = 5;
  private Frame parent;

  private boolean cancellable;
  private DelayedStopThread stopThread;

  public BuildStatus(Frame parent, String title, boolean modal) {
    this(parent, title, modal, true);
  }

  public BuildStatus(Frame parent, String title, boolean modal, boolean cancellable) {
    super(parent, title, modal);
    this.parent = parent;
    this.cancellable = cancellable;

    setResizable(false);
    setFont(new Font("SansSerif", Font.PLAIN, 12));
    setForeground(Color.black);
    setBackground(Color.lightGray);

    buildLayout();
    if (IAWizard.useDialogWindows == false) {
      pack();
      centerOnParent();
    }
  }

  private void buildLayout() {
    statusLabel = new Label("Preparing to build");
    progressBar = new ZGProgressBarUnknown();
    panel = new GridBagPanel();
    // The progress bar's side insets are margin times multiplier: 5 × 6 = 30 pixels on each side
    // when runningOnPlatform1 is set, and 5 × 4 = 20 otherwise.
    int multiplier = IAWizard.runningOnPlatform1 ? 6 : 4;
    panel.addComponent(statusLabel, 0, 0, 1, 1,
        GridBagConstraints.HORIZONTAL, new Insets(margin, margin, 0, margin),
        GridBagConstraints.NORTHWEST, 1, 1);
    panel.addComponent(progressBar, 0, 1, 1, 1,
        GridBagConstraints.NONE, new Insets(margin, multiplier * margin, 10, multiplier * margin),
        GridBagConstraints.CENTER, 0, 1);

    if (cancellable) {
      cancelButton = new Button("Cancel");
      panel.addComponent(cancelButton, 0, 2, 1, 1,
          GridBagConstraints.NONE, new Insets(0, 0, margin, 0),
          GridBagConstraints.CENTER, 1, 1);
    }

    this.add("Center", panel);
    if (IAWizard.useDialogWindows) {
      setSize(220, 125);
    }
  }

  /**
   * Rebuilds the panel with only the status label (bottom inset 10) and, if cancellable, the
   * Cancel button anchored at the bottom right; the progress bar is not added back. The size is
   * first shrunk by one pixel so that the following setSize is a real change, and the dialog is
   * laid out again at its old size.
   */
  public void refreshLayout() {
    Dimension size = getSize();
    panel.removeAll();

    panel.addComponent(statusLabel, 0, 0, 1, 1,
        GridBagConstraints.HORIZONTAL, new Insets(margin, margin, 10, margin),
        GridBagConstraints.NORTHWEST, 1, 1);
    if (cancellable) {
      panel.addComponent(cancelButton, 0, 1, 1, 1,
          GridBagConstraints.NONE, new Insets(0, 0, margin, margin),
          GridBagConstraints.SOUTHEAST, 1, 1);
    }
    setSize(size.width - 1, size.height - 1);
    setSize(size);
    repaint();
  }

  public void setStopThread(DelayedStopThread t) {
    stopThread = t;
    if (cancelButton != null) {
      cancelButton.addActionListener(this);
    }
  }

  public void actionPerformed(ActionEvent e) {
    // An AWT Button's action command defaults to its label, so this matches the "Cancel" button,
    // ignoring case.
    if (e.getActionCommand().toLowerCase().equals("cancel")) {
      stopThread.cancel();
    }
  }

  public void setStatusText(String text) {
    statusLabel.setText(text);
  }

  public Label getStatusLabel() {
    return statusLabel;
  }

  public Button getCancelButton() {
    return cancelButton;
  }

  /**
   * After the dialog is shown, the progress bar is painted once directly, but only when
   * getGraphics returns a context, which it does not before the component is displayable.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      Graphics g = progressBar.getGraphics();
      if (g != null) {
        progressBar.paint(g);
      }
    }
  }

  private void centerOnParent() {
    // Worked example: a parent at (100, 50) sized 600 by 400 and a dialog of 220 by 125 give (100
    // + 190, 50 + 137) = (290, 187). The integer division drops the half pixel.
    Point parentPoint = IAWizard.runningOnPlatform1 ? parent.getLocationOnScreen() : parent.getLocation();
    Dimension parentSize = parent.getSize();
    Dimension size = this.getSize();

    setLocation(parentPoint.x + (parentSize.width - size.width) / 2, parentPoint.y + (parentSize.height - size.height) / 2);
  }
}

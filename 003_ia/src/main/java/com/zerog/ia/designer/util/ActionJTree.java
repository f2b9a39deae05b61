/*
 * Shows InstallPiece objects from a JActionTreeProvider model in a single-selection Swing tree
 * with a hidden root, and the tree also serves as its own cell icon. populate resets the provider
 * with a piece and a filter. For each cell, convertValueToText picks the text and image, stores
 * the image in iconImage and installs this tree as the renderer's open, closed and leaf icon.
 * paintIcon and the size methods therefore draw whichever image was set for the cell converted
 * last.
 */
package com.zerog.ia.designer.util;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public class ActionJTree extends JTree implements Icon {

  JActionTreeProvider provider;
  static JActionTreeProvider defaultProvider = null;
  Image emptyIcon;
  Image iconImage;

  public ActionJTree() {
    super(defaultProvider = new JActionTreeProvider());
    emptyIcon = ZGUtil.loadImage("com/zerog/ia/designer/images/emptyIcon16.gif");
    provider = defaultProvider;
    configureTree();
  }

  public void populate(InstallPiece installPiece, ChooseActionFilter filter) {
    provider.reset(installPiece, filter);
  }

  void configureTree() { // called once in constructor
    DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
    selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
    super.setLargeModel(true);
    super.setShowsRootHandles(true);
    super.setRowHeight(20);
    super.setRootVisible(false);
    super.setSelectionModel(selectionModel);
  }

  /**
   * A null or non-InstallPiece value gets empty text and leaves the previous icon unchanged. The
   * root shows the installer's destination path followed by "(Destination name)". A child whose
   * visual name is exactly "No files" gets the blank image loaded in the constructor.
   */
  public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    if (value == null || !(value instanceof InstallPiece)) {
      return "";
    }

    DefaultTreeCellRenderer currentRenderer = (DefaultTreeCellRenderer) getCellRenderer();
    Image icon = ((InstallPiece) value).getClassIcon();
    String text = ((InstallPiece) value).getVisualName();
    if (value == provider.getRoot()) {
      text = ((InstallPiece) value).getInstaller().getInstallationDestinationPath() + " (Destination " + text + ")";
    } else if (text.equals("No files")) {
      icon = emptyIcon;
    }
    setIconImage(icon);
    currentRenderer.setOpenIcon(this);
    currentRenderer.setClosedIcon(this);
    currentRenderer.setLeafIcon(this);

    return text;
  }

  public void setIconImage(Image iconImage) {
    this.iconImage = iconImage;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.drawImage(iconImage, x, y, this);
  }

  public int getIconWidth() {
    return iconImage.getWidth(this);
  }

  public int getIconHeight() {
    return iconImage.getHeight(this);
  }
}

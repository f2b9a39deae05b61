/*
 * A Swing panel that shows one editor card at a time for an install piece: a "NoAction" card, a
 * "ReadOnly" card, or a dashboard card for each piece class, added when first needed under that
 * class's name. New actions come from a chooser window that is built on first use; when it fires,
 * addSelectedAction loads the chosen class, registers its dashboard, creates the piece, binds it
 * to the project's installer and sends it to item listeners. Subclasses supply the action list for
 * the chooser and an availability type, which decides whether panel options are turned off on
 * install-panel dashboards.
 */
package com.zerog.ia.designer;


import unnamed.DesignerFrame;
import unnamed.GfxUtil;
import com.zerog.ia.designer.customizers.ANone;
import com.zerog.ia.designer.customizers.AReadOnly;
import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.designer.customizers.InstallPanelActionDashboard;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.hosts.InstallHost;
import com.zerog.ia.installer.util.AvailabilityType;
import com.zerog.ia.installer.util.PlugInActionBase;
import com.zerog.util.IAResourceBundle;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.ActionChooserFrame;
import unnamed.CardPanel;
import unnamed.CustomizerPanel;
import unnamed.GridBagPanel;
import unnamed.DesignerLog;
import unnamed.TreeTableTree;
import unnamed.TaskCardLayout;
import unnamed.TreeTablePane;

public abstract class AbstractActionsContainer extends JPanel implements ItemSelectable {

  public CardPanel cardPanel;
  public TaskCardLayout cardLayout;
  public transient ItemListener itemListener;
  public ActionChooserFrame chooser = null;
  public InstallTreeCustomizer project;
  public final static Color background = CustomizerPanel.BACKGROUND_COLOR;
  public AReadOnly readOnlyPanel;

  public AbstractActionsContainer(InstallTreeCustomizer project) {
    super();
    this.project = project;
    this.setLayout(new BorderLayout());
    this.setForeground(Color.black);
    this.setBackground(background);
    // createCardPanel also assigns cardLayout, so it must run before the show call below; an
    // override that skips that assignment leaves cardLayout null.
    cardPanel = createCardPanel();
    JComponent noneEditor = new ANone();
    noneEditor.setBackground(background);
    cardPanel.add("NoAction", noneEditor);
    readOnlyPanel = new AReadOnly();
    readOnlyPanel.setBackground(background);
    cardPanel.add("ReadOnly", readOnlyPanel);
    cardLayout.show(cardPanel, "NoAction");
    add("Center", cardPanel);
  }

  public CardPanel createCardPanel() {
    CardPanel cardPanel = new CardPanel();
    cardLayout = new TaskCardLayout();
    cardPanel.setLayout(cardLayout);
    return cardPanel;
  }

  /**
   * The card is keyed by the class's full name, the same key showPieceEditor later shows; a null
   * dashboard from the provider adds no card.
   */
  public void addCustomizer(Class customizerClass) {
    ActionDashboard dashboard = (ActionDashboard) DesignerClassProvider.getInstance().getCustomizer(this, customizerClass);

    if (dashboard != null) {
        dashboard.setBackground(background);
        // For install-panel or uninstall-panel availability, panel options on an install-panel
        // dashboard are turned off before the card is added.
        if (dashboard instanceof InstallPanelActionDashboard && isPanelAvailability())
        {
            InstallPanelActionDashboard installPanelDashboard = (InstallPanelActionDashboard)dashboard;
            installPanelDashboard.setPanelOptionsEnabled(false);
        }

        cardPanel.add(customizerClass.getName(), dashboard);
        dashboard.setContainer(this);
    }
  }

  public void removeCustomizerForBean(Class customizerClass) {
    DesignerClassProvider.getInstance().removeCustomizer(this, customizerClass);
  }

  public void createDefaultChooser() {
    createChooser(IAResourceBundle.getValue("Designer.Customizer.AbstractActionsContainer.chooseAnAction"));
  }

  /**
   * Builds the chooser only once; while it exists, later calls with another title are ignored, and
   * getActions() is read only at creation, so a new action list needs disposeChooser first.
   */
  public void createChooser(String title) {

    if (chooser == null) {
    chooser = new ActionChooserFrame(
      GfxUtil.getParentFrame(this),
      title,
      getActions(),
      new FileAction(),
      project.getInstaller());
      chooser.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addSelectedAction();
        }
      });
    }
  }

  public Window getChooserWindow() {
    return chooser;
  }

  /**
   * Builds the chooser with the default localized title on first use, then raises it above other
   * windows.
   */
  public void showChooser() {
    if (chooser == null) {
        createDefaultChooser();
    }

    chooser.setVisible(true);
    chooser.toFront();
  }

  /****
   *
   * Shows the chooser for the given host.
   *
   ****/
  public void showChooserForHost(InstallHost host) {
    if (chooser == null) {
        createDefaultChooser();
    }

    // Make sure the chooser knows what host we are on.
    chooser.setInstallHost(host);

    // Update the chooser for the new host
    chooser.refreshLists();

    // Show the dialog
    chooser.setVisible(true);
    chooser.toFront();
  }

  /**
   * Does nothing if the chooser has not been built yet.
   */
  public void refreshChooser() {
    if (chooser != null) {
        chooser.refreshLists();
    }
  }

  /**
   * Does nothing if the chooser has not been built yet; a chooser built later gets its host only
   * through showChooserForHost.
   */
  public void updateChooserHost(InstallHost host) {
    if (chooser != null) {
        chooser.setInstallHost(host);
        chooser.refreshLists();
    }
  }

  /**
   * Clearing the reference makes the next show or create call build a fresh chooser.
   */
  public void disposeChooser() {
    if (chooser != null) {
        chooser.hideAndDispose();
	chooser = null;
    }
  }

  /**
   * Reached from the chooser's listener, where chooser is already set; nothing happens unless the
   * chooser reports a choice with a class name.
   */
  public void addSelectedAction() {
    if (chooser.isChosen()) {
        InstallPiece piece = null;
        String plugInClassName = chooser.getSelectedClassName();
        if (plugInClassName != null) {
            try {
              Class plugInClass = Class.forName(plugInClassName);
              // The dashboard card is registered before the piece exists, so it is in place when
              // listeners go on to show its editor.
              addCustomizer(plugInClass);
              // newInstance needs an accessible no-argument constructor; any failure here or above
              // is logged and no event is fired.
              piece = (InstallPiece) plugInClass.newInstance();

              if (piece instanceof PlugInActionBase) {
                ((PlugInActionBase)piece).setPlugInStorer(chooser.getPlugInStorer());
              }

              // The installer is set before firing, so listeners always receive a piece already
              // bound to the project.
              piece.setInstaller(project.getInstaller());
              fireSelectionChanged(piece);
            }
            catch (InstantiationException ie) {
              DesignerLog.log("AbstractActionsContainer: Unable to instantiate action (empty constructor required): " + ie.getMessage());
            }
            catch (Exception e) {
              DesignerLog.log("AbstractActionsContainer: Error adding action to project: " + e.getMessage());
            }
        }
    }
  }

  public abstract Vector getActions();
  public abstract AvailabilityType getAvailabilityType();

  /**
   * Always null; the selected piece is passed only inside the ItemEvent from fireSelectionChanged.
   */
  public Object[] getSelectedObjects() {
    return null;
  }

  /**
   * AWTEventMulticaster chains listeners into one; adding null leaves the chain as it was.
   */
  public void addItemListener(ItemListener l) {
    itemListener = AWTEventMulticaster.add(itemListener, l);
  }

  public synchronized void removeItemListener(ItemListener l) {
    itemListener = AWTEventMulticaster.remove(itemListener, l);
  }

  /**
   * Nothing is sent when no listener is registered.
   */
  public void fireSelectionChanged(InstallPiece availablePiece) {
    if (itemListener != null) {
        itemListener.itemStateChanged(new ItemEvent(this, -1, availablePiece, ItemEvent.ITEM_STATE_CHANGED));
    }
  }

  /**
   * A null or non-InstallPiece shows "NoAction"; a read-only piece shows "ReadOnly"; otherwise the
   * piece's class dashboard is shown, or "NoAction" when the provider has none.
   */
  public void showPieceEditor(Object piece) {
    if (piece == null || !(piece instanceof InstallPiece)) {
        cardLayout.show(cardPanel, "NoAction");
    } else {

        if (((InstallPiece) piece).isReadOnly()) {
            readOnlyPanel.setObject(piece);
    	    cardLayout.show(cardPanel, "ReadOnly");
	} else {
            CustomizerPanel customizer = (ActionDashboard) DesignerClassProvider.getInstance().getCustomizer(this, piece.getClass());
            if (customizer != null) {
                customizer.setObject(piece);
                String componentName = piece.getClass().getName();
                // The card is added only when the dashboard is not already inside cardPanel, so
                // repeated selections of the same class reuse its card.
                if (!cardPanel.isAncestorOf(customizer)) {
                    addCustomizer(piece.getClass());
                }
                cardLayout.show(cardPanel, componentName);
            } else {
          	cardLayout.show(cardPanel, "NoAction");
            }
        }
    }
  }

  public TreeTableTree getTree() {
    return project.getTree();
  }

  public TreeTablePane getProjectData() {
    return project.getTTPanel();
  }


  /**
   * Registers the class's dashboard and binds the installer; an exception is printed and the piece
   * is still returned.
   */
  public Object addPiece(InstallPiece piece) {
    try {
      addCustomizer(piece.getClass());
      piece.setInstaller(project.getInstaller());
    }
    catch (Exception e) {
      System.err.println("AbstractActionsContainer: Error adding action to project:");
      e.printStackTrace();
    }
    return piece;
  }

  private boolean isPanelAvailability()
  {
      return (getAvailabilityType()  == AvailabilityType.INSTALL_PANELS
          ||  getAvailabilityType()  == AvailabilityType.UNINSTALL_PANELS);
  }


}

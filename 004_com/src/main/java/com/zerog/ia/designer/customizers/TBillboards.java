/*
 * Provides the designer panel for editing the project's installer billboards. A tree lists the
 * billboards in the installer's billboards vector, and a check-box table beside it has one column
 * per install bundle to assign each billboard to bundles. A card area below shows the editor for
 * the selected billboard, or an empty card when nothing is selected. Button clicks and tree drops
 * edit the vector directly, then postActionTreeCleanup reloads the tree, reselects the affected
 * billboard and refreshes button states. The models and controls used by every other method are
 * created only inside createUI's builders, so createUI must run first.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import unnamed.DesignerFrame;
import unnamed.CustomizerHeaderPanel;
import unnamed.TreeTablePane;
import unnamed.TreeTableModel;
import unnamed.InstallPieceTreeModel;
import unnamed.TreeTableTree;
import unnamed.TreeNodeRenderer;
import unnamed.ColumnSource;
import unnamed.CheckBoxCellRenderer;
import unnamed.DesignerFonts;
import unnamed.SimpleTextListener;
import unnamed.PanelStyler;
import unnamed.GfxUtil;
import unnamed.TaskCardLayout;
import unnamed.ThemedLabel;
import unnamed.TextButton;
import unnamed.ThemedCheckBox;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;

/**
 * Receives clicks from the add, remove, move and timer controls as an ActionListener, and edits of
 * the interval field as a SimpleTextListener.
 */
public class TBillboards extends TaskCustomizer implements ActionListener, SimpleTextListener {
   private TreeTablePane treePanel;
   private BillboardTreeModel treeModel;
   private BillboardTableModel tableModel;
   /**
    * Created in buildCardPanel, and handed the selected billboard by
    * BillboardTreeModel.onSelectionChanged.
    */
   public BillboardCust billCust;
   private TextButton addButton;
   private TextButton removeButton;
   private JZGButton moveUpButton;
   private JZGButton moveDownButton;
   private ThemedCheckBox timerCheckBox;
   private ValidatedTextField intervalField;
   private ThemedLabel secondsLabel;
   private TaskCardLayout cardLayout;
   private GridBagPanel cardPanel;
   /**
    * Matches the tree panel width passed to TreeTablePane in buildTreePanel.
    */
   public final int treePanelWidth = 390;
   /**
    * Assigned once in the constructor; buildTreePanel passes it to both the check-box cell
    * renderer and TreeTablePane so the cells and the columns share one width.
    */
   public final int columnWidth;

   public TBillboards(ZGTaskButton button, DesignerHost host) {
      super(button, host);
      // The width of a check column in the designer's tree tables.
      this.columnWidth = 25;
   }

   /**
    * Lays out the tree panel in grid row 0 and the card panel in row 1. Outside Windows and Mac
    * the card row gets vertical weight 1.0 and shares extra height with the tree; on those
    * platforms it gets 0.0, so the tree takes all extra height. The black theme only changes
    * background and insets.
    */
   public void createUI() {
      this.setAccentColor(DesignerColorPalette.getDesignerColorTwo());
      this.setForeground(Color.black);
      this.setBackground(BACKGROUND_COLOR);
      this.setFont(DesignerFonts.defaultFont);
      if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
         this.setBackground(DesignerColorPalette.getDesignerColorFour());
         JComponent treeComponent = this.buildTreePanel();
         Insets insets = new Insets(20, 25, 10, 25);
         this.add(treeComponent, 0, 0, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
      } else {
         JComponent treeComponent = this.buildTreePanel();
         Insets insets = new Insets(2, 4, 0, 3);
         this.add(treeComponent, 0, 0, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
      }

      if (!ZGUtil.WIN32 && !ZGUtil.MACOS && !ZGUtil.MACOSX) {
         if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            JComponent cardComponent = this.buildCardPanel();
            Insets insets = new Insets(10, 25, 20, 25);
            this.add(cardComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
         } else {
            JComponent cardComponent = this.buildCardPanel();
            Insets insets = new Insets(3, 3, 0, 0);
            this.add(cardComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
         }
      } else if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
         JComponent cardComponent = this.buildCardPanel();
         Insets insets = new Insets(10, 25, 20, 25);
         this.add(cardComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 0.0);
      } else {
         JComponent cardComponent = this.buildCardPanel();
         Insets insets = new Insets(3, 3, 0, 0);
         this.add(cardComponent, 0, 1, 1, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 0.0);
      }

      PanelStyler.apply(this);
   }

   private JComponent buildTreePanel() {
      GridBagPanel mainPanel = new GridBagPanel();
      // Both models are created before the renderer and TreeTablePane, which take them as
      // arguments.
      this.treeModel = this.new BillboardTreeModel(this);
      this.tableModel = this.new BillboardTableModel(this);
      BillboardTreeCellRenderer renderer = this.new BillboardTreeCellRenderer(this.treeModel);
      CustomizerHeaderPanel header = new CustomizerHeaderPanel(this, 3, IAResourceBundle.getValue("Designer.Customizer.TBillboards.assignBillboardsToFeatures"), IAResourceBundle.getValue("Designer.Customizer.TBillboards.billboardsList"), IAResourceBundle.getValue("Designer.Customizer.TBillboards.productFeatures"));
      this.treePanel = new TreeTablePane(this.treeModel, this.tableModel, header, renderer, new CheckBoxCellRenderer(this.columnWidth), 390, this.columnWidth);
      this.treePanel.getTree().setShowsRootHandles(true);
      // Installs the handler that reorders billboards when one is dragged onto another row.
      this.treePanel.getTree().setDropHandler(this.new BillboardTreeDropTargetListener(), true);
      this.secondsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.seconds").toLowerCase());
      this.intervalField = new ValidatedTextField(3);
      this.intervalField.setColumns(5);
      this.intervalField.setHorizontalAlignment(SwingConstants.LEFT);
      this.timerCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TProjInfo.billboardTimerSettings"));
      GridBagPanel timerRowPanel = new GridBagPanel();
      GridBagPanel buttonPanel = new GridBagPanel();
      GridBagPanel arrowPanel = new GridBagPanel();
      timerRowPanel.setLayout(new GridLayout());
      buttonPanel.setLayout(new GridLayout(1, 2, 3, 0));
      arrowPanel.setLayout(new GridLayout());
      this.addButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.TBillboards.addBillboard"));
      this.removeButton = new TextButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
      this.moveUpButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_up.gif")));
      this.moveDownButton = new JZGButton(new ImageIcon(GfxUtil.loadImage("com/zerog/ia/designer/images/arrow_down.gif")));
      this.moveUpButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TBillboards.moveBillboardUp"));
      this.moveDownButton.setToolTipText(IAResourceBundle.getValue("Designer.Customizer.TBillboards.moveBillboardDown"));
      this.addButton.addActionListener(this);
      this.removeButton.addActionListener(this);
      this.moveUpButton.addActionListener(this);
      this.moveDownButton.addActionListener(this);
      this.timerCheckBox.addActionListener(this);
      this.intervalField.addTextListener(this);
      // Re-reads the installer each time this panel becomes visible, so the tree and table reflect
      // the current project.
      this.addComponentListener(new ComponentAdapter() {
         public void componentShown(ComponentEvent event) {
            Installer installer = TBillboards.this.getInstaller();
            if (installer != null) {
               // Creating an empty vector here lets the size checks below, and in enableButtons
               // and the models, run without a null vector.
               if (installer.billboards == null) {
                  installer.billboards = new Vector();
               }

               // Always keep at least the default billboard in the project
               if (installer.billboards.size() == 0) {
                  Billboard billboard = new Billboard();
                  billboard.setImagePath("com/zerog/ia/installer/images/");
                  billboard.setImageName("billboard_defaultNew.png");
                  installer.addVisualChild(billboard);
                  // Passes every install bundle to the new billboard, so the default starts
                  // checked in the bundle columns.
                  billboard.recursivelyAddToInstallParents(installer.installBundles.elements());
               }
            }

            // Read before the reloads, so the same row can be selected again afterwards.
            int selectedRow = TBillboards.getTreePanel(TBillboards.this).getTable().getSelectedRow();
            TBillboards.getTableModel(TBillboards.this).reload();
            TBillboards.getTreeModel(TBillboards.this).reload();

            // If reselecting the old row throws, as when nothing was selected (row -1) or the row
            // no longer exists, row 0 is tried instead; a failure there too, as with an empty
            // table, is ignored.
            try {
               TBillboards.getTreePanel(TBillboards.this).getTable().setRowSelectionInterval(selectedRow, selectedRow);
            } catch (Exception e) {
               try {
                  TBillboards.getTreePanel(TBillboards.this).getTable().setRowSelectionInterval(0, 0);
               } catch (Exception e1) {
                  ;
               }
            }

         }
      });
      mainPanel.setFont(DesignerFonts.defaultFont);
      GridBagPanel timerControlsPanel = new GridBagPanel();
      Insets insets = new Insets(0, 0, 0, 0);
      timerControlsPanel.add(this.timerCheckBox, 0, 0, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 1.0, 0.0);
      insets = new Insets(0, 3, 0, 0);
      timerControlsPanel.add(this.intervalField, 1, 0, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 1.0, 0.0);
      insets = new Insets(0, 3, 0, 0);
      timerControlsPanel.add(this.secondsLabel, 2, 0, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 1.0, 0.0);
      timerRowPanel.add(timerControlsPanel);
      buttonPanel.add(this.addButton);
      buttonPanel.add(this.removeButton);
      arrowPanel.add(this.moveUpButton);
      arrowPanel.add(this.moveDownButton);
      // With the black theme the timer, add/remove and arrow controls sit in row 1 above the tree
      // in row 2; otherwise the tree is in row 0 and the controls in row 2 below it. The large
      // left inset (410 on Windows, 350 elsewhere) pushes the timer controls to the right.
      if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
         if (ZGUtil.WIN32) {
            insets = new Insets(0, 410, 5, 5);
            mainPanel.add(timerRowPanel, 0, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 1.0, 0.0);
         } else {
            insets = new Insets(0, 350, 5, 5);
            mainPanel.add(timerRowPanel, 0, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 1.0, 0.0);
         }

         insets = new Insets(0, 5, 5, 0);
         mainPanel.add(buttonPanel, 1, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 0.0, 0.0);
         insets = new Insets(0, 5, 5, 0);
         mainPanel.add(arrowPanel, 2, 1, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 0.0, 0.0);
         insets = new Insets(0, 0, 0, 0);
         // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the tree spans the whole row
         // beneath the three control cells.
         mainPanel.add(this.treePanel, 0, 2, 0, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
      } else {
         insets = new Insets(0, 0, 0, 0);
         mainPanel.add(this.treePanel, 0, 0, 0, 1, GridBagConstraints.BOTH, insets, GridBagConstraints.CENTER, 1.0, 1.0);
         insets = new Insets(0, 0, 0, 10);
         mainPanel.add(timerRowPanel, 0, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.EAST, 1.0, 0.0);
         insets = new Insets(0, 10, 0, 10);
         mainPanel.add(buttonPanel, 1, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.CENTER, 1.0, 0.0);
         insets = new Insets(0, 10, 0, 0);
         mainPanel.add(arrowPanel, 2, 2, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 1.0, 0.0);
      }

      return mainPanel;
   }

   /**
    * Holds two cards: the editor for one billboard and an empty card. The empty card is shown
    * until BillboardTreeModel.onSelectionChanged switches to the editor.
    */
   private JComponent buildCardPanel() {
      this.cardPanel = new GridBagPanel();
      this.cardLayout = new TaskCardLayout();
      this.cardPanel.setLayout(this.cardLayout);
      this.cardPanel.add("billboardCust", this.billCust = new BillboardCust());
      this.cardPanel.add("noBillboard", new noBillboard());
      this.cardLayout.show(this.cardPanel, "noBillboard");
      if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
         this.cardPanel.setBorder(DesignerColorPalette.DESIGNER_PANEL_BORDER);
      }

      return this.cardPanel;
   }

   /**
    * Refreshes control states for the given selection; null disables remove and both arrows. The
    * "(default)" billboard can't be removed, and the up and down arrows are disabled at the first
    * and last vector positions.
    */
   public void enableButtons(Object selected) {
      // The timer only applies with two or more billboards. With one or none the checkbox is only
      // disabled, keeps its current selection, and the interval text isn't reloaded.
      if (this.getInstaller().billboards.size() > 1) {
         this.timerCheckBox.setEnabled(true);
         this.timerCheckBox.setSelected(this.getInstaller().isBillboardTimerEnabled());
         // Shows the installer's stored interval, e.g. 3.0 becomes "3.0".
         this.intervalField.setText(Double.toString(this.getInstaller().getBillboardIntervals()));
      } else {
         this.timerCheckBox.setEnabled(false);
      }

      // The interval field follows the checkbox's selection even while the checkbox itself is
      // disabled.
      this.intervalField.setEnabled(this.timerCheckBox.isSelected());
      if (selected != null) {
         if (((InstallPiece)selected).getVisualName().equals("(default)")) {
            this.removeButton.setEnabled(false);
         } else {
            this.removeButton.setEnabled(true);
         }

         this.moveUpButton.setEnabled(!this.treeModel.isFirstNode(selected));
         this.moveDownButton.setEnabled(!this.treeModel.isLastNode(selected));
      } else {
         this.removeButton.setEnabled(false);
         this.moveUpButton.setEnabled(false);
         this.moveDownButton.setEnabled(false);
      }

   }

   /**
    * Each branch edits the installer's billboards vector and picks the billboard to select
    * afterwards; postActionTreeCleanup then reloads the tree around that choice.
    */
   public void actionPerformed(ActionEvent event) {
      Component source = (Component)event.getSource();
      Object selection = null;
      if (source == this.addButton) {
         JZGFileChooser chooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.TBillboards.chooseAnImageFile"), FileDialog.LOAD);
         chooser.setAcceptAllFileFilterUsed(false);
         chooser.addExtensionFilter(new String[]{".gif", ".jpg", ".jpeg", ".png"}, "Image ");
         // With the accept-all filter turned off, the image filter is made the active one, so only
         // .gif, .jpg, .jpeg and .png files are listed.
         chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
         chooser.showDialog(GfxUtil.getParentFrame(this));
         String fileName = chooser.getFile();
         String directory = chooser.getDirectory();
         // A cancelled dialog gives a null file name, and a non-image name is also rejected; both
         // leave the project unchanged.
         if (fileName == null || !DesignerUtil.isImage(fileName)) {
            return;
         }

         Billboard billboard = new Billboard();
         billboard.setImageName(fileName);
         billboard.setImagePath(directory);
         Installer installer = this.getInstaller();
         // Stays true when the vector is empty, so the new billboard is simply appended and the
         // repositioning below is skipped.
         boolean firstIsDefault = true;
         if (installer.billboards.size() > 0) {
            Billboard firstBillboard = (Billboard)installer.billboards.elementAt(0);
            firstIsDefault = firstBillboard.getVisualName().equals("(default)");
            // The default billboard is replaced by the first user billboard
            if (firstIsDefault) {
               firstBillboard.recursivelyRemoveFromInstallParents(installer.installBundles.elements());
               installer.billboards.removeElement(firstBillboard);
            }
         }

         installer.addVisualChild(billboard);
         billboard.recursivelyAddToInstallParents(this.getInstaller().installBundles.elements());
         // Moves the new billboard to just after the selected one. Example: with [A, B, C] and B
         // selected, the billboard is taken out, indexOf(B) is 1, and it is reinserted at 2,
         // giving [A, B, new, C]. A selection not in the vector gives index -1, so the billboard
         // goes to the front.
         if (!firstIsDefault) {
            Object selected = this.getTree().getSelectedNode();
            if (selected != null) {
               installer.billboards.removeElement(billboard);
               int index = installer.billboards.indexOf(selected);
               installer.billboards.insertElementAt(billboard, index + 1);
            }
         }

         selection = billboard;
      } else if (source == this.removeButton) {
         InstallPiece piece = (InstallPiece)this.getTree().getSelectedNode();
         if (piece == null) {
            return;
         }

         // The replacement selection is found while the piece is still in the vector. It is the
         // next billboard, or the first one when the last billboard was removed.
         selection = this.treeModel.getNextSiblingOfNode(piece);
         if (selection == null) {
            selection = this.treeModel.getFirstChild();
         }

         this.getInstaller().billboards.removeElement(piece);
         // Removing the last billboard recreates the default one, which then becomes the
         // selection, so the project always keeps at least one billboard.
         if (this.getInstaller().billboards.size() == 0) {
            Billboard defaultBillboard = new Billboard();
            defaultBillboard.setImagePath("com/zerog/ia/installer/images/");
            defaultBillboard.setImageName("billboard_defaultNew.png");
            this.getInstaller().addVisualChild(defaultBillboard);
            defaultBillboard.recursivelyAddToInstallParents(this.getInstaller().installBundles.elements());
            selection = defaultBillboard;
         }

         piece.removeFromTrees();
      } else if (source == this.moveUpButton) {
         Object selectedNode = this.treePanel.getTree().getSelectionPath().getLastPathComponent();
         if (selectedNode == null) {
            return;
         }

         // Tree rows are used as indices into the billboards vector, as getNodeAtRow does.
         // Example: with [A, B, C] and B at row 1, the swap of positions 0 and 1 gives [B, A, C].
         int row = this.treePanel.getTree().getSelectionRows()[0];
         if (row <= 0 || this.getInstaller().billboards.size() <= 1) {
            return;
         }

         Object previous = this.getInstaller().billboards.elementAt(row - 1);
         Object current = this.getInstaller().billboards.elementAt(row);
         this.getInstaller().billboards.setElementAt(current, row - 1);
         this.getInstaller().billboards.setElementAt(previous, row);
         selection = selectedNode;
      } else if (source == this.moveDownButton) {
         Object selectedNode = this.treePanel.getTree().getSelectionPath().getLastPathComponent();
         if (selectedNode == null) {
            return;
         }

         // Example: with [A, B, C] and B at row 1, positions 1 and 2 are swapped, giving [A, C,
         // B]; the last row returns early.
         int row = this.treePanel.getTree().getSelectionRows()[0];
         if (row >= this.getInstaller().billboards.size() - 1) {
            return;
         }

         Object next = this.getInstaller().billboards.elementAt(row + 1);
         Object current = this.getInstaller().billboards.elementAt(row);
         this.getInstaller().billboards.setElementAt(current, row + 1);
         this.getInstaller().billboards.setElementAt(next, row);
         selection = selectedNode;
      } else if (source == this.timerCheckBox) {
         this.intervalField.setEnabled(this.timerCheckBox.isSelected());
         // Hands the new value for the installer's billboardTimerEnabled property to the inherited
         // firePropertyChange, with no old value.
         firePropertyChange(this.getInstaller(), "billboardTimerEnabled", (Object)null, new Boolean(this.timerCheckBox.isSelected()));
      }

      // Branches that set no selection, like the timer checkbox, keep the current tree selection.
      if (selection == null) {
         selection = this.getTree().getSelectedNode();
      }

      this.postActionTreeCleanup((InstallPiece)selection);
   }

   /**
    * Reloads the tree, clears the old selection and reselects the given piece, scrolling it into
    * view. Button states and the parent designer frame's title are then updated. A null piece
    * leaves nothing selected and disables remove and the arrows.
    */
   public void postActionTreeCleanup(InstallPiece piece) {
      this.treeModel.reload();
      this.getTree().resetSelection();
      if (piece != null) {
         this.getTree().selectNode(piece);
         this.treePanel.scrollToSelection();
      }

      this.treePanel.invalidate();
      this.enableButtons(piece);
      this.treePanel.invalidate();
      Frame frame = GfxUtil.getParentFrame(this);
      if (frame instanceof DesignerFrame) {
         ((DesignerFrame)frame).updateTitle();
      }

   }

   /**
    * Overridden to do nothing, so listeners passed to either method are dropped.
    */
   public void addPropertyChangeListener(PropertyChangeListener listener) {
   }

   public void removePropertyChangeListener(PropertyChangeListener listener) {
   }

   /**
    * Refreshes the tree panel's contents for this task.
    */
   public void setup() {
      this.treePanel.refresh();
   }

   public TreeTableTree getTree() {
      return this.treePanel.getTree();
   }

   /**
    * Parses the interval field and sends the value to the installer's billboardIntervals property.
    * Example: "2.5" sends 2.5. Empty or unparsable text such as "abc" makes parseDouble throw, so
    * the field is reset to "3.0" and 3.0 is sent.
    */
   public void textActionPerformed(ZGSimpleTextEvent event) {
      if ((Component)event.getSource() == this.intervalField) {
         String text = this.intervalField.getText().trim();
         double interval = (double)3.0F;
         if (text != null || text != "") {
            try {
               interval = Double.parseDouble(this.intervalField.getText());
            } catch (NumberFormatException e) {
               this.intervalField.setText(Double.toString(interval));
            }
         }

         firePropertyChange(this.getInstaller(), "billboardIntervals", (Object)null, new Double(interval));
      }

   }

   /**
    * These static accessors give the inner classes and the componentShown listener access to the
    * private models and panels.
    */
   public static TreeTablePane getTreePanel(TBillboards billboards) {
      return billboards.treePanel;
   }

   public static BillboardTableModel getTableModel(TBillboards billboards) {
      return billboards.tableModel;
   }

   public static BillboardTreeModel getTreeModel(TBillboards billboards) {
      return billboards.treeModel;
   }

   public static GridBagPanel getCardPanel(TBillboards billboards) {
      return billboards.cardPanel;
   }

   public static TaskCardLayout getCardLayout(TBillboards billboards) {
      return billboards.cardLayout;
   }

   public class BillboardTreeCellRenderer extends TreeNodeRenderer {
      public BillboardTreeCellRenderer(InstallPieceTreeModel model) {
         super(model);
      }

      /**
       * Uses the billboard's own instance icon; the root and any piece without an icon get no
       * icon.
       */
      public Icon getNodeIcon(Object node) {
         ImageIcon icon = null;
         if (node instanceof InstallPiece) {
            Image image = ((InstallPiece)node).getInstanceIcon();
            icon = image != null ? new ImageIcon(image) : null;
         }

         return icon;
      }
   }

   private class BillboardTreeDropTargetListener implements TreeTableTree.DropHandler {
      private BillboardTreeDropTargetListener() {
      }

      /**
       * Accepts a drag only when the transfer offers INSTALL_PIECE_FLAVOR.
       */
      public boolean areDataFlavorsAcceptable(DataFlavor[] flavors) {
         boolean acceptable = false;

         for(int i = 0; i < flavors.length; ++i) {
            if (TreeTableTree.INSTALL_PIECE_FLAVOR.equals(flavors[i])) {
               acceptable = true;
               break;
            }
         }

         return acceptable;
      }

      /**
       * The drop target is the row closest to the drop point. Dropping a billboard onto itself, or
       * a null piece, changes nothing and returns false. A transfer without INSTALL_PIECE_FLAVOR
       * is logged and rejected.
       */
      public synchronized boolean handleDrop(Point point, Transferable transferable) {
         try {
            if (transferable.isDataFlavorSupported(TreeTableTree.INSTALL_PIECE_FLAVOR)) {
               InstallPiece target = (InstallPiece)TBillboards.this.getTree().getClosestPathForLocation(point.x, point.y).getLastPathComponent();
               InstallPiece dropped = (InstallPiece)transferable.getTransferData(TreeTableTree.INSTALL_PIECE_FLAVOR);
               if (dropped != null && dropped != target) {
                  // Move the dropped billboard directly after the drop target
                  Vector billboards = TBillboards.this.getInstaller().billboards;
                  billboards.removeElementAt(billboards.indexOf(dropped));
                  billboards.insertElementAt(dropped, billboards.indexOf(target) + 1);
                  TBillboards.this.postActionTreeCleanup(dropped);
                  return true;
               }

               return false;
            }

            System.err.println("Rejected: " + transferable);
         } catch (IOException e) {
            e.printStackTrace();
            return false;
         } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
            return false;
         }

         return false;
      }
   }

   /**
    * Supplies the check-box grid: one row per visible tree node and one column per install bundle,
    * in installBundles order. A cell is true when that billboard is an install child of that
    * bundle.
    */
   public class BillboardTableModel extends TreeTableModel {
      private ColumnSource provider = null;
      private TBillboards owner;

      public BillboardTableModel(TBillboards owner) {
         super(owner);
         this.owner = owner;
      }

      public void setProvider(ColumnSource provider) {
         this.provider = provider;
      }

      /**
       * No columns are shown unless the task's current object is an InstallPiece.
       */
      public int getColumnCount() {
         if (this.owner != null) {
            Object current = this.owner.getObject();
            return current != null && current instanceof InstallPiece ? this.owner.getInstaller().installBundles.size() : 0;
         } else {
            return 0;
         }
      }

      /**
       * Gives column n the label of the nth node in a depth-first walk from the provider's first
       * column. Each step takes the first child, else the next sibling, else climbs parents until
       * one has a next sibling. Running out of nodes before n returns null. Without a provider the
       * name is generated, e.g. "Column2" for column 2.
       */
      public String getColumnName(int column) {
         if (this.provider != null) {
            Object rootNode = this.provider.getFirstColumn();
            boolean finished = false;
            Object node = rootNode;
            int index = 0;
            Object next;
            // Walk the nodes in depth-first order up to the requested column
            for(; index < column && node != null && !finished; node = next, ++index) {
               next = this.provider.getFirstChild(node);
               if (next == null) {
                  next = this.provider.getNextSibling(node);
                  while (next == null && !finished) {
                     Object parent = this.provider.getParentColumn(node);
                     if (parent == null) {
                        finished = true;
                        continue;
                     }

                     node = parent;
                     next = this.provider.getNextSibling(parent);
                  }
               }
            }

            if (node != null) {
               return this.provider.getColumnLabel(node);
            }

            return null;
         }

         return "Column" + (new Integer(column)).toString();
      }

      /**
       * Counts rows from the tree model, so table rows line up with the tree's rows.
       */
      public int getRowCount() {
         if (this.owner != null) {
            return TBillboards.getTreeModel(this.owner).countVisibleNodes();
         } else {
            return 0;
         }
      }

      /**
       * Columns outside the bundle range read as false rather than failing.
       */
      public Object getValueAt(int row, int column) {
         if (column >= 0 && column < this.getColumnCount()) {
            InstallPiece bundle = (InstallPiece)TBillboards.this.getInstaller().installBundles.elementAt(column);
            InstallPiece billboard = (InstallPiece)TBillboards.getTreeModel(this.owner).getNodeAtRow(row);
            return new Boolean(InstallPiece.isInstallChildOf(bundle, billboard));
         } else {
            return new Boolean(false);
         }
      }

      /**
       * The passed value is ignored: each edit flips the billboard's membership in that column's
       * bundle.
       */
      public void setValueAt(Object value, int row, int column) {
         if (column >= 0 && column < this.getColumnCount()) {
            InstallPiece bundle = (InstallPiece)TBillboards.this.getInstaller().installBundles.elementAt(column);
            InstallPiece billboard = (InstallPiece)TBillboards.getTreeModel(this.owner).getNodeAtRow(row);
            if (InstallPiece.isInstallChildOf(bundle, billboard)) {
               bundle.removeInstallChild(billboard);
            } else {
               bundle.addInstallChild(billboard);
            }
         }

      }

      public void reload() {
         // The header row tells listeners the table structure changed. Columns are then rebuilt, which is needed when the bundle count
         // changes.
         this.newDataAvailable(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
         // The header is repopulated and laid out again, then the columns are resized so the table
         // matches the header.
         CustomizerHeaderPanel header = TBillboards.getTreePanel(TBillboards.this).getContext();
         header.populateTree();
         header.invalidate();
         header.revalidate();
         header.repaint();
         TBillboards.getTreePanel(TBillboards.this).resizeColumns();
      }
   }

   /**
    * Models a flat tree: the root's children are the installer's billboards in vector order, and
    * no billboard has children.
    */
   public class BillboardTreeModel extends InstallPieceTreeModel {
      private TBillboards owner;

      public BillboardTreeModel(TBillboards owner) {
         super(owner);
         this.owner = owner;
      }

      /**
       * Treats the row as a vector index; with no installer or no billboards it returns null.
       */
      public Object getNodeAtRow(int row) {
         return TBillboards.this.getInstaller() != null && TBillboards.this.getInstaller().billboards.size() > 0 ? TBillboards.this.getInstaller().billboards.elementAt(row) : null;
      }

      public boolean isFirstNode(Object node) {
         InstallPiece piece = (InstallPiece)node;
         // A node not in the vector gives index -1 and so also counts as first.
         return this.owner.getInstaller().billboards.indexOf(piece) <= 0;
      }

      public boolean isLastNode(Object node) {
         InstallPiece piece = (InstallPiece)node;
         return this.owner.getInstaller().billboards.indexOf(piece) >= this.owner.getInstaller().billboards.size() - 1;
      }

      /**
       * Only the root has children, and none unless the task's current object is an InstallPiece.
       */
      public int getChildCount(Object parent) {
         if (parent != super.rootNode) {
            return 0;
         } else if (this.owner != null) {
            Object current = this.owner.getObject();
            return current != null && current instanceof InstallPiece ? this.owner.getInstaller().billboards.size() : 0;
         } else {
            return 0;
         }
      }

      /**
       * Returns null for any parent other than the root, or an index past the end of the vector.
       */
      public Object getChild(Object parent, int index) {
         if (parent == super.rootNode) {
            Object current = this.owner.getObject();
            if (current != null && current instanceof InstallPiece && this.owner.getInstaller().billboards.size() > index) {
               return this.owner.getInstaller().billboards.elementAt(index);
            }
         }

         return null;
      }

      /**
       * Under the installer, order comes from the billboards vector; under any other visual
       * parent, from its visual children. The last node has no next sibling and gives null.
       */
      public Object getNextSiblingOfNode(Object node) {
         InstallPiece piece = (InstallPiece)node;
         InstallPiece visualParent = piece.getVisualParent();
         if (visualParent instanceof Installer) {
            Installer installer = (Installer)visualParent;
            int index = installer.billboards.indexOf(piece);
            return index < installer.billboards.size() - 1 ? installer.billboards.elementAt(index + 1) : null;
         } else {
            int childIndex = visualParent.getIndexOfVisualChild(piece);
            return childIndex < visualParent.getNumberVisualChildren() - 1 ? visualParent.getVisualChildAt(childIndex + 1) : null;
         }
      }

      /**
       * Any node other than the root is cast to Billboard and shown by its own visual name.
       */
      public String nodeToString(Object node) {
         if (node != super.rootNode) {
            return ((Billboard)node).getVisualNameSelf();
         } else {
            return "Root";
         }
      }

      /**
       * Selecting a billboard shows the editor card, loads the billboard into it and refreshes the
       * buttons. Clearing the selection, or selecting the root, shows the empty card and disables
       * remove and the arrows.
       */
      public void onSelectionChanged(TreeSelectionEvent event) {
         TreePath leadPath = event.getNewLeadSelectionPath();
         Object selected;
         if (leadPath != null && (selected = leadPath.getLastPathComponent()) != null && selected != super.rootNode) {
            TBillboards.getCardLayout(TBillboards.this).show(TBillboards.getCardPanel(TBillboards.this), "billboardCust");
            TBillboards.this.billCust.setObject(selected);
            TBillboards.this.enableButtons(selected);
         } else {
            TBillboards.getCardLayout(TBillboards.this).show(TBillboards.getCardPanel(TBillboards.this), "noBillboard");
            TBillboards.this.enableButtons((Object)null);
         }

      }
   }
}

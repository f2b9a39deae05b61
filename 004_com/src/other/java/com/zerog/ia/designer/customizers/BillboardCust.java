/*
 * Customizer panel for one Billboard's image. It shows the image path read-only, and the Choose
 * button opens an image file chooser. A picked image's name and directory are written through the
 * installer's PropertyChangeManager, then the panel and its nearest TBillboards ancestor are
 * refreshed. The Preview button builds an install progress panel that shows the billboard and
 * opens it in an installer preview. setObject must be called before setup or either button is
 * used, since they read the billboard. Height is fixed per platform by a static block, and every
 * size getter returns that height.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.designer.util.InstallerPreview;
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallProgressAction;
import com.zerog.ia.installer.installpanels.InstallProgressActionPanel;
import com.zerog.ia.installer.installpanels.ProgressActionPanel;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.ChoiceButton;
import unnamed.ComponentStyler;
import unnamed.CustomizerPanel;
import unnamed.DefaultFonts;
import unnamed.DialogOwners;
import unnamed.FilteredTextField;
import unnamed.FormLabel;
import unnamed.NoteLabel;
import unnamed.ObjectEditor;
import unnamed.ProgressOptions;

public class BillboardCust extends CustomizerPanel implements Customizer, ActionListener, ObjectEditor {
    public FilteredTextField pathTF;
    public ChoiceButton chooseButton;
    public ChoiceButton previewButton;
    public FormLabel imageSourceLabel;
    public FormLabel pathLabel;
    public NoteLabel noteLabel;
    /**
     * Null until setObject is called.
     */
    public Billboard billboard;

    /**
     * Chosen once when the class loads, 275 on Windows and Mac systems and 385 on others, and used
     * as the height in getSize.
     */
    private static int panelHeight;

    static {
        if (ZGUtil.WIN32 || ZGUtil.MACOS || ZGUtil.MACOSX) {
            panelHeight = 275;
        } else {
            panelHeight = 385;
        }
    }

    public BillboardCust() {
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
            setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
        else
            setFont(DefaultFonts.font);
        // createUI must come before majorLayout, which adds the components it creates; the styler
        // runs last over the finished tree.
        createUI();

        majorLayout();

        ComponentStyler.applyStyle(this);
    }

    /**
     * Outside the dark theme this reads the parent's background, so the panel must already have a
     * parent.
     */
    public void normalize() {
        if (DesignerColorPalette.DESIGNER_THEME_BLACK)
            setBackground(Color.white);
        else
            setBackground(getParent().getBackground());
    }


    //=============================================================================
    //      UI CREATION
    //=============================================================================

    public void createUI() {
        imageSourceLabel = new FormLabel(IAResourceBundle.getValue("Designer.Customizer.TBillboards.imageSource"));
        pathLabel = new FormLabel(IAResourceBundle.getValue("Designer.Customizer.path"));
        // The note shown under the path field joins two resource strings.
        String note = IAResourceBundle.getValue("Designer.Customizer.BillboardCust.noteMaxPreferSize");
        note += IAResourceBundle.getValue("Designer.Customizer.BillboardCust.awtPreferred");
        noteLabel = new NoteLabel(note);
        final String choose = IAResourceBundle.getValue("Designer.Customizer.choose");
        final String preview = IAResourceBundle.getValue("Designer.Customizer.preview");
        // Both buttons share the same value array; the first argument picks which value each one
        // shows.
        final String[] buttonValues = new String[]{choose, preview};
        chooseButton = new ChoiceButton(buttonValues[0], buttonValues);
        previewButton = new ChoiceButton(buttonValues[1], buttonValues);
        chooseButton.addActionListener(this);
        previewButton.addActionListener(this);

        pathTF = new FilteredTextField();
        // The path can only change through setup, after a file is chosen.
        pathTF.setEditable(false);
    }

    //=============================================================================
    //      BEANS PATTERNS
    //=============================================================================

    public void propertyChange(Object comp, String key, Object oldValue, Object newValue) {
        if (billboard != null) {
            ((PropertyChangeManager) billboard.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(comp, key, oldValue, newValue));
        } else {
            System.err.println("BillboardCust has no Billoard with which to get the installer!!");
        }
    }

    /**
     * Listener registration is a no-op; changes go out through propertyChange instead.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
    }

    //-----------------------------------------------------------------------------
    // Place the UI components on the screen.
    //-----------------------------------------------------------------------------

    public void majorLayout() {
        String title = " " + IAResourceBundle.getValue("Designer.Customizer.BillboardCust.billBoard") + " ";


        // The dark theme uses an empty border with 20 pixels above and 5 below; otherwise an
        // etched border with the header font.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {

            setBorder(BorderFactory.createTitledBorder(

                    new EmptyBorder(20, 0, 5, 0),
                    title, TitledBorder.LEFT, TitledBorder.TOP, DesignerColorPalette.getHeaderOneFont(), DesignerColorPalette.getHeaderOneFGColor()));
        } else
            setBorder(BorderFactory.createTitledBorder(
                    new ZGEtchedBorder(),
                    title, TitledBorder.LEFT, TitledBorder.TOP, DefaultFonts.headerFont));


        // Three grid rows: the source label spans row 0; row 1 holds the path label, field, Choose
        // and Preview; row 2 puts the note under the field, and its vertical weight of 1.0 takes
        // the spare height.
        int y = 0;
        add(imageSourceLabel, 0, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        y++;

        add(pathLabel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        add(pathTF, 1, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        add(chooseButton, 2, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        add(previewButton, 3, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 0.0, 0.0);
        y++;

        add(noteLabel, 1, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
    }


    //=============================================================================
    //      EVENT HANDLING
    //=============================================================================


    public void actionPerformed(ActionEvent ae) {

        Component source = (Component) ae.getSource();
        // IMAGE PREVIEW
        if (source == previewButton) {
            Installer ai = billboard.getInstaller();

            // True only when the progress mode is 1 and the installer's image option is 0; in that
            // case the title label is hidden and no progress image path is passed.
            boolean useDefaultProgressImage = (ProgressOptions.getMode() == 1 && ai.getInstallProgressImageOption() == 0);

            InstallProgressAction ipAction = new InstallProgressAction();
            ipAction.setInstaller(ai);
            InstallProgressActionPanel previewPanel = new InstallProgressActionPanel(ipAction);
            // This is a static flag, so it affects every ProgressActionPanel, not just this
            // preview.
            ProgressActionPanel.showTitleLabel = !useDefaultProgressImage;
            previewPanel.setProcessedElementName(IAResourceBundle.getValue("Designer.Customizer.BillboardCust.previewBillboard"));
            previewPanel.setBillBoardToPreview(ZGUtil.makeFileSourcePath(billboard.getImagePath(), billboard.getImageName()));


            String progressImagePath = null;
            if (ai != null && !useDefaultProgressImage)
                progressImagePath = ZGPathManager.getInstance().getSubstitutedFilePath(ai.getInstallProgressImagePath()) + ai.getInstallProgressImageName();
            else
                progressImagePath = null;

            InstallerPreview.showPreview(BillboardCust.this, IAResourceBundle.getValue("Designer.Customizer.BillboardCust.billboardImagePreview"), ai.getInstallFrameConfigurator(), previewPanel.getPanel(), progressImagePath, ai.getOrderedInstallLabels(), ai.getInstallProgressLabelIndex(),
                    ai.getInstallerInfoData().getInstallerTitle());
            // Called after showPreview so the panel's display handling runs on the panel being
            // shown.
            previewPanel.panelIsDisplayedProxy();
        }

        // CHOOSE BUTTON
        else if (source == chooseButton) {
            JZGFileChooser fd = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.BillboardCust.selectAnImageFile"), FileDialog.LOAD);

            fd.addImageExtensionFilter(true);
            fd.showDialog(DialogOwners.ownerOf(this));

            String fileName = fd.getFile();
            // A null or empty name means no file was picked, and nothing happens; a name that
            // fails isImage is also ignored.
            if (fileName != null && !"".equals(fileName)) {
                String directory = fd.getDirectory();
                if (DesignerUtil.isImage(fileName)) {
                    // Both changes report a null old value; the name is set before the path.
                    propertyChange(billboard, "imageName", null, fileName);
                    propertyChange(billboard, "imagePath", null, directory);

                    // setup reloads the path text, then the loop walks up the containers to the
                    // first TBillboards ancestor and asks it to update; with no such ancestor,
                    // that step is skipped.
                    setup();
                    TBillboards bbc = null;
                    Container parent = getParent();
                    while (parent != null && !(parent instanceof TBillboards)) {
                        parent = parent.getParent();
                    }
                    if (parent != null) {
                        bbc = (TBillboards) parent;
                        bbc.updateParentView();
                    }
                }
            }
        }
    }


    public void setObject(Object obj) {
        billboard = (Billboard) obj;
        setup();
    }

    public void setup() {
        // The path is shown as plain text joined from path and name, for example "images/" and
        // "bb.png" give "images/bb.png".
        pathTF.setText(billboard.getImagePath() + billboard.getImageName());
        // Choosing is disabled for the billboard whose visual name is "(default)".
        if (billboard.getVisualName().equals("(default)")) {
            chooseButton.setEnabled(false);
        } else {
            chooseButton.setEnabled(true);
        }
    }

    //=============================================================================
    //      SIZING METHODS
    //=============================================================================

    public Dimension getPreferredSize() {
        // Preferred, maximum and minimum sizes all return getSize, so layouts cannot change the
        // panel's height.
        return getSize();
    }

    public Dimension getMaximumSize() {
        return getSize();
    }

    public Dimension getMinimumSize() {
        return getSize();
    }

    /**
     * Keeps the current width but always reports panelHeight as the height.
     */
    public Dimension getSize() {
        // the height depends on the platform type
        return new Dimension(super.getSize().width, panelHeight);
    }


}

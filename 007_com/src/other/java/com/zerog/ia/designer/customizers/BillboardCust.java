/*
 * Edits one Billboard's image in the designer. A read-only field shows the stored path and name,
 * Choose picks a new image file, and Preview shows the image inside an install progress panel.
 * setObject must run before any display or button handling, because those read the billboard
 * field. Edits are sent as property change events to the installer's PropertyChangeManager. The
 * panel then rereads the billboard and asks any enclosing TBillboards panel to refresh.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallProgressAction;
import com.zerog.ia.installer.installpanels.InstallProgressActionPanel;
import com.zerog.ia.installer.installpanels.ProgressActionPanel;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;

import unnamed.ChoiceButton;
import unnamed.ComponentRegistry;
import unnamed.CustomizerPanel;
import unnamed.DialogHelper;
import unnamed.DialogOwner;
import unnamed.FieldLabel;
import unnamed.ImageFileChooser;
import unnamed.ImagePaths;
import unnamed.InstallerMode;
import unnamed.LayoutDefaults;
import unnamed.NoteLabel;
import unnamed.PathTextField;
import unnamed.PlainBorder;
import unnamed.PreviewDialogs;
import unnamed.UiStyle;

public class BillboardCust extends CustomizerPanel implements Customizer, ActionListener, DialogOwner {
    public PathTextField imageLocationField;
    public ChoiceButton chooseButton;
    public ChoiceButton previewButton;
    public FieldLabel imageSourceLabel;
    public FieldLabel pathLabel;
    public NoteLabel noteLabel;
    public Billboard billboard;
    /**
     * Shared by all instances and set once at class load: 275 when any of the three small-layout
     * flags in ImagePaths is set, otherwise 385.
     */
    private static int preferredHeight;

    static {
        if (ImagePaths.smallLayoutA || ImagePaths.smallLayoutB || ImagePaths.smallLayoutC) {
            preferredHeight = 275;
        } else {
            preferredHeight = 385;
        }
    }


    /**
     * createControls must run before layoutComponents, which adds the controls it builds.
     */
    public BillboardCust() {
        setFont(UiStyle.DEFAULT_FONT);
        createControls();
        layoutComponents();
        ComponentRegistry.register(this);
    }

    /**
     * Copies the parent's background, so it only works once the panel has been added to a
     * container.
     */
    public void syncBackground() {
        setBackground(getParent().getBackground());
    }

    public void createControls() {
        this.imageSourceLabel = new FieldLabel(IAResourceBundle.getValue("Designer.Customizer.TBillboards.imageSource"));
        this.pathLabel = new FieldLabel(IAResourceBundle.getValue("Designer.Customizer.path"));
        // The note is two resource strings joined with no separator.
        String note = IAResourceBundle.getValue("Designer.Customizer.BillboardCust.noteMaxPreferSize");
        note = note + IAResourceBundle.getValue("Designer.Customizer.BillboardCust.awtPreferred");
        this.noteLabel = new NoteLabel(note);
        String[] buttonLabels = new String[]{IAResourceBundle.getValue("Designer.Customizer.choose"), IAResourceBundle.getValue("Designer.Customizer.preview")};
        this.chooseButton = new ChoiceButton(buttonLabels[0], buttonLabels);
        this.previewButton = new ChoiceButton(buttonLabels[1], buttonLabels);
        this.chooseButton.addActionListener(this);
        this.previewButton.addActionListener(this);
        this.imageLocationField = new PathTextField();
        // Read-only, so the shown path changes only through the chooser and refreshDisplay.
        this.imageLocationField.setEditable(false);
    }

    /**
     * Overload that sends a change to the installer's PropertyChangeManager rather than to this
     * component's own listeners. With no billboard set, the change is dropped and a message goes
     * to standard error.
     */
    public void firePropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
        if (this.billboard != null) {
            PropertyChangeManager manager = (PropertyChangeManager) this.billboard.getInstaller().getPropertyChangeManager();
            manager.propertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
        } else {
            System.err.println("BillboardCust has no Billoard with which to get the installer!!");
        }

    }

    public void layoutComponents() {
        this.setBorder(BorderFactory.createTitledBorder(new PlainBorder(), " " + IAResourceBundle.getValue("Designer.Customizer.BillboardCust.billBoard") + " ", 1, 2, UiStyle.TITLE_FONT));
        // Components go into three rows: the source label alone, then the path label, field and
        // both buttons, then the note. row is advanced between them.
        int row = 0;
        this.addComponent(this.imageSourceLabel, 0, row, LayoutDefaults.constraints.REMAINDER, 1, 2, new Insets(0, 10, 0, 10), 17, 1.0D, 0.0D);
        ++row;
        this.addComponent(this.pathLabel, 0, row, 1, 1, 0, new Insets(5, 30, 0, 0), 17, 0.0D, 0.0D);
        this.addComponent(this.imageLocationField, 1, row, 1, 1, 2, new Insets(5, 5, 0, 0), 17, 1.0D, 0.0D);
        this.addComponent(this.chooseButton, 2, row, 1, 1, 0, new Insets(5, 5, 0, 0), 17, 0.0D, 0.0D);
        this.addComponent(this.previewButton, 3, row, LayoutDefaults.constraints.REMAINDER, 1, 0, new Insets(5, 5, 0, 10), 17, 0.0D, 0.0D);
        ++row;
        this.addComponent(this.noteLabel, 1, row, LayoutDefaults.constraints.REMAINDER, 1, 2, new Insets(0, 5, 0, 10), 18, 1.0D, 1.0D);
    }

    public void actionPerformed(ActionEvent event) {
        Component source = (Component) event.getSource();
        if (source == this.previewButton) {
            Installer installer = this.billboard.getInstaller();
            // When the installer mode is 1 and the progress image option is 0, the preview leaves
            // out the progress image.
            boolean skipProgressImage = InstallerMode.getMode() == 1 && installer.getInstallProgressImageOption() == 0;
            InstallPanelAction action = new InstallProgressAction();
            action.setInstaller(installer);
            InstallProgressActionPanel panel = new InstallProgressActionPanel(action);
            // A static field, so the value set here stays in effect for ProgressActionPanel after
            // this preview.
            ProgressActionPanel.showProgressImage = !skipProgressImage;
            panel.setTitle(IAResourceBundle.getValue("Designer.Customizer.BillboardCust.previewBillboard"));
            // The billboard image is built with ImagePaths.join, while the progress image below is
            // plain concatenation of the substituted directory and the file name.
            panel.setImagePath(ImagePaths.join(this.billboard.getImagePath(), this.billboard.getImageName()));
            String progressImage = null;
            if (installer != null && !skipProgressImage) {
                progressImage = ZGPathManager.getInstance().getSubstitutedFilePath(installer.getInstallProgressImagePath()) + installer.getInstallProgressImageName();
            }

            PreviewDialogs.showPreview(this, IAResourceBundle.getValue("Designer.Customizer.BillboardCust.billboardImagePreview"), installer.getInstallFrameConfigurator(), panel.getPanel(), progressImage, installer.getOrderedInstallLabels(), installer.getInstallProgressLabelIndex());
            panel.dispose();
        } else if (source == this.chooseButton) {
            ImageFileChooser chooser = new ImageFileChooser(IAResourceBundle.getValue("Designer.Customizer.BillboardCust.selectAnImageFile"), 0);
            chooser.setFilesOnly(true);
            chooser.setOwner(DialogHelper.forOwner(this));
            String fileName = chooser.getSelectedFileName();
            // A null or empty name means nothing was chosen, and nothing changes.
            if (fileName != null && !"".equals(fileName)) {
                String filePath = chooser.getSelectedFilePath();
                // Files that DesignerUtil does not accept as images are ignored without a message.
                if (DesignerUtil.isImage(fileName)) {
                    // The name is sent before the path, each with a null old value. refreshDisplay
                    // then reads both back from the billboard.
                    this.firePropertyChange(this.billboard, "imageName", null, fileName);
                    this.firePropertyChange(this.billboard, "imagePath", null, filePath);
                    this.refreshDisplay();
                    // Let the enclosing TBillboards panel know the image changed.
                    Container parent = this.getParent();

                    // Walks up the container chain to the nearest TBillboards ancestor. If there
                    // is none, only this panel is refreshed.
                    while (parent != null && !(parent instanceof TBillboards)) {
                        parent = parent.getParent();
                    }

                    if (parent != null) {
                        TBillboards billboards = (TBillboards) parent;
                        billboards.refreshBillboards();
                    }
                }

            }
        }
    }

    public void setObject(Object object) {
        this.billboard = (Billboard) object;
        this.refreshDisplay();
    }

    /**
     * Shows the path and name joined as stored. Choose is disabled for a billboard whose visual
     * name is "(default)", so that entry's image cannot be replaced here.
     */
    public void refreshDisplay() {
        this.imageLocationField.setText(this.billboard.getImagePath() + this.billboard.getImageName());
        if (this.billboard.getVisualName().equals("(default)")) {
            this.chooseButton.setEnabled(false);
        } else {
            this.chooseButton.setEnabled(true);
        }

    }

    /**
     * Required by Customizer but keeps no listeners. Changes leave through firePropertyChange
     * instead.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    /**
     * The width follows the current component width and the height is always preferredHeight. The
     * three size getters below return this same value, so layout managers are asked for exactly
     * this height.
     */
    public Dimension getSize() {
        return new Dimension(super.getSize().width, preferredHeight);
    }

    public Dimension getMaximumSize() {
        return this.getSize();
    }

    public Dimension getMinimumSize() {
        return this.getSize();
    }

    public Dimension getPreferredSize() {
        return this.getSize();
    }
}

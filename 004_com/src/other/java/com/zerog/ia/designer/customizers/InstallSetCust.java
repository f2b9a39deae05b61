/*
 * Builds a designer panel for editing an InstallSet's name, short name, description and button
 * image. setObject stores the set and calls setup, which fills the fields and the 32x32 preview
 * from it, or clears and locks them when the set is null. Text edits and the two image buttons do
 * not change the set directly: propertyChange wraps each change in a PropertyChangeEvent and hands
 * it to the installer's PropertyChangeManager. The one direct write is the derived short name.
 * After an image change, setup runs again so the path field and preview match the set.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.InstallSet;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.EmptyBorder;

import unnamed.BasePanel;
import unnamed.Button;
import unnamed.ConfirmDialog;
import unnamed.DesignerFonts;
import unnamed.ImageLabel;
import unnamed.ImageLabelFactory;
import unnamed.ImageUtil;
import unnamed.Label;
import unnamed.Panel;
import unnamed.Registry;
import unnamed.TextArea;
import unnamed.TextEvent;
import unnamed.TextField;
import unnamed.TextListener;
import unnamed.TreeView;

public class InstallSetCust extends BasePanel implements Customizer, ActionListener, TextListener {
    public TreeView tree;
    private TextField shortNameField;
    private TextField imagePathField;
    private TextField nameField;
    private TextArea descriptionField;
    private Label buttonImageLabel;
    private Button chooseImageButton;
    private Button defaultImageButton;
    private ImageLabel imageView;
    /**
     * Padded with a space on each side so the titled border text does not touch the border line.
     */
    private String borderTitle = " " + IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.installSet") + " ";
    /**
     * Joined to defaultImageName by plain concatenation in clearAll, so this value must end with a
     * slash.
     */
    private String defaultImagePath = "com/zerog/ia/installer/images/";
    private String defaultImageName = "typicalNew.png";
    private static String userDirectory = System.getProperty("user.dir");
    /**
     * Holds the set being edited, or null before setObject or after it is given null; most
     * handlers read it without a null check.
     */
    public InstallSet installSet;

    public InstallSetCust() {
        this(null, null, null);
    }

    /**
     * Any null argument keeps the matching field default. createComponents must run before
     * layoutComponents, because layout adds the fields that creation builds.
     */
    public InstallSetCust(String borderTitle, String defaultImagePath, String defaultImageName) {
        if (borderTitle != null) {
            this.borderTitle = borderTitle;
        }
        if (defaultImagePath != null) {
            this.defaultImagePath = defaultImagePath;
        }
        if (defaultImageName != null) {
            this.defaultImageName = defaultImageName;
        }
        this.setFont(DesignerFonts.BASE);
        this.setBackground(Dashboard.PANEL_BACKGROUND);
        this.createComponents();
        this.layoutComponents();
        Registry.register(this);
    }

    private void createComponents() {
        this.nameField = new TextField();
        this.shortNameField = new TextField(10);
        this.descriptionField = new TextArea();
        this.buttonImageLabel = new Label(IAResourceBundle.getValue("Designer.Customizer.buttonImage"));
        this.chooseImageButton = new Button(IAResourceBundle.getValue("Designer.Customizer.chooseImage"));
        this.defaultImageButton = new Button(IAResourceBundle.getValue("Designer.Customizer.default"));
        this.imagePathField = new TextField();
        // The preview starts with the built-in typical image even when the constructor was given
        // another default image; setup or clearAll replaces it later.
        this.imageView = ImageLabelFactory.createImageLabel(ImageUtil.loadImage("com/zerog/ia/installer/images/typicalNew.png", 32, 32));
        this.imageView.setSize(32, 32);
        this.nameField.addTextListener(this);
        this.shortNameField.addTextListener(this);
        this.descriptionField.addTextListener(this);
        this.chooseImageButton.addActionListener(this);
        this.defaultImageButton.addActionListener(this);
    }

    /**
     * y counts grid rows top to bottom. The image preview is added with a height of two rows, so
     * it sits beside both the choose button and the default button.
     */
    private void layoutComponents() {
        int y = 0;
        Panel imagePanel = new Panel();
        imagePanel.add(new Label(IAResourceBundle.getValue("Designer.Customizer.path")), 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
        imagePanel.add(this.imagePathField, 1, 0, 0, 1, 2, new Insets(0, 5, 0, 0), 17, 1.0, 0.0);
        // The dark theme uses an empty border with header font and colour; otherwise an etched
        // border with the title font is used.
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(0, 0, 0, 0), this.borderTitle, 1, 2, DesignerColorPalette.getHeaderOneFont(), DesignerColorPalette.getHeaderOneFGColor()));
        } else {
            this.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), this.borderTitle, 1, 2, DesignerFonts.TITLE));
        }
        this.add(new Label(IAResourceBundle.getValue("Designer.Customizer.name")), 0, y, 1, 1, 0, new Insets(0, 10, 0, 0), 17, 0.0, 0.0);
        this.add(this.nameField, 1, y, 0, 1, 2, new Insets(0, 5, 0, 10), 17, 1.0, 0.0);
        ++y;
        this.add(new Label(IAResourceBundle.getValue("Designer.Customizer.shortName")), 0, y, 1, 1, 0, new Insets(5, 10, 0, 0), 17, 0.0, 0.0);
        this.add(this.shortNameField, 1, y, 0, 1, 0, new Insets(5, 5, 0, 10), 17, 1.0, 0.0);
        ++y;
        this.add(new Label(IAResourceBundle.getValue("Designer.Customizer.description")), 0, y, 1, 1, 0, new Insets(10, 10, 0, 0), 18, 0.0, 0.0);
        this.add(this.descriptionField, 1, y, 0, 1, 1, new Insets(10, 5, 0, 10), 18, 1.0, 1.0);
        ++y;
        this.add(this.buttonImageLabel, 0, y, 1, 1, 0, new Insets(10, 10, 0, 0), 17, 0.0, 0.0);
        this.add(this.chooseImageButton, 1, y, 1, 1, 2, new Insets(10, 5, 0, 0), 17, 0.0, 0.0);
        this.add((Component)this.imageView, 2, y, 0, 2, 0, new Insets(10, 10, 0, 10), 18, 1.0, 0.0);
        ++y;
        this.add(this.defaultImageButton, 1, y, 1, 1, 2, new Insets(5, 5, 0, 0), 17, 0.0, 0.0);
        ++y;
        this.add(imagePanel, 1, y, 0, 0, 2, new Insets(6, 5, 10, 10), 17, 1.0, 0.0);
    }

    /**
     * Names longer than 8 characters are cut to their first 7: "Everything" (10 chars) becomes
     * "Everyth". An 8-character name is kept as is, and a null name leaves the short name
     * unchanged.
     */
    private void applyShortName(String vName) {
        if (vName != null) {
            if (vName.length() > 8) {
                this.installSet.setShortName(vName.substring(0, 7));
            } else {
                this.installSet.setShortName(vName);
            }
        }
    }

    /**
     * Every edit in this panel passes through here. With no set there is no installer to reach, so
     * the change is dropped and only a message goes to standard error.
     */
    public void propertyChange(Object source, String property, Object oldValue, Object newValue) {
        if (this.installSet != null) {
            ((PropertyChangeManager)this.installSet.getInstaller().getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(source, property, oldValue, newValue));
        } else {
            System.err.println("BillboardCust has no Billoard with which to get the installer!!");
        }
    }

    @Override
    public void textActionPerformed(TextEvent e) {
        Component source = (Component)e.getSource();
        if (source == this.nameField) {
            // The old value is always sent as null; only the new text is passed.
            this.propertyChange(this.installSet, "installSetName", null, this.nameField.getText());
            // Rebuilds the short name from the set's visual name after the rename, then echoes it
            // back into the short name field so the field shows the truncated value.
            this.applyShortName(this.installSet.getVisualName());
            this.shortNameField.setText(this.installSet.getShortName());
            Container c = this.getParent();
            // Climbs the container chain to the nearest enclosing TInstallSets so the parent view
            // can show the new name. If there is none, nothing is refreshed.
            while (c != null && !(c instanceof TInstallSets)) {
                c = c.getParent();
            }
            if (c != null) {
                ((TInstallSets)c).updateParentView();
            }
        } else if (source == this.shortNameField) {
            this.propertyChange(this.installSet, "shortName", null, this.shortNameField.getText());
        } else if (source == this.descriptionField) {
            this.propertyChange(this.installSet, "description", null, this.descriptionField.getText());
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Component source = (Component)e.getSource();
        if (source == this.chooseImageButton) {
            JZGFileChooser localFileChooser = new JZGFileChooser(IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.chooseImageFile"), 0);
            localFileChooser.addImageExtensionFilter(true);
            localFileChooser.showDialog(ImageUtil.getParentFrame(this));
            String buttonImageName = localFileChooser.getFile();
            // A cancelled or empty choice does nothing. A chosen file that DesignerUtil does not
            // accept as an image is also ignored, with no message.
            if (buttonImageName != null && !"".equals(buttonImageName)) {
                String imagePath = localFileChooser.getDirectory();
                if (DesignerUtil.isImage(buttonImageName)) {
                    // Name and directory are sent as two separate changes, and setup then reloads
                    // the fields and preview from the updated set.
                    this.propertyChange(this.installSet, "imageName", null, buttonImageName);
                    this.propertyChange(this.installSet, "imagePath", null, imagePath);
                    this.setup();
                }
            }
        } else if (source == this.defaultImageButton) {
            ConfirmDialog confirmDialog = new ConfirmDialog(ImageUtil.getParentFrame(this), IAResourceBundle.getValue("Designer.Customizer.installAnywhere"), IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.useDefaultImage"), IAResourceBundle.getValue("Designer.Customizer.InstallSetCust.reallyUseDefaultImage"));
            confirmDialog.setCancelButtonVisible(true);
            confirmDialog.setVisible(true);
            // Only a last-pressed value of 1 applies the default; any other button leaves the
            // image unchanged.
            switch (confirmDialog.getLastButtonPressed()) {
            case 1:
                this.propertyChange(this.installSet, "imagePath", null, this.defaultImagePath);
                // The set whose visual name equals the localized minimal install set name gets
                // minimalNew.png; every other set gets defaultImageName. Both use
                // defaultImagePath.
                if (this.installSet.getVisualName().equals(IAResourceBundle.getValue("InstallSet.minimal.installSetName"))) {
                    this.propertyChange(this.installSet, "imageName", null, "minimalNew.png");
                } else {
                    this.propertyChange(this.installSet, "imageName", null, this.defaultImageName);
                }
                this.setup();
            default:
                break;
            }
        }
    }

    @Override
    public void setObject(Object object) {
        // The cast throws ClassCastException for anything other than an InstallSet; null is
        // accepted and makes setup clear the panel.
        this.installSet = (InstallSet)object;
        this.setup();
    }

    /**
     * Listeners are ignored: changes reach the installer through propertyChange, not through
     * Customizer listeners.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
    }

    public void setup() {
        if (this.installSet == null) {
            this.clearAll();
            this.enableFields(false);
        } else {
            this.enableFields(true);
            this.nameField.setText(this.installSet.getVisualName());
            this.shortNameField.setText(this.installSet.getShortName());
            this.descriptionField.setText(this.installSet.getDescription());
            // The path field shows image path and name joined directly, while the preview is
            // loaded from the raw path through ZGUtil.makeFileSourcePath, so the shown text and
            // the loaded location may differ.
            this.imagePathField.setText(this.installSet.getImagePath() + this.installSet.getImageName());
            Image localImage = ImageUtil.loadImage(ZGUtil.makeFileSourcePath(this.installSet.getRawImagePath(), this.installSet.getImageName()), 32, 32);
            this.imageView.setImage(localImage);
            this.imageView.repaint();
        }
    }

    public void enableFields(boolean flag) {
        this.nameField.setEditable(flag);
        this.shortNameField.setEditable(flag);
        this.descriptionField.setEditable(flag);
        // The image path field stays read-only whatever the flag; the path can only change through
        // the two image buttons.
        this.imagePathField.setEditable(false);
        this.chooseImageButton.setEnabled(flag);
        this.defaultImageButton.setEnabled(flag);
    }

    public void clearAll() {
        this.nameField.setText("");
        this.shortNameField.setText("");
        this.imagePathField.setText("");
        this.descriptionField.setText("");
        // With no set, the preview falls back to the constructor's default path and name rather
        // than a set's image.
        Image localImage = ImageUtil.loadImage(this.defaultImagePath + this.defaultImageName, 32, 32);
        this.imageView.setImage(localImage);
        this.imageView.repaint();
    }
}

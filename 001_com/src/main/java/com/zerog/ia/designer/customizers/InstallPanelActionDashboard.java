/*
 * Abstract dashboard for install-panel actions that wraps the inherited panel in a tabbed pane.
 * The inherited panel becomes the "General" tab and, when an installer feature flag is on, an
 * "Image Info" tab edits the action's image option, path and name. The selected tab index lives in
 * a static field shared by every instance, and setup, refreshTabs and syncSelectedTab reapply it,
 * so a tab chosen in one dashboard is restored in the next. The inner ImageOptionCustomizer reads
 * the action from getAction on each reload, writes the user's choices back with
 * CustomizerPanel.firePropertyChange, and reloads after each change. The constructor must run
 * initTabs before layoutTabs, because layoutTabs re-adds the panel that initTabs detaches.
 */
package com.zerog.ia.designer.customizers;


import unnamed.CenteredDialog;
import unnamed.PanelStyler;
import unnamed.DesignerFonts;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.ZGPathManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.CustomizerPanel;
import unnamed.GfxUtil;
import unnamed.ThemedLabel;
import unnamed.ThemedRadioButton;
import unnamed.ValidatedTextField;
import unnamed.ZeroGFileDialog;
import unnamed.Spacer;
import unnamed.GridBagPanel;
import unnamed.PreviewDialog;
import unnamed.Platform;
import unnamed.DesignerColors;

public abstract class InstallPanelActionDashboard extends ActionDashboard {
    public JTabbedPane tabbedPane;
    /**
     * Inset around the tabbed pane; the left inset is one pixel wider (6) than the others.
     */
    public int margin = 5;
    public ImageOptionCustomizer imageOptionCustomizer;
    /**
     * Static, so it is shared by all dashboards; 0 is the General tab.
     */
    public static int selectedTab = 0;

    public InstallPanelActionDashboard(String title) {
        super(title);
        this.initTabs();
        this.layoutTabs();
        PanelStyler.apply(this.tabbedPane);
    }

    private void initTabs() {
        // super.panel is detached from this dashboard here and re-added as the General tab in
        // layoutTabs.
        this.remove(super.panel);
        this.imageOptionCustomizer = this.new ImageOptionCustomizer();
        this.imageOptionCustomizer.setBackground(this.getBackground());
        this.imageOptionCustomizer.setFont(DesignerFonts.defaultFont);
        this.tabbedPane = new JTabbedPane();
        // On platforms with transparent tabs the pane is made non-opaque instead of taking this
        // dashboard's background.
        if(Platform.useTransparentTabs) {
            this.tabbedPane.setOpaque(false);
        } else {
            this.tabbedPane.setBackground(this.getBackground());
        }
        this.tabbedPane.setFont(DesignerFonts.defaultFont);
        this.tabbedPane.addChangeListener(new ChangeListener() {
            // The first change event is skipped.
            private boolean firstEventSeen = false;

            public void stateChanged(ChangeEvent e) {
                // Adding the first tab makes JTabbedPane select index 0 and fire a change.
                // Skipping that event keeps a newly built dashboard from resetting the shared
                // selectedTab to 0. Later events store the user's choice for all dashboards.
                if(this.firstEventSeen) {
                    InstallPanelActionDashboard.setSelectedTab(InstallPanelActionDashboard.this.tabbedPane.getSelectedIndex());
                    InstallPanelActionDashboard.this.applySelectedTab();
                }
                this.firstEventSeen = true;
            }
        });
    }

    private void layoutTabs() {
        this.tabbedPane.add(super.panel, "General");
        // Without this feature only the General tab exists, and setPanelOptionsEnabled then finds
        // no image tab to change.
        if(Installer.featureIsEnabled(536870912L)) {
            this.tabbedPane.add(this.imageOptionCustomizer, "Image Info");
        }
        // Width and height 0 mean REMAINDER; fill BOTH with weights 1 makes the tab pane fill the
        // dashboard below a 15-pixel top inset.
        this.addComponent(this.tabbedPane, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(15, this.margin + 1, this.margin, this.margin), GridBagConstraints.CENTER, 1, 1);
    }

    private void applySelectedTab() {
        // Only switches when the pane differs from the shared index. That index must be valid for
        // this pane, since JTabbedPane.setSelectedIndex rejects indexes outside its tab count.
        if(this.selectedTab != this.tabbedPane.getSelectedIndex()) {
            this.tabbedPane.setSelectedIndex(this.selectedTab);
        }
    }

    public void refreshTabs() {
        // Restores the shared tab first, then reloads the image tab from the current action;
        // getAction must return an InstallPanelAction for the reload.
        this.applySelectedTab();
        ImageOptionCustomizer.reload(this.imageOptionCustomizer);
    }

    public void setup() {
        // Same steps as refreshTabs.
        this.applySelectedTab();
        ImageOptionCustomizer.reload(this.imageOptionCustomizer);
    }

    /** A tab of further settings that a dashboard adds after the image tab, or null. */
    public GridBagPanel extraSettingsPanel;

    /** Turns the panel's own options (the image tab) on or off. */
    public void setPanelOptionsEnabled(boolean enabled) {
        // indexOfComponent returns -1 when the image tab was never added, in which case nothing
        // changes.
        int index = this.tabbedPane.indexOfComponent(this.imageOptionCustomizer);
        if(index >= 0) {
            this.tabbedPane.setEnabledAt(index, enabled);
        }
    }

    public static int setSelectedTab(int v) {
        // Writes the shared static field and returns the value given.
        com.zerog.ia.designer.customizers.InstallPanelActionDashboard.selectedTab = v;
        return v;
    }

    public static JTabbedPane getTabbedPane(InstallPanelActionDashboard dashboard) {
        return dashboard.tabbedPane;
    }

    public static void syncSelectedTab(InstallPanelActionDashboard dashboard) {
        dashboard.applySelectedTab();
    }

    /**
     * Inner, non-static class: it reaches the enclosing dashboard's getAction and parent frame.
     * Each handler writes to the action and reloads from it, except Preview.
     */
    class ImageOptionCustomizer extends GridBagPanel implements ActionListener {
        public ThemedLabel titleLabel;
        public ThemedLabel pathLabel;
        public ThemedLabel nameLabel;
        public ValidatedTextField pathField;
        public ValidatedTextField nameField;
        public ThemedRadioButton specifyImageRadio;
        public ThemedRadioButton defaultImageRadio;
        public ThemedRadioButton noImageRadio;
        public ButtonGroup imageOptionGroup;
        public JZGButton chooseButton;
        public JZGButton previewButton;
        public InstallPanelAction panelAction;

        /**
         * Components must exist before layoutComponents places them and addListeners registers on
         * them.
         */
        private ImageOptionCustomizer() {
            this.createComponents();
            this.layoutComponents();
            this.addListeners();
        }

        private void createComponents() {
            this.titleLabel = new ThemedLabel("Install Panel Image Options");
            this.pathLabel = new ThemedLabel("Path:");
            this.pathField = new ValidatedTextField();
            this.pathField.setEditable(false);
            this.nameLabel = new ThemedLabel("Name:");
            this.nameField = new ValidatedTextField();
            this.nameField.setEditable(false);
            this.imageOptionGroup = new ButtonGroup();
            // "No image" starts selected with Choose and Preview disabled; loadFromAction replaces
            // this state from the action.
            this.defaultImageRadio = new ThemedRadioButton("Use the Installer's default Image for this Install Panel (see Project Info)", false);
            this.noImageRadio = new ThemedRadioButton("Do not display an Image with this Install Panel", true);
            this.specifyImageRadio = new ThemedRadioButton("Specify an Image for this Install Panel (170 x 305)", false);
            this.imageOptionGroup.add(this.defaultImageRadio);
            this.imageOptionGroup.add(this.noImageRadio);
            this.imageOptionGroup.add(this.specifyImageRadio);
            this.chooseButton = new JZGButton("Choose...");
            this.chooseButton.setEnabled(false);
            this.previewButton = new JZGButton("Preview...");
            this.previewButton.setEnabled(false);
        }

        private void layoutComponents() {
            // Rows 0-3 hold the title and three radio buttons; rows 4 and 5 hold path and name.
            // The buttons sit in a nested panel at row 6, anchored east. A spacer in row 7 absorbs
            // spare height.
            GridBagPanel buttonPanel = null;
            int margin = 10;
            int xspace = 5;
            int currentRow = 0;
            this.addComponent(this.titleLabel, 0, currentRow, 0, 1, GridBagConstraints.NONE, new Insets(margin, margin, 0, 0), GridBagConstraints.WEST, 0, 0);
            ++currentRow;
            this.addComponent(this.defaultImageRadio, 0, currentRow, 0, 1, GridBagConstraints.NONE, new Insets(0, margin * 2, 0, margin), GridBagConstraints.WEST, 0, 0);
            ++currentRow;
            this.addComponent(this.noImageRadio, 0, currentRow, 0, 1, GridBagConstraints.NONE, new Insets(0, margin * 2, 0, margin), GridBagConstraints.WEST, 0, 0);
            ++currentRow;
            this.addComponent(this.specifyImageRadio, 0, currentRow, 0, 1, GridBagConstraints.NONE, new Insets(0, margin * 2, 0, margin), GridBagConstraints.WEST, 0, 0);
            ++currentRow;
            this.addComponent(this.pathLabel, 0, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(xspace, margin * 4, 0, xspace), GridBagConstraints.WEST, 0, 0);
            this.addComponent(this.pathField, 1, currentRow, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(xspace, 0, 0, margin), GridBagConstraints.WEST, 1, 0);
            ++currentRow;
            this.addComponent(this.nameLabel, 0, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(2, margin * 4, 0, xspace), GridBagConstraints.WEST, 0, 0);
            this.addComponent(this.nameField, 1, currentRow, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, margin), GridBagConstraints.WEST, 1, 0);
            buttonPanel = new GridBagPanel();
            buttonPanel.addComponent(this.chooseButton, 0, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 0);
            buttonPanel.addComponent(this.previewButton, 1, currentRow, 1, 1, GridBagConstraints.NONE, new Insets(0, xspace, 0, 0), GridBagConstraints.EAST, 1, 0);
            ++currentRow;
            this.addComponent(buttonPanel, 1, currentRow, 0, 1, GridBagConstraints.NONE, new Insets(xspace, margin, margin, margin), GridBagConstraints.EAST, 1, 0);
            ++currentRow;
            this.addComponent(new Spacer(), 0, currentRow, 0, 0, GridBagConstraints.BOTH, new Insets(margin, 0, 0, margin), GridBagConstraints.CENTER, 1, 1);
        }

        private void addListeners() {
            this.defaultImageRadio.addActionListener(this);
            this.noImageRadio.addActionListener(this);
            this.specifyImageRadio.addActionListener(this);
            this.chooseButton.addActionListener(this);
            this.previewButton.addActionListener(this);
        }

        private void loadFromAction() {
            // Re-read on every load, so handlers always write to the action most recently loaded.
            // The cast needs the dashboard's action to be an InstallPanelAction.
            this.panelAction = (InstallPanelAction)InstallPanelActionDashboard.this.getAction();
            String imgpath = this.panelAction.getImagePath();
            String imgname = this.panelAction.getImageName();
            // A null path shows placeholder text instead. A null name shows empty text, which
            // makes Preview do nothing.
            this.pathField.setText(imgpath != null ? imgpath : "No Image File Selected");
            this.nameField.setText(imgname != null ? imgname : "");
            if(this.imageOptionGroup != null) {
                // Option codes match the ones actionPerformed fires: 0 means no image, 1 the
                // installer default, 2 a specified image. Any other value only prints an error and
                // leaves radios and controls as they were.
                switch(this.panelAction.getImageOption()) {
                case 0:
                    this.noImageRadio.setSelected(true);
                    this.setControlsEnabled(false);
                    break;
                case 1:
                    this.defaultImageRadio.setSelected(true);
                    this.setControlsEnabled(false);
                    break;
                case 2:
                    this.specifyImageRadio.setSelected(true);
                    this.setControlsEnabled(true);
                    // The placeholder path is shown in blue; a real path uses the normal text
                    // color.
                    this.pathField.setForeground(imgpath != null ? DesignerColors.getTextColor() : Color.blue);
                    this.nameField.setForeground(DesignerColors.getTextColor());
                    break;
                default:
                    System.err.println("InstallPanelActionDashboard (ERROR): unrecognized image options directive");
                }
            }
        }

        private void setControlsEnabled(boolean enabled) {
            this.chooseButton.setEnabled(enabled);
            this.previewButton.setEnabled(enabled);
            this.pathLabel.setEnabled(enabled);
            this.nameLabel.setEnabled(enabled);
            // Only disabling recolors the fields. Option 2 sets their colors itself after
            // enabling, so enabling never leaves them grey.
            if(!enabled) {
                this.pathField.setForeground(DesignerColors.getDisabledForeground());
                this.nameField.setForeground(DesignerColors.getDisabledForeground());
            }
        }

        public void actionPerformed(ActionEvent e) {
            Component src = (Component)e.getSource();
            String imageSpecifier;
            if(src == this.chooseButton) {
                ZeroGFileDialog jaFileDialog = new ZeroGFileDialog(GfxUtil.getParentFrame(InstallPanelActionDashboard.this), "Select Image File", FileDialog.LOAD);
                CenteredDialog.centerOnParent(jaFileDialog);
                jaFileDialog.setVisible(true);
                if(jaFileDialog.isImageFile()) {
                    // Path is fired before name. The reload below runs even when the dialog is
                    // cancelled or the file is not an image.
                    CustomizerPanel.firePropertyChange(this.panelAction, "imagePath", null, jaFileDialog.getDirectory());
                    CustomizerPanel.firePropertyChange(this.panelAction, "imageName", null, jaFileDialog.getFile());
                }
                this.loadFromAction();
            } else if(src == this.previewButton) {
                // A missing or blank name means there is nothing to preview.
                if(this.nameField.getText() == null || this.nameField.getText().trim().equals("")) {
                    return;
                }
                // The substituted path and the name are joined with no separator, so the path must
                // end in one: a substituted "/img/" and "a.png" give "/img/a.png".
                imageSpecifier = new StringBuffer().append(ZGPathManager.getInstance().getSubstitutedFilePath(this.pathField.getText())).append(this.nameField.getText()).toString();
                Image img = GfxUtil.loadImageFromSpecifier(imageSpecifier, this);
                PreviewDialog iaFrame = new PreviewDialog(GfxUtil.getParentFrame(InstallPanelActionDashboard.this), img, true);
                iaFrame.setVisible(true);
            } else if(src == this.defaultImageRadio) {
                // Each radio fires its option code and reloads, and the reload enables or disables
                // Choose, Preview and the labels for that option.
                CustomizerPanel.firePropertyChange(this.panelAction, "imageOption", null, new Integer(1));
                this.loadFromAction();
            } else if(src == this.noImageRadio) {
                CustomizerPanel.firePropertyChange(this.panelAction, "imageOption", null, new Integer(0));
                this.loadFromAction();
            } else if(src == this.specifyImageRadio) {
                CustomizerPanel.firePropertyChange(this.panelAction, "imageOption", null, new Integer(2));
                this.loadFromAction();
            }
        }

        /**
         * Static entry point the outer dashboard uses to reload a given image tab from its action.
         */
        public static void reload(ImageOptionCustomizer customizer) {
            customizer.loadFromAction();
        }
    }
}

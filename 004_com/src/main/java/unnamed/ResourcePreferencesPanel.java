/*
 * Preferences panel for resource search paths: plugins, VM packs, JVM specs and, when
 * Installer.featureIsEnabled(20) is true, VM templates. The constructor creates all four label and
 * field pairs, stacks each visible pair in its own titled section, and fills every field from the
 * global Preferences. savePreferences copies the field text into the Preferences object it is
 * given and asks the JVM spec, bundled VM and baseline VM helpers to refresh or store their paths.
 * Only layoutComponents and savePreferences test the feature flag, and they use the same check, so
 * the template path is saved only when its section is shown.
 */
package unnamed;

import com.mirebex.ia.vapp.managers.BaselineVMManager;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.ia.designer.util.ChooseBundledVMs;
import com.zerog.ia.designer.util.DiscoverJavaVMSpecFileUtility;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This class represents the resources preferences panel
 *
 */
public class ResourcePreferencesPanel extends GridBagPanel {

    /**
     * Each label and field pair backs one titled section. The template pair is created and loaded
     * even when its section is not added to the panel.
     */
    private MultiLineLabel pluginPathsLabel;
    private ValidatedTextField pluginPathsField;

    private MultiLineLabel vmPackPathsLabel;
    private ValidatedTextField vmPackPathsField;

    private MultiLineLabel jvmSpecsLabel;
    private ValidatedTextField jvmSpecsField;

    private MultiLineLabel vmTemplatesLabel;
    private ValidatedTextField vmTemplatesField;

    /**
     * ResourcePreferencesPanel constructor
     */
    public ResourcePreferencesPanel() {
        super();
        createComponents();
        layoutComponents();
        loadPreferences();
    }

    private void createComponents() {
        pluginPathsLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Preferences.ResourcesPanel.pluginPathsDescription"));
        pluginPathsLabel.setFont(DesignerFonts.labelFont);
        // Twenty columns only sets the preferred width; the HORIZONTAL fill used in the layout
        // lets the field grow past it.
        pluginPathsField = new ValidatedTextField(20);

        jvmSpecsLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Preferences.ResourcesPanel.jvmSpecsDescription"));
        jvmSpecsLabel.setFont(DesignerFonts.labelFont);
        jvmSpecsField = new ValidatedTextField(20);

        vmPackPathsLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Preferences.ResourcesPanel.vmPackPathsDescription"));
        vmPackPathsLabel.setFont(DesignerFonts.labelFont);
        vmPackPathsField = new ValidatedTextField(20);

        vmTemplatesLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Preferences.ResourcesPanel.vmTemplatesPathDescription"));
        vmTemplatesLabel.setFont(DesignerFonts.labelFont);
        vmTemplatesField = new ValidatedTextField(20);
    }

    private void layoutComponents() {
        // Row index in this panel's grid. Each later section uses ++row, so sections stack without
        // gaps whether or not the template section is added.
        int row = 0;

        // plugin paths
        GridBagPanel pluginPathPanel = new GridBagPanel();
        // Default title border, font and color. The black theme replaces all three, and every
        // section below reuses these variables so all titles look the same.
        Border border = new ZGEtchedBorder();
        Font tabFont = DesignerFonts.titleFont;
        Color tabFontColor = Color.black;
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            border = DesignerColorPalette.getSectionBorder();
            tabFont = DesignerColorPalette.getSectionFont();
            tabFontColor = DesignerColorPalette.getHeaderOneFGColor();
        }
        pluginPathPanel.setBorder(BorderFactory.createTitledBorder(border,
                " " + IAResourceBundle.getValue("Designer.Preferences.ResourcesPanel.pluginPaths") + " ",
                TitledBorder.LEFT,
                TitledBorder.TOP,
                tabFont,
                tabFontColor));
        // The description spans the whole first row of the section, and its field goes on the row
        // below.
        pluginPathPanel.add(pluginPathsLabel,
                0, 0,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(0, 10, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        pluginPathPanel.add(pluginPathsField,
                1, 1,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(3, 10, 5, 10),
                GridBagConstraints.WEST, 1, 0);
        // The first section takes row 0. weightx 1 with HORIZONTAL fill stretches each section to
        // the width of the panel.
        this.add(pluginPathPanel,
                0, row,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(5, 10, 0, 10),
                GridBagConstraints.WEST, 1, 0);

        // VM pack paths
        GridBagPanel vmPackPathPanel = new GridBagPanel();
        vmPackPathPanel.setBorder(BorderFactory.createTitledBorder(border,
                " " + IAResourceBundle.getValue("Designer.Preferences.ResourcesPanel.vmPackPaths") + " ",
                TitledBorder.LEFT,
                TitledBorder.TOP,
                tabFont,
                tabFontColor));
        vmPackPathPanel.add(vmPackPathsLabel,
                0, 0,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(0, 10, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        vmPackPathPanel.add(vmPackPathsField,
                1, 1,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(3, 10, 5, 10),
                GridBagConstraints.WEST, 1, 0);
        // The VM pack section is row 1. Sections appear on screen in the order of these row
        // values, not in the order the fields are created or saved.
        this.add(vmPackPathPanel,
                0, ++row,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(5, 10, 0, 10),
                GridBagConstraints.WEST, 1, 0);

        GridBagPanel jvmSpecPanel = new GridBagPanel();
        jvmSpecPanel.setBorder(BorderFactory.createTitledBorder(border,
                " " + IAResourceBundle.getValue("Designer.Preferences.ResourcesPanel.jvmPackPaths") + " ",
                TitledBorder.LEFT,
                TitledBorder.TOP,
                tabFont,
                tabFontColor));
        jvmSpecPanel.add(jvmSpecsLabel,
                0, 0,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(0, 10, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        jvmSpecPanel.add(jvmSpecsField,
                1, 1,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(3, 10, 5, 10),
                GridBagConstraints.WEST, 1, 0);
        // The JVM spec section is row 2, the last row that is always present.
        this.add(jvmSpecPanel,
                0, ++row,
                GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(5, 10, 0, 10),
                GridBagConstraints.WEST, 1, 0);
        
        // The template section is added only when this check passes. Without it, row stays at 2
        // and the spacer takes row 3 instead of row 4.
        if (Installer.featureIsEnabled(20)){
            // template paths
            GridBagPanel vmPackTemplatePathPanel = new GridBagPanel();
            vmPackTemplatePathPanel.setBorder(BorderFactory.createTitledBorder(border,
                    " " + IAResourceBundle.getValue("Designer.Preferences.ResourcesPanel.vmTemplatesPath") + " ",
                    TitledBorder.LEFT,
                    TitledBorder.TOP,
                    tabFont,
                    tabFontColor));
            vmPackTemplatePathPanel.add(vmTemplatesLabel,
                    0, 0,
                    GridBagConstraints.REMAINDER, 1,
                    GridBagConstraints.HORIZONTAL,
                    new java.awt.Insets(0, 10, 0, 10),
                    GridBagConstraints.WEST, 1, 0);
            vmPackTemplatePathPanel.add(vmTemplatesField,
                    1, 1,
                    GridBagConstraints.REMAINDER, 1,
                    GridBagConstraints.HORIZONTAL,
                    new java.awt.Insets(3, 10, 5, 10),
                    GridBagConstraints.WEST, 1, 0);
            
            
            this.add(vmPackTemplatePathPanel,
                    0, ++row,
                    GridBagConstraints.REMAINDER, 1,
                    GridBagConstraints.HORIZONTAL,
                    new java.awt.Insets(5, 10, 0, 10),
                    GridBagConstraints.WEST, 1, 0);
            
        }
        

        // put a spacer at the bottom
        Spacer spacer = new Spacer();
        // The spacer spans the remaining rows and columns with weight 1 in both directions. The
        // sections have a vertical weight of 0, so the spacer takes all the extra height and keeps
        // them packed at the top.
        this.add(spacer,
                0, ++row,
                GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,
                GridBagConstraints.BOTH,
                new java.awt.Insets(10, 0, 0, 0),
                GridBagConstraints.WEST, 1, 1);
    }

    private void loadPreferences() {
        // Reads from the global Preferences instance, passing an empty string as the fallback for
        // each key.
        Preferences preferences = Preferences.getPreferences();
        String value = preferences.getStringProperty("designer.resource.paths.plugin", "");
        pluginPathsField.setText(value);
        value = preferences.getStringProperty("designer.resource.paths.vmpack", "");
        vmPackPathsField.setText(value);
        value = preferences.getStringProperty("designer.resource.paths.jvmspecs", "");
        jvmSpecsField.setText(value);
        // Loaded whatever the feature state. When the feature is off, savePreferences skips this
        // key, so the stored value is left unchanged.
        value = preferences.getStringProperty("designer.resource.paths.vmtemplates", "");
        vmTemplatesField.setText(value);
    }

    /**
     * Writes into the Preferences object passed in, which may not be the global instance that
     * loadPreferences read. The method only sets values and triggers refreshes; it does not
     * persist them.
     */
    public void savePreferences(Preferences preferences) {
        String value;
        String pathValue;
        value = pluginPathsField.getText();
        preferences.setStringProperty("designer.resource.paths.plugin", value);

        value = jvmSpecsField.getText();
        preferences.setStringProperty("designer.resource.paths.jvmspecs", value);

        // The refresh runs after the jvmspecs path is set on the given preferences and before the
        // VM pack paths are handed off.
        DiscoverJavaVMSpecFileUtility.getInstance().refreshJVMSpecs();
        pathValue = vmPackPathsField.getText();
        // The VM pack text is not set under a key here. The raw field text and the preferences
        // object both go to ChooseBundledVMs, which does the storing.
        ChooseBundledVMs.storeVMPackResourcePaths(pathValue, preferences);

        // Uses the same check as layoutComponents. The template text is stored under its own key
        // and is also passed, with the same preferences, to BaselineVMManager.
        if (Installer.featureIsEnabled(20)){
            pathValue = vmTemplatesField.getText();
            preferences.setStringProperty("designer.resource.paths.vmtemplates", pathValue);
            BaselineVMManager.getInstance().storeBaselinevmResourcePaths(pathValue, preferences);
        }
    }
}

/*
 * Builds and runs a designer customizer panel for the installer's own Java VM settings: the list
 * of accepted VMs, minimum and maximum heap size, extra installer arguments, how a bundled VM is
 * installed and where, and extra classpath entries. createUI creates the controls, lays them out
 * in bordered sections through layoutPanels and registers this object as their listener. setup
 * then copies the current values from the installer and its BuildSettings into the controls. User
 * edits flow back the other way: the text, action, item and classpath callbacks each push one
 * named property through firePropertyChange. The suppressEvents flag is raised only while setup
 * runs, and it stops the item and action callbacks from writing back the values setup is loading.
 */
package com.zerog.ia.designer.customizers;

import unnamed.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.gui.AdditionalClasspathPanel;
import com.zerog.ia.designer.gui.AdditionalClasspathPanelListener;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.util.ZGEtchedBorder;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import unnamed.MagicFolderChoice;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import unnamed.DesignerFonts;
import unnamed.SimpleTextListener;
import unnamed.PanelStyler;
import unnamed.ThemedLabel;
import unnamed.ScrollingList;
import unnamed.ThemedCheckBox;
import unnamed.ThemedComboBox;
import unnamed.Spacer;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;
import unnamed.MultiLineLabel;

/**
 * Acts as the listener for every control it builds. The callbacks tell controls apart by comparing
 * the event source with the fields below, so each field must hold the same instance that was
 * registered.
 */
public class TJVMInstallerSettings extends TaskCustomizer implements SimpleTextListener, ItemListener, ActionListener, AdditionalClasspathPanelListener{
  
  private MultiLineLabel introLabel;
  private ValidatedTextField validVMListField;
  private ThemedLabel validVMListLabel;
  private MultiLineLabel heapSizeHintLabel;
  private ValidatedTextField minHeapSizeField;
  private ValidatedTextField maxHeapSizeField;
  private ThemedLabel minHeapSizeLabel;
  private ThemedLabel maxHeapSizeLabel;
  
  /**
   * Combo of base install folders. itemStateChanged stores the selected folder's id as
   * JREInstallDirectory, and setup selects the folder whose id the installer holds.
   */
  private MagicFolderChoice jreDirectoryComboBox;
  private ThemedCheckBox installBundledVmCheckBox;
  private ThemedCheckBox launchAnywhereOnlyCheckBox;
  private ThemedCheckBox onlyIfVmNotFoundCheckBox;
  /**
   * Shows the inverse of the installer's uninstallJRE flag: checked means uninstallJRE is false.
   */
  private ThemedCheckBox keepBundledVmCheckBox;
  private ThemedLabel vmInstallFolderLabel;  
  private ThemedLabel separatorLabel;
  /**
   * Folder name shown after the "/" separator label, under the base folder chosen in the combo. It
   * is stored on the installer as JREDirectoryName.
   */
  private ValidatedTextField folderNameField;
  /**
   * True only while setup loads values into the controls. itemStateChanged and actionPerformed
   * return at once while it is set.
   */
  private boolean suppressEvents =false;
  
  private ThemedLabel platformLabel;
  private ThemedComboBox platformComboBox;
  private JZGButton addButton;
  private JZGButton removeButton;
  private JZGButton upButton;
  private JZGButton downButton;
  private ScrollingList searchResultsView;
  
  private MultiLineLabel argumentsHintLabel;
  private ThemedLabel argumentsLabel;
  private ValidatedTextField argumentsField;
  /**
   * The classpath editor. layoutPanels declares a local variable with the same name for its
   * bordered wrapper, so there it reaches this field as this.classpathPanel.
   */
  private AdditionalClasspathPanel classpathPanel;
  private ThemedLabel classpathNoteLabel;
  public TJVMInstallerSettings(ZGTaskButton zgButton) {
    super(zgButton);
   }

  public TJVMInstallerSettings(ZGTaskButton zgButton, DesignerHost designerHost) {
    super(zgButton, designerHost);
  }

  /**
   * Every control is created here before layoutPanels and registerListeners run, because both read
   * these fields and would hit null otherwise. No values are filled in here; setup does that.
   */
  public void createUI() {
    

    setAccentColor(DesignerColorPalette.getDesignerColorTwo());
    setForeground(Color.black);
    setBackground(Dashboard.backgroundColor);
    setFont(DesignerFonts.labelFont);
 
    introLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.youCanSpecifyJavaVM"));
    introLabel.setFont(DesignerFonts.labelFont);

    validVMListLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.validVMlist"));
    validVMListField = new ValidatedTextField();

    heapSizeHintLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.youCanDoIt"));
    heapSizeHintLabel.setFont(DesignerFonts.labelFont);

    minHeapSizeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.minimumHeapSize"));
    maxHeapSizeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.maximumHeapSize"));

    minHeapSizeField = new ValidatedTextField();
    // Heap sizes accept digits only, yet textActionPerformed still passes them on as strings.
    minHeapSizeField.setNumericOnly(true);

    maxHeapSizeField = new ValidatedTextField();
    maxHeapSizeField.setNumericOnly(true);


//bundle

    vmInstallFolderLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TOperation.vmInstallFolder"));
    jreDirectoryComboBox = Dashboard.createFeatureComponent();
    separatorLabel = new ThemedLabel("/");
    folderNameField = new ValidatedTextField();
    // Rejects path separators and the characters Windows forbids in file names, so the text stays
    // a single folder name under the base folder picked in the combo.
    folderNameField.setRejectedChars("\\/:*?\"<>|");

    installBundledVmCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.installBundledVirtualMachine"), false);
    // Starts checked, but setup overwrites it with whether bundledJREInstall equals 2.
    launchAnywhereOnlyCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.onlyWhenInstallingLaunchAnywhere"), true);
    onlyIfVmNotFoundCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.onlyWhenVMNotFound"), false);
    keepBundledVmCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.TOperation.doNotRemoveBundledVM"), false);

    // itemStateChanged reports only the selected folder's id, so the folders listed here bound the
    // ids a user can store as JREInstallDirectory.
    jreDirectoryComboBox.addFolder(MagicFolder.get(7));
    jreDirectoryComboBox.addFolder(MagicFolder.get(158));
    jreDirectoryComboBox.addFolder(MagicFolder.get(16));
    jreDirectoryComboBox.addFolder(MagicFolder.get(996));
    jreDirectoryComboBox.addFolder(MagicFolder.get(11));

    jreDirectoryComboBox.addFolder(MagicFolder.get(2));
    jreDirectoryComboBox.addFolder(MagicFolder.get(22));
    jreDirectoryComboBox.addFolder(MagicFolder.get(23));
    jreDirectoryComboBox.addFolder(MagicFolder.get(25));
    jreDirectoryComboBox.addFolder(MagicFolder.get(24));
    jreDirectoryComboBox.addFolder(MagicFolder.get(999));
    jreDirectoryComboBox.addFolder(MagicFolder.get(998));
    jreDirectoryComboBox.addFolder(MagicFolder.get(997));
    jreDirectoryComboBox.addFolder(MagicFolder.get(981));
    jreDirectoryComboBox.addFolder(MagicFolder.get(983));
    jreDirectoryComboBox.addFolder(MagicFolder.get(993));
    

    // The combo is the only control registered for item events, and itemStateChanged still filters
    // by source.
    jreDirectoryComboBox.addItemListener(this);


//search

    
    platformLabel = new ThemedLabel( IAResourceBundle.getValue("Designer.BuildConfigurations.jvmresolution.search.jvmPlatformLbl") );
    // Subclassed to widen the preferred size by 20 percent and to report that preferred size as
    // both the current and the minimum size, so a layout cannot squeeze it narrower.
    platformComboBox = new ThemedComboBox() {
      public Dimension getPreferredSize() {
        Dimension sz = super.getPreferredSize();
        // Example: a preferred width of 150 becomes 150 * 1.2 = 180. intValue truncates, so 113
        // becomes 135.6 and then 135.
        Double width = new Double(sz.width);
        sz.width = new Double(width.doubleValue() * 1.2).intValue();
        return sz; 
      }
      public Dimension getSize() {
        return getPreferredSize();
      }
      public Dimension getMinimumSize() {
        return getPreferredSize();
      }
    }; 
    platformComboBox.addItem(IAResourceBundle.getValue("Designer.Customizer.windows"));
    platformComboBox.addItem(IAResourceBundle.getValue("Designer.Customizer.TBuild.aix"));
    platformComboBox.addItem(IAResourceBundle.getValue("Designer.Customizer.TBuild.hpux"));
    platformComboBox.addItem(IAResourceBundle.getValue("Designer.Customizer.TBuild.linux"));
    platformComboBox.addItem(IAResourceBundle.getValue("Designer.Customizer.TBuild.solaris"));
    

    addButton = new JZGButton( IAResourceBundle.getValue("Designer.BuildConfigurations.jvmresolution.search.addBtn") );
    removeButton = new JZGButton( IAResourceBundle.getValue("Designer.BuildConfigurations.jvmresolution.search.removeBtn") );
    upButton = new JZGButton( IAResourceBundle.getValue("Designer.BuildConfigurations.jvmresolution.search.upBtn") );
    downButton = new JZGButton( IAResourceBundle.getValue("Designer.BuildConfigurations.jvmresolution.search.downBtn") );
    searchResultsView = new ScrollingList();

//end search

//command line arguments
    
    argumentsHintLabel = new MultiLineLabel(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.youCanSetAdditionCommandLineArguments"));
    argumentsField = new ValidatedTextField();
    argumentsLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.additionalArguments"));
    
//end command line arguments
    
//classpath
    classpathPanel = new AdditionalClasspathPanel();
    // Classpath edits come back through additionalClasspathChanged rather than through the text or
    // action callbacks.
    classpathPanel.addAdditionalClasspathPanelListener(this);
    classpathNoteLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.additionalClasspathNote"));
//end classpath

    layoutPanels();
    registerListeners();
    PanelStyler.apply(this);

    // Runs after PanelStyler.apply, so in the black theme these three hint labels end up with the
    // default designer font, whatever the styler set.
    if( DesignerColorPalette.DESIGNER_THEME_BLACK ) {
      heapSizeHintLabel.setFont( DesignerColorPalette.DESIGNER_DEFAULT_FONT );
      introLabel.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
      argumentsHintLabel.setFont( DesignerColorPalette.DESIGNER_DEFAULT_FONT );
    }
  }


  /**
   * Text fields report through textActionPerformed, and checkboxes through actionPerformed.
   */
  private void registerListeners() {
    validVMListField.addTextListener(this);
    minHeapSizeField.addTextListener(this);
    maxHeapSizeField.addTextListener(this);
    folderNameField.addTextListener(this);

    installBundledVmCheckBox.addActionListener(this);
    launchAnywhereOnlyCheckBox.addActionListener(this);
    onlyIfVmNotFoundCheckBox.addActionListener(this);
    keepBundledVmCheckBox.addActionListener(this);

    //search
    addButton.addActionListener(this);
    removeButton.addActionListener(this);
    upButton.addActionListener(this);
    downButton.addActionListener(this);
    platformComboBox.addActionListener(this);
    //end search

    //arguments
    argumentsField.addTextListener(this);
  }
  
  public void itemStateChanged(ItemEvent e) {
    if (suppressEvents) {
      return;
    }
    if ((Component)e.getSource() == jreDirectoryComboBox) {
      // Pushes the selected folder's numeric id, boxed as an Integer, as the installer's
      // JREInstallDirectory property.
      firePropertyChange(getInstaller(), "JREInstallDirectory", null, new Integer(jreDirectoryComboBox.getSelectedFolder().getId()));
    }
  }

  

  /**
   * Stacks bordered sections on a grid: the VM list and heap panels sit side by side in row 1,
   * arguments in row 2, the bundled VM in row 3, the classpath in row 4 and a stretching spacer
   * last. Each section picks its border, background and title font according to
   * DESIGNER_THEME_BLACK.
   */
  private void layoutPanels() {
    int row = 0;

    //section 1
    GridBagPanel vmListPanel = new GridBagPanel();
    if( DesignerColorPalette.DESIGNER_THEME_BLACK ) {
      vmListPanel.setBackground(Color.white);
      vmListPanel.setBorder(BorderFactory.createTitledBorder(
        DesignerColorPalette.getSectionBorder(),
        


        " " + IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.installerValidVMlist") + " ",
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerColorPalette.getSectionFont(),
        DesignerColorPalette.getHeaderOneFGColor()
      ));
    }
    else {
      vmListPanel.setBackground(getBackground());
      vmListPanel.setBorder(BorderFactory.createTitledBorder(
        new ZGEtchedBorder(),
        


        " " + IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.installerValidVMlist") + " ",
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerFonts.titleFont
      ));
    }
    
    // The width argument 0 sits in the slot where the arguments section's outer add passes
    // GridBagConstraints.REMAINDER, and REMAINDER's value is 0. So the hint spans the rest of the
    // row above the label and field pair.
    vmListPanel.add(
      introLabel,
      0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0
    );

    vmListPanel.add(
      validVMListLabel,
      0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), GridBagConstraints.WEST, 0.0, 0.0
    );
    vmListPanel.add(
      validVMListField,
      1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), GridBagConstraints.WEST, 1.0, 0.0
    );
    
    // Sections 1 and 2 both have weight 1.0 across, so the row's spare width is split evenly
    // between the two panels.
    add(
      vmListPanel,
      0, ++row, 1, 1, GridBagConstraints.BOTH, new Insets(5, 10, 0, 5), GridBagConstraints.WEST, 1.0, 0.0
    );
    
    //section 2, placed in the same row as section 1
    GridBagPanel vmHeapSizePanel = new GridBagPanel();
    if( DesignerColorPalette.DESIGNER_THEME_BLACK ) {
      vmHeapSizePanel.setBackground(Color.white);
      vmHeapSizePanel.setBorder(BorderFactory.createTitledBorder(
        DesignerColorPalette.getSectionBorder(),
        


        " " + IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.installerVMheapSize") + " ",
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerColorPalette.getSectionFont(),
        DesignerColorPalette.getHeaderOneFGColor()
      ));
    }
    else {
      vmHeapSizePanel.setBackground(getBackground());
      vmHeapSizePanel.setBorder(BorderFactory.createTitledBorder(
        new ZGEtchedBorder(),
        


        " " + IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.installerVMheapSize") + " ",
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerFonts.titleFont
      ));
    }
    vmHeapSizePanel.add(
      heapSizeHintLabel,
      0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), GridBagConstraints.WEST, 1.0, 0.0
    );
    vmHeapSizePanel.add(
      minHeapSizeLabel,
      0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0
    );
    vmHeapSizePanel.add(
      minHeapSizeField,
      1, 1,  0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0
    );
    vmHeapSizePanel.add(
      maxHeapSizeLabel,
      0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), GridBagConstraints.WEST, 0.0, 0.0
    );
    vmHeapSizePanel.add(
      maxHeapSizeField,
      1, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), GridBagConstraints.WEST, 1.0, 0.0
    );
    
    add(
      vmHeapSizePanel,
      1, row, 1, 1, GridBagConstraints.BOTH, new Insets(5, 10, 0, 5), GridBagConstraints.WEST, 1.0, 0.0
    );
    
    //section 3
    GridBagPanel argumentsPanel = new GridBagPanel();
    if( DesignerColorPalette.DESIGNER_THEME_BLACK ) {
      argumentsPanel.setBackground(Color.white);
      argumentsPanel.setBorder(BorderFactory.createTitledBorder(
        DesignerColorPalette.getSectionBorder(),
        


        " " + IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.optionalInstallerArguments") + " ",
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerColorPalette.getSectionFont(),
        DesignerColorPalette.getHeaderOneFGColor()
      ));
    }
    else {
      argumentsPanel.setBackground(getBackground());
      argumentsPanel.setBorder(BorderFactory.createTitledBorder(
        new ZGEtchedBorder(),
        


        " " + IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.optionalInstallerArguments") + " ",
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerFonts.titleFont
      ));
    }
    argumentsPanel.add(
      argumentsHintLabel,
      0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), GridBagConstraints.WEST, 1.0, 1.0
    );
    argumentsPanel.add(
      argumentsLabel,
      0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), GridBagConstraints.WEST, 0.0, 0.0
    );
    argumentsPanel.add(
      argumentsField,
      1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 5), GridBagConstraints.WEST, 1.0, 1.0
    );
    
    // Spans both columns used by sections 1 and 2, so the arguments panel sits full width beneath
    // them.
    add(
      argumentsPanel,
      0, ++row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), GridBagConstraints.WEST, 1.0, 0.0
    );

    //section 4 - bundle vm
    GridBagPanel vmPanel = new GridBagPanel();
    if( DesignerColorPalette.DESIGNER_THEME_BLACK ) {
      vmPanel.setBackground(Color.white);
      vmPanel.setBorder(BorderFactory.createTitledBorder(
        DesignerColorPalette.getSectionBorder(),
        


        IAResourceBundle.getValue("Designer.Customizer.TOperation.bundledVirtualMachine"),
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerColorPalette.getSectionFont(),
        DesignerColorPalette.getHeaderOneFGColor()
      ));
    }
    else {
      vmPanel.setBorder(BorderFactory.createTitledBorder(
        new ZGEtchedBorder(),
        


        IAResourceBundle.getValue("Designer.Customizer.TOperation.bundledVirtualMachine"),
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerFonts.titleFont
      ));
    }
    
    vmPanel.add(
      installBundledVmCheckBox,
      0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0
    );

    // The folder label sits in column 1 of row 0, above the combo, separator and name field of row
    // 1, with the same 50-pixel left inset.
    vmPanel.add(
      vmInstallFolderLabel,
      1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), GridBagConstraints.WEST, 1.0, 0.0
    );

    // The 30-pixel left inset, against 10 for the install checkbox, indents the options that
    // depend on that checkbox.
    vmPanel.add(
      launchAnywhereOnlyCheckBox,
      0, 1, 1, 1, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0.0, 1.0
    );
    // The -10 top inset pulls the combo, separator and name field up by 10 pixels, toward the
    // folder label above them.
    vmPanel.add(
      jreDirectoryComboBox,
      1, 1, 1, 1, GridBagConstraints.NONE, new Insets(-10, 50, 0, 0), GridBagConstraints.WEST, 0.0, 0.0
    );
    vmPanel.add(
      separatorLabel,
      2, 1, 1, 1, GridBagConstraints.NONE, new Insets(-10, 3, 0, 0), GridBagConstraints.WEST, 0.0, 0.0
    );
    vmPanel.add(
      folderNameField,
      3, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(-10, 3, 0, 10), GridBagConstraints.WEST, 1.0, 0.0
    );
    vmPanel.add(
      onlyIfVmNotFoundCheckBox,
      0, 2, 0, 1, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), GridBagConstraints.WEST, 0.0, 1.0
    );
    vmPanel.add(
      keepBundledVmCheckBox,
      0, 3, 0, 1, GridBagConstraints.NONE, new Insets(3, 10, 10, 0), GridBagConstraints.WEST, 0.0, 1.0
    );
    
    // Empty filler with weight 1.0 in both directions takes the extra space at the lower right, so
    // the other controls keep their place.
    vmPanel.add(
      new ThemedLabel(),
      1, 2, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0, 1.0
    );

    // The black theme uses a 5-pixel right inset and other themes use 10. The classpath section
    // reuses this value so the two full-width sections line up.
    int rightInset = 10;
    if (DesignerColorPalette.DESIGNER_THEME_BLACK)
      rightInset = 5;
    add(
      vmPanel,
      0, ++row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, rightInset), GridBagConstraints.NORTHWEST, 1.0, 0.0
    );
    

    //section 5 - classpath    
    GridBagPanel classpathPanel = new GridBagPanel();
    // The local classpathPanel declared just above hides the field of the same name. From here on,
    // the bare name is the bordered wrapper and this.classpathPanel is the editor.
    if( DesignerColorPalette.DESIGNER_THEME_BLACK ) {
      classpathPanel.setBackground(Color.white);
      classpathPanel.setBorder(BorderFactory.createTitledBorder(
        DesignerColorPalette.getSectionBorder(),
        


        " " + IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.additionalClasspathTitle") + " ",
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerColorPalette.getSectionFont(),
        DesignerColorPalette.getHeaderOneFGColor()
      ));
    }
    else {
      classpathPanel.setBackground(getBackground());
      classpathPanel.setBorder(BorderFactory.createTitledBorder(
        new ZGEtchedBorder(),
        


        " " + IAResourceBundle.getValue("Designer.Customizer.TInstallerSettings.additionalClasspathTitle") + " ",
        TitledBorder.LEFT,
        TitledBorder.TOP,
        DesignerFonts.titleFont
      ));
    }
    // Width 0 with fill BOTH lets the editor take the whole first row of the wrapper.
    classpathPanel.add(
      this.classpathPanel,
      0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), GridBagConstraints.WEST, 1.0, 1.0
    );
    classpathPanel.add(
      classpathNoteLabel,
      0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), GridBagConstraints.WEST, 0.0, 0.0
    );
    
    add(
      classpathPanel,
      0, ++row, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, rightInset), GridBagConstraints.NORTHWEST, 1.0, 0.0
    );        
    
    //search for JVM (the panel is built but not added to this customizer)
    
    GridBagPanel searchPanel = new GridBagPanel();
    searchPanel.constraints = new GridBagConstraints();
    searchPanel.setBackground(getBackground());

    // searchPanel.constraints is one shared object. Any field not set before an add keeps the
    // value from the previous add; for example, the next add still uses fill NONE and gridwidth 1.
    searchPanel.constraints.gridx = 0;
    searchPanel.constraints.gridy = 0;
    searchPanel.constraints.gridwidth = 1;
    searchPanel.constraints.gridheight = 1;
    searchPanel.constraints.fill = GridBagConstraints.NONE;
    searchPanel.constraints.anchor = GridBagConstraints.NORTHWEST;
    searchPanel.constraints.weightx = 0;
    searchPanel.constraints.weighty = 0;
    searchPanel.add(platformLabel,searchPanel.constraints);

    // The combo also keeps anchor NORTHWEST and weighty 0 from the previous add, and with weightx
    // 1 its column takes the spare width.
    searchPanel.constraints.gridx = 1;
    searchPanel.constraints.gridy = 0;
    searchPanel.constraints.weightx = 1;
    searchPanel.add(platformComboBox,searchPanel.constraints);

    searchPanel.constraints.gridx = 0;
    searchPanel.constraints.gridy = 1;
    searchPanel.constraints.fill = GridBagConstraints.BOTH;
    searchPanel.constraints.weightx = 1;
    searchPanel.constraints.weighty = 1;
    searchPanel.constraints.gridwidth = GridBagConstraints.REMAINDER;
    searchPanel.constraints.gridheight = 1;
    // REMAINDER width with fill BOTH and both weights 1 makes the list span the row and take all
    // spare space.
    searchPanel.add(searchResultsView, searchPanel.constraints);

    // JPanel's default FlowLayout puts the four buttons side by side; only the panel as a whole is
    // placed on the grid.
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setBackground(getBackground());
    buttonsPanel.add(addButton);
    buttonsPanel.add(removeButton);
    buttonsPanel.add(upButton);
    buttonsPanel.add(downButton);
    
    searchPanel.constraints.gridx = 0;
    searchPanel.constraints.gridy = 2;
    searchPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
    searchPanel.constraints.weightx = 1;
    searchPanel.constraints.weighty = 0;
    searchPanel.constraints.gridwidth = GridBagConstraints.REMAINDER;
    searchPanel.constraints.gridheight = 1;
    searchPanel.add(buttonsPanel,searchPanel.constraints);
    
    searchPanel.setBorder(BorderFactory.createTitledBorder(
      new ZGEtchedBorder(), 


      " " + IAResourceBundle.getValue("Designer.BuildConfigurations.jvmresolution.search.tab.title") + " ", 
      TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont
    ));
    
    // Weight 1.0 down makes this empty spacer take all leftover height, which holds the sections
    // above it at the top.
    add(
      new Spacer(),
      0, ++row, 0, 0, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0
    );
    //end search for JVM
  }

  /**
   * Copies installer state into the controls. With no installer it clears the flag and returns,
   * leaving the controls as createUI built them.
   */
  public void setup() {
    suppressEvents = true;

    if (getInstaller() != null) {
      // Text values come from the BuildSettings object and the rest come from the installer
      // itself. textActionPerformed writes back to the same two places.
      BuildSettings settings = (BuildSettings)getInstaller().getBuildSettings();
      validVMListField.setText(settings.getValidVMList());
      minHeapSizeField.setText(settings.getMinHeapSize());
      maxHeapSizeField.setText(settings.getMaxHeapSize());
      argumentsField.setText(settings.getOptionalInstallerArguments());
    } else {
      suppressEvents = false;
      return;
    }

    jreDirectoryComboBox.selectFolder(MagicFolder.get(getInstaller().getJREInstallDirectory()));
    folderNameField.setText(getInstaller().getJREDirectoryName());

    // A bundledJREInstall of 1 or 2 checks the install box, and 2 also checks the
    // LaunchAnywhere-only box. Any other value, such as the 4 that actionPerformed stores when the
    // box is cleared, leaves both unchecked.
    installBundledVmCheckBox.setSelected(getInstaller().getBundledJREInstall() == 1 || getInstaller().getBundledJREInstall() == 2);
    // The folder combo and name field, and below them the three dependent checkboxes, are enabled
    // only while the install box is checked. actionPerformed applies the same rule.
    jreDirectoryComboBox.setEnabled(installBundledVmCheckBox.isSelected());
    folderNameField.setEnabled(installBundledVmCheckBox.isSelected());
    launchAnywhereOnlyCheckBox.setSelected(getInstaller().getBundledJREInstall() == 2);
    onlyIfVmNotFoundCheckBox.setSelected(getInstaller().getOnlyInstallBundledVMIfOneNotFoundInSystem());
    keepBundledVmCheckBox.setSelected(!getInstaller().getUninstallJRE());

    launchAnywhereOnlyCheckBox.setEnabled(installBundledVmCheckBox.isSelected());
    onlyIfVmNotFoundCheckBox.setEnabled(installBundledVmCheckBox.isSelected());
    keepBundledVmCheckBox.setEnabled(installBundledVmCheckBox.isSelected());

    //classpath
    classpathPanel.setAdditionalClasspaths( getInstaller().getAdditionalClasspaths() );
    // Cleared only after every control is set, so itemStateChanged and actionPerformed ignore
    // anything raised by the loads above.
    suppressEvents = false;
  }
  
  /**
   * Turns checkbox clicks into installer property changes.
   */
  public void actionPerformed(ActionEvent e) {
    if (suppressEvents) {
      return;
    }
    
    Object source = e.getSource();
    
    // Both boxes feed one property, so a click on either recomputes it from both states. Example:
    // with install checked and LaunchAnywhere-only cleared, the value is 1. Checking
    // LaunchAnywhere-only then gives 2, and clearing install gives 4 whatever the other box shows.
    if ((source == installBundledVmCheckBox) || (source == launchAnywhereOnlyCheckBox)) {
      if (!installBundledVmCheckBox.isSelected()) {
        firePropertyChange(getInstaller(), "bundledJREInstall", null, new Integer(4));
      } else if (!launchAnywhereOnlyCheckBox.isSelected()) {
        firePropertyChange(getInstaller(), "bundledJREInstall", null, new Integer(1));
      } else {
        firePropertyChange(getInstaller(), "bundledJREInstall", null, new Integer(2));
      }
      
      // Re-applies the enable rule from setup, so the dependent controls follow the install box
      // after each change.
      launchAnywhereOnlyCheckBox.setEnabled(installBundledVmCheckBox.isSelected());
      onlyIfVmNotFoundCheckBox.setEnabled(installBundledVmCheckBox.isSelected());
      keepBundledVmCheckBox.setEnabled(installBundledVmCheckBox.isSelected());
      jreDirectoryComboBox.setEnabled(installBundledVmCheckBox.isSelected());
      folderNameField.setEnabled(installBundledVmCheckBox.isSelected());
    } else if (source == onlyIfVmNotFoundCheckBox) {
      firePropertyChange(getInstaller(), "onlyInstallBundledVMIfOneNotFoundInSystem", null, new Boolean(onlyIfVmNotFoundCheckBox.isSelected()));
    } else if (source == keepBundledVmCheckBox) {
      // Inverted: checking the keep box sends uninstallJRE as false.
      firePropertyChange(getInstaller(), "uninstallJRE", null, new Boolean(!keepBundledVmCheckBox.isSelected()));
    }
  }
  
  /**
   * Routes each text field's change to its own property. The VM list, heap sizes and arguments go
   * to the BuildSettings object, and the folder name goes to the installer. Each value is sent as
   * the field's raw text.
   */
  public void textActionPerformed(ZGSimpleTextEvent e) {
    Object source = e.getSource();
    BuildSettings buildSettings = (BuildSettings)getInstaller().getBuildSettings();
    if (source == validVMListField) {
      firePropertyChange(buildSettings, "validVMList", null, validVMListField.getText());
    } else if (source == minHeapSizeField) {
      firePropertyChange(buildSettings, "minHeapSize", null, minHeapSizeField.getText());
    } else if (source == maxHeapSizeField) {
      firePropertyChange(buildSettings, "maxHeapSize", null, maxHeapSizeField.getText());
    } else if (source == argumentsField) {
      firePropertyChange(buildSettings, "optionalInstallerArguments", null, argumentsField.getText());
    } else if (source == folderNameField) {
      firePropertyChange(getInstaller(), "JREDirectoryName", null, folderNameField.getText());
    }
  }  
  
  /**
   * Sends the panel's full current classpath list as additionalClasspaths to the object returned
   * by getObject(). The other callbacks target getInstaller() or its BuildSettings instead.
   */
  public void additionalClasspathChanged(AdditionalClasspathPanel panel){
    firePropertyChange(getObject(), "additionalClasspaths", null, panel.getAdditionalClasspaths());
  }

  
}

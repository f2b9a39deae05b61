/*
 * Edits where two Mac folder objects from the MagicFolder registry point, the shortcuts folder and
 * the install folder. For each, a folder chosen in a combo is paired with a path typed in a
 * filtered text field. setup copies both values from each folder object into the widgets, and
 * edits flow back through propertyChange as macMagicFolder for a combo and macMagicFolderPath for
 * a text field. The install folder row sits above the alias folder row, with a filler below that
 * takes the spare height.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.ui.gui.swing.JZGMagicFolderComboBox;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.ComponentStyler;
import unnamed.DesignerFonts;
import unnamed.FillerPanel;
import unnamed.FilteredTextField;
import unnamed.GridBagPanel;
import unnamed.TextActionEvent;
import unnamed.TextActionListener;
import unnamed.TextLabel;

public class TMacOS extends TaskCustomizer implements TextActionListener, ItemListener {

	private JZGMagicFolderComboBox shortcutsFolderCombo,installDirFolderCombo;
	private TextLabel shortcutsPathField,installDirPathField;
	private FilteredTextField shortcutsNameField,installDirNameField;
	
	public TMacOS(ZGTaskButton taskButton, DesignerHost parentFrame) {
		super(taskButton, parentFrame);
	}

	public void createUI() {
        setHeaderBackground(DesignerColorPalette.getDesignerColorThree());
		setForeground(Color.black);
		this.setBackground(Dashboard.CUSTOMIZER_BACKGROUND_THREE);
		setFont(DesignerFonts.DEFAULT_FONT);
		buildLayout();
		ComponentStyler.apply(this);
	}
	
	private void buildLayout() {
		
		shortcutsFolderCombo = new JZGMagicFolderComboBox();
		// Each combo keeps its font face and style but shrinks by the designer's font size offset.
		// For example, a 12-point font with an offset of 2 becomes 10 points.
		shortcutsFolderCombo.setFont(new Font(shortcutsFolderCombo.getFont().getName(),shortcutsFolderCombo.getFont().getStyle(),shortcutsFolderCombo.getFont().getSize() - DesignerFonts.getFontSizeOffset()));
		installDirFolderCombo  = new JZGMagicFolderComboBox();
		installDirFolderCombo.setFont(new Font(installDirFolderCombo.getFont().getName(),installDirFolderCombo.getFont().getStyle(),installDirFolderCombo.getFont().getSize() - DesignerFonts.getFontSizeOffset()));
		// A fixed separator label shown between each combo and its name field. Nothing in this
		// class changes its text.
		shortcutsPathField = new TextLabel("/");
		installDirPathField = new TextLabel("/");
		shortcutsNameField = new FilteredTextField( 20 );
		shortcutsNameField.setInvalidCharacters("\\:*?\"<>|");// characters rejected in the folder name
		installDirNameField = new FilteredTextField( 20 );
		installDirNameField.setInvalidCharacters("\\:*?\"<>|");// characters rejected in the folder name


		// display flags of the combo boxes
		shortcutsFolderCombo.setShowFlags( 134658 );
		// folders offered for the alias location
		shortcutsFolderCombo.addMagicFolder(MagicFolder.get(158));

		installDirFolderCombo.setShowFlags( 139023 );
		// folders offered for the install location
		installDirFolderCombo.addMagicFolder(MagicFolder.get(155));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(996));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(156));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(158));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(993));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(1111));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(1112));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(995));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(987));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(986));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(994));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(22));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(23));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(24));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(25));

		installDirFolderCombo.addMagicFolder(MagicFolder.get(255));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(11));
		installDirFolderCombo.addMagicFolder(MagicFolder.get(2));
		// The alias combo gets its second and last entry here, so it offers two folders, both also
		// in the install list.
		shortcutsFolderCombo.addMagicFolder(MagicFolder.get(1111));

		// Listeners are attached only after the entries are added, so selection events raised
		// while the combos are filled never reach itemStateChanged.
		shortcutsNameField.addTextActionListener(this);
		installDirNameField.addTextActionListener(this);
		
		shortcutsFolderCombo.addItemListener(this);
		installDirFolderCombo.addItemListener(this);
		// These give 10-pixel side gaps and an 8-pixel bottom gap (10 minus 2) around each widget
		// in both folder panels.
		int margin = 10;
		int space = 2;
		GridBagPanel defaultAliasFolderPanel = new GridBagPanel();
		defaultAliasFolderPanel.setBackground(this.getBackground());
		defaultAliasFolderPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder()," "+IAResourceBundle.getValue("Designer.Customizer.TMac.defaultAliasFolder")+" ",TitledBorder.LEFT,TitledBorder.TOP,DesignerFonts.TITLE_FONT));
		defaultAliasFolderPanel.add( shortcutsFolderCombo,  0,  0,  1, 1, GridBagConstraints.NONE, new Insets( 0,  margin,  margin-space,  0), GridBagConstraints.CENTER,  0.0f, 0.0f);
		defaultAliasFolderPanel.add( shortcutsPathField,  1,  0,  1, 1, GridBagConstraints.NONE, new Insets( 0,  margin,  margin-space,  0), GridBagConstraints.CENTER,  0.0f, 0.0f);
		// Only the name field stretches, with horizontal weight 1, and it also gets a right
		// margin. Extra width goes to the typed path, while the combo and separator keep their
		// preferred sizes.
		defaultAliasFolderPanel.add( shortcutsNameField,  2,  0,  0, 1, GridBagConstraints.HORIZONTAL, new Insets( 0,  margin,  margin-space,  margin), GridBagConstraints.CENTER,  1.0f, 0.0f);
		
		GridBagPanel defaultInstallFolderPanel = new GridBagPanel();
		defaultInstallFolderPanel.setBackground(this.getBackground());
		defaultInstallFolderPanel.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder()," "+IAResourceBundle.getValue("Designer.Customizer.TMac.defaultInstallFolder")+" ",TitledBorder.LEFT,TitledBorder.TOP,DesignerFonts.TITLE_FONT));
		defaultInstallFolderPanel.add( installDirFolderCombo,  0,  0,  1, 1, GridBagConstraints.NONE, new Insets( 0,  margin,  margin-space,  0), GridBagConstraints.CENTER,  0.0f, 0.0f);
		defaultInstallFolderPanel.add( installDirPathField,  1,  0,  1, 1, GridBagConstraints.NONE, new Insets( 0,  margin,  margin-space,  0), GridBagConstraints.CENTER,  0.0f, 0.0f);
		defaultInstallFolderPanel.add( installDirNameField,  2,  0,  0, 1, GridBagConstraints.HORIZONTAL, new Insets( 0,  margin,  margin-space,  margin), GridBagConstraints.CENTER,  1.0f, 0.0f);
		
		// The install panel takes row 1 and the alias panel row 2, both anchored north with no
		// vertical weight. The filler in row 3 has weight 1.0 both ways and absorbs the spare
		// space, which keeps the two panels at the top.
		add( defaultInstallFolderPanel,  0,  1,  1, 1, GridBagConstraints.HORIZONTAL, new Insets( margin,  margin,  0,  margin), GridBagConstraints.NORTH,  1.0f, 0.0f );
		add( defaultAliasFolderPanel,  0,  2,  1, 1, GridBagConstraints.HORIZONTAL, new Insets( margin,  margin,  0,  margin), GridBagConstraints.NORTH,  1.0f, 0.0f );
		add( new FillerPanel(),  0,  3,  0, 0, GridBagConstraints.BOTH, new Insets( 0,  0,  0,  0), GridBagConstraints.CENTER,  1.0f, 1.0f );
	}
	
	
	/**
	 * Reports the edited text as the macMagicFolderPath of the matching folder object. Events from
	 * any other source are ignored.
	 */
	public void textActionPerformed(TextActionEvent e) {
		Component source = (Component)e.getSource();
		if ( source == shortcutsNameField)
			propertyChange( this.getShortcutsFolder(), "macMagicFolderPath", null, shortcutsNameField.getText());
		else if ( source == installDirNameField)
			propertyChange( this.getInstallDirFolder(), "macMagicFolderPath", null, installDirNameField.getText());
	}

	/**
	 * Reports the combo's selected id as the macMagicFolder of the matching folder object. The
	 * event's state is not checked, so each item event reports the current selection.
	 */
	public void itemStateChanged(ItemEvent e) {
		Component source = (Component)e.getSource();
		if ( source == shortcutsFolderCombo)
			propertyChange( this.getShortcutsFolder(), "macMagicFolder", null, shortcutsFolderCombo.getSelectedMagicFolderId());
		else if ( source == installDirFolderCombo)
			propertyChange( this.getInstallDirFolder(), "macMagicFolder", null, installDirFolderCombo.getSelectedMagicFolderId());
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
	}

	/**
	 * Reads both values from the registry's folder objects on each call. Listeners are attached by
	 * then, so if setting the selection or text raises an event, the value just read is reported
	 * back to the same object.
	 */
	public void setup() {
		shortcutsFolderCombo.setSelectedMagicFolderId(this.getShortcutsFolder().getMacMagicFolder());
		shortcutsNameField .setText( this.getShortcutsFolder().getMacMagicFolderPath());
		
		installDirFolderCombo.setSelectedMagicFolderId(this.getInstallDirFolder().getMacMagicFolder());
		installDirNameField.setText( this.getInstallDirFolder().getMacMagicFolderPath());
	}

	/**
	 * Looks up id 158 on every call, so setup and the edit handlers act on whatever object the
	 * registry holds for that id. The cast requires that object to be a ShortcutsMF.
	 */
	private static ShortcutsMF getShortcutsFolder() {
		return (ShortcutsMF) MagicFolder.get( 158);
	}

	/**
	 * Looks up id 155 on every call, which is also the first entry in the install combo. The cast
	 * requires the object to be an InstallDirMF.
	 */
	private static InstallDirMF getInstallDirFolder() {
		return (InstallDirMF) MagicFolder.get( 155);
	}
}

/*
 * Builds the panel that edits Solaris defaults: a default link folder and a default install
 * folder, each a folder choice plus a typed sub-path, and a grid of read, write and execute boxes
 * for owner, group and other. Folder and path edits are fired as "solarisMagicFolder" and
 * "solarisMagicFolderPath" property changes on two shared folder objects looked up by id through
 * MagicFolder.get, not on the customized object. Permission box clicks are packed into a
 * three-digit octal string, fired as "unixPermissions" on the customized object, and then setup
 * reloads every control. setup reads folders and paths back from the same folder objects and
 * permissions from getInstaller(), so createUI must have built the controls first.
 */
package com.zerog.ia.designer.customizers;

import unnamed.PanelStyler;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;

import unnamed.CustomizerPanel;
import unnamed.ThemedCheckBox;
import unnamed.DesignerColors;
import unnamed.ValidatedTextField;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.MagicFolderChoice;
import unnamed.SimpleTextListener;

public class TSolaris extends TaskCustomizer implements ActionListener, ItemListener, SimpleTextListener
{

	/**
	 * Base folder choice for links; its selection is fired as solarisMagicFolder on the folder
	 * object returned by getShortcutsFolder.
	 */
	public MagicFolderChoice defaultLinkFolderCombo;

	public MagicFolderChoice defaultInstallFolderCombo;

	public ThemedLabel linkFolderSeparator;

	public ThemedLabel installFolderSeparator;

	/**
	 * Sub-path typed after the chosen link folder; it is fired as solarisMagicFolderPath on the
	 * same folder object the link combo uses.
	 */
	public ValidatedTextField linkFolderPathField;

	public ValidatedTextField installFolderPathField;

	/**
	 * Empty label that fills the top-left cell of the permissions grid, so the Read, Write and
	 * Execute headings sit over the box columns.
	 */
	public ThemedLabel cornerLabel;

	public ThemedLabel ownerLabel;

	public ThemedLabel groupLabel;

	public ThemedLabel otherLabel;

	public ThemedLabel readLabel;

	public ThemedLabel writeLabel;

	public ThemedLabel executeLabel;

	/**
	 * Nine boxes, one per permission bit; seven of them have this panel as action listener, and
	 * setup sets the checked state of all nine from the stored permission digits.
	 */
	public ThemedCheckBox ownerReadBox;

	public ThemedCheckBox ownerWriteBox;

	public ThemedCheckBox ownerExecuteBox;

	public ThemedCheckBox groupReadBox;

	public ThemedCheckBox groupWriteBox;

	public ThemedCheckBox groupExecuteBox;

	public ThemedCheckBox otherReadBox;

	public ThemedCheckBox otherWriteBox;

	public ThemedCheckBox otherExecuteBox;

	public TSolaris(ZGTaskButton ztb)
	{
		super(ztb);
	}

	/**
	 * Theme colors go on before buildLayout because each section panel copies getBackground() when
	 * it is built.
	 */
	public void createUI()
	{
		setAccentColor(DesignerColors.getSecondaryColor());
		setForeground(Color.black);
		setBackground(DesignerColors.getSecondaryColor());
		setFont(DesignerFonts.defaultFont);
		buildLayout();
		PanelStyler.apply(this);
	}

	private void buildLayout()
	{
		this.defaultLinkFolderCombo = new MagicFolderChoice();
		// The combo keeps its default font name and style, but its size is reduced by
		// DesignerFonts.getSizeDecrement().
		this.defaultLinkFolderCombo.setFont(new Font(defaultLinkFolderCombo.getFont().getName(), defaultLinkFolderCombo.getFont().getStyle(), defaultLinkFolderCombo.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		this.defaultInstallFolderCombo = new MagicFolderChoice();
		this.defaultInstallFolderCombo.setFont(new Font(defaultInstallFolderCombo.getFont().getName(), defaultInstallFolderCombo.getFont().getStyle(), defaultInstallFolderCombo.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		this.linkFolderSeparator = new ThemedLabel("/");
		this.installFolderSeparator = new ThemedLabel("/");
		this.linkFolderPathField = new ValidatedTextField(20);
		// The sub-path is shown after a "/" label; slash and backslash are accepted, so typed
		// text may name nested folders.
		this.linkFolderPathField.setRejectedChars(":*?\"<>|");
		this.installFolderPathField = new ValidatedTextField(20);
		this.installFolderPathField.setRejectedChars(":*?\"<>|");
		this.cornerLabel = new ThemedLabel("");
		this.ownerLabel = new ThemedLabel("Owner:");
		this.groupLabel = new ThemedLabel("Group:");
		this.otherLabel = new ThemedLabel("Other:");
		this.readLabel = new ThemedLabel("Read");
		this.writeLabel = new ThemedLabel("Write");
		this.executeLabel = new ThemedLabel("Execute");
		this.ownerReadBox = new ThemedCheckBox();
		this.ownerReadBox.addActionListener(this);
		this.ownerWriteBox = new ThemedCheckBox();
		// Owner write and owner execute start checked and disabled, so the user can't toggle them,
		// and they get no action listener. setup still sets their checked state from the stored
		// owner digit.
		this.ownerWriteBox.setSelected(true);
		this.ownerWriteBox.setEnabled(false);
		this.ownerExecuteBox = new ThemedCheckBox();
		this.ownerExecuteBox.setSelected(true);
		this.ownerExecuteBox.setEnabled(false);
		this.groupReadBox = new ThemedCheckBox();
		this.groupReadBox.addActionListener(this);
		this.groupWriteBox = new ThemedCheckBox();
		this.groupWriteBox.addActionListener(this);
		this.groupExecuteBox = new ThemedCheckBox();
		this.groupExecuteBox.addActionListener(this);
		this.otherReadBox = new ThemedCheckBox();
		this.otherReadBox.addActionListener(this);
		this.otherWriteBox = new ThemedCheckBox();
		this.otherWriteBox.addActionListener(this);
		this.otherExecuteBox = new ThemedCheckBox();
		this.otherExecuteBox.addActionListener(this);
		// The combo is filled from the populate value. The id-158 folder, the same one
		// getShortcutsFolder returns, is then removed, so it is not offered as its own base.
		this.defaultLinkFolderCombo.populate(0x20604);
		this.defaultLinkFolderCombo.removeFolder(MagicFolder.get(158));
		// The install choice is filled and then loses five folders, among them id 155, the one
		// getInstallDirFolder returns, and id 158.
		this.defaultInstallFolderCombo.populate(0x20707);
		this.defaultInstallFolderCombo.removeFolder(MagicFolder.get(155));
		this.defaultInstallFolderCombo.removeFolder(MagicFolder.get(996));
		this.defaultInstallFolderCombo.removeFolder(MagicFolder.get(156));
		this.defaultInstallFolderCombo.removeFolder(MagicFolder.get(158));
		this.defaultInstallFolderCombo.removeFolder(MagicFolder.get(993));
		// Listeners are attached only after populate and removeFolder, so filling the combos
		// cannot reach textActionPerformed or itemStateChanged.
		this.linkFolderPathField.addTextListener(this);
		this.installFolderPathField.addTextListener(this);
		this.defaultLinkFolderCombo.addItemListener(this);
		this.defaultInstallFolderCombo.addItemListener(this);
		// One inset size is used across all three sections; the bottom insets use padding - 2,
		// which is 8 pixels.
		int padding = 10;
		// Solaris Link Folder Panel
		GridBagPanel linkSectionPanel = new GridBagPanel();
		linkSectionPanel.setBackground(getBackground());
		// 0x1 and 0x2 are TitledBorder.LEFT and TitledBorder.TOP, giving a left-justified title on
		// the top edge.
		linkSectionPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Link Folder ", 0x1, 0x2, DesignerFonts.titleFont));
		// Row 0 holds the combo, the "/" label and the path field side by side. Only the path
		// field fills horizontally, and its grid width of 0 (GridBagConstraints.REMAINDER) makes
		// it the last cell in the row.
		linkSectionPanel.addComponent(this.defaultLinkFolderCombo, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, padding - 2, 0), GridBagConstraints.CENTER, 0, 0);
		linkSectionPanel.addComponent(this.linkFolderSeparator, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, padding - 2, 0), GridBagConstraints.CENTER, 0, 0);
		linkSectionPanel.addComponent(this.linkFolderPathField, 2, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, padding, padding - 2, padding), GridBagConstraints.CENTER, 1, 0);
		// Solaris Install Folder Panel
		GridBagPanel installSectionPanel = new GridBagPanel();
		installSectionPanel.setBackground(getBackground());
		installSectionPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Install Folder ", 0x1, 0x2, DesignerFonts.titleFont));
		installSectionPanel.addComponent(this.defaultInstallFolderCombo, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, padding - 2, 0), GridBagConstraints.CENTER, 0, 0);
		installSectionPanel.addComponent(this.installFolderSeparator, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, padding - 2, 0), GridBagConstraints.CENTER, 0, 0);
		installSectionPanel.addComponent(this.installFolderPathField, 2, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, padding, padding - 2, padding), GridBagConstraints.CENTER, 1, 0);
		// Solaris Permissions Panel
		GridBagPanel permissionsSectionPanel = new GridBagPanel();
		permissionsSectionPanel.setBackground(getBackground());
		permissionsSectionPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Permissions ", 0x1, 0x2, DesignerFonts.titleFont));
		// Permissions Grid Layout
		Container permissionsGrid = new GridBagPanel();
		// GridLayout fills row by row, so the add order below sets the table: a heading row, then
		// one row each for owner, group and other, with 5-pixel gaps.
		permissionsGrid.setLayout(new GridLayout(4, 4, 5, 5));
		permissionsGrid.add(this.cornerLabel);
		permissionsGrid.add(this.readLabel);
		permissionsGrid.add(this.writeLabel);
		permissionsGrid.add(this.executeLabel);
		permissionsGrid.add(this.ownerLabel);
		permissionsGrid.add(this.ownerReadBox);
		permissionsGrid.add(this.ownerWriteBox);
		permissionsGrid.add(this.ownerExecuteBox);
		permissionsGrid.add(this.groupLabel);
		permissionsGrid.add(this.groupReadBox);
		permissionsGrid.add(this.groupWriteBox);
		permissionsGrid.add(this.groupExecuteBox);
		permissionsGrid.add(this.otherLabel);
		permissionsGrid.add(this.otherReadBox);
		permissionsGrid.add(this.otherWriteBox);
		permissionsGrid.add(this.otherExecuteBox);
		// Panel Add
		permissionsSectionPanel.addComponent(permissionsGrid, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, 0, 0), GridBagConstraints.WEST, 1, 0x1);
		// Main Panel Add
		addComponent(installSectionPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(padding, padding, 0, padding), GridBagConstraints.NORTH, 1, 0);
		addComponent(linkSectionPanel, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(padding, padding, 0, padding), GridBagConstraints.NORTH, 1, 0);
		// Only the permissions section is added with a last weight of 1, so it takes the spare
		// vertical space below the two folder sections.
		addComponent(permissionsSectionPanel, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(padding, padding, 0, padding), GridBagConstraints.NORTH, 1, 0x1);
	}

	/**
	 * Both path fields use the same property name, so the folder object passed as the source tells
	 * the link path and the install path apart.
	 */
	public void textActionPerformed(ZGSimpleTextEvent ztae)
	{
		Component component = (Component) ztae.getSource();
		if (component == this.linkFolderPathField)
		{
			CustomizerPanel.firePropertyChange(getShortcutsFolder(), "solarisMagicFolderPath", null, this.linkFolderPathField.getText());
		}
		else if (component == this.installFolderPathField)
		{
			CustomizerPanel.firePropertyChange(getInstallDirFolder(), "solarisMagicFolderPath", null, this.installFolderPathField.getText());
		}
	}

	/**
	 * Any of the boxes triggers the same work: the whole permission string is rebuilt from all
	 * nine boxes, not just the clicked one.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Component component = (Component) ae.getSource();
		if (component == this.ownerWriteBox ||
						component == this.ownerReadBox ||
						component == this.ownerExecuteBox ||
						component == this.groupReadBox ||
						component == this.groupWriteBox ||
						component == this.groupExecuteBox ||
						component == this.otherReadBox ||
						component == this.otherWriteBox ||
						component == this.otherExecuteBox)
		{
			CustomizerPanel.firePropertyChange(super.object, "unixPermissions", null, buildUnixPermissionString());
			// setup then resets every box to match getInstaller().getUnixPermissions() as read at
			// that moment, and reloads both folder choices and paths.
			setup();
		}
	}

	/**
	 * The selected folder object itself, not its display text, is sent as the new value to the
	 * matching shared folder.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		Component component = (Component) ie.getSource();
		if (component == this.defaultLinkFolderCombo)
		{
			CustomizerPanel.firePropertyChange(getShortcutsFolder(), "solarisMagicFolder", null, this.defaultLinkFolderCombo.getSelectedFolder());
		}
		else if (component == this.defaultInstallFolderCombo)
		{
			CustomizerPanel.firePropertyChange(getInstallDirFolder(), "solarisMagicFolder", null, this.defaultInstallFolderCombo.getSelectedFolder());
		}
	}

	// Builds a three-digit octal permission string (e.g. "755") from the check boxes
	private String buildUnixPermissionString()
	{
		// Each class's digit is the sum of its checked bits, with execute 1, write 2 and read 4,
		// giving 0 to 7. For example, owner write and execute (2+1=3), group read (4) and nothing
		// for other give "340".
		int ownerPerm = 0;
		int groupPerm = 0;
		int otherPerm = 0;
		// UNIX Permission Handling
		if (this.ownerExecuteBox.isSelected())
		{
			ownerPerm++;
		}
		if (this.ownerWriteBox.isSelected())
		{
			ownerPerm = ownerPerm + 2;
		}
		if (this.ownerReadBox.isSelected())
		{
			ownerPerm = ownerPerm + 4;
		}
		if (this.groupExecuteBox.isSelected())
		{
			groupPerm++;
		}
		if (this.groupWriteBox.isSelected())
		{
			groupPerm = groupPerm + 2;
		}
		if (this.groupReadBox.isSelected())
		{
			groupPerm = groupPerm + 4;
		}
		if (this.otherExecuteBox.isSelected())
		{
			otherPerm++;
		}
		if (this.otherWriteBox.isSelected())
		{
			otherPerm = otherPerm + 2;
		}
		if (this.otherReadBox.isSelected())
		{
			otherPerm = otherPerm + 4;
		}
		// Each digit is 0 to 7, so each append adds exactly one character and the result is always
		// three characters long.
		StringBuffer permString = new StringBuffer();
		permString.append(new Integer(ownerPerm).toString());
		permString.append(new Integer(groupPerm).toString());
		permString.append(new Integer(otherPerm).toString());
		return permString.toString();
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl)
	{
	}

	/**
	 * Folder choices and paths come from the two shared folder objects, while the permissions come
	 * from getInstaller().
	 */
	public void setup()
	{
		this.defaultLinkFolderCombo.selectFolder(getShortcutsFolder().getSolarisMagicFolder());
		this.linkFolderPathField.setText(getShortcutsFolder().getSolarisMagicFolderPath());
		this.defaultInstallFolderCombo.selectFolder(getInstallDirFolder().getSolarisMagicFolder());
		this.installFolderPathField.setText(getInstallDirFolder().getSolarisMagicFolderPath());
		String permString = getInstaller().getUnixPermissions();
		// First, get the string into three digits if it isn't already (remove any leading zeroes)
		if (permString.length() > 3) {
			// Only the last three characters are kept; for example, "0755" becomes "755".
			permString = permString.substring(permString.length() - 3, permString.length());
		}
		// Each character is parsed as a decimal Integer and unboxed to int; characters one, two
		// and three give owner, group and other.
		int ownerPerms = new Integer(permString.substring(0, 1));
		int groupPerms = new Integer(permString.substring(1, 2));
		int worldPerms = new Integer(permString.substring(2, 3));
		// The value lists test single bits: 4 to 7 carry read, 2, 3, 6 and 7 carry write, and 1,
		// 3, 5 and 7 carry execute. For example, a group digit of 5 checks read and execute and
		// clears write.
		if (ownerPerms == 4 || ownerPerms == 5 || ownerPerms == 6 || ownerPerms == 7)
		{
			this.ownerReadBox.setSelected(true);
		}
		else
		{
			this.ownerReadBox.setSelected(false);
		}
		if (ownerPerms == 2 || ownerPerms == 3 || ownerPerms == 6 || ownerPerms == 7)
		{
			this.ownerWriteBox.setSelected(true);
		}
		else
		{
			this.ownerWriteBox.setSelected(false);
		}
		if (ownerPerms == 1 || ownerPerms == 3 || ownerPerms == 5 || ownerPerms == 7)
		{
			this.ownerExecuteBox.setSelected(true);
		}
		else
		{
			this.ownerExecuteBox.setSelected(false);
		}
		if (groupPerms == 4 || groupPerms == 5 || groupPerms == 6 || groupPerms == 7)
		{
			this.groupReadBox.setSelected(true);
		}
		else
		{
			this.groupReadBox.setSelected(false);
		}
		if (groupPerms == 2 || groupPerms == 3 || groupPerms == 6 || groupPerms == 7)
		{
			this.groupWriteBox.setSelected(true);
		}
		else
		{
			this.groupWriteBox.setSelected(false);
		}
		if (groupPerms == 1 || groupPerms == 3 || groupPerms == 5 || groupPerms == 7)
		{
			this.groupExecuteBox.setSelected(true);
		}
		else
		{
			this.groupExecuteBox.setSelected(false);
		}
		if (worldPerms == 4 || worldPerms == 5 || worldPerms == 6 || worldPerms == 7)
		{
			this.otherReadBox.setSelected(true);
		}
		else
		{
			this.otherReadBox.setSelected(false);
		}
		if (worldPerms == 2 || worldPerms == 3 || worldPerms == 6 || worldPerms == 7)
		{
			this.otherWriteBox.setSelected(true);
		}
		else
		{
			this.otherWriteBox.setSelected(false);
		}
		if (worldPerms == 1 || worldPerms == 3 || worldPerms == 5 || worldPerms == 7)
		{
			this.otherExecuteBox.setSelected(true);
		}
		else
		{
			this.otherExecuteBox.setSelected(false);
		}
	}

	/**
	 * Looks up the folder with id 158 and casts it to ShortcutsMF; a different runtime type throws
	 * ClassCastException.
	 */
	private static ShortcutsMF getShortcutsFolder()
	{
		return (ShortcutsMF) MagicFolder.get(158);
	}

	/**
	 * Same lookup pattern as above, with id 155 cast to InstallDirMF.
	 */
	private static InstallDirMF getInstallDirFolder()
	{
		return (InstallDirMF) MagicFolder.get(155);
	}

}

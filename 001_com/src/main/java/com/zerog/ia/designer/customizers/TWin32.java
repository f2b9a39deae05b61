/*
 * Builds the panel that edits Win32 defaults: a default shortcut folder and a default install
 * folder, each picked from a folder choice and extended by a typed sub-path. buildLayout fills and
 * trims the two choices, registers this panel as text and item listener, and stacks the two
 * sections above an empty filler. Edits are fired as "win32MagicFolder" and "win32MagicFolderPath"
 * property changes on two shared folder objects looked up by id, not on the customized object.
 * setup reads the same values back from those objects, so createUI must have built the controls
 * first.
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
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;

import unnamed.CustomizerPanel;
import unnamed.DesignerColors;
import unnamed.ValidatedTextField;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ThemedLabel;
import unnamed.MagicFolderChoice;
import unnamed.SimpleTextListener;

public class TWin32 extends TaskCustomizer implements ItemListener, SimpleTextListener
{

	public MagicFolderChoice shortcutFolderCombo;

	public MagicFolderChoice installFolderCombo;

	public ThemedLabel shortcutFolderSeparator;

	public ThemedLabel installFolderSeparator;

	public ValidatedTextField shortcutFolderPathField;

	public ValidatedTextField installFolderPathField;

	public TWin32(ZGTaskButton ztb)
	{
		super(ztb);
	}

	/**
	 * Theme colors go on before buildLayout because the section panels copy getBackground() as
	 * they are built.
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
		this.shortcutFolderCombo = new MagicFolderChoice();
		// Keeps the combo's default font name and style, smaller by
		// DesignerFonts.getSizeDecrement().
		this.shortcutFolderCombo.setFont(new Font(shortcutFolderCombo.getFont().getName(), shortcutFolderCombo.getFont().getStyle(), shortcutFolderCombo.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		this.installFolderCombo = new MagicFolderChoice();
		this.installFolderCombo.setFont(new Font(installFolderCombo.getFont().getName(), installFolderCombo.getFont().getStyle(), installFolderCombo.getFont().getSize() - DesignerFonts.getSizeDecrement()));
		this.shortcutFolderSeparator = new ThemedLabel("/");
		this.installFolderSeparator = new ThemedLabel("/");
		this.shortcutFolderPathField = new ValidatedTextField(20);
		// These are the characters Windows forbids in file names, except the path separators,
		// so typed text may name nested folders after the "/" label.
		this.shortcutFolderPathField.setRejectedChars(":*?\"<>|");
		this.installFolderPathField = new ValidatedTextField(20);
		this.installFolderPathField.setRejectedChars(":*?\"<>|");
		// The combo is filled from the populate value, then the id-158 folder, the one
		// getShortcutsFolder returns, is removed from the shortcut choices.
		this.shortcutFolderCombo.populate(0x20601);
		this.shortcutFolderCombo.removeFolder(MagicFolder.get(158));
		// The install choice is filled with the same populate value the Solaris editor uses, then
		// loses five folders, including id 155 (getInstallDirFolder's) and id 158.
		this.installFolderCombo.populate(0x20707);
		this.installFolderCombo.removeFolder(MagicFolder.get(155));
		this.installFolderCombo.removeFolder(MagicFolder.get(996));
		this.installFolderCombo.removeFolder(MagicFolder.get(156));
		this.installFolderCombo.removeFolder(MagicFolder.get(158));
		this.installFolderCombo.removeFolder(MagicFolder.get(993));
		// Listeners go on only after the combos are filled, so populate and removeFolder cannot
		// reach itemStateChanged.
		this.shortcutFolderPathField.addTextListener(this);
		this.installFolderPathField.addTextListener(this);
		this.shortcutFolderCombo.addItemListener(this);
		this.installFolderCombo.addItemListener(this);
		int padding = 10;
		// Win32 Shortcut Folder Panel
		GridBagPanel shortcutSectionPanel = new GridBagPanel();
		shortcutSectionPanel.setBackground(getBackground());
		// 0x1 and 0x2 are TitledBorder.LEFT and TitledBorder.TOP.
		shortcutSectionPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Shortcut Folder ", 0x1, 0x2, DesignerFonts.titleFont));
		shortcutSectionPanel.addComponent(this.shortcutFolderCombo, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, padding - 2, 0), GridBagConstraints.CENTER, 0, 0);
		shortcutSectionPanel.addComponent(this.shortcutFolderSeparator, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, padding - 2, 0), GridBagConstraints.CENTER, 0, 0);
		// A grid width of 0 is GridBagConstraints.REMAINDER, which ends the row; only this field
		// fills horizontally.
		shortcutSectionPanel.addComponent(this.shortcutFolderPathField, 2, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, padding, padding - 2, padding), GridBagConstraints.CENTER, 1, 0);
		// Win32 Install Folder Panel
		GridBagPanel installSectionPanel = new GridBagPanel();
		installSectionPanel.setBackground(getBackground());
		installSectionPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " Default Install Folder ", 0x1, 0x2, DesignerFonts.titleFont));
		installSectionPanel.addComponent(this.installFolderCombo, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, padding - 2, 0), GridBagConstraints.CENTER, 0, 0);
		installSectionPanel.addComponent(this.installFolderSeparator, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, padding, padding - 2, 0), GridBagConstraints.CENTER, 0, 0);
		installSectionPanel.addComponent(this.installFolderPathField, 2, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, padding, padding - 2, padding), GridBagConstraints.CENTER, 1, 0);
		// Win32 Main Panel
		addComponent(installSectionPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(padding, padding, 0, padding), GridBagConstraints.NORTH, 1, 0);
		addComponent(shortcutSectionPanel, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(padding, padding, 0, padding), GridBagConstraints.NORTH, 1, 0);
		// An empty panel with BOTH fill takes the rest of the area below the two sections, so they
		// stay at the top instead of being centered.
		addComponent(new GridBagPanel(), 0, 3, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
	}

	/**
	 * Both paths use the property name win32MagicFolderPath; the folder object passed as the
	 * source tells the two apart. A null old value and the full current text are sent on every
	 * text event.
	 */
	public void textActionPerformed(ZGSimpleTextEvent ztae)
	{
		Component component = (Component) ztae.getSource();
		if (component == this.shortcutFolderPathField)
		{
			CustomizerPanel.firePropertyChange(getShortcutsFolder(), "win32MagicFolderPath", null, this.shortcutFolderPathField.getText());
		}
		else if (component == this.installFolderPathField)
		{
			CustomizerPanel.firePropertyChange(getInstallDirFolder(), "win32MagicFolderPath", null, this.installFolderPathField.getText());
		}

	}

	/**
	 * The selected folder object itself, not its display text, is sent as the new value.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		Component component = (Component) ie.getSource();
		if (component == this.shortcutFolderCombo)
		{
			CustomizerPanel.firePropertyChange(getShortcutsFolder(), "win32MagicFolder", null, this.shortcutFolderCombo.getSelectedFolder());
		}
		else if (component == this.installFolderCombo)
		{
			CustomizerPanel.firePropertyChange(getInstallDirFolder(), "win32MagicFolder", null, this.installFolderCombo.getSelectedFolder());
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl)
	{
	}

	/**
	 * Each combo and field is set from its own folder object; no value from getInstaller() is read
	 * here.
	 */
	public void setup()
	{
		this.shortcutFolderCombo.selectFolder(getShortcutsFolder().getWin32MagicFolder());
		this.shortcutFolderPathField.setText(getShortcutsFolder().getWin32MagicFolderPath());
		this.installFolderCombo.selectFolder(getInstallDirFolder().getWin32MagicFolder());
		this.installFolderPathField.setText(getInstallDirFolder().getWin32MagicFolderPath());
	}

	/**
	 * Id 158 is cast to ShortcutsMF, as in the Solaris editor; a different runtime type throws
	 * ClassCastException.
	 */
	private static ShortcutsMF getShortcutsFolder()
	{
		return (ShortcutsMF) MagicFolder.get(158);
	}

	private static InstallDirMF getInstallDirFolder()
	{
		return (InstallDirMF) MagicFolder.get(155);
	}
}

/*
 * Shows the files and folders that sit under the installer's install folder and lets the user add
 * or remove them. createUI calls super first because the help area and navigator must exist before
 * help texts are attached to them. Every change goes through add or the remove branch; markChanged
 * then sets the installer's dirty flags, and refresh rebuilds the list from the install folder.
 * The list therefore always mirrors the installer and holds no state of its own.
 */
package com.zerog.ia.designer.wizard;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.ZGFileDialog;
import com.zerog.util.ZGUtil;

/**
 * Step where the user adds the product's files and folders; they go into the installer's
 * install folder ($USER_INSTALL_DIR$, ghost directory 155) as install file and install
 * directory actions.
 */
public class WAddFiles extends IAWizardStep implements ActionListener {

	private static final int INSTALL_FOLDER = 155;

	private IAWizard wizard;
	private DefaultListModel listModel;
	private JList fileList;
	private JButton addFilesButton;
	private JButton addFolderButton;
	private JButton removeButton;

	public WAddFiles(IAWizard wiz) {
		super();
		wizard = wiz;
	}

	protected void createUI() {
		super.createUI();
		// The image is loaded from the shared wizard image folder; a null result from loadImage
		// just leaves the help image empty.
		setWizardHelpImage(ZGUtil.loadImage(getWizardHelp().getImagePath() + "wAddFiles.gif", this));
		setWizardHelpText("Add the files and folders of your product. They are installed into the install folder.");
		listModel = new DefaultListModel();
		fileList = new JList(listModel);
		addFilesButton = new JButton("Add Files...");
		addFolderButton = new JButton("Add Folder...");
		removeButton = new JButton("Remove");
		addFilesButton.addActionListener(this);
		addFolderButton.addActionListener(this);
		removeButton.addActionListener(this);
		addHelpText(addFilesButton, "Click to choose a file to install.");
		addHelpText(addFolderButton, "Click to choose a folder to install with all its contents.");
		addHelpText(removeButton, "Click to remove the selected files and folders.");
		addHelpText(fileList, "The files and folders that the installer installs.");
		addHelpText(wizardNavigator.getBackButton(), "Click to go back to the \"Set Info\" step.");
		addHelpText(wizardNavigator.getNextButton(), "Click to go to the \"Choose Main Class\" step.");
	}

	protected void majorLayout() {
		super.majorLayout();
		// The list spans all three button columns. Only the remove button has horizontal weight,
		// so it takes the spare width and the three buttons stay packed to the left.
		addToContainer(new JScrollPane(fileList), 0, 0, 3, 1, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), GridBagConstraints.CENTER, 1, 1);
		addToContainer(addFilesButton, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.WEST, 0, 0);
		addToContainer(addFolderButton, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.WEST, 0, 0);
		addToContainer(removeButton, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
	}

	/**
	 * Lists the pieces that stand in the install folder.
	 */
	public void refresh() {
		// Rebuilt from scratch each time; a null enumeration leaves the list empty.
		listModel.removeAllElements();
		Enumeration children = installFolder().getVisualChildren();
		while (children != null && children.hasMoreElements()) {
			listModel.addElement(children.nextElement());
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == addFilesButton) {
			ZGFileDialog dialog = new ZGFileDialog(wizard, "Add Files", FileDialog.LOAD);
			dialog.setVisible(true);
			// getFile is null when the dialog is cancelled, and then nothing is added.
			if (dialog.getFile() != null) {
				add(new File(dialog.getDirectory(), dialog.getFile()));
			}
		} else if (source == addFolderButton) {
			// Starts in the directory that ZGFileDialog last remembered; this chooser does not
			// update that directory.
			JFileChooser chooser = new JFileChooser(ZGFileDialog.defaultDirectory);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showDialog(wizard, "Add Folder") == JFileChooser.APPROVE_OPTION) {
				add(chooser.getSelectedFile());
			}
		} else if (source == removeButton) {
			// With nothing selected the loop does nothing, but the project is still marked changed
			// and the list rebuilt.
			Object[] selected = fileList.getSelectedValues();
			for (int i = 0; i < selected.length; i++) {
				((InstallPiece) selected[i]).removeFromTrees();
			}
			markChanged();
			refresh();
		}
	}

	private void add(File file) {
		// A path that is not an existing directory, including one that does not exist at all, goes
		// to addFile.
		File absolute = file.getAbsoluteFile();
		if (absolute.isDirectory()) {
			FileAction.addDir(installFolder(), absolute);
		} else {
			FileAction.addFile(installFolder(), absolute);
		}
		markChanged();
		refresh();
	}

	/**
	 * Runs after every add and remove, so both dirty flags and the null class radiologist follow
	 * any change to the file set.
	 */
	private void markChanged() {
		getInstaller2().setSaveDirty(true);
		getInstaller2().setBuildDirty(true);
		wizard.setClassRadiologist(null);
	}

	private InstallPiece installFolder() {
		// Looked up on each call, so it follows whichever installer setObject last gave this step.
		return getInstaller2().getGhostDirectory(MagicFolder.get(INSTALL_FOLDER));
	}
}

/*
 * The main designer window. The constructor only stores its settings; createUI builds the widgets
 * and must run before setObject, which binds a project and enables Save and Build. Closing the
 * window is routed to IADesigner.closeDesigner, and button clicks go to BuildInstaller for the
 * current project. While createUI runs, it reports 20, 50 and 70 percent to an optional launch
 * progress bar.
 */
package com.zerog.ia.designer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.zerog.ia.designer.util.ActionJTree;
import com.zerog.ia.designer.util.BuildInstaller;
import com.zerog.ia.designer.util.BuildInstallerStatus;
import com.zerog.ia.designer.util.DialogQuickStart;
import com.zerog.ia.designer.util.Preferences;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.Installer;
import com.zerog.util.ZGProgressBar;

/**
 * The Advanced Mode window: the project's install tree with Save and Build. showQuickStart
 * opens the quick start dialog when its preference is on; tempDir is the designer's scratch
 * folder.
 */
public class DesignerGUI extends JFrame implements ActionListener {

	/**
	 * The number handed to MagicFolder.get to pick the folder whose ghost directory roots the
	 * tree.
	 */
	private static final int INSTALL_FOLDER = 155;

	private final boolean showQuickStart;
	private final File tempDir;
	/**
	 * This is null until setObject runs; both buttons stay disabled until then, so clicks cannot
	 * reach the handlers without a project.
	 */
	private Installer installer;
	private ZGProgressBar progressBar;
	private ActionJTree installTree;
	private JLabel projectLabel;
	private JButton saveButton;
	private JButton buildButton;

	public DesignerGUI(File tempDir) {
		this(true, tempDir);
	}

	public DesignerGUI(boolean showQuickStart, File tempDir) {
		super("Designer - Advanced Mode");
		this.showQuickStart = showQuickStart;
		this.tempDir = tempDir;
	}

	/**
	 * The launch window's progress bar, moved on while the window is built.
	 */
	public void setProgressBar(ZGProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void createUI() {
		// The window is not hidden on its own; closeDesigner decides whether and how it closes.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				IADesigner.closeDesigner(DesignerGUI.this, installer);
			}
		});
		advance(20);
		projectLabel = new JLabel("No project");
		installTree = new ActionJTree();
		saveButton = new JButton("Save");
		buildButton = new JButton("Build");
		saveButton.addActionListener(this);
		buildButton.addActionListener(this);
		saveButton.setEnabled(false);
		buildButton.setEnabled(false);
		advance(50);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(saveButton);
		buttons.add(buildButton);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(projectLabel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(installTree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 450);
		setLocationRelativeTo(null);
		advance(70);
		// The quick start dialog opens only if the constructor allowed it and the preference is
		// also on.
		if (showQuickStart && Preferences.getInstance().isOptionEnabled(DialogQuickStart.SHOW_QS)) {
			new DialogQuickStart(this, false).setVisible(true);
		}
	}

	public void setObject(Object object) {
		installer = (Installer) object;
		setTitle("Designer - " + installer.getVisualName());
		// The label shows the project file's full path, or the visual name when the project has no
		// file.
		projectLabel.setText(installer.getProjectFile() == null ? installer.getVisualName() : installer.getProjectFile().getAbsolutePath());
		// The tree is rebuilt from the installer's ghost directory for that folder, so calling
		// setObject again replaces the shown project.
		installTree.populate(installer.getGhostDirectory(MagicFolder.get(INSTALL_FOLDER)), null);
		saveButton.setEnabled(true);
		buildButton.setEnabled(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == saveButton) {
			BuildInstaller.get(installer).saveInstaller(this, true);
		} else if (e.getSource() == buildButton) {
			BuildInstallerStatus status = new BuildInstallerStatus();
			status.setKeepStatusOpen(true);
			BuildInstaller.get(installer).buildAll(this, status, true);
		}
	}

	/**
	 * Does nothing without a progress bar, so the window can also be built without a launch
	 * screen.
	 */
	private void advance(int percent) {
		if (progressBar != null) {
			progressBar.setPercentDone(percent);
		}
	}
}

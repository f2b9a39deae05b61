/*
 * Edits which project file the installer's single solution install package refers to. The panel
 * has a read-only text field that shows the stored path and a choose button that opens a file
 * chooser filtered to sa_xml files. When the user picks a file, its full path is passed through
 * ZGPathManager, stored on the package, shown again in the field, and the installer is marked
 * dirty. setup only refreshes the field from the model.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.JZGFileChooser;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.Spacer;
import unnamed.WindowUtil;

public class TSolutionInstallPackages extends TaskCustomizer
{
	/**
	 * Display only, because it is made non-editable in createUI. The path changes only through
	 * chooseProjectFile.
	 */
	private ValidatedTextField projectPathField;

	public TSolutionInstallPackages(ZGTaskButton taskButton, DesignerHost host) {
		super(taskButton, host);
	}
	
	public void createUI() {
		setAccentColor(DesignerColorPalette.getDesignerColorTwo());
		setForeground(Color.black);
        setBackground(BACKGROUND_COLOR);
        setFont(DesignerFonts.defaultFont);

		ThemedLabel projectFileLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TSIPackages.ProjectFile.LabelText"));
		projectPathField = new ValidatedTextField();
		final JZGButton browseButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.choose"));
		// Making the field read-only leaves the file chooser as the only way to change the project
		// path.
		projectPathField.setEditable(false);		
		add(projectFileLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);		
		add(projectPathField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
		add(browseButton, 2, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(10, 5, 0, 10), GridBagConstraints.WEST, 0.0, 0.0);
		Spacer packagesPanel = new Spacer();
		// The Spacer takes all remaining rows and columns with weight 1.0 in both directions,
		// which keeps the path row at the top of the panel.
		add(packagesPanel, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(10,10,10,10), GridBagConstraints.CENTER, 1.0, 1.0);
		
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The listener is attached only to this button, so the source check always passes;
				// the browse logic runs through the static onBrowseClicked.
				if (ae.getSource() == browseButton) {
					onBrowseClicked(TSolutionInstallPackages.this);
				}
			}
		});
	}
	
	private void refreshProjectPath() {
		projectPathField.setText(getInstaller().getOnlySolutionInstallPackage().getProjectPath());
	}
	
	private void chooseProjectFile() {
		String projectPath = getInstaller().getOnlySolutionInstallPackage().getProjectPath();
		// The stored path goes through ZGPathManager.getSubstitutedFilePath before it is used to
		// seed the chooser.
		String filePath = ZGPathManager.getInstance().getSubstitutedFilePath(projectPath);
		File projectFile;
		// A blank or whitespace-only path, such as "  ", trims to "", so no file is preselected
		// and the chooser opens at its own default.
		if (filePath.trim().equals("")) {
			projectFile = null;
		} else {
			projectFile = new File(filePath);
		}
		String dialogTitle = IAResourceBundle.getValue("Designer.Customizer.TSIPackages.ProjectFile.DialogTitle");
		JZGFileChooser fileChooser = new JZGFileChooser(dialogTitle, FileDialog.LOAD);
		fileChooser.addExtensionFilter("sa_xml", "SA Project File");
		if (projectFile != null) {
			fileChooser.setCurrentDirectory(projectFile.getParentFile());
			fileChooser.setSelectedFile(projectFile);
		}
		fileChooser.showDialog(WindowUtil.getFrame(this));
		// A null file means no file was chosen, so the model, the field and the dirty flags are
		// left as they are.
		if(fileChooser.getFile() != null) {
			String directory = fileChooser.getDirectory();
			// The separator is added only when missing, so that "/work/proj" and "app.sa_xml" join
			// to "/work/proj/app.sa_xml" and not "/work/projapp.sa_xml".
			if (! directory.endsWith(File.separator)) {
				directory += File.separator;
			}
			String path = directory + fileChooser.getFile();
			// The stored value is the result of createPathBasedOnAccessPath, not the raw absolute
			// path that was picked.
			path = ZGPathManager.getInstance().createPathBasedOnAccessPath(path);
			getInstaller().getOnlySolutionInstallPackage().setProjectPath(path);
			refreshProjectPath();
			// The installer is marked modified only after the new path has been stored and shown.
			getInstaller().setDirtyFlags();
		}
	}
	
	public void setup() {
		refreshProjectPath();
	}
	
	/**
	 * Static entry point used by the browse button's anonymous listener; it just forwards to the
	 * instance's chooseProjectFile.
	 */
	public static void onBrowseClicked(TSolutionInstallPackages tiPackages) {
		tiPackages.chooseProjectFile();
	}
	
}

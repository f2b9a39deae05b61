/*
 * Read-only text view. setup fills it from the build log file next to the project file. It shows
 * empty text when there is no installer, project file or log, and shows the exception message when
 * reading fails.
 */
package com.zerog.ia.designer.customizers;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.GridBagPanel;

/**
 * The build log tab of the appliance build screen: the log of the project's last appliance build,
 * Appliance_Build_Log.txt beside the project, as the build helper writes it.
 */
public class ApplianceLogCustomizer extends GridBagPanel {

	private TBuildAppliance buildAppliance;
	private JTextArea logArea = new JTextArea();

	public ApplianceLogCustomizer(TBuildAppliance buildAppliance) {
		this.buildAppliance = buildAppliance;
	}

	public void createUI() {
		logArea.setEditable(false);
		logArea.setFont(new Font("Monospaced", Font.PLAIN, 11));
		add(new JScrollPane(logArea), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 1.0, 1.0);
	}

	public void setup() {
		File project = buildAppliance.getInstaller() == null ? null : buildAppliance.getInstaller().getProjectFile();
		// getAbsoluteFile comes first, so a project file given by a bare relative name still has a
		// parent folder.
		File log = project == null ? null : new File(project.getAbsoluteFile().getParentFile(), "Appliance_Build_Log.txt");
		try {
			// The bytes are decoded with the platform's default charset.
			logArea.setText(log != null && log.isFile() ? new String(Files.readAllBytes(log.toPath())) : "");
		} catch (IOException e) {
			logArea.setText(e.getMessage());
		}
	}
}

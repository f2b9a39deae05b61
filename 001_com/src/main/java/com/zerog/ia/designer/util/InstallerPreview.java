/*
 * Builds a step-master wizard window around a given panel, with a composed title, an optional step
 * label and an optional side image. It then sizes, centres and shows the window, and both Exit and
 * closing the window dispose it.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.AAStepMasterFrame;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import unnamed.GfxUtil;

/**
 * Shows an install panel in the installer's wizard window as the built installer shows it: the
 * installer's title, the panel's step label on top, its image on the left. The window's look
 * settings are the installer's defaults. Exit or closing the window hides it.
 */
public class InstallerPreview {

	public static void showPreview(Component owner, String title, Object frameConfigurator, Component panel, String imagePath,
			Vector labels, int labelIndex, String installerTitle) {
		// With installer title "Setup" and title "Welcome" the window reads "Setup - Welcome"; a
		// null installer title leaves just "Welcome".
		final AAStepMasterFrame frame = new AAStepMasterFrame(installerTitle == null ? title : installerTitle + " - " + title);
		// An index outside the labels leaves the step label empty; labels itself must not be null.
		if (labelIndex >= 0 && labelIndex < labels.size())
			frame.setTitleLblText(String.valueOf(labels.elementAt(labelIndex)));
		// A null image path hides the image area.
		frame.setImage(imagePath == null ? null : GfxUtil.loadImageFromSpecifier(imagePath, frame));
		frame.setPanelContainer(panel);
		frame.getNavigationPanel().getExitButton().addActionListener(e -> frame.dispose());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		});
		// Sizing comes after the content is set and before the frame is shown; AAFrame sizes it to
		// 640 x 480 whatever title is passed.
		frame.applySettings(title);
		frame.showFrame();
	}
}

/*
 * Builds an AWT wizard frame in BorderLayout: a bold title label at the top, an image on the left,
 * a replaceable centre panel, and navigation buttons at the bottom. Callers swap the centre, set
 * the label and image, then call applySettings to size the frame and showFrame to centre and show
 * it.
 */
package com.zerog.ia.installer;

import com.zerog.awt.ImageComponent;
import com.zerog.ia.installer.util.NavigationPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;

import unnamed.ColorScheme;

/**
 * The installer's wizard window: the step's title on top, its image on the left, the step's
 * panel in the middle and the navigation buttons below.
 */
public class AAFrame extends Frame {
	protected final Label titleLbl = new Label();
	protected final ImageComponent imageComponent = new ImageComponent();
	protected final NavigationPanel navigationPanel = new NavigationPanel();
	protected final Panel center = new Panel(new BorderLayout());

	public AAFrame(String title) {
		super(title);
		setLayout(new BorderLayout());
		setBackground(ColorScheme.getBackgroundColor());
		titleLbl.setFont(new Font("Dialog", Font.BOLD, 16));
		add(titleLbl, BorderLayout.NORTH);
		add(imageComponent, BorderLayout.WEST);
		add(center, BorderLayout.CENTER);
		add(navigationPanel, BorderLayout.SOUTH);
	}

	public NavigationPanel getNavigationPanel() {
		return navigationPanel;
	}

	public Component getImageComponent() {
		return imageComponent;
	}

	public void setPanelContainer(Component container) {
		// Clearing first keeps only one step panel in the centre at a time.
		center.removeAll();
		center.add(container, BorderLayout.CENTER);
	}

	public void setTitleLblText(String text) {
		titleLbl.setText(text);
	}

	public void setTitleLblVisible(boolean visible) {
		titleLbl.setVisible(visible);
	}

	public void setImage(Image image) {
		// A null image keeps the previous image in the component but hides it.
		if (image != null) {
			imageComponent.setImage(image);
		}
		imageComponent.setVisible(image != null);
		// Re-laying out lets the centre panel take over the space when the image area is hidden.
		validate();
	}

	/** Sizes the window for the settings named (the wizard's are 640 x 480). */
	public void applySettings(String name) {
		// The name is not used; every frame gets 640 x 480.
		setSize(new Dimension(640, 480));
	}

	/** Shows the window in the middle of the screen. */
	public void showFrame() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920 x 1080 screen a 640 x 480 frame is placed at (640, 300).
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
		setVisible(true);
		toFront();
	}
}

/*
 * Builds an undecorated, centred window that shows the edition, version and build. In splash mode,
 * hiding only hides the window, and waitUntilReady sleeps out whatever is left of two seconds
 * since it was last shown. In about mode, a click hides and disposes it. Call
 * setDialogVisible(true) before waitUntilReady, because shownAt starts at zero.
 */
package com.zerog.ia.designer.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import com.zerog.ia.designer.IADesigner;
import com.zerog.ia.installer.Installer;

/**
 * The about box. As a splash screen (splash true) it shows while the designer starts, and
 * waitUntilReady keeps it up for at least two seconds; otherwise a click closes it.
 */
public class DialogAboutIA {

	private static final long MINIMUM_SPLASH_MILLIS = 2000;

	private final JWindow window;
	private final boolean splash;
	/**
	 * The time of the last show in milliseconds; it is zero before any show, which makes
	 * waitUntilReady return at once.
	 */
	private long shownAt;

	public DialogAboutIA(Frame parent, boolean splash) {
		this.splash = splash;
		window = new JWindow(parent);
		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBackground(Color.white);
		content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), BorderFactory.createEmptyBorder(20, 30, 20, 30)));
		JLabel title = new JLabel("Designer " + Installer.getEditionShortString());
		title.setFont(new Font("SansSerif", Font.BOLD, 20));
		content.add(title, BorderLayout.NORTH);
		content.add(new JLabel(Installer.getVersionString() + "  " + IADesigner.getBuildVersion()), BorderLayout.CENTER);
		content.add(new JLabel(splash ? "Loading..." : "Click to close."), BorderLayout.SOUTH);
		window.getContentPane().add(content);
		window.pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window by halving the free screen space; for example, a 300-wide window on a
		// 1280-wide screen goes to x 490.
		window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
		if (!splash) {
			window.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					setDialogVisible(false);
				}
			});
		}
	}

	public Window getWindow() {
		return window;
	}

	public void setDialogVisible(boolean visible) {
		if (visible) {
			shownAt = System.currentTimeMillis();
			window.setVisible(true);
		} else {
			window.setVisible(false);
			if (!splash) {
				// A splash is only hidden, not disposed, so the same object can be shown again.
				window.dispose();
			}
		}
	}

	/**
	 * Returns once the splash has been shown for its minimum time.
	 */
	public void waitUntilReady() {
		long left = shownAt + MINIMUM_SPLASH_MILLIS - System.currentTimeMillis();
		if (left > 0) {
			try {
				// An interrupt simply ends the wait early.
				Thread.sleep(left);
			} catch (InterruptedException e) {
			}
		}
	}
}

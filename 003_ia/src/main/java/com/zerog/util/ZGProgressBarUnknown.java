/*
 * Swing progress bar that is switched to indeterminate mode as soon as it is made.
 */
package com.zerog.util;

import javax.swing.JProgressBar;

/**
 * Progress bar for work of unknown length: it runs indeterminate while shown.
 */
public class ZGProgressBarUnknown extends JProgressBar {

	public ZGProgressBarUnknown() {
		setIndeterminate(true);
	}
}

/*
 * Lays out the wizard's three buttons in a right-aligned row and can swap Previous and Next for a
 * progress bar while the install runs. setupProgressButtons and restoreNavigationButtons switch
 * between the two layouts. Setup removes two buttons and puts the bar first; restore rebuilds the
 * row from nothing, so it works from either state.
 */
package com.zerog.ia.installer.util;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;

import unnamed.ColorScheme;
import unnamed.ProgressBar;

/**
 * The buttons at the foot of the installer's wizard: Exit on the left, Previous and Next on the
 * right. While the install runs only Exit (as Cancel) is left.
 */
public class NavigationPanel extends Panel {
	public static final String NEXT_LABEL = "Next";
	public static final String PREVIOUS_LABEL = "Previous";
	public static final String EXIT_LABEL = "Cancel";
	public static final String LAST_PRE_INSTALL_LABEL = "Install";
	public static final String LAST_POST_INSTALL_LABEL = "Done";

	private final Button exitButton = new Button(EXIT_LABEL);
	private final Button previousButton = new Button(PREVIOUS_LABEL);
	private final Button nextButton = new Button(NEXT_LABEL);
	/**
	 * Created with the panel but added to it only by setupProgressButtons.
	 */
	private final ProgressBar progressBar = new ProgressBar();

	public NavigationPanel() {
		setLayout(new FlowLayout(FlowLayout.RIGHT));
		setBackground(ColorScheme.getBackgroundColor());
		add(exitButton);
		add(previousButton);
		add(nextButton);
	}

	public Button getExitButton() {
		return exitButton;
	}

	public Button getPreviousButton() {
		return previousButton;
	}

	/**
	 * Returns the same object as getPreviousButton.
	 */
	public Button getBackButton() {
		return previousButton;
	}

	/** During the install the Exit button cancels it. */
	public Button getCancelButton() {
		return exitButton;
	}

	/** The bar that shows the install's progress in place of Previous and Next. */
	public ProgressBar getNavPanelProgressBar() {
		return progressBar;
	}

	public Button getNextButton() {
		return nextButton;
	}

	/** After the install: Previous and Next come back, as at the start. */
	public void restoreNavigationButtons() {
		// removeAll also takes out the progress bar, then the buttons go back in their first
		// order.
		removeAll();
		add(exitButton);
		add(previousButton);
		add(nextButton);
	}

	/** While the install runs: Cancel alone, enabled. */
	public void setupProgressButtons() {
		remove(previousButton);
		remove(nextButton);
		// Index 0 puts the bar left of the exit button in the right-aligned row.
		add(progressBar, 0);
		// Exit is enabled again here, whatever state earlier panels left it in.
		exitButton.setEnabled(true);
		// validate lays the panel out again after the removals and the insertion, so the change
		// shows at once.
		validate();
	}

	/** The button whose size the panels' own buttons take. */
	public Button getReferenceButton() {
		return nextButton;
	}
}
